/*
 * Collects the JSON files in the web root's WEB-INF/version directory into a list of parsed maps,
 * one per file.
 */
package com.bridabex.common;

import com.google.gson.internal.LinkedTreeMap;
import com.bridabex.Supper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VersionUtil {
  
  
  public VersionUtil() {

  }

  /**
   * @throws IOException 
   */
  public ArrayList<Object> checkVisit() throws IOException {

    File file = new File(Supper.webPath+"WEB-INF/version/");

    ArrayList<Object> versionList = new ArrayList<>();

    // Entries come in File.list order, which is not sorted.
    for(String filepath : file.list()){
      // file.list() returns bare names, so resolve them against the directory
      byte[] read = FileUtil.read(new File(file, filepath).getPath());
      // The bytes are decoded with the platform's default charset.
      LinkedTreeMap<?, ?> linkedTreeMap = GsonUtil.fromJson(new String(read),LinkedTreeMap.class);
      versionList.add(linkedTreeMap);
    }
   
    return versionList;
  }
  
}

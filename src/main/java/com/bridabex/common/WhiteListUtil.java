package com.bridabex.common;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.bridabex.Supper;
import com.bridabex.exception.AuthException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <b>类 名 称：</b> WhiteListUtil<br/>
 * <b>类 描 述：</b> IP白名单/黑名单<br/>
 */
public class WhiteListUtil extends Supper {

  private static final Logger logger = Logger.getLogger(WhiteListUtil.class);
  
  /**
   * This is set before the file is read, so a failed read is not retried by later calls. The methods
   * that read, load or change the lists hold the class lock, so no request sees them half loaded or
   * changing.
   */
  private static boolean isInit = false;

  public enum Type{
    white,black,history
  }
  
  private static Vector<String> historyList = new Vector<String>();
  private static Vector<String> whiteList = new Vector<String>();
  private static Vector<String> blackList = new Vector<String>();
  
  public static String configFilePath = WhiteListUtil.configPath+"iptable.cnf";
  
  /**
   * @throws IOException 
   */
  public static synchronized void vali(String currentIp) throws AuthException, IOException {
    if(!isInit) {
      init();
    }
   
    boolean b = false;
    if (!whiteList.isEmpty()) {
      for (String ip : whiteList) {
        if (vali(ip, currentIp)) {
          b = true;
          break;
        }
      }
    }
    if (!blackList.isEmpty()) {
      for (String ip : blackList) {
        if (vali(ip, currentIp)) {
          b = false;
          break;
        }
      }
    }
    // whiteList 与 blackList均为空,则允许访问
    if (whiteList.isEmpty() && blackList.isEmpty()) {
      b = true;
    }
    if (!b) {
      logger.debug("whiteList=" + whiteList);
      logger.debug("blackList" + blackList);
      throw new AuthException("请求IP地址不允许访问");
    }
  }

  private static boolean vali(String ip, String currentIp) {
    // the wildcard alternatives are grouped so they only stand for one octet
    String reg = ip.replace(".", "[.]").replace("*",
        "(([0-9])|([0-9][0-9])|([1][0-9][0-9])|([2][0-4][0-9])|([2][5][0-5]))");
    return RegUtil.test(";" + reg + ";", ";" + currentIp + ";");
  }
  
  public static synchronized void addHistory(String ip) {
    if(!historyList.contains(ip)){
      historyList.add(ip);
    }
  }

  public static synchronized void add(String ip,Type type) throws UnsupportedEncodingException, IOException {
    if(!isInit) {
      init();
    }
    // The IPv6 loopback address is never stored.
    if("0:0:0:0:0:0:0:1".equals(ip)){
      return;
    }
    if (type == Type.white) {
      if(!whiteList.contains(ip)) {
      whiteList.add(ip);
      }
    } else if(type == Type.history){
      if(!historyList.contains(ip)) {
        historyList.add(ip);
        }
    } else if(type == Type.black){
      if(!blackList.contains(ip)) {
        blackList.add(ip);
        }
    } else {
      logger.warn("Type is not right");
    }
    // Each add or del of white or black rewrites the file. Only white and black are saved, so the
    // history list lives in memory only and its add (each request's) writes nothing.
    if (type != Type.history) {
      saveFile();
    }
  }

  public static synchronized void del(String ip,Type type) throws UnsupportedEncodingException, IOException {
    if (type == Type.white) {
      if(whiteList.contains(ip)) {
        whiteList.remove(ip);
      }
    } else if(type == Type.black){
      if(blackList.contains(ip)) {
        blackList.remove(ip);
      }
    }  
    saveFile();
  }

  /**
   * @throws IOException 
   */
  public static synchronized HashMap<String, Vector<String>> getList() throws IOException {
    if(!isInit) {
      init();
    }
    // The map holds copies, so a caller reading them (e.g. into JSON) is not broken by a later change.
    HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
    map.put("white", new Vector<String>(whiteList));
    map.put("black", new Vector<String>(blackList));
    map.put("history", new Vector<String>(historyList));
    return map;
  }
  
  private static void saveFile() throws UnsupportedEncodingException, IOException {
    HashMap<String, Vector<String>> map = new LinkedHashMap<String, Vector<String>>();
    map.put("white", whiteList);
    map.put("black", blackList);
    String json = new Gson().toJson(map);
    FileUtil.write(configFilePath, json.getBytes("utf-8"));
  }

  private static void init() throws IOException {
    isInit = true;
    // The lists are cleared first so the file replaces what is in memory rather than adding to it.
    whiteList.clear();
    blackList.clear();
    
    byte[] read = FileUtil.read(configFilePath);
   
    String json = new String(read,"utf-8");
    @SuppressWarnings({ "unchecked", "rawtypes" })
    LinkedTreeMap<String, ArrayList<String>> linkedTreeMap = new Gson().fromJson(json, LinkedTreeMap.class);
    if(linkedTreeMap != null){
      ArrayList<String> white = linkedTreeMap.get("white");
      ArrayList<String> black = linkedTreeMap.get("black");
      whiteList.addAll(white);
      blackList.addAll(black);
    }
    
  }
}

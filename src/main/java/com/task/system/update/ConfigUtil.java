/*
 * Keeps a properties file, update.properties under Supper.dataPath, mirrored in one static
 * Properties object that all callers share. init creates the file and its parent folders if they
 * are missing and reloads the map from disk. put and del change the map and then rewrite the whole
 * file through save. getProperties loads lazily, but only while the map is empty. query and
 * query_To_HashMap read the map as it stands, so they find nothing until init or getProperties has
 * run.
 */
package com.task.system.update;

import com.google.gson.Gson;
import com.bridabex.Supper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.UUID;

public class ConfigUtil {

    public static final String update_cfg = Supper.dataPath + "/update.properties";

    private static final File update_cfg_file = new File(update_cfg);

    private static final Properties properties = new Properties();

    private static final void check() throws IOException {
        if (!update_cfg_file.getParentFile().isDirectory()) {
            update_cfg_file.getParentFile().mkdirs();
        }
        if (!update_cfg_file.isFile()) {
            update_cfg_file.createNewFile();
        }
    }

    public static void init() throws IOException {
        check();
        // Clearing before loading drops keys that were deleted from the file since the last load.
        properties.clear();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(update_cfg);
            properties.load(fis);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    private static void save() throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(update_cfg);
            properties.store(fos, "update");
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    public static void del(String id) throws IOException {
        properties.remove(id);
        save();
    }

    public static Properties getProperties() throws IOException {
        if (properties.isEmpty()) {
            init();
        }
        return properties;
    }

    /**
     * Only an existing key is updated in place; an unknown key is swapped for a random UUID, and
     * the key actually stored is returned, so put("x", v) with no "x" present returns a new UUID.
     */
    public static String put(String key, String value) throws IOException {
        if (properties.getProperty(key) == null) {
            key = UUID.randomUUID().toString();
        }
        properties.setProperty(key, value);
        save();
        return key;
    }

    public static String query(String id) {
        // A missing id yields "{}", which query_To_HashMap turns into an empty map.
        return properties.getProperty(id, "{}");
    }

    public static LinkedHashMap<String, String> query_To_HashMap(String id) {
        String query = query(id);
        return new Gson().fromJson(query, LinkedHashMap.class);
    }
}

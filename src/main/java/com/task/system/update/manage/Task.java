/*
 * Queries and restores update backups on a remote deployment. The two Client methods send tar_app,
 * plus a path for restores, as JSON to the matching Server method at tar_url and hand back the
 * reply. They authenticate with a temporary token from AuthUtil, sent both in the query string and
 * as the call's token argument. The Server methods read that JSON body and check that tar_app
 * names a direct child of the backup root. They then either return the backup tree built by
 * Services, or move files from a dated old folder back into the web root and return the refreshed
 * tree.
 */
package com.task.system.update.manage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.HTTPClientUtil;
import com.bridabex.engine.JsonMessageBean;
import com.bridabex.engine.PageEngine;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 更新备份的查询与恢复
 */
public class Task extends PageEngine {


    /**
     * One shared Services instance serves every request; it keeps no per-request state.
     */
    static Services services = new Services();


    public Object doQueryBackupClient(HttpServletRequest request, HttpServletResponse response) {
        // Concatenating with "" turns a missing parameter into the text "null" instead of a null
        // reference.
        String tar_app = "" + getParam(request, "tar_app");
        String tar_url = "" + getParam(request, "tar_url") + "/task/system/update/manage/fn/doQueryBackupServer";
        String token = "" + AuthUtil.createTmpUser();
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("tar_app", tar_app);
            String json = new Gson().toJson(map);
            String rs = new HTTPClientUtil().invokePostMethod(tar_url + "?token=" + URLEncoder.encode(token), token, json);
            // The remote reply is parsed as a JsonMessageBean and returned as is, so the caller
            // sees the server's own status and content.
            JsonMessageBean mess = new Gson().fromJson(rs, JsonMessageBean.class);
            logger.info("查询远程远程=" + tar_url + ";结果" + mess.isStatus());
            return mess;
        } catch (Exception e) {
            e.printStackTrace();
            return message_error(e.getMessage());
        }
    }


    /**
     * 查询服务器端的备份更新情况
     */
    public Object doQueryBackupServer(HttpServletRequest request, HttpServletResponse response) {
        try {
            String body = getBody(request);
            JsonParser parser = new JsonParser();
            JsonElement parse = parser.parse(body);
            JsonObject asJsonObject = parse.getAsJsonObject();
            JsonElement jsonElement = asJsonObject.get("tar_app");
            String tar_app = jsonElement.getAsString();
            String path_backup = dataPath.replaceFirst("/data/", "/backup/");
            // Only a tar_app whose canonical path is a direct child of the backup root passes, so
            // names such as "../x" or "a/b" never reach the listing.
            if (!isAppDir(new File(path_backup), tar_app)) {
                return message_error("应用名称无效: " + tar_app);
            }
            ArrayList<String> fileList = services.getFileList(path_backup + "/" + tar_app);
            return message_success(services.listToTree(fileList));
        } catch (Exception e) {
            logger.error("Exception", e);
            return message_error(e.getMessage());
        }
    }


    public Object doRecoverClient(HttpServletRequest request, HttpServletResponse response) {
        String tar_app = "" + getParam(request, "tar_app");
        String path = "" + getParam(request, "path");
        String tar_url = "" + getParam(request, "tar_url") + "/task/system/update/manage/fn/doRecoverServer";
        String token = "" + AuthUtil.createTmpUser();
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("tar_app", tar_app);
            map.put("path", path);
            String json = new Gson().toJson(map);
            String rs = new HTTPClientUtil().invokePostMethod(tar_url + "?token=" + URLEncoder.encode(token), token, json);
            return new JsonParser().parse(rs);
        } catch (Exception e) {
            e.printStackTrace();
            return message_error(e.getMessage());
        }
    }

    /**
     * 在服务器端从备份恢复文件
     */
    public Object doRecoverServer(HttpServletRequest request, HttpServletResponse response) {
        try {
            String body = getBody(request);
            JsonParser parser = new JsonParser();
            JsonElement parse = parser.parse(body);
            JsonObject asJsonObject = parse.getAsJsonObject();
            String tar_app = asJsonObject.get("tar_app").getAsString();
            String path = asJsonObject.get("path").getAsString();
            String path_backup = dataPath.replaceFirst("/data/", "/backup/");
            path_backup = path_backup.replaceAll("\\/+", "/");
            if (!isAppDir(new File(path_backup), tar_app)) {
                return message_error("应用名称无效: " + tar_app);
            }
            String date_ = path.split("/old/", 2)[0];
            String path_ = path.split("/old/", 2)[1];
            // "*" restores every file under that date's old folder, and getFileList returns them
            // relative to it, e.g. "/js/a.js", which is the form recoverFile appends.
            if ("*".equals(path_)) {
                ArrayList<String> fileList = services.getFileList(path_backup + "/" + tar_app + "/" + date_ + "/old/");
                for (String filePath : fileList) {
                    recoverFile(tar_app, date_, filePath);
                }
            } else {
                // The leading slash is restored because recoverFile appends filePath directly to
                // folder paths.
                recoverFile(tar_app, date_, "/" + path_);
            }
            // The tree is rebuilt after the move so the reply no longer lists the restored files.
            ArrayList<String> fileList = services.getFileList(path_backup + "/" + tar_app);
            return message_success(services.listToTree(fileList));
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }

    /**
     * Moves one file from backup/tar_app/date/old to the web root, where SN_ROOT in webPath
     * becomes tar_app, and deletes the matching file under date/new if it exists. All derived
     * paths are compared canonically before anything moves, so ".." in filePath or date cannot
     * leave its root. A failed rename throws, so in a "*" restore the files handled before it stay
     * moved and the later ones are not processed.
     */
    private void recoverFile(String tar_app, String date_, String filePath) {
        File backup_root = new File(dataPath.replaceFirst("/data/", "/backup/"));
        File web_root = new File(webPath.replaceFirst("SN_ROOT", tar_app));
        File file_web = new File(webPath.replaceFirst("SN_ROOT", tar_app) + filePath);
        File file_new = new File(dataPath.replaceFirst("/data/", "/backup/") + "/" + tar_app + "/" + date_ + "/new" + filePath);
        File file_old = new File(dataPath.replaceFirst("/data/", "/backup/") + "/" + tar_app + "/" + date_ + "/old" + filePath);
        File app_root = new File(backup_root, tar_app);
        File date_root = new File(app_root, date_);
        if (!isAppDir(backup_root, tar_app)
                || !isInside(app_root, date_root)
                || !isInside(web_root, file_web)
                || !isInside(new File(date_root, "new"), file_new)
                || !isInside(new File(date_root, "old"), file_old)) {
            throw new IllegalArgumentException("路径无效: " + filePath);
        }
        // renameTo does not create folders, so the target's parent must exist first.
        file_web.getParentFile().mkdirs();
        if (!file_old.renameTo(file_web)) {
            throw new IllegalStateException("恢复失败: " + filePath);
        }
        if (file_new.isFile()) {//移动后删除这个文件
            file_new.delete();
        }
        logger.debug("RecoverFile:" + filePath);
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "/a/bc" from matching the base
            // "/a/b", and the base itself also counts as inside.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isAppDir(File backup_root, String tar_app) {
        try {
            File app_root = new File(backup_root, tar_app).getCanonicalFile();
            // Comparing the canonical parent with the canonical root accepts exactly one path
            // segment, and an empty name is refused outright.
            return !tar_app.isEmpty() && backup_root.getCanonicalFile().equals(app_root.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

}

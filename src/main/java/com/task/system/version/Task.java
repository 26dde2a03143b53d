/*
 * Serves version information for this deployment and relays questions to a release server.
 * Versions are files named <version>.html under WEB-INF/version in the web path. getVersion sorts
 * their names and reports the first as current, and getVersionDesc returns a version's html text.
 * The release server address comes from server_url.conf in the config path, falling back to the
 * server.url property when that file is empty or cannot be read, and doUpdateServerUrl rewrites
 * that file. When asked by another instance, a release server gets a marker parameter and answers
 * from its own files, so requests do not chain further.
 */
package com.task.system.version;

import com.bridabex.Supper;
import com.bridabex.common.FileUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.engine.PageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 版本信息
 */
public class Task extends PageEngine {


    @Override
    public Object excute(HttpServletRequest request, HttpServletResponse response) {
        // The release server address and app name are set as request attributes before the base
        // class handles the page.
        request.setAttribute("server_url", getServerUrl());
        request.setAttribute("app_name", app_name);
        return super.excute(request, response);
    }

    private String getServerUrl() {
        String server_url = "";
        try {
            byte[] read = FileUtil.read(configPath + "server_url.conf");
            server_url = new String(read);
            if (StringUtils.isEmpty(server_url)) {
                server_url = getPropertiesValue("server.url");
            }
        } catch (Exception e) {
            server_url = getPropertiesValue("server.url");//还没有 server_url.conf
        }
        return server_url;
    }

    public Object doUpdateServerUrl(HttpServletRequest request, HttpServletResponse response) {
        try {
            String url = request.getParameter("url");
            // A missing url parameter throws here and ends as an error reply.
            FileUtil.write(configPath + "server_url.conf", url.getBytes("utf8"));
            return message_success("服务器发布地址已经更新为：" + url);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }

    public Object getVersionDesc(HttpServletRequest request, HttpServletResponse response) {
        String serverVersion = getParam(request, "serverVersion");
        String currentVersion = getParam(request, "currentVersion");
        String file = Supper.webPath + "WEB-INF/version/" + currentVersion + ".html";
        HashMap<String, String> vmap = new HashMap<>();
        try {
            File versionDir = new File(Supper.webPath + "WEB-INF/version").getCanonicalFile();
            // Only a file whose canonical parent is WEB-INF/version is read, so a currentVersion
            // that resolves elsewhere is rejected.
            if (!versionDir.equals(new File(file).getCanonicalFile().getParentFile())) {
                return message_error("版本不存在: " + currentVersion);
            }
            byte[] read = FileUtil.read(file);
            vmap.put("currentVersion", currentVersion);
            vmap.put("serverVersion", serverVersion);
            vmap.put("currentVersionDesc", new String(read));//当前版本描述
            // serverVersionDesc starts as the local text and is replaced only when a serverVersion
            // is given.
            vmap.put("serverVersionDesc", new String(read));
            //发布服务器被询问时不带 serverVersion，不再向上询问
            if (StringUtils.isNotEmpty(serverVersion)) {
                // If the release server fails, HttpClientUtil returns "0.0.0", and that string
                // becomes the description.
                String rs = HttpClientUtil.getVersionDesc(getServerUrl(), serverVersion);
                vmap.put("serverVersionDesc", rs);
            }
            return message_success(vmap);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }

    }

    public Object getVersion(HttpServletRequest request, HttpServletResponse response) {
        try {
            String file = Supper.webPath + "WEB-INF/version";
            ArrayList<String> versionNames = new ArrayList<>();
            // listFiles returns null when the folder is missing, so the loop throws and the catch
            // sends an error reply.
            File[] versions = new File(file).listFiles();
            for (File versionFile : versions) {
                String filename = versionFile.getName();
                // Every ".html" is removed, so "1.2.0.html" becomes "1.2.0"; other file names are
                // taken as versions unchanged.
                versionNames.add(filename.replace(".html", ""));
            }
            //对版本进行排序
            ComparatorUtil.sort(versionNames);
            // With an empty version folder the current version stays "0.0.0".
            String currentVersion = "0.0.0";
            String serverVersion = "0.0.0";
            HashMap<String, String> vmap = new HashMap<>();
            if (versionNames.size() > 0) {
                currentVersion = versionNames.get(0);//排序后第一个版本为当前版本
            }
            vmap.put("currentVersion", currentVersion);
            String server_url = getServerUrl();
            //发布服务器被询问时带 currentVersion，以自己的当前版本作答，不再向上询问
            serverVersion = currentVersion;
            // Without a currentVersion parameter this instance acts as a client and asks the
            // release server, passing its own current version; a failed call gives "0.0.0".
            if (StringUtils.isEmpty(getParam(request, "currentVersion"))) {
                serverVersion = HttpClientUtil.checkVersion(server_url, currentVersion);
            }
            vmap.put("serverVersion", serverVersion);
            return message_success(vmap);
        } catch (Exception e) {
            return message_error(e.getMessage());
        }
    }

}

/*
 * Helpers for browsing update backups. getBackupPath derives a backup folder from the request, and
 * getFileList walks a folder recursively and returns file paths relative to it. listToTree then
 * turns those relative paths into a tree rooted at node "0". Separators are normalised to "/", so
 * a relative path looks like "/date/old/dir/file".
 */
package com.task.system.update.manage;

import com.bridabex.security.EncryptMD5;
import com.bridabex.services.SupperServices;
import com.bridabex.tree.TreeNode;
import com.bridabex.tree.TreeUtil;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class Services extends SupperServices {
    public String getBackupPath(HttpServletRequest request) {
        String tar_app = request.getParameter("tar_app");
        // The backup root mirrors the data path with its first "/data/" replaced by "/backup/",
        // and every occurrence of app_name is then replaced by tar_app.
        String path_backup = dataPath.replaceFirst("/data/", "/backup/");
        return path_backup.replace(app_name, tar_app);
    }

    public ArrayList<String> getFileList(String path) {
        ArrayList<String> found = new ArrayList<>();
        ArrayList<String> fileList = new ArrayList<>();
        findFile(path, found);
        for (String s : found) {
            // Stripping the root prefix leaves a path that starts with "/", e.g. root "b/app" and
            // file "b/app/d1/old/x.js" give "/d1/old/x.js"; collapsing repeated slashes covers a
            // root that ends in a slash.
            fileList.add(s.replace(new File(path).getPath().replace("\\", "/"), "").replaceAll("/+", "/"));
        }
        return fileList;
    }

    private void findFile(String parent, ArrayList<String> fileList) {
        File file = new File(parent);
        // listFiles returns null for a path that is not a readable directory, so such a path adds
        // nothing.
        if (file.listFiles() != null) {
            for (File f : file.listFiles()) {
                if (f.isDirectory()) {
                    findFile(f.getPath(), fileList);
                } else {
                    fileList.add(f.getPath().replace("\\", "/"));
                }
            }
        }
    }

    public TreeNode listToTree(ArrayList<String> fileList) throws Exception {
        TreeUtil treeUtil = new TreeUtil();
        ArrayList<String> dates = new ArrayList<>();
        for (String file : fileList) {
            String[] split = file.split("/", 4);
            String date = split[1];
            if (!dates.contains(date)) {
                dates.add(date);
                treeUtil.add(date, date, "0","/" + date + "/old/*");
            }
            String type = split[2];
            String data = "/" + split[3];
            String id = EncryptMD5.encrypt(file);
            if (type.contains("old")) {
                treeUtil.add(id, data, date, file);
            }
        }
        return treeUtil.createTreeNode("0");
    }
}

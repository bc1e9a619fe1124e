/*
 * Builds file paths on external storage for shared identifier files: a common Documents root, and
 * per-package locations under both the storage root and Documents. Each lookup first requires
 * mounted storage and creates missing directories as a side effect; null means storage is
 * unavailable or a directory could not be made.
 */
package com.base.commonlib.buvid;

import android.os.Build;
import android.os.Environment;

import com.base.commonlib.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Paths {

    private static final String TAG = "Paths.fileutils";

    /**
     * A null list is ignored; delete results are unchecked, and an exception on one path is logged
     * without stopping the rest.
     */
    public static void deleteExternalFilePaths(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            try {
                new File(path).delete();
            } catch (Exception e) {
                Logger.e(TAG, "Error delete path " + path + " with " + e.getMessage());
            }
        }
    }

    /**
     * On success the list holds the package path then the Documents path, and either entry may be
     * null when its directory cannot be created.
     */
    public static List<String> getExternalPackagePaths(String pkgName, String fileName) {
        try {
            if (!checkExternalStorage()) {
                return null;
            }
            List<String> paths = new ArrayList<String>();
            paths.add(getPackagePath(pkgName, fileName));
            paths.add(getDocumentsPath(pkgName, fileName));
            return paths;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getExternalCommonPath(String fileName) {
        try {
            if (!checkExternalStorage()) {
                return null;
            }
            File root = getDocumentsRootFile();
            return getFilePathInDir(root, fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null path throws inside File and is reported as false.
     */
    public static boolean filePathExist(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    private static String getDocumentsPath(String pkgName, String fileName) {
        File root = getDocumentsRootFile();
        // The folder is the decimal hashCode of the package name: "ab" gives 97*31+98 = 3105, so
        // Documents/3105; a negative hash keeps its minus sign.
        File docDir = new File(root, String.valueOf(pkgName.hashCode()));
        return getFilePathInDir(docDir, fileName);
    }

    private static String getPackagePath(String pkgName, String fileName) {
        File rootFile = new File(Environment.getExternalStorageDirectory() + File.separator + pkgName);
        return getFilePathInDir(rootFile, fileName);
    }

    private static String getFilePathInDir(File dir, String fileName) {
        if (dir == null) {
            return null;
        }
        boolean dirReady = true;
        // mkdirs runs only when nothing exists at the path; an existing entry is accepted as is,
        // even a plain file.
        if (!dir.exists()) {
            dirReady = dir.mkdirs();
        }
        if (!dirReady) {
            return null;
        }
        String path = dir.getAbsolutePath() + File.separator + fileName;
        return path;
    }

    private static boolean checkExternalStorage() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private static File getDocumentsRootFile() {
        // API 19 and later use the public Documents directory; earlier versions build a Documents
        // folder under the storage root by hand.
        if (Build.VERSION.SDK_INT >= 19) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            return new File(Environment.getExternalStorageDirectory() + "/Documents");
        }
    }
}

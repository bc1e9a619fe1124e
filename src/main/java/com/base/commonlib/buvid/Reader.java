/*
 * Finds a persisted PersistEnv file on external storage and decodes it. read tries four locations
 * in order and stops at the first non-null result: the common path under name, then under
 * buvidName, then related apps' paths under each. Related package names come from a JSON array in
 * AuthApiConfig, capped at five. File bytes go to Decoder.decode with type 1; errors are logged
 * and become null.
 */
package com.base.commonlib.buvid;

import com.base.commonlib.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Reader {
    private static final String TAG = "Reader";

    /**
     * Each step is wrapped separately so a Throwable in one location only moves the search on;
     * null returns when all four miss.
     */
    public static PersistEnv read(String buvidName, String name){
        PersistEnv persistEnv = null;

        // common path first, then the relative apps' paths
        try {
            persistEnv = readCommon(name);
        } catch (Throwable ignored) {
        }
        if (persistEnv != null) {
            return persistEnv;
        }

        try {
            persistEnv = readCommon(buvidName);
        } catch (Throwable ignored) {
        }
        if (persistEnv != null) {
            return persistEnv;
        }

        try {
            persistEnv = readRelatives(name);
        } catch (Throwable ignored) {
        }
        if (persistEnv != null) {
            return persistEnv;
        }

        try {
            persistEnv = readRelatives(buvidName);
        } catch (Throwable ignored) {
        }

        return persistEnv;
    }

    public static PersistEnv readCommon(String name) {
        String commonPath = Paths.getExternalCommonPath(name);
        PersistEnv persistEnv = null;
        if (commonPath != null) {
            persistEnv = doReadPublic(commonPath);
            if (persistEnv != null) {
                Logger.v("Read public env from common path " + commonPath);
            }
        }
        return persistEnv;
    }

    /**
     * Apps are tried in list order and, within each, the package path before the Documents path;
     * building those paths creates missing directories under each app's name.
     */
    private static PersistEnv readRelatives(String name) {
        PersistEnv persistEnv = null;
        List<String> relativeApps = getRelativeApps();
        for (String relativeApp : relativeApps) {
            List<String> relativePaths = Paths.getExternalPackagePaths(relativeApp, name);
            if (relativePaths != null) {
                for (String relativePath : relativePaths) {
                    persistEnv = doReadPublic(relativePath);
                    if (persistEnv != null) {
                        Logger.v("Read public env from relatives path " + relativePath + "--" + persistEnv.buvid2);
                        return persistEnv;
                    }
                }
            }
        }
        return persistEnv;
    }

    private static List<String> getRelativeApps() {
        String jsonStr = AuthApiConfig.getRelativeAppsString();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
            List<String> relativeApps = new ArrayList<String>();
            // At most five entries are used: with seven in the array only the first five are read.
            // A parse failure or a non-String element discards everything and returns an empty
            // list.
            int num = Math.min(jsonArray.length(), 5);
            for (int i = 0; i < num; ++i) {
                relativeApps.add((String) jsonArray.get(i));
            }
            return relativeApps;
        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<String>();
        }
    }

    private static PersistEnv doReadPublic(String publicPath) {
        return doRead(publicPath, 1);
    }

    private static PersistEnv doRead(String path, int type) {
        InputStream is = null;
        PersistEnv persistEnv = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            File file = new File(path);
            is = new FileInputStream(file);
            byte[] data = toByteArray(is, os);
            // Any failure while opening, reading or decoding, including a null path, is logged and
            // leaves persistEnv null.
            persistEnv = Decoder.decode(data, type);
        } catch (Throwable e) {
            Logger.e(TAG, "Error read from path " + path + " with " + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                os.close();
            } catch (Throwable e) {
            }
        }
        return persistEnv;
    }

    /**
     * 读取数据
     */
    private static byte[] toByteArray(InputStream in, ByteArrayOutputStream os) throws Exception {
        int size = 1024 * 4;
        byte[] buffer = new byte[size];
        int len;

        while ((len = in.read(buffer)) != -1) {
            // 写入数据
            os.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes; doRead closes both streams again in its finally block.
        in.close();
        os.close();
        return os.toByteArray();
    }
}

// Stand-in for the APK expansion zip library's lookup: the main expansion file in Android/obb/<package> on external storage, opened as a zip.
package com.google.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /** Null when there is no main expansion file of that version; patch files are not looked for. */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
        String packageName = context.getPackageName();
        File main = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName + "/main." + mainVersion + "." + packageName + ".obb");
        return mainVersion > 0 && main.isFile() ? new ZipResourceFile(main.getPath()) : null;
    }
}

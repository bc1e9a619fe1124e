// Stand-in for the APK expansion zip library's file: an expansion file opened as a zip.
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    final ZipFile zipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        zipFile = new ZipFile(zipFileName);
    }
}

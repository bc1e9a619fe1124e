package com.gs.android.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private files directory.
 */
public class FileUtils {

    /**
     * The whole file as UTF-8 text; empty when the file does not exist or cannot be read.
     */
    public static String readFileData(Context context, String fileName) {
        // A missing file makes openFileInput throw FileNotFoundException, which is an IOException,
        // so the result is empty.
        try (FileInputStream fis = context.openFileInput(fileName)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, and the > 0 test also stops on a zero-byte read.
            while ((len = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Replaces the file with the text.
     */
    public static void writeFileData(Context context, String fileName, String content) {
        // MODE_PRIVATE truncates the file, so old content is replaced, not appended to.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the files directory has room for the text.
     */
    public static boolean isEnoughToStore(Context context, String content) {
        // Compares the UTF-8 byte count with the free bytes on the files volume; equal counts as
        // not enough.
        return content.getBytes(StandardCharsets.UTF_8).length < context.getFilesDir().getUsableSpace();
    }
}

/*
 * Estimates how many bytes a value takes, for weighing memory-cache entries: Bitmaps by their
 * PNG-encoded length, other values by their Java-serialized length.
 */
package com.base.cachelib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/***********************************
 * 用于计算所存储的 数据 的大小
 * *********************************
 */
public class SizeUtil {

    //==========================================
    //  PUBLIC METHOD
    //==========================================

    public static long getValueSize(Object value) {
        // A null value counts as 1, and so does a value whose writing throws, such as one raising
        // NotSerializableException, so every entry still takes some of the LRU budget.
        if (value == null) {
            return 1;
        }
        ByteArrayOutputStream out = null;
        ObjectOutputStream sOut = null;
        long size = 1;
        try {
            out = new ByteArrayOutputStream();
            sOut = new ObjectOutputStream(out);
            sOut.writeObject(value);
            // Flushing makes bytes still buffered by the object stream count in out.size().
            sOut.flush();
            size = out.size();
        } catch (IOException e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (sOut != null) {
                    sOut.close();
                }
            } catch (IOException e) {
            }
        }
        return size;
    }

    public static long getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Measures the compressed PNG length, not the bitmap's pixel memory; PNG ignores the
        // quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        long size = out.size();
        try {
            out.close();
        } catch (IOException e) {
        }
        return size;
    }

}

/*
 * Stores each CacheData as a Java-serialized file in a per-version directory and deletes the least
 * recently modified files once their combined size exceeds maxSize. Byte arrays and serializable
 * objects are written as they are, while bitmaps become PNG bytes before writing and are decoded
 * after reading, keeping the original time and lifetime. Reads and writes go through the
 * synchronized read and write, and each write ends with a trim.
 */
package com.base.cachelib.core.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.base.cachelib.bean.CacheData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/***********************************
 * 磁盘缓存：每个 key 一个文件，版本号各用一个目录，总大小超过上限时删除最旧的文件
 * *********************************
 */
public class DiskCacheProvider {

    private final File directory;
    private final long maxSize;

    public DiskCacheProvider(File directory, int version, long maxSize) {
        // A different version gives a different, initially empty directory, so entries written
        // under another version are not read.
        this.directory = new File(directory, "disk_cache_" + version);
        this.maxSize = maxSize;
        this.directory.mkdirs();
    }

    /**
     * 缓存目录被删除（如清除了应用缓存）后视为已关闭，需要重新打开
     */
    public boolean isClosed() {
        return !directory.isDirectory();
    }

    public CacheData<byte[]> getBytes(String key) throws Exception {
        return read(key);
    }

    public CacheData<Serializable> getObject(String key) throws Exception {
        return read(key);
    }

    public CacheData<Bitmap> getBitmap(String key) throws Exception {
        CacheData<byte[]> data = read(key);
        // Decodes the stored PNG bytes back into a Bitmap; returns null when no file exists for
        // the key.
        return data == null ? null : data.copy(BitmapFactory.decodeByteArray(data.getData(), 0, data.getData().length));
    }

    public boolean putBytes(String key, CacheData<byte[]> value) throws Exception {
        return write(key, value);
    }

    public boolean putObject(String key, CacheData<Serializable> value) throws Exception {
        return write(key, value);
    }

    public boolean putBitmap(String key, CacheData<Bitmap> value) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the bitmap as PNG so that it can be serialized as a byte array.
        value.getData().compress(Bitmap.CompressFormat.PNG, 100, out);
        return write(key, value.copy(out.toByteArray()));
    }

    public void clear() {
        for (File file : files()) {
            file.delete();
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // URL-safe Base64 with no padding or line breaks turns any key, even one containing '/',
        // into a single valid file name, and distinct keys give distinct names.
        return new File(directory, Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    private File[] files() {
        File[] files = directory.listFiles();
        // listFiles returns null when the directory is missing, for example after it was removed,
        // so an empty array keeps clear and trimToSize working.
        return files == null ? new File[0] : files;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> CacheData<T> read(String key) throws Exception {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // The cast is unchecked, so a file holding a different data type only fails where the
            // caller uses the data.
            return (CacheData<T>) in.readObject();
        } finally {
            in.close();
        }
    }

    private synchronized boolean write(String key, CacheData<?> value) throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
        try {
            out.writeObject(value);
        } finally {
            out.close();
        }
        // Runs after every write, so the new file counts toward the limit.
        trimToSize();
        return true;
    }

    private void trimToSize() {
        File[] files = files();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes the oldest files first until the total fits; example: limit 100 and files of 40
        // (oldest), 50 and 30 total 120, so only the 40 is deleted, leaving 80.
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}

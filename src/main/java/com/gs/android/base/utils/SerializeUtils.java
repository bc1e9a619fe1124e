/*
 * Turns a Serializable object into a text string and back. serialize writes the object with Java
 * object serialization, maps each byte to one char through ISO-8859-1, then URL-encodes that text
 * as UTF-8. deSerialization undoes the same steps in reverse order. Both methods print any I/O or
 * class-lookup error and return null instead of throwing, and both release their streams through
 * close.
 */
package com.gs.android.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SerializeUtils {
    /**
     * 序列化
     */
    public static <T> String serialize(T object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        String serStr = null;
        // A null object gives null, and no streams are opened.
        if (object == null) {
            return null;
        }
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // ISO-8859-1 maps every byte 0–255 to exactly one char, so no byte is lost. For
            // example, byte 0xAC becomes char U+00AC, which the UTF-8 URL encoding then writes as
            // %C2%AC.
            serStr = baos.toString("ISO-8859-1");
            serStr = URLEncoder.encode(serStr, "UTF-8");
            return serStr;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(baos);
            close(oos);
        }
        return serStr;
    }

    /**
     * 反序列化
     */
    public static <T> T deSerialization(String serStr) {
        T object = null;
        String redStr = null;
        // A null or empty string gives null.
        if (serStr == null || serStr.length() < 1) {
            return null;
        }
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            // Decoding has to come before the ISO-8859-1 byte conversion, mirroring serialize in
            // reverse. %C2%AC decodes back to U+00AC, which becomes byte 0xAC again.
            redStr = URLDecoder.decode(serStr, "UTF-8");
            bis = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            ois = new ObjectInputStream(bis);
            // The cast is unchecked because of erasure, so a type mismatch surfaces as a
            // ClassCastException where the caller assigns the result, not inside this method.
            object = (T) ois.readObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(bis);
            close(ois);
        }
        return object;
    }

    /**
     * 关闭流
     *
     * @param io 流
     */
    public static void close(Object io) {
        // Tests InputStream, OutputStream, Writer and Reader in that order and closes the first
        // type that matches. Any other object is ignored, and an IOException from close is printed
        // rather than thrown.
        if (io == null) {
            return;
        }
        try {
            if (io instanceof InputStream) {
                ((InputStream) io).close();
                return;
            }
            if (io instanceof OutputStream) {
                ((OutputStream) io).close();
                return;
            }
            if (io instanceof Writer) {
                ((Writer) io).close();
                return;
            }
            if (io instanceof Reader) {
                ((Reader) io).close();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

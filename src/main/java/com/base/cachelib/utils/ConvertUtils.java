/*
 * Converts a Serializable object to Base64 text and back using Java object streams and Android's
 * Base64 codec, so objects can be kept as strings. Both directions swallow stream errors and
 * report failure through their return value instead.
 */
package com.base.cachelib.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ConvertUtils {

    /**
     *
     * 序列化对象为 Base64 字符串
     *
     * @param cls 要序列化的对象
     * @return 失败时返回空字符串
     */
    public static String serializableToString(Serializable cls) {
        // Returned unchanged if writing fails, so failure shows as an empty string rather than
        // null.
        String ret = "";
        ByteArrayOutputStream baos = null;
        ObjectOutputStream out = null;
        byte[] b = null;
        try {
            baos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(baos);
            out.writeObject(cls);
            b = baos.toByteArray();
        } catch (Exception e) {

        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (out != null)
                    out.close();
            } catch (Exception e) {
            }
        }
        // Base64.DEFAULT inserts line breaks into long output; decoding with the same flag accepts
        // them.
        if (b != null)
            ret = new String(Base64.encode(b, Base64.DEFAULT));
        return ret;
    }

    public static <T> T stringToSerializable(String text, Class<T> cls) {

        // Null or empty text returns null, as does any IOException or ClassNotFoundException while
        // reading.
        if (TextUtils.isEmpty(text))
            return null;
        T serial = null;
        ByteArrayInputStream in = null;
        ObjectInputStream input = null;
        try {
            byte[] b = stringToByteArray(text);
            in = new ByteArrayInputStream(b);
            input = new ObjectInputStream(in);
            // The cast is unchecked, so a stored object of another class fails only where the
            // caller uses it as T.
            serial = (T) input.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (input != null)
                    input.close();
            } catch (IOException e) {
            }
        }
        return serial == null ? null : serial;

    }

    private static byte[] stringToByteArray(String text) {
        if (TextUtils.isEmpty(text))
            return null;
        return Base64.decode(text, Base64.DEFAULT);
    }
}

/*
 * Turns a stored environment blob into a PersistEnv. The first 8 bytes must equal CodingProtocol's
 * checksum of the rest, and the rest is parsed as JSON whose buvid and buvid2 fields are read. Any
 * length, checksum or parse failure yields null, and mode is passed along without being read.
 */
package com.base.commonlib.buvid;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 解码数据文件
 */
public class Decoder {
    public static PersistEnv decode(final byte[] dataRaw, int mode) {
        // At least 9 bytes are needed: 8 for the checksum and at least one of content.
        if (null == dataRaw || dataRaw.length <= 8) {
            return null;
        }

        byte[] checksum = Arrays.copyOfRange(dataRaw, 0, 8);
        byte[] contentBytes = Arrays.copyOfRange(dataRaw, 8, dataRaw.length);

        return verify(contentBytes, checksum) ? parseDataBytes(contentBytes, mode) : null;
    }

    private static boolean verify(byte[] bytes, byte[] checksum) {
        return Arrays.equals(CodingProtocol.getChecksum(bytes), checksum);
    }

    private static PersistEnv parseDataBytes(byte[] dataBytes, int mode) {
        // Decodes with the platform default charset.
        final String jsonString = new String(dataBytes);
        return doDecode(jsonString, mode);
    }

    public static PersistEnv doDecode(String jsonString, int mode) {
        PersistEnv data = null;
        try {
            data = new PersistEnv();
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString gives an empty string for a missing key, so an absent id comes back empty
            // rather than null.
            data.buvid = jsonObject.optString("buvid");
            data.buvid2 = jsonObject.optString("buvid2");
        } catch (Throwable e) {
            // Malformed JSON discards the partly built object.
            data = null;
        }
        return data;
    }
}

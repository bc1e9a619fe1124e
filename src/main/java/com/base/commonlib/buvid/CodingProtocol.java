/*
 * Shared helpers for the stored environment format: an 8-byte big-endian Adler-32 checksum that
 * prefixes the content, byte concatenation, and the rule for merging two decoded environments.
 * Decoder verifies a file by recomputing getChecksum over the content and comparing it with the
 * first 8 bytes.
 */
package com.base.commonlib.buvid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.Adler32;

/**
 * 编解码协议约定
 */
public class CodingProtocol {

    public enum Mode { LEGACY, PUBLIC, PRIVATE }

    /**
     * Integer modes passed to Decoder.decode; they match the ordinals of the Mode enum.
     */
    public static final int LEGACY  = 0;
    public static final int PUBLIC  = 1;
    public static final int PRIVATE = 2;

    /**
     * 合并两份环境数据。当前方案：取cleanPub。
     * @param cleanPub 为空时，取oriPubFile
     */
    public static PersistEnv merge(PersistEnv cleanPub, PersistEnv oriPubFile) {
        if (null == cleanPub) {
            return oriPubFile;
        }
        if (null == oriPubFile) {
            return cleanPub;
        }

        // When both are present, the result carries only cleanPub's buvid; buvid2 and any other
        // field is not copied.
        PersistEnv envMerged = new PersistEnv();
        envMerged.buvid = cleanPub.buvid;
        return envMerged;
    }

    public static byte[] getChecksum(byte[] bytes) {
        final Adler32 checksum = new Adler32();
        checksum.update(bytes);
        // Adler-32 fits in 32 bits, so the first four bytes are always zero; for example,
        // 0x1A2B3C4D becomes 00 00 00 00 1A 2B 3C 4D.
        return longToBytes(checksum.getValue());
    }

    private static byte[] longToBytes(long l) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(l);
        return buffer.array();
    }

    /**
     * Expects exactly 8 bytes: more bytes overflow the buffer on put, and fewer leave getLong
     * short of data.
     */
    private static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    // 拼接the first bytes数组和the second bytes数组
    public static byte[] concatenate(byte[] bytes1, byte[] bytes2){
        // A null on either side returns the other array itself, not a copy; both null gives null.
        if (null == bytes1) {
            return bytes2;
        }
        if (null == bytes2) {
            return bytes1;
        }
        byte[] bytes3 = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, bytes3, 0, bytes1.length);
        System.arraycopy(bytes2, 0, bytes3, bytes1.length, bytes2.length);
        return bytes3;
    }
}

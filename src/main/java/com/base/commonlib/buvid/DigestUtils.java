/*
 * Hashes a string's UTF-8 bytes with MessageDigest and renders the digest as lowercase hex; when
 * the algorithm is unavailable, it returns a fixed run of zeros instead of throwing.
 */
package com.base.commonlib.buvid;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static String md5(final String str) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.reset();
            messageDigest.update(str.getBytes(Charset.forName("UTF-8")));
            final byte[] resultByteArray = messageDigest.digest();
            return toHexString(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            return "000000000000000000000000000000000000";
        }
    }


    public static String toHexString(final byte[] badd) {
        final StringBuilder hexString = new StringBuilder();
        for (byte aBadd : badd) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes ff rather than
            // ffffffff.
            int i = aBadd & 0xFF;
            // Pads single-digit values so each byte gives exactly two characters (0x0A gives 0a);
            // n bytes give 2n characters.
            if (i < 0x10) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(i));
        }

        return hexString.toString();
    }
}

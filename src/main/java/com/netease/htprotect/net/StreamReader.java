/*
 * Package-private helper that drains an InputStream into a byte array in 4 KB reads and closes the
 * stream in finally, so it is closed even when a read fails.
 */
package com.netease.htprotect.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class StreamReader {

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] readBytes(final InputStream is) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int count;
            // Only -1 ends the loop; a read of 0 bytes just continues.
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            is.close();
        }
    }
}

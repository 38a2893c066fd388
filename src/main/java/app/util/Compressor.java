/*
 * Compresses a byte array with java.util.zip Deflater at default settings and records the
 * compressed length in a static counter shared by every caller.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class Compressor {
    public static int compressedBytes;

    /**
     * Returns null for null or empty input and leaves compressedBytes untouched. Otherwise it
     * drains the deflater 8192 bytes at a time until finished, so output of any size accumulates
     * in the stream.
     */
    public static byte[] compress(byte[] data) throws IOException {
        byte[] result = null;
        if (data != null && data.length > 0) {
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            byte[] buffer = new byte[8192];
            // Reset on each non-empty call, so it holds only the length from the most recent one.
            compressedBytes = 0;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (!deflater.finished()) {
                    int bytesCompressed = deflater.deflate(buffer);
                    compressedBytes += bytesCompressed;
                    byteArrayOutputStream.write(buffer, 0, bytesCompressed);
                }
                deflater.end();
            } finally {
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
            }
            // Reading the bytes after close works because ByteArrayOutputStream.close has no
            // effect on its contents.
            result = byteArrayOutputStream.toByteArray();
        }
        return result;
    }
}

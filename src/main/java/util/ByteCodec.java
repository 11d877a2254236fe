/*
 * Byte helpers: little-endian shorts through HexCodec, upper-case hex text, and zlib compression
 * with java.util.zip.Deflater.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import app.util.HexCodec;

public class ByteCodec {

    /**
     * Little-endian, the order in which BinaryStruct writes shorts.
     */
    public static byte[] shortToBytes(short value) {
        return HexCodec.shortToBytes(value);
    }

    public static byte[] toBytes(short value) {
        return shortToBytes(value);
    }

    /**
     * Hex digits with no separators.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two upper-case digits per byte, so 0x0A and 0xFF give "0AFF"; a negative byte still
            // formats as two digits, with its unsigned value.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * The zlib stream of the data; its last 4 bytes are the Adler-32.
     */
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Loops until the deflater reports the end, because 4096 bytes may not hold all the
        // output; each pass appends only the bytes deflate produced.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // end frees the deflater's native memory right away.
        deflater.end();
        return out.toByteArray();
    }
}

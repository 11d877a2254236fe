/*
 * Computes the CRC one bit at a time. update folds bytes into a running value, compute starts that
 * value at 0 and narrows it to a short, and checksum gives the same result as compute.
 */
package util;

/**
 * CRC-16/XMODEM: polynomial 0x1021, initial value 0, no reflection.
 */
public class Checksum {

    /**
     * Continues the CRC over more data.
     */
    public static int update(int crc, byte[] data) {
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // The mask keeps crc within 16 bits after the left shifts.
            crc &= 0xFFFF;
        }
        return crc;
    }

    public static short compute(byte[] data) {
        return (short) update(0, data);
    }

    public static short checksum(byte[] data) {
        return compute(data);
    }
}

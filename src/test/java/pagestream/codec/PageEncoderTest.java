/*
 * Checks the byte layout that PageEncoder produces. encodePages turns one DataPacket plus an
 * EslInfo into a single frame of header fields followed by zlib blocks. buildStreamEnd yields a
 * closing record, with an optional MD5. Fields are decoded by hand with le32 and Inflater, so
 * every offset asserted here is a layout the encoder must keep.
 */
package pagestream.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

import org.junit.Test;

import esl.EslInfo;
import packet.DataPacket;
import util.Checksum;

public class PageEncoderTest {
    private final PageEncoder encoder = new PageEncoder();

    /**
     * Reads four bytes little-endian as an unsigned value. Masking with 0xFFL stops sign
     * extension, so bytes FF 00 00 00 give 255, not -1.
     */
    private static long le32(byte[] bytes, int at) {
        return (bytes[at] & 0xFFL) | (bytes[at + 1] & 0xFFL) << 8 | (bytes[at + 2] & 0xFFL) << 16
                | (bytes[at + 3] & 0xFFL) << 24;
    }

    @Test
    public void encodePagesWritesHeaderAndZippedBlocks() throws Exception {
        // Random(1) makes the 5000 bytes the same on every run. They are expected to split into
        // blocks of 4096 and 904 bytes.
        byte[] chunk = new byte[5000];
        new java.util.Random(1).nextBytes(chunk);
        EslInfo esl = new EslInfo();
        esl.setColor((byte) 7);
        List<byte[]> out = encoder.encodePages(List.of(new DataPacket(3, 2, 5, List.of(chunk))), esl);

        assertEquals(1, out.size());
        byte[] header = out.get(0);
        assertEquals(0x15, header[0]);
        // Bytes 1 to 4 give the frame length, not counting the tag byte and these four bytes.
        assertEquals(header.length - 5, le32(header, 1));
        assertArrayEquals(new byte[] {2, 0, 3, 1, 0, 3}, Arrays.copyOfRange(header, 5, 11));
        // pageType 2, bolder 5, colorOrder 7: 0x80005007, little-endian.
        assertArrayEquals(new byte[] {0x07, 0x50, 0x00, (byte) 0x80}, Arrays.copyOfRange(header, 11, 15));
        // Bytes 15 to 16 hold the whole chunk's 16-bit checksum and bytes 17 to 20 its plain
        // length. le32 at 15 reads into the length field, so only the low 16 bits are compared.
        assertEquals(Checksum.update(0, chunk), le32(header, 15) & 0xFFFF);
        assertEquals(5000, le32(header, 17) & 0xFFFF_FFFFL);
        // This 2 matches the two blocks checked below.
        assertEquals(2, header[21]);
        assertEquals(8, header[22]);

        // Each block starts with its plain length (4 bytes), then its checksum (2 bytes), then its
        // zipped length (4 bytes) with the top bit set, followed by the deflated data. The next
        // block begins at at + 10 + length.
        int at = 23;
        for (int[] range : new int[][] {{0, 4096}, {4096, 5000}}) {
            byte[] plain = Arrays.copyOfRange(chunk, range[0], range[1]);
            assertEquals(plain.length, le32(header, at));
            assertEquals(Checksum.compute(plain) & 0xFFFF, le32(header, at + 4) & 0xFFFF);
            long zipLength = le32(header, at + 6);
            assertEquals(0x80000000L, zipLength & 0x80000000L);
            int length = (int) (zipLength & 0x7FFFFFFF);
            Inflater inflater = new Inflater();
            inflater.setInput(header, at + 10, length);
            byte[] inflated = new byte[plain.length];
            assertEquals(plain.length, inflater.inflate(inflated));
            assertArrayEquals(plain, inflated);
            at += 10 + length;
        }
        // No bytes may follow the last block.
        assertEquals(header.length, at);
    }

    @Test
    public void buildStreamEndWithAndWithoutMd5() throws Exception {
        byte[] commands = "commands".getBytes();
        short crc = Checksum.compute(commands);
        // The record is tag 0x76 followed by the CRC, low byte first. The byte casts keep only the
        // low 8 bits of each part.
        byte[] head = {0x76, (byte) crc, (byte) (crc >> 8)};

        assertArrayEquals(head, encoder.buildStreamEnd(commands, false));
        byte[] end = encoder.buildStreamEnd(commands, true);
        // The 19 bytes are the 3-byte head plus a 16-byte MD5. The digest(head) call hashes the
        // commands followed by the head.
        assertEquals(19, end.length);
        assertArrayEquals(head, Arrays.copyOf(end, 3));
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(commands);
        assertArrayEquals(md5.digest(head), Arrays.copyOfRange(end, 3, 19));
    }
}

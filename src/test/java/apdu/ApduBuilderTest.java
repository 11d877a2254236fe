/*
 * Checks the byte layout of the commands that ApduBuilder makes: a fixed header, the fields, a
 * constant trailer, and a little-endian CRC-16 over everything before it. The digest test rebuilds
 * the expected stream with PageEncoder and checks that computeDigests cuts it into numbered
 * 136-byte packets for both flag values.
 */
package apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import esl.EslInfo;
import packet.DataPacket;
import pagestream.codec.PageEncoder;
import util.Checksum;

public class ApduBuilderTest {
    private final ApduBuilder builder = new ApduBuilder();

    static byte[] filled(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        // Seeded with the length, so a given size always gives the same bytes and a failure
        // repeats.
        new Random(length).nextBytes(bytes);
        return bytes;
    }

    static int le16(byte[] bytes, int at) {
        // Reads an unsigned little-endian 16-bit value, so bytes 34 12 give 0x1234.
        return (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8;
    }

    @Test
    public void checksumIsCrc16Xmodem() {
        assertEquals((short) 0x31C3, Checksum.checksum("123456789".getBytes()));
        // Feeding "56789" into update after "1234" must match the one-pass result, which shows
        // that update can be chained.
        assertEquals(0x31C3, Checksum.update(Checksum.update(0, "1234".getBytes()), "56789".getBytes()));
    }

    @Test
    public void encryptDataBuildsTheBindCommand() throws Exception {
        byte[] bind = builder.encryptData((byte) 5, filled(16, 0x11), filled(16, 0x22), filled(17, 0x33));

        // 3 header bytes, three 16-byte fields, 3 trailer bytes and 2 CRC bytes make 56.
        assertEquals(56, bind.length);
        assertArrayEquals(new byte[] {0x62, 0, 5}, Arrays.copyOf(bind, 3));
        assertArrayEquals(filled(16, 0x11), Arrays.copyOfRange(bind, 3, 19));
        assertArrayEquals(filled(16, 0x22), Arrays.copyOfRange(bind, 19, 35));
        // The 17-byte third argument is cut to its first 16 bytes.
        assertArrayEquals(filled(16, 0x33), Arrays.copyOfRange(bind, 35, 51));
        assertArrayEquals(new byte[] {(byte) 0x80, 0, 0}, Arrays.copyOfRange(bind, 51, 54));
        assertEquals(Checksum.checksum(Arrays.copyOf(bind, 54)) & 0xFFFF, le16(bind, 54));
    }

    @Test
    public void decryptDataBuildsTheUnbindCommand() throws Exception {
        byte[] unbind = builder.decryptData((byte) 5, filled(16, 0x11));

        assertEquals(24, unbind.length);
        // Unlike in the bind command, the given 5 does not appear; the third byte is 0.
        assertArrayEquals(new byte[] {0x63, 0, 0}, Arrays.copyOf(unbind, 3));
        assertArrayEquals(filled(16, 0x11), Arrays.copyOfRange(unbind, 3, 19));
        assertArrayEquals(new byte[] {(byte) 0x80, 0, 0}, Arrays.copyOfRange(unbind, 19, 22));
        assertEquals(Checksum.checksum(Arrays.copyOf(unbind, 22)) & 0xFFFF, le16(unbind, 22));
    }

    @Test
    public void createKeyBuildsTheQueryCommand() throws Exception {
        byte[] query = builder.createKey((byte) 5, (short) 300, (short) 2, (short) 0x1234);

        // 300 is 0x012C, written 2C 01; each short argument appears little-endian, followed by the
        // bytes 50 0 and 80 0 before the CRC.
        assertArrayEquals(new byte[] {0x64, 0, 5, 0x2C, 0x01, 2, 0, 0x34, 0x12, 50, 0, (byte) 0x80, 0},
                Arrays.copyOf(query, 13));
        assertEquals(15, query.length);
        assertEquals(Checksum.checksum(Arrays.copyOf(query, 13)) & 0xFFFF, le16(query, 13));
    }

    @Test
    public void computeDigestsCutsTheStreamInto128BytePackets() throws Exception {
        List<DataPacket> pages = List.of(new DataPacket(1, 0, 0, List.of(random(5000))),
                new DataPacket(2, 1, 3, List.of(random(300))));
        EslInfo esl = new EslInfo();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (byte[] command : new PageEncoder().encodePages(pages, esl)) {
            stream.write(command);
        }
        // The stream, then the end command's first byte and zeros where the rest of it would be.
        byte[] sent = Arrays.copyOf(stream.toByteArray(), stream.size() + 19);
        sent[stream.size()] = 0x76;
        // Rounds up, so a 300-byte stream would need 3 packets.
        int count = (sent.length + 127) / 128;

        for (String flags : new String[] {"UPDATE", "ERASE"}) {
            // ERASE raises the command byte, the packet count and every index by one.
            int shift = flags.equals("UPDATE") ? 0 : 1;
            List<byte[]> packets = builder.computeDigests(pages, esl, flags);
            assertEquals(count, packets.size());
            for (int i = 0; i < count; i++) {
                byte[] packet = packets.get(i);
                assertEquals(136, packet.length);
                assertEquals(0x60 + shift, packet[0]);
                assertEquals(0, packet[1]);
                assertEquals(count + shift, le16(packet, 2));
                // The last packet's index carries bit 15; with 3 packets and ERASE it is (0x8000 |
                // 2) + 1, which is 0x8003.
                assertEquals((i == count - 1 ? 0x8000 | i : i) + shift, le16(packet, 4));
                // copyOfRange fills with zeros past the end, so the unused tail of the last packet
                // must be zero.
                assertArrayEquals(Arrays.copyOfRange(sent, i * 128, i * 128 + 128), Arrays.copyOfRange(packet, 6, 134));
                assertEquals(Checksum.checksum(Arrays.copyOf(packet, 134)) & 0xFFFF, le16(packet, 134));
            }
        }
    }
}

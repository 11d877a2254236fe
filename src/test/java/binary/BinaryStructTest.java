/*
 * Tests the binary packet classes: bit fields packed from the most significant bit with named
 * overflow errors, byte layouts whose length follows the data that is set, and the indented text
 * that toString gives.
 */
package binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

import command.BindRequestPacket;
import command.BluetoothCtrlPacket;
import command.BluetoothUpdateSessionPacket;
import command.UpdateRequestPacket;
import esl.EslInfo;
import pagestream.command.PageHeaderCommand;
import pagestream.command.TabletPropertyCommand;
import pagestream.command.ZipDataBlock;

public class BinaryStructTest {

    private static void assertOverflow(String field, Runnable set) {
        // The whole message must match, including the field name in quotes.
        assertEquals("value of bitfield \"" + field + "\" overflow.",
                assertThrows(RuntimeException.class, set::run).getMessage());
    }

    @Test
    public void bitFieldsPackMostSignificantFirstAndRejectOverflow() throws IOException {
        // 6 fills the high four bits and 15 the low four: 0110 1111.
        assertArrayEquals(new byte[] {0x6F}, new BluetoothCtrlPacket(6, 15).toBytes());
        // 31 takes the top five bits and 1 the low three: 11111 001 gives 0xF9.
        assertArrayEquals(new byte[] {(byte) 0xF9}, new BluetoothUpdateSessionPacket(31, 1).toBytes());
        // 16 needs five bits, one more than ctrl holds; 8 likewise overflows the three bits of
        // subSessionId.
        assertOverflow("ctrl", () -> new BluetoothCtrlPacket(16, 0));
        assertOverflow("subSessionId", () -> new BluetoothUpdateSessionPacket(0, 8));
        assertThrows(RuntimeException.class, () -> new BluetoothCtrlPacket(-1, 0));

        TabletPropertyCommand property = new TabletPropertyCommand();
        property.setPageType(3);
        property.setReserved(1);
        property.setBolder(255);
        property.setDirection(2);
        property.setOperationType(1);
        property.setColorOrder(0x81);
        // colorOrder 0x81 fills the fourth byte on its own, and pageType 3 sets the two top bits
        // of the first byte.
        assertArrayEquals(new byte[] {(byte) 0xC0, 0x1F, (byte) 0xFA, (byte) 0x81}, property.toBytes());
        // bolder takes values up to 255, and compress only 0 or 1.
        assertOverflow("bolder", () -> property.setBolder(256));
        assertOverflow("compress", () -> property.setCompress(2));
    }

    @Test
    public void sizesMatchWhatIsWritten() throws IOException {
        EslInfo esl = new EslInfo();
        esl.setColor((byte) 3);
        esl.setEslData(new byte[] {1, 2, 3, 4});
        // 4 zero bytes, the data as given, 8 zero bytes, color 3 and 4 zero bytes make 21.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 2, 3, 4, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0}, esl.toBytes());
        esl.setEslData(new byte[] {1, 2, 3, 4, 5});
        // One more data byte makes the output one byte longer, so the data field has no fixed
        // width.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 2, 3, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0}, esl.toBytes());
        esl.setEslData(null);
        // With no data nothing is written for that field: 4 + 8 + 1 + 4 = 17.
        assertEquals(17, esl.toBytes().length);

        BindRequestPacket bind = new BindRequestPacket();
        bind.setHostMac(new byte[] {1, 2});
        bind.setCrc((short) 0x1234);
        // The CRC closes the packet little-endian, as 34 12.
        assertArrayEquals(new byte[] {0, 0, 0, 1, 2, 0, 0, 0x34, 0x12}, bind.toBytes());
    }

    @Test
    public void toStringDumpsFields() {
        BindRequestPacket bind = new BindRequestPacket();
        bind.setHostMac(new byte[] {1, (byte) 0xAB});
        bind.setCrc((short) 0x1234);
        String dump = bind.toString();
        // Fields are indented four spaces, bytes dump as count[hex, ...], shorts as DEC and four
        // hex digits, and a null field has no semicolon.
        assertTrue(dump, dump.startsWith("BindRequest {\n    ctrl = 00;\n"));
        assertTrue(dump, dump.contains("    hostMac = 2[01, AB];\n    secretKey = null\n"));
        assertTrue(dump, dump.endsWith("    crc = (DEC:4660 HEX:1234);\n}"));

        UpdateRequestPacket update = new UpdateRequestPacket();
        update.setPackageIndex((short) 2);
        update.setData(new byte[] {7});
        assertTrue(update.toString().contains("    packageIndex = (DEC:2 HEX:0002);\n    data = 1[07];\n"));

        PageHeaderCommand header = new PageHeaderCommand();
        ZipDataBlock block = new ZipDataBlock();
        block.setUnzipDataLength(4096);
        header.setZipData(List.of(block));
        String headerDump = header.toString();
        // Lists dump as count[ with each element under [index]:, indented one level further; ints
        // show eight hex digits.
        assertTrue(headerDump, headerDump.contains("    zipData = 1[\n        [0]:ZipData {\n"
                + "            unzipDataLength = (DEC:4096 HEX:00001000);\n"));
        assertTrue(headerDump, headerDump.endsWith("            data = null\n        }\n    ];\n}"));
    }
}

/*
 * Robolectric tests of the app.util helpers: HexCodec conversions, MD5, line cleaning, logging
 * through android.util.Log, and the AES scheme that BleServiceManager uses.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void hexCodecConvertsBitsBytesAndHex() {
        // Bits are read eight at a time, with the first digit as the top bit.
        assertArrayEquals(new byte[] {0x01, (byte) 0xFF}, HexCodec.binaryToBytes("0000000111111111"));
        // Each byte becomes 0X, two upper-case digits and a comma, including after the last byte.
        assertEquals("0X0A,0XFF,", HexCodec.bytesToHex(new byte[] {0x0A, (byte) 0xFF}));
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, HexCodec.hexToBytes("0AFF"));
        assertNull(HexCodec.hexToBytes(""));
        assertNull(HexCodec.hexToBytes("0G"));
        assertNull(HexCodec.hexToBytes("G0"));
        assertArrayEquals(new byte[] {0x34, 0x12}, HexCodec.shortToBytes(0x1234));
        // Positions count up from bit 0 of the first byte, so 0x80 in the second byte is 8 + 7 =
        // 15.
        assertEquals(List.of(0, 15), HexCodec.bitPositions(List.of((byte) 0x01, (byte) 0x80)));

        byte[] bytes = new byte[134];
        Arrays.fill(bytes, 0, 5, (byte) 0xFF);
        bytes[5] = 0x02;
        bytes[132] = (byte) 0x80;
        bytes[133] = (byte) 0xFF;
        // The first five bytes and the last byte are skipped: 0x02 at index 5 is position 1, 0x80
        // at index 132 is (132 - 5) x 8 + 7 = 1023, and the 0xFF bytes add nothing.
        assertEquals(List.of(1, 1023), HexCodec.bytesToBitPositions(bytes));
    }

    @Test
    public void md5TextAndLog() {
        assertArrayEquals(HexCodec.hexToBytes("900150983CD24FB0D6963F7D28E17F72"),
                Md5Util.md5Digest("abc".getBytes()));
        assertNull(Md5Util.md5Digest(null));

        // \r and \n each turn into a space, and one trailing > is dropped.
        assertEquals("a  b", TextUtil.cleanLine("a\r\nb>"));
        assertEquals("x>", TextUtil.cleanLine("x>>"));
        assertEquals("", TextUtil.cleanLine(""));

        Logger.logError("HelpersTest", "logged line");
        assertEquals("logged line", ShadowLog.getLogsForTag("HelpersTest").get(0).msg);
    }

    @Test
    public void aesIsCbcWithAZeroIvAndAKeyOfItsFirst16Bytes() throws Exception {
        byte[] key = "0123456789abcdefXYZ".getBytes();
        byte[] encrypted = AesCipher.encryptAes("price 3.50 for two blocks", key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The text decrypts with only the first 16 key bytes and a zero IV; its 25 bytes span two
        // blocks.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
        assertEquals("price 3.50 for two blocks", new String(cipher.doFinal(encrypted)));
        assertNull(AesCipher.encryptAes("", key));
    }
}

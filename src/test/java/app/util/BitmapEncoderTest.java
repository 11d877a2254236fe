/*
 * Robolectric tests, with native graphics so that pixels hold real colours. They cover how
 * BitmapEncoder packs a bitmap according to its size: 400x300 at one bit a pixel, 800 wide at two
 * bits, 600 wide at four bits, and other sizes column by column. They also cover how DitherUtil
 * carries each pixel's error on to the next.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapEncoderTest {
    private static final int YELLOW = Color.rgb(255, 255, 0);

    /** A white bitmap whose first row starts with the given colours. */
    private static Bitmap bitmap(int width, int height, int... firstPixels) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < firstPixels.length; x++) {
            bitmap.setPixel(x, 0, firstPixels[x]);
        }
        return bitmap;
    }

    /**
     * An array of fill bytes whose start is overwritten with first.
     */
    private static byte[] white(int length, int fill, byte... first) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) fill);
        System.arraycopy(first, 0, bytes, 0, first.length);
        return bytes;
    }

    @Test
    public void turns400x300By90DegreesOneBitAPixel() {
        Bitmap bitmap = bitmap(400, 300);
        bitmap.setPixel(0, 299, Color.BLACK);
        bitmap.setPixel(1, 0, Color.RED);
        // 400 x 300 / 8 gives 15000 bytes; the black pixel at (0, 299) is the first bit of the
        // bottom row, and clearing the top bit of 0xFF gives 0x7F.
        byte[] expected = white(15000, 0xFF, (byte) 0x7F);
        // The bottom row comes first, the top row last, each from left to right.
        expected[299 * 400 / 8] = (byte) 0xBF;
        assertArrayEquals(expected, BitmapEncoder.bitmapToBits(bitmap));
    }

    /**
     * 800 x 1 at two bits a pixel is 200 bytes, and white, black, yellow and red pack to 01 00 10
     * 11, which is 0x4B.
     */
    @Test
    public void dithers800WideToTwoBitsAPixel() {
        // white 01, black 00, yellow 10, red 11
        assertArrayEquals(white(200, 0x55, (byte) 0x4B),
                BitmapEncoder.bitmapToBits(bitmap(800, 1, Color.WHITE, Color.BLACK, YELLOW, Color.RED)));
    }

    /**
     * 600 x 1 at four bits a pixel is 300 bytes; green lands on black, so the pixel pairs give
     * 0x10, 0x45 and 0x10.
     */
    @Test
    public void dithers600WideToFourBitsAPixel() {
        // white 0001, black 0000, red 0100, yellow 0101; other colours dither to these.
        assertArrayEquals(white(300, 0x11, (byte) 0x10, (byte) 0x45, (byte) 0x10),
                BitmapEncoder.bitmapToBits(bitmap(600, 1, Color.WHITE, Color.BLACK, Color.RED, YELLOW,
                        Color.WHITE, Color.GREEN)));
    }

    @Test
    public void otherSizesGoColumnByColumn() {
        // Read column by column, top to bottom: black 0, white 1, white 1, blue 0, then four
        // whites, so 01101111 gives 0x6F.
        Bitmap bitmap = bitmap(4, 2, Color.BLACK);
        bitmap.setPixel(1, 1, Color.BLUE);
        assertArrayEquals(new byte[] {0x6F}, BitmapEncoder.bitmapToBits(bitmap));
    }

    @Test
    public void ditherCarriesEachPixelsErrorToTheNext() {
        int grey = Color.rgb(100, 100, 100);
        // Yellow's error pushes the black below 0, where it stays black; the first grey's error
        // lifts the second to white.
        int[] colours = {Color.rgb(180, 180, 0), Color.BLACK, grey, grey, Color.rgb(250, 240, 230),
                Color.rgb(200, 40, 30)};
        int[] nearest = {YELLOW, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.RED};
        // Error carries along the row, so each expected colour depends on the pixels before it.
        Bitmap dithered = DitherUtil.ditherBitmap(bitmap(6, 1, colours));
        for (int x = 0; x < colours.length; x++) {
            assertEquals("pixel " + x, nearest[x], dithered.getPixel(x, 0));
        }
    }
}

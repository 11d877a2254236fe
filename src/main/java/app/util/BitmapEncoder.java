/*
 * Turns a bitmap into a packed byte array by emitting a bit code for each pixel and handing the
 * bit string to HexCodec.binaryToBytes. The image size picks the scheme. A 400x300 image is
 * rotated and written at one bit per pixel. Width 800 is dithered by DitherUtil and written at two
 * bits per pixel, and width 600 is dithered and written at four bits per pixel. Any other size is
 * written at one bit per pixel in column order.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapEncoder {


    public static byte[] bitmapToBits(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        StringBuffer stringBuffer = new StringBuffer();
        // The rotated bitmap is 300 wide and 400 high, which is why x runs to height and y runs to
        // width. Its 120000 pixels give 120000 bits, packed into 15000 bytes.
        if (width == 400 && height == 300) {
            // rotateBitmap recycles its input when it makes a new bitmap, so the caller's bitmap
            // must not be used after this branch.
            Bitmap bitNew = rotateBitmap(bitmap, 90);
            for (int x = 0; x < height; x++) {
                for (int y = 0; y < width; y++) {
                    int pixel = bitNew.getPixel(x, y);
                    int redValue = Color.red(pixel);
                    int greenValue = Color.green(pixel);
                    int blueValue = Color.blue(pixel);
                    // Only pure white (255,255,255) becomes 1; every other colour, including
                    // near-white, becomes 0.
                    boolean check = redValue == 255 & blueValue == 255 & greenValue == 255;
                    if (check) {
                        stringBuffer.append(1);
                    } else
                        stringBuffer.append(0);
                }
            }
        } else if (width == 800) {
            // Dithering first limits pixels to white, black, red and yellow, so the four codes
            // below cover every pixel the ditherer produces.
            Bitmap bitDth = DitherUtil.ditherBitmap(bitmap);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int color = bitDth.getPixel(x, y);
                    StringBuffer st = new StringBuffer();
                    // 获取RGB值
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    boolean flag = red == 255 & green == 255 & blue == 255;
                    if (flag) {
                        st.append("01");
                    } else if (red == 0 & green == 0 & blue == 0) {
                        st.append("00");
                    } else if (red == 255 & green == 255 & blue == 0) {
                        st.append("10");
                    } else if (red == 255 & green == 0 & blue == 0) {
                        st.append("11");
                    } else {
                        st.append("00");
                    }
                    // Two bits per pixel means four pixels per byte, so an 800-pixel row packs
                    // into 200 bytes.
                    stringBuffer.append(st);
                }
            }
        } else if (width == 600) {
            Bitmap bitDth = DitherUtil.ditherBitmap(bitmap);
            File file = new File(Environment.getExternalStorageDirectory() + "/Pictures/", "imageF" + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitDth.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int color = bitDth.getPixel(x, y);
                    StringBuffer st = new StringBuffer();
                    // 获取RGB值
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    boolean flag = red == 255 & green == 255 & blue == 255;
                    if (flag) {
                        st.append("0001");
                    } else if (red == 0 & green == 0 & blue == 0) {
                        st.append("0000");
                    } else if (red == 0 & green == 255 & blue == 0) {
                        st.append("0010");
                    } else if (red == 0 & green == 0 & blue == 255) {
                        st.append("0011");
                    } else if (red == 255 & green == 0 & blue == 0) {
                        st.append("0100");
                    } else if (red == 255 & green == 255 & blue == 0) {
                        st.append("0101");
                    } else if (red == 255 & green == 128 & blue == 0) {
                        st.append("0110");
                    } else {
                        // Unlisted colours fall back to the white code 0001, while the 800-wide
                        // branch falls back to black's 00.
                        st.append("0001");
                    }
                    // Four bits per pixel gives one hex digit per pixel and two pixels per byte,
                    // so a 600-pixel row packs into 300 bytes.
                    stringBuffer.append(st);
                }
            }
        } else {
            // This branch goes column by column, top to bottom within each column, unlike the row
            // order of the dithered branches.
            for (int x = 0; x < width; x++) {//宽度其实是列数
                for (int y = 0; y < height; y++) {//高度是行数
                    int pixel = bitmap.getPixel(x, y);
                    int redValue = Color.red(pixel);
                    int greenValue = Color.green(pixel);
                    int blueValue = Color.blue(pixel);
                    boolean checkR = redValue == 255 & blueValue == 255 & greenValue == 255;
                    if (checkR) {
                        stringBuffer.append(1);
                    } else
                        stringBuffer.append(0);
                }
            }
        }

        // binaryToBytes returns null for an empty bit string, which is what a bitmap with zero
        // width or height produces.
        return HexCodec.binaryToBytes(stringBuffer.toString());
    }

    private static Bitmap rotateBitmap(Bitmap origin, int degrees) {
        if (degrees == 0 || origin == null) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees,width,height);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        // createBitmap can return the same object when nothing changes, and recycling it then
        // would destroy the result.
        if (newBM == origin) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

}

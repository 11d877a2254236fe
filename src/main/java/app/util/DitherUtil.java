/*
 * Reduces a bitmap to four colours (white, black, red and yellow) with error diffusion. It returns
 * a new mutable ARGB_8888 copy and leaves the source untouched. ditherBitmap walks rows top to
 * bottom and left to right and snaps each pixel with nearestColor. It pushes the leftover error
 * onto neighbours not yet visited through diffuseError, so each pixel is read only after earlier
 * pixels have adjusted it.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DitherUtil {


    // 计算两个颜色的曼哈顿距离
    private static int manhattanDistance(int[] c1, int[] c2) {
        return Math.abs(c1[0] - c2[0]) + Math.abs(c1[1] - c2[1]) + Math.abs(c1[2] - c2[2]);
    }

    // Floyd-Steinberg 抖动算法
    public static Bitmap ditherBitmap(Bitmap src) {
        int height = src.getHeight();
        int width = src.getWidth();
        List<int[]> colorPalette = new ArrayList<>();
        colorPalette.add(new int[]{255, 255, 255});  // White
        colorPalette.add(new int[]{0, 0, 0});       // Black
        colorPalette.add(new int[]{255, 0, 0});     // Red
        colorPalette.add(new int[]{255, 255, 0});   // Yellow

        Bitmap bmp = src.copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                int pixel = bmp.getPixel(x, y);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                int[] currentColor = new int[]{r, g, b};
                int[] nearest = nearestColor(currentColor, colorPalette); // 找到最接近的颜色

                // 量化当前像素
                int quantR = nearest[0] / 255 * 255;
                int quantG = nearest[1] / 255 * 255;
                int quantB = nearest[2] / 255 * 255;
                // Color.rgb sets alpha to 255, so any transparency in the source is lost.
                bmp.setPixel(x, y, Color.rgb(quantR, quantG, quantB));

                // 计算新错误
                int errR = r - quantR;
                int errG = g - quantG;
                int errB = b - quantB;

                // 将错误分散到邻近像素
                if (x + 1 < width) {
                    bmp.setPixel(x + 1, y, diffuseError(bmp.getPixel(x + 1, y), errR, errG, errB, 6.92));
                }
                if (x - 1 >= 0 && y + 1 < height) {
                    bmp.setPixel(x - 1, y + 1, diffuseError(bmp.getPixel(x - 1, y + 1), errR, errG, errB, 3.0));
                }
                if (y + 1 < height) {
                    bmp.setPixel(x, y + 1, diffuseError(bmp.getPixel(x, y + 1), errR, errG, errB, 5.0));
                }
                if (x + 1 < width && y + 1 < height) {
                    bmp.setPixel(x + 1, y + 1, diffuseError(bmp.getPixel(x + 1, y + 1), errR, errG, errB, 1.0));
                }
            }
        }

        return bmp;
    }

    // 找到最接近的颜色
    private static int[] nearestColor(int[] color, List<int[]> palette) {
        int[] nearestColor = palette.get(0);
        int minDistance = manhattanDistance(color, palette.get(0));
        for (int i = 1; i < palette.size(); i++) {
            int distance = manhattanDistance(color, palette.get(i));
            // The strict comparison keeps the earlier palette entry on ties. For (128,128,128) the
            // distances are white 381, black 384, red 383 and yellow 382, so white wins.
            if (distance < minDistance) {
                minDistance = distance;
                nearestColor = palette.get(i);
            }
        }
        return nearestColor;
    }

    // 将错误扩散到像素上
    private static int diffuseError(int pixel, int errR, int errG, int errB, double weight) {
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        r += Math.round(errR * weight / 16);
        g += Math.round(errG * weight / 16);
        b += Math.round(errB * weight / 16);
        // Clamping keeps channels in 0..255: a channel of 20 that receives -40 becomes 0, and the
        // clipped amount is dropped rather than passed on.
        return Color.rgb(Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)),
                Math.max(0, Math.min(255, b)));
    }

}

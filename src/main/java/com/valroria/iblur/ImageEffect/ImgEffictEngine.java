/*
 * Blurs a bitmap with a sliding-window average and writes bitmaps out as PNG. doBlur runs the
 * pixel array through blurRowsTransposed twice, with width and height swapped the second time.
 * That way one routine does both the row pass and the column pass, and the data ends in its own
 * layout. add keeps the per-channel running sums, and clamp handles reads past the image ends.
 */
package com.valroria.iblur.ImageEffect;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image work behind the seek bar and the save action: a box blur and a PNG writer.
 */
public class ImgEffictEngine {

    /**
     * Blurs every pixel with a box of the given radius, run across the rows and then down the
     * columns. With canReuseInBitmap the input is blurred in place; otherwise it stays untouched
     * and a blurred copy of the same size is returned.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Copying with the source config and mutable set to true lets setPixels write to the
        // result; with reuse, the caller's bitmap itself is changed.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] transposed = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurRowsTransposed(pixels, transposed, w, h, radius);
        // The first pass leaves the image h by w. Blurring its rows therefore blurs the original
        // columns, and transposing again restores the w by h layout that setPixels expects.
        blurRowsTransposed(transposed, pixels, h, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel of every row of src (w by h) with the radius pixels on each side, edge
     * pixels repeated, and writes the result transposed into dst (h by w).
     */
    private static void blurRowsTransposed(int[] src, int[] dst, int w, int h, int radius) {
        // The window size, e.g. radius 2 gives 5; radius 0 gives 1, and the pixels pass through
        // unchanged.
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // Running sums of alpha, red, green and blue over the window around x.
            int[] sum = new int[4];
            // Primes the window for x = 0; clamp counts the first pixel radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, src[row + clamp(i, w)], 1);
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16
                        | (sum[2] / div) << 8 | sum[3] / div;
                // Slides the window after x is written: the pixel leaving on the left is taken
                // out, and the one entering at x + radius + 1 is put in.
                add(sum, src[row + clamp(x - radius, w)], -1);
                add(sum, src[row + clamp(x + radius + 1, w)], 1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((pixel >>> (24 - 8 * c)) & 0xff);
        }
    }

    private static int clamp(int i, int size) {
        return Math.max(0, Math.min(size - 1, i));
    }

    /**
     * Writes bitmap as PNG to path/name.png. Returns 0 when written, non-zero when the folder is
     * missing or not writable or the encoding fails.
     */
    public static int saveBitmap(String name, String path, Bitmap bitmap) {
        // A missing or unwritable folder throws FileNotFoundException, an IOException, which gives
        // -1; a false from compress gives 1; either way the stream is closed.
        try (FileOutputStream out = new FileOutputStream(path + "/" + name + ".png")) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : 1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}

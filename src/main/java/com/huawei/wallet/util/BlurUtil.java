/*
 * Blurs bitmaps. BlurUtil halves a bitmap's size, then BlurItem.blurBitmap runs a horizontal pass
 * into per-channel arrays and a vertical pass that writes the result back into the ARGB pixel
 * array, keeping each pixel's alpha. Each pass keeps a weighted running sum over a window of
 * 2*radius+1 pixels, with weights falling linearly from radius+1 at the centre to 1 at the edges,
 * and updates that sum at each step instead of adding up the whole window again. All loop counters
 * and sums are BlurItem fields, so blurRows hands its state to slideRows and blurColumns hands its
 * state to slideColumns. blurBitmap must set every field before the passes run. The Activity
 * helpers capture the window's decor view, whole or cropped, and blur it with radius 10.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

public class BlurUtil {

    /**
     * Holds one blur's buffers and all of its running state as fields. blurScaled creates a new
     * instance for each call, and the passes overwrite the same counters, so one instance serves
     * one blur at a time.
     */
    public static class BlurItem {

        public int pixels[]; // output bitmap

        /**
         * Per-channel results of the row pass, indexed like pixels. The column pass reads them
         * while it writes into pixels.
         */
        public int outR[];
        public int outG[];
        public int outB[];
        public int weight;
        /**
         * Position of the pixel entering the window: per column in the row pass, per row in the
         * column pass, clamped to the last index. It is sized max(width, height) so both passes
         * can use it, filled only on the first row or first column, and then reused.
         */
        public int clampedIndices[];
        /**
         * Maps a weighted channel sum to sum / levelCount. The weights add up to levelCount, so
         * the largest reachable index is 255*levelCount, which fits in levelCount*256 entries.
         */
        public int[] dividedTable;
        public int currentRgb[];
        public int pixelIndex = 0;
        public int rowIndex = 0;
        /**
         * Ring buffer of kernelSize RGB triples for the pixels in the current window; windowPos
         * marks the centre slot.
         */
        public int[][] window;
        public int offset;
        public int height = 0;
        public int width = 0;
        public int levelCount;
        /**
         * leftSum* covers the centre and the pixels before it, rightSum* covers the pixels after
         * it, and sum* is the weighted total. Sliding one step subtracts leftSum, adds rightSum
         * including the new pixel, then moves the next pixel from the right group to the left
         * group.
         */
        public int leftSumR;
        public int rightSumR;
        public int sumR;
        public int leftSumG;
        public int rightSumG;
        public int sumG;
        public int leftSumB;
        public int rightSumB;
        public int sumB;
        public int windowPos;
        public int column;
        public int kernelSize;
        public int radiusPlus1;
        /**
         * These are computed while height and width are still 0, so they start at -1; blurBitmap
         * reassigns them before either pass.
         */
        public int maxY = height - 1;
        public int maxX = width - 1;
        public int pass;
        public int rowOffset;
        public int windowOffset;
        public int pixel;
        public int pixelCount;

        private BlurItem() {
        }

        /**
         * For each row, fills the window with the pixels at offsets -radius..radius around column
         * 0, clamped to 0..maxX so edge pixels repeat. It then builds the three sums and lets
         * slideRows produce the whole row. pixelIndex is not reset here: slideRows advances it by
         * width, which leaves it at the next row's start, and rowIndex tracks the same start for
         * reading incoming pixels.
         */
        public final void blurRows(int radius) {
            for (pass = 0; pass < height; pass++) {
                sumB = sumG = sumR = 0;
                leftSumB = leftSumG = leftSumR = 0;
                rightSumB = rightSumG = rightSumR = 0;

                for (offset = -radius; offset <= radius; offset++) {
                    pixel = pixels[pixelIndex + Math.min(maxX, Math.max(offset, 0))];
                    currentRgb = window[offset + radius];
                    currentRgb[2] = (pixel & 0x0000ff);
                    currentRgb[1] = (pixel & 0x00ff00) >> 8;
                    currentRgb[0] = (pixel & 0xff0000) >> 16;
                    if (offset > 0) {
                        rightSumB += currentRgb[2];
                        rightSumG += currentRgb[1];
                        rightSumR += currentRgb[0];
                    } else {
                        leftSumB += currentRgb[2];
                        leftSumG += currentRgb[1];
                        leftSumR += currentRgb[0];
                    }

                    // The weight is radius+1 minus the distance: for radius 1, offsets -1, 0 and 1
                    // get 1, 2 and 1, which add up to 4 = levelCount.
                    weight = radiusPlus1 - Math.abs(offset);
                    sumB += currentRgb[2] * weight;
                    sumG += currentRgb[1] * weight;
                    sumR += currentRgb[0] * weight;
                }

                windowPos = radius;

                slideRows(radius);
                rowIndex += width;
            }
        }

        /**
         * Writes one row's output and slides the window right by one column per step. Trace for
         * radius 1 with window a, b, c: sum = a+2b+c, left = a+b, right = c. Subtracting left
         * gives b+c; the oldest slot (a) leaves left and takes the new pixel d; right becomes c+d;
         * adding it gives b+2c+d; then c moves from right to left for the next step.
         */
        public final void slideRows(int radius) {
            for (column = 0; column < width; column++) {
                // The output arrays start at 0, so skipping a zero sum leaves the same value the
                // table would give.
                if (pixelIndex >= 0 && pixelIndex < outR.length && sumR > 0 && sumR < dividedTable.length) {
                    outR[pixelIndex] = dividedTable[sumR];
                }
                if (pixelIndex >= 0 && pixelIndex < outG.length && sumG > 0 && sumG < dividedTable.length) {
                    outG[pixelIndex] = dividedTable[sumG];
                }
                if (pixelIndex >= 0 && pixelIndex < outB.length && sumB > 0 && sumB < dividedTable.length) {
                    outB[pixelIndex] = dividedTable[sumB];
                }
                sumR = sumR - leftSumR;
                sumG = sumG - leftSumG;
                sumB = sumB - leftSumB;

                // Slot of the oldest pixel. Adding kernelSize keeps the modulo operand
                // non-negative: for radius 1 and windowPos 1 it is (1-1+3)%3 = 0.
                windowOffset = windowPos - radius + kernelSize;
                currentRgb = window[windowOffset % kernelSize];
                leftSumR = leftSumR - currentRgb[0];
                leftSumG = leftSumG - currentRgb[1];
                leftSumB = leftSumB - currentRgb[2];

                // Only the first row computes the clamped incoming columns; later rows reuse them
                // because every row has the same width.
                if (pass == 0) {
                    clampedIndices[column] = Math.min(column + radius + 1, maxX);
                }
                // The slot just emptied takes the incoming pixel, so the ring stays kernelSize
                // long.
                pixel = pixels[rowIndex + clampedIndices[column]];
                currentRgb[0] = (pixel & 0xff0000) >> 16;
                currentRgb[1] = (pixel & 0x00ff00) >> 8;
                currentRgb[2] = (pixel & 0x0000ff);

                rightSumR += currentRgb[0];
                rightSumG += currentRgb[1];
                rightSumB += currentRgb[2];

                sumR += rightSumR;
                sumG += rightSumG;
                sumB += rightSumB;

                windowPos = (windowPos + 1) % kernelSize;
                currentRgb = window[windowPos % kernelSize];
                leftSumR += currentRgb[0];
                leftSumG += currentRgb[1];
                leftSumB += currentRgb[2];

                rightSumR -= currentRgb[0];
                rightSumG -= currentRgb[1];
                rightSumB -= currentRgb[2];

                pixelIndex++;
            }
        }

        /**
         * Repeats the row method vertically on the outR/outG/outB results. For each column it
         * seeds the window with rows -radius..radius, clamping rows above the top to row 0 through
         * max(0, rowOffset), and then slideColumns writes that column into pixels. Reading from
         * the channel arrays rather than from pixels matters because slideColumns overwrites
         * pixels as it goes.
         */
        public final void blurColumns(int radius) {
            for (column = 0; column < width; column++) {
                sumB = sumG = sumR = 0;
                leftSumB = leftSumG = leftSumR = 0;
                rightSumB = rightSumG = rightSumR = 0;
                rowOffset = -radius * width;
                for (offset = -radius; offset <= radius; offset++) {

                    pixelIndex = column + Math.max(0, rowOffset);
                    currentRgb = window[offset + radius];
                    if (pixelIndex >= 0 && pixelIndex < outR.length && pixelIndex < outG.length
                            && pixelIndex < outB.length) {
                        currentRgb[0] = outR[pixelIndex];
                        currentRgb[1] = outG[pixelIndex];
                        currentRgb[2] = outB[pixelIndex];

                        weight = radiusPlus1 - Math.abs(offset);
                        sumR += outR[pixelIndex] * weight;
                        sumG += outG[pixelIndex] * weight;
                        sumB += outB[pixelIndex] * weight;
                    }
                    if (offset > 0) {
                        rightSumR += currentRgb[0];
                        rightSumG += currentRgb[1];
                        rightSumB += currentRgb[2];
                    } else {
                        leftSumR += currentRgb[0];
                        leftSumG += currentRgb[1];
                        leftSumB += currentRgb[2];
                    }

                    if (offset < maxY) {
                        rowOffset += width;
                    }
                }

                // Output starts at the top of this column, and slideColumns steps it down by
                // width.
                pixelIndex = column;
                windowPos = radius;

                slideColumns(radius);
            }
        }

        /**
         * Uses the same update as slideRows but walks down a column: each step stores the blurred
         * colour, then subtracts the left sum and adds the right sum. Incoming rows come from
         * clampedIndices, which on column 0 stores min(radius+1+row, maxY)*width, so later columns
         * only add their own column index.
         */
        public final void slideColumns(int radius) {
            for (pass = 0; pass < height; pass++) {
                if (pixelIndex >= 0 && pixelIndex < pixels.length && sumR >= 0 && sumR < dividedTable.length
                        && sumG >= 0 && sumG < dividedTable.length && sumB >= 0 && sumB < dividedTable.length) {
                    // Keeps the original alpha byte and replaces red, green and blue with the
                    // averaged channels.
                    pixels[pixelIndex] = (0xFF000000 & pixels[pixelIndex])
                            | (dividedTable[sumR] << 16)
                            | (dividedTable[sumG] << 8)
                            | (dividedTable[sumB]);
                }
                sumR = sumR - leftSumR;
                sumG = sumG - leftSumG;
                sumB = sumB - leftSumB;

                windowOffset = windowPos - radius + kernelSize;
                currentRgb = window[windowOffset % kernelSize];
                leftSumR = leftSumR - currentRgb[0];
                leftSumG = leftSumG - currentRgb[1];
                leftSumB = leftSumB - currentRgb[2];

                if (column == 0) {
                    // Example with radius 2, height 5, width 10: row 0 stores min(3,4)*10 = 30,
                    // and row 2 stores min(5,4)*10 = 40, clamped to the last row.
                    clampedIndices[pass] = Math.min((radiusPlus1 + pass), maxY) * width;
                }
                pixel = column + clampedIndices[pass];
                if (pixel > 0 && pixel < outR.length && pixel < outG.length && pixel < outB.length) {
                    currentRgb[0] = outR[pixel];
                    currentRgb[1] = outG[pixel];
                    currentRgb[2] = outB[pixel];
                }

                rightSumR += currentRgb[0];
                rightSumG += currentRgb[1];
                rightSumB += currentRgb[2];

                sumR += rightSumR;
                sumG += rightSumG;
                sumB += rightSumB;

                windowPos = (windowPos + 1) % kernelSize;
                currentRgb = window[windowPos];
                leftSumR += currentRgb[0];
                leftSumG += currentRgb[1];
                leftSumB += currentRgb[2];

                rightSumR -= currentRgb[0];
                rightSumG -= currentRgb[1];
                rightSumB -= currentRgb[2];

                pixelIndex += width;
            }
        }

        /**
         * Reads the bitmap into pixels, sizes the buffers and the division table for the radius,
         * runs the row pass then the column pass, and writes the pixels back into the same bitmap,
         * which it returns. If an index goes out of bounds, the exception is logged and the bitmap
         * is returned before setPixels runs, so it comes back unchanged.
         */
        public Bitmap blurBitmap(Bitmap bitmap, int radius) {
            try {
                height = bitmap.getHeight();
                width = bitmap.getWidth();
                pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                pixelCount = width * height;
                kernelSize = radius + radius + 1;
                outR = new int[pixelCount];
                outG = new int[pixelCount];
                outB = new int[pixelCount];
                clampedIndices = new int[Math.max(width, height)];

                // (2r+2)>>1 = r+1, and squaring it gives the total weight; radius 15 gives 256 and
                // a table of 65536 entries.
                levelCount = (kernelSize + 1) >> 1;
                levelCount *= levelCount;
                dividedTable = new int[levelCount * 256];
                for (offset = 0; offset < levelCount * 256; offset++) {
                    dividedTable[offset] = (offset / levelCount);
                }

                pixelIndex = 0;
                rowIndex = 0;

                window = new int[kernelSize][3];

                radiusPlus1 = radius + 1;

                maxX = width - 1;
                maxY = height - 1;
                blurRows(radius);
                blurColumns(radius);

                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } catch (ArrayIndexOutOfBoundsException e) {
                LogC.error("BlurItem", "getBitmap ArrayIndexOutOfBoundsException");
                return bitmap;
            }

        }
    }

    /**
     * Blurs with radius 15 at half size.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        return blurScaled(context, bitmap, 15);
    }

    /**
     * The bitmap is halved with createScaledBitmap, with filtering off, before the radius check,
     * so the result is half the source's width and height and the blur runs on the scaled bitmap.
     * A radius below 1 returns null.
     */
    public static Bitmap blurScaled(Context context, Bitmap bitmap, int radius) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                bitmap.getHeight() / 2, false);
        if (radius < 1) {
            return (null);
        }

        BlurItem blurItem = new BlurItem();
        return blurItem.blurBitmap(bitmap, radius);
    }

    /**
     * With a null rect this returns a copy of the drawing cache bitmap and releases the cache.
     * With a rect it returns a cropped copy and destroys the cache.
     */
    public static Bitmap captureDecorView(Activity activity, Rect viewRect) {
        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        if(viewRect == null){
            // The copy is made before destroyDrawingCache, so the returned pixels outlive the
            // cache.
            Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
            return copy;
        }else{
            // The rect's left, top, width and height are used directly as the crop, so the rect
            // must lie within the captured view.
            Bitmap b = Bitmap.createBitmap(bitmap, viewRect.left, viewRect.top, viewRect.width(), viewRect.height());
            v.destroyDrawingCache();
            return b;
        }
    }

    // 普通界面模糊处理
    public static Bitmap blurActivity(Activity activity){
        Bitmap bgCapture = captureDecorView(activity, null);
        return blurScaled(activity, bgCapture, 10);
    }
    // 带页面底图的模糊处理
    public static Bitmap blurActivityBitmap(Activity activity,Bitmap bitmap){
        // Blurs a caller-supplied bitmap with the same radius of 10 that the capture helpers use.
        return blurScaled(activity, bitmap, 10);
    }
    // 对页面局部区域进行模糊处理
    public static Bitmap blurActivityRegion(Activity activity,Rect viewRect){
        Bitmap bgCapture = captureDecorView(activity, viewRect);
        return blurScaled(activity, bgCapture, 10);
    }
}

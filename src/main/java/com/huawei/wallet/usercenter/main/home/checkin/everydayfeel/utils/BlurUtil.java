/*
 * Produces blurred bitmaps, mostly of the current window's contents. The getBlurBackground
 * overloads and apply all go through scaleAndBlur, which halves the bitmap's width and height and
 * blurs it with a fresh BlurItem at radius 10 or 15. getBackground captures the decor view through
 * its drawing cache, either whole or cropped to a rect. BlurItem runs a stack blur whose running
 * sums, ring buffer and indexes all live in instance fields. Its steps must run in order:
 * blurHorizontal (which calls blurVerticalIn per row), then blurVerticalOut (which calls
 * writeBlurredColumns per column).
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Array;

public class BlurUtil {
    private BlurUtil() {
    }

    public static Bitmap getBlurBackground(Activity activity) {
        // The returned bitmap is the half-size scaled copy, blurred in place, not the capture
        // itself.
        return scaleAndBlur(activity, getBackground(activity, null), 10);
    }

    public static Bitmap getBlurBackground(Activity activity, Rect rect) {
        return scaleAndBlur(activity, getBackground(activity, rect), 10);
    }

    public static Bitmap getBlurBackground(Activity activity, Bitmap src) {
        return scaleAndBlur(activity, src, 10);
    }

    /**
     * With a null rect this returns a copy of the decor view's drawing cache bitmap and releases
     * the cache. With a rect, the region is copied first and the cache is destroyed afterwards.
     */
    public static Bitmap getBackground(Activity activity, Rect rect) {
        View bg = activity.getWindow().getDecorView();
        bg.setDrawingCacheQuality(524288);
        bg.setDrawingCacheEnabled(true);
        bg.buildDrawingCache();
        Bitmap orgBp = bg.getDrawingCache();
        if (rect == null) {
            Bitmap copyBp = orgBp.copy(orgBp.getConfig(), false);
            bg.destroyDrawingCache();
            bg.setDrawingCacheEnabled(false);
            return copyBp;
        }
        // createBitmap copies a sub-region given by left, top, width and height, so the rect must
        // lie inside the captured bitmap or the call throws.
        Bitmap targetBp = Bitmap.createBitmap(orgBp, rect.left, rect.top, rect.width(), rect.height());
        bg.destroyDrawingCache();
        return targetBp;
    }

    public static Bitmap apply(Context context, Bitmap bg) {
        return scaleAndBlur(context, bg, 15);
    }

    private static Bitmap scaleAndBlur(Context context, Bitmap bg, int radius) {
        // Integer division halves both sides, e.g. 1080x2340 becomes 540x1170, cutting the blur
        // work to a quarter; the false flag turns off filtering while scaling.
        Bitmap resultBp = Bitmap.createScaledBitmap(bg, bg.getWidth() / 2, bg.getHeight() / 2, false);
        // A radius below 1 yields null instead of a bitmap; the callers in this class pass only 10
        // or 15.
        if (radius < 1) {
            return null;
        }
        // A new BlurItem per call keeps the field-held sums of one blur from carrying into
        // another.
        BlurItem blur = new BlurItem();
        return blur.blur(resultBp, radius);
    }


    // Stack blur: a horizontal pass fills the per-channel sums, a vertical pass writes them back into the pixels.
    static class BlurItem {
        private int bInSum;
        private int bOutSum;
        /**
         * Per-pixel results of the horizontal pass, stored row-major with one array per channel;
         * the vertical pass reads these instead of the original pixels.
         */
        private int[] bSums;
        private int bSum;
        private int col;
        private int diameter;
        private int divisor;
        /**
         * Lookup table where divTable[s] = s / divisor, replacing one division per channel per
         * pixel.
         */
        private int[] divTable;
        private int[] gSums;
        private int gInSum;
        private int gOutSum;
        private int gSum;
        private int height;
        private int heightMinus1 = (this.height - 1);
        private int kernelIndex;
        private int kernelPos;
        private int rOutSum;
        private int rSum;
        private int radiusPlusOne;
        private int[] kernelEntry;
        /**
         * Ring buffer of diameter [r, g, b] triples holding the channel values currently inside
         * the window; stackIndex marks the centre slot.
         */
        private int[][] kernel;
        private int[] rSums;
        private int row;
        private int rowOffset;
        private int rowStart;
        private int stackIndex;
        private int width;
        private int weight;
        private int bitmapWidth = this.width - 1;
        /**
         * Clamped positions of the next incoming pixel, filled on the first row (for columns) or
         * first column (for rows) and reused after that; sized to the larger side so both passes
         * fit.
         */
        private int[] clampIndices;
        private int pixelCount;
        private int rInSum;
        /**
         * Working copy of the bitmap's ARGB pixels, read by the horizontal pass and overwritten by
         * the vertical pass.
         */
        private int[] intBlackHole;
        /**
         * Running write position: row-major through the sum arrays in the horizontal pass, then
         * stepping by width down each column in the vertical pass.
         */
        private int writeIndex;
        private int pixel;

        private BlurItem() {
        }

        public Bitmap blur(Bitmap sentBitmap, int radius) {
            Bitmap bitmap;
            try {
                this.height = sentBitmap.getHeight();
                this.width = sentBitmap.getWidth();
                this.intBlackHole = new int[(this.width * this.height)];
                sentBitmap.getPixels(this.intBlackHole, 0, this.width, 0, 0, this.width, this.height);
                this.pixelCount = this.width * this.height;
                // For radius 10 the window spans 21 pixels.
                this.diameter = (radius + radius) + 1;
                this.rSums = new int[this.pixelCount];
                this.gSums = new int[this.pixelCount];
                this.bSums = new int[this.pixelCount];
                this.clampIndices = new int[Math.max(this.width, this.height)];
                // Weights run 1, 2, ..., radius+1, ..., 2, 1 and add up to (radius+1)^2; for
                // radius 10, (21+1)>>1 = 11 and 11*11 = 121.
                this.divisor = (this.diameter + 1) >> 1;
                this.divisor *= this.divisor;
                // Weighted sums never exceed 255 * divisor, so divisor * 256 entries cover every
                // index; for radius 10 that is 30976 entries against a largest sum of 30855.
                this.divTable = new int[(this.divisor * 256)];
                for (int index = 0; index < this.divisor * 256; index++) {
                    this.divTable[index] = index / this.divisor;
                }
                this.writeIndex = 0;
                this.rowStart = 0;
                // Equivalent to new int[diameter][3].
                this.kernel = (int[][]) Array.newInstance(Integer.TYPE, new int[]{this.diameter, 3});
                this.radiusPlusOne = radius + 1;
                // The field initialisers ran while width and height were still 0, so these clamp
                // limits are set here from the real size.
                this.bitmapWidth = this.width - 1;
                this.heightMinus1 = this.height - 1;
                blurHorizontal(radius);
                blurVerticalOut(radius);
                sentBitmap.setPixels(this.intBlackHole, 0, this.width, 0, 0, this.width, this.height);
                bitmap = sentBitmap;
            } catch (ArrayIndexOutOfBoundsException e) {
                bitmap = sentBitmap;
                LogC.e("BlurItem", "getBitmap ArrayIndexOutOfBoundsException");
            }
            return bitmap;
        }

        private void blurHorizontal(int radius) {
            this.row = 0;
            while (this.row < this.height) {
                this.bSum = 0;
                this.gSum = 0;
                this.rSum = 0;
                this.bOutSum = 0;
                this.gOutSum = 0;
                this.rOutSum = 0;
                this.bInSum = 0;
                this.gInSum = 0;
                this.rInSum = 0;
                // Primes the window for column 0: indexes from -radius to radius are clamped to
                // 0..width-1, so the left edge repeats the first pixel radius+1 times.
                this.kernelIndex = -radius;
                while (this.kernelIndex <= radius) {
                    this.pixel = this.intBlackHole[this.rowStart + Math.min(this.bitmapWidth, Math.max(this.kernelIndex, 0))];
                    this.kernelEntry = this.kernel[this.kernelIndex + radius];
                    // The masks pick bits 16-23, 8-15 and 0-7 of the ARGB int, which are the red,
                    // green and blue bytes.
                    this.kernelEntry[0] = ((this.intBlackHole[this.rowStart + Math.min(this.bitmapWidth, Math.max(this.kernelIndex, 0))] & 16711680) >> 16);
                    this.kernelEntry[1] = ((this.intBlackHole[this.rowStart + Math.min(this.bitmapWidth, Math.max(this.kernelIndex, 0))] & 65280) >> 8);
                    this.kernelEntry[2] = (this.intBlackHole[this.rowStart + Math.min(this.bitmapWidth, Math.max(this.kernelIndex, 0))] & 255);
                    // Triangle weight: for radius 10 the centre gets 11 and the two ends get 1.
                    this.weight = this.radiusPlusOne - Math.abs(this.kernelIndex);
                    this.rSum += this.kernelEntry[0] * this.weight;
                    this.gSum += this.kernelEntry[1] * this.weight;
                    this.bSum += this.kernelEntry[2] * this.weight;
                    // Pixels right of centre go to the in-sums because their weights are still
                    // rising; the centre and left side go to the out-sums, whose weights fall as
                    // the window moves.
                    if (this.kernelIndex > 0) {
                        this.rInSum += this.kernelEntry[0];
                        this.gInSum += this.kernelEntry[1];
                        this.bInSum += this.kernelEntry[2];
                    } else {
                        this.rOutSum += this.kernelEntry[0];
                        this.gOutSum += this.kernelEntry[1];
                        this.bOutSum += this.kernelEntry[2];
                    }
                    this.kernelIndex++;
                }
                // The centre sits at slot radius of the ring, matching where offset 0 was stored.
                this.stackIndex = radius;
                blurVerticalIn(radius);
                // Moves to the next row's first pixel in the row-major array.
                this.rowStart += this.width;
                this.row++;
            }
        }

        private void blurVerticalIn(int radius) {
            for (this.col = 0; this.col < this.width; this.col++) {
                this.bSums[this.writeIndex] = this.divTable[this.bSum];
                this.gSums[this.writeIndex] = this.divTable[this.gSum];
                this.rSums[this.writeIndex] = this.divTable[this.rSum];
                // Subtracting the out-sums lowers each left-half weight by one, removing the part
                // that slides out of the window.
                this.rSum -= this.rOutSum;
                this.gSum -= this.gOutSum;
                this.bSum -= this.bOutSum;
                // Adding diameter before the modulo keeps the index non-negative; this slot holds
                // the leftmost pixel, which leaves the window, and is reused for the incoming one.
                this.kernelPos = (this.stackIndex - radius) + this.diameter;
                this.kernelEntry = this.kernel[this.kernelPos % this.diameter];
                this.rOutSum -= this.kernelEntry[0];
                this.gOutSum -= this.kernelEntry[1];
                this.bOutSum -= this.kernelEntry[2];
                // Clamp positions depend only on the column, so they are computed on row 0 and
                // reused; e.g. width 540, radius 10: column 535 reads min(546, 539) = 539.
                if (this.row == 0) {
                    this.clampIndices[this.col] = Math.min((this.col + radius) + 1, this.bitmapWidth);
                }
                this.pixel = this.intBlackHole[this.rowStart + this.clampIndices[this.col]];
                this.kernelEntry[0] = ((this.intBlackHole[this.rowStart + this.clampIndices[this.col]] & 16711680) >> 16);
                this.kernelEntry[1] = ((this.intBlackHole[this.rowStart + this.clampIndices[this.col]] & 65280) >> 8);
                this.kernelEntry[2] = (this.intBlackHole[this.rowStart + this.clampIndices[this.col]] & 255);
                this.rInSum += this.kernelEntry[0];
                this.gInSum += this.kernelEntry[1];
                this.bInSum += this.kernelEntry[2];
                // Adding the in-sums raises each right-half weight by one and gives the new
                // incoming pixel weight 1.
                this.rSum += this.rInSum;
                this.gSum += this.gInSum;
                this.bSum += this.bInSum;
                // The pixel that becomes the new centre moves from the in-sums to the out-sums.
                this.stackIndex = (this.stackIndex + 1) % this.diameter;
                this.kernelEntry = this.kernel[this.stackIndex % this.diameter];
                this.rOutSum += this.kernelEntry[0];
                this.gOutSum += this.kernelEntry[1];
                this.bOutSum += this.kernelEntry[2];
                this.rInSum -= this.kernelEntry[0];
                this.gInSum -= this.kernelEntry[1];
                this.bInSum -= this.kernelEntry[2];
                this.writeIndex++;
            }
        }

        private void blurVerticalOut(int radius) {
            for (this.col = 0; this.col < this.width; this.col++) {
                this.bSum = 0;
                this.gSum = 0;
                this.rSum = 0;
                this.bOutSum = 0;
                this.gOutSum = 0;
                this.rOutSum = 0;
                this.bInSum = 0;
                this.gInSum = 0;
                this.rInSum = 0;
                this.kernelIndex = -radius;
                // rowOffset starts radius rows above the top; the Math.max(0, ...) below maps
                // those rows to row 0.
                this.rowOffset = this.width * this.kernelIndex;
                while (this.kernelIndex <= radius) {
                    this.writeIndex = this.col + Math.max(0, this.rowOffset);
                    this.kernelEntry = this.kernel[this.kernelIndex + radius];
                    this.kernelEntry[0] = this.rSums[this.writeIndex];
                    this.kernelEntry[1] = this.gSums[this.writeIndex];
                    this.kernelEntry[2] = this.bSums[this.writeIndex];
                    this.weight = this.radiusPlusOne - Math.abs(this.kernelIndex);
                    this.rSum += this.rSums[this.writeIndex] * this.weight;
                    this.gSum += this.gSums[this.writeIndex] * this.weight;
                    this.bSum += this.bSums[this.writeIndex] * this.weight;
                    if (this.kernelIndex > 0) {
                        this.rInSum += this.kernelEntry[0];
                        this.gInSum += this.kernelEntry[1];
                        this.bInSum += this.kernelEntry[2];
                    } else {
                        this.rOutSum += this.kernelEntry[0];
                        this.gOutSum += this.kernelEntry[1];
                        this.bOutSum += this.kernelEntry[2];
                    }
                    // Once the offset reaches the last row it stops growing, so rows past the
                    // bottom repeat the last row.
                    if (this.kernelIndex < this.heightMinus1) {
                        this.rowOffset += this.width;
                    }
                    this.kernelIndex++;
                }
                // Resets writeIndex to this column's top pixel before writing down the column.
                this.writeIndex = this.col;
                this.stackIndex = radius;
                writeBlurredColumns(radius);
            }
        }

        private void writeBlurredColumns(int radius) {
            for (this.row = 0; this.row < this.height; this.row++) {
                // Keeps the original alpha byte (top 8 bits) and replaces the three colour bytes
                // with the averaged vertical sums.
                this.intBlackHole[this.writeIndex] = (((this.intBlackHole[this.writeIndex] & -16777216) | (this.divTable[this.rSum] << 16)) | (this.divTable[this.gSum] << 8)) | this.divTable[this.bSum];
                this.rSum -= this.rOutSum;
                this.gSum -= this.gOutSum;
                this.bSum -= this.bOutSum;
                this.kernelPos = (this.stackIndex - radius) + this.diameter;
                this.kernelEntry = this.kernel[this.kernelPos % this.diameter];
                this.rOutSum -= this.kernelEntry[0];
                this.gOutSum -= this.kernelEntry[1];
                this.bOutSum -= this.kernelEntry[2];
                if (this.col == 0) {
                    // Stores row offsets (row times width) rather than row numbers, computed on
                    // column 0 and reused for all columns.
                    this.clampIndices[this.row] = Math.min(this.row + this.radiusPlusOne, this.heightMinus1) * this.width;
                }
                this.pixel = this.col + this.clampIndices[this.row];
                this.kernelEntry[0] = this.rSums[this.pixel];
                this.kernelEntry[1] = this.gSums[this.pixel];
                this.kernelEntry[2] = this.bSums[this.pixel];
                this.rInSum += this.kernelEntry[0];
                this.gInSum += this.kernelEntry[1];
                this.bInSum += this.kernelEntry[2];
                this.rSum += this.rInSum;
                this.gSum += this.gInSum;
                this.bSum += this.bInSum;
                this.stackIndex = (this.stackIndex + 1) % this.diameter;
                // stackIndex is already reduced modulo diameter, so it indexes the ring directly.
                this.kernelEntry = this.kernel[this.stackIndex];
                this.rOutSum += this.kernelEntry[0];
                this.gOutSum += this.kernelEntry[1];
                this.bOutSum += this.kernelEntry[2];
                this.rInSum -= this.kernelEntry[0];
                this.gInSum -= this.kernelEntry[1];
                this.bInSum -= this.kernelEntry[2];
                // Steps one row down the same column.
                this.writeIndex += this.width;
            }
        }
    }
}

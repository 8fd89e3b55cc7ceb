/*
 * Blurs a bitmap with a stack blur and captures a window's content as a bitmap. blurBitmap calls
 * blurWithRadius with radius 15. That method halves the bitmap's width and height, then passes the
 * smaller copy to a new BlurItem. BlurItem keeps all its working state in fields, and one call
 * runs blurRows (which calls slideRow per row) before blurColumns (which calls slideColumn per
 * column). Both passes share the stack, running sums, vmin table and divide table, so two
 * overlapping calls on one instance would overwrite each other's sums.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Array;

public class BlurUtil {
    /**
     * Stack blur over the RGB channels of a bitmap: a horizontal pass into the
     * channel buffers, then a vertical pass back into the pixels, keeping alpha.
     */
    static class BlurItem {
        /**
         * Running per-channel totals: the In fields hold the entries right of the window centre,
         * the Out fields hold the centre and the entries left of it, and the Sum fields hold the
         * weighted window total that is divided to give the output channel.
         */
        private int bIn;
        private int bOut;
        private int bPixels[];
        private int bSum;
        /**
         * divTable[s] equals s / divisor, so each channel of each pixel is a table lookup instead
         * of a division.
         */
        private int divTable[];
        private int divisor;
        private int gIn;
        private int gOut;
        private int gPixels[];
        private int gSum;
        private int height;
        private int kernelSize;
        /**
         * blurBitmap recomputes both values once width and height are known; these initializers
         * run while both are still 0.
         */
        private int maxX = (this.width - 1);
        private int maxY = (this.height - 1);
        private int pixel;
        private int pixelCount;
        private int pixelIndex;
        private int pixels[];
        private int radiusPlusOne;
        private int readIndex;
        private int rIn;
        private int rOut;
        private int rPixels[];
        private int rSum;
        private int rowBase;
        private int rowStart;
        /**
         * Ring buffer of kernelSize [r, g, b] entries for the current window; readIndex marks the
         * centre slot, and the slot radius before it (mod kernelSize) holds the oldest entry.
         */
        private int stack[][];
        private int stackEntry[];
        private int stackIndex;
        private int stackWeight;
        /**
         * Clamped positions of the entering sample. The first row fills it with column indexes and
         * the first column refills it with row offsets times width; every later row or column
         * reuses it. Its size, max(width, height), serves both passes.
         */
        private int vmin[];
        private int width;
        private int kernelOffset;
        private int x;
        private int y;

        private BlurItem() {
        }

        /**
         * Reads the pixels, sizes the buffers, builds the divide table and runs the row pass then
         * the column pass, writing the result back into the same bitmap and returning it.
         */
        public Bitmap blurBitmap(Bitmap bitmap, int radius) {
            try {
                this.height = bitmap.getHeight();
                this.width = bitmap.getWidth();
                this.pixels = new int[(this.width * this.height)];
                bitmap.getPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
                this.pixelCount = this.width * this.height;
                // kernelSize counts the offsets -radius through radius, so radius 15 gives 31.
                this.kernelSize = radius + radius + 1;
                this.rPixels = new int[this.pixelCount];
                this.gPixels = new int[this.pixelCount];
                this.bPixels = new int[this.pixelCount];
                this.vmin = new int[Math.max(this.width, this.height)];
                // divisor becomes (radius + 1) squared, which is the total of the triangular
                // weights radius + 1 - |offset|: radius 1 gives weights 1, 2, 1 and divisor 4, and
                // radius 15 gives 256.
                this.divisor = (this.kernelSize + 1) >> 1;
                this.divisor *= this.divisor;
                // The table covers the largest weighted sum, 255 times divisor: with radius 15 it
                // has 65536 entries and the top sum is 65280.
                this.divTable = new int[(this.divisor * 256)];
                this.kernelOffset = 0;
                while (this.kernelOffset < this.divisor * 256) {
                    this.divTable[this.kernelOffset] = this.kernelOffset / this.divisor;
                    this.kernelOffset++;
                }
                // pixelIndex walks the channel buffers in row order through the whole row pass,
                // while rowStart tracks the first pixel of the current row.
                this.pixelIndex = 0;
                this.rowStart = 0;
                this.stack = (int[][]) Array.newInstance(Integer.TYPE, this.kernelSize, 3);
                this.radiusPlusOne = radius + 1;
                this.maxX = this.width - 1;
                this.maxY = this.height - 1;
                // Rows must come first, because blurColumns reads only the channel buffers that
                // blurRows fills and writes the final colours into pixels.
                blurRows(radius);
                blurColumns(radius);
                // Runs only after both passes, so if an index goes out of range the catch skips it
                // and the bitmap is returned with its unblurred pixels.
                bitmap.setPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
            } catch (ArrayIndexOutOfBoundsException e) {
                LogC.e("BlurItem", "getBitmap ArrayIndexOutOfBoundsException");
            }
            return bitmap;
        }

        /**
         * For each row, seeds the window around x = 0 with weighted pixels, then slides it across
         * the row with slideRow.
         */
        private void blurRows(int radius) {
            this.y = 0;
            while (this.y < this.height) {
                this.bSum = 0;
                this.gSum = 0;
                this.rSum = 0;
                this.bOut = 0;
                this.gOut = 0;
                this.rOut = 0;
                this.bIn = 0;
                this.gIn = 0;
                this.rIn = 0;
                this.kernelOffset = -radius;
                while (true) {
                    int rowArrayOffset = this.kernelOffset;
                    if (rowArrayOffset > radius) {
                        break;
                    }
                    // Offsets off either edge clamp to the row's first or last pixel; with radius
                    // 15, the first pixel fills the slots for offsets -15 through 0.
                    this.pixel = this.pixels[this.pixelIndex + Math.min(this.maxX, Math.max(rowArrayOffset, 0))];
                    this.stackEntry = this.stack[this.kernelOffset + radius];
                    int[] entry = this.stackEntry;
                    // Splits the packed colour into red (bits 16-23), green (bits 8-15) and blue
                    // (bits 0-7), leaving alpha out.
                    entry[0] = (this.pixel & 16711680) >> 16;
                    entry[1] = (this.pixel & 65280) >> 8;
                    entry[2] = this.pixel & 255;
                    // Weight is 1 at the window edges and rises to radius + 1 at the centre.
                    this.stackWeight = this.radiusPlusOne - Math.abs(this.kernelOffset);
                    this.rSum += this.stackEntry[0] * this.stackWeight;
                    this.gSum += this.stackEntry[1] * this.stackWeight;
                    this.bSum += this.stackEntry[2] * this.stackWeight;
                    // When the window moves right, entries at offset 0 and below lose one unit of
                    // weight and entries above 0 gain one. That is why the centre is counted as
                    // out.
                    if (this.kernelOffset > 0) {
                        this.rIn += this.stackEntry[0];
                        this.gIn += this.stackEntry[1];
                        this.bIn += this.stackEntry[2];
                    } else {
                        this.rOut += this.stackEntry[0];
                        this.gOut += this.stackEntry[1];
                        this.bOut += this.stackEntry[2];
                    }
                    this.kernelOffset++;
                }
                // readIndex starts at the centre slot of the freshly seeded stack.
                this.readIndex = radius;
                slideRow(radius);
                this.rowStart += this.width;
                this.y++;
            }
        }

        /**
         * Emits one blurred pixel per x, then updates the window for x + 1 in constant time
         * instead of re-summing kernelSize entries.
         */
        private void slideRow(int radius) {
            this.x = 0;
            while (true) {
                int i = this.x;
                if (i < this.width) {
                    this.rPixels[this.pixelIndex] = this.divTable[this.rSum];
                    this.gPixels[this.pixelIndex] = this.divTable[this.gSum];
                    this.bPixels[this.pixelIndex] = this.divTable[this.bSum];
                    // Moving right removes one unit of weight from every entry at or left of the
                    // centre.
                    this.rSum -= this.rOut;
                    this.gSum -= this.gOut;
                    this.bSum -= this.bOut;
                    // Adding kernelSize keeps the value non-negative before the modulo; the slot
                    // radius behind the centre holds the entry about to leave the window.
                    this.stackIndex = (this.readIndex - radius) + this.kernelSize;
                    this.stackEntry = this.stack[this.stackIndex % this.kernelSize];
                    this.rOut -= this.stackEntry[0];
                    this.gOut -= this.stackEntry[1];
                    this.bOut -= this.stackEntry[2];
                    // Entering columns depend only on x, so they are computed once on the first
                    // row; with radius 15 and width 40, x = 30 reads column min(46, 39) = 39.
                    if (this.y == 0) {
                        this.vmin[i] = Math.min(1 + i + radius, this.maxX);
                    }
                    this.pixel = this.pixels[this.rowStart + this.vmin[i]];
                    this.stackEntry[0] = (this.pixel & 16711680) >> 16;
                    this.stackEntry[1] = (this.pixel & 65280) >> 8;
                    this.stackEntry[2] = this.pixel & 255;
                    this.rIn += this.stackEntry[0];
                    this.gIn += this.stackEntry[1];
                    this.bIn += this.stackEntry[2];
                    // After the entering pixel is added, every entry right of the centre,
                    // including it, gains one unit of weight.
                    this.rSum += this.rIn;
                    this.gSum += this.gIn;
                    this.bSum += this.bIn;
                    // The centre moves to the next slot, and the entry now at the centre shifts
                    // from the in totals to the out totals.
                    this.readIndex = (this.readIndex + 1) % this.kernelSize;
                    this.stackEntry = this.stack[this.readIndex % this.kernelSize];
                    this.rOut += this.stackEntry[0];
                    this.gOut += this.stackEntry[1];
                    this.bOut += this.stackEntry[2];
                    this.rIn -= this.stackEntry[0];
                    this.gIn -= this.stackEntry[1];
                    this.bIn -= this.stackEntry[2];
                    this.pixelIndex++;
                    this.x++;
                } else {
                    return;
                }
            }
        }

        /**
         * Runs the same sliding-window scheme down each column, reading the channel buffers the
         * row pass wrote.
         */
        private void blurColumns(int radius) {
            this.x = 0;
            while (this.x < this.width) {
                this.bSum = 0;
                this.gSum = 0;
                this.rSum = 0;
                this.bOut = 0;
                this.gOut = 0;
                this.rOut = 0;
                this.bIn = 0;
                this.gIn = 0;
                this.rIn = 0;
                // rowBase is the offset of the row at the current kernel offset, and max(0,
                // rowBase) clamps rows above the top to row 0.
                this.rowBase = (-radius) * this.width;
                this.kernelOffset = -radius;
                while (true) {
                    int rowArrayOffset = this.kernelOffset;
                    if (rowArrayOffset > radius) {
                        break;
                    }
                    this.pixelIndex = Math.max(0, this.rowBase) + this.x;
                    this.stackEntry = this.stack[this.kernelOffset + radius];
                    int[] entry = this.stackEntry;
                    entry[0] = this.rPixels[this.pixelIndex];
                    entry[1] = this.gPixels[this.pixelIndex];
                    entry[2] = this.bPixels[this.pixelIndex];
                    this.stackWeight = this.radiusPlusOne - Math.abs(this.kernelOffset);
                    this.rSum += this.rPixels[this.pixelIndex] * this.stackWeight;
                    this.gSum += this.gPixels[this.pixelIndex] * this.stackWeight;
                    this.bSum += this.bPixels[this.pixelIndex] * this.stackWeight;
                    if (this.kernelOffset > 0) {
                        this.rIn += this.stackEntry[0];
                        this.gIn += this.stackEntry[1];
                        this.bIn += this.stackEntry[2];
                    } else {
                        this.rOut += this.stackEntry[0];
                        this.gOut += this.stackEntry[1];
                        this.bOut += this.stackEntry[2];
                    }
                    // rowBase stops advancing once the offset reaches maxY, which clamps rows past
                    // the bottom to the last row; with height 3, offsets 2 through 15 all read row
                    // 2.
                    if (this.kernelOffset < this.maxY) {
                        this.rowBase += this.width;
                    }
                    this.kernelOffset++;
                }
                // Restarts at the column's top pixel; slideColumn then steps pixelIndex down by
                // width per row.
                this.pixelIndex = this.x;
                this.readIndex = radius;
                slideColumn(radius);
                this.x++;
            }
        }

        private void slideColumn(int radius) {
            this.y = 0;
            while (true) {
                int i = this.y;
                if (i < this.height) {
                    // Masks the original pixel to its top byte and ORs in the divided red, green
                    // and blue, each below 256, so the shifted bytes cannot overlap.
                    this.pixels[this.pixelIndex] = (this.pixels[this.pixelIndex] & -16777216) | (this.divTable[this.rSum] << 16) | (this.divTable[this.gSum] << 8) | this.divTable[this.bSum];
                    this.rSum -= this.rOut;
                    this.gSum -= this.gOut;
                    this.bSum -= this.bOut;
                    this.stackIndex = (this.readIndex - radius) + this.kernelSize;
                    this.stackEntry = this.stack[this.stackIndex % this.kernelSize];
                    this.rOut -= this.stackEntry[0];
                    this.gOut -= this.stackEntry[1];
                    this.bOut -= this.stackEntry[2];
                    // On the first column these are row start offsets, overwriting the column
                    // indexes left by the row pass; later columns add x to them.
                    if (this.x == 0) {
                        this.vmin[i] = Math.min(i + 1 + radius, this.maxY) * this.width;
                    }
                    // Here pixel holds an index into the channel buffers, not a colour.
                    this.pixel = this.x + this.vmin[i];
                    this.stackEntry[0] = this.rPixels[this.pixel];
                    this.stackEntry[1] = this.gPixels[this.pixel];
                    this.stackEntry[2] = this.bPixels[this.pixel];
                    this.rIn += this.stackEntry[0];
                    this.gIn += this.stackEntry[1];
                    this.bIn += this.stackEntry[2];
                    this.rSum += this.rIn;
                    this.gSum += this.gIn;
                    this.bSum += this.bIn;
                    this.readIndex = (this.readIndex + 1) % this.kernelSize;
                    this.stackEntry = this.stack[this.readIndex];
                    this.rOut += this.stackEntry[0];
                    this.gOut += this.stackEntry[1];
                    this.bOut += this.stackEntry[2];
                    this.rIn -= this.stackEntry[0];
                    this.gIn -= this.stackEntry[1];
                    this.bIn -= this.stackEntry[2];
                    this.pixelIndex += this.width;
                    this.y++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * With a null rect, a copy of the view's drawing cache is returned and the cache is released.
     * Otherwise the crop starts at rect.left, rect.top and is rect.width() by rect.height() pixels.
     */
    public static Bitmap captureDecorView(Activity activity, Rect rect) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheQuality(524288);
        // Enabling and building the cache makes getDrawingCache return the window's current
        // content as a bitmap.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap drawingCache = decorView.getDrawingCache();
        if (rect == null) {
            // The copy is taken before destroyDrawingCache releases the cached bitmap.
            Bitmap copy = drawingCache.copy(drawingCache.getConfig(), false);
            decorView.destroyDrawingCache();
            decorView.setDrawingCacheEnabled(false);
            return copy;
        }
        // createBitmap throws if the rect reaches outside the cached bitmap; this path destroys
        // the cache but leaves caching enabled.
        Bitmap createBitmap = Bitmap.createBitmap(drawingCache, rect.left, rect.top, rect.width(), rect.height());
        decorView.destroyDrawingCache();
        return createBitmap;
    }

    /**
     * Uses a fixed radius of 15, and the result is half the source's width and height.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        return blurWithRadius(context, bitmap, 15);
    }

    private static Bitmap blurWithRadius(Context context, Bitmap targetBitmap, int blurRadius) {
        // Halving both sides quarters the pixel count, so a 1080 by 1920 source becomes 540 by
        // 960; scaling happens before the radius check.
        Bitmap outputBitmap = Bitmap.createScaledBitmap(targetBitmap, targetBitmap.getWidth() / 2, targetBitmap.getHeight() / 2, false);
        // A radius below 1 gives null instead of a bitmap.
        if (blurRadius < 1) {
            return null;
        }
        return new BlurItem().blurBitmap(outputBitmap, blurRadius);
    }
}

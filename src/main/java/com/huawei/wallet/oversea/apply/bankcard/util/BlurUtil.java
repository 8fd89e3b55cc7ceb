/*
 * Produces a blurred, downscaled copy of a bitmap. blurWithRadius shrinks the source eightfold
 * with createScaledBitmap, then BlurItem runs a stack blur on that small copy. BlurItem keeps all
 * working state in its fields, so blurBitmap must size the arrays first. firstPass must also run
 * before secondPass, because the second pass reads the per-channel arrays the first one fills.
 * Results are written back into the scaled bitmap, and its alpha bytes are kept.
 */
package com.huawei.wallet.oversea.apply.bankcard.util;

import android.graphics.Bitmap;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Array;

public class BlurUtil {
    /**
     * Each side is divided by this with integer division, so 800x600 becomes 100x75. A side under
     * 8 pixels gives 0, which createScaledBitmap rejects.
     */
    private static final int SCALE_FACTOR = 8;

    private static final int DEFAULT_RADIUS = 15;

    public BlurUtil() {
    }

    public static Bitmap blur(Bitmap bitmap) {
        return blurWithRadius(bitmap, DEFAULT_RADIUS);
    }

    /**
     * A radius below 1 returns null. Otherwise the result is the scaled copy rather than the
     * input, one eighth of the original size per side.
     */
    public static Bitmap blurWithRadius(Bitmap bitmap, int radius) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / SCALE_FACTOR
                , bitmap.getHeight() / SCALE_FACTOR, false);
        if (radius < 1) {
            return null;
        }
        return new BlurItem().blurBitmap(scaled, radius);
    }

    /**
     * 栈模糊：先按行做水平模糊，再按列做垂直模糊
     */
    public static class BlurItem {

        public int[] blueValues;

        public int currentPixel;

        public int currentWeight;

        public int divSize;

        /**
         * Turns a weighted channel sum into an average, because entry s holds s / divSize. For
         * radius 15, divSize is 256, which equals the total triangle weight (radius+1)^2, so the
         * largest sum 255*256 maps to 255.
         */
        public int[] divTable;

        /**
         * Kernel width 2*radius+1, which is also the ring size of stack; it is 31 for the default
         * radius.
         */
        public int divisor;

        /**
         * bitmap高度
         */
        public int height = 0;

        public int index;

        public int kernelOffset;

        /**
         * Left sums total the stack entries at or before the window center, and right sums total
         * those after it. When the window slides, subtracting the left total lowers every left
         * weight by one, and adding the right total raises every right weight by one.
         */
        public int leftSumB;

        public int leftSumG;

        public int leftSumR;

        public int maxX = -1; //有效宽度-1

        /**
         * Starts at -1 because height is still 0 here; blurBitmap sets the real value before any
         * pass runs.
         */
        public int maxY = height - 1; //有效高度-1

        // 当前列
        public int column;

        public int[] greenValues;

        public int radiusPlusOne;

        public int[] pixels;

        public int pixelCount;

        // 当前行的起始下标
        public int rowStart;

        public int redValues[];

        /**
         * Ring buffer of divisor entries, each holding one pixel's red, green and blue.
         * stackPointer marks the window center, and (stackPointer - radius + divisor) % divisor
         * marks the oldest entry.
         */
        public int[][] stack;

        public int[] stackEntry;

        public int stackPointer; // 栈中当前位置

        public int stackRead;

        public int sumB;

        public int sumG;

        public int sumR;

        // 邻近像素下标表
        public int[] vmin;

        /**
         * bitmap宽度
         */
        public int width = 0;

        public int rightSumB;

        public int rightSumG;

        public int rightSumR;

        public int row;

        public int rowOffset;

        private BlurItem() {
        }

        /**
         * Horizontal pass over each row. It first preloads the window for column 0, where negative
         * offsets repeat the row's first pixel. Each entry gets weight radius+1-|offset|, which
         * for radius 15 is 16 at the center and 1 at each end. The pass relies on index equaling
         * rowStart at the start of every row, which holds because firstPassColumns advances index
         * by width per row.
         */
        public final void firstPass(int radius) {
            for (row = 0; row < height; row++) {
                sumB = sumG = sumR = leftSumB = leftSumG = leftSumR = rightSumB = rightSumG = rightSumR = 0;

                for (kernelOffset = -radius; kernelOffset <= radius; kernelOffset++) {
                    currentPixel = pixels[index + Math.min(maxX, Math.max(kernelOffset, 0))];
                    stackEntry = stack[kernelOffset + radius];
                    stackEntry[0] = (currentPixel & 0xff0000) >> 16; // red
                    stackEntry[1] = (currentPixel & 0xff00) >> 8; // green
                    stackEntry[2] = currentPixel & 0xff; // blue
                    currentWeight = radiusPlusOne - Math.abs(kernelOffset);
                    sumR += stackEntry[0] * currentWeight;
                    sumG += stackEntry[1] * currentWeight;
                    sumB += stackEntry[2] * currentWeight;
                    // The center entry at offset 0 counts on the left side, matching how each new
                    // center moves from right to left in firstPassColumns.
                    if (kernelOffset > 0) {
                        rightSumR += stackEntry[0];
                        rightSumG += stackEntry[1];
                        rightSumB += stackEntry[2];
                    } else {
                        leftSumR += stackEntry[0];
                        leftSumG += stackEntry[1];
                        leftSumB += stackEntry[2];
                    }
                }
                stackPointer = radius;

                firstPassColumns(radius);

                rowStart += width;
            }
        }

        /**
         * Slides the window one column at a time. It writes the averaged channels at index, drops
         * one weight from the left half, evicts the oldest entry, and loads the pixel radius+1
         * columns ahead into that slot. It then adds one weight to the right half and moves the
         * new center from right to left.
         */
        public final void firstPassColumns(int radius) {
            for (column = 0; column < width; column++) {
                // Writes only when the sum is a valid divTable index. A zero sum leaves the array
                // at its default 0, which is the same average.
                if (index >= 0 && index < redValues.length && sumR > 0 && sumR < divTable.length) {
                    redValues[index] = divTable[sumR];
                }
                if (index >= 0 && index < greenValues.length && sumG > 0 && sumG < divTable.length) {
                    greenValues[index] = divTable[sumG];
                }
                if (index >= 0 && index < blueValues.length && sumB > 0 && sumB < divTable.length) {
                    blueValues[index] = divTable[sumB];
                }
                sumR -= leftSumR;
                sumG -= leftSumG;
                sumB -= leftSumB;
                stackRead = ((stackPointer - radius) + divisor);
                stackEntry = stack[stackRead % divisor];
                leftSumR -= stackEntry[0];
                leftSumG -= stackEntry[1];
                leftSumB -= stackEntry[2];

                // vmin is filled only on row 0 and reused for every later row, because the clamped
                // offset depends only on column. With width 100 and radius 15 it holds
                // min(column+16, 99), so column 90 reads column 99.
                if (row == 0) {
                    vmin[column] = Math.min(column + radius + 1, maxX);
                }
                currentPixel = pixels[rowStart + vmin[column]];

                stackEntry[0] = (currentPixel & 0xff0000) >> 16; // red
                stackEntry[1] = (currentPixel & 0xff00) >> 8; // green
                stackEntry[2] = currentPixel & 0xff; // blue
                rightSumR += stackEntry[0];
                rightSumG += stackEntry[1];
                rightSumB += stackEntry[2];
                sumR += rightSumR;
                sumG += rightSumG;
                sumB += rightSumB;
                stackPointer = ((stackPointer + 1) % divisor);
                stackEntry = stack[stackPointer % divisor];
                leftSumR += stackEntry[0];
                leftSumG += stackEntry[1];
                leftSumB += stackEntry[2];
                rightSumR -= stackEntry[0];
                rightSumG -= stackEntry[1];
                rightSumB -= stackEntry[2];
                index++;
            }
        }

        /**
         * Vertical pass over each column that reads the horizontal results. rowOffset starts at
         * -radius rows, and negative offsets are clamped to row 0, so the top pixel fills the
         * upper half of the window.
         */
        public final void secondPass(int radius) {
            for (column = 0; column < width; column++) {
                sumB = sumG = sumR = leftSumB = leftSumG = leftSumR = rightSumB = rightSumG = rightSumR = 0;
                rowOffset = -radius * width;

                for (kernelOffset = -radius; kernelOffset <= radius; kernelOffset++) {
                    index = column + Math.max(0, rowOffset);
                    stackEntry = stack[kernelOffset + radius];
                    if (index >= 0 && index < redValues.length && index < greenValues.length
                            && index < blueValues.length) {
                        stackEntry[0] = redValues[index];
                        stackEntry[1] = greenValues[index];
                        stackEntry[2] = blueValues[index];
                        currentWeight = radiusPlusOne - Math.abs(kernelOffset);
                        sumR += redValues[index] * currentWeight;
                        sumG += greenValues[index] * currentWeight;
                        sumB += blueValues[index] * currentWeight;
                    }

                    if (kernelOffset > 0) {
                        rightSumR += stackEntry[0];
                        rightSumG += stackEntry[1];
                        rightSumB += stackEntry[2];
                    } else {
                        leftSumR += stackEntry[0];
                        leftSumG += stackEntry[1];
                        leftSumB += stackEntry[2];
                    }
                    // Once kernelOffset reaches maxY, rowOffset stops advancing, so further window
                    // offsets on short images repeat the bottom row.
                    if (kernelOffset < maxY) {
                        rowOffset += width;
                    }
                }

                // Resets index to the top of this column; secondPassRows then steps it down by
                // width for each row.
                index = column;
                stackPointer = radius;
                secondPassRows(radius);
            }

        }

        /**
         * Mirror of firstPassColumns down one column, writing final RGB into pixels. Here vmin
         * holds row offsets already multiplied by width, and it is filled only while column is 0.
         */
        public final void secondPassRows(int radius) {
            for (row = 0; row < height; row++) {
                // If index or any sum falls outside its array, the write is skipped and that pixel
                // keeps its horizontal-pass-free original value.
                if (isInsideBounds()) {
                    // Masking with ~0xffffff keeps the alpha byte and replaces red, green and
                    // blue.
                    pixels[index] = ((pixels[index] & ~0xffffff) | (divTable[sumR] << 16) | (divTable[sumG] << 8) // green
                            | divTable[sumB]); // blue
                }
                sumR -= leftSumR;
                sumG -= leftSumG;
                sumB -= leftSumB;
                stackRead = stackPointer - radius + divisor;
                stackEntry = stack[stackRead % divisor];
                leftSumR -= stackEntry[0];
                leftSumG -= stackEntry[1];
                leftSumB -= stackEntry[2];

                if (column == 0) {
                    vmin[row] = Math.min(row + radiusPlusOne, maxY) * width;
                }
                currentPixel = column + vmin[row];
                if (currentPixel >= 0 && currentPixel < redValues.length && currentPixel < greenValues.length
                        && currentPixel < blueValues.length) {
                    stackEntry[0] = redValues[currentPixel];
                    stackEntry[1] = greenValues[currentPixel];
                    stackEntry[2] = blueValues[currentPixel];
                }
                rightSumR += stackEntry[0];
                rightSumG += stackEntry[1];
                rightSumB += stackEntry[2];
                sumR += rightSumR;
                sumG += rightSumG;
                sumB += rightSumB;
                stackPointer = (stackPointer + 1) % divisor;
                stackEntry = stack[stackPointer];
                leftSumR += stackEntry[0];
                leftSumG += stackEntry[1];
                leftSumB += stackEntry[2];
                rightSumR -= stackEntry[0];
                rightSumG -= stackEntry[1];
                rightSumB -= stackEntry[2];
                index += width;
            }
        }

        /**
         * Sizes all working arrays for the given bitmap, runs both passes, writes the result back
         * into the same bitmap and returns it. An ArrayIndexOutOfBoundsException thrown before
         * setPixels is logged, and the bitmap is then returned with its pixels untouched.
         */
        public Bitmap blurBitmap(Bitmap bitmap, int radius) {
            try {
                height = bitmap.getHeight();
                width = bitmap.getWidth();
                pixels = new int[height * width];

                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                pixelCount = width * height;
                divisor = radius + radius + 1;
                redValues = new int[pixelCount];
                greenValues = new int[pixelCount];
                blueValues = new int[pixelCount];
                vmin = new int[Math.max(width, height)];
                divSize = (divisor + 1) >> 1;
                divSize *= divSize;
                divTable = new int[divSize * 256];
                for (kernelOffset = 0; kernelOffset < (divSize * 256); kernelOffset++) {
                    divTable[kernelOffset] = (kernelOffset / divSize);
                }

                index = 0;
                rowStart = 0;
                // Builds a divisor-by-3 int array, equivalent to new int[divisor][3].
                stack = (int[][]) Array.newInstance(int.class, divisor, 3);
                radiusPlusOne = radius + 1;
                maxX = width - 1; //有效宽度-1
                maxY = height - 1; //有效高度-1

                firstPass(radius);
                secondPass(radius);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (ArrayIndexOutOfBoundsException e) {
                LogC.error("BlurItem", "getBitmap ArrayIndexOutOfBoundsException");
            }
            return bitmap;
        }

        /**
         * True only when index addresses a pixel and every channel sum is a valid divTable index.
         */
        public final boolean isInsideBounds() {
            boolean areaSize = index >= 0 && index < pixels.length;
            int temp = sumR;
            boolean segmentSize = temp >= 0 && temp < divTable.length;
            temp = sumG;
            segmentSize = segmentSize && temp >= 0 && temp < divTable.length;
            temp = sumB;
            segmentSize = segmentSize && temp >= 0 && temp < divTable.length;
            return areaSize && segmentSize;
        }
    }
}

/*
 * Crops and rotates YUV 4:2:0 frames whose luma plane is followed by one chroma plane of
 * interleaved byte pairs at half the vertical resolution. Cropping and rect mirroring assume a
 * fixed 480-wide, 640-high frame, so the luma plane is 480*640 = 307200 bytes. The rotations take
 * the size as arguments and return a new buffer of width*height*3/2 bytes. If input is null or
 * shorter than the luma plane, that buffer stays zero-filled.
 */
package com.huawei.wallet.idcard.util;

import android.graphics.Rect;

import com.huawei.wallet.commonbase.log.LogC;

public class YuvUtil {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 640;
    public static final String TAG = "IDCard:YuvUtil";

    public static byte[] cropYuv(byte[] data, Rect rect) {
        int left = rect.left;
        int top = rect.top;
        int width = rect.width();
        int height = rect.height();
        // A 100x50 rect gives 7500 bytes: 5000 luma bytes followed by 2500 chroma bytes.
        byte[] result = new byte[((width * height) * 3) / 2];
        int yStart = WIDTH * top;
        int yEnd = WIDTH * (top + height);
        // Luma rows first, then the chroma rows that follow the 480x640 luma plane
        int offset = copyRows(data, result, yStart + left, yEnd, WIDTH, width, 0);
        // Each chroma row covers two luma rows, so the row offsets are halved. top must be even
        // for yStart/2 to land on a row start. With top 10 and height 50, 50 luma rows and then 25
        // chroma rows of width bytes are copied, which fills the result exactly.
        copyRows(data, result, yStart / 2 + 307200 + left, 307200 + yEnd / 2, WIDTH, width, offset);
        return result;
    }

    /**
     * Copies length bytes from each row start and steps by step until start reaches end. It
     * returns the next free destination offset so a second call can continue where the first
     * stopped.
     */
    public static int copyRows(byte[] src, byte[] dest, int start, int end, int step, int length, int destOffset) {
        while (start < end) {
            System.arraycopy(src, start, dest, destOffset, length);
            destOffset += length;
            start += step;
        }
        return destOffset;
    }

    /**
     * Mirrors a rect inside the 480x640 frame for a frame turned by 180 degrees: (10,20,110,70)
     * becomes (370,570,470,620).
     */
    public static Rect rotateRect180(Rect rect) {
        int left = WIDTH - rect.right;
        int top = HEIGHT - rect.bottom;
        int right = left + rect.width();
        int bottom = top + rect.height();
        return new Rect(left, top, right, bottom);
    }

    /**
     * Luma bytes are written in reverse order. Chroma pairs are also reversed, but each pair keeps
     * its internal byte order. The chroma loop reads data up to the full 3/2 size, so data must
     * hold a complete frame.
     */
    public static byte[] rotateYuv420Degree180(byte[] data, int width, int height) {
        int frameSize = width * height;
        byte[] result = new byte[(frameSize * 3) / 2];
        if (data != null && data.length >= frameSize) {
            int src = (width * height) - 1;
            int dest = 0;
            while (src >= 0) {
                if (src < data.length && dest < result.length) {
                    result[dest] = data[src];
                } else {
                    LogC.errorWithFlagRaw(TAG, "rotateYUV420Degree180 data index is wrong", false);
                }
                src--;
                dest++;
            }
            // After the luma loop dest equals frameSize, so chroma output starts right after the
            // luma plane.
            for (int uvIndex = result.length - 1; uvIndex >= frameSize; uvIndex -= 2) {
                int next = dest + 1;
                result[dest] = data[uvIndex - 1];
                result[next] = data[uvIndex];
                dest += 2;
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "rotateYUV420Degree180 data is invalid", false);
        }
        return result;
    }

    /**
     * Each output luma row is a source column, read top to bottom, starting from the rightmost
     * column. The output is therefore height wide and width high: with width 4 and height 2 the
     * first output bytes are data[3] and data[7].
     */
    public static byte[] rotateYuv420Degree270(byte[] data, int width, int height) {
        int frameSize = width * height;
        byte[] result = new byte[(frameSize * 3) / 2];
        if (data != null && data.length >= frameSize) {
            int dest = 0;
            for (int x = width - 1; x >= 0; x--) {
                for (int y = 0; y < height; y++) {
                    int src = (y * width) + x;
                    if (dest < result.length && src < data.length) {
                        result[dest] = data[src];
                    } else {
                        LogC.errorWithFlagRaw(TAG, "rotateYUV420Degree270 data length is wrong", false);
                    }
                    dest++;
                }
            }
            int uvDest = frameSize;
            // Walks chroma column pairs from the right, taking bytes x-1 and x together so pairs
            // stay intact. For an even width this covers width/2 pairs over height/2 chroma rows,
            // and any out-of-range index is logged and its byte left zero.
            for (int x = width - 1; x > 0; x -= 2) {
                for (int y = 0; y < height / 2; y++) {
                    int rowStart = (y * width) + frameSize;
                    int firstIndex = x - 1 + rowStart;
                    int secondIndex = rowStart + x;
                    if (uvDest >= result.length || firstIndex >= data.length) {
                        LogC.errorWithFlagRaw(TAG, "rotateYUV420Degree270 data len1 is wrong", false);
                    } else {
                        result[uvDest] = data[firstIndex];
                    }
                    int next = uvDest + 1;
                    if (next >= result.length || secondIndex >= data.length) {
                        LogC.errorWithFlagRaw(TAG, "rotateYUV420Degree270 data len2 is wrong", false);
                    } else {
                        result[next] = data[secondIndex];
                    }
                    uvDest += 2;
                }
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "rotateYUV420Degree270 data is invalid", false);
        }
        return result;
    }
}

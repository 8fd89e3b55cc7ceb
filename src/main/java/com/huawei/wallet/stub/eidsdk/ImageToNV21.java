/*
 * Converts a cropped planar YUV image, given as plane buffers with row and pixel strides, into one
 * NV21 byte array that holds a luma block followed by interleaved chroma. toNv21Bytes sizes that
 * array and calls convertToNv21, whose luma pass sets where the chroma passes start writing.
 * cloneBuffer and copyBuffer copy a ByteBuffer's contents.
 */
package com.huawei.wallet.stub.eidsdk;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.huawei.wallet.commonbase.log.LogC;

import java.nio.ByteBuffer;

public class ImageToNV21 {
    public static final String LOG_TAG = "IDCard:NV21";

    public static ByteBuffer cloneBuffer(ByteBuffer source) {
        return copyBuffer(ByteBuffer.allocate(source.capacity()), source);
    }

    public static byte[] toNv21Bytes(Rect rect, ByteBuffer[] planes, int[] rowStrides,
            int[] pixelStrides) {
        // getBitsPerPixel gives 12 for YUV_420_888, so a 640x480 crop needs 640*480*12/8 = 460800
        // bytes.
        byte[] output = new byte[((rect.width() * rect.height()) * ImageFormat.getBitsPerPixel(
                ImageFormat.YUV_420_888)) / 8];
        convertToNv21(output, rect, planes, rowStrides, pixelStrides);
        return output;
    }

    public static ByteBuffer copyBuffer(ByteBuffer target, ByteBuffer source) {
        // Copies bytes 0 up to the source's limit, whatever its position. put throws
        // BufferOverflowException if the target is too small. Afterwards the source is rewound and
        // the target is flipped for reading.
        target.clear();
        source.rewind();
        target.put(source);
        source.rewind();
        target.flip();
        return target;
    }

    public static void convertToNv21(byte[] output, Rect rect, ByteBuffer[] planes,
            int[] rowStrides, int[] pixelStrides) {
        byte[] rowData = new byte[rowStrides[0]];
        int outputOffset = 0;
        int uOffset = 0;
        int vOffset = 0;
        for (int plane = 0; plane < planes.length; plane++) {
            int shift = plane == 0 ? 0 : 1;
            ByteBuffer planeBuffer = planes[plane];
            int rowStride = rowStrides[plane];
            int pixelStride = pixelStrides[plane];
            int width = rect.width() >> shift;
            int height = rect.height() >> shift;
            // Later planes use half the width, height and crop offsets, so a crop at left 100
            // starts chroma at column 50.
            planeBuffer.position(((rect.top >> shift) * rowStride) + ((rect.left >> shift) * pixelStride));
            for (int row = 0; row < height; row++) {
                int bytesPerPixel = ImageFormat.getBitsPerPixel(35) / 8;
                int length;
                if (pixelStride == bytesPerPixel) {
                    length = width * bytesPerPixel;
                    // A packed row is bulk-copied and the chroma write positions are reset to just
                    // past it, so after the final luma row the V writes start right after the luma
                    // block.
                    planeBuffer.get(output, outputOffset, length);
                    // NV21 chroma is interleaved with V first, U right after it
                    vOffset = outputOffset + length;
                    uOffset = vOffset + 1;
                    outputOffset = vOffset;
                } else {
                    // Reads only from the first sample to the last: width 320 with pixel stride 2
                    // reads 638 bytes plus one pixel's bytes, and rowData, sized by plane 0's row
                    // stride, must hold that.
                    length = ((width - 1) * pixelStride) + bytesPerPixel;
                    planeBuffer.get(rowData, 0, length);
                    if (plane == 1) {
                        for (int col = 0; col < width; col++) {
                            if (uOffset >= output.length || (col * pixelStride) >= output.length) {
                                LogC.errorWithFlagRaw(LOG_TAG, "getFormatImage rowData U length is wrong ",
                                        false);
                            } else {
                                output[uOffset] = rowData[col * pixelStride];
                            }
                            uOffset += 2;
                        }
                    }
                    if (plane == 2) {
                        for (int col = 0; col < width; col++) {
                            if (vOffset >= output.length || (col * pixelStride) >= output.length) {
                                LogC.errorWithFlagRaw(LOG_TAG, "getFormatImage rowData V length is wrong ",
                                        false);
                            } else {
                                output[vOffset] = rowData[col * pixelStride];
                            }
                            vOffset += 2;
                        }
                    }
                }
                // Steps to the next row's start, one row stride on from this row's start; this is
                // skipped after the last row so the position does not move past it.
                if (row < height - 1) {
                    planeBuffer.position((planeBuffer.position() + rowStride) - length);
                }
            }
        }
    }
}

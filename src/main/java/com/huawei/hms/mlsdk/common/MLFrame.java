package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * One image handed to an analyzer: a bitmap, or a byte buffer (NV21) with its size, plus the
 * frame's properties (quadrant = clockwise quarter turns that make it upright).
 */
public class MLFrame {
    private Bitmap bitmap;

    private ByteBuffer byteBuffer;

    private Property property = new Property();

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new Creator().setBitmap(bitmap).create();
    }

    /** A YUV_420_888 camera image, copied out as NV21. */
    public static MLFrame fromMediaImage(Image image, int quadrant) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int offset = copyPlane(planes[0], width, height, nv21, 0, 1);
        // NV21 interleaves V then U at half resolution.
        copyPlane(planes[2], width / 2, height / 2, nv21, offset, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, offset + 1, 2);
        return new Creator().writeByteBufferData(ByteBuffer.wrap(nv21), width, height, ImageFormat.NV21)
            .setQuadrant(quadrant).setTimestamp(image.getTimestamp()).create();
    }

    private static int copyPlane(Image.Plane plane, int width, int height, byte[] out, int start, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = start;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[pos] = buffer.get(row * rowStride + col * pixelStride);
                pos += step;
            }
        }
        return pos;
    }

    public Property acquireProperty() {
        return property;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    /** The bitmap; a frame given as NV21 data is decoded once. */
    public Bitmap readBitmap() {
        if (bitmap == null && byteBuffer != null && property.formatType == ImageFormat.NV21) {
            YuvImage yuv = new YuvImage(readBytes(byteBuffer), ImageFormat.NV21, property.width, property.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, property.width, property.height), 100, out);
            byte[] jpeg = out.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }
        return bitmap;
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        if (buffer.hasArray()) {
            return buffer.array();
        }
        ByteBuffer dup = buffer.duplicate();
        dup.clear();
        byte[] data = new byte[dup.remaining()];
        dup.get(data);
        return data;
    }

    /** Fills the size from the image when the frame was made without one. */
    public void initialize() {
        Bitmap image = readBitmap();
        if (image != null && (property.width <= 0 || property.height <= 0)) {
            property.width = image.getWidth();
            property.height = image.getHeight();
        }
    }

    /**
     * A frame for analysis: with copy, its own bitmap; with upright, turned by the quadrant so
     * that it stands upright (quadrant 0).
     */
    public MLFrame getFrame(boolean copy, boolean upright) {
        Bitmap image = readBitmap();
        if (image == null) {
            return this;
        }
        int quadrant = 0;
        if (upright && property.quadrant % 4 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(property.quadrant % 4 * 90);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        } else if (copy) {
            image = image.copy(image.getConfig(), false);
            quadrant = property.quadrant;
        } else {
            return this;
        }
        MLFrame frame = new Creator().setBitmap(image).setItemIdentity(property.itemIdentity)
            .setTimestamp(property.timestamp).setFramePropertyExt(property.ext).setQuadrant(quadrant).create();
        frame.property.recMode = property.recMode;
        return frame;
    }

    public void setRecMode(int recMode) {
        property.recMode = recMode;
    }

    public static class Property {
        private int width;

        private int height;

        private int formatType = -1;

        private int quadrant;

        private int itemIdentity;

        private long timestamp;

        private int recMode;

        private Ext ext;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFormatType() {
            return formatType;
        }

        public int getQuadrant() {
            return quadrant;
        }

        public int getItemIdentity() {
            return itemIdentity;
        }

        /** Camera zoom at the time of the frame. */
        public static class Ext {
            private int zoom;

            private int maxZoom;

            public static class Creator {
                private final Ext ext = new Ext();

                public Creator setZoom(int zoom) {
                    ext.zoom = zoom;
                    return this;
                }

                public Creator setMaxZoom(int maxZoom) {
                    ext.maxZoom = maxZoom;
                    return this;
                }

                public Ext build() {
                    return ext;
                }
            }
        }
    }

    public static class Creator {
        private final MLFrame frame = new MLFrame();

        public Creator setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            if (bitmap != null) {
                frame.property.width = bitmap.getWidth();
                frame.property.height = bitmap.getHeight();
            }
            return this;
        }

        public Creator writeByteBufferData(ByteBuffer data, int width, int height, int formatType) {
            frame.byteBuffer = data;
            frame.property.width = width;
            frame.property.height = height;
            frame.property.formatType = formatType;
            return this;
        }

        public Creator setItemIdentity(int itemIdentity) {
            frame.property.itemIdentity = itemIdentity;
            return this;
        }

        public Creator setTimestamp(long timestamp) {
            frame.property.timestamp = timestamp;
            return this;
        }

        public Creator setQuadrant(int quadrant) {
            frame.property.quadrant = quadrant;
            return this;
        }

        public Creator setFramePropertyExt(Property.Ext ext) {
            frame.property.ext = ext;
            return this;
        }

        public MLFrame create() {
            return frame;
        }
    }
}

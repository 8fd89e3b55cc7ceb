/*
 * Stand-in for the nearby transfer payload: bytes, a file or a stream.
 */
package com.huawei.hms.nearby.transfer;

import android.os.ParcelFileDescriptor;

import java.util.UUID;

public class Data {
    public static final int TYPE_FILE = 1;
    public static final int TYPE_BYTES = 2;
    public static final int TYPE_STREAM = 3;

    private final long id = UUID.randomUUID().getLeastSignificantBits();
    private final int type;
    private final byte[] bytes;
    private final File file;
    private final Stream stream;

    private Data(int type, byte[] bytes, File file, Stream stream) {
        this.type = type;
        this.bytes = bytes;
        this.file = file;
        this.stream = stream;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public byte[] asBytes() {
        return bytes;
    }

    public File asFile() {
        return file;
    }

    public Stream asStream() {
        return stream;
    }

    public static class File {
        private final ParcelFileDescriptor descriptor;

        File(ParcelFileDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return descriptor;
        }
    }

    public static class Stream {
        private final ParcelFileDescriptor descriptor;

        Stream(ParcelFileDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return descriptor;
        }
    }
}

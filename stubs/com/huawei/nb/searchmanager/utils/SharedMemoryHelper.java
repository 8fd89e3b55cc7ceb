/*
 * Stand-in for the search service SDK's shared memory helper: index data lists are written to and
 * read from shared memory as a length-prefixed marshalled Parcel.
 */
package com.huawei.nb.searchmanager.utils;

import android.os.Parcel;
import android.os.SharedMemory;
import android.system.ErrnoException;

import com.huawei.nb.searchmanager.client.model.IndexData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class SharedMemoryHelper {
    private SharedMemoryHelper() {
    }

    /** Writes the list; returns the number of bytes written (a BufferOverflowException when it does not fit). */
    public static int writeIndexDataList(List<IndexData> list, SharedMemory memory) throws ErrnoException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeList(list);
            byte[] bytes = parcel.marshall();
            ByteBuffer buffer = memory.mapReadWrite();
            try {
                buffer.putInt(bytes.length);
                buffer.put(bytes);
            } finally {
                SharedMemory.unmap(buffer);
            }
            return bytes.length;
        } finally {
            parcel.recycle();
        }
    }

    /** Reads a list written by {@link #writeIndexDataList}; empty when nothing was written. */
    public static List<IndexData> readIndexDataList(SharedMemory memory) throws ErrnoException {
        List<IndexData> result = new ArrayList<>();
        if (memory == null) {
            return result;
        }
        ByteBuffer buffer = memory.mapReadOnly();
        Parcel parcel = Parcel.obtain();
        try {
            int length = buffer.getInt();
            if (length <= 0 || length > buffer.remaining()) {
                return result;
            }
            byte[] bytes = new byte[length];
            buffer.get(bytes);
            parcel.unmarshall(bytes, 0, length);
            parcel.setDataPosition(0);
            parcel.readList(result, IndexData.class.getClassLoader());
            return result;
        } finally {
            parcel.recycle();
            SharedMemory.unmap(buffer);
        }
    }

    public static void releaseMemory(SharedMemory memory) {
        if (memory != null) {
            memory.close();
        }
    }
}

/*
 * Reads and writes a one-slot FlatBuffers table carrying a single 4-byte int revision. Writers
 * call createAdRevision, or the start, add and end methods, and receive the table offset. Readers
 * reach the table through getRootAs or an AdRevisionVector element and call getRevision, which
 * looks up slot 0 at vtable offset 4.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdRevision extends Table {
    /**
     * A revision of 0 equals the field default and is skipped unless the builder forces defaults;
     * it still reads back as 0.
     */
    public static int createAdRevision(FlatBufferBuilder builder, int revision) {
        builder.startTable(1);
        addRevision(builder, revision);
        return endAdRevision(builder);
    }

    public void initWith(int bufferOffset, ByteBuffer byteBuffer) {
        __reset(bufferOffset, byteBuffer);
    }

    public int getRevision() {
        int o = __offset(4);
        return o != 0 ? this.bb.getInt(this.bb_pos + o) : 0;
    }

    public static AdRevision getRootAs(ByteBuffer bb3) {
        return getRootAs(bb3, new AdRevision());
    }

    /**
     * Changes the passed buffer's byte order to little-endian and resolves the root uoffset
     * relative to the current position.
     */
    public static AdRevision getRootAs(ByteBuffer bb3, AdRevision obj) {
        bb3.order(ByteOrder.LITTLE_ENDIAN);
        return obj.wrap(bb3.getInt(bb3.position()) + bb3.position(), bb3);
    }

    public AdRevision wrap(int bufferOffset, ByteBuffer byteBuffer) {
        initWith(bufferOffset, byteBuffer);
        return this;
    }

    static public void checkVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    public static void startAdRevision(FlatBufferBuilder builder) {
        builder.startTable(1);
    }

    public static void addRevision(FlatBufferBuilder builder, int revisionOffset) {
        builder.addInt(0, revisionOffset, 0);
    }

    public static int endAdRevision(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int indirectOffset(int offset, ByteBuffer bb) {
        return __indirect(offset, bb);
    }

    public static final class AdRevisionVector extends BaseVector {
        public AdRevisionVector resetVector(int bufferOffset, int elemSize, ByteBuffer byteBuffer) {
            __reset(bufferOffset, elemSize, byteBuffer);
            return this;
        }

        public AdRevision getAt(int i) {
            return readAt(new AdRevision(), i);
        }

        /**
         * Resolves entry i's stored uoffset to its AdRevision table and rebinds the given object
         * there.
         */
        public AdRevision readAt(AdRevision adRevision, int i) {
            return adRevision.wrap(indirectOffset(__element(i), this.bb), this.bb);
        }
    }
}

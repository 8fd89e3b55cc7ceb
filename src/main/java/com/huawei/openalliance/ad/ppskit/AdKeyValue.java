/*
 * Reads and writes a three-slot FlatBuffers table holding a string key and two 4-byte ints.
 * Writers create the key string first, then call createAdKeyValue or the start, add and end
 * methods, and get back the table's offset. Readers reach the table through getRootAs or an
 * AdKeyValueVector element and call the getters, which read in place from the shared ByteBuffer.
 * Each getter finds its slot through the vtable and returns null or 0 when the slot is absent; a 0
 * written with the default skip reads back the same way.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdKeyValue extends Table {
    /**
     * The key string offset must come from this builder and be finished before this call, because
     * a table can't be opened while another object is under construction. The first argument of
     * each add call, not the order of the calls, decides which slot a value fills.
     */
    public static int createAdKeyValue(FlatBufferBuilder builder, int keyOffset, int keyValue, int score) {
        builder.startTable(3);
        addScore(builder, score);
        addKeyValue(builder, keyValue);
        addKey(builder, keyOffset);
        return endAdKeyValue(builder);
    }

    public void initWith(int bufferOffset, ByteBuffer byteBuffer) {
        __reset(bufferOffset, byteBuffer);
    }

    public String getKey() {
        int o = __offset(4);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public ByteBuffer readKeyBytesInto(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public ByteBuffer getKeyBytes() {
        return __vector_as_bytebuffer(4, 1);
    }

    public int getKeyValue() {
        int o = __offset(6);
        return o != 0 ? this.bb.getInt(this.bb_pos + o) : 0;
    }

    public int getScore() {
        int o = __offset(8);
        return o != 0 ? this.bb.getInt(this.bb_pos + o) : 0;
    }

    public static int endAdKeyValue(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static AdKeyValue getRootAs(ByteBuffer bb3) {
        return getRootAs(bb3, new AdKeyValue());
    }

    public static AdKeyValue getRootAs(ByteBuffer bb3, AdKeyValue obj) {
        bb3.order(ByteOrder.LITTLE_ENDIAN);
        // Changes the caller's buffer itself to little-endian, then adds the root uoffset stored
        // at the current position to that position. For example, position 0 holding 16 puts the
        // table at 16.
        return obj.wrap(bb3.getInt(bb3.position()) + bb3.position(), bb3);
    }

    public AdKeyValue wrap(int bufferOffset, ByteBuffer byteBuffer) {
        initWith(bufferOffset, byteBuffer);
        return this;
    }

    static public void checkVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    public static void startAdKeyValue(FlatBufferBuilder builder) {
        builder.startTable(3);
    }

    public static void addKey(FlatBufferBuilder builder, int keyOffset) {
        builder.addOffset(0, keyOffset, 0);
    }

    public static void addKeyValue(FlatBufferBuilder builder, int keyValueOffset) {
        builder.addInt(1, keyValueOffset, 0);
    }

    public static void addScore(FlatBufferBuilder builder, int scoreOffset) {
        builder.addInt(2, scoreOffset, 0);
    }

    public static int indirectOffset(int offset, ByteBuffer bb) {
        return __indirect(offset, bb);
    }

    public static final class AdKeyValueVector extends BaseVector {
        public AdKeyValueVector resetVector(int bufferOffset, int elemSize, ByteBuffer byteBuffer) {
            __reset(bufferOffset, elemSize, byteBuffer);
            return this;
        }

        public AdKeyValue getAt(int i) {
            return readAt(new AdKeyValue(), i);
        }

        public AdKeyValue readAt(AdKeyValue adKeyValue, int i) {
            return adKeyValue.wrap(indirectOffset(__element(i), this.bb), this.bb);
        }
    }
}

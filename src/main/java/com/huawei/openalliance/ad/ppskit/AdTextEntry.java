/*
 * Reads and writes a two-field FlatBuffers table holding an optional string and an int. Readers
 * wrap a buffer through getRootAsAdTextEntry or the vector helper. Writers create the string
 * first, then add both fields between startAdTextEntry and endAdTextEntry or call
 * createAdTextEntry.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdTextEntry extends Table {
   public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
   public static AdTextEntry getRootAsAdTextEntry(ByteBuffer _bb) { return getRootAsAdTextEntry(_bb, new AdTextEntry()); }
   public static AdTextEntry getRootAsAdTextEntry(ByteBuffer _bb, AdTextEntry obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrapAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirectOffset(int offset, ByteBuffer buffer) { return Table.__indirect(offset, buffer); }
  public void reset(int offset, ByteBuffer buffer) { __reset(offset, buffer); }
  public AdTextEntry wrapAt(int offset, ByteBuffer bb) { this.reset(offset, bb); return this; }

  /**
   * Vtable offset 4 is slot 0 (text) and offset 6 is slot 1 (value); a missing text gives null and
   * a missing value gives 0.
   */
  public String text() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer textAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer textInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public int value() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createAdTextEntry(FlatBufferBuilder builder,
      int textOffset,
      int value) {
    // The string offset must already exist in this builder; the int is added first, but fields are
    // placed by slot, so either order reads back the same.
    builder.startTable(2);
    AdTextEntry.addValue(builder, value);
    AdTextEntry.addText(builder, textOffset);
    return AdTextEntry.endAdTextEntry(builder);
  }

  public static void startAdTextEntry(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addText(FlatBufferBuilder builder, int textOffset) { builder.addOffset(0, textOffset, 0); }
  public static void addValue(FlatBufferBuilder builder, int value) { builder.addInt(1, value, 0); }
  public static int endAdTextEntry(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class AdTextEntryVector extends BaseVector {
    public AdTextEntryVector reset(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public AdTextEntry get(int j) { return get(new AdTextEntry(), j); }
    /**
     * Element j's 4-byte relative offset is followed to its table; reusing obj avoids an
     * allocation per call.
     */
    public AdTextEntry get(AdTextEntry obj, int j) {  return obj.wrapAt(indirectOffset(__element(j), bb), bb); }
  }
}

/*
 * Holds a width and height pair as a two-field FlatBuffers table, read through vtable lookups and
 * written with createSizeInfo or the start, add and end methods.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SizeInfo extends Table {
  public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static SizeInfo getRootAsSizeInfo(ByteBuffer _bb) { return getRootAsSizeInfo(_bb, new SizeInfo()); }
  public static SizeInfo getRootAsSizeInfo(ByteBuffer _bb, SizeInfo obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.bindTo(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void rebind(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public SizeInfo bindTo(int _i, ByteBuffer _bb) { rebind(_i, _bb); return this; }

  /**
   * Width is id 0 (slot 4) and height id 1 (slot 6); either reads as 0 when absent, so a 0
   * dimension takes no space unless the builder forces defaults.
   */
  public int width() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int height() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createSizeInfo(FlatBufferBuilder builder,
      int width,
      int height) {
    // A table with both values 0 still gets a vtable and can be bound; its accessors then return
    // 0.
    builder.startTable(2);
    SizeInfo.addHeight(builder, height);
    SizeInfo.addWidth(builder, width);
    return SizeInfo.endSizeInfo(builder);
  }

  public static void startSizeInfo(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addWidth(FlatBufferBuilder builder, int width) { builder.addInt(0, width, 0); }
  public static void addHeight(FlatBufferBuilder builder, int height) { builder.addInt(1, height, 0); }
  public static int endSizeInfo(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class SizeInfoVector extends BaseVector {
    public SizeInfoVector wrapVector(int offset, int elementSize, ByteBuffer buf) { __reset(offset, elementSize, buf); return this; }

    public SizeInfo get(int j) { return get(new SizeInfo(), j); }
    /**
     * __element(j) is the vector start plus j times the element size, and __indirect turns the
     * offset stored there into the table's position.
     */
    public SizeInfo get(SizeInfo obj, int j) {  return obj.bindTo(__indirect(__element(j), bb), bb); }
  }
}

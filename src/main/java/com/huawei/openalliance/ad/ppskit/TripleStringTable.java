/*
 * Reads and writes a FlatBuffers table of three optional strings in field indices 0 to 2. Each
 * string is decoded from the buffer on access, and the table is built from string offsets created
 * beforehand.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TripleStringTable extends Table {
  public static void verifyVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static TripleStringTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new TripleStringTable()); }
  /**
   * Reads from the buffer's current position, so to read a root stored after other bytes, set the
   * position there first. The byte order is set on the caller's buffer.
   */
  public static TripleStringTable getRootAs(ByteBuffer _bb, TripleStringTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirect(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Reinitializes this instance at table position _i, so one object can walk many tables.
   */
  public TripleStringTable __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String firstString() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer firstStringAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer firstStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Field index 1 maps to vtable slot 6; a missing field yields null.
   */
  public String secondString() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer secondStringAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer secondStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public String thirdString() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer thirdStringAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  /**
   * Positions the caller's buffer over the third string's bytes, so that buffer must share this
   * table's data.
   */
  public ByteBuffer thirdStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }

  public static int createTable(FlatBufferBuilder builder,
      int firstStringOffset,
      int secondStringOffset,
      int thirdStringOffset) {
    // Adds the fields last to first. Each is a 4-byte offset, and any offset of 0 is left out and
    // reads back as null.
    builder.startTable(3);
    TripleStringTable.addThirdString(builder, thirdStringOffset);
    TripleStringTable.addSecondString(builder, secondStringOffset);
    TripleStringTable.addFirstString(builder, firstStringOffset);
    return TripleStringTable.endTripleStringTable(builder);
  }

  public static void startTripleStringTable(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addFirstString(FlatBufferBuilder builder, int firstStringOffset) { builder.addOffset(0, firstStringOffset, 0); }
  public static void addSecondString(FlatBufferBuilder builder, int secondStringOffset) { builder.addOffset(1, secondStringOffset, 0); }
  public static void addThirdString(FlatBufferBuilder builder, int thirdStringOffset) { builder.addOffset(2, thirdStringOffset, 0); }
  /**
   * Must close the table opened by startTripleStringTable. The result is the table's offset, for
   * use in a parent or in builder.finish.
   */
  public static int endTripleStringTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public TripleStringTable get(int j) { return get(new TripleStringTable(), j); }
    public TripleStringTable get(TripleStringTable obj, int j) {  return obj.__assign(TripleStringTable.indirect(__element(j), bb), bb); }
  }
}

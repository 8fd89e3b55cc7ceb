/*
 * Reads and writes a FlatBuffers table of fourteen fields: ints at indices 0 to 6 and 13, and
 * strings at indices 7 to 12. Each accessor resolves its vtable slot, 4 + 2 × index, on every call
 * and returns 0 for a missing int or null for a missing string. Builders create all six strings
 * first, then call createTable or startWideRecordTable, the add methods and endWideRecordTable.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WideRecordTable extends Table {
  /**
   * Fails with a linkage error when the FlatBuffers runtime lacks the method this class expects.
   */
  public static void verifyVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static WideRecordTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new WideRecordTable()); }
  /**
   * If the position is 8 and the int stored there is 16, the table starts at byte 24.
   */
  public static WideRecordTable getRootAs(ByteBuffer _bb, WideRecordTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirect(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public WideRecordTable __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Reads the int in place at the table position plus its vtable offset; no copy of the record is
   * kept.
   */
  public int firstInt() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int secondInt() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int thirdInt() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int fourthInt() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int fifthInt() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int sixthInt() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int seventhInt() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Field index 7 uses vtable slot 4 + 2 × 7 = 18. The field holds an offset that __string follows
   * to the UTF-8 text.
   */
  public String eighthString() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the raw bytes of that string without decoding them, or null when the field is absent.
   */
  public ByteBuffer eighthStringAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer eighthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  public String ninthString() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer ninthStringAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public ByteBuffer ninthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 20, 1); }
  public String tenthString() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer tenthStringAsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public ByteBuffer tenthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 22, 1); }
  public String eleventhString() { int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer eleventhStringAsByteBuffer() { return __vector_as_bytebuffer(24, 1); }
  public ByteBuffer eleventhStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 24, 1); }
  public String twelfthString() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer twelfthStringAsByteBuffer() { return __vector_as_bytebuffer(26, 1); }
  public ByteBuffer twelfthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 26, 1); }
  public String thirteenthString() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer thirteenthStringAsByteBuffer() { return __vector_as_bytebuffer(28, 1); }
  public ByteBuffer thirteenthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 28, 1); }
  /**
   * Index 13 gives slot 4 + 2 × 13 = 30. If fourteenthInt was 0 at build time, the builder omits
   * it and trims the empty trailing slot. The vtable then ends before byte 32, __offset returns 0,
   * and this returns 0.
   */
  public int fourteenthInt() { int o = __offset(30); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Takes string offsets that are already built, while the ints are passed as values and stored
   * inline in the table.
   */
  public static int createTable(FlatBufferBuilder builder,
      int firstInt,
      int secondInt,
      int thirdInt,
      int fourthInt,
      int fifthInt,
      int sixthInt,
      int seventhInt,
      int eighthStringOffset,
      int ninthStringOffset,
      int tenthStringOffset,
      int eleventhStringOffset,
      int twelfthStringOffset,
      int thirteenthStringOffset,
      int fourteenthInt) {
    // startTable(14) reserves one vtable entry per field. Every field is four bytes, so adding
    // them last to first only sets layout.
    builder.startTable(14);
    WideRecordTable.addFourteenthInt(builder, fourteenthInt);
    WideRecordTable.addThirteenthString(builder, thirteenthStringOffset);
    WideRecordTable.addTwelfthString(builder, twelfthStringOffset);
    WideRecordTable.addEleventhString(builder, eleventhStringOffset);
    WideRecordTable.addTenthString(builder, tenthStringOffset);
    WideRecordTable.addNinthString(builder, ninthStringOffset);
    WideRecordTable.addEighthString(builder, eighthStringOffset);
    WideRecordTable.addSeventhInt(builder, seventhInt);
    WideRecordTable.addSixthInt(builder, sixthInt);
    WideRecordTable.addFifthInt(builder, fifthInt);
    WideRecordTable.addFourthInt(builder, fourthInt);
    WideRecordTable.addThirdInt(builder, thirdInt);
    WideRecordTable.addSecondInt(builder, secondInt);
    WideRecordTable.addFirstInt(builder, firstInt);
    return WideRecordTable.endWideRecordTable(builder);
  }

  public static void startWideRecordTable(FlatBufferBuilder builder) { builder.startTable(14); }
  /**
   * A zero value matches the default and is not written unless the builder forces defaults;
   * firstInt() returns 0 either way.
   */
  public static void addFirstInt(FlatBufferBuilder builder, int firstInt) { builder.addInt(0, firstInt, 0); }
  public static void addSecondInt(FlatBufferBuilder builder, int secondInt) { builder.addInt(1, secondInt, 0); }
  public static void addThirdInt(FlatBufferBuilder builder, int thirdInt) { builder.addInt(2, thirdInt, 0); }
  public static void addFourthInt(FlatBufferBuilder builder, int fourthInt) { builder.addInt(3, fourthInt, 0); }
  public static void addFifthInt(FlatBufferBuilder builder, int fifthInt) { builder.addInt(4, fifthInt, 0); }
  public static void addSixthInt(FlatBufferBuilder builder, int sixthInt) { builder.addInt(5, sixthInt, 0); }
  public static void addSeventhInt(FlatBufferBuilder builder, int seventhInt) { builder.addInt(6, seventhInt, 0); }
  /**
   * Field index 7 is the first string field. Offset 0 leaves it out, and eighthString() then
   * returns null.
   */
  public static void addEighthString(FlatBufferBuilder builder, int eighthStringOffset) { builder.addOffset(7, eighthStringOffset, 0); }
  public static void addNinthString(FlatBufferBuilder builder, int ninthStringOffset) { builder.addOffset(8, ninthStringOffset, 0); }
  public static void addTenthString(FlatBufferBuilder builder, int tenthStringOffset) { builder.addOffset(9, tenthStringOffset, 0); }
  public static void addEleventhString(FlatBufferBuilder builder, int eleventhStringOffset) { builder.addOffset(10, eleventhStringOffset, 0); }
  public static void addTwelfthString(FlatBufferBuilder builder, int twelfthStringOffset) { builder.addOffset(11, twelfthStringOffset, 0); }
  public static void addThirteenthString(FlatBufferBuilder builder, int thirteenthStringOffset) { builder.addOffset(12, thirteenthStringOffset, 0); }
  public static void addFourteenthInt(FlatBufferBuilder builder, int fourteenthInt) { builder.addInt(13, fourteenthInt, 0); }
  /**
   * Writes the vtable, reusing an identical earlier one when the builder finds it, and returns the
   * table's offset.
   */
  public static int endWideRecordTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    /**
     * Points this view at a vector's start with its element size; for a table vector that size is
     * 4, one offset per element.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public WideRecordTable get(int j) { return get(new WideRecordTable(), j); }
    /**
     * Follows the relative offset stored at element j to the table and points obj there, avoiding
     * the allocation that get(int) makes.
     */
    public WideRecordTable get(WideRecordTable obj, int j) {  return obj.__assign(WideRecordTable.indirect(__element(j), bb), bb); }
  }
}

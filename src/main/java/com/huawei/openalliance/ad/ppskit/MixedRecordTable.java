/*
 * Reads and writes one FlatBuffers table of eight fields: an int, six strings and a vector of
 * strings. Readers attach to a buffer through getRootAs or __assign, and each accessor decodes its
 * field from the buffer on every call, so the bytes must not change while the object is in use.
 * Writers create all strings and the vector first. They then call createTable, or
 * startMixedRecordTable, the add methods and endMixedRecordTable in that order.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MixedRecordTable extends Table {
  /**
   * Calls a method that exists only in a matching FlatBuffers runtime, so a mismatched library
   * fails here with a linkage error.
   */
  public static void verifyVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static MixedRecordTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new MixedRecordTable()); }
  /**
   * The four bytes at the buffer's position hold the root table's offset from that position. For
   * example, position 0 holding 12 puts the table at byte 12. This also switches the caller's
   * buffer to little-endian order.
   */
  public static MixedRecordTable getRootAs(ByteBuffer _bb, MixedRecordTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirect(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public MixedRecordTable __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Field index i lives in vtable slot 4 + 2 × i, so slot 4 is field 0. __offset gives 0 when the
   * field was not written, and 0 is returned in that case.
   */
  public int firstInt() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String secondString() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer secondStringAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer secondStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public String thirdString() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer thirdStringAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer thirdStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  /**
   * Element j is a 4-byte string offset stored j × 4 bytes into the vector. j is not range-checked
   * here and must be below fourthVectorLength().
   */
  public String fourthVector(int j) { int o = __offset(10); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  /**
   * An absent vector reports length 0, so loops over it run zero times.
   */
  public int fourthVectorLength() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public StringVector fourthVector() { return fourthVector(new StringVector()); }
  public StringVector fourthVector(StringVector obj) { int o = __offset(10); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public String fifthString() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fifthStringAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer fifthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  public String sixthString() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer sixthStringAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer sixthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  public String seventhString() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer seventhStringAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer seventhStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  public String eighthString() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer eighthStringAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer eighthStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }

  /**
   * All string and vector offsets must be created before this call, because the builder refuses to
   * start objects while a table is open. Fields go in last to first; all of them are four bytes
   * wide, so this order only affects layout.
   */
  public static int createTable(FlatBufferBuilder builder,
      int firstInt,
      int secondStringOffset,
      int thirdStringOffset,
      int fourthVectorOffset,
      int fifthStringOffset,
      int sixthStringOffset,
      int seventhStringOffset,
      int eighthStringOffset) {
    builder.startTable(8);
    MixedRecordTable.addEighthString(builder, eighthStringOffset);
    MixedRecordTable.addSeventhString(builder, seventhStringOffset);
    MixedRecordTable.addSixthString(builder, sixthStringOffset);
    MixedRecordTable.addFifthString(builder, fifthStringOffset);
    MixedRecordTable.addFourthVector(builder, fourthVectorOffset);
    MixedRecordTable.addThirdString(builder, thirdStringOffset);
    MixedRecordTable.addSecondString(builder, secondStringOffset);
    MixedRecordTable.addFirstInt(builder, firstInt);
    return MixedRecordTable.endMixedRecordTable(builder);
  }

  public static void startMixedRecordTable(FlatBufferBuilder builder) { builder.startTable(8); }
  public static void addFirstInt(FlatBufferBuilder builder, int firstInt) { builder.addInt(0, firstInt, 0); }
  public static void addSecondString(FlatBufferBuilder builder, int secondStringOffset) { builder.addOffset(1, secondStringOffset, 0); }
  public static void addThirdString(FlatBufferBuilder builder, int thirdStringOffset) { builder.addOffset(2, thirdStringOffset, 0); }
  public static void addFourthVector(FlatBufferBuilder builder, int fourthVectorOffset) { builder.addOffset(3, fourthVectorOffset, 0); }
  /**
   * The builder fills its buffer from the back, so elements go in last to first. For data {a, b,
   * c} it adds c, b, a, and index 0 reads back as a.
   */
  public static int createFourthVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * After this, callers add numElems string offsets in reverse order and call builder.endVector()
   * to get the offset for addFourthVector.
   */
  public static void startFourthVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addFifthString(FlatBufferBuilder builder, int fifthStringOffset) { builder.addOffset(4, fifthStringOffset, 0); }
  public static void addSixthString(FlatBufferBuilder builder, int sixthStringOffset) { builder.addOffset(5, sixthStringOffset, 0); }
  public static void addSeventhString(FlatBufferBuilder builder, int seventhStringOffset) { builder.addOffset(6, seventhStringOffset, 0); }
  public static void addEighthString(FlatBufferBuilder builder, int eighthStringOffset) { builder.addOffset(7, eighthStringOffset, 0); }
  public static int endMixedRecordTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public MixedRecordTable get(int j) { return get(new MixedRecordTable(), j); }
    /**
     * __element(j) gives the byte position of slot j, and indirect follows the relative offset
     * stored there to the table. Passing obj avoids the allocation that get(int) makes.
     */
    public MixedRecordTable get(MixedRecordTable obj, int j) {  return obj.__assign(MixedRecordTable.indirect(__element(j), bb), bb); }
  }
}

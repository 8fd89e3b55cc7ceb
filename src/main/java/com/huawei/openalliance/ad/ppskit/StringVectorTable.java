/*
 * Reads and writes a FlatBuffers table of one string and two string vectors. Each accessor
 * resolves its field through the vtable on every call and returns null, or length 0, when the
 * field is absent. To build one, create the strings, then each vector through its create or start
 * method, and only then the table through createTable or startStringVectorTable, the add methods
 * and endStringVectorTable.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StringVectorTable extends Table {
  public static void verifyVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static StringVectorTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new StringVectorTable()); }
  public static StringVectorTable getRootAs(ByteBuffer _bb, StringVectorTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirect(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public StringVectorTable __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public String firstString() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer firstStringAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer firstStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Vtable slot 6 is field index 1. Element j is a 4-byte offset j × 4 bytes past the vector
   * start, so secondVector(2) reads the offset 8 bytes in.
   */
  public String secondVector(int j) { int o = __offset(6); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public int secondVectorLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public StringVector secondVector() { return secondVector(new StringVector()); }
  /**
   * Fills the given StringVector instead of allocating one, which suits loops that read many
   * tables.
   */
  public StringVector secondVector(StringVector obj) { int o = __offset(6); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public String thirdVector(int j) { int o = __offset(8); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public int thirdVectorLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public StringVector thirdVector() { return thirdVector(new StringVector()); }
  public StringVector thirdVector(StringVector obj) { int o = __offset(8); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  /**
   * An offset of 0 for either vector leaves that field out, so its accessor returns null and its
   * length accessor returns 0.
   */
  public static int createTable(FlatBufferBuilder builder,
      int firstStringOffset,
      int secondVectorOffset,
      int thirdVectorOffset) {
    builder.startTable(3);
    StringVectorTable.addThirdVector(builder, thirdVectorOffset);
    StringVectorTable.addSecondVector(builder, secondVectorOffset);
    StringVectorTable.addFirstString(builder, firstStringOffset);
    return StringVectorTable.endStringVectorTable(builder);
  }

  public static void startStringVectorTable(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addFirstString(FlatBufferBuilder builder, int firstStringOffset) { builder.addOffset(0, firstStringOffset, 0); }
  public static void addSecondVector(FlatBufferBuilder builder, int secondVectorOffset) { builder.addOffset(1, secondVectorOffset, 0); }
  /**
   * The strings must be created before startVector, because the builder forbids nesting. The
   * reverse loop keeps data[0] as element 0 because the buffer grows backward.
   */
  public static int createSecondVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startSecondVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addThirdVector(FlatBufferBuilder builder, int thirdVectorOffset) { builder.addOffset(2, thirdVectorOffset, 0); }
  public static int createThirdVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * After this, add numElems offsets last to first with builder.addOffset; builder.endVector()
   * then returns the offset for addThirdVector.
   */
  public static void startThirdVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  /**
   * Valid only after a matching startStringVectorTable or startTable(3). A parent field or
   * builder.finish takes the returned table offset.
   */
  public static int endStringVectorTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public StringVectorTable get(int j) { return get(new StringVectorTable(), j); }
    /**
     * Resolves the relative offset stored at element j to the table start and points obj there.
     */
    public StringVectorTable get(StringVectorTable obj, int j) {  return obj.__assign(StringVectorTable.indirect(__element(j), bb), bb); }
  }
}

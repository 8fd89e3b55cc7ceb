/*
 * Reads and writes a FlatBuffers table with one string field. getRootAs or __assign point a reader
 * at a buffer, and createTable or the start, add and end methods build one from a string offset
 * created beforehand.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SingleStringTable extends Table {
  public static void verifyVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static SingleStringTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new SingleStringTable()); }
  public static SingleStringTable getRootAs(ByteBuffer _bb, SingleStringTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirect(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public SingleStringTable __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Returns null when the field was never written, which callers can tell apart from a stored
   * string with no characters.
   */
  public String firstString() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer firstStringAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Sets the position and limit of the supplied buffer to the string's bytes, so that buffer must
   * wrap the same data as this table. Returns null when the field is absent.
   */
  public ByteBuffer firstStringInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }

  /**
   * startTable(1) sizes the vtable for one field. The string offset must exist before this call,
   * because the builder rejects nested object creation.
   */
  public static int createTable(FlatBufferBuilder builder,
      int firstStringOffset) {
    builder.startTable(1);
    SingleStringTable.addFirstString(builder, firstStringOffset);
    return SingleStringTable.endSingleStringTable(builder);
  }

  public static void startSingleStringTable(FlatBufferBuilder builder) { builder.startTable(1); }
  /**
   * Passing offset 0 skips the field, since 0 equals the default, and firstString() then returns
   * null.
   */
  public static void addFirstString(FlatBufferBuilder builder, int firstStringOffset) { builder.addOffset(0, firstStringOffset, 0); }
  public static int endSingleStringTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public SingleStringTable get(int j) { return get(new SingleStringTable(), j); }
    public SingleStringTable get(SingleStringTable obj, int j) {  return obj.__assign(SingleStringTable.indirect(__element(j), bb), bb); }
  }
}

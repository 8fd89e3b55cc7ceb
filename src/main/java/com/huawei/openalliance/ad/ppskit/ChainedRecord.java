/*
 * Reads and writes one FlatBuffers table with three ExtendedRecord child tables, four strings and
 * an int flags field, all held in a little-endian ByteBuffer. Reading starts with getRootAs, which
 * points an instance at the table. Each accessor then looks up its field's vtable slot and returns
 * null when the field was not written, or 0 for flags. Writing goes through a FlatBufferBuilder:
 * child tables and strings are finished first, then createChainedRecord (or startChainedRecord,
 * the add calls and endChainedRecord) records their offsets. The nested Vector reads an array of
 * such tables by index.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 链式记录
 */
public final class ChainedRecord extends Table {
  /**
   * Calling this throws a linkage error if the FlatBuffers runtime on the classpath lacks the
   * matching constant method.
   */
  public static void checkVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static ChainedRecord getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new ChainedRecord()); }
  /**
   * The int at the buffer's current position is the root offset relative to that position; for
   * example, position 0 holding 12 puts the table at byte 12. As a side effect the buffer's byte
   * order is switched to little-endian, the only order FlatBuffers data uses.
   */
  public static ChainedRecord getRootAs(ByteBuffer _bb, ChainedRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirectOffset(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ChainedRecord __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * 头部节点
   */
  public ExtendedRecord head() { return head(new ExtendedRecord()); }
  /**
   * Vtable slot 4 is field index 0 (4 + 2 × index). Passing obj reuses it instead of allocating,
   * and __indirect follows the stored relative offset to the child table.
   */
  public ExtendedRecord head(ExtendedRecord obj) { int o = __offset(4); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * 名称
   */
  public String name() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives a ByteBuffer positioned over the raw bytes of name, element size 1, without building a
   * String; null when the field is absent.
   */
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * Same lookup, but it uses the caller's buffer rather than creating one.
   */
  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * 主体节点
   */
  public ExtendedRecord body() { return body(new ExtendedRecord()); }
  /**
   * Slot 8 is field index 2; a missing body gives null, not an empty record.
   */
  public ExtendedRecord body(ExtendedRecord obj) { int o = __offset(8); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * 尾部节点
   */
  public ExtendedRecord tail() { return tail(new ExtendedRecord()); }
  public ExtendedRecord tail(ExtendedRecord obj) { int o = __offset(10); return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null; }
  /**
   * 标签
   */
  public String tag() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer tagAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer tagInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  /**
   * 代码
   */
  public String code() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer codeAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer codeInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  /**
   * 签名
   */
  public String signature() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer signatureAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer signatureInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  /**
   * 标志
   */
  public int flags() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createChainedRecord(FlatBufferBuilder builder,
      int headOffset,
      int nameOffset,
      int bodyOffset,
      int tailOffset,
      int tagOffset,
      int codeOffset,
      int signatureOffset,
      int flags) {
    // startTable(8) reserves one vtable entry per field. Each add call names its slot by index, so
    // the order of the calls does not change which accessor reads which value. No other object may
    // be started between startTable and endTable, so every offset passed in must already be
    // finished.
    builder.startTable(8);
    ChainedRecord.addFlags(builder, flags);
    ChainedRecord.addSignature(builder, signatureOffset);
    ChainedRecord.addCode(builder, codeOffset);
    ChainedRecord.addTag(builder, tagOffset);
    ChainedRecord.addTail(builder, tailOffset);
    ChainedRecord.addBody(builder, bodyOffset);
    ChainedRecord.addName(builder, nameOffset);
    ChainedRecord.addHead(builder, headOffset);
    return ChainedRecord.endChainedRecord(builder);
  }

  public static void startChainedRecord(FlatBufferBuilder builder) { builder.startTable(8); }
  /**
   * With a default of 0, a zero offset is not written, so the field stays absent and head()
   * returns null.
   */
  public static void addHead(FlatBufferBuilder builder, int headOffset) { builder.addOffset(0, headOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(1, nameOffset, 0); }
  public static void addBody(FlatBufferBuilder builder, int bodyOffset) { builder.addOffset(2, bodyOffset, 0); }
  public static void addTail(FlatBufferBuilder builder, int tailOffset) { builder.addOffset(3, tailOffset, 0); }
  public static void addTag(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(4, tagOffset, 0); }
  public static void addCode(FlatBufferBuilder builder, int codeOffset) { builder.addOffset(5, codeOffset, 0); }
  public static void addSignature(FlatBufferBuilder builder, int signatureOffset) { builder.addOffset(6, signatureOffset, 0); }
  /**
   * Slot index 7 maps to vtable offset 18 (4 + 2 × 7). A flags value of 0 is not stored, and the
   * reader returns 0 for a missing field, so the two cases read alike.
   */
  public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addInt(7, flags, 0); }
  public static int endChainedRecord(FlatBufferBuilder builder) {
    // endTable writes the vtable and returns this table's offset, which can be stored in a parent
    // table or passed to the builder's finish.
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public ChainedRecord get(int j) { return get(new ChainedRecord(), j); }
    /**
     * __element(j) gives the position of slot j in the vector; that slot holds a relative offset,
     * which indirectOffset turns into the table's absolute position.
     */
    public ChainedRecord get(ChainedRecord obj, int j) {  return obj.__assign(ChainedRecord.indirectOffset(__element(j), bb), bb); }
  }
}

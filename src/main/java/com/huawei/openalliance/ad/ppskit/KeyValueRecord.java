/*
 * Reads and writes a FlatBuffers table of six optional string fields (key, name, value, extra,
 * type and signature) in a little-endian ByteBuffer. getRootAs positions an instance on a root
 * table, and each string accessor returns null when its vtable slot is empty. To write one, finish
 * all strings with the builder first, then call createKeyValueRecord or the start/add/end
 * sequence. Vector gives indexed access to an array of these tables.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 键值对记录
 */
public final class KeyValueRecord extends Table {
  public static void checkVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static KeyValueRecord getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new KeyValueRecord()); }
  /**
   * The root offset is read at the buffer's position and added to it; for example, position 8
   * holding 16 puts the table at byte 24. The call also sets the buffer's byte order to
   * little-endian.
   */
  public static KeyValueRecord getRootAs(ByteBuffer _bb, KeyValueRecord obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirectOffset(int offset, ByteBuffer _bb) { return Table.__indirect(offset, _bb); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public KeyValueRecord __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * 键名
   */
  public String key() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Raw bytes of key, element size 1, with no decoding step; null when absent.
   */
  public ByteBuffer keyAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Fills the caller's buffer instead of creating a new one.
   */
  public ByteBuffer keyInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * 名称
   */
  public String name() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * 值
   */
  public String value() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Slot 8 is field index 2 (4 + 2 × 2); a missing value gives null, so null and an empty string
   * are different cases.
   */
  public ByteBuffer valueAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer valueInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  /**
   * 扩展属性
   */
  public String extra() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer extraAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public ByteBuffer extraInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 10, 1); }
  /**
   * 类型
   */
  public String type() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer typeAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer typeInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  /**
   * 签名
   */
  public String signature() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Slot 14 is the last field, index 5.
   */
  public ByteBuffer signatureAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer signatureInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }

  public static int createKeyValueRecord(FlatBufferBuilder builder,
      int keyOffset,
      int nameOffset,
      int valueOffset,
      int extraOffset,
      int typeOffset,
      int signatureOffset) {
    // startTable(6) reserves one vtable entry per field. The add calls name slots by index, so
    // their order does not decide which accessor reads which value. Every string offset must be
    // finished before this call, since nothing else can be built while the table is open.
    builder.startTable(6);
    KeyValueRecord.addSignature(builder, signatureOffset);
    KeyValueRecord.addType(builder, typeOffset);
    KeyValueRecord.addExtra(builder, extraOffset);
    KeyValueRecord.addValue(builder, valueOffset);
    KeyValueRecord.addName(builder, nameOffset);
    KeyValueRecord.addKey(builder, keyOffset);
    return KeyValueRecord.endKeyValueRecord(builder);
  }

  public static void startKeyValueRecord(FlatBufferBuilder builder) { builder.startTable(6); }
  /**
   * A 0 offset equals the default and is not written, so key() returns null.
   */
  public static void addKey(FlatBufferBuilder builder, int keyOffset) { builder.addOffset(0, keyOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(1, nameOffset, 0); }
  public static void addValue(FlatBufferBuilder builder, int valueOffset) { builder.addOffset(2, valueOffset, 0); }
  public static void addExtra(FlatBufferBuilder builder, int extraOffset) { builder.addOffset(3, extraOffset, 0); }
  public static void addType(FlatBufferBuilder builder, int typeOffset) { builder.addOffset(4, typeOffset, 0); }
  public static void addSignature(FlatBufferBuilder builder, int signatureOffset) { builder.addOffset(5, signatureOffset, 0); }
  public static int endKeyValueRecord(FlatBufferBuilder builder) {
    // The returned offset is what a parent table or the builder's finish step takes.
    int o = builder.endTable();
    return o;
  }

  public static final class Vector extends BaseVector {
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public KeyValueRecord get(int j) { return get(new KeyValueRecord(), j); }
    /**
     * Each vector slot holds a relative offset; indirectOffset resolves slot j's offset to the
     * table's absolute position before obj is reassigned to it.
     */
    public KeyValueRecord get(KeyValueRecord obj, int j) {  return obj.__assign(KeyValueRecord.indirectOffset(__element(j), bb), bb); }
  }
}

/*
 * Stores a list of keyword strings with a label and a category as one three-field FlatBuffers
 * table. Readers get null or a zero length when a field is absent; writers must build the strings
 * and the keyword vector before starting the table.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class KeywordSet extends Table {
  public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static KeywordSet getRootAsKeywordSet(ByteBuffer _bb) { return getRootAsKeywordSet(_bb, new KeywordSet()); }
  public static KeywordSet getRootAsKeywordSet(ByteBuffer _bb, KeywordSet obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.bindTo(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void rebind(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public KeywordSet bindTo(int _i, ByteBuffer _bb) { rebind(_i, _bb); return this; }

  /**
   * The vector holds 4-byte offsets, so element j sits j * 4 bytes past the vector start, e.g. j =
   * 2 at byte 8; j isn't checked against keywordsLength().
   */
  public String keywords(int j) { int o = __offset(4); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public int keywordsLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public StringVector keywords() { return keywords(new StringVector()); }
  /**
   * Wraps the whole vector in a StringVector for indexed access without repeating the field lookup
   * for each element.
   */
  public StringVector keywords(StringVector obj) { int o = __offset(4); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public String label() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer labelAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer labelInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public String category() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer categoryAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer categoryInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }

  public static int createKeywordSet(FlatBufferBuilder builder,
      int keywordsOffset,
      int labelOffset,
      int categoryOffset) {
    // Three slots for keywords, label and category (ids 0 to 2); a 0 offset leaves that field out.
    builder.startTable(3);
    KeywordSet.addCategory(builder, categoryOffset);
    KeywordSet.addLabel(builder, labelOffset);
    KeywordSet.addKeywords(builder, keywordsOffset);
    return KeywordSet.endKeywordSet(builder);
  }

  public static void startKeywordSet(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addKeywords(FlatBufferBuilder builder, int keywordsOffset) { builder.addOffset(0, keywordsOffset, 0); }
  /**
   * The builder writes back to front, so adding from the last index down leaves data[0] as the
   * first element; each entry must be a string offset already created on this builder.
   */
  public static int createKeywordsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * After this, callers add string offsets themselves in reverse order and close the vector with
   * the builder's endVector.
   */
  public static void startKeywordsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addLabel(FlatBufferBuilder builder, int labelOffset) { builder.addOffset(1, labelOffset, 0); }
  public static void addCategory(FlatBufferBuilder builder, int categoryOffset) { builder.addOffset(2, categoryOffset, 0); }
  public static int endKeywordSet(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class KeywordSetVector extends BaseVector {
    public KeywordSetVector wrapVector(int offset, int elementSize, ByteBuffer buf) { __reset(offset, elementSize, buf); return this; }

    public KeywordSet get(int j) { return get(new KeywordSet(), j); }
    public KeywordSet get(KeywordSet obj, int j) {  return obj.bindTo(__indirect(__element(j), bb), bb); }
  }
}

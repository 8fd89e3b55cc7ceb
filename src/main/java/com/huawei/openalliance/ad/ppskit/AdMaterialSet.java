/*
 * Reads and writes a FlatBuffers table holding id, name and sign strings plus a vector of
 * ScoredRecordTable entries in slot 2. Readers wrap a position through getRootAsAdMaterialSet or
 * AdMaterialSetVector.get, then read fields by vtable slot. Absent strings read as null, and an
 * absent vector reads as length 0. Writers build the item tables, then the items vector with
 * createItemsVector or startItemsVector, then the strings, and only then the table itself, since a
 * vector or table cannot be open while another is being built.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdMaterialSet extends Table {
  /**
   * Links against a runtime constant so that a FlatBuffers library of the wrong generation fails
   * immediately.
   */
  public static void validateVersion() {
    Constants.FLATBUFFERS_23_5_26();
  }

  public static int indirectOffset(int _i, ByteBuffer _bb) {
    return __indirect(_i, _bb);
  }

  public AdMaterialSet wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public String id() {
    // Vtable offset 4 is slot 0; 0 from __offset means no id was written.
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer idAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer idInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String name() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer nameAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public int itemsLength() {
    // Returns 0 when the vector is absent, so a loop bounded by it reads nothing.
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public ScoredRecordTable item(int j) {
    return readItem(new ScoredRecordTable(), j);
  }

  public ScoredRecordTable readItem(ScoredRecordTable obj, int j) {
    int o = __offset(8);
    // Entries are 4-byte offsets, so entry j sits at the vector data start plus j × 4, for example
    // byte 8 for j = 2. __indirect then follows it to the item table. j must be below
    // itemsLength(), because this line does not check it.
    return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public ScoredRecordTable.ScoredRecordVector itemsVector() {
    return readItemsVector(new ScoredRecordTable.ScoredRecordVector());
  }

  public ScoredRecordTable.ScoredRecordVector readItemsVector(ScoredRecordTable.ScoredRecordVector obj) {
    int o = __offset(8);
    // Points the vector helper at the data start with a 4-byte element size, or returns null when
    // slot 2 is empty.
    return o != 0 ? obj.reset(__vector(o), 4, bb) : null;
  }

  public String sign() {
    int o = __offset(10);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer signAsByteBuffer() {
    return __vector_as_bytebuffer(10, 1);
  }

  public ByteBuffer signInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 10, 1);
  }

  public static int createAdMaterialSet(FlatBufferBuilder builder, 
      int idOffset,
      int nameOffset,
      int itemsOffset,
      int signOffset) {
    // Slots are filled from 3 down to 0; itemsOffset must be the value endVector returned for a
    // finished vector.
    builder.startTable(4);
    addSign(builder, signOffset);
    addItems(builder, itemsOffset);
    addName(builder, nameOffset);
    addId(builder, idOffset);
    return endAdMaterialSet(builder);
  }

  public static void startAdMaterialSet(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addId(FlatBufferBuilder builder, int idOffset) { builder.addOffset(0, idOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(1, nameOffset, 0); }
  public static void addItems(FlatBufferBuilder builder, int itemsOffset) { builder.addOffset(2, itemsOffset, 0); }
  public static void addSign(FlatBufferBuilder builder, int signOffset) { builder.addOffset(3, signOffset, 0); }
  public static int endAdMaterialSet(FlatBufferBuilder builder) { return builder.endTable(); }
  /**
   * Sets 4-byte elements with 4-byte alignment for numElems entries; the caller then adds the
   * offsets last-to-first and calls endVector.
   */
  public static void startItemsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }

  public static AdMaterialSet getRootAsAdMaterialSet(ByteBuffer _bb) { return getRootAsAdMaterialSet(_bb, new AdMaterialSet()); }

  // The root table offset is stored at the buffer's current position.
  public static AdMaterialSet getRootAsAdMaterialSet(ByteBuffer _bb, AdMaterialSet obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The buffer's order is set to little-endian, and the 4-byte value at its current position is
    // added to that position to find the root table.
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public static int createItemsVector(FlatBufferBuilder builder, int[] items) {
    builder.startVector(4, items.length, 4);

    // Offsets are added in reverse order.
    for (int i = items.length - 1; i >= 0; i--) {
      // The builder grows backward from the end of the buffer, so adding items[n-1] first leaves
      // items[0] at index 0 when read.
      builder.addOffset(items[i]);
    }
    return builder.endVector();
  }

  public final static class AdMaterialSetVector extends BaseVector {
    public AdMaterialSetVector init(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb); return this;
    }

    public AdMaterialSet get(int j) {
      AdMaterialSet r = new AdMaterialSet();
      return this.get(r, j); }
    /**
     * Follows the offset stored at element j to reach the table it names.
     */
    public AdMaterialSet get(AdMaterialSet obj, int j) { return obj.wrap(AdMaterialSet.indirectOffset(__element(j), bb), bb); }
  }
}

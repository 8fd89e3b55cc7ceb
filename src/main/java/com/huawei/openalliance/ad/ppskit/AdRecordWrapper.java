/*
 * Reads and writes a FlatBuffers table of four strings and one nested AdMaterialSet table in slot
 * 2. A reader gets an instance from getRootAsAdRecordWrapper or AdRecordWrapperVector.get, and
 * material() wraps a sub-table in the same buffer. Building is bottom-up: create the AdMaterialSet
 * and the strings first, then call createAdRecordWrapper with their offsets, or use
 * startAdRecordWrapper, the add methods and endAdRecordWrapper.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdRecordWrapper extends Table {
  /**
   * Forces a link-time check that the FlatBuffers runtime matches this generated code.
   */
  public static void validateVersion() {
    Constants.FLATBUFFERS_23_5_26();
  }

  public static int indirectOffset(int _i, ByteBuffer _bb) {
    return __indirect(_i, _bb);
  }

  public AdRecordWrapper wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public String contentId() {
    // Slot 0 is at vtable offset 4; a missing field yields null.
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer contentIdAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer contentIdInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String type() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer typeAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer typeInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public AdMaterialSet material() {
    // Allocates a new wrapper on each call; passing a reused instance to readMaterial avoids this
    // in loops.
    return readMaterial(new AdMaterialSet());
  }

  public AdMaterialSet readMaterial(AdMaterialSet obj) {
    int o = __offset(8);
    // The field holds a relative offset, and __indirect(o + bb_pos) turns it into the sub-table's
    // absolute position. The sub-table shares this object's buffer.
    return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
  }

  public String token() {
    int o = __offset(10);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer tokenAsByteBuffer() {
    return __vector_as_bytebuffer(10, 1);
  }

  public ByteBuffer tokenInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 10, 1);
  }

  public String eventId() {
    // Vtable offset 12 is slot 4, the last of the five slots.
    int o = __offset(12);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer eventIdAsByteBuffer() {
    return __vector_as_bytebuffer(12, 1);
  }

  public ByteBuffer eventIdInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 12, 1);
  }

  public static int createAdRecordWrapper(FlatBufferBuilder builder, 
      int contentIdOffset,
      int typeOffset,
      int materialOffset,
      int tokenOffset,
      int eventIdOffset) {
    // 5 is the slot count, so the vtable has entries for slots 0 to 4.
    builder.startTable(5);
    addEventId(builder, eventIdOffset);
    addToken(builder, tokenOffset);
    addMaterial(builder, materialOffset);
    addType(builder, typeOffset);
    addContentId(builder, contentIdOffset);
    return endAdRecordWrapper(builder);
  }

  public static void startAdRecordWrapper(FlatBufferBuilder builder) { builder.startTable(5); }
  public static void addContentId(FlatBufferBuilder builder, int contentIdOffset) { builder.addOffset(0, contentIdOffset, 0); }
  public static void addType(FlatBufferBuilder builder, int typeOffset) { builder.addOffset(1, typeOffset, 0); }
  /**
   * materialOffset must come from a finished AdMaterialSet in this same builder; with default 0 a
   * zero value leaves the field out.
   */
  public static void addMaterial(FlatBufferBuilder builder, int materialOffset) { builder.addOffset(2, materialOffset, 0); }
  public static void addToken(FlatBufferBuilder builder, int tokenOffset) { builder.addOffset(3, tokenOffset, 0); }
  public static void addEventId(FlatBufferBuilder builder, int eventIdOffset) { builder.addOffset(4, eventIdOffset, 0); }
  public static int endAdRecordWrapper(FlatBufferBuilder builder) { return builder.endTable(); }

  public static AdRecordWrapper getRootAsAdRecordWrapper(ByteBuffer _bb) { return getRootAsAdRecordWrapper(_bb, new AdRecordWrapper()); }

  // The root table offset is stored at the buffer's current position.
  public static AdRecordWrapper getRootAsAdRecordWrapper(ByteBuffer _bb, AdRecordWrapper obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Sets little-endian order on the passed buffer and adds the root offset read at its position
    // to that position.
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public final static class AdRecordWrapperVector extends BaseVector {
    public AdRecordWrapperVector init(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb); return this;
    }

    public AdRecordWrapper get(int j) { return get(new AdRecordWrapper(), j); }
    /**
     * Resolves element j through its stored offset before wrapping.
     */
    public AdRecordWrapper get(AdRecordWrapper obj, int j) { return obj.wrap(AdRecordWrapper.indirectOffset(__element(j), bb), bb); }
  }
}

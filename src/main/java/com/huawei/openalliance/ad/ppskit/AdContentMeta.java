/*
 * Reads and writes a FlatBuffers table with four optional string fields: label, title, desc and
 * icon. A reader is pointed at a table position by getRootAsAdContentMeta or by
 * AdContentMetaVector.get, and each getter then looks up its vtable slot. Writers must finish
 * every string in the builder before calling createAdContentMeta, or startAdContentMeta, the add
 * methods and endAdContentMeta in that order, because the builder cannot nest objects.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdContentMeta extends Table {
  /**
   * Calls a constant method that exists only in the matching FlatBuffers runtime, so a mismatched
   * library fails at link time rather than misreading buffers.
   */
  public static void validateVersion() {
    Constants.FLATBUFFERS_23_5_26();
  }

  /**
   * Follows the 4-byte relative offset stored at position _i and returns the absolute position it
   * points to.
   */
  public static int indirectOffset(int _i, ByteBuffer _bb) {
    return __indirect(_i, _bb);
  }

  public AdContentMeta wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public String label() {
    // Vtable offsets are 4 + 2 × slot, so 4 is slot 0. __offset returns 0 when the writer left the
    // field out, and the getter then returns null.
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer labelAsByteBuffer() {
    // Returns the label's UTF-8 bytes as a buffer view with 1-byte elements, without decoding a
    // String; null when the field is absent.
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer labelInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String title() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer titleAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer titleInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public String desc() {
    int o = __offset(8);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer descAsByteBuffer() {
    return __vector_as_bytebuffer(8, 1);
  }

  public ByteBuffer descInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 8, 1);
  }

  public String icon() {
    int o = __offset(10);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer iconAsByteBuffer() {
    return __vector_as_bytebuffer(10, 1);
  }

  public ByteBuffer iconInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 10, 1);
  }

  public static int createAdContentMeta(FlatBufferBuilder builder, 
      int labelOffset,
      int titleOffset,
      int descOffset,
      int iconOffset) {
    // Fields are added from slot 3 down to slot 0, and each argument must be an offset already
    // returned by this builder.
    builder.startTable(4);
    addIcon(builder, iconOffset);
    addDesc(builder, descOffset);
    addTitle(builder, titleOffset);
    addLabel(builder, labelOffset);
    return endAdContentMeta(builder);
  }

  public static void startAdContentMeta(FlatBufferBuilder builder) { builder.startTable(4); }
  /**
   * With default 0, an offset of 0 is not written unless the builder forces defaults, so label()
   * later reads null.
   */
  public static void addLabel(FlatBufferBuilder builder, int labelOffset) { builder.addOffset(0, labelOffset, 0); }
  public static void addTitle(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(1, titleOffset, 0); }
  public static void addDesc(FlatBufferBuilder builder, int descOffset) { builder.addOffset(2, descOffset, 0); }
  public static void addIcon(FlatBufferBuilder builder, int iconOffset) { builder.addOffset(3, iconOffset, 0); }
  public static int endAdContentMeta(FlatBufferBuilder builder) { return builder.endTable(); }

  public static AdContentMeta getRootAsAdContentMeta(ByteBuffer _bb) { return getRootAsAdContentMeta(_bb, new AdContentMeta()); }

  // The root table offset is stored at the buffer's current position.
  public static AdContentMeta getRootAsAdContentMeta(ByteBuffer _bb, AdContentMeta obj) {
    // This changes the caller's buffer to little-endian. An offset of 12 stored at position 0
    // places the root table at 12.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public final static class AdContentMetaVector extends BaseVector {
    public AdContentMetaVector init(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb); return this;
    }

    public AdContentMeta get(int j) { return get(new AdContentMeta(), j); }
    /**
     * __element(j) is the vector start plus j times the element size; the offset stored there is
     * followed to the table.
     */
    public AdContentMeta get(AdContentMeta obj, int j) { return obj.wrap(AdContentMeta.indirectOffset(__element(j), bb), bb); }
  }
}

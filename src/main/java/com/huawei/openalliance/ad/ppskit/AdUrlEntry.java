/*
 * Reads and writes a FlatBuffers table of two optional strings, url in slot 0 and title in slot 1,
 * and each reader returns null for a field that was never written. Writers create both strings in
 * the builder first and pass their offsets to createAdUrlEntry, or to the add methods between
 * startAdUrlEntry and endAdUrlEntry.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdUrlEntry extends Table {
   public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
   public static AdUrlEntry getRootAsAdUrlEntry(ByteBuffer _bb) { return getRootAsAdUrlEntry(_bb, new AdUrlEntry()); }
   /**
    * Sets the buffer to little-endian in place, then adds the root offset stored at the current
    * position to that position to find the table.
    */
   public static AdUrlEntry getRootAsAdUrlEntry(ByteBuffer _bb, AdUrlEntry obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrapAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirectOffset(int offset, ByteBuffer buffer) { return Table.__indirect(offset, buffer); }
  public void reset(int offset, ByteBuffer buffer) { __reset(offset, buffer); }
  public AdUrlEntry wrapAt(int offset, ByteBuffer bb) { this.reset(offset, bb); return this; }

  public String url() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the url's UTF-8 bytes as a buffer view with element size 1, without building a String.
   */
  public ByteBuffer urlAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer urlInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public String title() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer titleAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer titleInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createAdUrlEntry(FlatBufferBuilder builder,
      int urlOffset,
      int titleOffset) {
    builder.startTable(2);
    // Title is added before url, but the add methods place fields by slot index, so swapping these
    // calls leaves url() and title() unchanged; an offset of 0 leaves that field absent.
    AdUrlEntry.addTitle(builder, titleOffset);
    AdUrlEntry.addUrl(builder, urlOffset);
    return AdUrlEntry.endAdUrlEntry(builder);
  }

  public static void startAdUrlEntry(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addUrl(FlatBufferBuilder builder, int urlOffset) { builder.addOffset(0, urlOffset, 0); }
  public static void addTitle(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(1, titleOffset, 0); }
  public static int endAdUrlEntry(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class AdUrlEntryVector extends BaseVector {
    public AdUrlEntryVector reset(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public AdUrlEntry get(int j) { return get(new AdUrlEntry(), j); }
    /**
     * __element(j) yields vector start + j × 4, whose relative offset is followed to the entry's
     * table.
     */
    public AdUrlEntry get(AdUrlEntry obj, int j) {  return obj.wrapAt(indirectOffset(__element(j), bb), bb); }
  }
}

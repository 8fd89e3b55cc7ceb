/*
 * Holds one media entry as a six-field FlatBuffers table: name, url and mime type strings plus
 * size, width and height ints. Reading goes through vtable lookups from a bound position; writing
 * goes through createMediaInfo or the start, add and end methods on one builder, with the strings
 * created first.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class MediaInfo extends Table {
  public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static MediaInfo getRootAsMediaInfo(ByteBuffer _bb) { return getRootAsMediaInfo(_bb, new MediaInfo()); }
  /**
   * Sets the caller's buffer to little-endian and binds to the root offset read at its current
   * position.
   */
  public static MediaInfo getRootAsMediaInfo(ByteBuffer _bb, MediaInfo obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.bindTo(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void rebind(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public MediaInfo bindTo(int _i, ByteBuffer _bb) { rebind(_i, _bb); return this; }

  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public String url() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer urlAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer urlInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * Size is field id 2 at vtable slot 8; a missing size reads as 0, the same as one stored as 0,
   * because the builder skips writing defaults.
   */
  public int size() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int width() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String mimeType() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mimeTypeAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer mimeTypeInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  /**
   * Height is field id 5 (slot 14) though declared after mimeType; readers find it by id, not by
   * where it sits in the buffer.
   */
  public int height() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Name, url and mime type offsets must already exist on the same builder; int fields are stored
   * as given, and 0 leaves them out.
   */
  public static int createMediaInfo(FlatBufferBuilder builder,
      int nameOffset,
      int urlOffset,
      int size,
      int width,
      int mimeTypeOffset,
      int height) {
    // Six slots, one per field id 0 to 5; adding fields in reverse order is harmless because the
    // vtable records where each one landed.
    builder.startTable(6);
    MediaInfo.addHeight(builder, height);
    MediaInfo.addMimeType(builder, mimeTypeOffset);
    MediaInfo.addWidth(builder, width);
    MediaInfo.addSize(builder, size);
    MediaInfo.addUrl(builder, urlOffset);
    MediaInfo.addName(builder, nameOffset);
    return MediaInfo.endMediaInfo(builder);
  }

  public static void startMediaInfo(FlatBufferBuilder builder) { builder.startTable(6); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addUrl(FlatBufferBuilder builder, int urlOffset) { builder.addOffset(1, urlOffset, 0); }
  public static void addSize(FlatBufferBuilder builder, int size) { builder.addInt(2, size, 0); }
  public static void addWidth(FlatBufferBuilder builder, int width) { builder.addInt(3, width, 0); }
  public static void addMimeType(FlatBufferBuilder builder, int mimeTypeOffset) { builder.addOffset(4, mimeTypeOffset, 0); }
  public static void addHeight(FlatBufferBuilder builder, int height) { builder.addInt(5, height, 0); }
  public static int endMediaInfo(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class MediaInfoVector extends BaseVector {
    public MediaInfoVector wrapVector(int offset, int elementSize, ByteBuffer buf) { __reset(offset, elementSize, buf); return this; }

    public MediaInfo get(int j) { return get(new MediaInfo(), j); }
    /**
     * Reuses obj for element j, avoiding a new instance per element when looping over a vector.
     */
    public MediaInfo get(MediaInfo obj, int j) {  return obj.bindTo(__indirect(__element(j), bb), bb); }
  }
}

/*
 * Reads and writes a FlatBuffers table with a vector of ContentInfo tables in slot 0, a token
 * string in slot 1 and an int maxAdCount in slot 2. Access starts from getRootAsAdSlotConfig or
 * AdSlotConfigVector.get, and each field is found through its vtable slot, reading as null, 0 or
 * length 0 when absent. The ContentInfo tables and their vector, and the token string, must be
 * built before the table is started.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdSlotConfig extends Table {
  /**
   * Ties the class to the matching FlatBuffers runtime through a link-time constant call.
   */
  public static void validateVersion() {
    Constants.FLATBUFFERS_23_5_26();
  }

  public static int indirectOffset(int _i, ByteBuffer _bb) {
    return __indirect(_i, _bb);
  }

  public AdSlotConfig wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public String token() {
    // Vtable offset 6 is slot 1. The getters appear in a different order from the slots, but each
    // offset matches its add method.
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer tokenAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer tokenInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public int maxAdCount() {
    int o = __offset(8);
    // Slot 2 is at vtable offset 8, stored inline; an absent field and a stored 0 both read as 0.
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public int contentInfosLength() {
    // Slot 0 is at vtable offset 4; an empty slot reports length 0.
    int o = __offset(4);
    return o != 0 ? __vector_len(o) : 0;
  }

  public ContentInfo contentInfo(int j) {
    return readContentInfo(new ContentInfo(), j);
  }

  public ContentInfo readContentInfo(ContentInfo obj, int j) {
    int o = __offset(4);
    // Entry j is read at the data start plus j × 4 and followed to its ContentInfo table; j must
    // be below contentInfosLength().
    return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public ContentInfo.ContentInfoVector contentInfosVector() {
    return readContentInfosVector(new ContentInfo.ContentInfoVector());
  }

  public ContentInfo.ContentInfoVector readContentInfosVector(ContentInfo.ContentInfoVector obj) {
    int o = __offset(4);
    // Binds the helper to the vector's data with a 4-byte stride, or returns null when slot 0 is
    // empty.
    return o != 0 ? obj.initVector(__vector(o), 4, bb) : null;
  }

  public static int createAdSlotConfig(FlatBufferBuilder builder, 
      int contentInfosOffset,
      int tokenOffset,
      int maxAdCount) {
    // Slots are filled from 2 down to 0, starting with the inline int and then the two offsets.
    builder.startTable(3);
    addMaxAdCount(builder, maxAdCount);
    addToken(builder, tokenOffset);
    addContentInfos(builder, contentInfosOffset);
    return endAdSlotConfig(builder);
  }

  public static void startAdSlotConfig(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addContentInfos(FlatBufferBuilder builder, int contentInfosOffset) { builder.addOffset(0, contentInfosOffset, 0); }
  public static void addToken(FlatBufferBuilder builder, int tokenOffset) { builder.addOffset(1, tokenOffset, 0); }
  /**
   * A maxAdCount of 0 equals the default and is left out unless the builder forces defaults.
   */
  public static void addMaxAdCount(FlatBufferBuilder builder, int maxAdCount) { builder.addInt(2, maxAdCount, 0); }
  public static int endAdSlotConfig(FlatBufferBuilder builder) { return builder.endTable(); }
  public static void startContentInfosVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }

  public static AdSlotConfig getRootAsAdSlotConfig(ByteBuffer _bb) { return getRootAsAdSlotConfig(_bb, new AdSlotConfig()); }

  // The root table offset is stored at the buffer's current position.
  public static AdSlotConfig getRootAsAdSlotConfig(ByteBuffer _bb, AdSlotConfig obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The buffer's order becomes little-endian, and the root is the current position plus the
    // offset stored there.
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public static int createContentInfosVector(FlatBufferBuilder builder, int[] array) {
    builder.startVector(4, array.length, 4);

    // Offsets are added in reverse order.
    for (int i = array.length - 1; i >= 0; i--) {
      // The builder prepends each entry, so adding from the last index makes array[0] element 0
      // when read.
      builder.addOffset(array[i]);
    }
    return builder.endVector();
  }

  public final static class AdSlotConfigVector extends BaseVector {
    public AdSlotConfigVector init(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb); return this;
    }

    public AdSlotConfig get(int j) { return get(new AdSlotConfig(), j); }
    /**
     * Follows the offset at element j to the AdSlotConfig table.
     */
    public AdSlotConfig get(AdSlotConfig obj, int j) { return obj.wrap(AdSlotConfig.indirectOffset(__element(j), bb), bb); }
  }
}

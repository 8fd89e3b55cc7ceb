/*
 * Reads and writes a FlatBuffers table with six fields. Slot 0 holds a slotId string, slots 1 and
 * 3 hold vectors of PageTable and TagInfo tables, slot 2 holds a vector of strings, slot 4 holds
 * an int apiLevel, and slot 5 holds an access string. Readers obtain it through
 * getRootAsAdRequestBatch or AdRequestBatchVector.get; each accessor resolves its vtable slot and
 * falls back to null, 0 or length 0 when the field is absent. Writers finish every child table,
 * string and vector first, using the create*Vector or start*Vector helpers. Only then do they
 * build this table, because the builder allows only one open object.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdRequestBatch extends Table {
  public static void validateVersion() {
    // Fails at link time if the FlatBuffers runtime lacks the constant this generated code
    // expects.
    Constants.FLATBUFFERS_23_5_26();
  }

  public static int indirectOffset(int _i, ByteBuffer _bb) {
    return __indirect(_i, _bb);
  }

  public AdRequestBatch wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public String slotId() {
    // Slot 0 is at vtable offset 4; an unwritten slotId reads as null.
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer slotIdAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer slotIdInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public int imagesLength() {
    int o = __offset(6);
    // Slot 1 is at vtable offset 6; an absent images vector has length 0.
    return o != 0 ? __vector_len(o) : 0;
  }

  public PageTable image(int j) {
    return readImage(new PageTable(), j);
  }

  public PageTable readImage(PageTable obj, int j) {
    int o = __offset(6);
    // Element j is an offset at the data start plus j × 4, for example 12 bytes in for j = 3, and
    // __indirect follows it to the PageTable. j is not checked against imagesLength().
    return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public PageTable.PageTableVector imagesVector() {
    return readImagesVector(new PageTable.PageTableVector());
  }

  public PageTable.PageTableVector readImagesVector(PageTable.PageTableVector obj) {
    int o = __offset(6);
    // Gives the helper the data start and a 4-byte element size, or null when no images were
    // written.
    return o != 0 ? obj.init(__vector(o), 4, bb) : null;
  }

  public int stringsLength() {
    int o = __offset(8);
    return o != 0 ? __vector_len(o) : 0;
  }

  public String strings(int j) {
    int o = __offset(8);
    // Each element is itself an offset to a string, so __string receives the element's position
    // rather than o + bb_pos, as a plain string field would.
    return o != 0 ? __string(__vector(o) + j * 4) : null;
  }

  public StringVector stringsVector() {
    return readStringsVector(new StringVector());
  }

  public StringVector readStringsVector(StringVector obj) {
    int o = __offset(8);
    // Binds the string vector helper to the same buffer with a 4-byte stride; null when slot 2 is
    // empty.
    return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
  }

  public int videosLength() {
    int o = __offset(10);
    return o != 0 ? __vector_len(o) : 0;
  }

  public TagInfo video(int j) {
    return readVideo(new TagInfo(), j);
  }

  public TagInfo readVideo(TagInfo obj, int j) {
    int o = __offset(10);
    // Slot 3 is at vtable offset 10; each element is resolved through its stored offset as with
    // images.
    return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
  }

  public TagInfo.TagInfoVector videosVector() {
    return readVideosVector(new TagInfo.TagInfoVector());
  }

  public TagInfo.TagInfoVector readVideosVector(TagInfo.TagInfoVector obj) {
    int o = __offset(10);
    return o != 0 ? obj.initVector(__vector(o), 4, bb) : null;
  }

  public int apiLevel() {
    int o = __offset(12);
    // The int is stored inline in the table. A missing field and a stored 0 both return 0, so the
    // two cannot be told apart.
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }

  public String access() {
    // Slot 5 is at vtable offset 14; an absent value yields null.
    int o = __offset(14);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer accessAsByteBuffer() {
    return __vector_as_bytebuffer(14, 1);
  }

  public ByteBuffer accessInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 14, 1);
  }

  public static int createAdRequestBatch(FlatBufferBuilder builder, 
      int slotIdOffset,
      int imagesOffset,
      int stringsOffset,
      int videosOffset,
      int apiLevel,
      int accessOffset) {
    // Fields are added from slot 5 down to slot 0. The scalar apiLevel is added like the offsets,
    // and all are 4 bytes wide.
    builder.startTable(6);
    addAccess(builder, accessOffset);
    addApiLevel(builder, apiLevel);
    addVideos(builder, videosOffset);
    addStrings(builder, stringsOffset);
    addImages(builder, imagesOffset);
    addSlotId(builder, slotIdOffset);
    return endAdRequestBatch(builder);
  }

  public static void startAdRequestBatch(FlatBufferBuilder builder) { builder.startTable(6); }
  public static void addSlotId(FlatBufferBuilder builder, int slotIdOffset) { builder.addOffset(0, slotIdOffset, 0); }
  public static void addImages(FlatBufferBuilder builder, int imagesOffset) { builder.addOffset(1, imagesOffset, 0); }
  public static void addStrings(FlatBufferBuilder builder, int stringsOffset) { builder.addOffset(2, stringsOffset, 0); }
  public static void addVideos(FlatBufferBuilder builder, int videosOffset) { builder.addOffset(3, videosOffset, 0); }
  /**
   * A value equal to the default 0 is skipped unless the builder forces defaults, and apiLevel()
   * then returns 0 anyway.
   */
  public static void addApiLevel(FlatBufferBuilder builder, int apiLevel) { builder.addInt(4, apiLevel, 0); }
  public static void addAccess(FlatBufferBuilder builder, int accessOffset) { builder.addOffset(5, accessOffset, 0); }
  public static int endAdRequestBatch(FlatBufferBuilder builder) { return builder.endTable(); }
  public static void startImagesVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  /**
   * Reserves 4-byte, 4-aligned entries; the caller adds string offsets made earlier, last to
   * first, then calls endVector.
   */
  public static void startStringsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void startVideosVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }

  public static AdRequestBatch getRootAsAdRequestBatch(ByteBuffer _bb) { return getRootAsAdRequestBatch(_bb, new AdRequestBatch()); }

  // The root table offset is stored at the buffer's current position.
  public static AdRequestBatch getRootAsAdRequestBatch(ByteBuffer _bb, AdRequestBatch obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Reads the root offset at the buffer's current position after switching the buffer to
    // little-endian.
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public static int createImagesVector(FlatBufferBuilder builder, int[] contentsOffsets) {
    builder.startVector(4, contentsOffsets.length, 4);
    // Offsets are added in reverse order.
    for (int i = contentsOffsets.length - 1; i >= 0; i--) {
      // Adding the last offset first places contentsOffsets[0] at index 0, because the builder
      // writes toward the front of the buffer.
      builder.addOffset(contentsOffsets[i]);
    }
    return builder.endVector();
  }

  public static int createStringsVector(FlatBufferBuilder builder, int[] contentsOffsets) {
    builder.startVector(4, contentsOffsets.length, 4);
    // Offsets are added in reverse order.
    for (int i = contentsOffsets.length - 1; i >= 0; i--) {
      // Each entry must be an offset returned by createString in this builder.
      builder.addOffset(contentsOffsets[i]);
    }
    return builder.endVector();
  }

  public static int createVideosVector(FlatBufferBuilder builder, int[] contentsOffsets) {
    builder.startVector(4, contentsOffsets.length, 4);
    // Offsets are added in reverse order.
    for (int i = contentsOffsets.length - 1; i >= 0; i--) {
      // Entries must be finished TagInfo tables built before this vector was started.
      builder.addOffset(contentsOffsets[i]);
    }
    return builder.endVector();
  }

  public final static class AdRequestBatchVector extends BaseVector {
    public AdRequestBatchVector init(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb); return this;
    }

    public AdRequestBatch get(int j) { return get(new AdRequestBatch(), j); }
    /**
     * Element j's stored offset is followed to the batch table it refers to.
     */
    public AdRequestBatch get(AdRequestBatch obj, int j) { return obj.wrap(AdRequestBatch.indirectOffset(__element(j), bb), bb); }
  }
}

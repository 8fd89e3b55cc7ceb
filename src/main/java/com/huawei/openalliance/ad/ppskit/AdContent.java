/*
 * Reads and writes one FlatBuffers table of fifteen fields (two ints, eleven strings and two
 * nested tables) held in a little-endian ByteBuffer. Readers bind an instance to a buffer
 * position, and each accessor looks its field up through the table's vtable, returning 0 or null
 * for a field never written. Writers call createAdContent, or startAdContent, the add methods and
 * endAdContent in that order, all on one FlatBufferBuilder.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdContent extends Table {
  /**
   * Calls a marker method on the runtime's Constants class, so a flatbuffers runtime without that
   * method fails here with a linkage error instead of misreading data later.
   */
  public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static AdContent getRootAsAdContent(ByteBuffer _bb) { return getRootAsAdContent(_bb, new AdContent()); }
  /**
   * Switches the caller's buffer to little-endian, then reads the root offset stored at the
   * buffer's current position and adds that position; e.g. position 8 holding 16 binds the table
   * at 24. Passing obj reuses it instead of allocating.
   */
  public static AdContent getRootAsAdContent(ByteBuffer _bb, AdContent obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.bindTo(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void rebind(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public AdContent bindTo(int _i, ByteBuffer _bb) { rebind(_i, _bb); return this; }

  /**
   * Field id n lives at vtable slot 4 + 2n, so version (id 0) is slot 4 and tag (id 10) is slot
   * 24; __offset gives 0 when the slot is missing or empty, which yields the default 0.
   */
  public int version() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * __string follows the stored offset and decodes the UTF-8 bytes into a new String on each call;
   * null means the field was not written.
   */
  public String packageName() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the raw UTF-8 bytes as a view over the same data, without decoding, or null when
   * absent; the 1 is each element's byte size.
   */
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer packageNameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public String title() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer titleAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public ByteBuffer titleInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 8, 1); }
  public String subtitle() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer subtitleAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public ByteBuffer subtitleInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 10, 1); }
  public String description() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer descriptionAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer descriptionInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  public String url() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer urlAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer urlInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  public String imageUrl() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer imageUrlAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer imageUrlInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  public String landingUrl() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer landingUrlAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer landingUrlInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  public String summary() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer summaryAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public ByteBuffer summaryInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 20, 1); }
  public String level() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer levelAsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public ByteBuffer levelInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 22, 1); }
  public int tag() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String appName() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer appNameAsByteBuffer() { return __vector_as_bytebuffer(26, 1); }
  public ByteBuffer appNameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 26, 1); }
  public AdRevision extraTitle() { return extraTitle(new AdRevision()); }
  /**
   * Follows the stored offset to the nested table and binds obj there with wrap; the no-argument
   * form allocates a new AdRevision per call.
   */
  public AdRevision extraTitle(AdRevision obj) { int o = __offset(28); return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null; }
  public String extraInfo() { int o = __offset(30); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer extraInfoAsByteBuffer() { return __vector_as_bytebuffer(30, 1); }
  public ByteBuffer extraInfoInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 30, 1); }
  public NameTable extraName() { return extraName(new NameTable()); }
  public NameTable extraName(NameTable obj) { int o = __offset(32); return o != 0 ? obj.bindTo(__indirect(o + bb_pos), bb) : null; }

  /**
   * Each offset argument must come from strings or tables already finished on this builder, since
   * none can be created while this table is open; pass 0 to leave a field out.
   */
  public static int createAdContent(FlatBufferBuilder builder,
      int version,
      int packageNameOffset,
      int titleOffset,
      int subtitleOffset,
      int descriptionOffset,
      int urlOffset,
      int imageUrlOffset,
      int landingUrlOffset,
      int summaryOffset,
      int levelOffset,
      int tag,
      int appNameOffset,
      int extraTitleOffset,
      int extraInfoOffset,
      int extraNameOffset) {
    // The 15 matches the field ids 0 to 14, so the vtable has a slot for each.
    builder.startTable(15);
    // Add order doesn't change what readers see, because endTable records each field's position in
    // the vtable.
    AdContent.addExtraName(builder, extraNameOffset);
    AdContent.addExtraInfo(builder, extraInfoOffset);
    AdContent.addExtraTitle(builder, extraTitleOffset);
    AdContent.addAppName(builder, appNameOffset);
    AdContent.addTag(builder, tag);
    AdContent.addLevel(builder, levelOffset);
    AdContent.addSummary(builder, summaryOffset);
    AdContent.addLandingUrl(builder, landingUrlOffset);
    AdContent.addImageUrl(builder, imageUrlOffset);
    AdContent.addUrl(builder, urlOffset);
    AdContent.addDescription(builder, descriptionOffset);
    AdContent.addSubtitle(builder, subtitleOffset);
    AdContent.addTitle(builder, titleOffset);
    AdContent.addPackageName(builder, packageNameOffset);
    AdContent.addVersion(builder, version);
    return AdContent.endAdContent(builder);
  }

  public static void startAdContent(FlatBufferBuilder builder) { builder.startTable(15); }
  /**
   * With a default of 0 the builder skips the write unless it forces defaults, so a version of 0
   * takes no space and still reads back as 0.
   */
  public static void addVersion(FlatBufferBuilder builder, int version) { builder.addInt(0, version, 0); }
  /**
   * An offset equal to the default 0 is skipped the same way, leaving the field absent so the
   * reader returns null.
   */
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(1, packageNameOffset, 0); }
  public static void addTitle(FlatBufferBuilder builder, int titleOffset) { builder.addOffset(2, titleOffset, 0); }
  public static void addSubtitle(FlatBufferBuilder builder, int subtitleOffset) { builder.addOffset(3, subtitleOffset, 0); }
  public static void addDescription(FlatBufferBuilder builder, int descriptionOffset) { builder.addOffset(4, descriptionOffset, 0); }
  public static void addUrl(FlatBufferBuilder builder, int urlOffset) { builder.addOffset(5, urlOffset, 0); }
  public static void addImageUrl(FlatBufferBuilder builder, int imageUrlOffset) { builder.addOffset(6, imageUrlOffset, 0); }
  public static void addLandingUrl(FlatBufferBuilder builder, int landingUrlOffset) { builder.addOffset(7, landingUrlOffset, 0); }
  public static void addSummary(FlatBufferBuilder builder, int summaryOffset) { builder.addOffset(8, summaryOffset, 0); }
  public static void addLevel(FlatBufferBuilder builder, int levelOffset) { builder.addOffset(9, levelOffset, 0); }
  public static void addTag(FlatBufferBuilder builder, int tag) { builder.addInt(10, tag, 0); }
  public static void addAppName(FlatBufferBuilder builder, int appNameOffset) { builder.addOffset(11, appNameOffset, 0); }
  public static void addExtraTitle(FlatBufferBuilder builder, int extraTitleOffset) { builder.addOffset(12, extraTitleOffset, 0); }
  public static void addExtraInfo(FlatBufferBuilder builder, int extraInfoOffset) { builder.addOffset(13, extraInfoOffset, 0); }
  public static void addExtraName(FlatBufferBuilder builder, int extraNameOffset) { builder.addOffset(14, extraNameOffset, 0); }
  /**
   * Closes the table opened by startAdContent, writes or shares its vtable, and returns the offset
   * to store in a parent field, a vector or the builder's finish call.
   */
  public static int endAdContent(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class AdContentVector extends BaseVector {
    public AdContentVector wrapVector(int offset, int elementSize, ByteBuffer buf) { __reset(offset, elementSize, buf); return this; }

    public AdContent get(int j) { return get(new AdContent(), j); }
    /**
     * __element(j) points at the j-th 4-byte slot and __indirect follows its offset to the table;
     * j isn't range-checked here, so keep it below the vector's length.
     */
    public AdContent get(AdContent obj, int j) {  return obj.bindTo(__indirect(__element(j), bb), bb); }
  }
}

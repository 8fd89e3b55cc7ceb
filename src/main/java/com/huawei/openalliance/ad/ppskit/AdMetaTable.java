/*
 * Reads and writes a FlatBuffers table of eight fields: three ints (flags, duration, limit), two
 * nested tables, a vector of nested tables, a string vector and a string. Readers start at
 * getRootAsAdMetaTable, which points a reusable view at a little-endian buffer. Each accessor
 * finds its field through the vtable and returns 0 or null when that field was never written.
 * Writers build every string, vector and child table first, then call startAdMetaTable, the add
 * methods and endAdMetaTable, or let createAdMetaTable run those three steps.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdMetaTable extends Table {
   /**
    * Only references a runtime method, so a flatbuffers library that lacks it fails here with a
    * linkage error.
    */
   public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
   public static AdMetaTable getRootAsAdMetaTable(ByteBuffer _bb) { return getRootAsAdMetaTable(_bb, new AdMetaTable()); }
   /**
    * The passed buffer is switched to little-endian in place. The int at the current position is a
    * relative offset to the root table, so position 0 holding 12 puts the table at byte 12.
    */
   public static AdMetaTable getRootAsAdMetaTable(ByteBuffer _bb, AdMetaTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrapAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public static int indirectOffset(int offset, ByteBuffer buffer) { return Table.__indirect(offset, buffer); }
  public void reset(int offset, ByteBuffer buffer) { __reset(offset, buffer); }
  public AdMetaTable wrapAt(int offset, ByteBuffer bb) { this.reset(offset, bb); return this; }

  /**
   * Vtable offsets follow 4 + 2 × slot: flags is slot 0 at 4, extra slot 1 at 6, and so on up to
   * label, slot 7 at 18, matching the slot numbers the add methods use.
   */
  public int flags() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int duration() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public SizeTable config() { return config(new SizeTable()); }
  public SizeTable config(SizeTable obj) { int o = __offset(10); return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null; }
  public int adsCount() { int o = __offset(12); return o != 0 ? __vector_len(o) : 0; }
  public AdPayload.AdPayloadVector ads() { return ads(new AdPayload.AdPayloadVector()); }
  public AdPayload.AdPayloadVector ads(AdPayload.AdPayloadVector obj) { int o = __offset(12); return o != 0 ? obj.resetVector(__vector(o), 4, bb) : null; }
  public AdPayload ads(int j) { return ads(new AdPayload(), j); }
  /**
   * Each element is a 4-byte relative offset, so element j is at vector start + j × 4 and is
   * followed to its table; j must lie in 0 to adsCount() - 1.
   */
  public AdPayload ads(AdPayload obj, int j) { int o = __offset(12); return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null; }
  public int tagsCount() { int o = __offset(14); return o != 0 ? __vector_len(o) : 0; }
  public StringVector tags() { return tags(new StringVector()); }
  public StringVector tags(StringVector obj) { int o = __offset(14); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }
  public String tag(int j) { int o = __offset(14); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public int limit() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String label() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer labelAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer labelInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  public AdContent extra() { return extra(new AdContent()); }
  public AdContent extra(AdContent obj) { int o = __offset(6); return o != 0 ? obj.bindTo(__indirect(o + bb_pos), bb) : null; }

  /**
   * Every offset argument must refer to an object already finished in this builder, because
   * FlatBuffers allows no other object to be built between startTable and endTable.
   */
  public static int createAdMetaTable(FlatBufferBuilder builder,
      int flags,
      int extra,
      int duration,
      int config,
      int adsOffset,
      int tagsOffset,
      int limit,
      int labelOffset) {
    builder.startTable(8);
    // Fields are placed by slot number, so the order of these calls, here slot 7 down to slot 0,
    // does not change what the accessors return.
    AdMetaTable.addLabel(builder, labelOffset);
    AdMetaTable.addLimit(builder, limit);
    AdMetaTable.addTags(builder, tagsOffset);
    AdMetaTable.addAds(builder, adsOffset);
    AdMetaTable.addConfig(builder, config);
    AdMetaTable.addDuration(builder, duration);
    AdMetaTable.addExtra(builder, extra);
    AdMetaTable.addFlags(builder, flags);
    return AdMetaTable.endAdMetaTable(builder);
  }

  public static void startAdMetaTable(FlatBufferBuilder builder) { builder.startTable(8); }
  /**
   * A value equal to the default 0 is skipped unless the builder forces defaults, and a missing
   * field reads back as 0 anyway.
   */
  public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addInt(0, flags, 0); }
  public static void addExtra(FlatBufferBuilder builder, int extraOffset) { builder.addOffset(1, extraOffset, 0); }
  public static void addDuration(FlatBufferBuilder builder, int duration) { builder.addInt(2, duration, 0); }
  public static void addConfig(FlatBufferBuilder builder, int configOffset) { builder.addOffset(3, configOffset, 0); }
  public static void addAds(FlatBufferBuilder builder, int adsOffset) { builder.addOffset(4, adsOffset, 0); }
  /**
   * The builder writes from the end of its buffer toward the front, so offsets are added last to
   * first to leave data[0] as element 0.
   */
  public static int createAdsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startAdsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addTags(FlatBufferBuilder builder, int tagsOffset) { builder.addOffset(5, tagsOffset, 0); }
  public static int createTagsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startTagsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addLimit(FlatBufferBuilder builder, int limit) { builder.addInt(6, limit, 0); }
  public static void addLabel(FlatBufferBuilder builder, int labelOffset) { builder.addOffset(7, labelOffset, 0); }
  public static int endAdMetaTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class AdMetaVector extends BaseVector {
    public AdMetaVector reset(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public AdMetaTable get(int j) { return get(new AdMetaTable(), j); }
    /**
     * __element(j) gives vector start + j × 4, and indirectOffset follows that slot's offset to
     * the table; passing a reused obj avoids one allocation per element.
     */
    public AdMetaTable get(AdMetaTable obj, int j) {  return obj.wrapAt(indirectOffset(__element(j), bb), bb); }
  }
}

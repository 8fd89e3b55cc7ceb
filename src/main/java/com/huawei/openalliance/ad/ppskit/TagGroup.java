/*
 * Groups a name, an int count and a vector of tag strings into one three-field FlatBuffers table.
 * The tag strings and their vector must be built before the table is started; readers bind to the
 * table and read each field from its vtable slot.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class TagGroup extends Table {
  public static void validateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static TagGroup getRootAsTagGroup(ByteBuffer _bb) { return getRootAsTagGroup(_bb, new TagGroup()); }
  public static TagGroup getRootAsTagGroup(ByteBuffer _bb, TagGroup obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.bindTo(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void rebind(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public TagGroup bindTo(int _i, ByteBuffer _bb) { rebind(_i, _bb); return this; }

  public String name() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer nameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  /**
   * Count is stored independently of the tags vector; nothing in this class keeps it equal to
   * tagsLength().
   */
  public int count() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Tags is field id 2 (slot 8); element j is read at the vector start plus j * 4, so j must stay
   * below tagsLength().
   */
  public String tags(int j) { int o = __offset(8); return o != 0 ? __string(__vector(o) + j * 4) : null; }
  public int tagsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public StringVector tags() { return tags(new StringVector()); }
  public StringVector tags(StringVector obj) { int o = __offset(8); return o != 0 ? obj.__assign(__vector(o), 4, bb) : null; }

  public static int createTagGroup(FlatBufferBuilder builder,
      int nameOffset,
      int count,
      int tagsOffset) {
    // With count 0 and both offsets 0 the table carries no fields, and readers get null, 0 and a
    // tags length of 0.
    builder.startTable(3);
    TagGroup.addTags(builder, tagsOffset);
    TagGroup.addCount(builder, count);
    TagGroup.addName(builder, nameOffset);
    return TagGroup.endTagGroup(builder);
  }

  public static void startTagGroup(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(0, nameOffset, 0); }
  public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(1, count, 0); }
  public static void addTags(FlatBufferBuilder builder, int tagsOffset) { builder.addOffset(2, tagsOffset, 0); }
  /**
   * Offsets go in from the end backward because the builder grows toward lower addresses, keeping
   * data[0] first in the finished vector.
   */
  public static int createTagsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startTagsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endTagGroup(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public static final class TagGroupVector extends BaseVector {
    public TagGroupVector wrapVector(int offset, int elementSize, ByteBuffer buf) { __reset(offset, elementSize, buf); return this; }

    public TagGroup get(int j) { return get(new TagGroup(), j); }
    /**
     * Binds obj to element j so a loop can reuse one TagGroup instead of allocating per element.
     */
    public TagGroup get(TagGroup obj, int j) {  return obj.bindTo(__indirect(__element(j), bb), bb); }
  }
}

package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class ContentNode extends Table {
  public ContentNode __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * A vector of offsets to ContentNode tables.
   */
  public static final class ContentNodeVector extends BaseVector {
    public ContentNodeVector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public ContentNode get(int j) { return new ContentNode().__assign(__indirect(__element(j), bb), bb); }
  }
}

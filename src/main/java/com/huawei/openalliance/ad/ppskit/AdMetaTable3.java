package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class AdMetaTable3 extends Table {
  public AdMetaTable3 assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * A vector of offsets to AdMetaTable3 tables.
   */
  public static final class AdMetaVector extends BaseVector {
    public AdMetaVector reset(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public AdMetaTable3 get(int j) { return new AdMetaTable3().assign(__indirect(__element(j), bb), bb); }
  }
}

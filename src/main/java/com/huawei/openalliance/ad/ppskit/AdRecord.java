package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class AdRecord extends Table {
  public AdRecord init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * A vector of offsets to AdRecord tables.
   */
  public static final class AdRecordVector extends BaseVector {
    public AdRecordVector reset(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public AdRecord get(int j) { return new AdRecord().init(__indirect(__element(j), bb), bb); }
  }
}

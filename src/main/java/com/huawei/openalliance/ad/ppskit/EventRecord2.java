package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class EventRecord2 extends Table {
  public EventRecord2 init(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * A vector of offsets to EventRecord2 tables.
   */
  public static final class EventRecordVector extends BaseVector {
    public EventRecordVector init(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public EventRecord2 get(int j) { return new EventRecord2().init(__indirect(__element(j), bb), bb); }
  }
}

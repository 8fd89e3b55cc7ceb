package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class Tracker extends Table {
  public Tracker bindTo(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * A vector of offsets to Tracker tables.
   */
  public static final class TrackerVector extends BaseVector {
    public TrackerVector resetVector(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public Tracker get(int j) { return new Tracker().bindTo(__indirect(__element(j), bb), bb); }
  }
}

package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class ScheduleEntry extends Table {
  public ScheduleEntry assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }

  /**
   * A vector of offsets to ScheduleEntry tables.
   */
  public static final class ScheduleEntryVector extends BaseVector {
    public ScheduleEntryVector reset(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }

    public ScheduleEntry get(int j) { return new ScheduleEntry().assign(__indirect(__element(j), bb), bb); }
  }
}

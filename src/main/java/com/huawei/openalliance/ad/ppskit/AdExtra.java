package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * A table of the kit's FlatBuffers ad data, read in place from the buffer it is bound to.
 */
public final class AdExtra extends Table {
  public AdExtra wrap(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
}

/*
 * Reads and writes a FlatBuffers table of three optional strings: packageName, appName and
 * sdkVersion. A reader is positioned by getRootAsAppInfoRecord or AppInfoRecordVector.get, and
 * each getter returns null for a field that was not written. The three strings must be created
 * before createAppInfoRecord, or before startAppInfoRecord, the add methods and endAppInfoRecord.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AppInfoRecord2 extends Table {
  /**
   * Makes a runtime mismatch fail at link time through a constant method call.
   */
  public static void validateVersion() {
    Constants.FLATBUFFERS_23_5_26();
  }

  public static int indirectOffset(int _i, ByteBuffer _bb) {
    return __indirect(_i, _bb);
  }

  public AppInfoRecord2 wrap(int _i, ByteBuffer _bb) {
    init(_i, _bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    __reset(_i, _bb);
  }

  public String packageName() {
    // Vtable offset 4 is slot 0, and __offset returns 0 when the name is missing.
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer packageNameAsByteBuffer() {
    return __vector_as_bytebuffer(4, 1);
  }

  public ByteBuffer packageNameInByteBuffer(ByteBuffer _bb) {
    // Sets the position and limit of the passed buffer to the string's bytes instead of making a
    // new view. The passed buffer should cover the same data, and the method returns null when the
    // field is absent.
    return __vector_in_bytebuffer(_bb, 4, 1);
  }

  public String appName() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer appNameAsByteBuffer() {
    return __vector_as_bytebuffer(6, 1);
  }

  public ByteBuffer appNameInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 6, 1);
  }

  public String sdkVersion() {
    // Slot 2 is at vtable offset 8, the last of the three fields.
    int o = __offset(8);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public ByteBuffer sdkVersionAsByteBuffer() {
    return __vector_as_bytebuffer(8, 1);
  }

  public ByteBuffer sdkVersionInByteBuffer(ByteBuffer _bb) {
    return __vector_in_bytebuffer(_bb, 8, 1);
  }

  public static int createAppInfoRecord(FlatBufferBuilder builder, 
      int packageNameOffset,
      int appNameOffset,
      int sdkVersionOffset) {
    // Slots are filled from 2 down to 0, each with an offset from a string already finished in
    // this builder.
    builder.startTable(3);
    addSdkVersion(builder, sdkVersionOffset);
    addAppName(builder, appNameOffset);
    addPackageName(builder, packageNameOffset);
    return endAppInfoRecord(builder);
  }

  public static void startAppInfoRecord(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(0, packageNameOffset, 0); }
  public static void addAppName(FlatBufferBuilder builder, int appNameOffset) { builder.addOffset(1, appNameOffset, 0); }
  /**
   * With default 0, a zero offset is not stored, and sdkVersion() then returns null.
   */
  public static void addSdkVersion(FlatBufferBuilder builder, int sdkVersionOffset) { builder.addOffset(2, sdkVersionOffset, 0); }
  public static int endAppInfoRecord(FlatBufferBuilder builder) { return builder.endTable(); }

  public static AppInfoRecord2 getRootAsAppInfoRecord(ByteBuffer _bb) { return getRootAsAppInfoRecord(_bb, new AppInfoRecord2()); }

  // The root table offset is stored at the buffer's current position.
  public static AppInfoRecord2 getRootAsAppInfoRecord(ByteBuffer _bb, AppInfoRecord2 obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Switches the buffer to little-endian and adds the stored root offset to the current
    // position.
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public final static class AppInfoRecordVector extends BaseVector {
    public AppInfoRecordVector init(int _vector, int _element_size, ByteBuffer _bb) {
      __reset(_vector, _element_size, _bb); return this;
    }

    public AppInfoRecord2 get(int j) { return get(new AppInfoRecord2(), j); }
    /**
     * Element j's stored offset is followed before the record is wrapped.
     */
    public AppInfoRecord2 get(AppInfoRecord2 obj, int j) { return obj.wrap(AppInfoRecord2.indirectOffset(__element(j), bb), bb); }
  }
}

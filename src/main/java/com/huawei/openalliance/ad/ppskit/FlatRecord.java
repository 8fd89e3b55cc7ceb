package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Represents a FlatBuffers table record definition with numerous fields.
 */
public final class FlatRecord extends Table {

    /**
     * Typed view over a vector whose 4-byte elements are offsets to FlatRecord tables. Each offset
     * is stored relative to its own slot, so it must be resolved before use.
     */
    public static final class RecordVector extends BaseVector {
        /**
         * Initializes the vector with a position, element size, and {@link ByteBuffer}.
         *
         * @param position      The position of the vector data in the buffer.
         * @param elementSize   The size of one element in bytes.
         * @param buffer        The {@link ByteBuffer} containing the vector data.
         * @return Returns the initialized {@link RecordVector} instance.
         */
        public RecordVector init(int position, int elementSize, ByteBuffer buffer) {
            // Stores the start, element size and buffer. The same instance can be pointed at
            // another vector without allocating.
            __reset(position, elementSize, buffer);
            return this;
        }

        /**
         * Retrieves the item at the specified index.
         *
         * @param index
         *            The index of the item.
         * @return Returns the {@link FlatRecord} item.
         */
        public FlatRecord item(int index) {
            // Allocates a new FlatRecord on every call. In loops, use the two-argument form to
            // reuse one object.
            return item(new FlatRecord(), index);
        }

        /**
         * Retrieves the item at the specified index into the provided object.
         *
         * @param obj
         *            The {@link FlatRecord} object to populate with the item
         *            data.
         * @param index
         *            The index of the item.
         * @return Returns the populated {@link FlatRecord} object.
         */
        public FlatRecord item(FlatRecord obj, int index) {
            // __element(index) gives the absolute position of the slot, and indirect adds the
            // offset stored there. For example, a slot at 100 holding 24 gives a table at 124. The
            // index is not checked against the vector length here. The returned record shares bb,
            // so it reads whatever those bytes hold at the time of each call.
            return obj.__assign(FlatRecord.indirect(__element(index), bb), bb);
        }
    }

    /**
     * Checks that the generated code matches the FlatBuffers runtime version.
     */
    public static void validateVersion() {
        // This call links only when the FlatBuffers runtime on the classpath defines this method.
        // A mismatched runtime therefore fails here with a NoSuchMethodError instead of misreading
        // data later.
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Resolves an indirect offset stored at the given position of a buffer.
     *
     * @param offset The position of the stored offset.
     * @param buffer The {@link ByteBuffer} to read from.
     * @return Returns the resolved absolute position.
     */
    public static int indirect(int offset, ByteBuffer buffer) {
        // Offsets in the format are relative to where they are stored, so the result is offset
        // plus the 32-bit value read at offset.
        return Table.__indirect(offset, buffer);
    }

    /**
     * Sets the position and buffer of the current {@link FlatRecord} object.
     *
     * @param i The position of the FlatRecord table in the buffer.
     * @param bb The {@link ByteBuffer}.
     */
    public void __init(int i, ByteBuffer bb) {
        // Recomputes the vtable location and size from the new position, so a reused object never
        // reads fields through the vtable of the table it pointed at before. i must be the start
        // of a FlatRecord table inside bb.
        __reset(i, bb);
    }

    /**
     * Resets the current {@link FlatRecord} object to a new position in a
     * {@link ByteBuffer}.
     *
     * @param i The new position of the FlatRecord table in the buffer.
     * @param bb The new {@link ByteBuffer}.
     * @return Returns the current {@link FlatRecord} instance.
     */
    public FlatRecord __assign(int i, ByteBuffer bb) {
        // Returning this allows one instance to be re-pointed and read in a single expression,
        // which avoids allocating a reader per table.
        __init(i, bb);
        return this;
    }

    /**
     * Returns a new {@link FlatRecord} instance initialized with the root of the
     * FlatBuffers table from the provided {@link ByteBuffer}.
     *
     * @param _bb The {@link ByteBuffer} containing the serialized FlatBuffers
     * data.
     * @return Returns a new {@link FlatRecord} representing the root of the
     * FlatBuffers table.
     */
    public static FlatRecord getRootAsTable(ByteBuffer _bb) {
        // Allocates a new reader. When reading many buffers, pass an existing one to the
        // two-argument overload to avoid the allocation.
        return getRootAsTable(_bb, new FlatRecord());
    }

    /**
     * Returns the {@link FlatRecord} representing the root of the FlatBuffers table
     * from the provided {@link ByteBuffer} and assigns it to the specified object.
     *
     * @param _bb The {@link ByteBuffer} containing the serialized FlatBuffers
     * data.
     * @param obj The {@link FlatRecord} object to which the root of the table will
     * be assigned.
     * @return Returns the {@link FlatRecord} object representing the root of the
     * FlatBuffers table.
     */
    public static FlatRecord getRootAsTable(ByteBuffer _bb, FlatRecord obj) {
        // Sets the caller's buffer to little-endian in place, because every multi-byte read in the
        // format assumes that order. The change stays on the caller's ByteBuffer after this
        // returns.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root is a 32-bit offset stored at the buffer's current position and measured from
        // there. For example, position 8 holding 16 puts the table at 24. The position is only
        // read, not advanced, and nothing here checks that the bytes really hold a FlatRecord.
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    /**
     * Retrieves the string field at vtable offset 4.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string4() {
        // __offset returns 0 when vtable offset 4 (slot 0) lies beyond this table's vtable or its
        // entry is 0. That is how a buffer written without this field, or with a shorter vtable,
        // reads back as null.
        int o = __offset(4);
        // The field holds an offset to a length-prefixed UTF-8 string. __string follows it and
        // decodes a new String on every call, so cache the result when it is read repeatedly.
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 4 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string4AsByteBuffer() {
        // Element size 1 because string bytes are viewed directly. The view covers only the string
        // bytes, not the length prefix, and is null when the field is absent. It shares storage
        // with the record's buffer, so writing through it changes the record.
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * Retrieves the string field at vtable offset 4 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string4InByteBuffer(ByteBuffer _bb) {
        // Instead of making a new view, this sets the position and limit of _bb around the field.
        // _bb must therefore view the same bytes as this record's buffer. Returns null when the
        // field is absent.
        return __vector_in_bytebuffer(_bb, 4, 1);
    }

    /**
     * Retrieves the string field at vtable offset 6.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string6() {
        // Vtable offset 6 is slot 1 (6 = 4 + 2 * 1), the slot that addString6 writes.
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 6 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string6AsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    /**
     * Retrieves the string field at vtable offset 6 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string6InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 6, 1);
    }

    /**
     * Retrieves the long field at vtable offset 8.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public long long8() {
        // Reads 8 little-endian bytes. An absent field and a stored 0 both give 0, and because
        // addLong8 uses 0 as its default, a 0 is normally not stored at all.
        int o = __offset(8);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    /**
     * Retrieves the string field at vtable offset 10.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string10() {
        // Vtable offset 10 is slot 3, because slot 2 (offset 8) holds the long read by long8.
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 10 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string10AsByteBuffer() {
        return __vector_as_bytebuffer(10, 1);
    }

    /**
     * Retrieves the string field at vtable offset 10 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string10InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 10, 1);
    }

    /**
     * Retrieves the string field at vtable offset 12.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string12() {
        int o = __offset(12);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 12 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string12AsByteBuffer() {
        return __vector_as_bytebuffer(12, 1);
    }

    /**
     * Retrieves the string field at vtable offset 12 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string12InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 12, 1);
    }

    /**
     * Retrieves the string field at vtable offset 14.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string14() {
        int o = __offset(14);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 14 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string14AsByteBuffer() {
        return __vector_as_bytebuffer(14, 1);
    }

    /**
     * Retrieves the string field at vtable offset 14 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string14InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 14, 1);
    }

    /**
     * Retrieves the string field at vtable offset 16.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string16() {
        int o = __offset(16);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 16 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string16AsByteBuffer() {
        return __vector_as_bytebuffer(16, 1);
    }

    /**
     * Retrieves the string field at vtable offset 16 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string16InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 16, 1);
    }

    /**
     * Retrieves the string field at vtable offset 18.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string18() {
        int o = __offset(18);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 18 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string18AsByteBuffer() {
        return __vector_as_bytebuffer(18, 1);
    }

    /**
     * Retrieves the string field at vtable offset 18 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string18InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 18, 1);
    }

    /**
     * Retrieves the length of the vector field at vtable offset 20.
     *
     * @return Returns the length of the vector field.
     */
    public int vector20Length() {
        // The length is the 32-bit count stored just before the elements. It is 0 both when the
        // field is absent and when the vector is empty.
        int o = __offset(20);
        return o != 0 ? __vector_len(o) : 0;
    }

    /**
     * Retrieves the vector field at vtable offset 20 as a
     * {@link ContentNode.ContentNodeVector} object.
     *
     * @return Returns the {@link ContentNode.ContentNodeVector} object.
     */
    public ContentNode.ContentNodeVector vector20() {
        // Allocates a new vector view on each call.
        return vector20(new ContentNode.ContentNodeVector ());
    }

    /**
     * Assigns the vector field at vtable offset 20 to the provided object.
     *
     * @param obj The object to which the vector field will be assigned.
     * @return Returns the {@link ContentNode.ContentNodeVector} object, or null
     *         if not set.
     */
    public ContentNode.ContentNodeVector vector20(ContentNode.ContentNodeVector obj) {
        int o = __offset(20);
        // Element size 4 because each entry is an offset to a ContentNode table, not the table
        // itself. Returns null when the field is absent, while vector20Length gives 0 in that
        // case.
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    /**
     * Retrieves the element at the specified index of the vector field at
     * vtable offset 20.
     *
     * @param j The index of the element.
     * @return Returns the {@link ContentNode} element, or null if not set.
     */
    public ContentNode vector20(int j) {
        return vector20(new ContentNode(), j);
    }

    /**
     * Retrieves the element at the specified index of the vector field at
     * vtable offset 20 into the provided object.
     *
     * @param obj The object to which the element will be assigned.
     * @param j The index of the element.
     * @return Returns the {@link ContentNode} element, or null if not set.
     */
    public ContentNode vector20(ContentNode obj, int j) {
        int o = __offset(20);
        // Element j sits at the vector start plus j * 4, so j = 3 is 12 bytes in. __indirect then
        // follows the relative offset to the ContentNode. j must be below vector20Length(), and it
        // is not checked here.
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    /**
     * Retrieves the int field at vtable offset 22.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public int int22() {
        int o = __offset(22);
        // Vtable offset 22 is slot 9, which addInt22 writes. An absent field and a stored 0 both
        // read as 0.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Retrieves the string field at vtable offset 24.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string24() {
        int o = __offset(24);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 24 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string24AsByteBuffer() {
        return __vector_as_bytebuffer(24, 1);
    }

    /**
     * Retrieves the string field at vtable offset 24 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string24InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 24, 1);
    }

    /**
     * Initializes and retrieves the {@link ContentRecord2} table field at
     * vtable offset 26.
     *
     * @return Returns an initialized {@link ContentRecord2} object, or null if
     *         not set.
     */
    public ContentRecord2 table26() {
        return table26(new ContentRecord2());
    }

    /**
     * Retrieves the {@link ContentRecord2} table field at vtable offset 26 and
     * assigns it to the provided object.
     *
     * @param obj The object to which the table field will be assigned.
     * @return Returns the {@link ContentRecord2} object, or null if not set.
     */
    public ContentRecord2 table26(ContentRecord2 obj) {
        int o = __offset(26);
        // The field holds a relative offset to a separate ContentRecord2 table, so __indirect
        // resolves it before assigning. The result shares bb with this record.
        return o != 0 ? obj.__assign(__indirect(o + bb_pos), bb) : null;
    }

    /**
     * Retrieves the string field at vtable offset 28.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string28() {
        int o = __offset(28);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 28 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string28AsByteBuffer() {
        return __vector_as_bytebuffer(28, 1);
    }

    /**
     * Retrieves the string field at vtable offset 28 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string28InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 28, 1);
    }

    /**
     * Retrieves the string field at vtable offset 30.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string30() {
        int o = __offset(30);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 30 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string30AsByteBuffer() {
        return __vector_as_bytebuffer(30, 1);
    }

    /**
     * Retrieves the string field at vtable offset 30 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string30InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 30, 1);
    }

    /**
     * Retrieves the string field at vtable offset 32.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string32() {
        int o = __offset(32);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 32 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string32AsByteBuffer() {
        return __vector_as_bytebuffer(32, 1);
    }

    /**
     * Retrieves the string field at vtable offset 32 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string32InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 32, 1);
    }

    /**
     * Retrieves the string field at vtable offset 34.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string34() {
        int o = __offset(34);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 34 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string34AsByteBuffer() {
        return __vector_as_bytebuffer(34, 1);
    }

    /**
     * Retrieves the string field at vtable offset 34 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string34InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 34, 1);
    }

    /**
     * Retrieves the string field at vtable offset 36.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string36() {
        int o = __offset(36);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 36 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string36AsByteBuffer() {
        return __vector_as_bytebuffer(36, 1);
    }

    /**
     * Retrieves the string field at vtable offset 36 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string36InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 36, 1);
    }

    /**
     * Retrieves the string field at vtable offset 38.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string38() {
        int o = __offset(38);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 38 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string38AsByteBuffer() {
        return __vector_as_bytebuffer(38, 1);
    }

    /**
     * Retrieves the string field at vtable offset 38 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string38InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 38, 1);
    }

    /**
     * Retrieves the string field at vtable offset 40.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string40() {
        int o = __offset(40);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 40 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string40AsByteBuffer() {
        return __vector_as_bytebuffer(40, 1);
    }

    /**
     * Retrieves the string field at vtable offset 40 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string40InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 40, 1);
    }

    /**
     * Retrieves the int field at vtable offset 42.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public int int42() {
        int o = __offset(42);
        // Vtable offset 42 is slot 19 (42 = 4 + 2 * 19). An absent field reads as 0.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Retrieves the string field at vtable offset 44.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string44() {
        int o = __offset(44);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 44 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string44AsByteBuffer() {
        return __vector_as_bytebuffer(44, 1);
    }

    /**
     * Retrieves the string field at vtable offset 44 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string44InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 44, 1);
    }

    /**
     * Retrieves the string field at vtable offset 46.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string46() {
        int o = __offset(46);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 46 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string46AsByteBuffer() {
        return __vector_as_bytebuffer(46, 1);
    }

    /**
     * Retrieves the string field at vtable offset 46 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string46InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 46, 1);
    }

    /**
     * Retrieves the int field at vtable offset 48.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public int int48() {
        int o = __offset(48);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Retrieves the int field at vtable offset 50.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public int int50() {
        int o = __offset(50);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Retrieves the int field at vtable offset 52.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public int int52() {
        int o = __offset(52);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Retrieves the string field at vtable offset 54.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string54() {
        int o = __offset(54);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 54 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string54AsByteBuffer() {
        return __vector_as_bytebuffer(54, 1);
    }

    /**
     * Retrieves the string field at vtable offset 54 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string54InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 54, 1);
    }

    /**
     * Retrieves the string field at vtable offset 56.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string56() {
        int o = __offset(56);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 56 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string56AsByteBuffer() {
        return __vector_as_bytebuffer(56, 1);
    }

    /**
     * Retrieves the string field at vtable offset 56 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string56InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 56, 1);
    }

    /**
     * Retrieves the string field at vtable offset 58.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string58() {
        int o = __offset(58);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 58 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string58AsByteBuffer() {
        return __vector_as_bytebuffer(58, 1);
    }

    /**
     * Retrieves the string field at vtable offset 58 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string58InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 58, 1);
    }

    /**
     * Retrieves the string field at vtable offset 60.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string60() {
        int o = __offset(60);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 60 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string60AsByteBuffer() {
        return __vector_as_bytebuffer(60, 1);
    }

    /**
     * Retrieves the string field at vtable offset 60 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string60InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 60, 1);
    }

    /**
     * Retrieves the string field at vtable offset 62.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string62() {
        int o = __offset(62);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 62 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string62AsByteBuffer() {
        return __vector_as_bytebuffer(62, 1);
    }

    /**
     * Retrieves the string field at vtable offset 62 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string62InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 62, 1);
    }

    /**
     * Retrieves the string field at vtable offset 64.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string64() {
        int o = __offset(64);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 64 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string64AsByteBuffer() {
        return __vector_as_bytebuffer(64, 1);
    }

    /**
     * Retrieves the string field at vtable offset 64 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string64InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 64, 1);
    }

    /**
     * Retrieves the string field at vtable offset 66.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string66() {
        int o = __offset(66);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 66 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string66AsByteBuffer() {
        return __vector_as_bytebuffer(66, 1);
    }

    /**
     * Retrieves the string field at vtable offset 66 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string66InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 66, 1);
    }

    /**
     * Retrieves the string field at vtable offset 68.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string68() {
        int o = __offset(68);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 68 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string68AsByteBuffer() {
        return __vector_as_bytebuffer(68, 1);
    }

    /**
     * Retrieves the string field at vtable offset 68 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string68InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 68, 1);
    }

    /**
     * Retrieves the int field at vtable offset 70.
     *
     * @return Returns the field value, or 0 if not set.
     */
    public int int70() {
        int o = __offset(70);
        // Vtable offset 70 is slot 33, which addInt70 writes.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Retrieves the string field at vtable offset 72.
     *
     * @return Returns the field value, or null if not set.
     */
    public String string72() {
        int o = __offset(72);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Retrieves the string field at vtable offset 72 as a {@link ByteBuffer}.
     *
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string72AsByteBuffer() {
        return __vector_as_bytebuffer(72, 1);
    }

    /**
     * Retrieves the string field at vtable offset 72 into the provided
     * {@link ByteBuffer}.
     *
     * @param _bb  A previous {@link ByteBuffer} object.
     * @return Returns a {@link ByteBuffer} representing the field value.
     */
    public ByteBuffer string72InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 72, 1);
    }

    /**
     * Get the number of elements in the int vector field at vtable offset 74.
     *
     * @return The number of elements in the vector field.
     */
    public int vector74Length() {
        int o = __offset(74);
        return o != 0 ? __vector_len(o) : 0;
    }

    /**
     * Get the int vector field at vtable offset 74.
     *
     * @return The vector field, or null if not set.
     */
    public IntVector vector74() {
        return vector74(new IntVector());
    }

    /**
     * Get the int vector field at vtable offset 74 into the provided object.
     *
     * @param obj The object to store the vector field into.
     * @return The vector field stored into the provided object, or null if not
     * set.
     */
    public IntVector vector74(IntVector obj) {
        int o = __offset(74);
        // IntVector receives only the start position. Its length comes from the count stored
        // before the elements.
        return o != 0 ? obj.__assign(__vector(o), bb) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the int vector field
     * at vtable offset 74.
     *
     * @return The ByteBuffer view into the underlying buffer for the vector
     * field.
     */
    public ByteBuffer vector74AsByteBuffer() {
        // Element size 4 here, so the view spans 4 * vector74Length() bytes. For example, 5 ints
        // give a 20-byte view.
        return __vector_as_bytebuffer(74, 4);
    }

    /**
     * Get the int vector field at vtable offset 74 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the vector field into.
     * @return The vector field stored into the provided ByteBuffer.
     */
    public ByteBuffer vector74InByteBuffer(ByteBuffer _bb) {
        // Sets the position and limit of _bb around the ints, so _bb must view the same bytes as
        // this record's buffer. Returns null when the field is absent.
        return __vector_in_bytebuffer(_bb, 74, 4);
    }

    /**
     * Get the integer value at the specified index of the int vector field at
     * vtable offset 74.
     *
     * @param j The index of the element.
     * @return The integer value at the specified index, or 0 if not set.
     */
    public int vector74(int j) {
        int o = __offset(74);
        // Element j is read directly at the start plus j * 4, with no indirection, because the
        // ints are stored inline. j must be below vector74Length(), which nothing here checks. A
        // result of 0 can mean the field is absent or that 0 is stored.
        return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
    }

    /**
     * Get the int field at vtable offset 76.
     *
     * @return The field value, or 0 if not set.
     */
    public int int76() {
        int o = __offset(76);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Get the int field at vtable offset 78.
     *
     * @return The field value, or 0 if not set.
     */
    public int int78() {
        int o = __offset(78);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Get the string field at vtable offset 80.
     *
     * @return The field value, or null if not set.
     */
    public String string80() {
        int o = __offset(80);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 80.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string80AsByteBuffer() {
        return __vector_as_bytebuffer(80, 1);
    }

    /**
     * Get the string field at vtable offset 80 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string80InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 80, 1);
    }

    /**
     * Get the int field at vtable offset 82.
     *
     * @return The field value, or 0 if not set.
     */
    public int int82() {
        int o = __offset(82);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Get the int field at vtable offset 84.
     *
     * @return The field value, or 0 if not set.
     */
    public int int84() {
        int o = __offset(84);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Get the string field at vtable offset 86.
     *
     * @return The field value, or null if not set.
     */
    public String string86() {
        int o = __offset(86);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 86.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string86AsByteBuffer() {
        return __vector_as_bytebuffer(86, 1);
    }

    /**
     * Get the string field at vtable offset 86 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string86InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 86, 1);
    }

    /**
     * Get the int field at vtable offset 88.
     *
     * @return The field value, or 0 if not set.
     */
    public int int88() {
        int o = __offset(88);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Get the string field at vtable offset 90.
     *
     * @return The field value, or null if not set.
     */
    public String string90() {
        int o = __offset(90);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 90.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string90AsByteBuffer() {
        return __vector_as_bytebuffer(90, 1);
    }

    /**
     * Get the string field at vtable offset 90 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string90InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 90, 1);
    }

    /**
     * Get the string field at vtable offset 92.
     *
     * @return The field value, or null if not set.
     */
    public String string92() {
        int o = __offset(92);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 92.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string92AsByteBuffer() {
        return __vector_as_bytebuffer(92, 1);
    }

    /**
     * Get the string field at vtable offset 92 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string92InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 92, 1);
    }

    /**
     * Get the string field at vtable offset 94.
     *
     * @return The field value, or null if not set.
     */
    public String string94() {
        int o = __offset(94);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 94.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string94AsByteBuffer() {
        return __vector_as_bytebuffer(94, 1);
    }

    /**
     * Get the string field at vtable offset 94 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string94InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 94, 1);
    }

    /**
     * Get the string field at vtable offset 96.
     *
     * @return The field value, or null if not set.
     */
    public String string96() {
        int o = __offset(96);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 96.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string96AsByteBuffer() {
        return __vector_as_bytebuffer(96, 1);
    }

    /**
     * Get the string field at vtable offset 96 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string96InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 96, 1);
    }

    /**
     * Get the string field at vtable offset 98.
     *
     * @return The field value, or null if not set.
     */
    public String string98() {
        int o = __offset(98);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 98.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string98AsByteBuffer() {
        return __vector_as_bytebuffer(98, 1);
    }

    /**
     * Get the string field at vtable offset 98 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string98InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 98, 1);
    }

    /**
     * Get the string field at vtable offset 100.
     *
     * @return The field value, or null if not set.
     */
    public String string100() {
        int o = __offset(100);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 100.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string100AsByteBuffer() {
        return __vector_as_bytebuffer(100, 1);
    }

    /**
     * Get the string field at vtable offset 100 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string100InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 100, 1);
    }

    /**
     * Get the string field at vtable offset 102.
     *
     * @return The field value, or null if not set.
     */
    public String string102() {
        int o = __offset(102);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get a ByteBuffer view into the underlying buffer for the string field at
     * vtable offset 102.
     *
     * @return The ByteBuffer view into the underlying buffer for the field.
     */
    public ByteBuffer string102AsByteBuffer() {
        return __vector_as_bytebuffer(102, 1);
    }

    /**
     * Get the string field at vtable offset 102 into the provided ByteBuffer.
     *
     * @param _bb The ByteBuffer to store the string field into.
     * @return The string field stored into the provided ByteBuffer.
     */
    public ByteBuffer string102InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 102, 1);
    }

    /**
     * Get the int field at vtable offset 104.
     *
     * @return The field value, or 0 if not set.
     */
    public int int104() {
        int o = __offset(104);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Get the string field at vtable offset 106.
     *
     * @return The field value, or null if not set.
     */
    public String string106() {
        int o = __offset(106);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get the string field at vtable offset 106 as a ByteBuffer.
     *
     * @return The string field as a ByteBuffer.
     */
    public ByteBuffer string106AsByteBuffer() {
        return __vector_as_bytebuffer(106, 1);
    }

    /**
     * Get the string field at vtable offset 106 into the provided ByteBuffer.
     *
     * @param _bb
     *            The ByteBuffer to store the string field.
     * @return The ByteBuffer containing the string field.
     */
    public ByteBuffer string106InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 106, 1);
    }

    /**
     * Get the string field at vtable offset 108.
     *
     * @return The field value, or null if not set.
     */
    public String string108() {
        int o = __offset(108);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get the string field at vtable offset 108 as a ByteBuffer.
     *
     * @return The string field as a ByteBuffer.
     */
    public ByteBuffer string108AsByteBuffer() {
        return __vector_as_bytebuffer(108, 1);
    }

    /**
     * Get the string field at vtable offset 108 into the provided ByteBuffer.
     *
     * @param _bb
     *            The ByteBuffer to store the string field.
     * @return The ByteBuffer containing the string field.
     */
    public ByteBuffer string108InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 108, 1);
    }

    /**
     * Get the long field at vtable offset 110.
     *
     * @return The field value, or 0 if not set.
     */
    public long long110() {
        int o = __offset(110);
        // Vtable offset 110 is slot 53 (110 = 4 + 2 * 53). An absent field and a stored 0 both
        // give 0.
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    /**
     * Get the long field at vtable offset 112.
     *
     * @return The field value, or 0 if not set.
     */
    public long long112() {
        int o = __offset(112);
        // Vtable offset 112 is slot 54, which addLong112 writes.
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    /**
     * Get the string field at vtable offset 114.
     *
     * @return The field value, or null if not set.
     */
    public String string114() {
        int o = __offset(114);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get the string field at vtable offset 114 as a ByteBuffer.
     *
     * @return The string field as a ByteBuffer.
     */
    public ByteBuffer string114AsByteBuffer() {
        return __vector_as_bytebuffer(114, 1);
    }

    /**
     * Get the string field at vtable offset 114 into the provided ByteBuffer.
     *
     * @param _bb
     *            The ByteBuffer to store the string field.
     * @return The ByteBuffer containing the string field.
     */
    public ByteBuffer string114InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 114, 1);
    }

    /**
     * Get the string field at vtable offset 116.
     *
     * @return The field value, or null if not set.
     */
    public String string116() {
        int o = __offset(116);
        // Vtable offset 116 is slot 56, the last of the 57 slots reserved by startRecord.
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * Get the string field at vtable offset 116 as a ByteBuffer.
     *
     * @return The string field as a ByteBuffer.
     */
    public ByteBuffer string116AsByteBuffer() {
        return __vector_as_bytebuffer(116, 1);
    }

    /**
     * Get the string field at vtable offset 116 into the provided ByteBuffer.
     *
     * @param _bb
     *            The ByteBuffer to store the string field.
     * @return The ByteBuffer containing the string field.
     */
    public ByteBuffer string116InByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 116, 1);
    }

    /**
     * Builds a complete record table in one call; fields are added from the
     * last slot to the first.
     */
    public static int createRecord(FlatBufferBuilder builder, int string4Offset, int string6Offset, long long8Value,
            int string10Offset, int string12Offset, int string14Offset, int string16Offset, int string18Offset,
            int vector20Offset, int int22Value, int string24Offset, int table26Offset, int string28Offset,
            int string30Offset, int string32Offset, int string34Offset, int string36Offset, int string38Offset,
            int string40Offset, int int42Value, int string44Offset, int string46Offset, int int48Value,
            int int50Value, int int52Value, int string54Offset, int string56Offset, int string58Offset,
            int string60Offset, int string62Offset, int string64Offset, int string66Offset, int string68Offset,
            int int70Value, int string72Offset, int vector74Offset, int int76Value, int int78Value,
            int string80Offset, int int82Value, int int84Value, int string86Offset, int int88Value,
            int string90Offset, int string92Offset, int string94Offset, int string96Offset, int string98Offset,
            int string100Offset, int string102Offset, int int104Value, int string106Offset, int string108Offset,
            long long110Value, long long112Value, int string114Offset, int string116Offset) {
        // Reserves 57 slots, one per field. Vtable offsets 4 through 116 map to slots 0 through 56
        // as (offset - 4) / 2, so 116 is slot 56. Every offset argument must already refer to a
        // finished object in this builder, because the builder rejects starting a string, vector
        // or table while this one is open.
        builder.startTable(57);
        // The three 8-byte fields are added first and the 4-byte fields after them, so the widest
        // values are aligned before the narrower ones and little padding is needed between them.
        // Add order only changes the byte layout, because each slot's position is recorded in the
        // vtable.
        addLong112(builder, long112Value);
        addLong110(builder, long110Value);
        // long8 belongs to slot 2 but is added here with the other longs rather than in slot
        // order, for the alignment reason above.
        addLong8(builder, long8Value);
        // An offset argument of 0 equals the default the add methods pass, so that slot is left
        // out of the table and its reader returns null.
        addString116(builder, string116Offset);
        addString114(builder, string114Offset);
        addString108(builder, string108Offset);
        addString106(builder, string106Offset);
        addInt104(builder, int104Value);
        addString102(builder, string102Offset);
        addString100(builder, string100Offset);
        addString98(builder, string98Offset);
        addString96(builder, string96Offset);
        addString94(builder, string94Offset);
        addString92(builder, string92Offset);
        addString90(builder, string90Offset);
        addInt88(builder, int88Value);
        addString86(builder, string86Offset);
        addInt84(builder, int84Value);
        addInt82(builder, int82Value);
        addString80(builder, string80Offset);
        addInt78(builder, int78Value);
        addInt76(builder, int76Value);
        addVector74(builder, vector74Offset);
        addString72(builder, string72Offset);
        addInt70(builder, int70Value);
        addString68(builder, string68Offset);
        addString66(builder, string66Offset);
        addString64(builder, string64Offset);
        addString62(builder, string62Offset);
        addString60(builder, string60Offset);
        addString58(builder, string58Offset);
        addString56(builder, string56Offset);
        addString54(builder, string54Offset);
        addInt52(builder, int52Value);
        addInt50(builder, int50Value);
        addInt48(builder, int48Value);
        addString46(builder, string46Offset);
        addString44(builder, string44Offset);
        addInt42(builder, int42Value);
        addString40(builder, string40Offset);
        addString38(builder, string38Offset);
        addString36(builder, string36Offset);
        addString34(builder, string34Offset);
        addString32(builder, string32Offset);
        addString30(builder, string30Offset);
        addString28(builder, string28Offset);
        addTable26(builder, table26Offset);
        addString24(builder, string24Offset);
        addInt22(builder, int22Value);
        // vector20Offset must come from createVector20Vector, or from startVector20Vector and
        // endVector, and must be finished before this table was started.
        addVector20(builder, vector20Offset);
        addString18(builder, string18Offset);
        addString16(builder, string16Offset);
        addString14(builder, string14Offset);
        addString12(builder, string12Offset);
        addString10(builder, string10Offset);
        addString6(builder, string6Offset);
        addString4(builder, string4Offset);
        // Any trailing unset slots are trimmed from the vtable, so a record with only early fields
        // set has a shorter vtable and still reads correctly.
        return endRecord(builder);
    }

    /**
     * Use with the add methods and endRecord when only some fields are set. Every string, vector
     * or table passed to an add method must be finished before this call, because the builder
     * rejects nesting.
     */
    public static void startRecord(FlatBufferBuilder builder) {
        // Must equal the highest slot plus one (56 + 1), so that addString116 has a vtable entry.
        builder.startTable(57);
    }
    public static void addString4(FlatBufferBuilder builder, int string4Offset) {
        // Slot 0 is read back at vtable offset 4 by string4(). Default 0 means an offset of 0
        // writes nothing. If the same slot is added twice, the vtable keeps the later value and
        // the earlier bytes go unused.
        builder.addOffset(0, string4Offset, 0);
    }
    public static void addString6(FlatBufferBuilder builder, int string6Offset) {
        builder.addOffset(1, string6Offset, 0);
    }
    public static void addLong8(FlatBufferBuilder builder, long long8Value) {
        // A value of 0 equals the default and is not written. long8() returns 0 for it anyway.
        builder.addLong(2, long8Value, 0);
    }
    public static void addString10(FlatBufferBuilder builder, int string10Offset) {
        builder.addOffset(3, string10Offset, 0);
    }
    public static void addString12(FlatBufferBuilder builder, int string12Offset) {
        builder.addOffset(4, string12Offset, 0);
    }
    public static void addString14(FlatBufferBuilder builder, int string14Offset) {
        builder.addOffset(5, string14Offset, 0);
    }
    public static void addString16(FlatBufferBuilder builder, int string16Offset) {
        builder.addOffset(6, string16Offset, 0);
    }
    public static void addString18(FlatBufferBuilder builder, int string18Offset) {
        builder.addOffset(7, string18Offset, 0);
    }
    public static void addVector20(FlatBufferBuilder builder, int vector20Offset) {
        // Slot 8 is read back at vtable offset 20 (20 = 4 + 2 * 8) by vector20().
        builder.addOffset(8, vector20Offset, 0);
    }
    public static int createVector20Vector(FlatBufferBuilder builder, int[] data) {
        // Each element is 4 bytes and the vector is aligned to 4. The builder writes back to
        // front, so the loop runs from the last element to keep data[0] at index 0. Each entry
        // must be the offset of a finished ContentNode table. An empty array gives an empty
        // vector, which reads back as length 0 but not null.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            // The builder turns the absolute offset in data[i] into one relative to this element's
            // own position, so the stored int differs from the value passed.
            builder.addOffset(data[i]);
        }
        // Writes the element count in front of the elements and returns the vector's offset, which
        // is the value addVector20 expects.
        return builder.endVector();
    }
    public static void startVector20Vector(FlatBufferBuilder builder, int numElems) {
        // endVector writes numElems as the count, so exactly that many ContentNode offsets must be
        // added after this call, last element first, before calling builder.endVector().
        builder.startVector(4, numElems, 4);
    }
    public static void addInt22(FlatBufferBuilder builder, int int22Value) {
        // Slot 9 is read back at vtable offset 22 by int22().
        builder.addInt(9, int22Value, 0);
    }
    public static void addString24(FlatBufferBuilder builder, int string24Offset) {
        builder.addOffset(10, string24Offset, 0);
    }
    public static void addTable26(FlatBufferBuilder builder, int table26Offset) {
        // table26Offset must be the offset of a finished ContentRecord2 table, because table26()
        // reads that slot as one.
        builder.addOffset(11, table26Offset, 0);
    }
    public static void addString28(FlatBufferBuilder builder, int string28Offset) {
        builder.addOffset(12, string28Offset, 0);
    }
    public static void addString30(FlatBufferBuilder builder, int string30Offset) {
        builder.addOffset(13, string30Offset, 0);
    }
    public static void addString32(FlatBufferBuilder builder, int string32Offset) {
        builder.addOffset(14, string32Offset, 0);
    }
    public static void addString34(FlatBufferBuilder builder, int string34Offset) {
        builder.addOffset(15, string34Offset, 0);
    }
    public static void addString36(FlatBufferBuilder builder, int string36Offset) {
        builder.addOffset(16, string36Offset, 0);
    }
    public static void addString38(FlatBufferBuilder builder, int string38Offset) {
        builder.addOffset(17, string38Offset, 0);
    }
    public static void addString40(FlatBufferBuilder builder, int string40Offset) {
        builder.addOffset(18, string40Offset, 0);
    }
    public static void addInt42(FlatBufferBuilder builder, int int42Value) {
        // Slot 19 is read back at vtable offset 42 by int42().
        builder.addInt(19, int42Value, 0);
    }
    public static void addString44(FlatBufferBuilder builder, int string44Offset) {
        builder.addOffset(20, string44Offset, 0);
    }
    public static void addString46(FlatBufferBuilder builder, int string46Offset) {
        builder.addOffset(21, string46Offset, 0);
    }
    public static void addInt48(FlatBufferBuilder builder, int int48Value) {
        builder.addInt(22, int48Value, 0);
    }
    public static void addInt50(FlatBufferBuilder builder, int int50Value) {
        builder.addInt(23, int50Value, 0);
    }
    public static void addInt52(FlatBufferBuilder builder, int int52Value) {
        builder.addInt(24, int52Value, 0);
    }
    public static void addString54(FlatBufferBuilder builder, int string54Offset) {
        builder.addOffset(25, string54Offset, 0);
    }
    public static void addString56(FlatBufferBuilder builder, int string56Offset) {
        builder.addOffset(26, string56Offset, 0);
    }
    public static void addString58(FlatBufferBuilder builder, int string58Offset) {
        builder.addOffset(27, string58Offset, 0);
    }
    public static void addString60(FlatBufferBuilder builder, int string60Offset) {
        builder.addOffset(28, string60Offset, 0);
    }
    public static void addString62(FlatBufferBuilder builder, int string62Offset) {
        builder.addOffset(29, string62Offset, 0);
    }
    public static void addString64(FlatBufferBuilder builder, int string64Offset) {
        builder.addOffset(30, string64Offset, 0);
    }
    public static void addString66(FlatBufferBuilder builder, int string66Offset) {
        builder.addOffset(31, string66Offset, 0);
    }
    public static void addString68(FlatBufferBuilder builder, int string68Offset) {
        builder.addOffset(32, string68Offset, 0);
    }
    public static void addInt70(FlatBufferBuilder builder, int int70Value) {
        builder.addInt(33, int70Value, 0);
    }
    public static void addString72(FlatBufferBuilder builder, int string72Offset) {
        builder.addOffset(34, string72Offset, 0);
    }
    public static void addVector74(FlatBufferBuilder builder, int vector74Offset) {
        // Slot 35 is read back at vtable offset 74 (74 = 4 + 2 * 35) by vector74().
        builder.addOffset(35, vector74Offset, 0);
    }
    public static int createVector74Vector(FlatBufferBuilder builder, int[] data) {
        // The layout matches createVector20Vector: 4-byte elements, 4-byte alignment and reverse
        // insertion so data[0] stays at index 0. An empty array gives a non-null vector of length
        // 0.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            // addInt stores the value itself, unlike the relative offsets written for vector 20.
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }
    public static void startVector74Vector(FlatBufferBuilder builder, int numElems) {
        // endVector writes numElems as the count, so exactly that many ints must be added, last
        // one first, before builder.endVector() is called.
        builder.startVector(4, numElems, 4);
    }
    public static void addInt76(FlatBufferBuilder builder, int int76Value) {
        builder.addInt(36, int76Value, 0);
    }
    public static void addInt78(FlatBufferBuilder builder, int int78Value) {
        builder.addInt(37, int78Value, 0);
    }
    public static void addString80(FlatBufferBuilder builder, int string80Offset) {
        builder.addOffset(38, string80Offset, 0);
    }
    public static void addInt82(FlatBufferBuilder builder, int int82Value) {
        builder.addInt(39, int82Value, 0);
    }
    public static void addInt84(FlatBufferBuilder builder, int int84Value) {
        builder.addInt(40, int84Value, 0);
    }
    public static void addString86(FlatBufferBuilder builder, int string86Offset) {
        builder.addOffset(41, string86Offset, 0);
    }
    public static void addInt88(FlatBufferBuilder builder, int int88Value) {
        builder.addInt(42, int88Value, 0);
    }
    public static void addString90(FlatBufferBuilder builder, int string90Offset) {
        builder.addOffset(43, string90Offset, 0);
    }
    public static void addString92(FlatBufferBuilder builder, int string92Offset) {
        builder.addOffset(44, string92Offset, 0);
    }
    public static void addString94(FlatBufferBuilder builder, int string94Offset) {
        builder.addOffset(45, string94Offset, 0);
    }
    public static void addString96(FlatBufferBuilder builder, int string96Offset) {
        builder.addOffset(46, string96Offset, 0);
    }
    public static void addString98(FlatBufferBuilder builder, int string98Offset) {
        builder.addOffset(47, string98Offset, 0);
    }
    public static void addString100(FlatBufferBuilder builder, int string100Offset) {
        builder.addOffset(48, string100Offset, 0);
    }
    public static void addString102(FlatBufferBuilder builder, int string102Offset) {
        builder.addOffset(49, string102Offset, 0);
    }
    public static void addInt104(FlatBufferBuilder builder, int int104Value) {
        builder.addInt(50, int104Value, 0);
    }
    public static void addString106(FlatBufferBuilder builder, int string106Offset) {
        builder.addOffset(51, string106Offset, 0);
    }
    public static void addString108(FlatBufferBuilder builder, int string108Offset) {
        builder.addOffset(52, string108Offset, 0);
    }
    public static void addLong110(FlatBufferBuilder builder, long long110Value) {
        // Slot 53 is read back at vtable offset 110 by long110(). A value of 0 is not written.
        builder.addLong(53, long110Value, 0);
    }
    public static void addLong112(FlatBufferBuilder builder, long long112Value) {
        // Slot 54 is read back at vtable offset 112 by long112().
        builder.addLong(54, long112Value, 0);
    }
    public static void addString114(FlatBufferBuilder builder, int string114Offset) {
        builder.addOffset(55, string114Offset, 0);
    }
    public static void addString116(FlatBufferBuilder builder, int string116Offset) {
        // Slot 56 is the last slot, read back at vtable offset 116 by string116().
        builder.addOffset(56, string116Offset, 0);
    }
    public static int endRecord(FlatBufferBuilder builder) {
        // Writes the vtable and returns the table's offset. An earlier identical vtable may be
        // reused instead of writing a new one. No field is required, so any field may be left
        // unset.
        int o = builder.endTable();
        // The buffer must still be finished with this offset as root, for example with
        // builder.finish(o), before getRootAsTable can read it.
        return o;
    }
};

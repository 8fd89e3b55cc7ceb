/*
 * Reads and writes one FlatBuffers table of 77 fields: mostly strings, plus ints, longs, one
 * boolean, one float, one string vector, two vectors of AdContent tables and one KeywordSet
 * sub-table. To write, a caller first builds every string, vector and sub-table the table points
 * to, then calls createAdMetaTable2, or startObject, the add methods and endObject. To read,
 * getRootAs or wrap sets the table's position, and each getter looks up its slot, giving 0, false
 * or null when the field was not written. Writer field n is read at slot offset 4 + 2n, so addRef8
 * pairs with getStr20.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An instance is a cursor into a buffer it does not own: the inherited bb and bb_pos decide what
 * every getter reads, and rebinding the cursor changes all later reads.
 */
public final class AdMetaTable2 extends Table {
    /**
     * position must be the absolute index where the table starts, not where the root offset sits;
     * getRootAs works that index out from the root offset.
     */
    public void reset(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    /**
     * Returns this so one instance can be rebound to many tables in a loop without allocating; the
     * earlier binding is lost.
     */
    public AdMetaTable2 wrap(int position, ByteBuffer byteBuffer) {
        reset(position, byteBuffer);
        return this;
    }

    // Fields are added from the largest to the smallest, the boolean last.
    public static int createAdMetaTable2(FlatBufferBuilder flatBufferBuilder, int ref0, int ref1, int ref2, int ref3, int int4, int int5, boolean bool6, int int7, int ref8, int ref9, int ref10, int ref11, int ref12, int ref13, int ref14, int ref15, int int16, int int17, int ref18, int ref19, int ref20, int ref21, int ref22, int ref23, int ref24, int int25, int int26, float float27, int ref28, int ref29, int ref30, int ref31, int ref32, int ref33, int ref34, int ref35, int ref36, int ref37, int ref38, int ref39, int ref40, int ref41, int ref42, int ref43, int ref44, int ref45, int ref46, int ref47, int ref48, int ref49, int ref50, int ref51, int ref52, int int53, int int54, long long55, long long56, long long57, long long58, int ref59, int ref60, int ref61, int ref62, int ref63, int ref64, int int65, int ref66, int ref67, int ref68, int int69, int int70, int int71, int int72, int ref73, int ref74, int ref75, int ref76) {
        // 77 slots cover field indexes 0 to 76; adding a field index past 76 would need this count
        // raised in both places that start the table.
        flatBufferBuilder.startTable(77);
        addLong58(flatBufferBuilder, long58);
        addLong57(flatBufferBuilder, long57);
        addLong56(flatBufferBuilder, long56);
        addLong55(flatBufferBuilder, long55);
        addRef76(flatBufferBuilder, ref76);
        addRef75(flatBufferBuilder, ref75);
        addRef74(flatBufferBuilder, ref74);
        addRef73(flatBufferBuilder, ref73);
        addInt72(flatBufferBuilder, int72);
        addInt71(flatBufferBuilder, int71);
        addInt70(flatBufferBuilder, int70);
        addInt69(flatBufferBuilder, int69);
        addRef68(flatBufferBuilder, ref68);
        addRef67(flatBufferBuilder, ref67);
        addRef66(flatBufferBuilder, ref66);
        addInt65(flatBufferBuilder, int65);
        addRef64(flatBufferBuilder, ref64);
        addRef63(flatBufferBuilder, ref63);
        addRef62(flatBufferBuilder, ref62);
        addRef61(flatBufferBuilder, ref61);
        addRef60(flatBufferBuilder, ref60);
        addRef59(flatBufferBuilder, ref59);
        addInt54(flatBufferBuilder, int54);
        addInt53(flatBufferBuilder, int53);
        addRef52(flatBufferBuilder, ref52);
        addRef51(flatBufferBuilder, ref51);
        addRef50(flatBufferBuilder, ref50);
        addRef49(flatBufferBuilder, ref49);
        addRef48(flatBufferBuilder, ref48);
        addRef47(flatBufferBuilder, ref47);
        addRef46(flatBufferBuilder, ref46);
        addRef45(flatBufferBuilder, ref45);
        addRef44(flatBufferBuilder, ref44);
        addRef43(flatBufferBuilder, ref43);
        addRef42(flatBufferBuilder, ref42);
        addRef41(flatBufferBuilder, ref41);
        addRef40(flatBufferBuilder, ref40);
        addRef39(flatBufferBuilder, ref39);
        addRef38(flatBufferBuilder, ref38);
        addRef37(flatBufferBuilder, ref37);
        addRef36(flatBufferBuilder, ref36);
        addRef35(flatBufferBuilder, ref35);
        addRef34(flatBufferBuilder, ref34);
        addRef33(flatBufferBuilder, ref33);
        addRef32(flatBufferBuilder, ref32);
        addRef31(flatBufferBuilder, ref31);
        addRef30(flatBufferBuilder, ref30);
        addRef29(flatBufferBuilder, ref29);
        addRef28(flatBufferBuilder, ref28);
        addFloat27(flatBufferBuilder, float27);
        addInt26(flatBufferBuilder, int26);
        addInt25(flatBufferBuilder, int25);
        addRef24(flatBufferBuilder, ref24);
        addRef23(flatBufferBuilder, ref23);
        addRef22(flatBufferBuilder, ref22);
        addRef21(flatBufferBuilder, ref21);
        addRef20(flatBufferBuilder, ref20);
        addRef19(flatBufferBuilder, ref19);
        addRef18(flatBufferBuilder, ref18);
        addInt17(flatBufferBuilder, int17);
        addInt16(flatBufferBuilder, int16);
        addRef15(flatBufferBuilder, ref15);
        addRef14(flatBufferBuilder, ref14);
        addRef13(flatBufferBuilder, ref13);
        addRef12(flatBufferBuilder, ref12);
        addRef11(flatBufferBuilder, ref11);
        addRef10(flatBufferBuilder, ref10);
        addRef9(flatBufferBuilder, ref9);
        addRef8(flatBufferBuilder, ref8);
        addInt7(flatBufferBuilder, int7);
        addInt5(flatBufferBuilder, int5);
        addInt4(flatBufferBuilder, int4);
        addRef3(flatBufferBuilder, ref3);
        addRef2(flatBufferBuilder, ref2);
        addRef1(flatBufferBuilder, ref1);
        addRef0(flatBufferBuilder, ref0);
        addBool6(flatBufferBuilder, bool6);
        // The returned int is the table's offset, to be passed to the builder's finish call for a
        // root table or to a parent table's reference field.
        return endObject(flatBufferBuilder);
    }

    /**
     * Opens the table for a manual build: call the add methods for the wanted fields, then
     * endObject. Every string and vector must be finished before this call, because the builder
     * rejects starting one while a table is open.
     */
    public static void startObject(FlatBufferBuilder flatBufferBuilder) {
        flatBufferBuilder.startTable(77);
    }

    /**
     * Field 0, read back by getStr4; an offset of 0 equals the default and is not stored, so the
     * field reads as null.
     */
    public static void addRef0(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(0, offset, 0);
    }

    /**
     * Field 1, read by getStr6.
     */
    public static void addRef1(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(1, offset, 0);
    }

    /**
     * Field 2, read by getStr8.
     */
    public static void addRef2(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(2, offset, 0);
    }

    /**
     * Field 3, read by getStr10.
     */
    public static void addRef3(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(3, offset, 0);
    }

    /**
     * Field 4, read by getInt12; a value of 0 writes nothing, and the getter returns 0 for a
     * missing field.
     */
    public static void addInt4(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(4, value, 0);
    }

    /**
     * Field 5, read by getInt14.
     */
    public static void addInt5(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(5, value, 0);
    }

    /**
     * Field 6, read by getBool16; false is not stored, and true is kept as one nonzero byte.
     */
    public static void addBool6(FlatBufferBuilder flatBufferBuilder, boolean value) {
        flatBufferBuilder.addBoolean(6, value, false);
    }

    /**
     * Field 7, read by getInt18.
     */
    public static void addInt7(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(7, value, 0);
    }

    /**
     * Fields 8 to 15 are read by getStr20 up to getStr34, two slot bytes per field: 4 + 2 * 8 =
     * 20.
     */
    public static void addRef8(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(8, offset, 0);
    }

    public static void addRef9(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(9, offset, 0);
    }

    public static void addRef10(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(10, offset, 0);
    }

    public static void addRef11(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(11, offset, 0);
    }

    public static void addRef12(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(12, offset, 0);
    }

    public static void addRef13(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(13, offset, 0);
    }

    public static void addRef14(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(14, offset, 0);
    }

    public static void addRef15(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(15, offset, 0);
    }

    /**
     * Fields 16 and 17 are read by getInt36 and getInt38.
     */
    public static void addInt16(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(16, value, 0);
    }

    public static void addInt17(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(17, value, 0);
    }

    /**
     * Fields 18 to 24 are read by getStr40 up to getStr52.
     */
    public static void addRef18(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(18, offset, 0);
    }

    public static void addRef19(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(19, offset, 0);
    }

    public static void addRef20(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(20, offset, 0);
    }

    public static void addRef21(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(21, offset, 0);
    }

    public static void addRef22(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(22, offset, 0);
    }

    public static void addRef23(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(23, offset, 0);
    }

    public static void addRef24(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(24, offset, 0);
    }

    /**
     * Fields 25 and 26 are read by getInt54 and getInt56.
     */
    public static void addInt25(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(25, value, 0);
    }

    public static void addInt26(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(26, value, 0);
    }

    /**
     * Field 27, read by getFloat58. The value is compared with the double 0.0, and -0.0f also
     * compares equal, so it too is left out and reads back as 0.0f.
     */
    public static void addFloat27(FlatBufferBuilder flatBufferBuilder, float value) {
        flatBufferBuilder.addFloat(27, value, 0.0d);
    }

    /**
     * Fields 28 to 52 are read by getStr60 up to getStr108: field 28 sits at 4 + 56 = 60, field 52
     * at 4 + 104 = 108.
     */
    public static void addRef28(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(28, offset, 0);
    }

    public static void addRef29(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(29, offset, 0);
    }

    public static void addRef30(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(30, offset, 0);
    }

    public static void addRef31(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(31, offset, 0);
    }

    public static void addRef32(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(32, offset, 0);
    }

    public static void addRef33(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(33, offset, 0);
    }

    public static void addRef34(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(34, offset, 0);
    }

    public static void addRef35(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(35, offset, 0);
    }

    public static void addRef36(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(36, offset, 0);
    }

    public static void addRef37(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(37, offset, 0);
    }

    public static void addRef38(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(38, offset, 0);
    }

    public static void addRef39(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(39, offset, 0);
    }

    public static void addRef40(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(40, offset, 0);
    }

    public static void addRef41(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(41, offset, 0);
    }

    public static void addRef42(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(42, offset, 0);
    }

    public static void addRef43(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(43, offset, 0);
    }

    public static void addRef44(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(44, offset, 0);
    }

    public static void addRef45(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(45, offset, 0);
    }

    public static void addRef46(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(46, offset, 0);
    }

    public static void addRef47(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(47, offset, 0);
    }

    public static void addRef48(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(48, offset, 0);
    }

    public static void addRef49(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(49, offset, 0);
    }

    public static void addRef50(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(50, offset, 0);
    }

    public static void addRef51(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(51, offset, 0);
    }

    public static void addRef52(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(52, offset, 0);
    }

    /**
     * Fields 53 and 54 are read by getInt110 and getInt112.
     */
    public static void addInt53(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(53, value, 0);
    }

    public static void addInt54(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(54, value, 0);
    }

    /**
     * Fields 55 to 58 are read by getLong114 up to getLong120; 0L is not stored.
     */
    public static void addLong55(FlatBufferBuilder flatBufferBuilder, long value) {
        flatBufferBuilder.addLong(55, value, 0L);
    }

    public static void addLong56(FlatBufferBuilder flatBufferBuilder, long value) {
        flatBufferBuilder.addLong(56, value, 0L);
    }

    public static void addLong57(FlatBufferBuilder flatBufferBuilder, long value) {
        flatBufferBuilder.addLong(57, value, 0L);
    }

    public static void addLong58(FlatBufferBuilder flatBufferBuilder, long value) {
        flatBufferBuilder.addLong(58, value, 0L);
    }

    /**
     * Fields 59 to 62 are read by getStr122 up to getStr128.
     */
    public static void addRef59(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(59, offset, 0);
    }

    public static void addRef60(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(60, offset, 0);
    }

    public static void addRef61(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(61, offset, 0);
    }

    public static void addRef62(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(62, offset, 0);
    }

    /**
     * Builds a vector of 4-byte offsets with 4-byte alignment and returns its offset. The loop
     * goes from the last element to the first because the builder fills its buffer from the back:
     * for {a, b, c} it adds c, b, a, which leaves a at index 0. Each addOffset turns an absolute
     * offset into one relative to its own slot, so every element must already be written. An empty
     * array gives a vector of length 0, which a reader can tell from a missing field only by the
     * non-null fill result.
     */
    public static int createRefVector(FlatBufferBuilder flatBufferBuilder, int[] offsets) {
        flatBufferBuilder.startVector(4, offsets.length, 4);
        for (int length = offsets.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(offsets[length]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Manual form of the vector build: after this, add exactly count offsets from last to first,
     * then call endVector on the builder, which records count as the vector length.
     */
    public static void startVector1(FlatBufferBuilder flatBufferBuilder, int count) {
        flatBufferBuilder.startVector(4, count, 4);
    }

    /**
     * Field 63, read at slot 130 as a vector of strings by getLen130, getStrAt130 and
     * fillStrVector130.
     */
    public static void addRef63(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(63, offset, 0);
    }

    /**
     * Field 64, read at slot 132 as a vector of AdContent tables.
     */
    public static void addRef64(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(64, offset, 0);
    }

    /**
     * Same steps as createRefVector; any offset vector can be built with either.
     */
    public static int createRefVector2(FlatBufferBuilder flatBufferBuilder, int[] offsets) {
        flatBufferBuilder.startVector(4, offsets.length, 4);
        for (int length = offsets.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(offsets[length]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Same as startVector1, with the same rule that count must match the offsets added.
     */
    public static void startVector2(FlatBufferBuilder flatBufferBuilder, int count) {
        flatBufferBuilder.startVector(4, count, 4);
    }

    /**
     * Field 65, read by getInt134.
     */
    public static void addInt65(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(65, value, 0);
    }

    /**
     * Field 66, read by getStr136.
     */
    public static void addRef66(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(66, offset, 0);
    }

    /**
     * Field 67, read at slot 138 as a KeywordSet sub-table, so the offset must point to a finished
     * table, not a string.
     */
    public static void addRef67(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(67, offset, 0);
    }

    /**
     * Field 68, read by getStr140.
     */
    public static void addRef68(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(68, offset, 0);
    }

    /**
     * Fields 69 to 72 are read by getInt142 up to getInt148.
     */
    public static void addInt69(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(69, value, 0);
    }

    public static void addInt70(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(70, value, 0);
    }

    public static void addInt71(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(71, value, 0);
    }

    public static void addInt72(FlatBufferBuilder flatBufferBuilder, int value) {
        flatBufferBuilder.addInt(72, value, 0);
    }

    /**
     * Field 73, read at slot 150 as a second vector of AdContent tables.
     */
    public static void addRef73(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(73, offset, 0);
    }

    /**
     * Same steps as createRefVector.
     */
    public static int createRefVector3(FlatBufferBuilder flatBufferBuilder, int[] offsets) {
        flatBufferBuilder.startVector(4, offsets.length, 4);
        for (int length = offsets.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(offsets[length]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Same as startVector1.
     */
    public static void startVector3(FlatBufferBuilder flatBufferBuilder, int count) {
        flatBufferBuilder.startVector(4, count, 4);
    }

    /**
     * Fields 74 to 76 are read by getStr152 up to getStr156.
     */
    public static void addRef74(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(74, offset, 0);
    }

    public static void addRef75(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(75, offset, 0);
    }

    public static void addRef76(FlatBufferBuilder flatBufferBuilder, int offset) {
        flatBufferBuilder.addOffset(76, offset, 0);
    }

    /**
     * Closes the table opened by startObject and writes its vtable, which the builder may share
     * with an identical earlier one.
     */
    public static int endObject(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    /**
     * __offset(4) reads the vtable entry for field 0 and gives 0 when the field was not written or
     * the vtable is shorter than that slot. Otherwise the value is relative to bb_pos, and
     * __string follows the stored offset to the string and decodes its UTF-8 bytes. A missing
     * field gives null, not an empty string.
     */
    public String getStr4() {
        int __offset = __offset(4);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    /**
     * Returns a view over field 0's UTF-8 bytes without decoding them, or null when the field is
     * missing; the view shares the table's bytes.
     */
    public ByteBuffer getBytes4() {
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * Instead of making a new view, sets the given buffer's position and limit around field 0's
     * bytes, so that buffer must cover the same data as the table.
     */
    public ByteBuffer getBytesIn4(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    /**
     * Field 1, written by addRef1.
     */
    public String getStr6() {
        int __offset = __offset(6);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes6() {
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer getBytesIn6(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 6, 1);
    }

    /**
     * Field 2, written by addRef2.
     */
    public String getStr8() {
        int __offset = __offset(8);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes8() {
        return __vector_as_bytebuffer(8, 1);
    }

    public ByteBuffer getBytesIn8(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 8, 1);
    }

    /**
     * Field 3, written by addRef3.
     */
    public String getStr10() {
        int __offset = __offset(10);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes10() {
        return __vector_as_bytebuffer(10, 1);
    }

    public ByteBuffer getBytesIn10(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 10, 1);
    }

    /**
     * Field 4, written by addInt4; a stored 0 and a missing field both give 0, because the writer
     * drops zeros.
     */
    public int getInt12() {
        int __offset = __offset(12);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 5, written by addInt5.
     */
    public int getInt14() {
        int __offset = __offset(14);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 6, written by addBool6: any nonzero byte counts as true, and a missing field is false.
     */
    public boolean getBool16() {
        int __offset = __offset(16);
        return __offset != 0 && this.bb.get(__offset + this.bb_pos) != 0;
    }

    /**
     * Field 7, written by addInt7.
     */
    public int getInt18() {
        int __offset = __offset(18);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 8, written by addRef8 (4 + 2 * 8 = 20).
     */
    public String getStr20() {
        int __offset = __offset(20);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes20() {
        return __vector_as_bytebuffer(20, 1);
    }

    public ByteBuffer getBytesIn20(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 20, 1);
    }

    /**
     * Field 9, written by addRef9.
     */
    public String getStr22() {
        int __offset = __offset(22);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes22() {
        return __vector_as_bytebuffer(22, 1);
    }

    public ByteBuffer getBytesIn22(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 22, 1);
    }

    /**
     * Field 10, written by addRef10.
     */
    public String getStr24() {
        int __offset = __offset(24);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes24() {
        return __vector_as_bytebuffer(24, 1);
    }

    public ByteBuffer getBytesIn24(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 24, 1);
    }

    /**
     * Field 11, written by addRef11.
     */
    public String getStr26() {
        int __offset = __offset(26);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes26() {
        return __vector_as_bytebuffer(26, 1);
    }

    public ByteBuffer getBytesIn26(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 26, 1);
    }

    /**
     * Field 12, written by addRef12.
     */
    public String getStr28() {
        int __offset = __offset(28);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes28() {
        return __vector_as_bytebuffer(28, 1);
    }

    public ByteBuffer getBytesIn28(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 28, 1);
    }

    /**
     * Field 13, written by addRef13.
     */
    public String getStr30() {
        int __offset = __offset(30);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes30() {
        return __vector_as_bytebuffer(30, 1);
    }

    public ByteBuffer getBytesIn30(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 30, 1);
    }

    /**
     * Field 14, written by addRef14.
     */
    public String getStr32() {
        int __offset = __offset(32);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes32() {
        return __vector_as_bytebuffer(32, 1);
    }

    public ByteBuffer getBytesIn32(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 32, 1);
    }

    /**
     * Field 15, written by addRef15.
     */
    public String getStr34() {
        int __offset = __offset(34);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes34() {
        return __vector_as_bytebuffer(34, 1);
    }

    public ByteBuffer getBytesIn34(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 34, 1);
    }

    /**
     * Field 16, written by addInt16.
     */
    public int getInt36() {
        int __offset = __offset(36);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 17, written by addInt17.
     */
    public int getInt38() {
        int __offset = __offset(38);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 18, written by addRef18.
     */
    public String getStr40() {
        int __offset = __offset(40);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes40() {
        return __vector_as_bytebuffer(40, 1);
    }

    public ByteBuffer getBytesIn40(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 40, 1);
    }

    /**
     * Field 19, written by addRef19.
     */
    public String getStr42() {
        int __offset = __offset(42);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes42() {
        return __vector_as_bytebuffer(42, 1);
    }

    public ByteBuffer getBytesIn42(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 42, 1);
    }

    /**
     * Field 20, written by addRef20.
     */
    public String getStr44() {
        int __offset = __offset(44);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes44() {
        return __vector_as_bytebuffer(44, 1);
    }

    public ByteBuffer getBytesIn44(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 44, 1);
    }

    /**
     * Field 21, written by addRef21.
     */
    public String getStr46() {
        int __offset = __offset(46);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes46() {
        return __vector_as_bytebuffer(46, 1);
    }

    public ByteBuffer getBytesIn46(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 46, 1);
    }

    /**
     * Field 22, written by addRef22.
     */
    public String getStr48() {
        int __offset = __offset(48);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes48() {
        return __vector_as_bytebuffer(48, 1);
    }

    public ByteBuffer getBytesIn48(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 48, 1);
    }

    /**
     * Field 23, written by addRef23.
     */
    public String getStr50() {
        int __offset = __offset(50);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes50() {
        return __vector_as_bytebuffer(50, 1);
    }

    public ByteBuffer getBytesIn50(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 50, 1);
    }

    /**
     * Field 24, written by addRef24.
     */
    public String getStr52() {
        int __offset = __offset(52);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes52() {
        return __vector_as_bytebuffer(52, 1);
    }

    public ByteBuffer getBytesIn52(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 52, 1);
    }

    /**
     * Field 25, written by addInt25.
     */
    public int getInt54() {
        int __offset = __offset(54);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 26, written by addInt26.
     */
    public int getInt56() {
        int __offset = __offset(56);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 27, written by addFloat27, read as a 4-byte float in the buffer's little-endian order.
     */
    public float getFloat58() {
        int __offset = __offset(58);
        if (__offset != 0) {
            return this.bb.getFloat(__offset + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Field 28, written by addRef28 (4 + 2 * 28 = 60).
     */
    public String getStr60() {
        int __offset = __offset(60);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes60() {
        return __vector_as_bytebuffer(60, 1);
    }

    public ByteBuffer getBytesIn60(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 60, 1);
    }

    /**
     * Field 29, written by addRef29.
     */
    public String getStr62() {
        int __offset = __offset(62);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes62() {
        return __vector_as_bytebuffer(62, 1);
    }

    public ByteBuffer getBytesIn62(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 62, 1);
    }

    /**
     * Field 30, written by addRef30.
     */
    public String getStr64() {
        int __offset = __offset(64);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes64() {
        return __vector_as_bytebuffer(64, 1);
    }

    public ByteBuffer getBytesIn64(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 64, 1);
    }

    /**
     * Field 31, written by addRef31.
     */
    public String getStr66() {
        int __offset = __offset(66);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes66() {
        return __vector_as_bytebuffer(66, 1);
    }

    public ByteBuffer getBytesIn66(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 66, 1);
    }

    /**
     * Field 32, written by addRef32.
     */
    public String getStr68() {
        int __offset = __offset(68);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes68() {
        return __vector_as_bytebuffer(68, 1);
    }

    public ByteBuffer getBytesIn68(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 68, 1);
    }

    /**
     * Field 33, written by addRef33.
     */
    public String getStr70() {
        int __offset = __offset(70);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes70() {
        return __vector_as_bytebuffer(70, 1);
    }

    public ByteBuffer getBytesIn70(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 70, 1);
    }

    /**
     * Field 34, written by addRef34.
     */
    public String getStr72() {
        int __offset = __offset(72);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes72() {
        return __vector_as_bytebuffer(72, 1);
    }

    public ByteBuffer getBytesIn72(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 72, 1);
    }

    /**
     * Field 35, written by addRef35.
     */
    public String getStr74() {
        int __offset = __offset(74);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes74() {
        return __vector_as_bytebuffer(74, 1);
    }

    public ByteBuffer getBytesIn74(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 74, 1);
    }

    /**
     * Field 36, written by addRef36.
     */
    public String getStr76() {
        int __offset = __offset(76);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes76() {
        return __vector_as_bytebuffer(76, 1);
    }

    public ByteBuffer getBytesIn76(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 76, 1);
    }

    /**
     * Field 37, written by addRef37.
     */
    public String getStr78() {
        int __offset = __offset(78);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes78() {
        return __vector_as_bytebuffer(78, 1);
    }

    public ByteBuffer getBytesIn78(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 78, 1);
    }

    /**
     * Field 38, written by addRef38.
     */
    public String getStr80() {
        int __offset = __offset(80);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes80() {
        return __vector_as_bytebuffer(80, 1);
    }

    public ByteBuffer getBytesIn80(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 80, 1);
    }

    /**
     * Field 39, written by addRef39.
     */
    public String getStr82() {
        int __offset = __offset(82);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes82() {
        return __vector_as_bytebuffer(82, 1);
    }

    public ByteBuffer getBytesIn82(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 82, 1);
    }

    /**
     * Field 40, written by addRef40.
     */
    public String getStr84() {
        int __offset = __offset(84);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes84() {
        return __vector_as_bytebuffer(84, 1);
    }

    public ByteBuffer getBytesIn84(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 84, 1);
    }

    /**
     * Field 41, written by addRef41.
     */
    public String getStr86() {
        int __offset = __offset(86);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes86() {
        return __vector_as_bytebuffer(86, 1);
    }

    public ByteBuffer getBytesIn86(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 86, 1);
    }

    /**
     * Field 42, written by addRef42.
     */
    public String getStr88() {
        int __offset = __offset(88);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes88() {
        return __vector_as_bytebuffer(88, 1);
    }

    public ByteBuffer getBytesIn88(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 88, 1);
    }

    /**
     * Field 43, written by addRef43.
     */
    public String getStr90() {
        int __offset = __offset(90);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes90() {
        return __vector_as_bytebuffer(90, 1);
    }

    public ByteBuffer getBytesIn90(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 90, 1);
    }

    /**
     * Field 44, written by addRef44.
     */
    public String getStr92() {
        int __offset = __offset(92);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes92() {
        return __vector_as_bytebuffer(92, 1);
    }

    public ByteBuffer getBytesIn92(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 92, 1);
    }

    /**
     * Field 45, written by addRef45.
     */
    public String getStr94() {
        int __offset = __offset(94);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes94() {
        return __vector_as_bytebuffer(94, 1);
    }

    public ByteBuffer getBytesIn94(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 94, 1);
    }

    /**
     * Field 46, written by addRef46.
     */
    public String getStr96() {
        int __offset = __offset(96);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes96() {
        return __vector_as_bytebuffer(96, 1);
    }

    public ByteBuffer getBytesIn96(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 96, 1);
    }

    /**
     * Field 47, written by addRef47.
     */
    public String getStr98() {
        int __offset = __offset(98);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes98() {
        return __vector_as_bytebuffer(98, 1);
    }

    public ByteBuffer getBytesIn98(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 98, 1);
    }

    /**
     * Field 48, written by addRef48.
     */
    public String getStr100() {
        int __offset = __offset(100);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes100() {
        return __vector_as_bytebuffer(100, 1);
    }

    public ByteBuffer getBytesIn100(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 100, 1);
    }

    /**
     * Field 49, written by addRef49.
     */
    public String getStr102() {
        int __offset = __offset(102);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes102() {
        return __vector_as_bytebuffer(102, 1);
    }

    public ByteBuffer getBytesIn102(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 102, 1);
    }

    /**
     * Field 50, written by addRef50.
     */
    public String getStr104() {
        int __offset = __offset(104);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes104() {
        return __vector_as_bytebuffer(104, 1);
    }

    public ByteBuffer getBytesIn104(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 104, 1);
    }

    /**
     * Field 51, written by addRef51.
     */
    public String getStr106() {
        int __offset = __offset(106);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes106() {
        return __vector_as_bytebuffer(106, 1);
    }

    public ByteBuffer getBytesIn106(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 106, 1);
    }

    /**
     * Field 52, written by addRef52 (4 + 2 * 52 = 108).
     */
    public String getStr108() {
        int __offset = __offset(108);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes108() {
        return __vector_as_bytebuffer(108, 1);
    }

    public ByteBuffer getBytesIn108(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 108, 1);
    }

    /**
     * Field 53, written by addInt53.
     */
    public int getInt110() {
        int __offset = __offset(110);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 54, written by addInt54.
     */
    public int getInt112() {
        int __offset = __offset(112);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 55, written by addLong55, read as an 8-byte value; the first to be added in
     * createAdMetaTable2, together with fields 56 to 58.
     */
    public long getLong114() {
        int __offset = __offset(114);
        if (__offset != 0) {
            return this.bb.getLong(__offset + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Field 56, written by addLong56.
     */
    public long getLong116() {
        int __offset = __offset(116);
        if (__offset != 0) {
            return this.bb.getLong(__offset + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Field 57, written by addLong57.
     */
    public long getLong118() {
        int __offset = __offset(118);
        if (__offset != 0) {
            return this.bb.getLong(__offset + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Field 58, written by addLong58.
     */
    public long getLong120() {
        int __offset = __offset(120);
        if (__offset != 0) {
            return this.bb.getLong(__offset + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Field 59, written by addRef59.
     */
    public String getStr122() {
        int __offset = __offset(122);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes122() {
        return __vector_as_bytebuffer(122, 1);
    }

    public ByteBuffer getBytesIn122(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 122, 1);
    }

    /**
     * Field 60, written by addRef60.
     */
    public String getStr124() {
        int __offset = __offset(124);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes124() {
        return __vector_as_bytebuffer(124, 1);
    }

    public ByteBuffer getBytesIn124(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 124, 1);
    }

    /**
     * Field 61, written by addRef61.
     */
    public String getStr126() {
        int __offset = __offset(126);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes126() {
        return __vector_as_bytebuffer(126, 1);
    }

    public ByteBuffer getBytesIn126(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 126, 1);
    }

    /**
     * Field 62, written by addRef62.
     */
    public String getStr128() {
        int __offset = __offset(128);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes128() {
        return __vector_as_bytebuffer(128, 1);
    }

    public ByteBuffer getBytesIn128(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 128, 1);
    }

    /**
     * Element count of the string vector in field 63; __vector_len reads the length word in front
     * of the elements, so an empty vector and a missing field both give 0.
     */
    public int getLen130() {
        int __offset = __offset(130);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    /**
     * Each element is a 4-byte relative offset, so index 2 reads the slot at the vector start plus
     * 8, and __string follows it to the string. The index is not checked and must stay below
     * getLen130().
     */
    public String getStrAt130(int index) {
        int __offset = __offset(130);
        if (__offset != 0) {
            return __string(__vector(__offset) + (index * 4));
        }
        return null;
    }

    /**
     * Allocates a new StringVector on each call; pass one to fillStrVector130 to reuse it.
     */
    public StringVector getStrVector130() {
        return fillStrVector130(new StringVector());
    }

    /**
     * Points the given StringVector at the element array with element size 4; gives null when
     * field 63 is missing, so callers must check before use.
     */
    public StringVector fillStrVector130(StringVector stringVector) {
        int __offset = __offset(130);
        if (__offset != 0) {
            return stringVector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    /**
     * Element count of the AdContent vector in field 64, or 0 when missing.
     */
    public int getLen132() {
        int __offset = __offset(132);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    /**
     * Allocates a new AdContent on each call; a loop over the vector can reuse one object through
     * getAdInto132.
     */
    public AdContent getAdAt132(int index) {
        return getAdInto132(new AdContent(), index);
    }

    /**
     * __indirect adds the relative offset stored in the element slot to the slot's own position: a
     * slot at 200 holding 40 gives a table at 240. The index must be below getLen132(), since
     * nothing here checks it.
     */
    public AdContent getAdInto132(AdContent adContent, int index) {
        int __offset = __offset(132);
        if (__offset != 0) {
            return adContent.bindTo(__indirect(__vector(__offset) + (index * 4)), this.bb);
        }
        return null;
    }

    /**
     * Allocates a new vector wrapper; fillAdVector132 reuses one.
     */
    public AdContent.AdContentVector getAdVector132() {
        return fillAdVector132(new AdContent.AdContentVector());
    }

    /**
     * Wraps field 64's elements with element size 4, the size of one offset; gives null when the
     * field is missing.
     */
    public AdContent.AdContentVector fillAdVector132(AdContent.AdContentVector adContentVector) {
        int __offset = __offset(132);
        if (__offset != 0) {
            return adContentVector.wrapVector(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    /**
     * Field 65, written by addInt65.
     */
    public int getInt134() {
        int __offset = __offset(134);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 66, written by addRef66.
     */
    public String getStr136() {
        int __offset = __offset(136);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes136() {
        return __vector_as_bytebuffer(136, 1);
    }

    public ByteBuffer getBytesIn136(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 136, 1);
    }

    /**
     * Allocates a new KeywordSet each call; fillAdz138 reuses one.
     */
    public KeywordSet getAdz138() {
        return fillAdz138(new KeywordSet());
    }

    /**
     * Field 67 holds an offset to a sub-table, so __indirect follows it from the field's absolute
     * position to the sub-table's start; a missing field gives null.
     */
    public KeywordSet fillAdz138(KeywordSet keywordSet) {
        int __offset = __offset(138);
        if (__offset != 0) {
            return keywordSet.bindTo(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Field 68, written by addRef68.
     */
    public String getStr140() {
        int __offset = __offset(140);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes140() {
        return __vector_as_bytebuffer(140, 1);
    }

    public ByteBuffer getBytesIn140(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 140, 1);
    }

    /**
     * Field 69, written by addInt69.
     */
    public int getInt142() {
        int __offset = __offset(142);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 70, written by addInt70.
     */
    public int getInt144() {
        int __offset = __offset(144);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 71, written by addInt71.
     */
    public int getInt146() {
        int __offset = __offset(146);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Field 72, written by addInt72.
     */
    public int getInt148() {
        int __offset = __offset(148);
        if (__offset != 0) {
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * Element count of the second AdContent vector, field 73, or 0 when missing.
     */
    public int getLen150() {
        int __offset = __offset(150);
        if (__offset != 0) {
            return __vector_len(__offset);
        }
        return 0;
    }

    /**
     * Allocates a new AdContent on each call, like getAdAt132.
     */
    public AdContent getAdAt150(int index) {
        return getAdInto150(new AdContent(), index);
    }

    /**
     * Same lookup as getAdInto132 but on field 73; the index must be below getLen150().
     */
    public AdContent getAdInto150(AdContent adContent, int index) {
        int __offset = __offset(150);
        if (__offset != 0) {
            return adContent.bindTo(__indirect(__vector(__offset) + (index * 4)), this.bb);
        }
        return null;
    }

    /**
     * Allocates a new vector wrapper over field 73.
     */
    public AdContent.AdContentVector getAdVector150() {
        return fillAdVector150(new AdContent.AdContentVector());
    }

    /**
     * Gives null when field 73 is missing, not an empty wrapper.
     */
    public AdContent.AdContentVector fillAdVector150(AdContent.AdContentVector adContentVector) {
        int __offset = __offset(150);
        if (__offset != 0) {
            return adContentVector.wrapVector(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    /**
     * Field 74, written by addRef74.
     */
    public String getStr152() {
        int __offset = __offset(152);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes152() {
        return __vector_as_bytebuffer(152, 1);
    }

    public ByteBuffer getBytesIn152(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 152, 1);
    }

    /**
     * Field 75, written by addRef75.
     */
    public String getStr154() {
        int __offset = __offset(154);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes154() {
        return __vector_as_bytebuffer(154, 1);
    }

    public ByteBuffer getBytesIn154(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 154, 1);
    }

    /**
     * Field 76, the last field, written by addRef76.
     */
    public String getStr156() {
        int __offset = __offset(156);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBytes156() {
        return __vector_as_bytebuffer(156, 1);
    }

    public ByteBuffer getBytesIn156(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 156, 1);
    }

    /**
     * Allocates a new cursor; the two-argument form lets a caller reuse one.
     */
    public static AdMetaTable2 getRootAs(ByteBuffer byteBuffer) {
        return getRootAs(byteBuffer, new AdMetaTable2());
    }

    /**
     * Changes the caller's buffer to little-endian order, and that change stays after the call.
     * The root offset is read at the buffer's current position and added to it: position 16
     * holding 12 puts the table at 28. The position itself is not advanced, and no file identifier
     * is checked.
     */
    public static AdMetaTable2 getRootAs(ByteBuffer byteBuffer, AdMetaTable2 adMetaTable2) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return adMetaTable2.wrap(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Calls a method of the FlatBuffers runtime's Constants class, so running this against a
     * runtime without that method fails with a link error.
     */
    public static void checkVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Cursor over a vector whose elements are offsets to tables of this kind, reading each element
     * as an AdMetaTable2.
     */
    public static final class AdMetaVector extends BaseVector {
        /**
         * vectorPosition is where the elements start, after the length word, and elementSize
         * should be 4 because each element is one offset.
         */
        public AdMetaVector resetVector(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        /**
         * Allocates a new AdMetaTable2 per call; getAdMetaInto reuses one.
         */
        public AdMetaTable2 getAdMetaAt(int index) {
            return getAdMetaInto(new AdMetaTable2(), index);
        }

        /**
         * __element(index) is the vector start plus index times the element size; getIndirect then
         * follows the offset stored there to the table. The index is not checked against the
         * vector length.
         */
        public AdMetaTable2 getAdMetaInto(AdMetaTable2 adMetaTable2, int index) {
            return adMetaTable2.wrap(AdMetaTable2.getIndirect(__element(index), this.bb), this.bb);
        }
    }

    /**
     * Returns offset plus the int stored at offset, turning a relative offset into the absolute
     * position it points to.
     */
    public static int getIndirect(int offset, ByteBuffer byteBuffer) {
        return Table.__indirect(offset, byteBuffer);
    }
}

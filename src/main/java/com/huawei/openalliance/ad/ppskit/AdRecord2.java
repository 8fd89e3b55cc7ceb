/*
 * Reads and writes one FlatBuffers table with 48 field slots, held in a little-endian ByteBuffer.
 * Writers first create child strings, vectors and tables. They then call startObject, the addSlot
 * methods and endRecord, or createAdRecord2, which runs that whole sequence. Each addSlotN stores
 * one value in slot N, and a value equal to its default of zero is left out unless the builder
 * forces defaults. Readers locate the root with parseRoot or parseInto, or point at a nested table
 * with assign, and each getter looks its field up through the vtable, returning 0 or null when it
 * is absent. The populate and fill methods reuse a caller-supplied object or buffer, and
 * RecordVector indexes a vector of these tables.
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
 * An instance holds only the buffer and table position inherited from Table, so one object can be
 * re-pointed with assign and reused across many records in the same or different buffers.
 */
public final class AdRecord2 extends Table {
    /**
     * Every argument except l must be a plain int or an offset this same builder has already
     * returned, with 0 meaning absent. Those offsets must exist before the call, because the
     * builder rejects starting a string, vector or table while this table is open. Parameters n2
     * to n25 fill slots 0 to 23, l fills slot 24, and n26 to n48 fill slots 25 to 47; for example,
     * n26 lands in slot 25. Slots 3, 10, 11, 26, 34, 36, 37, 38, 42 and 47 take plain ints, and
     * the rest take offsets.
     */
    public static int createAdRecord2(FlatBufferBuilder flatBufferBuilder, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9, int n10, int n11, int n12, int n13, int n14, int n15, int n16, int n17, int n18, int n19, int n20, int n21, int n22, int n23, int n24, int n25, long l, int n26, int n27, int n28, int n29, int n30, int n31, int n32, int n33, int n34, int n35, int n36, int n37, int n38, int n39, int n40, int n41, int n42, int n43, int n44, int n45, int n46, int n47, int n48) {
        // Opens a table whose vtable has room for slots 0 to 47, which covers the highest addSlot
        // index used in this class.
        flatBufferBuilder.startTable(48);
        // The single 8-byte value is written first and the 4-byte values follow. Placing the
        // widest field first lets the builder align it once instead of inserting padding between
        // the smaller fields to reach an 8-byte boundary.
        AdRecord2.addSlot24(flatBufferBuilder, l);
        AdRecord2.addSlot47(flatBufferBuilder, n48);
        AdRecord2.addSlot46(flatBufferBuilder, n47);
        AdRecord2.addSlot45(flatBufferBuilder, n46);
        AdRecord2.addSlot44(flatBufferBuilder, n45);
        AdRecord2.addSlot43(flatBufferBuilder, n44);
        AdRecord2.addSlot42(flatBufferBuilder, n43);
        AdRecord2.addSlot41(flatBufferBuilder, n42);
        AdRecord2.addSlot40(flatBufferBuilder, n41);
        AdRecord2.addSlot39(flatBufferBuilder, n40);
        AdRecord2.addSlot38(flatBufferBuilder, n39);
        AdRecord2.addSlot37(flatBufferBuilder, n38);
        AdRecord2.addSlot36(flatBufferBuilder, n37);
        AdRecord2.addSlot35(flatBufferBuilder, n36);
        AdRecord2.addSlot34(flatBufferBuilder, n35);
        AdRecord2.addSlot33(flatBufferBuilder, n34);
        AdRecord2.addSlot32(flatBufferBuilder, n33);
        AdRecord2.addSlot31(flatBufferBuilder, n32);
        AdRecord2.addSlot30(flatBufferBuilder, n31);
        AdRecord2.addSlot29(flatBufferBuilder, n30);
        AdRecord2.addSlot28(flatBufferBuilder, n29);
        AdRecord2.addSlot27(flatBufferBuilder, n28);
        AdRecord2.addSlot26(flatBufferBuilder, n27);
        AdRecord2.addSlot25(flatBufferBuilder, n26);
        AdRecord2.addSlot23(flatBufferBuilder, n25);
        AdRecord2.addSlot22(flatBufferBuilder, n24);
        AdRecord2.addSlot21(flatBufferBuilder, n23);
        AdRecord2.addSlot20(flatBufferBuilder, n22);
        AdRecord2.addSlot19(flatBufferBuilder, n21);
        AdRecord2.addSlot18(flatBufferBuilder, n20);
        AdRecord2.addSlot17(flatBufferBuilder, n19);
        AdRecord2.addSlot16(flatBufferBuilder, n18);
        AdRecord2.addSlot15(flatBufferBuilder, n17);
        AdRecord2.addSlot14(flatBufferBuilder, n16);
        AdRecord2.addSlot13(flatBufferBuilder, n15);
        AdRecord2.addSlot12(flatBufferBuilder, n14);
        AdRecord2.addSlot11(flatBufferBuilder, n13);
        AdRecord2.addSlot10(flatBufferBuilder, n12);
        AdRecord2.addSlot9(flatBufferBuilder, n11);
        AdRecord2.addSlot8(flatBufferBuilder, n10);
        AdRecord2.addSlot7(flatBufferBuilder, n9);
        AdRecord2.addSlot6(flatBufferBuilder, n8);
        AdRecord2.addSlot5(flatBufferBuilder, n7);
        AdRecord2.addSlot4(flatBufferBuilder, n6);
        AdRecord2.addSlot3(flatBufferBuilder, n5);
        AdRecord2.addSlot2(flatBufferBuilder, n4);
        AdRecord2.addSlot1(flatBufferBuilder, n3);
        AdRecord2.addSlot0(flatBufferBuilder, n2);
        // The returned offset is what a parent slot or vector stores, or what is passed to the
        // builder's finish method when this record is the root.
        return AdRecord2.endRecord(flatBufferBuilder);
    }

    /**
     * Closes the table opened by startObject and writes its vtable; the builder may reuse an
     * identical vtable already in the buffer, so two records can share one vtable.
     */
    public static int endRecord(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    /**
     * Follows a stored 32-bit relative offset by adding the int read at n to n itself; a value of
     * 20 stored at position 100 yields 120. RecordVector uses this to turn a vector element into a
     * table position.
     */
    public static int readIndirect(int n, ByteBuffer byteBuffer) {
        return Table.__indirect(n, byteBuffer);
    }

    /**
     * Elements are pushed from last to first because the builder fills its buffer from the end
     * toward the front, so after the loop nArray[0] sits at the lowest address and reads back as
     * element 0. An empty array produces a vector of length 0. Like every vector here, it must be
     * built while no table is open, and the result is passed to an addSlot method.
     */
    public static int createEntriesVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Uses the same reverse-order construction as createEntriesVector; for the input {a, b, c} the
     * builder receives c, then b, then a, and the reader sees a, b, c.
     */
    public static int createTagsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Builds a 4-byte-aligned vector of 4-byte offsets in the same way, so each entry must be an
     * offset previously returned by this builder.
     */
    public static int createItemsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Returns a view over the raw bytes of the string at vtable offset 32, the field getLocale
     * decodes, or null when that field is absent. The view shares the table's backing storage
     * rather than copying it, so changing the view's position leaves the table's buffer untouched.
     */
    public ByteBuffer getExtraBuffer() {
        return this.__vector_as_bytebuffer(32, 1);
    }

    public String getTitle() {
        // __offset returns 0 when the vtable has no entry for the field, either because the writer
        // left it out or because the vtable is shorter than this offset, so such a buffer reads
        // back null here rather than failing. Otherwise the relative offset is followed and the
        // string is decoded from UTF-8.
        int n = this.__offset(34);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getTitleBuffer() {
        return this.__vector_as_bytebuffer(34, 1);
    }

    public String getSubtitle() {
        int n = this.__offset(36);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getSubtitleBuffer() {
        return this.__vector_as_bytebuffer(36, 1);
    }

    /**
     * Allocates a new accessor on every call; when reading many records in a loop, call
     * populateBanner with one reused object instead.
     */
    public AdSpecTable getBannerInfo() {
        return this.populateBanner(new AdSpecTable());
    }

    public AppInfoRecord getLayoutInfo() {
        return this.populateLayout(new AppInfoRecord());
    }

    public AdContentMeta getStyleInfo() {
        return this.populateStyle(new AdContentMeta());
    }

    /**
     * Returns null, not an empty FlatRecord, when the child table at vtable offset 44 is absent.
     */
    public FlatRecord getMetaInfo() {
        return this.populateMeta(new FlatRecord());
    }

    public String getUrl() {
        int n = this.__offset(46);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getUrlBuffer() {
        return this.__vector_as_bytebuffer(46, 1);
    }

    public String getDeepLink() {
        int n = this.__offset(48);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getDeepLinkBuffer() {
        return this.__vector_as_bytebuffer(48, 1);
    }

    public String getPackageName() {
        int n = this.__offset(50);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getPackageNameBuffer() {
        return this.__vector_as_bytebuffer(50, 1);
    }

    /**
     * Vtable offset 52 corresponds to slot 24, since 4 + 2 × 24 = 52. That is the 8-byte field
     * written by addSlot24, so it is read with getLong. An absent field reads 0, and 0 is also the
     * value the builder drops, so a stored 0 and a missing field cannot be told apart.
     */
    public long getTimestamp() {
        int n = this.__offset(52);
        return n != 0 ? this.bb.getLong(n + this.bb_pos) : 0L;
    }

    /**
     * Like the other single-table getters, this follows one relative offset, so the returned
     * RecordTable reads from the same buffer as this record.
     */
    public RecordTable getTrackingInfo() {
        return this.populateTracking(new RecordTable());
    }

    /**
     * Reads a 4-byte int at vtable offset 56 and falls back to 0 when the field is absent.
     */
    public int getSlot37() {
        int n = this.__offset(56);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    public MediaInfo2 getMediaInfo() {
        return this.populateMedia(new MediaInfo2());
    }

    public String getImageUrl() {
        int n = this.__offset(60);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getImageUrlBuffer() {
        return this.__vector_as_bytebuffer(60, 1);
    }

    public String getVideoUrl() {
        int n = this.__offset(62);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getVideoUrlBuffer() {
        return this.__vector_as_bytebuffer(62, 1);
    }

    public String getLandingUrl() {
        int n = this.__offset(64);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getLandingUrlBuffer() {
        return this.__vector_as_bytebuffer(64, 1);
    }

    public String getClickUrl() {
        int n = this.__offset(66);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getClickUrlBuffer() {
        return this.__vector_as_bytebuffer(66, 1);
    }

    /**
     * Returns the element count of the vector at vtable offset 68, the vector that populateEvents
     * and populateEventAt read. Valid indexes for getEventAt run from 0 to this count minus one,
     * and the result is 0 when the field is absent.
     */
    public int getExtraCount() {
        int n = this.__offset(68);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    public ChainedRecord.Vector getEventVector() {
        return this.populateEvents(new ChainedRecord.Vector());
    }

    /**
     * Returns the length of the vector at vtable offset 6, the vector that populateRules and
     * populateRuleAt read, or 0 when it is absent.
     */
    public int getType() {
        int n = this.__offset(6);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    /**
     * Scalar getters follow one pattern: a missing field yields the default 0 rather than null, so
     * callers cannot use the result to test whether the field was written.
     */
    public int getVersion() {
        int n = this.__offset(10);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    public String getSlotId() {
        int n = this.__offset(12);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getSlotIdBuffer() {
        return this.__vector_as_bytebuffer(12, 1);
    }

    /**
     * Counts the strings in the vector at vtable offset 14, the vector that fillNames and
     * getTypeAt index.
     */
    public int getNameCount() {
        int n = this.__offset(14);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    /**
     * The returned StringVector decodes each string lazily from the buffer when it is read. It is
     * null, not empty, when the field is absent, so callers need a null check before calling
     * length.
     */
    public StringVector getNames() {
        return this.fillNames(new StringVector());
    }

    public int getGroupCount() {
        int n = this.__offset(16);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    /**
     * Both this and getMappings return an ExtendedRecordVector, but over different fields: groups
     * at vtable offset 16 and mappings at 18.
     */
    public ExtendedRecord.ExtendedRecordVector getGroups() {
        return this.populateGroups(new ExtendedRecord.ExtendedRecordVector());
    }

    public int getMappingCount() {
        int n = this.__offset(18);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    public ExtendedRecord.ExtendedRecordVector getMappings() {
        return this.populateMappings(new ExtendedRecord.ExtendedRecordVector());
    }

    public String getToken() {
        int n = this.__offset(20);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getTokenBuffer() {
        return this.__vector_as_bytebuffer(20, 1);
    }

    public String getCampaignId() {
        int n = this.__offset(22);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getCampaignIdBuffer() {
        return this.__vector_as_bytebuffer(22, 1);
    }

    public int getFlags() {
        int n = this.__offset(24);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    public int getWeight() {
        int n = this.__offset(26);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    /**
     * Returns null when the child table at vtable offset 28 is absent; otherwise it returns a
     * fresh ExtendedRecord positioned on it.
     */
    public ExtendedRecord getBidInfo() {
        return this.populateBidInfo(new ExtendedRecord());
    }

    public String getRegion() {
        int n = this.__offset(30);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getRegionBuffer() {
        return this.__vector_as_bytebuffer(30, 1);
    }

    public String getLocale() {
        int n = this.__offset(32);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    /**
     * Every addSlot call writes into the table opened by startObject and must come before
     * endRecord. An offset of 0 equals the default and is not written, so the field then reads
     * back as absent.
     */
    public static void addSlot22(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(22, n, 0);
    }

    public static void addSlot23(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(23, n, 0);
    }

    public static void addSlot25(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(25, n, 0);
    }

    /**
     * This slot takes a plain int, and the value 0 is dropped as the default.
     */
    public static void addSlot26(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(26, n, 0);
    }

    public static void addSlot27(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(27, n, 0);
    }

    public static void addSlot28(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(28, n, 0);
    }

    public static void addSlot29(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(29, n, 0);
    }

    public static void addSlot30(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(30, n, 0);
    }

    public static void addSlot31(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(31, n, 0);
    }

    public static void addSlot32(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(32, n, 0);
    }

    /**
     * Starts a vector of n 4-byte offsets aligned to 4 bytes, while no table is open. The caller
     * then adds exactly n offsets through the builder's addOffset, last element first, and closes
     * the vector with the builder's endVector to get its offset.
     */
    public static void beginLinkVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    public static void addSlot33(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(33, n, 0);
    }

    /**
     * Follows the same protocol as beginLinkVector: the n elements are added in reverse and the
     * vector is closed with the builder's endVector.
     */
    public static void beginNameVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    public static void addSlot34(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(34, n, 0);
    }

    public static void addSlot35(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(35, n, 0);
    }

    public static void beginSpanVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    public static void addSlot36(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(36, n, 0);
    }

    public static void addSlot37(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(37, n, 0);
    }

    public static void addSlot38(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(38, n, 0);
    }

    public static void addSlot39(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(39, n, 0);
    }

    public static void addSlot40(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(40, n, 0);
    }

    public static void addSlot41(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(41, n, 0);
    }

    public static void beginRuleVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    public static void addSlot42(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(42, n, 0);
    }

    public static void addSlot43(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(43, n, 0);
    }

    public static void addSlot44(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(44, n, 0);
    }

    /**
     * Reverse-order build as in createEntriesVector; each entry must already exist in this
     * builder, because the vector stores offsets relative to its own position.
     */
    public static int createIdsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    public static void addSlot45(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(45, n, 0);
    }

    public static void addSlot46(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(46, n, 0);
    }

    public static void addSlot47(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(47, n, 0);
    }

    /**
     * This also stores 4-byte offsets, so each entry must be an offset to an object already built,
     * not a raw number.
     */
    public static int createScoresVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    public static int createSizesVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    public static int createLinksVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    public static int createFlagsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        int n = nArray.length - 1;
        while (n >= 0) {
            flatBufferBuilder.addOffset(nArray[n]);
            --n;
        }
        return flatBufferBuilder.endVector();
    }

    public static void addSlot18(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(18, n, 0);
    }

    public static void addSlot19(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(19, n, 0);
    }

    public static void addSlot20(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(20, n, 0);
    }

    public static void addSlot21(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(21, n, 0);
    }

    /**
     * Returns null rather than an empty vector when the field at vtable offset 6 is absent.
     */
    public AdMetaTable3.AdMetaVector getRuleVector() {
        return this.populateRules(new AdMetaTable3.AdMetaVector());
    }

    public String getConfigId() {
        int n = this.__offset(8);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    /**
     * Allocates a new AppInfoRecord2 on each call. The index is not range-checked, so n must be
     * below getSegmentCount().
     */
    public AppInfoRecord2 getSegmentAt(int n) {
        return this.populateSegmentAt(new AppInfoRecord2(), n);
    }

    /**
     * Moves the position and limit of the supplied buffer so they span the bytes of the field at
     * vtable offset 34, and returns that buffer, or null when the field is absent. The bounds are
     * computed from this table's buffer, so the supplied buffer must wrap those same bytes.
     */
    public ByteBuffer fillTypeBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 34, 1);
    }

    public ByteBuffer fillSpanBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 36, 1);
    }

    public ByteBuffer fillTitleBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 46, 1);
    }

    public ByteBuffer fillSubtitleBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 48, 1);
    }

    public ByteBuffer fillUrlBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 50, 1);
    }

    public ByteBuffer fillImageUrlBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 60, 1);
    }

    public ByteBuffer fillVideoUrlBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 62, 1);
    }

    public ByteBuffer fillLandingUrlBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 64, 1);
    }

    public ByteBuffer fillClickUrlBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 66, 1);
    }

    /**
     * Reuses the caller's buffer instead of allocating a new view as getSignatureBuffer does,
     * which helps when many records are scanned.
     */
    public ByteBuffer fillSignatureBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 82, 1);
    }

    public ByteBuffer fillChecksumBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 84, 1);
    }

    public ByteBuffer fillCountryBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 92, 1);
    }

    public ByteBuffer fillCarrierBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 94, 1);
    }

    public ByteBuffer fillAppVersionBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 96, 1);
    }

    public static void addSlot6(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(6, n, 0);
    }

    public static void beginSegmentVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    public static void addSlot7(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(7, n, 0);
    }

    public static void beginGroupVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    public static void addSlot8(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(8, n, 0);
    }

    public static void addSlot9(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(9, n, 0);
    }

    public static void addSlot10(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(10, n, 0);
    }

    public static void addSlot11(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(11, n, 0);
    }

    public static void addSlot12(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(12, n, 0);
    }

    public static void addSlot13(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(13, n, 0);
    }

    public static void addSlot14(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(14, n, 0);
    }

    public static void addSlot15(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(15, n, 0);
    }

    public static void addSlot16(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(16, n, 0);
    }

    public static void addSlot17(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(17, n, 0);
    }

    /**
     * Re-points the supplied StringVector at the vector at vtable offset 14 with 4-byte elements,
     * which lets the same object be reused across records; it returns null when the field is
     * absent.
     */
    public StringVector fillNames(StringVector stringVector) {
        int n = this.__offset(14);
        return n != 0 ? stringVector.__assign(this.__vector(n), 4, this.bb) : null;
    }

    public StringVector fillSpanNames(StringVector stringVector) {
        int n = this.__offset(70);
        return n != 0 ? stringVector.__assign(this.__vector(n), 4, this.bb) : null;
    }

    /**
     * Allocates a new ExtendedRecord on each call; n must be below getGroupCount(), because
     * populateGroupAt does not check it.
     */
    public ExtendedRecord getGroupAt(int n) {
        return this.populateGroupAt(new ExtendedRecord(), n);
    }

    public ExtendedRecord getMappingAt(int n) {
        return this.populateMappingAt(new ExtendedRecord(), n);
    }

    /**
     * The index is not checked here or in populateEventAt, so it must be below getExtraCount().
     */
    public ChainedRecord getEventAt(int n) {
        return this.populateEventAt(new ChainedRecord(), n);
    }

    /**
     * __vector gives the position of element 0, just past the length word, and each element is a
     * 4-byte offset. Element 3 is therefore read from that position plus 12 and then followed by
     * __string. There is no bounds check, so n must be below getSpanCount().
     */
    public String getSpanNameAt(int n) {
        int n2 = this.__offset(70);
        return n2 != 0 ? this.__string(this.__vector(n2) + n * 4) : null;
    }

    public ByteBuffer getConfigIdBuffer() {
        return this.__vector_as_bytebuffer(8, 1);
    }

    public ScheduleEntry getOptionAt(int n) {
        return this.populateOptionAt(new ScheduleEntry(), n);
    }

    /**
     * Re-points the supplied vector object at the field at vtable offset 86, or returns null when
     * it is absent; pair it with getOptionCount for the length.
     */
    public ScheduleEntry.ScheduleEntryVector populateOptions(ScheduleEntry.ScheduleEntryVector scheduleEntryVector) {
        int n = this.__offset(86);
        return n != 0 ? scheduleEntryVector.reset(this.__vector(n), 4, this.bb) : null;
    }

    public ExtendedRecord.ExtendedRecordVector populateMappings(ExtendedRecord.ExtendedRecordVector extendedRecordVector) {
        int n = this.__offset(18);
        return n != 0 ? extendedRecordVector.reset(this.__vector(n), 4, this.bb) : null;
    }

    public ByteBuffer getTypeBuffer() {
        return this.__vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer fillSlotIdBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 12, 1);
    }

    public ByteBuffer fillTokenBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 20, 1);
    }

    public ByteBuffer fillCampaignIdBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 22, 1);
    }

    public ByteBuffer fillRegionBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 30, 1);
    }

    public ByteBuffer fillLocaleBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 32, 1);
    }

    public static void addSlot2(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(2, n, 0);
    }

    public static void addSlot3(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addInt(3, n, 0);
    }

    public static void addSlot4(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(4, n, 0);
    }

    public static void addSlot5(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(5, n, 0);
    }

    public static void beginMappingVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    /**
     * Finds the element's slot, then __indirect adds the relative offset stored there to reach the
     * child table, and the supplied ScheduleEntry is pointed at it. Passing the same object on
     * every iteration avoids an allocation per element.
     */
    public ScheduleEntry populateOptionAt(ScheduleEntry scheduleEntry, int n) {
        int n2 = this.__offset(86);
        return n2 != 0 ? scheduleEntry.assign(this.__indirect(this.__vector(n2) + n * 4), this.bb) : null;
    }

    public ExtendedRecord populateMappingAt(ExtendedRecord extendedRecord, int n) {
        int n2 = this.__offset(18);
        return n2 != 0 ? extendedRecord.__assign(this.__indirect(this.__vector(n2) + n * 4), this.bb) : null;
    }

    public ByteBuffer getCountryBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 8, 1);
    }

    public static void beginOptionVector(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.startVector(4, n, 4);
    }

    /**
     * For a single child table, the field holds a relative offset. __indirect turns it into the
     * absolute position handed to the FlatRecord, which then reads from this record's buffer.
     */
    public FlatRecord populateMeta(FlatRecord flatRecord) {
        int n = this.__offset(44);
        return n != 0 ? flatRecord.__assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    /**
     * Points this accessor at the table starting at position n and returns it for chaining. n must
     * be a table position, such as one produced by __indirect or parseInto, not a vtable offset.
     */
    public AdRecord2 assign(int n, ByteBuffer byteBuffer) {
        this.reset(n, byteBuffer);
        return this;
    }

    public AppInfoRecord populateLayout(AppInfoRecord appInfoRecord) {
        int n = this.__offset(40);
        return n != 0 ? appInfoRecord.assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    /**
     * Vtable offset 4 is slot 0, the first field, which addSlot0 writes.
     */
    public String getType2() {
        int n = this.__offset(4);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public MediaInfo2 populateMedia(MediaInfo2 mediaInfo2) {
        int n = this.__offset(58);
        return n != 0 ? mediaInfo2.assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    /**
     * Reads element n of the string vector at vtable offset 14 without a bounds check; n must be
     * below getNameCount().
     */
    public String getTypeAt(int n) {
        int n2 = this.__offset(14);
        return n2 != 0 ? this.__string(this.__vector(n2) + n * 4) : null;
    }

    public ExtendedRecord.ExtendedRecordVector populateGroups(ExtendedRecord.ExtendedRecordVector extendedRecordVector) {
        int n = this.__offset(16);
        return n != 0 ? extendedRecordVector.reset(this.__vector(n), 4, this.bb) : null;
    }

    public ExtendedRecord populateBidInfo(ExtendedRecord extendedRecord) {
        int n = this.__offset(28);
        return n != 0 ? extendedRecord.__assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    /**
     * The caller's ExtendedRecord is overwritten in place, so a reference kept from an earlier
     * call will then see this element.
     */
    public ExtendedRecord populateGroupAt(ExtendedRecord extendedRecord, int n) {
        int n2 = this.__offset(16);
        return n2 != 0 ? extendedRecord.__assign(this.__indirect(this.__vector(n2) + n * 4), this.bb) : null;
    }

    public ByteBuffer getTypeBufferAt(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    public static void addSlot1(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(1, n, 0);
    }

    public RecordTable populateTracking(RecordTable recordTable) {
        int n = this.__offset(54);
        return n != 0 ? recordTable.assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    /**
     * Allocates a fresh accessor; use parseInto to reuse one across buffers.
     */
    public static AdRecord2 parseRoot(ByteBuffer byteBuffer) {
        return AdRecord2.parseInto(byteBuffer, new AdRecord2());
    }

    /**
     * Forces little-endian order on the caller's buffer, which FlatBuffers data uses, and that
     * order stays set after the call. The first int at the current position is the root offset
     * relative to that position: with position 8 and a stored value of 16, the table starts at 24.
     * The buffer's position itself is not advanced.
     */
    public static AdRecord2 parseInto(ByteBuffer byteBuffer, AdRecord2 adRecord2) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return adRecord2.assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public SettingsInfo populateSettings(SettingsInfo settingsInfo) {
        int n = this.__offset(90);
        return n != 0 ? settingsInfo.assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    public AdContentMeta populateStyle(AdContentMeta adContentMeta) {
        int n = this.__offset(42);
        return n != 0 ? adContentMeta.wrap(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    /**
     * Unlike the other vector accessors, this one binds the supplied object through init, but it
     * likewise passes the element start, an element size of 4 and the shared buffer.
     */
    public AppInfoRecord2.AppInfoRecordVector populateSegments(AppInfoRecord2.AppInfoRecordVector appInfoRecordVector2) {
        int n = this.__offset(74);
        return n != 0 ? appInfoRecordVector2.init(this.__vector(n), 4, this.bb) : null;
    }

    /**
     * n is not range-checked, so it must be below getSegmentCount(), or the offset read will come
     * from unrelated bytes.
     */
    public AppInfoRecord2 populateSegmentAt(AppInfoRecord2 appInfoRecord2, int n) {
        int n2 = this.__offset(74);
        return n2 != 0 ? appInfoRecord2.wrap(this.__indirect(this.__vector(n2) + n * 4), this.bb) : null;
    }

    public AdMetaTable3.AdMetaVector populateRules(AdMetaTable3.AdMetaVector adMetaVector) {
        int n = this.__offset(6);
        return n != 0 ? adMetaVector.reset(this.__vector(n), 4, this.bb) : null;
    }

    public AdMetaTable3 getRuleAt(int n) {
        return this.populateRuleAt(new AdMetaTable3(), n);
    }

    /**
     * Index arithmetic is the same as in populateOptionAt, applied to the vector at vtable offset
     * 6, whose length getType returns.
     */
    public AdMetaTable3 populateRuleAt(AdMetaTable3 adMetaTable3, int n) {
        int n2 = this.__offset(6);
        return n2 != 0 ? adMetaTable3.assign(this.__indirect(this.__vector(n2) + n * 4), this.bb) : null;
    }

    public AdSpecTable populateBanner(AdSpecTable adSpecTable) {
        int n = this.__offset(38);
        return n != 0 ? adSpecTable.assign(this.__indirect(n + this.bb_pos), this.bb) : null;
    }

    public ChainedRecord.Vector populateEvents(ChainedRecord.Vector vector2) {
        int n = this.__offset(68);
        return n != 0 ? vector2.__assign(this.__vector(n), 4, this.bb) : null;
    }

    public ChainedRecord populateEventAt(ChainedRecord chainedRecord, int n) {
        int n2 = this.__offset(68);
        return n2 != 0 ? chainedRecord.__assign(this.__indirect(this.__vector(n2) + n * 4), this.bb) : null;
    }

    // Fails to link if the FlatBuffers runtime is not the expected version.
    public static void validateVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Delegates to Table.__reset, which records the buffer and position. For a non-null buffer it
     * also caches the vtable start and size that every __offset lookup depends on, so it must run
     * before any getter.
     */
    public void reset(int n, ByteBuffer byteBuffer) {
        this.__reset(n, byteBuffer);
    }

    /**
     * First step of a manual build, paired with endRecord; it opens the same 48-slot table that
     * createAdRecord2 uses, and nothing else may be started on the builder until endRecord closes
     * it.
     */
    public static void startObject(FlatBufferBuilder flatBufferBuilder) {
        flatBufferBuilder.startTable(48);
    }

    public static void addSlot0(FlatBufferBuilder flatBufferBuilder, int n) {
        flatBufferBuilder.addOffset(0, n, 0);
    }

    /**
     * This is the only 8-byte field. Adding it before the 4-byte fields, as createAdRecord2 does,
     * lets the builder align it without padding between the smaller values.
     */
    public static void addSlot24(FlatBufferBuilder flatBufferBuilder, long l) {
        flatBufferBuilder.addLong(24, l, 0L);
    }

    /**
     * Returns the length of the string vector at vtable offset 70, the bound for getSpanNameAt.
     */
    public int getSpanCount() {
        int n = this.__offset(70);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    public StringVector getSpanNames() {
        return this.fillSpanNames(new StringVector());
    }

    public int getRevision() {
        int n = this.__offset(72);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    /**
     * Returns 0 both for an absent segment vector and for an empty one.
     */
    public int getSegmentCount() {
        int n = this.__offset(74);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    public AppInfoRecord2.AppInfoRecordVector getSegments() {
        return this.populateSegments(new AppInfoRecord2.AppInfoRecordVector());
    }

    public int getDuration() {
        int n = this.__offset(76);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    public int getDelay() {
        int n = this.__offset(78);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    public int getRetryCount() {
        int n = this.__offset(80);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    /**
     * Returns null when the field is absent; an empty stored string decodes to an empty Java
     * string instead.
     */
    public String getSignature() {
        int n = this.__offset(82);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getSignatureBuffer() {
        return this.__vector_as_bytebuffer(82, 1);
    }

    public String getChecksum() {
        int n = this.__offset(84);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getChecksumBuffer() {
        return this.__vector_as_bytebuffer(84, 1);
    }

    /**
     * This length, read from the vector's own length word, is the bound for getOptionAt and
     * populateOptionAt.
     */
    public int getOptionCount() {
        int n = this.__offset(86);
        return n != 0 ? this.__vector_len(n) : 0;
    }

    public ScheduleEntry.ScheduleEntryVector getOptions() {
        return this.populateOptions(new ScheduleEntry.ScheduleEntryVector());
    }

    public int getExpireTime() {
        int n = this.__offset(88);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    /**
     * Allocates a SettingsInfo on each call; populateSettings accepts a reused one.
     */
    public SettingsInfo getSettingsInfo() {
        return this.populateSettings(new SettingsInfo());
    }

    public String getCountry() {
        int n = this.__offset(92);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getCountryBuffer() {
        return this.__vector_as_bytebuffer(92, 1);
    }

    public String getCarrier() {
        int n = this.__offset(94);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getCarrierBuffer() {
        return this.__vector_as_bytebuffer(94, 1);
    }

    public String getAppVersion() {
        int n = this.__offset(96);
        return n != 0 ? this.__string(n + this.bb_pos) : null;
    }

    public ByteBuffer getAppVersionBuffer() {
        return this.__vector_as_bytebuffer(96, 1);
    }

    /**
     * Vtable offset 98 is slot 47, since 4 + 2 × 47 = 98. It is the highest slot and is written by
     * addSlot47 with addInt, so it is read as a 4-byte int.
     */
    public int getSampleRate() {
        int n = this.__offset(98);
        return n != 0 ? this.bb.getInt(n + this.bb_pos) : 0;
    }

    /**
     * Accessor for a vector whose elements are offsets to AdRecord2 tables. Point it at the vector
     * with assignVector, then index it with getRecordAt or populateRecordAt.
     */
    public static final class RecordVector
    extends BaseVector {
        /**
         * n is the position of element 0, n2 the element size (4 for offset vectors), and
         * byteBuffer the data; it returns this for chaining.
         */
        public RecordVector assignVector(int n, int n2, ByteBuffer byteBuffer) {
            this.__reset(n, n2, byteBuffer);
            return this;
        }

        public AdRecord2 getRecordAt(int n) {
            return this.populateRecordAt(new AdRecord2(), n);
        }

        /**
         * __element gives the position n times the element size past the vector start.
         * readIndirect follows the offset stored there, and the supplied record is re-pointed at
         * the resulting table. Index n is not checked against the vector length.
         */
        public AdRecord2 populateRecordAt(AdRecord2 adRecord2, int n) {
            return adRecord2.assign(AdRecord2.readIndirect(this.__element(n), this.bb), this.bb);
        }
    }
}

/*
 * Reads and writes one FlatBuffers table of 84 fields in place over a ByteBuffer, without copying
 * it. getRootAsAdConfig or wrap points the object at a table, and each getter then finds its field
 * through the table's vtable, returning 0, 0.0, false or null when the field was not written.
 * Strings come back as Java strings or as ByteBuffer views, vectors through length and element
 * accessors or reusable vector objects, and nested tables through fill methods that point a
 * passed-in object at them. Writing runs the other way: child strings, tables and vectors must be
 * finished in the builder first, then startAdConfig, the add methods and endAdConfig, or
 * createAdConfig in one call, write the table and return its offset.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds only the buffer and table position inherited from Table, so one instance can be pointed at
 * many tables in turn with wrap; every getter reads from the live buffer at call time rather than
 * from fields cached at wrap time.
 */
public final class AdConfigTable extends Table {

    /**
     * View over a vector whose elements are 4-byte offsets to AdConfig tables, so a reader can
     * walk a list of these tables in some enclosing buffer without creating a new view for each
     * one.
     */
    public static final class AdConfigVector extends BaseVector {
        /**
         * Takes the vector's element start, the element stride and the buffer, and returns this so
         * a reset can be chained into a read; offset vectors use a stride of 4.
         */
        public AdConfigVector reset(int i, int i10, ByteBuffer byteBuffer) {
            __reset(i, i10, byteBuffer);
            return this;
        }

        /**
         * Allocates a fresh table object for each call; use fillItemAt in loops to reuse one
         * object instead.
         */
        public AdConfigTable getItemAt(int j10) {
            return this.fillItemAt(new AdConfigTable(), j10);
        }

        /**
         * Element j10 sits at start + j10 * stride; with a stride of 4 and j10 = 2 that is start +
         * 8, and readIndirect then adds the offset stored there to reach the table. The index is
         * not checked against the vector length.
         */
        public AdConfigTable fillItemAt(AdConfigTable adConfigTable, int j10) {
            return adConfigTable.wrap(AdConfigTable.readIndirect(this.__element(j10), this.bb), this.bb);
        }
    }


    /**
     * Calls a method that exists only in the matching FlatBuffers runtime, so a mismatched runtime
     * library fails here with a linkage error instead of misreading data later.
     */
    public static void validateVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Allocates a new table object; the two-argument overload lets a caller reuse one.
     */
    public static AdConfigTable getRootAsAdConfig(ByteBuffer byteBuffer) {
        return getRootAsAdConfig(byteBuffer, new AdConfigTable());
    }

    public static AdConfigTable getRootAsAdConfig(ByteBuffer byteBuffer, AdConfigTable adConfigTable) {
        // FlatBuffers data is little-endian; this changes the order on the caller's own buffer,
        // and the change remains after the call returns.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first 4 bytes at the buffer's position hold the root table's offset relative to that
        // position: with position 100 and a stored 24, the table starts at 124. The buffer's
        // position itself is left unchanged.
        return adConfigTable.wrap(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    // Follows the offset stored at the given position to the referenced table.
    public static int readIndirect(int n10, ByteBuffer byteBuffer) {
        // Adds the 32-bit offset stored at n10 to n10 itself: if position 200 holds 40, the
        // referenced table starts at 240.
        return Table.__indirect(n10, byteBuffer);
    }


    /**
     * Returns this so calls such as getRootAsAdConfig can wrap and return in one expression.
     */
    public AdConfigTable wrap(int n10, ByteBuffer byteBuffer) {
        this.reset(n10, byteBuffer);
        return this;
    }

    /**
     * Re-points this object at the table starting at n10 in the given buffer; views this object
     * hands out afterwards read from the new table.
     */
    public void reset(int n10, ByteBuffer byteBuffer) {
        this.__reset(n10, byteBuffer);
    }

    /**
     * Slot 0 is read through vtable offset 4; each field's vtable offset is 4 + 2 * slot index,
     * the same index that the matching add method passes to the builder.
     */
    public String getType() {
        // __offset returns 0 when the vtable has no entry for the field, either because it was
        // never written or because the writer's table had fewer fields, so 0 means absent here and
        // for every accessor below.
        int n10 = this.__offset(4);
        if (n10 != 0) {
            // __string follows the stored offset to a length-prefixed UTF-8 string and decodes it
            // into a new Java String on every call.
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTypeBuffer() {
        // Returns a view of the string's bytes with element size 1 instead of decoding them, or
        // null when the field is absent.
        return this.__vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer getTypeInBuffer(ByteBuffer byteBuffer) {
        // Same view as getTypeBuffer, but fills the caller's ByteBuffer object rather than
        // creating one.
        return this.__vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    /**
     * Slot 1 at vtable offset 6, a 64-bit value; a 0 written by the builder is not stored, so an
     * absent field and a stored 0 both return 0L.
     */
    public long getId() {
        int n10 = this.__offset(6);
        if (n10 != 0) {
            return this.bb.getLong(n10 + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Slot 2 at vtable offset 8, a 32-bit int defaulting to 0 when absent.
     */
    public int getStyle() {
        int n10 = this.__offset(8);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 3 at vtable offset 10; 4 + 2 * 3 = 10.
     */
    public int getWidth() {
        int n10 = this.__offset(10);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 4 at vtable offset 12, a 32-bit int defaulting to 0.
     */
    public int getHeight() {
        int n10 = this.__offset(12);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 5 at vtable offset 14, a string field; null when absent.
     */
    public String getDisplayName() {
        int n10 = this.__offset(14);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getDisplayNameBuffer() {
        return this.__vector_as_bytebuffer(14, 1);
    }

    public ByteBuffer getDisplayNameInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 14, 1);
    }

    /**
     * Allocates a new NamedTag on each call; fillNamedTag accepts a reused one.
     */
    public NamedTag getNamedTag() {
        return this.fillNamedTag(new NamedTag());
    }

    public NamedTag fillNamedTag(NamedTag namedTag) {
        // Slot 6 at vtable offset 16 holds an offset to a nested table rather than the table
        // itself.
        int n10 = this.__offset(16);
        if (n10 != 0) {
            // n10 + bb_pos is the address of the field inside this table; __indirect adds the
            // offset stored there to reach the nested table, which is passed with the buffer to
            // the given object's init, and its return value is what the caller receives.
            return namedTag.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 7 at vtable offset 18; __vector_len reads the element count stored just before the
     * vector's first element, and an absent vector reports 0, the same as an empty one.
     */
    public int getSpansLength() {
        int n10 = this.__offset(18);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public StringVector getSpans() {
        return this.fillSpans(new StringVector());
    }

    /**
     * Points the caller's StringVector at the vector's first element with a stride of 4, one
     * offset per string; returns null, not an empty vector, when the field is absent.
     */
    public StringVector fillSpans(StringVector stringVector) {
        int n10 = this.__offset(18);
        if (n10 != 0) {
            return stringVector.__assign(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    /**
     * Element n10 is read at vectorStart + n10 * 4, so index 3 reads start + 12; callers must keep
     * n10 below getSpansLength(), as no bound is checked here.
     */
    public String getSpanName(int n10) {
        int n11 = this.__offset(18);
        // A present vector always has a nonzero start address, so n12 is 0 only when the field is
        // absent, and the method then returns null.
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return this.__string(n12);
        }
        return null;
    }

    /**
     * Slot 8 at vtable offset 20, a vector of string offsets; 0 when absent.
     */
    public int getBindingsLength() {
        int n10 = this.__offset(20);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public StringVector getBindings() {
        return this.fillBindings(new StringVector());
    }

    /**
     * Same stride-4 assignment as fillSpans, for slot 8.
     */
    public StringVector fillBindings(StringVector stringVector) {
        int n10 = this.__offset(20);
        if (n10 != 0) {
            return stringVector.__assign(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    /**
     * Reads element n10 of slot 8 at start + n10 * 4; n10 must be below getBindingsLength().
     */
    public String getBinding(int n10) {
        int n11 = this.__offset(20);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return this.__string(n12);
        }
        return null;
    }

    /**
     * Allocates a new SingleStringTable each call; the fill variant reuses one.
     */
    public SingleStringTable getSingleString() {
        return this.fillSingleString(new SingleStringTable());
    }

    public SingleStringTable fillSingleString(SingleStringTable singleStringTable) {
        // Slot 9 at vtable offset 22, a nested table reached through one offset.
        int n10 = this.__offset(22);
        if (n10 != 0) {
            // Resolves the nested table's position with __indirect and passes it with the buffer
            // to the caller's object through __assign.
            return singleStringTable.__assign(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    public AdRecord2 getAdRecord2() {
        return this.fillAdRecord2(new AdRecord2());
    }

    /**
     * Slot 10 at vtable offset 24; the nested table's position is resolved the same way and handed
     * to the given AdRecord2 through assign.
     */
    public AdRecord2 fillAdRecord2(AdRecord2 adRecord2) {
        int n10 = this.__offset(24);
        if (n10 != 0) {
            return adRecord2.assign(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 11 at vtable offset 26, a string; null when absent.
     */
    public String getHeader() {
        int n10 = this.__offset(26);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getHeaderBuffer() {
        return this.__vector_as_bytebuffer(26, 1);
    }

    public ByteBuffer getHeaderInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 26, 1);
    }

    /**
     * Slot 12 at vtable offset 28, a string; null when absent.
     */
    public String getFooter() {
        int n10 = this.__offset(28);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getFooterBuffer() {
        return this.__vector_as_bytebuffer(28, 1);
    }

    public ByteBuffer getFooterInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 28, 1);
    }

    /**
     * Slot 13 at vtable offset 30, a 32-bit int defaulting to 0.
     */
    public int getSortOrder() {
        int n10 = this.__offset(30);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 14 at vtable offset 32, a string; null when absent.
     */
    public String getName() {
        int n10 = this.__offset(32);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getNameBuffer() {
        return this.__vector_as_bytebuffer(32, 1);
    }

    public ByteBuffer getNameInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 32, 1);
    }

    /**
     * Slot 15 at vtable offset 34, a 64-bit value defaulting to 0L.
     */
    public long getTimestamp() {
        int n10 = this.__offset(34);
        if (n10 != 0) {
            return this.bb.getLong(n10 + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Slot 16 at vtable offset 36, a 32-bit int defaulting to 0.
     */
    public int getMinSize() {
        int n10 = this.__offset(36);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 17 at vtable offset 38, a 32-bit int defaulting to 0.
     */
    public int getMaxSize() {
        int n10 = this.__offset(38);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 18 at vtable offset 40, a vector of string offsets; 0 both when absent and when empty.
     */
    public int getNamesLength() {
        int n10 = this.__offset(40);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public StringVector getNamesVector() {
        return this.fillNames(new StringVector());
    }

    /**
     * Points the caller's StringVector at slot 18 with stride 4, or returns null when absent.
     */
    public StringVector fillNames(StringVector stringVector) {
        int n10 = this.__offset(40);
        if (n10 != 0) {
            return stringVector.__assign(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    /**
     * Reaches the same element as the other indexed string getters, start + n10 * 4, but tests the
     * field offset directly instead of the computed address; n10 must be below getNamesLength().
     */
    public String getNamesItem(int n10) {
        int n11 = this.__offset(40);
        if (n11 != 0) {
            return this.__string(this.__vector(n11) + n10 * 4);
        }
        return null;
    }

    /**
     * Slot 19 at vtable offset 42, a vector of string offsets.
     */
    public int getTagsLength() {
        int n10 = this.__offset(42);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public StringVector getTagsVector() {
        return this.fillTags(new StringVector());
    }

    public StringVector fillTags(StringVector stringVector) {
        int n10 = this.__offset(42);
        if (n10 != 0) {
            return stringVector.__assign(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    /**
     * Element n10 of slot 19 at start + n10 * 4; the index is unchecked, so it must stay below
     * getTagsLength().
     */
    public String getTagsItem(int n10) {
        int n11 = this.__offset(42);
        if (n11 != 0) {
            return this.__string(this.__vector(n11) + n10 * 4);
        }
        return null;
    }

    /**
     * Slot 20 at vtable offset 44, a vector of offsets to ItemListTable2 tables.
     */
    public int getItemsLength() {
        int n10 = this.__offset(44);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public ItemListTable2.ItemListVector getItems() {
        return this.fillItems(new ItemListTable2.ItemListVector());
    }

    /**
     * Gives the caller's vector the start of slot 20 and a stride of 4; returns null when absent.
     */
    public ItemListTable2.ItemListVector fillItems(ItemListTable2.ItemListVector itemListVector) {
        int n10 = this.__offset(44);
        if (n10 != 0) {
            return itemListVector.reset(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public ItemListTable2 getItem(int n10) {
        return this.fillItem(new ItemListTable2(), n10);
    }

    /**
     * Element n10 is itself an offset, so __indirect from start + n10 * 4 finds the element table;
     * index 1 reads the offset at start + 4. n10 must be below getItemsLength().
     */
    public ItemListTable2 fillItem(ItemListTable2 itemListTable2, int n10) {
        int n11 = this.__offset(44);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return itemListTable2.init(this.__indirect(n12), this.bb);
        }
        return null;
    }

    /**
     * Slot 21 at vtable offset 46, a vector of offsets to LabeledTable tables.
     */
    public int getLabelsLength() {
        int n10 = this.__offset(46);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public LabeledTable.LabeledVector getLabels() {
        return this.fillLabels(new LabeledTable.LabeledVector());
    }

    public LabeledTable.LabeledVector fillLabels(LabeledTable.LabeledVector labeledVector) {
        int n10 = this.__offset(46);
        if (n10 != 0) {
            return labeledVector.reset(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public LabeledTable getLabelTable(int n10) {
        return this.fillLabelTable(new LabeledTable(), n10);
    }

    /**
     * Same two-step lookup as fillItem: the element slot at start + n10 * 4, then the table that
     * slot's offset points to.
     */
    public LabeledTable fillLabelTable(LabeledTable labeledTable, int n10) {
        int n11 = this.__offset(46);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return labeledTable.init(this.__indirect(n12), this.bb);
        }
        return null;
    }

    /**
     * Slot 22 at vtable offset 48, a string; null when absent.
     */
    public String getCode() {
        int n10 = this.__offset(48);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getCodeBuffer() {
        return this.__vector_as_bytebuffer(48, 1);
    }

    public ByteBuffer getCodeInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 48, 1);
    }

    public StatsInfo getStats() {
        return this.fillStats(new StatsInfo());
    }

    /**
     * Slot 23 at vtable offset 50, a nested table resolved with __indirect and handed to the
     * caller's StatsInfo.
     */
    public StatsInfo fillStats(StatsInfo statsInfo) {
        int n10 = this.__offset(50);
        if (n10 != 0) {
            return statsInfo.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 24 at vtable offset 52, a string; null when absent.
     */
    public String getLabel() {
        int n10 = this.__offset(52);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getLabelBuffer() {
        return this.__vector_as_bytebuffer(52, 1);
    }

    public ByteBuffer getLabelInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 52, 1);
    }

    /**
     * Slot 25 at vtable offset 54, a string; null when absent.
     */
    public String getUrl() {
        int n10 = this.__offset(54);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getUrlBuffer() {
        return this.__vector_as_bytebuffer(54, 1);
    }

    public ByteBuffer getUrlInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 54, 1);
    }

    /**
     * Slot 26 at vtable offset 56, a 32-bit int defaulting to 0.
     */
    public int getPriority() {
        int n10 = this.__offset(56);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 27 at vtable offset 58, a vector of 32-bit ints stored inline rather than as offsets.
     */
    public int getScoresLength() {
        int n10 = this.__offset(58);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public IntVector getScores() {
        return this.fillScores(new IntVector());
    }

    /**
     * Int vectors need no stride argument because each element is a fixed 4-byte int.
     */
    public IntVector fillScores(IntVector intVector) {
        int n10 = this.__offset(58);
        if (n10 != 0) {
            return intVector.__assign(this.__vector(n10), this.bb);
        }
        return null;
    }

    /**
     * Reads element n10 of the slot-27 int vector directly at start + n10 * 4, with no
     * indirection, so index 2 reads the int at start + 8; absent vectors give 0, and n10 must be
     * below getScoresLength().
     */
    public int getTag(int n10) {
        int n11 = this.__offset(58);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return this.bb.getInt(n12);
        }
        return 0;
    }

    public ByteBuffer getScoresBuffer() {
        // Element size 4 here, so the view spans count * 4 bytes of the raw int data.
        return this.__vector_as_bytebuffer(58, 4);
    }

    public ByteBuffer getScoresInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 58, 4);
    }

    /**
     * Slot 28 at vtable offset 60, a string; null when absent.
     */
    public String getTitle() {
        int n10 = this.__offset(60);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTitleBuffer() {
        return this.__vector_as_bytebuffer(60, 1);
    }

    public ByteBuffer getTitleInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 60, 1);
    }

    /**
     * Slot 29 at vtable offset 62, a string; null when absent.
     */
    public String getSubtitle() {
        int n10 = this.__offset(62);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getSubtitleBuffer() {
        return this.__vector_as_bytebuffer(62, 1);
    }

    public ByteBuffer getSubtitleInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 62, 1);
    }

    /**
     * Slot 30 at vtable offset 64, a string; null when absent.
     */
    public String getImageUrl() {
        int n10 = this.__offset(64);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getImageUrlBuffer() {
        return this.__vector_as_bytebuffer(64, 1);
    }

    public ByteBuffer getImageUrlInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 64, 1);
    }

    /**
     * Slot 31 at vtable offset 66, a vector of inline 32-bit ints.
     */
    public int getWeightsLength() {
        int n10 = this.__offset(66);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public IntVector getWeights() {
        return this.fillWeights(new IntVector());
    }

    public IntVector fillWeights(IntVector intVector) {
        int n10 = this.__offset(66);
        if (n10 != 0) {
            return intVector.__assign(this.__vector(n10), this.bb);
        }
        return null;
    }

    /**
     * Reads the slot-31 int at start + n10 * 4 without indirection; n10 must be below
     * getWeightsLength(), and an absent vector yields 0.
     */
    public int getWeight(int n10) {
        int n11 = this.__offset(66);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return this.bb.getInt(n12);
        }
        return 0;
    }

    /**
     * Raw little-endian view of the slot-31 ints, 4 bytes per element.
     */
    public ByteBuffer getWeightsBuffer() {
        return this.__vector_as_bytebuffer(66, 4);
    }

    public ByteBuffer getWeightsInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 66, 4);
    }

    /**
     * Slot 32 at vtable offset 68, a 32-bit int defaulting to 0.
     */
    public int getRevision() {
        int n10 = this.__offset(68);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 33 at vtable offset 70, a string; null when absent.
     */
    public String getToken() {
        int n10 = this.__offset(70);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTokenBuffer() {
        return this.__vector_as_bytebuffer(70, 1);
    }

    public ByteBuffer getTokenInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 70, 1);
    }

    /**
     * Slot 34 at vtable offset 72, a vector of string offsets.
     */
    public int getLinksLength() {
        int n10 = this.__offset(72);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public StringVector getLinks() {
        return this.fillLinks(new StringVector());
    }

    public StringVector fillLinks(StringVector stringVector) {
        int n10 = this.__offset(72);
        if (n10 != 0) {
            return stringVector.__assign(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    /**
     * Element n10 of slot 34 at start + n10 * 4, decoded as a string; n10 must be below
     * getLinksLength().
     */
    public String getLink(int n10) {
        int n11 = this.__offset(72);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return this.__string(n12);
        }
        return null;
    }

    /**
     * Slot 35 at vtable offset 74, a 32-bit int defaulting to 0.
     */
    public int getTimeout() {
        int n10 = this.__offset(74);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 36 at vtable offset 76, a string; null when absent.
     */
    public String getAppId() {
        int n10 = this.__offset(76);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getAppIdBuffer() {
        return this.__vector_as_bytebuffer(76, 1);
    }

    public ByteBuffer getAppIdInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 76, 1);
    }

    /**
     * Slot 37 at vtable offset 78, a string; null when absent.
     */
    public String getPackageName() {
        int n10 = this.__offset(78);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getPackageNameBuffer() {
        return this.__vector_as_bytebuffer(78, 1);
    }

    public ByteBuffer getPackageNameInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 78, 1);
    }

    /**
     * Slot 38 at vtable offset 80, a string; null when absent.
     */
    public String getVersionName() {
        int n10 = this.__offset(80);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getVersionNameBuffer() {
        return this.__vector_as_bytebuffer(80, 1);
    }

    public ByteBuffer getVersionNameInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 80, 1);
    }

    public ThemeInfo getTheme() {
        return this.fillTheme(new ThemeInfo());
    }

    /**
     * Slot 39 at vtable offset 82, a nested table resolved with __indirect and handed to the
     * caller's ThemeInfo.
     */
    public ThemeInfo fillTheme(ThemeInfo themeInfo) {
        int n10 = this.__offset(82);
        if (n10 != 0) {
            return themeInfo.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 40 at vtable offset 84, a string; null when absent.
     */
    public String getSlotId() {
        int n10 = this.__offset(84);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getSlotIdBuffer() {
        return this.__vector_as_bytebuffer(84, 1);
    }

    public ByteBuffer getSlotIdInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 84, 1);
    }

    /**
     * Slot 41 at vtable offset 86, a string; null when absent.
     */
    public String getCountry() {
        int n10 = this.__offset(86);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getCountryBuffer() {
        return this.__vector_as_bytebuffer(86, 1);
    }

    public ByteBuffer getCountryInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 86, 1);
    }

    /**
     * Slot 42 at vtable offset 88, a 32-bit int defaulting to 0.
     */
    public int getCategory() {
        int n10 = this.__offset(88);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 43 at vtable offset 90, a 32-bit int defaulting to 0.
     */
    public int getMaxRetries() {
        int n10 = this.__offset(90);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 44 at vtable offset 92, a 32-bit float; absent and a written 0.0 both read as 0.0f.
     */
    public float getRatio() {
        int n10 = this.__offset(92);
        if (n10 != 0) {
            return this.bb.getFloat(n10 + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Slot 45 at vtable offset 94, a string; null when absent.
     */
    public String getRegion() {
        int n10 = this.__offset(94);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getRegionBuffer() {
        return this.__vector_as_bytebuffer(94, 1);
    }

    public ByteBuffer getRegionInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 94, 1);
    }

    public KeyValueRecord getKeyValue() {
        return this.fillKeyValue(new KeyValueRecord());
    }

    /**
     * Slot 46 at vtable offset 96; the nested table's resolved position goes to the caller's
     * KeyValueRecord through __assign.
     */
    public KeyValueRecord fillKeyValue(KeyValueRecord keyValueRecord) {
        int n10 = this.__offset(96);
        if (n10 != 0) {
            return keyValueRecord.__assign(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 47 at vtable offset 98, a 32-bit int defaulting to 0.
     */
    public int getExpireTime() {
        int n10 = this.__offset(98);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 48 at vtable offset 100, a 64-bit value defaulting to 0L.
     */
    public long getDuration() {
        int n10 = this.__offset(100);
        if (n10 != 0) {
            return this.bb.getLong(n10 + this.bb_pos);
        }
        return 0L;
    }

    /**
     * Slot 49 at vtable offset 102, a vector of offsets to TextRecord tables.
     */
    public int getRecordsLength() {
        int n10 = this.__offset(102);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public TextRecord.TextRecordVector getRecords() {
        return this.fillRecords(new TextRecord.TextRecordVector());
    }

    public TextRecord.TextRecordVector fillRecords(TextRecord.TextRecordVector textRecordVector) {
        int n10 = this.__offset(102);
        if (n10 != 0) {
            return textRecordVector.reset(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public TextRecord getRecord(int n10) {
        return this.fillRecord(new TextRecord(), n10);
    }

    /**
     * Finds the slot-49 element at start + n10 * 4, follows its offset, and passes the result to
     * the caller's TextRecord through initAt; n10 must be below getRecordsLength().
     */
    public TextRecord fillRecord(TextRecord textRecord, int n10) {
        int n11 = this.__offset(102);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return textRecord.initAt(this.__indirect(n12), this.bb);
        }
        return null;
    }

    /**
     * Slot 50 at vtable offset 104, a 32-bit int defaulting to 0.
     */
    public int getStartTime() {
        int n10 = this.__offset(104);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 51 at vtable offset 106, a 32-bit int defaulting to 0.
     */
    public int getEndTime() {
        int n10 = this.__offset(106);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 52 at vtable offset 108, a string; null when absent.
     */
    public String getSign() {
        int n10 = this.__offset(108);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getSignBuffer() {
        return this.__vector_as_bytebuffer(108, 1);
    }

    public ByteBuffer getSignInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 108, 1);
    }

    /**
     * Slot 53 at vtable offset 110, a string; null when absent.
     */
    public String getHash() {
        int n10 = this.__offset(110);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getHashBuffer() {
        return this.__vector_as_bytebuffer(110, 1);
    }

    public ByteBuffer getHashInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 110, 1);
    }

    /**
     * Slot 54 at vtable offset 112, a string; null when absent.
     */
    public String getSecret() {
        int n10 = this.__offset(112);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getSecretBuffer() {
        return this.__vector_as_bytebuffer(112, 1);
    }

    public ByteBuffer getSecretInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 112, 1);
    }

    /**
     * Slot 55 at vtable offset 114, a vector of offsets to ExtraInfo tables.
     */
    public int getExtrasLength() {
        int n10 = this.__offset(114);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public ExtraInfo.ExtraInfoVector getExtras() {
        return this.fillExtras(new ExtraInfo.ExtraInfoVector());
    }

    public ExtraInfo.ExtraInfoVector fillExtras(ExtraInfo.ExtraInfoVector extraInfoVector) {
        int n10 = this.__offset(114);
        if (n10 != 0) {
            return extraInfoVector.reset(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public ExtraInfo getExtraInfo(int n10) {
        return this.fillExtraInfo(new ExtraInfo(), n10);
    }

    /**
     * Two-step lookup for slot 55: element slot at start + n10 * 4, then the table its offset
     * points to; n10 must be below getExtrasLength().
     */
    public ExtraInfo fillExtraInfo(ExtraInfo extraInfo, int n10) {
        int n11 = this.__offset(114);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return extraInfo.init(this.__indirect(n12), this.bb);
        }
        return null;
    }

    /**
     * Slot 56 at vtable offset 116, a single string, read separately from the slot-55 vector.
     */
    public String getExtra() {
        int n10 = this.__offset(116);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getExtraBuffer() {
        return this.__vector_as_bytebuffer(116, 1);
    }

    public ByteBuffer getExtraInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 116, 1);
    }

    public WideRecordTable getWideTable() {
        return this.fillWideTable(new WideRecordTable());
    }

    /**
     * Slot 57 at vtable offset 118; the nested table's position goes to the caller's
     * WideRecordTable through __assign.
     */
    public WideRecordTable fillWideTable(WideRecordTable wideRecordTable) {
        int n10 = this.__offset(118);
        if (n10 != 0) {
            return wideRecordTable.__assign(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    public TemplateInfo getTemplate() {
        return this.fillTemplate(new TemplateInfo());
    }

    /**
     * Slot 58 at vtable offset 120, a nested table handed to the caller's TemplateInfo.
     */
    public TemplateInfo fillTemplate(TemplateInfo templateInfo) {
        int n10 = this.__offset(120);
        if (n10 != 0) {
            return templateInfo.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    public ButtonInfo getButton() {
        return this.fillButton(new ButtonInfo());
    }

    /**
     * Slot 59 at vtable offset 122, a nested table handed to the caller's ButtonInfo.
     */
    public ButtonInfo fillButton(ButtonInfo buttonInfo) {
        int n10 = this.__offset(122);
        if (n10 != 0) {
            return buttonInfo.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    public ScoreInfo getScore() {
        return this.fillScore(new ScoreInfo());
    }

    /**
     * Slot 60 at vtable offset 124, a nested table handed to the caller's ScoreInfo.
     */
    public ScoreInfo fillScore(ScoreInfo scoreInfo) {
        int n10 = this.__offset(124);
        if (n10 != 0) {
            return scoreInfo.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 61 at vtable offset 126, a vector of offsets to EventRecord2 tables.
     */
    public int getEventsLength() {
        int n10 = this.__offset(126);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public EventRecord2.EventRecordVector getEvents() {
        return this.fillEvents(new EventRecord2.EventRecordVector());
    }

    /**
     * This vector type is set up through init rather than reset, with the same start and stride of
     * 4.
     */
    public EventRecord2.EventRecordVector fillEvents(EventRecord2.EventRecordVector eventRecordVector) {
        int n10 = this.__offset(126);
        if (n10 != 0) {
            return eventRecordVector.init(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public EventRecord2 getEvent(int n10) {
        return this.fillEvent(new EventRecord2(), n10);
    }

    /**
     * Element n10 of slot 61 is found at start + n10 * 4 and followed to its table; n10 must be
     * below getEventsLength().
     */
    public EventRecord2 fillEvent(EventRecord2 eventRecord2, int n10) {
        int n11 = this.__offset(126);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return eventRecord2.init(this.__indirect(n12), this.bb);
        }
        return null;
    }

    public AdRecordWrapper getAdRecordWrapper() {
        return this.fillAdRecordWrapper(new AdRecordWrapper());
    }

    /**
     * Slot 62 at vtable offset 128; the nested table's position goes to the caller's
     * AdRecordWrapper through wrap.
     */
    public AdRecordWrapper fillAdRecordWrapper(AdRecordWrapper adRecordWrapper) {
        int n10 = this.__offset(128);
        if (n10 != 0) {
            return adRecordWrapper.wrap(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 63 at vtable offset 130, a vector of offsets to AdRecord tables.
     */
    public int getAdRecordsLength() {
        int n10 = this.__offset(130);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public AdRecord.AdRecordVector getAdRecords() {
        return this.fillAdRecords(new AdRecord.AdRecordVector());
    }

    public AdRecord.AdRecordVector fillAdRecords(AdRecord.AdRecordVector adRecordVector) {
        int n10 = this.__offset(130);
        if (n10 != 0) {
            return adRecordVector.reset(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public AdRecord getAdRecord(int n10) {
        return this.fillAdRecord(new AdRecord(), n10);
    }

    /**
     * Element n10 of slot 63 is found at start + n10 * 4 and followed to its table; n10 must be
     * below getAdRecordsLength().
     */
    public AdRecord fillAdRecord(AdRecord adRecord, int n10) {
        int n11 = this.__offset(130);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return adRecord.init(this.__indirect(n12), this.bb);
        }
        return null;
    }

    /**
     * Slot 64 at vtable offset 132, a 32-bit int defaulting to 0.
     */
    public int getVersion() {
        int n10 = this.__offset(132);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 65 at vtable offset 134, a string; null when absent.
     */
    public String getLabelKey() {
        int n10 = this.__offset(134);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getLabelKeyBuffer() {
        return this.__vector_as_bytebuffer(134, 1);
    }

    public ByteBuffer getLabelKeyInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 134, 1);
    }

    /**
     * Slot 66 at vtable offset 136, a string; null when absent.
     */
    public String getNameKey() {
        int n10 = this.__offset(136);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getNameKeyBuffer() {
        return this.__vector_as_bytebuffer(136, 1);
    }

    public ByteBuffer getNameKeyInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 136, 1);
    }

    /**
     * Slot 67 at vtable offset 138, a string; null when absent.
     */
    public String getNote() {
        int n10 = this.__offset(138);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getNoteBuffer() {
        return this.__vector_as_bytebuffer(138, 1);
    }

    public ByteBuffer getNoteInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 138, 1);
    }

    public KeyInfo getKeyInfo() {
        return this.fillKeyInfo(new KeyInfo());
    }

    /**
     * Slot 68 at vtable offset 140, a nested table handed to the caller's KeyInfo.
     */
    public KeyInfo fillKeyInfo(KeyInfo keyInfo) {
        int n10 = this.__offset(140);
        if (n10 != 0) {
            return keyInfo.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 69 at vtable offset 142, a 32-bit int defaulting to 0.
     */
    public int getStatus() {
        int n10 = this.__offset(142);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 70 at vtable offset 144, a string; null when absent.
     */
    public String getTarget() {
        int n10 = this.__offset(144);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTargetBuffer() {
        return this.__vector_as_bytebuffer(144, 1);
    }

    public ByteBuffer getTargetInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 144, 1);
    }

    /**
     * Slot 71 at vtable offset 146, a 32-bit float defaulting to 0.0f.
     */
    public float getScale() {
        int n10 = this.__offset(146);
        if (n10 != 0) {
            return this.bb.getFloat(n10 + this.bb_pos);
        }
        return 0.0f;
    }

    /**
     * Slot 72 at vtable offset 148, a string; null when absent.
     */
    public String getSource() {
        int n10 = this.__offset(148);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getSourceBuffer() {
        return this.__vector_as_bytebuffer(148, 1);
    }

    public ByteBuffer getSourceInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 148, 1);
    }

    /**
     * Slot 73 at vtable offset 150, a 32-bit int defaulting to 0.
     */
    public int getMode() {
        int n10 = this.__offset(150);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    public VideoInfo2 getVideoInfo() {
        return this.fillVideoInfo(new VideoInfo2());
    }

    /**
     * Slot 74 at vtable offset 152, a nested table handed to the caller's VideoInfo2.
     */
    public VideoInfo2 fillVideoInfo(VideoInfo2 videoInfo2) {
        int n10 = this.__offset(152);
        if (n10 != 0) {
            return videoInfo2.init(this.__indirect(n10 + this.bb_pos), this.bb);
        }
        return null;
    }

    /**
     * Slot 75 at vtable offset 154, a vector of offsets to ScheduleLabel tables.
     */
    public int getScheduleLabelsLength() {
        int n10 = this.__offset(154);
        if (n10 != 0) {
            return this.__vector_len(n10);
        }
        return 0;
    }

    public ScheduleLabel.ScheduleLabelVector getScheduleLabels() {
        return this.fillScheduleLabels(new ScheduleLabel.ScheduleLabelVector());
    }

    public ScheduleLabel.ScheduleLabelVector fillScheduleLabels(ScheduleLabel.ScheduleLabelVector scheduleLabelVector) {
        int n10 = this.__offset(154);
        if (n10 != 0) {
            return scheduleLabelVector.reset(this.__vector(n10), 4, this.bb);
        }
        return null;
    }

    public ScheduleLabel getScheduleLabel(int n10) {
        return this.fillScheduleLabel(new ScheduleLabel(), n10);
    }

    /**
     * Element n10 of slot 75 is found at start + n10 * 4 and followed to its table; n10 must be
     * below getScheduleLabelsLength().
     */
    public ScheduleLabel fillScheduleLabel(ScheduleLabel scheduleLabel, int n10) {
        int n11 = this.__offset(154);
        int n12 = n11 != 0 ? this.__vector(n11) + n10 * 4 : 0;
        if (n12 != 0) {
            return scheduleLabel.init(this.__indirect(n12), this.bb);
        }
        return null;
    }

    /**
     * Slot 76 at vtable offset 156, a string; null when absent.
     */
    public String getBody() {
        int n10 = this.__offset(156);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getBodyBuffer() {
        return this.__vector_as_bytebuffer(156, 1);
    }

    public ByteBuffer getBodyInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 156, 1);
    }

    /**
     * Slot 77 at vtable offset 158, stored as one byte: any nonzero byte reads as true, and an
     * absent field reads as false.
     */
    public boolean isEnabled() {
        int n10 = this.__offset(158);
        return n10 != 0 && this.bb.get(n10 + this.bb_pos) != 0;
    }

    /**
     * Slot 78 at vtable offset 160, a string; null when absent.
     */
    public String getTrack() {
        int n10 = this.__offset(160);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTrackBuffer() {
        return this.__vector_as_bytebuffer(160, 1);
    }

    public ByteBuffer getTrackInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 160, 1);
    }

    /**
     * Slot 79 at vtable offset 162, a string; null when absent.
     */
    public String getOwner() {
        int n10 = this.__offset(162);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getOwnerBuffer() {
        return this.__vector_as_bytebuffer(162, 1);
    }

    public ByteBuffer getOwnerInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 162, 1);
    }

    /**
     * Slot 80 at vtable offset 164, a string; null when absent.
     */
    public String getSite() {
        int n10 = this.__offset(164);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getSiteBuffer() {
        return this.__vector_as_bytebuffer(164, 1);
    }

    public ByteBuffer getSiteInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 164, 1);
    }

    /**
     * Slot 81 at vtable offset 166, a string; null when absent.
     */
    public String getTrackingCode() {
        int n10 = this.__offset(166);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTrackingCodeBuffer() {
        return this.__vector_as_bytebuffer(166, 1);
    }

    public ByteBuffer getTrackingCodeInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 166, 1);
    }

    /**
     * Slot 82 at vtable offset 168, a 32-bit int defaulting to 0.
     */
    public int getLevel() {
        int n10 = this.__offset(168);
        if (n10 != 0) {
            return this.bb.getInt(n10 + this.bb_pos);
        }
        return 0;
    }

    /**
     * Slot 83, the last of the 84, at vtable offset 4 + 2 * 83 = 170.
     */
    public String getTagName() {
        int n10 = this.__offset(170);
        if (n10 != 0) {
            return this.__string(n10 + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer getTagNameBuffer() {
        return this.__vector_as_bytebuffer(170, 1);
    }

    public ByteBuffer getTagNameInBuffer(ByteBuffer byteBuffer) {
        return this.__vector_in_bytebuffer(byteBuffer, 170, 1);
    }


    /**
     * Every *Offset argument must come from an earlier builder call (createString, a create*Vector
     * or another table's end), because a table cannot be built while another object is open.
     * Passing 0 for an offset, or the default for a scalar, writes nothing, so readers see that
     * field as absent.
     */
    public static int createAdConfig(FlatBufferBuilder flatBufferBuilder, int typeOffset, long id, int style,
            int width, int height, int displayNameOffset, int namedTagOffset, int spansOffset, int bindingsOffset,
            int singleStringOffset, int adRecord2Offset, int headerOffset, int footerOffset, int sortOrder,
            int nameOffset, long timestamp, int minSize, int maxSize, int namesOffset, int tagsOffset,
            int itemsOffset, int labelsOffset, int codeOffset, int statsOffset, int labelOffset, int urlOffset,
            int priority, int scoresOffset, int titleOffset, int subtitleOffset, int imageUrlOffset,
            int weightsOffset, int revision, int tokenOffset, int linksOffset, int timeout, int appIdOffset,
            int packageNameOffset, int versionNameOffset, int themeOffset, int slotIdOffset, int countryOffset,
            int category, int maxRetries, float ratio, int regionOffset, int keyValueOffset, int expireTime,
            long duration, int recordsOffset, int startTime, int endTime, int signOffset, int hashOffset,
            int secretOffset, int extrasOffset, int extraOffset, int wideTableOffset, int templateOffset,
            int buttonOffset, int scoreOffset, int eventsOffset, int adRecordWrapperOffset, int adRecordsOffset,
            int version, int labelKeyOffset, int nameKeyOffset, int noteOffset, int keyInfoOffset, int status,
            int targetOffset, float scale, int sourceOffset, int mode, int videoInfoOffset,
            int scheduleLabelsOffset, int bodyOffset, boolean enabled, int trackOffset, int ownerOffset,
            int siteOffset, int trackingCodeOffset, int level, int tagNameOffset) {
        // 84 reserves vtable slots 0 to 83, matching the highest index the add methods use.
        flatBufferBuilder.startTable(84);
        // Fields are added largest first: the three 64-bit values, then the 4-byte ints, floats
        // and offsets, then the one-byte boolean, which keeps alignment padding in the table
        // small. The order among same-size fields does not change what readers see.
        addDuration(flatBufferBuilder, duration);
        addTimestamp(flatBufferBuilder, timestamp);
        addId(flatBufferBuilder, id);
        addTagName(flatBufferBuilder, tagNameOffset);
        addLevel(flatBufferBuilder, level);
        addTrackingCode(flatBufferBuilder, trackingCodeOffset);
        addSite(flatBufferBuilder, siteOffset);
        addOwner(flatBufferBuilder, ownerOffset);
        addTrack(flatBufferBuilder, trackOffset);
        addBody(flatBufferBuilder, bodyOffset);
        addScheduleLabels(flatBufferBuilder, scheduleLabelsOffset);
        addVideoInfo(flatBufferBuilder, videoInfoOffset);
        addMode(flatBufferBuilder, mode);
        addSource(flatBufferBuilder, sourceOffset);
        addScale(flatBufferBuilder, scale);
        addTarget(flatBufferBuilder, targetOffset);
        addStatus(flatBufferBuilder, status);
        addKeyInfo(flatBufferBuilder, keyInfoOffset);
        addNote(flatBufferBuilder, noteOffset);
        addNameKey(flatBufferBuilder, nameKeyOffset);
        addLabelKey(flatBufferBuilder, labelKeyOffset);
        addVersion(flatBufferBuilder, version);
        addAdRecords(flatBufferBuilder, adRecordsOffset);
        addAdRecordWrapper(flatBufferBuilder, adRecordWrapperOffset);
        addEvents(flatBufferBuilder, eventsOffset);
        addScore(flatBufferBuilder, scoreOffset);
        addButton(flatBufferBuilder, buttonOffset);
        addTemplate(flatBufferBuilder, templateOffset);
        addWideTable(flatBufferBuilder, wideTableOffset);
        addExtra(flatBufferBuilder, extraOffset);
        addExtras(flatBufferBuilder, extrasOffset);
        addSecret(flatBufferBuilder, secretOffset);
        addHash(flatBufferBuilder, hashOffset);
        addSign(flatBufferBuilder, signOffset);
        addEndTime(flatBufferBuilder, endTime);
        addStartTime(flatBufferBuilder, startTime);
        addRecords(flatBufferBuilder, recordsOffset);
        addExpireTime(flatBufferBuilder, expireTime);
        addKeyValue(flatBufferBuilder, keyValueOffset);
        addRegion(flatBufferBuilder, regionOffset);
        addRatio(flatBufferBuilder, ratio);
        addMaxRetries(flatBufferBuilder, maxRetries);
        addCategory(flatBufferBuilder, category);
        addCountry(flatBufferBuilder, countryOffset);
        addSlotId(flatBufferBuilder, slotIdOffset);
        addTheme(flatBufferBuilder, themeOffset);
        addVersionName(flatBufferBuilder, versionNameOffset);
        addPackageName(flatBufferBuilder, packageNameOffset);
        addAppId(flatBufferBuilder, appIdOffset);
        addTimeout(flatBufferBuilder, timeout);
        addLinks(flatBufferBuilder, linksOffset);
        addToken(flatBufferBuilder, tokenOffset);
        addRevision(flatBufferBuilder, revision);
        addWeights(flatBufferBuilder, weightsOffset);
        addImageUrl(flatBufferBuilder, imageUrlOffset);
        addSubtitle(flatBufferBuilder, subtitleOffset);
        addTitle(flatBufferBuilder, titleOffset);
        addScores(flatBufferBuilder, scoresOffset);
        addPriority(flatBufferBuilder, priority);
        addUrl(flatBufferBuilder, urlOffset);
        addLabel(flatBufferBuilder, labelOffset);
        addStats(flatBufferBuilder, statsOffset);
        addCode(flatBufferBuilder, codeOffset);
        addLabels(flatBufferBuilder, labelsOffset);
        addItems(flatBufferBuilder, itemsOffset);
        addTags(flatBufferBuilder, tagsOffset);
        addNames(flatBufferBuilder, namesOffset);
        addMaxSize(flatBufferBuilder, maxSize);
        addMinSize(flatBufferBuilder, minSize);
        addName(flatBufferBuilder, nameOffset);
        addSortOrder(flatBufferBuilder, sortOrder);
        addFooter(flatBufferBuilder, footerOffset);
        addHeader(flatBufferBuilder, headerOffset);
        addAdRecord2(flatBufferBuilder, adRecord2Offset);
        addSingleString(flatBufferBuilder, singleStringOffset);
        addBindings(flatBufferBuilder, bindingsOffset);
        addSpans(flatBufferBuilder, spansOffset);
        addNamedTag(flatBufferBuilder, namedTagOffset);
        addDisplayName(flatBufferBuilder, displayNameOffset);
        addHeight(flatBufferBuilder, height);
        addWidth(flatBufferBuilder, width);
        addStyle(flatBufferBuilder, style);
        addType(flatBufferBuilder, typeOffset);
        // The single-byte field goes last so that no wider field has to be padded after it.
        addEnabled(flatBufferBuilder, enabled);
        // endTable writes the vtable and returns this table's offset; a root table still has to be
        // passed to the builder's finish before getRootAsAdConfig can read it.
        return endAdConfig(flatBufferBuilder);
    }

    /**
     * Opens the table for the add-by-field path; all strings, vectors and child tables must
     * already be finished, because the builder refuses nested construction while a table is open.
     */
    public static void startAdConfig(FlatBufferBuilder flatBufferBuilder) {
        flatBufferBuilder.startTable(84);
    }

    /**
     * Closes the table opened by startAdConfig and returns its offset for use as a root or as
     * another table's field.
     */
    public static int endAdConfig(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    /**
     * The builder writes from the end of its buffer toward the front, so the loop adds offsets
     * last to first and nArray[0] ends up as element 0: for [a, b, c] it adds c, b, a. An empty
     * array yields an empty vector, which fillSpans returns as non-null, unlike an absent field.
     */
    public static int createSpansVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Same reverse-order construction for slot 8's string offsets.
     */
    public static int createBindingsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Same reverse-order construction for slot 18's string offsets.
     */
    public static int createNamesVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Same reverse-order construction for slot 19's string offsets.
     */
    public static int createTagsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * nArray must hold offsets of already finished ItemListTable2 tables, added in reverse so
     * index order is kept.
     */
    public static int createItemsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * nArray must hold offsets of already finished LabeledTable tables, added in reverse.
     */
    public static int createLabelsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Adds raw int values with addInt rather than offsets, matching getTag's direct read without
     * indirection.
     */
    public static int createScoresVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addInt(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Raw ints again, in reverse, for slot 31.
     */
    public static int createWeightsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addInt(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * String offsets in reverse for slot 34.
     */
    public static int createLinksVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * TextRecord table offsets in reverse for slot 49.
     */
    public static int createRecordsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * ExtraInfo table offsets in reverse for slot 55.
     */
    public static int createExtrasVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * EventRecord2 table offsets in reverse for slot 61.
     */
    public static int createEventsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * AdRecord table offsets in reverse for slot 63.
     */
    public static int createAdRecordsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * ScheduleLabel table offsets in reverse for slot 75.
     */
    public static int createScheduleLabelsVector(FlatBufferBuilder flatBufferBuilder, int[] nArray) {
        flatBufferBuilder.startVector(4, nArray.length, 4);
        for (int i10 = nArray.length - 1; i10 >= 0; --i10) {
            flatBufferBuilder.addOffset(nArray[i10]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Slot 0, read back by getType at vtable offset 4; an offset of 0 equals the default and is
     * skipped.
     */
    public static void addType(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(0, n10, 0);
    }

    /**
     * Slot 1; because 0L is the default, writing id 0 stores nothing, and getId returns 0 either
     * way.
     */
    public static void addId(FlatBufferBuilder flatBufferBuilder, long l10) {
        flatBufferBuilder.addLong(1, l10, 0L);
    }

    public static void addStyle(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(2, n10, 0);
    }

    public static void addWidth(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(3, n10, 0);
    }

    public static void addHeight(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(4, n10, 0);
    }

    public static void addDisplayName(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(5, n10, 0);
    }

    public static void addNamedTag(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(6, n10, 0);
    }

    public static void addSpans(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(7, n10, 0);
    }

    /**
     * For building the vector element by element: after this call the caller adds offsets in
     * reverse order and then calls the builder's endVector, all before startAdConfig.
     */
    public static void startSpansVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addBindings(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(8, n10, 0);
    }

    public static void startBindingsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addSingleString(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(9, n10, 0);
    }

    public static void addAdRecord2(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(10, n10, 0);
    }

    public static void addHeader(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(11, n10, 0);
    }

    public static void addFooter(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(12, n10, 0);
    }

    /**
     * Slot 13, read back at vtable offset 4 + 2 * 13 = 30.
     */
    public static void addSortOrder(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(13, n10, 0);
    }

    public static void addName(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(14, n10, 0);
    }

    /**
     * Slot 15, a 64-bit field read at vtable offset 34.
     */
    public static void addTimestamp(FlatBufferBuilder flatBufferBuilder, long l10) {
        flatBufferBuilder.addLong(15, l10, 0L);
    }

    public static void addMinSize(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(16, n10, 0);
    }

    public static void addMaxSize(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(17, n10, 0);
    }

    public static void addNames(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(18, n10, 0);
    }

    public static void startNamesVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addTags(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(19, n10, 0);
    }

    public static void startTagsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addItems(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(20, n10, 0);
    }

    public static void startItemsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addLabels(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(21, n10, 0);
    }

    public static void startLabelsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addCode(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(22, n10, 0);
    }

    public static void addStats(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(23, n10, 0);
    }

    public static void addLabel(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(24, n10, 0);
    }

    public static void addUrl(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(25, n10, 0);
    }

    public static void addPriority(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(26, n10, 0);
    }

    public static void addScores(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(27, n10, 0);
    }

    /**
     * Element size and alignment are both 4 for this int vector; the caller then adds ints last to
     * first.
     */
    public static void startScoresVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addTitle(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(28, n10, 0);
    }

    public static void addSubtitle(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(29, n10, 0);
    }

    public static void addImageUrl(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(30, n10, 0);
    }

    public static void addWeights(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(31, n10, 0);
    }

    public static void startWeightsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addRevision(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(32, n10, 0);
    }

    public static void addToken(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(33, n10, 0);
    }

    public static void addLinks(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(34, n10, 0);
    }

    public static void startLinksVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addTimeout(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(35, n10, 0);
    }

    public static void addAppId(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(36, n10, 0);
    }

    public static void addPackageName(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(37, n10, 0);
    }

    public static void addVersionName(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(38, n10, 0);
    }

    public static void addTheme(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(39, n10, 0);
    }

    public static void addSlotId(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(40, n10, 0);
    }

    public static void addCountry(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(41, n10, 0);
    }

    public static void addCategory(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(42, n10, 0);
    }

    public static void addMaxRetries(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(43, n10, 0);
    }

    /**
     * Slot 44; the 0.0 default means a ratio of 0 is not stored and reads back as 0.0f.
     */
    public static void addRatio(FlatBufferBuilder flatBufferBuilder, float f10) {
        flatBufferBuilder.addFloat(44, f10, 0.0);
    }

    public static void addRegion(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(45, n10, 0);
    }

    public static void addKeyValue(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(46, n10, 0);
    }

    public static void addExpireTime(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(47, n10, 0);
    }

    /**
     * Slot 48, the 64-bit field that createAdConfig adds first for alignment.
     */
    public static void addDuration(FlatBufferBuilder flatBufferBuilder, long l10) {
        flatBufferBuilder.addLong(48, l10, 0L);
    }

    public static void addRecords(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(49, n10, 0);
    }

    public static void startRecordsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addStartTime(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(50, n10, 0);
    }

    public static void addEndTime(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(51, n10, 0);
    }

    public static void addSign(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(52, n10, 0);
    }

    public static void addHash(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(53, n10, 0);
    }

    public static void addSecret(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(54, n10, 0);
    }

    public static void addExtras(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(55, n10, 0);
    }

    public static void startExtrasVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addExtra(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(56, n10, 0);
    }

    public static void addWideTable(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(57, n10, 0);
    }

    public static void addTemplate(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(58, n10, 0);
    }

    public static void addButton(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(59, n10, 0);
    }

    public static void addScore(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(60, n10, 0);
    }

    public static void addEvents(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(61, n10, 0);
    }

    public static void startEventsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addAdRecordWrapper(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(62, n10, 0);
    }

    public static void addAdRecords(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(63, n10, 0);
    }

    public static void startAdRecordsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    /**
     * Slot 64, read back at vtable offset 4 + 2 * 64 = 132.
     */
    public static void addVersion(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(64, n10, 0);
    }

    public static void addLabelKey(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(65, n10, 0);
    }

    public static void addNameKey(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(66, n10, 0);
    }

    public static void addNote(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(67, n10, 0);
    }

    public static void addKeyInfo(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(68, n10, 0);
    }

    public static void addStatus(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(69, n10, 0);
    }

    public static void addTarget(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(70, n10, 0);
    }

    /**
     * Slot 71, a float whose 0.0 default is skipped like the other scalars.
     */
    public static void addScale(FlatBufferBuilder flatBufferBuilder, float f10) {
        flatBufferBuilder.addFloat(71, f10, 0.0);
    }

    public static void addSource(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(72, n10, 0);
    }

    public static void addMode(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(73, n10, 0);
    }

    public static void addVideoInfo(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(74, n10, 0);
    }

    public static void addScheduleLabels(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(75, n10, 0);
    }

    public static void startScheduleLabelsVector(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.startVector(4, n10, 4);
    }

    public static void addBody(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(76, n10, 0);
    }

    /**
     * Slot 77; false is the default and is not stored, and isEnabled reads an absent field as
     * false.
     */
    public static void addEnabled(FlatBufferBuilder flatBufferBuilder, boolean bl) {
        flatBufferBuilder.addBoolean(77, bl, false);
    }

    public static void addTrack(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(78, n10, 0);
    }

    public static void addOwner(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(79, n10, 0);
    }

    public static void addSite(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(80, n10, 0);
    }

    public static void addTrackingCode(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(81, n10, 0);
    }

    public static void addLevel(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addInt(82, n10, 0);
    }

    /**
     * Slot 83, the highest index that fits in the 84 slots reserved by startTable.
     */
    public static void addTagName(FlatBufferBuilder flatBufferBuilder, int n10) {
        flatBufferBuilder.addOffset(83, n10, 0);
    }
}

/*
 * Reads and writes one FlatBuffers table of 49 fields held in a little-endian ByteBuffer. To read,
 * getRootAsAdTable or wrap points an instance at a table position. Each accessor then looks up its
 * field's slot in the table's vtable and returns 0, 0L or null when the slot is absent. Vectors
 * and child tables are reached by following 4-byte relative offsets. To write, the static methods
 * run in a fixed order: create every string, vector and child table, then startAdTable, the add
 * calls, endAdTable and finishAdTable. The nested AdTableVector reads vectors whose elements are
 * offsets to tables of this type.
 */
package com.huawei.openalliance.ad.ppskit;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Constants;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.IntVector;
import com.google.flatbuffers.LongVector;
import com.google.flatbuffers.StringVector;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds no state beyond the bb and bb_pos inherited from Table, so one instance can be re-pointed
 * with wrap to read many tables in turn without allocating.
 */
public final class AdTable extends Table {
    /**
     * Calls the library's version-marker method, so running against a FlatBuffers runtime that
     * lacks that marker fails with a linkage error at this call instead of misreading data later.
     */
    public static void checkVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Allocates a new AdTable on every call; the two-argument form lets a loop reuse one instance.
     */
    public static AdTable getRootAsAdTable(ByteBuffer _bb) {
        return getRootAsAdTable(_bb, new AdTable());
    }

    public static AdTable getRootAsAdTable(ByteBuffer _bb, AdTable obj) {
        // FlatBuffers data is little-endian, so this sets the byte order on the caller's buffer
        // itself, and the new order stays in effect for any other code that shares this buffer.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root is a 32-bit offset stored at the buffer's current position and counted from
        // that position. For example, position 0 holding 24 puts the table at 24, and position 16
        // holding 24 puts it at 40. The buffer's position is not advanced.
        return (obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }

    /**
     * Resolves the indirect offset stored at the given position of the buffer.
     */
    public static int indirectOffset(int _i, ByteBuffer _bb) {
        return Table.__indirect(_i, _bb);
    }

    /**
     * Records the table start and the buffer in the inherited fields that __offset, __string and
     * __vector read, so this must run before any field accessor is used.
     */
    public void init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    /**
     * Returns this so a reused instance can be re-pointed and read in one expression.
     */
    public AdTable wrap(int _i, ByteBuffer _bb) {
        this.init(_i, _bb);
        return this;
    }

    public int version() {
        // Slots map to vtable offsets as 4 + 2 × slot, so version (slot 0) is at 4 and scores
        // (slot 48) is at 100. __offset returns 0 when the vtable has no entry, either because the
        // field was never written or because the builder skipped it as equal to its default. The
        // reader then returns the default 0.
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public long timestamp() {
        // Same lookup as version at vtable offset 6 (slot 1), but an 8-byte value is read in place
        // at the table start plus the field offset.
        int o = __offset(6);
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public String name() {
        int o = __offset(8);
        // __string follows the stored relative offset to a length-prefixed UTF-8 string and
        // decodes it into a new String on every call, so callers that read it often should keep
        // the result.
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer nameAsByteBuffer() {
        // Gives a view over the raw UTF-8 bytes of the name without decoding, or null when the
        // field is absent. The 1 is the element size in bytes.
        return __vector_as_bytebuffer(8, 1);
    }

    public ByteBuffer nameInByteBuffer(ByteBuffer _bb) {
        // Unlike nameAsByteBuffer, this sets the position and limit of the buffer passed in around
        // the name bytes rather than making a new view. The buffer passed in must therefore share
        // the backing data of this table's buffer. It returns null when the field is absent.
        return __vector_in_bytebuffer(_bb, 8, 1);
    }

    public AdKeyValue keyValue() {
        // Allocates a new AdKeyValue each call; pass one in to avoid that when reading many
        // tables.
        return keyValue(new AdKeyValue());
    }

    public AdKeyValue keyValue(AdKeyValue obj) {
        int o = __offset(10);
        // A child table is stored as an offset relative to the field's own position. __indirect
        // adds the two to get the child's absolute start, and the child then reads the same buffer
        // from there.
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public int level() {
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int mode() {
        int o = __offset(14);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public AdPayload ads(int j) {
        // Convenience overload that allocates a fresh AdPayload for element j.
        return ads(new AdPayload(), j);
    }

    public AdPayload ads(AdPayload obj, int j) {
        int o = __offset(16);
        // __vector(o) gives the position of the first element, just past the 4-byte length. Each
        // element is a 4-byte offset, so element 2 sits at start + 8, and __indirect resolves it
        // to that payload table. j is not checked against the length here, so callers bound it
        // with adsLength.
        return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int adsLength() {
        int o = __offset(16);
        // __vector_len reads the element count stored just before the vector data; a missing
        // vector reports 0, so loops over 0..adsLength() are empty when the field is absent.
        return o != 0 ? __vector_len(o) : 0;
    }

    public AdPayload.AdPayloadVector ads() {
        return ads(new AdPayload.AdPayloadVector());
    }

    public AdPayload.AdPayloadVector ads(AdPayload.AdPayloadVector obj) {
        int o = __offset(16);
        // Points the vector object at the element block with element size 4, the width of one
        // stored offset, or returns null when the field is absent.
        return o != 0 ? obj.resetVector(__vector(o), 4, bb) : null;
    }

    public AdMetaTable metaTables(int j) {
        return metaTables(new AdMetaTable(), j);
    }

    public AdMetaTable metaTables(AdMetaTable obj, int j) {
        int o = __offset(18);
        // Same offset arithmetic as ads(obj, j), on the vector in slot 7 (vtable offset 18).
        return o != 0 ? obj.wrapAt(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int metaTablesLength() {
        int o = __offset(18);
        return o != 0 ? __vector_len(o) : 0;
    }

    public AdMetaTable.AdMetaVector metaTables() {
        return metaTables(new AdMetaTable.AdMetaVector());
    }

    public AdMetaTable.AdMetaVector metaTables(AdMetaTable.AdMetaVector obj) {
        int o = __offset(18);
        // Element size 4 again, because each entry is an offset to a meta table rather than the
        // table itself.
        return o != 0 ? obj.reset(__vector(o), 4, bb) : null;
    }

    public String title() {
        int o = __offset(20);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer titleAsByteBuffer() {
        return __vector_as_bytebuffer(20, 1);
    }

    public ByteBuffer titleInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 20, 1);
    }

    public String summary() {
        int o = __offset(22);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer summaryAsByteBuffer() {
        return __vector_as_bytebuffer(22, 1);
    }

    public ByteBuffer summaryInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 22, 1);
    }

    public AdContent content() {
        return content(new AdContent());
    }

    public AdContent content(AdContent obj) {
        int o = __offset(24);
        // Follows the relative offset in slot 10 to the content table and binds the given instance
        // to it over this table's buffer.
        return o != 0 ? obj.bindTo(__indirect(o + bb_pos), bb) : null;
    }

    public AdMetaTable2 metaTable2() {
        return metaTable2(new AdMetaTable2());
    }

    public AdMetaTable2 metaTable2(AdMetaTable2 obj) {
        int o = __offset(26);
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public AdExtra extra() {
        return extra(new AdExtra());
    }

    public AdExtra extra(AdExtra obj) {
        int o = __offset(28);
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public String tags(int j) {
        int o = __offset(30);
        // Each element of a string vector is a 4-byte offset; __string resolves the one at start +
        // j × 4, so j = 3 reads the offset stored at start + 12 and decodes the string it points
        // to.
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int tagsLength() {
        int o = __offset(30);
        // A count of 0 covers both an empty vector and a missing one; callers cannot tell the two
        // apart from this value.
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector tags() {
        return tagsVector(new StringVector());
    }

    public StringVector tagsVector(StringVector obj) {
        int o = __offset(30);
        // Gives indexed access to the tags without decoding them up front; each get on the
        // StringVector decodes one string.
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    public String categories(int j) {
        int o = __offset(32);
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int categoriesLength() {
        int o = __offset(32);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector categories() {
        return categoriesVector(new StringVector());
    }

    public StringVector categoriesVector(StringVector obj) {
        int o = __offset(32);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    public String url() {
        int o = __offset(34);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer urlAsByteBuffer() {
        return __vector_as_bytebuffer(34, 1);
    }

    public ByteBuffer urlInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 34, 1);
    }

    /**
     * Slot 16 at vtable offset 36; reads back 0 both when the field is absent and when 0 was
     * written.
     */
    public int weight() {
        int o = __offset(36);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String keywords(int j) {
        int o = __offset(38);
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int keywordsLength() {
        int o = __offset(38);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector keywords() {
        return keywordsVector(new StringVector());
    }

    public StringVector keywordsVector(StringVector obj) {
        int o = __offset(38);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    public String description() {
        int o = __offset(40);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer descriptionAsByteBuffer() {
        return __vector_as_bytebuffer(40, 1);
    }

    public ByteBuffer descriptionInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 40, 1);
    }

    public int width() {
        int o = __offset(42);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int height() {
        int o = __offset(44);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int duration() {
        int o = __offset(46);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int bitrate() {
        int o = __offset(48);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int quality() {
        int o = __offset(50);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int sampleRate() {
        int o = __offset(52);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Allocates a new SizeTable each call; returns null when slot 25 is absent.
     */
    public SizeTable size() {
        return size(new SizeTable());
    }

    public SizeTable size(SizeTable obj) {
        int o = __offset(54);
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public AdConfig config() {
        return config(new AdConfig());
    }

    public AdConfig config(AdConfig obj) {
        int o = __offset(56);
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public TextTable text() {
        return text(new TextTable());
    }

    public TextTable text(TextTable obj) {
        int o = __offset(58);
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public ItemListTable itemList() {
        return itemList(new ItemListTable());
    }

    public ItemListTable itemList(ItemListTable obj) {
        // Slot 28 is vtable offset 60; the child table is reached through the same relative-offset
        // step as keyValue.
        int o = __offset(60);
        return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null;
    }

    public int priority() {
        int o = __offset(62);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String token() {
        int o = __offset(64);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer tokenAsByteBuffer() {
        return __vector_as_bytebuffer(64, 1);
    }

    public ByteBuffer tokenInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 64, 1);
    }

    public String signature() {
        int o = __offset(66);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer signatureAsByteBuffer() {
        return __vector_as_bytebuffer(66, 1);
    }

    public ByteBuffer signatureInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 66, 1);
    }

    public String nonce() {
        int o = __offset(68);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer nonceAsByteBuffer() {
        return __vector_as_bytebuffer(68, 1);
    }

    public ByteBuffer nonceInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 68, 1);
    }

    /**
     * Slot 33 at vtable offset 70; an absent field reads as 0.
     */
    public int limit() {
        int o = __offset(70);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String tag() {
        int o = __offset(72);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer tagAsByteBuffer() {
        return __vector_as_bytebuffer(72, 1);
    }

    public ByteBuffer tagInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 72, 1);
    }

    public long timestamps(int j) {
        int o = __offset(74);
        // Longs are stored inline, 8 bytes apart, so element j is at start + j × 8, for example j
        // = 2 at start + 16. An absent vector yields 0L, which is also what a stored zero yields.
        return o != 0 ? bb.getLong(__vector(o) + j * 8) : 0L;
    }

    public int timestampsLength() {
        int o = __offset(74);
        return o != 0 ? __vector_len(o) : 0;
    }

    public LongVector timestamps() {
        return timestampsVector(new LongVector());
    }

    public LongVector timestampsVector(LongVector obj) {
        int o = __offset(74);
        // LongVector takes no element size because its element width is fixed at 8 bytes.
        return o != 0 ? obj.__assign(__vector(o), bb) : null;
    }

    public ByteBuffer timestampsAsByteBuffer() {
        // Element size 8 makes the returned view span length × 8 bytes of raw little-endian longs.
        return __vector_as_bytebuffer(74, 8);
    }

    public ByteBuffer timestampsInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 74, 8);
    }

    public String hash() {
        int o = __offset(76);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer hashAsByteBuffer() {
        return __vector_as_bytebuffer(76, 1);
    }

    public ByteBuffer hashInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 76, 1);
    }

    public String salt() {
        int o = __offset(78);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer saltAsByteBuffer() {
        return __vector_as_bytebuffer(78, 1);
    }

    public ByteBuffer saltInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 78, 1);
    }

    public String secret() {
        int o = __offset(80);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer secretAsByteBuffer() {
        return __vector_as_bytebuffer(80, 1);
    }

    public ByteBuffer secretInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 80, 1);
    }

    public String paths(int j) {
        int o = __offset(82);
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int pathsLength() {
        int o = __offset(82);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector paths() {
        return pathsVector(new StringVector());
    }

    public StringVector pathsVector(StringVector obj) {
        int o = __offset(82);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    public AdUrlEntry urls(int j) {
        return urls(new AdUrlEntry(), j);
    }

    public AdUrlEntry urls(AdUrlEntry obj, int j) {
        int o = __offset(84);
        // Element j's offset is read at start + j × 4 and resolved to the URL entry table, which
        // the given object then wraps.
        return o != 0 ? obj.wrapAt(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int urlsLength() {
        int o = __offset(84);
        return o != 0 ? __vector_len(o) : 0;
    }

    public AdUrlEntry.AdUrlEntryVector urls() {
        return urlsVector(new AdUrlEntry.AdUrlEntryVector());
    }

    public AdUrlEntry.AdUrlEntryVector urlsVector(AdUrlEntry.AdUrlEntryVector obj) {
        int o = __offset(84);
        // Resets the entry vector over slot 40's element block with 4-byte elements, or returns
        // null when the field is absent.
        return o != 0 ? obj.reset(__vector(o), 4, bb) : null;
    }

    public String alias() {
        int o = __offset(86);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public ByteBuffer aliasAsByteBuffer() {
        return __vector_as_bytebuffer(86, 1);
    }

    public ByteBuffer aliasInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 86, 1);
    }

    public AdTextEntry textEntries(int j) {
        return textEntries(new AdTextEntry(), j);
    }

    public AdTextEntry textEntries(AdTextEntry obj, int j) {
        int o = __offset(88);
        // Same indirection as urls(obj, j), on slot 42 at vtable offset 88.
        return o != 0 ? obj.wrapAt(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int textEntriesLength() {
        int o = __offset(88);
        return o != 0 ? __vector_len(o) : 0;
    }

    public AdTextEntry.AdTextEntryVector textEntries() {
        return textEntriesVector(new AdTextEntry.AdTextEntryVector());
    }

    public AdTextEntry.AdTextEntryVector textEntriesVector(AdTextEntry.AdTextEntryVector obj) {
        int o = __offset(88);
        return o != 0 ? obj.reset(__vector(o), 4, bb) : null;
    }

    public String names(int j) {
        int o = __offset(90);
        // Decodes one string from the vector in slot 43; j must be below namesLength().
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int namesLength() {
        int o = __offset(90);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector names() {
        return namesVector(new StringVector());
    }

    public StringVector namesVector(StringVector obj) {
        int o = __offset(90);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    public String values(int j) {
        int o = __offset(92);
        return o != 0 ? __string(__vector(o) + j * 4) : null;
    }

    public int valuesLength() {
        int o = __offset(92);
        return o != 0 ? __vector_len(o) : 0;
    }

    public StringVector values() {
        return valuesVector(new StringVector());
    }

    public StringVector valuesVector(StringVector obj) {
        int o = __offset(92);
        return o != 0 ? obj.__assign(__vector(o), 4, bb) : null;
    }

    /**
     * start, end and bias occupy slots 45 to 47, at vtable offsets 94, 96 and 98.
     */
    public int start() {
        int o = __offset(94);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int end() {
        int o = __offset(96);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int bias() {
        int o = __offset(98);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int scores(int j) {
        int o = __offset(100);
        // Scores are 4-byte ints stored inline, not offsets, so element j is read directly at
        // start + j × 4 with no further indirection.
        return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0;
    }

    public int scoresLength() {
        int o = __offset(100);
        return o != 0 ? __vector_len(o) : 0;
    }

    public IntVector scores() {
        return scoresVector(new IntVector());
    }

    public IntVector scoresVector(IntVector obj) {
        int o = __offset(100);
        // IntVector knows its own 4-byte width, so only the vector start and buffer are passed.
        return o != 0 ? obj.__assign(__vector(o), bb) : null;
    }

    public ByteBuffer scoresAsByteBuffer() {
        // Element size 4 makes the view cover length × 4 bytes of little-endian ints.
        return __vector_as_bytebuffer(100, 4);
    }

    public ByteBuffer scoresInByteBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 100, 4);
    }

    public static void startAdTable(FlatBufferBuilder builder) {
        // Opens a table with room for 49 slots, numbered 0 to 48. Every string, vector and child
        // table this table points to must already be built, because the builder cannot start
        // another object while a table is open.
        builder.startTable(49);
    }

    public static void addVersion(FlatBufferBuilder builder, int version) {
        // The third argument is the default, and a value equal to it is not written unless the
        // builder is set to force defaults. That costs nothing on read, because version() returns
        // the same 0 for a missing slot.
        builder.addInt(0, version, 0);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        // Slot 1; a timestamp of 0L is skipped like other defaults and reads back as 0L.
        builder.addLong(1, timestamp, 0L);
    }

    public static void addName(FlatBufferBuilder builder, int nameOffset) {
        // Takes an offset returned earlier by builder.createString; an offset of 0 equals the
        // default and leaves the field out, so name() then returns null.
        builder.addOffset(2, nameOffset, 0);
    }

    public static void addKeyValue(FlatBufferBuilder builder,
                                   int keyValueOffset) {
        builder.addOffset(3, keyValueOffset, 0);
    }

    public static void addLevel(FlatBufferBuilder builder, int level) {
        builder.addInt(4, level, 0);
    }

    public static void addMode(FlatBufferBuilder builder, int mode) {
        builder.addInt(5, mode, 0);
    }

    public static void addAds(FlatBufferBuilder builder, int adsOffset) {
        // Expects the offset returned by createAdsVector or by endVector after startAdsVector, not
        // the offset of a single payload table.
        builder.addOffset(6, adsOffset, 0);
    }

    public static int createAdsVector(FlatBufferBuilder builder,
                                      int[] data) {
        // Element size 4 and alignment 4, because each element is one offset.
        builder.startVector(4, data.length, 4);
        // Offsets are pushed last to first because the builder writes toward the front of its
        // buffer, so data[0] becomes element 0 of the finished vector.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        // Writes the element count ahead of the data and returns the vector's offset, to pass to
        // addAds.
        return builder.endVector();
    }
    /**
     * For callers that push elements themselves: after this call they add exactly numElems offsets
     * in reverse order, then call builder.endVector() and pass its result to addAds.
     */
    public static void startAdsVector(FlatBufferBuilder builder, int numElems) {
        builder.startVector(4, numElems, 4);
    }
    public static void addMetaTables(FlatBufferBuilder builder,
                                     int metaTablesOffset) {
        builder.addOffset(7, metaTablesOffset, 0);
    }

    public static int createMetaTablesVector(FlatBufferBuilder builder,
                                             int[] data) {
        // Same reverse-order construction as createAdsVector; data holds offsets of meta tables
        // that are already built.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startMetaTablesVector(FlatBufferBuilder builder,
                                             int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addTitle(FlatBufferBuilder builder, int titleOffset) {
        builder.addOffset(8, titleOffset, 0);
    }

    public static void addSummary(FlatBufferBuilder builder,
                                  int summaryOffset) {
        builder.addOffset(9, summaryOffset, 0);
    }

    public static void addContent(FlatBufferBuilder builder, int contentOffset) {
        builder.addOffset(10, contentOffset, 0);
    }

    public static void addMetaTable2(FlatBufferBuilder builder,
                                     int metaTable2Offset) {
        builder.addOffset(11, metaTable2Offset, 0);
    }

    public static void addExtra(FlatBufferBuilder builder, int extraOffset) {
        builder.addOffset(12, extraOffset, 0);
    }

    public static void addTags(FlatBufferBuilder builder, int tagsOffset) {
        builder.addOffset(13, tagsOffset, 0);
    }

    public static int createTagsVector(FlatBufferBuilder builder,
                                       int[] data) {
        // data holds offsets from builder.createString, one per tag, in the order the reader
        // should see them.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startTagsVector(FlatBufferBuilder builder,
                                       int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addCategories(FlatBufferBuilder builder,
                                     int categoriesOffset) {
        builder.addOffset(14, categoriesOffset, 0);
    }

    public static int createCategoriesVector(FlatBufferBuilder builder,
                                             int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startCategoriesVector(FlatBufferBuilder builder,
                                             int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addUrl(FlatBufferBuilder builder, int urlOffset) {
        // Slot 15; like every other string field it takes an offset created before startAdTable.
        builder.addOffset(15, urlOffset, 0);
    }

    public static void addWeight(FlatBufferBuilder builder, int weight) {
        builder.addInt(16, weight, 0);
    }

    public static void addKeywords(FlatBufferBuilder builder,
                                   int keywordsOffset) {
        builder.addOffset(17, keywordsOffset, 0);
    }

    public static int createKeywordsVector(FlatBufferBuilder builder,
                                           int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startKeywordsVector(FlatBufferBuilder builder,
                                           int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addDescription(FlatBufferBuilder builder,
                                      int descriptionOffset) {
        builder.addOffset(18, descriptionOffset, 0);
    }

    public static void addWidth(FlatBufferBuilder builder, int width) {
        // Width, height, duration, bitrate, quality and sample rate occupy consecutive slots 19 to
        // 24, and each is skipped when it equals 0.
        builder.addInt(19, width, 0);
    }

    public static void addHeight(FlatBufferBuilder builder, int height) {
        builder.addInt(20, height, 0);
    }

    public static void addDuration(FlatBufferBuilder builder, int duration) {
        builder.addInt(21, duration, 0);
    }

    public static void addBitrate(FlatBufferBuilder builder, int bitrate) {
        builder.addInt(22, bitrate, 0);
    }

    public static void addQuality(FlatBufferBuilder builder, int quality) {
        builder.addInt(23, quality, 0);
    }

    public static void addSampleRate(FlatBufferBuilder builder,
                                     int sampleRate) {
        builder.addInt(24, sampleRate, 0);
    }

    public static void addSize(FlatBufferBuilder builder, int sizeOffset) {
        builder.addOffset(25, sizeOffset, 0);
    }

    public static void addConfig(FlatBufferBuilder builder, int configOffset) {
        builder.addOffset(26, configOffset, 0);
    }

    public static void addText(FlatBufferBuilder builder, int textOffset) {
        builder.addOffset(27, textOffset, 0);
    }

    public static void addItemList(FlatBufferBuilder builder,
                                   int itemListOffset) {
        builder.addOffset(28, itemListOffset, 0);
    }

    public static void addPriority(FlatBufferBuilder builder, int priority) {
        builder.addInt(29, priority, 0);
    }

    public static void addToken(FlatBufferBuilder builder, int tokenOffset) {
        builder.addOffset(30, tokenOffset, 0);
    }

    public static void addSignature(FlatBufferBuilder builder,
                                    int signatureOffset) {
        builder.addOffset(31, signatureOffset, 0);
    }

    public static void addNonce(FlatBufferBuilder builder, int nonceOffset) {
        builder.addOffset(32, nonceOffset, 0);
    }

    public static void addLimit(FlatBufferBuilder builder, int limit) {
        builder.addInt(33, limit, 0);
    }

    public static void addTag(FlatBufferBuilder builder, int tagOffset) {
        builder.addOffset(34, tagOffset, 0);
    }

    public static void addTimestamps(FlatBufferBuilder builder,
                                     int timestampsOffset) {
        builder.addOffset(35, timestampsOffset, 0);
    }

    public static void startTimestampsVector(FlatBufferBuilder builder,
                                             int numElems) {
        // Element size 8 with 8-byte alignment, so the longs start on an 8-byte boundary and
        // timestamps(j) can read them in place.
        builder.startVector(8, numElems, 8);
    }

    public static int createTimestampsVector(FlatBufferBuilder builder,
                                             long[] data) {
        builder.startVector(8, data.length, 8);
        // Pushes values last to first so data[0] becomes element 0, as in the offset vectors.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addLong(data[i]);
        }
        return builder.endVector();
    }

    public static void addHash(FlatBufferBuilder builder, int hashOffset) {
        builder.addOffset(36, hashOffset, 0);
    }

    public static void addSalt(FlatBufferBuilder builder, int saltOffset) {
        builder.addOffset(37, saltOffset, 0);
    }

    public static void addSecret(FlatBufferBuilder builder, int secretOffset) {
        builder.addOffset(38, secretOffset, 0);
    }

    public static void addPaths(FlatBufferBuilder builder, int pathsOffset) {
        builder.addOffset(39, pathsOffset, 0);
    }

    public static int createPathsVector(FlatBufferBuilder builder,
                                        int[] data) {
        // data holds string offsets, one per path, pushed in reverse order.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startPathsVector(FlatBufferBuilder builder,
                                        int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addUrls(FlatBufferBuilder builder, int urlsOffset) {
        builder.addOffset(40, urlsOffset, 0);
    }

    public static int createUrlsVector(FlatBufferBuilder builder,
                                       int[] data) {
        // data holds offsets of URL entry tables that are already built; each one is stored as a
        // relative offset by addOffset.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startUrlsVector(FlatBufferBuilder builder,
                                       int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addAlias(FlatBufferBuilder builder, int aliasOffset) {
        builder.addOffset(41, aliasOffset, 0);
    }

    public static void addTextEntries(FlatBufferBuilder builder,
                                      int textEntriesOffset) {
        builder.addOffset(42, textEntriesOffset, 0);
    }

    public static int createTextEntriesVector(FlatBufferBuilder builder,
                                              int[] data) {
        // Same reverse-order pattern for text entry table offsets.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startTextEntriesVector(FlatBufferBuilder builder,
                                              int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addNames(FlatBufferBuilder builder, int namesOffset) {
        builder.addOffset(43, namesOffset, 0);
    }

    public static int createNamesVector(FlatBufferBuilder builder,
                                        int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startNamesVector(FlatBufferBuilder builder,
                                        int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addValues(FlatBufferBuilder builder, int valuesOffset) {
        builder.addOffset(44, valuesOffset, 0);
    }

    public static int createValuesVector(FlatBufferBuilder builder,
                                         int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void startValuesVector(FlatBufferBuilder builder,
                                         int numElems) {
        builder.startVector(4, numElems, 4);
    }

    public static void addStart(FlatBufferBuilder builder, int start) {
        builder.addInt(45, start, 0);
    }

    public static void addEnd(FlatBufferBuilder builder, int end) {
        builder.addInt(46, end, 0);
    }

    public static void addBias(FlatBufferBuilder builder, int bias) {
        builder.addInt(47, bias, 0);
    }

    public static void addScores(FlatBufferBuilder builder, int scoresOffset) {
        builder.addOffset(48, scoresOffset, 0);
    }

    public static int createScoresVector(FlatBufferBuilder builder,
                                         int[] data) {
        // Same layout as the offset vectors, but the values are written inline with addInt.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            // addInt stores the value itself, whereas addOffset in the other vectors turns a
            // builder offset into a relative one.
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static void startScoresVector(FlatBufferBuilder builder,
                                         int numElems) {
        builder.startVector(4, numElems, 4);
    }
    /**
     * Writes the vtable, which the builder can share with an identical vtable written earlier,
     * closes the table and returns its offset for finishAdTable or a parent table's add call.
     */
    public static int endAdTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void finishAdTable(FlatBufferBuilder builder, int offset) {
        // Writes the root offset that getRootAsAdTable later reads. The finished bytes start at
        // the builder's data buffer position.
        builder.finish(offset);
    }

    public static void finishSizePrefixedAdTable(FlatBufferBuilder builder,
                                                 int offset) {
        builder.finishSizePrefixed(offset);
    }

    /**
     * Builds the whole table in one call from values and offsets that already exist in the
     * builder. A 0 for any scalar or offset leaves that field unwritten, so readers see 0, 0L or
     * null for it.
     */
    public static int createAdTable(FlatBufferBuilder builder, int version, long timestamp,
                                    int nameOffset, int keyValueOffset, int level, int mode,
                                    int adsOffset, int metaTablesOffset, int titleOffset,
                                    int summaryOffset, int contentOffset, int metaTable2Offset,
                                    int extraOffset, int tagsOffset, int categoriesOffset,
                                    int urlOffset, int weight, int keywordsOffset, int descriptionOffset,
                                    int width, int height, int duration, int bitrate, int quality,
                                    int sampleRate, int sizeOffset, int configOffset, int textOffset,
                                    int itemListOffset, int priority, int tokenOffset, int signatureOffset,
                                    int nonceOffset, int limit, int tagOffset, int timestampsOffset,
                                    int hashOffset, int saltOffset, int secretOffset, int pathsOffset,
                                    int urlsOffset, int aliasOffset, int textEntriesOffset, int namesOffset,
                                    int valuesOffset, int start, int end, int bias, int scoresOffset) {
        // Opens the table with the same 49 slots as startAdTable, so no other object may be under
        // construction at this point.
        builder.startTable(49);
        // The single 8-byte field goes in ahead of the 4-byte values. The rest follow in
        // descending slot order. Readers find each value by its slot, not by call order, so
        // reordering these lines changes the layout inside the table but not what the accessors
        // return.
        AdTable.addTimestamp(builder, timestamp);
        AdTable.addScores(builder, scoresOffset);
        AdTable.addBias(builder, bias);
        AdTable.addEnd(builder, end);
        AdTable.addStart(builder, start);
        AdTable.addValues(builder, valuesOffset);
        AdTable.addNames(builder, namesOffset);
        AdTable.addTextEntries(builder, textEntriesOffset);
        AdTable.addAlias(builder, aliasOffset);
        AdTable.addUrls(builder, urlsOffset);
        AdTable.addPaths(builder, pathsOffset);
        AdTable.addSecret(builder, secretOffset);
        AdTable.addSalt(builder, saltOffset);
        AdTable.addHash(builder, hashOffset);
        AdTable.addTimestamps(builder, timestampsOffset);
        AdTable.addTag(builder, tagOffset);
        AdTable.addLimit(builder, limit);
        AdTable.addNonce(builder, nonceOffset);
        AdTable.addSignature(builder, signatureOffset);
        AdTable.addToken(builder, tokenOffset);
        AdTable.addPriority(builder, priority);
        AdTable.addItemList(builder, itemListOffset);
        AdTable.addText(builder, textOffset);
        AdTable.addConfig(builder, configOffset);
        AdTable.addSize(builder, sizeOffset);
        AdTable.addSampleRate(builder, sampleRate);
        AdTable.addQuality(builder, quality);
        AdTable.addBitrate(builder, bitrate);
        AdTable.addDuration(builder, duration);
        AdTable.addHeight(builder, height);
        AdTable.addWidth(builder, width);
        AdTable.addDescription(builder, descriptionOffset);
        AdTable.addKeywords(builder, keywordsOffset);
        AdTable.addWeight(builder, weight);
        AdTable.addUrl(builder, urlOffset);
        AdTable.addCategories(builder, categoriesOffset);
        AdTable.addTags(builder, tagsOffset);
        AdTable.addExtra(builder, extraOffset);
        AdTable.addMetaTable2(builder, metaTable2Offset);
        AdTable.addContent(builder, contentOffset);
        AdTable.addSummary(builder, summaryOffset);
        AdTable.addTitle(builder, titleOffset);
        AdTable.addMetaTables(builder, metaTablesOffset);
        AdTable.addAds(builder, adsOffset);
        AdTable.addMode(builder, mode);
        AdTable.addLevel(builder, level);
        AdTable.addKeyValue(builder, keyValueOffset);
        AdTable.addName(builder, nameOffset);
        // Version is slot 0, so it is added last in the descending order.
        AdTable.addVersion(builder, version);
        // Closes the table and returns its offset; the caller still has to finish the buffer or
        // store this offset in a parent.
        return AdTable.endAdTable(builder);
    }

    /**
     * Reads a vector whose elements are 4-byte offsets to tables of this type, for example one
     * stored in another table.
     */
    public static final class AdTableVector extends BaseVector {
        public AdTableVector reset(int _vector, int _element_size, ByteBuffer _bb) {
            // Stores the vector start, element size and buffer that __element uses; it must be
            // called before get.
            __reset(_vector, _element_size, _bb);
            return this;
        }

        public AdTable get(int j) {
            // Allocates a new AdTable per element; the two-argument get reuses one instance.
            return get(new AdTable(), j);
        }

        public AdTable get(AdTable obj, int j) {
            // __element(j) is the vector start plus j × 4, and indirectOffset adds the relative
            // offset stored there. So an offset of 40 stored at position 100 gives a table
            // starting at 140, which the given instance then wraps.
            return obj.wrap(
                    AdTable.indirectOffset(__element(j), bb),
                    bb);
        }
    }
}

/*
 * Reads and writes a 35-slot FlatBuffers table of ints, one float, strings, and vectors of
 * strings, ints and sub-tables. Building runs bottom-up: strings, vectors (through the create and
 * start helpers) and child tables are finished first. Then createAdPayload, or startAdPayload with
 * the add calls and endAdPayload, writes the table and returns its offset. Reading starts at
 * getRootAs or an AdPayloadVector element. Each getter maps slot n to vtable offset 4 + 2n and
 * returns 0, 0.0f or null when the slot is absent. Indexed getters don't check their range, so
 * callers pair them with the matching length method.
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

public final class AdPayload extends Table {
    /**
     * Writes every field in one call, so each child offset (id, name, the vectors, the settings
     * table, label, trailer) must already be finished in this builder before it runs. Passing 0
     * for an int, the float or an offset leaves that slot unwritten, because the builder skips
     * values equal to the default. The getter for that slot then returns 0, 0.0f or null.
     */
    public static int createAdPayload(FlatBufferBuilder builder, int idOffset, int channelId, int campaignId,
            int placement, int priority, int weight, int nameOffset, int delay, int tagsOffset, int trackersOffset,
            int start, int end, int position, int blocksOffset, int bitrate, int widthPx, int heightPx, int quality,
            int sampleRate, int channels, int timeoutMs, int retryCount, int slotsOffset, int labelsOffset,
            int scoresOffset, int extrasOffset, int settingsOffset, int mode, int level, int itemsOffset, float ratio,
            int labelOffset, int keysOffset, int trailersOffset, int trailerOffset) {
        // The count 35 must cover the highest slot index used here, which is 34 for the trailer.
        builder.startTable(35);
        // The add calls run from slot 34 down to slot 0. This order only changes where the bytes
        // sit in the buffer, not which slot each value fills, because every add names its slot
        // index.
        addTrailer(builder, trailerOffset);
        addTrailers(builder, trailersOffset);
        addKeys(builder, keysOffset);
        addLabel(builder, labelOffset);
        addRatio(builder, ratio);
        addItems(builder, itemsOffset);
        addLevel(builder, level);
        addMode(builder, mode);
        addSettings(builder, settingsOffset);
        addExtras(builder, extrasOffset);
        addScores(builder, scoresOffset);
        addLabels(builder, labelsOffset);
        addSlots(builder, slotsOffset);
        addRetryCount(builder, retryCount);
        addTimeoutMs(builder, timeoutMs);
        addChannels(builder, channels);
        addSampleRate(builder, sampleRate);
        addQuality(builder, quality);
        addHeightPx(builder, heightPx);
        addWidthPx(builder, widthPx);
        addBitrate(builder, bitrate);
        addBlocks(builder, blocksOffset);
        addPosition(builder, position);
        addEnd(builder, end);
        addStart(builder, start);
        addTrackers(builder, trackersOffset);
        addTags(builder, tagsOffset);
        addDelay(builder, delay);
        addName(builder, nameOffset);
        addWeight(builder, weight);
        addPriority(builder, priority);
        addPlacement(builder, placement);
        addCampaignId(builder, campaignId);
        addChannelId(builder, channelId);
        addRootOffset(builder, idOffset);
        return endAdPayload(builder);
    }

    /**
     * Points this object at a table start in a buffer. Every getter then reads from bb relative to
     * bb_pos, so one instance can be reused across tables.
     */
    public void initWith(int bufferOffset, ByteBuffer byteBuffer) {
        __reset(bufferOffset, byteBuffer);
    }

    /**
     * Slot 0 sits at vtable offset 4. A non-zero result is the field's distance from bb_pos; a
     * uoffset to the UTF-8 string is stored there, and __string follows it.
     */
    public String getId() {
        int offset = __offset(4);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    /**
     * Sets the caller's buffer over the id's raw bytes (element size 1) instead of decoding them,
     * and returns null when the field is absent.
     */
    public ByteBuffer readIdBytesInto(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
    }

    /**
     * Returns a ByteBuffer positioned over the id's bytes, or null when the field is absent.
     */
    public ByteBuffer getIdBytes() {
        return __vector_as_bytebuffer(4, 1);
    }

    /**
     * Slot 1 maps to vtable offset 4 + 2*1 = 6, and the int is read in place at bb_pos plus the
     * stored distance. It returns 0 both when the slot is absent and when a 0 was written and
     * skipped.
     */
    public int getChannelId() {
        int offset = __offset(6);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getCampaignId() {
        int offset = __offset(8);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getPlacement() {
        int offset = __offset(10);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getPriority() {
        int offset = __offset(12);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getWeight() {
        int offset = __offset(14);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public String getName() {
        int offset = __offset(16);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    public ByteBuffer readNameBytesInto(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 16, 1);
    }

    public ByteBuffer getNameBytes() {
        return __vector_as_bytebuffer(16, 1);
    }

    public int getDelay() {
        int offset = __offset(18);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    /**
     * Each entry of this vector is a 4-byte uoffset to a string, so the length counts entries, not
     * bytes. An absent vector reads as 0.
     */
    public int getTagsLength() {
        int offset = __offset(20);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    /**
     * Allocates a new StringVector on each call; readTagsInto reuses one the caller supplies.
     */
    public StringVector getTagsVector() {
        return readTagsInto(new StringVector());
    }

    /**
     * __vector gives the position of the first element, just past the length word, and 4 is the
     * stride between the stored uoffsets.
     */
    public StringVector readTagsInto(StringVector stringVector) {
        int offset = __offset(20);
        return offset != 0 ? stringVector.__assign(__vector(offset), 4, this.bb) : null;
    }

    /**
     * Element i's uoffset sits at the first element plus i*4; for example, index 2 is at +8. i
     * must be below getTagsLength, because nothing here checks the range.
     */
    public String getTags(int i) {
        int offset = __offset(20);
        return offset != 0 ? __string(__vector(offset) + (i * 4)) : null;
    }

    /**
     * Reads slot 9 (vtable offset 22), the trackers vector, and returns its element count, or 0
     * when the vector is absent.
     */
    public int getTagsLength2() {
        int offset = __offset(22);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public Tracker.TrackerVector getTrackersVector() {
        return readTrackersInto(new Tracker.TrackerVector());
    }

    /**
     * Hands the first-element position, with a stride of 4, to Tracker.TrackerVector, or returns
     * null when the vector is absent.
     */
    public Tracker.TrackerVector readTrackersInto(Tracker.TrackerVector trackerVector) {
        int offset = __offset(22);
        return offset != 0 ? trackerVector.resetVector(__vector(offset), 4, this.bb) : null;
    }

    public Tracker getTrackers(int i) {
        return readTrackersInto(new Tracker(), i);
    }

    /**
     * Follows the uoffset stored at element i to its table and binds the given Tracker to that
     * position in the same buffer. Returns null when the vector is absent.
     */
    public Tracker readTrackersInto(Tracker tracker, int i) {
        int offset = __offset(22);
        return offset != 0 ? tracker.bindTo(__indirect(__vector(offset) + (i * 4)), this.bb) : null;
    }

    public int getStart() {
        int offset = __offset(24);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getEnd() {
        int offset = __offset(26);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getPosition() {
        int offset = __offset(28);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    /**
     * Slot 13 (vtable offset 30) holds a vector of uoffsets to Block tables; an absent vector
     * reads as 0.
     */
    public int getBlocksLength() {
        int offset = __offset(30);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public Block.BlockVector getBlocksVector() {
        return readBlocksInto(new Block.BlockVector());
    }

    public Block.BlockVector readBlocksInto(Block.BlockVector blockVector) {
        int offset = __offset(30);
        return offset != 0 ? blockVector.resetVector(__vector(offset), 4, this.bb) : null;
    }

    public Block getBlocks(int i) {
        return readBlocksInto(new Block(), i);
    }

    /**
     * Same lookup as readTrackersInto: element i is resolved through __indirect to a Block table
     * position.
     */
    public Block readBlocksInto(Block block, int i) {
        int offset = __offset(30);
        return offset != 0 ? block.bindTo(__indirect(__vector(offset) + (i * 4)), this.bb) : null;
    }

    public int getBitrate() {
        int offset = __offset(32);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getWidthPx() {
        int offset = __offset(34);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getHeightPx() {
        int offset = __offset(36);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getQuality() {
        int offset = __offset(38);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getSampleRate() {
        int offset = __offset(40);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getChannels() {
        int offset = __offset(42);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getTimeoutMs() {
        int offset = __offset(44);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getRetryCount() {
        int offset = __offset(46);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    /**
     * Reads slot 22 (vtable offset 48), the vector used by the slots accessors and by addSlots.
     * Returns its element count, or 0 when it is absent.
     */
    public int getDeviceListLength() {
        int offset = __offset(48);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public SizeInfo.SizeInfoVector getSlotsVector() {
        return readSlotsInto(new SizeInfo.SizeInfoVector());
    }

    public SizeInfo.SizeInfoVector readSlotsInto(SizeInfo.SizeInfoVector sizeInfoVector) {
        int offset = __offset(48);
        return offset != 0 ? sizeInfoVector.wrapVector(__vector(offset), 4, this.bb) : null;
    }

    public SizeInfo getSlots(int i) {
        return readSlotsInto(new SizeInfo(), i);
    }

    /**
     * Resolves element i of slot 22 through its stored uoffset and binds the SizeInfo there. i
     * must stay below getDeviceListLength.
     */
    public SizeInfo readSlotsInto(SizeInfo sizeInfo, int i) {
        int offset = __offset(48);
        return offset != 0 ? sizeInfo.bindTo(__indirect(__vector(offset) + (i * 4)), this.bb) : null;
    }

    public int getLabelCount() {
        int offset = __offset(50);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public StringVector getLabelsVector() {
        return readLabels(new StringVector());
    }

    public StringVector readLabels(StringVector stringVector) {
        int offset = __offset(50);
        return offset != 0 ? stringVector.__assign(__vector(offset), 4, this.bb) : null;
    }

    public String getLabels(int i) {
        int offset = __offset(50);
        return offset != 0 ? __string(__vector(offset) + (i * 4)) : null;
    }

    public int getScoresLength() {
        int offset = __offset(52);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public IntVector getScoresVector() {
        return readScores(new IntVector());
    }

    /**
     * Unlike the string and table vectors, scores holds plain 4-byte ints inline, so IntVector is
     * assigned without a stride argument.
     */
    public IntVector readScores(IntVector intVector) {
        int offset = __offset(52);
        return offset != 0 ? intVector.__assign(__vector(offset), this.bb) : null;
    }

    /**
     * Reads element i directly as an int at the first element plus i*4; for example, index 3 is at
     * +12. It returns 0 when the vector is absent, so a 0 can't tell an absent vector from a
     * stored zero.
     */
    public int getScores(int i) {
        int offset = __offset(52);
        return offset != 0 ? this.bb.getInt(__vector(offset) + (i * 4)) : 0;
    }

    /**
     * Uses element size 4 to match the inline ints, so the range spans length*4 bytes.
     */
    public ByteBuffer readScoreBytesInto(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 52, 4);
    }

    /**
     * Returns a ByteBuffer over the scores data, or null when the vector is absent.
     */
    public ByteBuffer getScoresBytes() {
        return __vector_as_bytebuffer(52, 4);
    }

    public int getExtraCount() {
        int offset = __offset(54);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public StringVector getExtrasVector() {
        return readExtras(new StringVector());
    }

    public StringVector readExtras(StringVector stringVector) {
        int offset = __offset(54);
        return offset != 0 ? stringVector.__assign(__vector(offset), 4, this.bb) : null;
    }

    public String getExtras(int i) {
        int offset = __offset(54);
        return offset != 0 ? __string(__vector(offset) + (i * 4)) : null;
    }

    /**
     * Allocates a fresh ItemListTable on each call; returns null when slot 26 is absent.
     */
    public ItemListTable getSettings() {
        return readSettingsInto(new ItemListTable());
    }

    /**
     * Unlike a vector element, a sub-table field is reached by following the uoffset stored at the
     * field itself, at bb_pos plus the vtable distance.
     */
    public ItemListTable readSettingsInto(ItemListTable itemListTable) {
        int offset = __offset(56);
        return offset != 0 ? itemListTable.wrap(__indirect(offset + this.bb_pos), this.bb) : null;
    }

    public int getMode() {
        int offset = __offset(58);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getLevel() {
        int offset = __offset(60);
        return offset != 0 ? this.bb.getInt(offset + this.bb_pos) : 0;
    }

    public int getItemCount() {
        int offset = __offset(62);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public TagGroup.TagGroupVector getItemsVector() {
        return readItemsInto(new TagGroup.TagGroupVector());
    }

    public TagGroup.TagGroupVector readItemsInto(TagGroup.TagGroupVector tagGroupVector) {
        int offset = __offset(62);
        return offset != 0 ? tagGroupVector.wrapVector(__vector(offset), 4, this.bb) : null;
    }

    public TagGroup getItems(int i) {
        return readItemInto(new TagGroup(), i);
    }

    public TagGroup readItemInto(TagGroup tagGroup, int i) {
        int offset = __offset(62);
        return offset != 0 ? tagGroup.bindTo(__indirect(__vector(offset) + (i * 4)), this.bb) : null;
    }

    /**
     * Slot 30 maps to vtable offset 64. The float is read in place, and 0.0f is returned for an
     * absent slot.
     */
    public float getRatio() {
        int offset = __offset(64);
        return offset != 0 ? this.bb.getFloat(offset + this.bb_pos) : 0.0f;
    }

    /**
     * Slot 31 maps to vtable offset 66 and holds a uoffset to a string.
     */
    public String getLabel() {
        int offset = __offset(66);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    public ByteBuffer readLabelBytesInto(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 66, 1);
    }

    public ByteBuffer getLabelBytes() {
        return __vector_as_bytebuffer(66, 1);
    }

    public int getKeyCount() {
        int offset = __offset(68);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public StringVector getKeysVector() {
        return readKeys(new StringVector());
    }

    public StringVector readKeys(StringVector stringVector) {
        int offset = __offset(68);
        return offset != 0 ? stringVector.__assign(__vector(offset), 4, this.bb) : null;
    }

    public String getKeys(int i) {
        int offset = __offset(68);
        return offset != 0 ? __string(__vector(offset) + (i * 4)) : null;
    }

    /**
     * Slot 33 (vtable offset 70) is a string vector; an absent vector reads as 0.
     */
    public int getTrailerCount() {
        int offset = __offset(70);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public StringVector getTrailersVector() {
        return readTrailers(new StringVector());
    }

    public StringVector readTrailers(StringVector stringVector) {
        int offset = __offset(70);
        return offset != 0 ? stringVector.__assign(__vector(offset), 4, this.bb) : null;
    }

    public String getTrailers(int i) {
        int offset = __offset(70);
        return offset != 0 ? __string(__vector(offset) + (i * 4)) : null;
    }

    /**
     * Slot 34 maps to vtable offset 72, the last slot in the table.
     */
    public String getTrailer() {
        int offset = __offset(72);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    public ByteBuffer readTrailerBytesInto(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 72, 1);
    }

    public ByteBuffer getTrailerBytes() {
        return __vector_as_bytebuffer(72, 1);
    }

    /**
     * Pushes the string offsets from the last index to the first, because the builder fills its
     * buffer back to front; this way iArr[0] ends up as element 0. The strings must already exist.
     * An empty array still yields a valid zero-length vector offset.
     */
    public static int createTagsVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    /**
     * Opens a vector of numElems 4-byte entries aligned to 4. The caller must then add exactly
     * numElems offsets in reverse order and call endVector on the builder.
     */
    public static void startTagsVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    /**
     * Same reverse push as createTagsVector; each entry is the offset of a finished Tracker table.
     */
    public static int createTrackersVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startTrackersVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createBlocksVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startBlocksVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createSlotsVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startSlotsVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createLabelsVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startLabelsVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    /**
     * Unlike the other create helpers, this one writes the ints themselves with addInt rather than
     * offsets, so the values need nothing built beforehand.
     */
    public static int createScoresVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addInt(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startScoresVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createExtrasVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startExtrasVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createItemsVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startItemsVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createKeysVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startKeysVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    public static int createTrailersVector(FlatBufferBuilder flatBufferBuilder, int[] iArr) {
        flatBufferBuilder.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            flatBufferBuilder.addOffset(iArr[length]);
        }
        return flatBufferBuilder.endVector();
    }

    public static void startTrailersVector(FlatBufferBuilder flatBufferBuilder, int numElems) {
        flatBufferBuilder.startVector(4, numElems, 4);
    }

    /**
     * Closes the table opened by startAdPayload, writes its vtable and returns the table offset.
     * That offset can serve as a parent field, a vector element, or the builder's root.
     */
    public static int endAdPayload(FlatBufferBuilder flatBufferBuilder) {
        return flatBufferBuilder.endTable();
    }

    public static AdPayload getRootAs(ByteBuffer byteBuffer) {
        return getRootAs(byteBuffer, new AdPayload());
    }

    /**
     * Sets the given buffer to little-endian in place, so the caller's buffer keeps that order
     * afterwards. The root uoffset at position p is added to p; for example, p 0 holding 24 gives
     * a table at 24.
     */
    public static AdPayload getRootAs(ByteBuffer byteBuffer, AdPayload adPayload) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return adPayload.wrap(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public AdPayload wrap(int bufferOffset, ByteBuffer byteBuffer) {
        initWith(bufferOffset, byteBuffer);
        return this;
    }

    /**
     * Calls a method of the FlatBuffers runtime's Constants, so this code and the runtime it runs
     * against must agree on that method at link time.
     */
    static public void checkVersion() {
        Constants.FLATBUFFERS_23_5_26();
    }

    /**
     * Writes slot 0, the slot getId reads, as an offset to a string created earlier.
     */
    public static void addRootOffset(FlatBufferBuilder builder, int rootOffsetOffset) {
        builder.addOffset(0, rootOffsetOffset, 0);
    }

    public static void startAdPayload(FlatBufferBuilder builder) {
        builder.startTable(35);
    }

    /**
     * Int fields are added with default 0, so a 0 here isn't stored unless the builder forces
     * defaults.
     */
    public static void addChannelId(FlatBufferBuilder builder, int channelIdOffset) {
        builder.addInt(1, channelIdOffset, 0);
    }

    public static void addCampaignId(FlatBufferBuilder builder, int campaignIdOffset) {
        builder.addInt(2, campaignIdOffset, 0);
    }

    public static void addPlacement(FlatBufferBuilder builder, int placementOffset) {
        builder.addInt(3, placementOffset, 0);
    }

    public static void addPriority(FlatBufferBuilder builder, int priorityOffset) {
        builder.addInt(4, priorityOffset, 0);
    }

    public static void addWeight(FlatBufferBuilder builder, int weightOffset) {
        builder.addInt(5, weightOffset, 0);
    }

    /**
     * Slot 6 takes the offset of a string created earlier; getName reads it back from vtable
     * offset 16.
     */
    public static void addName(FlatBufferBuilder builder, int nameOffset) {
        builder.addOffset(6, nameOffset, 0);
    }

    public static void addDelay(FlatBufferBuilder builder, int delayOffset) {
        builder.addInt(7, delayOffset, 0);
    }

    public static void addTags(FlatBufferBuilder builder, int tagsOffset) {
        builder.addOffset(8, tagsOffset, 0);
    }

    public static void addTrackers(FlatBufferBuilder builder, int trackersOffset) {
        builder.addOffset(9, trackersOffset, 0);
    }

    public static void addStart(FlatBufferBuilder builder, int startOffset) {
        builder.addInt(10, startOffset, 0);
    }

    public static void addEnd(FlatBufferBuilder builder, int endOffset) {
        builder.addInt(11, endOffset, 0);
    }

    public static void addPosition(FlatBufferBuilder builder, int positionOffset) {
        builder.addInt(12, positionOffset, 0);
    }

    public static void addBlocks(FlatBufferBuilder builder, int blocksOffset) {
        builder.addOffset(13, blocksOffset, 0);
    }

    public static void addBitrate(FlatBufferBuilder builder, int bitrateOffset) {
        builder.addInt(14, bitrateOffset, 0);
    }

    public static void addWidthPx(FlatBufferBuilder builder, int widthPxOffset) {
        builder.addInt(15, widthPxOffset, 0);
    }

    public static void addHeightPx(FlatBufferBuilder builder, int heightPxOffset) {
        builder.addInt(16, heightPxOffset, 0);
    }

    public static void addQuality(FlatBufferBuilder builder, int qualityOffset) {
        builder.addInt(17, qualityOffset, 0);
    }

    public static void addSampleRate(FlatBufferBuilder builder, int sampleRateOffset) {
        builder.addInt(18, sampleRateOffset, 0);
    }

    public static void addChannels(FlatBufferBuilder builder, int channelsOffset) {
        builder.addInt(19, channelsOffset, 0);
    }

    public static void addTimeoutMs(FlatBufferBuilder builder, int timeoutMsOffset) {
        builder.addInt(20, timeoutMsOffset, 0);
    }

    public static void addRetryCount(FlatBufferBuilder builder, int retryCountOffset) {
        builder.addInt(21, retryCountOffset, 0);
    }

    /**
     * Slot 22, read back by getDeviceListLength and the slots accessors.
     */
    public static void addSlots(FlatBufferBuilder builder, int slotsOffset) {
        builder.addOffset(22, slotsOffset, 0);
    }

    public static void addLabels(FlatBufferBuilder builder, int labelsOffset) {
        builder.addOffset(23, labelsOffset, 0);
    }

    public static void addScores(FlatBufferBuilder builder, int scoresOffset) {
        builder.addOffset(24, scoresOffset, 0);
    }

    public static void addExtras(FlatBufferBuilder builder, int extrasOffset) {
        builder.addOffset(25, extrasOffset, 0);
    }

    /**
     * Slot 26 takes the offset of a sub-table that has already been ended; readSettingsInto reads
     * it back.
     */
    public static void addSettings(FlatBufferBuilder builder, int settingsOffset) {
        builder.addOffset(26, settingsOffset, 0);
    }

    public static void addMode(FlatBufferBuilder builder, int modeOffset) {
        builder.addInt(27, modeOffset, 0);
    }

    public static void addLevel(FlatBufferBuilder builder, int levelOffset) {
        builder.addInt(28, levelOffset, 0);
    }

    public static void addItems(FlatBufferBuilder builder, int itemsOffset) {
        builder.addOffset(29, itemsOffset, 0);
    }

    /**
     * The float is compared with a 0.0 default, so a ratio of exactly 0.0f is left out and reads
     * back as 0.0f.
     */
    public static void addRatio(FlatBufferBuilder builder, float ratioOffset) {
        builder.addFloat(30, ratioOffset, 0.0d);
    }

    public static void addLabel(FlatBufferBuilder builder, int labelOffset) {
        builder.addOffset(31, labelOffset, 0);
    }

    public static void addKeys(FlatBufferBuilder builder, int keysOffset) {
        builder.addOffset(32, keysOffset, 0);
    }

    public static void addTrailers(FlatBufferBuilder builder, int trailersOffset) {
        builder.addOffset(33, trailersOffset, 0);
    }

    public static void addTrailer(FlatBufferBuilder builder, int trailerOffset) {
        builder.addOffset(34, trailerOffset, 0);
    }

    /**
     * Follows a stored uoffset: returns offset plus the int stored at offset, which is the
     * position it points to.
     */
    public static int indirectOffset(int offset, ByteBuffer bb) {
        return __indirect(offset, bb);
    }

    /**
     * Wraps a vector of AdPayload table references, such as one stored as a field of another
     * table.
     */
    public static final class AdPayloadVector extends BaseVector {
        public AdPayloadVector resetVector(int bufferOffset, int elemSize, ByteBuffer byteBuffer) {
            __reset(bufferOffset, elemSize, byteBuffer);
            return this;
        }

        public AdPayload getAt(int i) {
            return readAt(new AdPayload(), i);
        }

        /**
         * __element(i) gives the position of entry i in the vector, and indirectOffset follows
         * that entry's uoffset to the AdPayload table. getAt allocates a new object per call,
         * while readAt reuses the caller's object.
         */
        public AdPayload readAt(AdPayload adPayload, int i) {
            return adPayload.wrap(indirectOffset(__element(i), this.bb), this.bb);
        }
    }
}

/*
 * Holds one received stream frame: a 36-byte little-endian header of nine ints, followed by a data
 * payload and an extension payload. parseStream reads the header and then copies both payloads out
 * of the same array, using the lengths from the header. parseStreamHead alone is used when the
 * payloads come separately through the two-array constructor. The nested StreamFrameInfo,
 * StreamAttr and StreamTV classes hold values passed through Session's send and attribute methods
 * and the session-event callbacks.
 */
package com.huawei.hwddmp.sessionservice;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IStream {
    public static final String TAG = "IStream";
    // Attribute type
    public static final int ATTR_TYPE_NONE = 0;
    public static final int ATTR_TYPE_INT = 1;
    public static final int ATTR_TYPE_STRING = 2;

    // Stream type
    public static final int STREAM_TYPE_50 = 0x32;
    public static final int STREAM_TYPE_51 = 0x33;
    public static final int STREAM_TYPE_100 = 0x64;

    // for stream
    public static final int HEAD_SIZE = 9 * 4;
    /**
     * Compared with the first header int; a mismatch makes parseStreamHead return -1 and leaves
     * all fields unchanged.
     */
    public static final int MAGIC_NUMBER = 0xBABEFACE;

    /**
     * Set by parseStreamHead and read by parseStreamData, so the header must be parsed first.
     */
    public int streamDataLength;
    public int streamExtDataLength;

    public int streamId;

    public int seqNum;

    public int level;

    public int frameType;

    public int timestamp;

    public int bitrate;

    public byte[] streamData;

    public byte[] streamExtData;

    /**
     * Both payloads stay null until parseStreamData fills them or a setter assigns them.
     */
    public IStream() {
        this(null, null);
    }

    public IStream(byte[] data, byte[] extData) {
        streamData = data;
        streamExtData = extData;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameType() {
        return frameType;
    }

    public int getLevel() {
        return level;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public int getStreamId() {
        return streamId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * The header must come first, because parseStreamData relies on the lengths it sets. The
     * method returns the first negative code, or 0.
     */
    public int parseStream(byte[] data) {
        int ret;

        // Parse stream head
        ret = parseStreamHead(data);
        if (ret < 0) {
            Log.e(TAG, "parseIStreamHead: parseIStreamHead fail, ret=" + ret);
            return ret;
        }

        // Parse data
        ret = parseStreamData(data);
        if (ret < 0) {
            Log.e(TAG, "parseIStreamData: parseIStreamHead fail, ret=" + ret);
            return ret;
        }

        return ret;
    }

    /**
     * Precondition: parseStreamHead has already succeeded on the same array. The long sum stops
     * large lengths from wrapping past the check. Example: lengths 100 and 20 need at least 156
     * bytes; data is copied from [36,136) and extension data from [136,156).
     */
    public final int parseStreamData(byte[] data) {
        if (streamDataLength < 0 || streamExtDataLength < 0
                || (long) HEAD_SIZE + streamDataLength + streamExtDataLength > data.length) {
            Log.e(TAG, "parseIStreamData: invalid length, dataLength=" + streamDataLength
                    + ", extDataLength=" + streamExtDataLength);
            return -1;
        }
        // copyOfRange excludes its end index and returns a new array, so the payload does not
        // share storage with data.
        streamData = Arrays.copyOfRange(data, HEAD_SIZE, streamDataLength + HEAD_SIZE);
        if (streamData == null) {
            Log.e(TAG, "parseIStreamData: copy streamData fail");
            return -1;
        }
        streamExtData = Arrays.copyOfRange(data, streamDataLength + HEAD_SIZE, streamDataLength + HEAD_SIZE
                + streamExtDataLength);

        if (streamData == null) {
            Log.e(TAG, "streamExtData: copy streamData fail");
            return -1;
        }
        return 0;
    }

    /**
     * Only the first 36 bytes are wrapped; any bytes after them are ignored here. The fields are
     * filled in header order.
     */
    public int parseStreamHead(byte[] data) {
        if (data == null || data.length < HEAD_SIZE) {
            Log.e(TAG, "parseIStreamHead: invalid parm, data=" + data);
            return -1;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data, 0, HEAD_SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int magicNumber = buffer.getInt();
        if (magicNumber != MAGIC_NUMBER) {
            Log.e(TAG, "parseIStreamHead: magicNumber=" + magicNumber);
            return -1;
        }

        streamDataLength = buffer.getInt();
        streamExtDataLength = buffer.getInt();

        streamId = buffer.getInt();
        seqNum = buffer.getInt();
        level = buffer.getInt();
        frameType = buffer.getInt();

        timestamp = buffer.getInt();
        bitrate = buffer.getInt();
        return 0;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public void setStreamData(byte[] streamData) {
        this.streamData = streamData;
    }

    public void setStreamExtData(byte[] streamExtData) {
        this.streamExtData = streamExtData;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Value holder passed to Session.sendFrame; the one-argument constructor sets every number to
     * zero and keeps only the type-value pair.
     */
    public static class StreamFrameInfo {
        public int frameType;
        public int seqNum;
        public int subSeqNum;
        public int level;
        public long timestamp;
        public int bitmap;
        public int count;
        public StreamTV tv;

        public int getBitmap() {
            return bitmap;
        }

        public int getCount() {
            return count;
        }

        public int getFrameType() {
            return frameType;
        }

        public int getLevel() {
            return level;
        }

        public int getSeqNum() {
            return seqNum;
        }

        public StreamTV getTv() {
            return tv;
        }

        public int getSubSeqNum() {
            return subSeqNum;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public StreamFrameInfo(StreamTV tv) {
            this(0, 0, 0, 0, 0, 0, 0, tv);
        }

        public StreamFrameInfo(int frameType, int seqNum, int subSeqNum, int level, long timestamp, int bitmap,
                int count, StreamTV tv) {
            this.frameType = frameType;
            this.seqNum = seqNum;
            this.subSeqNum = subSeqNum;
            this.level = level;
            this.timestamp = timestamp;
            this.bitmap = bitmap;
            this.count = count;
            this.tv = tv;
        }
    }

    /**
     * Attribute used by Session.setStreamAttr and getStreamAttr. type says which value field is
     * meaningful; each convenience constructor sets that tag and fills the other fields with 0,
     * "", false and a new empty list. The three ATTR_TYPE constants of the outer class have the
     * same values as the first three TYPE codes here.
     */
    public static class StreamAttr {
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_INT = 1;
        public static final int TYPE_STRING = 2;
        public static final int TYPE_BOOL = 3;
        public static final int TYPE_TV_LIST = 4;

        public int type;
        public int intValue;
        public String stringValue;
        public boolean boolValue;
        public List<StreamTV> tvList;

        public boolean getBoolValue() {
            return boolValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public List<StreamTV> getTvList() {
            return tvList;
        }

        public String getStringValue() {
            return stringValue;
        }

        public int getType() {
            return type;
        }

        public StreamAttr() {
            this(TYPE_DEFAULT, 0, "", false, new ArrayList<StreamTV>());
        }

        public StreamAttr(int attrIntValue) {
            this(TYPE_INT, attrIntValue, "", false, new ArrayList<StreamTV>());
        }

        public StreamAttr(String attrStringValue) {
            this(TYPE_STRING, 0, attrStringValue, false, new ArrayList<StreamTV>());
        }

        public StreamAttr(boolean attrBoolValue) {
            this(TYPE_BOOL, 0,"", attrBoolValue, new ArrayList<StreamTV>());
        }

        /**
         * The caller's list is stored as the same reference, so later changes to it show through
         * getTvList.
         */
        public StreamAttr(List<StreamTV> streamTVList) {
            this(TYPE_TV_LIST, 0, "", false, streamTVList);
        }

        public StreamAttr(int type, int attrIntValue, String attrStringValue, boolean attrBoolValue,
                List<StreamTV> streamTVList) {
            this.type = type;
            this.intValue = attrIntValue;
            this.stringValue = attrStringValue;
            this.boolValue = attrBoolValue;
            this.tvList = streamTVList;
        }
    }

    /**
     * Type and long value pair; notifySessionEvent builds one from each 12-byte record.
     */
    public static class StreamTV {
        public int type;
        public long value;

        public StreamTV() {
            this(0, 0);
        }

        public int getType() {
            return type;
        }

        public long getValue() {
            return value;
        }

        public StreamTV(int type, long value) {
            this.type = type;
            this.value = value;
        }
    }
}

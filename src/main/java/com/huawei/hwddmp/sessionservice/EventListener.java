/*
 * Decodes events coming from native sessions and forwards them to an ISessionListener. onEvent
 * dispatches event codes 1 to 9 to a notify method; each method returns 0 on success or -1 when it
 * rejects its input. onStreamEvent accepts only code 7, with the stream payloads supplied as
 * separate arrays. Binary payloads are read little-endian through ByteBuffer and checked against
 * their declared counts and lengths before the listener sees them. Opened sessions and control
 * messages need a SessionNative; a closed session's handle is cleared after the listener is told.
 */
package com.huawei.hwddmp.sessionservice;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public final class EventListener {

    public static final String TAG = "EventListener";
    public static final int EVENT_SESSION_OPENED = 1;
    public static final int EVENT_SESSION_CLOSED = 2;
    public static final int EVENT_DATA_RECEIVED = 3;
    public static final int EVENT_MESSAGE_RECEIVED = 4;
    public static final int EVENT_STATUS_CHANGED = 5;
    public static final int EVENT_CTRL_MSG_RECEIVED = 6;
    public static final int EVENT_STREAM_DATA = 7;
    public static final int EVENT_SESSION_EVENT = 8;
    public static final int EVENT_SESSION_EVENT_DFX = 9;

    public static final int INT_SIZE = 4;
    public static final int LONG_SIZE = 8;
    /**
     * A session-event header holds three ints: id, event type and event count, so it is 12 bytes.
     */
    public static final int SESSION_EVENT_HEADER_SIZE = 3 * INT_SIZE;
    /**
     * Each DFX entry starts with an int type and an int byte length (8 bytes), followed by that
     * many value bytes.
     */
    public static final int DFX_TYPE_SIZE = 2 * INT_SIZE;

    /**
     * Given to each natively created session when it opens, so such sessions get a context.
     */
    public Context context;
    public ISessionListener listener;

    public EventListener(Context ctx, ISessionListener lis) {
        this.context = ctx;
        this.listener = lis;
    }

    /**
     * Always reports success; the listener's callback has no return value.
     */
    public final int notifyMessageReceived(Session session, byte[] msg) {
        listener.onMessageReceived(session, msg);
        return 0;
    }

    /**
     * Control messages go to the session itself rather than the listener, and the session's result
     * is returned unchanged.
     */
    public final int notifyCtrlMsgReceived(Session session, byte[] msg) {
        if (!(session instanceof SessionNative)) {
            Log.e(TAG, "notifyCtrlMsgReceived: invalid session");
            return -1;
        }
        return ((SessionNative) session).processCtrlMsg(msg);
    }

    public final int notifyStatusChanged(Session session, int newStatus) {
        // Maps the listener's boolean to the native convention: true becomes 0, false becomes -1.
        return listener.onStatusChanged(session, newStatus) ? 0 : -1;
    }

    public final int notifyDataReceived(Session session, byte[] data) {
        listener.onDataReceived(session, data);
        return 0;
    }

    /**
     * clearHandle runs only after the listener returns, so the callback sees the session before
     * its handle is cleared.
     */
    public final int notifySessionClosed(Session session) {
        listener.onSessionClosed(session);
        if (session instanceof SessionNative) {
            ((SessionNative) session).clearHandle();
        }
        return 0;
    }

    /**
     * Expected layout: the 12-byte header, then eventCount records of one int type and one long
     * value (12 bytes each). The total length must match exactly, or the event is rejected with
     * -1.
     */
    public final int notifySessionEvent(Session session, byte[] data) {
        Log.i(TAG, "notifySessionEvent enter");
        if (data == null || data.length < SESSION_EVENT_HEADER_SIZE) {
            Log.e(TAG, "restoreSessionEventFromJni: invalid parm, data=" + data);
            return -1;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int id = buffer.getInt();
        int eventType =  buffer.getInt();
        int eventCount = buffer.getInt();
        // Long arithmetic keeps a huge eventCount from wrapping to a plausible size. Example:
        // count 2 gives 12 + 2 * 12 = 36, so only a 36-byte array passes.
        long calculateSize = SESSION_EVENT_HEADER_SIZE + (long) eventCount * (INT_SIZE + LONG_SIZE);
        if (data.length != calculateSize) {
            Log.i(TAG, "notifySessionEvent invalid length from jni:" + data.length
                    + ", calculated total size:" + calculateSize);
            return -1;
        }

        // eventCount cannot be negative here: a negative count gives a total of 0 or less, which
        // cannot equal a length that already passed the 12-byte minimum.
        IStream.StreamTV[] streamTVs = new IStream.StreamTV[eventCount];

        for (int index = 0; index < eventCount; index++) {
            int type = buffer.getInt();
            long value = buffer.getLong();
            streamTVs[index] = new IStream.StreamTV(type, value);
        }
        // Only id, event type and the decoded pairs reach the listener; the array keeps the order
        // of the records.
        listener.onSessionEvent(session, id, eventType, streamTVs);
        return 0;
    }

    /**
     * Same 12-byte header, followed by eventCount variable-length entries whose value bytes are
     * decoded as UTF-8 strings keyed by their DFX type.
     */
    public final int notifySessionEventDfx(Session session, byte[] data) {
        Log.i(TAG, "notifySessionEventDfx enter");
        if (data == null || data.length < SESSION_EVENT_HEADER_SIZE) {
            Log.e(TAG, "restoreSessionEventFromJni: invalid parm, data=" + data);
            return -1;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int id = buffer.getInt();
        int eventType =  buffer.getInt();
        int eventCount = buffer.getInt();
        // Every entry needs at least its 8-byte prefix, so this caps the count before the map is
        // sized. Example: a 28-byte array leaves 16 bytes, which allows at most 2 entries.
        if (eventCount < 0 || eventCount > buffer.remaining() / DFX_TYPE_SIZE) {
            Log.e(TAG, "notifySessionEventDfx invalid eventCount from jni:" + eventCount);
            return -1;
        }
        Map<Integer, String> dfxValues = new HashMap<>(eventCount);
        int calculateSize = SESSION_EVENT_HEADER_SIZE;
        for (int index = 0; index < eventCount; index++) {
            // Still needed per entry, because earlier values consume bytes the upfront bound did
            // not count.
            if (buffer.remaining() < DFX_TYPE_SIZE) {
                Log.e(TAG, "notifySessionEventDfx invalid length from jni:" + data.length);
                return -1;
            }
            int dfxType = buffer.getInt();
            int dfxLen = buffer.getInt();
            // A negative length, or one longer than the bytes left, rejects the whole event before
            // any copy.
            if (dfxLen < 0 || dfxLen > buffer.remaining()) {
                Log.e(TAG, "notifySessionEventDfx invalid dfxLen from jni:" + dfxLen);
                return -1;
            }
            // The running total never exceeds data.length, since every byte it counts has been
            // read, so int cannot overflow.
            calculateSize = calculateSize + DFX_TYPE_SIZE + dfxLen;
            byte[] value = new byte[dfxLen];
            buffer.get(value, 0, dfxLen);
            try {
                String dfxValue = new String(value, "UTF-8");
                // A repeated DFX type overwrites the earlier value in the map.
                dfxValues.put(dfxType, dfxValue);
                Log.i(TAG, "notifySessionEventDfx dfxType= " + dfxType
                    + ", dfxLen=" + dfxLen + ", dfxValue=" + dfxValue);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "ByteArray2String: " + e.getMessage());
                return -1;
            }
        }
        // Fails only when trailing bytes remain after the last entry. Example: one entry with a
        // 3-byte value needs exactly 12 + 8 + 3 = 23 bytes.
        if (data.length != calculateSize) {
            Log.e(TAG, "notifySessionEvent invalid length from jni:" + data.length
                    + ", calculated total size:" + calculateSize);
            return -1;
        }

        listener.onSessionEventDfx(session, id, eventType, dfxValues);
        return 0;
    }
    public final int notifySessionOpened(Session session) {
        if (!(session instanceof SessionNative)) {
            Log.e(TAG, "notifySessionOpened: invalid session");
            return -1;
        }
        // set context for session which is created by native
        ((SessionNative) session).setContext(context);
        // The listener's int result is returned to native code as is.
        return listener.onSessionOpened(session);
    }

    /**
     * The header and both payloads are parsed out of the single message array.
     */
    public final int notifyStreamData(Session session, byte[] data) {
        IStream s = new IStream();
        s.parseStream(data);
        listener.onStreamReceived(session, s);
        return 0;
    }

    /**
     * The payloads arrive separately and are stored directly; only the 36-byte header is parsed
     * from data to fill the id, length and frame fields.
     */
    public final int notifyStreamDataEx(Session session, byte[] data, byte[] streamData, byte[] streamExtData) {
        IStream s = new IStream(streamData, streamExtData);
        s.parseStreamHead(data);
        listener.onStreamReceived(session, s);
        return 0;
    }

    /**
     * A null listener fails every event before dispatch. newStatus is used only for status
     * changes; message feeds the other events that take a payload.
     */
    public final int onEvent(Session session, int eventCode, int newStatus, byte[] message) {
        if (listener == null) {
            Log.e(TAG, "onEvent: mListener is null");
            return -1;
        }

        int ret = -1;
        switch (eventCode) {
            case EVENT_SESSION_OPENED:
                ret = notifySessionOpened(session);
                break;
            case EVENT_SESSION_CLOSED:
                ret = notifySessionClosed(session);
                break;
            case EVENT_DATA_RECEIVED:
                ret = notifyDataReceived(session, message);
                break;
            case EVENT_MESSAGE_RECEIVED:
                ret = notifyMessageReceived(session, message);
                break;
            case EVENT_STATUS_CHANGED:
                ret = notifyStatusChanged(session, newStatus);
                break;
            case EVENT_CTRL_MSG_RECEIVED:
                ret = notifyCtrlMsgReceived(session, message);
                break;
            case EVENT_STREAM_DATA:
                ret = notifyStreamData(session, message);
                break;
            case EVENT_SESSION_EVENT:
                ret = notifySessionEvent(session, message);
                break;
            case EVENT_SESSION_EVENT_DFX:
                ret = notifySessionEventDfx(session, message);
                break;
            // Unknown codes leave ret at -1.
            default:
                Log.e(TAG, "onEvent: unhandled event=" + eventCode);
                break;
        }
        return ret;
    }

    public final int onStreamEvent(Session session, int eventCode, byte[] data, byte[] streamData,
            byte[] streamExtData) {
        if (listener == null) {
            Log.e(TAG, "onEvent: mListener is null");
            return -1;
        }
        int ret = -1;
        // Any code other than stream data is logged and answered with -1.
        if (eventCode != EVENT_STREAM_DATA) {
            Log.e(TAG, "onEvent: unhandled event=" + eventCode);
        } else {
            ret = notifyStreamDataEx(session, data, streamData, streamExtData);
        }
        return ret;
    }
}

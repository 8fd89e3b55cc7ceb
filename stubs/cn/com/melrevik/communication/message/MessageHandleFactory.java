// Stand-in for cn.com.melrevik.communication.message.MessageHandleFactory (the partner's
// transit-card TSM SDK): the message codec. A message is its code in two BCD bytes followed by
// its tags; a tag is one id byte, a BER length and the value. Text values are UTF-8.
package cn.com.melrevik.communication.message;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MessageHandleFactory {
    private static final IMessageHandler HANDLER = new Handler();

    private MessageHandleFactory() {
    }

    public static IMessageHandler getMessageHandler() {
        return HANDLER;
    }

    private static List<ITag> parseTags(byte[] data, int from) throws FMCommunicationMessageException {
        List<ITag> tags = new ArrayList<>();
        int i = from;
        while (i < data.length) {
            if (i + 2 > data.length) {
                throw new FMCommunicationMessageException("truncated tag");
            }
            Tag tag = new Tag(data[i++]);
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len - 0x80;
                len = 0;
                for (; n > 0 && i < data.length; n--) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + len > data.length) {
                throw new FMCommunicationMessageException("truncated tag value");
            }
            tag.value.write(data, i, len);
            i += len;
            tags.add(tag);
        }
        return tags;
    }

    private static final class Handler implements IMessageHandler {
        @Override
        public void loadDefine(InputStream in) {
        }

        @Override
        public IMessage createMessage(int code) {
            return new Message(code);
        }

        @Override
        public IMessage createMessage(byte[] data) throws FMCommunicationMessageException {
            if (data == null || data.length < 2) {
                throw new FMCommunicationMessageException("message too short");
            }
            Message m = new Message(FM_CN.bcdBytesToInt(new byte[] {data[0], data[1]}));
            m.tags.addAll(parseTags(data, 2));
            return m;
        }

        @Override
        public IMessage createMessage(int code, byte[] tagData) throws FMCommunicationMessageException {
            Message m = new Message(code);
            if (tagData != null) {
                m.tags.addAll(parseTags(tagData, 0));
            }
            return m;
        }

        @Override
        public ITag createTag(byte id) {
            return new Tag(id);
        }
    }

    private static final class Message implements IMessage {
        private final int code;
        private final List<ITag> tags = new ArrayList<>();

        Message(int code) {
            this.code = code;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public void addTag(ITag tag) throws FMCommunicationMessageException {
            if (tag == null || !tag.isValid()) {
                throw new FMCommunicationMessageException("invalid tag");
            }
            tags.add(tag);
        }

        @Override
        public int getTagCount() {
            return tags.size();
        }

        @Override
        public ITag getTag4Index(int index) throws FMCommunicationMessageException {
            if (index < 0 || index >= tags.size()) {
                throw new FMCommunicationMessageException("no tag at " + index);
            }
            return tags.get(index);
        }

        @Override
        public ITag getTag4Id(int id) {
            for (ITag t : tags) {
                if (t.getId() == (byte) id) {
                    return t;
                }
            }
            return null;
        }

        @Override
        public boolean isValid() {
            return code >= 0 && code <= 9999;
        }

        @Override
        public byte[] toBytes() throws FMCommunicationMessageException {
            if (!isValid()) {
                throw new FMCommunicationMessageException("invalid message code " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(FM_CN.string2Bcd(String.format("%04d", code)), 0, 2);
            for (ITag t : tags) {
                byte[] b = ((Tag) t).toBytes();
                out.write(b, 0, b.length);
            }
            return out.toByteArray();
        }
    }

    private static final class Tag implements ITag {
        private final byte id;
        private final ByteArrayOutputStream value = new ByteArrayOutputStream();

        Tag(byte id) {
            this.id = id;
        }

        byte[] toBytes() {
            byte[] v = value.toByteArray();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(id);
            if (v.length < 0x80) {
                out.write(v.length);
            } else if (v.length <= 0xFF) {
                out.write(0x81);
                out.write(v.length);
            } else {
                out.write(0x82);
                out.write(v.length >> 8);
                out.write(v.length);
            }
            out.write(v, 0, v.length);
            return out.toByteArray();
        }

        @Override
        public byte getId() {
            return id;
        }

        @Override
        public void addValue(byte[] v) throws FMCommunicationMessageException {
            if (v == null) {
                throw new FMCommunicationMessageException("null value");
            }
            value.write(v, 0, v.length);
        }

        @Override
        public void addValue(String v) throws FMCommunicationMessageException {
            addValue(v == null ? null : v.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void addValue(int v) {
            value.write(FM_Bytes.intToBytes(v, 4), 0, 4);
        }

        @Override
        public void addValue(byte v) {
            value.write(v);
        }

        @Override
        public void addValue(ITag v) throws FMCommunicationMessageException {
            addValue(((Tag) v).toBytes());
        }

        @Override
        public boolean isValid() {
            return value.size() > 0;
        }

        @Override
        public byte[] getBytesVal() {
            return value.toByteArray();
        }

        @Override
        public String getStringVal() {
            return new String(value.toByteArray(), StandardCharsets.UTF_8);
        }

        @Override
        public int getIntVal() {
            return FM_Bytes.bytesToInt(value.toByteArray());
        }

        @Override
        public byte[] getTagValue() {
            return value.toByteArray();
        }

        @Override
        public ITag[] getItemTags() throws FMCommunicationMessageException {
            return parseTags(value.toByteArray(), 0).toArray(new ITag[0]);
        }
    }
}

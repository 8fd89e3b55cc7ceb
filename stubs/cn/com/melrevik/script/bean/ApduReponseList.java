// Stand-in for cn.com.melrevik.script.bean.ApduReponseList (the partner's transit-card TSM SDK):
// the card's responses to a script, sent back as tag A2 or A3 (one item tag per response).
package cn.com.melrevik.script.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.MessageHandleFactory;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

import java.util.ArrayList;
import java.util.List;

public class ApduReponseList {
    private final List<byte[]> responses = new ArrayList<>();

    public void add(byte[] response) {
        responses.add(response);
    }

    public int size() {
        return responses.size();
    }

    public ITag toTag4A2() throws FMCommunicationMessageException {
        return toTag((byte) 0xA2);
    }

    public ITag toTag4A3() throws FMCommunicationMessageException {
        return toTag((byte) 0xA3);
    }

    private ITag toTag(byte id) throws FMCommunicationMessageException {
        ITag tag = MessageHandleFactory.getMessageHandler().createTag(id);
        for (int i = 0; i < responses.size(); i++) {
            ITag item = MessageHandleFactory.getMessageHandler().createTag((byte) (i + 1));
            item.addValue(responses.get(i));
            tag.addValue(item);
        }
        return tag;
    }
}

// Stand-in for cn.com.melrevik.communication.message.IMessage (the partner's transit-card TSM SDK):
// a platform message, a code and its tags.
package cn.com.melrevik.communication.message;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

public interface IMessage {
    int getCode();

    void addTag(ITag tag) throws FMCommunicationMessageException;

    int getTagCount();

    ITag getTag4Index(int index) throws FMCommunicationMessageException;

    ITag getTag4Id(int id) throws FMCommunicationMessageException;

    boolean isValid();

    byte[] toBytes() throws FMCommunicationMessageException;
}

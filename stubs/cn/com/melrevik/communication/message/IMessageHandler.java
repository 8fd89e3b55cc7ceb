// Stand-in for cn.com.melrevik.communication.message.IMessageHandler (the partner's transit-card
// TSM SDK): builds and parses platform messages.
package cn.com.melrevik.communication.message;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

import java.io.InputStream;

public interface IMessageHandler {
    void loadDefine(InputStream in) throws FMCommunicationMessageException;

    IMessage createMessage(int code);

    IMessage createMessage(byte[] data) throws FMCommunicationMessageException;

    IMessage createMessage(int code, byte[] tagData) throws FMCommunicationMessageException;

    ITag createTag(byte id);
}

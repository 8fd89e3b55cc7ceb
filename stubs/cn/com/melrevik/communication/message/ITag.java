// Stand-in for cn.com.melrevik.communication.message.ITag (the partner's transit-card TSM SDK):
// one tag of a platform message (id, length, value).
package cn.com.melrevik.communication.message;

import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

public interface ITag {
    byte getId();

    void addValue(byte[] value) throws FMCommunicationMessageException;

    void addValue(String value) throws FMCommunicationMessageException;

    void addValue(int value) throws FMCommunicationMessageException;

    void addValue(byte value) throws FMCommunicationMessageException;

    void addValue(ITag value) throws FMCommunicationMessageException;

    boolean isValid();

    byte[] getBytesVal();

    String getStringVal() throws FMCommunicationMessageException;

    int getIntVal() throws FMCommunicationMessageException;

    byte[] getTagValue();

    ITag[] getItemTags() throws FMCommunicationMessageException;
}

// Stand-in for cn.com.melrevik.script.bean.ApduRequestList (the partner's transit-card TSM SDK): a
// card script, read from the platform's script tag (one item tag per APDU).
package cn.com.melrevik.script.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;

import java.util.ArrayList;
import java.util.List;

public class ApduRequestList {
    private final List<ApduRequest> apduRequests = new ArrayList<>();

    public void fromTag(ITag tag) throws FMCommunicationMessageException {
        apduRequests.clear();
        for (ITag item : tag.getItemTags()) {
            apduRequests.add(new ApduRequest(item.getBytesVal()));
        }
    }

    public List<ApduRequest> getApduRequests() {
        return apduRequests;
    }
}

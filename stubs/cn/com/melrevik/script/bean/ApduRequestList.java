// Stand-in for cn.com.melrevik.script.bean.ApduRequestList (the partner's transit-card TSM SDK): a
// card script, read from the platform's script tag (one item tag per APDU).
package cn.com.melrevik.script.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.exception.FMScriptHandleException;

import java.util.ArrayList;
import java.util.List;

public class ApduRequestList {
    private final List<ApduRequest> apduRequests = new ArrayList<>();

    /** A script without any APDU cannot be run: FAILED. */
    public void fromTag(ITag tag) throws FMCommunicationMessageException, FMScriptHandleException {
        apduRequests.clear();
        for (ITag item : tag.getItemTags()) {
            apduRequests.add(new ApduRequest(item.getBytesVal()));
        }
        if (apduRequests.isEmpty()) {
            throw new FMScriptHandleException("script holds no APDU",
                    FMScriptHandleException.ScriptHandleExceptionType.FAILED);
        }
    }

    public List<ApduRequest> getApduRequests() {
        return apduRequests;
    }
}

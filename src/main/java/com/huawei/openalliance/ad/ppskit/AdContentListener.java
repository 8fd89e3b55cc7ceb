/*
 * Listener contract that receives an ad response with its content id and a timestamp, plus
 * visible, muted and clickable switches and plain message or code notices.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

public interface AdContentListener {
    public void setVisible(boolean visible);
    public void setMuted(boolean muted);
    public void setClickable(boolean clickable);
    public void onAdContent(String contentId, AdContentRsp adContent, long timestamp);
    public void onMessage(String message);
    public void onCode(int code);
}

/*
 * Callback contract that hands over one server ad response, AdContentRsp, together with its
 * content id.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

public interface AdContentCallback2 {
    public void onAdContentResult(String contentId, AdContentRsp adContent);
}

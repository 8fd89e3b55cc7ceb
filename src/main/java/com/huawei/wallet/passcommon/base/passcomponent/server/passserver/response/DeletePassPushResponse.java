/*
 * Carries what DeletePassPushTask.makeResponseData reads from the server reply: the updateTag
 * string and one PassPushInfo per pushList element. Both stay null when the reply lacks them. The
 * fields are public, so callers may read them directly or through the accessors.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;

import java.util.List;

/**
 * DeletePassPushResponse
 *
 */
public class DeletePassPushResponse extends CardServerBaseResponse {
    /**
     * update tag
     */
    public String updateTag;

    /**
     * PassPushInfo
     */
    public List<PassPushInfo> pushList;

    /**
     * getPushList
     * @return
     */
    public List<PassPushInfo> getPushList() {
        // Null when the reply had no pushList array, and an empty list when the array was present
        // but empty.
        return pushList;
    }

    /**
     * getUpdateTag
     * @return
     */
    public String getUpdateTag() {
        return updateTag;
    }

    /**
     * setPushList
     * @param pushList
     */
    public void setPushList(List<PassPushInfo> pushList) {
        this.pushList = pushList;
    }

    /**
     * setUpdateTag
     * @param updateTag
     */
    public void setUpdateTag(String updateTag) {
        this.updateTag = updateTag;
    }

}

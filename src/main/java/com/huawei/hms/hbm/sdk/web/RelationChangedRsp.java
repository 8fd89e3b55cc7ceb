/*
 * Extends the base web response with a data object that holds the followed pub IDs, written under
 * the key data with the nested list under followedPubIds. The inherited sceneId, code and errMsg
 * fields are set through the superclass constructor, and RelationChangedResponseCode gives 0 as
 * the success code.
 */
package com.huawei.hms.hbm.sdk.web;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelationChangedRsp extends JsResponse {
    @SerializedName("data")
    public FollowedPubListRspData data;

    public RelationChangedRsp(int sceneId, int code, String errMsg, FollowedPubListRspData data) {
        super(sceneId, code, errMsg);
        this.data = data;
    }

    public FollowedPubListRspData getData() {
        return data;
    }

    public void setData(FollowedPubListRspData data) {
        this.data = data;
    }

    public static class FollowedPubListRspData {
        @SerializedName("followedPubIds")
        public List<String> followedPubIds;

        public FollowedPubListRspData(List<String> followedPubIds) {
            // The caller's list reference is stored as is, so later changes to that list show up
            // in this object.
            this.followedPubIds = followedPubIds;
        }

        public List<String> getFollowedPubIds() {
            return followedPubIds;
        }

        public void setFollowedPubIds(List<String> followedPubIds) {
            this.followedPubIds = followedPubIds;
        }
    }

    public interface RelationChangedResponseCode {
        int SUCCESS = 0;
    }
}

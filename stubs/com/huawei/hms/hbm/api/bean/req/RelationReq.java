/*
 * Stand-in for the service message kit's request about followed public accounts.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class RelationReq {
    private final String packageName;
    private final String type;
    private String pubId;
    private String[] pubIds;
    private boolean follow;
    private int notifyStatus;
    private int pageSize;

    private RelationReq(Context context, String type) {
        this.packageName = context.getPackageName();
        this.type = type;
    }

    public static RelationReq createRelationModifyReq(Context context, String pubId, boolean follow) {
        RelationReq req = new RelationReq(context, "relation_modify");
        req.pubId = pubId;
        req.follow = follow;
        return req;
    }

    public static RelationReq createRelationListModifyReq(Context context, String[] pubIds) {
        RelationReq req = new RelationReq(context, "relation_list_modify");
        req.pubIds = pubIds;
        req.follow = true;
        return req;
    }

    public static RelationReq createFollowToJumpReq(Context context, String pubId) {
        RelationReq req = new RelationReq(context, "relation_modify_to_jump");
        req.pubId = pubId;
        req.follow = true;
        return req;
    }

    public static RelationReq createRelationModifyToMarketingReq(Context context, String pubId, boolean follow) {
        RelationReq req = new RelationReq(context, "relation_modify_to_marketing");
        req.pubId = pubId;
        req.follow = follow;
        return req;
    }

    public static RelationReq createRelationModifyToAutoReq(Context context, String pubId, boolean follow,
        int notifyStatus) {
        RelationReq req = new RelationReq(context, "relation_modify_to_auto");
        req.pubId = pubId;
        req.follow = follow;
        req.notifyStatus = notifyStatus;
        return req;
    }

    public static RelationReq createFollowedListReq(Context context, int pageSize) {
        RelationReq req = new RelationReq(context, "followed_list");
        req.pageSize = pageSize;
        return req;
    }

    public static RelationReq createVisitedListReq(Context context, int pageSize) {
        RelationReq req = new RelationReq(context, "visited_list");
        req.pageSize = pageSize;
        return req;
    }

    public String getType() {
        return type;
    }

    public String getPubId() {
        return pubId;
    }
}

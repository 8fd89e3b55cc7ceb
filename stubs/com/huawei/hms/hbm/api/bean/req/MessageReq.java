/*
 * Stand-in for the service message kit's message requests: a type and its parameters.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

import com.huawei.hms.hbm.api.bean.rsp.MsgButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageReq {
    private final String packageName;
    private final String type;
    private final Map<String, Object> params = new HashMap<>();

    private MessageReq(Context context, String type) {
        this.packageName = context.getPackageName();
        this.type = type;
    }

    private MessageReq with(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getType() {
        return type;
    }

    public static MessageReq createBtnClickReq(Context context, MsgButton button) {
        return new MessageReq(context, "btn_click").with("button", button);
    }

    public static MessageReq createSrvCardClickReq(Context context, String cardId, String serviceId, String jump) {
        return new MessageReq(context, "srv_card_click").with("cardId", cardId).with("serviceId", serviceId)
            .with("jump", jump);
    }

    public static MessageReq createHideSrvReq(Context context, String cardId, String srvId, String msgContent) {
        return new MessageReq(context, "hide_srv").with("cardId", cardId).with("srvId", srvId)
            .with("msgContent", msgContent);
    }

    public static MessageReq createWithdrawalServiceOrderIdReq(Context context) {
        return new MessageReq(context, "withdrawal_service_order_id");
    }

    public static MessageReq createSrvNotifyListReq(Context context, int queryNum) {
        return new MessageReq(context, "srv_notify_list").with("queryNum", queryNum);
    }

    public static MessageReq createSrvMsgListReq(Context context, long start, int queryNum, boolean isRead) {
        return new MessageReq(context, "srv_msg_list").with("start", start).with("queryNum", queryNum)
            .with("isRead", isRead);
    }

    public static MessageReq createUnReadMsgListReq(Context context, long start, int queryNum, boolean isRead,
        ArrayList<Integer> types) {
        return new MessageReq(context, "unread_msg_list").with("start", start).with("queryNum", queryNum)
            .with("isRead", isRead).with("types", types);
    }

    public static MessageReq createQueryMsgReq(Context context, Query query) {
        return new MessageReq(context, "query_msg").with("query", query);
    }

    public static MessageReq createAllMsgListReq(Context context, Query query) {
        return new MessageReq(context, "all_msg_list").with("query", query);
    }

    public static MessageReq createFeedbackMsgReq(Context context, int messageType, int msgFeedType,
        ArrayList<String> messageIds) {
        return new MessageReq(context, "feedback_msg").with("messageType", messageType)
            .with("msgFeedType", msgFeedType).with("messageIds", messageIds);
    }

    public static MessageReq createMsgSwitchReportReq(Context context, int messageType, int switchType) {
        return new MessageReq(context, "msg_switch_report").with("messageType", messageType)
            .with("switchType", switchType);
    }

    public static MessageReq createSetMsgRead(Context context, ArrayList<String> messageIds) {
        return new MessageReq(context, "set_msg_read").with("messageIds", messageIds);
    }

    public static MessageReq createTriggerGeoFencingReq(Context context, String cityId, String areaId) {
        return new MessageReq(context, "trigger_geo_fencing").with("cityId", cityId).with("areaId", areaId);
    }

    public static MessageReq createReportGeoFencingReq(Context context, ArrayList<GeoFenceInfo> geoFences) {
        return new MessageReq(context, "report_geo_fencing").with("geoFences", geoFences);
    }

    public static MessageReq createUnReadMsgReq(Context context) {
        return new MessageReq(context, "unread_msg");
    }

    public static MessageReq createUnReadMsgReqByCondition(Context context, boolean limitCount) {
        return new MessageReq(context, "unread_msg").with("limitCount", limitCount);
    }
}

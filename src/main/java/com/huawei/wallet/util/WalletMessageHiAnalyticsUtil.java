/*
 * Reports message-related analytics events: exposures, reads, clicks, ignores and category use.
 * Each method builds a small String map and hands it to NfcHianalyticsUtil.reportBiEvent under an
 * event id. It then sends the same data as a text line through ReportUtil's builder under that id,
 * so every event reaches both reporters. reportMessageEvent is the general entry, and it takes
 * fields from the message and its content bean in preference to the arguments passed in. The
 * category and notification variants use fixed key sets.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;

/**
 * 消息数据上报
 */

public class WalletMessageHiAnalyticsUtil {

    public static final String LOG_TAG = "WalletMessageHiAnalyticsUtil";

    /**
     * 停靠消息自动消失
     */
    public static final String STICK_MSG_AUTO_DISAPPEAR_EVENT_ID = "stick_msg_auto_disappear_eventid";

    /**
     * 首页文字类消息区域曝光事件
     */
    public static final String HOME_TEXT_MESSAGE_EVENT_ID = "home_page_text_message_view_expose";
    /**
     * 首页卡片类消息区域曝光事件
     */
    public static final String HOME_CARD_MESSAGE_EVENT_ID = "home_page_card_message_view_expose";

    /**
     * 新消息列表一级分类曝光事件
     */
    public static final String MSG_LIST_CLASS_EVENT_ID = "message_list_class_view_expose";

    /**
     * 新消息列表消息曝光事件
     */
    public static final String MSG_LIST_MESSAGE_EVENT_ID = "message_list_message_view_expose";

    /**
     * 新消息列表二级分类重要消息曝光事件
     */
    public static final String SUB_MSG_LIST_IMPORTANT_EVENT_ID = "sub_message_list_important_message_view_expose";

    /**
     * 新消息列表二级分类一般消息曝光事件
     */
    public static final String SUB_MSG_LIST_NORMAL_EVENT_ID = "sub_message_list_normal_message_view_expose";

    /**
     * 首页消息出现
     */
    public static final String NEW_MESSAGE_HOME_PAGE_SHOW = "new_message_home_page_show";

    /**
     * 消息列表出现
     */
    public static final String NEW_MESSAGE_LISTS_SHOW = "new_message_lists_show";
    /**
     * 首页任务消息已读
     */
    public static final String NEW_MESSAGE_HOME_PAGE_HAS_READ = "new_message_home_page_read";
    /**
     * 通知栏消息已读
     */
    public static final String NEW_MESSAGE_NOTIFICATION_READ = "new_message_notification_read";
    /**
     * 停靠卡片消息已读
     */
    public static final String NEW_MESSAGE_STICK_MESSAGE_READ = "new_message_stick_message_read";
    /**
     * 消息列表已读
     */
    public static final String NEW_MESSAGE_LISTS_READ = "new_message_lists_read";
    /**
     * 消息列表删除
     */
    public static final String NEW_MESSAGE_LISTS_DELETED = "new_message_lists_delete";
    /**
     * 首页卡片忽略
     */
    public static final String NEW_MESSAGE_HOME_PAGE_IGNORES = "new_message_home_page_ignores";
    /**
     * 停靠卡片忽略
     */
    public static final String NEW_MESSAGE_STICK_MESSAGE_IGNORES = "new_message_stick_message_ignores";
    /**
     * 首页文字消息点击
     */
    public static final String NEW_MESSAGE_HOME_PAGE_TEXT_CLICK = "new_message_home_page_text_click";
    /**
     * 首页卡片消息点击
     */
    public static final String NEW_MESSAGE_HOME_PAGE_CARD_CLICK = "new_message_home_page_card_click";
    /**
     * 首页卡片消息按钮点击
     */
    public static final String NEW_MESSAGE_HOME_PAGE_BUTTON_CLICK = "new_message_home_page_button_click";

    /**
     * 首页卡片消息展开点击
     */
    public static final String NEW_MESSAGE_HOME_PAGE_BUTTON_UNFOLD = "new_message_home_page_unfold_button_click";
    /**
     * 通知栏消息点击
     */
    public static final String NEW_MESSAGE_NOTIFICATION_CLICK = "new_message_notification_click";
    /**
     * 停靠卡片消息点击
     */
    public static final String NEW_MESSAGE_STICK_MESSAGE_CARD_CLICK = "new_message_stick_message_card_click";
    /**
     * 停靠卡片消息按钮点击
     */
    public static final String NEW_MESSAGE_STICK_MESSAGE_BUTTON_CLICK = "new_message_stick_message_button_click";
    /**
     * 消息列表详情点击
     */
    public static final String NEW_MESSAGE_LISTS_DETAILS_CLICK = "new_message_lists_details_click";
    /**
     * 消息分类入口点击
     */
    public static final String NEW_MESSAGE_CATEGORY_ENTRANCE_CLICK = "new_message_category_entrance_click";

    /**
     * 消息分类入口出现
     */
    public static final String NEW_MESSAGE_CATEGORY_ENTRANCE_SHOW = "new_message_category_entrance_show";

    /**
     * 我的界面消息点击
     */
    public static final String NEW_MESSAGE_MINE_CLICK = "new_message_mine_click";

    /**
     * 消息中心
     */
    public static final String MESSAGE_CENTER = "new_message_center";

    /**
     * 首页消息
     */
    public static final String HOME_MSG = "new_message_home_message";

    /**
     * 消息埋点统一接口
     *
     * @param context context
     * @param eventID 事件 ID
     */
    public static void reportMessageEvent(Context context, String eventID, MessageBean message,
                                          String pictures, String title, String buttonClicked) {
        if (null == context) {
            LogC.warn(LOG_TAG, "reportMessageEventForBI context is null.", false);
            return;
        }
        // Both start empty, so a null message still yields empty-string messageId and merchantName
        // entries.
        String messageId = "";
        String merchantName = "";

        // When a content bean is present, its text content and style replace the title and
        // pictures arguments; the caller's values are kept only when there is no bean.
        if (null != message) {
            MsgContentBean msgContentBean = message.getMsgContentBean();
            if (msgContentBean != null) {
                title = msgContentBean.getTextContent();
                merchantName = msgContentBean.getMerchantName();
                pictures = String.valueOf(msgContentBean.getMsgStyle());
                messageId = String.valueOf(msgContentBean.getId());
            }
            // Falls back to the message's own style when pictures is still empty, for example when
            // no bean was present and the caller passed an empty string.
            if (StringUtil.isEmpty(pictures, true)) {
                pictures = String.valueOf(message.getMsgStyle());
            }
            // Without a content bean messageId is still empty here, so the message's own id is
            // used.
            if (StringUtil.isNullOrEmpty(messageId)) {
                messageId = String.valueOf(message.getId());
            }
        }

        // The keys differ from the argument names: pictures is sent as messageStyle, and
        // buttonClicked as buttonName.
        HashMap<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        params.put("messageStyle", pictures);
        params.put("messageTitle", title);
        params.put("buttonName", buttonClicked);
        params.put("merchantName", merchantName);

        NfcHianalyticsUtil.reportBiEvent(context, eventID, params);

        // The same five values go to ReportUtil as one readable line.
        String logInfo = "messageId = " + messageId + ", msgStyle = " + pictures
                + ", textContent = " + title + ", buttonName = " + buttonClicked
                + ", merchantName = " + merchantName;
        ReportUtil.builder(eventID)
                .message(logInfo)
                .report();
    }

    public static void reportMessageCategory(Context context, String eventID, String categoryButtonName) {
        if (null == context) {
            LogC.e(LOG_TAG, "reportMsgCatoreyForBI() context is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryTitle", categoryButtonName);
        NfcHianalyticsUtil.reportBiEvent(context, eventID, params);
        ReportUtil.builder(eventID)
                .message("categoryTitle = " + categoryButtonName)
                .report();
    }

    public static void reportMessageNotify(Context context, MessageBean message) {
        if (null == context || null == message) {
            LogC.e(LOG_TAG, "reportMsgNotifyForBI() context or bean is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The title falls back to an empty string when the content bean or its notification
        // content is null; a null title inside present notification content is put as it is.
        params.put("title", message.getMsgContentBean() == null || message.getMsgContentBean().getNotificationContent() == null
                ? "" : message.getMsgContentBean().getNotificationContent().getTitle());
        params.put("msgCategory", String.valueOf(message.getMsgCategory()));
        params.put("msgStyle", String.valueOf(message.getMsgStyle()));
        params.put("serviceType", message.getServiceType());
        // There is no event id parameter, so this always sends under
        // NEW_MESSAGE_NOTIFICATION_CLICK and logs params.toString() as the text line.
        NfcHianalyticsUtil.reportBiEvent(context, NEW_MESSAGE_NOTIFICATION_CLICK, params);
        ReportUtil.builder(NEW_MESSAGE_NOTIFICATION_CLICK)
                .message(params.toString())
                .report();
    }

}

/*
 * Shows home-page popup messages one at a time in a dialog, throttled by a per-instance cap and by
 * daily, weekly and monthly caps read from a dictionary config. showPopupWindow loads the caps,
 * refreshes messages from the server, reads the matching rows from the local database, sorts them
 * into msgQueue and offers the head to showIfAllowed. showIfAllowed either displays the message
 * and bumps stored counters, or refuses it and may post MSG_SEND_NEXT so that MsgQueueHandler
 * polls the next one on the main looper. Ids that this instance displays are written to
 * preferences, and the next instance skips them. Each popup of a supported style also reports a
 * status to the server on a pool thread.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.WalletMessageHiAnalyticsUtil;
import com.huawei.wallet.utils.GsonUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MainPagePopupMessageDialog {
    /**
     * The what code posted to msgQueueHandler to poll and offer the next queued message; the
     * handler ignores every other code.
     */
    public static final int MSG_SEND_NEXT = 101;

    /**
     * Also the prefix of the double-click keys and of the analytics event names reported by the
     * button handlers and the dialog.
     */
    public static final String logTag = "MainPagePopupMessageDialog";

    /**
     * Window in milliseconds within which a repeat tap on a button of the same message is dropped,
     * keyed by logTag plus the message id.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * Prefix of the daily counter key; showIfAllowed appends "_" and the yyyyMMdd day, so each new
     * day starts from a fresh key at 0.
     */
    public static final String POPUP_DAY_COUNT_KEY = "popup_day_count";

    /**
     * Prefix of the weekly counter key, completed with "_<year>-<week>" from a Monday-first
     * Calendar, using the year adjustment in showIfAllowed.
     */
    public static final String POPUP_WEEK_COUNT_KEY = "popup_week_count";

    /**
     * Prefix of the monthly counter key, completed with "_" and the yyyyMM month.
     */
    public static final String POPUP_MONTH_COUNT_KEY = "popup_month_count";

    /**
     * Preference key holding a JSON array of message id strings shown by one instance and read
     * back by loadShowedMessageIds in the next.
     */
    public static final String SHOWED_MESSAGE_LIST_KEY = "SHOWED_MESSAGE_LIST";

    /**
     * Created lazily by the first showTextPopupDialog and then reused, with its content view
     * replaced for each message.
     */
    public HwDialogInterface dialog;

    public NewMessageManager newMessageManager;

    public Context context;

    /**
     * Ids shown by the previous instance; showIfAllowed skips any message whose id string is in
     * this list.
     */
    public List<String> lastTimeShowedMessageIdList = new ArrayList<>();

    /**
     * Ids shown by this instance only; saveShowedMessageId writes this whole list over the stored
     * one, so ids from older instances are not kept.
     */
    public List<String> showedMessageIdList = new ArrayList<>();

    /**
     * Count of displays made by this instance, compared against singleLimit; messages in excluded
     * categories are never counted.
     */
    public int singleShowCount = 0;

    /**
     * Categories that bypass every cap; loadFrequencyConfig appends to it and never clears it, and
     * duplicates don't change the contains lookups.
     */
    public List<Integer> excludeCategoryList = new ArrayList<>();

    /**
     * Messages still waiting to be offered, in sortMessages order; each poll removes the head, so
     * nothing is offered twice by one instance.
     */
    public final BlockingQueue<NewMessageDataInfo> msgQueue = new LinkedBlockingQueue<>();

    /**
     * -1 turns the per-instance check off; loadFrequencyConfig sets it from the single-time popup
     * count.
     */
    public int singleLimit = -1;

    /**
     * -1 turns the daily check off; set from a "Day" period entry.
     */
    public int dayLimit = -1;

    /**
     * -1 turns the weekly check off; set from a "Week" period entry.
     */
    public int weekLimit = -1;

    /**
     * -1 turns the monthly check off; set from a "Month" period entry.
     */
    public int monthLimit = -1;

    public final MsgQueueHandler msgQueueHandler = new MsgQueueHandler();

    /**
     * Bound to the main looper, so every queued message after the first is offered to
     * showIfAllowed on the UI thread.
     */
    public class MsgQueueHandler extends Handler {
        public MsgQueueHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_SEND_NEXT) {
                // A post can arrive after the queue has drained; poll would then return null,
                // which showIfAllowed only logs, so this check handles that case here instead.
                if (!msgQueue.isEmpty()) {
                    LogC.k(logTag, "msgQueue.size() = " + msgQueue.size());
                    showIfAllowed(msgQueue.poll());
                } else {
                    LogC.k(logTag, "msgQueue is empty");
                }
            }
        }
    }

    /**
     * All caps stay at -1 until loadFrequencyConfig runs, and showPopupWindow calls it before
     * anything else.
     */
    public MainPagePopupMessageDialog(Context context) {
        this.context = context;
        newMessageManager = new NewMessageManager();
    }

    /**
     * sort 1. msgCategory(desc) and 2. CreateTime(time desc)
     */
    public final void sortMessages(List<NewMessageDataInfo> messageInfoList) {
        // Sorts by category descending, then by createTime with the newer message first within a
        // category; e.g. categories 2, 1, 2 with the two 2s created at 10:00 and 11:00 become 2 at
        // 11:00, 2 at 10:00, then 1.
        Collections.sort(messageInfoList, (info1, info2) -> {
            if (info1.getMsgCategory().equals(info2.getMsgCategory())) {
                return Long.compare(TimeUtil.parseTimeMillis(info2.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                        TimeUtil.parseTimeMillis(info1.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
            return info2.getMsgCategory().compareTo(info1.getMsgCategory());
        });
    }

    /**
     * Checks run in a fixed order: null, already shown by the previous instance, excluded
     * category, per-instance cap, then the day, week and month caps. Only a message that passes
     * all of them is shown and counted.
     */
    public final void showIfAllowed(NewMessageDataInfo msgInfo) {
        if (msgInfo == null) {
            LogC.e(logTag, "NewMessageDataInfo is null, return.");
            return;
        }

        // This path posts MSG_SEND_NEXT directly instead of going through sendNext, so the queue
        // moves on whatever the exclude list holds.
        if (lastTimeShowedMessageIdList.contains(String.valueOf(msgInfo.getId()))) {
            LogC.k(logTag, "lastTimeShowedMessageIdList contains, continue.");
            msgQueueHandler.sendEmptyMessage(MSG_SEND_NEXT);
            return;
        }

        // if msg in categoryList, show directly
        if (excludeCategoryList.contains(msgInfo.getMsgCategory())) {
            // Excluded categories are shown without touching any counter, so they never use up a
            // cap.
            LogC.k(logTag, "msgInfo in the categoryList, show dialog.");
            showMessageInfo(msgInfo);
            return;
        }

        // With singleLimit 2, the third counted message of this instance is refused, and so is
        // every later one.
        if (singleLimit != -1 && singleShowCount >= singleLimit) {
            LogC.k(logTag, "out of single limit, don't show.");
            sendNext();
            return;
        }

        // All three period keys come from the same instant, so one display is counted in the day,
        // the week and the month that contain it.
        long currentMs = System.currentTimeMillis();
        String dayKey = TimeUtil.formatMillis(currentMs, "yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(currentMs);
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        // Late-December days can fall in week 1 of the following year; adding one to the year
        // gives them the same key as the first January days of that week, e.g. year Y with week 1
        // becomes "Y+1-1".
        if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        }
        String monthKey = TimeUtil.formatMillis(currentMs, "yyyyMM");

        // A missing key reads as 0, so a new period starts counting from zero without any counters
        // being cleared.
        int dayCount = UserCenterPreferences.getInstance(context).getInt(POPUP_DAY_COUNT_KEY + "_" + dayKey, 0);
        int weekCount = UserCenterPreferences.getInstance(context).getInt(POPUP_WEEK_COUNT_KEY + "_" + year + "-" + week, 0);
        int monthCount = UserCenterPreferences.getInstance(context).getInt(POPUP_MONTH_COUNT_KEY + "_" + monthKey, 0);

        // A cap of 0 refuses every non-excluded message, and -1 skips the check.
        if (dayLimit != -1 && dayCount >= dayLimit) {
            LogC.k(logTag, "in one day and out of day limit, don't show.");
            sendNext();
            return;
        }

        if (weekLimit != -1 && weekCount >= weekLimit) {
            LogC.k(logTag, "in one week and out of week limit, don't show.");
            sendNext();
            return;
        }

        if (monthLimit != -1 && monthCount >= monthLimit) {
            LogC.k(logTag, "in one month and out of month limit, don't show.");
            sendNext();
            return;
        }

        // showMessageInfo only posts the display to the UI thread, so the counters below are
        // bumped before, and regardless of, what showPopupByStyle then does.
        showMessageInfo(msgInfo);

        singleShowCount++;
        // Stores the values read above plus one; e.g. dayCount 1 with dayLimit 2 stores 2, and the
        // next counted message that day is refused.
        UserCenterPreferences.getInstance(context).putInt(POPUP_DAY_COUNT_KEY + "_" + dayKey, dayCount + 1);
        UserCenterPreferences.getInstance(context).putInt(POPUP_WEEK_COUNT_KEY + "_" + year + "-" + week, weekCount + 1);
        UserCenterPreferences.getInstance(context).putInt(POPUP_MONTH_COUNT_KEY + "_" + monthKey, monthCount + 1);
    }

    /**
     * Jump To {linkUrl}
     *
     * @param linkUrl link url
     */
    public final void jumpToLink(final String linkUrl, final Long id) {
        // An empty link advances the queue; a non-empty one opens the link and posts nothing, so
        // the queue then waits for another MSG_SEND_NEXT.
        if (TextUtils.isEmpty(linkUrl)) {
            LogC.e(logTag, "linkUrl is null");
            msgQueueHandler.sendEmptyMessage(MSG_SEND_NEXT);
            return;
        }
        SearchJumpUtils jump = new SearchJumpUtils(context);
        jump.jumpToLink(linkUrl, "");
    }

    /**
     * Load DIC Config
     */
    public final boolean loadFrequencyConfig() {
        // Reads the frequency JSON with an empty default; returning false stops showPopupWindow
        // before any server or database call.
        String msgPopWinConfig =
                GetDicUtil.getDicDataOrDefault("Message_PopupWindow_Frequency",
                        "Message_PopupWindow_Frequency", "");

        if (TextUtils.isEmpty(msgPopWinConfig)) {
            LogC.e(logTag, "get dic failed, return.");
            return false;
        }
        MsgPopWinFrequency msgPopWinFrequency = GsonUtils.fromJson(msgPopWinConfig, MsgPopWinFrequency.class);
        // A parse that yields null counts as a failed load, the same as a missing config.
        if (msgPopWinFrequency == null) {
            LogC.e(logTag, "get MsgPopWinFrequency failed, return.");
            return false;
        }

        // single-time limit
        SingleTimeConfig singleTimeConfig = msgPopWinFrequency.getSingleTimeConfig();
        if (singleTimeConfig == null) {
            LogC.e(logTag, "singleTimeConfig is null");
        } else {
            // An empty count leaves singleLimit at its current value, which is -1 unless set
            // before.
            if (!StringUtil.isEmpty(singleTimeConfig.getPopupCount())) {
                singleLimit = StringUtil.y(singleTimeConfig.getPopupCount());
            }
        }

        // period limit
        List<PeriodConfig> periodList = msgPopWinFrequency.getPeriodConfigList();
        if (ListUtils.b(periodList)) {
            LogC.e(logTag, "periodList is empty");
        } else {
            // Types are matched exactly and case-sensitively; unknown types are ignored, and a
            // later entry of the same type overwrites an earlier one.
            for (PeriodConfig periodConfig : periodList) {
                switch (periodConfig.getPeriodType()) {
                    case "Day":
                        if (!StringUtil.isEmpty(periodConfig.getPopupCount())) {
                            dayLimit = StringUtil.y(periodConfig.getPopupCount());
                        }
                        break;
                    case "Week":
                        if (!StringUtil.isEmpty(periodConfig.getPopupCount())) {
                            weekLimit = StringUtil.y(periodConfig.getPopupCount());
                        }
                        break;
                    case "Month":
                        if (!StringUtil.isEmpty(periodConfig.getPopupCount())) {
                            monthLimit = StringUtil.y(periodConfig.getPopupCount());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // exclude list
        List<ExcludeConfig> excludeList = msgPopWinFrequency.getExcludeConfigsList();
        if (excludeList == null) {
            LogC.e(logTag, "excludeList is null");
        } else {
            for (ExcludeConfig excludeConfig : excludeList) {
                String excludeCategory = excludeConfig.getExcludeMsgCategory();
                // Blank categories are skipped; the others go through StringUtil.y into the list
                // that showIfAllowed checks with contains.
                if (!StringUtil.isEmpty(excludeCategory)) {
                    excludeCategoryList.add(StringUtil.y(excludeCategory));
                }
            }
        }

        return true;
    }

    /**
     * getLastTimeShowedMessageIdList from local userCenter preferences;
     */
    public final void loadShowedMessageIds() {
        // With an empty stored string the field keeps its current value, which is an empty list on
        // a fresh instance.
        String showedMessageListString = UserCenterPreferences.getInstance(context).getString(
                SHOWED_MESSAGE_LIST_KEY, "");
        LogC.k(logTag, "getLastTimeShowedMessageIdList showedMessageListString");
        if (!StringUtil.isEmpty(showedMessageListString, true)) {
            Gson gson = new Gson();
            try {
                lastTimeShowedMessageIdList = gson.fromJson(showedMessageListString,
                        new TypeToken<ArrayList<String>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                LogC.m(logTag, "JsonSyntaxException", false);
                // Malformed JSON resets the list to empty, so no message is skipped as previously
                // shown.
                lastTimeShowedMessageIdList = new ArrayList<>();
            }
        }
    }

    /**
     * LeftButtonOnClickListener.
     */
    @HAInstrumented
    public final void onLeftButtonClick(MessageBean messageBean, View v) {
        // A repeat tap within DOUBLE_CLICK_INTERVAL for the same message id is dropped;
        // clickOnView is called on this path as well as on the normal one.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(logTag + messageBean.getId(), DOUBLE_CLICK_INTERVAL)) {
            LogC.k(logTag, "click leftButton isDoubleClick");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        WalletMessageHiAnalyticsUtil.reportMessageEvent(context, logTag + "_click_left",
                messageBean, String.valueOf(3), "", messageBean.getMsgContentBean().getBottomLeftButton().getValue());
        // Dismissing and then posting MSG_SEND_NEXT means the left button always moves on to the
        // next queued message.
        dialog.dismiss();
        msgQueueHandler.sendEmptyMessage(MSG_SEND_NEXT);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * RightButtonOnClickListener.
     */
    @HAInstrumented
    public final void onRightButtonClick(MessageBean messageBean, View v) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(logTag + messageBean.getId(), DOUBLE_CLICK_INTERVAL)) {
            LogC.k(logTag, "click rightButton isDoubleClick");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        WalletMessageHiAnalyticsUtil.reportMessageEvent(context,
                logTag + "_click_right", messageBean, String.valueOf(3), "",
                messageBean.getMsgContentBean().getBottomRightButton().getValue());
        // The right button dismisses the dialog and passes the link to jumpToLink, which advances
        // the queue only when the link is empty.
        dialog.dismiss();
        jumpToLink(messageBean.getMsgContentBean().getBottomRightButton().getLinkUrl(), messageBean.getId());
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * show dialog by id styleId
     */
    public final void showPopupByStyle(MessageBean messageBean,
                                  NewMessageDataInfo msgInfo) {
        // the popup window only appears in the home page
        if (WalletBottomNavigationView.currentPosition != 0) {
            LogC.k(logTag,
                    "not in the HomeFragment, don't show");
            return;
        }
        // Both supported styles use the same builder and differ only in the style id passed to it.
        // Only these branches report the status and record the id; neither they nor the early
        // return post MSG_SEND_NEXT, so the rest of the queue waits.
        if (TextUtils.equals(messageBean.getCardStyleId(), "textPopupWindow")) {
            showTextPopupDialog(messageBean, msgInfo, "textPopupWindow");
            // Runs on a pool thread, so the server call doesn't hold up the UI thread that is
            // showing the dialog.
            updateMsgStatusAsync(msgInfo);
            saveShowedMessageId(String.valueOf(msgInfo.getId()));
        } else if (TextUtils.equals(messageBean.getCardStyleId(), "picPopupWindow")) {
            showTextPopupDialog(messageBean, msgInfo, "picPopupWindow");
            updateMsgStatusAsync(msgInfo);
            saveShowedMessageId(String.valueOf(msgInfo.getId()));
        } else {
            LogC.e(logTag, "CardStyleID not support.");
        }
    }

    /**
     * show dialog
     */
    public final void showTextPopupDialog(MessageBean messageBean,
                                     NewMessageDataInfo msgInfo, String popupStyleId) {
        LogC.k(logTag, "showTextPopupDialog.");
        // The dialog is built once; later messages reuse it.
        if (dialog == null) {
            if (context != null) {
                dialog = WidgetBuilder.createDialog(context);
            }
        }
        if (messageBean == null || messageBean.getMsgContentBean() == null) {
            LogC.e(logTag, "MessageBean or MsgContentBean is null, can't showTextPopupDialog");
            return;
        }
        View view;
        // Elder mode uses a separate layout; both layouts need every id looked up below, because
        // the results are used without null checks.
        if (ElderModeUtil.isElderModeActive()) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_window_msg_dialog_layout_elder, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popup_window_msg_dialog_layout, null);
        }
        // init image
        ImageView popupImage = view.findViewById(R.id.popup_image);
        // Only the picture style with a non-empty hero image shows the image view; the text style
        // always hides it.
        if ((TextUtils.equals(popupStyleId, "picPopupWindow"))) {
            if (!TextUtils.isEmpty(messageBean.getMsgContentBean().getHeroImage())) {
                // Integer.MIN_VALUE on both axes is Glide's SIZE_ORIGINAL, so the image loads at
                // its source size; one drawable covers loading, error and a null url.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_popup_msg_image)
                        .error(R.drawable.img_popup_msg_image)
                        .fallback(R.drawable.img_popup_msg_image)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                final WalletImageRequest imageRequest = new WalletImageRequest(false,
                        logTag + "_showPopupDialog_img_popup_msg_image", this.context, popupImage);
                WalletImageLoader.loadImage(imageRequest.setUrl(messageBean.getMsgContentBean().getHeroImage())
                        .setRequestOptions(options));
                popupImage.setVisibility(View.VISIBLE);
            } else {
                popupImage.setVisibility(View.GONE);
            }
        } else {
            popupImage.setVisibility(View.GONE);
        }
        // init major info text
        TextView textTitle = (TextView) view.findViewById(R.id.popup_text_title);
        if (!TextUtils.isEmpty(messageBean.getMsgContentBean().getMajorInfoText())) {
            textTitle.setText(messageBean.getMsgContentBean().getMajorInfoText());
            textTitle.setVisibility(View.VISIBLE);
            // The picture style centers the title horizontally and the text style aligns it to the
            // start; the subtitle below follows the same rule.
            textTitle.setGravity(TextUtils.equals(popupStyleId,
                    "picPopupWindow") ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        } else {
            textTitle.setVisibility(View.GONE);
        }
        // init merchant name
        TextView textSubtitle = (TextView) view.findViewById(
                R.id.popup_text_subtitle);
        if (!TextUtils.isEmpty(messageBean.getMsgContentBean().getMerchantName())) {
            textSubtitle.setText(messageBean.getMsgContentBean().getMerchantName());
            textSubtitle.setVisibility(View.VISIBLE);
            textSubtitle.setGravity(TextUtils.equals(popupStyleId,
                    "picPopupWindow") ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        } else {
            textSubtitle.setVisibility(View.GONE);
        }
        // init minor info below
        TextView textMessage = (TextView) view.findViewById(R.id.popup_text_message);
        if (!TextUtils.isEmpty(messageBean.getMsgContentBean().getMinorInfoBelow())) {
            textMessage.setText(messageBean.getMsgContentBean().getMinorInfoBelow());
            textMessage.setVisibility(View.VISIBLE);
        } else {
            textMessage.setVisibility(View.GONE);
        }
        // init sub infoList
        int subInfoListSize = 0;
        LinearLayout subInfo0 = (LinearLayout) view.findViewById(R.id.subInfo0);
        TextView subInfoLabel0 = (TextView) view.findViewById(R.id.popup_text_label0);
        TextView subInfoContent0 = (TextView) view.findViewById(R.id.popup_text_content0);
        // Row i shows entry i when the sub info list has more than i entries; there are five rows,
        // so a list of 2 shows rows 0 and 1, hides rows 2 to 4, and entries past index 4 never
        // appear.
        if (msgInfo.getMsgInfo() != null
                && msgInfo.getMsgInfo().getSubInfoList() != null
                && msgInfo.getMsgInfo().getSubInfoList().size() > 0) {
            subInfoLabel0.setText(msgInfo.getMsgInfo().getSubInfoList().get(0).getLabel());
            subInfoContent0.setText(msgInfo.getMsgInfo().getSubInfoList().get(0).getValue());
            subInfo0.setVisibility(View.VISIBLE);
            subInfoLabel0.setVisibility(View.VISIBLE);
            subInfoContent0.setVisibility(View.VISIBLE);
            subInfoListSize++;

        } else {
            subInfo0.setVisibility(View.GONE);
            subInfoLabel0.setVisibility(View.GONE);
            subInfoContent0.setVisibility(View.GONE);
        }
        LinearLayout subInfo1 = (LinearLayout) view.findViewById(R.id.subInfo1);
        TextView subInfoLabel1 = (TextView) view.findViewById(R.id.popup_text_label1);
        TextView subInfoContent1 = (TextView) view.findViewById(R.id.popup_text_content1);
        if (msgInfo.getMsgInfo() != null
                && msgInfo.getMsgInfo().getSubInfoList() != null
                && msgInfo.getMsgInfo().getSubInfoList().size() > 1) {
            subInfoLabel1.setText(msgInfo.getMsgInfo().getSubInfoList().get(1).getLabel());
            subInfoContent1.setText(msgInfo.getMsgInfo().getSubInfoList().get(1).getValue());
            subInfo1.setVisibility(View.VISIBLE);
            subInfoLabel1.setVisibility(View.VISIBLE);
            subInfoContent1.setVisibility(View.VISIBLE);
        } else {
            subInfo1.setVisibility(View.GONE);
            subInfoLabel1.setVisibility(View.GONE);
            subInfoContent1.setVisibility(View.GONE);
        }
        LinearLayout subInfo2 = view.findViewById(R.id.subInfo2);
        TextView subInfoLabel2 = view.findViewById(R.id.popup_text_label2);
        TextView subInfoContent2 = view.findViewById(R.id.popup_text_content2);
        if (msgInfo.getMsgInfo() != null
                && msgInfo.getMsgInfo().getSubInfoList() != null
                && msgInfo.getMsgInfo().getSubInfoList().size() > 2) {
            subInfoLabel2.setText(msgInfo.getMsgInfo().getSubInfoList().get(2).getLabel());
            subInfoContent2.setText(msgInfo.getMsgInfo().getSubInfoList().get(2).getValue());
            subInfo2.setVisibility(View.VISIBLE);
            subInfoLabel2.setVisibility(View.VISIBLE);
            subInfoContent2.setVisibility(View.VISIBLE);
        } else {
            subInfo2.setVisibility(View.GONE);
            subInfoLabel2.setVisibility(View.GONE);
            subInfoContent2.setVisibility(View.GONE);
        }
        LinearLayout subInfo3 = view.findViewById(R.id.subInfo3);
        TextView subInfoLabel3 = view.findViewById(R.id.popup_text_label3);
        TextView subInfoContent3 = view.findViewById(R.id.popup_text_content3);
        if (msgInfo.getMsgInfo() != null
                && msgInfo.getMsgInfo().getSubInfoList() != null
                && msgInfo.getMsgInfo().getSubInfoList().size() > 3) {
            subInfoLabel3.setText(msgInfo.getMsgInfo().getSubInfoList().get(3).getLabel());
            subInfoContent3.setText(msgInfo.getMsgInfo().getSubInfoList().get(3).getValue());
            subInfo3.setVisibility(View.VISIBLE);
            subInfoLabel3.setVisibility(View.VISIBLE);
            subInfoContent3.setVisibility(View.VISIBLE);
        } else {
            subInfo3.setVisibility(View.GONE);
            subInfoLabel3.setVisibility(View.GONE);
            subInfoContent3.setVisibility(View.GONE);
        }
        LinearLayout subInfo4 = view.findViewById(R.id.subInfo4);
        TextView subInfoLabel4 = view.findViewById(R.id.popup_text_label4);
        TextView subInfoContent4 = view.findViewById(R.id.popup_text_content4);
        if (msgInfo.getMsgInfo() != null
                && msgInfo.getMsgInfo().getSubInfoList() != null
                && msgInfo.getMsgInfo().getSubInfoList().size() > 4) {
            subInfoLabel4.setText(msgInfo.getMsgInfo().getSubInfoList().get(4).getLabel());
            subInfoContent4.setText(msgInfo.getMsgInfo().getSubInfoList().get(4).getValue());
            subInfo4.setVisibility(View.VISIBLE);
            subInfoLabel4.setVisibility(View.VISIBLE);
            subInfoContent4.setVisibility(View.VISIBLE);
        } else {
            subInfo4.setVisibility(View.GONE);
            subInfoLabel4.setVisibility(View.GONE);
            subInfoContent4.setVisibility(View.GONE);
        }
        dialog.setCustomContentView(view);
        // Outside-touch cancel and cancelable are both turned off, so the dismiss calls in the two
        // button handlers are the only ones in this class.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.isForbidSetHeightEqualWidth(true);
        LinearLayout bottomButtonLayout = (LinearLayout) view.findViewById(R.id.bottomButton);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomButtonLayout.getLayoutParams();
        // With at least one sub info row the button row gets a 14 dp top margin, with none it gets
        // 6 dp, and the bottom margin is 18 dp either way.
        if (subInfoListSize != 0) {
            params.setMargins(0, UiUtil.dpToPx(context, 14), 0, UiUtil.dpToPx(context, 18));
        } else {
            params.setMargins(0, UiUtil.dpToPx(context, 6), 0, UiUtil.dpToPx(context, 18));
        }
        bottomButtonLayout.setLayoutParams(params);
        // init cancel button
        TextView cancelBtn = (TextView) view.findViewById(R.id.popup_text_cancel);
        cancelBtn.setText(messageBean.getMsgContentBean().getBottomLeftButton().getValue());
        // The listeners capture this messageBean, so each popup reports and links with its own
        // message even though the dialog is reused.
        cancelBtn.setOnClickListener(cancel -> onLeftButtonClick(messageBean, cancel));
        // init confirm button
        TextView confirmBtn = (TextView) view.findViewById(R.id.popup_text_ok);
        confirmBtn.setText(messageBean.getMsgContentBean().getBottomRightButton().getValue());
        confirmBtn.setOnClickListener(confirm -> onRightButtonClick(messageBean, confirm));
        // If the dialog is already visible, its content is replaced and no second show event is
        // reported.
        if (!dialog.isShowing()) {
            WalletMessageHiAnalyticsUtil.reportMessageEvent(context, logTag + "_show_dialog", messageBean, String.valueOf(3), "", "");
            dialog.show();
        }
    }

    /**
     * show message string, jump to the link if click the dialog.
     */
    public final void showMessageInfo(NewMessageDataInfo msgInfo) {
        // The conversion runs on the caller's thread, and only the display is posted to the UI
        // thread.
        MessageBean messageBean = NewMessageCenterUtil.toMessageBean(msgInfo);
        UIUtil.runOnUIThread(() -> showPopupByStyle(messageBean, msgInfo));
    }

    /**
     * update to server and client DB if the popup message is shown.
     */
    public final void updateMsgStatus(NewMessageDataInfo msgInfo) {
        // A synchronous server call; in this class it is reached only through
        // updateMsgStatusAsync.
        NewMessageCenterServer messageCenterServer = new NewMessageCenterServer(BaseCommonContext.c().b());
        int returnCode = messageCenterServer.updateNewMessageData(String.valueOf(msgInfo.getId()),
                "4").getReturnCode();
        LogC.m(logTag, "updateMsgStatus returnCode = " + returnCode, false);
        // Only return code 0 updates the local database, using an object that carries just the
        // message id.
        if (returnCode == 0) {
            LogC.m(logTag, "updateTextMessageStatus update success",
                    false);
            // update DB
            NewMessageCenterDBInfo dbInfo = new NewMessageCenterDBInfo();
            dbInfo.setId(msgInfo.getId());
            LogC.k(logTag, "update msg status = read to DB, result = " + newMessageManager.updateMessageDbInfo(dbInfo));
        } else {
            LogC.j(logTag, "updateMsgStatus failed returnCode : " + returnCode,
                    false);
        }
    }

    /*
     *update Text message status asynchronously
     */
    public final void updateMsgStatusAsync(NewMessageDataInfo msgInfo) {
        ThreadPoolFactory.executeByType(10010,
                logTag, "updateMsgStatus", () -> updateMsgStatus(msgInfo));
    }

    /**
     * main function in MainPagePopupMessageDialog
     */
    public void showPopupWindow() {
        // The server fetch and the database read below run synchronously on the caller's thread;
        // the dialog itself is always posted to the UI thread.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.k(logTag, "isThirdPartyPhone, not showPopupWindow");
            return;
        }
        if (!loadFrequencyConfig()) {
            return;
        }

        NewMessageCenterServer msgCenterServer = new NewMessageCenterServer(BaseCommonContext.c().b());
        // Fetches and stores new messages first, so the database read below includes them.
        msgCenterServer.queryAndSaveNewMessages(0L, 1, false);
        // Reads only rows whose msgStyle and status are both "3", passing 0 and 100 as the last
        // two arguments.
        List<NewMessageDataInfo> messageDataInfoList = newMessageManager.queryNewMessageDataInfos(
                new String[]{"msgStyle", "status"},
                new String[]{String.valueOf(3), "3"},
                0, 100);

        if (ListUtils.b(messageDataInfoList)) {
            LogC.k(logTag, "messageDataInfoList is empty: ");
        } else {
            LogC.k(logTag, "messageDataInfoList.size(): " + messageDataInfoList.size());
            sortMessages(messageDataInfoList);
            msgQueue.addAll(messageDataInfoList);
            //deal first msg
            if (msgQueue.size() > 0) {
                loadShowedMessageIds();
                showIfAllowed(msgQueue.poll());
            }
        }
    }

    /**
     * send next message only if exclude categories exist and the queue is not empty.
     */
    public final void sendNext() {
        // After a cap refusal the queue continues only when the ListUtils.b check on the exclude
        // list is false and messages remain; otherwise offering stops here.
        if (ListUtils.b(excludeCategoryList)) {
            return;
        }
        if (msgQueue.isEmpty()) {
            return;
        }
        LogC.k(logTag, "sendNext");
        msgQueueHandler.sendEmptyMessage(MSG_SEND_NEXT);
    }

    /**
     * Save message ID to local userCenter preferences
     */
    public final void saveShowedMessageId(String messageId) {
        // The whole list is re-serialized and overwrites the stored value; e.g. after ids 7 and 9
        // are shown the stored string is ["7","9"].
        showedMessageIdList.add(messageId);
        String showedMessageListString = new Gson().toJson(showedMessageIdList);
        LogC.k(logTag, "setLastTimeShowedMessageIdList showedMessageListString.");
        UserCenterPreferences.getInstance(context).putString(SHOWED_MESSAGE_LIST_KEY, showedMessageListString);
    }
}

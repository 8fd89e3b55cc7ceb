/*
 * Decides after a card swipe whether to offer a guide dialog for turning on intelligent card
 * switching, and shows it. onCardSwiped stores the swiped card and its result, and when the
 * network is up and isSwitchCardEligible passes, it calls loadNotRemindConfig. If the not-remind
 * choice is unset, queryTipIntervalConfig asks whether switching is supported,
 * saveTipIntervalConfig stores the server interval config, and judgeDialogShow checks
 * canShowIntelligentDialog before posting showIntelligentDialog to the UI thread. Each way of
 * closing the dialog reaches onDialogHandled, which saves the not-remind choice, reports
 * analytics, schedules handler message 29 for a SwipeActivity and calls the callback. The static
 * flags swiping and rideCodeClicked are shared by every instance.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeResultSetIntelligentCallBack;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LocationGeoViewSwitchUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentDialogManager {
    public static final int DELAY_FINISH_ACTIVITY_MS = 250;

    public static final int DELAY_LONG_MS = 2000;

    public static final int EVENT_DISMISS_DIALOG = 99999;

    public static final String INTELLIGENT_SWITCH_CARD_INFO_ACTIVITY =
            "com.huawei.wallet.ui.setting.IntelligentSwitchCardInfoActivity";

    public static final String KEY_OPEN_INTELLIGENT_NOT_REMIND = "openIntelligentNotRemind";

    public static final String KEY_SAVED_SWIPE_DURATION_TIMES = "saved_swipe_duration_times";

    public static final String KEY_SERVER_DURATION_TIMES_CONFIG = "server_duration_times_config";

    public static final String KEY_TIP_INTERVAL_TIMES = "tip_interval_times";

    public static final String LOG_TAG = "IntelligentDialogManager";

    public static final String NEW_LINE = "\n";

    public static final String SWIPE_HIANALYTICS_EVENT_ID = "Wallet_1043001";

    public static final String SWITCH_CARD_DIC_NAME = "IntelligentSwitchCard";

    /**
     * Shared by all instances; once the other checks pass, a true value makes
     * canShowIntelligentDialog show the dialog without the swipe-count threshold.
     * setNeedShowDialog writes it too.
     */
    public static boolean swiping;

    /**
     * Held weakly, so judgeDialogShow gets null here once the activity is collected and then shows
     * nothing.
     */
    public final WeakReference<BaseActivity> activityRef;

    public HwDialogCustom dialog;

    public SwipeResultSetIntelligentCallBack callBack;

    /**
     * Application context, used for preferences, strings and for starting the info activity from
     * TextClickSpan.
     */
    public final Context context;

    public CardListItem cardListItem;

    public boolean swipeCardSuccess;

    /**
     * Timestamps in milliseconds, stored as strings. recordSwipeTime appends only when its
     * argument is false, and canShowIntelligentDialog passes swipeCardSuccess, so only
     * unsuccessful swipes are counted.
     */
    public List<String> savedDurationTimes;

    /**
     * Count threshold read from the "times" field of the server config. A value of 0 or less turns
     * off the count-based path in canShowIntelligentDialog.
     */
    public int durationTimes = 0;

    public boolean notRemindAgain;

    /**
     * Set when the guide dialog is built. Nothing here resets it, so isSwitchCardEligible returns
     * false for the rest of this instance's life.
     */
    public boolean alreadyTip;

    public String sourceTag;

    public Handler handler;

    /**
     * The activity must be non-null, because getApplicationContext is called on it directly.
     */
    public IntelligentDialogManager(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        context = activity.getApplicationContext();
    }

    /** Set when the user picked the ride code by hand during this swipe; each swipe start clears it. */
    public static boolean rideCodeClicked;

    public static void setRideCodeClicked(boolean isClicked) {
        rideCodeClicked = isClicked;
    }

    /** Whether the user chose a card by hand during this swipe (a ride-code click). */
    public static boolean isUserSwitchedCard() {
        return rideCodeClicked;
    }

    public static void setSwiping(boolean isSwiping) {
        swiping = isSwiping;
    }

    /**
     * Same as setSwiping; the two setters write the same flag.
     */
    public static void setNeedShowDialog(boolean isNeedShow) {
        setSwiping(isNeedShow);
    }

    public static boolean isSwiping() {
        return swiping;
    }

    /**
     * Clears the Glide load on the GIF view, posts EVENT_DISMISS_DIALOG on the default EventBus
     * and dismisses. None of this runs when the view is null or the activity is finishing or
     * destroyed.
     */
    public static void onGuideDialogDismiss(RoundCornersImageView imageView, BaseActivity activity, DialogInterface dialog) {
        if (imageView != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Glide.with(imageView).clear(imageView);
            EventBus.getDefault().post(new MessageEvent(EVENT_DISMISS_DIALOG));
            dialog.dismiss();
        }
    }

    /**
     * Reads the server config {"time": seconds, "times": count}. An empty or malformed string
     * makes JSONObject throw, which leaves timeDuration at 0 (so nothing is pruned) and
     * durationTimes at its previous value. When the argument is true, the list is only loaded and
     * may stay null; canShowIntelligentDialog reads its size only on the false path. Example: with
     * time=600, an entry 700 s old is dropped, one 100 s old is kept, and the current time is
     * appended.
     */
    public final void recordSwipeTime(boolean isShowDialog) {
        long timeDuration = 0;
        try {
            String timeDurationVal = UserCenterPreferences.getInstance(context).getString(KEY_SERVER_DURATION_TIMES_CONFIG, "");
            JSONObject json = new JSONObject(timeDurationVal);
            timeDuration = json.optLong("time");
            durationTimes = json.optInt("times");
        } catch (JSONException e) {
            LogC.info(LOG_TAG, "queryConfigTimeDuration JSONException");
        }
        // This literal is the same key as KEY_SAVED_SWIPE_DURATION_TIMES, which
        // showIntelligentDialog removes, so showing the dialog restarts the count.
        savedDurationTimes = UserCenterPreferences.getInstance(context).getList("saved_swipe_duration_times");
        if (!isShowDialog) {
            if (savedDurationTimes == null) {
                savedDurationTimes = new ArrayList<>();
            }
            long currentTimeMillis = System.currentTimeMillis();
            Iterator it = savedDurationTimes.iterator();
            while (it.hasNext()) {
                try {
                    // Drop swipe records older than the configured duration (in seconds)
                    if (currentTimeMillis - Long.parseLong((String) it.next()) >= timeDuration * 1000 && timeDuration > 0) {
                        it.remove();
                    }
                } catch (NumberFormatException e) {
                    // An entry that is not a number is logged and kept in the list.
                    LogC.error(LOG_TAG, "parseLong error");
                }
            }
            savedDurationTimes.add(String.valueOf(currentTimeMillis));
            UserCenterPreferences.getInstance(context).saveList("saved_swipe_duration_times", savedDurationTimes);
        }
    }

    /**
     * Sends the same dialog event three ways: as a base event log, as an NFC event with an empty
     * map, and as a scene under Wallet_1043001 that carries phase.
     */
    public final void reportDialogEvent(String functionName, String phase) {
        BaseHianalyticsUtil.reportEventLog(functionName, phase);
        HashMap<String, String> map = new HashMap<>();
        NfcHianalyticsUtil.reportEvent(context, functionName, map);
        HianalyticsSceneInfo sceneInfo = SwipeHianalyticsUtil.createSceneInfo(SWIPE_HIANALYTICS_EVENT_ID, "", 10);
        SwipeHianalyticsUtil.startScene(sceneInfo);
        SwipeHianalyticsUtil.reportScene(sceneInfo, "0", 0, "0", phase, "0", "");
    }

    public void setIntelligentCallBack(SwipeResultSetIntelligentCallBack intelligentCallBack) {
        LogC.info(LOG_TAG, "setIntelligentCallBack OK" + notRemindAgain);
        callBack = intelligentCallBack;
    }

    /**
     * Appends the "view details" link text to the description and makes only that link clickable.
     * It measures both strings with the TextView's paint. The description width modulo
     * descriptionWidth approximates how much of the last line the description fills. Example:
     * width 600 and description 1450 px leave a 250 px last line; with a 400 px link, 650 > 600,
     * so the link moves to a new line. descriptionWidth must be non-zero or the modulo throws.
     */
    public final void setDescriptionWithLink(int descriptionWidth, TextView textView) {
        String description = context.getString(R.string.open_intelligent_desc);
        String getLinkMsg = context.getString(ResourceUtil.getStringId(context, "hi_wallet_view_details"));
        String showMsg = description + getLinkMsg;
        Rect boundsDescription = new Rect();
        Paint paint = textView.getPaint();
        paint.getTextBounds(description, 0, description.length(), boundsDescription);
        Rect boundsLink = new Rect();
        paint.getTextBounds(getLinkMsg, 0, getLinkMsg.length(), boundsLink);
        // Put the link on its own line when it doesn't fit after the last line of the description
        if ((boundsDescription.width() % descriptionWidth) + boundsLink.width() > descriptionWidth) {
            showMsg = description + NEW_LINE + getLinkMsg;
        }
        SpannableString ss = new SpannableString(showMsg);
        int start = showMsg.indexOf(getLinkMsg);
        int end = getLinkMsg.length() + start;
        if (start == -1) {
            start = 0;
            end = showMsg.length();
        }
        // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
        // clickable.
        ss.setSpan(new TextClickSpan(), start, end, 33);
        textView.setText(ss);
        AccessibilityUtil.setContentDescription(textView, showMsg);
        textView.setMovementMethod(new LocalLinkMovementMethod());
    }


    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public IntelligentDialogManager setHandler(Handler hd) {
        this.handler = hd;
        return this;
    }

    /**
     * Does nothing if a dialog from this manager is still showing or the activity is finishing.
     * The "next time" button, the back key and the "open now" button all end in onDialogHandled,
     * the last possibly after the location prompt in enableIntelligentSwitch.
     */
    public final void showGuideDialog(BaseActivity activity) {
        LogC.info(LOG_TAG, "showDialog. ");
        if (dialog == null || !dialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                // Set before the dialog exists, so later eligibility checks fail even if building
                // the dialog goes wrong.
                alreadyTip = true;
                dialog = new HwDialogCustom(activity);
                dialog.setShowingOnClick(true);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_open_intell_layout, null);
                RoundCornersImageView imageView = (RoundCornersImageView) dialogView.findViewById(R.id.image_gif_view);
                if (!(imageView == null || activity.isFinishing() || activity.isDestroyed())) {
                    Glide.with(imageView).load(SwipeCardCloudRes.INTELLIGENT_GUIDE_GIF).into(imageView);
                }
                TextView title = (TextView) dialogView.findViewById(R.id.open_intelligent_title);
                TextView titleNotice = (TextView) dialogView.findViewById(R.id.open_intelligent_title_notice);
                title.setText(ResourceUtil.getStringId(activity, "eid_appendeid_open_intelligent_switch"));
                // The title has width 0 before layout, and setDescriptionWithLink divides by that
                // width. The listener waits for a non-zero width and then removes itself, so the
                // description is built once.
                title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int width = title.getWidth();
                        if (width != 0) {
                            setDescriptionWithLink(width, titleNotice);
                            title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
                HwButton leftButton = (HwButton) dialogView.findViewById(R.id.open_now);
                HwButton rightButton = (HwButton) dialogView.findViewById(R.id.next_tip);
                leftButton.setText(ResourceUtil.getStringId(activity, "eid_appendeid_quickly_open"));
                rightButton.setText(ResourceUtil.getStringId(activity, "wt_set_shortcut_card_negative"));
                CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cb_no_longer_notice);
                dialog.setCustomContentView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                // Hides the dialog's built-in button row; the layout's own two buttons are used
                // instead.
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.button_layout);
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                rightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        IntelligentDialogManager.this.onDialogHandled(activity, checkBox.isChecked(), "guideOpenDialog dismiss");
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            IntelligentDialogManager.this.onDialogHandled(activity, checkBox.isChecked(), "guideOpenDialog key back");
                        }
                        // Returns false, so the key event still gets the dialog's default
                        // handling.
                        return false;
                    }
                });
                // Dismisses, shows progress and asks for intelligent switching to be turned on.
                // Its callback cancels the progress; on success it goes through
                // enableIntelligentSwitch and records back_from_swipe_intelligent_dialog, and on
                // failure it calls onDialogHandled with a failed phase.
                leftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        LogC.info(IntelligentDialogManager.LOG_TAG, "setIntelligentSwitch----begin");
                        activity.showProgress(activity.getString(R.string.nfc_open_swipe_setting));
                        if (!IntelligentSwitchCardUtil.openIntelligentCardStatus(context, false, ret -> {
                            activity.cancelProgress();
                            if (ret) {
                                LogC.info(IntelligentDialogManager.LOG_TAG, "setIntelligentSwitch----success");

                                enableIntelligentSwitch(activity, checkBox);
                                NFCPreferences.getInstance(context).putBoolean("back_from_swipe_intelligent_dialog", true);
                            } else {
                                LogC.info(IntelligentDialogManager.LOG_TAG, "setIntelligentSwitch----failed");
                                onDialogHandled(activity, checkBox.isChecked(), "guideOpenDialog setIntelligentSwitch----failed");
                            }
                        }) && activity.isShowingProgress()) {
                            activity.cancelProgress();
                            onDialogHandled(activity, checkBox.isChecked(), "guideOpenDialog setIntelligentSwitch----success");
                        }
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
                // On any dismissal, the GIF load is cleared and subscribers get
                // EVENT_DISMISS_DIALOG.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        IntelligentDialogManager.onGuideDialogDismiss(imageView, activity, dialog);
                    }
                });
                dialog.show();
                reportDialogEvent(LOG_TAG, "show guideOpenDialog");
            }
        }
    }

    /**
     * Stores the card and result before the eligibility check, because isSwitchCardEligible reads
     * cardListItem. It preloads the guide GIF so that image is fetched before the dialog can open.
     */
    public void onCardSwiped(CardListItem item, boolean success) {
        cardListItem = item;
        swipeCardSuccess = success;
        if (NetworkUtil.isNetworkConnected(context) && isSwitchCardEligible()) {
            loadNotRemindConfig();
            WhiteCardUtils.preloadImage(SwipeCardCloudRes.INTELLIGENT_GUIDE_GIF, context);
        }
    }

    /**
     * When location is off, the geofencing location prompt is shown first. Both OK and Cancel then
     * finish with the same success phase.
     */
    public final void enableIntelligentSwitch(BaseActivity activity, CheckBox checkBox) {
        if (LocationGeoViewSwitchUtil.isLocationOn(activity)) {
            onDialogHandled(activity, checkBox.isChecked(), "setIntelligentSwitch----success");
        } else {
            LocationGeoViewSwitchUtil.showLocationGeofencing(activity, 0, new DialogClickCallback() {

                @Override
                public void onClickOk() {
                    onDialogHandled(activity, checkBox.isChecked(), "setIntelligentSwitch----success");
                }

                @Override
                public void onClickCancel() {
                    onDialogHandled(activity, checkBox.isChecked(), "setIntelligentSwitch----success");
                }
            });
        }
    }

    /**
     * The order matters: the eligibility check runs first, then recordSwipeTime appends the
     * timestamp and loads the threshold that is used later. A card found in the TA store with a
     * status other than 2 blocks the dialog, and an unknown aid passes. Example: with times=3, the
     * fourth unsuccessful swipe inside the time window returns true.
     */
    public final boolean canShowIntelligentDialog(CardListItem cardInfo, boolean swipeCardSuccess) {
        if (!isSwitchCardEligible()) {
            return false;
        }
        recordSwipeTime(swipeCardSuccess);
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(cardInfo.getAid());
        if (baseCardInfo != null && 2 != baseCardInfo.getCardStatus()) {
            LogC.info(LOG_TAG, "canShowIntelligentDialog CARD_STATUS_OPENED_AVAILABLE");
            return false;
        }
        List<TACardInfo> cardList = IntelligentSwitchCardUtil.getIntelligentCardList(context);
        if (cardList == null || cardList.isEmpty()) {
            LogC.info(LOG_TAG, "canShowIntelligentDialog taCardList null");
            return false;
        } else if (isSwiping()) {
            LogC.info(LOG_TAG, "canShowIntelligentDialog swipeCard");
            return true;
        } else if (swipeCardSuccess || durationTimes <= 0 || savedDurationTimes.size() <= durationTimes) {
            return false;
        } else {
            LogC.info(LOG_TAG, "canShowIntelligentDialog times arrive");
            return true;
        }
    }

    /**
     * Saves not-remind when the box is checked and reports the phase. It sends message 29 after
     * 250 ms only if a handler was set and the activity is a SwipeActivity, then notifies the
     * callback if one is set.
     */
    public final void onDialogHandled(BaseActivity activity, boolean isCheckNoTip, String phase) {
        if (isCheckNoTip) {
            UserCenterPreferences.getInstance(context).putBoolean(KEY_OPEN_INTELLIGENT_NOT_REMIND, true);
        }
        reportDialogEvent(LOG_TAG, phase + ",checkNoTip:" + isCheckNoTip);
        if (handler != null && (activity instanceof SwipeActivity)) {
            LogC.info(LOG_TAG, "delayFinishActivity" + this.handler.sendEmptyMessageDelayed(29, 250));
        }
        if (this.callBack != null) {
            this.callBack.onIntelligentSwitchResult();
        }
    }

    public boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Only when the user has not opted out does it query the interval config, which then reaches
     * judgeDialogShow.
     */
    public final void loadNotRemindConfig() {
        this.notRemindAgain = UserCenterPreferences.getInstance(this.context).getBoolean(KEY_OPEN_INTELLIGENT_NOT_REMIND, false);
        LogC.info(LOG_TAG, "getUserConfigSuccess mSelectNotRemindAgain" + this.notRemindAgain);
        if (!this.notRemindAgain) {
            queryTipIntervalConfig();
        }
    }

    /**
     * The checks run on the calling thread; only showing the dialog is posted with runOnUiThread.
     */
    public final void judgeDialogShow() {
        LogC.info(LOG_TAG, "judgeDialogShow");
        if (this.activityRef != null) {
            BaseActivity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing() && this.cardListItem != null && canShowIntelligentDialog(this.cardListItem, this.swipeCardSuccess)) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        IntelligentDialogManager.this.showIntelligentDialog(activity);
                    }
                });
            }
        }
    }

    /**
     * Passes only if all of these hold: the user has not opted out and no tip was shown yet; the
     * switch is off locally but on in the cloud; the fence switch is on without a car key; the
     * card exists and is in neither group 1 nor group 20; it is not an Octopus card in group 2;
     * and there is more than one non-bank card.
     */
    public final boolean isSwitchCardEligible() {
        if (!this.notRemindAgain && !this.alreadyTip) {
            if (!IntelligentSwitchCardUtil.isSwitchOn(this.context) && IntelligentSwitchCardUtil.isCloudSwitchOn(this.context)) {
                if (!IntelligentSwitchCardUtil.isFenceSwitchOnWithoutCarKey(this.context)) {
                    LogC.info(LOG_TAG, "canShowIntelligentDialog IntelligentSwitchCardUtil.isGoeFenceOn");
                    return false;
                } else if (this.cardListItem == null || 1 == this.cardListItem.getCardGroup() || 20 == this.cardListItem.getCardGroup()) {
                    LogC.info(LOG_TAG, "canShowIntelligentDialog CARD_GROUP_TYPE_BANK");
                    return false;
                } else if (2 == this.cardListItem.getCardGroup() && SwipeBaseUtil.isOctopusCard(this.cardListItem.getIssuerId())) {
                    LogC.info(LOG_TAG, "canShowIntelligentDialog OctopusCard");
                    return false;
                } else if (SwipeUtils.getCardNumWithoutBank() > 1) {
                    return true;
                } else {
                    LogC.info(LOG_TAG, "canShowIntelligentDialog card num not match");
                    return false;
                }
            } else {
                LogC.info(LOG_TAG, "canShowIntelligentDialog IntelligentSwitchCardUtil not support or already open");
                return false;
            }
        } else {
            LogC.info(LOG_TAG, "canShowIntelligentDialog :" + this.notRemindAgain + ",mAlreadyTip:" + this.alreadyTip);
            return false;
        }
    }

    public final void showIntelligentDialog(BaseActivity activity) {
        // Clearing the stored swipe timestamps makes the count threshold start over after this
        // dialog.
        UserCenterPreferences.getInstance(this.context).remove(KEY_SAVED_SWIPE_DURATION_TIMES);
        FieldOffTimeoutManager.getInstance(this.context).cancelTimeout();
        if (this.handler != null) {
            // Removes any pending message 29, so an earlier onDialogHandled delay does not fire
            // while the new dialog is up.
            this.handler.removeMessages(29);
        }
        if (activity instanceof SwipeResultActivity) {
            ((SwipeResultActivity) activity).onUserTouch();
        }
        showGuideDialog(activity);
        SwipeEventReportUtil.getInstance(this.context).reportEvent(this.cardListItem, 3, "swipe card success and tip intelligent dialog", 0, "swipe card success and tip intelligent dialog", "wallet_swipe_card");
    }

    /**
     * Runs only when switching is supported. An empty dictionary value keeps the previously stored
     * config. enabled is unboxed, so it must not be null.
     */
    public final void saveTipIntervalConfig(Boolean enabled) {
        if (enabled) {
            String duration = GetDicUtil.getDicDataSync(SWITCH_CARD_DIC_NAME, KEY_TIP_INTERVAL_TIMES);
            if (!TextUtils.isEmpty(duration)) {
                UserCenterPreferences.getInstance(this.context).putString(KEY_SERVER_DURATION_TIMES_CONFIG, duration);
            }
            judgeDialogShow();
        }
    }

    public final void queryTipIntervalConfig() {
        IntelligentSwitchCardUtil.queryIntelligentSwitchSupport(this.context, enabled -> saveTipIntervalConfig(enabled));
    }

    /**
     * Opens IntelligentSwitchCardInfoActivity in this app's package through the application
     * context. It is drawn in the theme color, without underline or bold.
     */
    public class TextClickSpan extends ClickableSpan {
        private TextClickSpan() {
        }

        @Override
        @HAInstrumented
        public void onClick(View widget) {
            LogC.infoWithFlag(IntelligentDialogManager.LOG_TAG, "TextClickSpan onClick", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(context.getPackageName(), "com.huawei.wallet.ui.setting.IntelligentSwitchCardInfoActivity");
            SafeStartActivityUtil.startContextActivity(context, intent);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            ds.setFakeBoldText(false);
        }
    }
}

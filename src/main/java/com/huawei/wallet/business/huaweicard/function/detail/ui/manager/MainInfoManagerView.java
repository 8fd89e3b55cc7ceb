/*
 * Drives the main information area of a card's detail page. It binds views inside a root view
 * supplied by the host activity. It wires click handlers that open the cash-back, limit,
 * notification and bill screens after a BillInfoViewUtils.checkCanJump gate. It fills the labels
 * from per-card values held in the preference store. The constructor runs initView, which chains
 * into initQuotaView and then initNotificationViews, so the view fields are bound before any
 * refresh method runs. showMainInfo decrypts cached amounts and notification JSON for a card index
 * and renders them, and the save methods show fresh values and store them encrypted under the same
 * keys.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillCurrentActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillAboutUtlis;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BillInfoViewUtils;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HcardBillNoticeFragment;
import com.huawei.wallet.business.huaweicard.function.detail.view.OneLineTextView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.LatestNotificationsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.ui.NoticeDisplayActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * mActivity, mCon and mCardIndex are read by the click handlers when a click happens, not when the
 * handlers are attached, so after refreshMainInfo changes mCardIndex the existing handlers act on
 * the new card.
 */
public class MainInfoManagerView {
    /**
     * Log tag used by every log call here and returned by getLogTag.
     */
    public static final String TAG = MainInfoManagerView.class.getSimpleName();

    /**
     * 账单默认金额
     */
    public static final String DEFAULT_AMOUNT = "0.00";

    /**
     * Weak reference to the activity passed to the constructor; initView copies it into the strong
     * field mCon.
     */
    public WeakReference<Context> mContext;

    /**
     * Second weak reference to the same activity; initView resolves it into mActivity and stops
     * early when it has been cleared.
     */
    public WeakReference<FragmentActivity> mActivityRef;

    /**
     * Transaction used once in initView to place the bill notice fragment and committed there, so
     * the caller must not commit it again.
     */
    public WeakReference<FragmentTransaction> mTransactionRef;

    /**
     * 调用该类的Activity
     */
    public FragmentActivity mActivity;

    /**
     * 调用该类的context
     */
    public Context mCon;

    /**
     * 当前卡ID
     */
    public String mCardIndex;

    /**
     * BillnoticeFragment
     */
    public HcardBillNoticeFragment mFragTips;

    /**
     * Root view from the host page; every view lookup here except the valid-limit label searches
     * this view rather than mMainInfoView.
     */
    public View mRootView;

    /**
     * 华为卡主界面
     */
    public View mMainInfoView;

    /**
     * 服务通知布局
     */
    public RelativeLayout mNotificationLayout;

    /**
     * 服务通知的第一条布局
     */
    public ConstraintLayout mNotificationFirstLayout;

    /**
     * 标题1
     */
    public TextView mNotificationFirstTitle;

    /**
     * 时间1
     */
    public TextView mNotificationFirstTime;

    /**
     * 服务通知的第二条布局
     */
    public ConstraintLayout mNotificationSecondLayout;

    /**
     * 标题2
     */
    public TextView mNotificationSecondTitle;

    /**
     * 时间2
     */
    public TextView mNotificationSecondTime;

    /**
     * 消费返现布局
     */
    public RelativeLayout mConsumptionReturnLayout;

    /**
     * 额度使用布局
     */
    public RelativeLayout mQuotaUsageLayout;

    /**
     * 有效额度数值
     */
    public OneLineTextView mValidLimitValue;

    /**
     * 消费返现提示信息
     */
    public OneLineTextView mCashBackValue;

    /**
     * 获取到的服务接口返回数据
     */
    public LatestNotificationsResponse notificationsResponse;

    /**
     * 开关控制是否展示
     */
    public boolean isNoticeDisplay;

    /**
     * 开关控制是否可用
     */
    public boolean isBusinessEnabled;

    /**
     * Stores the references and card index, finds the main info container, then runs initView; the
     * root view must already contain every id looked up in the init chain, or the later
     * setOnClickListener calls throw NullPointerException.
     */
    public MainInfoManagerView(FragmentActivity activity, FragmentTransaction ft, View view, String cardIndex) {
        mActivityRef = new WeakReference<>(activity);
        mContext = new WeakReference<>(activity);
        mTransactionRef = new WeakReference<>(ft);
        mRootView = view;
        mCardIndex = cardIndex;
        mMainInfoView = view.findViewById(R.id.homepage_maininfo);
        initView();
    }

    /**
     * Resolves the weak references into strong fields and does nothing more when the activity is
     * gone, which leaves every view field null. Otherwise it shows the main info block, hides the
     * alternate sub block, places the bill notice fragment, wires the cash-back entry and
     * continues into initQuotaView.
     */
    public final void initView() {
        mActivity = mActivityRef.get();
        mCon = mContext.get();
        if (mActivity == null) {
            return;
        }
        mMainInfoView.setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.homepage_maininfo_sub).setVisibility(View.GONE);

        // The fragment is created only once, so repeated initView calls reuse the same instance
        // with the card index it was first built with.
        if (mFragTips == null) {
            mFragTips = HcardBillNoticeFragment.newInstance(mCardIndex);
        }
        if (mTransactionRef.get() != null) {
            mTransactionRef.get().replace(R.id.bill_info_container, mFragTips);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, at the cost of the change being lost if that saved state is
            // restored.
            mTransactionRef.get().commitAllowingStateLoss();
        }

        mConsumptionReturnLayout = (RelativeLayout) mRootView.findViewById(R.id.homepage_consumption_return);
        mCashBackValue = (OneLineTextView) mRootView.findViewById(R.id.cash_back_value);
        mQuotaUsageLayout = (RelativeLayout) mRootView.findViewById(R.id.homepage_quota_usage);

        // Each click handler here follows the same order: checkCanJump gate, start the target
        // activity, then report the BI event. The report still runs when the start fails with
        // ActivityNotFoundException, because that exception is only logged.
        mConsumptionReturnLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click consumptionReturnLayout", false);
                if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, true)) {
                    return;
                }
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(mActivity, CashBackMainActivity.class);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    LogHuaweiCard.error(TAG, "consumption click activity not found", false);
                }
                BusinessBiUtil.reportBiWithExtras(mActivity, "action_click_cashback_entrance", mCardIndex, null);
                // One click on this entry reports two separate events.
                BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_detail_cashback_tip", mCardIndex, null);
            }
        });
        // Must run after the lookups above, because initQuotaView attaches a listener to
        // mQuotaUsageLayout found here.
        initQuotaView();
    }

    /**
     * Finds the valid-limit label inside mMainInfoView rather than the root view, wires the limit
     * entry, then hands over to initNotificationViews.
     */
    public final void initQuotaView() {
        mValidLimitValue = (OneLineTextView) mMainInfoView.findViewById(R.id.detail_valid_limit_value);
        mQuotaUsageLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click quotaUsageLayout", false);
                if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, true)) {
                    return;
                }
                Intent intent = new SafeIntent(null);
                intent.setClass(mActivity, LimitManageActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the limit page if it is already at the top of
                // the task instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    LogHuaweiCard.error(TAG, "quota click activity not found", false);
                }
                BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_detail_limit_use", mCardIndex, null);
            }
        });
        initNotificationViews();
    }

    /**
     * Wires the whole notification block to open the notice list and binds the two preview rows
     * that showNotifications fills.
     */
    public final void initNotificationViews() {
        mNotificationLayout = mRootView.findViewById(R.id.huaweicard_notification_layout);
        mNotificationLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click notificationLayout", false);
                if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, true)) {
                    return;
                }
                Intent intent = new SafeIntent(null);
                intent.setClass(mActivity, NoticeDisplayActivity.class);
                // Same single-top rule as the limit entry.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    LogHuaweiCard.error(TAG, "click main page bill no activity found", false);
                }
                BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_detail_notification_service", mCardIndex, null);
            }
        });
        mNotificationFirstLayout = mRootView.findViewById(R.id.huaweicard_notification_first);
        mNotificationFirstTitle = mRootView.findViewById(R.id.huaweicard_notification_first_tile);
        mNotificationFirstTime = mRootView.findViewById(R.id.huaweicard_notification_first_time);
        mNotificationSecondLayout = mRootView.findViewById(R.id.huaweicard_notification_second);
        mNotificationSecondTitle = mRootView.findViewById(R.id.huaweicard_notification_second_tile);
        mNotificationSecondTime = mRootView.findViewById(R.id.huaweicard_notification_second_time);

        // 暗黑模式适配服务通知点的样式
        if (BaseActionBarUtil.isDarkTheme(mActivity)) {
            // Only in dark theme is the start drawable of both titles replaced with the grey dot;
            // otherwise the drawables from the layout stay.
            Drawable dotGrey = ContextCompat.getDrawable(mActivity, R.drawable.notification_dot_grey_dark);
            mNotificationFirstTitle.setCompoundDrawablesWithIntrinsicBounds(dotGrey, null, null, null);
            mNotificationSecondTitle.setCompoundDrawablesWithIntrinsicBounds(dotGrey, null, null, null);
        }
    }

    /**
     * 设置服务通知标题最大宽度
     */
    public void adjustTitleMaxWidth() {
        // Any display mode other than 1 gives each title a fixed 150dp cap; mode 1 uses two thirds
        // of the screen width left after 48dp, with integer division. Example: a 1080 px screen at
        // density 3 turns 48dp into 144 px, so the cap is (1080 - 144) * 2 / 3 = 624 px.
        if (UiUtil.getDisplayMode(mCon, null) != 1) {
            mNotificationFirstTitle.setMaxWidth(UiUtil.dp2px(mActivity, 150.0f));
            mNotificationSecondTitle.setMaxWidth(UiUtil.dp2px(mActivity, 150.0f));
        } else {
            int maxWidth = (HuaweiCardUiUtil.getScreenWidth(mActivity) - UiUtil.dp2px(mActivity, 48.0f)) * 2 / 3;
            mNotificationFirstTitle.setMaxWidth(maxWidth);
            mNotificationSecondTitle.setMaxWidth(maxWidth);
        }
    }

    /**
     * 刷新切卡信息
     *
     * @param cardIndex     切换卡的ID
     * @param authorization 切换后的授权状态->0不授权 1授权
     */
    public void refreshMainInfo(String cardIndex, String authorization) {
        // Switching cards records the new card, then does the same refresh as showing the page.
        mCardIndex = cardIndex;
        LogHuaweiCard.info(TAG, "ManagerRefresh refresh ", false);
        showMainInfo(cardIndex, authorization);
    }

    /**
     * 刷新主页信息
     *
     * @param cardIndex     当前卡的ID
     * @param authorization 当前卡的授权状态
     */
    public final void showMainInfo(String cardIndex, String authorization) {
        LogHuaweiCard.debug(TAG, "showMainInfo|start refresh main page info...", false);
        // Both guards depend on initView having resolved the references; returning here leaves
        // every label as it was.
        if (mActivity == null) {
            return;
        }

        if (mCon == null) {
            return;
        }
        // Feature flag for the notification block, read for the card index passed in rather than
        // mCardIndex.
        isBusinessEnabled = BankFunctionsetUtil.getInstance(mCon).hasBankFunction("1021", cardIndex);
        boolean isDisplay = HuaweiCardSPUtil.getInstance(mCon).getBooleanMultiBank("huawei_card_notice_display", false, cardIndex);
        // setNoticeDisplay re-renders at once using the response still held from the previous
        // call; the render below then uses the newly loaded one.
        setNoticeDisplay(isDisplay);

        // Replaces the previous card's response before loading, so a missing cache or a JSON parse
        // failure leaves this fresh empty object in place instead of old notifications.
        notificationsResponse = new LatestNotificationsResponse();
        String notifications = HuaweiCardSPUtil.getInstance(mActivity).getDecryptedStringMultiBank(
                "main_notification_info", "", cardIndex);
        if (!TextUtils.isEmpty(notifications)) {
            Gson gson = new Gson();
            try {
                notificationsResponse = gson.fromJson(notifications, LatestNotificationsResponse.class);
            } catch (JsonSyntaxException exception) {
                LogHuaweiCard.info(TAG, "fromJson is exception", false);
            }
        }

        showNotifications(notificationsResponse);

        // The repay flag is passed as stored text together with the authorization; mFragTips is
        // non-null here because initView created it whenever mActivity was set.
        mFragTips.setPayParams(authorization, HuaweiCardSPUtil.getInstance(mCon).getStringMultiBank(
                "billnotice_repay_flag", "", cardIndex));

        LogHuaweiCard.debug(TAG, "authorized now is " + authorization + "is that", false);

        // 刷新有效额度
        String validLimitStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(mCon)
                .getStringMultiBank("huawei_card_valid_limit", "0", cardIndex));
        // The stored value defaults to "0" when the key is absent and is decrypted before display;
        // setValidLimitText turns an empty result into DEFAULT_AMOUNT.
        setValidLimitText(validLimitStr, authorization);

        // 刷新消费返现信息
        String totalCashBack = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(mCon)
                .getStringMultiBank("huawei_card_total_cash_back", "0", cardIndex));
        String amtCashBack = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(mCon)
                .getStringMultiBank("huawei_card_amt_cash_back", "0", cardIndex));
        // Empty decrypted values fall back to "0" before formatting.
        if (TextUtils.isEmpty(totalCashBack)) {
            totalCashBack = "0";
        }
        if (TextUtils.isEmpty(amtCashBack)) {
            amtCashBack = "0";
        }
        // The total is formatted without a currency symbol and then passed through the
        // authorization mask in setCashBackText.
        setCashBackText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(totalCashBack), authorization);
        LogHuaweiCard.debug(TAG, "showMainInfo|finish to refresh main page info...", false);
    }

    /**
     * Caches the response for later re-renders by setNoticeDisplay and setBusinessEnabled, then
     * decides visibility in order: hidden when the feature flag or the display switch is off,
     * hidden when the list is null or empty, otherwise one or two rows are filled. Only the first
     * two notifications are shown and later entries are ignored. Each row's time text comes from
     * its effective time measured against the system time carried in the same notification.
     */
    public void showNotifications(LatestNotificationsResponse response) {
        notificationsResponse = response;
        if (!isBusinessEnabled) {
            mNotificationLayout.setVisibility(View.GONE);
            return;
        }
        if (!isNoticeDisplay) {
            mNotificationLayout.setVisibility(View.GONE);
            return;
        }
        mNotificationLayout.setVisibility(View.VISIBLE);
        if (response == null || response.getNotifications() == null || response.getNotifications().size() <= 0) {
            mNotificationLayout.setVisibility(View.GONE);
            return;
        }
        LogHuaweiCard.info(TAG, "notifications is not null ", false);
        List<NotificationVo> notifications = response.getNotifications();
        // With one notification the second row is hidden so it cannot keep text from an earlier,
        // longer list.
        if (notifications.size() == 1) {
            mNotificationFirstLayout.setVisibility(View.VISIBLE);
            mNotificationSecondLayout.setVisibility(View.GONE);
            mNotificationFirstTitle.setText(notifications.get(0).getTitle());
            String firstTimeText = HuaweiCardDateUtil.getOccurrenceTimeDesc(mActivity, notifications.get(0)
                    .getEffectiveTime(), notifications.get(0).getSystemTime());
            mNotificationFirstTime.setText(firstTimeText);
        } else if (notifications.size() > 1) {
            mNotificationFirstLayout.setVisibility(View.VISIBLE);
            mNotificationSecondLayout.setVisibility(View.VISIBLE);
            mNotificationFirstTitle.setText(notifications.get(0).getTitle());
            String firstTimeText = HuaweiCardDateUtil.getOccurrenceTimeDesc(mActivity,
                    notifications.get(0).getEffectiveTime(), notifications.get(0).getSystemTime());
            mNotificationFirstTime.setText(firstTimeText);
            mNotificationSecondTitle.setText(notifications.get(1).getTitle());
            String secondTimeText = HuaweiCardDateUtil.getOccurrenceTimeDesc(mActivity,
                    notifications.get(1).getEffectiveTime(), notifications.get(1).getSystemTime());
            mNotificationSecondTime.setText(secondTimeText);
        } else {
            LogHuaweiCard.info(TAG, "showNotification other ", false);
        }
    }

    /**
     * Stores the switch and re-renders with the cached response, so it can be called on its own to
     * toggle the block.
     */
    public void setNoticeDisplay(boolean display) {
        isNoticeDisplay = display;
        showNotifications(notificationsResponse);
    }

    /**
     * Turning the feature off hides the block without touching the cached response, so turning it
     * back on restores the last list through showNotifications.
     */
    public void setBusinessEnabled(boolean enable) {
        isBusinessEnabled = enable;
        if (!enable) {
            mNotificationLayout.setVisibility(View.GONE);
        } else {
            showNotifications(notificationsResponse);
        }
    }

    /**
     * 刷新有效额度信息
     *
     * @param validLimit    有效额度
     * @param authorization 当前卡的授权状态
     */
    public void setValidLimitText(String validLimit, String authorization) {
        // Null, empty or "0" authorization masks the value with "***" and skips formatting
        // entirely.
        if (TextUtils.isEmpty(authorization) || TextUtils.equals("0", authorization)) {
            mValidLimitValue.setText("***");
            return;
        }
        try {
            String string;
            String mValidLimit;
            // Empty input falls back to DEFAULT_AMOUNT before any formatting.
            String mLimitDetail = TextUtils.isEmpty(validLimit) ? DEFAULT_AMOUNT : validLimit;
            // 处理额度出现负号的情况
            if (mLimitDetail.startsWith("-")) {
                // A negative amount is split on the minus sign, only the part after it is
                // formatted, and the sign is put back. Example: "-1500" splits into "" and "1500",
                // the second part is formatted and shown with a leading minus. If nothing follows
                // the sign, split yields fewer than two parts and DEFAULT_AMOUNT is shown.
                String[] split = mLimitDetail.split("-");
                mValidLimit = "";
                if (split.length > 1) {
                    mValidLimit = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(split[1]);
                }
                string = mValidLimit;
                if (!TextUtils.isEmpty(string)) {
                    string = "-" + string;
                } else {
                    string = DEFAULT_AMOUNT;
                }
                mValidLimitValue.setText(string);
            } else {
                // Non-negative amounts are formatted directly; an empty formatted result falls
                // back to DEFAULT_AMOUNT.
                string = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(mLimitDetail);
                mValidLimit = string;
                if (TextUtils.isEmpty(string)) {
                    string = DEFAULT_AMOUNT;
                } else {
                    string = mValidLimit;
                }
                mValidLimitValue.setText(string);
            }
        } catch (NumberFormatException exception) {
            // On a NumberFormatException from formatting, the label keeps whatever text it had
            // before.
            LogHuaweiCard.error(TAG, "LimitValue NumberFormatException", false);
        }
    }

    /**
     * 输入额度
     *
     * @param totalLimit  总额度
     * @param validLimit  有效额度
     * @param cardIndex   当前切卡卡id
     * @param authorizedR cardIndex的授权状态
     */
    public void saveLimitInfo(String totalLimit, String validLimit, String cardIndex, String authorizedR) {
        // Shows the new valid limit under the given authorization, then stores both limits
        // encrypted for the card index; showMainInfo reads the valid limit back from the same key,
        // so the key names must stay in step.
        setValidLimitText(validLimit, authorizedR);
        String storeTotalLimit = CommonAegisAESManager.getInstance().encryptAegisPersistentString(totalLimit);
        HuaweiCardSPUtil.getInstance(mCon).putStringMultiBank("huawei_card_total_limit", storeTotalLimit, cardIndex);
        String storeValidLimit = CommonAegisAESManager.getInstance().encryptAegisPersistentString(validLimit);
        HuaweiCardSPUtil.getInstance(mCon).putStringMultiBank("huawei_card_valid_limit", storeValidLimit, cardIndex);
    }

    /**
     * 设置消费返现提示信息
     *
     * @param totalReturnString 消费返现总金额
     * @param authorization     当前卡的授权状态
     */
    public final void setCashBackText(String totalReturnString, String authorization) {
        // Same masking rule as setValidLimitText: null, empty or "0" authorization shows "***",
        // anything else shows the text as given.
        if (TextUtils.isEmpty(authorization) || TextUtils.equals("0", authorization)) {
            mCashBackValue.setText("***");
        } else {
            mCashBackValue.setText(totalReturnString);
        }
    }

    /**
     * 刷新返现金额并保存到缓存
     */
    public void saveCashBackInfo(Long totalAmount, Long amount, String cardIndex, String status) {
        // Null amounts count as zero, so neither the label nor the stored values ever hold the
        // text "null".
        Long totalReturn = totalAmount == null ? 0L : totalAmount;
        Long amountCash = amount == null ? 0 : amount;
        setCashBackText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(totalReturn)), status);
        // Both values are stored as encrypted decimal strings for the card index, under the keys
        // showMainInfo decrypts on its next refresh.
        String totalCashBack = CommonAegisAESManager.getInstance().encryptAegisPersistentString(String.valueOf(totalReturn));
        HuaweiCardSPUtil.getInstance(mCon).putStringMultiBank("huawei_card_total_cash_back", totalCashBack, cardIndex);
        String amtCashBack = CommonAegisAESManager.getInstance().encryptAegisPersistentString(String.valueOf(amountCash));
        HuaweiCardSPUtil.getInstance(mCon).putStringMultiBank("huawei_card_amt_cash_back", amtCashBack, cardIndex);
    }

    /**
     * 小荧幕业务展示
     *
     * @param pageStyle 小荧幕展示的样式
     */
    public void setLiteVisibility(String pageStyle) {
        // Only the exact string "LITE" hides the cash-back entry; other styles leave its
        // visibility unchanged, so this never shows an entry hidden earlier.
        if (TextUtils.equals(pageStyle, "LITE")) {
            mConsumptionReturnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新消费返现信息
     */
    public void refreshCashBackText() {
        // Authorization is looked up for mCardIndex at call time. Only "0" masks with "***"; any
        // other value, including null, shows "--", whereas setCashBackText also masks empty
        // authorization.
        String authorized = CardUsageAgreementManager.getInstance().getAuthorizationStatus(mCardIndex);
        if ("0".equals(authorized)) {
            mCashBackValue.setText("***");
        } else {
            mCashBackValue.setText("--");
        }
    }

    /**
     * 获取日志标签
     *
     * @return 当前log标签
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * 创建点击监听合集
     */
    public DoubleClickListener[] createClickListeners() {
        // Returns four new listeners on each call; their position in the array is the only thing
        // that tells them apart, in this order: bill list, repayment, current bill, instalment
        // repayment. Reordering them changes which action each receiver gets.
        return new DoubleClickListener[]{
                new DoubleClickListener() {
                    @Override
                    public void onSingleClick() {
                        LogHuaweiCard.info(TAG, "click billLayout", false);
                        if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, true)) {
                            return;
                        }
                        // Resets this card's stored bill_fragment_checked value to "0" before
                        // opening the bill list.
                        HuaweiCardSPUtil.getInstance(mCon).putStringMultiBank("huawei_card_bill_fragment_checked", "0",
                                mCardIndex);
                        Intent intent = new SafeIntent(new Intent());
                        intent.setClass(mActivity, BillOptimizedActivity.class);
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            LogHuaweiCard.error(TAG, "click billLayout 1 no activity found", false);
                        }
                        BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_detail_bill_tip", mCardIndex, null);
                    }
                },
                new DoubleClickListener() {
                    @Override
                    public void onSingleClick() {
                        LogHuaweiCard.info(TAG, "click mBillRepay", false);
                        // This gate passes false as its last argument, unlike every other entry
                        // here.
                        if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, false)) {
                            return;
                        }
                        // The repay jump receives null for both bill arguments and an empty last
                        // argument.
                        HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(mActivity, null, null, "");
                        BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_detail_repayment", mCardIndex, null);
                    }
                },
                new DoubleClickListener() {
                    @Override
                    public void onSingleClick() {
                        if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, true)) {
                            return;
                        }
                        Intent intent = new SafeIntent(new Intent());
                        intent.setClass(mActivity, BillCurrentActivity.class);
                        BillInfo bill = HuaweiCardSPUtil.getInstance(mCon)
                                .getObjectMultiBank("huaweicard_cur_bill_information", BillInfo.class, mCardIndex);
                        // The current-bill page needs a cached bill for this card; with none, or
                        // when checkBillId rejects its id, the click ends with a log line and no
                        // BI event is sent.
                        if (bill == null) {
                            LogHuaweiCard.error(TAG, "bill is null", false);
                            return;
                        }
                        boolean hasBill = BillAboutUtlis.checkBillId(mCardIndex, bill.getBillId());
                        if (!hasBill) {
                            LogHuaweiCard.error(TAG, "billId is null", false);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // Values go out as strings, and the bill period is sent twice, under both
                        // yearMonth and billPeriod.
                        bundle.putString("totalAmount", bill.getTotalAmt() + "");
                        bundle.putString("yearMonth", bill.getBillPeriod());
                        bundle.putString("billId", bill.getBillId());
                        bundle.putString("billPeriod", bill.getBillPeriod());
                        bundle.putString("startDate", bill.getStartDate());
                        bundle.putString("endDate", bill.getEndDate());
                        bundle.putString("billStatus", bill.getBillStatus());
                        intent.putExtras(bundle);
                        try {
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            LogHuaweiCard.error(TAG, "click billLayout 3 no activity found", false);
                        }
                        BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_billed", mCardIndex, null);
                    }
                },
                new DoubleClickListener() {
                    @Override
                    public void onSingleClick() {
                        if (!BillInfoViewUtils.checkCanJump(mActivity, mCardIndex, true)) {
                            return;
                        }
                        // Differs from the plain repayment entry by calling the instalment jump
                        // with "1" as its last argument and by passing true to the gate.
                        HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentWithBills(mActivity,
                                null, null, "1");
                        BusinessBiUtil.reportBiWithExtras(mActivity, "action_main_installments", mCardIndex, null);
                    }
                }
        };
    }
}

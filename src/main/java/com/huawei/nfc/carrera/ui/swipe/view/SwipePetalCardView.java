/*
 * Builds the petal-card swipe panel for one card item: it inflates the layout, fills in the card
 * name on a pool thread, and picks between a single-tip layout and an activate layout from the
 * card's flags and its stored status. Construction runs initViews, which binds the views, starts
 * the name load and then calls refreshStatus, so the fields read there must be set first. Tapping
 * the agree button goes through onClick, which drops repeat taps and dismisses the keyguard when
 * needed. handleAgreeClick then lazily builds the bind-card checker and its guide info, starts the
 * bind process and stamps the activity intent's BI info before reporting the click.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPCheckerStrategy;
import com.huawei.wallet.bankcard.report.QuickBindPayReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.BlurUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * 支付花瓣卡 刷卡弹窗
 *
 */
public class SwipePetalCardView extends LinearLayout implements View.OnClickListener {

    /**
     * LOG_TAG
     */
    public static final String LOG_TAG = "SwipePetalCardView";

    /**
     * 模糊值
     */
    public static final int BLUR_RADIUS = 100;

    /**
     * card name
     */
    public TextView cardNameView;

    /**
     * 支付花瓣头布局
     */
    public LinearLayout petalLayout;

    /**
     * single layout
     */
    public LinearLayout singleTipLayout;

    /**
     * content layout
     */
    public LinearLayout contentLayout;

    /**
     * 支付花瓣标题
     */
    public TextView titleView;

    /**
     * 支付花瓣提示信息
     */
    public TextView tipsView;

    /**
     * 继续按钮
     */
    public HwButton agreeButton;

    /**
     * 绑卡检查流程
     */
    public HPCheckerStrategy mCheckerStrategy;

    /**
     * Host activity, used for inflation, resources, the keyguard request and the intent whose BI
     * info handleAgreeClick rewrites.
     */
    public Activity activity;

    /**
     * Card shown in this panel; it must be non-null and set before initViews, which reads its AID,
     * issuer ID, name and last four digits.
     */
    public CardListItem mCardItem;

    /**
     * Built on the first agree tap and reused after that, so later taps pass the same card status
     * and wallet card ID that were captured then.
     */
    public GuideBindCardInfo mGuideBindCardInfo;

    /**
     * Set once in initViews; when true, refreshStatus shows the activate layout before any status
     * switch.
     */
    public boolean isPetalSupported = false;
    /**
     * When true, refreshStatus reads the stored card status, and the result may override the
     * layout chosen from isPetalSupported.
     */
    public boolean needSwitchState = false;

    /**
     * Window in milliseconds in which onClick ignores a second tap on the same view ID.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1000L;

    public SwipePetalCardView(@NonNull Activity activity, CardListItem cardItem) {
        super(activity);
        this.activity = activity;
        mCardItem = cardItem;
        initViews();
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // the new children.
        View view = View.inflate(activity, R.layout.view_swipe_petal_layout, this);
        cardNameView = view.findViewById(R.id.petal_card_name);
        petalLayout = view.findViewById(R.id.petal_layout);
        titleView = view.findViewById(R.id.petal_title);
        tipsView = view.findViewById(R.id.petal_tips);
        singleTipLayout = view.findViewById(R.id.petal_layout_single_tip);
        contentLayout = view.findViewById(R.id.petal_layout_content);
        agreeButton = view.findViewById(R.id.petal_agree_btn);
        agreeButton.setOnClickListener(this);
        // Started only after cardNameView is bound, since the background task later writes to it
        // on the UI thread.
        scheduleCardNameLoad();

        // Both flags are computed before refreshStatus, which branches on them.
        isPetalSupported = CardUtil.isPayPetalCard(mCardItem.getAid());
        needSwitchState = BankCardCommonUtil.isPayPetalAndAbnormalItem(mCardItem);
        refreshStatus();
    }

    public final void refreshStatus() {
        // A fresh blurred copy of the background drawable is computed on every call, on the
        // calling thread, with radius BLUR_RADIUS.
        petalLayout.setBackground(new BitmapDrawable(getResources(), BlurBitmapUtil.stackBlur(
                BlurUtil.drawableToBitmap(getResources().getDrawable(R.drawable.swipe_petal_blur_bg, activity.getTheme())), BLUR_RADIUS)));
        if (isPetalSupported) {
            showActivateState();
        }

        // This branch runs after the petal check, so its result replaces the activate layout when
        // it applies.
        if (needSwitchState) {
            // 按数据库中的卡状态切换界面
            DBCombinationBankCardManager manager = DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext());
            // Looked up by the item's AID. The mapped code decides the layout: -3 calls
            // showSingleTip, -2 and -1 show the activate layout, and any other value leaves the
            // current layout.
            BaseCardInfo dbCardInfo = manager.queryCombinationByWalletId(mCardItem.getAid());
            int cardStatus = BankCardCommonUtil.mapStatusToCode(dbCardInfo);
            LogC.infoWithFlag(LOG_TAG, "switch cardStatus:" + cardStatus, false);
            switch (cardStatus) {
                case -3:
                    showSingleTip();
                    break;
                case -2:
                case -1:
                    showActivateState();
                    break;
                default:
                    LogC.infoWithFlag(LOG_TAG, "switch other", false);
                    break;
            }
        }
    }

    public final void scheduleCardNameLoad() {
        // The issuer cache lookup runs on the pool, off the UI thread; loadCardNameAsync posts the
        // result back.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "showBankCardName", this::loadCardNameAsync);
    }

    /**
     * 设置单弹窗界面
     */
    public final void showSingleTip() {
        // The tip layout is shown and the content hidden only when isDeviceUnsupported returns
        // true; otherwise the call changes nothing.
        if (CommonUtil.isDeviceUnsupported()) {
            singleTipLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置双弹窗界面
     */
    public final void showActivateState() {
        // The same check picks the title; the content layout is then shown in both cases and the
        // button gets its activate label.
        if (CommonUtil.isDeviceUnsupported()) {
            titleView.setText(getResources().getString(R.string.bankcard_petal_active_title_pay));
        } else {
            titleView.setText(getResources().getString(R.string.bankcard_petal_active_title_nopay));
        }

        singleTipLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        agreeButton.setText(getResources().getString(R.string.bankcard_petal_active_btn));
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public final String queryIssuerName(String issuerId) {
        // A missing issuer yields an empty name, which showCardName replaces with the item's own
        // name.
        IssuerInfoItem item = Router.getCardAndIssuerInfoCache(activity).getIssuerInfoById(issuerId);
        String issuerName = item == null ? "" : item.getName();
        String spiltBank = activity.getResources().getString(R.string.bankcard_detail_bank);
        if (!TextUtils.isEmpty(issuerName)) {
            int bankIndex = issuerName.indexOf(spiltBank);
            // A match at index 0 leaves the name unchanged. A later match keeps everything up to
            // two characters past the start of the first match; for example, a match at index 4
            // keeps the first 6 characters.
            if (bankIndex > 0) {
                issuerName = issuerName.substring(0, bankIndex + 2);
            }
        }
        return issuerName;
    }

    public final void showCardName(String issuerName) {
        // For example, an empty issuer name, item name Card and last four digits 1234 give
        // Card(1234); with issuer name Bank the text is Bank(1234). Compound drawables are cleared
        // after the text is set.
        String cardName = TextUtils.isEmpty(issuerName) ? mCardItem.getName() + "(" + mCardItem.getFpanFour() + ")" : issuerName + "(" + mCardItem.getFpanFour() + ")";
        cardNameView.setText(cardName);
        cardNameView.setCompoundDrawables(null, null, null, null);
    }

    public final void loadCardNameAsync() {
        // Called on a pool thread; only the view update is posted to the UI thread.
        String issuerName = queryIssuerName(mCardItem.getIssuerId());
        UIUtil.runOnUiThread(() -> showCardName(issuerName));
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Taps on the same view ID within DOUBLE_CLICK_INTERVAL are logged and dropped; the
        // analytics call at the end runs for every tap either way.
        if (! WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL)) {
            // When the keyguard restricts the activity, the agree action runs only from
            // onDismissSucceeded; an error or a cancel only logs, so that tap has no effect.
            if (KeyguardUtil.isKeyguardRestricted(activity)) {
                ScreenUtil.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissError() {
                        LogC.info(getLogTag(), "onClick requestDismissKeyguard onDismissError.");
                    }

                    @Override
                    public void onDismissSucceeded() {
                        LogC.info(getLogTag(), "onClick requestDismissKeyguard onDismissSucceeded.");
                        handleAgreeClick(view);
                    }

                    @Override
                    public void onDismissCancelled() {
                        LogC.info(getLogTag(), "onClick requestDismissKeyguard onDismissCancelled.");
                    }
                });
            } else {
                handleAgreeClick(view);
            }
        } else {
            LogC.info(LOG_TAG, "double click");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void handleAgreeClick(View view) {
        // Only the agree button triggers the flow; taps with other view IDs do nothing here.
        if (view.getId() == R.id.petal_agree_btn) {
            LogC.info(LOG_TAG, "click btn");
            // The strategy and the guide info are each built once, on first use, and kept for
            // later taps.
            if (null == mCheckerStrategy) {
                mCheckerStrategy = new HPCheckerStrategy(activity);
            }
            if (null == mGuideBindCardInfo) {
                // The unified card is built from the item and then completed from the stored
                // record when one exists; with no record, its status and wallet card ID stay as
                // built.
                UniCardInfo tempUniCardInfo = SwipeResultUtil.buildUniCardInfo(activity, mCardItem);
                // 从数据库补全卡状态和钱包卡ID
                DBCombinationBankCardManager manager = DBCombinationBankCardManager.getInstance(activity);
                BaseCardInfo dbCardInfo = manager.queryCombinationByWalletId(tempUniCardInfo.getAid());
                if (dbCardInfo != null) {
                    tempUniCardInfo.setCardStatus(dbCardInfo.getCardStatus());
                    tempUniCardInfo.setWalletCardId(dbCardInfo.getWalletCardId());
                }

                // The guide info carries entrance type 74, the same value later stamped on the BI
                // info, and is marked as coming from the switch entrance.
                mGuideBindCardInfo = new GuideBindCardInfo(tempUniCardInfo, 74);
                mGuideBindCardInfo.setFromSwitchEntrance(true);
            }
            mCheckerStrategy.startProcess(mGuideBindCardInfo);
            // The BI info is read from the activity's intent, given entrance type 74, written back
            // into that intent under key_bi_info and then reported, all after startProcess has
            // been called.
            CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
            cardBiInfo.setEntranceType(74);
            Intent intent = activity.getIntent();
            intent.putExtra("key_bi_info", cardBiInfo);
            activity.setIntent(intent);
            QuickBindPayReportUtil.reportPetalGuidePayClick(cardBiInfo);
        }
    }
}

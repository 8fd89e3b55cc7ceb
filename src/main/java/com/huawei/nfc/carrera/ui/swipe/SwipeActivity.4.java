package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionFailedFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionTimeoutFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CampusCardControlUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;

import java.util.List;

public class SwipeActivity extends VerifyPasswordActivity
        implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface,
        AidUploadCallback, SwipeCardCloseContr,
        SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr, OnOpenCodeClickListener,
        LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener,
        SwipeLifeCycleListener {
    public static final int DELAY_FINISH_CODE = 14;

    public int lastVerifyType = -1;

    public boolean isInfoQuerying = false;

    public boolean isNeedToContinueSwipe = false;

    public boolean isPasswordVerified = false;

    public boolean fromNfcSwipe = false;

    /**
     * 最后一次网络连接情况回调
     */
    public LastNetWorkCallBack lastNetWorkCallback = null;


    public SwipeVariable swipeVariable = new SwipeVariable();

    public boolean isCardSwiped;

    public HwImageView anchorImage;

    public PopupWindow popupWindow;

    public HwTextView amountText;

    public LinearLayout bottomLayout;

    public String aid2;

    public String cardNumber;

    public String alertTimeoutText;

    public int cardIndex;

    public volatile boolean hasWindowFocus;

    public String issuerTag;

    public WaitingTransactionFragment waitingFragment;

    public SwipeListController swipeListController;

    public String lastSwipeTag;

    public String processStartTimestamp = "";

    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    /**
     * A result of 0 reports success to NFC. Any other value reports failure.
     */
    public final void notifySwipeResultToNfc(CardListItem currentCard, int result) {
        if (currentCard == null) {
            logDebug("notifySwipeResultToNfc: currentCard == null");
            return;
        }

        if (result == 0) {
            IntelligentSwitchCardUtil.notifyNfcSwipeCardStatus(BaseCommonContext.getContext(),
                    currentCard.getAid(), true);
        } else {
            IntelligentSwitchCardUtil.notifyNfcSwipeCardStatus(BaseCommonContext.getContext(),
                    currentCard.getAid(), false);
        }
    }

    /**
     * show butler tips next to the card image
     */
    public final void showButlerTips(Message msg) {
        if (isFinishing() || isDestroyed()) {
            logInfo("isFinishing or isDestroyed");
            return;
        }

        if (mContext == null) {
            logInfo("mContext is null");
            return;
        }

        // Delayed message 31 is the one scheduled below from the auto-dismiss time. A copy still
        // pending from an earlier tip is dropped so it cannot act on the tip shown now.
        if (uiHandler.hasMessages(31)) {
            uiHandler.removeMessages(31);
        }

        // When shouldShowTips() returns true, no tip is shown. cardIndex keeps its previous value
        // in that case.
        if (shouldShowTips()) {
            logInfo("showTipsFilter:true");
            return;
        }
        cardIndex = msg.arg1;

        // 进展页显示时提示常驻，不随外部点击消失
        final boolean isKeepTips = (waitingFragment != null)
                && waitingFragment.isFragmentAvailable()
                && !CommonUtil.isNonPay();
        // The popup is built only on the first call and reused afterwards. Its outside-touchable
        // flag and its click listener therefore keep the isKeepTips value from the call that built
        // it. Later calls only change the text, colour, background and position.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_swipe_butler_tip, null);

            // Constructed focusable, then switched to non-focusable below. The touch interceptor
            // relies on the non-focusable state.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Util.dpToPx(SwipeActivity.this, 32.0f), true);

            bottomLayout = contentView.findViewById(R.id.linear_tips_root);
            amountText = contentView.findViewById(R.id.tv_tips);
            if (getResources().getConfiguration().fontScale > 1.0f) {
                amountText.setMaxWidth(getResources()
                        .getDimensionPixelSize(R.dimen.card_result_126dp));
            } else {
                amountText.setMaxWidth(getResources()
                        .getDimensionPixelSize(R.dimen.card_common_150dp));
            }
            popupWindow.setContentView(contentView);

            // The background is fully transparent, so only the layout's own shape drawable is
            // visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(!isKeepTips);

            /*
             * 绑定TextView点击监听
             */
            amountText.setOnClickListener(new View.OnClickListener() {

                @Override
                @HAInstrumented
                public void onClick(View param) {
                    // Clicks repeated within 800 ms are ignored. They are still passed to the
                    // click instrumentation before returning.
                    if (WalletDoubleClickUtil.isRepeatIntClickWithin(
                            R.id.tv_tips,
                            800L)) {
                        ViewClickInstrumentation.clickOnView(param);
                        return;
                    }

                    if (!isKeepTips) {
                        getPopupWindow(SwipeActivity.this).dismiss();
                    }

                    SwipeResultUtil.jumpToHelp(SwipeActivity.this, getStewardInfo(SwipeActivity.this),
                            getCardIndex(SwipeActivity.this), uiHandler);

                    SwipeHianalyticsUtil.reportEvent(mContext, "wallet_swipecard_tips",
                            SwipeResultUtil
                                    .buildResultMap(getDisplayCardName(SwipeActivity.this),
                                            getDisplayCardAid(SwipeActivity.this),
                                            1, isKeepTips ? 2 : 1));
                    ReportUtil.newBuilder("wallet_swipecard_tips")
                            .setDetail("tips onClick")
                            .report();
                    ViewClickInstrumentation.clickOnView(param);
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Any dismissal, whether by timer, click or outside touch, cancels the pending
                    // message 31 so it does not fire after the tip is gone.
                    if (uiHandler.hasMessages(31)) {
                        uiHandler.removeMessages(31);
                    }
                }
            });

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View param, MotionEvent event) {
                    // An outside touch that lands on the card image is consumed here, so
                    // PopupWindow never sees it and the tip is not dismissed. Any other touch
                    // returns false and gets the popup's default outside-touch handling.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                            && !getPopupWindow(SwipeActivity.this).isFocusable()) {
                        return SwipeResultUtil
                                .isPointInView(getCardImage(SwipeActivity.this), (int) event.getRawX(),
                                        (int) event.getRawY());
                    } else {
                        return false;
                    }
                }
            });
        }

        // 深色模式下设置文字颜色
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            amountText.setTextColor(getResources().getColor(com.huawei.wallet
                    .bankcard.R.color.CS_black));
        }

        amountText.setText((String) (msg.obj));
        // The tip sits to the right of the anchor and is raised over it. showAsDropDown measures y
        // from the anchor's bottom edge. For example, with a 200x120 px anchor at density 3:
        // offsetX = 200 + 24 = 224 and offsetY = -(120 + 12) = -132, so the tip's top is 12 px
        // above the anchor's top.
        final int offsetX = anchorImage.getWidth()
                + com.huawei.pay.ui.util.UiUtil.convertDpToPx(mContext, 8.0f);
        final int offsetY = -anchorImage.getHeight()
                - com.huawei.pay.ui.util.UiUtil.convertDpToPx(mContext, 4.0f);
        final String currentLanguage = LanguageUtil.getLanguageKey();
        logDebug("showButlerTips currentLanguage : " + currentLanguage + " and isKeepTips " + isKeepTips);
        // Posted to the anchor's queue, so showing and the analytics report happen after this
        // method returns. The card image may also be hidden by then, which is why availability is
        // checked again inside.
        anchorImage.post(new Runnable() {

            @Override
            public void run() {
                // 乌语长押弹窗单独设置样式底图
                if (!TextUtils.isEmpty(currentLanguage) && currentLanguage.equals("ug-CN")) {
                    getContentLayout(SwipeActivity.this)
                            .setBackgroundResource(R.drawable.shape_swipe_steward_tips_ug);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getNoticeTextView(SwipeActivity.this)
                            .getLayoutParams();
                    lp.width = getResources().getDimensionPixelSize(R.dimen.card_result_126dp);
                    lp.height = getResources()
                            .getDimensionPixelSize(R.dimen.emui_corner_radius_bottomsheet);
                    getNoticeTextView(SwipeActivity.this)
                            .setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    getNoticeTextView(SwipeActivity.this)
                            .setLayoutParams(lp);

                    // 维吾尔语下弹窗向左偏移显示
                    int xOffset = -(offsetX + getResources()
                            .getDimensionPixelSize(R.dimen.card_result_134dp));
                    if (isSwipeAvailable(SwipeActivity.this)) {
                        logHomeLongPress(SwipeActivity.this, "showAsDropDown ug-CN");
                        getPopupWindow(SwipeActivity.this)
                                .showAsDropDown(getCardImage(SwipeActivity.this), xOffset,
                                        offsetY);
                    }
                } else {
                    getContentLayout(SwipeActivity.this)
                            .setBackgroundResource(R.drawable.shape_swipe_steward_tips);
                    if (isSwipeAvailable(SwipeActivity.this)) {
                        logHomeLongPress(SwipeActivity.this, "showAsDropDown !ug-CN");
                        getPopupWindow(SwipeActivity.this)
                                .showAsDropDown(getCardImage(SwipeActivity.this), offsetX,
                                        offsetY);
                    }
                }
                // The auto-dismiss time is in seconds and is converted to milliseconds for the
                // handler. A value of zero or less, or a tip that must stay, schedules nothing,
                // and the tip then stays until dismissed.
                long timeout = SwipeResultUtil
                        .parseMarketingWaitTime(getStewardInfo(SwipeActivity.this).getAutoDismissTime());
                if ((timeout > 0L) && !isKeepTips) {
                    uiHandler.sendEmptyMessageDelayed(31, timeout * 1000L);
                }
                SwipeHianalyticsUtil.reportEvent(mContext, "wallet_swipecard_tips",
                        SwipeResultUtil.buildResultMap(getDisplayCardName(SwipeActivity.this),
                                getDisplayCardAid(SwipeActivity.this),
                                0, isKeepTips ? 2 : 1));
                ReportUtil.newBuilder("wallet_swipecard_tips")
                        .setDetail("tips show")
                        .report();
            }
        });
    }

    public final void setFailedAlertText(Fragment currentFragment, CardListItem currentCard) {
        // currentCard must not be null. Only groups 4 and 6 on the failed page get the access-card
        // text, and the text differs when issuerTag is "swipecard_byd_fail".
        if ((currentCard.getCardGroup() == 4
                || currentCard.getCardGroup() == 6)
                && (currentFragment instanceof TransactionFailedFragment)) {
            int failedText = R.string.access_card_swipe_done_alert_text_failed;

            if ("swipecard_byd_fail".equals(issuerTag)) {
                failedText = R.string.access_card_swipe_done_byd_alert_text_failed;
            }

            ((TransactionFailedFragment) currentFragment).setAlertText(failedText);
        }
    }

    public final HiVoiceMatchCardInfo getVoiceMatchCardInfo() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Missing extras give -1 for both types and null for the product name.
        int voiceCardType = intent.getIntExtra("card_support_type", -1);
        int voiceCardGroupType = intent.getIntExtra("card_group_type", -1);
        String voiceCardName = intent.getStringExtra("card_product_name");

        HiVoiceMatchCardInfo info = new HiVoiceMatchCardInfo();
        info.setCardSupportType(voiceCardType);
        info.setCardGroupType(voiceCardGroupType);
        info.setCardProductName(voiceCardName);
        return info;
    }

    public final void updateMarketCard(CardListItem currentCard) {
        swipeListController.showPaymentCode(currentCard);
    }

    /**
     * The progress is dismissed and the query flag is cleared on every completion. The password
     * dialog is considered only when a swipe was waiting on this query, and the waiting flag is
     * consumed here.
     */
    public final void onWalletInfoQueryComplete() {
        dismissProgressOnUi();
        isInfoQuerying = false;

        if (!isNeedToContinueSwipe) {
            return;
        }
        isNeedToContinueSwipe = false;
        if (swipeListController == null) {
            logDebug("onWalletInfoQueryComplete and swipeListController == null");
            return;
        }
        CardListItem item = getCurrentCard();

        if (item.getCardGroup() == 20) {
            logDebug("onWalletInfoQueryComplete, card is dcep");
            showPayPassConfirmDialog(item.getCardGroup());
        } else if (item.getCardGroup() == 1) {
            logDebug("onWalletInfoQueryComplete group == type_bank  ");
            showPayPassConfirmDialog(1);
        } else if (item.getCardGroup() == 3) {
            logDebug("onWalletInfoQueryComplete group == type_ctid  ");
            showPayPassConfirmDialog(3);
        } else if (item.getCardGroup() == 41) {
            logDebug("onWalletInfoQueryComplete group == walletKit_no_NFC  ");
            showPayPassConfirmDialog(41);
        } else if (AccessAndWhiteCardAuthUtil
            .isNeedAuth(this.getApplicationContext(), item)) {
            logDebug("onWalletInfoQueryComplete AccessAndWhite " + "isNeedAuth ");
            showPayPassConfirmDialog(item.getCardGroup());
        } else if (item.getCardGroup() == 43) {
            logDebug("onWalletInfoQueryComplete medicare card");
            showPayPassConfirmDialog(item.getCardGroup());
        } else {
            logDebug("onWalletInfoQueryComplete ");
        }
    }

    public final void showTipTextOnUi(final String token) {
        UIUtil.runOnUiThread(() -> showTipText(token));
    }

    /**
     * Groups 2, 4 and 6 share the access-card timeout text. For any other group, neither the
     * fragment nor alertTimeoutText is changed.
     */
    public final void changeAlertTimeoutText(TransactionTimeoutFragment timeoutFragment, int bglGroupType) {
        if (bglGroupType == 3) {
            int resId = com.huawei.base.R.string.nfc_swipe_done_alert_text_ctid_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 4 || bglGroupType == 6) {
            int resId = R.string.access_card_swipe_done_alert_text_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 2) {
            int resId = R.string.access_card_swipe_done_alert_text_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 20) {
            int resId = R.string.dcep_swipe_time_out_tip;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 1) {
            int resId = R.string.swipe_bankcard_alert_text_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else {
            logDebug("changeAlertTimeoutText null");
        }
    }

    /**
     * isPasswordVerified is cleared on every call, even when currentCard is null and nothing else
     * happens. The TA debug mode is turned off for every verify type except 4.
     */
    public void toNextStep(boolean keepWaiting) {
        logDebug("toNextStep, mIsDefaultCard = " + isCardSwiped
                + " verifyType " + swipeVariable.getVerifyType());
        boolean isFragmentCreated = false;
        isPasswordVerified = false;

        if (swipeVariable.getVerifyType() != 4) {
            WalletTaManager.getOrInitInstance(mContext).setDebugMode(false);
        }

        final CardListItem currentCard = getCurrentCard();
        if (currentCard == null) {
            logInfo("toNextStep, current transaction card is null!");
            return;
        }
        logDebug("toNextStep, currentCard = " + currentCard.getAid());
        cardNumber = currentCard.getReferenceId();
        aid2 = currentCard.getAid();

        SwipeLogicManager.getInstance(this.getApplicationContext()).syncCurrentSwipeCardToNfc(currentCard);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCardView(currentCard);
            }
        });

        if ("card_allpowerful".equals(currentCard.getIssuerId())) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(10003);
            }
        }

        // When the card is handled directly, none of the menu, fragment or state resets below run.
        if (tryDirectNextStep(currentCard)) {
            logDebug("direct to next step, true");
            return;
        }

        boolean supportScanItem = currentCard.getCardGroup() == 1 || MemberDisplayManager
            .isMemberCardGroup(currentCard.getCardGroup());
        if (supportScanItem && swipeListController != null) {
            SwipeDialogUtil.setupMenuItems(SwipeActivity.this, currentCard,
                    !swipeVariable.isFromFieldOn(), fromNfcSwipe, swipeListController
            );
        } else {
            SwipeDialogUtil.hideQrcodeMenuItems();
        }

        if (currentCard.getCardGroup() != 1) {
            SwipeVariableUtil.setHasLastSwipeTime(false);
        } else {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_030",
                    "addOrShowFragment start",
                    false);
            checkAndShowCardPayment(currentCard, waitingFragment == null);
        }

        // Group 9 and member card groups return before the waiting fragment is set up.
        // clearSwipeState and resetVerifyState are not called for them.
        if (currentCard.getCardGroup() == 9) {
            Fragment rideCodeFragment = new Fragment();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            addOrShowFragment(fragments, rideCodeFragment, "rideCode");
            swipeListController.showRideCodeOrDelay(currentCard);
            return;
        }

        // A locked group 2 card only gets the lock dialog. No waiting page is shown for it.
        if (currentCard.getCardGroup() == 2
                && SwipeCardUtils.isCardLocked(currentCard.getAid())) {
            showLockCardDialog(currentCard.getAid());
            return;
        }

        // needSpacing is read from field detection only for groups 4 and 6, and for group 2 when
        // AccountComonUtil.isChina2() is false. It is later applied as a 20dp bottom spacing on
        // the waiting fragment.
        final boolean needSpacing;
        if (4 == currentCard.getCardGroup()
                || 6 == currentCard.getCardGroup()
                || (2 == currentCard.getCardGroup()
                && !AccountComonUtil.isChina2())) {
            needSpacing = isFieldDetected();
            // Group 4 gets its service view only after the waiting fragment is added.
            if (4 != currentCard.getCardGroup()) {
                swipeListController.showCardServiceView(currentCard);
            }
        } else {
            needSpacing = false;
        }

        if (currentCard.getCardGroup() == 20
                && currentCard.getCardType() == 0) {
            // The guide flag defaults to true when unset. In that case the balance is queried on a
            // pool thread; otherwise a masked balance is shown.
            boolean isShowDlg = DcepSpUtil.getInstance().getBoolean("sp_is_show_eye_swipe_guide", true);
            if (isShowDlg) {
                ThreadPoolFactory.executeByType(10010, "SwipeActivity", "queryDcepBalance", this::queryDcepBalance);
            } else {
                showDcepBalance("**.**");
            }
        }

        if (MemberDisplayManager.isMemberCardGroup(currentCard.getCardGroup())) {
            Fragment marketFragment = new Fragment();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            addOrShowFragment(fragments, marketFragment, "market");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMarketCard(currentCard);
                }
            });
            return;
        }

        // Despite its name, this flag is true unless the issuer is one of the three listed IDs.
        // Only then do oversea group 6 cards get the code or oversea view.
        boolean isNoNeedSwipePage = !TextUtils.equals(
            currentCard.getIssuerId(), "key_hwhousehold");
        isNoNeedSwipePage = isNoNeedSwipePage && !TextUtils.equals(
            currentCard.getIssuerId(), "key_parkcard");

        isNoNeedSwipePage = isNoNeedSwipePage && !TextUtils.equals(
            currentCard.getIssuerId(), "MembershipCard_NFC");
        if (currentCard.getCardGroup() == 6
                && SwipeCardUtils.isOverseaCard(currentCard) && isNoNeedSwipePage) {
            boolean isNeedShowCampusCode4AccessCard = CampusCardControlUtils
                    .isCampusPaySupported(mContext, currentCard.getWhitePassTypeID());
            if (isNeedShowCampusCode4AccessCard) {
                swipeListController.showPaymentCode(currentCard);
            } else {
                swipeListController.showOverseaCardView(currentCard, true);
            }
        }

        boolean isShowCardPayment = SwipeCardUtils.isShowCardPaymentView(
                swipeVariable, currentCard) && !UsingQrCodeUtil.isQrCodeCollapsed();
        // 滑卡进展页
        if (waitingFragment == null) {
            logDebug("toNextStep waitingTransactionFragment is null");
            waitingFragment = new WaitingTransactionFragment(swipeVariable.getVerifyType(),
                    lastSwipeTag, hasWindowFocus, this, currentCard, isShowCardPayment, swipeVariable);
            waitingFragment.setJumpFromSrc(swipeVariable.getJumpFromSrc());
            Bundle bundle = new Bundle();
            bundle.putString("wallet_process_start_timestamp", processStartTimestamp);
            // The non-short-circuit | evaluates both getters. The flag is true if either one is
            // set.
            bundle.putBoolean("is_from_finer_print", swipeVariable.isFromBlackScreenFingerPrint()
                    | swipeVariable.isFromDoubleClickPowerBtn());
            waitingFragment.setArguments(bundle);
            isFragmentCreated = true;
        }

        SwipeEventReportUtil.getInstance(getApplicationContext()).reportAwakeSwipe(currentCard);

        int verifyType = swipeVariable.getVerifyType();

        if ((swipeVariable.getVerifyType() != -1)
                && (lastVerifyType != -1)) {
            // Packs two verify types into one int: the current type in the low 16 bits and
            // lastVerifyType in the high 16 bits. For example, current 4 and last 2 give
            // 0x00020004 (131076). If either value is -1, the raw current type is passed through
            // unpacked.
            verifyType = swipeVariable.getVerifyType() & 0xFFFF | (lastVerifyType << 16) & 0xFFFF0000;
        }
        waitingFragment.setCardData(currentCard, verifyType, lastSwipeTag, isShowCardPayment, keepWaiting);
        logDebug("start to check waitingTransactionFragment isFragmentForeground and userVisibleHint"
                + waitingFragment.isFragmentForeground() + " getUserVisibleHint "
                + waitingFragment.getUserVisibleHint()
                + " tempVerifyType=" + verifyType);

        // A fragment already in front and visible only has its brief view updated. Otherwise it is
        // added or re-shown under the "waiting_swipe" tag.
        if (waitingFragment.isFragmentForeground() && waitingFragment.getUserVisibleHint()) {
            updateBriefView("waiting_swipe");
        } else {
            SwipeCardProcessUtil.classTypeScanPayMiddle(
                "addOrShowFragment waitingTransactionFragment");
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            addOrShowFragment(fragments, waitingFragment, "waiting_swipe");
        }

        if (4 == currentCard.getCardGroup()) {
            swipeListController.showCardServiceView(currentCard);
        }
        waitingFragment.setBottomSpacing(Util.dpToPx(mContext, 20.0f), needSpacing);
        if (currentCard.getCardGroup() == 1) {
            waitingFragment.showCardIcon();
        }
        clearSwipeState();
        // The last-network check runs on a pool thread and only for group 6 cards.
        if ((lastNetWorkCallback != null) &&
                (currentCard.getCardGroup() == 6)) {
            ThreadPoolFactory.executeByType(10010, "SwipeActivity",
                    "checkLastNetWorkCon", () -> checkLastNetWorkCon(currentCard));
        }
        resetVerifyState();
        // The traffic card is loaded only on the call that created the waiting fragment, and only
        // if it is not loaded yet.
        if (isFragmentCreated && currentCard.getCardGroup() == 2
                && !swipeListController.getTrafficViewController().isCardLoaded()) {
            swipeListController.updateTrafficCard(currentCard);
        }
    }

    public final void checkLastNetWorkCon(CardListItem currentCard) {
        // The field is read once, so the null check and the call use the same reference while this
        // runs on a pool thread.
        LastNetWorkCallBack callback = lastNetWorkCallback;
        if ((callback != null) && (currentCard != null)) {
            callback.requestLastNetWork(getApplicationContext(),
                    currentCard.getWhitePassTypeID(), currentCard.getAid());
        }
        logInfo("new Thread Runnable mLastNetWorkCallback.checkLastNetWorkCon!");
    }

}

/*
 * Shows a waiting screen while a card application is submitted or its bank-side result is polled,
 * then opens a result page and finishes. init reads the launch extras and builds a five-page
 * looping hint carousel, which a Timer advances through a main-looper handler. It then registers
 * for EventBus events and either starts the local apply through OpenCardPresenter or, for bank
 * applications, polls for the result. The presenter answers through the OpenCardView callbacks,
 * which choose a result status, record BI events, post navigation to the UI thread and close this
 * page. Back presses never finish the page directly; they open a retention dialog.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHint;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardNaviEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.OpenCardFixViewPager;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.OpenCardApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.OpenCardPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.OpenCardAnimAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OpenCardView;
import com.huawei.wallet.business.huaweicard.function.zeroquota.service.ZeroQuotaCardRouterSvc;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OpenCardView so the presenter can drive the screen; its state lives in the public
 * fields below, filled first by getIntentData and then by initView during init.
 */
public final class OpenCardActivity extends BaseMvpActivity implements OpenCardView {

    /**
     * Intent extra keys read by getIntentData; the transaction id must be non-empty before
     * startOpenCardApply will submit anything.
     */
    public static final String KEY_TRANSACTION_ID = "key_transaction_id";

    public static final String KEY_USER_INFO = "key_user_info";

    public static final String KEY_FACEAUTH_INFO = "key_faceauth_info";

    public static final String KEY_APPLYTYPE = "key_applytype";

    public static final String KEY_FACE_ID = "key_face_id";

    public static final String KEY_EXTRA_BUNDLE_INFO = "key_extra_bundle_info";

    /**
     * 判断当前开卡页面是否来自于银行多卡
     */
    public static final String KEY_APPLY_SOURCE = "key_apply_source";

    /**
     * 标识来自于银行
     */
    public static final String APPLY_SOURCE_BANK = "1";

    /**
     * 是否选择授权的关键字
     */
    public static final String KEY_IS_SELECT_AUTHORIZE = "key_isSelectAuthorize";

    public static final String KEY_IS_SECOND_CARD = "isSecondCard";

    public static final String KEY_IS_FROM_THIRD = "isFromThird";

    /**
     * Apply type values compared against applyType; showBankName also treats "3" like the new
     * type, and only the new type needs a contact name in startOpenCardApply.
     */
    public static final String APPLY_TYPE_OLD = "2";

    public static final String APPLY_TYPE_NEW = "1";

    /**
     * Duration of one programmatic page change, applied through the replacement scroller installed
     * in setViewPagerScrollSpeed.
     */
    public static final int SCROLL_DURATION_MS = 300;

    /**
     * The carousel first advances 2000 ms after startTimer and then every 3000 ms.
     */
    public static final long TIMER_DELAY_MS = 2000;

    public static final long TIMER_PERIOD_MS = 3000;

    /**
     * Wait before handleSecondCardProcess runs in the bank second-card flow.
     */
    public static final long SECOND_CARD_DELAY_MS = 5000;

    /**
     * updateHintTitles reads hints 0 to 2, so showHints rejects lists with fewer than three
     * entries.
     */
    public static final int MIN_HINT_COUNT = 3;

    /**
     * Three real hint pages plus one wrap-around copy at each end, as built by initFragments.
     */
    public static final int PAGE_COUNT = 5;

    public static final String TAG = "OpenCardActivity";


    public OpenCardPresenter presenter;

    /**
     * Carousel pages in ViewPager order, holding copies of hint pages 2, 0, 1, 2, 0.
     */
    public List<OpenCardAnimFragment> animFragments;

    public UserInfo userInfo;

    public FaceAuthInfo faceAuthInfo;

    /**
     * Compared with APPLY_TYPE_NEW, APPLY_TYPE_OLD and "3" to pick how a result is handled.
     */
    public String applyType;

    /**
     * Created in startTimer only when TalkBack is off, so it can stay null; onDestroy checks for
     * null before cancelling.
     */
    public Timer timer;

    public ExtraBundleInfo extraBundleInfo;

    public OpenCardFixViewPager viewPager;

    /**
     * Three indicator dots, one per real page, in the order set by initDots.
     */
    public List<ImageView> dotList;

    public ImageView dotOneIv;

    public ImageView dotTwoIv;

    public ImageView dotThreeIv;

    /**
     * Created in initView before init calls startTimer, because the timer task sends its ticks to
     * it.
     */
    public LocalHandler localHandler;

    // 初始默认值，获取 intent 数据后会被覆盖
    public String isSelectAuthorize = "1";

    /**
     * Guards startOpenCardApply so init submits the local application at most once per instance.
     */
    public boolean localProgressStarted = false;

    // 是否来自银行多卡开卡
    public boolean isBankApply;

    /**
     * Read from the "is_from_third" extra; false when the extra is absent.
     */
    public boolean isFromThird;

    public boolean isSecondCard;

    /**
     * May be empty; startOpenCardApply then re-reads the intent once and gives up if it is still
     * empty.
     */
    public String transactionId;

    public String faceId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_card;
    }

    @Override
    public void init() {
        // Intent data must be read first, because isBankApply, isSecondCard and transactionId
        // below decide which flow starts.
        getIntentData();
        initView();
        // With TalkBack on, the carousel does not advance by itself, so page changes are left to
        // the user.
        if (!TalkBackUtils.isTalkBackEnabled(this)) {
            startTimer();
        }
        // Hint texts arrive later through showHints or showErrorMessage.
        presenter.fetchHintConfig();
        // Registered here and unregistered in onDestroy; this registration is what lets the
        // ActiveFinishEvent and OpenCardResultEvent subscribers run.
        EventBus.getDefault().register(this);
        // Resets the stored card face response for this bank to null before the new application.
        PhysicalCardManage.getInstance().setCardFaceResponse(getIntentBankId(), null);
        TalkBackUtils.announce(String.format(Locale.ROOT, getString(R.string.huaweicard_opencard_progress_hint_new_new),
            getString(R.string.huaweicard_opencard_progress_hint_new_param)));
        // A bank application is already submitted, so this page only waits for its result; a local
        // application is submitted here instead.
        if (isBankApply) {
            LogHuaweiCard.info(TAG, "bank progress apply card with " + isSecondCard + " / " + isFromThird,
                false);
            // Remembers in shared preferences which bank this application belongs to.
            HuaweiCardSPUtil.getInstance(getContext()).putString("huawei_card_bank", getIntentBankId());
            // For a second card at a bank that supports function "1049", no polling is done;
            // handleSecondCardProcess runs on the main looper after a 5 s delay.
            if (isSecondCard && BankFunctionsetUtil.getInstance(getApplicationContext())
                .isFunctionSupported("1049", getIntentBankId())) {
                new Handler(getMainLooper()).postDelayed(this::handleSecondCardProcess, SECOND_CARD_DELAY_MS);
            } else {
                // Otherwise the presenter polls the transaction and answers through the view
                // callbacks.
                presenter.pollOpenCardResult(getIntentBankId(), transactionId);
                presenter.maybeOpenFlowerPay(getIntentBankId(), transactionId);
            }
            OpenCardCache.getInstance().clear();
        } else {
            if (!localProgressStarted) {
                startOpenCardApply();
                localProgressStarted = true;
            }
            LogHuaweiCard.info(TAG, "local progress apply card.", false);
        }
        // transaction id may be null, so just print log if it is legal
        if (StringUtil.isEmpty(transactionId)) {
            LogHuaweiCard.error(TAG, "No transactionId", false);
        } else {
            LogHuaweiCard.debug(TAG, "transactionId:" + transactionId, false);
        }
    }

    /**
     * Handles a successful result string. A JSON parse failure leaves info null, which skips the
     * status handling. Every branch ends by closing the page and reporting a success event.
     */
    @Override
    public void showBankName(String huaweicardResult) {
        HCardBasicInfo info = null;
        try {
            info = new Gson().fromJson(huaweicardResult, HCardBasicInfo.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "deal QueryTransactionResponse fail JSONException", false);
        }
        // New type "1" and type "3" share this path: OPENING_OFFLINE and CHECKED open their status
        // pages, and any other status saves the card data and opens OpenCardResultActivity.
        if (TextUtils.equals(applyType, APPLY_TYPE_NEW) || TextUtils.equals(applyType, "3")) {
            if (info != null) {
                // 未返回账户类型时使用开卡类型
                if (TextUtils.isEmpty(info.getAccountType())) {
                    info.setAccountType(applyType);
                }
                int totalLimit = info.getCreditLimit();
                String type = info.getStatus();
                if ("OPENING_OFFLINE".equals(type)) {
                    handleOpeningOfflineStatus();
                } else if ("CHECKED".equals(type)) {
                    handleCheckedStatus();
                } else {
                    saveCardInfoAndNavigate(totalLimit, info);
                }
                BusinessBiUtil.reportEventWithParams(this, "action_active_online", getIntentBankId(), null);
            }
        } else if (TextUtils.equals(applyType, APPLY_TYPE_OLD)) {
            BusinessBiUtil.reportEventWithParams(this, "action_applycard_success_olds_activeted",
                getIntentBankId(), null);
            // An empty result ends here; only the close and the report below still run.
            if (TextUtils.isEmpty(huaweicardResult)) {
                LogHuaweiCard.info(TAG, "do nothing", false);
            } else if (info != null) {
                if (TextUtils.isEmpty(info.getAccountType())) {
                    info.setAccountType(applyType);
                }
                // For the old type, a status other than OPENING_OFFLINE or CHECKED is only logged.
                String type = info.getStatus();
                if ("OPENING_OFFLINE".equals(type)) {
                    handleOpeningOfflineStatus();
                } else if ("CHECKED".equals(type)) {
                    handleCheckedStatus();
                } else {
                    LogHuaweiCard.info(TAG, "other status:" + type, false);
                }
            } else {
                // A result that did not parse as an object is treated as a URL-encoded address; if
                // decoding fails, url stays empty and jumpToOldActive does nothing.
                String url = "";
                try {
                    url = URLDecoder.decode(huaweicardResult, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException | IllegalArgumentException exception) {
                    LogHuaweiCard.info(TAG, "decode url is fail", false);
                }
                LogHuaweiCard.info(TAG, "apply success for olds", false);
                jumpToOldActive(url);
            }
        } else {
            LogHuaweiCard.error(TAG, "open card success but value is illegal", false);
        }
        // Runs for every apply type, after any navigation started above.
        closeActivity();
        BusinessBiUtil.reportEventWithParams(this, "action_applycard_success", getIntentBankId(), buildReportParams());
    }

    /**
     * Only logs; the message text is not shown to the user.
     */
    @Override
    public void showToast(String msg) {
        LogHuaweiCard.info(TAG, "notifyOpReceivedSuccess is true", false);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        BaseLibUtil.showNoNetworkTip(this);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        LogHuaweiCard.warn(TAG, "query hint failed:" + errorMsg, false);
    }

    @Override
    public void showHints(List<OpenCardHint> hintList) {
        // Both checks protect the fixed indices used by updateHintTitles, which expects at least
        // three hints and exactly five pages.
        if (hintList.size() < MIN_HINT_COUNT) {
            showErrorMessage("data length not legal");
            return;
        }
        if (animFragments == null || animFragments.size() != PAGE_COUNT) {
            showErrorMessage("view real pages not right!");
            return;
        }
        runOnUiThread(()-> updateHintTitles(hintList));
    }

    @Override
    public void showProgress(int progress) {
        LogHuaweiCard.info(TAG, "open card progress", false);
    }

    /**
     * Failure path for the polled transaction: it reports the failure, posts OpenCardNaviEvent,
     * and leaves the choice of page to handleApplyFailure.
     */
    @Override
    public void showTransactionResult(QueryTransactionResponse queryTransactionResponse) {
        BusinessBiUtil.reportEventWithParams(this, "action_applycard_fail", getIntentBankId(), buildReportParams());
        LogHuaweiCard.info(TAG, "open card failed", false);
        EventBus.getDefault().post(new OpenCardNaviEvent());
        // Presenter callbacks may arrive off the main thread, so navigation is posted to the UI
        // thread. The same applies to hideLoading and showCardInfo.
        runOnUiThread(()-> handleApplyFailure(queryTransactionResponse));
    }

    /**
     * Per its log, this callback is the timeout path: after reporting, it opens the STATUS_PROCESS
     * result page and closes this one.
     */
    @Override
    public void hideLoading() {
        BusinessBiUtil.reportEventWithParams(this, "action_applycard_process", getIntentBankId(), buildReportParams());
        LogHuaweiCard.info(TAG, "open card timeout", false);
        runOnUiThread(this::navigateProcessing);
    }

    @Override
    public void showOpenCardError(String msg) {
        LogHuaweiCard.info(TAG, "open card op failed," + msg, false);
    }

    /**
     * Reports the same way as showTransactionResult, but passes type on as the error code to
     * handleFaceVerifyFailure.
     */
    @Override
    public void showCardInfo(String type, String msg) {
        BusinessBiUtil.reportEventWithParams(this, "action_applycard_fail", getIntentBankId(), buildReportParams());
        LogHuaweiCard.info(TAG, "open card failed", false);
        EventBus.getDefault().post(new OpenCardNaviEvent());
        runOnUiThread(()-> handleCardInfoFailure(type, msg));
    }

    /**
     * Creates the presenter only once, so a repeated call reuses it, and registers it with the
     * base activity.
     */
    @Override
    public void addPresenters() {
        if (this.presenter == null) {
            this.presenter = new OpenCardPresenter();
        }
        addPresenter(this.presenter);
    }

    /**
     * Maps hints onto the wrapped carousel by content index. Page 0 copies real page 2, so it
     * shows hintList.get(2); page 4 copies real page 0, so it shows hintList.get(0). Must run on
     * the UI thread.
     */
    public final void updateHintTitles(List<OpenCardHint> hintList) {
        animFragments.get(0).setCustomText(
            hintList.get(2).getTitle(),
            hintList.get(2).getContent());
        animFragments.get(1).setCustomText(
            hintList.get(0).getTitle(),
            hintList.get(0).getContent());
        animFragments.get(2).setCustomText(
            hintList.get(1).getTitle(),
            hintList.get(1).getContent());
        animFragments.get(3).setCustomText(
            hintList.get(2).getTitle(),
            hintList.get(2).getContent());
        animFragments.get(4).setCustomText(
            hintList.get(0).getTitle(),
            hintList.get(0).getContent());
    }

    /**
     * Timer tick on the main thread that advances one page. From index 3 it moves to the copy at
     * index 4, and the idle callback then jumps back to index 1 without animation, so the loop
     * appears endless.
     */
    private void handlerMsg(Message msg) {
        int nextPageIndex = this.viewPager.getCurrentItem() + 1;
        this.viewPager.setCurrentItem(nextPageIndex);
    }

    /**
     * An empty URL is ignored; otherwise the old-user activation web page opens for this bank and
     * this page closes.
     */
    private void jumpToOldActive(String errUrl) {
        if (!TextUtils.isEmpty(errUrl)){
            // 埋点上报和跳转
            BusinessBiUtil.reportEventWithParams(this, "action_into_active_olds", getIntentBankId(), null);
            HuaweiCardPageJumpUtil.getInstance().openWebPage(this, errUrl, "", getIntentBankId());
            closeActivity();
        }
    }

    /**
     * Posts the CHECKED navigation to the UI thread because showBankName, its caller, may run off
     * it; handleOpeningOfflineStatus follows the same pattern.
     */
    public final void handleCheckedStatus() {
        BusinessBiUtil.reportEventWithParams(this, "action_applycard_checked", getIntentBankId(), buildReportParams());
        LogHuaweiCard.info(TAG, "open card checked", false);
        runOnUiThread(this::navigateChecked);
    }

    public final void handleOpeningOfflineStatus() {
        BusinessBiUtil.reportEventWithParams(this, "action_applycard_opening_offline", getIntentBankId(),
            buildReportParams());
        LogHuaweiCard.info(TAG, "open card offline", false);
        runOnUiThread(this::navigateOpeningOffline);
    }

    public final void handleCardInfoFailure(String errorCode, String errorMsg) {
        handleFaceVerifyFailure(errorCode, errorMsg);
    }

    /**
     * If ZeroQuotaCardRouterSvc accepts the response's extend data, the zero-quota route is taken:
     * the transaction id is cached and BI events are recorded instead of showing a failure page.
     * This page closes in both cases.
     */
    public final void handleApplyFailure(QueryTransactionResponse queryTransactionResponse) {
        String errorCode = queryTransactionResponse.getErrorCode();
        LogHuaweiCard.warn(TAG, "apply huawei card failed cause of " + errorCode, false);
        if (ZeroQuotaCardRouterSvc.getInstance().applyFromExtendInfo(this, queryTransactionResponse.getExtend())) {
            LogHuaweiCard.info(TAG, "goto zero quota card... | trans = "
                + queryTransactionResponse.getTransactionId(), false);
            OpenCardCache.getInstance().setTransactionId(queryTransactionResponse.getTransactionId());
            DevOpsBiUtil.report("HuaweiCard_031", "HuaweiCard_031001",
                "", "open card failed but user has zero-card eligibility", errorCode,
                "0", new BiExtendData(getIntentBankId(), null));
            BusinessBiUtil.reportEvent(this, "action_zero_quota_card_step_1", getIntentBankId());
        } else {
            // Error code "1010302" uses the optioned status page with false; every other code uses
            // the plain failure page, which closes the other open-card pages. handleFaceVerifyFailure follows the same rule.
            if (TextUtils.equals(errorCode, "1010302")) {
                HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this, null, "STATUS_FAIL",
                    queryTransactionResponse.getErrorCodeMsg(),false);
            } else {
                HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this,null, "STATUS_FAIL", queryTransactionResponse.getErrorCodeMsg(), true);
            }
        }
        closeActivity();
    }

    public final void handleFaceVerifyFailure(String errorCode, String errorMsg) {
        if (TextUtils.equals(errorCode, "1010302")) {
            LogHuaweiCard.info(TAG, "the old user face verify failed cause of " + errorCode, false);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this, null, "STATUS_FAIL", errorMsg,false);
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this,null, "STATUS_FAIL", errorMsg, true);
        }
        closeActivity();
    }

    /**
     * navigateProcessing, navigateOpeningOffline and navigateChecked differ only in the status
     * passed; each opens the result page and then finishes this one, and callers reach them
     * through runOnUiThread.
     */
    public final void navigateProcessing() {
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this, null, "STATUS_PROCESS", "", true);
        closeActivity();
    }

    public final void navigateOpeningOffline() {
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this, null, "OPENING_OFFLINE", "", true);
        closeActivity();
    }

    public final void navigateChecked() {
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(this, null, "CHECKED", "", true);
        closeActivity();
    }

    /**
     * Single exit point, so every finish of this page is logged.
     */
    private void closeActivity() {
        LogHuaweiCard.info(TAG, "this page finished", false);
        finish();
    }

    /**
     * Shown instead of finishing on back. Only onCancel leaves the flow: it opens the
     * STATUS_PROCESS page and reports the process event.
     */
    private void showBackRetentionDialog() {
        RetentionDialogManager.showRetentionDialogWithListener(this, getIntentBankId(),
            new RetentionDialogManager.BtnListener() {
                @Override
                public void onCancel() {
                    // 用户仍要退出：处理中页面
                    HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(OpenCardActivity.this, null, "STATUS_PROCESS",
                        "", true);
                    BusinessBiUtil.reportEventWithParams(OpenCardActivity.this, "action_applycard_process",
                        getIntentBankId(), buildReportParams());
                }

                // No action, so confirming keeps the user on this waiting page.
                @Override
                public void onConfirm() {
                }

            }, false);
    }

    /**
     * Runs on the main looper after SECOND_CARD_DELAY_MS. It posts OpenCardResultEvent, which also
     * reaches this activity's own subscriber, posts EntranceEvent, and syncs the card art.
     */
    public final void handleSecondCardProcess() {
        LogHuaweiCard.info(TAG, "Do second card processing: " + isFromThird, false);
        EventBus.getDefault().post(new OpenCardResultEvent());
        EventBus.getDefault().post(new EntranceEvent(true));
        CardGlManger.syncUserCardArt(this.getBaseContext(), true, null);
        // A launch from a third party returns to HuaweiCardMainActivity; CLEAR_TOP with SINGLE_TOP
        // removes the activities above an existing instance and reuses that instance.
        if (isFromThird) {
            Intent intent = BasicRouteUtil.buildRouteIntent(getIntentBankId(), null);
            intent.setClass(this, HuaweiCardMainActivity.class);
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.safeStartActivity(this, intent);
        }
        closeActivity();
    }

    /**
     * Stores per-bank card data: the total limit, online active limit and network URL are
     * encrypted, while active mode and card type are stored as plain text. For example, a
     * totalLimit of 50000 is stored as the encryption of "50000", and the same encrypted form goes
     * to OpenCardResultActivity as hcard_credit_limit.
     */
    public final void saveCardInfoAndNavigate(int totalLimit, HCardBasicInfo info) {
        String encryptedLimit = CommonAegisAESManager.getInstance().encrypt(String.valueOf(totalLimit));
        HuaweiCardSPUtil.getInstance(getContext()).putBankString("huawei_card_total_limit", encryptedLimit,
            getIntentBankId());
        HuaweiCardSPUtil.getInstance(getContext()).putBankString("huawei_active_mode", info.getActiveMode(),
            getIntentBankId());
        HuaweiCardSPUtil.getInstance(getContext()).putBankString("huawei_card_type", info.getCardType(),
            getIntentBankId());
        HuaweiCardSPUtil.getInstance(getContext()).putBankString("huawei_credit_online_limit",
            CommonAegisAESManager.getInstance().encrypt(String.valueOf(info.getOnlineActiveLimit())),
            getIntentBankId());
        String encryptedUrl = CommonAegisAESManager.getInstance().encrypt(info.getNetworkUrl());
        HuaweiCardSPUtil.getInstance(mContext).putBankString("huawei_credit_url", encryptedUrl, getIntentBankId());
        LogHuaweiCard.info(TAG, "apply success for news", false);
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(this, OpenCardResultActivity.class);
        intent.putExtra("hcard_basic_info", info);
        intent.putExtra("is_from_third", isFromThird);
        intent.putExtra("hcard_credit_limit",
            CommonAegisAESManager.getInstance().encrypt(String.valueOf(totalLimit)));
        // SINGLE_TOP reuses OpenCardResultActivity if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Extras are read through the SafeIntent and SafeBundle wrappers; with no extras, the string
     * and object fields keep their previous values.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            this.transactionId = safeBundle.i0(KEY_TRANSACTION_ID);
            this.isSelectAuthorize = safeBundle.i0(KEY_IS_SELECT_AUTHORIZE);
            this.applyType = safeBundle.i0(KEY_APPLYTYPE);
            this.faceId = safeBundle.i0(KEY_FACE_ID);
            this.userInfo = (UserInfo) safeBundle.T(KEY_USER_INFO);
            this.faceAuthInfo = (FaceAuthInfo) safeBundle
                .T(KEY_FACEAUTH_INFO);
            this.extraBundleInfo = (ExtraBundleInfo) safeBundle.T(KEY_EXTRA_BUNDLE_INFO);
            // 获取开卡申请来源，是否是银行来源
            if (APPLY_SOURCE_BANK.equals(bundle.getString(KEY_APPLY_SOURCE))) {
                // This is the only place isBankApply is set, and it is never set back to false.
                this.isBankApply = true;
            }
        }
        // Read outside the bundle check, so both flags become false when the extra is missing.
        isFromThird = intent.getBooleanExtra("is_from_third", false);
        isSecondCard = intent.getBooleanExtra(
            "isSecondCard", false);
    }

    private void initViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        OpenCardAnimAdapter adapter = new OpenCardAnimAdapter(fm, animFragments);
        viewPager.setAdapter(adapter);
        //默认显示作为真正第一页内的进度条页面
        viewPager.setCurrentItem(1);
        // An offscreen limit of 1 keeps one page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        setViewPagerScrollSpeed(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateDotIndicator(i);
            }

            // Wrap-around happens only once scrolling settles, so the jump follows the end of the
            // animation onto an edge copy.
            @Override
            public void onPageScrollStateChanged(int state) {
                int currentIndex = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToEdgePage(currentIndex);
                }
            }
        });
    }

    /**
     * With five pages, index 0 jumps to 3 and index 4 jumps to 1, both without animation, so each
     * copy is swapped for the real page that shows the same hint.
     */
    public final void scrollToEdgePage(int currentIndex) {
        // 如果滑到首尾的装饰页面，则无动画切换到对应的真实页面
        if (currentIndex == 0) {
            viewPager.setCurrentItem(animFragments.size() - 2, false);
        } else if (currentIndex == animFragments.size() - 1) {
            viewPager.setCurrentItem(1, false);
        } else {
            LogHuaweiCard.info(TAG, "do nothing", false);
        }
    }

    /**
     * For example, position 2 lights dot 1; position 0, the copy of real page 2, lights the last
     * dot; and position 4 lights dot 0.
     */
    private void updateDotIndicator(int position) {
        // 默认真正的第一页，处于fragment集合的第二位,故这里要内缩到当前小圆点的位置
        int dotIndex;
        if (position == 0) {
            dotIndex = dotList.size() - 1;
        } else if (position == animFragments.size() - 1) {
            dotIndex = 0;
        } else {
            dotIndex = position - 1;
        }
        LogHuaweiCard.info(TAG,"dotIndex-->" + dotIndex,false);
        for (int i = 0; i < dotList.size(); i++) {

            if (i == dotIndex) {
                dotList.get(i).setImageResource(R.drawable.current_long_dot);
            } else {
                dotList.get(i).setImageResource(R.drawable.simple_page_dot);
            }
        }
    }

    /**
     * Replaces ViewPager's private mScroller by reflection so that programmatic page changes take
     * SCROLL_DURATION_MS with an accelerating curve. On any of the caught failures, the default
     * scroller stays in place and only a warning is logged.
     */
    private void setViewPagerScrollSpeed(ViewPager vp) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vp.getContext(),
                new AccelerateInterpolator());
            field.set(vp, scroller);
            scroller.setScrollDuration(SCROLL_DURATION_MS);
        } catch (NoSuchFieldException e) {
            LogHuaweiCard.warn(TAG, "NoSuchFieldException", false);
        } catch (SecurityException e) {
            LogHuaweiCard.warn(TAG, "SecurityException", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.warn(TAG, "IllegalArgumentException", false);
        } catch (IllegalAccessException e) {
            LogHuaweiCard.warn(TAG, "IllegalAccessException", false);
        }
    }

    /**
     * The resulting content indices are 2, 0, 1, 2, 0; the hint, dot and edge mappings all depend
     * on this order.
     */
    public void initFragments() {
        animFragments = new ArrayList<>();
        // 伪模拟无限轮播，在列表首尾各多放1个装饰页面，这样一来，总的页面数，从原来的3页变成5页.
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 0));
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 1));
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 2));
        // 将第3页内容放到真正第1页的前面变成为新的第1页
        animFragments.add(0, OpenCardAnimFragment.newInstance(getIntentBankId(), 2));
        // 将第1页内容放到第3页的后面变成为新的最后1页
        animFragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 0));
    }

    private void initDots() {
        dotList = new ArrayList<>();
        dotList.add(dotOneIv);
        dotList.add(dotTwoIv);
        dotList.add(dotThreeIv);
    }

    private void initView() {
        viewPager = findViewById(R.id.img_pager);
        dotOneIv = findViewById(R.id.dot_blue_one);
        dotTwoIv = findViewById(R.id.dot_blue_two);
        dotThreeIv = findViewById(R.id.dot_blue_three);
        TextView contentTv = findViewById(R.id.tv_opencard_hint);
        localHandler = new LocalHandler(this);
        // The fragments must exist before initViewPager builds the adapter, and the dots before
        // the first page-selected callback updates them.
        initFragments();
        initViewPager();
        initDots();
        boolean isDarkMode = BaseActionBarUtil.isDarkMode(this);
        contentTv.setText(String.format(Locale.ROOT, getString(R.string.huaweicard_opencard_check_time),
            getString(R.string.huaweicard_opencard_progress_hint_new_param)));
        // Uses a light status bar only when dark mode is off.
        HuaweiCardUiUtil.setLightStatusBar(getWindow(), !isDarkMode);
        hideHead();
    }

    public final void startOpenCardApply() {
        // For the new type, takes the name of the first contact in userInfo and returns without
        // submitting if that name is empty.
        String contactName = TextUtils.equals(applyType, APPLY_TYPE_NEW) ? (userInfo.getContactInfos().get(0)).getName() : "";
        if (TextUtils.equals(applyType, APPLY_TYPE_NEW)
                && TextUtils.isEmpty(contactName)) {
            LogHuaweiCard.info(TAG, "param name is null by some other error", false);
            return;
        }
        // A missing transaction id gets one retry by re-reading the intent.
        if (TextUtils.isEmpty(transactionId)) {
            getIntentData();
            if (TextUtils.isEmpty(transactionId)) {
                LogHuaweiCard.info(TAG, "param transactionId is null", false);
                return;
            }
        }
        // Records the start time for delay reporting before the request is sent.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        OpenCardApplyInfo info = new OpenCardApplyInfo(userInfo, faceAuthInfo,
                applyType, faceId, extraBundleInfo, isSelectAuthorize);
        presenter.openCard(getIntentBankId(), transactionId, info);
    }

    /**
     * Keeps insertion order: applyType first, then sourceId, which falls back to "form_tab" when
     * no source id is stored.
     */
    public final LinkedHashMap<String, String> buildReportParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applyType", applyType);
        //埋点带上来源
        String from = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_account_sourceid", "form_tab");
        params.put("sourceId",from);
        return params;
    }

    public final void startTimer() {
        timer = new Timer();
        // The task runs on the Timer thread, so it only sends message 0 to localHandler; the
        // paging itself happens on the main thread in handlerMsg.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                localHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, TIMER_DELAY_MS, TIMER_PERIOD_MS);
    }

    /**
     * Static, with a weak reference, so queued ticks do not hold on to a finished activity; when
     * the reference is cleared, the tick is logged as an error and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OpenCardActivity> activityRef;

        public LocalHandler(OpenCardActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            OpenCardActivity theActivity = this.activityRef.get();
            if (theActivity == null) {
                LogHuaweiCard.error(TAG, "open card activity is null.", false);
                return;
            }
            theActivity.handlerMsg(msg);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * Back never finishes the page directly; the retention dialog decides what happens.
     */
    @Override
    public void onBackPressed() {
        showBackRetentionDialog();
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancelling the timer stops new ticks, and unregistering pairs with the registration in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Consumes the back key by returning true, so the default finish does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackRetentionDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both subscribers run on the main thread and only close this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step4", false);
        closeActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(TAG, "OpenCardResult Close page before", false);
        closeActivity();
    }
}

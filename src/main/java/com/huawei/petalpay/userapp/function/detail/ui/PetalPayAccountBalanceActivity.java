/*
 * Runs the account balance main page: it shows the balance, bank card count, red packet dot,
 * notices, banner and float window, and routes taps to detail, card, bill and menu pages. onCreate
 * reads launch extras. init binds views, managers and presenters, then starts an EnvInspector
 * whose callback, onLoginResult, either finishes the page or shows the opened or not-opened state
 * and calls loadAllData. Presenter and manager callbacks come back through the implemented view
 * interfaces and are moved to the UI thread with runOnUiThread before views are touched. A
 * DialogTrigger chain built in initDialogTrigger comes back over EventBus into onDialogEvent,
 * which runs the agreement, nine-element and pub checks by index.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.auth.ui.activity.PetalAuthoriseManageActivity;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankCardCountResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardListActivity;
import com.huawei.petalpay.userapp.function.detail.ui.activity.PetalPayBalanceDetailActivity;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryBalanceInfoPresenterInterface;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalAccountBalanceViewInterface;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountViewInterface;
import com.huawei.petalpay.userapp.function.detail.ui.manager.HwPubManager;
import com.huawei.petalpay.userapp.function.detail.ui.manager.MainPageNoticeManager;
import com.huawei.petalpay.userapp.function.detail.ui.manager.PetalBannerManager;
import com.huawei.petalpay.userapp.function.detail.ui.manager.PetalCompanyInfoManager;
import com.huawei.petalpay.userapp.function.detail.ui.manager.PetalMainPageAgreementManager;
import com.huawei.petalpay.userapp.function.detail.util.PetalPayAccountBalanceHelper;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CSummary;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPayRedPacketPresenter;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IRedPacketView;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.ReportLossRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.service.UnFreezeServiceImp;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.bean.FloatWinInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.eventbus.DialogTrigger;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.fragment.callback.AddCardCallback;
import com.huawei.petalpay.usercommon.base.fragment.callback.FloatCallback;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.PetalWebViewActivityUtilWrapper;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.ui.widget.PetalPayFloatViewLayout;
import com.huawei.petalpay.usercommon.ui.widget.banner.PetalPayCardBanner;
import com.huawei.petalpay.usercommon.ui.widget.interfce.NoticeClickCallBack;
import com.huawei.petalpay.usercommon.ui.widget.noticeview.AutoScrollNoticeView;
import com.huawei.petalpay.usercommon.ui.widget.noticeview.NoticeBean;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.dialog.LoginAgainDialog;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.CommonPopupWindow;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额页面
 */
public class PetalPayAccountBalanceActivity
    extends BaseUserAppActivity
    implements View.OnClickListener, CommonPopupWindow.CommonPopupWinCallBack, QueryPetalAccountBalanceViewInterface,
    QueryPetalPayAccountViewInterface, FloatCallback, IRedPacketView, AddCardCallback, NoticeClickCallBack {
    /**
     * Dialog id matched in onAlertDialogPositiveClick; a positive click on that dialog opens the
     * wallet card-number input deeplink for result 5002.
     */
    private static final int REQUEST_CARD_CODE = 70009;

    private LinearLayout balanceLayout;

    private HwTextView balanceDigitsText;

    /**
     * Set only by updateEyeIcon from the stored hide-balance preference; the accessibility
     * delegate reads it to pick the spoken text for the eye button.
     */
    private boolean isBalanceHidden = false;

    private QueryPetalPayAccountDataPresenterImpl accountDataPresenter;

    private QueryBalanceInfoPresenterInterface balancePresenter;

    private LinearLayout bankCardLayout;

    private HwTextView bankCardDigitsText;

    private LinearLayout billDetailLayout;

    private HwImageView checkEyeView;

    private LinearLayout redPacketLayout;

    private HwAdvancedCardView registerCardView;

    private View redPacketDotTip;

    private PetalCompanyInfoManager companyInfoManager;

    private PetalMainPageAgreementManager agreementManager;

    /**
     * Written by onClick before the double-click check and read later by handleViewClick and
     * onBalanceEyeClicked, so a deferred handleViewClick run after checkRegisterThen acts on
     * whichever view was tapped last.
     */
    private int clickedViewId;

    private HwPubManager pubManager;

    private PetalPayRedPacketPresenter redPacketPresenter;

    private PetalBannerManager bannerManager;

    private MainPageNoticeManager noticeManager;

    private HwTextView balanceTitleText;

    /**
     * Comes from the remote MAIN_PAGE_SHOW_RED_PACKET_ICON config; refreshRedPoint shows the dot
     * only when this is true and the stored red packet count is above zero.
     */
    private boolean showRedPoint;

    private LinearLayout noticeLayout;

    private AutoScrollNoticeView noticeView;

    private HwTextView serviceProvideText;

    /**
     * Set on the first EnvInspector result; onResume reruns the inspector only after this is true,
     * so a resume before any login result does not start a second check.
     */
    private boolean hasLoginResult = false;

    /**
     * Starts as the instance from getIgnoreInstance, so register or skip calls made before
     * initDialogTrigger (for example from onCustomerInfoResult) go to it; initDialogTrigger swaps
     * in a tagged trigger whose tag also marks the chain as built.
     */
    private DialogTrigger dialogTrigger = DialogTrigger.getIgnoreInstance();

    /**
     * Set in onPause and not cleared in this class, so after the first pause every resume that
     * passes the other checks in onResume reruns the inspector.
     */
    private boolean isPaused = false;

    /**
     * Read from the launch intent in onCreate and appended as the thirdFlag query value to both
     * bank-card deeplinks.
     */
    private boolean thirdFlag;

    /**
     * -1 means no count has arrived yet; jumpToBankCard treats any value of 0 or below as no bound
     * card, so a tap before the count loads goes to the add-card flow.
     */
    private int bankCardCount = -1;

    /**
     * Picked up through the ReportField annotation under the name businessType, with the fixed
     * value mainPage for this page.
     */
    @ReportField(name = "businessType")
    protected String mBusinessType = "mainPage";

    /**
     * convertIntent2ReportData
     *
     * @param safeIntent safeIntent
     * @return LinkedHashMap<String, String>
     */
    private LinkedHashMap<String, String> getWalletInfoMap(SafeIntent safeIntent) {
        // Returns null when the walletInfoKeyMap extra is missing; onCreate passes the result
        // straight to setReportData, and initReportData then falls back to the WALLET_APP source.
        SerializableMapUtil map = safeIntent.getSerializableExtra("walletInfoKeyMap", SerializableMapUtil.class);
        if (map == null) {
            return null;
        }
        return map.getStringLinkedHashMap();
    }

    /**
     * Result 3 shows the not-opened state, 1 shows the opened state and reloads account and
     * balance data, 4 finishes quietly, and any other value toasts errorDesc and finishes. Only
     * results 1 and 3 reach loadAllData. hasLoginResult is set first, even on the finishing
     * branches.
     */
    private void onLoginResult(int result, String errorCode, String errorDesc) {
        hasLoginResult = true;
        if (result == 3) {
            LogPetalPay.info(getPrefixTag(), "user not register");
            cancelProgress();
            showNotOpenView(false);
        } else if (result == 1) {
            LogPetalPay.info(getPrefixTag(), "user login success");
            cancelProgress();
            showNotOpenView(true);

            // Account info and balance are requested before loadAllData so their callbacks can
            // feed the dialog chain and balance text that loadAllData sets up.
            reloadAccountData();
        } else if (result == 4) {
            LogPetalPay.info(getPrefixTag(), "user cancel login, exit");
            finish();
            return;
        } else {
            LogPetalPay.info(getPrefixTag(), "user login fail, errorCode: " + errorCode + ", desc: " + errorDesc);
            ToastManager.show(this, errorDesc);
            finish();
            return;
        }
        // Reached only by the result 1 and result 3 branches, because the other two return early
        // after finish.
        loadAllData();
    }

    /**
     * Shows the cached, AES-decrypted balance from preferences rather than an amount from the
     * response; a result code of -168 shows the placeholder "- -" instead, and onBalanceEyeClicked
     * ignores taps while that placeholder is shown.
     */
    private void showBalanceFromResponse(QueryBalanceResponse response) {
        final String accountBalance = PetalPaySharePreference.getInstance(mContext)
            .getStringWithAESDecrypt("petalpay_balance_sp", "");
        String returnCode = response.getResultCode();
        // Any non-empty result code is handed to dealVerifyAccount first, so account-verification
        // handling can run before the balance text is updated.
        if (!StringUtil.isEmpty(returnCode, true)) {
            CheckVerifyAccountUtil.dealVerifyAccount(this, response.getResultCode(), response.getDisplayMsg(), false);
        }

        PetalPayAccountBalanceHelper.showBalance(this,
            TextUtils.equals(returnCode, "-168") ? "- -" : accountBalance,
            checkEyeView, balanceDigitsText, null);
        updateAccessibilityDescription();
    }

    private void setupAccessibility() {
        // Announces the eye icon as a Button and picks its spoken text from isBalanceHidden when
        // TalkBack builds the node info.
        checkEyeView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                String eyeInvisiable = getString(R.string.petalpay_eye_invisiable);
                info.setText(isBalanceHidden ? getString(R.string.petalpay_eye_visiable) : eyeInvisiable);
            }
        });

        PetalPayTalkBackUtils.setActionRightImgAccessibility(this, R.string.petalpay_merge_add_card_bind_more_bank);
    }

    /**
     * The step argument is not used; the inspector callback is moved to the UI thread because
     * onLoginResult changes views and may call finish.
     */
    private void checkRegisterThenInspector(int result, int step, String errorCode, String errorDesc) {
        runOnUiThread(() -> onLoginResult(result, errorCode, errorDesc));
    }

    /**
     * On failure it falls back once to queryCombineBindCardCount; that fallback's callback,
     * onCalculatedCardCount, only logs when it fails, so a second failure leaves bankCardCount
     * unchanged.
     */
    private void handleCombineBindCardCount(BankCardCountResponse response) {
        if (response.isSuccess()) {
            int count = response.getCardTotalNum();
            LogPetalPay.info(getPrefixTag(), "getCombineBindCardCount success: " + count, false);
            onBankCardCountChanged(count);
        } else {
            LogPetalPay.warn(getPrefixTag(), "getCombineBindCardCount onFailed, errorCode: " + response.getResultCode(),
                false);
            BankCardManager.getInstance().queryCombineBindCardCount(mContext, this::onCalculatedCardCount);
        }
    }

    /**
     * A null response is only logged; otherwise the result code and display message go to the
     * verify-account handler without touching the balance text.
     */
    private void showBalanceVerifyError(QueryBalanceResponse response) {
        if (response != null) {
            CheckVerifyAccountUtil.dealVerifyAccount(this, response.getResultCode(), response.getDisplayMsg(), false);
        } else {
            LogPetalPay.error(getPrefixTag(), "response is null", false);
        }
    }

    /**
     * The flag is an unboxed Boolean from the support check. When true, a wallet deeplink is built
     * for request 5002: the card-list action if bankCardCount is above 0, otherwise the
     * card-number input action. thirdFlag is appended, and a channel only when the source type is
     * non-empty. When false, in-app pages open for request 70020: the card list, with a copy of
     * the launch intent, or the merged add-card page. Example: bankCardCount -1 with support false
     * opens the add-card page.
     */
    private void jumpToBankCard(boolean support) {
        if (support) {
            StringBuilder link = new StringBuilder();
            if (bankCardCount > 0) {
                // 已绑卡 跳转到卡列表页面
                link
                    .append("wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&")
                    .append("action=com.huawei.wallet.intent.action.BANKCARD_PACKAGE_LIST&")
                    .append("targetClientVersion=900223900");
            } else {
                // 未绑卡 跳转到绑卡页
                link
                    .append("wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&")
                    .append("action=com.huawei.pay.intent.action.INPUTCARDNUM&")
                    .append("targetClientVersion=900223900");
            }
            // Unlike the deeplink built in onAlertDialogPositiveClick, this one adds no default
            // channel when the source type is empty.
            link.append("&thirdFlag=").append(thirdFlag);
            String source = BusinessSourceManager.getInstance().getSourceType();
            if (!TextUtils.isEmpty(source)) {
                link.append("&channel=").append(source);
            }

            PetalCommonUtil.jumpWalletDeeplinkForResult(this, link.toString(), 5002);
        } else {
            if (bankCardCount > 0) {
                // 已绑卡 跳转到卡列表页
                Intent cardIntent = new SafeIntent(getIntent());
                cardIntent.setClass(this, PetalPayCardListActivity.class);
                SafeStartActivityUtil.startActivityForResult(this, cardIntent, 70020);
            } else {
                // 跳转到信息填写页
                JumpPageCommonUtil.jumpToMergeAddCard(this, "wallet", 70020);
            }
        }
    }

    /**
     * Shared by the float image tap and the notice tap; an empty url does nothing.
     */
    private void jumpFloatLink(String url, String title) {
        if (StringUtil.isEmpty(url, false)) {
            return;
        }

        // When UrlUtil.g accepts the url it opens in the in-app web view, with the opened and
        // id-information states passed along; otherwise it is treated as a wallet deeplink.
        if (UrlUtil.g(url)) {
            LogPetalPay.info(getPrefixTag(), "jump float h5.", false);
            PetalWebViewActivityUtilWrapper.jumpCommonWebView(this, url, title,
                PetalPayAccountManager.isAccountOpened(this),
                PetalPayAccountManager.getInstance(getContext()).existIdInformation());

        } else {
            PetalCommonUtil.jumpWalletDeeplink(this, url);
        }
    }

    /**
     * Called from onCreateOptionsMenu, so every invalidateOptionsMenu call reapplies it; the
     * detail and withholding entries show only for an opened account.
     */
    private void updateMenuVisibility(Menu menu) {
        final boolean opened = PetalPayAccountManager.isAccountOpened(this);
        menu.findItem(R.id.message_account_detail).setVisible(opened);
        menu.findItem(R.id.account_withholding).setVisible(opened);
    }

    /**
     * The dot needs both the config flag and a stored count above zero. Example: showRedPoint true
     * and stored count 2 shows it; a count of 0, or the flag false, hides it. The view change is
     * posted to the UI thread because callers include network callbacks.
     */
    private void refreshRedPoint() {
        int redPacketNum = PetalPaySharePreference.getInstance(mContext).getInt("spRedPacketNumber", 0);
        LogPetalPay.info(getPrefixTag(), "mIsShowAssertRedPoint : " + showRedPoint + " redPacketNum : " + redPacketNum,
            false);
        boolean isShow = showRedPoint && redPacketNum > 0;
        runOnUiThread(() -> setRedPointVisible(isShow));
    }

    /**
     * Called back by WalletInfoUtil.isSupportBindBankCard after a bank-card tap; the jump is moved
     * to the UI thread because it starts activities.
     */
    private void onBankCardSupportChecked(Boolean isSupportCombineBindCard) {
        LogPetalPay.info(getPrefixTag(), "isSupportCombineBindBankCard : " + isSupportCombineBindCard, false);
        runOnUiThread(() -> onSupportBindBankCard(isSupportCombineBindCard));
    }

    /**
     * Shared by the toolbar menu (onOptionsItemSelected) and the popup window (onMenuItemClick).
     * The withholding and about entries need a network connection and show a toast otherwise; the
     * home item finishes the page.
     */
    private void onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.message_account_detail) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_account");

            LogPetalPay.info(getPrefixTag(), "onMenuItemClick|message_account_detail", false);
            Intent intent = new SafeIntent(new Intent());

            // 跳转到钱包账户页
            intent.setClass(getContext(), PetalPayAccountManageActivity.class);
            SafeStartActivityUtil.startActivity(getContext(), intent);
        } else if (menuItem.getItemId() == R.id.account_balance_message_problem) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_help");

            // 点击常见问题Faq
            accountDataPresenter.loadUserFaq(this);
        } else if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.account_authorise_manage) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_auth");

            // 授权管理
            Intent intent = new SafeIntent(null);
            intent.setClass(this, PetalAuthoriseManageActivity.class);
            intent.putExtra("channelPage", "APP_205_01");
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (menuItem.getItemId() == R.id.account_withholding) {
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showToast(R.string.petalpay_network_fail);
                return;
            }
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_withholding");

            // 自动扣款管理
            JumpPageCommonUtil.jumpToSignQuery(this);
        } else if (menuItem.getItemId() == R.id.account_balance_message_about) {
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                showToast(R.string.petalpay_network_fail);
                return;
            }
            reportClickForBiz("action_detail_click_about");

            // 跳转到关于页面
            Intent intent = new SafeIntent(null);
            intent.setClass(this, PetalPayAboutActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * Only runs verify-account handling for the response on the UI thread; the balance text is
     * left unchanged.
     */
    @Override
    public void showBalanceInfo(QueryBalanceResponse response) {
        LogPetalPay.info(getPrefixTag(), "stopClickEvent", false);
        runOnUiThread(() -> showBalanceVerifyError(response));
    }

    /**
     * Fallback result for handleCombineBindCardCount; a failure here is only logged and
     * bankCardCount keeps its previous value.
     */
    private void onCalculatedCardCount(BankCardCountResponse response) {
        if (response.isSuccess()) {
            int count = response.getCardTotalNum();
            LogPetalPay.info(getPrefixTag(), "calculatedCombineBindCardCount success: " + count, false);
            onBankCardCountChanged(count);
        } else {
            LogPetalPay.warn(getPrefixTag(), "calculatedCombineBindCardCount onFailed, errorCode: "
                + response.getResultCode(), false);
        }
    }

    /**
     * Result 000000 registers step 1 on the current dialog trigger and returns. Any other code
     * skips step 1 so the chain can move on to step 2, then shows either the verify-account
     * handling, when a result description is present, or a generic system error toast.
     */
    private void onCustomerInfoResult(QueryCustomerInfoResponse response) {
        LogPetalPay.info(getPrefixTag(), "queryPetalPayAccountCallback start", false);
        cancelLoading();
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            dialogTrigger.register(1);
            return;
        } else {
            dialogTrigger.skip(1);
            if (!TextUtils.isEmpty(response.getResultDesc())) {
                CheckVerifyAccountUtil.dealVerifyAccount(this, response.getResultCode(), response.getDisplayMsg(),
                    false);
            } else {
                showToast(mContext.getResources().getString(R.string.petalpay_common_system_error));
            }
        }
        LogPetalPay.info(getPrefixTag(), "queryPetalPayAccountCallback end", false);
    }

    /**
     * Passes the support flag to jumpToBankCard, which unboxes it; the callback has to deliver a
     * non-null value.
     */
    private void onSupportBindBankCard(Boolean isSupportCombineBindCard) {
        jumpToBankCard(isSupportCombineBindCard);
    }

    /**
     * A null summary counts as 0 pending red packets. The count is saved to preferences before
     * refreshRedPoint reads it back, so the dot reflects this latest value.
     */
    @Override
    public void showSummary(B2CSummary b2CSummary, List<B2CRedPacketRevRec> list, boolean isResetRedPointFlag) {
        int redPacketNum = 0;
        if (b2CSummary == null) {
            LogPetalPay.warn(getPrefixTag(), "red packet: amount is null", false);
        } else {
            redPacketNum = b2CSummary.getToAcceptNum();
        }

        LogPetalPay.info(getPrefixTag(), "redPacketNum is:" + redPacketNum, false);
        PetalPaySharePreference.getInstance(mContext).putInt("spRedPacketNumber", redPacketNum);

        refreshRedPoint();
    }

    /**
     * Uses the app-wide NoDoubleClickUtils guard rather than the per-view-id guard in onClick,
     * because the float view's listeners are set in showFloat and do not pass through onClick.
     */
    private void onFloatClicked(FloatWinInfo floatWinInfo, View view) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.warn(getPrefixTag(), "onClick floatView isFastDoubleClick", false);
            return;
        }

        DevOpsBiUtil.report("PetalPay_float", "PetalPay_float_click_floatView");
        reportClickForBiz("action_click_float");
        jumpFloatLink(floatWinInfo.getHtmlUrl(), floatWinInfo.getTitle());
    }

    /**
     * The balance string from the presenter is shown through the helper on the UI thread, then the
     * card's accessibility text is rebuilt.
     */
    @Override
    public void showBalanceMessage(String balanceMessage) {
        LogPetalPay.info(getPrefixTag(), "query balance success branch", false);

        runOnUiThread(() -> showBalanceText(balanceMessage));
    }

    /**
     * Presenter callback for a failed balance query; it shows the cached balance or the
     * placeholder through showBalanceFromResponse on the UI thread.
     */
    @Override
    public void showBalance(QueryBalanceResponse response) {
        LogPetalPay.info(getPrefixTag(), "query balance error branch", false);
        runOnUiThread(() -> showBalanceFromResponse(response));
    }

    /**
     * The customer info result drives dialog step 1, so it is handled on the UI thread, where the
     * dialog trigger and toasts are used.
     */
    @Override
    public void showCustomerInfo(QueryCustomerInfoResponse response) {
        runOnUiThread(() -> onCustomerInfoResult(response));
    }

    /**
     * Turns the float flag off in the shared CommonParamInfoManager, so queryFloatData skips the
     * float query while that flag stays false.
     */
    private void onFloatCloseClicked(PetalPayFloatViewLayout floatViewLayout, View view) {
        LogPetalPay.info(getPrefixTag(), "close floatView", false);
        floatViewLayout.setVisibility(View.GONE);

        CommonParamInfoManager.getInstance().setNeedFloatView(false);
        DevOpsBiUtil.report("PetalPay_float", "PetalPay_float_close");
        reportClickForBiz("action_click_float_close");
    }

    /**
     * The flag is unboxed, so a null value from WalletInfoUtil would throw here. The combined path
     * gets a response object; the other path gets a raw count that is cast to int.
     */
    private void queryBankCardCount(Boolean isSupportCombineBindCard) {
        if (isSupportCombineBindCard) {
            BankCardManager.getInstance().getCombineBindCardCount(mContext, this::handleCombineBindCardCount);
        } else {
            BankCardManager.getInstance().getPetalPayBindCardCount(mContext, count -> onBankCardCountChanged((int) count));
        }
    }

    /**
     * Shows loading, then runs authorizeLogin. The action runs on the UI thread after either
     * success or failure, so the deferred tap is carried out whatever the registration result.
     */
    private void checkRegisterThen(Runnable action) {
        showLoadingFlag();
        LogPetalPay.info(getPrefixTag(), "start checkRegister");
        new PetalPayAuthTask(mContext).authorizeLogin(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean hasRegister) {
                hideLoading();
                LogPetalPay.warn(getPrefixTag(), "checkRegister, onSuccess hasRegister :" + hasRegister, false);
                runOnUiThread(action);
            }

            @Override
            public void onFail(String resultCode, String resultDesc) {
                hideLoading();
                LogPetalPay.warn(getPrefixTag(), "checkRegister fail: " + resultCode + ", msg: " + resultDesc, false);
                runOnUiThread(action);
            }
        });
    }

    /**
     * The red packet presenter is created once and reused if addPresenters is called again, so
     * refreshRedPacket always calls the same instance.
     */
    @Override
    public void addPresenters() {
        super.addPresenters();

        if (redPacketPresenter == null) {
            redPacketPresenter = new PetalPayRedPacketPresenter();
        }

        addToPresenters(redPacketPresenter);
    }

    /**
     * Only the report-loss flag records an unfreeze-cancel event; other flags get just the base
     * class handling.
     */
    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        super.cancelCollectOrVerify(event);
        if (TextUtils.equals(event.getMessageFlag(), "APP_FREEZE_REPORT_LOST_MESSAGE_TYPE")) {
            UnfreezeOpsBiUtil.reportUnfreezeCancel();
        }
    }

    /**
     * For the report-loss flag, the event content is the temporary token; reportLoss returns its
     * service response directly, so it runs on the thread pool instead of the UI thread.
     */
    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(getPrefixTag(), "collectOrVerifySuccess report loss start ", false);

        if (TextUtils.equals(event.getMessageFlag(), "APP_FREEZE_REPORT_LOST_MESSAGE_TYPE")) {
            final String temporaryToken = event.getContent();
            ThreadPoolManagerUtils.execute(this.getClass().getSimpleName(), "reportLoss", () -> {
                reportLoss(temporaryToken);
            });
            LogPetalPay.info(getPrefixTag(), "collectOrVerifySuccess report loss end ", false);
        } else {
            LogPetalPay.info(getPrefixTag(), "collectOrVerifySuccess no situation found end ", false);
        }
    }

    /**
     * Failure path of the red packet query: the dot is recomputed from the count already stored in
     * preferences.
     */
    @Override
    public void showRedPacketInfo(String resultCode, String resultDesc) {
        LogPetalPay.warn(getPrefixTag(), "queryRedPacketListFailed is failed, code is:" + resultCode, false);
        refreshRedPoint();
    }

    @Override
    public void showRedPacketError(String resultCode, String resultDesc) {
        LogPetalPay.warn(getPrefixTag(), "acceptFailed errorcode is: " + resultCode, false);
    }

    /**
     * Elder mode swaps the whole layout; both layouts need the view ids looked up in initViews and
     * initManagers.
     */
    @Override
    public int getLayoutId() {
        return UITool.isElderMode() ? R.layout.activity_home_page_elder : R.layout.activity_home_page_version_six;
    }

    @Override
    public String getPrefixTag() {
        return PetalPayAccountBalanceActivity.class.getSimpleName();
    }

    /**
     * Public entry used from the auth callbacks in checkRegisterThen, which may run off the UI
     * thread, so the progress dialog is closed on the UI thread.
     */
    public void hideLoading() {
        runOnUiThread(this::hideProgress);
    }

    /**
     * Acts only when the last tapped view was the eye; the placeholder "- -" blocks toggling. It
     * flips the stored hide flag through the helper, then redraws from the account balance in fen
     * turned into a string. Example: a stored balance of 1234 is passed to cashFen2Yuan as "1234".
     * It is also reached from onBalanceEmpty through onEyeRefresh.
     */
    public void onBalanceEyeClicked() {
        if (clickedViewId == R.id.account_balance_check_eye) {
            if (TextUtils.equals("- -", balanceDigitsText.getText())) {
                LogPetalPay.info(getPrefixTag(), "onclick account_balance_check_eye, --", false);
                return;
            }
            BusinessBiUtil.report(this, this.getClass().getSimpleName(), "action_detail_click_hide_btn");
            PetalPayAccountBalanceHelper.toggleBalanceVisibility(this);
            PetalPayAccountBalanceHelper.showBalance(this, PetalPayMoneyUtil.getInstance().cashFen2Yuan(
                PetalPayAccountManager.getInstance(mContext).getAccountBalance() + ""), checkEyeView, balanceDigitsText,
                null);
            updateAccessibilityDescription();
        } else {
            LogPetalPay.info(getPrefixTag(), "onclick nothing", false);
        }
    }

    /**
     * Views come first because the managers need noticeLayout and noticeView, and the listeners
     * need every clickable view. With the opened flag set: an opened account without a refresh
     * token shows loading until the inspector answers, otherwise the opened or not-opened state
     * shows at once; with the flag not set, loading shows. Example: opened with a token shows the
     * cached balance straight away.
     */
    @Override
    public void init() {
        initViews();
        initManagers();
        initPresenters();
        bindClickListeners();

        // 已开通且有登录令牌时先显示加载中，否则直接显示开通状态
        if (PetalPayAccountManager.isSetAccountOpened(this)) {
            boolean isRegister = !TextUtils.isEmpty(PetalPayAccountManager.getInstance(this).getRefreshAccessToken());
            boolean isAccountOpened = PetalPayAccountManager.isAccountOpened(this);

            if (isAccountOpened && !isRegister) {
                showProgress(getString(R.string.petalpay_bill_details_loading));
            } else {
                showNotOpenView(isAccountOpened);
            }
        } else {
            showProgress(getString(R.string.petalpay_bill_details_loading));
        }

        // The inspector's result arrives later in onLoginResult, which closes the progress shown
        // above on its register and success branches.
        startEnvInspector();
        super.init();
    }

    /**
     * Joins the balance title and digits with a comma, for example "Balance" and "12.00" give
     * "Balance,12.00", and sets it on the card view so TalkBack reads the card as one item.
     */
    private void updateAccessibilityDescription() {
        StringBuilder contentDescription = new StringBuilder();
        if (balanceTitleText != null) {
            contentDescription.append(balanceTitleText.getText());
        }
        if (balanceDigitsText != null) {
            contentDescription.append(",").append(balanceDigitsText.getText());
        }

        if (registerCardView != null) {
            AccessibilityUtil.setAccessibilityDescription(registerCardView, contentDescription.toString());
        }
    }

    /**
     * The login status check ends here when the balance is empty; on the UI thread it reruns the
     * eye handling, which still requires the eye to be the last tapped view.
     */
    public void showAccountMessageOnEmpty() {
        runOnUiThread(this::onEyeRefresh);
    }

    /**
     * Stores the frozen-account text in the inherited mFrozenDesc field for the base class to use;
     * nothing is shown here.
     */
    @Override
    public void showAccountMessage(String desc) {
        mFrozenDesc = desc;
    }

    /**
     * Stores the map of frozen descriptions in the inherited mFrozenDescMap field.
     */
    public void showAccountMessageMap(Map<String, String> frozenDescMap) {
        this.mFrozenDescMap = frozenDescMap;
    }

    /**
     * For request 76, result codes 3 and 4 and the cancel-like codes (RESULT_CANCELED, 6, 7) only
     * log, and any other code, such as RESULT_OK, reloads account data and runs loadAllData. For
     * 5001, the opened view shows only if the account is now opened. Other request codes, such as
     * 5002 and 70020, are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(getPrefixTag(), "requestCode ->" + requestCode + ",resultCode ->" + resultCode, false);
        if (requestCode == 76) {
            if (resultCode == 3 || resultCode == 4) {
                LogPetalPay.info(getPrefixTag(), "onActivityResult verify cancel" + resultCode, false);
            } else if (resultCode == Activity.RESULT_CANCELED || resultCode == 7 || resultCode == 6) {
                LogPetalPay.info(getPrefixTag(), "onActivityResult verify failed" + resultCode, false);
            } else {
                LogPetalPay
                    .info(getPrefixTag(), "onActivityResult verify success start initAccountInfo " + resultCode, false);
                reloadAccountData();
                loadAllData();
            }
        } else if (requestCode == 5001) {
            if (PetalPayAccountManager.isAccountOpened(this)) {
                showNotOpenView(true);
            }
        }
    }

    /**
     * Back on dialog 70001 is reported the same way as its negative button.
     */
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        if (dialogId == 70001) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_open_dialog_cancel");
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (dialogId == 70001) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_open_dialog_cancel");
        }
    }

    /**
     * The two dialog ids are checked separately. 70001 opens the merged add-card flow with its
     * dialog. REQUEST_CARD_CODE builds the card-number input deeplink and, unlike jumpToBankCard,
     * adds channel=wallet when no source type is set.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == 70001) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_open_dialog_sure");
            JumpPageCommonUtil.jumpToMergeAddCardWithDialog(this, "wallet", 70001, true);
        }

        if (dialogId == REQUEST_CARD_CODE) {
            StringBuilder link = new StringBuilder();
            link.append("wallet://com.huawei.wallet/openwallet?biz=financial_bankcard&")
                .append("action=com.huawei.pay.intent.action.INPUTCARDNUM&")
                .append("targetClientVersion=900223900");
            link.append("&thirdFlag=").append(thirdFlag);
            String source = BusinessSourceManager.getInstance().getSourceType();
            if (!TextUtils.isEmpty(source)) {
                link.append("&channel=").append(source);
            } else {
                link.append("&channel=wallet");
            }
            PetalCommonUtil.jumpWalletDeeplinkForResult(this, link.toString(), 5002);
        }
    }

    /**
     * The double-click guard is keyed by the view id. If the account is not opened and the
     * temporary register token is out of date, the tap waits for a registration check and then
     * runs. Instrumentation is recorded after any of the three branches.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        clickedViewId = view.getId();
        if (PetalPayDoubleClickUtil.isDoubleClick(clickedViewId)) {
            LogPetalPay.info(getPrefixTag(), "isFastDoubleClick", false);
        } else if (isAccountOutdated()) {
            LogPetalPay.info(getPrefixTag(), "onClick, but AccountNoOpenedAndOutDated", false);
            checkRegisterThen(this::handleViewClick);
        } else {
            handleViewClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * True only when the account is not opened and the temporary register token is reported out of
     * date; an opened account never takes the deferred path.
     */
    private boolean isAccountOutdated() {
        return !PetalPayAccountManager.isAccountOpened(this) && PetalPayAccountManager.getInstance(
            mContext).isTempTokenForRegisterOutDated();
    }

    /**
     * Routes the tap stored in clickedViewId; ids not listed here do nothing. The bank-card branch
     * first asks whether combined binding is supported, and the jump happens in the callback.
     */
    private void handleViewClick() {
        if (clickedViewId == R.id.service_provide_tv) {
            LogPetalPay.info(getPrefixTag(), "onClick customer service", false);
            companyInfoManager.showCustomerService();
        } else if (clickedViewId == R.id.account_balance_ll) {
            Intent intent = new Intent();
            intent.setClass(mContext, PetalPayBalanceDetailActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (clickedViewId == R.id.account_red_packet_card_coupon_ll) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_red_package");

            Intent intent = new Intent(this, PetalPayAssetsActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (clickedViewId == R.id.account_bank_card_ll) {
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_menu_card_list_btn");
            DevOpsBiUtil.report("Wallet_PetalPay_011", "Wallet_PetalPay_011006");

            WalletInfoUtil.isSupportBindBankCard(this, this::onBankCardSupportChecked);
        } else if (clickedViewId == R.id.account_bill_detail_ll) {
            // 跳转到账单明细页
            BusinessBiUtil.report(mContext, getPrefixTag(), "action_detail_click_detail_btn");
            DevOpsBiUtil.report("Wallet_PetalPay_011", "Wallet_PetalPay_011001");

            // Bill details open only for an opened account; otherwise dialog 70010 explains there
            // are no details.
            if (PetalPayAccountManager.isAccountOpened(this)) {
                JumpPageCommonUtil.jumpToBillDetailsWithoutExtras(this);
            } else {
                showDialogTip(70010, "", getResources().getString(
                    R.string.petalpay_bill_no_details), "", getResources().getString(
                    R.string.petalpay_common_known), false);
            }
        } else if (clickedViewId == R.id.account_balance_check_eye) {
            // 显示隐藏余额
            if (PetalPayAccountManager.isAccountOpened(this)) {
                // For an opened account, the real balance goes through a login status check whose
                // empty-balance callback ends in onBalanceEyeClicked. A not-opened account toggles
                // directly and shows a zero amount.
                new QueryBalancePageLoginStatusInterfaceImpl(this, this).checkLoginStatus();
            } else {
                PetalPayAccountBalanceHelper.toggleBalanceVisibility(this);
                PetalPayAccountBalanceHelper.showBalance(this, PetalPayMoneyUtil.getInstance().cashFen2Yuan("0"),
                    checkEyeView, balanceDigitsText, null);
            }
        }
    }

    /**
     * The page's own handling runs before the base class, and the base result is returned after
     * the menu click is recorded.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onMenuItemSelected(menuItem);
        final boolean ret = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return ret;
    }

    /**
     * The banner manager exists only after init, so the null check covers configuration changes
     * that arrive before that.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bannerManager != null) {
            bannerManager.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The launch intent is wrapped in SafeIntent before extras are read. Report events and data
     * are set after super.onCreate, then initReportData derives the source type from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SafeIntent intent = new SafeIntent(getIntent());
        thirdFlag = intent.getBooleanExtra("thirdFlag", false);
        super.onCreate(savedInstanceState);
        setBizReportEvent("action_detail_enter", "action_detail_leave");
        setReportData(getWalletInfoMap(intent));
        initReportData();
    }

    /**
     * HarmonyOS gets its own menu resource; both are filtered by account state in
     * updateMenuVisibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (SystemUtil.isHarmonyOS()) {
            getMenuInflater().inflate(R.menu.petalpay_account_detail_os_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.petalpay_account_detail_menu, menu);
        }

        updateMenuVisibility(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPetalPay.info(getPrefixTag(), "onDestroy ", false);
        // Matches the registration done in initDialogTrigger, so dialog events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Events whose tag is not this page's are ignored, because the
     * trigger is posted to every subscriber. Index 0 checks for an agreement update, index 1 sets
     * the nine-element channel and page before its check, index 2 queries the pub, and other
     * indexes are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogTrigger trigger) {
        if (trigger == null) {
            LogPetalPay.warn(getPrefixTag(), "dialogTrigger is null");
            return;
        }

        if (!getPrefixTag().equals(trigger.getTag())) {
            LogPetalPay.warn(getPrefixTag(), "not my business dialog with tag: " + trigger.getTag());
            return;
        }

        int index = trigger.getIndex();
        LogPetalPay.info(getPrefixTag(), "on receive DialogEvent: " + index);
        if (index == 0) {
            // 展示协议升级弹框前的检查任务
            agreementManager.queryLicenseUpdate(trigger);
        } else if (index == 1) {
            // 第1种九要素协议弹框前的检查任务
            NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
            NineEssenceManager.getInstance().setChannelPage("APP_203_compliance");
            NineEssenceManager.getInstance().checkNoticeWhenEnterMainPage(this, trigger);
        } else if (index == 2) {
            pubManager.queryHwPub();
        } else {
            LogPetalPay.info(getPrefixTag(), "unknown task index: " + index);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        // Popup menu clicks share the options-menu routing in onMenuItemSelected.
        onMenuItemSelected(menuItem);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Swaps in the new intent and recomputes the source type from the stored report data; the
        // data on screen is not reloaded here.
        super.onNewIntent(intent);
        LogPetalPay.info(getPrefixTag(), "onNewIntent", false);

        setIntent(new SafeIntent(intent));
        initReportData();
    }

    @Override
    public void onNoticeClick(String url, String title) {
        // Notice taps use the same url routing as the float view.
        jumpFloatLink(url, title);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogPetalPay.info(getPrefixTag(), "onRestart", false);
    }

    /**
     * The inspector reruns only when a login result has already arrived, the page has been paused
     * at least once, and no login-again dialog is showing, so a login already in progress is not
     * restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogPetalPay.info(getPrefixTag(), "onResume ", false);

        if (hasLoginResult && isPaused && !LoginAgainDialog.isShowing(this)) {
            startEnvInspector();
        }
    }

    @Override
    public void showFloat(FloatWinInfo floatWinInfo) {
        // A null or unsupported float leaves the float layout as it is. Both click listeners are
        // set again on each call, replacing earlier ones.
        if (floatWinInfo == null || !floatWinInfo.isSupportFloatView()) {
            LogPetalPay.info(getPrefixTag(), "float is hide", false);
            return;
        }

        PetalPayFloatViewLayout floatViewLayout = findViewById(R.id.float_layout);
        floatViewLayout.setVisibility(View.VISIBLE);
        HwImageView floatImageView = findViewById(R.id.iv_float_image);
        PetalPayGlideUtil.loadImage(this, floatWinInfo.getIconUrl(), floatImageView);

        DevOpsBiUtil.report("PetalPay_float", "PetalPay_float_show");

        // click listener
        findViewById(R.id.float_close).setOnClickListener(v -> {
            onFloatCloseClicked(floatViewLayout, v);
            ViewClickInstrumentation.clickOnView(v);
        });
        floatImageView.setOnClickListener(v -> {
            onFloatClicked(floatWinInfo, v);
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    /**
     * Dialog 1016 puts errorDesc into the suspended-bank message text.
     */
    @Override
    public void showUnableAddCard(String errorDesc) {
        showDialogTip(1016, "", getResources().getString(
            R.string.petalpay_bind_suspend_bank, errorDesc), "", getResources().getString(
            R.string.petalpay_common_known), false);
    }

    /**
     * A non-empty bulletin is shown directly in the auto-scrolling notice view; an empty or null
     * one hands over to noticeManager to load the normal notice.
     */
    private void showNoticeView(String notice) {
        LogPetalPay.info(getPrefixTag(), "showNoticeView");
        if (!TextUtils.isEmpty(notice)) {
            noticeLayout.setVisibility(View.VISIBLE);
            NoticeBean noticeBean = new NoticeBean();
            noticeBean.setTitle(notice);
            noticeView.setData(noticeBean);
            noticeView.startAutoRun();
        } else {
            noticeManager.queryNotice();
        }
    }

    /**
     * The bulletin callback goes to showNoticeView, which decides between the bulletin and the
     * regular notice.
     */
    private void queryDiscontinuedNotice() {
        LogPetalPay.info(getPrefixTag(), "queryDiscontinuedNotice");

        FunctionControlManager.getInstance(mContext).queryBulletinMsg(this::showNoticeView);
    }

    /**
     * The float is queried only when the age group flag equals "0"; any other value, including
     * null, returns early. It also needs the presenter and the shared float flag, which
     * onFloatCloseClicked turns off.
     */
    private void queryFloatData() {
        LogPetalPay.info(getPrefixTag(), "queryFloatData");

        if (!TextUtils.equals(PetalPayAccountManager.getInstance(mContext).getAgeGroupFlag(), "0")) {
            LogPetalPay.info(getPrefixTag(), "getFloatData -> This account is underage", false);
            return;
        }

        // 如果未查询到浮窗动态化链接配置项，不查询浮窗数据
        if (accountDataPresenter != null && CommonParamInfoManager.getInstance().isNeedFloatView()) {
            accountDataPresenter.queryFloatWindow(this, this);
        }
    }

    /**
     * The callback result is not read; the menu is rebuilt so it can show the current red point
     * state.
     */
    private void queryRedPackPoint() {
        LogPetalPay.info(getPrefixTag(), "queryRedPackPoint");
        PayChangeUtil.showRedPackPoint(this, s -> refreshMenuOnRedPoint(s));
    }

    /**
     * Reads a JSON config such as {"isShowCornerIcon":true}. A missing key gives false through
     * optBoolean, while empty info or invalid JSON returns with showRedPoint unchanged. On success
     * the dot is redrawn from the stored count, then the red packet list is reloaded, and
     * showSummary stores a new count and redraws again.
     */
    private void queryRedPacketData() {
        LogPetalPay.info(getPrefixTag(), "queryRedPacketData");
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(this, "CUST_PAGE_LINK",
            "MAIN_PAGE_SHOW_RED_PACKET_ICON", new CommonParamCallBack() {
                @Override
                public void onSuccess(String info) {
                    boolean isShowCornerIcon;
                    if (TextUtils.isEmpty(info)) {
                        LogPetalPay.warn(getPrefixTag(), "getRedPacketData.info is null", false);
                        return;
                    }

                    try {
                        JSONObject json = new JSONObject(info);
                        isShowCornerIcon = json.optBoolean("isShowCornerIcon");
                    } catch (JSONException e) {
                        LogPetalPay.error(getPrefixTag(), "getRedPacketData Json is error", false);
                        return;
                    }
                    showRedPoint = isShowCornerIcon;
                    refreshRedPoint();
                    refreshRedPacket();
                }

                @Override
                public void onFailed(String errorCode) {
                    LogPetalPay.error(getPrefixTag(), "getRedPacketData fail. errorCode=" + errorCode, false);
                }
            });
    }

    /**
     * The two presenters answer through showCustomerInfo, showAccountMessage, showBalanceMessage
     * and showBalance.
     */
    private void reloadAccountData() {
        accountDataPresenter.loadAccountData();
        balancePresenter.loadBalanceInfo();
    }

    private void bindClickListeners() {
        checkEyeView.setOnClickListener(this);
        serviceProvideText.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        billDetailLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
    }

    private void refreshRedPacket() {
        redPacketPresenter.loadRedPackets(this, 0, 0, false);
    }

    private void refreshBanner() {
        bannerManager.loadBanner();
    }

    /**
     * Lets showAccountMessageOnEmpty pass a method reference to runOnUiThread.
     */
    private void onEyeRefresh() {
        onBalanceEyeClicked();
    }

    private void showLoadingProgress() {
        showProgress(getString(R.string.petalpay_bill_details_loading));
    }

    private void hideProgress() {
        cancelProgress();
    }

    /**
     * Runs on a pool thread. Result 000000 records success and opens the account management page
     * with REPORT_LOSS_TOAST set; any other code records the failure code and display message.
     */
    private void reportLoss(String temporaryToken) {
        ReportLossRequest request = new ReportLossRequest();
        request.setTemporaryToken(temporaryToken);
        BaseResponse reportLossResponse = new UnFreezeServiceImp(mContext).reportLoss(request);

        if (TextUtils.equals(reportLossResponse.getResultCode(), "000000")) {
            LogPetalPay.info(getPrefixTag(), "report loss ", false);
            UnfreezeOpsBiUtil.reportUnfreezeSuccess(reportLossResponse.getResultCode());
            Intent intent = new SafeIntent(new Intent());
            // 跳转到钱包账户页
            intent.setClass(getContext(), PetalPayAccountManageActivity.class);
            intent.putExtra("REPORT_LOSS_TOAST", true);
            SafeStartActivityUtil.startActivity(getContext(), intent);
        } else {
            LogPetalPay.info(getPrefixTag(), "collectOrVerifySuccess report loss end failed", false);
            UnfreezeOpsBiUtil.reportUnfreezeFail(reportLossResponse.getResultCode(),
                reportLossResponse.getDisplayMsg());
        }
    }

    /**
     * Completion callback given to the agreement manager; it only logs.
     */
    private void onAgreementChecked() {
        LogPetalPay.info(getPrefixTag(), "onCheckAgreementDone");
    }

    private void showBalanceText(String balanceMessage) {
        PetalPayAccountBalanceHelper.showBalance(this, balanceMessage, checkEyeView, balanceDigitsText, null);
        updateAccessibilityDescription();
    }

    /**
     * The result string is not read; invalidateOptionsMenu makes onCreateOptionsMenu run again.
     */
    private void refreshMenuOnRedPoint(String result) {
        invalidateOptionsMenu();
    }

    /**
     * The dialog chain is set up first so the later callbacks, such as onCustomerInfoResult, work
     * on the tagged trigger. The banner load is posted to the main looper, so it runs after this
     * method returns. The bank-card support check comes last and sets bankCardCount for later
     * taps.
     */
    private void loadAllData() {
        initDialogTrigger();

        queryRedPackPoint();
        queryRedPacketData();
        queryDiscontinuedNotice();
        companyInfoManager.queryCompanyInfo();
        new Handler(Looper.getMainLooper()).post(this::refreshBanner);
        queryFloatData();

        checkBindBankCardSupport();
    }

    /**
     * VISIBLE or GONE, so a hidden dot takes no layout space.
     */
    private void setRedPointVisible(boolean isShow) {
        redPacketDotTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showLoadingFlag() {
        runOnUiThread(this::showLoadingProgress);
    }

    /**
     * Opened: the agreement dialog is shown and the cached balance is displayed if present,
     * leaving the text alone when the cache is empty. Not opened: a zero amount is shown. The menu
     * is rebuilt in both cases so the account-only items match the new state.
     */
    private void showNotOpenView(boolean isAccountOpened) {
        LogPetalPay.info(getPrefixTag(), "showNotOpenView isOpen " + isAccountOpened, false);

        String accountBalance;
        if (isAccountOpened) {
            agreementManager.showAgreementDialog();
            accountBalance = PetalPaySharePreference.getInstance(mContext)
                .getStringWithAESDecrypt("petalpay_balance_sp", "");
            if (!TextUtils.isEmpty(accountBalance)) {
                showBalanceMessage(accountBalance);
            }
        } else {
            accountBalance = PetalPayMoneyUtil.getInstance().cashFen2Yuan("0");
            showBalanceMessage(accountBalance);
        }

        invalidateOptionsMenu();
    }

    /**
     * The banner is looked up inside home_base_layout using an id from the common module's
     * resources. noticeLayout and noticeView must already be set by initViews.
     */
    private void initManagers() {
        LinearLayout rootLayout = findViewById(R.id.home_base_layout);
        PetalPayCardBanner cardBanner = rootLayout.findViewById(
            com.huawei.petalpay.usercommon.R.id.home_page_banner);

        bannerManager = new PetalBannerManager(this, cardBanner);
        companyInfoManager = new PetalCompanyInfoManager(this);
        pubManager = new HwPubManager(this);
        agreementManager = new PetalMainPageAgreementManager(this, this::onAgreementChecked);
        noticeManager = new MainPageNoticeManager(this, noticeLayout, noticeView);
    }

    private void initPresenters() {
        accountDataPresenter = new QueryPetalPayAccountDataPresenterImpl(this, this);
        balancePresenter = new QueryPetalBalanceAmountPresenterImpl(this, this);
    }

    /**
     * Takes the source type from the mainChannel entry of the report data; if that leaves it
     * empty, including when there is no report data, WALLET_APP is used. Example: no
     * walletInfoKeyMap extra gives a null map, so the source becomes WALLET_APP.
     */
    private void initReportData() {
        LinkedHashMap<String, String> dataMap = getReportData();
        if (dataMap != null) {
            BusinessSourceManager.getInstance().setSourceType(dataMap.get("mainChannel"));
        }
        if (TextUtils.isEmpty(BusinessSourceManager.getInstance().getSourceType())) {
            LogPetalPay.warn(getPrefixTag(), "BindSource is empty", false);
            BusinessSourceManager.getInstance().setSourceType("WALLET_APP");
        }
    }

    /**
     * updateEyeIcon and setupAccessibility need checkEyeView, and adjustElderMode needs the text
     * views, so these calls stay after the lookups.
     */
    private void initViews() {
        showHead(R.string.petalpay_common_about_hw_wallet_pay);
        noticeLayout = findViewById(R.id.notice_view);
        noticeView = findViewById(R.id.notice_tv);
        noticeView.setNoticeClickCallBack(this);
        balanceTitleText = findViewById(R.id.account_balance_TV);
        registerCardView = findViewById(R.id.cardview_register_layout);
        checkEyeView = findViewById(R.id.account_balance_check_eye);
        balanceLayout = findViewById(R.id.account_balance_ll);
        balanceDigitsText = findViewById(R.id.account_balance_digits);
        bankCardLayout = findViewById(R.id.account_bank_card_ll);
        bankCardDigitsText = findViewById(R.id.account_bank_card_digits);
        billDetailLayout = findViewById(R.id.account_bill_detail_ll);
        redPacketLayout = findViewById(R.id.account_red_packet_card_coupon_ll);
        redPacketDotTip = findViewById(R.id.red_packet_item_dot_tip);

        updateEyeIcon();
        serviceProvideText = findViewById(R.id.service_provide_tv);
        setupAccessibility();
        adjustElderMode();
    }

    /**
     * The count is stored before the -1 check, so -1 resets bankCardCount without touching the
     * text. Example: 3 shows "3"; 0 shows the bind-card prompt.
     */
    private void onBankCardCountChanged(int count) {
        bankCardCount = count;
        if (bankCardCount == -1) {
            return;
        }

        // 更新显示
        runOnUiThread(() -> setBankCardText(count));
    }

    private void setBankCardText(int count) {
        String text;
        if (count > 0) {
            text = count + "";
        } else {
            text = getContext().getString(R.string.petalpay_withdraw_update_bind_card);
        }

        bankCardDigitsText.setText(text);
    }

    /**
     * The support result selects which count query runs in queryBankCardCount.
     */
    private void checkBindBankCardSupport() {
        // 检查是否支持聚合绑卡，再查询绑卡数量
        WalletInfoUtil.isSupportBindBankCard(mContext, this::queryBankCardCount);
    }

    /**
     * Only in elder mode are the three text views limited to the given font sizes.
     */
    private void adjustElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }

        UIUtil.setElderModeLimitTwoFontTextView(balanceDigitsText, 14.0F);
        UIUtil.setElderModeLimitTwoFontTextView(bankCardDigitsText, 14.0F);
        UIUtil.setElderModeLimitTwoFontTextView(serviceProvideText, 12.0F);
    }

    /**
     * The inspector calls back through checkRegisterThenInspector, which passes the result on to
     * onLoginResult on the UI thread.
     */
    private void startEnvInspector() {
        // 检查注册及登录状态
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(68, 10);
        inspector.addShowTipToLoginMission();
        inspector.start(this, this::checkRegisterThenInspector);
    }

    /**
     * A tag equal to this page's means the chain already exists, so a repeated loadAllData does
     * not show the dialogs again. EventBus is registered at most once. Step 0 is registered, step
     * 1 is skipped for an account that is not open (otherwise onCustomerInfoResult registers or
     * skips it), and step 2 is registered.
     */
    private void initDialogTrigger() {
        if (getPrefixTag().equals(dialogTrigger.getTag())) {
            // 重新进入时不再重复弹框检查
            LogPetalPay.info(getPrefixTag(), "no need to show dialog tip on reEntrance");
            return;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        dialogTrigger = new DialogTrigger(getPrefixTag(), 0);
        dialogTrigger.register(0);

        // 未开通直接跳过九要素检查任务，不阻断后面的执行
        if (!PetalPayAccountManager.getInstance(this).isAccountOpen()) {
            dialogTrigger.skip(1);
        }
        dialogTrigger.register(2);
    }

    /**
     * Reads the stored hide flag into isBalanceHidden and picks the closed or open eye icon to
     * match.
     */
    private void updateEyeIcon() {
        isBalanceHidden = PetalPaySharePreference.getInstance(this).getBoolean(
            "petalpay_whether_hide_balance", false);
        if (isBalanceHidden) {
            checkEyeView.setImageResource(R.drawable.petalpay_black_cclose_eye);
        } else {
            checkEyeView.setImageResource(R.drawable.petalpay_black_open_eye);
        }
    }

    /**
     * Balance presenter callback for an empty balance; it goes through the eye refresh path on the
     * UI thread.
     */
    @Override
    public void onBalanceEmpty() {
        showAccountMessageOnEmpty();
    }

    /**
     * The presenter's account extras are stored as the frozen description map for the base class.
     */
    @Override
    public void showAccountExtras(Map<String, String> accountExtras) {
        showAccountMessageMap(accountExtras);
    }
}

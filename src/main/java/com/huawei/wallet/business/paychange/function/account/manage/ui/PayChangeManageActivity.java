/*
 * Drives the management screen for one account, chosen by the bankId intent extra. It shows
 * balance, income, a masked card number, holder details and an action button that depends on the
 * account status, and it sends row taps to other pages. onCreate binds the views, reads the intent
 * and starts several presenter queries. Their answers return through the view-interface callbacks,
 * which usually post to the UI thread before touching views. Most shown values are read from the
 * MultiPayChangeAccountManage singleton by bankId, so refreshAccountView and refreshStatusView can
 * be rerun at any time to redraw from that shared store, and onActivityResult reruns them after
 * child pages return.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.resultpage.PaychangeResultPageActivity;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.HeadErrorView;
import com.huawei.wallet.business.paychange.function.account.cancellation.view.CancelAccountActivity;
import com.huawei.wallet.business.paychange.function.account.card.presenter.BindCardRulePresenter;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.IBindCardRuleView;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeAddCardActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.PayChangeManagePresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.PayChangeUserInfoPresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.event.RebindSuccessEvent;
import com.huawei.wallet.business.paychange.function.account.unfreeze.view.UnfreezeAccountActivity;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountPresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityWithdrawActivity;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.QueryRedPackagePresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.QueryRedPackageViewInterface;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.event.UpdateMergeDataEvent;
import com.huawei.wallet.business.paychange.function.merge.util.MergeBalanceEyeUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroBuyCheckCancelAccount;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements each presenter's view interface itself, so every presenter is built with this
 * activity and calls back into it. The same instance is also the click listener for all rows, the
 * head-error bar listener and the span text listener.
 */
public class PayChangeManageActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener,
    PayChangeManageViewInterface, QueryPaychangeAccountViewInterface,
    IBindCardRuleView, QueryRedPackageViewInterface, ActivityView.ActivityAccountViewInterface,
    PayChangeBankDetailViewInterface, HeadErrorView.HeadErrorClickListener, SpanUtil.TextClickListener,
    PayChangeUserInfoViewInterface {


    /**
     * Used in two roles: as the request code when opening address management, whose result
     * handleAddressResult reads, and as the dialog type that onAlertDialogPositiveClick maps to
     * startCancelAccount.
     */
    public static final int REQUEST_CANCEL = 712;

    /**
     * Request code for the unfreeze page; on return only resultCode 52901 triggers a status
     * redraw.
     */
    public static final int REQUEST_UNFREEZE = 530;

    /**
     * Request code for the upgrade page opened by jumpToUpgrade; onActivityResult redraws the
     * status only for resultCode 3009.
     */
    public static final int REQUEST_UPGRADE = 529;

    /**
     * Any result under this request code redraws the status view, whatever the resultCode.
     */
    public static final int REQUEST_REGISTER = 711;



    /**
     * Request code for the eID OCR page opened by jumpToUploadIdCard; resultCode 200 clears the
     * stored lock reason before redrawing.
     */
    public static final int REQUEST_EID_OCR = 528;

    /**
     * On return under this request code the mobile row is refilled from
     * managePresenter.getAccountNo(), whatever the resultCode.
     */
    public static final int REQUEST_REBIND = 527;

    /**
     * A source extra with this value is accepted by isResultSource, which makes setFinishResult
     * report an outcome back to the caller.
     */
    public static final String QR_CODE_FRAGMENT_TAG = "PayChangeQRCodeFragment";

    /**
     * 别的界面跳转过来的 进行区分页面退出的时候逻辑
     */
    public static final String SOURCE_KEY = "sourceKey";

    public static final String TAG = "PayChangeManageActivity";

    /**
     * Flag values for checkAccountStatus: FLAG_ONE only restyles the mobile icon, while FLAG_TWO
     * can block the jump to the mobile-change page.
     */
    public static final int FLAG_TWO = 2;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_THREE = 3;

    /**
     * Compared against the stored package amount string; only a non-empty amount other than this
     * value opens the withdraw dialog.
     */
    public static final String ZERO_STRING = "0";

    /**
     * Created in initData during onCreate. refreshAccountView, onActivityResult and
     * handleOtpResponse use it directly, so it has to exist before onResume runs.
     */
    public PayChangeManagePresenterImp managePresenter;

    /**
     * 余额展示和 收益展示 TextView
     */
    public HwTextView balanceSumView;

    public HwTextView lastIncomeView;

    public HwTextView cardNumberView;

    public HwTextView detailNumButton;

    public HwTextView outletsView;

    public TextView mobileView;

    public TextView bankNameView;

    public ImageView bankIconView;

    public TextView idCardNumberView;

    public TextView ownerNameView;

    public ImageView eyeImageView;

    public TextView statusView;

    public TextView imageStatusView;

    public TextView statusTipView;

    public HwTextView detailNumLookView;

    public HwButton operateButton;

    public LinearLayout operateLayout;

    public TextView manageTipView;

    public ImageView mobileImageView;

    public HeadErrorView headErrorView;

    public LinearLayout noUpgradeLayout;

    public QueryPayChangeAccountPresenter accountPresenter;

    public QueryRedPackagePresenter redPackagePresenter;

    /**
     * consumeText, amountText, invalidDate and redPackageTips are refilled from storage by
     * initData and again by onCancelAccountClick, so the cancellation checks use current stored
     * values rather than those from page creation.
     */
    public String consumeText;

    public String amountText;

    public String invalidDate;

    /**
     * 组装的文字 展示到红包提示界面
     */
    public String redPackageTips;

    /**
     * 不展示数据
     */
    public boolean balanceHidden;

    /**
     * Counts account-query failures that carry the two retryable error codes. onQueryAccountFailed
     * increments it, refreshAccountInfo replaces it with a fresh zero counter, and onResume
     * queries automatically only when it is 0 or above 3.
     */
    public AtomicInteger queryRetryCount = new AtomicInteger(0);

    /**
     * balanceText and incomeText cache the last values written by refreshBalance, so
     * refreshEyeState can restore them when the eye is reopened without reading the store again.
     */
    public String balanceText;

    public String incomeText;

    public ActivityAccountPresenter activityPresenter;

    public HwTextView addressTextView;

    public LinearLayout addressLayout;

    public View addressLineView;

    /**
     * Read from the SOURCE_KEY extra; finishPage and setFinishResult compare it with known caller
     * names to decide how the page exits.
     */
    public String source;

    public PayChangeUserInfoPresenterImp userInfoPresenter;

    /**
     * 注销账户后是否返回调起页
     */
    public boolean cancelIsReturnInvokePage = false;

    /**
     * Key for every lookup in MultiPayChangeAccountManage and the storage helpers. It is read from
     * the intent in initData and is null before then.
     */
    public String bankId;

    /**
     * Set asynchronously by the ZeroBuyCheckCancelAccount callback started from
     * refreshAccountView. Until that callback arrives it stays false, so a zero-balance
     * cancellation shows the warning dialog instead of going ahead.
     */
    public boolean zeroBuyAllowed;

    public TextView hotlineView;

    /**
     * Filled by showAccountInfo from the user-info query and passed to the address-management
     * page; null until that query succeeds.
     */
    public AccountInfo accountInfo;

    /**
     * 屏蔽快速点击跳转处理
     *
     * @param view View
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped here. Every exit path, including each
        // early return below, still calls ViewClickInstrumentation.clickOnView, so each tap is
        // reported once.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair("PayChangeManageActivity", "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_operate) {
            /* 管理卡界面的主操作按钮 根据卡的状态进行不同的跳转处理 */
            LogPayChange.logWarn(TAG, "onClick btn_operate", false);
            // The network check comes before onOperateClick, so no status-dependent navigation or
            // activation starts while offline; networkConnected is inherited state.
            if (!networkConnected) {
                showToast(getResources().getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            onOperateClick();
        } else if (viewId == R.id.more_bank_user_mobile_all) {
            /* 跳转到修改手机号页面 跳转到修改手机号码页面 检测账户状态 异常时不允许进行跳转 */
            boolean isSupport = IsSupportUtil.isMobileSupported(bankId);
            LogPayChange.logWarn(TAG, "is support edit mobile:" + isSupport, false);
            // Checks run in a fixed order: network, then per-bank support, then account status.
            // The success event is reported and the rebind page opened only when all three pass.
            if (!networkConnected) {
                showToast(getResources().getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!isSupport) {
                PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail not support",
                        "action_paychange_accountmanage_click_mobile");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // With FLAG_TWO, checkAccountStatus returns true, after showing a toast, only when the
            // status is non-empty and neither "0" nor "1"; an empty status lets the jump go ahead.
            if (checkAccountStatus(FLAG_TWO)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                    "action_paychange_accountmanage_click_mobile");
            PaychangeJumpPageUtil.getInstance().jumpToRebindMobile(this, bankId);
        } else if (viewId == R.id.more_bank_user_bill_all) {
            /* 跳转到月度账单页面 */
            PaychangeJumpPageUtil.getInstance()
                .jumpToMonthlyTrade(this, "bank",
                    bankId);
        } else if (viewId == R.id.more_bank_user_manage_card_all) {
            /* 跳转管理银行卡 */
            String userId = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
            // The account name stored for this bankId is passed to the card list page as its user
            // id.
            PaychangeJumpPageUtil.getInstance().jumpToCardList(this, bankId, userId);
        } else if (viewId == R.id.more_bank_user_cancel_all) {
            /* 取消账户, 前面判断了零钱包里的余额是否为0, 是0就直接取消可跳转确认风险界面, 否就进行余额提现并取消 */
            onCancelAccountClick();
        } else if (viewId == R.id.more_bank_user_home_address_layout) {
            /* 跳转到家庭住址管理界面 */
            PaychangeJumpPageUtil.getInstance()
                .jumpToAddressManage(this, bankId, accountInfo, REQUEST_CANCEL);
        } else if (viewId == R.id.more_bank_hotline_all) {
            /* 拨打银行热线 */
            PayChangeCommonUtil.dialHotline(this, bankId);
        } else if (viewId == R.id.more_bank_detail_num_btn) {
            /* 点击复制账号 弹出复制的提示框 */
            LogPayChange.logWarn(TAG, "onClick|more_bank_detail_num_btn", false);
            // Copies whatever cardNumberView currently shows: the full spaced number after a
            // successful password check, and the masked form otherwise.
            AccountManageUtil.copyCardNum(this, mContext,
                cardNumberView.getText().toString(), bankId);
        } else if (viewId == R.id.more_bank_card_detail_num_look) {
            LogPayChange.logWarn(TAG, "onClick|more_bank_card_detail_num_look", false);
            if (!networkConnected) {
                showToast(getResources().getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Starts the payment-password prompt. Success ends in showCardNumber and failure in
            // restoreCardView, through the overridden callbacks further down.
            showPayPassPrompt();
        } else if (viewId == R.id.more_bank_hide_layout) {
            /* 隐藏余额数据 */
            balanceHidden = MergeBalanceEyeUtil.isMergeBalanceHide(this);
            // Reads the persisted hide flag and writes back its inverse, so the stored state
            // rather than the field is what counts. refreshEyeState then reads it again and
            // redraws.
            MergeBalanceEyeUtil.setMergeBalanceHideState(this, !balanceHidden);
            refreshEyeState();
        } else {
            LogPayChange.logWarn(TAG, "click else state", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        // Elder mode selects a different layout; both layouts are expected to provide every view
        // id bound in initView and bindClickListeners.
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_more_bank_account_detail_elder
                : R.layout.activity_more_bank_account_detail);
        // initView has to run before initData, because initData writes into cardNumberView,
        // hotlineView, outletsView and the mobile and address rows that are found here.
        initView();
        initData();
        bindClickListeners();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration at the end of onCreate, so EventBus keeps
        // no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 移动零钱包热线拨打电话
     */
    @Override
    public void onClick(String content) {
        // Tapping a clickable span dials the same hotline as the hotline row; the span content is
        // ignored.
        PayChangeCommonUtil.dialHotline(this, bankId);
    }


    @Override
    public void onBindCardRuleResult(CoinBindCardRule bean) {
        LogPayChange.logWarn(TAG, "showBindCardRule", false);
        // showPauseTip reveals the notice card only when the rule has a non-empty notice, and it
        // never hides the card again.
        showPauseTip(bean);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoadFinished() {
        // Shows the progress indicator with the activating text; handleAuthData and onQueryResult
        // dismiss it with cancelProgress.
        showProgress(getResources().getString(R.string.paychange_manage_activating));
    }

    /**
     * 账户查询失败
     *
     * @param errCode   错误码
     * @param errMsg    错误描述
     * @param errorInfo 错误信息
     */
    @Override
    public void onQueryAccountFailed(int errCode, String errMsg, ErrorInfo errorInfo) {
        String errorCode;
        // errorCode优先取errorInfo中的,没有取errCode
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorCode())) {
            errorCode = errorInfo.getErrorCode();
        } else {
            errorCode = String.valueOf(errCode);
        }
        LogPayChange.logWarn(TAG, "queryPaychangeAccountFail errorCode " + errorCode, false);
        // Only these two codes lead to a retry, and the code is trimmed before comparing. Because
        // incrementAndGet must stay below 3, the first and second such failures each open the
        // financial-auth page and the third and later do not. Any other code is only logged and
        // leaves the counter unchanged.
        if (TextUtils.equals(errorCode.trim(), "1016130")
                || TextUtils.equals(errorCode.trim(), "1016132")) {
            if (queryRetryCount.incrementAndGet() < 3) {
                // Posted to the main thread because navigation happens there. The target method
                // does nothing if the activity has become invalid in the meantime.
                UIUtil.runOnMainThread(this::jumpToFinancialAuthForResult);
            }
        }
    }

    /**
     * 账户状态更新
     *
     * @param queryAccountResponse 账户查询接口返回
     */
    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse queryAccountResponse) {
        // The response itself is not read. refreshAccountInfo redraws from the shared account
        // store and resets the retry counter.
        runOnUiThread(this::refreshAccountInfo);
    }

    /**
     * 获取红包信息成功回调
     *
     * @param queryRedPackageResponse 红包查询接口返回
     */
    @Override
    public void showRedPackageInfo(CoinRedPackageQueryResponse queryRedPackageResponse) {
        LogPayChange.logWarn(TAG, "queryRedPackageSuccess", false);
        String endTime = "";
        // invalidDate is split on dashes into three parts. endTime is built only when all three
        // parts are non-empty; otherwise it stays empty.
        if (!TextUtils.isEmpty(queryRedPackageResponse.getInvalidDate())) {
            String invalidDate = queryRedPackageResponse.getInvalidDate();
            LogPayChange.logWarn(TAG, "invalidDate", false);
            if (!(TextUtils.isEmpty(invalidDate.split("-")[0])) && !(TextUtils
                .isEmpty(invalidDate.split("-")[1])) && !(TextUtils
                .isEmpty(invalidDate.split("-")[2]))) {
                String mYear = invalidDate.split("-")[0];
                // 月份进行转换如果小于10,添加0校正
                int month = StringUtil.parseInt(invalidDate.split("-")[1]);
                int day = StringUtil.parseInt(invalidDate.split("-")[2]);
                String mMonth;
                // Month and day are padded to two digits. Parts year, 3 and 7 give year/03/07,
                // while 11 and 25 stay year/11/25.
                if (month < 10) {
                    mMonth = "0" + month;
                    LogPayChange.logWarn(TAG, "mMonth" + mMonth, false);
                } else {
                    mMonth = "" + month;
                }
                String mDay = day < 10 ? "0" + day : "" + day;
                endTime = mYear + "/" + mMonth + "/" + mDay;
            }
        }
        // The lapsed amount is saved for the merge view. A non-"0" amount stores endTime under
        // payChange_invalidDate, a "0" amount clears that key, and a missing amount leaves both
        // stored values untouched. initData and onCancelAccountClick read these keys back.
        if (!TextUtils.isEmpty(queryRedPackageResponse.getLapsedAmount())) {
            String balance = String.valueOf(queryRedPackageResponse.getLapsedAmount());
            BankAccountUtil.getInstance().saveMergePackageConsume(this, balance, bankId);
            if (!"0".equals(balance)) {
                LogPayChange.logWarn(TAG, "BALANCE1", false);
                MutilPayChangeSPUtil.getInstance(this)
                    .putString(bankId, "payChange_invalidDate", endTime);
            } else {
                LogPayChange.logWarn(TAG, "BALANCE2", false);
                MutilPayChangeSPUtil.getInstance(this)
                    .putString(bankId, "payChange_invalidDate", "");
            }
        }
    }

    /**
     * 获取红包信息失败回调
     */
    @Override
    public void showRedPackageError(int code) {
        LogPayChange.logWarn(TAG, "queryRedPackageFail", false);
    }

    /**
     * 返回按钮
     */
    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(TAG, "onHomeReturnArrowClick", false);
        finishPage();
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(TAG, "onBackPressed", false);
        finishPage();
    }

    /**
     * 退出页面
     */
    private void finishPage() {
        LogPayChange.logWarn(TAG, "finishPage", false);
        /* 如果是从结果页面来的,退回到入口处 */
        if (!StringUtil.isEmpty(source, true) && TextUtils
            .equals(source, PaychangeResultPageActivity.class.getSimpleName())) {
            LogPayChange.logWarn(TAG, "finishPage|from PaychangeResultPageActivity", false);
            //从结果页返回，需要退回到入口处。
            PayChangeCommonUtil.getInstance().finishPayChangeActivities(getClass().getName());
            if (PayChangeCommonUtil.isActivityInvalid(this)) {
                return;
            } else {
                finish();
            }
        } else {
            // For other sources setFinishResult runs first, so a caller that started this page for
            // a result learns whether the stored status ended as "0".
            setFinishResult();
            finish();
        }
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        // Every row uses this activity as its listener, so onClick's dispatch by view id has to
        // cover each id registered here; an unmatched id is only logged.
        findViewById(R.id.more_bank_user_mobile_all).setOnClickListener(this);
        findViewById(R.id.more_bank_user_bill_all).setOnClickListener(this);
        findViewById(R.id.more_bank_user_home_address_layout)
            .setOnClickListener(this);
        findViewById(R.id.more_bank_user_cancel_all).setOnClickListener(this);
        findViewById(R.id.more_bank_user_manage_card_all).setOnClickListener(this);
        findViewById(R.id.more_bank_hotline_all).setOnClickListener(this);
        findViewById(R.id.more_bank_detail_num_btn).setOnClickListener(this);
        findViewById(R.id.more_bank_card_detail_num_look).setOnClickListener(this);
        findViewById(R.id.more_bank_hide_layout)
            .setOnClickListener(this);
        findViewById(R.id.btn_operate).setOnClickListener(this);


    }

    /**
     * init data
     */
    private void initData() {
        LogPayChange.logWarn(TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // source, bankId and cancelIsReturnInvokePage come only from the launching intent, and
        // everything below depends on bankId being set here.
        source = safeIntent.getStringExtra(SOURCE_KEY);
        bankId = safeIntent.getStringExtra("bankId");
        cancelIsReturnInvokePage = safeIntent.getBooleanExtra("cancelIsReturnInvokePage", false);
        refreshMobileAddressVisibility();
        //合并后获取红包
        consumeText = BankAccountUtil.getInstance().getMergePackageConsume(this, "", bankId);
        invalidDate = MutilPayChangeSPUtil.getInstance(this)
            .getString(bankId, "payChange_invalidDate", "");
        // The placeholders are replaced with String.replace rather than formatting, so an empty
        // consume text or date just leaves a blank in the sentence.
        redPackageTips = getResources()
            .getString(R.string.paychange_redpackage_tips1)
            .replace("%1$s", consumeText)
            .replace("%2$s", invalidDate);
        // 光大银行本地无红包信息时查询红包
        if (TextUtils.equals("CGB", bankId) && TextUtils
            .isEmpty(consumeText) && TextUtils.isEmpty(invalidDate)) {
            // For the "CGB" bankId with no red-package data stored locally, the red-package query
            // runs. Its success callback, showRedPackageInfo, stores the data that the later
            // cancellation checks read.
            if (redPackagePresenter == null) {
                redPackagePresenter = new QueryRedPackagePresenter(this);
            }
            redPackagePresenter.queryRedPackage();
        }
        if (activityPresenter == null) {
            activityPresenter = new ActivityAccountPresenter(this, this);
        }
        // 查询活动,取活动信息
        activityPresenter.queryActivityAccount();
        // The card number starts masked and is shown in full only after password verification.
        cardNumberView.setText(maskCardNumber(MultiPayChangeAccountManage.getInstance()
            .getAccountBankNum(bankId)));
        hotlineView.setText(MultiPayChangeAccountManage.getInstance()
            .getBankHotLine(bankId));
        // The outlet text is set only when the stored outlet is not blank; otherwise the layout's
        // default text stays.
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance()
            .getBankOpenOutlet(bankId), true)) {
            outletsView.setText(MultiPayChangeAccountManage.getInstance()
                .getBankOpenOutlet(bankId));
        }
        BankAccountUtil.getInstance().loadBankIcon(bankIconView, bankId);
        // With FLAG_ONE the mobile icon is only dimmed to 0.38 alpha for an abnormal status. That
        // mode always returns false, and the return value is ignored here.
        checkAccountStatus(FLAG_ONE);

        // The manage presenter is created after the first status styling and before onResume,
        // which relies on it in refreshAccountView.
        managePresenter = new PayChangeManagePresenterImp(this, this);
        managePresenter.setLoading(false);
        // The open-bank address file is fetched if needed, and the bind-card rule query that
        // follows answers through onBindCardRuleResult.
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, mContext);
        LogPayChange.logWarn(TAG, "initData end", false);
        BindCardRulePresenter bindCardRulePresenter = new BindCardRulePresenter();
        bindCardRulePresenter.attach(this, this);
        bindCardRulePresenter.queryBindCardRule();
    }

    /**
     * 初始化View
     */
    private void initView() {
        String title = getResources().getString(R.string.paychange_manage_title);
        showHead(title);
        mobileView = findViewById(R.id.more_bank_user_mobile_txt);
        bankNameView = findViewById(R.id.more_manage_bank_txt);
        bankIconView = findViewById(R.id.more_bank_icon);
        idCardNumberView = findViewById(R.id.more_bank_user_user_idcard_number_txt);
        ownerNameView = findViewById(R.id.more_bank_user_name_txt);
        TextView ownerTxt = findViewById(R.id.more_bank_user_owner_txt);
        TextView idCardTxt = findViewById(R.id.more_bank_user_idcard_txt);
        imageStatusView = findViewById(R.id.more_bank_user_image_txt);
        eyeImageView = findViewById(R.id.more_bank_hide_eye);
        balanceSumView = findViewById(R.id.more_bank_balance_sum);
        lastIncomeView = findViewById(R.id.more_bank_last_income);
        cardNumberView = findViewById(R.id.more_bank_card_detail_num);
        detailNumButton = findViewById(R.id.more_bank_detail_num_btn);
        outletsView = findViewById(R.id.more_bank_open_outlets_look);
        detailNumLookView = findViewById(R.id.more_bank_card_detail_num_look);
        statusView = findViewById(R.id.more_manage_bank_user_status_txt);
        statusTipView = findViewById(R.id.more_bank_user_status_tip_txt);
        operateButton = findViewById(R.id.btn_operate);
        operateLayout = findViewById(R.id.btn_operate_layout);
        manageTipView = findViewById(R.id.more_bank_manage_tip);
        mobileImageView = findViewById(R.id.more_bank_user_mobile_image);
        // headErrorView wraps the whole manage layout, so refreshStatusView can show or hide its
        // top error bar.
        headErrorView = new HeadErrorView(findViewById(R.id.more_bank_manage_layout));
        TextView hotlineTxtView = findViewById(R.id.more_bank_hotline_txt);
        hotlineView = findViewById(R.id.more_bank_hotline);
        bindAddressViews();
        bindNoUpgradeLayout();
        String userInfo = getResources()
            .getString(ResourceUtil.getStringId(mContext, "hwpay_cardinfo_name"));
        ownerTxt.setText(userInfo);
        String userIdInfo = getResources()
            .getString(ResourceUtil.getStringId(mContext, "hwpay_cardinfo_id_card_id_num"));
        ownerTxt.setText(userInfo);
        idCardTxt.setText(userIdInfo);
        hotlineTxtView.setText(getString(R.string.paychange_more_bank_hotline));
        // bankId is not yet set at this point, so the masked number written here is replaced when
        // initData sets cardNumberView.
        this.setCardNumberVisible(false);
    }


    /**
     * 跳转取消账户页
     */
    private void startCancelAccount() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_accountmanage_click_cancel_account");
        // cancelIsReturnInvokePage is forwarded unchanged from this page's own intent. The page is
        // started without a request code, so nothing from it reaches onActivityResult.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(getContext(), CancelAccountActivity.class);
        safeIntent.putExtra("bankId", bankId);
        safeIntent.putExtra("cancelIsReturnInvokePage", cancelIsReturnInvokePage);
        SafeStartActivityUtil.startActivityByContext(getContext(), safeIntent);
    }

    /**
     * 跳转升级账户页
     */
    private void jumpToUpgrade() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_accountmanage_upgrade_account");
        // The bean carries bankId as its name and the stored account name as its id number; the
        // result returns under REQUEST_UPGRADE.
        EidInfoBean bean = new EidInfoBean();
        bean.setName(bankId);
        bean.setIdNo(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
        PaychangeJumpPageUtil.getInstance().jumpToMergeUpgrade(this, REQUEST_UPGRADE, bean);
    }

    /**
     * 账户状态为"1"或"0"时视为正常
     *
     * @param status 账户状态
     * @return 是否正常
     */
    public static boolean isStatusNormal(@Nullable String status) {
        // Null, empty or any other string counts as abnormal; callers check for emptiness
        // themselves before calling.
        if ("1".equals(status)) {
            return true;
        } else {
            return "0".equals(status);
        }
    }

    /**
     * 展示OTP授权模块
     *
     * @param authDataBundle Bundle
     */
    @Override
    public void handleAuthData(Bundle authDataBundle) {
        // Progress is cancelled on the calling thread, then the dialog is built on the UI thread,
        // where fragment transactions have to run.
        cancelProgress();
        runOnUiThread(() -> showOtpDialog(authDataBundle));
    }

    public final void showOtpDialog(Bundle authDataBundle) {
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(authDataBundle);
        dialog.setVerifyCompleteCallback(this::handleOtpResponse);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the dialog be added even after the instance state has been
        // saved, at the cost of it not being restored. The verify-complete callback leads to
        // handleOtpResponse.
        fragmentTransaction.add(dialog, "OtpDialog").commitAllowingStateLoss();
    }

    /**
     * 恢复卡信息不可见状态
     */
    public final void restoreCardView() {
        // Runs after a failed password check to put the masked number back and show the look
        // button again.
        setCardNumberVisible(false);
    }

    /**
     * 查询指定发卡行已开通活动信息成功回到
     */
    @Override
    public void showAccount(ActivityAccountQueryResponse activityAccountQueryResponse) {
        LogPayChange.logWarn(TAG, "queryActivityAccountSuccess", false);
    }

    /**
     * 查询指定发卡行已开通活动信息失败回到
     */
    @Override
    public void showError(int errCode, ErrorInfo errorInfo) {
        LogPayChange.logWarn(TAG, "queryActivityAccountFail", false);
    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) { // 地址查询成功
        // The info is stored before the UI refresh. refreshAddressText fills the text from
        // managePresenter.getCodeId(), while the stored object is what the address-management page
        // receives.
        this.accountInfo = accountInfo;
        runOnUiThread(this::refreshAddressText);
    }

    @Override
    public void onUserInfoResult(PayChangeResponse cmbcUserInfoResponse) { // 地址查询失败
        LogPayChange.logWarn(TAG, "queryUserInfoFail" +
            ((cmbcUserInfoResponse == null) ? "" : cmbcUserInfoResponse.getReturnCode()), false);
    }


    public final void jumpToFinancialAuthForResult() {
        // Guards the delayed call from onQueryAccountFailed: when isActivityInvalid reports this
        // activity unusable, no page is started.
        if (PayChangeCommonUtil.isActivityInvalid(this)) {
            LogPayChange.logDebug(TAG, "activity destroy", false);
            return;
        }
        LogPayChange.logWarn(TAG, "jumpToFinancialAuthActivityFroResult", false);
        PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth(this);
    }

    /**
     * 账户查询成功后刷新界面并查询用户信息
     */
    public final void refreshAccountInfo() {
        // A new zero counter replaces the old one, so the next onResume queries automatically
        // again and later failures get two fresh auth retries.
        queryRetryCount = new AtomicInteger(0);
        refreshAccountView();
        // User info, which supplies the address, is queried only for banks whose address can be
        // updated. The presenter is created once and then reused.
        if (!IsSupportUtil.isAddressUpdateSupported(getBankId())) {
            return;
        }
        if (userInfoPresenter == null) {
            userInfoPresenter = new PayChangeUserInfoPresenterImp(this);
        }
        userInfoPresenter.queryUserInfo(getBankId());
    }

    public final void refreshAddressText() {
        // The field is copied to a local before the null check, so the same instance is both
        // tested and used.
        PayChangeManagePresenterImp presenter = managePresenter;
        if (presenter != null) {
            addressTextView.setText(presenter.getCodeId());
        }
    }

    @Override
    public String getBankId() {
        LogPayChange.logWarn(TAG, "getBankId", false);
        return this.bankId;
    }

    @Override
    public String getBankId6() {
        return getBankId();
    }

    @Override
    public void onQueryResult(boolean result, PayChangeResponse payChangeResponse) {
        cancelProgress();
        // A null response, which handleOtpResponse passes on success, is replaced by an error with
        // return code -99 and server-error texts. showActivateResult can then read error fields
        // without checks; on success those fields are not read.
        if (payChangeResponse == null) {
            payChangeResponse = new PayChangeResponse();
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setReturnCode(-99);
            errorInfo.setErrorMessage(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
            errorInfo.setErrorDetail(getString(R.string.bankcard_pos_server_error));
            payChangeResponse.setErrorInfo(errorInfo);
        }
        final PayChangeResponse payChangeRes = payChangeResponse;
        // Result handling is posted to the UI thread because it changes the stored status and
        // starts the result page.
        runOnUiThread(() -> showActivateResult(result, payChangeRes));
    }

    @Override
    public void onErrorClick(int errCode) {
        // Guarded by one string key for the whole page, so rapid repeated taps on the error bar
        // are ignored.
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogPayChange.logDebugPair(TAG, "click fast", false);
            return;
        }
        // Only code 9 is ever registered, by setErrorStatusView for status 9. It leads to the
        // upgrade flow, as the operate button does for that status.
        if (errCode == 9) {
            jumpToUpgrade();
        } else {
            LogPayChange.logWarn(TAG, "headErrorClick tag" + errCode, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(TAG, "onActivityResult|requestCode:" + requestCode, false);
        // The request-code checks are separate ifs rather than an else-if chain, and super is
        // called last, so the base class also sees every result.
        if (requestCode == REQUEST_REBIND) {
            /* 手机号码修改成功后回调 */
            LogPayChange.logWarn(TAG, "onActivityResult|ACTIVITY_REBIND_REQUEST", false);
            // managePresenter exists here because initData creates it during onCreate.
            mobileView.setText(managePresenter.getAccountNo());
        }
        if (requestCode == 12201) {
            // resultCode 10 reruns the account query. 23 reads an errorCode extra, defaulting to
            // 0, and either shows the about dialog for 24 or closes the page. Any other code is
            // only logged.
            if (resultCode == 10) {
                //获取Token并发起Finance账户查询请求
                LogPayChange.logWarn(TAG, "get token success", false);
                queryBankAccountInfo();
            } else if (resultCode == 23) {
                LogPayChange.logWarn(TAG, "Cancel Pass Validate", false);
                SafeIntent safeIntent = new SafeIntent(data);
                int errCode = safeIntent.getIntExtra("errorCode", 0);

                LogPayChange.logWarn(TAG, "FinancialToken errorCode is " + errCode, false);
                if (errCode == 24) {
                    showAboutDialog();
                } else {
                    finish();
                }
            } else {
                LogPayChange.logDebug(TAG, "onActivityResult other code", false);
            }
        }
        if (requestCode == REQUEST_EID_OCR) {
            if (resultCode == 200) {
                /* eID识有效 刷新状态 */
                LogPayChange.logWarn(TAG, "onActivityResult|EID_OCR_RESULT_SUCCESS", false);
                // The stored lock reason is reset before the redraw, so refreshStatusView works
                // from the updated store.
                MultiPayChangeAccountManage.getInstance().resetBestLockReason(bankId);
                refreshStatusView();
            } else if (resultCode == 500) {
                LogPayChange.logWarn(TAG, "onActivityResult|EID_OCR_RESULT_FAILED", false);
            } else {
                LogPayChange.logWarn(TAG, "eid result else state", false);
            }
        }
        if (requestCode == REQUEST_UPGRADE) {
            // Only resultCode 3009 leads to a status redraw.
            if (resultCode == 3009) {
                LogPayChange.logWarn(TAG
                    , "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_FAILED", false);
                refreshStatusView();
            } else {
                LogPayChange.logWarn(TAG
                    , "onActivityResult|ACTIVITY_UPGRADE_REQUEST|EID_OCR_RESULT_FAILED", false);
            }
        }
        if (requestCode == REQUEST_UNFREEZE) {
            if (resultCode == 52901) {
                refreshStatusView();
            }
        }
        if (requestCode == REQUEST_REGISTER) {
            refreshStatusView();
        }
        if (requestCode == REQUEST_CANCEL) {
            handleAddressResult(resultCode);
        }
        // Request 1017 closes the presenter's cards dialog and clears its loading flag, but only
        // when the presenter exists.
        if (1017 == requestCode) {
            PayChangeManagePresenterImp presenter = managePresenter;
            if (presenter != null) {
                presenter.dismissCardsDialog();
                managePresenter.setLoading(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogPositiveClick(int type) {
        super.onAlertDialogPositiveClick(type);
        // Dialog types come from onCancelAccountClick and showWithdrawDialog. REQUEST_CANCEL
        // starts cancellation, and 713 opens the withdraw page with cancel_reason set and this
        // bankId. Other types, such as 9000, are handled only by the base class.
        if (type == REQUEST_CANCEL) {
            startCancelAccount();
        } else if (type == 713) {// 提现确认
            SafeIntent safeIntent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            safeIntent.putExtras(bundle);
            safeIntent.setClass(this, ActivityWithdrawActivity.class);
            safeIntent.putExtra("cancel_reason", true);
            safeIntent.putExtra("bankId", bankId);
            SafeStartActivityUtil.startActivity(this, safeIntent);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int type) {
        super.onAlertDialogNegativeClick(type);
    }

    @Override
    public void onResume() {
        // Masking runs before super.onResume, so a number revealed earlier is hidden again each
        // time the page comes back to the foreground.
        setCardNumberVisible(false);
        super.onResume();
        // The view is first redrawn from cached store data, and a fresh query may follow. When no
        // account info is cached, the redraw is skipped.
        if (MultiPayChangeAccountManage.getInstance().hasAccountInfo(bankId)) {
            /* 刷新页面 隐藏或显示 余额部分信息 */
            refreshAccountView();
        }
        // Queries run automatically only with a fresh counter (0) or after more than three
        // failures. With 1 to 3 failures the financial-auth flow takes over, and its success
        // result calls queryBankAccountInfo itself. For example, a first failure sets 1 and opens
        // auth, so the next onResume does not query again.
        if (queryRetryCount.get() > 3 || queryRetryCount.get() == 0) {
            queryBankAccountInfo();
        }
    }

    /**
     * 从服务端查询账户信息
     */
    public final void queryBankAccountInfo() {
        LogPayChange.logWarn(TAG, "queryBankAccountInfoFormServer", false);
        // A new presenter is built on every call, unlike receiveRebindSuccessEvent, which reuses
        // an existing one. Answers come back through onQueryAccountSuccess or
        // onQueryAccountFailed.
        accountPresenter = new QueryPayChangeAccountPresenter(this);
        accountPresenter.queryAccount(
            PhoneDeviceUtil.getUdidValue(this), "0");
    }

    /**
     * 卡号只展示前四位和后四位
     *
     * @param cardNum 卡号
     * @return 掩码后的卡号
     */
    public final String maskCardNumber(String cardNum) {
        // Null and empty give an empty string. Otherwise the first and last four characters are
        // kept, so 1234567890123456 becomes 1234 **** **** 3456; the input is expected to have at
        // least four characters.
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        }
        return cardNum.substring(0, 4) + " **** **** "
            + cardNum.substring(cardNum.length() - 4);
    }

    /**
     * 密码验证失败
     *
     * @param errCode 返回失败值
     * @param response VerifyPwdOrQuiz返回对象
     */
    @Override
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.logWarn(TAG, "onPayPassVerifyFail errorCode = " + errCode, false);
        super.onPayPassVerifyFail(errCode, response);
        // The base class handles the failure first, and restoring the masked view is posted to the
        // UI thread.
        runOnUiThread(this::restoreCardView);
    }

    @Override
    public void onPayPassVerifySuccess(String token, int smsAuthFlag) {
        LogPayChange.logWarn(TAG, "DepositEvaluationResultActivity passWd verify success.",
                false);
        super.onPayPassVerifySuccess(token, smsAuthFlag);
        // After the base class processes the success, the full number is revealed on the UI
        // thread.
        runOnUiThread(this::showCardNumber);
    }

    private void showCardNumber() {
        // Nothing changes when no number is stored, so the look button stays visible.
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId), true)) {
            // The regex adds a space after each run of four digits that is not at the end, so
            // 1234567890123456 becomes 1234 5678 9012 3456 and 123456 becomes 1234 56. The buttons
            // then switch to show the copy button.
            cardNumberView.setText(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId).replaceAll("\\d{4}(?!$)", "$0 "));
            setCardNumberVisible(true);
        }
    }

    /**
     * 换绑成功后重新查询账户
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRebindSuccessEvent(RebindSuccessEvent event) {
        // Delivered on the main thread while the activity is registered, between onCreate and
        // onDestroy. The payload is logged, then the account is queried with the "1" argument and
        // a different device-id getter than queryBankAccountInfo uses.
        LogPayChange.logWarn(TAG, event.getPayload(), false);
        if (accountPresenter == null) {
            accountPresenter = new QueryPayChangeAccountPresenter(this);
        }
        accountPresenter.queryAccount(PhoneDeviceUtil.getUdid(this), "1");
    }

    /**
     * 合并信息刷新
     *
     * @param event 信息
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMergeHomeData(UpdateMergeDataEvent event) {
        LogPayChange.logWarn(TAG, "refreshMergeHomeData type = " + event.getStatus(), false);
        // Only status 0 updates the balance and income texts; any other status is logged and
        // ignored.
        if (event.getStatus() == 0) {
            refreshBalance();
        }
    }

    /**
     * 判断是否显示地址管理
     */
    public final void refreshMobileAddressVisibility() {
        boolean isSupportEditMobile = IsSupportUtil.isMobileSupported(bankId);
        boolean isSupportEditAddress = IsSupportUtil.isAddressUpdateSupported(bankId);
        LogPayChange.logWarn(TAG, "is support edit mobile:" + isSupportEditMobile
            + ",support edit address: " + isSupportEditAddress, false);
        // The mobile icon, and the address row with its divider, are toggled by per-bank support,
        // so an unsupported bank shows neither. onClick still checks mobile support separately
        // before navigating.
        if (isSupportEditMobile) {
            mobileImageView.setVisibility(View.VISIBLE);
        } else {
            mobileImageView.setVisibility(View.GONE);
        }

        if (isSupportEditAddress) {
            addressLayout.setVisibility(View.VISIBLE);
            addressLineView.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            addressLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定未升级提示布局
     */
    public final void bindNoUpgradeLayout() {
        // Bound in initView; status 6 in setNormalStatusView toggles this layout.
        noUpgradeLayout = findViewById(R.id.ll_not_upgrade);
    }

    /**
     * 绑定地址信息
     */
    public final void bindAddressViews() {
        // These fields are found in initView, before refreshMobileAddressVisibility and any
        // address text update use them.
        addressLayout = findViewById(R.id.more_bank_user_home_address_layout);
        addressLineView = findViewById(R.id.more_bank_user_address_line_view);
        addressTextView = findViewById(R.id.more_bank_user_home_address_text);
    }

    public final void showActivateResult(boolean result, PayChangeResponse response) {
        // On success the stored status is set to "0" before the result page opens, so
        // setFinishResult and later redraws see the account as active.
        if (result) {
            MultiPayChangeAccountManage.getInstance()
                .setAccountStatus(bankId, "0");
        }
        String title = getResources().getString(R.string.paychange_manage_activate_account);
        String errorInfo = result
            ? getResources().getString(R.string.paychange_manage_activate_success)
            : getResources().getString(R.string.wb_common_activate_fail);
        // The error message, code and cause are filled only on failure, each with a server-error
        // fallback text; on success they are empty strings.
        MultiResultInfo multiResultInfo = new MultiResultInfo(result,
            title,
            errorInfo,
            result ? "" : response.getErrorCodeMsg(
                getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
            result ? "" : response.getErrorCode(),
            result ? "" : response.getCauseCodeMsg(
                getString(R.string.bankcard_pos_server_error)), "", getBankId());

        PayChangeCommonUtil.startMultiResultPage(this, multiResultInfo);
    }

    public final void setFinishResult() {
        LogPayChange.logWarn(TAG, "finishPage|set Result source = " + source, false);
        // Callers outside isResultSource get no explicit result. Matching callers get RESULT_OK
        // when the stored status string is "0" and RESULT_CANCELED otherwise, for example after a
        // failed activation.
        if (isResultSource(source)) {
            if ("0".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId))) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        }
    }

    public final boolean isResultSource(String source) {
        // A null source never equals either name, so a null source passes only if isEntranceSource
        // accepts it.
        return TextUtils.equals(source, QR_CODE_FRAGMENT_TAG)
            || TextUtils.equals(source, PayChangeAddCardActivity.class.getSimpleName())
            || PayChangeCommonUtil.isEntranceSource(source);
    }

    @Override
    public void showErrorMessage(String content) {
        // Error text passed in through this interface is written into the id-card number row.
        idCardNumberView.setText(content);
    }

    /**
     * 账号状态更新，更新金额，状态。
     */
    public final void refreshBalance() {
        // Skipped until both views exist. Income gets a leading plus sign, so a stored 1.23 shows
        // as +1.23. While hidden, both views show the six-asterisk text, but the raw texts are
        // still cached for refreshEyeState.
        if (balanceSumView != null && lastIncomeView != null) {
            balanceText = MultiPayChangeAccountManage.getInstance().getAvailableBalance(bankId);
            incomeText = "+" + MultiPayChangeAccountManage.getInstance()
                .getDepositIncome(bankId);
            balanceSumView.setText(balanceHidden ? getString(R.string.paychange_six_asterisk) : balanceText);
            lastIncomeView.setText(balanceHidden ? getString(R.string.paychange_six_asterisk) : incomeText);
        }
    }


    /**
     * 刷新界面显示
     */
    public final void refreshAccountView() {
        // The hide flag is read again from persisted state, so a toggle made on another page shows
        // up here too.
        balanceHidden = MergeBalanceEyeUtil.isMergeBalanceHide(this);
        eyeImageView.setImageResource(
            balanceHidden ? R.drawable.paychange_black_close_eye
                : R.drawable.paychange_black_open_eye);
        // The eye icon is tinted white in dark theme and black otherwise, and its accessibility
        // description is set to match the hidden state.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            GlideUtils.tintImageView(eyeImageView, Color.WHITE);
        } else {
            GlideUtils.tintImageView(eyeImageView, Color.BLACK);
        }
        ContentDescriptionUtil.handleEyeHiddenShowTalkBack(mContext, balanceHidden, eyeImageView);
        refreshBalance();
        // The holder rows come from managePresenter getters. refreshStatusView then styles the
        // status, and the zero-cancel check starts last.
        ownerNameView.setText(managePresenter.getPhoneNumber());
        idCardNumberView.setText(managePresenter.getUserId());
        bankNameView.setText(managePresenter.getTransactionId());
        mobileView.setText(managePresenter.getAccountNo());
        addressTextView.setText(managePresenter.getCodeId());
        refreshStatusView();

        queryRedPackageStatusCheck();
    }

    /**
     * 查询是否允许0元注销
     */
    public final void queryRedPackageStatusCheck() {
        // A new checker runs on each refresh, and its callback overwrites zeroBuyAllowed, so the
        // last check to complete wins.
        new ZeroBuyCheckCancelAccount(bankId).checkPreCancelAccount(this::setZeroBuyAllowed);
    }

    /**
     * 刷新卡状态
     */
    public final void refreshStatusView() {
        updateInsuranceTip();
        int statusCode = MultiPayChangeAccountManage.getInstance().queryAccountStatus(bankId);
        LogPayChange.logWarn(TAG, "initData|dealWithStatus:" + statusCode, false);
        // The error bar is hidden first; only statuses -1 and 9 make it visible again later in
        // this pass.
        headErrorView.setLayoutVisibility(View.GONE);
        // 正常状态
        setNormalStatusView(statusCode);
        // The normal handler covers 0, 6, 101, 102 and -1, the error handler covers 1, 5, 8 and 9,
        // and the switch below covers 2, 3, 7, 10, 4 and 99. The sets do not overlap, so exactly
        // one branch styles a known code. An unknown code leaves the views as the previous pass
        // left them, apart from the hidden error bar.
        setErrorStatusView(statusCode);
        switch (statusCode) {
            case 2:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_freeze));
                statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_no));
                imageStatusView.setTextColor(
                    getResources().getColor(R.color.wallet_functional_red, getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton.setText(getResources().getString(R.string.paychange_manage_status_upgrade));
                manageTipView.setText(getResources().getString(R.string.paychange_manage_tip_over));
                manageTipView.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 7:
            case 10:
                setFreezeStatus(statusCode);
                break;
            // Status 4 hides the action button completely; the id-image text depends on whether
            // the stored account type is "2".
            case 4:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_freeze));
                statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountType(bankId), true)
                    && "2".equals(MultiPayChangeAccountManage.getInstance().getAccountType(bankId))) {
                    imageStatusView.setText(
                        getResources().getString(R.string.paychange_manage_idcard_image_ok));
                    imageStatusView.setTextColor(
                        getResources().getColor(R.color.emui_color_text_secondary, getTheme()));
                } else {
                    imageStatusView.setText(
                        getResources().getString(R.string.paychange_manage_idcard_image_no));
                    imageStatusView.setTextColor(
                        getResources().getColor(R.color.wallet_functional_red, getTheme()));
                }
                operateLayout.setVisibility(View.GONE);
                break;
            // Status 99 shows the action button with the hotline label, which matches
            // onOperateClick dialing the hotline for 99.
            case 99:
                if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountType(bankId), true)
                    && "2".equals(MultiPayChangeAccountManage.getInstance().getAccountType(bankId))) {
                    imageStatusView.setText(
                        getResources().getString(R.string.paychange_manage_idcard_image_ok));
                    imageStatusView.setTextColor(
                        getResources().getColor(R.color.emui_color_text_secondary, getTheme()));
                } else {
                    imageStatusView.setText(
                        getResources().getString(R.string.paychange_manage_idcard_image_no));
                    imageStatusView.setTextColor(
                        getResources().getColor(R.color.wallet_functional_red, getTheme()));
                }
                statusView.setText(getResources().getString(R.string.paychange_manage_status_freeze));
                statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton.setText(getResources().getString(R.string.paychange_more_bank_hotline));
                break;
            default:
                LogPayChange.logWarn(TAG, "initData|dealWithStatus end", false);
                break;
        }
    }

    /**
     * Handles results for REQUEST_CANCEL, which address management returns. Only RESULT_OK, with a
     * presenter present, shows the saved toast and reads the address again from managePresenter.
     */
    public final void handleAddressResult(int resultCode) {
        //修改地址
        if (resultCode == RESULT_OK && managePresenter != null) {
            // 展示地址修改成功
            new FakeToastHelper(this).showToast(getString(R.string.bankcard_save_album_success));
            addressTextView.setText(managePresenter.getCodeId());
            LogPayChange.logWarn(TAG, "refresh address ok", false);
        }
    }

    public final void setErrorStatusView(int statusCode) {
        switch (statusCode) {
            case 1:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_error));
                statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red
                    , getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.common_eid_ocr_end_date_invalid));
                imageStatusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton.setText(getResources().getString(R.string.paychange_upload_idcard));
                // For the "ICBC" bankId the upload button stays visible but is disabled.
                if ("ICBC".equals(bankId)) {
                    operateButton.setEnabled(false);
                }
                break;
            case 5:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_error));
                statusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_error));
                imageStatusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton
                    .setText(getResources().getString(R.string.paychange_upload_idcard));
                break;
            case 8:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_error));
                statusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_check));
                imageStatusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                // Status 8 hides both the action button and the tip, so no action is offered in
                // this state.
                operateLayout.setVisibility(View.GONE);
                manageTipView.setVisibility(View.GONE);
                break;
            case 9:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_error));
                statusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_error));
                imageStatusView.setTextColor(getResources()
                    .getColor(R.color.wallet_functional_red, getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton.setText(
                    getResources().getString(R.string.paychange_manage_status_fix_upgrade));
                // Status 9 also shows the top error bar with code 9 and this activity as its
                // listener, so a tap reaches onErrorClick and then jumpToUpgrade.
                headErrorView
                    .setLayoutVisibility(View.VISIBLE);
                headErrorView.setErrorText(getResources()
                        .getString(R.string.paychange_main_page_status_limit_now),
                    9);
                headErrorView.setClickListener(this);
                break;
            default:
                LogPayChange.logWarn(TAG, "initData|dealWithErrorStatus end", false);
                break;
        }
    }

    /**
     * 弹出提示
     */
    public final void showToast(String content) {
        SecureKeyboardUtil.showToast(this, content);
    }

    public final void setNormalStatusView(int statusCode) {
        switch (statusCode) {
            case 0:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_normal));
                statusView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary
                    , getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_ok));
                imageStatusView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary
                    , getTheme()));
                // 正常状态隐藏操作按钮
                operateLayout.setVisibility(View.GONE);
                manageTipView.setVisibility(View.GONE);
                break;
            case 6:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_normal));
                statusView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary
                    , getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_no));
                imageStatusView.setTextColor(getResources()
                    .getColor(R.color.wallet_revision_theme_color, getTheme()));
                // Status 6 depends on isCiticBank. Those banks show the not-upgraded layout with
                // no action button; other banks show the upgrade button and the temporary tip and
                // hide that layout.
                if (MultiPayChangeAccountManage.getInstance().isCiticBank(bankId)) {
                    noUpgradeLayout.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.GONE);
                    manageTipView.setVisibility(View.GONE);
                    imageStatusView.setText(
                        getResources()
                            .getString(R.string.paychange_manage_idcard_image_no_uploaded));
                    imageStatusView.setTextColor(
                        getResources().getColor(R.color.emui_color_text_secondary
                            , getTheme()));
                } else {
                    operateLayout.setVisibility(View.VISIBLE);
                    operateButton.setText(getResources().getString(R.string.paychange_manage_status_upgrade));
                    manageTipView
                        .setText(getResources().getString(R.string.paychange_manage_tip_upgrade_temp));
                    manageTipView.setVisibility(View.VISIBLE);
                    noUpgradeLayout.setVisibility(View.GONE);
                }
                break;
            case 101:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_unactive));
                statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red
                    , getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_ok));
                imageStatusView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary
                    , getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton
                    .setText(getResources().getString(R.string.paychange_manage_activate_account));
                manageTipView.setVisibility(View.GONE);
                break;
            case 102:
                statusView.setText(getResources().getString(R.string.paychange_manage_status_unactive));
                statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red
                    , getTheme()));
                imageStatusView.setText(
                    getResources().getString(R.string.paychange_manage_idcard_image_no));
                imageStatusView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary
                    , getTheme()));
                operateLayout.setVisibility(View.VISIBLE);
                operateButton.setText(
                    getResources().getString(R.string.paychange_manage_activate_account));
                break;
            // Status -1 clears both status texts, shows the error bar and hides the action button.
            case -1:
                statusView.setText("");
                imageStatusView.setText("");
                headErrorView.setLayoutVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.GONE);
                break;
            default:
                LogPayChange.logWarn(TAG, "initData|dealWithNormalStatus end", false);
                break;
        }
    }

    /**
     * Shared by statuses 3, 7 and 10: freeze text in red, an id-image text chosen by account type
     * "2", and a visible thaw button. onOperateClick opens unfreeze for 3 and 7, while 10 acts
     * only for "CMBC"; for 7 with "ICBC" the button is disabled.
     */
    public final void setFreezeStatus(int statusCode) {
        statusView.setText(getResources().getString(R.string.paychange_manage_status_freeze));
        statusView.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountType(bankId), true)
            && "2".equals(MultiPayChangeAccountManage.getInstance().getAccountType(bankId))) {
            imageStatusView.setText(
                getResources().getString(R.string.paychange_manage_idcard_image_ok));
            imageStatusView.setTextColor(
                getResources().getColor(R.color.emui_color_text_secondary, getTheme()));
        } else {
            imageStatusView.setText(
                getResources().getString(R.string.paychange_manage_idcard_image_no));
            imageStatusView.setTextColor(
                getResources().getColor(R.color.wallet_functional_red, getTheme()));
        }
        operateLayout.setVisibility(View.VISIBLE);
        operateButton.setText(getResources().getString(R.string.paychange_manage_status_thaw));
        if (statusCode == 7
            && "ICBC".equals(bankId)) {
            operateButton.setEnabled(false);
        }
    }

    /**
     * Every branch leaves statusTipView gone; types "2" and "3" also load different texts into it.
     */
    public final void updateInsuranceTip() {
        if (TextUtils
            .equals(MultiPayChangeAccountManage.getInstance().getAccountType(bankId), "2")) {
            statusTipView.setVisibility(View.GONE);
            statusTipView.setText(
                getResources().getString(R.string.paychange_manage_account_insurance_new));
        } else if (TextUtils
            .equals(MultiPayChangeAccountManage.getInstance().getAccountType(bankId), "3")) {
            statusTipView.setVisibility(View.GONE);
            statusTipView.setText(
                getResources().getString(R.string.paychange_manage_account_insurance_new_2));
        } else {
            statusTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 校验账户状态
     *
     * @param flag 1 刷新手机号图标状态, 2 校验是否允许修改手机号
     * @return 状态异常且需拦截时返回true
     */
    public final boolean checkAccountStatus(int flag) {
        String status;
        // Reads the stored status string, not the integer that queryAccountStatus returns.
        status = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        // Flag 1 only styles the mobile icon, full opacity for a normal status and 0.38 otherwise,
        // and returns false on every path. An empty status leaves the icon untouched.
        if (flag == 1) {//显示手机号状态
            if (TextUtils.isEmpty(status)) {
                LogPayChange.logWarn(TAG, "the account status is empty!", false);
                return false;
            }
            if (isStatusNormal(status)) {
                LogPayChange.logWarn(TAG, "the account status is legal!", false);
                mobileImageView.setAlpha(1.0f);
                return false;
            } else {
                LogPayChange.logWarn(TAG, "the account status is not legal!", false);
                mobileImageView.setAlpha(0.38f);
                return false;
            }
        } else if (flag == 2) {
            // Flag 2 blocks only a non-empty abnormal status; an empty or normal status returns
            // false, so the caller goes ahead. Any other flag returns false and has no effect.
            if (TextUtils.isEmpty(status)) {
                return false;
            }
            if (isStatusNormal(status)) {
                LogPayChange.logWarn(TAG, "the account status is legal!", false);
                //当前正常状态
            } else {
                LogPayChange.logWarn(TAG, "the account status is not legal!", false);
                showToast(getString(R.string.paychange_rebind_account_status_error));
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 隐藏余额点击事件改变
     */
    public void refreshEyeState() {
        // Redraws from the cached balanceText and incomeText rather than the store, so it shows
        // whatever refreshBalance last cached.
        balanceHidden = MergeBalanceEyeUtil.isMergeBalanceHide(this);
        if (balanceHidden) {
            eyeImageView.setImageResource(R.drawable.paychange_black_close_eye);
            balanceSumView.setText(getResources().getString(R.string.paychange_six_asterisk));
            lastIncomeView.setText(getResources().getString(R.string.paychange_six_asterisk));
        } else {
            eyeImageView.setImageResource(R.drawable.paychange_black_open_eye);
            balanceSumView.setText(balanceText);
            lastIncomeView.setText(incomeText);
        }
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            GlideUtils.tintImageView(eyeImageView, Color.WHITE);
        } else {
            GlideUtils.tintImageView(eyeImageView, Color.BLACK);
        }
        // Here the accessibility description goes on the tappable layout, while refreshAccountView
        // puts it on the eye image.
        ContentDescriptionUtil.handleEyeHiddenShowTalkBack(mContext, balanceHidden, findViewById(R.id.more_bank_hide_layout));
    }

    public final void showPauseTip(final CoinBindCardRule bindCardRuleBean) {
        // A null rule or an empty notice leaves the tip card as it was.
        if (bindCardRuleBean != null && !TextUtils.isEmpty(bindCardRuleBean.getNotice())) {
            findViewById(R.id.icbc_pause_function_tip_cv).setVisibility(View.VISIBLE);
            HwTextView pauseTipTv = findViewById(R.id.pause_function_tip_tv);
            pauseTipTv.setText(bindCardRuleBean.getNotice());
        }
    }

    public final void setCardNumberVisible(boolean visible) {
        // Visible shows the copy button and hides the look button but leaves the text as it is,
        // since showCardNumber writes it. Hidden swaps the buttons back and rewrites the masked
        // number.
        if (visible) {
            detailNumLookView.setVisibility(View.GONE);
            detailNumButton.setVisibility(View.VISIBLE);
        } else {
            detailNumLookView.setVisibility(View.VISIBLE);
            detailNumButton.setVisibility(View.GONE);
            cardNumberView.setText(maskCardNumber(MultiPayChangeAccountManage.getInstance()
                .getAccountBankNum(bankId)));
        }
    }

    /**
     * 根据账户状态码跳转不同页面
     */
    public final void onOperateClick() {
        // Uses the same integer status as refreshStatusView, so the action matches the label drawn
        // there. 1 and 5 upload an id card; 2, 6 and 9 upgrade; 3 and 7 unfreeze; 101 and 102 go
        // to managePresenter.showBindCards; 10 opens an info update for "CMBC" only; 99 dials the
        // hotline. Status 4, 8 and any other code are only logged.
        int status = MultiPayChangeAccountManage.getInstance().queryAccountStatus(bankId);
        switch (status) {
            case 1:
            case 5:
                LogPayChange.logWarn(TAG, "onClick|manage_status_layout idCard", false);
                jumpToUploadIdCard();
                break;
            case 2:
            case 6:
            case 9:
                LogPayChange.logWarn(TAG, "onClick|manage_status_layout upgrade", false);
                jumpToUpgrade();
                break;
            case 3:
            case 7://冻结解冻
                LogPayChange.logWarn(TAG, "onClick|manage_status_layout thaw", false);
                jumpToUnfreeze();
                break;
            case 101:
            case 102://激活账户
                PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                        "action_paychange_accountmanage_active_account");
                managePresenter.showBindCards(operateLayout);
                break;
            case 10:
                if ("CMBC".equalsIgnoreCase(bankId)) {
                    PaychangeJumpPageUtil.getInstance().jumpToAccountInformationUpdate(this, bankId);
                } else {
                    LogPayChange.logWarn(TAG, "onClick|manage_status_layout other", false);
                }
                break;
            case 99:
                PayChangeCommonUtil.dialHotline(this, bankId);
                break;
            default:
                LogPayChange.logWarn(TAG, "onClick|manage_status_layout other"
                    , false);
                break;
        }
    }

    /**
     * 跳转上传身份证页
     */
    public final void jumpToUploadIdCard() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_accountmanage_upload_idcard");
        // Same bean fields as jumpToUpgrade. The result returns under REQUEST_EID_OCR, where 200
        // resets the lock reason and redraws.
        EidInfoBean bean = new EidInfoBean();
        bean.setName(bankId);
        bean.setIdNo(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
        PaychangeJumpPageUtil.getInstance().jumpToEidOcr(this, bean, REQUEST_EID_OCR);
    }

    /**
     * 跳转解冻账户页
     */
    public final void jumpToUnfreeze() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_accountmanage_unfreeze_account");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(mContext, UnfreezeAccountActivity.class);
        safeIntent.putExtra("bankId", bankId);
        // Started for a result so that onActivityResult can redraw on resultCode 52901.
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_UNFREEZE);
    }

    public final void setZeroBuyAllowed(Boolean result) {
        // Receives the callback of the check started in queryRedPackageStatusCheck; the value
        // decides zero-balance cancellation in onCancelAccountClick.
        zeroBuyAllowed = result;
    }

    /**
     * OTP校验结果处理
     */
    public final void handleOtpResponse(OtpVerifyResponse response) {
        // A null response is dropped, so no result page opens.
        if (response == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "otp verify complete", false);
            List<String> authType = response.getAuthType();
            // Face verification runs only when isNeedAuth is the string "true" and the first auth
            // type is "FACE". Otherwise a zero return code counts as activated, and onQueryResult
            // builds a success result from a null response.
            if ("true".equals(response.getIsNeedAuth()) && authType != null && "FACE".equals(authType.get(0))) {
                LogPayChange.logWarn(TAG, "need faceAuth is true", false);
                managePresenter.faceVerify(response.getTransactionId());
            } else {
                onQueryResult(true, null);
            }
        } else {
            // A nonzero return code passes the OTP response itself as the failure, so its error
            // fields fill the result page.
            onQueryResult(false, response);
        }
    }

    /**
     * 取消账户
     */
    public final void onCancelAccountClick() {
        String accountStatus = MultiPayChangeAccountManage.getInstance()
            .getAccountStatus(getBankId());
        // A stored status of "7" stops here with a toast, before any storage is read or any dialog
        // is shown.
        if (TextUtils.equals(accountStatus, "7")) {
            // 如果是注销中
            showToast((getResources().getString(R.string.paychange_canceling_tips)));
            return;
        }
        //合并后获取红包
        consumeText = BankAccountUtil.getInstance().getMergePackageConsume(this, "", bankId);
        // These values are read again, so data that showRedPackageInfo saved after page creation
        // is taken into account.
        invalidDate = MutilPayChangeSPUtil.getInstance(this)
            .getString(bankId, "payChange_invalidDate", "");
        redPackageTips = getResources()
            .getString(R.string.paychange_redpackage_tips1)
            .replace("%1$s", consumeText)
            .replace("%2$s", invalidDate);
        // amountText is the stored package amount, which showWithdrawDialog passes through
        // centsToYuan.
        amountText = BankAccountUtil.getInstance().getMergePackage(this, "", bankId);

        // 光大银行不允许 有红包,直接拦截展示
        if (bankId.equals("CGB") && !TextUtils
            .isEmpty(consumeText) && !TextUtils.isEmpty(invalidDate)) {
            // For "CGB", a stored consume text and end date together block cancellation with a
            // dialog of type REQUEST_CANCEL.
            showDialogTip(REQUEST_CANCEL, null, redPackageTips, getResources().getString(R.string.paychange_cancel_account_not_allowed_activity_title), getResources().getString(R.string.hwpay_cancel), false);
            return;
        }
        // 有余额时先提示提现
        if (!TextUtils.isEmpty(amountText) && !ZERO_STRING.equals(amountText)) {
            // Decision order: any non-empty amount other than "0" asks to withdraw first. A zero
            // or empty amount cancels directly only when zeroBuyAllowed is true; otherwise dialog
            // type 9000 shows the warning. For example, amount "0" while the check is still
            // pending shows the warning.
            showWithdrawDialog();
        } else {
            if (!zeroBuyAllowed) {
                // 余额为0 并且不允许0元注销时 不允许直接撤销账户
                showDialogTip(9000, null,
                    getResources().getString(R.string.paychange_zero_cancel_account_warning_tips)
                    , getResources().getString(R.string.hwpay_about_know), null, false);
            } else {
                startCancelAccount();
            }
        }
    }

    public final void showWithdrawDialog() {
        // Runs amountText through centsToYuan and formatThousands, then removes the U+00A5
        // currency sign. amountText is overwritten, so only the number goes into the tips string.
        amountText = PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(amountText));
        amountText = amountText.replace("\u00a5", "");
        // The tips sentence is chosen per bank, and the dialog uses type 713, which
        // onAlertDialogPositiveClick maps to the withdraw page.
        if (TextUtils.equals(bankId, "CMBC")) {
            redPackageTips = getResources()
                .getString(R.string.paychange_activity_redpackage_tips_new, amountText);
        } else {
            redPackageTips = getResources()
                .getString(R.string.paychange_more_bank_redpackage_tips, amountText);
        }
        showDialogTip(713, null, redPackageTips,
            getResources().getString(R.string.paychange_activity_dialog_withdraw)
            , getResources().getString(R.string.hwpay_cancel), false);
    }

}

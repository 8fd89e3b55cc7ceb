/*
 * Runs the screen that recharges the account of the bank in bankId from one of the user's bound
 * bank cards. Cached card lists are shown first; a background query then reports through LiveData
 * into onQueryCardResult, which redraws only when the lists changed or a reload is pending. Every
 * edit of the amount runs refreshRechargeState and then checkCmbTips, which toggle the apply
 * button and the limit tips from selectedCardInfo, accountType, paychangeBalance and the sorted
 * limit lists. Apply validates the amount and opens the pay-password prompt;
 * onPayPassVerifySuccess then either submits the trade through tradePresenter or, when
 * pendingPayPass is set, starts the bank-transfer flow. Later OTP, face-check and signing steps
 * return through the view-interface callbacks, which hop to the UI thread before touching views,
 * and end on RechargeResultActivity or in a dialog.
 */
package com.huawei.wallet.business.paychange.function.trade.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.presenter.SignPolicyPresenter;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpCodeInputComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.SignPolicyViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.presenter.SignAuthVerifyPresenter;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.ISignBindCardView;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.account.card.vm.PayChangeQueryCardViewModel;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.RechargeIncreaseQuotaTipView;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenter;
import com.huawei.wallet.business.paychange.function.trade.presenter.TradePresenterInterface;
import com.huawei.wallet.business.paychange.function.trade.ui.adapter.TopUpBankChooseAdapter;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.business.paychange.function.util.LargeAmountOverLimitUtil;
import com.huawei.wallet.business.paychange.function.util.PayChangeAccessibilityDelegate;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.widget.EmuiClickableSpan;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.StringUtils;

/**
 * Presenters, the bank chooser, the authorization dialog and the increase-quota tip all call back
 * into this activity through the interfaces it implements, so most public methods are entry points
 * and not internal helpers.
 */
public class RechargeActivity extends CoinMultiCommonBaseActivity implements TradeViewInterface,
    SwitchChannelInterface, ISignBindCardView, BaseActivityViewInterface, View.OnClickListener,
    ClickCallBackListener, SignPolicyViewInterface, RechargeIncreaseQuotaTipView.OnInCreaseQuotaClickListener,
    AuthorizedFragmentDialog.AuthorizedDialogOnClickListener
{
    public static final int UNIT_VALUE_ONE = 1;
    
    /**
     * Dialog id used by showSwitchChannelDialog; a positive click cancels progress and opens the
     * pay-password prompt, or shows the network dialog when offline.
     */
    public static final int SIGN_DIALOG_CODE = 20004;
    
    /**
     * Dialog id used by showReselectCardDialog; a positive click cancels progress and reopens the
     * card chooser through onChooseBankClick.
     */
    public static final int REPLACE_CARD_DIALOG_CODE = 20005;
    
    /**
     * Dialog id used when the amount passes the selected card's day limit in checkAndRecharge; a
     * positive click clears the input, just like id 20001 for a zero amount.
     */
    public static final int EXCEED_BANK_LIMIT_CODE = 20002;
    
    /**
     * Request code that onActivityResult answers by finishing without setting a result.
     */
    public static final int FINISH_REQUEST_CODE = 20003;
    
    public static final String SOURCE_BENEFIT_KEY = "sourceBenefit";
    
    /**
     * Result code set by finishWithResult(true); RESULT_RECHARGE_ABORTED below is set by
     * finishWithResult(false).
     */
    public static final int RESULT_RECHARGE_DONE = 1000;
    
    public static final int RESULT_RECHARGE_ABORTED = 1001;
    
    public static final String ZERO_VALUE = "0";
    
    public static final String TAG = "RechargeActivity";
    
    /**
     * Checked against the whole text an edit would produce: up to eight integer digits, then an
     * optional point with up to two decimals. "12345678.99", "5." and "" match, while "123456789"
     * and "1.234" do not, so those keystrokes are dropped.
     */
    public static final Pattern AMOUNT_PATTERN = Pattern.compile("^[0-9]{0,8}(\\.[0-9]{0,2})?$");
    
    /**
     * Balance ceiling for accounts whose accountType is "3", compared with sums built from
     * yuanToCentsInt: a balance of 150000 plus an input of 60000 gives 210000, which is over it.
     */
    public static final int THIRD_ACCOUNT_MAX_AMOUNT = 200000;
    
    /**
     * Dialog id shown by checkThirdAccountLimit; the positive button opens the upgrade page and
     * the negative one clears the input.
     */
    public static final int THIRD_LIMIT_DIALOG_TYPE = 3;
    
    public static final String ERROR_DES_EXTRA = "rechargeErrorDes";
    
    /**
     * Extras from TRADE_AMOUNT_EXTRA to EID_NAME_EXTRA are put on the intent that
     * onRechargeSuccess hands to RechargeResultActivity.
     */
    public static final String TRADE_AMOUNT_EXTRA = "rechargeTradeAmount";
    
    public static final String TRADE_BALANCE_EXTRA = "rechargeTradeBalance";
    
    public static final String TRADE_STATUS_EXTRA = "rechargeTradeStatus";
    
    public static final String EID_NAME_EXTRA = "rechargeEidName";
    
    public static final String CURRENT_BIND_CARD_EXTRA = "rechargeCurrentBindCardInfo";
    
    /**
     * Extra holding the preset amount; it is always passed through centsToYuan before it reaches
     * the input field.
     */
    public static final String RECHARGE_VALUE_KEY = "RECHARGE_VALUE";
    
    /**
     * Card-type value that isDebitCard matches; it is also assigned to accountType when request 2
     * returns 3009, which moves the screen onto the checkLimitAndEnable path.
     */
    public static final String CARD_TYPE_DEBIT = "2";
    
    /**
     * Extra written by finishWithResult with rechargeAmount as text, whether or not the recharge
     * succeeded.
     */
    public static final String REAL_RECHARGE_VALUE_EXTRA = "RealRechargeValue";
    
    /**
     * sourcePage value for which queryAccountInfo always asks the presenter to show loading.
     */
    public static final String COIN_DEPOSIT_SOURCE = "CoinDeposit";
    
    /**
     * Number of random digits in the code ID that showCardNumber builds for the over-limit OTP
     * dialog.
     */
    public static final int OTP_CODE_ID_LENGTH = 36;
    
    public EditText rechargeMoneyInput;
    
    public View zeroQuotaLine;// 充值框下的细线，招行充值金额不足时变成红色
    
    public TextView needRechargeTipsView;
    
    public TextView thirdLimitDesc;
    
    public LinearLayout bankCardLayout;
    
    /**
     * Combined list shown by the chooser: bind cards first, then unbind cards, cleared and
     * refilled in place by updateBindCards. Adapter positions, selectedIndex and getBindCardIndex
     * all index into it.
     */
    public final List<BindCardInfo> bindCardList = new ArrayList<>();
    
    public LinearLayout largeMoneyLayout;
    
    public TextView largeMoneyTips;
    
    public ImageView bankIcon;
    
    public TextView bankCardNameAndNum;
    
    public TextView limitTextView;
    
    public HwButton applyButton;
    
    public RelativeLayout showMoreBankListLayout;
    
    public RelativeLayout showLittleBankListLayout;
    
    public LinearLayout addNewCardLayout;
    
    public CardView exceedSingleLimitCard;
    
    public CardView exceedSingleDayLimitCard;
    
    public TextView realAmountText;
    
    public TextView exceedSingleLimitText;
    
    public TextView exceedSingleDayLimitText;
    
    public ConstraintLayout chooserLoadLayout;
    
    public TradePresenterInterface<?> tradePresenter;
    
    public String paychangeBalance;
    
    public String bankId;
    
    public String accountType;
    
    public String eidName;
    
    public String sourcePage;
    
    /**
     * Refreshed from preferences on every updateBindCards with a default of 1; checkAndRecharge
     * rejects any parsed amount below it.
     */
    public long minRechargeAmount = 1L;// 最低充值金额
    
    /**
     * Always read through centsToYuan; showNeedRechargeTips replaces it with the computed
     * shortfall when needCalculateAmount is set.
     */
    public String rechargeValue;// 充值金额
    
    public String comingSource = "";
    
    /**
     * showCardInfoAndLimit uses it once to pick the newly bound card and then clears it, so later
     * redraws fall back to the saved choice.
     */
    public BindCardInfo newBindCardInfo;// 新绑定的卡，用于默认选中
    
    /**
     * Set by the transfer button and by onLargeAmountConfirm, and cleared by the apply button and
     * by both password callbacks. While it is true, the password dialog is built without the
     * amount view.
     */
    public boolean pendingPayPass = false;// 密码校验通过后是否跳转银行转账
    
    /**
     * Seeded from the preference saved under "choose_method_recharge", then overwritten from the
     * adapter's current position in showMessage and through getBindCardIndex in
     * checkLimitAndEnable.
     */
    public String selectedBindId;
    
    /**
     * Written by filterDefaultCard, onBankItemClick and showMessage. While it is null, no path in
     * refreshRechargeState or checkLimitAndEnable enables the apply button.
     */
    @Nullable
    public BindCardInfo selectedCardInfo;// 当前选中的卡
    
    /**
     * True until cached cards have been drawn; while it is true, onQueryCardResult redraws even
     * when the server lists match the cache.
     */
    public boolean needReloadBindCards = true;
    
    public boolean isFromZeroBuy = false;// 是否是来自零购的充值
    
    public boolean needCalculateAmount = false;// 是否需要计算需要充值的金额
    
    /**
     * Position pre-checked in the chooser. It is -1 when no default card was found, because
     * indexOf returns -1 for a null or absent selection, and the chooser then shows nothing
     * checked.
     */
    public int selectedIndex = 0;
    
    /**
     * Rebuilt on each showBankList call and null until the first list is drawn, which is why
     * several click handlers and checkCmbTips test it first.
     */
    @Nullable
    public TopUpBankChooseAdapter bankChooseAdapter;// 展示多张卡的chooser
    
    public RecyclerView bankListView;
    
    /**
     * Limits of every non-credit card as returned by yuanToCents, kept sorted in descending order
     * so index 0 is the largest; singleDayLimitMaxList below follows the same rule for day limits.
     */
    public final List<Integer> singleLimitMaxList = new ArrayList<>();
    
    public final List<Integer> singleDayLimitMaxList = new ArrayList<>();
    
    // 待签约的卡
    public BindCardInfo signingCardInfo;
    
    public BindCardInfo currentBindCardInfo;
    
    /**
     * Parsed from the input on every edit by refreshRechargeState, so finishWithResult reports the
     * last value that was typed.
     */
    public long rechargeAmount;
    
    /**
     * Kept from submitOtp until onSignResult passes the signing outcome back to the OTP dialog.
     */
    public OtpVerifyResultCallback otpVerifyCallback;
    
    public SignAuthVerifyPresenter signAuthPresenter;
    
    public SignPolicyPresenter signPolicyPresenter;
    
    public ConvergenceAuthViewModel convergenceAuthViewModel;
    
    public AuthorizedFragmentDialog authorizedDialog;
    
    /**
     * Set when the chooser opens; while it is set, onResume hides the soft keyboard again.
     */
    public boolean showingWindow;
    
    /**
     * Set by showTitle on success; back navigation then finishes with RESULT_RECHARGE_DONE instead
     * of a plain finish.
     */
    public boolean rechargeSucceeded;

    public PayChangeQueryCardViewModel queryCardViewModel;
    
    /**
     * Keeps every card whose type is not "3". Unlike the two checks below it dereferences the
     * card, so callers must pass non-null entries.
     */
    public static boolean isNotCreditCard(BindCardInfo bindCardInfo) {
        return !"3".equals(bindCardInfo.getCardType());
    }
    
    /**
     * Null-safe: a null card is neither debit nor credit, so filterDefaultCard skips it.
     */
    public static boolean isDebitCard(BindCardInfo card) {
        return card != null && "2".equals(card.getCardType());
    }
    
    public static boolean isCreditCard(BindCardInfo card) {
        return card != null && "3".equals(card.getCardType());
    }

    /**
     * Order matters here: the content view must exist before initView finds the widgets, and the
     * card-query observer is registered before initData starts loadBindCards, so the first
     * background result is not lost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logInfo(TAG, " RechargeActivity execute onCreate method", false);
        super.onCreate(savedInstanceState);
        showHead(R.string.hwpay_recharge);
        // The window is set up through SecureKeyboardUtil before the layout is inflated, as the
        // screen takes money amounts and passwords.
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.activity_recharge);
        signAuthPresenter = new SignAuthVerifyPresenter(this, this);
        signPolicyPresenter = new SignPolicyPresenter(this);
        // The view model is created only if none is present yet; initData later needs it for
        // initAuthorizedDialog.
        if (convergenceAuthViewModel == null) {
            convergenceAuthViewModel = new ViewModelProvider(this).get(ConvergenceAuthViewModel.class);
        }
        queryCardViewModel = new PayChangeQueryCardViewModel();
        queryCardViewModel.getBindCardResult().observe(this, this::onQueryCardResult);
        initView();
        initData();
    }
    
    /**
     * Decides whether a fresh card query needs a redraw, saves it to the cache and reports the
     * outcome. Both a null response and a non-zero return code are only reported, leaving the
     * cache and the screen as they were.
     */
    public final void onQueryCardResult(QueryPayChangeCardResponse response) {
        // The scene info collects the outcome of this query for BI reporting, and each exit path
        // below fills it once.
        PayChangeSceneInfo sceneInfo =
            PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006", "Wallet_paychange_006005");
        sceneInfo.setBankId(bankId);
        if (response == null) {
            LogPayChange.logDebug(TAG, "response is null", false);
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, "-98", "response is null", "", "");
            return;
        }
        if (response.getReturnCode() != 0) {
            LogPayChange.logDebug(TAG, "response is fail", false);
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, "-97", "response is fail", response.getErrorCode(), "");
            return;
        }
        
        // The cached lists are read back before saveCardListCache overwrites them; for the center
        // key getBankServerInfoList always returns an empty list and never null.
        List<BindCardInfo> paychangeBindCardList =
            getBankServerInfoList("Paychange_BindCard_List");
        List<BindCardInfo> centerBindCardList =
            getBankServerInfoList("Paychange_Cenetr_BindCard_List");
        
        // 判断卡列表是否有变化
        boolean isCardListChanged = false;
        boolean isCenterCardListChanged = false;
        // With nothing cached the list counts as changed. With a cache but no bind cards in the
        // response it counts as unchanged. With both present, a size difference or differing bind
        // ids count as changed: cached 2 and new 3 cards is a change.
        if (paychangeBindCardList == null || response.getBindCards() == null) {
            // 普通渠道卡列表为null，触发更新
            if (paychangeBindCardList != null) {
                isCardListChanged = false;
            } else {
                isCardListChanged = true;
            }
        } else if (paychangeBindCardList.size() != response.getBindCards().size()) {
            LogPayChange.logWarn(TAG, "paychangeBindCardList size is different", false);
            isCardListChanged = true;
        } else {
            LogPayChange.logWarn(TAG, "Check for bind card list", false);
            isCardListChanged = isBindListChanged(paychangeBindCardList, response.getBindCards());
        }
        // Because the center cache is never null, this branch is reached only when the response
        // has no unbind list, and it then counts as unchanged.
        if (centerBindCardList == null || response.getUnBindCards() == null) {
            // 银行中心侧卡列表为null，触发更新
            if (centerBindCardList != null) {
                isCenterCardListChanged = false;
            } else {
                isCenterCardListChanged = true;
            }
        } else if (centerBindCardList.size() != response.getUnBindCards().size()) {
            LogPayChange.logWarn(TAG, "centerBindCardList size is different", false);
            isCenterCardListChanged = true;
        } else {
            LogPayChange.logWarn(TAG, "Check for center bind card list", false);
            isCenterCardListChanged = isBindListChanged(centerBindCardList, response.getUnBindCards());
        }
        
        // 中心侧卡列表有数据时，强制刷新
        if (!ListUtils.isEmpty(centerBindCardList) || !ListUtils.isEmpty(response.getUnBindCards())) {
            // Any center card on either side forces a redraw, overriding the comparison above.
            LogPayChange.logWarn(TAG, "centerBindCardList is empty", false);
            isCenterCardListChanged = true;
        }
        
        // The cache is written before the redraw decision, so the next screen opening compares
        // against this response.
        saveCardListCache(response);
        // Nothing to redraw: just reveal the existing list and hide the loading layout that
        // hideChooserLoading had shown.
        if (!needReloadBindCards && !isCardListChanged && !isCenterCardListChanged) {
            bankListView.setVisibility(View.VISIBLE);
            if (chooserLoadLayout != null) {
                chooserLoadLayout.setVisibility(View.GONE);
            }
        } else {
            LogPayChange.logWarn(TAG, "upCardList is start", false);
            // The redraw uses the response lists directly, not the cache, and always refreshes the
            // selected card's info and limits.
            updateBindCards(response.getBindCards(), response.getUnBindCards(), true);
        }
        
        // Counts are logged as new/cached, for example "3/2" when the server returned three bind
        // cards and two were cached.
        String bindCardCount = response.getBindCards() == null ? "0"
            : response.getBindCards().size() + "/" + (paychangeBindCardList == null ? 0 : paychangeBindCardList.size());
        String unBindCardCount = response.getUnBindCards() == null ? "0"
            : response.getUnBindCards().size() + "/" + (centerBindCardList == null ? 0 : centerBindCardList.size());
        String bindCardInfo = "bind card count: " + bindCardCount + " -- unbind card count: " + unBindCardCount;
        LogPayChange.logWarn(TAG, "Current card info: " + bindCardInfo, false);
        
        String reportMsg = bindCardInfo + " -- log: " + LogUtil.getLogContent();
        // The report counts as success only when both bind and unbind lists are non-empty;
        // otherwise it is sent with "-99".
        if (!ListUtils.isEmpty(response.getBindCards()) && !ListUtils.isEmpty(response.getUnBindCards())) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, "0", reportMsg, "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, "-99", reportMsg, "", "");
        }
    }
    
    /**
     * Compares the two lists as sets of bind ids, so order, duplicates and null entries do not
     * matter: [A, B] against [B, A] is unchanged, and [A, A, B] against [A, B] is also unchanged.
     */
    public final boolean isBindListChanged(List<BindCardInfo> oldList, List<BindCardInfo> newList) {
        HashSet<String> oldBindIds = oldList.stream()
            .filter(Objects::nonNull)
            .map(BaseBindCardInfo::getBindId)
            .collect(Collectors.toCollection(HashSet::new));
        HashSet<String> newBindIds = newList.stream()
            .filter(Objects::nonNull)
            .map(BaseBindCardInfo::getBindId)
            .collect(Collectors.toCollection(HashSet::new));
        // Equal set sizes plus every old id found in the new set means the two sets are equal, so
        // one containment pass is enough.
        if (oldBindIds.size() != newBindIds.size()) {
            LogPayChange.logWarn(TAG, "oldBindIds and newBindIds size is diff", false);
            return true;
        }
        for (String bindId : oldBindIds) {
            if (!newBindIds.contains(bindId)) {
                LogPayChange.logWarn(TAG, "elements is different", false);
                return true;
            }
        }
        LogPayChange.logWarn(TAG, "elements is same", false);
        return false;
    }
    
    /**
     * Writes the query result to encrypted preferences under bankId as Gson JSON. An empty bind
     * list is not written, so the previous cache survives; the unbind list is always overwritten,
     * with "[]" when the response has none.
     */
    public final void saveCardListCache(QueryPayChangeCardResponse respon) {
        LogPayChange.logWarn(TAG, "update bindCard list sp start", false);
        if (!ListUtils.isEmpty(respon.getBindCards())) {
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext())
                .putEncryptedString(bankId, "Paychange_BindCard_List",
                    new Gson().toJson((respon.getBindCards())));
        }
        
        if (!ListUtils.isEmpty(respon.getUnBindCards())) {
            MutilPayChangeSPUtil
                .getInstance(BaseCommonContext.getAppContext())
                .putEncryptedString(bankId, "Paychange_Cenetr_BindCard_List",
                    new Gson().toJson((respon.getUnBindCards())));
        } else {
            List<BindCardInfo> bindCardList = new ArrayList<>();
            MutilPayChangeSPUtil
                .getInstance(BaseCommonContext.getAppContext())
                .putEncryptedString(bankId, "Paychange_Cenetr_BindCard_List",
                    new Gson().toJson(bindCardList));
        }
    }
    
    /**
     * Reads the launch extras into fields, creates the presenter once and starts the card,
     * account, rule and authorization queries. It runs again from onPassValidateResult, so every
     * step below must tolerate a second call.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        BaseBundle safeExtras = safeIntent.getExtras();
        
        if (safeExtras != null) {
            bankId = safeExtras.getString("bankId");
            // Both the name and the balance arrive encrypted; the balance is then passed through
            // centsToYuan, so paychangeBalance is kept in the form that yuanToCentsInt converts
            // back.
            eidName = CommonAegisAESManager.getInstance().decrypt(safeExtras.getString("eidName"));
            String amount =
                CommonAegisAESManager.getInstance().decrypt(safeExtras.getString("paychange_balance"));
            paychangeBalance = PaychangeMoneyUtil.getInstance().centsToYuan(amount);
            accountType = safeExtras.getString("account_type");
            sourcePage = safeExtras.getString("source_page");
            rechargeValue = safeExtras.getString(RECHARGE_VALUE_KEY);
            comingSource = safeExtras.getString("TheComingSource");
            // Missing booleans default to false, which leaves the zero-purchase tip and the
            // shortfall calculation switched off.
            isFromZeroBuy = safeExtras.getBoolean("from_zeroBuy", false);
            needCalculateAmount = safeExtras.getBoolean("need_calculate_amount", false);
            LogPayChange.logWarn(
                TAG,
                "initData isFromZeroBuy = " + isFromZeroBuy + "|isCalculate=" + needCalculateAmount,
                false);
        }
        
        // Because the presenter is created only once, a rerun of initData does not repeat
        // queryTradeResult; its callback finishes the activity.
        if (tradePresenter == null) {
            tradePresenter =
                new TradePresenter(this, this, getContext(), CoinConstants.OtpType.RECHARGE.value, sourcePage);
            tradePresenter.queryTradeResult(true, eidName, bankId, result -> finish());
        }
        
        // For one specific bankId the add-new-card row is hidden; any other non-empty bankId shows
        // it, and an empty one leaves it as inflated.
        if (!TextUtils.isEmpty(bankId)) {
            // 工商
            if (TextUtils.equals(bankId, "ICBC")) {
                addNewCardLayout.setVisibility(View.GONE);
            } else {
                addNewCardLayout.setVisibility(View.VISIBLE);
            }
        } else {
            LogPayChange.logWarn(TAG, "bankId is null", false);
        }
        
        // Cached cards are drawn first, then account info, bind rules and the authorization dialog
        // are queried.
        loadBindCards();
        queryAccountInfo();
        BindCardRuleUtil.queryBindCardRules(bankId, null);
        initAuthorizedDialog();
    }
    
    /**
     * Finds every widget, wires clicks to onClick and installs the limit spans and the amount
     * watcher. It must run before initData, which reads addNewCardLayout and the input.
     */
    private void initView() {
        rechargeMoneyInput = findViewById(R.id.paychange_recharge_money);
        zeroQuotaLine = findViewById(R.id.zero_quota_reduce_limit_line);
        // With a screen reader on, the input gets a delegate whose text is built from the input
        // tip with the recharge label filled in, and it is not auto-focused; without one it takes
        // focus unless elder mode is active.
        if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
            String isClickPressed = mContext.getResources().getString(R.string.paychange_taklback_input_money_tips);
            PayChangeAccessibilityDelegate helper =
                new PayChangeAccessibilityDelegate(String.format(Locale.ENGLISH, isClickPressed,
                    mContext.getResources().getString(R.string.hwpay_recharge)));
            rechargeMoneyInput.setAccessibilityDelegate(helper);
        } else {
            if (!ElderModeUtil.isElderModeActive()) {
                rechargeMoneyInput.requestFocus();
            }
        }
        
        largeMoneyLayout = findViewById(R.id.layout_large_money);
        largeMoneyTips = findViewById(R.id.tv_large_money_tips);
        needRechargeTipsView = findViewById(R.id.paychange_need_recharge_tips);
        thirdLimitDesc = findViewById(R.id.paychange_third_type_limit_desc);
        bankCardLayout = findViewById(R.id.layout_recharge_bankcard);
        bankIcon = findViewById(R.id.bank_icon);
        bankCardNameAndNum = findViewById(R.id.paychange_recharge_bankcard_name_and_num);
        limitTextView = findViewById(R.id.paychange_recharge_limit);
        applyButton = findViewById(R.id.btn_recharge_amount_apply);
        HwButton applyEndButton = findViewById(R.id.paychange_recharge_rusult_end);
        RechargeIncreaseQuotaTipView rechargeIncreaseQuotaTipView = findViewById(R.id.increase_quota_tip_view);
        ImageView addCardImage = findViewById(R.id.recharge_add_card_icon);
        GlideUtils.setDrawableResource(getContext(), addCardImage, R.drawable.ic_recharge_bank_list_add_card);
        bankListView = findViewById(R.id.recharge_bankcard_list_chooser);
        showMoreBankListLayout = findViewById(R.id.need_show_more_bankList_ll);
        showLittleBankListLayout = findViewById(R.id.need_show_little_bankList_ll);
        addNewCardLayout = findViewById(R.id.recharge_bankcard_add_new_card_ll);
        exceedSingleLimitCard = findViewById(R.id.recharge_exceed_single_limit);
        exceedSingleDayLimitCard = findViewById(R.id.recharge_exceed_single_day_limit);
        HwButton gotoBankOpen = findViewById(R.id.paychange_goto_bank_btn);
        realAmountText = findViewById(R.id.rechange_real_amount);
        exceedSingleLimitText = findViewById(R.id.recharge_exceed_single_limit_tv);
        exceedSingleDayLimitText = findViewById(R.id.recharge_exceed_single_day_limit_tv);
        TextView showMoreBankText = findViewById(R.id.tv_show_more_bank);
        chooserLoadLayout = findViewById(R.id.cl_chooser_load);
        View adjustApplyView = findViewById(R.id.btn_adjust_apply_ll);
        adjustApplyView.setBackgroundColor(
            mContext.getResources().getColor(R.color.paychange_recharge_background_color, getTheme()));
        
        showMoreBankText.setText(ResourceUtil.getStringId(this, "huaweicard_lite_open_see_more"));
        gotoBankOpen.setText(ResourceUtil.getStringId(this, "huaweicard_to_transfer_money"));
        
        // All of these clicks land in onClick and are told apart by view id.
        applyButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        applyEndButton.setOnClickListener(this);
        rechargeIncreaseQuotaTipView.setOnInCreaseQuotaClickListener(this);
        showMoreBankListLayout.setOnClickListener(this);
        showLittleBankListLayout.setOnClickListener(this);
        addNewCardLayout.setOnClickListener(this);
        gotoBankOpen.setOnClickListener(this);
        bankListView.setNestedScrollingEnabled(true);
        
        // Spans and the watcher come last because they use views found above, such as
        // exceedSingleLimitText and rechargeMoneyInput.
        setupLimitSpans();
        setupAmountWatcher();
    }
    
    /**
     * Both exceed-limit messages contain the limit-table phrase; the phrase's position is found
     * with indexOf and a clickable span is placed over exactly that range, so tapping it opens the
     * limit table.
     */
    public final void setupLimitSpans() {
        String singleRechargeLimitStr =
            getResources().getString(R.string.paychange_recharge_bank_card_limit);
        String exceedSingleLimitTextStr =
            getResources().getString(R.string.paychange_enter_amount_exceed_single_limit, singleRechargeLimitStr);
        String exceedSingleDayLimitStr =
            getResources().getString(R.string.paychange_enter_amount_exceed_single_day_limit, singleRechargeLimitStr);
        
        int exceedSingleTextSpanStart = exceedSingleLimitTextStr.indexOf(singleRechargeLimitStr);
        int exceedSingleDayTextSpanStart = exceedSingleDayLimitStr.indexOf(singleRechargeLimitStr);
        
        SpannableStringBuilder exceedSingleTextSpanString = new SpannableStringBuilder();
        SpannableStringBuilder exceedSingleDayTextSpanString = new SpannableStringBuilder();
        
        exceedSingleTextSpanString.append(exceedSingleLimitTextStr);
        exceedSingleDayTextSpanString.append(exceedSingleDayLimitStr);
        int rechargeClickableColor = getContext().getResources().getColor(R.color.wallet_theme_color, getTheme());
        // One span instance is set on two separate builders; each builder keeps its own range for
        // it.
        EmuiClickableSpan exceedLimitClickable =
            new EmuiClickableSpan(this, this::onLimitSpanClick, rechargeClickableColor);
        
        exceedSingleTextSpanString.setSpan(exceedLimitClickable, exceedSingleTextSpanStart,
            exceedSingleTextSpanStart + singleRechargeLimitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exceedSingleDayTextSpanString.setSpan(exceedLimitClickable, exceedSingleDayTextSpanStart,
            exceedSingleDayTextSpanStart + singleRechargeLimitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        exceedSingleLimitText.setText(exceedSingleTextSpanString);
        // LinkMovementMethod is needed, otherwise a ClickableSpan inside a TextView gets no taps.
        exceedSingleLimitText.setMovementMethod(LinkMovementMethod.getInstance());
        exceedSingleDayLimitText.setText(exceedSingleDayTextSpanString);
        exceedSingleDayLimitText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * Posting to a Handler defers opening the page until the current click has finished being
     * dispatched.
     */
    @HAInstrumented
    public final void onLimitSpanClick(View view) {
        LogPayChange.logWarn(TAG, "clickableSpan", false);
        new Handler().post(this::openLimitExcelPage);
        ViewClickInstrumentation.clickOnView(view);
    }
    
    /**
     * Opens LicenseAgreeActivity with the "action.limit.excel" action, the bankId and a title,
     * asking it to adapt to the dark theme.
     */
    public final void openLimitExcelPage() {
        LogPayChange.logWarn(TAG, "open_account_bank_support", false);
        SafeIntent mryIntent = new SafeIntent(new Intent());
        mryIntent.setClass(this, LicenseAgreeActivity.class);
        mryIntent.putExtra("payChangeNeedAdapterDarkTheme", true);
        mryIntent.setAction("action.limit.excel");
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        bundle.putString("titleBundleKey",
            getResources().getString(R.string.paychange_recharge_bank_card_limit_excel));
        mryIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, mryIntent);
    }
    
    /**
     * The filter decides which edits are allowed at all, and the watcher reacts to every accepted
     * change, including text set from code.
     */
    public final void setupAmountWatcher() {
        if (rechargeMoneyInput != null) {
            rechargeMoneyInput.setFilters(new InputFilter[] {
                (source, start, end, dest, dstart, dend) -> {
                    // Rebuilds the text that would result: the part of dest before dstart, the
                    // inserted slice of source, then the part of dest after dend.
                    String originLimitValue = String.valueOf(dest)
                        .substring(0, dstart)
                        + source.toString().substring(start, end)
                        + String.valueOf(dest)
                        .substring(dend);
                    
                    // Returning "" drops the whole insertion, so typing "9" after "12345678" or a
                    // third decimal leaves the field unchanged.
                    if (!AMOUNT_PATTERN.matcher(originLimitValue).matches()) {
                        return "";
                    }
                    
                    // Only when the field is empty is a leading point padded: typing ".5" yields
                    // "0.5". Returning null keeps any other edit exactly as typed.
                    if (TextUtils.isEmpty(dest)) {
                        return String.valueOf(source)
                            .startsWith(".") ? "0" + source : source;
                    } else {
                        return null;
                    }
                }
            });
            
            rechargeMoneyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
                    LogPayChange.logInfo(TAG, "Do nothing", false);
                }
                
                @Override
                public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                    // Wait for 'afterTextChanged' callback
                }
                
                // refreshRechargeState runs first so its tips are in place; checkCmbTips then
                // backs off whenever thirdLimitDesc is already visible.
                @Override
                public void afterTextChanged(Editable editable) {
                    refreshRechargeState();
                    checkCmbTips();
                }
            });
        }
    }
    
    /**
     * With no usable cache it marks a reload, shows loading and queries. Otherwise it draws the
     * cache right away and clears needReloadBindCards, so the background result redraws only if
     * something changed.
     */
    public final void loadBindCards() {
        List<BindCardInfo> paychangeBindCardList =
            getBankServerInfoList("Paychange_BindCard_List");
        List<BindCardInfo> centerPayBindCardList =
            getBankServerInfoList("Paychange_Cenetr_BindCard_List");
        
        if (paychangeBindCardList == null) {
            needReloadBindCards = true;
            refreshAccountAndCards();
        } else {
            updateBindCards(paychangeBindCardList, centerPayBindCardList, true);
            needReloadBindCards = false;
            queryCardViewModel.queryPayChangeBindCardInBackground(getContext(), getBankId6());
        }
    }
    
    /**
     * Returns the cached card list for a key, or null when nothing is stored or the JSON fails to
     * parse; callers treat null as a cache miss.
     */
    @Nullable
    public final List<BindCardInfo> getBankServerInfoList(String key) {
        // 中心侧卡列表暂不查询
        if ("Paychange_Cenetr_BindCard_List".equals(key)) {
            // For the center key an empty list is returned without touching storage, which is why
            // the center cache never reads as null.
            LogPayChange.logDebugPair(TAG, "Center card got blocked", false);
            return new ArrayList<>();
        }
        
        List<BindCardInfo> bindCardList = null;
        String bankServerInfoListStr =
            MutilPayChangeSPUtil
                .getInstance(BaseCommonContext.getAppContext())
                .getDecryptedString(getBankId6(), key, "");
        // An empty stored string means this bank was never cached, and the null return makes
        // loadBindCards query from scratch.
        if (TextUtils.isEmpty(bankServerInfoListStr)) {
            LogPayChange.logWarn(TAG, "getBankServerInfoList no bankServerInfo", false);
            return bindCardList;
        }
        // A parse failure is only logged and the method returns null, the same as an empty cache.
        try {
            bindCardList =
                new Gson().fromJson(bankServerInfoListStr, new TypeToken<List<BindCardInfo>>() {
                }.getType());
        } catch (JsonSyntaxException e) {
            LogPayChange.logDebug(TAG, "getBankServerInfoList the Json is error", false);
        }
        return bindCardList;
    }
    
    /**
     * Rebuilds bindCardList and the limit lists from fresh bind and unbind lists, picks the
     * default card and redraws the chooser. A null bind list aborts before anything changes, even
     * if unbind cards were passed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void updateBindCards(@Nullable List<BindCardInfo> bankCardList,
        @Nullable List<BindCardInfo> unbindCardList, boolean isNeedShowCardData) {
        if (bankCardList == null) {
            LogPayChange.logDebug(TAG, "bindCardList is fail ", false);
            return;
        }
    
        // Works on a copy, so the caller's list, which may be a cached or response list, is never
        // changed.
        List<BindCardInfo> newBindCardList = new ArrayList<>(bankCardList);
    
        // The default card is chosen from bind cards only, before unbind cards are appended, so
        // selectedIndex points into the leading part of the combined list.
        filterDefaultCard(newBindCardList);
        // For CGB the preferred card is pre-checked only if it has supported protocols and still
        // passes findFirstSupportedCard on its own; otherwise nothing is pre-checked.
        if ("CGB".equalsIgnoreCase(bankId)) {
            if (newBindCardList.contains(selectedCardInfo)) {
                Objects.requireNonNull(selectedCardInfo);
                if (!ListUtils.isEmpty(selectedCardInfo.getSupportProtocolList()) &&
                    TradeUtil.findFirstSupportedCard(Collections.singletonList(selectedCardInfo)) != null) {
                    selectedIndex = newBindCardList.indexOf(selectedCardInfo);
                } else {
                    selectedIndex = -1;
                }
            } else {
                selectedIndex = -1;
            }
        } else {
            // indexOf returns -1 when filterDefaultCard found nothing, and the chooser then shows
            // no checked card.
            selectedIndex = newBindCardList.indexOf(selectedCardInfo);
        }
        
        // Taken before the clear below, so it is true only while the screen has never held any
        // cards.
        boolean isFirstLoad = bindCardList.isEmpty();
        if (!ListUtils.isEmpty(unbindCardList)) {
            newBindCardList.addAll(unbindCardList);
        }
        
        // The list is cleared and refilled rather than replaced, because it is final and other
        // code holds positions into it.
        bindCardList.clear();
        bindCardList.addAll(newBindCardList);
        singleLimitMaxList.clear();
        singleDayLimitMaxList.clear();
        // Credit cards add nothing to the limit lists, so refreshRechargeState checks amounts only
        // against the limits of the other cards.
        bindCardList.stream()
            .filter(RechargeActivity::isNotCreditCard)
            .forEach(this::addLimitValues);
        
        // View updates are posted to the UI thread because this method is also reached from
        // presenter callbacks such as showBindCards.
        runOnUiThread(this::showBankList);
        // Reloaded here on every card update, with 1 as the default when nothing is stored.
        minRechargeAmount =
            MutilPayChangeSPUtil.getInstance(this)
                .getInt(bankId, "min_recharge_amount", 1);
        // Card info and limits are redrawn when the caller asks for it or on the very first load,
        // even if the caller passed false.
        if (isNeedShowCardData || isFirstLoad) {
            runOnUiThread(this::showCardInfoAndLimit);
        }
    }
    
    /**
     * Prefers a debit card chosen by TradeUtil.findFirstSupportedCard and falls back to a credit card.
     * selectedCardInfo ends up null when neither yields one.
     */
    public final void filterDefaultCard(List<BindCardInfo> cardList) {
        // On an empty list selectedCardInfo keeps whatever it held before; only a non-empty list
        // can reset it to null.
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        List<BindCardInfo> debitCardList =
            cardList.stream().filter(RechargeActivity::isDebitCard).collect(Collectors.toList());
        List<BindCardInfo> creditCardList =
            cardList.stream().filter(RechargeActivity::isCreditCard).collect(Collectors.toList());
        selectedCardInfo = TradeUtil.findFirstSupportedCard(debitCardList);
        if (selectedCardInfo == null && !ListUtils.isEmpty(creditCardList)) {
            selectedCardInfo = TradeUtil.findFirstSupportedCard(creditCardList);
        }
    }
    
    /**
     * Shows at most the first three cards and rebuilds the adapter on every call. The show-more
     * row appears only with four or more cards, and apply is disabled here when nothing is
     * selected or the selection has card type "3"; this method never enables it.
     */
    public final void showBankList() {
        List<BindCardInfo> orientationBindCardList = bindCardList.stream().limit(3).collect(Collectors.toList());
        showMoreBankListLayout.setVisibility(bindCardList.size() <= 3 ? View.GONE : View.VISIBLE);
        showLittleBankListLayout.setVisibility(View.GONE);
        
        if (selectedCardInfo == null || "3".equals(selectedCardInfo.getCardType())) {
            applyButton.setEnabled(false);
        }
        tradePresenter.showBindCardInfo(selectedCardInfo);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        bankChooseAdapter = new TopUpBankChooseAdapter(mContext, orientationBindCardList, requestOptions,
            bankId);
        // Checked and current positions both start at selectedIndex; showMessage later reads the
        // current position to fill the selected card's details.
        bankChooseAdapter.setCheckedPosition(selectedIndex);
        bankChooseAdapter.setCurrentPosition(selectedIndex);
        bankListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        bankListView.setAdapter(bankChooseAdapter);
        bankChooseAdapter.notifyDataSetChanged();
        bankListView.setVisibility(View.VISIBLE);
        
        if (chooserLoadLayout != null) {
            chooserLoadLayout.setVisibility(View.GONE);
        }
        
        // The presenter receives the new adapter each time, because the adapter is replaced on
        // every call.
        tradePresenter.bindBankAdapter(bankChooseAdapter);
        bankChooseAdapter.setOnItemClickListener(this::onBankItemClick);
    }
    
    /**
     * Adapter positions map straight onto bindCardList, since the chooser always shows either its
     * first three entries or all of them.
     */
    public final void onBankItemClick(int bankPosition) {
        bankChooseAdapter.setCheckedPosition(bankPosition);
        selectedCardInfo = bindCardList.get(bankPosition);
        tradePresenter.showBindCardInfo(selectedCardInfo);
        refreshRechargeState();
        checkCmbTips();
    }
    
    /**
     * Re-sorts both lists after each add, so index 0 is always the largest: adding 5000 and then
     * 20000 leaves [20000, 5000].
     */
    public final void addLimitValues(BindCardInfo e) {
        singleLimitMaxList.add(
            Integer.valueOf(PaychangeMoneyUtil.getInstance().yuanToCents(getSingleRechargeLimit(e))));
        singleDayLimitMaxList.add(
            Integer.valueOf(PaychangeMoneyUtil.getInstance().yuanToCents(getDayRechargeLimit(e))));
        singleLimitMaxList.sort((o1, o2) -> o2 - o1);
        singleDayLimitMaxList.sort((o1, o2) -> o2 - o1);
    }
    
    /**
     * With no cards, shows the "use a new card" label and refreshes accessibility text. Otherwise
     * it picks the card to show, with the newly bound card taking priority over the saved choice.
     * It then pre-fills a preset amount and redraws the account-type tips.
     */
    public final void showCardInfoAndLimit() {
        List<BindCardInfo> availableBindCardList = bindCardList;
        if (availableBindCardList == null || availableBindCardList.isEmpty()) {
            bankIcon.setVisibility(View.GONE);
            bankCardNameAndNum.setText(getText(R.string.paychange_use_new_card));
            updateBankDescription();
        } else {
            selectedBindId =
                MutilPayChangeSPUtil.getInstance(this)
                    .getString(bankId, "choose_method_recharge", "");
            // findCardIndex returns -1 when no new card is pending or it is not in the list, and
            // the saved choice is kept then.
            int index = BankAccountUtil.getInstance()
                .findCardIndex(bindCardList, newBindCardInfo, -1);
            LogPayChange.logWarn(TAG, "showCardInfoAndLimit chooseIndex" + index, false);
            if (index > -1 && index < bindCardList.size()) {
                selectedBindId = bindCardList.get(index).getBindId();
                newBindCardInfo = null;
            }
            // showMessage takes the selection from the adapter's current position and fills the
            // icon, the name and the limits.
            showMessage(selectedBindId);
        }
        // A preset amount is filled in only when no shortfall is to be calculated; with
        // needCalculateAmount, showNeedRechargeTips works out the amount instead.
        if (!TextUtils.isEmpty(rechargeValue) && !needCalculateAmount) {
            rechargeMoneyInput.setText(PaychangeMoneyUtil.getInstance().centsToYuan(rechargeValue));
            rechargeMoneyInput.setSelection(rechargeMoneyInput.getText()
                .toString()
                .length());
            showNeedRechargeTips();
        }
        // The tips are drawn in their normal, not over-limit, form; for accounts of other types
        // this only re-runs checkLimitAndEnable.
        updateThirdAccountTips(false);
    }
    
    /**
     * The dialog uses REPLACE_CARD_DIALOG_CODE, so a positive click returns through
     * onAlertDialogPositiveClick and reopens the chooser.
     */
    public final void showReselectCardDialog() {
        cancelProgress();
        showDialogTip(REPLACE_CARD_DIALOG_CODE, null, getString(R.string.paychange_not_support_reselect),
            getString(R.string.paychange_replace_card), getString(R.string.hwpay_cancel), false, false);
    }
    
    /**
     * The dialog allows no retry, and its result goes to onOtpVerifyResult.
     */
    private void showSignPolicyOtpDialog(Bundle bundle) {
        PaychangeOtpDialog paychangeOtpDialog = PaychangeOtpDialog.newInstance(bundle);
        paychangeOtpDialog.setRetryAllowed(false);
        paychangeOtpDialog.setVerifyCompleteCallback(this::onOtpVerifyResult);
        showOtpDialog(paychangeOtpDialog);
    }
    
    /**
     * On success cards and account info are queried again; on failure the server message is shown
     * inside the increase-quota failure text.
     */
    public final void onOtpVerifyResult(OtpVerifyResponse response) {
        if (response == null) {
            LogPayChange.logDebug(TAG, "response is null", false);
            return;
        }
        if (response.getReturnCode() != 0) {
            LogPayChange.logDebug(TAG, "otp verify failed code = " + response.getReturnCode(), false);
            showDialogTip(0, null,
                getString(R.string.paychange_increase_quota_fail_tip, response.getErrorCodeMsg(null)),
                getString(R.string.hwpay_about_know), null, false);
        } else {
            refreshAccountAndCards();
            queryAccountInfo();
        }
    }
    
    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity state was saved. A
     * NullPointerException during the transaction is only logged and the dialog is then not shown.
     */
    private void showOtpDialog(PaychangeOtpDialog paychangeOtpDialog) {
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            beginTransaction.add(paychangeOtpDialog, "OtpDialog").commitAllowingStateLoss();
        } catch (NullPointerException e) {
            LogPayChange.logDebug(TAG, "OtpDialog run error", false);
        }
    }
    
    /**
     * Old observers are removed first, so a rerun of initData does not deliver every result twice.
     * A dialog that is currently showing is kept instead of being replaced.
     */
    private void initAuthorizedDialog() {
        convergenceAuthViewModel.getUnAuthBankLiveData().removeObservers(this);
        convergenceAuthViewModel.getUnAuthBankLiveData().observe(this, this::onUnAuthBankResponse);
        convergenceAuthViewModel.queryAuthBank(mContext);
        
        if (authorizedDialog != null && authorizedDialog.isDialogShowing()) {
            return;
        }
        authorizedDialog = new AuthorizedFragmentDialog(this, bankId);
        authorizedDialog.setAuthorizedDialogOnClickListener(this);
    }
    
    /**
     * Dismisses presenter loading, detaches the sign-policy presenter, clears zero-purchase report
     * parameters and stops observing the authorization LiveData.
     */
    @Override
    public void onDestroy() {
        LogPayChange.logWarn(TAG, "onDestroy", false);
        super.onDestroy();
        if (tradePresenter != null) {
            tradePresenter.dismissLoading();
        }
        if (signPolicyPresenter != null) {
            signPolicyPresenter.detachView();
        }
        ZeroReport.getInstance().clearReportParams();
        if (convergenceAuthViewModel != null) {
            convergenceAuthViewModel.getUnAuthBankLiveData().removeObservers(this);
        }
    }
    
    /**
     * The chooser window can bring the keyboard back when the activity resumes, so it is hidden
     * again while showingWindow is set.
     */
    @Override
    public void onResume() {
        LogPayChange.logWarn(TAG, "onResume", false);
        super.onResume();
        if (showingWindow) {
            LogPayChange.logWarn(TAG, "isShowWindow", false);
            KeyBoardUtils.hideSoftInput(this);
        }
    }
    
    /**
     * 未授权银行查询结果
     */
    private void onUnAuthBankResponse(UnAuthBankQueryResponse response) {
        // The dialog opens only when the response has bank entries, its flag is exactly "true" and
        // one entry's bankId equals this screen's bankId; each matching entry calls show.
        String coconutSwitchVal = response.getIsShow();
        if (ListUtils.isEmpty(response.getCoinBankBeans())) {
            LogPayChange.logWarn(TAG, "CoinBankBeans is null", false);
            return;
        }
        if (TextUtils.equals(coconutSwitchVal, "true")) {
            for (CoinBankBean coinBankBean : response.getCoinBankBeans()) {
                if (TextUtils.equals(coinBankBean.getBankId(), bankId)) {
                    authorizedDialog.show();
                }
            }
        }
    }
    
    /**
     * A visible progress dialog is dismissed and shown again, so it is rebuilt with the new
     * configuration and the same recharge text.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.logWarn(TAG, "onConfigurationChanged", false);
        if (progressDialog != null && progressDialog.isShowing()) {
            LogPayChange.logWarn(TAG, "onConfigurationChanged1", false);
            progressDialog.dismiss();
            showProgress(getString(R.string.paychange_recharge_in_progress));
        }
    }
    
    /**
     * The toolbar arrow behaves like the back key: it reports the exit, then returns
     * RESULT_RECHARGE_DONE if a recharge already succeeded.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        PayChangeBiReportUtil.reportPaychangeOpenProcess(this, getReportParams(), "action_paychange_back_press");
        if (rechargeSucceeded) {
            finishWithResult(true);
        } else {
            finish();
        }
    }
    
    /**
     * 调用点击按钮方法接口
     *
     * @param v 视图的实体类
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks on the same view id are dropped before any branch runs; every path
        // still reports the click once.
        int viewId = v.getId();
        // 防止频繁点击
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogPayChange.logDebugPair(TAG, "jumpManageActivity fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (viewId == R.id.set_network_button) {
            BaseLibUtil.openNetworkSettings(this);
        } else if (viewId == R.id.btn_recharge_amount_apply) {
            // Cleared so that a successful password check submits a trade instead of opening the
            // bank-transfer flow.
            pendingPayPass = false;
            if (!networkConnected) {
                showNetworkFailDialog();
            } else {
                // With no cards at all, apply offers to add a card instead of recharging.
                if (bindCardList == null || bindCardList.isEmpty()) {
                    notifyAddNewCard();
                } else {
                    // For one specific bank ID, a selected card whose isSign is "3" gets the
                    // reselect-card dialog instead of the recharge checks.
                    if (selectedCardInfo != null &&
                        "3".equalsIgnoreCase(selectedCardInfo.getIsSign()) && "CMBC".equals(getBankId6())) {
                        onSwitchCancel();
                    } else {
                        checkAndRecharge();
                    }
                }
            }
        } else if (viewId == R.id.layout_recharge_bankcard) {
            // 点击选择充值银行卡
            onChooseBankClick();
            
        } else if (viewId == R.id.paychange_recharge_rusult_end) {
            finishWithResult(true);
        } else if (viewId == R.id.need_show_more_bankList_ll) {
            // The expand and collapse rows only swap the adapter's card list; the adapter stays
            // the same, so the checked position is kept.
            if (bankChooseAdapter == null) {
                LogPayChange.logDebug(TAG + "_click_show_more", "No bank choose adapter", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            showLittleBankListLayout.setVisibility(View.VISIBLE);
            showMoreBankListLayout.setVisibility(View.GONE);
            bankChooseAdapter.setCards(bindCardList);
        } else if (viewId == R.id.need_show_little_bankList_ll) {
            if (bankChooseAdapter == null) {
                LogPayChange.logDebug(TAG + "_click_show_little", "No bank choose adapter", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Collapses back to the first three cards; this row is visible only after expanding,
            // which is offered only with more than three cards.
            List<BindCardInfo> limitBankCardList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                limitBankCardList.add(bindCardList.get(i));
            }
            bankChooseAdapter.setCards(limitBankCardList);
            showLittleBankListLayout.setVisibility(View.GONE);
            showMoreBankListLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.recharge_bankcard_add_new_card_ll) {
            // The add-card row goes through hideLoading, which opens the add-card page for the
            // current bank and identity name.
            hideLoading();
        } else if (viewId == R.id.paychange_goto_bank_btn) {
            if (!networkConnected) {
                showNetworkFailDialog();
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The transfer button marks the password check for the transfer flow, so a successful
            // check copies the account number and leaves for the transfer app.
            pendingPayPass = true;
            showPayPassPrompt();
        } else {
            LogPayChange.logWarn(TAG, "do nothing", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }
    
    /**
     * 弹出弹窗用相关的事件回调
     *
     * @param i 弹窗点击回调数值
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        // Routes positive dialog buttons by dialog id: 20001 and EXCEED_BANK_LIMIT_CODE clear the
        // input, THIRD_LIMIT_DIALOG_TYPE opens the upgrade page, 4 opens add-card,
        // SIGN_DIALOG_CODE opens the password prompt and REPLACE_CARD_DIALOG_CODE reopens the
        // chooser.
        LogPayChange.logWarn(TAG, "AlertDialogPositiveClick what is " + i, false);
        super.onAlertDialogPositiveClick(i);
        if (i == 20001 || i == EXCEED_BANK_LIMIT_CODE) {
            rechargeMoneyInput.setText("");
        } else if (i == THIRD_LIMIT_DIALOG_TYPE) {
            jumpToEidPage();
        } else if (i == 4) {
            hideLoading();
        } else if (i == SIGN_DIALOG_CODE) {
            cancelProgress();
            // Connectivity is checked again here, because the dialog may have stayed open while
            // the network dropped.
            if (!NetworkUtil.isNetworkConnected(this)) {
                showNetworkFailDialog();
            } else {
                showPayPassPrompt();
            }
            
        } else if (i == REPLACE_CARD_DIALOG_CODE) {
            cancelProgress();
            onChooseBankClick();
        } else {
            LogPayChange.logWarn(TAG, "AlertDialogPositiveClick what no match", false);
        }
    }
    
    /**
     * 弹出弹窗用相关的事件回调
     *
     * @param i 弹窗点击回调数值
     */
    @Override
    public void onAlertDialogNegativeClick(int i) {
        // Only the third-account limit dialog reacts to the negative button, which clears the
        // amount so the user can enter a new one.
        super.onAlertDialogNegativeClick(i);
        LogPayChange.logWarn(TAG, "onAlertDialogNegativeClick what:" + i, false);
        if (i == THIRD_LIMIT_DIALOG_TYPE) {
            rechargeMoneyInput.setText("");
        }
    }
    
    /**
     * 充值页面点击返回键
     */
    @Override
    public void onBackPressed() {
        // Reports the exit first; a completed recharge returns RESULT_RECHARGE_DONE, while any
        // other state finishes without setting a result.
        PayChangeBiReportUtil.reportPaychangeOpenProcess(this, getReportParams(), "action_paychange_back_press");
        if (rechargeSucceeded) {
            finishWithResult(true);
        } else {
            finish();
        }
    }
    
    /**
     * Cancels any progress indicator first, so the error dialog is not hidden behind it.
     */
    public final void showErrorDialog(String errorDes) {
        cancelProgress();
        showDialogTip(0, null, errorDes,
            getResources().getString(R.string.hwpay_about_know), null, false);
    }
    
    @Override
    public void onWalletInfoQueryFail(String bankId) {
        super.onWalletInfoQueryFail(bankId);
        LogPayChange.logWarn(TAG, "onWalletInfoQueryFail", false);
        SecureKeyboardUtil.showErrorAndFinish(this, PayChangeConstant.SERVER_ERROR_RES_ID);
    }
    
    /**
     * 结束页面并返回充值结果
     */
    public final void finishWithResult(boolean isSuccess) {
        // Returns rechargeAmount as text in both cases; only the result code tells success from
        // abort.
        SafeIntent intentNext = new SafeIntent(new Intent());
        intentNext.putExtra(REAL_RECHARGE_VALUE_EXTRA, String.valueOf(rechargeAmount));
        setResult(isSuccess ? RESULT_RECHARGE_DONE : RESULT_RECHARGE_ABORTED, intentNext);
        finish();
    }
    
    /**
     * 点击充值按钮，进行充值准备的函数
     */
    public final void checkAndRecharge() {
        // Checks run in this order: a card is selected, the input is non-empty, the amount is
        // non-zero, at least minRechargeAmount, within the third-account ceiling, then within the
        // card's day limit. Any failure stops before the password prompt.
        if (selectedCardInfo == null) {
            return;
        }
        if (rechargeMoneyInput == null || TextUtils.isEmpty(rechargeMoneyInput.getText()
            .toString())) {
            LogPayChange.logDebug(TAG, "rechargeValue null error" + minRechargeAmount, false);
            return;
        }
        
        // The zero test runs before the minimum test, so an input of "0.00" gets the zero message
        // even though it is also below the minimum of 1.
        long amount = PaychangeMoneyUtil.getInstance().yuanToCentsLong(rechargeMoneyInput.getText().toString());
        // 充值不能是0
        if (amount == 0) {
            // Id 20001 makes the positive button clear the input in onAlertDialogPositiveClick.
            showDialogTip(20001, null, getResources()
                .getString(R.string.paychange_recharge_cannot_input_zero), getResources().getString(
                R.string.hwpay_about_know), null, false);
            return;
        }
        LogPayChange.logInfo(TAG, "The mMinRechargeAmount is " + minRechargeAmount, false);
        
        // The minimum is shown converted through centsToYuan, so a stored value of 100 appears as
        // whatever centsToYuan makes of "100".
        if (amount < minRechargeAmount) {
            showDialogTip(0, null,
                getResources().getString(R.string.paychange_recharge_less_mimvalue,
                    PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(minRechargeAmount))),
                getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }
        
        // 三类账户的余额上限校验
        if (checkThirdAccountLimit(amount)) {
            return;
        }
        // The day limit prefers getRechargeDayLimitNew and otherwise falls back to
        // getRechargeLimit; when both are empty there is no day check.
        String rechargeDayLimit = !TextUtils.isEmpty(selectedCardInfo.getRechargeDayLimitNew())
            ? selectedCardInfo.getRechargeDayLimitNew() : selectedCardInfo.getRechargeLimit();
        
        if (!TextUtils.isEmpty(rechargeDayLimit)
            && amount > PaychangeMoneyUtil.getInstance().yuanToCentsInt(rechargeDayLimit)) {
            showDialogTip(EXCEED_BANK_LIMIT_CODE, null,
                getResources().getString(R.string.paychange_recharge_exceed_bank_limit, rechargeDayLimit),
                getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }
        
        // The keyboard is hidden before the password prompt opens on top of the screen.
        KeyBoardUtils.hideSoftInput(this);
        showPayPassPrompt();
        
        PayChangeBiReportUtil.reportPaychangeOpenProcess(this, getReportParams(), "action_paychange_recharge_ok");
    }
    
    /**
     * 点击选择充值到的bank卡函数
     */
    private void onChooseBankClick() {
        // With no cards it goes straight to adding one; otherwise it hides the keyboard, marks the
        // window shown and lets the presenter open the chooser for the current bind id.
        PayChangeBiReportUtil.reportPaychangeOpenProcess(this, getReportParams(), "action_paychange_recharge_choose_bank");
        if (bindCardList == null || bindCardList.isEmpty()) {
            hideLoading();
            return;
        }
        KeyBoardUtils.hideSoftInput(this);
        showingWindow = true;
        tradePresenter.showErrorDialog(this, selectedBindId);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes returning pages by request code. 11001 and 1018 abort, 1017 handles a new card, 2
        // with 3009 moves the account to debit handling, 1001 reports success, 10010 is the face
        // check and 12201 the password validation.
        LogPayChange.logWarn(TAG,
            "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (11001 == requestCode || 1018 == requestCode) {
            finishWithResult(false);
        } else if (1017 == requestCode) {
            // Without a presenter the result is dropped, because loading cannot be dismissed and
            // cards cannot be reloaded.
            if (tradePresenter == null) {
                LogPayChange.logDebug(TAG, "onActivityResult rechargePresenter is null ",
                    false);
                return;
            }
            tradePresenter.dismissLoading();
            // Only result 1200 carries a new card; it is kept in newBindCardInfo so that
            // showCardInfoAndLimit selects it once the reload finishes.
            if (1200 == resultCode) {
                newBindCardInfo = BankAccountUtil.getInstance().getNewBankBindCard(data);
                if (newBindCardInfo == null) {
                    LogPayChange.logDebug(TAG, "onActivityResult bindCardInfoNew is null ",
                        false);
                    return;
                }
                refreshAccountAndCards();
            }
        } else if (2 == requestCode && resultCode == 3009) {
            // After this, checkLimitAndEnable takes the debit branch and the third-account tip is
            // hidden before the selected card is redrawn.
            accountType = CARD_TYPE_DEBIT;
            thirdLimitDesc.setVisibility(View.GONE);
            showMessage(selectedBindId);
        } else if (requestCode == FINISH_REQUEST_CODE) {
            finish();
        } else if (requestCode == 1001) {
            finishWithResult(true);
        } else if (10010 == requestCode) {
            // 10010 matches the request code passed to jumpToFaceDetect in showBankName.
            onFaceResult(resultCode, data);
        } else if (12201 == requestCode) {
            onPassValidateResult(resultCode, data);
        } else {
            LogPayChange.logWarn(TAG, "other requestCode no match", false);
        }
    }
    
    /**
     * Result 10 re-runs initData. Result 23 shows the about dialog when the extra error code is 24
     * and otherwise closes the screen. Any other result is only logged.
     */
    public final void onPassValidateResult(int resultCode, Intent data) {
        if (resultCode == 10) {
            initData();
        } else if (resultCode == 23) {
            LogPayChange.logWarn(TAG, "Cancel Pass Validate", false);
            SafeIntent intent = new SafeIntent(data);
            int pressBack =
                intent.getIntExtra("errorCode", 0);
            LogPayChange.logWarn(TAG, "FinancialToken errorCode is " + pressBack, false);
            if (pressBack == 24) {
                showAboutDialog();
            } else {
                finish();
            }
        } else {
            LogPayChange.logDebug(TAG, "onActivityResult other code", false);
        }
    }
    
    /**
     * Result 200 counts as success and goes to showTitle. Result 205 opens a failure page, using
     * the returned message if there is one and the generic face-detection text otherwise. Anything
     * else is ignored.
     */
    public final void onFaceResult(int resultCode, Intent data) {
        SafeIntent safeIntent = new SafeIntent(data);
        if (resultCode == 200) {
            if (data != null
                && !TextUtils.isEmpty(safeIntent.getStringExtra("extra_face_recharge_data"))) {
                showTitle(safeIntent.getStringExtra("extra_face_recharge_data"));
            } else {
                showTitle("");
            }
        } else if (resultCode == 205) {
            String msg = getString(R.string.common_face_detect_failed);
            String title = getString(R.string.hwpay_recharge);
            String description = getString(R.string.paychange_recharge_result_failure);
            if (data != null) {
                String errorMsg = safeIntent.getStringExtra("extra_error_msg");
                String errorCode = safeIntent.getStringExtra("extra_error_code");
                String causeMsg = safeIntent.getStringExtra("extra_error_cause");
                MultiResultInfo info;
                // The returned error message is used only when non-empty; the code and cause are
                // passed on in both cases.
                if (TextUtils.isEmpty(errorMsg)) {
                    info = new MultiResultInfo(
                        false, title, description, msg, errorCode, causeMsg, "", bankId);
                } else {
                    info = new MultiResultInfo(false, title, description, errorMsg, errorCode, causeMsg, "", bankId);
                }
                PayChangeCommonUtil.startMultiResultPage(this, info);
                
            } else {
                // 结果页信息显示
                PayChangeCommonUtil.startResultPageWithState(this, false, title, description,
                    msg);
            }
        } else {
            LogPayChange.logWarn(TAG, "do nothing", false);
        }
    }
    
    /**
     * 充值成功，显示结果页
     */
    @Override
    public void showTitle(String title) {
        // Marks success before the UI work is posted, so back navigation already returns
        // RESULT_RECHARGE_DONE even if the post runs late.
        LogPayChange.logWarn(TAG, "recharge success.", false);
        rechargeSucceeded = true;
        runOnUiThread(this::onRechargeSuccess);
    }
    
    /**
     * Opens RechargeResultActivity with the amount, the status, the new balance, the name and the
     * bankId, then finishes with RESULT_RECHARGE_DONE.
     */
    public final void onRechargeSuccess() {
        cancelProgress();
        // Starts from a copy of the launch intent, so its original extras also reach the result
        // page.
        SafeIntent intentNextResult = new SafeIntent(getIntent());
        intentNextResult.putExtra(TRADE_AMOUNT_EXTRA, rechargeMoneyInput.getText()
            .toString());
        intentNextResult.putExtra(TRADE_STATUS_EXTRA, true);
        // The new balance is the old one plus the input, both taken through yuanToCentsInt: 10000
        // plus 2500 gives 12500, which centsToYuan turns back into display form.
        int currentBalance = (PaychangeMoneyUtil.getInstance().yuanToCentsInt(paychangeBalance)
            + PaychangeMoneyUtil.getInstance().yuanToCentsInt(rechargeMoneyInput.getText()
            .toString()));
        String resultBalance = PaychangeMoneyUtil.getInstance().centsToYuan(currentBalance + "");
        intentNextResult.putExtra(TRADE_BALANCE_EXTRA, resultBalance);
        intentNextResult.putExtra(EID_NAME_EXTRA, eidName);
        intentNextResult.putExtra("bankId", bankId);
        intentNextResult.setClass(this, RechargeResultActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intentNextResult);
        finishWithResult(true);
    }
    
    /**
     * 显示充值错误信息
     *
     * @param errorInfo 错误信息描述
     */
    @Override
    public void showSignPolicyError(String errorInfo) {
        // Presenter callbacks may come from another thread, so the dialog is posted to the UI
        // thread.
        runOnUiThread(() -> showErrorMessage2(errorInfo));
    }
    
    public final void showErrorMessage2(String errorInfo) {
        showDialogTip(0, null, errorInfo, getString(R.string.hwpay_about_know), null, false);
    }
    
    /**
     * 查询当前账户明细
     *
     * @param errorResponse 错误回调消息
     */
    @Override
    public void showAccountDetail(QueryPayChangeAccountResponse errorResponse) {
        // A null response is only logged. Error info code 1016107 closes the screen, and error
        // code 1016130 or 1016132 sends the user back to financial authentication; any other error
        // is ignored.
        if (errorResponse == null) {
            LogPayChange.logWarn(TAG, "queryMainInfoFail", false);
            return;
        }
        ErrorInfo errorInfo = errorResponse.getErrorInfo();
        if (errorInfo != null
            && String.valueOf(1016107)
            .equals(errorInfo.getCode())) {
            LogPayChange.logWarn(TAG, "queryMainInfoFail account not exist", false);
            finish();
        } else if (TextUtils.equals(
            errorResponse.getErrorCode()
                .trim(), "1016130")
            || TextUtils.equals(
            errorResponse.getErrorCode()
                .trim(), "1016132")) {
            UIUtil.runOnUiThread(this::goBackToHome);
        }
    }
    
    /**
     * Skips the jump when the activity is already finishing or destroyed, because the call was
     * posted and may run late.
     */
    public final void goBackToHome() {
        if (PayChangeCommonUtil.isActivityInvalid(this)) {
            LogPayChange.logDebug(TAG, "activity destroy", false);
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth(this);
    }
    
    /**
     * Builds the accessibility text of the card row from the label, the card name and, while
     * visible, the limit text's own description.
     */
    public final void updateBankDescription() {
        String bankName = getResources().getString(R.string.paychange_recharge_bank) + bankCardNameAndNum.getText().toString();
        if (limitTextView.getVisibility() == View.VISIBLE) {
            bankName += limitTextView.getContentDescription().toString();
        }
        bankCardLayout.setContentDescription(bankName);
    }
    
    /**
     * 显示当前选中卡的信息及限额
     *
     * @param bankInfoBean 当前选中卡的绑定ID
     */
    @Override
    public void showMessage(String bankInfoBean) {
        // Selection is taken from the adapter's current position. An out-of-range position hides
        // the icon and the limit and keeps the old selection fields. Otherwise it shows the card's
        // icon, name, last digits and limits, then refreshes accessibility text.
        if (bankChooseAdapter == null) {
            LogPayChange.logDebug(TAG + "_showDefaultCard", "No bank choose adapter", false);
            return;
        }
        int checkPosition = bankChooseAdapter.getCurrentPosition();
        if (checkPosition >= 0 && checkPosition < bindCardList.size()) {
            selectedBindId = bindCardList.get(checkPosition).getBindId();
            selectedCardInfo = bindCardList.get(checkPosition);
        } else {
            bankIcon.setVisibility(View.INVISIBLE);
            limitTextView.setVisibility(View.GONE);
            return;
        }
        if (selectedCardInfo == null) {
            LogPayChange.logDebug(TAG, "Current no selection", false);
            return;
        }
        
        if (selectedCardInfo.getIconUrl() != null) {
            bankIcon.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(
                new WalletImageRequest("RechargeActivity_showDefaultCard_bank_icon",
                    this, bankIcon).setUrl(
                    selectedCardInfo.getIconUrl()));
        } else {
            bankIcon.setVisibility(View.INVISIBLE);
        }
        // Card type "2" uses the bank-card format; every other type, credit included, uses the
        // credit-card format.
        if (StringUtils.equals(selectedCardInfo.getCardType(), "2")) {
            bankCardNameAndNum.setText(
                getString(R.string.paychange_bank_info, selectedCardInfo.getIssuerName(),
                    selectedCardInfo.getLastDigits()));
        } else {
            bankCardNameAndNum.setText(
                getString(R.string.paychange_credit_card_info,
                    selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
        }
        
        // Accounts of type "3" show no per-card limit, because their ceiling comes from the
        // balance rules instead.
        if (!"3".equals(accountType)) {
            // The older limit pair is shown only when both newer fields are empty; otherwise the
            // newer pair is used, even if one of its fields is empty.
            if (TextUtils.isEmpty(selectedCardInfo.getRechargeLimitNew()) && TextUtils.isEmpty(selectedCardInfo.getRechargeDayLimitNew())) {
                showRechargeLimit(selectedCardInfo.getRechargeLimit(), selectedCardInfo.getRechargeDayLimit());
            } else {
                showRechargeLimit(selectedCardInfo.getRechargeLimitNew(), selectedCardInfo.getRechargeDayLimitNew());
            }
            checkLimitAndEnable();
        } else {
            limitTextView.setVisibility(View.GONE);
        }
        
        updateBankDescription();
    }
    
    /**
     * A failed check only clears the transfer flag, so the next successful check submits a trade
     * unless the transfer button is pressed again.
     */
    @Override
    public void onPayPassVerifyFail(String errorMessage, VerifyPwdOrQuizResponse response) {
        LogPayChange.logWarn(TAG, "the error code is " + errorMessage, false);
        if (pendingPayPass) {
            pendingPayPass = false;
        }
    }
    
    /**
     * 充值校验密码成功后，跳转银行转账或提交充值
     *
     * @param payPassToken                密码
     * @param coinVerifyPasswordTypeValue 密码类型
     */
    @Override
    public void onPayPassVerifySuccess(String payPassToken, int coinVerifyPasswordTypeValue) {
        // With pendingPayPass set, copies the account number and jumps to the transfer app,
        // reporting the copy for zero-purchase entries. Otherwise it shows progress and submits
        // the trade with the token, the selected card and the typed amount.
        LogPayChange.logWarn(TAG, "Recharge verify success.", false);
        if (pendingPayPass) {
            pendingPayPass = false;
            if (bindCardList == null || bindCardList.isEmpty()) {
                LogPayChange.logDebugPair(TAG, " BindCard info error.", false);
                return;
            }
            
            AccountManageUtil.copyCardNum(this, mContext,
                MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId), bankId);
            PaychangeJumpPageUtil.getInstance().jumpToZeroThirdAppDownload(this, selectedCardInfo, bankId, isFromZeroBuy);
            if (isFromZeroBuy) {
                ZeroReport.getInstance().reportClickCopyNo(mContext, TAG);
            }
        } else {
            showProgress(getString(R.string.paychange_recharge_in_progress));
            tradePresenter.submitTrade(payPassToken, coinVerifyPasswordTypeValue, selectedCardInfo,
                rechargeMoneyInput.getText().toString());
        }
    }
    
    /**
     * Builds the OTP dialog used to sign a card. Submitted codes go to signAuthVerify for
     * signingCardInfo, which onBindCardSelected set before requesting the SMS code, and the final
     * outcome goes to onOtpVerifyComplete.
     */
    public final void showOtpInputDialog(Bundle bundle) {
        PaychangeOtpDialog otpInputDialog = PaychangeOtpDialog.newInstance(bundle);
        otpInputDialog.setRetryAllowed(false);
        otpInputDialog.setOtpInputCompleteCallback(new OtpCodeInputComplete() {
            @Override
            public void onCodeEntered(String code0, String code1, String code2, String code3) {
            }
            
            @Override
            public void submitOtp(String otpValue, String codeId, OtpVerifyResultCallback callback) {
                // An empty code or code ID is dropped without calling back, so the dialog waits
                // for another attempt.
                if (TextUtils.isEmpty(otpValue)) {
                    LogPayChange.logWarn(TAG, "onOtpCodeInputComplete otpValue is  NULL :", false);
                    return;
                }
                if (TextUtils.isEmpty(codeId)) {
                    LogPayChange.logWarn(TAG, "onOtpCodeInputComplete latestCodeId is  NULL :", false);
                    return;
                }
                // The callback is kept so that onSignResult can hand the verification result back
                // to this dialog.
                otpVerifyCallback = callback;
                signAuthPresenter.signAuthVerify(signingCardInfo.getBindId(), otpValue, codeId);
            }
        });
        otpInputDialog.setVerifyCompleteCallback(this::onOtpVerifyComplete);
        
        showOtpDialog(otpInputDialog);
    }
    
    /**
     * On success the bank's cached info is cleared and cards and account are queried again; on
     * failure the server message, with a signing-failure fallback, is shown.
     */
    public final void onOtpVerifyComplete(OtpVerifyResponse response) {
        LogPayChange.logWarn(TAG, "onOtpVerifyComplete", false);
        if (response == null) {
            return;
        }
        
        if (response.returnCode == 0) {
            PaychangeInfoCache.getInstance(mContext)
                .clearBankIdCache(bankId);
            refreshAccountAndCards();
            queryAccountInfo();
        } else {
            showDialogTip(0, null, response.getErrorCodeMsg(getString(R.string.paychange_deposit_sign_fail)),
                getString(R.string.hwpay_about_know), null, false);
        }
    }
    
    /**
     * Progress is cancelled at once, while the dialog is built and shown on the UI thread.
     */
    @Override
    public void showOtpDialog(Bundle bundle) {
        cancelProgress();
        runOnUiThread(() ->
            showOtpInputDialog(bundle)
        );
    }
    
    /**
     * Shows the loading layout, then queries cards in the background; the result arrives in
     * onQueryCardResult through the LiveData observer set up in onCreate.
     */
    public final void refreshAccountAndCards() {
        runOnUiThread(this::hideChooserLoading);
        queryCardViewModel.queryPayChangeBindCardInBackground(getContext(), getBankId6());
    }
    
    /**
     * Despite its name this shows the loading layout and hides the list and both expand rows until
     * onQueryCardResult or showBankList reveals the list again.
     */
    public final void hideChooserLoading() {
        if (chooserLoadLayout != null) {
            chooserLoadLayout.setVisibility(View.VISIBLE);
            bankListView.setVisibility(View.GONE);
            showMoreBankListLayout.setVisibility(View.GONE);
            showLittleBankListLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Confirming the authorization dialog asks the view model to sign authorization for this bank;
     * cancelling closes the screen.
     */
    @Override
    public void clickOkButton() {
        if (convergenceAuthViewModel != null) {
            convergenceAuthViewModel.queryAuthSign(getContext(), bankId);
        }
    }
    
    @Override
    public void clickCancelButton() {
        finish();
    }
    
    /**
     * A LinkedHashMap keeps the keys in insertion order for the report.
     */
    public final LinkedHashMap<String, String> getReportParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("view_id", TAG);
        params.put("bank_id", bankId);
        params.put("action_desc", "");
        params.put("source_id", sourcePage);
        return params;
    }
    
    /**
     * Sets the chooser arrow icon and gives the input underline its normal color once the action
     * bar is shown.
     */
    @Override
    public void onActionBarShown() {
        ImageView imageView = findViewById(R.id.show_more_card_available);
        imageView.setImageDrawable(
            AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_right_white_normal));
        zeroQuotaLine.setBackgroundColor(getColor(R.color.paychange_recharge_input_color));
    }
    
    /**
     * 跳转添加新卡页面
     */
    @Override
    public void hideLoading() {
        // Opens the add-card page: the debit card id, eidName as the card number field, bankId as
        // the alias and comingSource as the sign source.
        PayChangeAddCardBean addCardBean = new PayChangeAddCardBean();
        addCardBean.setActivity(this);
        addCardBean.setCardId("cardType_debit");
        addCardBean.setCardNumber(eidName);
        addCardBean.setCardAlias(bankId);
        addCardBean.setSignSource(comingSource);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(addCardBean);
    }
    
    /**
     * Id 4 routes the positive button to hideLoading, which opens the add-card page.
     */
    public final void notifyAddNewCard() {
        LogPayChange.logWarn(TAG, "notifyAddNewCard", false);
        showDialogTip(4, null, getResources().getString(
            R.string.paychange_recharge_notify_add_newcard),
            getResources().getString(R.string.paychange_add_new_bankcard), getResources()
                .getString(R.string.nfc_cancel), false);
    }
    
    /**
     * Takes unbind cards from the response next to the given bind list and passes the caller's
     * redraw flag on.
     */
    @Override
    public void showBindCards(List<BindCardInfo> bankCardList, QueryPayChangeCardResponse response,
        boolean isNeedShowCardData) {
        updateBindCards(bankCardList, response.getUnBindCards(), isNeedShowCardData);
    }
    
    /**
     * Protocols go back to the presenter, and progress shows on the UI thread while the OTP code
     * is obtained.
     */
    @Override
    public void showProtocols(@Nullable List<CoinBindCardProtocol> bindCardProtocolList) {
        LogPayChange.logWarn(TAG, "needObtainOtpCode", false);
        tradePresenter.showBindCards(bindCardProtocolList);
        runOnUiThread(this::showOtpProgress);
        
    }
    
    public final void showOtpProgress() {
        showProgress(getString(R.string.paychange_obtaining_otp_code));
    }
    
    /**
     * The dialog shows the description text through showErrorDialog on the UI thread.
     */
    @Override
    public void showAccountInfo(String errorInfo, String description) {
        runOnUiThread(() -> showErrorDialog(description));
    }
    
    /**
     * 根据输入金额刷新充值按钮及限额提示
     */
    public final void refreshRechargeState() {
        // Recomputes rechargeAmount and the apply button state on each edit. Type "3" accounts
        // check the balance ceiling, other accounts use checkLimitAndEnable, an empty input
        // disables apply, and then, when both limit lists hold values, the limit block at the end
        // decides the final state.
        if (applyButton == null || rechargeMoneyInput == null) {
            LogPayChange.logWarn(TAG, "nextStepBtnRecharge or rechargeValue is null", false);
            return;
        }
        
        rechargeAmount = PaychangeMoneyUtil.getInstance().yuanToCentsLong(rechargeMoneyInput.getText()
            .toString());
        // The tip is hidden first; the branches below show it again only when a limit is actually
        // exceeded.
        thirdLimitDesc.setVisibility(View.GONE);
        if ("3".equals(accountType)) {
            // 三类账户限制
            if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(paychangeBalance) + rechargeAmount > THIRD_ACCOUNT_MAX_AMOUNT) {
                // Over the ceiling, for example 150000 plus 60000 against 200000, the button is
                // disabled and the over-limit version of the tip is drawn.
                applyButton.setEnabled(false);
                updateThirdAccountTips(true);
            } else {
                // Within the ceiling, apply needs a selected debit card and a non-zero amount.
                applyButton.setEnabled(selectedCardInfo != null
                    && CARD_TYPE_DEBIT.equals(selectedCardInfo.getCardType())
                    && rechargeAmount != 0L);
                updateThirdAccountTips(false);
            }
        } else {
            checkLimitAndEnable();
        }
        
        // A tip that became visible is announced to the screen reader after a short delay.
        if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
            if (thirdLimitDesc.getVisibility() == View.VISIBLE) {
                TalkBackUtils.sendAccessibilityEventDelayed(thirdLimitDesc);
            }
        }
        // An empty field shows "0.00" as the real amount and disables apply.
        if (TextUtils.isEmpty(rechargeMoneyInput.getText().toString())) {
            realAmountText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign("0.00"));
            applyButton.setEnabled(false);
        } else {
            realAmountText.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(rechargeMoneyInput.getText()
                .toString()));
        }
        ContentDescriptionUtil.setEditTextHint(mContext, rechargeMoneyInput, "¥ 0.00");
    
        // The adapter receives the amount so it can compare it with each card's limits.
        if (bankChooseAdapter != null) {
            bankChooseAdapter.setCurrentAmount(rechargeAmount);
        }
        // No limit lists means no non-credit cards, so the exceed cards stay as they are and the
        // method stops.
        if (ListUtils.isEmpty(singleLimitMaxList)
            || ListUtils.isEmpty(singleDayLimitMaxList)) {
            LogPayChange.logWarn(TAG, "singleRechargeLimitMaxList or singleDayRechargeLimitMaxList is null", false);
            return;
        }
        // When both largest limits are 0, no card sets a limit and no exceed card shows. Otherwise
        // the day limit is checked before the single limit: with maxima 5000 and 20000, an amount
        // of 8000 shows the single card and 25000 the day card.
        if (singleLimitMaxList.get(0) == 0 && singleDayLimitMaxList.get(0) == 0) {
            exceedSingleLimitCard.setVisibility(View.GONE);
            exceedSingleDayLimitCard.setVisibility(View.GONE);
            applyButton.setEnabled(selectedCardInfo != null && CARD_TYPE_DEBIT.equals(selectedCardInfo.getCardType()));
        } else if (rechargeAmount > singleDayLimitMaxList.get(0) || rechargeAmount < 0) {
            // A negative amount is treated like one that passes the day limit.
            exceedSingleDayLimitCard.setVisibility(View.VISIBLE);
            exceedSingleLimitCard.setVisibility(View.GONE);
            applyButton.setEnabled(false);
        } else if (rechargeAmount > singleLimitMaxList.get(0)) {
            exceedSingleLimitCard.setVisibility(View.VISIBLE);
            exceedSingleDayLimitCard.setVisibility(View.GONE);
            applyButton.setEnabled(false);
        } else {
            exceedSingleLimitCard.setVisibility(View.GONE);
            exceedSingleDayLimitCard.setVisibility(View.GONE);
            applyButton.setEnabled(selectedCardInfo != null && CARD_TYPE_DEBIT.equals(selectedCardInfo.getCardType()));
        }
    }
    
    /**
     * Applies only when accountType is "2". It finds the selected card through selectedBindId and
     * enables apply when the amount fits that card's single limit, or when the card has none. With
     * no cards or no network it returns without touching anything.
     */
    public final void checkLimitAndEnable() {
        if (bindCardList == null) {
            return;
        }
        if (bindCardList.isEmpty()
            || !NetworkUtil.isNetworkConnected(this)) {
            return;
        }
        // 获取当前选中卡的单笔限额
        if (CARD_TYPE_DEBIT.equals(accountType)) {
            // The index comes from getBindCardIndex, and selectedBindId is then rewritten to match
            // the card found at it.
            int index = PayChangeCommonUtil.getBindCardIndex(bindCardList, selectedBindId);
            selectedBindId = bindCardList.get(index).getBindId();
            // The newer single limit wins whenever it is non-empty; otherwise the older field is
            // used.
            String rechargeLimit = !TextUtils.isEmpty(bindCardList.get(index).getRechargeLimitNew())
                ? bindCardList.get(index).getRechargeLimitNew()
                : bindCardList.get(index).getRechargeLimit();
            int rechargeamount = PaychangeMoneyUtil.getInstance().yuanToCentsInt(rechargeMoneyInput.getText().toString());
            
            // A blank limit counts as no limit: apply depends only on a selected debit card and a
            // non-zero amount.
            if (StringUtil.isBlankAmount(rechargeLimit, true)) {
                LogPayChange.logWarn(TAG, "no limit money", false);
                thirdLimitDesc.setVisibility(View.GONE);
                if (selectedCardInfo != null && CARD_TYPE_DEBIT.equals(selectedCardInfo.getCardType())
                    && rechargeamount != 0) {
                    applyButton.setEnabled(true);
                } else {
                    applyButton.setEnabled(false);
                }
            } else {
                // Over the limit, the over-limit tip is shown and apply disabled, except on
                // devices for which isOtherPhone returns true, where this check is skipped.
                if (rechargeamount > PaychangeMoneyUtil.getInstance().yuanToCentsInt(rechargeLimit)
                    && !PhoneDeviceUtil.isOtherPhone()) {
                    LogPayChange.logWarn(TAG, "has limit money", false);
                    LargeAmountOverLimitUtil.showOverLimitTips(this, thirdLimitDesc,
                        getResources().getString(R.string.hwpay_recharge), rechargeLimit);
                    applyButton.setEnabled(false);
                    needRechargeTipsView.setVisibility(View.GONE);
                } else {
                    thirdLimitDesc.setVisibility(View.GONE);
                    // Zero-purchase entries keep the shortfall tip visible while the amount fits.
                    if (isFromZeroBuy) {
                        needRechargeTipsView.setVisibility(View.VISIBLE);
                    } else {
                        needRechargeTipsView.setVisibility(View.GONE);
                    }
                    if (selectedCardInfo != null && CARD_TYPE_DEBIT.equals(selectedCardInfo.getCardType())
                        && rechargeamount != 0) {
                        applyButton.setEnabled(true);
                    } else {
                        applyButton.setEnabled(false);
                    }
                }
            }
        }
    }
    
    /**
     * Shows both limits, only the single one, only the day one, or none, setting a matching
     * accessibility description each time; the large-amount tip is then refreshed from the single
     * limit in every case.
     */
    private void showRechargeLimit(String rechargeLimit, String rechargeDayLimit) {
        largeMoneyLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(rechargeLimit) && !TextUtils.isEmpty(rechargeDayLimit)) {
            limitTextView.setVisibility(View.VISIBLE);
            limitTextView.setText(PayChangeCommonUtil.getFormattedStringWithSymbol(getContext(), R.string.paychange_recharge_bank_limt,
                rechargeLimit, rechargeDayLimit, true));
            ContentDescriptionUtil.setRechargeLimitDesc(mContext,
                R.string.paychange_recharge_bank_limt, rechargeLimit, rechargeDayLimit, limitTextView);
        } else if (!TextUtils.isEmpty(rechargeLimit)) {
            limitTextView.setVisibility(View.VISIBLE);
            limitTextView.setText(PayChangeCommonUtil.getFormattedString(getContext(), R.string.paychange_recharge_bank_per_limit, rechargeLimit));
            ContentDescriptionUtil.setRechargeLimitDesc(mContext,
                R.string.paychange_recharge_bank_per_limit, rechargeLimit, null, limitTextView);
        } else if (!TextUtils.isEmpty(rechargeDayLimit)) {
            limitTextView.setVisibility(View.VISIBLE);
            limitTextView.setText(PayChangeCommonUtil.getFormattedString(getContext(), R.string.paychange_recharge_bank_day_limit, rechargeDayLimit));
            ContentDescriptionUtil.setRechargeLimitDesc(mContext,
                R.string.paychange_recharge_bank_day_limit, null, rechargeDayLimit, limitTextView);
        } else {
            // 没有单笔与日累计限额时，不显示限额
            largeMoneyLayout.setVisibility(View.GONE);
            limitTextView.setVisibility(View.GONE);
            LogPayChange.logWarn(TAG, "do nothing", false);
        }
        LargeAmountOverLimitUtil.showRechargeOrBindTips(this, largeMoneyTips,
            getResources().getString(R.string.hwpay_recharge), rechargeLimit, this::onLargeAmountConfirm);
    }
    
    /**
     * The large-amount tip's confirm action takes the transfer flow, so a successful password
     * check leads to the transfer app and not to a trade.
     */
    public final void onLargeAmountConfirm() {
        pendingPayPass = true;
        showPayPassPrompt();
    }
    
    // 三类账户充值校验，最大余额
    public final boolean checkThirdAccountLimit(long rechargeamount) {
        // Skipped when the MultiPayChangeAccountManage bank check on bankId is true, and applied
        // only to accounts of type "3". It shows THIRD_LIMIT_DIALOG_TYPE and returns true when the
        // amount would push the balance over the ceiling.
        if (MultiPayChangeAccountManage.getInstance().isCiticBank(bankId)) {
            return false;
        }
        if ("3".equals(accountType)) {
            int thirdMaxBalanceAmount = THIRD_ACCOUNT_MAX_AMOUNT;
            int maxRechargeAmount = getMaxRechargeAmount();
            // 服务器下发了最大充值金额时，以其为准
            if (maxRechargeAmount != Integer.MAX_VALUE) {
                thirdMaxBalanceAmount =
                    maxRechargeAmount + PaychangeMoneyUtil.getInstance().yuanToCentsInt(paychangeBalance);
            }
            if (rechargeamount + PaychangeMoneyUtil.getInstance().yuanToCentsInt(paychangeBalance) > thirdMaxBalanceAmount) {
                showDialogTip(THIRD_LIMIT_DIALOG_TYPE,
                    getString(R.string.paychange_recharge_3accounttype_limit_title),
                    getString(R.string.paychange_recharge_3accounttype_limit_tips,
                        PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(THIRD_ACCOUNT_MAX_AMOUNT))), getString(
                        R.string.paychange_upgrade_header), getString(R.string.paychange_recharge_3accounttype_limit_re_enter),
                    false);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reads the stored maximum, decrypts it and parses it. Integer.MAX_VALUE serves as the "none"
     * marker for a missing, empty or unparsable value, which checkThirdAccountLimit tests before
     * doing any sum.
     */
    public final int getMaxRechargeAmount() {
        String maxRechargeAmountStr =
            MutilPayChangeSPUtil.getInstance(mContext)
                .getString(bankId,
                    "max_recharge_amount", "");
        String maxRechargeAmountClearStr = CommonAegisAESManager.getInstance().decrypt(maxRechargeAmountStr);
        if (TextUtils.isEmpty(maxRechargeAmountClearStr)) {
            return Integer.MAX_VALUE;
        }
        int mMaxRechargeAmount;
        try {
            mMaxRechargeAmount = Integer.parseInt(maxRechargeAmountClearStr);
        } catch (NumberFormatException e) {
            mMaxRechargeAmount = Integer.MAX_VALUE;
            LogPayChange.logDebug(TAG, "the mMaxRechargeAmount parse error", false);
        }
        return mMaxRechargeAmount;
    }
    
    public final void showRechargeProgress() {
        showProgress(getString(R.string.paychange_recharge_in_progress));
    }
    
    /**
     * Progress is shown on the UI thread while the sign-policy presenter requests an OTP for the
     * given protocols.
     */
    @Override
    public void showCoinBindCards(@Nullable List<CoinBindCardProtocol> bindCardProtocolList) {
        LogPayChange.logWarn(TAG, "signObtainOtpCode", false);
        runOnUiThread(this::showObtainingOtp);
        signPolicyPresenter.obtainOtpCode(bindCardProtocolList);
    }
    
    public final void showObtainingOtp() {
        showProgress(getString(R.string.paychange_obtaining_otp_code));
    }
    
    /**
     * 处理签约接口成功后返回的数据
     */
    @Override
    public void handleSignPolicyData(Bundle bundle) {
        // The OTP dialog for the sign policy must be created on the UI thread, so it is posted
        // there together with the progress cancel.
        LogPayChange.logWarn(TAG, "initSignPolicyOtpDialog", false);
        runOnUiThread(() -> showSignPolicyDialog(bundle));
    }
    
    public final void showSignPolicyDialog(Bundle bundle) {
        cancelProgress();
        showSignPolicyOtpDialog(bundle);
    }
    
    /**
     * 授权结果回调
     */
    @Override
    public void showSignPolicyState(boolean isAuthorized) {
        // The result is posted to the UI thread because both outcomes touch dialogs or views.
        runOnUiThread(() -> onAuthorizeResult(isAuthorized));
    }
    
    /**
     * Success marks the increase-quota tip as shown in PayChangeConvMainFragment and reloads cards
     * and account; failure shows the generic server error.
     */
    private void onAuthorizeResult(boolean isAuthorized) {
        if (isAuthorized) {
            PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
            refreshAccountAndCards();
            queryAccountInfo();
        } else {
            showDialogTip(0, null, getString(PayChangeConstant.SERVER_ERROR_RES_ID),
                getString(R.string.hwpay_about_know), null, false);
        }
    }
    
    /**
     * Stamps the end time, reports the OTP outcome with code "0" or "-1", and resets the end time
     * 200 ms later so the next report starts clean.
     */
    public final void reportOtpVerify(int returnCode, String errorCode) {
        PayChangeReportManage.getInstance().setEndTime(System.currentTimeMillis());
        PayChangeSceneInfo sceneInfo =
            PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006", "Wallet_paychange_006004");
        sceneInfo.setBankId(bankId);
        sceneInfo.setEntrance(sourcePage);
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(returnCode), returnCode == 0 ? "recharge otp verify success" : "recharge otp verify fail", returnCode == 0 ? "" : errorCode, returnCode == 0 ? "0" : "-1");
        // 延后200毫秒重置上报时间
        UIUtil.runOnUiThreadDelayed(RechargeActivity::resetReportTimestamp, 200L);
    }
    
    public static void resetReportTimestamp() {
        PayChangeReportManage.getInstance().setEndTime(0L);
    }
    
    /**
     * The transaction id is read from the bundle before the dialog is built, so the verify
     * callback can resume the same trade afterwards.
     */
    public final void showOtpDialogWithFields(Bundle otpResponse, List<FieldInfo> fields) {
        cancelProgress();
        SafeBundle safeBundle = new SafeBundle(otpResponse);
        String transactionId = safeBundle.i0("TransactionIdentity");
        PaychangeOtpDialog paychangeOtpDialog = PaychangeOtpDialog.newInstance(otpResponse);
        paychangeOtpDialog.setVerifyCompleteCallback(response -> onTradeOtpVerified(transactionId, response));
        paychangeOtpDialog.setFieldInfos(fields);
        paychangeOtpDialog.setRetryAllowed(false);
        showOtpDialog(paychangeOtpDialog);
    }
    
    /**
     * A null response is ignored and not reported. On success it goes to face detection when auth
     * is required and the first type is "FACE", otherwise it continues the trade with the original
     * transaction id. Any failure goes to the presenter, and each non-null response is reported.
     */
    public final void onTradeOtpVerified(String transactionId, OtpVerifyResponse otpVerifyResponse) {
        if (otpVerifyResponse == null) {
            return;
        }
        if (otpVerifyResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "otp verify complete", false);
            List<String> authTypeList = otpVerifyResponse.getAuthType();
            // Only the first auth type is checked; the face check uses the transaction id from the
            // response, not the one from the bundle.
            if ("true".equals(otpVerifyResponse.getIsNeedAuth()) && authTypeList != null
                && "FACE".equals(authTypeList.get(0))) {
                LogPayChange.logWarn(TAG, "NeedAuth is true", false);
                showBankName(otpVerifyResponse.getTransactionId());
            } else {
                showProgress(getString(R.string.paychange_recharge_in_progress));
                tradePresenter.showCardNo(transactionId);
            }
        } else {
            tradePresenter.showResultMessage(
                otpVerifyResponse.getReturnCode(),
                otpVerifyResponse.getErrorCode(),
                otpVerifyResponse.getErrorCodeMsg(null),
                otpVerifyResponse.getCauseCodeMsg(null));
        }
        // 上报日志
        reportOtpVerify(otpVerifyResponse.getReturnCode(), otpVerifyResponse.getErrorCode());
    }
    
    /**
     * 跳转人脸认证
     */
    @Override
    public void showBankName(String transactionId) {
        // Opens face detection with request code 10010, which onActivityResult routes to
        // onFaceResult, passing the recharge title and the in-progress text as its two labels.
        LogPayChange.logWarn(TAG, "needAuthFace", false);
        UIUtil.runOnUiThread(this::cancelProgress);
        ArrayList<String> faceTexts = new ArrayList<String>(2) {
            private static final long serialVersionUID = -2151719570527085300L;
            
            {
                add(0, RechargeActivity.this.getResources().getString(R.string.hwpay_recharge));
                add(1, RechargeActivity.this.getResources().getString(R.string.paychange_recharge_request_isprocessing));
            }
        };
        PaychangeJumpPageUtil.getInstance().jumpToFaceDetect(this, transactionId, 10010, faceTexts, getBankId6());
    }
    
    /**
     * The dialog with extra fields is built on the UI thread through onOtpFieldsRequired.
     */
    @Override
    public void fillFields(Bundle bundle, List<FieldInfo> fields) {
        runOnUiThread(() -> onOtpFieldsRequired(bundle, fields));
    }
    
    public final void onOtpFieldsRequired(Bundle bundle, List<FieldInfo> fields) {
        showOtpDialogWithFields(bundle, fields);
    }
    
    /**
     * Builds a local OTP dialog for over-limit trades, with a random 36-digit code ID, the bank,
     * the transaction and the selected card's phone number, and with countdown and retry turned
     * off. Its result goes to onOverLimitOtpVerified.
     */
    @Override
    public void showCardNumber(String transactionId) {
        LogPayChange.logWarn(TAG, "Do over limit otp", false);
        SafeBundle bundle = new SafeBundle();
        
        StringBuilder codeBuilder = new StringBuilder();
        Random random = SecureCommonUtil.getSecureRandom();
        // nextInt(9) yields digits 0 to 8, so the code ID never contains a 9.
        for (int i = 0; i < OTP_CODE_ID_LENGTH; i++) {
            codeBuilder.append(random.nextInt(9));
        }
        bundle.W0("BankIdentity", bankId);
        bundle.W0("codeIdentity", codeBuilder.toString());
        bundle.W0("TransactionIdentity", transactionId);
        bundle.W0("OneTimePasswordType", CoinConstants.OtpType.RECHARGE.value);
        // Without a selected card the phone number is passed as null.
        bundle.W0("MobileNumber", selectedCardInfo == null ? null : selectedCardInfo.getMobileNo());
        PaychangeOtpDialog otpDialog = PaychangeOtpDialog.newInstance(bundle.i());
        otpDialog.setRetryAllowed(false);
        otpDialog.setCountDownEnabled(false);
        otpDialog.setVerifyCompleteCallback(response -> onOverLimitOtpVerified(transactionId, response));
        
        // Progress is cancelled and the dialog shown together on the UI thread, so the dialog does
        // not open behind a visible progress indicator.
        runOnUiThread(() -> {
            cancelProgress();
            showOtpDialog(otpDialog);
        });
    }
    
    /**
     * Progress is shown in both cases. A missing or failed response is reported to the presenter
     * as code "1016102" with the generic server error; success continues the trade with the same
     * transaction id.
     */
    public final void onOverLimitOtpVerified(String transactionId, OtpVerifyResponse response) {
        runOnUiThread(this::showRechargeProgress);
        if (response == null || response.getReturnCode() != 0) {
            LogPayChange.logDebug(TAG, "No response for over limit otp", false);
            tradePresenter.showTradeInfo(
                "1016102", getString(PayChangeConstant.SERVER_ERROR_RES_ID), response == null ? "" : response.getCauseCodeMsg(null));
        } else {
            tradePresenter.showCardNo(transactionId);
        }
    }
    
    /**
     * Presenter callback that switches to the UI thread and offers signing through
     * SIGN_DIALOG_CODE.
     */
    @Override
    public void onSwitchChannel() {
        LogPayChange.logWarn(TAG, "showSwitchChannel", false);
        runOnUiThread(this::showSwitchChannelDialog);
    }
    
    public final void showSwitchChannelDialog() {
        cancelProgress();
        showDialogTip(SIGN_DIALOG_CODE, null, getString(R.string.paychange_abnormal_go_sign),
            getString(R.string.paychange_petal_open_account_upload_now), getString(R.string.hwpay_cancel), false, false);
    }
    
    /**
     * Also reached from the apply button for the special-case card in onClick; it offers choosing
     * another card.
     */
    @Override
    public void onSwitchCancel() {
        LogPayChange.logWarn(TAG, "showReselectCard", false);
        runOnUiThread(this::showReselectCardDialog);
    }
    
    @Override
    public Context getContext() {
        return this;
    }
    
    /**
     * Only sends a delayed screen-reader event on the card row; it does not dismiss anything on
     * screen.
     */
    @Override
    public void dismissProgress() {
        if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
            TalkBackUtils.sendAccessibilityEventDelayed(bankCardLayout);
        }
    }
    
    @Override
    public String getBankId6() {
        return bankId;
    }
    
    /**
     * Restores the preset amount in the input and puts the cursor at its end; the other two
     * protocol clicks only log.
     */
    @Override
    public void performOneProtocolClick(String protocol) {
        LogPayChange.logWarn(TAG, "performOneProtocolClick", false);
        rechargeMoneyInput.setText(PaychangeMoneyUtil.getInstance().centsToYuan(rechargeValue));
        rechargeMoneyInput.setSelection(rechargeMoneyInput.getText()
            .toString()
            .length());
    }
    
    @Override
    public void performTwoProtocolClick(String protocol) {
        LogPayChange.logWarn(TAG, "performTwoProtocolClick", false);
    }
    
    @Override
    public void performThreeProtocolClick(String protocol) {
        LogPayChange.logWarn(TAG, "performThreeProtocolClick", false);
    }
    
    /**
     * In the transfer flow the password dialog gets no custom view, since no amount is being paid.
     * Otherwise it shows the typed amount and the selected card's icon, name and last digits.
     */
    @Override
    public void setPwdCustomerView() {
        if (pendingPayPass) {
            pwdCustomerView = null;
            return;
        }
        View dialogPwd = LayoutInflater.from(this)
            .inflate(R.layout.paychange_pwd_tradevalue_bank, null);
        ImageView bankIdIconDialog = dialogPwd.findViewById(R.id.pwd_bank_icon);
        bankIdIconDialog.setVisibility(View.VISIBLE);
        TextView paychangePwdTradeValue = dialogPwd.findViewById(R.id.paychange_pwd_tradeValue);
        TextView bankCardAndNum = dialogPwd.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        
        String rechargeMoney = rechargeMoneyInput.getText()
            .toString();
        paychangePwdTradeValue.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(rechargeMoney));
        
        if (selectedCardInfo != null) {
            if (selectedCardInfo.getIconUrl() != null) {
                bankIdIconDialog.setVisibility(View.VISIBLE);
                WalletImageLoader.loadImage(
                    new WalletImageRequest("RechargeActivity_setPwdCustomerView_pwd_bank_icon",
                        this, bankIdIconDialog).setUrl(
                        selectedCardInfo.getIconUrl()));
            }
            // 显示卡名称以及卡号尾数
            bankCardAndNum.setText(getString(R.string.paychange_bank_info,
                selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
        }
        pwdCustomerView = dialogPwd;
    }
    
    /**
     * Builds the in-screen password view with the amount and the card in white text, or leaves it
     * null for the transfer flow, following the same rule as setPwdCustomerView.
     */
    @Override
    public void setInscreenRemoteViews() {
        if (pendingPayPass) {
            inscreenRemoteViews = null;
            return;
        }
        String rechargeMoney = rechargeMoneyInput.getText()
            .toString();
        RemoteViews remoteViews =
            new RemoteViews(getPackageName(),
                R.layout.paychange_pwd_increen_tradevalue_bank);
        remoteViews.setTextViewText(R.id.paychange_pwd_tradeValue,
            PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(rechargeMoney));
        remoteViews.setTextColor(R.id.paychange_pwd_tradeValue,
            getResources().getColor(R.color.wallet_white, getTheme()));
        if (selectedCardInfo != null) {
            remoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                getString(R.string.paychange_bank_info,
                    selectedCardInfo.getIssuerName(), selectedCardInfo.getLastDigits()));
        }
        remoteViews.setTextColor(R.id.paychange_pwd_bankcard_name_and_num,
            getResources().getColor(R.color.huaweipay_white_a_80, getTheme()));
        inscreenRemoteViews = remoteViews;
    }
    
    /**
     * 银行卡签约结果回调
     */
    @Override
    public void onSignResult(int returnCode, String retCode, String retMessage) {
        // A returnCode of -1 swaps in the network-failure text before the result is passed to the
        // OTP dialog's callback; without a pending callback the result is dropped.
        LogPayChange.logWarn(TAG, "onSignResult errorCode:" + retCode + ", returnCode" + returnCode,
            false);
        if (-1 == returnCode) {
            retMessage = getResources().getString(R.string.card_network_fail);
        }
        if (otpVerifyCallback != null) {
            otpVerifyCallback.onResult(returnCode, retCode, retMessage, "");
        }
    }
    
    /**
     * 签约绑定到银行中心，执行点击事件
     */
    @Override
    public void onBindCardSelected(BindCardInfo bindCardInfo) {
        // Needs network and a card. A card without a bind id is added to the bind center when
        // getBindCardNum is below 10, otherwise the too-many-cards dialog shows. A card with a
        // bind id is kept in signingCardInfo and an SMS code is requested for it.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNetworkFailDialog();
            return;
        }
        LogPayChange.logWarn(TAG, "sign bindCard", false);
        if (bindCardInfo == null) {
            LogPayChange.logDebug(TAG, "info is null", false);
            return;
        }
        if (TextUtils.isEmpty(bindCardInfo.getBindId())) {
            // add bank card to bind center card
            if (bindCardInfo.getBindCardNum() < 10) {
                BankAccountUtil.getInstance().jumpToAddCard(
                    this, bindCardInfo, bankId);
            } else {
                BankAccountUtil.getInstance().showTooManyCardsDialog(this);
            }
        } else {
            // sign bank card to bind center card
            signingCardInfo = bindCardInfo;
            signAuthPresenter.obtainSmsCode(bindCardInfo.getCardNo());
        }
    }
    
    /**
     * 提额点击，执行签约
     */
    @Override
    public void onIncreaseQuotaClick(BindCardInfo bindCardInfo) {
        // Signing by card number goes through the sign-policy presenter, whose outcome comes back
        // through showCoinBindCards, handleSignPolicyData and showSignPolicyState.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNetworkFailDialog();
            return;
        }
        // 调用签约逻辑
        signPolicyPresenter.sign(bindCardInfo.getCardNo(), TAG);
    }
    
    /**
     * For sources other than the open-account page, the scheme entry and loan-sign sources,
     * loading is shown only for the coin-deposit source or when a shortfall must be calculated.
     * For those three sources it is shown only when bankId, eidName or accountType is missing.
     */
    public final void queryAccountInfo() {
        if (!"OpenAccountPage".equals(sourcePage)
            && !"scheme_uri".equals(sourcePage)
            && !PayChangeCommonUtil.isLoanSignSource(sourcePage)) {
            if (COIN_DEPOSIT_SOURCE.equals(sourcePage)) {
                tradePresenter.showLoading();
            } else {
                if (needCalculateAmount) {
                    tradePresenter.showLoading();
                } else {
                    LogPayChange.logWarn(TAG, "not need to queryAccountInfo", false);
                }
            }
        } else if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(eidName)
            || TextUtils.isEmpty(accountType)) {
            tradePresenter.showLoading();
        }
    }
    
    /**
     * Called on the UI thread after showAccountBalance updates the account fields, so the
     * shortfall tip and account-type tips use the new balance.
     */
    public final void refreshAccountInfo() {
        showNeedRechargeTips();
        updateThirdAccountTips(false);
    }
    
    /**
     * Returns "" whenever StringUtil.hasEmpty reports an empty older pair, even if the newer
     * fields are set. The newer single limit is used only when both newer fields pass hasEmpty,
     * otherwise the older one.
     */
    public final String getSingleRechargeLimit(BindCardInfo bindCardInfo) {
        String singleRechargeLimit;
        if (StringUtil.hasEmpty(false, bindCardInfo.getRechargeDayLimit(), bindCardInfo.getRechargeLimit())) {
            LogPayChange.logDebug(TAG, "SingleRechargeLimit is null", false);
            return "";
        }
        if (StringUtil.hasEmpty(false, bindCardInfo.getRechargeDayLimitNew(), bindCardInfo.getRechargeLimitNew())) {
            singleRechargeLimit = bindCardInfo.getRechargeLimit();
        } else {
            singleRechargeLimit = bindCardInfo.getRechargeLimitNew();
        }
        return singleRechargeLimit;
    }
    
    /**
     * Mirrors getSingleRechargeLimit for the day limit, with the same rule on which pair to use.
     */
    public final String getDayRechargeLimit(BindCardInfo bindCardInfo) {
        String dayRechargeLimit;
        if (StringUtil.hasEmpty(false, bindCardInfo.getRechargeDayLimit(), bindCardInfo.getRechargeLimit())) {
            LogPayChange.logDebug(TAG, "singleDayRechargeLimit is null", false);
            return "";
        }
        if (StringUtil.hasEmpty(false, bindCardInfo.getRechargeDayLimitNew(), bindCardInfo.getRechargeLimitNew())) {
            dayRechargeLimit = bindCardInfo.getRechargeDayLimit();
        } else {
            dayRechargeLimit = bindCardInfo.getRechargeDayLimitNew();
        }
        return dayRechargeLimit;
    }
    
    /**
     * For accounts of type "3" it draws the balance-ceiling tip; the flagged bank uses the
     * card-limit tip when over. Every path except that one ends in checkLimitAndEnable, which acts
     * only on debit accounts.
     */
    public final void updateThirdAccountTips(boolean isOverLimit) {
        if ("3".equals(accountType)) {
            thirdLimitDesc.setVisibility(View.GONE);
            if (isOverLimit && MultiPayChangeAccountManage.getInstance().isCiticBank(bankId)) {
                int index = PayChangeCommonUtil.getBindCardIndex(bindCardList, selectedBindId);
                String rechargeLimit = !TextUtils.isEmpty(bindCardList.get(index).getRechargeLimitNew())
                        ? bindCardList.get(index).getRechargeLimitNew()
                        : bindCardList.get(index).getRechargeLimit();
                LargeAmountOverLimitUtil.showOverLimitTips(this, thirdLimitDesc,
                        getResources().getString(R.string.hwpay_recharge), rechargeLimit);
                return;
            }
            
            // The notice is followed by an upgrade link when over the limit, and by nothing
            // otherwise.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String exceedLimitTips;
            if (isOverLimit) {
                exceedLimitTips = getString(R.string.paychange_recharge_third_overlimit);
            } else {
                exceedLimitTips = getString(R.string.paychange_recharge_third_limit);
            }
            
            String maxBalanceTips = isOverLimit ? getString(R.string.paychange_manage_status_upgrade) : "";
            
            String thirdBalanceLimit =
                PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                    PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(200000)));
            String balaceText = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(paychangeBalance);
            // What can still be added, 200000 minus the balance: with 150000 already in the
            // account it is 50000, shown and offered in display form.
            final int remainedAmount = 200000 - PaychangeMoneyUtil.getInstance().yuanToCentsInt(paychangeBalance);
            final String maxNum = PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(remainedAmount));
            String orientationBalance =
                PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                    PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(remainedAmount)));
            // The over-limit text fills in only the remaining amount; the normal text fills in the
            // ceiling, the balance and the remaining amount, in that order.
            String thirdLimitNotice =
                isOverLimit ? String.format(Locale.ROOT, exceedLimitTips,
                    orientationBalance) : String.format(Locale.ROOT, exceedLimitTips,
                    thirdBalanceLimit, balaceText, orientationBalance);
            spannableStringBuilder.append(thirdLimitNotice)
                .append(maxBalanceTips);
            ClickableSpan reenterNumClickableSpan = new ClickableSpan() {
                @Override
                @HAInstrumented
                public void onClick(@NonNull View widget) {
                    // Over the limit a tap opens the upgrade page; otherwise it fills the input
                    // with the remaining amount, which the watcher then re-validates.
                    if (isOverLimit) {
                        jumpToEidPage();
                    } else {
                        // 如果点击重新输入，则自动显示剩余的可充值额度
                        rechargeMoneyInput.setText(maxNum);
                        rechargeMoneyInput.setSelection(rechargeMoneyInput.getText()
                            .toString()
                            .length());
                    }
                    ViewClickInstrumentation.clickOnView(widget);
                }
                
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setColor(getResources().getColor(R.color.wallet_revision_theme_color,
                        getTheme()));
                    textPaint.setUnderlineText(false); //不显示下划线
                }
            };
            // 可点击文字的起始位置，从该位置到文字的最后一个字符
            final int start = isOverLimit ? thirdLimitNotice.length()
                : thirdLimitNotice.length() - orientationBalance.length();
            // Over the limit the span starts at the end of the notice and covers the appended
            // upgrade text; otherwise it covers the remaining amount at the end of the notice, and
            // everything before start is grey.
            LogPayChange.logWarn(TAG, "the start is " + start, false);
            spannableStringBuilder.setSpan(reenterNumClickableSpan, start,
                spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fs = new ForegroundColorSpan(
                getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
            spannableStringBuilder.setSpan(fs, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            thirdLimitDesc.setText(spannableStringBuilder);
            thirdLimitDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // The highlight is transparent, so tapping the link leaves no coloured background.
            thirdLimitDesc.setHighlightColor(getResources().getColor(android.R.color.transparent, getTheme()));
            if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
                TalkBackUtils.sendAccessibilityEventDelayed(thirdLimitDesc);
            }
        }
        checkLimitAndEnable();
    }
    
    /**
     * Opens the upgrade page with mode 2 and the bankId in the name field; it is reached from the
     * limit dialog and from the over-limit link.
     */
    private void jumpToEidPage() {
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setName(bankId);
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(RechargeActivity.this,
            2, eidInfoBean);
    }
    
    /**
     * Only for zero-purchase entries or shortfall calculation: it shows how far the balance falls
     * short of the preset amount, with the amount made clickable.
     */
    public final void showNeedRechargeTips() {
        LogPayChange.logWarn(TAG, "setNeedRechargeValueTips.", false);
        needRechargeTipsView.setVisibility(View.GONE);
        if (isFromZeroBuy || needCalculateAmount) {
            String nowRechargeValue = PaychangeMoneyUtil.getInstance().centsToYuan(rechargeValue);
            if (needCalculateAmount) {
                // The shortfall is target minus balance: a target of 5000 with a balance of 3000
                // makes rechargeValue "2000", filled into the input. A shortfall of zero or less
                // clears the input and leaves the tip hidden.
                long nowRechargeAmount =
                    PaychangeMoneyUtil.getInstance().yuanToCentsLong(nowRechargeValue)
                        - PaychangeMoneyUtil.getInstance().yuanToCentsLong(paychangeBalance);
                if (nowRechargeAmount <= 0) {
                    rechargeMoneyInput.setText("");
                    return;
                }
                rechargeValue = String.valueOf(nowRechargeAmount);
                nowRechargeValue = PaychangeMoneyUtil.getInstance().centsToYuan(rechargeValue);
                rechargeMoneyInput.setText(nowRechargeValue);
                rechargeMoneyInput.setSelection(rechargeMoneyInput.getText()
                    .toString()
                    .length());
            }
            needRechargeTipsView.setVisibility(View.VISIBLE);
            String tips =
                String.format(Locale.ENGLISH,
                    mContext.getResources()
                        .getString(R.string.paychange_bank_account_zero_recharge_not_enough_tips),
                    PayChangeCommonUtil.wrapLtrUnicode(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(paychangeBalance)),
                    PayChangeCommonUtil.wrapLtrUnicode(PaychangeMoneyUtil.getInstance()
                        .formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(rechargeValue))));
            // The formatted shortfall inside the tip is wrapped in left-to-right marks, so it is
            // displayed correctly in right-to-left locales.
            setClickableLicenseText(needRechargeTipsView, RechargeActivity.this, tips,
                PayChangeCommonUtil.wrapLtrUnicode(PaychangeMoneyUtil.getInstance()
                    .formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(rechargeValue))));
        }
    }
    
    /**
     * The account fields are written directly on the calling thread; only the tip redraw is posted
     * to the UI thread.
     */
    @Override
    public void showAccountBalance(QueryPayChangeAccountResponse response) {
        bankId = response.getBankId();
        eidName = response.getName();
        paychangeBalance = PaychangeMoneyUtil.getInstance().centsToYuan(response.getAccountBalance());
        accountType = response.getAccountType();
        runOnUiThread(this::refreshAccountInfo);
    }
    
    /**
     * Runs after refreshRechargeState on each edit. A zero amount resets the line colour and the
     * tip and disables apply. For the one issuer ID handled here, an amount below "100", as
     * compared by compareAmounts, turns the line red, shows the minimum tip and disables apply.
     */
    public final void checkCmbTips() {
        // 已有其他提示显示时，不再检查招行
        if (thirdLimitDesc.getVisibility() == View.VISIBLE) {
            LogPayChange.logDebugPair(TAG, "Other tips was shown", false);
            return;
        }
        
        if (bankChooseAdapter == null) {
            LogPayChange.logDebug(TAG + "_checkShowChinaMerchantsBankTips",
                "No bank choose adapter", false);
            return;
        }
        
        BaseBindCardInfo bindInfo = bankChooseAdapter.getCheckedCard();
        if (bindInfo == null) {
            LogPayChange.logDebug(TAG, "Current bank info is null", false);
            return;
        }
        
        String bankCode = bindInfo.getIssuerId();
        if (StringUtil.isEmpty(bankCode)) {
            LogPayChange.logDebug(TAG, "Current bank issuer ID is null", false);
            return;
        }
        
        if (rechargeMoneyInput == null) {
            LogPayChange.logDebug(TAG, "Recharge text is null", false);
            return;
        }
        Editable rechargeInputEditable = rechargeMoneyInput.getText();
        if (rechargeInputEditable == null) {
            LogPayChange.logDebug(TAG, "Recharge text edit is null", false);
            return;
        }
        String rechargeInputText = rechargeInputEditable.toString();
        PaychangeMoneyUtil moneyUtil = PaychangeMoneyUtil.getInstance();
        // The zero reset runs for every bank, before the issuer check.
        if (moneyUtil.isZeroAmount(rechargeInputText)) {
            LogPayChange.logDebugPair(TAG, "Recharge amount is empty", false);
            // 恢复页面初始状态
            zeroQuotaLine.setBackgroundColor(getColor(R.color.paychange_recharge_input_color));
            thirdLimitDesc.setText("");
            thirdLimitDesc.setVisibility(View.GONE);
            applyButton.setEnabled(false);
            return;
        }
        
        // 仅处理招行的最低充值金额
        if (!StringUtil.isEqual(bankCode, "03080000")) {
            LogPayChange.logWarn(TAG, "Current bank is not CMB, ignore", false);
            return;
        }
        
        // The amount is cleaned by filterAmount before comparing, so "99.99" is below "100" and
        // blocks apply, while "100" restores the normal state.
        String rechargeInputTextClean = moneyUtil.filterAmount(rechargeInputText);
        int cmpMinAmount = moneyUtil.compareAmounts(rechargeInputTextClean, "100");
        // The below-minimum branch only disables apply; the else branch clears the tip but leaves
        // the button as refreshRechargeState set it.
        if (cmpMinAmount < 0) {
            LogPayChange.logDebugPair(TAG, "CMB less than 100 / " + rechargeInputTextClean, false);
            // 标注红色底线
            zeroQuotaLine.setBackgroundColor(getColor(R.color.wallet_color_8));
            thirdLimitDesc.setText(R.string.paychange_cmb_min_rechage);
            thirdLimitDesc.setVisibility(View.VISIBLE);
            applyButton.setEnabled(false);
        } else {
            // 恢复页面初始状态
            zeroQuotaLine.setBackgroundColor(getColor(R.color.paychange_recharge_input_color));
            thirdLimitDesc.setText("");
            thirdLimitDesc.setVisibility(View.GONE);
        }
    }
}

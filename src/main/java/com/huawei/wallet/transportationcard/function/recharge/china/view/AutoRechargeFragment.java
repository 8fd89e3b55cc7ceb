/*
 * Drives the screen that opens or updates automatic top-up for a transport card: the user types a
 * threshold amount, picks a top-up amount from a grid and, only when opening, a pay channel and
 * the agreement checkbox. onViewCreated reads the arguments, builds the views and starts initData.
 * initData loads the switch configuration, card number and saved amount on a pool thread, then
 * posts MSG_REFRESH_UI so updateUi fills the lists on the handler's thread. The confirm button
 * goes through startSign to AutoRechargeUtil.openAutoRecharge with this fragment as callback. Each
 * callback posts a message to the handler, which routes to the result page, the wechat contract
 * signing, the collect-info screen or the polling task started from onResume.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AutoRechargeSwitch;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.widget.TrafficHwErrorTipTextLayout;
import com.huawei.nfc.carrera.ui.runnable.WeakRefHandler;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.HuaweiPayCollectInfoActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.AutoRechargeAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.AutoRechargePayMethodAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.OpenAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.AutoRechargeScheduleTask;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayManager;
import com.tencent.soter.wxpay.WXSignContractCallBack;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoRechargeFragment extends BusPayBaseFragment implements View.OnClickListener, OpenAutoRechargeCallBack,
        WXSignContractCallBack, PayResultCallback, CompoundButton.OnCheckedChangeListener {
    /**
     * Bundle keys that carry the wechat signing parameters from onOpenAutoRechargeSuccess to
     * handleWechatMessage.
     */
    public static final String PRE_SIGN_ID_KEY = "preSignId";
    public static final String APP_ID_KEY = "appId";
    public static final String TAG = "AutoRechargeFragment";
    /**
     * Request code shared by both launches of HuaweiPayCollectInfoActivity; handleActivityResult
     * acts only on results that carry it.
     */
    public static final int REQUEST_CODE_COLLECT_INFO = 110;
    public static final int MSG_HAS_PAYABLE_CARD = 4113;
    public static final int MSG_HUAWEI_PAY_SUCCESS = 272;
    public static final int MSG_NO_PAYABLE_CARD = 4112;
    public static final int MSG_OPEN_SUCCESS = 1;
    public static final int MSG_OPEN_FAILED = 4;
    public static final int MSG_REFRESH_UI = 2;
    public static final int MSG_RECHARGE_COMPLETE = 69633;
    public static final int MSG_WECHAT_NOT_INSTALLED = 1001;
    public static final int MSG_WECHAT_SIGN = 17;
    /**
     * Delay before MSG_RECHARGE_COMPLETE is handled after a successful update; finishOpenResult
     * uses it.
     */
    public static final int RESULT_DELAY_MS = 500;
    /**
     * A failure code equal to this value makes queryPayableCardsAndOpen look up payable cards
     * instead of showing the failure page.
     */
    public static final int PAYABLE_CARD_QUERY_FLAG = 31013004;
    /**
     * Agreement link target. updateUi fills it, so a click on the link before then does nothing.
     */
    private String agreementUrl;
    private LinearLayout agreementLayout;
    private HwCheckBox agreementCheckBox;
    private HwTextView agreementTextView;
    /**
     * Top-up amount options, shared by reference with amountAdapter. It is refilled in place and
     * never reassigned, so the adapter keeps seeing the current data.
     */
    private List<String> amountList;
    private ClearEditTextWithLine amountEditText;
    private AutoRechargeAdapter amountAdapter;
    private HwRecyclerView rechargeView;
    private TrafficHwErrorTipTextLayout errorTipLayout;
    private String amountHint;
    private HwButton openButton;
    private String issuerId;
    /**
     * Inclusive bounds for the typed amount. They stay at 1 and 100 until updateUi parses the
     * switch's balance ranges.
     */
    private int minAmount = 1;
    private int maxAmount = 100;
    /**
     * Amount previously saved for this card. In update mode it pre-fills the edit text and serves
     * as the baseline for detecting a change.
     */
    private long savedAmount;
    /**
     * Index into amountList of the chosen top-up amount. It stays 0 in open mode and also when the
     * current amount is not among the options.
     */
    private int selectedPosition;
    /**
     * Position of rechargeAmount in amountList, or negative when that amount is not an option.
     * canConfirm then allows any valid input.
     */
    private int initialPosition;
    /**
     * Set before handing off to an external pay or sign flow, so the next onResume starts the
     * polling task once.
     */
    private boolean waitingForResume;
    private String payTn;
    /**
     * Current top-up amount passed in by the caller (0 when absent); used only in update mode to
     * preselect and compare.
     */
    private int rechargeAmount;
    /**
     * Card balance text filled asynchronously by offlineCardCallback. It stays null if that query
     * fails or has not returned yet.
     */
    private String balance;
    /**
     * Last failure code from onOpenAutoRechargeFailed or a code-6 message; it is forwarded to the
     * result page. Starts at -1.
     */
    private int resultCode = -1;

    private int selectedPayMethodPosition;
    /**
     * Pay channel names, shared by reference with payMethodAdapter and refilled in place by
     * updateUi.
     */
    private List<String> payMethods = new ArrayList<>();
    private LinearLayout payMethodLayout;
    private HwRecyclerView payMethodRecyclerView;
    private AutoRechargePayMethodAdapter payMethodAdapter;
    private LinearLayout payTipLayout;
    private TextView payTipTextView;
    /**
     * Starts true, so in update mode, where the agreement row is hidden, canConfirm is never
     * blocked by the checkbox.
     */
    private boolean agreementChecked = true;

    private boolean isOpen;
    private AutoRechargeSwitch autoRechargeSwitch;
    private String logicCardNo;
    private String orderDesc;
    private String phoneNo;

    /**
     * Channel given in the arguments, used instead of the selected pay method when isOpen is
     * false.
     */
    private String payChannel;

    private List<CardListItem> payableCards = new ArrayList<>();

    /**
     * Runs every message on the handler's thread. Codes 3, 5 and 4098 are handled exactly like the
     * named constants next to them, as the code shows.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_SUCCESS:
                case 3: {
                    finishOpenResult();
                    break;
                }
                case MSG_REFRESH_UI: {
                    updateUi();
                    break;
                }
                case MSG_NO_PAYABLE_CARD: {
                    dismissProgressDialog(mProgressDialog);
                    queryPayableCards();
                    break;
                }
                case MSG_HAS_PAYABLE_CARD: {
                    dismissProgressDialog(mProgressDialog);
                    Intent intent = new Intent(context, HuaweiPayCollectInfoActivity.class);
                    SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_CODE_COLLECT_INFO);
                    break;
                }
                case 4098: {
                    dismissProgressDialog(mProgressDialog);
                    jumpToCollectInfo();
                    break;
                }
                case MSG_WECHAT_NOT_INSTALLED: {
                    dismissProgressDialog(mProgressDialog);
                    BusCardCommonUtil.showInstallDialog(getActivity(),
                            R.string.transportation_wechat_install_notice_tips, "com.tencent.mm");
                    break;
                }
                case MSG_HUAWEI_PAY_SUCCESS: {
                    dismissProgressDialog(mProgressDialog);
                    if (!TextUtils.isEmpty(payTn)) {
                        queryPayableCards();
                    }
                    break;
                }
                case MSG_OPEN_FAILED:
                case 5: {
                    queryPayableCardsAndOpen();
                    break;
                }
                case 6: {
                    dismissProgressDialog(mProgressDialog);
                    // Expects msg.obj to be an Integer failure code and stores it before
                    // goToResultPage reads resultCode.
                    resultCode = (int) msg.obj;
                    goToResultPage(1);
                    break;
                }
                default:
                    break;
            }
            // Every message also passes through handleWechatMessage, which handles
            // MSG_RECHARGE_COMPLETE and MSG_WECHAT_SIGN; each code matches in only one of the two
            // switches.
            handleWechatMessage(msg);
            return true;
        }
    };

    private void handleWechatMessage(Message msg) {
        switch (msg.what) {
            // Reached after the delay set in finishOpenResult for update mode: it reports success,
            // asks AutoRechargeUtil to check the balance against the new settings, then closes the
            // activity.
            case MSG_RECHARGE_COMPLETE: {
                dismissProgressDialog(mProgressDialog);
                showToast(R.string.transportation_auto_recharge_update_success);
                AutoRechargeUtil.checkBalanceAndRecharge(getActivity(), issuerId, balance);
                getActivity().finish();
                break;
            }
            // Needs the bundle built in onOpenAutoRechargeSuccess. Without it the signing is
            // skipped and only an error is logged.
            case MSG_WECHAT_SIGN: {
                dismissProgressDialog(mProgressDialog);
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    LogC.e("AutoRechargeFragment", "jump to weChat sign, bundle is null");
                    break;
                }
                String appId = bundle.getString(APP_ID_KEY);
                String preSignId = bundle.getString(PRE_SIGN_ID_KEY);
                // Passes this fragment as the sign callback, so onSignContractSuccess, Failed or
                // Cancel follow.
                WXPayManager.getInstance().signContract(appId, preSignId, this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The handler wraps handlerCallback, so background callbacks and the polling task reach the UI
     * only through posted messages.
     */
    private Handler handler = new WeakRefHandler(handlerCallback);

    private QueryOfflineTrafficCardInfoCallback offlineCardCallback = new QueryOfflineTrafficCardInfoCallback() {
        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo result) {
            // On code 0 the balance text comes from the result's getBankCardName; any other code
            // leaves balance unchanged.
            if (resultCode == 0) {
                balance = result.getBankCardName();
            } else {
                LogC.e("AutoRechargeFragment", "getBalance failed, resultCode = " + resultCode);
            }
        }
    };

    /**
     * True as soon as any card reports group 1. A null or empty list gives false.
     */
    private boolean hasGroupOneCard(List<CardListItem> payableCardList) {
        if (!ListUtils.isEmpty(payableCardList)) {
            for (CardListItem payableCard : payableCardList) {
                if (payableCard.getCardGroup() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the tip when there are no pay methods or when the resolved multi-language text is
     * empty. The key is looked up with page type "2" for this issuer.
     */
    private void updateBalanceTip() {
        if (ListUtils.isEmpty(payMethods)) {
            payTipLayout.setVisibility(View.GONE);
            return;
        }

        String tipKey = BusCardCommonUtil.getPayPageTitle(context, issuerId, "2");
        String tip = MultiLangOperate.getInstance(context).resolveMultiLangName(tipKey);
        if (TextUtils.isEmpty(tip)) {
            payTipLayout.setVisibility(View.GONE);
        } else {
            payTipLayout.setVisibility(View.VISIBLE);
            payTipTextView.setText(tip);
        }
    }

    /**
     * Sends the request after the collect-info screen returns. It differs from startSign in adding
     * phoneNo as JSON sign data and, in open mode, forcing the "huaweipayonline" channel.
     */
    private void startAutoRecharge() {
        String maxTimes = amountEditText.getText().toString().trim();
        // With no typed amount or no options there is nothing to sign, so the loading dialog shown
        // by handleActivityResult is dismissed here.
        if (TextUtils.isEmpty(maxTimes) || ListUtils.isEmpty(amountList)) {
            dismissProgressDialog(mProgressDialog);
            LogC.e("AutoRechargeFragment", "startAutoRecharge, minBalanceYuan or datas is empty");
            return;
        }
        SignEntrustRequest request = new SignEntrustRequest();
        request.setIssuerId(issuerId);
        request.setLogicCardNo(logicCardNo);
        // The typed threshold is sent through setMaxTimes and the selected option through
        // setMinTimes, both converted with convertYuanToFen, the same mapping startSign uses.
        request.setMaxTimes(AutoRechargeUtil.convertYuanToFen(maxTimes));
        request.setMinTimes(AutoRechargeUtil.convertYuanToFen(amountList.get(selectedPosition)));
        request.setTypeByFlag(isOpen);
        request.setSignNo("1");
        request.setEntrustId(orderDesc);
        if (isOpen) {
            request.setPayChannel("huaweipayonline");
        }
        JSONObject signData = new JSONObject();
        try {
            signData.put("phoneNo", phoneNo);
            request.setSignData(signData.toString());
        } catch (JSONException e) {
            LogC.e("AutoRechargeFragment", "onActivityResult JSONException");
        }
        AutoRechargeUtil.openAutoRecharge(context, request, this);
    }

    /**
     * Exits early when issuerId is empty. In that case MSG_REFRESH_UI is never posted and the
     * fields keep their defaults.
     */
    private void initData() {
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.i("AutoRechargeFragment", "issuerId is null");
            return;
        }
        // The queries run on a pool thread. Only the MSG_REFRESH_UI message touches views, so UI
        // work stays on the handler's thread.
        ThreadPoolFactory.execute(10010, TAG, "initData", new WalletRunnable() {
            @Override
            public void run() {
                // query card balance
                mCardOperateLogicApi.queryOfflineTrafficCardInfo(issuerId, 2,
                        offlineCardCallback);
                autoRechargeSwitch = AutoRechargeUtil.queryAutoRechargeSwitch(context, issuerId);
                // logicCardNo and savedAmount are filled only when issuer info is cached for this
                // issuer; otherwise they stay null and 0.
                IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
                if (issuerInfoItem != null) {
                    logicCardNo = BusCardNumUtil.getCardNumber(context, issuerInfoItem.getAid(), 2);
                    savedAmount = AutoRechargeUtil.getMinAmount(context, logicCardNo);
                }
                handler.sendEmptyMessage(MSG_REFRESH_UI);
            }
        });
    }

    /**
     * Builds the views. Both adapters receive the fragment's own lists, which updateUi later
     * refills in place. In update mode the pay-method and agreement rows are hidden.
     */
    private void initView(View view) {
        ElderViewAdapter.adaptView(view);
        payMethodLayout = (LinearLayout) view.findViewById(R.id.selectPayMethodLL);
        payMethodRecyclerView = (HwRecyclerView) view.findViewById(R.id.payMethodRV);
        agreementLayout = (LinearLayout) view.findViewById(R.id.agreementLL);
        agreementCheckBox = (HwCheckBox) view.findViewById(R.id.checkBox);
        agreementTextView = (HwTextView) view.findViewById(R.id.agreementTv);
        initAgreementText();
        if (isOpen) {
            payMethodLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            payMethodLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        }
        agreementCheckBox.setOnCheckedChangeListener(this);

        payMethodAdapter = new AutoRechargePayMethodAdapter(context, payMethods);
        payMethodRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        payMethodRecyclerView.setAdapter(payMethodAdapter);
        payMethodRecyclerView.setNestedScrollingEnabled(false);

        rechargeView = (HwRecyclerView) view.findViewById(R.id.rechargeView);
        errorTipLayout = (TrafficHwErrorTipTextLayout) view.findViewById(R.id.auto_recharge_err_tips);
        amountEditText = (ClearEditTextWithLine) view.findViewById(R.id.auto_recharge_et);
        amountList = new ArrayList<>();
        amountAdapter = new AutoRechargeAdapter(context, amountList);
        // Uses two columns in elder mode and three otherwise.
        GridLayoutManager manager = new GridLayoutManager(context, ElderModeUtil.isElderMode() ? 2 : 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rechargeView.setLayoutManager(manager);
        rechargeView.setAdapter(amountAdapter);
        openButton = (HwButton) view.findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        // Long-press is turned off on the amount field.
        amountEditText.setLongClickable(false);
        payTipLayout = (LinearLayout) view.findViewById(R.id.ll_pay_page_tip);
        payTipTextView = (TextView) view.findViewById(R.id.tv_pay_page_tip_content);
        initListeners();
    }

    /**
     * Refills both lists from the switch configuration, then derives the input limits and the
     * hint. It returns early in open mode so the first option is preselected and the button stays
     * disabled until text is entered. A null switch leaves the screen empty.
     */
    private void updateUi() {
        if (autoRechargeSwitch == null) {
            LogC.i("AutoRechargeFragment", "updateUI Failed autoRechargeSwitch is null");
            return;
        }
        amountList.clear();
        amountList.addAll(autoRechargeSwitch.getRechargeAmountOptions());
        amountAdapter.notifyDataSetChanged();
        agreementUrl = autoRechargeSwitch.getUrl();
        orderDesc = autoRechargeSwitch.getOrderDesc();
        if (TextUtils.isEmpty(orderDesc)) {
            orderDesc = getString(R.string.transportation_unpay_sign_order_desc_default);
        }

        payMethods.clear();
        payMethods.addAll(autoRechargeSwitch.getPayChannels(context));
        payMethodAdapter.notifyDataSetChanged();
        // Preselects the first pay channel; selectedPayMethodPosition already starts at 0, so it
        // matches.
        payMethodAdapter.setSelectedPosition(0);
        // Index 0 of the balance ranges is the minimum and index 1 the maximum. If parsing fails
        // the method returns before the hint and selection are set, keeping the earlier limits.
        try {
            List<String> balanceRanges = autoRechargeSwitch.getBalanceRanges();
            minAmount = Integer.parseInt(balanceRanges.get(0));
            maxAmount = Integer.parseInt(balanceRanges.get(1));
        } catch (NumberFormatException e) {
            LogC.i("AutoRechargeFragment", "parseAmountLimit exception");
            return;
        }
        // Formats the limits by locale, so in an English locale ranges "10" and "1000" give the
        // hint "10~1,000".
        NumberFormat formater = NumberFormat.getInstance();
        amountHint = formater.format(minAmount) + "~" + formater.format(maxAmount);
        amountEditText.setHint(amountHint);
        if (isOpen) {
            amountAdapter.setSelectedPosition(0);
            openButton.setEnabled(false);
            return;
        }
        // Matches the current amount as text. With rechargeAmount 50 and options "20","50","100"
        // this gives 1; with no match only the adapter highlights item 0.
        initialPosition = AutoRechargeUtil.indexOfString(amountList, String.valueOf(rechargeAmount));
        if (initialPosition >= 0) {
            amountAdapter.setSelectedPosition(initialPosition);
            selectedPosition = initialPosition;
        } else {
            amountAdapter.setSelectedPosition(0);
        }
        // Setting the text fires the TextWatcher, which runs the range check before the explicit
        // canConfirm call below.
        amountEditText.setText(String.valueOf(savedAmount));
        openButton.setText(getString(R.string.transportation_auto_recharge_update));
        openButton.setEnabled(canConfirm());
        updateBalanceTip();
    }

    /**
     * Success callback from openAutoRecharge; posting to the handler moves the follow-up onto its
     * thread.
     */
    @Override
    public void onOpenAutoRechargeStart() {
        LogC.i("AutoRechargeFragment", "openSuccess");
        handler.sendEmptyMessage(MSG_OPEN_SUCCESS);
    }

    /**
     * Saves the failure code first, because queryPayableCardsAndOpen branches on it once
     * MSG_OPEN_FAILED is handled.
     */
    @Override
    public void onOpenAutoRechargeFailed(int resultCode, ErrorInfo errorInfo) {
        LogC.i("AutoRechargeFragment", "openFailed" + resultCode);
        this.resultCode = resultCode;
        handler.sendEmptyMessage(MSG_OPEN_FAILED);
    }

    /**
     * Only the PAYABLE_CARD_QUERY_FLAG failure leads to a card lookup; every other code goes to
     * the failure page with type 2. resultCode is reset to 0 first, so a later failure page does
     * not report that flag.
     */
    private void queryPayableCardsAndOpen() {
        if (PAYABLE_CARD_QUERY_FLAG == this.resultCode) {
            this.resultCode = 0;
            Router.getCardInfoManager(context).queryPayableCards(new QueryPayableCardCallback() {
                @Override
                public void queryPayableCardCallback(List<CardListItem> payableCardList) {
                    LogC.i("AutoRechargeFragment", "queryPayableCardCallback", false);
                    payableCards.clear();
                    // Cards are kept only when the product feature is supported, so an unsupported
                    // feature always ends in MSG_NO_PAYABLE_CARD.
                    if (ProductConfigUtil.isFeatureSupported()) {
                        payableCards.addAll(payableCardList);
                    }
                    if (payableCards.isEmpty() || !hasGroupOneCard(payableCards)) {
                        handler.sendEmptyMessage(MSG_NO_PAYABLE_CARD);
                    } else {
                        handler.sendEmptyMessage(MSG_HAS_PAYABLE_CARD);
                    }
                }

                @Override
                public void queryPayableError(int errorCode) {
                    LogC.e("AutoRechargeFragment", "queryPayableError, errorCode :" + errorCode, false);
                    handler.sendEmptyMessage(MSG_NO_PAYABLE_CARD);
                }
            });
        } else {
            goToResultPage(2);
        }
    }

    /**
     * Opens the collect-info screen with phoneError set and the current phoneNo, restricted to the
     * com.huawei.wallet package. Its result comes back through handleActivityResult.
     */
    private void jumpToCollectInfo() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, HuaweiPayCollectInfoActivity.class);
        ActivityUtil.setPackage(intent, "com.huawei.wallet");
        intent.putExtra("phoneError", true);
        intent.putExtra("phoneNo", phoneNo);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), intent, REQUEST_CODE_COLLECT_INFO);
    }

    /**
     * Returns false only when there are no arguments. Missing keys fall back to isOpen true and
     * rechargeAmount 0.
     */
    private boolean parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            issuerId = arguments.getString("issuerId");
            isOpen = arguments.getBoolean("isOpen", true);
            payChannel = arguments.getString("payChannel");
            rechargeAmount = arguments.getInt("rechargeAmount", 0);
            return true;
        }
        return false;
    }

    /**
     * Starts the polling task with the card number and the handler, the same call onResume makes.
     */
    @Override
    public void onCancel() {
        LogC.i("AutoRechargeFragment", "huaweiPay sign success, paySuccessful");
        AutoRechargeScheduleTask.getInstance().startTask(context, logicCardNo, handler, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the host activity is closed before any view setup.
        if (!parseArguments()) {
            LogC.e("AutoRechargeFragment", "initParams failed!");
            getActivity().finish();
            return;
        }

        // The loading dialog shown here is closed by a later handler path such as the payable-card
        // or result branches.
        showProgressDialog();
        initView(view);
        initData();
    }

    /**
     * Branches on the returned channel string. Any channel other than "huaweipayonline" or
     * "wechat" posts no message.
     */
    @Override
    public void onOpenAutoRechargeSuccess(String payChannel, SignEntrustResponse entrustResp) {
        if (TextUtils.equals(payChannel, "huaweipayonline")) {
            LogC.i("AutoRechargeFragment", "openSuccess for huaweipayonline");
            payTn = entrustResp.getTn();
            handler.sendEmptyMessage(MSG_HUAWEI_PAY_SUCCESS);
        } else if (TextUtils.equals(payChannel, "wechat")) {
            LogC.i("AutoRechargeFragment", "openSuccess for wechat");
            // If the com.tencent.mm package is absent, an install prompt is shown and the resume
            // flag is cleared, so returning to the screen does not start polling.
            if (!PackageUtil.isInstalled(context, "com.tencent.mm")) {
                waitingForResume = false;
                handler.sendEmptyMessage(MSG_WECHAT_NOT_INSTALLED);
                return;
            }
            // Set before signing begins, so the onResume after the external signing starts the
            // polling task.
            waitingForResume = true;
            Message msg = handler.obtainMessage();
            msg.what = MSG_WECHAT_SIGN;

            Bundle bundle = new Bundle();
            bundle.putString(PRE_SIGN_ID_KEY, entrustResp.getEntrustId());
            bundle.putString(APP_ID_KEY, entrustResp.getMercId());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Saves the typed threshold locally, converted with yuanToFen, with entrust type "1" and
     * status "0". finishOpenResult calls it before either success path.
     */
    private void saveRechargeRecord() {
        AutoRecharge autoRecharge = new AutoRecharge();
        autoRecharge.setEntrustType("1");
        autoRecharge.setStatus("0");
        autoRecharge.setMinBalance(TransportMoneyUtil.getInstance().yuanToFen(amountEditText.getText().toString()));
        AutoRechargeUtil.saveEntrustInfo(getActivity(), logicCardNo, autoRecharge);
    }

    /**
     * Decides whether the confirm button is enabled. Integer parsing rejects decimals: "10.5"
     * passes the TextWatcher's double check but returns false here.
     */
    private boolean canConfirm() {
        // amount为空不能进行下一步，不能update
        if (StringUtil.isEmpty(amountEditText.getText().toString(), true)) {
            return false;
        }
        try {
            // 勾选协议后才能进行下一步
            if (!agreementChecked) {
                return false;
            }
            // 充值金额要在范围内，否则不能进行下一步
            long amount = Long.parseLong(amountEditText.getText().toString());
            // In update mode with savedAmount 30 and rechargeAmount 50 still selected, typing 30
            // gives false and typing 40 gives true.
            if (amount > maxAmount || amount < minAmount) {
                return false;
            }
            // 充值金额和充值档位变化之后才可以update，如果open可以直接进行
            return isOpen || initialPosition < 0 || (savedAmount != amount) || (!(amountList.get(selectedPosition)
                    .equals(String.valueOf(rechargeAmount))));
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    /**
     * Shows the failure result. failType is 1 from the code-6 message and 2 from a non-flag open
     * failure. The event is posted before the activity is closed.
     */
    private void goToResultPage(int failType) {
        dismissProgressDialog(mProgressDialog);
        EventBus.getDefault().post(new AutoRechargeEvent(true));
        Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("entrustType", "1");
        intent.putExtra("isOpen", isOpen);
        intent.putExtra("isSuccess", false);
        intent.putExtra("failType", failType);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("localBalance", MoneyUtil.parseAmount(balance));
        // The channel reported follows the mode: the selected pay method when opening, the
        // argument channel when updating.
        intent.putExtra("payChannel", isOpen? payMethods.get(selectedPayMethodPosition) : payChannel);
        intent.putExtra("orderDesc", orderDesc);
        intent.putExtra("logicCardNo", logicCardNo);
        intent.putExtra("minAmount", MoneyUtil.parseAmount(amountEditText.getText().toString()));
        intent.putExtra("rechargeAmount", MoneyUtil.parseAmount(amountList.get(selectedPosition)));
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
        getActivity().finish();
    }

    /**
     * Update mode reports success by toast after RESULT_DELAY_MS through MSG_RECHARGE_COMPLETE.
     * Open mode goes straight to the success result page and closes the activity.
     */
    private void finishOpenResult() {
        saveRechargeRecord();
        if (!isOpen) {
            EventBus.getDefault().post(new AutoRechargeEvent(true));
            handler.sendEmptyMessageDelayed(MSG_RECHARGE_COMPLETE, RESULT_DELAY_MS);
        } else {
            dismissProgressDialog(mProgressDialog);
            EventBus.getDefault().post(new AutoRechargeEvent(true));
            Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
            intent.putExtra("issuerId", issuerId);
            intent.putExtra("entrustType", "1");
            intent.putExtra("isSuccess", true);
            intent.putExtra("isOpen", isOpen);
            intent.putExtra("minAmount", MoneyUtil.parseAmount(amountEditText.getText().toString()));
            intent.putExtra("localBalance", MoneyUtil.parseAmount(balance));
            intent.putExtra("rechargeAmount", MoneyUtil.parseAmount(amountList.get(selectedPosition)));
            intent.putExtra("payChannel", isOpen? payMethods.get(selectedPayMethodPosition) : payChannel);
            SafeStartTransActivityUtil.startActivity(getActivity(), intent);
            getActivity().finish();
        }
    }

    @Override
    public void onSignContractSuccess() {
        LogC.i("AutoRechargeFragment", "SignContractSuccess");
    }

    /**
     * Clearing the flag stops the next onResume from starting the polling task after a failed
     * signing.
     */
    @Override
    public void onSignContractFailed(int errorCode) {
        LogC.i("AutoRechargeFragment", "SignContractFailed");
        waitingForResume = false;
    }

    @Override
    public void onSignContractCancel() {
        LogC.i("AutoRechargeFragment", "SignContractCancel");
    }

    /**
     * Runs only when an earlier huaweipayonline success stored a tn, and marks the screen to poll
     * once it resumes.
     */
    @Override
    public void onPayReady() {
        if (!TextUtils.isEmpty(payTn)) {
            waitingForResume = true;
            jumpToUnionPay(context, payTn);
        }
    }

    @Override
    public void onPayFailed(int errcode, String errorCode) {
        LogC.i("AutoRechargeFragment", "huaweiPay sign fail, payFailed");
    }

    @Override
    public void onPayError(int reason, String errorInfo) {
        LogC.i("AutoRechargeFragment", "huaweiPay sign fail, startPayFailed");
    }

    @Override
    public void onPayResult(int errorCode, String payInfo) {
        LogC.i("AutoRechargeFragment", "huaweiPay sign cancel, payCanceled");
    }

    @Override
    public void onPayProcessing(int errorCode, String errorInfo) {
        LogC.i("AutoRechargeFragment", "huaweiPay sign fail, paySuccessfulButCheckFailed");
    }

    /**
     * Colours, bolds and links only the title's range found by indexOf in the full agreement
     * sentence, so the sentence resource must contain that title.
     */
    private void initAgreementText() {
        String agreementTitle = getString(R.string.transportation_huawei_pay_confirm_agreement_title);
        String agreement = getString(R.string.transportation_huawei_pay_confirm_agreement_new, agreementTitle);
        SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
        int start = builder.toString().indexOf(agreementTitle);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)), start,
                start + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + agreementTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The click opens the web view only once updateUi has provided agreementUrl.
        // updateDrawState keeps the theme colour and removes the underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @HAInstrumented
            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(agreementUrl)) {
                    String title = getString(R.string.transportation_huawei_pay_confirm_agreement_title);
                    openAgreementWebviewInternal(title, agreementUrl);
                }
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, start, start + agreementTitle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(builder);
    }

    /**
     * Returns without opening anything when the title or URL is empty.
     */
    private void openAgreementWebviewInternal(String title, String url) {
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true)) {
            LogC.i("AutoRechargeFragment", "goIntoAgreementWebview, title or url is empty.");
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    /**
     * Fills the limit into the message, for example "1" and "100" with the default bounds.
     */
    private void showAmountLimitError() {
        errorTipLayout.setErrorEnabled(true);
        errorTipLayout.setError(
                getString(R.string.transportation_auto_recharge_edit_limit, minAmount, maxAmount));
    }

    /**
     * Makes the field focusable again, including in touch mode, then requests the soft keyboard.
     * Amount and edit-icon clicks both use it.
     */
    private void focusAmountEdit() {
        if (amountEditText == null) {
            return;
        }
        amountEditText.setFocusable(false);
        amountEditText.setFocusable(true);
        amountEditText.setFocusableInTouchMode(true);
        Util.showSoftInput(getActivity(), amountEditText);
    }

    private void initListeners() {
        payMethodAdapter.setOnItemClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // The clicked position comes from the item view's tag, which must hold an Integer
                // index.
                selectedPayMethodPosition = (int) v.getTag();
                payMethodAdapter.setSelectedPosition(selectedPayMethodPosition);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        amountAdapter.setOnItemClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                focusAmountEdit();
                // Choosing an amount changes what canConfirm compares with rechargeAmount, so the
                // button state is recomputed right away.
                selectedPosition = (int) v.getTag();
                amountAdapter.setSelectedPosition(selectedPosition);
                openButton.setEnabled(canConfirm());
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        amountEditText.setStaticRightEndImg(R.drawable.ic_auto_recharge_edit, new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                focusAmountEdit();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears the error and disables the button without calling canConfirm.
                if (TextUtils.isEmpty(editable.toString())) {
                    errorTipLayout.setError("");
                    openButton.setEnabled(false);
                    return;
                }
                String s = editable.toString();
                try {
                    // Out-of-range values show the limit error. Unparseable text only disables the
                    // button.
                    if (Double.parseDouble(s) > maxAmount || Double.parseDouble(s) < minAmount) {
                        showAmountLimitError();
                        openButton.setEnabled(false);
                        return;
                    }
                } catch (NumberFormatException e) {
                    openButton.setEnabled(false);
                    return;
                }
                errorTipLayout.setError("");
                openButton.setEnabled(canConfirm());
            }
        });
    }

    /**
     * The bounds check protects amountList.get below when the options never loaded. The loading
     * dialog is shown just before the request is sent.
     */
    private void startSign() {
        if (selectedPosition >= amountList.size()) {
            LogC.i("AutoRechargeFragment", "openAutoRecharge selectPosition >= datas.size() return.");
            return;
        }

        LogC.i("AutoRechargeFragment", "openAutoRecharge start, isOpen = " + isOpen);
        String payChannel;
        String eventId;
        // Opening uses the chosen pay method; updating keeps the channel from the arguments. Each
        // mode reports its own analytics event.
        if (isOpen) {
            payChannel = payMethods.get(selectedPayMethodPosition);
            eventId = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN";
        } else {
            payChannel = this.payChannel;
            eventId = "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_UPDATE_ENSURE";
        }
        showProgressDialog(mProgressDialog, getString(R.string.nfc_loading), false, null);
        SignEntrustRequest request = new SignEntrustRequest();
        request.setIssuerId(issuerId);
        request.setLogicCardNo(logicCardNo);
        // Trimmed before conversion, as in startAutoRecharge.
        request.setMaxTimes(AutoRechargeUtil.convertYuanToFen(amountEditText.getText().toString().trim()));
        request.setMinTimes(AutoRechargeUtil.convertYuanToFen(amountList.get(selectedPosition)));
        request.setTypeByFlag(isOpen);
        request.setPayChannel(payChannel);
        request.setEntrustId(orderDesc);
        request.setSignNo("1");
        AutoRechargeUtil.openAutoRecharge(context, request, this);
        // The analytics event carries the channel so both modes can be told apart by the channel
        // as well as the event id.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("payChannel", payChannel);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, eventId, issuerId, map);
    }

    /**
     * Stores the checkbox state and recomputes the button, since canConfirm reads
     * agreementChecked.
     */
    @HAInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
        openButton.setEnabled(canConfirm());
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Only the open button starts signing; repeated fast clicks are dropped. Click instrumentation
     * runs on every path.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open) {
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            startSign();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_auto_recharge, container, false);
    }

    /**
     * Stops the polling task and closes a visible loading dialog before the base teardown.
     */
    @Override
    public void onDestroy() {
        AutoRechargeScheduleTask.getInstance().stopTask();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgressDialog(mProgressDialog);
        }
        super.onDestroy();
    }

    /**
     * After an external pay or sign flow it shows loading and starts polling once. The flag is
     * cleared first, so later resumes do not start it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (waitingForResume) {
            showProgressDialog(mProgressDialog, getString(R.string.nfc_loading), false, null);
            waitingForResume = false;
            AutoRechargeScheduleTask.getInstance().startTask(context, logicCardNo, handler, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Public entry for activity results forwarded to this fragment. Only an OK result for
     * REQUEST_CODE_COLLECT_INFO continues, taking the returned phoneNo and resending the request.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeIntent = new SafeIntent(data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COLLECT_INFO) {
            phoneNo = safeIntent.getStringExtra("phoneNo");
            showProgressDialog(mProgressDialog, getString(R.string.nfc_loading), false, null);
            startAutoRecharge();
        }
    }
}

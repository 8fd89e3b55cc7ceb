/*
 * Lets the user type or scan a coupon redeem code, redeems it on the server and then shows the
 * coupon, with a note when it cannot be used for the current payment. onCreate binds the views,
 * reads the jump source, issuer id and payment amount from the intent, and starts a background
 * fetch of the usage-rule text. Server calls run on pool threads and report back through
 * MainHandler messages, which update views on the main thread. onDestroy clears any pending
 * messages. A redeemed coupon is kept in couponInfo and returned as the activity result when the
 * user leaves through the back key or the home arrow.
 */
package com.huawei.wallet.transportationcard.function.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.RedeemCodeResultInfo;
import com.huawei.hms.iap.entity.ScanRedeemCodeResult;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RedeemGiftRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RedeemGiftResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponUtil;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponRedeemActivity extends BusBaseActivity implements View.OnClickListener {

    public static final String TAG = "CouponRedeemActivity";

    /**
     * jumpSource value that a coupon of type "1" requires in order to be shown as usable.
     */
    public static final int DEFAULT_MODE = 1;

    /**
     * Dictionary name and item name sent to the server to fetch the usage-rule text.
     */
    public static final String DIC_NAME_USAGE_RULE = "usage_rule";

    public static final String DIC_ITEM_COUPON_USAGE_RULE = "coupon_usage_rule";

    /**
     * Request code that onActivityResult uses to recognise the scan result.
     */
    public static final int REQUEST_CODE_SCAN = 1001;

    /**
     * Key read at two levels: the outer JSON holds multi-language content, and the resolved JSON
     * holds the final text.
     */
    public static final String JSON_KEY_RULE = "rule";

    public Context context;

    /**
     * Read from the intent and 0 when the extra is absent; 2 shows the "to use" button directly,
     * and other values are checked against the coupon type.
     */
    public int jumpSource;

    /**
     * Compared against the coupon's list of supported issuers in displayCoupon.
     */
    public String issuerId;

    /**
     * Optional; when present, its pay money must reach the coupon's minimum payment or the coupon
     * is marked unavailable.
     */
    public IssueMoney issueMoney;

    public ClearEditTextWithLine redeemCodeInput;

    public HwErrorTipTextLayout redeemCodeErrorTip;

    public LinearLayout inputLayout;

    public HwButton confirmButton;

    public LinearLayout successLayout;

    public HwTextView unusefulTipView;

    public HwButton continueButton;

    public HwTextView usageRuleTextView;

    public Button toUseButton;

    public TextView faceValueTextView;

    public TextView minUseTextView;

    public TextView validPeriodTextView;

    public TextView couponInfoTextView;

    public FoldTextView couponExtraTextView;

    public View waterPrintView;

    /**
     * Set on a worker thread by requestCouponInfo after a successful query; read by the handler
     * and returned as the activity result.
     */
    public ServiceCouponInfo couponInfo;

    /**
     * Created with the activity on the main thread, so its messages are handled there and can
     * touch views.
     */
    public Handler mainHandler = new MainHandler();

    public class MainHandler extends Handler {
        /**
         * Message codes sent from worker threads by requestCouponInfo and requestUsageRule.
         */
        public static final int MSG_QUERY_SUCCESS = 1;
        public static final int MSG_INVALID_REDEEM_CODE = 2;
        public static final int MSG_LIMIT_REACHED = 3;
        public static final int MSG_VERSION_UNUSABLE = 4;
        public static final int MSG_MODEL_UNUSABLE = 5;
        public static final int MSG_SHOW_USAGE_RULE = 10;

        private MainHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each error case writes its text into the error tip and enables it; the tip is
            // cleared when the input falls below 18 characters or the user continues.
            switch (msg.what) {
                case MSG_QUERY_SUCCESS:
                    CouponRedeemActivity.showCouponDetailsFromActivity(CouponRedeemActivity.this,CouponRedeemActivity.getCouponInfo(CouponRedeemActivity.this));
                    break;

                case MSG_INVALID_REDEEM_CODE:
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setError(
                        CouponRedeemActivity.this.getResources().getString(
                        R.string.transportation_unuseful_redeem_code));
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setErrorEnabled(true);
                    break;

                case MSG_LIMIT_REACHED:
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setError(
                        CouponRedeemActivity.this.getResources().getString(
                        R.string.transportation_unuseful_limit_code));
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setErrorEnabled(true);
                    break;

                case MSG_VERSION_UNUSABLE:
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setError(
                        CouponRedeemActivity.this.getResources().getString(
                        R.string.transportation_unuseful_version_code));
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setErrorEnabled(true);
                    break;

                case MSG_MODEL_UNUSABLE:
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setError(
                        CouponRedeemActivity.this.getResources().getString(
                        R.string.transportation_unuseful_model_code));
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setErrorEnabled(true);
                    break;

                // Sent after every usage-rule request, whether it succeeded or not, so the rule
                // area becomes visible in either case.
                case MSG_SHOW_USAGE_RULE:
                    CouponRedeemActivity.getUsageRuleTextView(CouponRedeemActivity.this).setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Static accessors let the handler and the anonymous listeners reach the activity's fields.
     */
    public static ClearEditTextWithLine getRedeemCodeInput(
        CouponRedeemActivity couponRedeemActivity) {
        return couponRedeemActivity.redeemCodeInput;
    }

    public static void showCouponDetailsFromActivity(CouponRedeemActivity couponRedeemActivity,
        ServiceCouponInfo couponInfo) {
        couponRedeemActivity.displayCoupon(couponInfo);
    }

    public static ServiceCouponInfo getCouponInfo(CouponRedeemActivity couponRedeemActivity) {
        return couponRedeemActivity.couponInfo;
    }

    public static HwErrorTipTextLayout getRedeemCodeErrorTip(
        CouponRedeemActivity couponRedeemActivity) {
        return couponRedeemActivity.redeemCodeErrorTip;
    }

    public static HwTextView getUsageRuleTextView(CouponRedeemActivity couponRedeemActivity) {
        return couponRedeemActivity.usageRuleTextView;
    }

    public static HwButton getConfirmButton(CouponRedeemActivity couponRedeemActivity) {
        return couponRedeemActivity.confirmButton;
    }

    private void initView() {
        redeemCodeInput = findViewById(R.id.input_redeem_code);
        redeemCodeErrorTip = findViewById(R.id.redeem_code_error_tip);
        inputLayout = findViewById(R.id.ll_input_redeem_code);
        confirmButton = findViewById(R.id.confirm_redeem_button);
        successLayout = findViewById(R.id.ll_redeem_success);
        unusefulTipView = findViewById(R.id.unuseful_redeem_code);
        continueButton = findViewById(R.id.continue_redeem_button);
        usageRuleTextView = findViewById(R.id.usage_rule_tv);
        toUseButton = findViewById(R.id.toUseBtn);
        faceValueTextView = findViewById(R.id.faceValueTv);
        minUseTextView = findViewById(R.id.minUseTv);
        couponInfoTextView = findViewById(R.id.couponInfoTv);
        validPeriodTextView = findViewById(R.id.validPeriodTv);
        couponExtraTextView = findViewById(R.id.couponExtraTv);
        waterPrintView = findViewById(R.id.waterPrintView);

        // The extra text starts folded to a single line.
        couponExtraTextView.setDefaultLines(1);
    }

    private void initData() {
        Intent safeIntent = new SafeIntent(getIntent());
        jumpSource = safeIntent.getIntExtra("jumpToCouponRedeem", 0);
        issuerId = safeIntent.getStringExtra("issuerId");
        Serializable money = safeIntent.getSerializableExtra("issueMoney");
        // The instanceof check also rejects a missing extra, which leaves issueMoney null so that
        // displayCoupon skips the amount check.
        if (money instanceof IssueMoney) {
            issueMoney = (IssueMoney) money;
        }

        // The rule text is fetched at start-up while the user enters a code.
        queryUsageRuleAsync();
    }

    public final void queryUsageRuleAsync() {
        // Runs the blocking server request on a pool thread instead of the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG,
            "queryCouponUsageRule", new WalletRunnable() {
                public void run() {
                    requestUsageRule();
                }
            });
    }

    private void initListener() {
        // Adds a scan icon at the right end of the input; tapping it starts the redeem-code scan.
        redeemCodeInput.setStaticRightEndImg(
            ResourceUtil.getDrawableId(BaseCommonContext.getContext(),
            "ic_home_default_scan"), getResources().getColor(R.color.emui_11_appbar_title_dark),
            view -> {
                startRedeemCodeScan();
                ViewClickInstrumentation.clickOnView(view);
            });
        redeemCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputContent = CouponRedeemActivity.getRedeemCodeInput(
                    CouponRedeemActivity.this).getText().toString();
                // Confirm is enabled only when the input has 18 or more characters; at 17
                // characters it is disabled and any earlier error text is cleared.
                if (!TextUtils.isEmpty(inputContent) && inputContent.length() >= 18) {
                    CouponRedeemActivity.getConfirmButton(CouponRedeemActivity.this).setEnabled(true);
                } else {
                    CouponRedeemActivity.getRedeemCodeErrorTip(CouponRedeemActivity.this).setError("");
                    CouponRedeemActivity.getConfirmButton(CouponRedeemActivity.this).setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // The coupon reaches the to-use button as its tag, which requestCouponInfo sets before
        // reporting success.
        CardAddListener cardAddListener = new CardAddListener(context, 2);
        toUseButton.setOnClickListener(cardAddListener);
    }

    public final void showUsageRule(String ruleContent) {
        usageRuleTextView.setText(ruleContent);
    }

    public final void showRawUsageRule(String ruleContent) {
        usageRuleTextView.setText(ruleContent);
    }

    /**
     * Runs on a worker thread and sends the secure element's CPLC together with the typed code; a
     * null response posts no message, so the screen does not change.
     */
    public final void requestCouponInfo() {
        RedeemGiftRequest request = new RedeemGiftRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplc());
        request.setRedeemCode(redeemCodeInput.getText().toString());
        TransportCommonCardServer server = new TransportCommonCardServer(context, "TransportationCard");
        RedeemGiftResponse response = server.queryCouponInfo(request);
        if (response == null) {
            return;
        }

        // The return code is split into a type and a value, e.g. 11113034 gives type 111 and value
        // 13034, which maps to the limit-reached message; values not listed fall through.
        int returnCodeType = response.returnCode / 100000;
        int returnCodeValue = response.returnCode % 100000;
        if (returnCodeType == 111) {
            if (returnCodeValue == 13034) {
                mainHandler.sendEmptyMessage(MainHandler.MSG_LIMIT_REACHED);
                return;
            }
            if (returnCodeValue == 13033) {
                mainHandler.sendEmptyMessage(MainHandler.MSG_VERSION_UNUSABLE);
                return;
            }
            if (returnCodeValue == 13037) {
                mainHandler.sendEmptyMessage(MainHandler.MSG_MODEL_UNUSABLE);
                return;
            }
        }

        // Success needs return code 0 and a coupon in the response; every other outcome is
        // reported as an invalid code.
        if (response.returnCode == 0) {
            couponInfo = response.getCouponInfo();
            if (couponInfo != null) {
                // The tag is set before the success message is posted, so the to-use button has
                // the coupon by the time it becomes visible.
                toUseButton.setTag(couponInfo);
                mainHandler.sendEmptyMessage(MainHandler.MSG_QUERY_SUCCESS);
                return;
            }
        }

        LogC.info(TAG, "queryCouponInfo, couponInfo is null or response return fail." );
        mainHandler.sendEmptyMessage(MainHandler.MSG_INVALID_REDEEM_CODE);
    }

    /**
     * Runs on a worker thread and uses only the first dictionary item returned.
     */
    public final void requestUsageRule() {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName(DIC_NAME_USAGE_RULE);
        request.setItemName(DIC_ITEM_COUPON_USAGE_RULE);
        QueryDicsResponse response = ServerServiceFactory.createCardServer(context, null).queryDics(request);
        if (response == null || response.returnCode != 0) {
            LogC.info(TAG, "queryCouponUsageRule failed." );
        } else {
            if (!ListUtils.isEmpty(response.getDicItems())) {
                parseUsageRule(response.getDicItems().get(0));
            }
        }
        mainHandler.sendEmptyMessage(MainHandler.MSG_SHOW_USAGE_RULE);
    }

    /**
     * The item value must be JSON with a "rule" entry whose content is resolved for the current
     * language. If the resolved text is JSON with "rule", that inner text is shown. If it is not
     * JSON, it is shown as it is. Resolved JSON without "rule", empty resolved text or a bad outer
     * value leaves the view unchanged.
     */
    public final void parseUsageRule(DicItem usageRuleItem) {
        String usageRule = usageRuleItem.getValue();
        try {
            JSONObject jsonObject = new JSONObject(usageRule);
            if (jsonObject.has(JSON_KEY_RULE)) {
                String content = jsonObject.getString(JSON_KEY_RULE);
                String resolveMultilangName = MultiLangOperate.getInstance(context).resolveMultiLangName(content);
                if (!TextUtils.isEmpty(resolveMultilangName)) {
                    try {
                        JSONObject json = new JSONObject(resolveMultilangName);
                        if (json.has(JSON_KEY_RULE)) {
                            String newContent = json.getString(JSON_KEY_RULE);
                            // Posted to the UI thread because parsing runs on the worker thread.
                            UIUtil.runOnUiThread(() -> showUsageRule(newContent));
                        }
                    } catch (JSONException e) {
                        LogC.info(TAG,"parseCouponUsageRule couponUsageRule JSONException");
                        UIUtil.runOnUiThread(() -> showRawUsageRule(resolveMultilangName));
                    }
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "parseCouponUsageRule usageRule JSONException" );
        }
    }

    public final void fillCouponDetails(String minUseMoney) {
        // The face value is stored in fen and is formatted, then grouped, for display.
        String faceValue = MoneyUtils.getGroupedAmount(MoneyUtil.formatFenString(couponInfo.getFaceValue()));
        faceValueTextView.setText(faceValue);
        String formatString = TransportMoneyUtil.getInstance().formatMoney(minUseMoney);
        // The minimum amount is shown with the currency symbol string placed before it.
        minUseTextView.setText(getResources().getString(R.string.transportation_usable_full_amount,
                getResources().getString(R.string.nfc_money_type) + formatString));
        validPeriodTextView.setText(CouponUtil.buildValidPeriod(couponInfo));
        validPeriodTextView.setContentDescription(CouponUtil.buildValidTime(context, couponInfo));
        // In dark mode the extra text gets a dark-theme colour and the watermark is faded to 30%
        // alpha.
        if (BaseActionBarUtil.isDarkMode(context)) {
            couponExtraTextView.setFoldContentColor(getResources().getColor(R.color
                .traffic_coupon_extra_text_color_dark));
            waterPrintView.setAlpha(0.3f);
        }
        couponInfoTextView.setText(couponInfo.getCouponTitle());
        couponInfoTextView.setContentDescription(couponInfo.getCouponTitle() + " ");
        if (couponInfo.getCouponSubTitle() != null) {
            couponExtraTextView.setFoldContent(
                couponInfo.getCouponSubTitle().replaceAll("\n", "\uff0c"), null);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, which gives 13 dp text.
            couponExtraTextView.setTextSize(1, 13);
        }
    }

    /**
     * Switches the screen from input to result and decides whether the "not usable" tip shows. A
     * status other than "0" always shows the tip. Jump source 2 shows the to-use button and skips
     * the other checks. Otherwise the amount, issuer and type checks follow in that order.
     */
    public final void displayCoupon(ServiceCouponInfo couponInfo) {
        Util.hideKeyboard(this, redeemCodeInput);
        inputLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        String minUseAmount = couponInfo.getMinPayment();
        fillCouponDetails(minUseAmount);
        TransportationCacheUtil.removeObject("CouponInfoCache");
        if (!TextUtils.equals(couponInfo.getStatus(), "0")) {
            toUseButton.setVisibility(View.GONE);
            showUnavailableTip();
            return;
        }

        if (jumpSource == 2) {
            toUseButton.setVisibility(View.VISIBLE);
            return;
        }

        toUseButton.setVisibility(View.GONE);
        String couponIssuerIds = couponInfo.getCouponSupportIssuerIds();
        String couponType = couponInfo.getCouponType();
        // A payment below the minimum or an empty issuer list makes the coupon unusable; without
        // issueMoney only the issuer list is checked.
        if ((issueMoney != null
            && issueMoney.getPayMoney() < TransportMoneyUtil.getInstance().parseMoney(minUseAmount))
            || TextUtils.isEmpty(couponIssuerIds)) {
            showUnavailableTip();
        } else {
            // The issuer must equal one entry of the issuer list string. "ALL" matches every
            // issuer.
            if (isIssuerListed(couponIssuerIds, issuerId)
                || TextUtils.equals(couponIssuerIds, "ALL")) {
                // Type "0" requires jump source 0 and type "1" requires jump source 1; any other
                // type passes when the issuer matches.
                if ((TextUtils.equals(couponType, "0")
                    && jumpSource != 0)
                    || (TextUtils.equals(couponType, "1")
                    && jumpSource != DEFAULT_MODE)) {
                    showUnavailableTip();
                    return;
                } else {
                    unusefulTipView.setVisibility(View.GONE);
                    return;
                }
            }
            showUnavailableTip();
        }
    }

    /**
     * Splits on brackets, quotes, commas, semicolons, pipes and whitespace, so "[\"A\",\"B\"]"
     * gives "", "A" and "B". The early return on an empty id keeps the leading empty token from
     * matching. "ALL" is handled by the caller only when it is the whole string.
     */
    static boolean isIssuerListed(String issuerIds, String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (String item : issuerIds.split("[\\[\\]\",;|\\s]+")) {
            if (TextUtils.equals(item, id)) {
                return true;
            }
        }
        return false;
    }

    public final void showUnavailableTip() {
        unusefulTipView.setText(getResources().getString(R.string.transportation_current_order_unavailable));
        unusefulTipView.setVisibility(View.VISIBLE);
    }

    public final void startRedeemCodeScan() {
        // In full foldable display mode, a dialog that cannot be cancelled is shown instead of
        // starting the scan.
        if (UiUtil.isFoldableDisplayModeFull()) {
            HwDialogInterface mTipsDialog = WidgetBuilder.createDialog(this);
            mTipsDialog.setMessage(getString(R.string.glphone_tip));
            mTipsDialog.setCancelable(false);
            mTipsDialog.setPositiveButton(getString(R.string.transportation_know_notice),
                (dialog, which) -> onDialogConfirmClick(dialog, which));
            mTipsDialog.setCanceledOnTouchOutside(false);
            mTipsDialog.show();
            return;
        }
        // The IAP client prepares the scan: on success its result starts the scan screen, and on
        // failure the error is logged.
        Iap.getIapClient(this).scanRedeemCode().addOnSuccessListener(
            result -> {
                startScanActivity(result);
            }).addOnFailureListener(e -> {
                logScanError(e);
            });
    }

    public final void startScanActivity(ScanRedeemCodeResult result) {
        if (result != null) {
            result.startActivityForResult(this, REQUEST_CODE_SCAN);
        }
    }

    public static void logScanError(Exception e) {
        if (e instanceof IapApiException) {
            IapApiException apiException = (IapApiException) e;
            LogC.info(TAG, "scanRedeemCode IapApiException code :" + apiException.getStatusCode());
        } else {
            LogC.info(TAG, "scanRedeemCode Exception.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            // Return code 0 puts the scanned code in the input and moves the cursor to the end;
            // setting the text runs the TextWatcher, so confirm is enabled by length as usual.
            RedeemCodeResultInfo scanResult = Iap.getIapClient(this).parseRedeemCodeResultInfoFromIntent(data);
            int resultCodeScan = scanResult.getReturnCode();
            if (resultCodeScan == 0) {
                // 成功扫码
                String redeemCode = scanResult.getRedeemCode();
                redeemCodeInput.setText(redeemCode);
                if (!TextUtils.isEmpty(redeemCode)) {
                    redeemCodeInput.setSelection(redeemCode.length());
                }
            } else {
                LogC.info(TAG, "scanRedeemCode scanResult : " + resultCodeScan);
            }
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportEventWithCommonFields(context,
            "TRANSPORTATION_CLICK_EVENT_COUPON_REDEEM_RETURN", null, null);
        // The result is set before super, so it is attached when the activity finishes.
        setResultWithCoupon();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.reportEventWithCommonFields(context,
            "TRANSPORTATION_CLICK_EVENT_COUPON_REDEEM_RETURN", null, null);
        setResultWithCoupon();
        super.onBackPressed();
    }

    public final void setResultWithCoupon() {
        // Only a redeemed coupon produces RESULT_OK; otherwise the default result is left in
        // place.
        if (couponInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("CouponRedeemSuccess", couponInfo);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    public final void queryCouponInfoAsync() {
        ThreadPoolFactory.executeByType(10010, TAG,
            "queryCouponInfo", new WalletRunnable() {
                public void run() {
                    requestCouponInfo();
                }
            });
    }

    @HAInstrumented
    public static void onDialogConfirmClick(DialogInterface mdialog, int buttonId) {
        mdialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(mdialog, buttonId);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int elementId = view.getId();
        //重复点击拦截
        if (WalletDoubleClickUtil.isRepeatIntClick(elementId)) {
            LogC.info(TAG, "view is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (elementId == R.id.confirm_redeem_button) {
            NfcHianalyticsUtil.reportEventWithCommonFields(context,
                "TRANSPORTATION_CLICK_EVENT_CONFIRM_REDEEM_COUPON", null, null);
            // The redeem query runs on a pool thread; its outcome comes back through mainHandler.
            queryCouponInfoAsync();
        }

        if (elementId == R.id.continue_redeem_button) {
            NfcHianalyticsUtil.reportEventWithCommonFields(context,
                "TRANSPORTATION_CLICK_EVENT_CONTINUE_REDEEM_COUPON", null, null);
            // Returns to the input state; clearing the text runs the watcher, and confirm is also
            // disabled directly. couponInfo is kept, so the last redeemed coupon is still returned
            // on exit.
            inputLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            redeemCodeInput.setText("");
            redeemCodeErrorTip.setError("");
            confirmButton.setEnabled(false);
        }
        //手动埋点
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_redeem);
        // Assigned before initData and initListener, which use it, and before the worker threads
        // that read it.
        context = this;
        setTitle(getResources().getString(R.string.transportation_coupon_redeem));
        // Views are bound first because initData starts a request whose result updates the rule
        // view.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that late worker results do not update views after
        // destruction.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}

/*
 * Shows a deposit product's detail page and drives signing it. onCreate reads the product id,
 * name, protocol and info URLs, entry source and promotion data from the launch intent, loads the
 * info URL into an embedded web container (closing at once if that URL is empty), and builds a
 * tappable protocol line whose checkbox gates the sign button. Pressing sign either shows an
 * ID-card upload dialog, when the stored account status and type match, or asks for the pay
 * password; a verified password is passed with the device UDID to
 * DepositSignPresenter.signDeposit. The presenter answers through showSignDetail or
 * showSignResult, which toast and finish, open a promotion page, open DepositSignSuccessActivity,
 * or open a failure page, and results from child pages are relayed to the caller in
 * onActivityResult.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositCommonUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.promotion.DepositPromotionActivity;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositRate;
import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositSignViewInterface;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The type Product detail activity.
 * 签约页面
 */
public class ProductDetailActivity extends CoinMultiCommonBaseActivity
        implements View.OnClickListener, ClickCallBackListener, DepositSignViewInterface {
    public static final String TAG = "ProductDetailActivity";

    /**
     * Message id of the ID-card upload dialog; both alert-dialog callbacks compare against it to
     * tell that dialog from others handled by the base class.
     */
    public static final int REQUEST_CODE_UPLOAD_ID_CARD = 10002;

    /**
     * Sign type set on every ProductSign built in onPayPassVerifySuccess.
     */
    public static final String SIGN_TYPE_NEW = "NEW";

    /**
     * Request code for both the sign-success page and the promotion page; onActivityResult also
     * accepts this value minus one (11001), and in either case passes the child's result code back
     * and finishes.
     */
    public static final int REQUEST_CODE_DEPOSIT = 11002;

    public H5ContainerView h5ContainerView;

    public CheckBox agreeCheckBox;

    public HwButton signButton;

    public HwTextView boxTextView;

    /**
     * Opened in LicenseAgreeActivity when the protocol text is tapped, and forwarded to the
     * promotion page.
     */
    public String productProtocolUrl;

    /**
     * Page shown in h5ContainerView; if it is empty, loadProductInfoPage finishes the activity.
     */
    public String productInfoUrl;

    public String productName;

    public String productId;

    /**
     * Entry source from the intent; ENTRANCE_PRODUCT makes initData query sign products and makes
     * every sign success go to DepositSignSuccessActivity.
     */
    public String source;

    /**
     * Promotion data from the intent; showSignDetail checks it to decide whether to open the
     * promotion page and passes it on.
     */
    public DepositPromotionInfo promotionInfo;

    /**
     * Raw rate text that jumpToPromotion parses; the last parsed entry becomes the rate sent on.
     */
    public String reachedInterestRate;

    /**
     * Created lazily in initData or onPayPassVerifySuccess, whichever runs first, and then reused.
     */
    public DepositSignPresenter presenter;

    /**
     * Set only by the presenter's showSignError callback and forwarded to the success page for
     * product-entry launches; it stays null if that callback never ran.
     */
    public String minlimit;

    public static final String ENTRANCE_PRODUCT = "entrance_product";

    private boolean isAgreeChecked() {
        return agreeCheckBox.isChecked();
    }

    /**
     * Called after initView so agreeCheckBox exists; each toggle reports the new state to
     * analytics and then re-syncs the sign button.
     */
    private void bindCheckListener(){
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PayChangeBiReportUtil.reportOpenBi(mContext, "ProductDetailActivity", bankId, "checkbox is " + isChecked, "action_paychange_deposit_agree_license");
                updateSignButtonState();
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
    }

    /**
     * The sign button follows the checkbox: enabled only while the agreement is checked. Its state
     * before the first toggle comes from the layout.
     */
    private void updateSignButtonState() {
        if(isAgreeChecked()){
            signButton.setEnabled(true);
        }else {
            signButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureFlag(this);
        setContentView(R.layout.activity_coin_detail);
        showHead(R.string.paychange_deposit_product_detail);
        // initView has to run first, because initData may write the protocol span into boxTextView
        // and loadProductInfoPage uses h5ContainerView.
        initView();
        initData();
        loadProductInfoPage();
        bindCheckListener();
    }

    /**
     * Posts cancelProgress to the UI thread so the sign callbacks can dismiss the progress dialog
     * from whatever thread they run on.
     */
    private void cancelProgressOnUiThread(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    /**
     * Product id, name and URLs default to empty when missing, but source and the rate text stay
     * null. If there are no extras at all, every field keeps its initial value.
     */
    private void initData() {
        //获取传的值
        if (getIntent().getExtras() != null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
            productId = safeBundle.getString("productIdBundleKey", "");
            productName = safeBundle.getString("productNameBundleKey", "");
            productProtocolUrl = safeBundle.getString("productProtocolBundleKey", "");
            productInfoUrl = safeBundle.getString("productInfoBundleKey", "");
            source = safeBundle.getString("source");
            promotionInfo = (DepositPromotionInfo) safeBundle.getParcelable("depositPromotionInfo");
            reachedInterestRate = safeBundle.getString("ReachedInterestRate");
        }
        // setProtocolSpan substitutes and searches for the product name, so it runs only when a
        // name is present.
        if (!StringUtil.isEmpty(productName, true)) {
            setProtocolSpan();
        }
        // Only product-entry launches query sign products up front.
        if (ENTRANCE_PRODUCT.equals(source)) {
            if(presenter == null) {
                presenter = new DepositSignPresenter(this, this);
            }
            presenter.querySignProducts();
        }
    }

    private void initView() {
        h5ContainerView = (H5ContainerView) findViewById(R.id.coin_detail_web);
        agreeCheckBox = (CheckBox) findViewById(R.id.coin_detail_check_box);
        boxTextView = (HwTextView) findViewById(R.id.coin_detail_box_txt);
        signButton = ((HwButton) findViewById(R.id.btn_sign));
        signButton.setOnClickListener(this);
    }


    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the sign button is handled; the click is still passed to instrumentation for any
        // view.
        if (v.getId() == R.id.btn_sign) {
            PayChangeBiReportUtil.reportOpenBi(mContext, "ProductDetailActivity", bankId, "success", "action_paychange_deposit_sign_click");
            LogPayChange.info(TAG, "onClick|sign", false);
            checkAccountAndSign();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void showSignError(String minlimit) {
        this.minlimit = minlimit;
    }

    @Override
    public void showUploadIdCardDialog() {
        LogPayChange.info(TAG, "showUploadIDcardDialog: showOpenDialog", false);
        showDialogTip(REQUEST_CODE_UPLOAD_ID_CARD, getString(R.string.paychange_upload_idcard),
                getString(R.string.paychange_deposit_sign_upload_idcard_tips), getString(R.string.huaweipay_sure),
                getString(R.string.hwpay_cancel), false);
    }

    /**
     * Also re-run from onActivityResult after an upgrade succeeds, so the user goes straight on to
     * password entry.
     */
    public final void checkAccountAndSign(){
        //判断是否升级账号，未升级弹出升级提示
        if ("0".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId)) && "3".equals(MultiPayChangeAccountManage.getInstance().getAccountType(bankId))) {
            showUploadIdCardDialog();

        } else {
            showPayPassPrompt();
        }
    }

    /**
     * 展示产品信息页面
     */
    public final void loadProductInfoPage() {
        //加载H5
        if (StringUtil.isEmpty(productInfoUrl, true)) {
            // With no info URL there is nothing to show, so the page closes before the web
            // container is touched.
            LogPayChange.info(TAG, "productInfoUrl is null; finish", false);
            finish();
            return;
        }
        h5ContainerView.setUrlWhiteListDicName("paychange_business_url");
        h5ContainerView.setUrl(productInfoUrl);
        h5ContainerView.load();
    }

    /**
     * 显示已签约成功信息
     */
    @Override
    public void showSignDetail(DepositSignResponse result) {
        LogPayChange.info(TAG, "depositSignSuccess", false);
        // Non-product-entry launches whose response has no promotion finish here with a toast.
        // Every other case goes to DepositSignSuccessActivity.
        if(!ENTRANCE_PRODUCT.equals(source)&&result.getPromotion()==null) {
            cancelProgressOnUiThread();
            String content = getResources().getString(R.string.paychange_deposit_sign_successfull_new, productName);
            //获取存储在本地的rule数据
            String rule;
            MutilPayChangeSPUtil mutilPayChangeSPUtil = MutilPayChangeSPUtil.getInstance(this);
            // Settlement rule stored per bank id; the empty default adds no notice.
            rule = mutilPayChangeSPUtil.getString(bankId, "paychange_deposit_settlement_rule", "");
            // When the rule is "1", the toast gains a notice naming the date two days after today,
            // formatted month/day.
            if (TextUtils.equals(rule, "1")) {
                Date now = new Date();
                long date = ChartDataFormat.addDays(now, 2);
                String tips = getResources().getString(R.string.paychange_deposit_sign_success_notice, ChartDataFormat.formatTime(date, "MM/dd"));
                content = content + " . " + tips;
            }
            SecureKeyboardUtil.showToast(this, content);
            // The promotion page opens only when promotion "2" is active, the stored joined flag
            // for this bank is false, and the minimum value is reached. Otherwise the caller gets
            // result code 11001 and this page closes.
            if (DepositCommonUtil.isPromotionActive("2", promotionInfo)
                    && !MutilPayChangeSPUtil.getInstance(getContext()).getBoolean(bankId, "HaveJoinedPromotion", false)
                    && DepositCommonUtil.isMinValueReached(promotionInfo)) {
                jumpToPromotion();
            } else {
                setResult(11001);
                finish();
            }
        }else{
            cancelProgressOnUiThread();
            SafeIntent intent = new SafeIntent(new Intent());
            // minlimit may still be null here if showSignError never ran.
            if (ENTRANCE_PRODUCT.equals(source)) {
                intent.putExtra("source", ENTRANCE_PRODUCT);
                intent.putExtra("minlimit",minlimit);
            }
            if(result.getPromotion() != null){
                LogPayChange.info(TAG, "the promotion is not null", false);
                Bundle bundle = new Bundle();
                bundle.putParcelable("promotion",result.getPromotion());
                intent.putExtras(bundle);
            }

            intent.putExtra("payChangeBundleKeyProductName",productName);
            // The bank id is taken from the response's sign and product info rather than from the
            // field, so the response must carry both objects.
            intent.putExtra("bankId",result.getSignInfo().getProductInfo().getBankId());
            intent.setClass(mContext, DepositSignSuccessActivity.class);
            // The child's result returns under REQUEST_CODE_DEPOSIT, and onActivityResult then
            // closes this page with the same result code.
            SafeStartActivityUtil.startActivityForResult(this,intent,REQUEST_CODE_DEPOSIT);
        }
    }

    /**
     * Deposit history record callback; only logs on this page.
     */
    @Override
    public void showRecordList(List<DepositRecordData> dataList) {
        LogPayChange.info(TAG, "showDepositHistoryRecord", false);
    }

    /**
     * 签约失败
     */
    @Override
    public void showSignResult(DepositSignResponse result) {
        LogPayChange.info(TAG, "depositSignFail", false);
        cancelProgressOnUiThread();
        // Generic server-error strings are supplied as defaults for the message and cause lookups;
        // title and button share the same sign-fail text.
        String errorMsg = result.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String btnTitle = getString(R.string.paychange_deposit_sign_fail);
        String title = getString(R.string.paychange_deposit_sign_fail);
        String errorDetail = result.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, title, btnTitle, errorMsg,
                result.getErrorCode(), errorDetail, "", getBankId6()));
    }

    /**
     * show sign protocol and jump
     */
    public final void setProtocolSpan() {
        String text = getResources().getString(R.string.paychange_deposit_product_protocol);
        if (StringUtil.isEmpty(text, true)) {
            return;
        }
        int indexStart;
        int indexEnd;
        // The placeholder is replaced literally rather than through String.format, so any other
        // format tokens in the resource stay as written.
        String protocolContent = text.replace("%1$s", productName);
        SpannableString spannableString;
        // The click span runs from the first case-insensitive match of the name to the end of the
        // text; with no match, the whole text is clickable. Example: "Read %1$s" with name "Daily"
        // becomes "Read Daily", and the span is [5, 10].
        if (protocolContent.toLowerCase(Locale.ENGLISH).contains(productName.toLowerCase(Locale.ENGLISH))) {
            indexStart = protocolContent.toLowerCase(Locale.ENGLISH).indexOf(productName.toLowerCase(Locale.ENGLISH));
            indexEnd = protocolContent.length();
            spannableString = new SpannableString(protocolContent);
            spannableString.setSpan(new TextClickSpan(this), indexStart, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            indexStart = 0;
            indexEnd = protocolContent.length();
            spannableString = new SpannableString(protocolContent);
            spannableString.setSpan(new TextClickSpan(this), 0, indexEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The touch listener gets the same range and this activity as its callback listener, so
        // taps in the range can reach the perform*ProtocolClick callbacks.
        int[] clickRange = {indexStart, indexEnd};
        LicenseClickUtil.TvAgreeOnTouchListener listener = new LicenseClickUtil.TvAgreeOnTouchListener(boxTextView,
                this, this, spannableString, clickRange);
        boxTextView.setOnTouchListener(listener);
        boxTextView.setText(spannableString);
        boxTextView.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public void onAlertDialogPositiveClick(int messageId) {
        LogPayChange.info(TAG, "onAlertDialogPositiveClick.", false);
        super.onAlertDialogPositiveClick(messageId);
        // A positive click on the upload dialog starts the upgrade flow with 2, the request code
        // that onActivityResult pairs with result 3009 to retry signing.
        if (REQUEST_CODE_UPLOAD_ID_CARD == messageId) {
            EidInfoBean eidInfoBean = new EidInfoBean();
            eidInfoBean.setName(bankId);
            eidInfoBean.setIdNo(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
            PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, 2, eidInfoBean);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int messageId) {
        LogPayChange.info(TAG, "onAlertDialogNegativeClick.", false);
        super.onAlertDialogNegativeClick(messageId);
        if (REQUEST_CODE_UPLOAD_ID_CARD == messageId) {
            LogPayChange.info(TAG, "onAlertDialogNegativeClick,close paychange exchange cancel.", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful upgrade, the sign flow restarts from the account check.
        if (2 == requestCode
                && 3009 == resultCode) {
            LogPayChange.debug(TAG, "PayChangeUpgradeActivity SUCCESS", false);
            checkAccountAndSign();
        }
        // Results from the success page (REQUEST_CODE_DEPOSIT) or code 11001 are passed to the
        // caller with an empty intent, and this page closes. super is still called afterwards.
        if(REQUEST_CODE_DEPOSIT==requestCode||REQUEST_CODE_DEPOSIT-1==requestCode){
            setResult(resultCode,new SafeIntent(new Intent()));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext(){
        return this;
    }

    @Override
    public void performOneProtocolClick(String protocolName) {
        PayChangeBiReportUtil.reportOpenBi(mContext, "ProductDetailActivity", bankId, "success", "action_paychange_deposit_license_read");
        LogPayChange.info(TAG, "performOneProtocolClick", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, LicenseAgreeActivity.class);
        intent.setAction("action.license.url");
        Bundle bd = new Bundle();
        bd.putString("payChangeBundleKeyLicenseUrl", productProtocolUrl);
        bd.putString("titleBundleKey", protocolName);
        intent.putExtras(bd);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public void performTwoProtocolClick(String protocolName) {
        LogPayChange.info(TAG, "performTwoProtocolClick", false);
    }

    @Override
    public void performThreeProtocolClick(String protocolName) {
        LogPayChange.info(TAG, "performThreeProtocolClick", false);
    }

    @Override
    public void onPayPassVerifySuccess(String pin, int pinLength) {
        LogPayChange.info(TAG, "DepositEvaluationResultActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(pin, pinLength);
        // The presenter may not exist yet, because initData creates it only for product-entry
        // launches.
        if(presenter == null) {
            presenter = new DepositSignPresenter(this, this);
        }
        ProductSign sign = new ProductSign();
        sign.setProductId(productId);
        sign.setSignType(SIGN_TYPE_NEW);
        // Without a device UDID, no request is sent and no progress is shown, so the page stays as
        // it is.
        if(!TextUtils.isEmpty(PhoneDeviceUtil.getUdid(this))) {
            showProgressOnUiThread();
            presenter.signDeposit(PhoneDeviceUtil.getUdid(this), sign, pin, pinLength);
        }
    }

    public final void showProgressOnUiThread(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getResources().getString(R.string.paychange_loadding));
            }
        });
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogPayChange.info(TAG, "onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, verifyPwdOrQuizResponse);
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    public final void jumpToPromotion() {
        // The rate defaults to "0.00" when parsing yields nothing; otherwise the last entry is
        // used, for example entries 1.50 and 2.00 give 2.00. The account balance is read from the
        // account manager at jump time.
        List<DepositRate> depositRateList = DepositCommonUtil.parseDepositRates(reachedInterestRate);
        String mInterestRate = "0.00";
        if (!depositRateList.isEmpty()) {
            mInterestRate = depositRateList.get(depositRateList.size() - 1).getInterestRate();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("depositPromotionInfo", promotionInfo);
        bundle.putString("AcctBalance", MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId));
        bundle.putString("InterestRate", mInterestRate);
        bundle.putString("productIdBundleKey", productId);
        bundle.putString("productNameBundleKey", productName);
        bundle.putString("productProtocolBundleKey", productProtocolUrl);
        bundle.putString("bankId", bankId);
        SafeIntent promotionIntent = new SafeIntent(new Intent());
        promotionIntent.putExtras(bundle);
        promotionIntent.setClass(this, DepositPromotionActivity.class);
        // Shares REQUEST_CODE_DEPOSIT with the success page, so its result also closes this page
        // with the same code.
        SafeStartActivityUtil.startActivityForResult(this, promotionIntent, REQUEST_CODE_DEPOSIT);
    }
}

/*
 * Shared base for card-binding screens. It wires camera OCR for bank cards and ID cards, SMS code
 * auto-fill, service-agreement display and a back-confirmation dialog, and hands each result to a
 * subclass hook such as onBankNumberRecognized, onIdNumberRecognized, onSmsCodeReceived or
 * onCancelBindCard. OCR and SMS requests both go through requestPermission, whose callback starts
 * the matching flow only after the first requested permission is granted. Agreements are read from
 * the UnionCommonParaManager cache; on a miss the presenter loads them and showUnionAgreement
 * renders them later, using the view and flags saved by the last showUnionBankAgreement or
 * showBankAgreement call. The OCR and SMS helpers are created in init and released in onDestroy.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayEXIDCardResult;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrResultCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.PetalPayBindBasePresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.PetalPayBindBaseView;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.ShowLicenceRuleView;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialog;
import com.huawei.petalpay.usercommon.base.license.AgreementLicenseDialogListener;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.smscode.PetalPaySmsUtils;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.ui.bankcardocr.BankCardOcrHelper;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public abstract class PetalPayBindBaseActivity extends BaseUserAppActivity
    implements PetalPayBindBaseView, PetalPayOcrResultCallBack {

    private static final String TAG = "PetalPayBindBaseActivity";

    /**
     * Created in addPresenters; only used to load agreement parameters when the cache has no
     * agreement list for a bank code.
     */
    private PetalPayBindBasePresenterImpl mPresenter;

    /**
     * Created and registered as the OCR result receiver in init; onDestroy unregisters and
     * releases it.
     */
    private PetalPayOcrHelper mOcrHelper;

    /**
     * Created in init but not listening until the SMS permission is granted; see
     * registerSmsObserver.
     */
    private PetalPaySmsUtils mSmsUtils;

    private final static int SCAN_FLAG_CARD = 1;

    private final static int SCAN_FLAG_ID = 2;

    /**
     * Set by requestBankCardOcr or requestIdCardOcr before the permission prompt and read in the
     * permission callback, so it decides which scan starts once permission arrives.
     */
    private int mCurrentScanFlag = SCAN_FLAG_CARD;

    /**
     * Filled from the launching intent's "channel" extra; setBindChannel only writes it while it
     * is still empty, so the intent value takes precedence.
     */
    private String mBindChannel;

    // 密码是否设置
    protected boolean mHasPayPwd = false;

    // 是否接收到短信code
    private boolean mSmsReceived = false;

    protected boolean mEnabled = true;

    protected boolean mChecked = false;

    /**
     * Saved so the asynchronous path (showUnionAgreement, then showLicenceRule) renders with the
     * same visibility the caller requested.
     */
    private boolean mShowAgreement;

    /**
     * Saved alongside mShowAgreement and mLicenceView for the same deferred rendering.
     */
    private boolean mLicenceFlag;

    // 服协
    private HwTextView mLicenceView;

    /**
     * Set only on a cache hit in showUnionBankAgreement; showBankAgreement and the
     * presenter-loaded path leave it unchanged.
     */
    protected UnionBankAgreement mUnionAgreement;

    // 服协弹窗
    protected AgreementLicenseDialog<PetalPayUnionAgreement> mAgreementDialog;

    /**
     * Card type used to filter agreements and passed to ShowLicenceRuleView; it stays empty unless
     * a subclass assigns it.
     */
    protected String mBankType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // 创建OCRHelper实例
        mOcrHelper = new PetalPayOcrHelper();
        // The helper is initialised and given this activity as its callback before registering, so
        // registration has a receiver to deliver to.
        mOcrHelper.init(this);
        mOcrHelper.setOcrResultCallback(this);
        mOcrHelper.registerOcrResultCallback();
        // 不显示加密图层
        mOcrHelper.setAllEncrypt(false);
        // Reads intent extras before the SMS helper is built; both happen during init, ahead of
        // any user-triggered request.
        readIntentExtras();
        initSmsUtils();
    }

    @Override
    public void onDestroy() {
        // Null checks cover the case where init never ran, so the helpers were never created.
        super.onDestroy();
        if (mOcrHelper != null) {
            mOcrHelper.unregisterOcrResultCallback();
            mOcrHelper.release();
        }
        if (mSmsUtils != null) {
            mSmsUtils.unregisterSmsObserver();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        // 20004 is the id showBackTipDialog uses, so both the back key and the negative button on
        // that dialog end the binding through onCancelBindCard.
        if (dialogId == 20004) {
            LogPetalPay.info(TAG, "cancel bind card."
                , false);
            onCancelBindCard();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (dialogId == 20004) {
            LogPetalPay.info(TAG, "cancel bind card.", false);
            onCancelBindCard();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG,
            "onActivityResult requestCode " + requestCode + ", " + "resultCode " + resultCode, false);
        // Only request code 20000 is handled, the same code startBankCardOcr launches with; other
        // results only reach the superclass.
        switch (requestCode) {
            // 请求的是OCR 拍卡请求
            case 20000:
                LogPetalPay.info(TAG, "onActivityResult REQUEST_CODE_BANK_NUM_OCR",
                    false);
                // Any result code other than 200 is ignored without logging, and a missing intent
                // or extras is only logged, so the subclass hook is not called in those cases.
                if (resultCode == 200) {
                    String bankCardNumber;
                    if (data == null) {
                        LogPetalPay.info(TAG, "data == null", false);
                    } else if (data.getExtras() == null) {
                        LogPetalPay.info(TAG, "data.getExtras() == null", false);
                    } else {
                        bankCardNumber = BankCardOcrHelper.parseBankNumber(data);
                        onBankNumberRecognized(bankCardNumber);
                    }
                }
                break;
        }
    }

    @Override
    public void onOcrRecSuccess(boolean result, String reqId, String errorMsg,
        final PetalPayEXIDCardResult idCardInfo) {
        LogPetalPay.info(TAG, "onOcrRecSuccess", false);
        // The result is posted to the UI thread so handleIdCardResult and the subclass hook it
        // calls can update views.
        runOnUiThread(() -> handleIdCardResult(idCardInfo));
    }

    @Override
    public void onOcrRecFailed(String reqId) {
        // Failures and cancellations are only logged; subclasses get no notification and the field
        // stays as it was.
        LogPetalPay.info(TAG, "onOcrRecFailed", false);
    }

    @Override
    public void onOcrRecCanceled() {
        LogPetalPay.info(TAG, "onOcrRecCanceled", false);
    }

    private void handleIdCardResult(PetalPayEXIDCardResult idCardInfo) {
        // Only results of type 1 are forwarded; any other type is dropped without notice.
        if (idCardInfo.getType() == 1) {
            onIdNumberRecognized(idCardInfo.getIdNo());
        }
    }

    @Override
    public void showUnionAgreement(UnionBankAgreement unionBankAgreements) {
        LogPetalPay.info(TAG, "loadAgreementSuccess", false);
        // Called when the presenter has loaded agreements after a cache miss; rendering is posted
        // to the UI thread and uses the view and flags saved by the earlier show call.
        UIUtil.runOnUIThread(() -> showLicenceRule(unionBankAgreements));
    }

    @Override
    public void showBindPage() {
        // Only logs; no page change happens here.
        LogPetalPay.info(TAG, "loadAgreementFailed", false);
    }

    public abstract void showAgreementName(String agreementName);

    @Override
    public void addPresenters() {
        // The presenter must exist before any agreement show call that misses the cache, because
        // that path calls mPresenter directly.
        mPresenter = new PetalPayBindBasePresenterImpl();
        addToPresenters(mPresenter);
    }

    /**
     * 子类判断是否是可疑银行
     *
     * @param noCheckBankCode 银行Code值
     * @param title 提示文案参数
     * @return 是否是可疑银行
     */
    public boolean checkSuspendBank(String noCheckBankCode, String title) {
        // Returns true and shows dialog 1016 when the code appears in the configured
        // suspended-bank list; an empty code or empty list returns false with no dialog. For
        // example, code "B1" with list entries "A1" and "B1" stops at "B1", formats title into the
        // message and returns true.
        List<SuspendBankBean> suspendBanks = FunctionControlManager.getInstance(mContext).getSuspendBankList();
        if (TextUtils.isEmpty(noCheckBankCode) || suspendBanks.size() <= 0) {
            return false;
        }
        for (SuspendBankBean suspendBank : suspendBanks) {
            if (TextUtils.equals(suspendBank.getBankCode(), noCheckBankCode)) {
                showDialogTip(1016, "",
                    getResources().getString(R.string.petalpay_bind_suspend_bank, title),
                    "", getResources().getString(R.string.petalpay_common_known), false);
                return true;
            }
        }
        return false;
    }

    /**
     * 服务协议
     * 由各子类根据实际需求来展示服务协议。
     * @param isShowLicence 是否展示服务协议
     * @param bankCode  银行Code值
     * @param licenceView  接受UI协议展现的控件
     * @param licenceButton  同意协议按钮标记
     */
    public void showUnionBankAgreement(boolean isShowLicence, String bankCode, HwTextView licenceView,
        boolean licenceButton) {
        // State is stored before the null-view check, so even an early return leaves these fields
        // updated for a later showUnionAgreement.
        this.mShowAgreement = isShowLicence;
        this.mLicenceView = licenceView;
        this.mLicenceFlag = licenceButton;
        if (TextUtils.isEmpty(bankCode)) {
            LogPetalPay.info(TAG,
                "bankCode is empty.", false);
            // An empty bank code is replaced by a fixed fallback code, so the cache lookup and
            // presenter load always get a non-empty key.
            bankCode = "888888";
        }
        if (mLicenceView == null) {
            LogPetalPay.error(TAG, "mLicenceView is empty.", false);
            return;
        }
        // A null or empty agreement list counts as a cache miss and triggers a presenter load. A
        // hit stores the agreement, builds the consent dialog and renders immediately.
        UnionBankAgreement bankAgreement = UnionCommonParaManager.getInstance().findBankAgreement(bankCode);
        if (bankAgreement.getAgreementList() == null || bankAgreement.getAgreementList().isEmpty()) {
            LogPetalPay.info(TAG,
                "agreement info is null", false);
            mPresenter.loadUnionPayParamInfo(bankCode);
        } else {
            mUnionAgreement = bankAgreement;
            showAgreementName(bankAgreement.getAgreementName());
            // Only this cache-hit path prepares mAgreementDialog; the presenter-loaded path
            // through showLicenceRule does not.
            initAgreementDialog(bankAgreement.getAgreementList());
            // 展示协议
            ShowLicenceRuleView showLicence = new ShowLicenceRuleView(this, bankAgreement, licenceView, mBankType);
            // The second argument is passed as false on every call in this class.
            showLicence.refreshLicence(isShowLicence, false, mLicenceFlag);
        }

    }

    /**
     * 服务协议
     * 由各子类根据实际需求来展示服务协议。
     * @param isShowLicence 是否展示服务协议
     * @param bankCode  银行Code值
     * @param licenceView  接受UI协议展现的控件
     * @param licenceButton  同意协议按钮标记
     */
    public void showBankAgreement(boolean isShowLicence, String bankCode, HwTextView licenceView,
        boolean licenceButton) {
        this.mShowAgreement = isShowLicence;
        this.mLicenceView = licenceView;
        this.mLicenceFlag = licenceButton;
        if (TextUtils.isEmpty(bankCode)) {
            LogPetalPay.info(TAG,
                "bankCode is empty.", false);
            bankCode = "888888";
        }
        if (mLicenceView == null) {
            LogPetalPay.error(TAG, "mLicenceView is empty.", false);
            return;
        }
        // Same flow as showUnionBankAgreement but reads the bind-register agreement; it neither
        // stores mUnionAgreement nor builds the consent dialog, yet a miss uses the same presenter
        // load.
        UnionBankAgreement bindRegisterAgreement =
            UnionCommonParaManager.getInstance().findBindRegisterAgreement(bankCode);
        if (bindRegisterAgreement.getAgreementList() == null || bindRegisterAgreement.getAgreementList().isEmpty()) {
            LogPetalPay.info(TAG,
                "agreement info is null", false);
            mPresenter.loadUnionPayParamInfo(bankCode);
        } else {
            showAgreementName(bindRegisterAgreement.getAgreementName());
            // 展示协议
            ShowLicenceRuleView showLicence =
                new ShowLicenceRuleView(this, (bindRegisterAgreement), licenceView, mBankType);
            showLicence.refreshLicence(isShowLicence, false, mLicenceFlag);

        }
    }

    /**
     * Hooks the subclass implements to receive OCR numbers, a six-character SMS code, and
     * cancellation from the back dialog.
     */
    public abstract void onIdNumberRecognized(String id);

    public abstract void onBankNumberRecognized(String bankCard);

    public abstract void onSmsCodeReceived(String code);

    public abstract void onCancelBindCard();

    /**
     * 发起OCR扫描银行卡
     */
    public void requestBankCardOcr() {
        // The flag must be set before requesting permission because the callback reads it to
        // choose the bank-card scan.
        mCurrentScanFlag = SCAN_FLAG_CARD;
        requestPermission("permission_type_ocr");
    }

    /**
     * 发起OCR扫描身份证
     */
    public void requestIdCardOcr() {
        // Selects the ID-card path, which runs through mOcrHelper instead of a separate activity.
        mCurrentScanFlag = SCAN_FLAG_ID;
        requestPermission("permission_type_ocr");
    }

    public void requestSmsPermission() {
        // On grant, the callback registers the SMS observer; on denial nothing happens.
        requestPermission("permission_type_sms");
    }

    /**
     * 读 Intent 数据
     */
    private void readIntentExtras() {
        // The intent is wrapped in SafeIntent before any extra is read.
        SafeIntent intent = new SafeIntent(getIntent());
        // When the extra is absent, the account manager's current pay-password state is used as
        // the default.
        mHasPayPwd =
            intent.getBooleanExtra("hasPDBundleKey",
                PetalPayAccountManager.getInstance(this).isHasPayPwd());
        mBindChannel = intent.getStringExtra("channel");
    }

    /**
     * 发起 OCR扫描卡
     */
    private void startBankCardOcr() {
        reportClickForBiz("action_bind_card_click_carema_card");
        // Request code 20000 must match the case handled in onActivityResult, or the scanned
        // number is never delivered.
        BankCardOcrHelper.startActivityForResult(this, 20000);
    }

    /**
     * 主动请求读取短信
     */
    private void registerSmsObserver() {
        if (mSmsUtils != null) {
            mSmsUtils.registerSmsObserver();
            // Resetting the flag after registering lets a new code be accepted after an earlier
            // one was taken and the observer was stopped.
            mSmsReceived = false;
        }
    }

    /**
     * 初始化短信工具
     */
    private void initSmsUtils() {
        // Every incoming message is routed to onSmsReceived with its sender and body; the sender
        // is only passed along, never checked.
        mSmsUtils = new PetalPaySmsUtils(this, (address, body) -> onSmsReceived(address, body));
    }

    /**
     * 收到短信的回调
     *
     * @param senderId 发送者号码
     * @param body     短信 body
     */
    private void onSmsReceived(String senderId, String body) {
        LogPetalPay.info(TAG, "receive sms", false);

        // 如果已经收到短信，不再处理其他短信了
        if (mSmsReceived) {
            return;
        }

        String smsCode = PetalPayCommonUtil.parseSmsCode(this, body);
        // Only a parsed code of exactly six characters is accepted: "123456" is taken, while
        // "12345" is ignored and the observer keeps listening.
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 6) {
            mSmsReceived = true;
            // The observer is stopped before the hook runs, so the subclass gets at most one code
            // per registration.
            mSmsUtils.unregisterSmsObserver();
            onSmsCodeReceived(smsCode);
        }
    }

    /**
     * 请求权限
     *
     * @param permissionType 请求权限类型
     */
    private void requestPermission(String permissionType) {
        String permission;
        // Any type other than the two known strings returns without prompting.
        if (TextUtils.equals(permissionType, "permission_type_ocr")) {
            permission = android.Manifest.permission.CAMERA;
        } else if (TextUtils.equals(permissionType, "permission_type_sms")) {
            permission = android.Manifest.permission.READ_SMS;
        } else {
            return;
        }
        PetalPayPermissionsManager.getInstance().newRequestPermissions(new PetalPayPermissionsManager.
            PetalPermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsSucess() {
            }

            @Override
            public void onRequestPermissionsFail() {

            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                // Only the first grant result is checked; a denial or empty result returns
                // silently with no hook called.
                if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager
                    .PERMISSION_GRANTED) {
                    return;
                }
                // permissionType is the outer method's parameter captured by this callback, so
                // each prompt starts only the flow it was requested for.
                if (TextUtils.equals(permissionType,
                    "permission_type_ocr")) {
                    if (mCurrentScanFlag == SCAN_FLAG_CARD) {
                        startBankCardOcr();
                    } else if (mCurrentScanFlag == SCAN_FLAG_ID) {
                        reportClickForBiz("action_bind_card_click_carema_idno");
                        // The ID scan is reported for analytics here, while the bank-card scan
                        // reports inside startBankCardOcr.
                        mOcrHelper.callOcrInner(PetalPayBindBaseActivity.this, true);
                    } else {
                        LogPetalPay.info(TAG, "currentScanFlag unknow : " + mCurrentScanFlag, false);
                    }
                } else if (TextUtils.equals(permissionType, "permission_type_sms")) {
                    registerSmsObserver();
                } else {
                    LogPetalPay.info(TAG, "onRequestPermissionsResult error", false);
                }
            }
        }, this, permission);
    }

    public void setBindChannel(String channel) {
        // Only the first non-empty value sticks: with intent channel "a", setBindChannel("b") logs
        // and keeps "a".
        if (TextUtils.isEmpty(mBindChannel)) {
            mBindChannel = channel;
        } else {
            LogPetalPay.info(TAG,
                "bindChannel has value : " + mBindChannel, false);
        }
    }

    public void stopSmsObserver() {
        // Stops listening but leaves mSmsReceived as it is.
        if (mSmsUtils != null) {
            mSmsUtils.unregisterSmsObserver();
        }
    }

    public void showBackTipDialog() {
        // Uses dialog id 20004, which onAlertDialogKeyBack and onAlertDialogNegativeClick map to
        // onCancelBindCard.
        showDialogTip(20004, "", getString(R.string.petalpay_addcard_dialog_message_back_tip_new),
            getString(R.string.petalpay_addcard_dialog_continue), getString(R.string.petalpay_addcard_dialog_quit),
            false);
    }

    /**
     * 协议弹窗初始化
     *
     * @param agreements 需要展示的协议内容
     */
    private void initAgreementDialog(List<PetalPayUnionAgreement> agreements) {
        // A null or empty list only logs, leaving any existing dialog and its data unchanged.
        if (agreements == null || agreements.isEmpty()) {
            LogPetalPay.warn(TAG, "initBankPetalLicenseDialog bankAgreements is null.", false);
        } else {
            // 根据卡的用途，过滤服务协议名称
            List<PetalPayUnionAgreement> showAgreements = BindCardHelper.filterAgreementsByCardType(agreements,
                mBankType);

            // The dialog is built once and reused; later calls only replace its name function and
            // data list.
            if (mAgreementDialog == null) {
                mAgreementDialog = new AgreementLicenseDialog<>(this,
                    new AgreementLicenseDialogListener<PetalPayUnionAgreement>() {
                        @Override
                        public void onItemClick(int position, PetalPayUnionAgreement item) {
                            // Quick repeated taps are dropped so the agreement page is not opened
                            // twice.
                            if (NoDoubleClickUtils.isFastDoubleClick()) {
                                LogPetalPay.warn(TAG,
                                    "onItemClick FastDoubleClick.", false);
                                return;
                            }
                            if (item == null) {
                                LogPetalPay.warn(TAG, "bankAgreement is null.", false);
                                return;
                            }
                            // Items without a URL are skipped with a warning rather than opening
                            // an empty page.
                            String url = item.getAgreementUrl();
                            if (TextUtils.isEmpty(url)) {
                                LogPetalPay.warn(TAG, "url is empty.", false);
                                return;
                            }
                            WalletLicenseWrapper.startUnionPayAgreementPage(PetalPayBindBaseActivity.this, url,
                                item.getAgreementName());
                        }

                        @Override
                        public void onAgreeClick() {
                            if (NoDoubleClickUtils.isFastDoubleClick()) {
                                LogPetalPay.warn(TAG,
                                    "onAgreeClick FastDoubleClick.", false);
                                return;
                            }
                            // The dialog is dismissed before onConsentAgreement runs, so a
                            // subclass override starts with the dialog already closed.
                            if (mAgreementDialog != null) {
                                mAgreementDialog.dismiss();
                            }
                            onConsentAgreement();
                        }
                    });
            }
            // Sets the name function and data list after the null check, so they apply both to a
            // new dialog and to a reused one.
            mAgreementDialog.setGetNameFunction(PetalPayUnionAgreement::getAgreementName);
            mAgreementDialog.setDataList(showAgreements);
        }
    }


    /**
     * 展现服务协议
     *
     * @param bankAgreements 要展示的协议内容
     */
    private void showLicenceRule(UnionBankAgreement bankAgreements) {
        // Relies on mLicenceView, mShowAgreement and mLicenceFlag saved by the last show call that
        // requested the load.
        showAgreementName(bankAgreements.getAgreementName());
        // 展示协议
        ShowLicenceRuleView showLicence =
            new ShowLicenceRuleView(this, bankAgreements, mLicenceView, mBankType);
        showLicence.refreshLicence(mShowAgreement, false, mLicenceFlag);
    }

    /**
     * 点击协议
     */
    public void onConsentAgreement() {
        // The default only logs; subclasses override it to act on consent from the agreement
        // dialog.
        LogPetalPay.info(TAG, "onConsentAgreement");
    }
}

/*
 * Takes a scanned QR code string through license, network and login checks, waits for three
 * whitelists to load, then sends the code to the screen or page that fits it. init leads a
 * logged-in user to initData, which starts the receipt, sf and dic whitelist loads, followed by
 * handleScanResult. Each load and the scan itself clear one bit of handleState on the UI thread,
 * and the call that sees it reach zero runs parseQrCodeScanResult. From there dispatchScanResult
 * and dealWithQrcode try the industry code, code URL V2, dic whitelist, receipt, white card,
 * simulateCard and instalment pay branches in a fixed order before falling back to the view's
 * updateQrcodeState.
 */
package com.huawei.wallet.ui.qrcode.presenter;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.logic.common.CodeUrlHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.canstant.QrcodeResultConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanwhiteurl.ReceiptWhiteListManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.util.ReceiptQrcodeUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.ui.qrcode.ScanQrCodeJumpUtil;
import com.huawei.wallet.ui.qrcode.model.IQrcodeModel;
import com.huawei.wallet.ui.qrcode.model.QrcodeModelImpl;
import com.huawei.wallet.ui.qrcode.scankit.QrcodeUrlHelper;
import com.huawei.wallet.ui.qrcode.view.IQrcodeView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presenter for one view; the flow state lives in the public fields below and is changed on the UI
 * thread, except dicWhiteList, which a pool thread assigns.
 */
public class QrcodePresenterImpl implements IQrcodePresenter {
    public static final String logTag = "QrcodePresenterImpl";
    public static final int MODE_NONE = 0;
    /**
     * In hex 4353, 4113, 273 and 4368 are 0x1101, 0x1011, 0x111 and 0x1110, the masks applied in
     * the sf callback, the dic callback, handleScanResult and the receipt callback respectively.
     */
    public static final int MASK_SF_DONE = 4353;
    public static final int MASK_DIC_DONE = 4113;
    public static final int MASK_RECEIPT_DONE = 273;
    public static final int MASK_ALL_DONE = 4368;
    public static final String UNION_RECEIVE_TAG = "union_receive";
    /**
     * Created in the constructor; supplies login, whitelist loading, the receipt scan manager and
     * cfg url lookup.
     */
    public IQrcodeModel model = null;
    public HwProgressDialogInterface progressDialog = null;
    /**
     * Null until the receipt callback runs and possibly null after it; it is passed to
     * ReceiptQrcodeUtil as is.
     */
    public List<String> receiptWhiteList;
    public IQrcodeView view;
    public String timestamp = "";
    // One bit per pending preparation step; the qrcode is handled once all bits are cleared
    public int handleState = 4369;
    /**
     * Starts true but is recomputed in init and again in dispatchScanResult before routing uses
     * it.
     */
    public boolean supportNonPay = true;
    /**
     * Set only in dispatchScanResult, so the scan-fail path passes the value from an earlier
     * dispatch, or false if none ran.
     */
    public boolean isSfInWhiteList = false;
    /**
     * Always a CopyOnWriteArrayList (the callback wraps results in a new one), so
     * parseQrCodeScanResult can remove entries inside a for-each loop.
     */
    public List<String> sfWhiteList = new CopyOnWriteArrayList<>();
    /**
     * Replaced from a pool thread in initData; a null result is treated by isInWhiteList as no
     * match.
     */
    public List<String> dicWhiteList = new LinkedList<>();
    /**
     * Code given to init; the whitelist callbacks hand this field, not a later scan, to
     * handleQrcodeIfCurrent.
     */
    public String initialQrcode;
    /**
     * Keeps doPhoneFunction from starting a second cfg url lookup while one is pending.
     */
    public boolean isQuerying = false;

    public QrcodePresenterImpl(IQrcodeView qrcodeView) {
        this.view = qrcodeView;
        this.model = new QrcodeModelImpl();
    }

    /**
     * Returns false for a null or empty list; otherwise copies the entries into an array-backed
     * list and lets UrlLoadWhiteListUtil match the code against them.
     */
    public final boolean isInWhiteList(String qrcodeResult, List<String> whiteList) {
        if (whiteList == null || whiteList.size() <= 0) {
            LogC.info(logTag, "isInWhiteList dicWhiteList is null or dicWhiteList.length < 0", false);
            return false;
        }
        String[] defaultArray = new String[whiteList.size()];
        for (int i = 0; i < whiteList.size(); i++) {
            defaultArray[i] = whiteList.get(i);
        }
        return UrlLoadWhiteListUtil.isUrlInWhiteList(qrcodeResult, java.util.Arrays.asList(defaultArray), logTag);
    }

    /**
     * Same check against sfWhiteList with its own log tag; the matcher gets a fixed-size copy
     * rather than the live list that parseQrCodeScanResult may shrink.
     */
    public final boolean isSfInWhiteList(String qrcodeResult) {
        if (this.sfWhiteList == null || this.sfWhiteList.size() <= 0) {
            LogC.info(logTag, "isSFInWhiteList sfWhiteList is null or sfWhiteList.length < 0", false);
            return false;
        }
        String[] defaultArray = new String[this.sfWhiteList.size()];
        for (int i = 0; i < this.sfWhiteList.size(); i++) {
            defaultArray[i] = this.sfWhiteList.get(i);
        }
        return UrlLoadWhiteListUtil.isUrlInWhiteList(qrcodeResult, java.util.Arrays.asList(defaultArray), "QrcodePresenterImpl_isSFInWhiteList");
    }

    /**
     * Decides whether non-pay card flows are available, storing the answer in supportNonPay as
     * well as returning it.
     */
    public boolean updateSupportNonPay() {
        if (CommonUtil.isPaySupported()) {
            // On a pay-capable device with a restricted ROM or a non-domestic account, only card
            // support state 2 counts as support; otherwise the CUP init checker decides.
            if (RomUtil.isRomRestricted() || !AccountComonUtil.isDomesticAccount()) {
                boolean z;
                if (NFCFragmentUtil.getCardSupportState(BaseCommonContext.getContext()) == 2) {
                    z = true;
                } else {
                    z = false;
                }
                this.supportNonPay = z;
            } else {
                this.supportNonPay = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext());
            }
        } else {
            boolean z2;
            // Without pay support, the device must both support and have enabled non-pay cards.
            QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager = new QuerySupportNonPayBankCardManager(BaseCommonContext.getContext());
            if (querySupportNonPayBankCardManager.isSupportNonPayCard() && querySupportNonPayBankCardManager.isNonPayCardEnabled()) {
                z2 = true;
            } else {
                z2 = false;
            }
            this.supportNonPay = z2;
        }
        return this.supportNonPay;
    }

    public void checkLoginState() {
        // An empty user id sends the user to login again through refresh; otherwise the loads
        // start first and the initial code is fed in after, clearing bit 0x1000.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId(BaseCommonContext.getContext()))) {
            LogC.info(logTag, "Wallet is not logged in", false);
            refresh();
            return;
        }
        LogC.info(logTag, "Wallet is logged in true", false);
        initData();
        handleScanResult(this.initialQrcode);
    }

    /**
     * initData overwrites this with the current time, so a value set before it is lost.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void handleScanResult(String qrcodeResult) {
        // Scan failure results skip the handleState gate and are parsed at once, without waiting
        // for any whitelist.
        if (QrcodeUrlHelper.isScanFailResult(qrcodeResult)) {
            parseQrCodeScanResult(qrcodeResult);
            return;
        }
        LogC.info(logTag, "processQrcode:  scan back but dicWhiteList have been got", false);
        this.view.showProgressDialog(this.progressDialog, this.view.getActivity().getString(R.string.nfc_loading), false, null);
        // ANDing with 0x111 clears the scan-result bit 0x1000; the dialog is shown first so it
        // stays up while the remaining loads finish.
        this.handleState &= 0x111;
        handleQrcodeIfCurrent(qrcodeResult);
    }

    @Override
    public void refresh() {
        LogC.info(logTag, "loginHwAccount start ThirdInvoke setIsLoginFalse", false);
        // Both login outcomes are only forwarded to the view; no loading starts here.
        AccountManager.getInstance().setIsLoginFalse();
        this.model.loginAccount(this.view.getActivity(), new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                QrcodePresenterImpl.this.view.onLoginSuccess();
            }

            @Override
            public void onLoginError(int errorCode) {
                QrcodePresenterImpl.this.view.onLoginFailed();
            }
        });
    }

    @Override
    public void init(String qrcodeResult) {
        // initialQrcode must be stored before any path reaches initData, because every whitelist
        // callback parses this field.
        this.initialQrcode = qrcodeResult;
        this.supportNonPay = updateSupportNonPay();
        // The dialog is built here and reused by every later show, dismiss and cancel call, so
        // those depend on init having run.
        this.progressDialog = WidgetBuilder.createProgressDialog(this.view.getActivity());
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Checks run in order: license, then network (none shows a toast and closes the activity),
        // then a stored account leading to checkLoginState, else a fresh login.
        if (LicenseCommonUtil.isLicenseAgreed()) {
            if (Util.isNetworkConnected(this.view.getActivity())) {
                if (AccountManager.getInstance().hasLoginAccount(this.view.getActivity())) {
                    LogC.info(logTag, "hasLoginHWAccount true", false);
                    checkLoginState();
                    return;
                }
                LogC.info(logTag, "hasLoginHWAccount false", false);
                refresh();
                return;
            }
            ToastManager.show(this.view.getActivity(), R.string.no_network);
            this.view.getActivity().finish();
            return;
        }
        this.view.jumpToAgreement();
    }

    @Override
    public void initData() {
        WalletPublicEntranceCommonUtil.reportEntrance("com.huawei.wallet.ui.qrcode.QrcodeInvokeActivity", null, "HiVision", WalletReportUtil.getEntranceSource(this.view.getActivity()), true);
        // Taken when loading starts and later passed to updateQrcodeState.
        this.timestamp = String.valueOf(System.currentTimeMillis());
        // The three loads below are started together and each clears its own handleState bit when
        // done.
        this.model.prepareReceiptScan(this.view.getActivity(), new ReceiptWhiteListManager.ReceiptWhiteListCallBack() {
            @Override
            public void onWhiteListLoaded(List<String> whiteList) {
                QrcodePresenterImpl.this.receiptWhiteList = whiteList;
                LogC.info(QrcodePresenterImpl.logTag, "initData: prepareReceiptScan  whiteList is null = " + (QrcodePresenterImpl.this.receiptWhiteList == null), false);
                // Clears bit 0x1 (receipt whitelist loaded) and keeps the other three bits, on the
                // UI thread, as the dictionary answers on a pool thread.
                UIUtil.runOnUiThread(() -> {
                    QrcodePresenterImpl.this.handleState = QrcodePresenterImpl.this.handleState & 0x1110;
                    QrcodePresenterImpl.this.handleQrcodeIfCurrent(QrcodePresenterImpl.this.initialQrcode);
                });
            }
        });
        FinancialServiceModuleUtil.getBankCardCupService().querySfWhiteList(new CallBack<List>() {
            @Override
            public void onResult(List result) {
                if (result == null) {
                    LogC.info(QrcodePresenterImpl.logTag, "initData: sFWhiteListRunnable list is null", false);
                } else {
                    QrcodePresenterImpl.this.sfWhiteList = new CopyOnWriteArrayList<>(result);
                }
                LogC.info(QrcodePresenterImpl.logTag, "initData: sFWhiteListRunnable  sfWhiteList is null = " + (QrcodePresenterImpl.this.sfWhiteList == null), false);
                // Clears bit 0x10 (sf whitelist step done). The bit is cleared even when the
                // result is null, so a failed query does not block handling; sfWhiteList then
                // keeps its previous contents. A server answer comes on a pool thread, so this
                // runs on the UI thread.
                UIUtil.runOnUiThread(() -> {
                    QrcodePresenterImpl.this.handleState = QrcodePresenterImpl.this.handleState & 0x1101;
                    QrcodePresenterImpl.this.handleQrcodeIfCurrent(QrcodePresenterImpl.this.initialQrcode);
                });
            }
        });
        ThreadPoolFactory.execute(10010, logTag, "prepareDicWhiteList", new WalletRunnable() {
            @Override
            public void run() {
                // getDicWhiteList runs off the UI thread and its result is assigned there.
                QrcodePresenterImpl.this.dicWhiteList = QrcodePresenterImpl.this.model.getDicWhiteList(QrcodePresenterImpl.this.view.getActivity());
                LogC.info(QrcodePresenterImpl.logTag, "initData: dicWhiteListRunnable  dicsWhiteList is null = " + (QrcodePresenterImpl.this.dicWhiteList == null), false);
                // Clears bit 0x100 (dic whitelist step done). The load runs on a pool thread; the
                // bit is cleared on the UI thread, like the other callbacks.
                UIUtil.runOnUiThread(() -> {
                    QrcodePresenterImpl.this.handleState = QrcodePresenterImpl.this.handleState & 0x1011;
                    QrcodePresenterImpl.this.handleQrcodeIfCurrent(QrcodePresenterImpl.this.initialQrcode);
                });
            }
        });
    }

    /**
     * Opens a receipt page only when the extend service switch is on and the shield card query
     * returns true; with the switch off it just cancels the progress dialog.
     */
    public final void handleReceiptQrcode(String qrcodeResult) {
        if (this.view.getActivity() == null) {
            return;
        }
        if (ExtendServiceUtil.getInstance(this.view.getActivity()).isExtendServiceOpen()) {
            QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3660");
            LogC.info(logTag, "dealWithQrcode: receipt whitelist check success.", false);
            if (URLUtil.isHttpUrl(qrcodeResult)) {
                LogC.info(logTag, "dealWithQrcode: url is not https host", false);
                qrcodeResult = "https://" + qrcodeResult.substring("http://".length());
                LogC.info(logTag, "dealWithQrcode: url now is https host", false);
            }
            // Effectively final copy, needed for use inside the anonymous callback.
            final String receiptUrl = qrcodeResult;
            ShieldCardManager.getInstance(this.view.getActivity()).queryShieldCardAsync(new ShieldCardCallBack() {
                @Override
                public void onResult(boolean result) {
                    // A true result with no receipt scan manager does nothing and leaves the
                    // activity open.
                    if (result) {
                        if (QrcodePresenterImpl.this.model.getReceiptScanManager() != null) {
                            LogC.info(QrcodePresenterImpl.logTag, "ShieldCardByRomAndVersion go to receiptactivity", false);
                            QrcodePresenterImpl.this.view.handleReceiptScan(QrcodePresenterImpl.this.model.getReceiptScanManager(), receiptUrl);
                            return;
                        }
                        return;
                    }
                    // A false result shows a toast and closes the activity.
                    LogC.info(QrcodePresenterImpl.logTag, "ShieldCardByRomAndVersion rom version is not support, receiptactivity blocked!", false);
                    ToastManager.showText(QrcodePresenterImpl.this.view.getActivity(), QrcodePresenterImpl.this.view.getActivity().getResources().getString(R.string.wt_qrcode_result_new));
                    QrcodePresenterImpl.this.view.getActivity().finish();
                }
            });
            return;
        }
        LogC.info(logTag, "switchExtendService is close", false);
        this.view.cancelProgressDialog(this.progressDialog);
    }

    /**
     * Final routing for codes not taken by the industry code, code URL V2 or dic whitelist
     * branches, and for scan-fail codes outside the official domain.
     */
    public final void dealWithQrcode(String qrcodeResult) {
        LogC.info(logTag, "dealWithQrcode started", false);
        this.view.dismissProgressDialog(this.progressDialog);
        // An empty code just closes the activity.
        if (TextUtils.isEmpty(qrcodeResult)) {
            LogC.error(logTag, "parseUrlResult qrcodeResult is null.", false);
            this.view.getActivity().finish();
            return;
        }
        boolean isOfficialDomain = isOfficialDomain(qrcodeResult);
        String aid = WhiteCardUtils.parseAid(qrcodeResult);
        String passType = WhiteCardUtils.getQueryParameter(qrcodeResult, "passtype");
        String action = WhiteCardUtils.getQueryParameter(qrcodeResult, "action");
        LogC.info(logTag, "dealWithQrcode: parseUrlResult isHwDomain " + isOfficialDomain, false);
        // Receipt codes win over every branch below.
        if (ReceiptQrcodeUtil.isReceiptQrcode(this.receiptWhiteList, qrcodeResult)) {
            handleReceiptQrcode(qrcodeResult);
            return;
        }
        // Needs NFC, the scan_qrcode_open_card feature and a non-blank aid; it is tested before
        // action, so a code carrying both an aid and action=simulateCard shows the white card
        // dialog when NFC and the feature are present.
        if (NfcUtil.isNfcSupported(this.view.getActivity().getApplicationContext()) && WhiteCardUtils.isFeatureEnabled(this.view.getActivity().getApplicationContext(), "scan_qrcode_open_card") && !StringUtil.isEmpty(aid, true)) {
            LogC.info(logTag, "dealWithQrcode: qrcodeResult is AID of WhiteCard, jumpToOpenWhiteCardActivity.", false);
            this.view.showDialog(aid, passType);
            QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3657");
            return;
        } else if (action == null || !action.equals("simulateCard")) {
            if (HuaweiCardUtil.isInstalmentPayUrl(qrcodeResult)) {
                LogC.info(logTag, "handle HuaweiCard instalment payment url", false);
                HuaweiCardUtil.handleInstalmentPayUrl(this.view.getActivity(), qrcodeResult);
                this.view.getActivity().finish();
                QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3658");
                return;
            }
            LogC.info(logTag, "dealWithQrcode: check failed, excute original code.", false);
            // Default path: the view gets the domain result, the sf flag and supportNonPay from
            // the last dispatch, and the load timestamp.
            this.view.updateQrcodeState(isOfficialDomain, this.isSfInWhiteList, qrcodeResult, this.supportNonPay, this.timestamp);
            return;
        } else {
            doPhoneFunction(passType);
            return;
        }
    }

    /**
     * With NFC, the view is asked for access card handling or a network error depending on product
     * config; without NFC, a guide page on the configured host is opened.
     */
    public final void doPhoneFunction(String passType) {
        if (NfcUtil.isNfcSupported(this.view.getActivity().getApplicationContext())) {
            if (ProductConfigUtil.isAccessCardSupported()) {
                LogC.info(logTag, " doPhoneFunction : qrcodeResult is passType of AccessCard, jumpToAccessCardAddTypeActivity.", false);
                this.view.showErrorMessage(passType);
                return;
            }
            this.view.showNetworkError();
        } else if (this.isQuerying) {
            LogC.info(logTag, "toLinlilinwaihelp, isQuerying", false);
        } else {
            LogC.info(logTag, "doPhoneFunction,enter", false);
            this.isQuerying = true;
            CfgUrlManager cfgUrlManager = CfgUrlManager.getInstance(this.view.getActivity());
            // A cached host is used at once; an empty one triggers an async query whose callback
            // builds the same guide url.
            String host = cfgUrlManager.getUrl("url.pcpay.vmall");
            if (TextUtils.isEmpty(host)) {
                this.model.getCfgUrl(this.view.getActivity(), new QueryCfgUrlDicCallback() {
                    @Override
                    public void onQueryCfgUrlDicsFinish(String url) {
                        LogC.info(QrcodePresenterImpl.logTag, "doPhoneFunction,url", false);
                        // An empty queried url leaves the activity open, but isQuerying is still
                        // reset so a later call can retry.
                        if (!TextUtils.isEmpty(url)) {
                            String webUrl = url + "/agreement/linlilinwai-guide/index.html";
                            ScanQrCodeJumpUtil.openWebView(QrcodePresenterImpl.this.view.getActivity(), webUrl);
                            QrcodePresenterImpl.this.view.getActivity().finish();
                        }
                        QrcodePresenterImpl.this.isQuerying = false;
                    }
                });
                return;
            }
            host = host + "/agreement/linlilinwai-guide/index.html";
            ScanQrCodeJumpUtil.openWebView(this.view.getActivity(), host);
            this.view.getActivity().finish();
            // Reset on the synchronous path too; left true, every later call would be ignored.
            this.isQuerying = false;
        }
    }

    /**
     * Called by each step that clears a bit; only a call that sees zero parses.
     */
    public final void handleQrcodeIfCurrent(String qrcodeResult) {
        LogC.info(logTag, "CURRENT = " + this.handleState + ", start handle qrcode", false);
        if (this.handleState == 0) {
            parseQrCodeScanResult(qrcodeResult);
        }
    }

    public final void parseQrCodeScanResult(String qrcodeResult) {
        // When the fenvetix feature is unsupported, any sf entry containing one of its whitelist
        // fragments is dropped, so such codes miss the industry code path; removing inside
        // for-each works because the CopyOnWriteArrayList iterator walks a snapshot.
        if (!QrcodeModelImpl.isFenvetixSupported) {
            for (int i = 0; i < QrcodeModelImpl.fenvetixWhiteList.size(); i++) {
                for (String whiteUrl : this.sfWhiteList) {
                    if (whiteUrl.contains(QrcodeModelImpl.fenvetixWhiteList.get(i))) {
                        this.sfWhiteList.remove(whiteUrl);
                    }
                }
            }
        }
        // The financial service module gets the code first; true means it took it and nothing else
        // runs.
        if (FinancialServiceModuleUtil.getFinancialService().handleQrcode(this.view.getActivity(), qrcodeResult)) {
            return;
        }
        BaseHianalyticsUtil.onEvent("OpenQrcode", "Scan qrCode ,result " + qrcodeResult);
        // Scan failures go to handleScanFailOther with the dialog dismissed.
        if (QrcodeUrlHelper.isScanFailResult(qrcodeResult)) {
            this.view.dismissProgressDialog(this.progressDialog);
            handleScanFailOther(qrcodeResult);
            return;
        }
        // Devices without pay support and without cached control info first sync it on a pool
        // thread; dispatch then resumes on the UI thread.
        if (CommonUtil.isPaySupported() || QuerySupportNonPayBankCardManager.hasCachedControlInfo()) {
            dispatchScanResult(qrcodeResult);
            return;
        }
        LogC.debug(logTag, "noPay phone and no cache");
        ThreadPoolFactory.submit(10010, logTag, "parseQrCodeScanResult", () -> {
            QuerySupportNonPayBankCardManager.syncNoPayControlInfo();
            LogC.debug(QrcodePresenterImpl.logTag, "has sync no pay control info");
            UIUtil.runOnUiThread(() -> QrcodePresenterImpl.this.dispatchScanResult(qrcodeResult));
        });
    }

    public final void dispatchScanResult(String qrcodeResult) {
        // supportNonPay and isSfInWhiteList are recomputed for this code before routing.
        updateSupportNonPay();
        this.isSfInWhiteList = isSfInWhiteList(qrcodeResult);
        // Industry code handling needs both flags; otherwise the code is tried as code URL V2
        // (toast), then against dicWhiteList (openPetalPay and close), then dealWithQrcode,
        // unlocking the keyguard on each of these paths.
        if (!this.supportNonPay || !this.isSfInWhiteList) {
            if (CodeUrlHelper.isCodeUrlV2(qrcodeResult)) {
                unlockKeyguard();
                this.view.dismissProgressDialog(this.progressDialog);
                this.view.showToast(qrcodeResult);
            } else if (isInWhiteList(qrcodeResult, this.dicWhiteList)) {
                unlockKeyguard();
                this.view.dismissProgressDialog(this.progressDialog);
                ScanQrCodeJumpUtil.openPetalPay(this.view.getActivity(), qrcodeResult, this.dicWhiteList);
                this.view.getActivity().finish();
            } else {
                unlockKeyguard();
                dealWithQrcode(qrcodeResult);
            }
        } else {
            // Receipt codes in the sf whitelist still go to receipt handling; others close any
            // open WalletWebViewActivity before the industry code page opens.
            this.view.dismissProgressDialog(this.progressDialog);
            if (ReceiptQrcodeUtil.isReceiptQrcode(this.receiptWhiteList, qrcodeResult)) {
                handleReceiptQrcode(qrcodeResult);
            } else {
                WalletActivityManager.finishActivityByName(WalletWebViewActivity.class.getName());
                ScanQrCodeJumpUtil.openIndustryCodeWebView(this.view.getActivity(), qrcodeResult, 268435456);
                this.view.getActivity().finish();
            }
        }
    }

    /**
     * Acts only when getStrGroup gives null or fewer than three parts; with three or more parts
     * nothing further happens here.
     */
    public final void handleScanFailOther(String qrcode) {
        LogC.info(logTag, "handleScanFailOther started", false);
        String[] qrcodeInfos = QrcodeUrlHelper.getStrGroup(qrcode);
        if (qrcodeInfos == null || qrcodeInfos.length < 3) {
            // Official-domain codes go straight to the view with the domain flag forced true,
            // skipping dealWithQrcode's receipt, white card and action checks.
            if (QrcodeResultConstant.matchesOfficialDomain(qrcode)) {
                this.view.updateQrcodeState(true, this.isSfInWhiteList, qrcode, this.supportNonPay, this.timestamp);
            } else {
                dealWithQrcode(qrcode);
            }
        }
    }

    /**
     * Dismissal is requested only while the keyguard is locked.
     */
    public final void unlockKeyguard() {
        LogC.info(logTag, "need unlock", false);
        if (KeyguardUtil.isKeyguardLocked(this.view.getActivity())) {
            KeyguardUtil.requestDismissKeyguard(this.view.getActivity());
        }
    }

    /**
     * Wrapper over QrcodeResultConstant.matchesOfficialDomain, used by dealWithQrcode.
     */
    public final boolean isOfficialDomain(String qrcodeResult) {
        return QrcodeResultConstant.matchesOfficialDomain(qrcodeResult);
    }
}

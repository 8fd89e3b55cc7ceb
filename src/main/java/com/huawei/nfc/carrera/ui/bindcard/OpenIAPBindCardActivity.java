/*
 * Runs a bind-card flow for card details another app passes in as an encrypted cardInfo intent
 * extra, and sends the outcome back through setResult. onCreate checks the extra and builds a bind
 * check, then queryPrerequisites confirms device support and NFC, querySupportBankInfo leads on to
 * decryption, and showCardInfo shows the masked card and wires the next button. Tapping next asks
 * for READ_PHONE_STATE and runs the bind check, and identifyCardTypeByMode then opens either the
 * CUP input page or the instruction page. Both set pendingNavigation, so the next onResume looks
 * the card up in the wallet list and finishes with 0, 1 or 3. Every finish in this class goes
 * through setResultAndFinish, which packs resultCode and resultStr under result code 256.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.decryption.DecryptBean;
import com.huawei.nfc.carrera.logic.decryption.DecryptUtil;
import com.huawei.nfc.carrera.logic.decryption.callback.DecryptCallBack;
import com.huawei.nfc.carrera.logic.model.IAPBindCardInfoItem;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlErrorDeal;
import com.huawei.wallet.nfc.bankcard.utils.UnionApkUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class OpenIAPBindCardActivity extends NFCBaseActivity
        implements PermissionsManager.PermissionsResultsCallback {

    public static final String LOG_TAG = "OpenIAPBindCardActivity ";

    public View rootLayout;

    public TextView bankNameView;

    public TextView cardTypeView;

    public TextView cardNumView;

    public TextView noticeView;

    /**
     * Filled in by the identify callback in checkCardNumber and later used by finishWithCardStatus
     * to match the bound card; it stays null if identification never returned a result.
     */
    public String issuerId;

    public CardInfoManagerApi cardInfoManager = null;

    public BankCardOperateLogic bankCardOperateLogic;

    public Context context;

    /**
     * Built in showCardInfo from the decrypted JSON; until then it is null, which
     * finishWithCardStatus treats as an error (code 3).
     */
    public IAPBindCardInfoItem iapBindCardInfoItem;

    /**
     * Passed to setResult on every finish whatever the outcome; callers must read the real outcome
     * from the resultCode extra, not from this value.
     */
    public static final int RESULT_CODE_BIND_CARD = 256;

    public static final String KEY_IAP_BIND_CARD_INFO = "iap_bind_card_info";

    public ImageView backgroundImageView;

    public BindCardCheckManager bindCardCheckManager;

    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * Set just before leaving for a follow-up page, so the onResume that follows the return
     * finishes this screen instead of letting the user bind again.
     */
    public Boolean pendingNavigation = false;
    public BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        setContentView(R.layout.bankcard_activity_bind_card_layout);
        UiUtil.adaptRootView(findViewById(R.id.bank_card_abcl_root_layout));
        showHead(R.string.bankcard_petal_pay);
        initViews();
        // initData is skipped when the cardInfo extra is missing, because prepareBindCheck has
        // already called setResultAndFinish(3) and no bind check manager exists.
        if (prepareBindCheck()) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading indicator left from queryPrerequisites or checkCardNumber when the
        // screen leaves the foreground.
        cancelProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingNavigation is only true after startBankCardInstruction or startCupBindCardInput,
        // so the first onResume after onCreate does nothing here.
        if (pendingNavigation) {
            finishWithCardStatus();
        }
    }

    @Override
    public void handleNfcEnvResult(int envResult) {
        // Only 1 counts as ready; checkNfcStatus passes 1 itself when NFC is already on, and any
        // other value ends the flow with code 3.
        boolean result = envResult == 1;
        LogC.log(LOG_TAG, "checkAndOpenNFCEnvResult result " + result);
        if (result) {
            querySupportBankInfo();
        } else {
            setResultAndFinish(3);
        }
    }

    private void initData() {
        cardInfoManager = Router.getCardInfoManager(this);
        bankCardOperateLogic = BankCardOperateLogic.getInstance(getApplicationContext());
        // Must follow the two assignments above, because the later steps in the chain call methods
        // on cardInfoManager and bankCardOperateLogic.
        queryPrerequisites();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.bank_card_abcl_root_layout);
        bankNameView = (TextView) findViewById(R.id.bank_card_abcl_tv_bank_name);
        cardTypeView = (TextView) findViewById(R.id.bank_card_abcl_tv_card_type);
        cardNumView = (TextView) findViewById(R.id.bank_card_abcl_tv_card_num);
        noticeView = (TextView) findViewById(R.id.bank_card_abcl_tv_notice);
        backgroundImageView = (ImageView) findViewById(R.id.bank_card_abcl_iv_bg);
        // Sizing needs backgroundImageView, so it runs only after the view lookups above.
        adjustBackgroundImageSize();
    }

    public final void setResultAndFinish(int resultCode) {
        cancelProgress();
        // Code 0 hits the empty default branch, so a success result carries an empty resultStr and
        // only the code.
        String resultStr = "";
        switch (resultCode) {
            case 1:
                resultStr =
                        HwBankOpenServiceUtils.buildResultStr(resultCode, " bind card fail ");
                break;
            case 2:
                resultStr =
                        HwBankOpenServiceUtils.buildResultStr(resultCode, " bind card cancel ");
                break;
            case 3:
                resultStr =
                        HwBankOpenServiceUtils.buildResultStr(resultCode, " bind card other errors ");
                break;
            default:
        }

        Bundle result = new Bundle();
        result.putInt("resultCode", resultCode);
        result.putString("resultStr", resultStr);
        // The extras bundle is the only payload; the caller sees RESULT_CODE_BIND_CARD plus
        // resultCode 0 to 3 and resultStr.
        Intent intent = new SafeIntent(new Intent());
        intent.putExtras(result);
        setResult(RESULT_CODE_BIND_CARD, intent);
        finish();
    }

    public final void finishWithCardStatus() {
        int resultCode = 0;
        // Reached from onResume after a follow-up page returns; without decrypted card data there
        // is nothing to look up, so the result is 3.
        if (iapBindCardInfoItem == null || TextUtils.isEmpty(iapBindCardInfoItem.getCardNum())) {
            LogC.info(LOG_TAG, "iapBindCardInfoItem ==null", false);
            setResultAndFinish(3);
            return;
        }
        String cardNum = iapBindCardInfoItem.getCardNum();
        // Keeps the substring in range; showCardInfo has already rejected numbers shorter than
        // four characters before any navigation can happen.
        if (cardNum.length() >= 4) {
            // Only the last four digits, the card type and the issuer found during identification
            // are used to find the bound card, e.g. a number ending in 1234 is looked up by
            // "1234".
            resultCode = queryCardStatus(cardNum.substring(cardNum.length() - 4),
                    iapBindCardInfoItem.getCardType(), issuerId);
        }
        setResultAndFinish(resultCode);
    }

    public final void handleBindFailure(int identifyResultCode) {
        // Codes -108 and -106 each open a dialog and send an analytics event; every other code
        // shows a toast with the message AidlErrorDeal gives for it.
        switch (identifyResultCode) {
            case -108:
                showNfcSettingDialog();
                reportNfcCheckFailure(identifyResultCode,
                        "Failed to add card. Please disable NFC, then re-enable it and try again.");
                break;
            case -106:
                UnionApkUtil.showUpTsmDialog(this);
                reportNfcCheckFailure(identifyResultCode, "Failed to bind cup service");
                break;
            default:
                showToast(AidlErrorDeal.getIdentifyErrorMessage(this, identifyResultCode));
                break;
        }
    }

    public final void reportNfcCheckFailure(int errorCode, String value) {
        // LinkedHashMap keeps fail_code before fail_reason in the event payload, in insertion
        // order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("fail_code", errorCode + "");
        map.put("fail_reason", value);
        BankHianalyticsUtil.onEvent("nfcStCheckFail", map);
    }

    public final void dealFailedIdentifyResult(int resultCode, int issuerMode) {
        // Only issuer mode 13, the mode checkCardNumber asks for, gives the user any feedback;
        // other modes are just logged and the page stays as it is.
        if (13 == issuerMode) {
            handleBindFailure(resultCode);
        } else {
            LogC.info(LOG_TAG, "dealFailedIdentifyResult default.", false);
        }
    }

    /**
     * Decrypt card info
     */
    public final void decryptCardInfo() {
        // prepareBindCheck already made sure this extra is non-empty before the flow could get
        // this far.
        String encryptedCardInfo = new SafeBundle(new SafeIntent(getIntent()).getExtras()).i0("cardInfo");
        List<DecryptBean> decryptList = new ArrayList<>();
        DecryptBean bean = new DecryptBean();
        bean.setKey("cardInfo");
        bean.setValue(encryptedCardInfo);
        decryptList.add(bean);

        DecryptUtil.decryptDataFromServer(context.getApplicationContext(), decryptList, new DecryptCallBack() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                // The callback's thread is not set here, so the result handling is posted to the
                // UI thread, where showCardInfo touches views and the activity may be finished.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading indicator shown by queryPrerequisites is dismissed here once
                        // decryption ends, whether it worked or not.
                        cancelProgress();
                        LogC.info(LOG_TAG, "decryptResult resultCode =" + resultCode, false);
                        // A non-zero decrypt code or a missing or empty cardInfo entry both end
                        // the flow with code 3, so showCardInfo only ever receives a non-empty
                        // cardInfo value.
                        if (resultCode != 0) {
                            setResultAndFinish(3);
                            return;
                        }
                        if (result == null || TextUtils.isEmpty(result.get("cardInfo"))) {
                            setResultAndFinish(3);
                            return;
                        }
                        showCardInfo(result);
                    }
                });
            }
        });
    }

    /**
     * Checks that the intent carries card info and prepares the bind card check.
     *
     * @return true if card info is present
     */
    public final boolean prepareBindCheck() {
        // The upload operator is initialised before its open-card type and source are set, so
        // those values belong to this session.
        LogUploadOperator.getInstance(this).init();
        LogUploadOperator.getInstance(this).setOpenCardType("7");
        LogUploadOperator.getInstance(this).setSource("IAP");
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // A null bundle or an empty cardInfo string makes the flow stop at once with code 3, and
        // false tells onCreate to skip initData.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("cardInfo"))) {
            this.cardBiInfo = CardBiInfo.getCardBiInfo(intent);
            OpenCUPCardReportUtil.report(this.cardBiInfo, 20, LOG_TAG, "");
            bindCardCheckInfo.setCardBiInfo(cardBiInfo);
            // The check is mandatory and shows its own UI; startCardCheck later runs it with
            // request code 88 and onBindCheckResult receives its outcome.
            bindCardCheckInfo.setMustCheck(true);
            bindCardCheckInfo.setShowCheckUi(true);
            bindCardCheckInfo.setCheckType(1);
            bindCardCheckManager = new BindCardCheckManager(this, bindCardCheckInfo);
            return true;
        } else {
            setResultAndFinish(3);
            return false;
        }
    }

    /**
     * Query supported banks, then decrypt the card info; also sync issuer and product infos.
     */
    public final void querySupportBankInfo() {
        // Decryption is chained behind the supported-bank query and starts whatever map comes
        // back, including null; the map is only logged.
        cardInfoManager.querySupportNFCBankInfos(new QuerySupportBankInfoCallback() {
            @Override
            public void onSupportBankInfo(Map<String, SupportNFCBankInfo> supportBankInfos) {
                LogC.info(LOG_TAG, "queryResultCallback supportBankInfos "
                        + (supportBankInfos == null ? "null" : supportBankInfos.size()), false);

                decryptCardInfo();
            }
        });

        // The issuer and product sync runs alongside the bank query; its callback only logs how
        // many rows were inserted and does not hold up decryption.
        CardSyncInfosFromServerCallback cardSyncInfosFromServerCallback =
                new CardSyncInfosFromServerCallback();
        cardInfoManager.syncInfosFromServer(cardSyncInfosFromServerCallback);
    }

    /**
     * Logs the results of syncing issuer and product infos from the server.
     */
    public static class CardSyncInfosFromServerCallback implements SyncInfosFromServerCallback {

        /**
         * The private constructor still lets the enclosing activity create it, as
         * querySupportBankInfo does, while other classes cannot.
         */
        private CardSyncInfosFromServerCallback() {}

        @Override
        public void onIssuerInfoSynced(
                List<IssuerInfoItem> insertDBItems) {
            LogC.info(LOG_TAG, "syncIssuerInfosFromServerResult insertDBItems " + (insertDBItems
                    == null ? "null"
                    : insertDBItems.size()), false);

        }

        @Override
        public void onProductInfoSynced(
                List<CardProductInfoItem> insertDBItems) {
            LogC.info(LOG_TAG, "syncCardProductInfosFromServerResult insertDBItems " + (insertDBItems
                    == null ? "null"
                    : insertDBItems.size()), false);
        }
    }

    public final void onBindCheckResult(int checkState, int checkResultType, String callingPkg) {
        // Only state 0 continues to card identification; any other state leaves the user on the
        // card page with the next button still usable.
        if (checkState == 0) {
            checkCardNumber();
        }
    }

    public final void queryPrerequisites() {
        // The indicator stays up until decryption finishes, the activity pauses, or
        // setResultAndFinish cancels it.
        showProgress(getString(R.string.nfc_loading));

        // When the CUP service init check is already recorded, the cloud support query is skipped
        // and the NFC check runs at once.
        if (CupServiceInitCheckerBase.isInitChecked(context)) {
            checkNfcStatus();
        } else {
            DeviceSuportHuaweiPayInCloud.getInstance(context.getApplicationContext())
                    .querySupport(new SupportHuaweiPayCallback() {
                        @Override
                        public void onQueryResult(boolean isSupport) {
                            LogC.info(LOG_TAG, "onQueryResult isSupport = " + isSupport, false);
                            // An unsupported device ends the flow with code 3 before NFC is
                            // checked.
                            if (isSupport) {
                                checkNfcStatus();
                            } else {
                                setResultAndFinish(3);
                            }
                        }
                    });
        }
    }

    private void checkCardNumber() {
        // A stored device_lost flag blocks binding; the user gets a toast, the event is reported
        // and the screen stays open.
        boolean isDeviceLost = NFCPreferences.getInstance(this).getBoolean("device_lost", false);
        LogC.info(LOG_TAG, "checkCardNum isDeviceLost:" + isDeviceLost, false);
        if (isDeviceLost) {
            ToastManager.show(this,
                    R.string.nfc_device_lost_status_add_bankcard);
            HiReportServerUtil.reportTrackEvent(context, LOG_TAG, "next_step",
                    "checkCardNum isDeviceLost", null, null,
                    null);
            return;
        }
        // Identification runs in issuer mode 13 using the full decrypted card number; the callback
        // both chooses the next page and records issuerId.
        bankCardOperateLogic.identifyCardTypeByMode(iapBindCardInfoItem.getCardNum(),
                13, true, new CardTypeIdentifyCallback() {
                    @Override
                    public void onIdentifyResult(int resultCode, IdentifyCardResult result,
                                                 int issuerMode) {
                        LogC.info(LOG_TAG, "identify card result: " + resultCode, false);
                        cancelProgress();
                        // With no result the progress is cancelled but nothing else happens, so
                        // the user stays on the card page and can tap next again.
                        if (result == null) {
                            return;
                        }
                        issuerId = result.getIssuerId();

                        if (!TextUtils.isEmpty(issuerId)) {
                            WalletCardInfoDBManager dBManager =
                                    WalletCardInfoDBManager.getInstance(context);
                            IssuerInfoItem issuerInfo = dBManager.getIssuerInfo(issuerId);
                            if (null != issuerInfo) {
                                // Preloads the card artwork for the issuer so it is ready for
                                // later pages; this is done for failed identifications too.
                                CardPicRescManager.getInstance(context)
                                        .loadCardPic(issuerInfo.getIssuerId(),
                                                issuerInfo.getCardProductId(),
                                                issuerInfo.getCardNo(), null);
                            }
                        }
                        // 10000 is the success code; the next page depends on the issuer mode
                        // returned, with 13 going to CUP input.
                        if (10000 == resultCode) {
                            if (13 == issuerMode) {
                                startCupBindCardInput(result);
                            } else {
                                startBankCardInstruction(result);
                            }
                            HiReportServerUtil
                                    .reportTrackEvent(context, LOG_TAG, "next_step",
                                            "checkCardNum_success",
                                            resultCode + "", null, issuerId);

                        } else {
                            ConvergenceBindCardReportUtils.reportEvent(cardBiInfo, LOG_TAG, "identify_failed",
                                    "", "", 1, 0);
                            // resultCode and issuerMode are passed on so that handleBindFailure
                            // can choose a dialog or toast for mode 13.
                            dealFailedIdentifyResult(resultCode, issuerMode);
                            HiReportServerUtil.reportTrackEvent(context, LOG_TAG, "next_step",
                                    result.getCardProcessId(), resultCode + "", null, issuerId);
                        }
                    }
                });
    }

    /**
     * Navigate to the bank card instruction page.
     *
     * @param bankCardQueryResult identified card result
     */
    public final void startBankCardInstruction(IdentifyCardResult bankCardQueryResult) {
        SafeIntent intent = new SafeIntent(new Intent(this, BankCardInstructionActivity.class));
        intent.putExtra("issuer_id", bankCardQueryResult.getIssuerId());
        intent.putExtra("card_type", bankCardQueryResult.getBankCardType());
        intent.putExtra("issuer_mode", 13);
        // The raw card number never goes into the intent; both it and the item's string form are
        // encrypted with CommonAegisAESManager first.
        intent.putExtra("card_num",
                CommonAegisAESManager.getInstance().encrypt(iapBindCardInfoItem.getCardNum()));
        intent.putExtra("card_aid", bankCardQueryResult.getBankCardAid());
        // The extras are filled from fields of IdentifyCardResult under other key names, e.g. the
        // bank card number under enrollmentId and the bank name under cvm; the target page reads
        // them by these keys.
        intent.putExtra("enrollmentId", bankCardQueryResult.getBankCardNumber());
        intent.putExtra("cvm", bankCardQueryResult.getBankName());
        intent.putExtra("key_bi_info", this.cardBiInfo);
        intent.putExtra(KEY_IAP_BIND_CARD_INFO,
                CommonAegisAESManager.getInstance().encrypt(iapBindCardInfoItem.toString()));
        // Set before starting the page, so the onResume after the user returns calls
        // finishWithCardStatus.
        pendingNavigation = true;
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Navigate to the CUP bind card input page.
     *
     * @param bankCardQueryResult identified card result
     */
    public final void startCupBindCardInput(IdentifyCardResult bankCardQueryResult) {
        // Builds the same extras as startBankCardInstruction but targets the CUP input page and
        // also marks the source as "1".
        SafeIntent intent = new SafeIntent(new Intent(this, CupBindCardInputActivity.class));
        intent.putExtra("issuer_id", bankCardQueryResult.getIssuerId());
        intent.putExtra("card_type", bankCardQueryResult.getBankCardType());
        intent.putExtra("issuer_mode", 13);
        intent.putExtra("card_num",
                CommonAegisAESManager.getInstance().encrypt(iapBindCardInfoItem.getCardNum()));
        intent.putExtra("card_aid", bankCardQueryResult.getBankCardAid());
        intent.putExtra("enrollmentId", bankCardQueryResult.getBankCardNumber());
        intent.putExtra("cvm", bankCardQueryResult.getBankName());
        intent.putExtra("key_bi_info", this.cardBiInfo);
        intent.putExtra(KEY_IAP_BIND_CARD_INFO,
                CommonAegisAESManager.getInstance().encrypt(iapBindCardInfoItem.toString()));
        pendingNavigation = true;
        intent.putExtra("sourcePetalPayOrHuaweiPay",
                "1");
        // The same source value is also stored in the shared ConvergenceManager, so later steps of
        // the flow can read it without the intent.
        ConvergenceManager.getInstance()
                .setSource("1");
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Returns 0 if the card is bound and valid, 1 if bound but invalid, 3 if not found.
     */
    public final int queryCardStatus(String cardNum, String cardType, String issuerId) {
        // Stays 3 when the wallet list is null or empty, or when no card matches all three keys.
        int resultCode = 3;
        List<BaseCardInfo> walletCardList = CombinationBankCardListManager.getInstance().getCardList();
        if (walletCardList != null) {
            for (BaseCardInfo cardInfo : walletCardList) {
                // Takes the last four characters again; finishWithCardStatus already passes a
                // four-character suffix, so this returns it unchanged, e.g. "1234" gives "1234".
                String lastCardNum =
                        cardNum.substring(cardNum.length() - 4, cardNum.length());
                // Wallet card types are offset by 2 against the IAP type string, so a wallet type
                // of 2 matches "0" and 3 matches "1"; issuer and number suffix must match too.
                if (TextUtils.equals(cardInfo.getIssuerId(), issuerId) && TextUtils.equals(cardType,
                        String.valueOf(cardInfo
                                .getCardType() - 2))
                        && TextUtils.equals(cardInfo.getCardNumSuffix(), lastCardNum)) {
                    // Status 2 maps to 0, any other status of a matching card maps to 1, and the
                    // loop stops at the first match.
                    if (2 == cardInfo.getCardStatus()) {
                        LogC.info(LOG_TAG, "card status is valid", false);
                        resultCode = 0;
                    } else {
                        LogC.info(LOG_TAG, "card status is Invalid", false);
                        resultCode = 1;
                    }
                    break;
                }
            }
        }
        return resultCode;
    }

    public final void showCardInfo(Map<String, String> result) {
        try {
            iapBindCardInfoItem = new IAPBindCardInfoItem();
            iapBindCardInfoItem.buildFromJson(result.get("cardInfo"));
            // A number with fewer than four characters cannot be masked or matched later, so it
            // ends the flow with code 3.
            if (TextUtils.isEmpty(iapBindCardInfoItem.getCardNum()) || iapBindCardInfoItem
                    .getCardNum().length() < 4) {
                setResultAndFinish(3);
                return;
            }
            String cardTypeDesc = getString(R.string.nfc_card_type_credit);
            bankNameView.setText(iapBindCardInfoItem.getBankName());
            // Only the type "0" shows as debit; every other value, including null, shows as
            // credit.
            if (TextUtils.equals("0", iapBindCardInfoItem.getCardType())) {
                cardTypeDesc = getString(R.string.nfc_card_type_debit);
            }
            cardTypeView.setText(cardTypeDesc);
            // Shows only the last four digits, e.g. "6222000011111234" becomes "**** 1234".
            cardNumView.setText(
                    "**** " + iapBindCardInfoItem.getCardNum().substring(
                            iapBindCardInfoItem.getCardNum().length() - 4));
            rootLayout.setVisibility(View.VISIBLE);

            String bankName = "";
            if (iapBindCardInfoItem.getBankName() != null) {
                // The trailing space separates the bank name from the card type text; with no bank
                // name the notice shows only the type text.
                bankName = iapBindCardInfoItem.getBankName() + " ";
            }
            noticeView.setText(getString(R.string.bankcard_iap_bind_card_notice2,
                    iapBindCardInfoItem.getCardNum()
                            .substring(iapBindCardInfoItem.getCardNum()
                                    .length() - 4), bankName + cardTypeDesc
                            .toLowerCase(Locale.ENGLISH)));
            // The next button is only wired after the card is shown, so the bind check cannot
            // start without decrypted card data.
            bindNextButtonListener();
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "Hide  JSONException while showContentView", false);
            // Malformed decrypted JSON ends the flow with code 3 instead of leaving an empty page.
            setResultAndFinish(3);
        }
    }

    private void bindNextButtonListener() {
        View abclNextButton = findViewById(R.id.bank_card_abcl_tv_next);
        abclNextButton.setOnClickListener((View v) -> {
            // Tapping next always goes through the permission check first; startCardCheck only
            // runs once READ_PHONE_STATE is granted.
            checkPhoneStatePermission();
        });
    }

    public void showMessageDialog(int msgId) {
        // Skips building a dialog for an activity that is already finishing, since it would have
        // no window to attach to.
        if (isFinishing()) {
            return;
        }

        HwDialogInterface mMessageDialog = WidgetBuilder.createDialog(this);
        mMessageDialog.setTitle(R.string.nfc_card_list_dialog_title);
        mMessageDialog.setMessage(msgId);
        // The dialog cannot be cancelled or closed by an outside tap, so its only exit is the
        // button, which ends the flow with code 3.
        mMessageDialog.setCancelable(false);

        mMessageDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        setResultAndFinish(3);
                    }
                });
        mMessageDialog.setCanceledOnTouchOutside(false);
        mMessageDialog.show();
    }

    public final void showNfcSettingDialog() {
        // Same guard as showMessageDialog: no dialog once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(getString(R.string.nfc_query_cplc_erro));
        dialog.setPositiveButton(getString(R.string.nfc_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogC.info(LOG_TAG, "jump to NFC setting ", false);
                        try {
                            SafeIntent intent = new SafeIntent(new Intent());
                            // Opens the system NFC sharing settings; NEW_TASK is added because the
                            // start goes through a context helper, not this activity's own start
                            // call.
                            intent.setAction("android.settings.NFCSHARING_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SafeStartActivityUtil.startActivityFromContext(context, intent);
                        } catch (RuntimeException e) {
                            LogC.error(LOG_TAG,
                                    "jump to NFC setting fail  the action erro ", false);
                        }
                    }
                });
        // The cancel button has no listener; the dialog closes and the user stays on the card
        // page.
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.show();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        // Pressing the back arrow counts as a user cancel and returns code 2 to the caller.
        setResultAndFinish(2);
    }

    public final void checkPhoneStatePermission() {
        // Without READ_PHONE_STATE the request goes through PermissionsManager, and this activity
        // gets the answer in onRequestPermissionsResult.
        if (!BaseLibUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            LogC.info(LOG_TAG, " permissionCheck READ_PHONE_STATE go to get permission", false);
            PermissionsManager.getInstance()
                    .requestPermissions(this, this, "android.permission.READ_PHONE_STATE");
        } else {
            LogC.info(LOG_TAG, " permissionCheck READ_PHONE_STATE has permission", false);
            startCardCheck();
        }
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // A null, empty or denied grant array only logs, and the user can tap next again to be
        // asked once more.
        if (grantResults == null || grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            LogC.info(LOG_TAG, "apply READ_PHONE_STATE fail!", false);
        } else {
            LogC.info(LOG_TAG, "apply READ_PHONE_STATE success!", false);
            startCardCheck();
        }
    }

    public final void checkNfcStatus() {
        // When NFC is already on, the base class flow is skipped and the ready result is passed
        // straight to handleNfcEnvResult.
        if (NfcUtil.isNfcOpen(context)) {
            LogC.info(LOG_TAG, " nfc is already opened", false);
            handleNfcEnvResult(1);
        } else {
            super.checkNfcAndOpen();
        }
    }

    public final void adjustBackgroundImageSize() {
        HwColumnSystem columnSystem = new HwColumnSystem(this);
        // The column system must be set up here before any width is read from it.
        columnSystem.F(3);

        final ViewGroup.LayoutParams layoutParams = backgroundImageView.getLayoutParams();
        // Screen mode 1 takes one of two width formulas, and every other mode takes a third; only
        // the width differs between them.
        if (1 == UiUtil.getScreenMode(this)) {
            if (columnSystem.z() == 12) {
                layoutParams.width = (int) columnSystem
                        .r(6);
            } else {
                layoutParams.width = (int) columnSystem
                        .r(4);
            }
        } else {
            layoutParams.width = (int) columnSystem.w() * 4 + columnSystem.s() * 3;
        }
        // Height keeps a 984 by 608 ratio, with the multiply done before the integer divide; e.g.
        // a width of 984 gives 608 and a width of 500 gives 308.
        layoutParams.height = layoutParams.width * 608 / 984;
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The width depends on the current window, so it is recomputed whenever the configuration
        // changes.
        adjustBackgroundImageSize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(LOG_TAG, "onActivityResult requestCode " + requestCode + " resultCode "
                + resultCode, false);
        // Lets the bind check manager handle results of pages it started, such as the request-code
        // 88 check; it exists because prepareBindCheck succeeded before the card page was shown.
        bindCardCheckManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void startCardCheck() {
        // Non-internal builds return here without running the check, so tapping next only logs.
        if (!AccountComonUtil.isInternalVersion()) {
            LogC.info(LOG_TAG,
                    "jumpToDownload error , is not internal", false);
            return;
        }

        // Runs the bind check with request code 88; the lambda sends the outcome to
        // onBindCheckResult, which goes on to card identification only for state 0.
        bindCardCheckManager.startCheck((int checkState, int checkResultType, String callingPkg) -> onBindCheckResult(checkState, checkResultType, callingPkg), 88);
    }
}

/*
 * Drives the bank card detail screen: it turns view events into card deletion, transaction
 * queries, FAQ, payment-code and swipe navigation, and analytics reports, and it returns results
 * through the CardDetailView passed to its constructor. Deletion runs as a chain: jumpToDeleteCard
 * checks the stored card state, a pool task checks the contract relationship and then the password
 * state, and a verified password reaches updateStatus, which calls deleteCard. deleteCard then
 * chooses between a card-center request, a local delete with a jump to the overseas card list, or
 * an issuer nullify whose result comes back through onResult2. A card with a source bind id is
 * first unbound in another page, and that page's result comes back through onResult under request
 * code 1000. Query results are posted as Messages to a LocalHandler, which holds the presenter
 * weakly and dispatches by message code in handleLocalMessage. The actionType field decides what a
 * verified password continues into.
 */
package com.huawei.nfc.carrera.ui.carddetail.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.carddetail.BankCardDetailInfoActivity;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.presenter.CardDetailPresenter;
import com.huawei.nfc.carrera.ui.carddetail.presenter.FaqCallback;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.OverseaTransactionRecordManager;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailChinaView;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailOverseaView;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailView;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.request.CardCenterDeleteCardRequest;
import com.huawei.nfc.response.TransQueryResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.model.PayParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.constant.PetalDeleteConfig;
import com.huawei.wallet.bankcard.convergence.presenter.ConvergencePresenter;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.detail.inter.DetailTransactionCallback;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.report.DeleteCardReportUtil;
import com.huawei.wallet.bankcard.report.UmpsBiReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.umps.information.OverseaCardDetailInfoLoadManager;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransQueryManager;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.nonpay.operate.PayOperate;
import com.huawei.wallet.oversea.apply.bankcard.model.ApplyBankCardDataModel;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the bank card detail page.
 *
 */
public class CardDetailPresenterImp
        implements CardDetailPresenter, NullifyCardResultCallback, SetCardDefaultCallback,
                   ActivityResultNotifier.Result {

    /**
     * Value of actionType that makes updateStatus and MyAccountCheckPwdCallback continue into the
     * delete flow. It is also the field's initial value.
     */
    public static final int ACTION_DELETE = 0;

    /**
     * With this actionType, updateStatus and MyAccountCheckPwdCallback only log. No further step
     * runs for it in this class.
     */
    public static final int ACTION_ADD = 1;

    /**
     * handleLocalMessage treats this code and MSG_OVERSEA_LIST_B the same way: a List payload goes
     * to showInformation, but only when the view is a CardDetailOverseaView.
     */
    public static final int MSG_OVERSEA_LIST_A = 10;

    public static final int MSG_OVERSEA_LIST_B = 11;

    /**
     * handleLocalMessage treats this code and MSG_QUERY_TRANSACTION_B the same way: a List payload
     * goes to showTransactions on an oversea view.
     */
    public static final int MSG_QUERY_TRANSACTION_A = 20;

    public static final int MSG_QUERY_TRANSACTION_B = 21;

    /**
     * Code for transaction query results. CardDetailTransQueryCallback posts it with a list of
     * TransInfo, and queryTransactions posts it with an empty list when the card has neither id.
     */
    public static final int MSG_TRANS_QUERY = 102;

    public static final String LOG_TAG = "CardDetailPresenterImp";

    /**
     * dealOpenNfc compares the card type with this value. Type 3 yields the card attribute "1",
     * and every other type yields "2".
     */
    public static final int CARD_TYPE_DEBIT = 3;

    public static final String CARD_ATTR_CREDIT_TYPE = "2";

    public static final String REFRESH_LOGIN_EXTRA = "refresh_login";

    /**
     * Request code used when jumpToDownload starts the download dialog for a result.
     */
    public static final int REQUEST_CODE_DOWNLOAD = 999;

    public static final String TEL_SCHEME = "tel:";

    public static final String SERVICE_ID_03050000 = "03050000";

    public static final String SERVICE_ID_10100123 = "10100123";

    public static final String SERVICE_ID_03020000 = "03020000";

    public static final int CODE_1003 = 1003;

    public static final int CODE_1004 = 1004;

    public static final int CODE_330 = 330;

    public static final int SERVICE_CODE_100101 = 100101;

    public static final int SERVICE_CODE_100201 = 100201;

    public static final float FLOAT_TEN = 10.0f;

    public static final String SAVED_UNI_CARD_INFO_KEY = "saveInstanceState_uniCardInfo";

    public static final String LANG_ZH_CN = "zh-cn";

    /**
     * Dialog type that every error dialog in this class passes to openCardPage. Each such call has
     * one button text and an empty second text.
     */
    public static final int DIALOG_TYPE_ERROR = 2;

    public static final String CARD_ATTR_DEBIT_TYPE = "1";

    public static final String UNION_PUSH_MSG_VERSION_KEY = "unionPushMsgVerion";

    /**
     * filterHuaweiCards only filters when its tag argument equals this value. Any other tag leaves
     * the list untouched.
     */
    public static final String MAIN_PAGE_FRAGMENT_TAG = "main_page_fragment";

    /**
     * When the bank id equals this value, jumpToShowHuaweiCard opens the "PayChange" sub tab
     * instead of "HuaweiCard".
     */
    public static final String LITE_SUB_TYPE = "LITE";

    public static final String UP_TAG = "up";

    public static final String SERVICE_HOTLINE = "4000000000";

    /**
     * Every method reads from and reports through this view. The constructor sets it.
     */
    public CardDetailView view;

    /**
     * jumpToDeleteCard rebuilds this on every call. The scene id depends on whether this is a pay
     * version.
     */
    public HianalyticsSceneInfo sceneInfo;

    /**
     * Created lazily by queryTransactions or handleCardDetailTrans. handleCardDetailTrans also
     * stores the received transactions in it.
     */
    public TransQueryManager transQueryManager;

    /**
     * Created once by queryTransactions and reused for every later query.
     */
    public CardDetailTransQueryCallback transQueryCallback;

    /**
     * setCardInfo creates this on first use with the shared handler. Its results therefore reach
     * handleLocalMessage as messages.
     */
    public OverseaCardDetailInfoLoadManager cardDetailInfoLoadManager;

    /**
     * openApp replaces this on each call that passes its checks.
     */
    public AppOpenOrDownHelper openOrDownHelper;

    /**
     * Built on the first showMoreMenuView call and reused. The anchor and click listener from that
     * first call stay attached.
     */
    public PopupMenu moreMenu;

    /**
     * Built on the first showMenuView call with the quick-pay item hidden, then reused with that
     * first anchor and listener.
     */
    public PopupMenu detailMenu;

    /**
     * jumpFaq creates this once, using the context and type code from its first call.
     */
    public FaqStart.Builder faqBuilder;

    /**
     * toDeletePetalFirst registers this for request code 1000. onResult unregisters it once a
     * result for that code arrives.
     */
    public ActivityResultNotifier.ActivityObserver activityObserver;

    /**
     * Its faqOpened flag keeps jumpFaq from opening the FAQ again until the SDK reports init or an
     * error.
     */
    public BankCardFaqSdkListener faqSdkListener;

    public OverseaTransactionRecordManager transactionRecordManager;

    /**
     * Decides what a verified password leads to, both in updateStatus and in
     * MyAccountCheckPwdCallback. jumpToDeleteCard sets it to ACTION_DELETE before the checks
     * start.
     */
    public int actionType = ACTION_DELETE;

    /**
     * openApp sets this to "1" when the package is installed and "2" when it is not, and reports
     * it before opening or downloading.
     */
    public String appInstallState;

    /**
     * Bound to the activity of the first showFakeToastInner call and reused after that.
     */
    public FakeToastHelper fakeToastHelper;

    /**
     * A Handler built with the no-argument constructor attaches to the Looper of the thread that
     * constructs the presenter. Messages posted from callbacks are therefore handled on that
     * thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * While this is null, handleCardDetailTrans returns without saving or showing anything.
     */
    public DetailTransactionCallback detailTransactionCallback;

    /**
     * Constructor
     *
     * @param cardDetailView mvpview
     */
    public CardDetailPresenterImp(CardDetailView cardDetailView) {
        view = cardDetailView;
    }

    /**
     * Builds quick-bind business and issuer data from the card and starts the open-NFC flow with
     * the agreement marked as not shown. uniCardInfo must be non-null, because the first log line
     * already dereferences it.
     */
    public static void dealOpenNfc(Activity activity, UniCardInfo uniCardInfo,
            int entranceType) {
        LogC.info(LOG_TAG, "dealOpenNfc card type: " + uniCardInfo.getCardType());
        QuickBindBusinessInfo businessInfo = new QuickBindBusinessInfo();
        businessInfo.setAgreementShown(false);
        businessInfo.setEntranceType(entranceType);
        businessInfo.setDeviceId(uniCardInfo.getHwMPanId());
        businessInfo.setCardValidity(uniCardInfo.getCardNum());
        QuickBindIssuerInfo issuerInfo = new QuickBindIssuerInfo();
        issuerInfo.setBankInsId(uniCardInfo.getBankIssuerID());
        if (uniCardInfo.getCardType() == CARD_TYPE_DEBIT) {
            issuerInfo.setCardAttr(CARD_ATTR_DEBIT_TYPE);
        } else {
            issuerInfo.setCardAttr(CARD_ATTR_CREDIT_TYPE);
        }
        businessInfo.setIssuerInfo(issuerInfo);
        Token2OneCardUtils.startOpenNfc(activity, businessInfo, uniCardInfo);
    }

    /**
     * Result code 0 saves the auth result "1" with a null third argument. Any other code is only
     * logged. The result and errorInfo arguments are not read.
     */
    public static void onUnionPayAuthResult(Context context, int resultCode, UnionPayAuthInfo result,
            ErrorInfo errorInfo) {
        if (resultCode == 0) {
            UnionAccountInfoUtil.saveUnionAuthResult(context, "1", null);
        } else {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "auth failed and resultCode is " + resultCode, false);
        }
    }

    /**
     * Maps a nullify error code to a message string; dealCardDeleteFailed uses it for mode 13.
     * Every branch opens the same error-type dialog with the same button text. Any code that is
     * not listed falls to the generic nullify-failure message.
     */
    private void dealWithErrorMsg(int errorCode) {
        switch (errorCode) {
            case 900004:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.bankcard_deletecard_stop_service_message),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
            case -9:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.nfc_bind_card_fail_bank_system_err),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
            case -4:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.nfc_bindcard_error_connection_failed),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
            case -3:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.huaweipay_network_error),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
            case -5:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.nfc_detail_nullify_card_entrance_smscode_unmatch),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
            case -6:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.nfc_detail_nullify_card_entrance_smscode_overtime),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
            default:
                view.openCardPage(DIALOG_TYPE_ERROR,
                        view.getContext().getResources().getString(R.string.nfc_detail_nullify_card_entrance_fail),
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                break;
        }

    }

    /**
     * Handles the result of nullifying the card
     *
     * @param resultCode   returnCode
     * @param errorInfoDto errorInfo2
     */
    @Override
    public void onResult2(int resultCode, ErrorInfo errorInfoDto) {
        // The loading view is dismissed first, so it never outlives the result, whichever branch
        // runs.
        view.dismissLoading();
        LogC.debugWithFlag(LOG_TAG,
                view.getCardNumber() + "bankdCard nullify error deal." + view.getMode(), false);
        // Result -8 opens the NFC settings dialog instead of an error message.
        if ((-8) == resultCode) {
            showNfcSettingDialog();
        } else if (0 == resultCode) {
            LogC.debugWithFlag(LOG_TAG,
                    "nullifyResultCallback: Delete card success,go to NFC HomeFragment.", false);
            // On success, the delete and removal reports are sent while the card can still be
            // looked up by view.getCardStatus(). After that come the secondary-udid check, the
            // toast, and removal of every stored entry keyed by that same value.
            reportDeleteBankCard();
            reportCardRemove();
            clearSecondaryUdid();
            showDeleteSuccessToast();
            NFCPreferences.getInstance(view.getContext()).remove(view.getCardStatus());
            BankCardCommonUtil.clearNullifyResult(view.getCardStatus());
            BankCardCommonUtil.clearBindCardResult(view.getCardStatus());
            // The offline QR cache key is the prefix "qrCodeOffLineStr_" followed by the same
            // value used for the other removals.
            PaymentCodePreferences.getInstance(view.getContext()).remove("qrCodeOffLineStr_" + view.getCardStatus());
            // The view refreshes only after all per-card entries are cleared.
            view.refreshView();
        } else {
            // Every nonzero result except -8 goes to the mode-specific failure handling.
            dealCardDeleteFailed(resultCode, errorInfoDto);
        }
    }

    public final void dealCardDeleteFailed(int errorCode, ErrorInfo errorInfo) {
        // The shape of the error message depends on the view mode. Mode 13 uses the fixed code
        // table, mode 15 builds a message and reports the failure, and any other mode only logs.
        switch (view.getMode()) {
            case 13:
                dealWithErrorMsg(errorCode);
                break;
            case 15:
                // The raw code is first converted under the scene "delete.app" and then mapped to
                // a string resource. That resource is used only when the server sent no display
                // message.
                int resId = ErrorInfoUtil.getErrorMessageResId(ErrorUMPSCode.convertErrorCode("delete.app", errorCode));
                // errorInfo must be non-null in mode 15, because getDisplayMessage is called on
                // it. A non-empty server message wins over the resource text.
                String hint = TextUtils.isEmpty(errorInfo.getDisplayMessage()) ? view.getContext()
                        .getResources()
                        .getString(resId) : errorInfo.getDisplayMessage();
                view.openCardPage(DIALOG_TYPE_ERROR, hint,
                        view.getContext().getResources().getString(R.string.know_the_policy), "", true);
                UmpsBiReportUtil.reportDeleteResult(false, view.getCardToken(), null);
                break;
            default:
                LogC.errorWithFlagRaw("CardDetailPresenterImp", view.getCardNumber() + "deal card delate failed. mode = "
                        + view.getMode(), false);
                break;
        }
    }

    private void clearSecondaryUdid() {
        // Removes "secondary_udid" only when it holds a value and no remaining card has card
        // source "1". A single source-1 card keeps it.
        String petalParimary = UserCenterCommonBasePreferences
                .getInstance(view.getContext())
                .getString("secondary_udid", "");
        if (TextUtils.isEmpty(petalParimary)) {
            return;
        }
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getInstance(
                view.getContext()).getAllCards();
        // A null card list is treated like a list without source-1 cards, so the value is removed.
        if (cardList != null) {
            for (BaseCardInfo cardInfo : cardList) {
                if ("1".equals(cardInfo.getCardSource())) {
                    return;
                }
            }
        }
        // No card of source 1 is left, so the stored secondary udid is cleared
        LogC.infoWithFlag(LOG_TAG, "Clear SECONDARY_UDID sp after last card is deleted.", false);
        UserCenterCommonBasePreferences.getInstance(view.getContext()).remove("secondary_udid");
    }

    private void reportCardRemove() {
        if (view.getBankCardInfo() == null) {
            return;
        }
        // The event type is 2 for a debit card and 3 otherwise. Nothing is reported when the view
        // has no bank card info.
        int type = 2;
        if (!view.getBankCardInfo().isDebitCard()) {
            type=3;
        }
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(view.getContext(), view.getCardToken(),
                view.getBankCardInfo().getCardName(), type, "card_remove");
        // UMPS-mode cards also report a successful delete. The failure counterpart is sent in
        // dealCardDeleteFailed for mode 15.
        if (BankCardTypeUtil.isUmpsMode(view.getMode())) {
            UmpsBiReportUtil.reportDeleteResult(true, view.getCardToken(), null);
        }
    }

    private void reportDeleteBankCard() {
        if (null == view) {
            return;
        }
        // The delete_bankCard event is sent with the nickname only when the card store still
        // returns this card.
        BaseCardInfo entityCardInfo =
                WalletCardInfoManagerUtil.getInstance(view.getContext())
                        .queryCardInfo(view.getCardStatus());
        if (null != entityCardInfo) {
            String nickName = entityCardInfo.getNickName();
            NfcHianalyticsUtil.reportEvent(view.getContext(), "delete_bankCard", nickName);
        }
    }

    public static void startBankCardFaq(Context context, String typeCode, String url) {
        // TextUtils.isEmpty covers both null and "". In either case only a log line is written and
        // no FAQ opens.
        if (!TextUtils.isEmpty(url)) {
            LogC.infoWithFlag("CardDetailPresenterImp", "get faqurl", false);
            new BankCardFaqStart.Builder(context).withDefaultConfig().start(url, "zh-cn00692710", typeCode);
        } else {
            LogC.infoWithFlag("CardDetailPresenterImp", "get faqurl null", false);
        }
    }

    private void showNfcSettingDialog() {
        // When the activity is finishing, the same message is shown as a toast instead of a
        // dialog.
        if (view.getActivity().isFinishing()) {
            ToastManager.showToastRes(view.getContext(),
                    R.string.nfc_delete_query_cplc_erro);
            LogC.info(LOG_TAG, view.getCardNumber() + "show dialog but the " +
                    "activity is finish");
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(view.getContext());
        // The dialog is not cancelable, so the user must pick a button. Cancel refreshes the view,
        // and the positive button opens NFC settings.
        dialog.setCancelable(false);
        dialog.setTitle(
                view.getContext().getString(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(
                view.getContext().getString(R.string.nfc_delete_query_cplc_erro));
        dialog.setPositiveButton(view.getContext().getString(R.string.nfc_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting the settings action can fail. Both exception paths only log, so
                        // the click instrumentation below still runs.
                        try {
                            SafeIntent intent =
                                    new SafeIntent(
                                            new Intent("android.settings.NFCSHARING_SETTINGS"));
                            SafeStartActivityUtil.startActivity(view.getActivity(), intent);
                        } catch (RuntimeException e) {
                            LogC.error(LOG_TAG, view.getCardNumber() +
                                    "jump to NFC setting throw " +
                                    "RuntimeException.");
                        } catch (Exception e) {
                            LogC.error(LOG_TAG, view.getCardNumber() + "jump to NFC " +
                                    "setting fail ");
                        }
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        dialog.setNegativeButton(R.string.nfc_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        view.refreshView();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        dialog.show();
    }

    private void showDeleteSuccessToast() {
        // Mode 15 shows the delete-success text. Every other mode shows the unlinking tips text.
        if (view.getMode() ==
                15) {
            ToastManager.showToastText(view.getContext(), view.getContext()
                    .getResources()
                    .getString(R.string.bankcard_delete_success));
        } else {
            ToastManager.showToastText(view.getContext(), view.getContext()
                    .getResources()
                    .getString(R.string.bankcard_unlinking_tips));
        }
    }

    public final void handleLocalMessage(Message msg) {
        // Each case checks the payload type before casting, so a message with an unexpected obj is
        // dropped. The oversea cases also require an oversea view.
        switch (msg.what) {
            case MSG_TRANS_QUERY:
                Object obj = msg.obj;
                if (obj instanceof List) {
                    // Unchecked cast: the list elements are taken to be TransInfo, as
                    // CardDetailTransQueryCallback and queryTransactions post them.
                    handleCardDetailTrans((List<TransInfo>) obj);
                }
                break;
            case MSG_OVERSEA_LIST_A:
            case MSG_OVERSEA_LIST_B:
                Object object = msg.obj;
                if (object instanceof List && view instanceof CardDetailOverseaView) {
                    List transQueryResult = (List) object;
                    ((CardDetailOverseaView) view).showInformation(transQueryResult);
                }
                break;
            case MSG_QUERY_TRANSACTION_A:
            case MSG_QUERY_TRANSACTION_B:
                LogC.info(LOG_TAG, "handler QUERY_TRANSACTION");
                Object object1 = msg.obj;
                if (object1 instanceof List && view instanceof CardDetailOverseaView) {
                    List transactionRecordInfo =
                            (List) object1;
                    ((CardDetailOverseaView) view).showTransactions(transactionRecordInfo);
                }
                break;
            default:break;
        }
    }

    /**
     * Shows the dialog offering to reset the password or to input it again.
     *
     * @param pattern pattern
     */
    public void showPasswordRetryDialog(String pattern) {
        // Opens the dialog with type 2014062033. The pattern is the message, and the two buttons
        // are forget-password and input-again.
        view.openCardPage(2014062033,pattern,
            view.getContext().getString(com.huawei.pay.R.string.hwpay_forget_password),
            view.getContext().getString(com.huawei.pay.R.string.hwpay_input_again),true);
    }

    /**
     * Shows the dialog offering to reset the password or to cancel.
     *
     * @param pattern pattern
     */
    public void showPasswordCancelDialog(String pattern) {
        // Same as the retry dialog but with type 2014062034, and the second button is cancel
        // instead of input-again.
        view.openCardPage(2014062034, pattern,
            view.getContext().getString(com.huawei.pay.R.string.hwpay_forget_password),
            view.getContext().getString(com.huawei.pay.R.string.cancel),true);
    }

    private void showDeleteErrorToast() {
        // A new helper is created on each call and shown with type 1. onResult calls this through
        // the UI thread.
        FakeToastHelper fakeToastHelper =
                new FakeToastHelper(view.getActivity());
        fakeToastHelper.showWithType(view.getContext().getResources()
                .getString(R.string.shield_dialog_del_error), 1);
    }

    @Override
    public void updateStatus(String isSuccess, int cipherType) {
        // The pass type is derived from cipherType. The pass value comes from isSuccess together
        // with cipherType, and the pair becomes the ClientPassInfo for deleteCard.
        if (actionType == ACTION_DELETE) {
            LogC.info(LOG_TAG, "onPayPassSuccess del.");
            deleteCard(
                    ClientPassInfo.generateClientPassInfo(FingerUtil.getPassType(cipherType),
                            FingerUtil.getPassValue(isSuccess, cipherType)));
        } else if (actionType == ACTION_ADD) {
            LogC.info(LOG_TAG, "onPayPassSuccess add to uni.");
        } else {
            LogC.error(LOG_TAG, "error branch.");
        }
    }

    public final void showResultToast(String result) {
        // The toast is skipped when the activity check fails, for example after the page closed
        // during a background delete.
        if (!BankCardCommonUtil.isActivityValid(new WeakReference<>(view.getActivity()))) {
            return;
        }
        FakeToastHelper resultToastHelper =
                new FakeToastHelper(view.getActivity());
        resultToastHelper.showWithType(result, 1);
    }

    public final void deleteCardFromCardCenter(@Nullable PetalDeleteConfig.SignInfo signInfoFromPetal,
            @Nullable ClientPassInfo clientPassInfo) {
        // Runs a blocking server call, so it is reached through deleteCardFromCardCenterAsync on a
        // pool thread. The UI toast is posted back at the end.
        if (view == null || view.getUniCardInfo() == null
            || view.getActivity() == null) {
            LogC.error(LOG_TAG, "toDeleteCardFromCardCenter fail, mView UniCardInfo or "
                + "activity is null");
            return;
        }
        CardCenterDeleteCardRequest deleteCardRequest =
            new CardCenterDeleteCardRequest();
        deleteCardRequest.setWalletCardId(view.getUniCardInfo().getWalletCardId());
        // Either argument may be null: signature data is added only when it came from the unbind
        // page, and pass info only when it came from the password flow.
        if (signInfoFromPetal != null) {
            deleteCardRequest.setPlainData(signInfoFromPetal.getInfo());
            deleteCardRequest.setSign(signInfoFromPetal.getSign());
        }
        if (clientPassInfo != null) {
            deleteCardRequest.setClientPassInfo(clientPassInfo);
        }
        BankCardServer server = new BankCardServer(view.getActivity().getApplicationContext());
        CardServerBaseResponse response = server.cardCenterRequest("cardCenter.delete.card",
            deleteCardRequest, CardServerBaseResponse.class);
        int returnCode = response.getReturnCode();
        LogC.info(LOG_TAG, "deleteCardFromCardCenter, returnCode = " + returnCode);
        DeleteCardReportUtil.reportDeleteResult(response);
        final String msg;
        // On return code 0, the bank card list is refreshed. The toast says nullifying is in
        // progress if the TA manager still holds a card with this aid, and delete-success
        // otherwise. Any other code shows the message from the response's error info.
        if (returnCode == 0) {
            Router.getCardInfoManagerApi(view.getActivity()).refreshCardList("bankCard");
            if (WalletTaManager.getInstance(view.getContext()).getCardByAid(view.getUniCardInfo().getAid()) != null) {
                msg = view.getContext().getString(R.string.nfc_card_instruction_nullifying);
            } else {
                msg = view.getContext().getString(R.string.bankcard_delete_success);
            }
        } else {
            msg = ErrorInfoUtil.getErrorMessage(response.getErrorInfo());
        }
        // The message is final, so the lambda can capture it for the UI thread.
        UIUtil.runOnUiThread(() -> {
            showResultToast(msg);
        });
    }

    /**
     * Removes huawei cards and pay change cards from the list of the main page
     *
     * @param authResult source tag
     * @param uniCardInfo card list
     */
    public void filterHuaweiCards(String authResult, List<UniCardInfo> uniCardInfo) {
        // Acts only for the main page tag and a non-empty list. The caller's list is changed in
        // place, so it must support removal.
        if (!TextUtils.equals(authResult, MAIN_PAGE_FRAGMENT_TAG)
                || ListUtils.isEmpty(uniCardInfo)) {
            return;
        }
        // Entries are removed through the iterator. Removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        for (Iterator<UniCardInfo> iterator = uniCardInfo.iterator(); iterator.hasNext(); ) {
            UniCardInfo info = iterator.next();
            boolean isHCard = CardGlUtil.isHuaweiCard(info);
            boolean paychange =  CardGlUtil.isPayChangeProduct(info.getBankProductID());
            // An entry is dropped if it is either a CardGlUtil huawei card or a pay-change
            // product.
            if (isHCard || paychange) {
                LogC.infoWithFlag("CardDetailPresenterImp", "filter hcard or paychange", false);
                iterator.remove();
            }
        }
    }

    /**
     * Posts transaction query results to the handler, so the list is applied in handleLocalMessage
     * on the handler's thread. queryTransactions creates one instance and reuses it.
     */
    public class CardDetailTransQueryCallback implements CommonCallBack {
        private CardDetailTransQueryCallback() {
        }

        /**
         * onResult
         *
         * @param returnCode returnCode
         * @param t          t
         */
        @Override
        public void onResult3(int returnCode, Object t, Object extra) {
            LogC.info(LOG_TAG, "transQuery callback returnCode is " + returnCode);
            // Any other result object, null included, is only logged. No message is posted and the
            // view gets no update for that query.
            if (t instanceof TransQueryResponse) {
                TransQueryResponse response = (TransQueryResponse) t;
                Message message = Message.obtain();
                message.what = MSG_TRANS_QUERY;
                // arg1 carries the query's return code next to the list.
                message.arg1 = returnCode;
                message.obj = response.getTransInfos();
                handler.sendMessage(message);
            } else {
                LogC.info(LOG_TAG, "transQuery callback data instanceOf other.");
            }
        }
    }

    @Override
    public void onStart() {
        // When no pay password has to be set, the auth dialog is shown at once. Otherwise only a
        // log line is written.
        if (!SecureUtil.needSetPayPass(view.getActivity(), view.getInitParams().getAppId(), view.getInitParams())) {
            LogC.infoWithFlag(CardDetailPresenterImp.LOG_TAG,
                    view.getCardNumber() + "CardInfoDetailActivity showPasswordAuthDialog, no need set PayPassInfo", false);
            authPayPassword(view.getInitParams().getAppId());
        } else {
            LogC.infoWithFlag(CardDetailPresenterImp.LOG_TAG,
                    view.getCardNumber() + "CardInfoDetailActivity showPasswordAuthDialog, need set PayPassInfo", false);
        }
    }

    @Override
    public void onStop() {
        // The click is reported even when the card is missing. After that, a missing card only
        // logs.
        openUrl("click_to_bankcard_information");
        if (null == view.getUniCardInfo()) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "handleInfoIconClick null", false);
            return;
        }
        // Opens the bank card info page with the card alias, image URL, support type, pay status
        // and bind id. NEW_TASK is set because the start goes through a context.
        SafeIntent intent = new SafeIntent(
                new Intent(view.getContext(), BankCardDetailInfoActivity.class));
        intent.putExtra("entity_card_number", view.getCardAlias());
        intent.putExtra("device_card_number", view.getCardImageUrl());
        intent.putExtra("support_type", view.getUniCardInfo().getBankCardSuportType());
        // Agreement URL, policy URL and mode are added only when the view has issuer info.
        if (null != view.getBankIssuerInfo()) {
            intent.putExtra("url_agreement", view.getBankIssuerInfo().getBankAgreementUrl());
            intent.putExtra("url_policy", view.getBankIssuerInfo().getPolicyUrl());
            intent.putExtra("mode", view.getBankIssuerInfo().getMode());
        }
        intent.putExtra("petal_pay_status", view.getUniCardInfo().getPetalPayStatus());
        intent.putExtra("sourceBindId", view.getUniCardInfo().getSourceBindId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityWithContext(view.getContext(), intent);
    }

    public void showMoreMenuView(Activity activity, LinearLayout viewLayout,
            PopupMenu.OnMenuItemClickListener menuItemClickListener) {
        if (activity == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "showMoreMenuView activity is null", false);
            return;
        }
        LogC.infoWithFlag("CardDetailPresenterImp", "showMoreMenuView.", false);
        // The menu is built once and reused, so later calls only show it again.
        if (moreMenu == null) {
            moreMenu = new PopupMenu(activity, viewLayout);
            moreMenu.getMenuInflater().inflate(R.menu.bankcard_more_menu_list, moreMenu.getMenu());
            moreMenu.setOnMenuItemClickListener(menuItemClickListener);
        }
        moreMenu.show();
    }

    public void showMenuView(Activity activity, LinearLayout viewLayout,
            PopupMenu.OnMenuItemClickListener menuItemClickListener) {
        if (activity == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "showMenuView activity is null", false);
            return;
        }
        openUrl("click_to_bankcard_add_menu");
        LogC.infoWithFlag("CardDetailPresenterImp", "showMenuView.", false);
        // On first build, the quick-pay add item is hidden. The menu keeps that state for every
        // later show.
        if (detailMenu == null) {
            detailMenu = new PopupMenu(activity, viewLayout);
            detailMenu.getMenuInflater().inflate(R.menu.bankcard_detail_menu_list, detailMenu.getMenu());
            detailMenu.setOnMenuItemClickListener(menuItemClickListener);
            detailMenu.getMenu().findItem(R.id.quick_pay_add).setVisible(false);
        }
        detailMenu.show();
    }

    @Override
    public void openUrl(String action) {
        // Sends a heart analytics event named by action, only in the internal version. The card
        // type is included only when card info exists.
        if (!AccountComonUtil.isInternalVersion()) {
            return;
        }
        WalletHeartReportBean paramBean = new WalletHeartReportBean();
        if (view.getUniCardInfo() != null) {
            paramBean.setCardType(String.valueOf(view.getUniCardInfo().getType()));
        }
        paramBean.setCardToken(view.getCardToken());
        NfcHianalyticsUtil.reportHeartEvent(view.getContext(), paramBean, action);
    }

    @Override
    public void openApp(AppInfo appInfo) {
        // Needs an app with both a package name and a download URL. Otherwise nothing happens, not
        // even the report.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())
                && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            if (PackageUtil.isAppInstalled(view.getContext(), appInfo.getPackageName())) {
                appInstallState = "1";
            } else {
                appInstallState = "2";
            }
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "isAppInstalled"
                    + PackageUtil.isAppInstalled(view.getContext(), appInfo.getPackageName()) + appInstallState, false);
            NfcHianalyticsUtil.reportAppState(view.getContext(), appInfo.getPackageName(), view.getCardToken(),
                    appInstallState);
            openOrDownHelper = new AppOpenOrDownHelper(view.getContext(), appInfo.getPackageName(),
                    appInfo.getDownloadUrl());
            openOrDownHelper.openOrDownload();
        }
    }

    /**
     * Deletes the card
     *
     * @param clientPassInfo pay pass info
     */
    public void deleteCard(ClientPassInfo clientPassInfo) {
        // The internal version deletes through the card center on a pool thread, with pass info
        // and no signature.
        if (AccountComonUtil.isInternalVersion()) {
            deleteCardFromCardCenterAsync(null, clientPassInfo);
        } else {
            if (view.getBankCardInfo() == null) {
                return;
            }
            // When the issuer id equals the card's aid, the card is deleted through
            // ApplyBankCardDataModel and the user is taken to the overseas card list instead of
            // running a nullify.
            if (view.getBankIssuerInfo() != null && view.getBankIssuerInfo().getIssuerId() != null && view.getBankIssuerInfo().getIssuerId().equals(view.getBankCardInfo().getAid())) {
                ApplyBankCardDataModel.deletePaywiserCard(view.getContext(),view.getBankCardInfo().getAid());
                jumpToOverseasBankCardList(view.getActivity());
            } else {
                int mode = view.getBankCardInfo().getMode();
                // Mode -1 cannot be nullified and only shows a failure toast. Any other mode
                // starts a nullify with this presenter as the result callback, so the outcome
                // arrives in onResult2.
                if (mode != -1) {
                    view.showErrorMessage3(view.getContext().getString(R.string.bankcard_delete_card_process));
                    // The prefix built from the card number is set just for the nullifyCard call
                    // and reset as soon as that call returns.
                    BankCardOperateLogic.getInstance(view.getContext()).setProcessPrefix(view.getCardNumber(), null);
                    BankCardOperateLogic.getInstance(view.getContext()).nullifyCard(view.getCardStatus(), mode,
                        null, CardDetailPresenterImp.this, "HandSet");
                    BankCardOperateLogic.getInstance(view.getContext()).resetProcessPrefix();
                } else {
                    ToastManager.showToastRes(view.getContext(), R.string.nfc_detail_nullify_card_entrance_others_fail);
                }
            }
        }
    }

    public final void jumpToOverseasBankCardList(final Activity activity) {
        // The target is named by class name, so only the package of the given activity is needed
        // to resolve it.
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(activity, "com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.bankcard.OverseasBankCardPackageListActivity");
        SafeStartActivityUtil.startActivity(activity, intent);
        CardPackageReportUtils.reportCardPackageClick(activity, "CardFragment", "Bank cards");

    }

    /**
     * onDeleteBankCard
     */
    public void onDeleteBankCard() {
        if (view == null || view.getUniCardInfo() == null) {
            LogC.error(LOG_TAG, "mView or mView.getUniCardInfo is null");
            return;
        }
        // A card without a source bind id goes straight to password auth with the account's app
        // id. A card with one is unbound in another page first, and the card-center delete follows
        // in onResult.
        if (StringUtil.isEmpty(view.getUniCardInfo().getSourceBindId())) {
            authPayPassword(AccountManager.getInstance()
                    .getAppId(view.getContext()));
        } else {
            toDeletePetalFirst(view.getUniCardInfo());
        }
    }

    public void queryTransactions(UniCardInfo uniCardInfo) {
        // Runs only in the internal version and with a non-null card. Otherwise no query runs and
        // nothing is posted.
        if (AccountComonUtil.isInternalVersion() && uniCardInfo != null) {
            if (transQueryManager == null) {
                transQueryManager = new TransQueryManager();
            }
            if (transQueryCallback == null) {
                transQueryCallback = new CardDetailTransQueryCallback();
            }
            // Query choice in order: both ids present means a combined query; only the wallet card
            // id means a query by that id; only the source bind id means a query by that id.
            if (!TextUtils.isEmpty(uniCardInfo.getSourceBindId())
                    && !TextUtils.isEmpty(uniCardInfo.getWalletCardId())) {
                transQueryManager.queryByCardAndBindId(uniCardInfo.getWalletCardId(),
                        uniCardInfo.getSourceBindId(), "", transQueryCallback);
            } else if (!TextUtils.isEmpty(uniCardInfo.getWalletCardId())) {
                transQueryManager.queryByWalletCardId(uniCardInfo.getWalletCardId(), "", transQueryCallback);
            } else if (!TextUtils.isEmpty(uniCardInfo.getSourceBindId())) {
                transQueryManager.queryBySourceBindId(uniCardInfo.getSourceBindId(), "", transQueryCallback);
            } else {
                // With neither id, an empty list is posted directly, so handleCardDetailTrans
                // still shows the no-transaction state.
                Message message = Message.obtain();
                message.what = MSG_TRANS_QUERY;
                message.obj = new ArrayList<>();
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void setCardInfo(BaseCardInfo cardInfo) {
        // The load manager is created once with the shared handler and loads the card's info
        // dictionaries. Its results return as handler messages.
        if (cardDetailInfoLoadManager == null) {
            cardDetailInfoLoadManager =
                    new OverseaCardDetailInfoLoadManager(BaseCommonContext.getContext(), handler);
        }
        cardDetailInfoLoadManager.loadInfoDics(cardInfo);
    }

    @Override
    public void removeCard(String cardId) {
        LogC.infoWithFlag("CardDetailPresenterImp", "setDefaultCard.", false);
        // Sets the given card as default through the card info API, with this presenter as
        // callback, so onSetDefault receives the result. A missing API or an empty id does
        // nothing.
        CardInfoManagerApi api = Router.getCardInfoManagerApi(view.getContext());
        if (api != null && !TextUtils.isEmpty(cardId)) {
            api.setCardDefault(cardId, true, this, 2);
        }
    }

    @Override
    public void showCardDetail(BaseCardInfo cardInfo) {
        // The record manager is created once with the shared handler and loads the card's
        // transaction records. Its results return as handler messages.
        if (transactionRecordManager == null) {
            transactionRecordManager =
                    new OverseaTransactionRecordManager(BaseCommonContext.getContext(), handler);
        }
        transactionRecordManager.loadTransactionRecord(cardInfo);
    }

    @Override
    public void showProgress(boolean isEnable) {

    }

    /**
     * dealWithCardByUniStatus
     *
     * @param activity      activity
     * @param unionCardInfo unionCardInfo
     * @param isPayChange   card is huawei paychange
     * @param appInfo       appInfo
     */
    public void dealWithCardApp(Activity activity, UniCardInfo unionCardInfo,
            boolean isPayChange, AppInfo appInfo) {
        if (unionCardInfo == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "dealWithCardApp uniCardInfo is null", false);
            return;
        }
        // Card category "1" opens the balance flow, and "2" opens the card page by product id. Any
        // other category, null included, goes to openApp.
        if (TextUtils.equals(unionCardInfo.getCardCategory(),
                "1")) {
            goBalanceActivity(activity, isPayChange);
        } else if (TextUtils.equals(unionCardInfo.getCardCategory(),
                "2")) {
            LogC.infoWithFlag("CardDetailPresenterImp", "onClick enter huaweiCard", false);
            jumpToShowHuaweiCard(activity, unionCardInfo.getBankProductID());
        } else {
            openApp(appInfo);
        }
    }

    /**
     * onResultActivity
     *
     * @param result result
     */
    @Override
    public void onResult(ActivityResultNotifier.ActivityResultMsg result) {
        if (result == null) {
            LogC.error(LOG_TAG, "onResult, msg is null");
            return;
        }
        LogC.info(LOG_TAG, "onResult requestCode = " + result.getRequestCode() + ", resultCode="
            + result.getResultCode());
        // Only request code 1000, the unbind page started by toDeletePetalFirst, is handled.
        // Results for other codes leave the observer registered.
        if (result.getRequestCode() == 1000) {
            SafeIntent resultIntent = new SafeIntent(result.getIntent());
            // Result code 1 means the unbind succeeded. The card list is refreshed, and the
            // card-center delete runs with the returned card info and signature.
            if (result.getResultCode() == 1) {
                LogC.info(LOG_TAG, "onResult, delete petal success");
                Router.getCardInfoManagerApi(view.getContext()).refreshCardList("bankCard");
                String cardInfoFromPetal = resultIntent.getStringExtra("cardInfo");
                String cardInfoSignFromPetal = resultIntent.getStringExtra("cardInfoSign");
                deleteCardFromCardCenterAsync(new PetalDeleteConfig.SignInfo(cardInfoFromPetal, cardInfoSignFromPetal), null);
            } else if (result.getResultCode() == 2) {
                UIUtil.runOnUiThread(() -> showDeleteErrorToast());
                String errorMsg = "";
                // Even this early return unregisters the observer, so it is removed on every path
                // for this request code.
                if (resultIntent.getBundleExtra("resultData") == null) {
                    LogC.error(LOG_TAG, "onActivityResult error, resultData from response is " + "null");
                    ActivityResultNotifier.getInstance().unRegisterObserver(activityObserver);
                    return;
                }
                Bundle resultData = resultIntent.getBundleExtra("resultData");
                if (resultData != null) {
                    if (TextUtils.isEmpty(resultData.getString("errorInfo"))) {
                        errorMsg = "onActivityResult error, errorInfo is null";
                    } else {
                        try {
                            // errorInfo is a JSON string, and its "errorMsg" field becomes the
                            // logged text. A parse failure logs a fixed text instead.
                            JSONObject errorObj = new JSONObject(resultData.getString("errorInfo"));
                            errorObj.getString("errorCode");
                            errorMsg = errorObj.getString("errorMsg");
                        } catch (JSONException e) {
                            errorMsg = "onActivityResult, JSONException";
                        }
                    }
                }
                LogC.error(LOG_TAG, errorMsg);
            }
            // Unregisters after result codes 1, 2 and any other code for request 1000.
            ActivityResultNotifier.getInstance().unRegisterObserver(activityObserver);
        }
    }

    /**
     * Shows the dialog asking to change the default card
     *
     * @param cardActivity cardActivity
     * @param dialogInterface positive button listener
     */
    public void showChangeDefaultCardDialog(Activity cardActivity, DialogInterface.OnClickListener dialogInterface) {
        if (cardActivity == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "showChangeDefaultCardDialog activity is null", false);
            return;
        }
        LogC.infoWithFlag("CardDetailPresenterImp", "showChangeDefaultCardDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(cardActivity);
        // The dialog is not cancelable. The negative button only dismisses it, and the positive
        // action is the caller's listener.
        dialog.setCancelable(false);
        dialog.setMessage(cardActivity.getResources()
                .getString(com.huawei.base.R
                        .string
                        .wallet_base_intelligent_set_default_card_tips));
        dialog.setNegativeButton(R.string.nfc_cancel,new ChangeDefaultCardNegativeDialogInterface());
        dialog.setPositiveButton(cardActivity.getString(com.huawei.nfc.R.string.nfc_ok),
                dialogInterface);
        dialog.show();
    }

    /**
     * handleCardDetailTrans
     *
     * @param transInfos transInfos
     */
    public void handleCardDetailTrans(List<TransInfo> transInfos) {
        LogC.infoWithFlag("CardDetailPresenterImp", "handleCardDetailTrans", false);
        if (detailTransactionCallback == null) {
            return;
        }
        // Only the China view gets transactions. The full list is saved in the manager before the
        // display is trimmed.
        if (view instanceof CardDetailChinaView) {
            if (transQueryManager == null) {
                transQueryManager = new TransQueryManager();
            }
            transQueryManager.saveTransInfos(transInfos);
            if (Util.isListEmpty(transInfos)) {
                detailTransactionCallback.showNoTransaction();
            } else {
                List<TransInfo> transInfoList = new ArrayList<>();
                detailTransactionCallback.showTransactionList();
                // At most three rows are shown. For example, five transactions show the first
                // three plus the more button, while three transactions show all of them and hide
                // the button.
                if (transInfos.size() > 3) {
                    transInfoList.addAll(transInfos.subList(0, 3));
                    detailTransactionCallback.showMoreButton();
                } else {
                    transInfoList.addAll(transInfos);
                    detailTransactionCallback.hideMoreButton();
                }
                detailTransactionCallback.setTransactions(transInfoList);
            }
        }
    }

    /**
     * api to set detailTransactionCallback
     *
     * @param detailTransactionCallback call back class
     */
    public void setDetailTransactionCallback(DetailTransactionCallback detailTransactionCallback) {
        this.detailTransactionCallback = detailTransactionCallback;
    }

    public final void checkPayPassword() {
        PayParams mInitParams = view.getInitParams();
        // When the view has no init params or no application id, params are built from the app's
        // package name and the current user id and stored on the view.
        if (mInitParams == null || null == mInitParams.getApplicationId()) {
            InitParams initParams = InitParams.create(view.getActivity().getApplication().getPackageName());
            initParams.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
            view.setInitParams(initParams);
        }
        String merchantKey = view.getInitParams().getAppId();
        // If the pay password is ready, or the stored SET_PAY_PSD flag is true, the auth dialog is
        // shown. Otherwise the account password is checked first, and the callback continues
        // according to the current actionType.
        if (SecureUtil.isPayPassReady(merchantKey) ||
                NFCPreferences.getInstance(view.getContext()).getBoolean(
                        "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            authPayPassword(merchantKey);
        } else {
            AccountManager.getInstance().checkAccountPassword(view.getContext(), merchantKey,
                    new MyAccountCheckPwdCallback(CardDetailPresenterImp.this,
                            view.getActivity(), actionType));
        }
    }

    /**
     * Loads the bank card FAQ url and opens the FAQ with it
     *
     * @param context context
     * @param serviceId serviceId
     */
    public void queryFaqUrl(Context context, String serviceId) {
        String configName = "bankcard.url.faq1000100001";
        // The FAQ URL is looked up under a fixed config key. The callback hands it to
        // startBankCardFaq, which ignores an empty URL.
        CfgUrlManager.getInstance(context)
                .queryUrl(configName,
                        (String url) -> {
                            startBankCardFaq(context, serviceId, url);
                        });
    }

    public void jumpFaq(Context context) {
        if (faqBuilder == null) {
            faqBuilder = new FaqStart.Builder(context);
            faqBuilder.setTypeCode("SF-10044870-1");
        }
        if (faqSdkListener == null) {
            faqSdkListener = new BankCardFaqSdkListener(faqBuilder);
        }
        // The flag is set after toFaq and cleared when the SDK reports init or an error. Repeated
        // taps during a pending open therefore do not start a second one.
        if (!faqSdkListener.isFaqOpened()) {
            LogC.info(LOG_TAG, "jumpFaq toFaq");
            FAQUtil.toFaq(view.getActivity(), faqBuilder, faqSdkListener, Boolean.FALSE);
            faqSdkListener.setFaqOpened(true);
        }
    }

    public final void onSignCheckFinished() {
        // Dismisses the loading text shown by jumpToDeleteCard before the password checks start.
        view.dismissLoading();
        checkPayPassword();
    }

    public final void checkSignContractRelationship() {
        // Called on a pool thread. When the contract is checked, the flow continues on the UI
        // thread; otherwise only a log line is written and the loading text stays.
        if (view.isContractChecked()) {
            view.getActivity().runOnUiThread(() -> {
                onSignCheckFinished();
            });
        } else {
            LogC.infoWithFlag(LOG_TAG, "checkSignContractRelationship wait for cancel", false);
        }
    }

    public final void showFakeToastInner(Activity activity, String message){
        // The helper is bound to the first activity passed in and reused for later messages.
        if (fakeToastHelper == null) {
            fakeToastHelper = new FakeToastHelper(activity);
        }
        fakeToastHelper.show(message);
    }

    public final void toDeletePetalFirst(UniCardInfo info) {
        // Register call back for activity result.
        activityObserver = new ActivityResultNotifier.ActivityObserver(1000,
                CardDetailPresenterImp.this);
        ActivityResultNotifier.getInstance().registerObserver(activityObserver);

        String sourceBindId = info.getSourceBindId();
        Bundle bundle = new Bundle();
        bundle.putString("cardHash", sourceBindId);
        bundle.putString("channelType", "WALLET_UNION_CARD");
        DBCombinationBankCardInfo combinationBankCardInfo =
            DBCombinationBankCardManager.getInstance(view.getContext())
                .findCachedCardBySourceBindId(sourceBindId);
        // The flag becomes 1 when the cached card for this bind id has bind status 2, or when the
        // wallet card has extra bound cards. With no cached card it stays 0.
        int deleteFlag = 0;
        if (combinationBankCardInfo != null && (combinationBankCardInfo.getBindStatus() == 2 || !ListUtils
            .isEmpty(ConvergenceUtil.getBindExtraCardInfos(
                info.getWalletCardId())))) {
            deleteFlag = 1;
        }
        bundle.putInt("unBindFlag", deleteFlag);
        LogC.info(LOG_TAG, "toDeletePetalFirst, deleteFlag = " + deleteFlag);
        Router.getRouterPetalPayManager(view.getContext())
            .jumpToUnBindCard(view.getActivity(), bundle, 1000);
    }

    @Override
    public void jumpToDeleteCard() {
        if (CommonUtil.isPayVersion()) {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_23_01", view.getCardToken(), BankHianalyticsUtil.getCardBiInfo(view.getContext()));
            sceneInfo.setParentSceneId("Wallet_23");
        } else {
            sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_024003", view.getCardToken(), BankHianalyticsUtil.getCardBiInfo(view.getContext()));
        }
        BankHianalyticsUtil.reportScene(sceneInfo);
        actionType = ACTION_DELETE;
        BankCardInfoOperateAPI<? extends BaseCardInfo> cardInfoManagerUtil =
                WalletCardInfoManagerUtil.getInstance(view.getContext());
        BaseCardInfo cardInfo = cardInfoManagerUtil.queryCardInfo(view.getCardStatus());
        // A card no longer in the store gets the success toast and a refresh.
        if (cardInfo == null) {
            ToastManager.showToastRes(view.getContext(), R.string.nfc_detail_nullify_card_entrance_success);
            view.refreshView();
        } else if (cardInfo.getCardStatus() == 3
                && !BankCardCommonUtil.isAnyNullifyError(cardInfo.getReferenceId())
                && !BankCardTypeUtil.isUmpsCard(cardInfo)) {
            view.refreshView();
            LogC.infoWithFlag(LOG_TAG, "jumpToDeleteCard card status is 3,not need delete again.", false);
        } else {
            // Every other case shows a loading text and continues the contract and password checks
            // on a pool thread.
            view.showErrorMessage3(view.getContext().getString(R.string.loading));
            ThreadPoolFactory.execute(10010, "CardDetailPresenterImp", "sysOverSeaCardPost", () -> checkSignContractRelationship());
        }
    }

    /**
     * Calls the bank hotline
     */
    @Override
    public void refresh() {
        // Dials the view's hotline. An empty hotline does nothing, not even the click report.
        if (TextUtils.isEmpty(view.getHotline())) {
            return;
        }
        openUrl("click_to_bankcard_hot_line");
        BankCardUtil.dial(view.getActivity(), view.getHotline());
    }

    /**
     * showFakeToast
     *
     * @param text result
     * @param activity activity
     */
    public void showFakeToast(Activity activity, String text) {
        if (activity == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "showFakeToast activity is null", false);
            return;
        }
        // The toast is shown on the UI thread, so callers on worker threads can use this.
        UIUtil.runOnUiThread(() -> {
            showFakeToastInner(activity, text);
        });
    }

    /**
     * oncClickBankCardPaymentCode
     *
     * @param cardActivity cardActivity
     * @param uniCardInfo uniCardInfo
     * @param status card status
     */
    public void onClickBankCardPaymentCode(Activity cardActivity, UniCardInfo uniCardInfo,
            int status) {
        if (uniCardInfo == null) {
            LogC.error(LOG_TAG, "oncClickBankCardPaymentCode uniCardInfo is null");
            return;
        }
        LogC.infoWithFlag("CardDetailPresenterImp", "oncClickBankCardPaymentCode", false);
        // Nothing happens unless the pay QR is enabled for the card and the card has a reference
        // id.
        if (!CardDetailActUtil.isPayQrEnabled(cardActivity, uniCardInfo) ||
                TextUtils.isEmpty(uniCardInfo.getReferenceId())) {
            LogC.infoWithFlag("CardDetailPresenterImp", "onClick ll_bankcard_payment_code", false);
            return;
        }
        // A card whose status is not restricted also needs an HwMPan id. A card with a restricted
        // status passes without one.
        if (!CardDetailActUtil.isRestrictedStatus(status) &&
                TextUtils.isEmpty(uniCardInfo.getHwMPanId())) {
            return;
        }
        openUrl("click_to_bankcard_payment_code");
        UnionpayCodeHianalyticsUtil.reportClick(false,"oncClickBankCardPaymentCode");
        boolean isPayChange =
                Router.getPayChangeApi(cardActivity).isPayChangeCard(uniCardInfo);
        LogC.infoWithFlag("CardDetailPresenterImp",
                "paychange status is " + isPayChange + "cardCategory is " +
                        uniCardInfo.getCardCategory() + "productId is " + uniCardInfo
                        .getBankProductID(), false);
        // The reference id and pay-change flag open the payment code through NonPayOperate in a
        // non-pay version and through PayOperate in a pay version.
        if (!CommonUtil.isPayVersion()) {
            LogC.infoWithFlag("CardDetailPresenterImp",
                    "oncClickBankCardPaymentCode jumpToPayMentCodeActivity", false);
            NonPayOperate.openPaymentCode(cardActivity, uniCardInfo.getReferenceId(), isPayChange);
        } else {
            PayOperate.openPaymentCodePage(cardActivity, uniCardInfo.getReferenceId(), isPayChange);
        }
    }

    /**
     * dealWithCardAvailable
     *
     * @param context      context
     * @param bankCardInfo bankCardInfo
     * @param uniCardInfo  uniCardInfo
     */
    public void dealWithCardAvailable(Context context, BankCardInfo bankCardInfo,
            UniCardInfo uniCardInfo) {
        LogC.errorWithFlagRaw("CardDetailPresenterImp", "dealWithCardAvailable", false);
        openUrl("click_to_bankcard_swipe");
        SafeIntent intent = new SafeIntent(new Intent());
        // The swipe intent is filled by SwipeCardProcessUtil and marked with its source, then
        // started with NEW_TASK through the given context.
        SwipeCardProcessUtil.fillSwipeIntent(context, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("isFromPayButton", false);
        if (bankCardInfo != null) {
            intent.putExtra("card_name", bankCardInfo.getCardName());
        }
        if (uniCardInfo != null) {
            intent.putExtra("issuer_id", uniCardInfo.getBankIssuerID());
            // The card group is appended to "" so it is passed as a string extra.
            intent.putExtra("card_group", uniCardInfo.getCardGroup() + "");
            // When the card has an HwMPan id, pay status 2 and a non-restricted status, the target
            // aid is looked up from the wallet card id. Otherwise the card's own aid is used.
            if (!TextUtils.isEmpty(uniCardInfo.getHwMPanId())
                    && 2 == uniCardInfo
                    .getHuaweiPayStatus() && !CardDetailActUtil.isRestrictedStatus(uniCardInfo.getCardStatus())) {
                intent.putExtra("target_transaction_card_aid",
                        BankCardCommonUtil.getAidByWalletCardId(uniCardInfo.getWalletCardId()));
            } else {
                intent.putExtra("target_transaction_card_aid", uniCardInfo.getAid());
            }
        }
        UnionpayCodeHianalyticsUtil.reportClick(false,"onClickCardDetailSwipeCard");
        SafeStartActivityUtil.startActivityWithContext(context, intent);
    }

    @Override
    public void openFaq(FaqSdkListener listener) {
        if (view.getContext() == null) {
            LogC.infoWithFlag("CardDetailPresenterImp", "toFaq mContext is null", false);
            return;
        }
        // Both "not connected" and "connected but not available" end with the same refresh toast.
        // Only a usable network continues to the login check.
        if (NetworkUtil.isConnected(view.getContext())) {
            if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                Toast.makeText(view.getContext(), this.view.getContext().getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
                return;
            }
            // The loading text is shown only outside the internal version. The login check then
            // opens the FAQ through FaqCallback with the caller's listener.
            if (!AccountComonUtil.isInternalVersion()) {
                view.showErrorMessage3(view.getContext().getString(R.string.wallet_main_loading));
            }
            openUrl("click_to_bankcard_faq");
            HmsAccountManager.getInstance(view.getActivity()).checkLogin(new FaqCallback(view.getActivity(), view, listener));
        } else {
            Toast.makeText(view.getContext(), this.view.getContext().getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows the pay password auth dialog, after the view's pre check when there is one
     */
    public void authPayPassword(String mAPPID) {
        // call() shows the password auth dialog with the given app id. cancel() only logs, so no
        // dialog appears.
        OriginalMethodCallback callback = new OriginalMethodCallback() {
            @Override
            public void call() {
                view.showPasswordAuthDialog(mAPPID, "", true, true, 0);

            }

            @Override
            public void cancel() {
                LogC.infoWithFlag(LOG_TAG,
                        "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);

            }
        };
        // Without a fingerprint updater the dialog shows at once. Otherwise it shows only after
        // updateAllFinger calls back.
        if (view.getUpdateFp2Server() == null) {
            callback.call();
        } else {
            view.getUpdateFp2Server().updateAllFinger(callback);
        }
    }

    public void jumpToDownload(Activity activity, String logPrefix, String startTimestamp) {
        // Runs only in the internal version. The dialog result comes back to the activity under
        // REQUEST_CODE_DOWNLOAD.
        if (!AccountComonUtil.isInternalVersion()) {
            LogC.infoWithFlag(LOG_TAG, logPrefix + "jumpToDownload error , is not internal", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(activity, DownLoadDialogActivity.class));
        intent.putExtra("wallet_process_start_timestamp", startTimestamp);
        intent.putExtra("scene_source", 200);
        SafeStartActivityUtil.startActivityForResult(activity, intent, REQUEST_CODE_DOWNLOAD);
    }

    public void jumpToShowHuaweiCard(Activity activity, String bankProductId) {
        if (activity == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "showMenuView activity is null", false);
            return;
        }
        LogC.infoWithFlag("CardDetailPresenterImp", "jumpToShowHuaweiCard", false);
        // The bank id looked up from the product id is saved through FinancialRouter before the
        // main activity opens with CLEAR_TOP and the show-card action.
        String bankId = Router.getBaseHuaweiCardManager(activity).getBankIdByProductId(bankProductId);
        LogC.debugWithFlag("CardDetailPresenterImp", "jumpToShowHuaweiCard|productId: " + bankProductId
                + ", bankId: " + bankId, false);
        FinancialRouter.getInstance(activity).saveBankId(activity, bankId);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("android.huawei.action.ACTION_SHOW_HUAWEICARD");
        intent.putExtra(REFRESH_LOGIN_EXTRA, false);
        //set the huawei subType card
        if (TextUtils.equals(LITE_SUB_TYPE, bankId)) {
            intent.putExtra("subTab", "PayChange");
        } else {
            intent.putExtra("subTab", "HuaweiCard");
        }
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initialize(Context context) {
        // Initialization consists only of starting the auth platform flow.
        startUnionpayPlatform(context);
    }

    /** The view is going away: queued results for it are dropped. */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void reportEvent(String eventName) {
        if (view != null) {
            NfcHianalyticsUtil.reportEvent(view.getContext(), eventName);
        }
    }

    @Override
    public void startUnionpayPlatform(Context context) {
        LogC.info(LOG_TAG, "startUnionpayPlatform start");
        // Without a network connection, an error dialog is shown and no auth process starts.
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.openCardPage(DIALOG_TYPE_ERROR,
                    context.getResources().getString(R.string.bankcard_transaction_network_fail),
                    view.getContext().getResources().getString(R.string.know_the_policy), "", true);
            LogC.info(LOG_TAG, "startUnionpayPlatform net work error");
            return;
        }
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setCardBiInfo(new CardBiInfo());
        authInfo.setFromType("rights_platform_entrance");
        // The auth process receives a fresh CardBiInfo and a fixed source type. Its result is
        // handed to onUnionPayAuthResult.
        new UnionPayShowAuthDialogProcessor(view.getActivity(), (int resultCode, UnionPayAuthInfo result, ErrorInfo errorInfo) -> {
            onUnionPayAuthResult(context, resultCode, result, errorInfo);
        }).startProcess(authInfo);
    }

    @Override
    public void onSetDefault(int resultCode) {
        LogC.infoWithFlag("CardDetailPresenterImp",
                "setDefaultCard end," + "resultCode:" + resultCode, false);
        // Receives the result of the setCardDefault call made in removeCard and passes the code to
        // the view unchanged.
        view.onSetDefaultCardResult(resultCode);
    }

    public void goBalanceActivity(Activity activity, boolean isPayChange) {
        if (activity == null) {
            LogC.errorWithFlagRaw("CardDetailPresenterImp", "showMenuView activity is null", false);
            return;
        }
        // For a pay-change card, the activity's intent is replaced by a copy with source
        // "changecard" before the balance page starts. Any other card gets a not-supported toast.
        if (isPayChange) {
            LogC.infoWithFlag("CardDetailPresenterImp", "goBalanceActivity enter paychange home|pay ", false);
            SafeIntent intent = new SafeIntent(activity.getIntent());
            intent.putExtra("source", "changecard");
            activity.setIntent(intent);
            Router.getBalanceApi(activity)
                    .startBalance(activity);
        } else {
            SecureKeyboardUtil.showToast(activity,
                    String.format(Locale.ROOT,
                            activity.getResources().getString(R.string.bankcard_model_not_support)));
        }
    }

    /**
     * Auth callback implement.
     */
    public static class MyAccountCheckPwdCallback implements AccountCheckPwdCallback {

        /**
         * Weak references keep a pending account check from holding the presenter or the activity
         * alive.
         */
        public WeakReference<CardDetailPresenterImp> presenterRef;

        public ConvergencePresenter convergencePresenter;

        public WeakReference<Activity> activityRef;

        /**
         * A copy of actionType taken when the check started, so later changes to the field do not
         * affect this callback.
         */
        public int activeFor;

        /**
         * MyAccountCheckPwdCallback
         *
         * @param presenter presenter
         * @param activity activity
         * @param activeFor action code
         */
        public MyAccountCheckPwdCallback(CardDetailPresenterImp presenter, Activity activity,
                int activeFor) {
            presenterRef = new WeakReference<>(presenter);
            activityRef = new WeakReference<>(activity);
            this.activeFor = activeFor;
        }

        @Override
        public void onPasswordVerified() {
            // A delete continues to the pay password dialog with the app id taken from the
            // application context. If the presenter is already collected, only a log line is
            // written.
            CardDetailPresenterImp presenter = presenterRef.get();
            if (presenter != null) {
                if (activeFor == CardDetailPresenterImp.ACTION_DELETE) {
                    presenter.authPayPassword(AccountManager.getInstance().getAppId(
                            BaseCommonContext.getInstance()
                                    .getAppContext()));
                } else if (activeFor == CardDetailPresenterImp.ACTION_ADD) {
                    LogC.infoWithFlag(LOG_TAG,
                            "MyAccountCheckPwdCallback onCheckPwdSuccess, USEPW_ADD_UNI", false);
                } else {
                    LogC.info(LOG_TAG,
                            "onCheckPwdSuccess activeFor = " + activeFor);
                }
            } else {
                LogC.debugWithFlag(LOG_TAG,
                        "MyAccountCheckPwdCallback onCheckPwdSuccess,"
                                + " mCardInfoDetailActivityReference get is null",
                        false);
            }
        }

        @Override
        public void onPasswordCheckFailed(int errorCode) {
            // A failed account password check is only logged, so the pending action stops there.
            LogC.debugWithFlag(LOG_TAG, "checkHuaweiIdPassword onError, and code = " + errorCode,
                    false);
        }
    }

    public static class ChangeDefaultCardNegativeDialogInterface
            implements DialogInterface.OnClickListener {
        private ChangeDefaultCardNegativeDialogInterface() {
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which){
            // Dismisses the dialog without further action, then reports the click.
            LogC.infoWithFlag(LOG_TAG,
                    "dialog dismiss", false);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    public static class LocalHandler extends Handler {
        /**
         * The weak reference lets the presenter be collected while messages are still queued.
         * Messages that arrive after that are dropped with a log line.
         */
        public WeakReference<CardDetailPresenterImp> presenterRef;

        /**
         * Constructor
         *
         * @param presenter presenter
         */
        public LocalHandler(CardDetailPresenterImp presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CardDetailPresenterImp presenter = presenterRef.get();
            if (null == presenter) {
                LogC.errorWithFlag(LOG_TAG,
                    "CardInfoDetailActivity handler activity is null.", false);
                return;
            }
            // Every message that reaches a live presenter goes to handleLocalMessage.
            presenter.handleLocalMessage(msg);

        }
    }

    public static class BankCardFaqSdkListener implements SdkListener {
        /**
         * Tracks whether jumpFaq has started an FAQ open that the SDK has not yet answered.
         */
        public final FaqStart.Builder faqBuilder;

        public boolean faqOpened = false;

        private BankCardFaqSdkListener(FaqStart.Builder faqBuilder) {
            this.faqBuilder = faqBuilder;
        }

        public boolean isFaqOpened() {
            return faqOpened;
        }

        public void setFaqOpened(boolean opened) {
            faqOpened = opened;
        }

        @Override
        public boolean haveSdkErr(String moduleName) {
            // Always answers false, whatever the module name.
            return false;
        }

        @Override
        public void onSdkErr(String sdkResult, String errMsg) {
            // An SDK error clears the flag, so the next jumpFaq call can try again.
            faqOpened = false;
            LogC.info(LOG_TAG, "init faq err " + sdkResult);
        }

        @Override
        public void onSdkInit(int result, int resultCode, String pid) {
            // Init clears the flag in every case. Result 0 also builds the FAQ URI from the
            // builder.
            faqOpened = false;
            LogC.info(LOG_TAG, "onSdkInit result: " + result + " code: " + resultCode + " msg: " + pid);
            if (result == 0) {
                faqBuilder.build().buildUriString();
            }
        }
    }

    public void openNfcPay(Activity activity, UniCardInfo uniCardInfo, int entranceType) {
        // Instance entry point for the static dealOpenNfc.
        dealOpenNfc(activity, uniCardInfo, entranceType);
    }

    public void onClickSwipeCard(Context context, BankCardInfo bankCardInfo, UniCardInfo uniCardInfo) {
        // Delegates to dealWithCardAvailable, which builds and starts the swipe intent.
        dealWithCardAvailable(context, bankCardInfo, uniCardInfo);
    }

    public void showFakeToastOnUi(Activity activity, String text) {
        // Delegates to showFakeToast, which checks the activity and moves to the UI thread.
        showFakeToast(activity, text);
    }

    public void deleteCardFromCardCenterAsync(PetalDeleteConfig.SignInfo signInfo, ClientPassInfo clientPassInfo) {
        // Runs the blocking card-center delete on a pool task, keeping the server call off the UI
        // thread.
        ThreadPoolFactory.execute(10010, "CardDetailPresenterImp", "deleteCardFromCardCenter",
                () -> deleteCardFromCardCenter(signInfo, clientPassInfo));
    }

    /** The pay password (or fingerprint) was verified: continue the pending action. */
    public void onPayPassVerifySuccess(String passValue, int cipherType) {
        // A verified pass value and cipher type continue into updateStatus, which acts according
        // to actionType.
        updateStatus(passValue, cipherType);
    }

    public void onPayPassVerified(String passValue, int cipherType) {
        // Same path as onPayPassVerifySuccess: both verify callbacks end in updateStatus.
        updateStatus(passValue, cipherType);
    }
}

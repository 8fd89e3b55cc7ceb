/*
 * Groups Bancomat server calls and helpers used around card handling. It runs an eligibility check
 * that sends encrypted card data, and it reads and reports the device's retrieve control flag.
 * Static helpers cover currency lookup, amount sums, and loading, sorting and labelling
 * transaction records. Network calls are posted to the thread pool and answer through callback
 * interfaces on that worker thread. The retrieve flag travels as "1" or "0" and reaches callers as
 * a boolean, which SyncCardListManager stores under RETRIEVE_SWITCH_KEY.
 */
package com.huawei.wallet.business.bancomat.model;

import android.content.Context;
import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionStatus;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.inapp.util.BancomatInAppUtil;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.business.bancomat.model.db.BancomatTransactionInfoOperator;
import com.huawei.wallet.business.bancomat.model.http.request.CheckCardEligibilityRequest;
import com.huawei.wallet.business.bancomat.model.http.request.GetRetrieveControlFlagRequest;
import com.huawei.wallet.business.bancomat.model.http.request.ReportRetrieveControlFlagRequest;
import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;
import com.huawei.wallet.business.bancomat.model.http.response.GetRetrieveControlFlagResponse;
import com.huawei.wallet.business.bancomat.model.http.response.ProvisionCardResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BancomatDataModel {
    public static final String TRANSIT_MODE_KEY = "bancomat_transit_mode";

    /**
     * SyncCardListManager checks whether this preference key is present to decide whether to fetch
     * the flag, and reads its value to set the delete recovery flag.
     */
    public static final String RETRIEVE_SWITCH_KEY = "bancomat_card_retrieve_switch";

    /**
     * Only this value reads as enabled in requestRetrieveFlag; any other value, including null,
     * gives false.
     */
    public static final String FLAG_ON = "1";

    public static final String FLAG_OFF = "0";

    public Context context;

    /**
     * Built from the constructor's context; every request in this class goes through it.
     */
    public BancomatCardServer cardServer;

    public static final String TAG = "BancomatDataModel";

    public BancomatDataModel(Context context) {
        this.context = context;
        cardServer = new BancomatCardServer(this.context);

    }

    /**
     * Scans all available currencies for an exact code match. With no match it falls back to the
     * currency of the default locale. The code must not be null, since equals is called on it.
     */
    public static Currency getCurrencyByCode(String currencyCode) {
        List<Currency> currencies = new ArrayList<>(Currency.getAvailableCurrencies());
        for (Currency currency : currencies) {
            if (currencyCode.equals(currency.getCurrencyCode())) {
                return currency;
            }
        }
        return Currency.getInstance(Locale.getDefault());
    }

    /**
     * Runs entirely on a pool thread and answers through the callback on that thread. A null
     * response goes to onEligibilityFailure as null.
     */
    public void checkCardEligibility(final String fpan, final String expirationDate,
            final CardEligibilityCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "checkBancomatCardEligibility", new Runnable() {
                    @Override
                    public void run() {
                        JSONObject objCardInfo = new JSONObject();
                        try {
                            objCardInfo.put("fpan", fpan);
                            // Slashes are stripped, so an expiry written as MM/YY is sent as MMYY.
                            objCardInfo.put("exp", expirationDate.replaceAll("/", ""));
                        } catch (JSONException jsonException) {
                            // On a JSON error the request is still sent, with whatever fields were
                            // set before it.
                            LogC.infoWithFlag(TAG, "checkEligibility JSONException", false);
                        }
                        // A new key and IV are generated for each call, so no two checks share
                        // them.
                        String aesKey = AES.generateKey();
                        String iv = AES.generateIv();
                        String encCardInfo = AesGcm.encrypt(objCardInfo.toString(), aesKey, iv);
                        CheckCardEligibilityRequest request = new CheckCardEligibilityRequest();
                        // The key and IV travel together as one string behind a fixed prefix,
                        // encrypted with the financial key. The card data itself is sent only in
                        // AES-GCM form.
                        request.setAesKey(EncryptionUtil
                                .encryptWithFinancialKey("0-AES-" + aesKey + ":" + iv));
                        request.setWalletIdFromThalesSdk(BancomatSdkOperator.getInstance().getWalletId2());
                        request.setEncryptedCardData(encCardInfo);
                        request.setDeviceData(BancomatInAppUtil.buildDeviceData(context));
                        request.setInputMethod(BancomatOpenCardConstant.InputMethod.MANUAL.toString());
                        request.setHuaweiRsaIndex("0");
                        request.setLanguage(Locale.getDefault().getLanguage());
                        // The application id sent depends on SignUtil.isNewSign for this context.
                        if (SignUtil.isNewSign(context)) {
                            request.setWalletApplicationId("HUAWEI_WALLET_NEWSIGN");
                        } else {
                            request.setWalletApplicationId("HUAWEI_WALLET_OLDSIGN");
                        }

                        CheckCardEligibilityResponse response =
                                cardServer.checkCardEligibility(request);
                        if (response != null && response.returnCode == 0) {
                            LogC.infoWithFlag(TAG, "check card eligibility success.", false);
                            callback.onEligibilitySuccess(response);
                        } else {
                            LogC.infoWithFlag(TAG, "check card eligibility failed.", false);
                            callback.onEligibilityFailure(response);
                        }
                    }
                });
    }

    public interface DigitizeCardCallback {
        void onDigitizeSuccess(ProvisionCardResponse response);

        void onDigitizeFailure(ProvisionCardResponse response);
    }

    public interface CardEligibilityCallback {
        void onEligibilitySuccess(CheckCardEligibilityResponse response);

        void onEligibilityFailure(CheckCardEligibilityResponse response);
    }

    /**
     * Both inputs make a fen-to-yuan and yuan-to-fen round trip before being summed as a long, and
     * the sum is converted back with fenToYuan.
     */
    public static String addMoneyAmounts(String amount1, String amount2) {
        String formatAmount1 =  MoneyUtils.fenToYuan(amount1);
        String formatAmount2 =  MoneyUtils.fenToYuan(amount2);
        long sumAmount = MoneyUtils.yuanToFenLong(formatAmount1) + MoneyUtils.yuanToFenLong(formatAmount2);
        return MoneyUtils.fenToYuan(String.valueOf(sumAmount));
    }

    /**
     * Returns a new empty list for a null card, an empty AID or a non-positive count. Otherwise it
     * returns the operator's result for that AID and count, sorted in place.
     */
    public static List<BancomatTransactionItem> getTransactionRecords(BaseCardInfo baseCardInfo,
            int transactionCounts) {
        LogC.infoWithFlag(TAG, "getTransRecords", false);
        List<BancomatTransactionItem> subList = new ArrayList<>();
        if (baseCardInfo == null || TextUtils.isEmpty(baseCardInfo.getAid()) || transactionCounts <= 0) {
            return subList;
        }
        BancomatTransactionInfoOperator controller = BancomatTransactionInfoOperator.getInstance();
        List<BancomatTransactionItem> itemList = controller.queryTransactions(baseCardInfo.getAid(), transactionCounts);
        sortTransactions(itemList);
        return itemList;
    }

    public static void sortTransactions(List<BancomatTransactionItem> itemList) {
        if (ListUtils.isEmpty(itemList)) {
            LogC.infoWithFlag(TAG, "bancomatTransactionList is empty", false);
            return;
        }

        LogC.infoWithFlag(TAG, "sortTransaction" + itemList.size(), false);
        // Sorts newest first, following compareTransactionTime.
        Collections.sort(itemList, (o1, o2) -> compareTransactionTime(o1, o2));
    }

    /**
     * Returns 1 when o2 is later than o1, so the later record sorts first. When the times are
     * equal, a refunded record goes first. Equal records, and a parse failure, return 0.
     */
    public static int compareTransactionTime(BancomatTransactionItem o1, BancomatTransactionItem o2) {
        int ret = 0;
        try {
            // A new formatter on each call means no formatter is shared across threads. Times
            // parse in the default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Example: if o2's time is 5000 ms after o1's, diff is 5000, so ret is 1 and o2 sorts
            // first.
            long diff  = df.parse(o2.getDescriptionWithoutRefund()).getTime()
                    - df.parse(o1.getDescriptionWithoutRefund()).getTime();
            if (diff != 0) {
                // Only the sign is kept, so a large long difference never has to fit in an int.
                ret = diff > 0 ? 1 : -1;
            } else {
                // Boolean.compare(true, false) is 1, so when only o2 is refunded it sorts ahead of
                // o1.
                ret = Boolean.compare(TextUtils.equals(o2.getCategory(), TransactionStatus.REFUNDED.name()),
                        TextUtils.equals(o1.getCategory(), TransactionStatus.REFUNDED.name()));
            }
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, "parse exception", false);
        }
        return ret;
    }

    /**
     * Formats in the default time zone with the same pattern that compareTransactionTime parses.
     */
    public static String formatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return df.format(date);
    }

    /**
     * Returns the upper-cased refund label only for the REFUNDED category, and an empty string for
     * null, empty or any other category.
     */
    public static String getRefundStatusText(String category) {
        if (TextUtils.isEmpty(category)) {
            return "";
        }
        if (TextUtils.equals(category, TransactionStatus.REFUNDED.name())) {
            // toUpperCase uses the default locale.
            return BaseCommonContext.getContext().getString(R.string.nfc_bus_card_air_recharge_details_refund).toUpperCase();
        }
        return "";
    }

    public interface GetRetrieveCallback {
        void onSuccess(boolean isSwitchEnable);

        void onRetrieveFlagFailure(GetRetrieveControlFlagResponse response);
    }

    /**
     * Returns at once; the request and the callback both run on a pool thread.
     */
    public void fetchRetrieveFlag(GetRetrieveCallback callback) {
        ThreadPoolFactory.executeByType(10010,
                TAG, "getRetrieveFlag", () -> requestRetrieveFlag(callback));
    }

    public final void requestRetrieveFlag(GetRetrieveCallback callback) {
        GetRetrieveControlFlagRequest request = new GetRetrieveControlFlagRequest();
        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        // The same card brand value is sent by sendRetrieveFlag.
        request.setCardBrand(String.valueOf(19));
        GetRetrieveControlFlagResponse response = cardServer.getRetrieveControlFlag(request);
        if (response != null && response.getReturnCode() == 0) {
            LogC.infoWithFlag(TAG, "getRetrieveFlag success, retrieve flag = "
                    + response.getRecoveryControlFlag(), false);
            // Success requires a non-null response with code 0, and the flag becomes true only
            // when it equals FLAG_ON.
            callback.onSuccess(FLAG_ON.equals(response.getRecoveryControlFlag()));
        } else {
            LogC.errorWithFlagRaw(TAG, "getRetrieveFlag failed, result = "
                    + (response != null ? response.getReturnCode() : "unknown"), false);
            // The response passed here may be null when the server call returned nothing.
            callback.onRetrieveFlagFailure(response);
        }
    }

    /**
     * Blocking call. The outcome is only logged and nothing is returned or retried.
     */
    public final void sendRetrieveFlag(boolean isGrayFlagOn) {
        ReportRetrieveControlFlagRequest request = new ReportRetrieveControlFlagRequest();
        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        request.setCardBrand(String.valueOf(19));
        request.setRecoveryControlFlag(isGrayFlagOn ? FLAG_ON : FLAG_OFF);
        CardServerBaseResponse response = cardServer.reportRetrieveControlFlag(request);
        if (response != null && response.getReturnCode() == 0) {
            LogC.infoWithFlag(TAG, "reportRetrieveFlag success.", false);
        } else {
            LogC.errorWithFlagRaw(TAG, "reportRetrieveFlag failed, result = "
                    + (response != null ? response.getReturnCode() : "unknown"), false);
        }
    }

    /**
     * Posts sendRetrieveFlag to the pool, so the caller gets no result.
     */
    public void reportRetrieveFlag(boolean isGrayFlagOn) {
        ThreadPoolFactory.executeByType(10010,
                TAG, "reportRetrieveFlag", () -> sendRetrieveFlag(isGrayFlagOn));
    }
}

/*
 * Builds BankCardTransRecord objects from pushed transaction messages, choosing a parser by push
 * channel. Channel "07" reads a plain detail JSON, while "02" and "03" are QR payments that share
 * parseCommonQrRecord and then add their own order and extra fields. The parsers read the
 * message's detail text through toJsonObject and copy the first marketing message, if any.
 * parseTransRecord hands each record it builds straight to LocalSPTransUtil for reporting, and it
 * returns null for other channels or unparseable detail. getTransTitle picks a display title from
 * a channel name, and tagPrefix, set by the caller, prefixes the log tags that getLogTag builds.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.nfc.carrera.lifecycle.push.data.Message;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTransactionMessage;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.model.BankCardDiscount;
import com.huawei.nfc.carrera.logic.model.BankCardInvoiceInfo;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecordParser {

    public static final String CHANNEL_TRANS_DETAIL = "07";

    public static final String CHANNEL_QR_PAY = "02";

    public static final String CHANNEL_QR_ACTIVE = "03";

    public static final String CHANNEL_CODE_00 = "00";

    public static final String CHANNEL_CODE_01 = "01";

    public static final String CHANNEL_OTHER = "99";

    /**
     * Read by getLogTag on each log call; when it was never set, tags begin with "null|".
     */
    public String tagPrefix;

    public static final String TAG = "TransactionRecordParser";

    public String getLogTag() {
        return tagPrefix + "|TransactionRecordParser";
    }

    public void setTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
    }

    /**
     * Refund type "PAY01" takes precedence over the channel. Otherwise NFC, QRCODE and ONLINEPAY
     * map to their own string resources, looked up by name, and any other channel gets the default
     * title.
     */
    public String getTransTitle(String channel, String transType)
    {
        String transTitle = "";
        if ((!StringUtil.isEmpty(transType)) && (TextUtils.equals(transType, "PAY01")))
        {
            transTitle = ResourceUtil.getStringByName("huaweicard_bill_refund");
           return transTitle;
        }
        switch (channel) {
            case "NFC":
                transTitle = ResourceUtil.getStringByName("bankcard_bind_payment_nfc");
               break;
            case "QRCODE":
                transTitle = ResourceUtil.getStringByName("qrcoe_payment");
                break;
            case "ONLINEPAY":
                transTitle = ResourceUtil.getStringByName("subcard_pay_online");
                break;
            default:
                transTitle = ResourceUtil.getStringByName("bankcard_petal_pay");
        }
        return transTitle;
    }

    /**
     * Only channels 07, 02 and 03 produce a record; any other channel is left to a separate query
     * and returns null. A built record is reported as a one-element list tagged
     * "immediateFromPush" before it is returned.
     */
    public BankCardTransRecord parseTransRecord(PushTransactionMessage transactionMessage) {
        if (transactionMessage == null) {
            LogC.logError(getLogTag(), "parseTransRecord transactionMessage null", false);
            return null;
        }
        BankCardTransRecord bankCardTransRecord = null;
        String channel = transactionMessage.getPushChannel();
        LogC.logInfo(getLogTag(), "parseTransRecord channel = " + channel, false);
        if (CHANNEL_TRANS_DETAIL.equals(channel)) {
            bankCardTransRecord = parseTransDetail(transactionMessage);
        } else if (CHANNEL_QR_PAY.equals(channel)) {
            bankCardTransRecord = parseQrTransDetail(transactionMessage);
        } else if (CHANNEL_QR_ACTIVE.equals(channel)) {
            bankCardTransRecord = parseQrActiveTransDetail(transactionMessage);
        } else {
            LogC.logError(getLogTag(), "parseTransRecord, other channel = " + channel + " need query from Union TSM", false);
        }
        if (bankCardTransRecord != null) {
            List<BankCardTransRecord> transRecords = new ArrayList<>();
            transRecords.add(bankCardTransRecord);
            LocalSPTransUtil.getInstance().reportTransInfo(transRecords, "immediateFromPush");
        } else {
            LogC.logError(getLogTag(), "parseTransRecord null", false);
        }
        return bankCardTransRecord;
    }

    /**
     * Shared base for both QR channels. Identifiers come from the message; type, currency and
     * merchant come from the detail JSON; and the date is the message time rather than a detail
     * field.
     */
    public final BankCardTransRecord parseCommonQrRecord(PushTransactionMessage transactionMessage) {
        JSONObject jsonObject = toJsonObject(transactionMessage);
        if (jsonObject == null) {
            LogC.logError(getLogTag(), "parseCommonQrDetail, jsonobject is null", false);
            return null;
        }

        BankCardTransRecord bankCardTransRecord = new BankCardTransRecord();
        bankCardTransRecord.setTransactionIdentifier(transactionMessage.getTransactionIdentifier());
        bankCardTransRecord.setTokenId(transactionMessage.getTokenId());
        bankCardTransRecord.setTransType(JsonUtil.getString(jsonObject, "origReqType"));
        bankCardTransRecord.setCurrencyCode(JsonUtil.getString(jsonObject, "currencyCode"));
        bankCardTransRecord.setMerchantName(JsonUtil.getString(jsonObject, "merName"));
        bankCardTransRecord.setTransDate(transactionMessage.getMessageTime());
        bankCardTransRecord.setPushChannel(transactionMessage.getPushChannel());
        // Invoice info is optional; bad JSON is only logged, and the invoice stays unset.
        if (!TextUtils.isEmpty(JsonUtil.getString(jsonObject, "invoiceInfo"))) {
            try {
                Gson gson = new Gson();
                BankCardInvoiceInfo bankCardInvoiceInfo = gson.fromJson(JsonUtil.getString(jsonObject, "invoiceInfo"), BankCardInvoiceInfo.class);
                bankCardTransRecord.setInvoiceInfo(bankCardInvoiceInfo);
            } catch (JsonSyntaxException e) {
                LogC.logWarn(TAG, "parse invoiceInfo failed");
            }
        }
        // Discounts are decoded as a JSON array of BankCardDiscount; any failure is logged and the
        // list stays unset.
        String discounts = JsonUtil.getString(jsonObject, "discounts");
        if (!TextUtils.isEmpty(discounts)) {
            try {
                Gson gson = new Gson();
                List<BankCardDiscount> bankCardDiscountList = (List)gson.fromJson(discounts, new TypeToken<List<BankCardDiscount>>() {}.e());
                bankCardTransRecord.setDiscounts(bankCardDiscountList);
            } catch (RuntimeException runtimeException) {
                LogC.logError(TAG, "parse discounts fromJson RuntimeException", false);
            } catch (Exception e) {
                LogC.logError(TAG, "parse discounts fromJson Exception ", false);
            }
        }
        bankCardTransRecord.setCardRefId(transactionMessage.getCardRefId());
        // Amounts are formatted with the message's currency, not with the detail's currencyCode
        // read above.
        formatAmounts(bankCardTransRecord, jsonObject, transactionMessage.getCurrency());
        parseMarketMessage(bankCardTransRecord, transactionMessage);
        return bankCardTransRecord;
    }

    /**
     * Formats the charged and original amounts and stores both. A missing origTxnAmt falls back to
     * txnAmt, so both fields get the same string and the discount that TransReportUtil computes
     * later is zero.
     */
    public final void formatAmounts(BankCardTransRecord bankCardTransRecord, JSONObject jsonObject, String currencyCode) {
        String strTxnAmt = jsonObject.optString("txnAmt");
        String strOrigTxnAmt = jsonObject.optString("origTxnAmt");
        LogC.logInfo(getLogTag(), "formatMoney currencyCode = " + bankCardTransRecord.getCurrencyCode(), false);
        if (TextUtils.isEmpty(strOrigTxnAmt)) {
            strOrigTxnAmt = strTxnAmt;
        }

        // Without a currency the plain formatter is used; otherwise the currency-aware one is
        // used.
        if (TextUtils.isEmpty(currencyCode)) {
            strTxnAmt = MoneyUtils.formatMoney(strTxnAmt);
            strOrigTxnAmt = MoneyUtils.formatMoney(strOrigTxnAmt);
        } else {
            strTxnAmt = MoneyUtils.formatMoneyWithCurrency(strTxnAmt, currencyCode);
            strOrigTxnAmt = MoneyUtils.formatMoneyWithCurrency(strOrigTxnAmt, currencyCode);
        }
        bankCardTransRecord.setAmount(strTxnAmt);
        bankCardTransRecord.setOriginalAmount(strOrigTxnAmt);
    }

    /**
     * Returns null for a null message or for detail text that is not a JSON object, and each
     * parser treats that null as no record.
     */
    public final JSONObject toJsonObject(PushTransactionMessage transactionMessage) {
        if (transactionMessage == null) {
            LogC.logError(getLogTag(), "parseQrTransDetail null", false);
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(transactionMessage.getDetail());
        } catch (JSONException e) {
            jsonObject = null;
            LogC.logInfo(getLogTag(), "parseQrTransDetail, get json exception.", false);
        }
        return jsonObject;
    }

    /**
     * Only the first message's content is kept; null arguments or an empty message list leave the
     * record unchanged.
     */
    public final void parseMarketMessage(BankCardTransRecord bankCardTransRecord, PushTransactionMessage transactionMessage) {
        if ((bankCardTransRecord == null) || (transactionMessage == null)) {
            LogC.logError(TAG, "parseMarketMessage error", false);
            return;
        }
        if (!Util.isEmpty(transactionMessage.getMessages())) {
            LogC.logInfo(TAG, "parseMarketMessage exist message", false);
            bankCardTransRecord.setMarketMessage(transactionMessage.getMessages().get(0).getContent());
        }
    }

    /**
     * The detail is parsed here as well because the order number, taken from txnNo, needs the JSON
     * object; everything else comes from the common QR record.
     */
    public final BankCardTransRecord parseQrActiveTransDetail(PushTransactionMessage transactionMessage) {
        JSONObject jsonObject = toJsonObject(transactionMessage);
        if (jsonObject == null) {
            LogC.logError(getLogTag(), "parseQrActiveTransDetail, jsonobject is null", false);
            return null;
        }

        BankCardTransRecord bankCardTransRecord = parseCommonQrRecord(transactionMessage);
        if (bankCardTransRecord == null) {
            LogC.logError(getLogTag(), "parseQrActiveTransDetail, transRecord is null", false);
            return null;
        }
        bankCardTransRecord.setOrderNo(JsonUtil.getString(jsonObject, "txnNo"));
        return bankCardTransRecord;
    }

    /**
     * Adds to the common QR record the order number from orderNo, the cdhd amount, currency and
     * rate fields, the EMV QR code and the cash reward data.
     */
    public final BankCardTransRecord parseQrTransDetail(PushTransactionMessage transactionMessage) {

        JSONObject jsonObject = toJsonObject(transactionMessage);
        if (jsonObject == null) {
            LogC.logError(getLogTag(), "parseQrTransDetail, jsonobject is null", false);
            return null;
        }
        LogC.logInfo(getLogTag(), "parseQrTransDetail start", false);
        BankCardTransRecord bankCardTransRecord = parseCommonQrRecord(transactionMessage);
        if (bankCardTransRecord == null) {
            LogC.logError(getLogTag(), "parseQrTransDetail, transRecord is null", false);
            return null;
        }


        bankCardTransRecord.setOrderNo(JsonUtil.getString(jsonObject, "orderNo"));
        bankCardTransRecord.setCdhdAmt(JsonUtil.getString(jsonObject, "cdhdAmt"));
        bankCardTransRecord.setCdhdCurrCd(JsonUtil.getString(jsonObject, "cdhdCurrCd"));
        bankCardTransRecord.setCdhdConvRt(JsonUtil.getString(jsonObject, "cdhdConvRt"));
        bankCardTransRecord.setEmvQrCode(JsonUtil.getString(jsonObject, "emvQrCode"));

        String strCashReward = JsonUtil.getString(jsonObject, "cashReward");
        // The cash reward is set only when present, so an absent value leaves the record's default
        // in place.
        if (!TextUtils.isEmpty(strCashReward)) {
            LogC.logInfo(getLogTag(), "transRecord is not null", false);
            bankCardTransRecord.setCashReward(strCashReward);
        } else {
            LogC.logInfo(getLogTag(), "transRecord is null", false);
        }

        LogC.logInfo(getLogTag(), "parseQrTransDetail, cashRewardSwitch is" + JsonUtil.getBoolean(jsonObject, "cashRewardSwitch"), false);
        bankCardTransRecord.setCashRewardSwitch(JsonUtil.getBoolean(jsonObject, "cashRewardSwitch"));
        LogC.logInfo(getLogTag(), "parseQrTransDetail end", false);
        return bankCardTransRecord;
    }

    /**
     * Plain detail channel: date, type and amount come straight from the detail JSON with no money
     * formatting, and no token id is set.
     */
    public final BankCardTransRecord parseTransDetail(PushTransactionMessage transactionMessage) {
        JSONObject jsonObject = toJsonObject(transactionMessage);
        if (jsonObject == null) {
            LogC.logInfo(getLogTag(), "parseTransDetail, jsonobject is null", false);
            return null;
        }
        LogC.logInfo(getLogTag(), "parseTransDetail start", false);

        BankCardTransRecord bankCardTransRecord = new BankCardTransRecord();
        bankCardTransRecord.setTransactionIdentifier(transactionMessage.getTransactionIdentifier());
        bankCardTransRecord.setTransType(JsonUtil.getString(jsonObject, "transType"));
        bankCardTransRecord.setTransDate(JsonUtil.getString(jsonObject, "transDate"));
        bankCardTransRecord.setCurrencyCode(JsonUtil.getString(jsonObject, "currencyCode"));
        bankCardTransRecord.setMerchantName(JsonUtil.getString(jsonObject, "merchantName"));
        bankCardTransRecord.setAmount(JsonUtil.getString(jsonObject, "amount"));
        bankCardTransRecord.setPushChannel(transactionMessage.getPushChannel());

        // The original amount is rebuilt as amount plus discountAmt; for example, "10.5" and "2"
        // give "12.5". Non-numeric text in either value drops the whole record by returning null.
        String originAmount = JsonUtil.getString(jsonObject, "amount");
        String discountAmount = JsonUtil.getString(jsonObject, "discountAmt");
        try {
            double amount = Double.parseDouble(originAmount);
            double discount = Double.parseDouble(discountAmount);
            double origAmt = amount + discount;
            bankCardTransRecord.setOriginalAmount(String.valueOf(origAmt));
        } catch (NumberFormatException e) {
            LogC.logError(getLogTag(), "parseTransDetail, data parse error", false);
            return null;
        }

        bankCardTransRecord.setCardRefId(transactionMessage.getCardRefId());

        parseMarketMessage(bankCardTransRecord, transactionMessage);
        LogC.logInfo(getLogTag(), "parseTransDetail end", false);
        return bankCardTransRecord;
    }
}

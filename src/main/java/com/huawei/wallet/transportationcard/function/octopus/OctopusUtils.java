/*
 * Octopus helpers for card-id and sp-id checks and for labelling transactions. showSwipResult
 * fills a swipe-result widget from an HCI consume record according to its transType, then logs the
 * resulting texts and reports them to analytics. showTradeRecord and showTranscationRecord label
 * history rows by record type, using the sp description from OctopusInfoManager looked up by the
 * order number or the title. bindTradeView and bindRecordView only delegate to those two.
 */
package com.huawei.wallet.transportationcard.function.octopus;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciResultWidgetBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.ConsumeAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;

/**
 * Octopus utils .
 *
 */
public class OctopusUtils {

    /**
     * Octopus sp ids
     */
    public static final String SP_ID_191 = "191";

    public static final String SP_ID_SP1 = "SP1";

    /**
     * Its description is shown for type "10" swipes and in the money column of type 16 records.
     */
    public static final String SP_ID_AAVS = "AAVS";

    public static final String TAG = "OctopusUtils";

    /**
     * Example: "6F01" and "6FFC01" give true, while exactly "6FFC" or "7F00" gives false.
     */
    public static boolean isOctopusCardId(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }

        return cardId.startsWith("6F") && !TextUtils.equals("6FFC", cardId);
    }

    /**
     * Exactly five ids match, and a null sp gives false.
     */
    public static boolean isOctopusSpId(String sp) {
        return TextUtils.equals(SP_ID_191, sp) || TextUtils.equals(SP_ID_SP1, sp) ||
            TextUtils.equals("121", sp) || TextUtils.equals("253",sp) ||
            TextUtils.equals("255", sp);
    }

    public static void showSwipResult(Context context,
            String issuerId, ConsumeHciInfo consumeHciInfo, HciResultWidgetBean holder) {
        // transType "11", "10", "9" and "6" are handled; any other type leaves the holder texts
        // unchanged but is still logged.
        String transType = consumeHciInfo.getTransType();
        String spDesc = OctopusInfoManager.getInstance(context).getSpDesc(consumeHciInfo.getTransSp());
        String transAmount = consumeHciInfo.getTransAmount();
        String resultString = "";
        if ("11".equals(transType)) {
            resultString = context.getString(R.string.transportation_consume_record_sp_global, spDesc);
            holder.getTransTypeView().setText(resultString);
            // Prefixes a minus sign to the amount text already in the view.
            holder.getTransAmountView().setText("-" + holder.getTransAmountView().getText());
        } else if ("10".equals(transType)) {
            resultString = OctopusInfoManager.getInstance(context).getSpDesc(SP_ID_AAVS);
            // A zero amount shows only the AAVS description. Otherwise the text is consume + "/" +
            // AAVS + "(" + sp + ")", for example "X/A(B)".
            if (TransportMoneyUtil.getInstance().isZeroAmount(transAmount)) {
                holder.getTransTypeView().setText(resultString);
            } else {
                resultString = context.getString(R.string.transportation_consume) + "/"
                        + resultString + "(" + spDesc + ")";
                holder.getTransTypeView().setText(resultString);
            }
        } else if ("9".equals(transType)) {
            resultString = context.getString(R.string.transportation_recharge_sp_global, spDesc);
            holder.getTransTypeView().setText(resultString);
            CurrencyBean currencyBean = IssuerInfoUtils.getCurrencyBean(context, issuerId);
            // Replaces the amount text with "+" plus the issuer's currency symbol and the raw
            // transAmount.
            holder.getTransAmountView().setText("+" + currencyBean.getCurrencySymbol() + transAmount);
        }  else if ("6".equals(transType)) {
            resultString = context.getString(R.string.transportation_card_rebate_new, spDesc);
            holder.getTransTypeView().setText(resultString);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("OctopusUtils showSwipResult, issuerId: ").
                append(issuerId).
                append(", transType is ");
        // The null checks serve the log only; the branches above call the views without checking
        // them.
        if (holder.getTransTypeView() == null) {
            stringBuilder.append("No TransType");
        } else {
            stringBuilder.append(holder.getTransTypeView().getText());
        }
        stringBuilder.append(", transTime is ");
        if (holder.getTransTimeView() == null) {
            stringBuilder.append("No TransTime");
        } else {
            stringBuilder.append(holder.getTransTimeView().getText());
        }
        stringBuilder.append(", transAmount is ");
        if (holder.getTransAmountView() == null) {
            stringBuilder.append("No TransAmount");
        } else {
            stringBuilder.append(holder.getTransAmountView().getText());
        }
        stringBuilder.append(", balance is ");
        if (holder.getBalanceView() == null) {
            stringBuilder.append("No balance");
        } else {
            stringBuilder.append(holder.getBalanceView().getText());
        }
        LogC.debug(TAG, stringBuilder.toString());
        // Reports the same summary to analytics under "swipe_tag" with level 2.
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, stringBuilder.toString());
    }

    public static void showTradeRecord(Context context, ConsumeAdapter.ConsumeViewHolder viewHolder,
            GeneralTradeInfo generalTradeInfo) {
        LogC.info(TAG, "showTradeRecord");
        if (viewHolder == null || generalTradeInfo == null) {
            return;
        }
        // The order number is used as the sp id for the description lookup.
        String title = generalTradeInfo.getOrderNo();
        String spDesc = OctopusInfoManager.getInstance(context).getSpDesc(title);
        LogC.info(TAG, "showTradeRecord " + generalTradeInfo.getStatus());
        if (generalTradeInfo.getType() == 16) {
            // For type 16, the content shows the sp description and the money view shows the AAVS
            // description in place of an amount.
            viewHolder.contentView.setText(spDesc);
            viewHolder.moneyView.setText(OctopusInfoManager.getInstance(context).getSpDesc(SP_ID_AAVS));
        } else if (generalTradeInfo.getType() == 11 && !TextUtils.isEmpty(spDesc)) {
            if (TextUtils.isEmpty(spDesc)) {
                spDesc = context.getString(R.string.transportation_consume);
            } else {
                spDesc = context.getString(R.string.transportation_consume_record_sp_global, spDesc);
            }
            viewHolder.contentView.setText(spDesc);
        } else if (generalTradeInfo.getType() == 10) {
            // Octopus's own sp ids, or a missing description, get the generic recharge label.
            if (isOctopusSpId(title) || TextUtils.isEmpty(spDesc)) {
                spDesc = context.getString(R.string.transportation_recharge);
            } else {
                spDesc = context.getString(R.string.transportation_recharge_sp_global, spDesc);
            }
            viewHolder.contentView.setText(spDesc);
        } else if (generalTradeInfo.getType() == 17) {
            // Type 17 is shown as a rebate that names the sp.
            spDesc = context.getString(R.string.transportation_card_rebate_new, spDesc);
            viewHolder.contentView.setText(spDesc);
        } else {
            LogC.info(TAG, "do nothing");
        }
    }

    public static void showTranscationRecord(Context context, TranscationRecordAdapter.ViewHolder viewHolder,
            TransactionRecordItem transactionRecordItem) {
        if (viewHolder == null || transactionRecordItem == null) {
            return;
        }
        String title = transactionRecordItem.getTitle();
        String spDesc = OctopusInfoManager.getInstance(context).getSpDesc(title);
        // The same mapping as showTradeRecord, keyed by the title, except that type 11 with an
        // empty description gets the generic consume label.
        if (transactionRecordItem.getRecordType() == 16) {
            viewHolder.typeText.setText(spDesc);
            viewHolder.moneyText.setText(OctopusInfoManager.getInstance(context).getSpDesc(SP_ID_AAVS));
        } else if (transactionRecordItem.getRecordType() == 11) {
            if (TextUtils.isEmpty(spDesc)) {
                spDesc = context.getString(R.string.transportation_consume);
            } else {
                spDesc = context.getString(R.string.transportation_consume_record_sp_global, spDesc);
            }
            viewHolder.typeText.setText(spDesc);
        } else if (transactionRecordItem.getRecordType() == 10) {
            if (isOctopusSpId(title) || TextUtils.isEmpty(spDesc)) {
                spDesc = context.getString(R.string.transportation_recharge);
            } else {
                spDesc = context.getString(R.string.transportation_recharge_sp_global, spDesc);
            }
            viewHolder.typeText.setText(spDesc);
        } else if (transactionRecordItem.getRecordType() == 17) {
            spDesc = context.getString(R.string.transportation_card_rebate_new, spDesc);
            viewHolder.typeText.setText(spDesc);
        } else {
            LogC.info(TAG, "do nothing");
        }
    }

    public static void bindTradeView(Context context, ConsumeAdapter.ConsumeViewHolder viewHolder,
            GeneralTradeInfo generalTradeInfo) {
        // Delegates unchanged to showTradeRecord.
        showTradeRecord(context, viewHolder, generalTradeInfo);
    }

    public static void bindRecordView(Context context, TranscationRecordAdapter.ViewHolder viewHolder,
            TransactionRecordItem transactionRecordItem) {
        // Delegates unchanged to showTranscationRecord.
        showTranscationRecord(context, viewHolder, transactionRecordItem);
    }
}

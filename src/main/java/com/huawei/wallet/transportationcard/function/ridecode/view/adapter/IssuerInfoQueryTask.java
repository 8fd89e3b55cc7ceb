/*
 * Looks up one card's bank issuer on a background thread and applies the result to a
 * PaymentsAdapter row. run reads the issuer id of the row's card from the adapter's cardInfos and
 * hands it to CardInfoManagerApi with an IssuerInfoCallback built from this task and the row's
 * views. onQueryResult filters the outcome and posts an IssuerUiUpdateTask through
 * UIUtil.runOnUIThread. updateCardView then caches the issuer in the adapter's issuerInfoMap and
 * sets the row's name and logo, sharing that map and context with PaymentsAdapter.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.utils.UIUtil;

import unnamed.IssuerUiUpdateTask;
import unnamed.IssuerInfoCallback;

public class IssuerInfoQueryTask implements Runnable {
    /**
     * Adapter whose context, cardInfos, issuerInfoMap and loadIssuerLogo this task uses.
     */
    final PaymentsAdapter this$0;
    final int val$position;
    final TextView val$nameView;
    final BaseCardInfo val$cardInfo;
    final String val$fpan4;
    final int val$chargeType;
    final ImageView val$iconView;

    IssuerInfoQueryTask(PaymentsAdapter this$0, int position, TextView textView, BaseCardInfo baseCardInfo, String str, int i, ImageView imageView) {
        this.this$0 = this$0;
        this.val$position = position;
        this.val$nameView = textView;
        this.val$cardInfo = baseCardInfo;
        this.val$fpan4 = str;
        this.val$chargeType = i;
        this.val$iconView = imageView;
    }

    @Override
    public void run() {
        CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManagerApi(this.this$0.context);
        // position is resolved against cardInfos when the task runs, not when it was queued.
        String issuerId = this.this$0.cardInfos.get(this.val$position).getIssuerId();
        cardInfoManagerApi.queryBankIssuerInfo(issuerId, new IssuerInfoCallback(this, this.val$nameView, this.val$cardInfo, this.val$fpan4, this.val$chargeType, this.val$iconView));
    }

    private void onQueryResult(TextView nameView, BaseCardInfo cardInfo, String fpan4, int chargeType, ImageView iconView, int resultCode, BankIssuerInfo issuerInfo) {
        // A nonzero result code or a null issuer drops the result, leaving the row's text and icon
        // as they were.
        if (resultCode == 0 && issuerInfo != null) {
            // Skip results for a view that has since been reused for another issuer.
            if (!((String) nameView.getTag()).equals(issuerInfo.getIssuerId())) {
                return;
            }
            UIUtil.runOnUIThread(new IssuerUiUpdateTask(this, nameView, cardInfo, fpan4, chargeType, issuerInfo, iconView));
        }
    }

    private void updateCardView(TextView nameView, BaseCardInfo cardInfo, String fpan4, int chargeType, BankIssuerInfo issuerInfo, ImageView iconView) {
        // Cached on the UI thread, where binds read the map, so later binds for this issuer skip the query.
        this.this$0.issuerInfoMap.put(issuerInfo.getIssuerId(), issuerInfo);
        nameView.setText(RideCodeUtil.getCardName(this.this$0.context, cardInfo, fpan4, chargeType, issuerInfo.getIssuerName()));
        this.this$0.loadIssuerLogo(issuerInfo, iconView);
    }

    /**
     * These static methods forward to the two private steps so code outside this class can invoke
     * them on a given task.
     */
    public static void callOnQueryResult(IssuerInfoQueryTask task, TextView nameView, BaseCardInfo cardInfo, String fpan4, int chargeType, ImageView iconView, int resultCode, BankIssuerInfo issuerInfo) {
        task.onQueryResult(nameView, cardInfo, fpan4, chargeType, iconView, resultCode, issuerInfo);
    }

    public static void callUpdateCardView(IssuerInfoQueryTask task, TextView nameView, BaseCardInfo cardInfo, String fpan4, int chargeType, BankIssuerInfo issuerInfo, ImageView iconView) {
        task.updateCardView(nameView, cardInfo, fpan4, chargeType, issuerInfo, iconView);
    }
}

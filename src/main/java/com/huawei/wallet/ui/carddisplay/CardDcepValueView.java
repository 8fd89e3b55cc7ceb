/*
 * Builds a DCEP card face that shows a balance as well as the hard wallet id. The constructor
 * inflates the layout, tints both labels with the issuer's color, sets the id from the TA card
 * record matched by AID, and adds the caller's view to the dcep_card container. The balance label
 * starts empty and is filled later through showDcepBalance; setDcepBalanceViewVisibility hides or
 * shows it.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.util.DcepColorUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.swipecard.R;

public class CardDcepValueView extends RelativeLayout {
    public static final String TAG = "CardDcepValueView";
    /**
     * Kept from the constructor so the balance can be set after the card face is built.
     */
    public TextView mDcepBalanceView;

    public CardDcepValueView(Context context, View view, UniCardInfo uniCardInfo) {
        super(context);
        View.inflate(getContext(), R.layout.card_dcep_layout, this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dcep_card);
        TextView textView = (TextView) findViewById(R.id.dcep_balance);
        this.mDcepBalanceView = textView;
        textView.setTextColor(DcepColorUtil.getIssuerColor(uniCardInfo.getBankIssuerID()));
        TextView textView2 = (TextView) findViewById(R.id.dcep_hardwalletid);
        textView2.setTextColor(DcepColorUtil.getIssuerColor(uniCardInfo.getBankIssuerID()));
        textView2.setText(getTaCardName(context, uniCardInfo));
        relativeLayout.addView(view);
    }

    /**
     * Returns an empty string when the TA has no record for the card's AID.
     */
    public final String getTaCardName(Context context, UniCardInfo uniCardInfo) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(uniCardInfo.getAid());
        return taCardInfo == null ? "" : taCardInfo.getHardWalletId();
    }

    /**
     * Sets the text and also forces the label visible, which undoes an earlier
     * setDcepBalanceViewVisibility call that hid it.
     */
    public void showDcepBalance(String str) {
        LogC.info(TAG, "showDcepBalanceView");
        if (this.mDcepBalanceView == null) {
            return;
        }
        this.mDcepBalanceView.setText(str);
        this.mDcepBalanceView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View visibility constant such as View.GONE. Does nothing if the balance label was
     * not found in the layout.
     */
    public void setDcepBalanceViewVisibility(int i) {
        LogC.info(TAG, "setDcepBalanceViewVisibility, visibility is: " + i);
        View view = this.mDcepBalanceView;
        if (view == null) {
            return;
        }
        view.setVisibility(i);
    }
}

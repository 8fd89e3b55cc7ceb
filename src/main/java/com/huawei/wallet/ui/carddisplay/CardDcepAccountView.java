/*
 * Builds a DCEP account card face. The constructor inflates the layout, tints the hard-wallet-id
 * label with the issuer's color, fills it from the TA card record found by the card's AID, and
 * adds the caller's view into the dcep_card container.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.dcep.base.util.DcepColorUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.swipecard.R;

public class CardDcepAccountView extends RelativeLayout {
    public CardDcepAccountView(Context context, View view, UniCardInfo uniCardInfo) {
        super(context);
        View.inflate(getContext(), R.layout.card_dcep_account_layout, this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dcep_card);
        TextView textView = (TextView) findViewById(R.id.dcep_hardwalletid);
        textView.setTextColor(DcepColorUtil.getIssuerColor(uniCardInfo.getBankIssuerID()));
        textView.setText(getTaCardName(context, uniCardInfo));
        relativeLayout.addView(view);
    }

    /**
     * Looks up the TA card record by the card's AID. Returns an empty string when no record is
     * found, so the label is left blank instead of failing.
     */
    public final String getTaCardName(Context context, UniCardInfo uniCardInfo) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(uniCardInfo.getAid());
        return taCardInfo == null ? "" : taCardInfo.getHardWalletId();
    }
}

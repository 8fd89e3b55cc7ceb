/*
 * Handles a tap on the card shop entry. It first marks the "has_new_cardface" preference, then
 * fetches the card face group list. When the list arrives, it opens the cover market for
 * "transportcard" on the card-detail page type. The jump is posted to the UI thread because it is
 * made from the fetch callback.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.content.Context;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

public class CardShopListener extends CardListener {
    public Context context;

    public CardShopListener(Context context) {
        this.context = context;
    }

    /**
     * Both the fetch and the jump use the stored field context.
     */
    public void loadCardArt(final Context context) {
        CardFaceUtil.getGroupList(this.context, null, new ICallBackResult<ArrayList<CardBean>>() {
            private void showCardArtList(ArrayList<CardBean> arrayList) {
                WalletCardArt.getInstance().jumpToCoverMarket(CardShopListener.this.context, "transportcard", CardArtConstant.PageType.CARD_DETAIL, arrayList);
            }

            @Override // com.huawei.wallet.cardart.sync.ICallBackResult
            public void onResult(final ArrayList<CardBean> arrayList) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        showCardArtList(arrayList);
                    }
                });
            }
        });
    }

    @Override // com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener, android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        // The preference is written only while it is still 0, and any other existing value is
        // kept. For example, 0 becomes 8, but 3 stays 3.
        if (NFCPreferences.getInstance(this.context).getInt("has_new_cardface", 0) == 0) {
            NFCPreferences.getInstance(this.context).putInt("has_new_cardface", 8);
        }
        loadCardArt(this.context);
        ViewClickInstrumentation.clickOnView(view);
    }
}

package com.huawei.nfc.ui.carddetail;

import android.widget.Toast;

import com.huawei.nfc.logic.callback.CardInfoQueryCallback;
import com.huawei.nfc.logic.model.CardInfo;

/**
 * Answer of the first card query of the detail screen: shows the card, or on failure the channel
 * busy dialog (-5) or the error and leaves the screen, since there is nothing to show yet.
 */
public class QueryCallback implements CardInfoQueryCallback {
    private final CardDetailActivity activity;

    public QueryCallback(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardInfoQueried(int resultCode, CardInfo cardInfo) {
        activity.runOnUiThread(() -> {
            CardDetailActivity.dismissProgress(activity);
            if (activity.activityDestroyed) {
                return;
            }
            if (resultCode == 0 && cardInfo != null) {
                CardDetailActivity.showCardDetail(activity, cardInfo);
            } else if (resultCode == -5) {
                CardDetailActivity.showChannelBusyDialog(activity);
            } else {
                Toast.makeText(activity, CardDetailActivity.getErrorMessage(activity, resultCode), Toast.LENGTH_SHORT)
                        .show();
                activity.finish();
            }
        });
    }
}

package com.huawei.nfc.ui.carddetail;

import android.widget.Toast;

import com.huawei.nfc.logic.callback.CardInfoCallback;
import com.huawei.nfc.logic.model.CardInfo;

/**
 * Answer of a refresh of the card already shown: refreshes it, or on failure shows the channel
 * busy dialog (-5) or the error while the card shown stays.
 */
public class DetailCallback implements CardInfoCallback {
    private final CardDetailActivity activity;

    public DetailCallback(CardDetailActivity activity) {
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
            }
        });
    }
}

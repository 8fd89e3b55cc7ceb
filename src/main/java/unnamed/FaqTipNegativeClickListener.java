package unnamed;

import android.content.DialogInterface;

import com.huawei.wallet.business.huaweicard.function.card.util.ShowFaqTipDialotMgr;

/**
 * The cancel button of the FAQ tip dialog of ShowFaqTipDialotMgr.
 */
public class FaqTipNegativeClickListener implements DialogInterface.OnClickListener {
    private final ShowFaqTipDialotMgr manager;

    public FaqTipNegativeClickListener(ShowFaqTipDialotMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShowFaqTipDialotMgr.handleNegativeClick(manager, dialog, which);
    }
}

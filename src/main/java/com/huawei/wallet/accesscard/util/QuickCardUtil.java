/*
 * Decides how a card becomes the default card. setDefaultCard asks
 * ConvenientCardHintDialogLimitUtil whether the hint may still be shown: if so it goes through
 * showDefaultCardDialog, otherwise straight to setDefaultCardDirect. The dialog path only
 * continues when the user confirms, and cancelling fires neither callback. The direct path first
 * reports true to the optional SetQuickCardTask, then passes the card id to the card info manager
 * from Router, which reports its outcome to SetCardDefaultCallback. One shared instance is handed
 * out by getInstance.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.util.ConvenientCardHintDialogLimitUtil;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DialogClickCallback;

public class QuickCardUtil {
    /**
     * volatile makes a fully built instance visible to other threads before they skip the lock in
     * getInstance.
     */
    public static volatile QuickCardUtil instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static QuickCardUtil getInstance() {
        if (instance == null) {
            synchronized (QuickCardUtil.class) {
                if (instance == null) {
                    instance = new QuickCardUtil();
                }
            }
        }
        return instance;
    }

    public void setDefaultCard(Context context, String data, SetQuickCardTask setQuickCardTask, SetCardDefaultCallback setCardDefaultCallback) {
        // Every request goes down exactly one of the two paths, so any extra step that must always
        // run has to be added to both.
        if (ConvenientCardHintDialogLimitUtil.canShowIdCardHint()) {
            showDefaultCardDialog(context, data, setQuickCardTask, setCardDefaultCallback);
        } else {
            setDefaultCardDirect(context, data, setQuickCardTask, setCardDefaultCallback);

        }
    }

    /** The access card page's quick-card entry: same path as setDefaultCard, the card being the given aid. */
    public void setQuickCard(Activity activity, String aid, SetQuickCardTask setQuickCardTask, SetCardDefaultCallback setCardDefaultCallback) {
        setDefaultCard(activity, aid, setQuickCardTask, setCardDefaultCallback);
    }

    /**
     * The task hears true before the default-card request is even issued, so it learns that the
     * request started, not that it succeeded; a null task is skipped.
     */
    public void setDefaultCardDirect(Context context, String cardId, SetQuickCardTask setQuickCardTask, SetCardDefaultCallback setCardDefaultCallback) {
        if (setQuickCardTask != null) {
            setQuickCardTask.onResult(true);
        }
        Router.getCardInfoManager(context).setCardDefault(cardId, true, 2, setCardDefaultCallback);

    }

    public final void showDefaultCardDialog(final Context context, final String cardId, final SetQuickCardTask setQuickCardTask, final SetCardDefaultCallback setCardDefaultCallback) {
        // The hint counter rises before the dialog appears, so a showing counts whether the user
        // confirms or cancels.
        ConvenientCardHintDialogLimitUtil.addIdCardHintTimes();
        ConvenientCardUtils.showOffScreenDialog(context, new DialogClickCallback() {
            @Override
            public void onClickOk() {
                QuickCardUtil.this.setDefaultCardDirect(context, cardId, setQuickCardTask, setCardDefaultCallback);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    public interface SetQuickCardTask {
        void onResult(boolean z);
    }
}

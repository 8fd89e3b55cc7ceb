/*
 * Opens a card screen for a logged-in user, after a debounce check. A user who is not logged in
 * gets a tourist login instead. A rejected double click is only logged, and every path records the
 * click for analytics.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardListListener extends CardListener {
    public static final String TAG = "CardListListener";
    public Context context;

    public CardListListener(Context context, int i) {
        this.context = context;
    }

    @Override // com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener, android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            if (isClickAllowed()) {
                Intent intent = new Intent();
                // Only when both isChina2 and isChildAccount are true does it open the bank card
                // package list and hide the backup red point. Every other case opens the class
                // from JumpCardDetailUtil.
                if (AccountComonUtil.isChina2()) {
                    if (AccountComonUtil.isChildAccount()) {
                        intent.setClass(this.context, BankcardPackageListActivity.class);
                        BankBackupManager.getInstance(this.context).hideRedPoint();
                    } else {
                        intent.setClass(this.context, JumpCardDetailUtil.getCardDetailClass());
                    }
                } else {
                    intent.setClass(this.context, JumpCardDetailUtil.getCardDetailClass());
                }
                // NEW_TASK is needed because the stored context may not be an Activity, and
                // Android requires this flag to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startContextActivity(this.context, intent);
            } else {
                LogC.info(TAG, "whetherResponseClick is false", false);
            }
        } else {
            LoginAccountUtil.touristLogin(this.context, "CardListListener");
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}

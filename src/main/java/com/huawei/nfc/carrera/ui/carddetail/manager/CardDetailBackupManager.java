/*
 * Builds the backup section of the card detail screen and starts a bind-card check when its
 * add-next button is clicked. The constructor inflates the layout, attaches it to the given
 * container and wires the button. It also creates a BindCardCheckManager for the same activity and
 * card info. The hosting activity must pass its activity results to handleActivityResult so that
 * manager receives them.
 */
package com.huawei.nfc.carrera.ui.carddetail.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class CardDetailBackupManager implements View.OnClickListener {
    public static final String TAG = CardDetailBackupManager.class.getSimpleName();
    public Context mContext;
    public BindCardCheckManager mManager;

    public CardDetailBackupManager(Activity activity, ViewGroup viewGroup, BindCardCheckInfo bindCardCheckInfo) {
        // Only the application context is kept in mContext, while the check manager receives the
        // activity itself.
        this.mContext = activity.getApplicationContext();
        // Inflated with a null parent, so the XML root's layout params are resolved only when
        // addView attaches the view.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.nfc_cardinfo_detail_china_fragment_backup, null);
        view.findViewById(R.id.nfc_add_next).setOnClickListener(v -> onAddNextClick(this, v));
        viewGroup.addView(view);
        this.mManager = new BindCardCheckManager(activity, bindCardCheckInfo);
    }

    @HAInstrumented
    public static void onAddNextClick(CardDetailBackupManager manager, View v) {
        manager.onClick(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        this.mManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Clicks that WalletDoubleClickUtil flags as repeats for this view id are only logged and
        // reported, and nothing starts.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
        } else {
            if (view.getId() == R.id.nfc_add_next) {
                // Starts the check with a null first argument and the fixed value 95.
                this.mManager.start(null, 95);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}

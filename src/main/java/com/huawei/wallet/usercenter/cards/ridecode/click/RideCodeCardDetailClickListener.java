/*
 * Handles a tap on the ride code card: it loads the DFBusiness module and, once that succeeds,
 * opens the traffic main screen asking it to jump to the ride code page. The load result and
 * whether the module was already loaded before the tap are passed to handleDetailResult, which
 * syncs ride code data on a first load and passes a card id when one is known.
 */
package com.huawei.wallet.usercenter.cards.ridecode.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RideCodeCardDetailClickListener extends CardListener {
    public static final String TAG = RideCodeCardDetailClickListener.class.getSimpleName();

    public static final String TRAFFIC_MAIN_ACTIVITY = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";

    public Activity activity;

    /**
     * Stays null when the one-argument constructor is used, as in
     * RideCodeCardViewManager.setListeners; then no card_id extra is sent.
     */
    public CardViewBean cardViewBean;

    public RideCodeCardDetailClickListener(Activity activity) {
        this.activity = activity;
    }

    public RideCodeCardDetailClickListener(Activity activity, CardViewBean cardViewBean) {
        this.activity = activity;
        this.cardViewBean = cardViewBean;
    }

    /**
     * Same success rule as the add listener: only Integer 0 opens the screen, and a module that
     * was not loaded before the tap triggers a ride code data sync first.
     */
    private void handleDetailResult(boolean lastState, Object obj) {
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            if (!lastState) {
                Router.getTransportationRideCodeManager(activity).syncRideCodeData(activity);
            }
            Intent intent = new Intent();
            // Pinned to the running app's own package name, and the target screen is given by
            // class name string.
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            intent.setClassName(activity, TRAFFIC_MAIN_ACTIVITY);
            intent.putExtra("jump_to_ridecode", true);
            if (cardViewBean != null && (cardViewBean instanceof RideCodeCardViewBean)) {
                intent.putExtra("card_id", ((RideCodeCardViewBean) cardViewBean).getRideCodeNumber());
            }
            // CLEAR_TOP brings an existing traffic main screen to the front and removes the
            // screens above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        BundleDFManager.getInstance().handleLoadFailure(TAG, "click ridCode detail");
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (!isClickAllowed()) {
            LogC.info(TAG, "rideCode detail double click");
        } else {
            // Captured before loadModule so handleDetailResult knows whether this tap caused the
            // load.
            boolean isApkLoaded = BundleDFManager.getInstance().isApkLoaded("DFBusiness");
            BundleDFManager.getInstance().loadModule(activity, "DFBusiness", result -> RideCodeCardDetailClickListener.this.handleDetailResult(isApkLoaded, result));
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}

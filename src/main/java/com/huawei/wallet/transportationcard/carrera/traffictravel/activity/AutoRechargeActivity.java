/*
 * Opens the auto-recharge screen and hosts an AutoRechargeFragment that does the actual work.
 * start() packs the issuer id, open flag, pay channel and amount into the launch intent. onCreate
 * reads them back through initParams and passes the same four values to the fragment as arguments.
 * Leaving by the back key or the home arrow reports an analytics event whose id depends on the
 * open flag. Results for request code 110 are handed on to the fragment.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.recharge.china.view.AutoRechargeFragment;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class AutoRechargeActivity extends BusBaseActivity {
    public static final String TAG = "AutoRechargeActivity";

    public String issuerId;

    public boolean open;

    public String payChannel;

    public int rechargeAmount;

    public AutoRechargeFragment fragment;

    /**
     * Returns false only when there is no launch intent. Missing extras still succeed: the strings
     * become null, the open flag defaults to true and the amount to 0.
     */
    private boolean initParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        issuerId = safeIntent.getStringExtra("issuerId");
        open = safeIntent.getBooleanExtra("isOpen", true);
        payChannel = safeIntent.getStringExtra("payChannel");
        rechargeAmount = safeIntent.getIntExtra("rechargeAmount", 0);
        return true;
    }

    /**
     * 启动界面
     */
    public static void start(Context context, boolean isOpen, String payChannel,
        String issuerId, int amount) {
        // The extra keys here must match the ones initParams reads, or the fragment gets the
        // defaults instead.
        Intent intent = new Intent(context, AutoRechargeActivity.class);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("isOpen", isOpen);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("rechargeAmount", amount);
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    public final void reportReturnEvent() {
        // The open flag picks the event: true, the default for a missing extra, reports the
        // OPEN_RETURN id, and false reports UPDATE_RETURN.
        String traceId = open ? "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_RETURN"
                : "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_UPDATE_RETURN";
        NfcHianalyticsUtil.reportEventWithCommonFields(AutoRechargeActivity.this,
                traceId, issuerId, null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The event is reported before the base class handles the arrow, so it goes out on this
        // exit path as well as on the back key.
        reportReturnEvent();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        reportReturnEvent();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transportation_auto_recharge);
        setContentView(R.layout.activity_auto_recharge_new);
        boolean isSucc = initParams();
        if (!isSucc) {
            LogC.e(TAG, "initParams failed");
            finish();
            return;
        }
        // The fragment receives the same keys the intent used, so both ends read the values under
        // one set of names.
        fragment = new AutoRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("issuerId", issuerId);
        bundle.putBoolean("isOpen", open);
        bundle.putString("payChannel", payChannel);
        bundle.putInt("rechargeAmount", rechargeAmount);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    // Instance state is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 is forwarded, and only once onCreate has created the fragment. The
        // result intent is wrapped in a SafeIntent before the fragment sees it.
        if (requestCode == 110 && fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, new SafeIntent(data));
        }
    }
}

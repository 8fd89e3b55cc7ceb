/*
 * Opens the detail screen for one recharge entrust record and hosts EntrustRechargeDetailFragment
 * in the container view. onCreate reads the card number, entrust type, card type and issuer id
 * from the launching intent, picks the title from the entrust type, and passes the same four
 * values to the fragment as arguments. Back key and title-bar back events are forwarded to the
 * fragment after the base activity has handled them.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class EntrustRechargeDetailActivity extends BusBaseActivity {
    public static final String TAG = "EntrustRechargeDetailActivity";

    public EntrustRechargeDetailFragment fragment;

    public String logicCardNo;
    public String entrustType;
    public int cardType;
    public String issuerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate start.");
        setContentView(R.layout.activity_swipe_recharge);
        setTitle(R.string.transportation_swipe_recharge);

        // initParams fails only when there is no intent at all, and then the activity closes
        // before any fragment is created. Missing extras do not fail: strings stay null and
        // cardType falls back to 0.
        if (!initParams()) {
            LogC.e(TAG, "initParams failed");
            finish();
            return;
        }

        fragment = new EntrustRechargeDetailFragment();
        Bundle mArgs = new Bundle();
        mArgs.putString("entrustType", entrustType);
        mArgs.putString("logicCardNo", logicCardNo);
        mArgs.putInt("cardType", cardType);
        mArgs.putString("issuerId", issuerId);
        fragment.setArguments(mArgs);
        // replace() on the container shows only this fragment, even if the activity is created
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private boolean initParams() {
        if (getIntent() == null) {
            return false;
        }

        SafeIntent safeIntent = new SafeIntent(getIntent());
        logicCardNo = safeIntent.getStringExtra("logicCardNo");
        entrustType = safeIntent.getStringExtra("entrustType");
        cardType = safeIntent.getIntExtra("cardType", 0);
        issuerId = safeIntent.getStringExtra("issuerId");
        // Entrust type "1" uses the auto recharge title, "2" the swipe recharge title and "4" the
        // rent card entrust title. Any other value keeps the swipe recharge title set in onCreate.
        if ("1".equals(entrustType)) {
            setTitle(R.string.transportation_auto_recharge);
        }
        if ("2".equals(entrustType)) {
            setTitle(R.string.transportation_swipe_recharge);
        }
        if ("4".equals(entrustType)) {
            setTitle(R.string.transportation_rent_card_recharge_entrust);
        }
        return true;
    }

    /**
     * start puts no issuerId extra, so an activity opened through it gets a null issuerId in both
     * its field and the fragment arguments.
     */
    public static void start(Context context, String nfcCardNo, String type, int card_type) {
        Intent intent = new Intent(context, EntrustRechargeDetailActivity.class);
        intent.putExtra("logicCardNo", nfcCardNo);
        intent.putExtra("entrustType", type);
        intent.putExtra("cardType", card_type);
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and the fragment is told afterwards. fragment is null
        // when initParams failed.
        super.onBackPressed();
        if (fragment != null) {
            fragment.onBackKeyPressed();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();

        if (fragment != null) {
            fragment.onTitleBackPressed();
        }
    }
}

/*
 * Hosts one HcoinFragment in the hcoin_container slot of the layout. onCreate sets the title and
 * reads the intent flag intent_has_account_in_sdk into hasAccountInSdk. It then inflates the
 * layout and, on a first launch, adds a new fragment whose arguments carry that flag.
 */
package com.huawei.wallet.ui.balance;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.balance.hcionfrag.impl.HcoinFragment;

public class HcoinContainerActivity extends BaseActivity {
    private static final String logTag = HcoinContainerActivity.class.getSimpleName();
    /**
     * Defaults to true and stays true when the intent has no extras or no such key. It must be set
     * before createHcoinFragment copies it into the fragment's arguments.
     */
    private boolean hasAccountInSdk = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.huaweipay_hcion_cetener);
        if (parseIntentExtras()) {
            setContentView(R.layout.huawei_hcoin_container);
            // Fragments restored from saved state are not added again
            if (savedInstanceState == null || savedInstanceState.getParcelable("android:support:fragments") == null) {
                addHcoinFragment();
                return;
            }
            return;
        }
        LogC.w(logTag, "intent data error.", false);
        finish();
    }

    private void addHcoinFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the slot before it adds the new one.
        fragmentTransaction.replace(R.id.hcoin_container, createHcoinFragment());
        fragmentTransaction.commit();
    }

    private HcoinFragment createHcoinFragment() {
        HcoinFragment hcoinFragment = new HcoinFragment();
        Bundle bundle = new Bundle();
        // The flag is stored as a boxed Boolean under the key hasAccountInSdk.
        bundle.putSerializable("hasAccountInSdk", this.hasAccountInSdk);
        hcoinFragment.setArguments(bundle);
        return hcoinFragment;
    }

    private boolean parseIntentExtras() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.hasAccountInSdk = extras.getBoolean("intent_has_account_in_sdk", true);
        }
        return true;
    }
}

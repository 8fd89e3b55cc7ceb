/*
 * Entry activity for wallet creation that decides which first page to place in
 * dcep_create_container. It reads the soft and hard wallet ids from DcepSpUtil and decrypts them
 * with CommonAegisAESManager. If a soft wallet exists without a hard one, it shows
 * DcepCreateHardWalletInputFragment; otherwise it shows DcepCreateSmsInputFragment. The back key
 * is ignored while DcepCreateProgressFragment is on top. A configuration change recreates the
 * activity.
 */
package com.huawei.dcep.function.account.create.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class DcepCreateActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepCreateActivity.class.getSimpleName();
    /**
     * Set only when this instance adds the SMS page in onCreate, and null after a state restore.
     */
    private DcepCreateSmsInputFragment smsInputFragment;

    /**
     * Set only when this instance adds the hard wallet page in onCreate, and null after a state
     * restore.
     */
    private DcepCreateHardWalletInputFragment hardWalletInputFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate");
        // On restore the manager has already put a fragment back. Adding another here would stack
        // a duplicate page in the container.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.dcep_create_container) != null) {
            // The fragment manager has already restored the page in the container.
            return;
        }
        // A missing key yields the default before decryption. TextUtils.isEmpty below treats both
        // null and empty results as no wallet.
        String encSoftWalletId = DcepSpUtil.getInstance(mContext)
                .getString("soft_wallet_id", "");
        String softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(encSoftWalletId);
        String encHardWalletId = DcepSpUtil.getInstance(mContext)
                .getString("hard_wallet_id", "");
        String hardWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(encHardWalletId);

        // A soft id with no hard id goes to the hard wallet page. No soft id, or both ids present,
        // goes to the SMS page.
        if (!TextUtils.isEmpty(softWalletId) && TextUtils.isEmpty(hardWalletId)) {
            //when soft wallet is already created and hard wallet not, then only create hard wallet
            LogC.i(TAG, "soft wallet is created, then directly create hard wallet");
            if (hardWalletInputFragment == null) {
                hardWalletInputFragment = new DcepCreateHardWalletInputFragment();
                getSupportFragmentManager().beginTransaction().
                        add(R.id.dcep_create_container, hardWalletInputFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(hardWalletInputFragment).commit();
            }
        } else {
            //otherwise show fragment page for user to input sms code
            LogC.i(TAG, "soft wallet is not created");
            if (smsInputFragment == null) {
                smsInputFragment = new DcepCreateSmsInputFragment();
                getSupportFragmentManager().beginTransaction().
                        add(R.id.dcep_create_container, smsInputFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().show(smsInputFragment).commit();
            }
        }
    }

    @Override
    public void initBaseOnCreate() {
        // The layout, which supplies dcep_create_container, is set here by this class, not through
        // setLayoutId.
        getActionBar().hide();
        setContentView(R.layout.dcep_create);
        setTitle(R.string.dcep_name);
    }


    @Override
    public void onBackPressed() {
        // findFragmentById returns the most recently added fragment in the container, so the
        // progress page stacked by the input pages blocks the back key.
        if (getSupportFragmentManager().findFragmentById(R.id.dcep_create_container) instanceof DcepCreateProgressFragment) {
            LogC.i(TAG, "current fragment is BindCardProgressFragment, onBackPressed");
        } else {
            LogC.i(TAG, "current fragment is not BindCardProgressFragment, onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
        // Each field is non-null only if onCreate added that fragment in this instance, so nothing
        // is removed when the page came from restored state.
        if (hardWalletInputFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(hardWalletInputFragment).commit();
        }
        if (smsInputFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(smsInputFragment).commit();
        }

    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public int titleId() {
        return 0;
    }

    @Override
    public int setLayoutId() {
        // This class sets its content view in initBaseOnCreate instead.
        return 0;
    }
}

package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiMainHolderFragment;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;

/**
 * Hosts HuaweiMainHolderFragment; the starting intent's extras become its arguments.
 */
public class HuaweiCardMainActivity extends BaseReportFragmentActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        new SystemBarUtils(this, null, true, BaseActionBarUtil.getDarkTheme(this), R.color.fragment_bg_black);
        showMainFragment(getIntent());
    }

    /**
     * The page is started SINGLE_TOP/CLEAR_TOP, so a new intent rebuilds the fragment for it.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showMainFragment(intent);
    }

    private void showMainFragment(Intent intent) {
        HuaweiMainHolderFragment fragment = new HuaweiMainHolderFragment();
        fragment.setArguments(new SafeIntent(intent).getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.hwcard_container, fragment).commit();
    }
}

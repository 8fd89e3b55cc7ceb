/*
 * Hosts HuaweiCardFragment in the hwcard_container layout and colours the status and navigation
 * bars to match the theme. It reports enter and leave analytics events from onStart and onStop,
 * but only while HuaweiCardSupportImpl says the card is supported. That check is repeated on each
 * call, so a change in support between start and stop can leave an enter event without a matching
 * leave event, or the reverse.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiCardFragment;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;

public class HuaweiCardDetailActivity extends BaseReportFragmentActivity {
    private HuaweiCardFragment huaweiCardFragment;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        initTopStatusBarTheme();
        // setNavigationBarColor exists only from API 21, so older devices keep their default
        // navigation bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.hwbottomnavigationview_bg));
        }
        addHuaweiCardFragment();
    }

    private void initTopStatusBarTheme() {
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(this);
        LogC.i("HuaweiCardDetail", "initTopStatusBarTheme isDarkTheme : " + isDarkTheme, false);
        // The SystemBarUtils instance is created only for what its constructor does and is not
        // kept.
        new SystemBarUtils(this, null, true, isDarkTheme, R.color.fragment_bg_black);
    }

    private void addHuaweiCardFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.huaweiCardFragment = new HuaweiCardFragment();
        // replace puts in a new fragment on every onCreate, including recreations, so a fragment
        // restored by the FragmentManager is swapped for a fresh one.
        transaction.replace(R.id.hwcard_container, this.huaweiCardFragment);
        transaction.commit();
    }

    public void onStart() {
        super.onStart();
        if (HuaweiCardSupportImpl.isSupported(this)) {
            BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_enter", null);
        }
    }

    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isSupported(this)) {
            BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_go_away", null);
        }
    }
}

/*
 * Hosts OpenCardBlackFragment as the only content of a container layout, under the apply-card
 * title. onCreate sets the layout and then swaps the fragment into its container. onStart and
 * onStop report entering and leaving the screen to business analytics, but only when
 * HuaweiCardSupportImpl reports support for this context.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardBlackFragment;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * HMS huawei card black activity.
 */
public class OpenCardBlackActivity extends CommonBaseActivity {
    private static final String TAG = "OpenCardBlackActivity";

    // black fragment
    private OpenCardBlackFragment blackFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs ahead of any setup the base class does.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
        // The container layout must be set before replaceFragment, whose transaction targets
        // R.id.hwcard_container inside it.
        setContentView(R.layout.huawei_card_container);
        setTitle(getString(R.string.huaweicard_applycard));
        replaceFragment();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        LogHuaweiCard.info(TAG, "onBackPressed", false);
        // Finishes directly instead of calling super, so any back handling in the base class or on
        // the fragment back stack is bypassed.
        finish();
    }

    private void replaceFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        // A new fragment is created on every onCreate, including after recreation; replace removes
        // any fragment already in the container, so only one is shown.
        blackFragment = new OpenCardBlackFragment();
        beginTransaction.replace(R.id.hwcard_container, blackFragment);
        // commit is asynchronous, so the fragment attaches after onCreate returns rather than at
        // once.
        beginTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The enter event here and the go-away event in onStop form one pair for each visible
        // period, and both use the same support check.
        if (HuaweiCardSupportImpl.isSupported(this)) {
            BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_enter", null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isSupported(this)) {
            BusinessBiUtil.reportBusinessBi(this, "action_huaweicard_go_away", null);
        }
    }
}

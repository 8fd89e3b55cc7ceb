/*
 * Serves as the entry page for the zero-quota card flow: launch packs a bank id and a reapproval
 * number into the intent, and init picks a fragment from them. With both present it shows the
 * support fragment and keeps it in a field so activity results can be forwarded to it. Otherwise
 * it shows the unsupported fragment with a common failure text. Back navigation also routes to the
 * card home page.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.zeroquota.fragment.ZeroQuotaCardSupportFragment;
import com.huawei.wallet.business.huaweicard.function.zeroquota.fragment.ZeroQuotaCardUnSupportFragment;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * zeroQuota card apply entry activity.
 */
public class ZeroQuotaCardEntranceActivity extends BaseMvpActivity {

    public static final String EXTRA_REAPPROVAL_NO_KEY = "zero_quota_card_reapproval_no_key";

    public static final String EXTRA_BANK_ID_KEY = "zero_quota_card_bank_id_key";

    public static final String TAG = "ZeroQuotaCardEntranceActivity";

    public ZeroQuotaCardSupportFragment supportFragment;

    /**
     * A null activity returns silently. bankId goes both into the routed intent and into its own
     * extra, which loadFragment reads back.
     */
    public static void launch(Activity activity, String bankId, String reapprovalNo) {
        if (activity == null) {
            return;
        }

        Intent intent = BasicRouteUtil.createIntentFromParams(bankId, "4");
        intent.setClass(activity, ZeroQuotaCardEntranceActivity.class);
        intent.putExtra(EXTRA_REAPPROVAL_NO_KEY, reapprovalNo);
        intent.putExtra(EXTRA_BANK_ID_KEY, bankId);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.huawei_card_container;
    }

    @Override
    public void init() {
        loadFragment();
        initData();
    }

    private void loadFragment() {
        SafeIntent intent = new SafeIntent(getIntent());
        String reapprovalNo = intent.getStringExtra(EXTRA_REAPPROVAL_NO_KEY);
        String bankId = intent.getStringExtra(EXTRA_BANK_ID_KEY);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both values must be non-empty, so a launch with bankId set but reapprovalNo empty falls
        // to the unsupported fragment.
        if (!TextUtils.isEmpty(reapprovalNo) && !TextUtils.isEmpty(bankId)) {
            supportFragment = ZeroQuotaCardSupportFragment.newInstance(reapprovalNo, bankId);
            transaction.replace(R.id.hwcard_container, supportFragment);
        } else {
            // This branch leaves supportFragment null, so onActivityResult forwards nothing.
            Fragment fragment = new ZeroQuotaCardUnSupportFragment();
            Bundle bundle = new Bundle();
            // The failure message is passed under the error_reason argument key.
            bundle.putString("error_reason", getString(R.string.huaweicard_open_failed_common_des));
            fragment.setArguments(bundle);
            transaction.replace(R.id.hwcard_container, fragment);
        }
        transaction.commit();
    }

    private void initData() {

    }

    @Override
    public void addPresenters() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the support fragment receives results, and only when loadFragment created it.
        if (supportFragment != null) {
            supportFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the card home page is opened.
        super.onBackPressed();
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
    }
}

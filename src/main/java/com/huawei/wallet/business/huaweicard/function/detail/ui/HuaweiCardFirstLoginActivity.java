package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiCardFirstLoginFragment;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * 华为卡首次登录页面
 *
 */
@Deprecated
public class HuaweiCardFirstLoginActivity extends BaseReportFragmentActivity {
    public static final String TAG;

    public HuaweiCardFirstLoginFragment fragment;

    static {
        // The static block assigns TAG once, the same as a field initializer would.
        TAG = "HuaweiCardFirstLoginActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is applied before super.onCreate and setContentView, ahead of any layout inflation,
        // and should stay first.
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        setTitle(getString(R.string.huaweicard_title));
        initFragment();
    }

    private void initFragment() {
        LogHuaweiCard.info(TAG, "initFragment", false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        fragment = new HuaweiCardFirstLoginFragment();

        // hwcard_container exists only after setContentView. replace swaps out any fragment
        // already in it, including one restored after recreation.
        transaction.replace(R.id.hwcard_container, fragment);
        transaction.commit();
    }
}

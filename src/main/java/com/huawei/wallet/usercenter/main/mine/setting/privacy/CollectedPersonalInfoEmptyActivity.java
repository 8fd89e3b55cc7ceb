/*
 * Shows a blank page whose header title comes from the key_title extra. jumpToTarget in the detail
 * activity opens it in place of a bus-card record page whose card no longer matches.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

/**
 * 用户中心 --> 设置 --> 隐私 --> 个人信息收集清单与使用说明
 */
public class CollectedPersonalInfoEmptyActivity extends CollectedPersonalInfoBaseActivity {

    public static final String TAG = CollectedPersonalInfoEmptyActivity.class.getSimpleName();
    /**
     * Extra key shared with jumpToTarget, which sets it to the link name.
     */
    public static final String KEY_TITLE = "key_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        UiUtil.setImmersive(this, false);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_collected_personal_info_empty, null);
        // Explicit match-parent params are passed because the view was inflated without a parent.
        setContentView(view, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        SafeIntent intent = new SafeIntent(getIntent());
        String title = intent.getStringExtra(KEY_TITLE);
        showHead(title);
    }
}

/*
 * Supplies the protocol screen's layout id and log tag prefix to the MVP base activity, with empty
 * presenter and init hooks, so the screen adds no presenters and no setup of its own.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

/**
 * Open card protocol activity.
 */

public class OpenCardProtocolActivity extends BaseMvpActivity {
    public static final String TAG = "OpenCardProtocolActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_opencard_protocol;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void init() {

    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

}

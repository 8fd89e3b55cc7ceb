/*
 * Hosts a pass list screen whose layout and title come from the LayoutId and TitleId intent
 * extras, falling back to getLayoutId and getTitleId, which subclasses can override. The click,
 * item-click and pointer-capture callbacks have empty bodies, so this class itself reacts to no
 * input.
 */
package com.huawei.wallet.passcommon.business.passui;

import android.os.Bundle;
import android.view.View;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;

public class PassCardListActivity extends BaseActivity implements View.OnClickListener,
        ButtonBarLayout.OnItemClickListener {
    public static final String LOG_TAG = "base:PassList";

    public static final String LAYOUT_ID_KEY = "LayoutId";

    public static final String TITLE_ID_KEY = "TitleId";

    public static final String TYPE_GROUP_KEY = "TypeGroup";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.debug(LOG_TAG, "PassCardListActivity onCreate", false);
        super.onCreate(savedInstanceState);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        int layoutId = safeIntent.getIntExtra(LAYOUT_ID_KEY, getLayoutId());
        int titleId = safeIntent.getIntExtra(TITLE_ID_KEY, getTitleId());

        setContentView(layoutId);

        setTitle(titleId);
    }

    @Override
    public void onPause() {
        // Any progress dialog still showing is cancelled whenever the screen leaves the
        // foreground.
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onItemClick(int index) {

    }

    /**
     * Fallback used only when the LayoutId extra is absent; getTitleId plays the same role for
     * TitleId.
     */
    public int getLayoutId() {
        return R.layout.layout_pass_list;
    }

    public int getTitleId() {
        return R.string.app_name;
    }
}

/*
 * Activity that shows a pass list screen whose layout and title the launching intent can choose.
 * onCreate reads three extras through SafeIntent, falling back to getLayoutId and getTitleId,
 * which subclasses can override. It then sets the content view and title and passes the type group
 * list to handleTypeGroup. The click, item click and pointer capture callbacks have empty bodies,
 * and onPause cancels any progress before the base pause runs.
 */
package com.huawei.wallet.base.passui;

import android.os.Bundle;
import android.view.View;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;

import java.util.ArrayList;

/**
 * List Of Cards
 *
 */
public class PassCardListActivity extends BaseActivity implements View.OnClickListener,
        ButtonBarLayout.OnItemClickListener {

    /**
     * Intent extra key for the layout resource id; it has the same "LayoutId" value as
     * PassDetailActivity's layout key.
     */
    public static final String PASS_LIST_LAYOUT_ID = "LayoutId";

    public static final String PASS_TITLE_ID = "TitleId";

    public static final String PASS_TYPE_GROUP_LIST = "TypeGroup";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.d("base:PassList", "PassCardListActivity onCreate", false);
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra falls back to getLayoutId, so a launcher sets only the keys it wants to
        // override.
        int layoutResId = safeIntent.getIntExtra(PASS_LIST_LAYOUT_ID, getLayoutId());
        int titleId = safeIntent.getIntExtra(PASS_TITLE_ID, getTitleId());
        // Null when the extra is absent; the list goes to handleTypeGroup as is.
        ArrayList<String> passTypeGroup = safeIntent.getStringArrayListExtra(PASS_TYPE_GROUP_LIST);
        setContentView(layoutResId);
        setTitle(titleId);
        handleTypeGroup(passTypeGroup);
    }

    /**
     * Get the layout
     *
     * @return layoutRes(layout_pass_list.xml)
     */
    protected int getLayoutId() {
        return R.layout.layout_pass_list;
    }

    /**
     * Gets the title id
     */
    protected int getTitleId() {
        return R.string.app_name;
    }

    @Override
    public void onPause() {
        cancelProgress();
        super.onPause();
    }

    /**
     * Handles the pass type group; does nothing
     *
     * @param types pass types
     */
    private void handleTypeGroup(ArrayList<String> types) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

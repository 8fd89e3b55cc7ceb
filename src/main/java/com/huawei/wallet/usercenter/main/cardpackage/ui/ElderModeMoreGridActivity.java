/*
 * Shows a "More" screen whose grid is driven by ElderModeHomeGridManager inside a recycler view.
 * onCreate sets the layout before initView finds the view and hands it to the manager.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.home.gridviewpager.ElderModeHomeGridManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletmain.R;

public class ElderModeMoreGridActivity extends BaseWalletActivity {
    public static final String LOG_TAG = "ElderModeMoreGridAct";
    public HwRecyclerView recyclerView;
    public ElderModeHomeGridManager elderModeGridManager;

    /**
     * Must run after setContentView, because it looks up the recycler view. When elder mode is
     * active, it adds a 12 dp top margin, assuming the view's parent gives it LinearLayout
     * parameters.
     */
    private void initView() {
        showHead(R.string.more);
        this.recyclerView = (HwRecyclerView) findViewById(R.id.rv_elder_mode_more_grid);
        if (ElderModeUtil.isElderModeActive()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
            layoutParams.topMargin = UiUtil.dpToPx(this.mContext, 12.0f);
            this.recyclerView.setLayoutParams(layoutParams);
        }
        this.elderModeGridManager = new ElderModeHomeGridManager(this, this.recyclerView, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.info(LOG_TAG, "onCreate", false);
        setContentView(R.layout.activity_elder_mode_more_grid);
        initView();
    }
}

/*
 * Drives the eight-grid icon area of the home screen through a FunIconViewManager, bound to the
 * grid view, its divider, the title layout and the "more" arrow found in the root view. Loading
 * waits until the "url.m.vmall" config entry is available. If no value is cached in shared
 * preferences, it is queried first and the grid loads in the callback; otherwise the grid loads at
 * once. Configuration, language and traffic-data notifications are passed straight to the icon
 * manager.
 */
package com.huawei.wallet.usercenter.main.home.eightgrid;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.funicon.main.FunIconViewManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * 八宫格功能
 */
public class EightGridManager {
    private static final String TAG = "EightGridManager";

    private Activity activity;

    private View titleLayout;

    private View arrowMoreLayout;

    private FunIconViewManager funIconViewManager;

    public EightGridManager(Activity activity, View rootView) {
        this.activity = activity;
        funIconViewManager = new FunIconViewManager(activity, rootView, R.id.eight_grid_view, R.id.eight_grid_view_divider);
        titleLayout = rootView.findViewById(R.id.eight_grid_title_layout);
        arrowMoreLayout = rootView.findViewById(R.id.arrow_more_layout);
    }

    public void loadData() {
        // An empty cached entry defers both setHeadView and loadData to the query callback, so the
        // grid is not populated until the query finishes.
        if (TextUtils.isEmpty(CfgUrlManager.getInstance(activity)
                .queryDicItemFromSp("url.m.vmall"))) {
            CfgUrlManager.getInstance(activity)
                    .queryDicItem("url.m.vmall", new QueryCfgUrlDicCallback() {
                        @Override
                        public void onQueryCfgUrlDicsFinish(String hostUrl) {
                            LogC.i(TAG, "queryHostUrl success.", false);
                            funIconViewManager.setHeadView(titleLayout, arrowMoreLayout);
                            funIconViewManager.loadData();
                        }
            });
        } else {
            funIconViewManager.setHeadView(titleLayout, arrowMoreLayout);
            funIconViewManager.loadData();
        }
    }

    /**
     * imageSize is passed on unchanged; this class does not compute it.
     */
    public void onConfigurationChanged(Configuration newConfig, int imageSize) {
        LogC.i(TAG, "EightGridManager will be onConfigurationChanged", false);
        funIconViewManager.onConfigurationChanged(newConfig, imageSize);
    }

    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        funIconViewManager.languageChange();
    }

    /**
     * Redisplays the existing icon items without starting a new load.
     */
    public void notifyTrafficData() {
        funIconViewManager.showFunIconItems();
    }
}

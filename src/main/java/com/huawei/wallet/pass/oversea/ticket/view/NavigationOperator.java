/*
 * Sizes a bottom placeholder view to the navigation bar height and shows it only while the global
 * setting "navigationbar_is_min" reads 0, hiding it otherwise or below API 17. The constructor
 * sizes the view and updates it once; register() adds a content observer that re-runs the
 * visibility check when that setting changes, and unRegister() removes it.
 */
package com.huawei.wallet.pass.oversea.ticket.view;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.pay.ui.util.UiUtil;

public class NavigationOperator {
    private Activity activity;

    private RelativeLayout bottomView;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so build this object
     * on a thread that has one, normally the UI thread, which then also runs onChange and its view
     * updates.
     */
    private ContentObserver navObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean isSelfChange) {
            NavigationOperator.this.updateVisibility();
        }
    };

    public NavigationOperator(RelativeLayout view, Activity act) {
        this.bottomView = view;
        this.activity = act;
        adjustHeight();
    }

    public void register() {
        if (Build.VERSION.SDK_INT >= 17) {
            this.activity.getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor("navigationbar_is_min"), false, this.navObserver);
        }
    }

    private void adjustHeight() {
        // The view must sit inside a RelativeLayout; params of any other parent type fail this
        // cast.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) this.bottomView.getLayoutParams();
        rl.height = UiUtil.getNavigationBarHeight(this.activity.getApplicationContext());
        this.bottomView.setLayoutParams(rl);
        updateVisibility();
    }

    // The placeholder is shown only while the navigation bar is not minimized
    private void updateVisibility() {
        boolean isHide = false;
        // A missing setting defaults to 0, so the placeholder stays visible; any non-zero value,
        // e.g. 1, hides it with GONE so it takes no space.
        if (Build.VERSION.SDK_INT < 17 || Settings.Global.getInt(this.activity.getContentResolver(), "navigationbar_is_min", 0) != 0) {
            isHide = true;
        }
        if (isHide) {
            this.bottomView.setVisibility(View.GONE);
        } else {
            this.bottomView.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomViewBackGroundColor(int color) {
        this.bottomView.setBackgroundColor(color);
    }

    public void unRegister() {
        if (Build.VERSION.SDK_INT >= 17) {
            this.activity.getContentResolver().unregisterContentObserver(this.navObserver);
        }
    }
}

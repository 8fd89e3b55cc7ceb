/*
 * Base activity for screens whose content comes from data binding. onCreate sets the layout,
 * creates the binding, hands it to the subclass through setBinding, makes the activity the
 * binding's lifecycle owner, gets the RideCodeOperateLogic instance, and then calls initData, so
 * subclasses can use both the binding and rideCodeOperate in initData. Subclasses supply the
 * layout id and these hooks. In a dark theme the action bar back arrow is tinted, and onDestroy
 * cancels any progress dialog before the parent teardown.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.base;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public abstract class DataBindingActivity<B extends ViewDataBinding>extends BaseActivity {

    /**
     * Null until initBinding runs in onCreate; the setBinding and initData hooks run after it is
     * set.
     */
    public B binding;

    protected RideCodeOperateLogic rideCodeOperate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plain layout is set first, and then initBinding sets it again through
        // DataBindingUtil, which replaces this content with the bound views.
        setContentView(getContentLayout());
        initBinding();
        setBinding(binding);
        binding.setLifecycleOwner(this);
        rideCodeOperate = RideCodeOperateLogic.getInstance(this);
        initData();
    }

    /**
     * DataBindingUtil.setContentView finds the inflated layout under the view with id
     * android.R.id.content. Moving that id onto parentBodyLinearLayout makes the lookup find it,
     * while the window's content view is parked under id 111111111 and given its id back
     * afterwards.
     */
    private void initBinding() {
        if (parentBodyLinearLayout != null) {
            getWindow().getDecorView().findViewById(android.R.id.content).setId(111111111);
            parentBodyLinearLayout.setId(android.R.id.content);
            binding = DataBindingUtil.setContentView(this, getContentLayout());
            getWindow().getDecorView().findViewById(111111111).setId(android.R.id.content);

        }else {
            binding = DataBindingUtil.setContentView(this, getContentLayout());

        }
    }

    public abstract void setBinding(B binding);
    public abstract int getContentLayout();
    public abstract void initData();

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Tinting applies only in dark theme and needs the action bar; auto-mirroring flips the
        // arrow for right-to-left layouts.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            if (null != mActionBar) {
                Drawable drawbg = this.getResources().getDrawable(R.drawable.ic_back);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    drawbg.setAutoMirrored(true);
                }
                // The tinted icon is set as the home indicator only from API 18 on; below that the
                // default indicator stays.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    int color = getResources().getColor(R.color.emui_11_appbar_title_dark);
                    drawbg.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                    mActionBar.setHomeAsUpIndicator(drawbg);
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any progress dialog is cancelled before the base teardown so it does not outlive the
        // activity.
        cancelProgress();
        super.onDestroy();
    }
}

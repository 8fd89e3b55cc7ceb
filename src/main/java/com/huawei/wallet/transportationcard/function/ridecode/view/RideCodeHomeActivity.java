/*
 * Hosts the ride code home screen, with a back button, an add button that opens the ride code
 * chooser, and an overflow menu whose one entry opens the payment setup page. initView either
 * attaches the home fragment or reuses the one already in the fragment manager, found by a fixed
 * tag. The menu is a popup kept in menuPopWindow, so that handleMenuClick can close it before
 * acting. dispatchMenuClick is the static route that code outside the class uses to reach that
 * private handler.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.RideCodeMenuClickListener;

public class RideCodeHomeActivity extends BusBaseActivity implements View.OnClickListener {
    private static final String TAG = "MyServiceRideCodeActivity";
    private FrameLayout addLayout;
    private FrameLayout backLayout;
    private ImageView backImage;
    /**
     * Set each time showMenu opens the popup, and read by handleMenuClick to dismiss it.
     */
    private CustomPopWindow menuPopWindow;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar colour can only be set from API 21 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.hwbottomnavigationview_bg));
        }
        setNavBarColor(0);
        setContentView(R.layout.activity_my_service_ride_code);
        initView();
    }

    public void initView() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        this.backImage = (ImageView) findViewById(R.id.img_home_back);
        Drawable icon = getResources().getDrawable(R.drawable.ic_public_back);
        // UiUtil.setImageViewRTL is given the back icon, so that it can match right-to-left
        // layouts; in dark theme it is replaced by a copy of ic_back tinted with the app bar title
        // colour.
        UiUtil.setImageViewRTL(this.backImage, icon);
        this.backLayout = (FrameLayout) findViewById(R.id.fl_home_back);
        this.backLayout.setOnClickListener(this);
        if (BaseActionBarUtil.getDarkTheme(this)) {
            this.backImage.setImageDrawable(com.huawei.wallet.customview.util.UiUtil.getTintedDrawableWithFilter(this, R.drawable.ic_back, getResources().getColor(R.color.emui_appbar_title)));
        }
        super.setTitle(R.string.transportation_ridecode_title);
        this.addLayout = (FrameLayout) findViewById(R.id.fl_add);
        this.addLayout.setOnClickListener(this);
        ImageView menu = (ImageView) findViewById(R.id.img_main_head_more);
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(this);
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under the tag, so this reuses it rather than adding a second copy into the same
        // container.
        RideCodeHomeFragment showFragment = getRideCodeHomeFragment();
        LogC.i(TAG, "RideCodeFragment isAdd: " + showFragment.isAdded());
        if (!showFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The tag must match the one searched for in getRideCodeHomeFragment.
            // commitAllowingStateLoss lets the commit go ahead even after the state has been
            // saved. The return skips the show transaction, since a newly added fragment is
            // already visible.
            fragmentTransaction.add(R.id.layout_fragment, showFragment, "android:switcher:" + R.id.layout_fragment).commitAllowingStateLoss();
            return;
        }
        getSupportFragmentManager().beginTransaction().show(showFragment).commitAllowingStateLoss();
    }

    public void onClick(View view) {
        int id = view.getId();
        // The double-click check comes first, so a repeated tap on any of the three controls is
        // dropped before it can finish twice or start two activities.
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.i(TAG, "is DoubleClick, return");
        } else if (id == R.id.fl_home_back) {
            finish();
        } else if (id == R.id.img_main_head_more) {
            showMenu(view);
        } else if (id == R.id.fl_add) {
            Intent intent = new Intent();
            // Both the package and the class are set, so the intent can only resolve to the
            // chooser screen in this app.
            intent.setPackage(getPackageName());
            intent.setClass(this, RideCodeChooseActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    private void showMenu(View v) {
        // The popup background follows the dark or light theme, and only the message entry gets
        // the click listener, which is given both this activity and the TextView.
        View contentView = LayoutInflater.from(this).inflate(R.layout.ride_code_home_menu, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.popView);
        if (BaseActionBarUtil.getDarkTheme(this)) {
            layout.setBackgroundResource(R.drawable.shap_traffic_home_menu_bg_dark);
        } else {
            layout.setBackgroundResource(R.drawable.shap_traffic_home_menu_bg);
        }
        TextView messageCenter = (TextView) contentView.findViewById(R.id.newMessageText);
        RideCodeMenuClickListener listener = new RideCodeMenuClickListener(this, messageCenter);
        contentView.findViewById(R.id.newMessageText).setOnClickListener(listener);
        // The popup wraps its content and drops below the tapped icon, shifted left by 200 px in
        // left-to-right layouts and not shifted in right-to-left ones, and always 20 px down.
        this.menuPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView).size(-2, -2).create().showAsDropDown(v, RtlUtil.isRtlLayout() ? 0 : -200, 20);
    }

    /**
     * Closes the popup first, if showMenu has opened one. For the message entry it clears the
     * entry's icons, then opens the payment activity with set_payment_from_manager set to true.
     */
    private void handleMenuClick(TextView messageCenter, View view) {
        CustomPopWindow customPopWindow = this.menuPopWindow;
        if (customPopWindow != null) {
            customPopWindow.dissmiss();
        }
        if (view.getId() == R.id.newMessageText) {
            messageCenter.setCompoundDrawables(null, null, null, null);
            Intent trafficIntent = new Intent(this, RideCodePaymentActivity.class);
            trafficIntent.putExtra("set_payment_from_manager", true);
            SafeStartActivityUtil.startActivity(this, trafficIntent);
        }
    }

    /**
     * Returns the fragment found under the shared tag only if it is a RideCodeHomeFragment.
     * Otherwise it returns a fresh one that is not yet added, which initView then adds.
     */
    private RideCodeHomeFragment getRideCodeHomeFragment() {
        String name = "android:switcher:" + R.id.layout_fragment;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null || !(fragment instanceof RideCodeHomeFragment)) {
            LogC.i(TAG, "getRideCodeHomeFragment fail");
            return new RideCodeHomeFragment();
        }
        LogC.i(TAG, "getRideCodeHomeFragment success");
        return (RideCodeHomeFragment) fragment;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public static void dispatchMenuClick(RideCodeHomeActivity rideCodeHomeActivity, TextView textView, View view) {
        rideCodeHomeActivity.handleMenuClick(textView, view);
    }
}

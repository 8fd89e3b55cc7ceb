/*
 * Gives subclasses a custom header bar in place of the platform action bar: onCreate inflates the
 * header layout, hides the action bar and wires the home and overflow icons through initView. The
 * options menu callbacks copy the visible menu items into menuItems and drop any cached popup.
 * Tapping the overflow icon builds that popup from menuItems when none is cached, places it under
 * the icon, and routes a row tap to onOptionsItemSelected and then onCustomOptionsItemSelected.
 * Subclasses put their own screen into contentLayout with addContentLayout after calling
 * super.onCreate.
 */
package com.huawei.wallet.pass.common.base;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.StatusBarUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionBarHeaderBaseActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String TAG = "ActionBarHeaderBaseActivity";

    public static final String UP_VIEW_ID_NAME = "up";

    /**
     * Back button in the header; initView sends its clicks to onBackPressed and may swap in the
     * platform's up-arrow drawable.
     */
    public ImageView homeIcon;

    public TextView titleView;

    /**
     * Shown only while the menu has at least one visible item; updateMenuItems toggles it.
     */
    public ImageView overflowIcon;

    /**
     * Header layout root and the parent for views added by addContentLayout; stays null until
     * onCreate assigns it.
     */
    public LinearLayout contentLayout;

    /**
     * Cached dropdown; null means the next overflow tap rebuilds it from menuItems.
     */
    public PopupWindow popupWindow;

    /**
     * Visible items captured at the last menu create or prepare pass; the list is created in
     * initView, so the menu callbacks depend on onCreate having run first.
     */
    public List<MenuItem> menuItems;

    /**
     * Returns how far the popup must shift so it lines up with the overflow icon. It is the popup
     * width minus (icon width minus UiUtil.dpToPx(this, 12.0F)). For example, a 200 px popup, a 48 px
     * icon and 12 from UiUtil.dpToPx give 200 - 36 = 164.
     */
    private int calculatePopupPadding(View view) {
        int popupWidth = getPopupWidth();
        LogC.m(TAG, "setPadding popupWidth is " + popupWidth, false);
        // measure(0, 0) uses an UNSPECIFIED spec, so the icon reports its natural width even
        // before it has been laid out.
        view.measure(0, 0);
        int overflowWidth = view.getMeasuredWidth();
        LogC.m(TAG, "setPadding viewWidth is " + overflowWidth, false);
        int padding = popupWidth - (overflowWidth - UiUtil.dpToPx(this, 12.0F));
        LogC.m(TAG, "setPadding padding is " + padding, false);
        return padding;
    }

    /**
     * Rebuilds menuItems from the items visible right now and nulls popupWindow, so a popup built
     * from an older menu is never shown again; an empty result hides the overflow icon.
     */
    private void updateMenuItems(Menu menu) {
        menuItems.clear();
        popupWindow = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                menuItems.add(menu.getItem(i));
            }
        }
        if (!menuItems.isEmpty()) {
            overflowIcon.setVisibility(View.VISIBLE);
        } else {
            overflowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is built only when none is cached, and dialog_menu must contain an R.id.content
     * group for the rows. The x offset is the negated padding: with 164 from the example above,
     * the popup's left edge sits 164 px left of the icon's left edge, so the popup's right edge
     * ends 36 px past the icon's left edge.
     */
    @TargetApi(19)
    private void showPopupMenu(View v) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_menu, null);
            ViewGroup content = view.findViewById(R.id.content);
            fillMenuItems(content, menuItems);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(view);
            // The constructor's focusable true is turned off here so the activity keeps focus; the
            // transparent background together with outside touchable lets a touch outside the
            // popup dismiss it.
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        int padding = -calculatePopupPadding(v);
        popupWindow.showAsDropDown(v, padding, 0, Gravity.START);
    }

    /**
     * Hook for subclasses to react to a popup row tap; it runs right after onOptionsItemSelected
     * for the same item, and the default does nothing.
     */
    public void onCustomOptionsItemSelected(MenuItem item) {
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        homeIcon = findViewById(R.id.img_home);
        LinearLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        BaseActionBarUtil.adjustActionBarTitleWidth(this);
        // getIdentifier returns 0 when the platform has no id with this name, which the check
        // below relies on.
        int homeId = Resources.getSystem().getIdentifier(UP_VIEW_ID_NAME, "id",
                "android");
        // Reuse the system "up" icon when the platform provides one
        if (homeId != 0) {
            ImageView upIcon = findViewById(homeId);
            if (upIcon != null && upIcon.getDrawable() != null) {
                homeIcon.setImageDrawable(upIcon.getDrawable());
            }
        }
        overflowIcon = findViewById(R.id.img_overflow);
        // The overflow drawable is wrapped so DrawableCompat can tint it white before it is set on
        // overflowIcon.
        Drawable drawable = DrawableCompat.wrap(
                ContextCompat.getDrawable(mContext, R.drawable.ic_action_bar_overflow));
        if (drawable != null) {
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.white));
        }
        overflowIcon.setImageDrawable(drawable);
        // Must exist before the options menu callbacks call updateMenuItems.
        menuItems = new ArrayList<>();
        homeIcon.setClickable(true);
        homeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        onBackPressed();
                        LogC.c(TAG, "onclick", false);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
        overflowIcon.setClickable(true);
        overflowIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        ActionBarHeaderBaseActivity.showOverflowMenu(ActionBarHeaderBaseActivity.this, v);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
        // onCreate makes the status bar immersive with fitsSystemWindows off, so the toolbar is
        // pushed down by the status bar height to keep it out from under the bar; layouts without
        // margin params are left alone.
        if (toolbarLayout != null && toolbarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
            layoutParams.topMargin = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this);
            toolbarLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Static entry point used by the overflow listener; it only forwards to showPopupMenu on the
     * given activity.
     */
    public static void showOverflowMenu(ActionBarHeaderBaseActivity activity, View childView) {
        activity.showPopupMenu(childView);
    }


    /**
     * May return null before the first overflow tap or after a menu update has cleared the cache.
     */
    public static PopupWindow getPopupWindow(ActionBarHeaderBaseActivity activity) {
        return activity.popupWindow;
    }

    private TextView createDivider(int margin) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        tvParams.leftMargin = margin;
        tvParams.rightMargin = margin;
        textView.setLayoutParams(tvParams);
        textView.setBackgroundColor(getResources().getColor(R.color.wallet_color_list_divider));
        return textView;
    }

    private void fillMenuItems(ViewGroup parentView, List<MenuItem> menuItems) {
        // Adding 0.5 before the int cast rounds each dimension to the nearest pixel: 47.6 px
        // becomes 48.1 and then 48.
        float density = 0.5F;
        int height = (int) (getResources().getDimension(R.dimen.height_48_dp) + density);
        int margin = (int) (getResources().getDimension(R.dimen.margin_l) + density);
        // Each row is a horizontal layout holding one title 300 px wide; a divider goes in before
        // every row except index 0, so dividers only separate rows.
        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem item = this.menuItems.get(i);
            if (item.isVisible()) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(300, height);
                tvParams.leftMargin = margin;
                tvParams.rightMargin = margin;
                textView.setLayoutParams(tvParams);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(item.getTitle());
                textView.setTextSize(16.0F);
                textView.setTextColor(getResources().getColor(R.color.black));
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View v) {
                        // The standard handler runs first, then the custom hook; the null check
                        // before dismissing covers a popupWindow cleared by updateMenuItems during
                        // either handler.
                        ActionBarHeaderBaseActivity.this.onOptionsItemSelected(item);
                        ActionBarHeaderBaseActivity.this.onCustomOptionsItemSelected(item);
                        if (ActionBarHeaderBaseActivity.getPopupWindow(ActionBarHeaderBaseActivity.this) != null && ActionBarHeaderBaseActivity.getPopupWindow(ActionBarHeaderBaseActivity.this).isShowing()) {
                            ActionBarHeaderBaseActivity.getPopupWindow(ActionBarHeaderBaseActivity.this).dismiss();
                        }
                        ViewClickInstrumentation.clickOnView(v);
                    }
                });
                layout.addView(textView);
                if (i != 0) {
                    parentView.addView(createDivider(margin));
                }
                parentView.addView(layout);
            }
        }
    }

    /**
     * Measures the cached popup's content with unspecified bounds to get its natural width;
     * returns 0 when no popup exists, though showPopupMenu builds one before asking.
     */
    private int getPopupWidth() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow == null) {
            return 0;
        }
        popupWindow.getContentView().measure(0, 0);
        int width = popupWindow.getContentView().getMeasuredWidth();
        LogC.m(TAG, "the width is " + width, false);
        return width;
    }

    /**
     * These setters replace the icons set by initView, including the white-tinted overflow
     * drawable.
     */
    public void setHomeIconResource(int drawable) {
        homeIcon.setImageResource(drawable);
    }

    public void setHomeIcon(Drawable drawable) {
        homeIcon.setImageDrawable(drawable);
    }

    public void setOverflowIconResource(int drawable) {
        overflowIcon.setImageResource(drawable);
    }

    public void setOverflowIcon(Drawable drawable) {
        overflowIcon.setImageDrawable(drawable);
    }

    /**
     * Inflating without a parent drops the root's layout params, so contentLayout supplies
     * defaults; nothing is added if contentLayout is null.
     */
    public void addContentLayout(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        if (contentLayout != null) {
            contentLayout.addView(view);
        }
    }


    /**
     * Takes a color value, while setTitleColor below takes a color resource id.
     */
    public void setHeaderBackgroundColor(int color) {
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(color);
        }
    }


    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    /**
     * color is a resource id resolved through getResources().getColor, not an ARGB value.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls here and in initView;
        // contentLayout is set before initView so a subclass's addContentLayout has a parent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_bar_header);
        contentLayout = findViewById(R.id.layout_parent);
        StatusBarUtil.getInstance().setFitsSystemWindows(this, false);
        StatusBarUtil.getInstance().setImmersiveStatusBar(this);
        // The platform action bar is hidden because the layout's own toolbar takes its place.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.m(TAG, "onCreateOptionsMenu", false);
        updateMenuItems(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.m(TAG, "onPrepareOptionsMenu", false);
        updateMenuItems(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles views that register the activity itself as listener; only the home icon id leads to
     * onBackPressed, and every click is reported to ViewClickInstrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.img_home) {
            onBackPressed();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}

/*
 * Gives activities a custom toolbar header with a back button, title and an overflow button that
 * opens a popup menu, hiding the system action bar. onCreate inflates the base layout and calls
 * initView; content layouts are then added into parentLayout. The options menu callbacks copy
 * visible items into menuItems2 and discard the cached popup. Tapping the overflow image rebuilds
 * the popup from that list and anchors it under the button.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.StatusBarUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can call addContentLayout and setTitleText only after onCreate, because parentLayout
 * and titleView are assigned there.
 */
public class ToolBarHeaderActivity extends BaseFriendPermissionActivity implements View.OnClickListener {
    public static final String TAG = "ToolBarHeaderActivity";
    public static final String UP_ID = "up";
    public FrameLayout parentLayout;
    public PopupWindow menuPopup;
    /**
     * Holds only the visible items from the latest menu callback; it is created in initView, so
     * updateMenuItems must not run before onCreate.
     */
    public List<MenuItem> menuItems2;
    public ImageView overflowImage;
    public ImageView homeImage;
    public TextView titleView;
    public View toolbarBackground;

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        homeImage = (ImageView) findViewById(R.id.img_home);
        // Dark icons and the immersive status bar apply only when a subclass keeps
        // shouldUseDarkIcons true and the app is not in a dark theme; otherwise the icon and title
        // get light colours.
        if (shouldUseDarkIcons() && !BaseActionBarUtil.isDarkTheme(this)) {
            StatusBarUtil.getInstance().setImmersiveStatusBar(this);
            homeImage.setColorFilter(getResources().getColor(R.color.wallet_black));
            titleView.setTextColor(getResources().getColor(R.color.wallet_color_primary));
        } else {
            homeImage.setColorFilter(getResources().getColor(R.color.wallet_white));
            titleView.setTextColor(getResources().getColor(R.color.emui_color_primary_dark));
        }
        // Reuse the system "up" arrow drawable for the home button when available
        int resId = Resources.getSystem().getIdentifier(UP_ID, "id", "android");

        // getIdentifier returns 0 when the system has no "up" id, and the layout may not contain
        // that view, so both checks keep the layout's own home image.
        if (resId != 0) {
            ImageView upView = (ImageView) findViewById(resId);
            if (upView != null && upView.getDrawable() != null) {
                homeImage.setImageDrawable(upView.getDrawable());
            }
        }

        overflowImage = (ImageView) findViewById(R.id.img_overflow);
        menuItems2 = new ArrayList<>();

        homeImage.setClickable(true);
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onBackPressed();
                LogPayChange.info("view", "onclick", false);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        overflowImage.setClickable(true);
        overflowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                showMenuPopup(view);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Subclasses can override this to return false, which makes initView use the light icon and
     * title colours.
     */
    public boolean shouldUseDarkIcons() {
        return true;
    }

    /**
     * Builds a 1-pixel-high, full-width line with equal side margins, placed between popup menu
     * rows.
     */
    public final TextView createDividerView(int margin) {
        TextView divider = new TextView(this);
        LinearLayout.LayoutParams linearLaoyutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLaoyutParams.leftMargin = margin;
        linearLaoyutParams.rightMargin = margin;
        divider.setLayoutParams(linearLaoyutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.wallet_color_list_divider));
        return divider;
    }

    public final void populateMenuItems(ViewGroup container, List<MenuItem> items) {
        // Adding 0.5 before the int cast rounds the pixel size to the nearest whole pixel, so 47.6
        // becomes 48 rather than 47.
        int popupItemHeight = (int) (getResources().getDimension(R.dimen.height_48_dp) + 0.5f);
        int popupItemMargin = (int) (getResources().getDimension(R.dimen.margin_l) + 0.5f);
        // showMenuPopup passes menuItems2 as items, so the loop index matches the list that is
        // read.
        for (int i = 0; i < items.size(); ++i) {
            final MenuItem item;
            item = menuItems2.get(i);
            if (!item.isVisible()) {
                continue;
            }
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams text_layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, popupItemHeight);
            text_layoutparams.leftMargin = popupItemMargin;
            text_layoutparams.rightMargin = popupItemMargin;
            textView.setLayoutParams(text_layoutparams);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(item.getTitle());
            textView.setTextSize(16.0f);
            textView.setTextColor(getResources().getColor(R.color.black));
            // The click goes through onOptionsItemSelected, so subclasses handle popup rows like
            // normal menu items; the popup is then closed.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    ToolBarHeaderActivity.this.onOptionsItemSelected(item);
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            layout.addView(textView);
            // A divider goes before each row except the first, so rows are separated and there is
            // no divider at the top.
            if (i != 0) {
                TextView divider = createDividerView(popupItemMargin);
                container.addView(divider);
            }
            container.addView(layout);
        }
    }

    public final int measurePopupWidth() {
        if (menuPopup == null) {
            return 0;
        }

        // A measure spec of 0 means UNSPECIFIED, so the view reports its natural width without a
        // parent limit.
        menuPopup.getContentView().measure(0, 0);
        int popupWidth = menuPopup.getContentView().getMeasuredWidth();
        LogPayChange.info(TAG, "the width is " + popupWidth, false);
        return popupWidth;
    }

    public final int calculatePadding(View view) {
        int padding;
        int popupWidth = measurePopupWidth();
        LogPayChange.info(TAG, "setPadding popupWidth is " + popupWidth, false);

        view.measure(0, 0);
        int viewWidth = view.getMeasuredWidth();
        LogPayChange.info(TAG, "setPadding viewWidth is " + viewWidth, false);

        // Gives the left shift that puts the popup's right edge 12dp inside the anchor's right
        // edge. Example: popup 400px, anchor 100px, 12dp = 36px at density 3; padding = 400 - (100
        // - 36) = 336. The popup then runs from x-336 to x+64, which is 36px short of the anchor's
        // right edge at x+100.
        padding = popupWidth - (viewWidth - UiUtil.convertDpToPx(this, 12.0f));
        LogPayChange.info(TAG, "setPadding padding is " + padding, false);

        return padding;
    }

    public void addContentLayout(int contentId) {
        View childView = LayoutInflater.from(this).inflate(contentId, null);
        if (parentLayout != null) {
            // Index 0 puts the content first in the FrameLayout, so it is drawn beneath the
            // toolbar views that come from the base layout.
            parentLayout.addView(childView, 0);
        }
    }

    public void setTitleText(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.img_home) {
            onBackPressed();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar_header);
        parentLayout = (FrameLayout) findViewById(R.id.layout_parent);
        toolbarBackground = findViewById(R.id.toolbar_background);
        StatusBarUtil.getInstance().setFitsSystemWindows(this, false);
        StatusBarUtil.getInstance().setLightStatusBar(this);
        // The system action bar is hidden because this layout's own toolbar replaces it.
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        // initView needs the content view set above, since it looks up the title, home and
        // overflow views.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogPayChange.info(TAG, "create menu option", false);
        // Both menu callbacks refresh the item list, so items shown or hidden in
        // onPrepareOptionsMenu reach the popup.
        updateMenuItems(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogPayChange.info(TAG, "prepare menu option", false);
        updateMenuItems(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    public void setToolbarBackground(Drawable drawable) {
        if (toolbarBackground != null) {
            toolbarBackground.setBackground(drawable);
        }
    }

    @TargetApi(19)
    public final void showMenuPopup(View view) {
        // The popup is built lazily and cached; updateMenuItems clears the cache, so the next tap
        // rebuilds it from the current items.
        if (menuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_menu, null);
            ViewGroup container = (ViewGroup) contentView.findViewById(R.id.content);
            populateMenuItems(container, menuItems2);
            menuPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setContentView(contentView);
            menuPopup.setFocusable(false);
            // With a transparent background and outside touch enabled, tapping outside the popup
            // dismisses it.
            menuPopup.setBackgroundDrawable(new ColorDrawable(0));
            menuPopup.setOutsideTouchable(true);
        }
        int padddingLeft = calculatePadding(view);
        // The padding is negated so the popup shifts left from the anchor's start edge and stays
        // on screen under an overflow button at the right end.
        menuPopup.showAsDropDown(view, -padddingLeft, 0, Gravity.START);
    }

    public final void updateMenuItems(Menu menu) {
        menuItems2.clear();
        // Dropping the popup forces showMenuPopup to rebuild it, so rows never show items from an
        // older menu.
        menuPopup = null;
        for (int i = 0; i < menu.size(); ++i) {
            if (menu.getItem(i).isVisible()) {
                menuItems2.add(menu.getItem(i));
            }
        }

        // The overflow button is hidden when no menu item is visible, so it never opens an empty
        // popup.
        if (!menuItems2.isEmpty()) {
            overflowImage.setVisibility(View.VISIBLE);
        } else {
            overflowImage.setVisibility(View.GONE);
        }
    }
}

/*
 * Wraps an already inflated top bar so a screen can drive it without touching views directly. The
 * constructor looks up the left and right tap areas, their icons and the title once, then tints
 * both icons for dark theme. Later calls swap icons, toggle icon or bar visibility, set the title
 * and attach click handlers. The isVisible flag is kept in step with the bar's visibility by
 * setLayoutVisible and is checked by both click wrappers, so taps on a hidden bar are dropped.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public class EverydayTopBarView {

    private View rootView;

    private RelativeLayout cancelLayout;

    private ImageView cancelIcon;

    private RelativeLayout okLayout;

    private ImageView searchIcon;

    private TextView titleText;

    private boolean isVisible = true;

    private Activity activity;

    public EverydayTopBarView(Activity activity, View rootView) {
        this.rootView = rootView;
        cancelLayout = rootView.findViewById(R.id.rt_cancel);
        cancelIcon = rootView.findViewById(R.id.ic_cancel);
        okLayout = rootView.findViewById(R.id.rt_ok);
        searchIcon = rootView.findViewById(R.id.ic_search);
        titleText = rootView.findViewById(R.id.tx_title);
        // The activity must be stored before applyTheme runs, because applyTheme reads it to check
        // the theme and load the tint colour.
        this.activity = activity;
        applyTheme(cancelIcon);
        applyTheme(searchIcon);
    }

    public void setLayoutVisible(int show){
        rootView.setVisibility(show);
        // Only VISIBLE counts as shown; INVISIBLE and GONE both clear the flag, which disables the
        // click wrappers.
        if(show == View.VISIBLE){
            isVisible = true;
        }else{
            isVisible = false;
        }
    }

    public void setLeftImage(int imgId){
        cancelIcon.setImageResource(imgId);
        Drawable icCancel = activity.getResources().getDrawable(imgId);
        UiUtil.setImageViewRTL(cancelIcon, icCancel);
        // Re-tint after every image change so a new icon matches the dark theme like the original
        // did.
        applyTheme(cancelIcon);
    }

    public void setLeftImageVisible(int visible) {
        cancelIcon.setVisibility(visible);
    }

    public void setRightImageVisible(int visible) {
        searchIcon.setVisibility(visible);
    }

    /**
     * The listener is wrapped rather than set directly; the wrapper reads isVisible at click time,
     * so later visibility changes also affect listeners already attached.
     */
    public void setLeftClick(final View.OnClickListener listener){
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isVisible){
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Clicks are taken on the whole right layout, not just the icon, and are gated by isVisible in
     * the same way as the left side.
     */
    public void setRightClick(final View.OnClickListener listener){
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isVisible){
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Tints only when dark theme is on; in light theme no filter is set or cleared.
     */
    private void applyTheme(ImageView imageView) {
        if (BaseActionBarUtil.getDarkTheme(activity)) {
            imageView.setColorFilter(activity.getResources().getColor(R.color.white_d_8_still));
        }
    }

    public void setRightImage(int imgId){
        searchIcon.setImageResource(imgId);
        applyTheme(searchIcon);
    }

    public void setTitle(String onYear){
        titleText.setText(onYear);
    }

    /**
     * Reports the root view's measured height, which is 0 until the bar has been laid out.
     */
    public int getHeight(){
        return rootView.getHeight();
    }

}

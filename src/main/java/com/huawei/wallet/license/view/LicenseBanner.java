/*
 * Image banner combining a ViewPager and a row of indicator dots. setData appends the photo paths,
 * builds the dots only when there is more than one photo, and creates the adapter over the shared
 * path list. A page change stores the position, redraws the dots and notifies an optional
 * listener. setPhotos passes bitmaps to the adapter, so it only has an effect after setData.
 */
package com.huawei.wallet.license.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;

import java.util.LinkedList;

public class LicenseBanner extends FrameLayout {
    public static final int DEFAULT_POSITION = 1;

    public static final String TAG = "IDCard:LicenseBanner";

    public LicenseBannerAdapter adapter;

    /**
     * Starts at 1 although the pager is set to page 0, so getBannerPosition returns 1 until a page
     * selection event arrives.
     */
    public int bannerPosition = 1;

    public Context context;

    /**
     * dotMargin and dotSize are in dp and converted to pixels each time a dot is sized.
     */
    public int dotMargin = 4;

    public LinearLayout dotsLayout;

    public int dotSize = 6;

    public OnPageChangeListener pageChangeListener;

    /**
     * This same list is handed to the adapter, and each setData call appends to it rather than
     * replacing it.
     */
    public LinkedList<String> photoPaths = new LinkedList<>();

    public boolean touchLogEnabled = false;

    public ViewPager viewPager;

    public interface OnPageChangeListener {
        void onPageChanged(int i);
    }

    public LicenseBanner(Context context) {
        super(context);
        initView();
    }

    public LicenseBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public LicenseBanner(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When enabled, this logs only actions other than DOWN (0), UP (1), CANCEL (3) and OUTSIDE
        // (4), such as MOVE (2). The event is always passed on unchanged.
        if (this.touchLogEnabled) {
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1 && action != 3 && action != 4) {
                    LogC.i(TAG, "dispatchTouchEvent default", false);
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void createDots() {
        // Dot 0 starts focused. For three photos the dots are 12x6, 6x6 and 6x6 dp, each with a 4
        // dp left margin.
        for (int i = 0; i < this.photoPaths.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LogC.i(TAG, "createDots photoPathList.size() = " + this.photoPaths.size(), false);
            int i2;
            if (i == 0) {
                imageView.setImageResource(R.drawable.dots_focuse);
                i2 = UiUtil.convertDpToPx(getContext(), 12.0f);
            } else {
                imageView.setImageResource(R.drawable.dots_normal);
                i2 = UiUtil.convertDpToPx(getContext(), this.dotSize);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i2, UiUtil.convertDpToPx(getContext(), this.dotSize));
            layoutParams.setMargins(UiUtil.convertDpToPx(getContext(), this.dotMargin), 0, 0, 0);
            this.dotsLayout.addView(imageView, layoutParams);
        }
    }

    public final void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.license_banner_layout, this, true);
        this.viewPager = inflate.findViewById(R.id.banner_pager);
        this.dotsLayout = inflate.findViewById(R.id.banner_dots);
        // Clearing the accessibility delegate drops any delegate set on the pager, including one
        // from the ViewPager library.
        this.viewPager.setAccessibilityDelegate(null);
    }

    public final void initPager(Context context) {
        // The adapter shares photoPaths, so paths appended later are visible to it once it is
        // notified.
        this.adapter = new LicenseBannerAdapter(context, this.photoPaths);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(0);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected index is stored before updateDots runs, so the listener and the
                // dots both see the new position.
                LicenseBanner.this.bannerPosition = i;
                LicenseBanner.this.updateDots(LicenseBanner.this.bannerPosition);
                if (LicenseBanner.this.pageChangeListener != null) {
                    LicenseBanner.this.pageChangeListener.onPageChanged(LicenseBanner.this.bannerPosition);
                }
            }
        });
    }

    public int getBannerPosition() {
        return this.bannerPosition;
    }

    public void setPhotos(LinkedList<Bitmap> linkedList) {
        LicenseBannerAdapter licenseBannerAdapter = this.adapter;
        // Before setData creates the adapter, the bitmaps are dropped.
        if (licenseBannerAdapter != null) {
            licenseBannerAdapter.setBitmaps(linkedList);
        }
    }

    /**
     * Reuses the sizing from createDots. With no dots, as for a single photo, the loop does
     * nothing.
     */
    public final void updateDots(int i) {
        int childCount = this.dotsLayout.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            ImageView imageView = (ImageView) this.dotsLayout.getChildAt(i2);
            int i3;
            if (i == i2) {
                imageView.setImageResource(R.drawable.dots_focuse);
                i3 = UiUtil.convertDpToPx(getContext(), 12.0f);
            } else {
                imageView.setImageResource(R.drawable.dots_normal);
                i3 = UiUtil.convertDpToPx(getContext(), this.dotSize);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i3, UiUtil.convertDpToPx(getContext(), this.dotSize));
            layoutParams.setMargins(UiUtil.convertDpToPx(getContext(), this.dotMargin), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void setData(Context context, LinkedList<String> linkedList) {
        this.context = context;
        this.photoPaths.addAll(linkedList);
        // One photo gets no dots. Each call to setData creates a new adapter and registers another
        // page listener.
        if (linkedList.size() > 1) {
            createDots();
        }
        initPager(this.context);
    }

    public void setListener(OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }
}

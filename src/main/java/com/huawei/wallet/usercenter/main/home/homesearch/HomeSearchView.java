/*
 * Builds a simpler home search bar that has no theme switching and no right-side icons. The
 * constructors store the context and call initView. initView inflates the search layout into this
 * LinearLayout, binds the child views to public fields, tints the magnifier icon once with the
 * secondary text colour and routes taps on the outer layout to the static click hook. Callers
 * reach the children through the getters.
 */
package com.huawei.wallet.usercenter.main.home.homesearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.featurecolumn.ScrollTextView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.walletmain.R;

public class HomeSearchView extends LinearLayout {
    public static final String TAG = "HomeSearchView";

    /**
     * 顶部view
     */
    public View rootView;

    /**
     * 仅用于填充的view
     */
    public View fillsView;

    /**
     * 外层点击布局
     */
    public LinearLayout layoutExSearch;

    /**
     * 内层搜索布局
     */
    public LinearLayout layoutInSearch;

    public HwImageView ivHintSearch;

    /**
     * 占位符布局
     */
    public ScrollTextView scrollTextView;

    /**
     * Assigned in the constructor before initView, which needs it for inflation and for the colour
     * lookup.
     */
    public Context context;

    public HomeSearchView(Context context) {
        this(context, null);
    }

    public HomeSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Final because the constructor calls it; the icon tint is set once here, and nothing in this
     * class changes it later.
     */
    public final void initView() {
        LogC.m(TAG, "initView begin", false);
        LayoutInflater in = LayoutInflater.from(context);
        rootView = in.inflate(R.layout.layout_home_search, this, true);
        fillsView = rootView.findViewById(R.id.view_fills);
        layoutExSearch = (LinearLayout) rootView.findViewById(R.id.layout_exsearch);
        layoutInSearch = (LinearLayout) rootView.findViewById(R.id.layout_insearch);
        ivHintSearch = (HwImageView) rootView.findViewById(R.id.iv_hint_search);
        scrollTextView = (ScrollTextView) rootView.findViewById(R.id.scroll_text_view);
        Drawable drawableZoom = ImageUtil.getTintedDrawable(context, R.drawable.ic_home_search,
                context.getResources().getColor(R.color.text_color_secondary));
        ivHintSearch.setImageDrawable(drawableZoom);

        // 顶部点击操作
        layoutExSearch.setOnClickListener(v -> onHomeSearchClick(v));
    }

    public View getFillsView() {
        return fillsView;
    }

    public HwImageView getIvHintSearch() {
        return ivHintSearch;
    }

    public LinearLayout getLayoutExSearch() {
        return layoutExSearch;
    }

    public LinearLayout getLayoutInSearch() {
        return layoutInSearch;
    }

    public ScrollTextView getScrollTextView() {
        return scrollTextView;
    }

    // ###########################hook##################################//

    @HAInstrumented
    public static void onHomeSearchClick(View v) {
        // Logs the tap, then passes the same view to ViewClickInstrumentation.clickOnView for
        // click reporting.
        LogC.m(TAG, "onClick homeSearchView", false);
        ViewClickInstrumentation.clickOnView(v);
    }
}

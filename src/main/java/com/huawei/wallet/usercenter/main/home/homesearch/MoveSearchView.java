/*
 * Inflates a compact search bar into this LinearLayout, binds its outer layout, magnifier icon and
 * text view, and tints the icon with the secondary text colour during construction. Unlike the
 * other search views, it registers no click listener. The setters only replace the stored
 * references and do not attach the given views to the layout, so afterwards the getters may return
 * views that are not the inflated children.
 */
package com.huawei.wallet.usercenter.main.home.homesearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.walletmain.R;

public class MoveSearchView extends LinearLayout {
    /**
     * 顶部view
     */
    public View rootView;

    /**
     * 外层点击布局
     */
    public LinearLayout layoutExSearch;

    public HwImageView ivHintSearch;

    public HwTextView searchTextView;

    public Context context;

    public MoveSearchView(Context context) {
        this(context, null);
    }

    public MoveSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Final because the constructor runs it; the context is assigned just before the call so
     * inflation and the colour lookup can use it.
     */
    public final void initView() {
        LayoutInflater in = LayoutInflater.from(context);
        rootView = in.inflate(R.layout.layout_home_move_search, this, true);
        layoutExSearch = (LinearLayout) rootView.findViewById(R.id.layout_exsearch);
        ivHintSearch = (HwImageView) rootView.findViewById(R.id.iv_hint_search);
        searchTextView = (HwTextView) rootView.findViewById(R.id.search_text_view);

        Drawable drawableZoom = ImageUtil.getTintedDrawable(context, R.drawable.ic_home_search,
                context.getResources().getColor(R.color.text_color_secondary));
        ivHintSearch.setImageDrawable(drawableZoom);
    }

    public LinearLayout getLayoutExSearch() {
        return layoutExSearch;
    }

    public HwTextView getSearchTextView() {
        return searchTextView;
    }

    public void setLayoutExSearch(LinearLayout layoutExSearch) {
        this.layoutExSearch = layoutExSearch;
    }

    public void setSearchTextView(HwTextView searchTextView) {
        this.searchTextView = searchTextView;
    }
}

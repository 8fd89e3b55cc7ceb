/*
 * Keeps its ancestors from taking over its touch gestures and never shows an overscroll effect.
 * Each constructor turns overscroll off. Every intercept check first asks the parent chain not to
 * intercept, then returns RecyclerView's own decision unchanged and logs the action and the
 * result.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 钱包不拦截RecyclerView，触摸时禁止父控件拦截Touch事件
 */
@RequiresApi(api = 26)
public class WalletNoInterceptRecyclerView extends RecyclerView {
    public static final String LOG_TAG = "WalletNoInterceptRecyclerView";

    public WalletNoInterceptRecyclerView(@NonNull Context context) {
        super(context);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public WalletNoInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public WalletNoInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Called for each event routed through this view, including ACTION_DOWN, so the request is
     * made at the start of every gesture. getParent() must not be null, which holds while the view
     * is attached.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 禁止父控件拦截Touch事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // SuperClass处理完成，得到返回值
        boolean result = super.onInterceptTouchEvent(event);
        LogC.debug(LOG_TAG, "onInterceptTouchEvent, motion action is " + event.getAction());
        LogC.debug(LOG_TAG, "onInterceptTouchEvent, result = " + result);
        // 返回SuperClass的返回值
        return result;
    }
}

/*
 * A text view that always reports being focused, so marquee scrolling can run without real focus;
 * AutoScrollNoticeView also selects it after setting text. That override is its only change from
 * AppCompatTextView.
 */
package com.huawei.petalpay.usercommon.ui.widget.noticeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义Text View实现滚动效果
 */
public class ScrollingTextView extends AppCompatTextView {
    public ScrollingTextView(Context context) {
        super(context);
    }

    public ScrollingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

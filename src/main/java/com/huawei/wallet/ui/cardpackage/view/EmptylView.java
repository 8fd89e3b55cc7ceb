/*
 * Provides a placeholder entry by inflating the transparent item layout into this RelativeLayout
 * and, in elder mode, adding 10dp of top padding to its inner layout.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;

public class EmptylView extends RelativeLayout {
    public EmptylView(@NonNull Context context) {
        this(context, null);
    }

    public EmptylView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptylView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.transparent_item, null);
        addView(view);

        // Padding is applied once at construction, so a later change to elder mode does not affect
        // an existing view.
        if (ElderModeUtil.isElderModeActive()) {
            RelativeLayout layout = view.findViewById(R.id.null_trans);
            layout.setPadding(0, UiUtil.dpToPx(context, 10.0f), 0, 0);
        }
    }
}

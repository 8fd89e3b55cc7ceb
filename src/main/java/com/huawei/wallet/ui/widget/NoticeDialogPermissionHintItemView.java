/*
 * Builds a centred horizontal row showing an icon, a title and a description, inflated from a
 * layout into the view itself. Each constructor inflates and looks up the three child views, so
 * setInfo can fill them straight away from resource ids.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.publicbusiness.R;

public class NoticeDialogPermissionHintItemView extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public NoticeDialogPermissionHintItemView(Context context) {
        super(context);
        initView(context);
    }

    public NoticeDialogPermissionHintItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeDialogPermissionHintItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.notice_dialog_permission_hint_item_layout, this);
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
        setGravity(Gravity.CENTER);
        this.iconView = (ImageView) findViewById(R.id.permission_icon);
        this.titleView = (TextView) findViewById(R.id.permission_title);
        this.descView = (TextView) findViewById(R.id.permission_desc);
    }

    /**
     * All three arguments are resource ids, a drawable for the icon and string resources for the
     * two texts, not literal text.
     */
    public void setInfo(int icon, int title, int desc) {
        this.iconView.setImageResource(icon);
        this.titleView.setText(title);
        this.descView.setText(desc);
    }
}

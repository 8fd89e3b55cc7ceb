/*
 * A vertical LinearLayout that shows a permission title above a description, both read from custom
 * XML attributes. Every constructor chains to the three-argument one, which reads the attributes,
 * inflates the item layout into this view and keeps both TextViews. The setters replace either
 * text later, from a resource id or a string.
 */
package com.huawei.wallet.ui.license;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.base.R;

public class PermissionInstructionView extends LinearLayout {
    /**
     * Assigned only in the three-argument constructor, which every other constructor reaches, so
     * the setters depend on construction having inflated the layout.
     */
    public TextView permDescView;
    public TextView permTitleView;

    public PermissionInstructionView(Context context) {
        this(context, null);
    }

    public void setPermDescText(int i) {
        this.permDescView.setText(i);
    }

    public PermissionInstructionView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setPermDescText(String str) {
        this.permDescView.setText(str);
    }

    public PermissionInstructionView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // 16 is Gravity.CENTER_VERTICAL and 1 is LinearLayout.VERTICAL, so the children stack
        // vertically and are centred vertically.
        setGravity(16);
        setOrientation(1);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PermissionInstructionView_Layout);
        // Either attribute may be absent from the XML, in which case getString returns null and
        // that TextView starts with no text.
        String title = typedArray.getString(R.styleable.PermissionInstructionView_Layout_permTitle);
        String desc = typedArray.getString(R.styleable.PermissionInstructionView_Layout_permDesc);
        // Recycled as soon as both strings have been copied, before inflation, because the
        // TypedArray must not be used after recycle.
        typedArray.recycle();
        // Inflates with this view as parent, so findViewById below searches the children just
        // added.
        View.inflate(context, R.layout.layout_permission_instruction_item, this);
        TextView titleView = (TextView) findViewById(R.id.permission_title);
        this.permTitleView = titleView;
        titleView.setText(title);
        TextView descView = (TextView) findViewById(R.id.permission_desc);
        this.permDescView = descView;
        descView.setText(desc);
    }

    public void setPermTitleRText(int i) {
        this.permTitleView.setText(i);
    }

    public void setPermTitleText(String str) {
        this.permTitleView.setText(str);
    }
}

/*
 * A compound row holding two TextViews from an inflated layout: an editable-state label and a
 * display-state label. setType makes exactly one of them visible for the two defined types.
 * setCopyBtnStatus enables or dims the edit label. Accessibility services announce the whole row
 * as a Button.
 */
package com.huawei.wallet.license.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.util.TalkBackUtils;

public class CopyCardNumButton extends LinearLayout {
    /**
     * setType compares against the literals 1 and 2, which match TYPE_EDIT and TYPE_SHOW.
     */
    public static final int TYPE_EDIT = 1;

    public static final int TYPE_SHOW = 2;

    public TextView tvEdit;

    public TextView tvShow;

    public CopyCardNumButton(Context context) {
        this(context, null);
    }

    public CopyCardNumButton(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CopyCardNumButton(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The layout is inflated without attaching and then added explicitly, so it becomes this
        // layout's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.copy_card_num_layout, this, false);
        addView(view);
        initViews(view);
    }

    public void clearText() {
        this.tvEdit.setText(null);
        this.tvShow.setText(null);
    }

    public final void initViews(View view) {
        this.tvShow = view.findViewById(R.id.tv_license_show);
        this.tvEdit = view.findViewById(R.id.tv_license_edit);
        // Reports the row's class name to accessibility services as Button, so screen readers
        // announce it as a button.
        TalkBackUtils.setClassNameDelegate(this, Button.class.getName());
    }

    public TextView getTvShow() {
        return this.tvShow;
    }

    /**
     * Passing true disables the edit label and dims it to 40% opacity; false restores it to
     * enabled and fully opaque. Only tvEdit is affected.
     */
    public void setCopyBtnStatus(boolean z) {
        if (z) {
            this.tvEdit.setEnabled(false);
            this.tvEdit.setAlpha(0.4f);
            return;
        }
        this.tvEdit.setEnabled(true);
        this.tvEdit.setAlpha(1.0f);
    }

    public void setType(int i) {
        // 0 is VISIBLE and 8 is GONE. Any value other than 1 or 2 (for example 3) hides both
        // labels.
        this.tvEdit.setVisibility(i == 1 ? 0 : 8);
        this.tvShow.setVisibility(i == 2 ? 0 : 8);
    }
}

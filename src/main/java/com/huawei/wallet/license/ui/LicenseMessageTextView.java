/*
 * Provides one form row: a title, a required-field star, an input field and a copy button,
 * inflated from a shared layout. Each call to setMaxLength or setEmojiFilter appends to one filter
 * list and reapplies the whole list, so the limits stack. toDetailStyle makes the row read-only
 * and hides the copy slot once it has become an arrow. The copy button is wired at construction to
 * copy the field's current text, and its state follows later edits.
 */
package com.huawei.wallet.license.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.license.view.CopyButtonStatusWatch;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.pass.share.utils.EmojiFilter;

import java.util.ArrayList;
import java.util.List;

public class LicenseMessageTextView extends LinearLayout implements EditorAndDetailLayoutFactory.ChangeToDetailStyle {
    public Context context;
    /**
     * Filters build up across calls; calling setMaxLength(12) and then setMaxLength(18) keeps
     * both, so 12 still limits the input.
     */
    public List<InputFilter> inputFilters = new ArrayList<>();
    /**
     * Becomes true only after setCopyImageBackground; toDetailStyle hides the button only then,
     * leaving a normal copy button visible.
     */
    public boolean copyImageSet = false;
    public CopyCardNumButton copyButton;
    public HwEditText contentEditText;
    public TextView titleView;
    public HwImageView starImage;

    public LicenseMessageTextView(Context context) {
        super(context);
        initViews(context);
    }

    public LicenseMessageTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public LicenseMessageTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    @Override
    public void toDetailStyle() {
        if (this.copyImageSet) {
            this.copyButton.setVisibility(8);
        }
        this.contentEditText.setHint("");
        // A null key listener makes the text uneditable while keeping it visible.
        this.contentEditText.setKeyListener(null);
    }

    public void setCopyImageBackground(@DrawableRes int drawableRes) {
        this.copyButton.setBackground(this.context.getResources().getDrawable(drawableRes));
        // The arrow slot loses the copy listener set during construction, so tapping it copies
        // nothing.
        this.copyButton.setOnClickListener(null);
        this.copyImageSet = true;
    }

    public final void setupCopyButton() {
        this.copyButton.clearText();
        this.copyButton.setType(1);
        // The context is cast to Activity, so each row must be created with an Activity context.
        // The trimmed text given here is empty at construction, which is why the live EditText is
        // also passed in.
        CopyCardNumClickListener copyCardNumClickListener = new CopyCardNumClickListener((Activity) this.context, this.contentEditText.getText().toString().trim());
        copyCardNumClickListener.setEditText(this.contentEditText);
        this.copyButton.setOnClickListener(copyCardNumClickListener);
        // Keeps the copy button's state in step with every later edit to the field.
        this.contentEditText.addTextChangedListener(new CopyButtonStatusWatch(this.copyButton, this.contentEditText));
    }

    public void hideDivider() {
        findViewById(R.id.license_divider_line).setVisibility(4);
    }

    public final void initViews(Context context) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children to this row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_license_message_edittext, this, true);
        this.titleView = (TextView) inflate.findViewById(R.id.license_title);
        // Title, star and copy button get generated ids so that several rows in one parent do not
        // share ids. The input field keeps its layout id unless a caller replaces it, as the ID
        // card factory does.
        this.titleView.setId(View.generateViewId());
        this.starImage = (HwImageView) inflate.findViewById(R.id.license_star_image);
        this.starImage.setId(View.generateViewId());
        this.contentEditText = (HwEditText) inflate.findViewById(R.id.license_content);
        this.copyButton = (CopyCardNumButton) inflate.findViewById(R.id.license_copy_image);
        this.copyButton.setId(View.generateViewId());
        // Must run after contentEditText is found, because the copy listener and the watcher both
        // use it.
        setupCopyButton();
    }

    public void setTitleAndHint(@StringRes int titleRes, int starVisibility, @StringRes int hintRes, int copyVisibility) {
        // A resource id of 0 leaves the current title or hint in place; both visibility arguments
        // are always applied.
        if (titleRes != 0) {
            this.titleView.setText(titleRes);
        }
        this.starImage.setVisibility(starVisibility);
        if (hintRes != 0) {
            this.contentEditText.setHint(hintRes);
        }
        this.copyButton.setVisibility(copyVisibility);
    }

    public void setTitleAndHintText(@StringRes int titleRes, int starVisibility, String hint, int copyVisibility) {
        if (titleRes != 0) {
            this.titleView.setText(titleRes);
        }
        this.starImage.setVisibility(starVisibility);
        // Null or empty hint text leaves the current hint in place.
        if (!TextUtils.isEmpty(hint)) {
            this.contentEditText.setHint(hint);
        }
        this.copyButton.setVisibility(copyVisibility);
    }

    public HwEditText getContentEditText() {
        return this.contentEditText;
    }

    public CopyCardNumButton getCopyImage() {
        return this.copyButton;
    }

    public TextView getLicenseTitleView() {
        return this.titleView;
    }

    public HwImageView getStarImage() {
        return this.starImage;
    }

    public void setEmojiFilter() {
        this.inputFilters.add(new EmojiFilter());
        HwEditText hwEditText = this.contentEditText;
        List<InputFilter> list = this.inputFilters;
        hwEditText.setFilters(list.toArray(new InputFilter[list.size()]));
    }

    @Override
    public void setFocusableInTouchMode(boolean focusable) {
        // Focus is routed to the input field rather than the layout, so turning it off stops
        // tap-to-type on that field only.
        this.contentEditText.setFocusableInTouchMode(focusable);
    }

    public void setKeyListener(String digits) {
        // Only the listed characters can be typed; a later toDetailStyle replaces this listener
        // with null.
        this.contentEditText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    public void setMaxLength(int maxLength) {
        this.inputFilters.add(new InputFilter.LengthFilter(maxLength));
        HwEditText hwEditText = this.contentEditText;
        List<InputFilter> list = this.inputFilters;
        hwEditText.setFilters(list.toArray(new InputFilter[list.size()]));
    }
}

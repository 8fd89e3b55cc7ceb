/*
 * Builds a settings-style list row with a title, an optional subtitle, a right-hand tip text with
 * an optional arrow, an optional extra text, and a status marker that is either a red dot or a
 * spinner. The constructor reads XML attributes into fields, then initViews inflates the child
 * layout and pushes each field into its view through the update methods. Every setter stores its
 * value and then calls the matching update method, so the fields and the views stay in step.
 * setViewAttribute caps the right-hand content at two thirds of the row's content width.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;

public class HcBasicListItem extends LinearLayout {
    public static final String TAG = "HcBasicListItem";
    // "正常"显示
    public static final String STATUS_NORMAL = "0";
    // 红点显示
    public static final String STATUS_RED_DOT = "1";

    /**
     * Loading shows the spinner and blanks the right tip text; a status matching none of the
     * constants, including null, acts like normal.
     */
    public static final String STATUS_LOADING = "2";

    public TextView titleView;
    public TextView subtitleView;
    public ProgressBar progressBar;
    public TextView rightTipBtn;
    public TextView rightTipExtView;
    /**
     * Holds one of the STATUS constants or null when the attribute is absent.
     */
    public String status;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence rightTip;
    public CharSequence rightTipExt;
    /**
     * A style of 0 means the layout's own text appearance is kept.
     */
    public int titleStyle;
    public int subtitleStyle;
    public int rightTipStyle;
    /**
     * In pixels; applied as the left and right margin of the inflated child layout.
     */
    public int marginHorizontal;

    /**
     * True shows the arrow on the right tip.
     */
    public boolean rightTipBtnEnable = true;

    public HcBasicListItem(Context context) {
        this(context, null);
    }

    public HcBasicListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HcBasicListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        // The default style resource supplies values for attributes the XML leaves out.
        this(context, attrs, defStyleAttr, R.style.Widget_HcBasicListItem_Def_Res);
    }

    public HcBasicListItem(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes must be read first, because initViews builds the views from these fields.
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HcBasicListItem,
                defStyleAttr, defStyleRes);
        // getString yields null for a missing attribute, which the update methods treat as empty.
        status = ta.getString(R.styleable.HcBasicListItem_setting_status);
        title = ta.getString(R.styleable.HcBasicListItem_setting_title);
        titleStyle = ta.getResourceId(R.styleable.HcBasicListItem_setting_title_style, 0);

        subtitle = ta.getString(R.styleable.HcBasicListItem_setting_subtitle);
        subtitleStyle = ta.getResourceId(R.styleable.HcBasicListItem_setting_subtitle_style, 0);

        rightTip = ta.getString(R.styleable.HcBasicListItem_setting_rightTip);
        rightTipStyle = ta.getResourceId(R.styleable.HcBasicListItem_setting_rightTip_style, 0);
        rightTipBtnEnable = ta.getBoolean(R.styleable.HcBasicListItem_setting_rightTipBtnEnable, true);

        rightTipExt = ta.getString(R.styleable.HcBasicListItem_setting_rightTipExt);

        marginHorizontal =
                ta.getDimensionPixelSize(R.styleable.HcBasicListItem_setting_margin_horizontal, 0);

        // The TypedArray is recycled once all values are copied into fields.
        ta.recycle();
    }

    public final void initViews(Context context) {
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = marginHorizontal;
        params.rightMargin = marginHorizontal;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The child layout is added with the margin params instead of its own root params.
        addView(inflater.inflate(R.layout.layout_hcard_basic_list_item, null), params);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        progressBar = findViewById(R.id.pb_list_item_progress);
        rightTipBtn = findViewById(R.id.tv_right_tip_btn);
        rightTipExtView = findViewById(R.id.tv_right_tip_ext);
        if (titleStyle != 0) {
            titleView.setTextAppearance(getContext(), titleStyle);
        }
        updateTitle();
        if (subtitleStyle != 0) {
            subtitleView.setTextAppearance(getContext(), subtitleStyle);
        }
        updateSubtitle();
        updateRightTip();
        if (rightTipStyle != 0) {
            rightTipBtn.setTextAppearance(getContext(), rightTipStyle);
        }

        updateRightArrow();

        updateRightTipExt();

        // Runs after updateRightTip, so a loading status from XML blanks the right tip that was
        // just set.
        updateStatusIcon();

        setViewAttribute();
    }

    public boolean isRightTipBtnEnable() {
        return rightTipBtnEnable;
    }

    public final void updateStatusIcon() {
        if (STATUS_RED_DOT.equals(status)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.simple_dot_red);
            // In RTL the dot goes on the left, which is the title's end side there.
            if (HuaweiCardUiUtil.isRtl()) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            progressBar.setVisibility(GONE);
        } else if (STATUS_LOADING.equals(status)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            progressBar.setVisibility(VISIBLE);
            // Only the shown text is cleared; the rightTip field keeps its value, and leaving the
            // loading status does not restore the text until setRightTip is called again.
            rightTipBtn.setText("");
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            progressBar.setVisibility(GONE);
        }
    }

    public final void updateRightArrow() {
        if (rightTipBtnEnable) {
            Drawable drawableRight = getContext().getResources().getDrawable(R.drawable.ic_public_arrow_right);
            // The arrow sits at the end side: left in RTL, right otherwise.
            if (HuaweiCardUiUtil.isRtl()) {
                rightTipBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null, null);
            } else {
                rightTipBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }
        } else {
            rightTipBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public final void updateRightTip() {
        if (TextUtils.isEmpty(rightTip)) {
            rightTipBtn.setText("");
        } else {
            rightTipBtn.setText(rightTip);
        }
    }

    public final void updateRightTipExt() {
        if (TextUtils.isEmpty(rightTipExt)) {
            rightTipExtView.setVisibility(GONE);
        } else {
            rightTipExtView.setVisibility(VISIBLE);
            rightTipExtView.setText(rightTipExt);
        }
    }

    public String getRightTip() {
        // Null or empty values are returned as "", so callers get a non-null string.
        if (TextUtils.isEmpty(rightTip)) {
            return "";
        }
        return rightTip.toString();
    }

    public TextView getRightTipBtn() {
        return rightTipBtn;
    }

    public String getRightTipExt() {
        if (TextUtils.isEmpty(rightTipExt)) {
            return "";
        }
        return rightTipExt.toString();
    }

    public String getStatus() {
        return status;
    }

    public String getSubtitle() {
        if (TextUtils.isEmpty(subtitle)) {
            return "";
        }
        return subtitle.toString();
    }

    public String getTitle() {
        return title.toString();
    }

    public final void updateSubtitle() {
        // The row's minimum height switches between the one-line and two-line dimensions depending
        // on whether the subtitle is shown.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
            setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hc_card_view_min_height_1_line));
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
            setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hc_card_view_min_height_2_line));
        }
    }

    public final void updateTitle() {
        titleView.setText(title);
    }

    public void setRightTip(CharSequence rightTip) {
        // Each setter follows the same pattern: store the value, then refresh only the view it
        // affects.
        this.rightTip = rightTip;
        updateRightTip();
    }

    public void setRightTipBtnEnable(boolean rightTipBtnEnable) {
        this.rightTipBtnEnable = rightTipBtnEnable;
        updateRightArrow();
    }

    public void setRightTipExt(CharSequence rightTipExt) {
        this.rightTipExt = rightTipExt;
        updateRightTipExt();
    }

    public void setStatus(String status) {
        this.status = status;
        updateStatusIcon();
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        updateSubtitle();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        updateTitle();
    }

    /**
     * 约束右侧内容的最大宽度为屏幕内容宽度的2/3
     */
    public void setViewAttribute() {
        ConstraintLayout constraintLayout = findViewById(R.id.cl_common_setting);
        // Divides before multiplying, so the result is rounded down. Example: a 1080 screen with
        // 24px padding on each side gives 1032/3 = 344, times 2 = 688.
        int maxWidth = (UiUtil.getScreenWidth(getContext()) - constraintLayout.getPaddingStart()
                - constraintLayout.getPaddingEnd()) / 3 * 2;
        ViewGroup.LayoutParams layoutParams = ((ConstraintLayout) findViewById(R.id.cl_right_content)).getLayoutParams();
        // The cap applies only when the right content sits in a ConstraintLayout; its own left and
        // right margins are subtracted from it.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParamsCL = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParamsCL.matchConstraintMaxWidth = maxWidth
                    - (layoutParamsCL.leftMargin + layoutParamsCL.rightMargin);
        }
    }
}

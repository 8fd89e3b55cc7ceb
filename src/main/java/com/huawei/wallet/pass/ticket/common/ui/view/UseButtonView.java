/*
 * Wraps the pass "use" button in a RelativeLayout. Its label, target value and use type come
 * either from setPassData, which reads localized pass fields, or from direct setters, and they
 * must be set before showUseButton. showUseButton hides the container when the label or the value
 * is blank. Otherwise it wires the button through OverseaBtnUtils when hosted in an Activity, sets
 * the label, and after layout shrinks the text if the last line is ellipsized. setButtonDisabled
 * switches between a disabled string and the stored label.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.OverseaBtnUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.StringUtil;

public class UseButtonView extends RelativeLayout {
    public static final String logTag = UseButtonView.class.getSimpleName();

    /**
     * 透传中获取到的 use_type的v值
     */
    public String useType;

    /** 透传中获取到的 use_button字段的Label值 */
    public String useButtonLabel;

    /** 透传中获取到的 use_button字段的v值 */
    public String useButtonValue;

    /** Linearlayout的Container */
    public LinearLayout container;

    /** 使用button 展示的TextView */
    public HwTextView useButton;

    public Context context;

    public View rootView;

    /**
     * Stored by setPassData; showUseButton works from its own parameter, not from this field.
     */
    public PassDataInfo passData;

    public UseButtonView(Context context) {
        this(context, null, 0);
    }

    public UseButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UseButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * removeAllViews runs before addView so that calling this again leaves a single root. Each
     * call also rebinds container and useButton to the newly inflated views.
     */
    public View initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_use_button, null);
        container = (LinearLayout) rootView.findViewById(R.id.use_button_container);
        useButton = (HwTextView) rootView.findViewById(R.id.use_button);
        removeAllViews();
        addView(rootView);
        return rootView;
    }

    /**
     * 展示使用按钮
     */
    public boolean showUseButton(PassDataInfo passDataInfo) {
        // Both the label and the value must pass StringUtil.isEmpty's check; if either fails, the
        // container is hidden and false is returned.
        if (StringUtil.isEmpty(useButtonLabel, true)) {
            container.setVisibility(View.GONE);
            return false;
        }

        if (StringUtil.isEmpty(useButtonValue, true)) {
            LogC.verbose(logTag, "useButtonValue==null", false);
            container.setVisibility(View.GONE);
            return false;
        }

        // The check is posted so it runs after the label set below has been laid out. If the last
        // line is ellipsized (its ellipsis count is above 0), the text drops to text_size_9dp in
        // pixels. A null Layout means the view has not been laid out yet, and the check is
        // skipped.
        useButton.post(new Runnable() {
            @Override
            public void run() {
                Layout useTv = useButton.getLayout();
                if (useTv != null) {
                    int line = useTv.getEllipsisCount(useButton.getLineCount() - 1);
                    if (line > 0) {
                        useButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources()
                                        .getDimensionPixelSize(R.dimen.text_size_9dp));
                    }
                } else {
                    LogC.info(logTag, "showUseButton getLayout = null");
                }
            }
        });
        // Click wiring through OverseaBtnUtils needs an Activity. With any other context, the
        // button is shown with its label but is not wired here.
        if (context != null && context instanceof Activity) {
            OverseaBtnUtils.setupUseButton((Activity) context, useButton, useType, passDataInfo, useButtonValue);
        }
        container.setVisibility(View.VISIBLE);
        useButton.setText(useButtonLabel);
        return true;
    }

    /**
     * true shows the disabled string at 0.38 alpha and blocks clicks. false restores
     * useButtonLabel, which may still be unset, at full alpha and makes the button clickable.
     */
    public void setButtonDisabled(boolean isExpire) {
        if (isExpire) {
            useButton.setText(R.string.wc_pass_ticket_disabled);
            useButton.setAlpha(0.38f);
            useButton.setClickable(false);
        } else {
            useButton.setText(useButtonLabel);
            useButton.setAlpha(1f);
            useButton.setClickable(true);
        }
    }

    /**
     * Replaces the view that every other method here changes; container still points to the
     * inflated one.
     */
    public void setButtonTextView(HwTextView useButton) {
        this.useButton = useButton;
    }

    public void setContainerBgColor(int bgColor) {
        container.setBackgroundColor(bgColor);
    }

    /**
     * A null argument clears passData but keeps the previous useType, label and value.
     */
    public void setPassData(PassDataInfo passData) {
        this.passData = passData;
        if (passData == null) {
            LogC.verbose(logTag, "setPassData passdatainfo = null", false);
            return;
        }
        // The use type is read from the localized "value" of the "use_type" common field.
        useType = PassGlobalizationUtil.getLocalizedPassFieldValue(passData.getFields(),
                "use_type", "commonField", "value");
        LogC.verbose(logTag, "getUseType = " + useType, false);

        // The label and the value both come from the "use_button" common field, from its "label"
        // and "value" entries respectively.
        useButtonLabel = PassGlobalizationUtil.getLocalizedPassFieldValue(passData.getFields(),
                "use_button", "commonField", "label");
        useButtonValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passData.getFields(),
                "use_button", "commonField", "value");
    }

    public void setUseButtonLabel(String useButtonLabel) {
        this.useButtonLabel = useButtonLabel;
    }

    public void setUseButtonTextColor(int textColor) {
        useButton.setTextColor(textColor);
    }

    public void setUseButtonValue(String useButtonValue) {
        this.useButtonValue = useButtonValue;
    }
}

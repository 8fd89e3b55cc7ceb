/*
 * A settings row card whose inner layout is chosen by an integer type, passed in code or read from
 * the preferMenuType XML attribute. The chosen layout supplies the title, subtitle, switch, icon
 * and selection-text views that this class binds. Construction runs initView, which sets the type
 * and minimum height, inflates through inflateLayout, then adds an optional divider through
 * initDividerLine. The type field must be set before inflateLayout, because that method branches
 * on it. The view setters and value getters null-check their target, so calls that don't fit the
 * type are ignored or return defaults. Clicks reach callers through setPreferenceClickListener,
 * which wraps a listener and may toggle the switch, or through PreferenceSwitchClickListener with
 * a stored position.
 */
package com.huawei.wallet.usercenter.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.walletmain.R;

/**
 * Load different resource files through type, showing Preference in different ways
 */
public class PreferenceView extends HwAdvancedCardView implements View.OnClickListener {
    public static final String TAG = "PreferenceView";

    ///For Preference which belongs to one Line
    public static final int TYPE_ONE_LINE = 16;

    ///For Preference which belongs to two Line
    public static final int TYPE_TWO_LINE = 32;

    ///For Preference which belongs to one line and has an icon
    public static final int TYPE_ONE_LINE_ICON = 48;

    ///For Preference which belongs to one Line: settings_preference_view_one_line_layout
    public static final int TYPE_ONE_LINE_DEFAULT = TYPE_ONE_LINE;

    ///For Preference which belongs to one line: settings_preference_view_one_line_switch_layout
    public static final int TYPE_ONE_LINE_SWITCH = 17;

    ///For Preference which belongs to two Line: settings_preference_view_two_line_layout
    public static final int TYPE_TWO_LINE_DEFAULT = TYPE_TWO_LINE;

    ///For Preference which belongs to two Line:settings_preference_view_two_line_switch_layout
    public static final int TYPE_TWO_LINE_SWITCH = 33;

    ///For Preference which belongs to two Line: settings_preference_view_two_line_with_info_layout
    public static final int TYPE_TWO_LINE_WITH_INFO = 34;

    /// For Preference which belongs to two Line: settings_preference_view_two_line_switch_tag_layout
    public static final int TYPE_TWO_LINE_SWITCH_TAG = 35;

    ///For Preference which belongs to two Line : settings_preference_view_two_line_blue_switch_layout
    public static final int TYPE_TWO_LINE_BLUE_SWITCH = 64;

    ///For Preference which belongs to one Line : setting_preference_view_one_line_no_arrow_layout
    public static final int TYPE_ONE_LINE_NO_ARROW = 80;

    ///the init type is -1
    public static final int TYPE_INVALID = -1;

    ///the init type is 0
    public static final int TYPE_UNSET = 0;

    public static final int TYPE_DEFAULT_ONE = 1;

    /**
     * View.inflate with this as root returns the root, so contentView is this card itself and
     * lookups through it search the whole card.
     */
    public View contentView;
    /**
     * Position handed back to switchClickListener; set only by setPreferenceSwitchClickListener.
     */
    public int switchClickPosition;

    /**
     * Bound only for TYPE_TWO_LINE_WITH_INFO rows; null otherwise.
     */
    public TextView currentSelectTextView;

    public TextView titleView;

    /**
     * Bound only for TYPE_TWO_LINE_SWITCH_TAG rows.
     */
    public TextView titleTagView;

    public TextView subTitleView;

    /**
     * Bound only for TYPE_ONE_LINE_ICON rows, so setIcon and the preferIcon attribute act only
     * there.
     */
    public ImageView leftIconView;

    /**
     * Bound for the four switch types (17, 33, 35 and 64); for every other type it stays null,
     * which turns the switch setters into no-ops.
     */
    public HwSwitch switchView;

    public PreferenceSwitchClickListener switchClickListener;

    /**
     * Container around the switch; inflateLayout routes its taps to onClick.
     */
    public RelativeLayout switchRelativeLayout;
    /**
     * Menu type deciding which layout is inflated
     */
    public int type = TYPE_TWO_LINE;

    /**
     * Created only when the preferSeparator attribute is present.
     */
    public View dividerLineView = null;

    /**
     * When true and a switchClickListener is set, whole-row clicks go to that listener instead of
     * toggling the switch.
     */
    public boolean fromMinimalEntrance = false;

    /**
     * Receives the position stored by setPreferenceSwitchClickListener, which lets one listener
     * serve several rows.
     */
    public interface PreferenceSwitchClickListener {
        /**
         * 点击事件
         *
         * @param position PreferenceView position
         */
        void onClick(int position);
    }

    /**
     * Delegates to the attribute constructor with null attributes, so the type falls back to
     * TYPE_TWO_LINE.
     */
    public PreferenceView(Context context) {
        this(context, null);
    }

    ///构造函数，需要传入具体的TYPE值
    public PreferenceView(Context context, int type) {
        // Any type other than TYPE_UNSET makes initView skip the preferMenuType attribute.
        super(context, null);
        initView(type, null);
    }

    public PreferenceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The type comes from preferMenuType in XML and defaults to TYPE_TWO_LINE.
        initView(TYPE_UNSET, attrs);
    }

    /**
     * Logs and returns on a null preference; otherwise it styles getSwitch(), which is null for
     * non-switch types.
     */
    public static void setBlueSwitch(Context context, PreferenceView preferenceView) {
        if (preferenceView == null) {
            LogC.error(TAG, "setBlueSwitch,preferenceView is null");
            return;
        }
        ViewUtil.setSwitchBlueStyle(context, preferenceView.getSwitch());
    }

    public final void initView(int type, AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.PreferenceView);

        try {
            // TYPE_UNSET (0) means "read from XML"; any other value, including TYPE_INVALID, is
            // used exactly as given.
            if (type == TYPE_UNSET) {
                this.type = typedArray.getInt(R.styleable.
                        PreferenceView_preferMenuType, TYPE_TWO_LINE);
            } else {
                this.type = type;
            }
            LogC.infoWithFlag(TAG, "init type:" + this.type, false);
            // Types the switch doesn't match log an error and keep this two-line layout.
            int layoutId = R.layout.settings_preference_view_two_line_layout;
            switch (this.type) {
                case TYPE_TWO_LINE_DEFAULT:
                    layoutId = R.layout.settings_preference_view_two_line_layout;
                    break;
                case TYPE_TWO_LINE_SWITCH:
                    layoutId = R.layout.settings_preference_view_two_line_switch_layout;
                    break;
                case TYPE_TWO_LINE_BLUE_SWITCH:
                    layoutId = R.layout.settings_preference_view_two_line_blue_switch_layout;
                    break;
                case TYPE_ONE_LINE_DEFAULT:
                    layoutId = R.layout.settings_preference_view_one_line_layout;
                    break;
                case TYPE_ONE_LINE_SWITCH:
                    layoutId = R.layout.settings_preference_view_one_line_switch_layout;
                    break;
                case TYPE_ONE_LINE_ICON:
                    layoutId = R.layout.settings_preference_view_one_line_icon_layout;
                    break;
                case TYPE_TWO_LINE_WITH_INFO:
                    // Elder mode is read once, here, so a mode change only affects rows created
                    // afterwards.
                    layoutId = ElderModeUtil.isElderModeActive()
                            ? R.layout.settings_preference_view_two_line_with_info_layout_elder
                            : R.layout.settings_preference_view_two_line_with_info_layout;
                    break;
                case TYPE_ONE_LINE_NO_ARROW:
                    layoutId = R.layout.setting_preference_view_one_line_no_arrow_layout;
                    break;
                case TYPE_TWO_LINE_SWITCH_TAG:
                    layoutId = R.layout.settings_preference_view_two_line_switch_tag_layout;
                    break;
                default:
                    LogC.errorWithFlagRaw(TAG, "init parse style, " +
                            "please set type", false);
                    break;

            }
            // Bit tests choose the height. 48 (16|32) passes the first test and gets one-line
            // height. 33 (32|1) fails it and gets two-line height. 80 (64|16) is one-line. 64 has
            // neither bit, so no minimum height is set.
            if ((this.type & TYPE_ONE_LINE) == TYPE_ONE_LINE) {
                setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.setting_preference_height_one_line));

            } else if ((this.type & TYPE_TWO_LINE) == TYPE_TWO_LINE) {
                setMinimumHeight(getResources().
                        getDimensionPixelSize(R.dimen.setting_preference_height_two_line));

            }
            // The divider is added after inflation, so it becomes the last child, after the
            // inflated content.
            inflateLayout(typedArray, layoutId);
            initDividerLine(typedArray);

        } catch (RuntimeException ex) {
            LogC.errorWithFlagRaw(TAG, "init parse style error", false);
        } finally {
            typedArray.recycle();
        }
    }

    public final void initDividerLine(TypedArray typedArray) {
        // -1 means the attribute is absent and no divider is made. 0 places the divider at the
        // top; any other value places it at the bottom.
        int preferSeparator =
                typedArray.getInt(R.styleable.PreferenceView_preferSeparator, -1);
        if (preferSeparator != -1) {
            dividerLineView = new View(getContext());
            dividerLineView.setBackgroundResource(R.color.color_divider_line_bottom_item);
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            UiUtil.dpToPx(getContext(), 0.25f));
            lp.gravity = preferSeparator == 0 ? Gravity.TOP : Gravity.BOTTOM;
            addView(dividerLineView, lp);
            // preferDividerLine defaults to true, so a declared separator is shown unless it is
            // turned off.
            setDividerLineVisible(
                    typedArray.getBoolean(R.styleable.PreferenceView_preferDividerLine, true));
        }
    }

    /**
     * InflateLayout
     *
     * @param typedArray custom attributes
     */
    public final void inflateLayout(TypedArray typedArray, int layoutId) {
        contentView = View.inflate(getContext(), layoutId, this);

        if (type == TYPE_TWO_LINE_WITH_INFO) {
            currentSelectTextView =
                    contentView.findViewById(R.id.current_select_text);
        }
        if (type == TYPE_ONE_LINE_ICON) {
            leftIconView = contentView.findViewById(R.id.preference_view_left_icon);
        }
        titleView = contentView.findViewById(R.id.preference_view_title);
        subTitleView = contentView.findViewById(R.id.preference_view_sub_title);
        if (type == TYPE_TWO_LINE_SWITCH || type == TYPE_TWO_LINE_BLUE_SWITCH) {
            switchView = contentView.findViewById(R.id.preference_view_switch);
            switchRelativeLayout = contentView.findViewById(R.id.preference_view_switch_rl);
        } else if (type == TYPE_ONE_LINE_SWITCH) {
            switchView = contentView.findViewById(R.id.preference_view_switch);
            switchRelativeLayout = contentView.findViewById(R.id.preference_view_switch_rl);
            // Direct taps on this switch still reach onClick, which only logs them, because only
            // the container id triggers switchClickListener.
            switchView.setOnClickListener(this);
        } else if (type == TYPE_TWO_LINE_SWITCH_TAG) {
            switchView = contentView.findViewById(R.id.preference_view_switch);
            switchRelativeLayout = contentView.findViewById(R.id.preference_view_switch_rl);
            titleTagView = contentView.findViewById(R.id.preference_view_title_tag);
        }

        if (switchView != null) {
            // Switch rows expose the whole card as a switch to accessibility services; other rows
            // give click semantics to their inner layout.
            ViewCompat.setAccessibilityDelegate(this, new SwitchServiceAccessibility());
            // The screen-reader check runs once, at inflation. A later setPreferenceClickListener
            // call replaces this wrapper but keeps the toggle.
            if (TalkBackUtils.isScreenReaderEnabled(getContext())) {
                // With a screen reader on, a click anywhere on the view toggles the switch
                setPreferenceClickListener(null);
            }
        } else {
            View layout = contentView.findViewById(R.id.preference_view_layout);
            ViewCompat.setAccessibilityDelegate(layout, new DefaultServiceAccessibility());
        }
        // An exception from any step, such as a layout without preference_view_title leaving
        // titleView null, is logged and skips the remaining attributes, the container listener and
        // the icon.
        try {
            String title = typedArray.getString(R.styleable.PreferenceView_preferTitle);
            titleView.setText(title);
            if (subTitleView != null) {
                String subTitle =
                        typedArray.getString(R.styleable.PreferenceView_preferSubTitle);
                subTitleView.setText(subTitle);
            }
            boolean isVisible = typedArray.getBoolean(
                    R.styleable.PreferenceView_preferDividerLine, true);
            setDividerLineVisible(isVisible);
            // Taps on the switch container of every switch type are routed to onClick.
            if (switchRelativeLayout != null) {
                switchRelativeLayout.setOnClickListener(this);
            }
            // -1 means no preferIcon attribute; the icon is applied only when the layout has a
            // left icon view.
            int iconResId = typedArray.getResourceId(R.styleable.PreferenceView_preferIcon, -1);
            if (iconResId != -1 && leftIconView != null) {
                leftIconView.setImageDrawable(getResources().getDrawable(iconResId));
            }
        } catch (RuntimeException ex) {
            LogC.errorWithFlagRaw(TAG, "parseLayout error", false);
        }
    }

    public void setDividerLineVisible(boolean isVisible) {
        // Does nothing on rows created without preferSeparator.
        if (dividerLineView != null) {
            dividerLineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setArrowVisible(boolean isVisible) {
        // contentView is null before inflation; layouts without an arrow id are left unchanged.
        View arrowView = contentView != null ? contentView.findViewById(R.id.arrow) : null;
        if (arrowView != null) {
            arrowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public int getDividerLineVisibility() {
        // Reports GONE when no divider exists, so a hidden divider and a missing one look the same
        // to callers.
        return dividerLineView != null ? dividerLineView.getVisibility() : View.GONE;
    }

    public TextView getTitle() {
        return titleView;
    }

    public void setTitle(@StringRes int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setSubTitle(@StringRes int resId) {
        if (subTitleView != null) {
            subTitleView.setText(resId);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    /**
     * Get the status of the current select
     *
     * @return current select status
     */
    public String getCurrentSelectText() {
        // Returns an empty string for every type except TYPE_TWO_LINE_WITH_INFO.
        if (currentSelectTextView != null) {
            return currentSelectTextView.getText().toString();
        }

        return "";
    }

    /**
     * Set the status of the current select
     *
     * @param selectText current select status
     */
    public void setCurrentSelectText(String selectText) {
        if (currentSelectTextView != null) {
            currentSelectTextView.setText(selectText);
        }
    }

    public String getSubTitleValue() {
        // Returns an empty string when the layout has no subtitle view.
        if (subTitleView != null) {
            return subTitleView.getText().toString();
        }

        return "";
    }

    /**
     * Get the checked status of the switchView
     *
     * @return checked status
     */
    @Deprecated
    public boolean isChecked() {
        if (switchView != null) {
            return switchView.isChecked();
        }

        return false;
    }

    public boolean isSwitchChecked() {
        if (switchView != null) {
            return switchView.isChecked();
        }

        return false;
    }

    public boolean isSwitchShown() {
        // isShown is true only when the switch and all its ancestors are visible and attached to a
        // window.
        if (switchView != null) {
            return switchView.isShown();
        }

        return false;
    }

    public HwSwitch getSwitch() {
        return switchView;
    }

    /**
     * Set the checked status of the switchView
     *
     * @param isChecked checked status
     */
    public void setSwitchChecked(boolean isChecked) {
        if (switchView != null) {
            // setChecked fires any OnCheckedChangeListener set through
            // setSwitchOnCheckedChangeListener when the state actually changes.
            switchView.setChecked(isChecked);
        }
    }

    /**
     * Set the checked status of the switchView
     *
     * @param isChecked checked status
     */
    @Deprecated
    public void setSwitch(boolean isChecked) {
        setSwitchChecked(isChecked);
    }

    public void setTitleTagVisibility(boolean visible) {
        if (titleTagView != null) {
            titleTagView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set the switchView status change listener
     *
     * @param listener switchView status change listener
     */
    public void setSwitchOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A tap that CtidUtil judges too quick is dropped, but it is still reported to click
        // instrumentation.
        if (!CtidUtil.isNotRapidClick()) {
            LogC.infoWithFlag(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Only the switch container triggers switchClickListener, passing the stored position;
        // other sources are just logged.
        if (view.getId() == R.id.preference_view_switch_rl) {
            if (switchClickListener != null) {
                switchClickListener.onClick(switchClickPosition);
            }
        } else {
            LogC.info(TAG, "click default");
        }
        // Every path through this method reports the click to ViewClickInstrumentation exactly
        // once.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Show the unread image
     *
     * @param showUnread true, show , false Do not show
     */
    public void setShowUnread(boolean showUnread) {
        if (titleView != null) {
            if (showUnread) {
                // The unread drawable sits at the end of the title, at its intrinsic size, with
                // margin_m padding.
                Drawable drawable = getResources().getDrawable(R.drawable.setting_meun_unread);
                titleView.setCompoundDrawablePadding(
                        getResources().getDimensionPixelSize(R.dimen.margin_m));
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                // Clears all four compound drawables of the title, not only the unread one.
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Set click event
     *
     * @param listener click listener
     */
    public void setPreferenceClickListener(final View.OnClickListener listener) {
        // Replaces any earlier click listener on the card, including the one installed for screen
        // readers.
        setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                LogC.infoWithFlag(TAG, "onClick hookListener", false);
                // The minimal-entrance path forwards only the position; it skips both the toggle
                // and the caller's listener.
                if (fromMinimalEntrance && switchClickListener != null) {
                    switchClickListener.onClick(switchClickPosition);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                if (switchView != null) {
                    // The toggle runs before the caller's listener, so that listener already sees
                    // the new checked state.
                    setSwitchChecked(!switchView.isChecked());
                }

                if (listener != null) {
                    listener.onClick(view);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Set click
     *
     * @param switchClickListener click Event
     * @param position            position
     */
    public void setPreferenceSwitchClickListener(PreferenceSwitchClickListener switchClickListener,
                                                 int position) {
        // Overwrites any previous listener and position; both onClick and the row wrapper read
        // them at click time.
        this.switchClickListener = switchClickListener;
        switchClickPosition = position;
        if (switchView != null) {
            // the switch's container takes the tap and hands it on; the listener sets the switch
            switchView.setClickable(false);
        }
    }

    public void setIcon(String logoUrl) {
        // Acts only on TYPE_ONE_LINE_ICON rows, where leftIconView is bound.
        if (leftIconView != null) {
            try {
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "PreferenceView_setIcon_preference_view_left_icon", getContext(), leftIconView).setUrl(logoUrl));
            } catch (IllegalArgumentException ex) {
                // The loader's IllegalArgumentException is logged instead of propagating, and the
                // icon is left unchanged.
                LogC
                        .error(TAG, "IllegalArgumentException You cannot start a load for a destroyed activity");
            }

        }
    }

    /**
     * Set the MovementMethod of the subTitle
     *
     * @param movement for the subTitle
     */
    public void setSubTitleMovementMethod(MovementMethod movement) {
        if (subTitleView != null) {
            subTitleView.setMovementMethod(movement);
        }
    }

    public void setFromMinimalEntrance(boolean fromMinimalEntrance) {
        // Read at click time, so it can be set before or after setPreferenceClickListener.
        this.fromMinimalEntrance = fromMinimalEntrance;
    }

    /**
     * Lets accessibility services treat the preference as a switch
     */
    public static class SwitchServiceAccessibility extends AccessibilityDelegateCompat {
        private SwitchServiceAccessibility() {
        }

        @Override
        public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(view, event);
            // Reporting the Switch class name makes screen readers announce the row as a switch.
            event.setClassName(Switch.class.getName());
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            // inflateLayout attaches this delegate to the PreferenceView itself, so the cast holds
            // there, and the checked state is read fresh each time node info is built.
            if (view instanceof PreferenceView) {
                info.setChecked(((PreferenceView) view).isSwitchChecked());
            }
            // Adds a select action alongside the checkable state.
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
        }
    }

    /**
     * Attached to the inner preference_view_layout of rows without a switch.
     */
    public static class DefaultServiceAccessibility extends AccessibilityDelegateCompat {
        private DefaultServiceAccessibility() {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            // Marks the node clickable and adds a click action, so accessibility services offer
            // activation on that layout.
            info.setClickable(true);
            info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
        }
    }
}

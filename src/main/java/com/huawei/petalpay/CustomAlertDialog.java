package com.huawei.petalpay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The payment screens' dialog: a title area, a message, a custom content area, a bottom area and up
 * to three buttons, laid out in code. A button stays hidden until its text is set or it is made
 * visible; each sits centered in its own RelativeLayout, so callers can give it RelativeLayout
 * params.
 */
public class CustomAlertDialog extends Dialog implements PayDialog {
    private static final String SEMI_MODALITY = "semi-modality";

    public final LinearLayout bottomContainer;

    public final TextView titleView;

    public final TextView messageView;

    public final FrameLayout contentLayout;

    public final LinearLayout buttonLayout;

    public final View buttonDivider;

    public final Button positiveButton;

    public final Button negativeButton;

    public final Button neutralButton;

    private final LinearLayout root;

    private final FrameLayout titleFrame;

    private final boolean semiModal;

    public CustomAlertDialog(Context context, int theme) {
        this(context, null, theme);
    }

    public CustomAlertDialog(Context context, boolean cancelable, int theme) {
        this(context, null, theme);
        setCancelable(cancelable);
    }

    public CustomAlertDialog(Context context, String mode, int theme) {
        super(context, theme);
        semiModal = SEMI_MODALITY.equals(mode);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleFrame = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        titleFrame.addView(titleView);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        contentLayout = new FrameLayout(context);
        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        bottomContainer.setVisibility(View.GONE);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setVisibility(View.GONE);
        neutralButton = addButton(context);
        negativeButton = addButton(context);
        buttonDivider = new View(context);
        buttonDivider.setVisibility(View.GONE);
        buttonLayout.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        positiveButton = addButton(context);
        root.addView(titleFrame);
        root.addView(messageView);
        root.addView(contentLayout);
        root.addView(bottomContainer);
        root.addView(buttonLayout);
        super.setContentView(root);
        refreshLayout();
    }

    private Button addButton(Context context) {
        RelativeLayout holder = new RelativeLayout(context);
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        button.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.addView(button, params);
        buttonLayout.addView(holder, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * A button's place in the row is kept only while the button is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        for (Button button : new Button[] {positiveButton, negativeButton, neutralButton}) {
            ((View) button.getParent()).setVisibility(button.getVisibility());
        }
    }

    /**
     * The button of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    @Override
    public Button findButton(int which) {
        return which == DialogInterface.BUTTON_POSITIVE ? positiveButton
            : which == DialogInterface.BUTTON_NEGATIVE ? negativeButton
            : which == DialogInterface.BUTTON_NEUTRAL ? neutralButton : null;
    }

    @Override
    public void setButtonsVisible(boolean visible) {
        buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButton(int textRes) {
        setButton(DialogInterface.BUTTON_POSITIVE, textRes);
    }

    public void setNegativeButton(int textRes) {
        setButton(DialogInterface.BUTTON_NEGATIVE, textRes);
    }

    public void setNeutralButton(int textRes) {
        setButton(DialogInterface.BUTTON_NEUTRAL, textRes);
    }

    private void setButton(int which, int textRes) {
        Button button = findButton(which);
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        ((View) button.getParent()).setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stacks the shown buttons when their texts do not fit side by side.
     */
    public void adjustButtonLayout() {
        int shown = 0;
        float widest = 0f;
        for (Button button : new Button[] {positiveButton, negativeButton, neutralButton}) {
            if (button.getVisibility() == View.VISIBLE) {
                shown++;
                widest = Math.max(widest, button.getPaint().measureText(button.getText().toString())
                    + button.getPaddingLeft() + button.getPaddingRight());
            }
        }
        int width = getContext().getResources().getDisplayMetrics().widthPixels
            - root.getPaddingLeft() - root.getPaddingRight();
        boolean stack = shown > 1 && widest * shown > width;
        buttonLayout.setOrientation(stack ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (Button button : new Button[] {positiveButton, negativeButton, neutralButton}) {
            ((View) button.getParent()).setLayoutParams(stack
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public PayDialog setMessage(int messageResId) {
        setMessage(getContext().getText(messageResId));
        return this;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the view in the content area, replacing the one shown before.
     */
    @Override
    public void setContentView(View view) {
        replace(contentLayout, view);
    }

    /**
     * Puts the view in the title area in place of the plain title.
     */
    @Override
    public PayDialog setHeaderView(View view) {
        replace(titleFrame, view == null ? titleView : view);
        return this;
    }

    public void setViews(View contentView, View titleView) {
        setContentView(contentView);
        setHeaderView(titleView);
    }

    public void setBottomView(View view) {
        replace(bottomContainer, view);
        bottomContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    private static void replace(ViewGroup parent, View view) {
        parent.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }

    /**
     * Clears title, message, content, bottom and buttons, so the dialog can be set up again.
     */
    public void resetContentView() {
        setHeaderView(null);
        setTitle(null);
        setMessage(null);
        setContentView(null);
        setBottomView(null);
        for (Button button : new Button[] {positiveButton, negativeButton, neutralButton}) {
            button.setVisibility(View.GONE);
        }
        buttonLayout.setVisibility(View.GONE);
    }

    public void setContentPadding(int horizontal, int vertical) {
        root.setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Sizes the window for the current screen: a semi-modal dialog spans the width at the bottom.
     */
    public void refreshLayout() {
        Window window = getWindow();
        if (window != null && semiModal) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.requestLayout();
    }
}

/*
 * Builds a dialog from a fixed custom layout and implements HwDialogInterface on top of the
 * platform Dialog. The constructors run initView, which sets the content view and caches its
 * title, message, content, list and button views in public fields. Every setter after that writes
 * into those cached views and returns this so calls can be chained. The list setters inflate a
 * separate list layout and place it into a content container. Button clicks and plain-list clicks
 * go through HwDialogUtil.dismissDialog with showingOnClick before the caller's listener runs.
 * show() applies final padding and a top margin just before display, and cancel, dismiss, hide and
 * show catch and log any Exception.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.idcard.R;

/**
 * Every view field stays null until initView finds it. setContentLayout, setCustomContentView,
 * setCustomTitleView, setListContentView and setMessage check their view for null before using it.
 */
public class EIDBaseDialog extends Dialog implements HwDialogInterface {
    public static final String TAG = "EIDBaseDialog";
    public Button negativeButton;
    public Button positiveButton;
    /**
     * Passed unchanged to HwDialogUtil.dismissDialog on every positive, negative and plain-list
     * click. It is false by default and set through setShowingOnClick.
     */
    public boolean showingOnClick = false;
    /**
     * Records whether setSearchRequestedReturn has been called. Until then onSearchRequested
     * defers to the platform and searchRequestedReturn is ignored.
     */
    public boolean searchRequestedSet = false;
    public boolean searchRequestedReturn = false;
    public Context context = null;
    public TextView title = null;
    public TextView message = null;
    public LinearLayout titleLayout = null;
    public LinearLayout dialogLayout = null;
    public LinearLayout contentLayout = null;
    public LinearLayout contentListLayout = null;
    public RelativeLayout buttonLayout = null;
    public LayoutInflater layoutInflater = null;
    /**
     * Stays null until a list setter inflates the list layout, and the button setters show it only
     * if it exists.
     */
    public ImageView footerLine = null;
    /**
     * Replaced by each list setter, so getListView returns the list from the most recent
     * setAdapter, setItems or setSingleChoiceItems call, or null if none was made.
     */
    public ListView listView = null;
    public View bottomLine = null;

    @Override
    public void cancel() {
        // An Exception from the platform cancel is logged and swallowed rather than passed to the
        // caller.
        try {
            super.cancel();
        } catch (Exception unused) {
            LogC.error("EIDBaseDialog", "cancel failed, exception.", false);
        }
    }

    @Override
    public void applyContentLayoutHeight() {
    }

    public LinearLayout getContentLayout() {
        return this.contentLayout;
    }

    /**
     * Replaces whatever the content container held with the newly inflated layout and makes it
     * visible, and does nothing if the container was not found. The view is inflated without a
     * parent, so the layout params on the resource's root are not applied.
     */
    public HwDialogInterface setContentLayout(int i) {
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
            View inflate = LayoutInflater.from(getContext()).inflate(i, (ViewGroup) null);
            this.contentLayout.addView(inflate);
            this.contentLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Both constructors store the context and inflater before initView, because the list setters
     * later inflate through layoutInflater and build their adapters with context.
     */
    public EIDBaseDialog(Context context) {
        super(context);
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        initView();
    }

    public EIDBaseDialog(Context context, int i) {
        super(context, i);
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        initView();
    }

    /**
     * Must run before any setter, because every setter and show() read the views cached here.
     * Setting the content view also triggers onContentChanged, which sizes the window.
     */
    private void initView() {
        requestWindowFeature(1);
        setContentView(R.layout.hw_dialog_custom_layout);
        this.dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        this.title = (TextView) findViewById(R.id.title);
        this.titleLayout = (LinearLayout) findViewById(R.id.titleView);
        this.contentLayout = (LinearLayout) findViewById(R.id.content);
        this.contentListLayout = (LinearLayout) findViewById(R.id.content_list);
        this.message = (TextView) findViewById(R.id.msg);
        this.buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        this.positiveButton = (Button) findViewById(R.id.ok);
        this.negativeButton = (Button) findViewById(R.id.cancel);
        this.bottomLine = findViewById(R.id.dialog_bottom_line);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception unused) {
            LogC.error("EIDBaseDialog", "dismiss failed, exception.", false);
        }
    }

    /**
     * Maps -1 to the positive button and -2 to the negative one, the same which values those
     * buttons pass to their listeners. Any other value gives null.
     */
    @Override
    public Button getButton(int i) {
        if (i == -1) {
            return this.positiveButton;
        }
        if (i == -2) {
            return this.negativeButton;
        }
        return null;
    }

    @Override
    public ListView getListView() {
        return this.listView;
    }

    @Override
    public void hide() {
        try {
            super.hide();
        } catch (Exception unused) {
            LogC.error("EIDBaseDialog", "hide failed, exception.", false);
        }
    }

    /**
     * Applies HwDialogUtil's window sizing with the bottom-margin dimension each time the content
     * view changes, including the change made during construction.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        HwDialogUtil.setDialogWidthAndHeight(this, getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin_bottom_emui));
    }

    @Override
    public boolean onSearchRequested() {
        // For example, after setSearchRequestedReturn(false) a search request returns false
        // without reaching the platform handler.
        return this.searchRequestedSet ? this.searchRequestedReturn : super.onSearchRequested();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window background from a resource on every start, after the platform's own
        // start work has run.
        getWindow().setBackgroundDrawableResource(17170445);
    }

    @Override
    public HwDialogInterface setAdapter(ListAdapter listAdapter, final DialogInterface.OnClickListener onClickListener) {
        View inflate = this.layoutInflater.inflate(R.layout.cp3_custom_dialog_list, (ViewGroup) null);
        this.listView = (ListView) inflate.findViewById(R.id.dialog_list);
        this.footerLine = (ImageView) inflate.findViewById(R.id.footer_line);
        this.listView.setAdapter(listAdapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The dismissal step runs before the caller's listener, which then receives the
                // clicked position as its which value.
                HwDialogUtil.dismissDialog(EIDBaseDialog.this.showingOnClick, EIDBaseDialog.this);
                DialogInterface.OnClickListener onClickListener2 = onClickListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(EIDBaseDialog.this, i);
                }
                ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            }
        });
        // The padding reset and the placement both target contentLayout, so this list replaces any
        // custom content view set earlier.
        this.contentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(inflate);
        return this;
    }

    @Override
    public void setCancelable(boolean z) {
        super.setCancelable(z);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean z) {
        super.setCanceledOnTouchOutside(z);
    }

    @Override
    public HwDialogInterface setCustomContentView(View view) {
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(view);
            this.contentLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public HwDialogInterface setCustomTitleView(View view) {
        if (this.titleLayout != null) {
            this.titleLayout.removeAllViews();
            this.titleLayout.addView(view);
            this.titleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setHideLine(boolean z) {
    }

    @Override
    public HwDialogInterface setItems(CharSequence[] charSequenceArr, final DialogInterface.OnClickListener onClickListener) {
        // Unlike setAdapter, this list goes into contentListLayout, so any custom view in
        // contentLayout stays beside it.
        View inflate = this.layoutInflater.inflate(R.layout.cp3_custom_dialog_list, (ViewGroup) null);
        this.listView = (ListView) inflate.findViewById(R.id.dialog_list);
        this.footerLine = (ImageView) inflate.findViewById(R.id.footer_line);
        // Each item is drawn with the list item layout, with its text in text1, and array index i
        // is the position a click reports.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.cp3_custom_dialog_list_item, R.id.text1, charSequenceArr);
        this.listView.setAdapter((ListAdapter) arrayAdapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                HwDialogUtil.dismissDialog(EIDBaseDialog.this.showingOnClick, EIDBaseDialog.this);
                DialogInterface.OnClickListener onClickListener2 = onClickListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(EIDBaseDialog.this, i);
                }
                ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            }
        });
        this.contentListLayout.setPadding(0, 0, 0, 0);
        setListContentView(inflate);
        return this;
    }

    @Override
    public HwDialogInterface setListContentView(View view) {
        if (this.contentListLayout != null) {
            this.contentListLayout.removeAllViews();
            this.contentListLayout.addView(view);
            this.contentListLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        super.setOnShowListener(onShowListener);
    }

    @Override
    public void setSearchRequestedReturn(boolean z) {
        // Both values are set together. Nothing clears searchRequestedSet afterwards, so the
        // override lasts for the dialog's lifetime.
        this.searchRequestedSet = true;
        this.searchRequestedReturn = z;
    }

    @Override
    public void setShowingOnClick(boolean showingOnClick) {
        this.showingOnClick = showingOnClick;
    }

    @Override
    public HwDialogInterface setSingleChoiceItems(CharSequence[] charSequenceArr, int i, final DialogInterface.OnClickListener onClickListener) {
        View inflate = this.layoutInflater.inflate(R.layout.cp3_custom_dialog_list, (ViewGroup) null);
        this.listView = (ListView) inflate.findViewById(R.id.dialog_list);
        this.footerLine = (ImageView) inflate.findViewById(R.id.footer_line);
        this.listView.setChoiceMode(1);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.cp3_custom_dialog_list_singlechoice, R.id.text1, charSequenceArr);
        this.listView.setAdapter((ListAdapter) arrayAdapter);
        // Position i starts out checked. With the choice mode set above, the list shows it as the
        // current selection.
        this.listView.setItemChecked(i, true);
        this.listView.setHeaderDividersEnabled(true);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i2, long j) {
                // This listener never calls dismissDialog, so the dialog stays open after a choice
                // unless the caller's listener closes it.
                DialogInterface.OnClickListener onClickListener2 = onClickListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(EIDBaseDialog.this, i2);
                }
                ViewClickInstrumentation.clickOnListView(adapterView, view, i2);
            }
        });
        this.contentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(inflate);
        return this;
    }

    @Override
    public void show() {
        // The bottom-line decision is made from the buttons as they stand now, so buttons must be
        // set before show() for it to reflect them.
        HwDialogUtil.setDialogBottomLineVisible(this.bottomLine, this.positiveButton, this.negativeButton);
        // When the title is not visible but the message is, the message gets dialog_24dp as its
        // top padding, and its other three sides are set to zero.
        if (this.title.getVisibility() != View.VISIBLE && this.message.getVisibility() == View.VISIBLE) {
            int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.dialog_24dp);
            this.message.setPadding(0, dimensionPixelOffset, 0, 0);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Offset the dialog from the top by a fifth of the screen height
        int i = (int) (displayMetrics.heightPixels * 0.2d);
        // Example: a display 2341 pixels high gives 2341 × 0.2 = 468.2, which the cast truncates
        // to a 468-pixel top margin. The params are rebuilt on every show, so the margin follows
        // the current display height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, i, 0, 0);
        this.dialogLayout.setLayoutParams(layoutParams);
        // If the platform show fails, the failure is logged and swallowed and the dialog stays
        // unshown.
        try {
            super.show();
        } catch (Exception unused) {
            LogC.error("EIDBaseDialog", "showDialog failed, exception", false);
        }
    }

    @Override
    public HwDialogInterface setTitle(String str) {
        // This overload returns this for chaining and sets no accessibility description, unlike
        // the resource overload below.
        HwDialogUtil.setTitleValue(this.title, str);
        return this;
    }

    @Override
    public void setTitle(int i) {
        // Overrides the platform setTitle(int) without calling it, so only the custom title view
        // changes. The resolved string also becomes the title's accessibility description.
        String string = this.context.getResources().getString(i);
        HwDialogUtil.setTitleValue(this.title, string);
        AccessibilityUtil.setContentDescription(this.title, string);
    }

    @Override
    public HwDialogInterface setMessage(String str) {
        // Making the message visible here is what lets show() pad it when the title is hidden.
        TextView textView = this.message;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            this.message.setText(str);
            AccessibilityUtil.setContentDescription(this.message, str);
        }
        return this;
    }

    @Override
    public HwDialogInterface setMessage(SpannableString spannableString) {
        return this;
    }

    @Override
    public HwDialogInterface setMessage(int i) {
        // Resolves the resource through the stored context and delegates to the String overload.
        return setMessage(this.context.getResources().getString(i));
    }

    @Override
    public HwDialogInterface setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        return null;
    }

    @Override
    public HwDialogInterface setNeutralButton(int i, DialogInterface.OnClickListener onClickListener) {
        return setNeutralButton(this.context.getResources().getString(i), onClickListener);
    }

    @Override
    public HwDialogInterface setPositiveButton(final CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        // The footer line exists only if a list setter ran earlier, so list setters must come
        // before button setters for the line to appear.
        if (this.footerLine != null) {
            this.footerLine.setVisibility(View.VISIBLE);
        }
        // A null label becomes an empty string, and both the button and its container are made
        // visible.
        this.positiveButton.setText(charSequence == null ? "" : charSequence);
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.VISIBLE);
        // Each call replaces the previous click listener. A click first goes through
        // HwDialogUtil.dismissDialog, then reports -1 to the caller's listener, then records the
        // click through ViewClickInstrumentation.
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                HwDialogUtil.dismissDialog(EIDBaseDialog.this.showingOnClick, EIDBaseDialog.this);
                DialogInterface.OnClickListener onClickListener2 = onClickListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(EIDBaseDialog.this, -1);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        return this;
    }

    @Override
    public HwDialogInterface setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        return setPositiveButton(this.context.getResources().getString(i), onClickListener);
    }

    @Override
    public HwDialogInterface setNegativeButton(final CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        if (this.footerLine != null) {
            this.footerLine.setVisibility(View.VISIBLE);
        }
        // Mirrors setPositiveButton, but the click reports -2, matching getButton's mapping.
        this.negativeButton.setText(charSequence == null ? "" : charSequence);
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                HwDialogUtil.dismissDialog(EIDBaseDialog.this.showingOnClick, EIDBaseDialog.this);
                DialogInterface.OnClickListener onClickListener2 = onClickListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(EIDBaseDialog.this, -2);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        return this;
    }

    @Override
    public HwDialogInterface setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        return setNegativeButton(this.context.getResources().getString(i), onClickListener);
    }

    @Override
    public void isForbidSetHeightEqualWidth(boolean isForbid) {
        // Forwards the flag to a static HwDialogUtil method without passing this dialog.
        HwDialogUtil.isForbidSetHeightEqualWidth(isForbid);
    }
}

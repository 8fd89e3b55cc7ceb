/*
 * Builds a rename dialog around a custom layout whose text field takes only ASCII letters, digits,
 * underscores and CJK ideographs, up to 20 characters. Its setters follow a builder style and
 * return the dialog so calls can be chained. The constructor inflates the layout once and caches
 * every child view, and all later setters work on those cached views. Button taps and most list
 * taps pass the showingOnClick flag to the shared dismiss helper, then hand the dialog and a
 * button or item index to the caller's listener. show() positions and sizes the layout before
 * displaying it, and the caller reads the typed name back through getContent().
 */
package com.huawei.wallet.taxdeduction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.cp3.widget.custom.dialog.HwDialogUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaxDeductionRenameDialog extends Dialog implements HwDialogInterface {

    private static final String TAG = "IDCard:TaxDeductionRenameDialog";
    /**
     * Read by every button listener and by the dismissing list listeners at tap time, so changing
     * it after the buttons are set still takes effect.
     */
    private boolean showingOnClick = false;
    /**
     * Stays null until setItems, setSingleChoiceItems or setAdapter inflates a list layout. The
     * button setters therefore reveal it only when a list was added first.
     */
    private ImageView footerLine;
    private LinearLayout contentLayout;
    private TextView titleView;
    private LinearLayout titleLayout;
    private LinearLayout listContent;
    private EditText messageView;
    private RelativeLayout buttonLayout;
    private Button positiveButton;
    private Button negativeButton;
    private View bottomLine;
    private LinearLayout dialogLayout;
    private LayoutInflater layoutInflater;
    /**
     * Each list setter reassigns this, so getListView returns the most recent list, or null if
     * none was set.
     */
    private ListView dialogList;
    private Context context;
    /**
     * Once setSearchRequestedReturn has run, this stays true, and onSearchRequested answers with
     * searchRequestedReturn from then on. There is no call that resets it.
     */
    private boolean searchRequestedSet = false;

    private boolean searchRequestedReturn = false;

    /**
     * Nothing reassigns this after construction, so initView, onContentChanged and show all see
     * false.
     */
    private boolean dialogWidthFlag = false;

    /**
     * Calls initView here, so every cached view field is filled before any setter can be called.
     */
    public TaxDeductionRenameDialog(Context context) {
        super(context);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView(dialogWidthFlag);
    }

    protected void onStart() {
        super.onStart();
        // Clears the window's own background so that only the background applied to dialogLayout
        // in initView is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public HwDialogInterface setCustomContentView(View v) {
        // Replaces rather than appends: any earlier custom content is removed before the new view
        // is added.
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(v);
            contentLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public HwDialogInterface setListContentView(View v) {
        if (listContent != null) {
            listContent.removeAllViews();
            listContent.addView(v);
            listContent.setVisibility(View.VISIBLE);
        }
        return this;

    }

    /**
     * Unlike the View overload, this hands the layout id and contentLayout to the shared helper,
     * which does the inflating.
     */
    public HwDialogInterface setCustomContentView(int layoutId) {
        HwDialogCustomUtil.setCustomContentView(getContext(), this.contentLayout, layoutId);
        return this;
    }

    private void initView(boolean isFullScreenDialogStyle) {
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tax_deduction_rename_dialog_custom);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        titleView = (TextView) findViewById(R.id.title);
        titleLayout = (LinearLayout) findViewById(R.id.titleView);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        listContent = (LinearLayout) findViewById(R.id.content_list);
        messageView = (EditText) findViewById(R.id.msg);
        // Filters run in array order. The character filter can drop the inserted text entirely,
        // and then the length filter trims whatever remains, so the field never holds more than 20
        // characters.
        messageView.setFilters(new InputFilter[]{new TaxDeductionRenameInputFilter(),
                new InputFilter.LengthFilter(20)});
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        positiveButton = (Button) findViewById(R.id.ok);
        negativeButton = (Button) findViewById(R.id.cancel);
        bottomLine = findViewById(R.id.dialog_bottom_line);
        HwDialogUtil.setConfigChangeListener(TAG, context, dialogLayout, isFullScreenDialogStyle);
        HwDialogUtil.setBackgroundDrawable(context, dialogLayout);
    }

    /**
     * A null listener is allowed: the tap still goes through the dismiss helper. The listener then
     * receives -1, the value of DialogInterface.BUTTON_POSITIVE.
     */
    public HwDialogInterface setPositiveButton(CharSequence content, final OnClickListener onClickListener) {
        HwDialogCustomUtil.reSetMsg(content);
        if (footerLine != null) {
            footerLine.setVisibility(View.VISIBLE);
        }
        positiveButton.setText(content);
        buttonLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                HwDialogUtil.dismissDialog(showingOnClick, TaxDeductionRenameDialog.this);
                if (onClickListener != null) {
                    onClickListener.onClick(TaxDeductionRenameDialog.this, -1);
                }
            }
        });
        return this;
    }

    public HwDialogInterface setPositiveButton(int contentId, final OnClickListener onClickListener) {
        return setPositiveButton(context.getResources().getString(contentId), onClickListener);
    }

    /**
     * Works the same way as setPositiveButton, but the listener receives -2, the value of
     * DialogInterface.BUTTON_NEGATIVE.
     */
    public HwDialogInterface setNegativeButton(CharSequence content, final OnClickListener onClickListener) {
        HwDialogCustomUtil.reSetMsg(content);
        if (footerLine != null) {
            footerLine.setVisibility(View.VISIBLE);
        }
        negativeButton.setText(content);
        buttonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                HwDialogUtil.dismissDialog(showingOnClick, TaxDeductionRenameDialog.this);
                if (onClickListener != null) {
                    onClickListener.onClick(TaxDeductionRenameDialog.this, -2);
                }
            }
        });
        return this;
    }

    public HwDialogInterface setNegativeButton(int contentId, final OnClickListener onClickListener) {
        return setNegativeButton(context.getResources().getString(contentId), onClickListener);
    }

    public HwDialogInterface setNeutralButton(CharSequence content, final OnClickListener onClickListener) {
        return null;
    }

    public HwDialogInterface setNeutralButton(int contentId, final OnClickListener onClickListener) {
        return setNeutralButton(context.getResources().getString(contentId), onClickListener);
    }

    @Override
    public HwDialogInterface setTitle(String msg) {
        HwDialogUtil.setTitleValue(titleView, msg);
        return this;
    }

    /**
     * 设置标题
     * 
     * @param id
     */
    public void setTitle(int id) {
        // Unlike setTitle(String), this overload returns nothing, so it cannot be chained.
        String title = context.getResources().getString(id);
        HwDialogUtil.setTitleValue(titleView, title);
    }

    @Override
    public HwDialogInterface setCustomTitleView(View view) {
        if (titleLayout != null) {
            titleLayout.removeAllViews();
            titleLayout.addView(view);
            titleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * EditText applies its input filters to setText as well. A prefilled name that contains a
     * space or any other disallowed character therefore ends up empty, and a longer one is cut to
     * 20 characters.
     */
    public HwDialogInterface setMessage(String message) {
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        return this;
    }

    public HwDialogInterface setMessage(int messageId) {
        return setMessage(context.getResources().getString(messageId));
    }

    /**
     * The same filtering applies here, and spans on the text survive only if no filter rewrites
     * it.
     */
    public HwDialogInterface setMessage(android.text.SpannableString message) {
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        return this;
    }

    /**
     * 获取内容view
     * 
     * @return
     */
    public View getContentView() {
        return contentLayout;
    }

    public void setOnKeyListener(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * 设置OnShow事件监听器
     * 
     * @param onShowListener
     */
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        super.setOnShowListener(onShowListener);
    }

    /**
     * 设置OnCancel事件监听器
     * 
     * @param onCancelListener
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    /**
     * 设置是否可以取消
     * 
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public void setShowingOnClick(boolean showingOnClick) {
        this.showingOnClick = showingOnClick;
    }

    /**
     * Android calls this when setContentView runs in initView, so the window size is set from the
     * bottom margin dimension before any setter runs.
     */
    public void onContentChanged() {
        super.onContentChanged();
        HwDialogUtil.setDialogWidthAndHeight(this, getContext().getResources()
                .getDimensionPixelSize(com.huawei.cp3.R.dimen.dialog_margin_bottom_emui), dialogWidthFlag, false, false);
    }

    @Override
    public HwDialogInterface setItems(CharSequence[] items, final OnClickListener listener) {
        // The list goes into listContent, while setSingleChoiceItems and setAdapter put theirs
        // into contentLayout, replacing any custom content there. A tap first reaches the dismiss
        // helper and then reports the row position, for example 2 for the third item.
        View view = layoutInflater.inflate(com.huawei.cp3.R.layout.cp3_custom_dialog_list, null);
        dialogList = (ListView) view.findViewById(com.huawei.cp3.R.id.dialog_list);
        footerLine = (ImageView) view.findViewById(com.huawei.cp3.R.id.footer_line);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, com.huawei.cp3.R.layout.cp3_custom_dialog_list_item, com.huawei.cp3.R.id.text1, items);
        // 设置显示内容
        dialogList.setAdapter(adapter);

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HwDialogUtil.dismissDialog(showingOnClick, TaxDeductionRenameDialog.this);
                if (listener != null) {
                    listener.onClick(TaxDeductionRenameDialog.this, i);
                }
            }

        });
        // Zeroes the list container's padding so the list rows reach its edges.
        listContent.setPadding(0, 0, 0, 0);
        setListContentView(view);
        return this;
    }

    @Override
    public HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem, final OnClickListener listener) {
        View view = layoutInflater.inflate(com.huawei.cp3.R.layout.cp3_custom_dialog_list, null);
        dialogList = (ListView) view.findViewById(com.huawei.cp3.R.id.dialog_list);
        footerLine = (ImageView) view.findViewById(com.huawei.cp3.R.id.footer_line);
        dialogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, com.huawei.cp3.R.layout.cp3_custom_dialog_list_singlechoice, com.huawei.cp3.R.id.text1, items);
        // 设置显示内容
        dialogList.setAdapter(adapter);
        // Marks the preselected row before any tap.
        dialogList.setItemChecked(checkedItem, true);
        dialogList.setHeaderDividersEnabled(true);
        // Unlike setItems and setAdapter, a tap here never calls the dismiss helper. The dialog
        // stays open, and the caller decides when to close it after receiving the tapped position.
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (listener != null) {
                    listener.onClick(TaxDeductionRenameDialog.this, i);
                }
            }
        });

        contentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(view);
        return this;

    }

    public HwDialogInterface setAdapter(ListAdapter adapter, final OnClickListener listener) {
        // The rows come from the caller's adapter. Taps dismiss the dialog and report positions
        // the same way as in setItems.
        View view = layoutInflater.inflate(com.huawei.cp3.R.layout.cp3_custom_dialog_list, null);
        dialogList = (ListView) view.findViewById(com.huawei.cp3.R.id.dialog_list);
        footerLine = (ImageView) view.findViewById(com.huawei.cp3.R.id.footer_line);
        dialogList.setAdapter(adapter);

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HwDialogUtil.dismissDialog(showingOnClick, TaxDeductionRenameDialog.this);
                if (listener != null) {
                    listener.onClick(TaxDeductionRenameDialog.this, i);
                }
            }

        });
        contentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(view);
        return this;
    }

    public void setSearchRequestedReturn(boolean returnValue) {
        // Once called, this locks onSearchRequested to the given answer. For example, passing
        // false makes every search key press return false without reaching the default handling.
        searchRequestedSet = true;
        searchRequestedReturn = returnValue;
    }

    public boolean onSearchRequested() {
        if (searchRequestedSet) {
            return searchRequestedReturn;
        }
        // Falls back to the platform's default search handling only while no fixed answer has been
        // set.
        return super.onSearchRequested();
    }

    @Override
    public void show() {
        // The bottom line and text padding are set here rather than in the setters, because they
        // depend on which buttons ended up visible.
        HwDialogUtil.setDialogBottomLineVisible(bottomLine, positiveButton, negativeButton);
        HwDialogUtil.setTextPadding(messageView, titleView, context, com.huawei.cp3.R.dimen.dialog_24dp);
        // Runs on phones only. The top margin is getTopMargin() times the screen height, for
        // example 0.2 × 2340 px = 468 px, truncated by the int cast. The cast of the layout params
        // assumes dialogLayout sits in a FrameLayout.
        if (!WidgetBuilder.isPadDevice(context)) {
            int marginBottom = context.getResources().getDimensionPixelOffset(com.huawei.cp3.R.dimen.commen_margin_20dp);
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            int screenHeight = localDisplayMetrics.heightPixels;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) (getTopMargin() * screenHeight), 0, marginBottom);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            dialogLayout.setLayoutParams(layoutParams);
        }
        // Width is applied after the margins, on every device type.
        HwDialogUtil.setDialogWidth(context, dialogLayout, dialogWidthFlag);
        try {
            // A failed show is logged and swallowed, so the caller never receives an exception
            // from this call.
            super.show();
        } catch (Exception e) {
            LogC.e(TAG, "showDialog failed", false);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismiss, cancel and hide all log and swallow failures in the same way.
            super.dismiss();
        } catch (Exception e) {
            LogC.e(TAG, "dismiss failed", false);
        }
    }

    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            LogC.e(TAG, "cancel failed", false);
        }
    }

    public void hide() {
        try {
            super.hide();
        } catch (Exception e) {
            LogC.e(TAG, "hide failed", false);
        }
    }

    @Override
    public Button getButton(int whichButton) {
        // Only positive and negative buttons exist here. Any other value, including
        // BUTTON_NEUTRAL, returns null.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            return positiveButton;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            return negativeButton;
        }
        return null;
    }

    @Override
    public ListView getListView() {
        return dialogList;
    }

    protected TextView getTitleView() {
        return titleView;
    }

    protected double getTopMargin() {
        // Fraction of the screen height that show() uses as the top margin on phones. Subclasses
        // can override it to move the dialog.
        return 0.2;
    }

    public String getContent() {
        // Returns the text as typed, which the filters have already limited to allowed characters
        // and at most 20 characters.
        return messageView.getText().toString();
    }

    /**
     * 调整光标到文末
     */
    public void setSelection() {
        if (messageView != null) {
            // Moves the cursor past the last character, for example to index 5 for "abcde", so
            // typing continues at the end of a prefilled name.
            messageView.setSelection(messageView.getText().length());
        }
    }

    static class TaxDeductionRenameInputFilter implements InputFilter {
        /**
         * Matches any single character that is not an ASCII letter, a digit, an underscore, or a
         * code unit from U+4E00 to U+9FA5.
         */
        Pattern illegalCharPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        private TaxDeductionRenameInputFilter() {
        }

        /**
         * Accepts or rejects the whole inserted chunk: returning null keeps the source as typed,
         * and returning "" drops it. Pasting "ab c" finds the space, so nothing is inserted, not
         * "abc". A deletion passes an empty source with no match, so deletions always go through.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher1 = illegalCharPattern.matcher(source);
            if (!matcher1.find()) {
                return null;
            }
            return "";

        }
    }

    @Override
    public void isForbidSetHeightEqualWidth(boolean isForbid) {
        // Passes the flag straight to the shared helper; the dialog keeps no copy of it.
        HwDialogUtil.isForbidSetHeightEqualWidth(isForbid);
    }

    // The rename dialog sizes itself in onContentChanged; there is no content area to adjust.
    @Override
    public void applyContentLayoutHeight() {
    }

    @Override
    public void setHideLine(boolean hideLine) {
        if (bottomLine != null) {
            // GONE rather than INVISIBLE, so a hidden line takes up no space in the layout.
            bottomLine.setVisibility(hideLine ? View.GONE : View.VISIBLE);
        }
    }
}

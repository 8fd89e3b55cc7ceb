/*
 * Builds and controls a dialog that lists bound cards, with a scan icon, a close control and an
 * add-card row, and keeps the dialog, list view and card adapter in shared fields. The constructor
 * runs initView once, so every view exists before updateCards, show or dismiss is called.
 * updateCards passes a new list and default index to the adapter, and show, dismiss and isShowing
 * forward to the dialog. The same listener goes to the card adapter and the add-card row. release
 * detaches it from both and drops the dialog, after which show and dismiss do nothing and
 * isShowing returns false.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.MaxHeightView;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.MergeCardDialogClickListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.ArrayList;
import java.util.List;

public class MergeCardDialog {

    public static final String TAG = MergeCardDialog.class
            .getSimpleName();

    /**
     * Fraction of the usable screen height (screen minus status and navigation bars) that the
     * dialog content may take before it stops growing.
     */
    public static final double MAX_HEIGHT_RATIO = 0.8;

    public HwDialogInterface dialog;

    public Activity activity;

    public ListView listView;

    public PetalPayCardAdapter adapter;

    public MergeCardDialogClickListener clickListener;

    /**
     * Starts empty so the adapter built in initView has a list before the first updateCards.
     * updateCards then replaces this reference with the caller's list.
     */
    public List<BindCardInfo> cardList = new ArrayList<BindCardInfo>();

    public LinearLayout addCardLayout;

    /**
     * MergeCardDialog
     *
     * @param activity      activity
     * @param clickListener clickListener
     */
    public MergeCardDialog(Activity activity,
            MergeCardDialogClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        initView();
    }

    /**
     * release
     */
    public void release() {
        // Dismisses the dialog only if it is visible. It then clears the adapter's listener and
        // nulls the fields, so the caller's listener is no longer reached from here. initView is
        // not rerun, so show does nothing after this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (adapter != null) {
            adapter.setClickListener(null);
        }
        dialog = null;
        clickListener = null;
    }

    /*
     * close dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * initView
     */
    public final void initView() {
        dialog = WidgetBuilder.createDialog(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.layout_merge_card_dialog, null);

        View scanIcon = view.findViewById(R.id.card_scan_icon);
        // The scan drawable is looked up by resource name. It is tinted with SRC_ATOP, white in
        // dark mode and black otherwise, so its shape is kept and only its colour changes.
        Drawable drawable = activity.getResources()
                .getDrawable(ResourceUtil.getDrawableId(activity,
                        "ic_home_default_scan"));
        if (drawable != null) {
            if (BaseActionBarUtil.isDarkMode(activity)) {
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
        }
        scanIcon.setBackground(drawable);

        MaxHeightView rootLayout = view.findViewById(R.id.root_view);
        int screenHeight = UiUtil.getScreenHeight(activity);
        int statusBarHeight = UiUtil.getStatusBarHeight(activity);
        int navigationBarHeight = UiUtil.getNavigationBarHeight(activity);
        // Example: screen 2400, status bar 100, navigation bar 140 gives (2400 - 100 - 140) * 0.8
        // = 1728 px as the cap. The int cast drops any fraction.
        rootLayout.setMaxHeight(
                (int) ((screenHeight - statusBarHeight - navigationBarHeight)
                        * MAX_HEIGHT_RATIO));

        listView = view.findViewById(R.id.merge_dialog_list);
        // The adapter starts with the empty cardList field. Later lists reach it through
        // updateCards, which passes them on directly.
        adapter = new PetalPayCardAdapter(activity, cardList);
        listView.setAdapter(adapter);
        adapter.setClickListener(clickListener);

        AutoResizeTextView closeTxt = view
                .findViewById(R.id.merge_dialog_close);
        closeTxt.setOnClickListener(v -> onCloseClick(v));

        addCardLayout = view.findViewById(R.id.add_card_layout);
        // DoubleClickListener filters repeated taps. A valid tap calls onCancel on the listener,
        // and does nothing once release has cleared that field.
        addCardLayout.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                if (clickListener != null) {
                    LogPayChange.logWarn(TAG,
                            "setOnClickListener, onClickAddBtn", false);
                    clickListener.onCancel();
                }
            }
        });

        dialog.setCustomContentView(view);
        // Lets the user cancel the dialog without using the close control.
        dialog.setCancelable(true);
    }

    /**
     * check isShowing
     *
     * @return isShowing
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    @HAInstrumented
    public final void onCloseClick(View view) {
        // Dismisses first, then reports the click to the analytics instrumentation.
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * update cards
     *
     * @param cardList     cardList
     * @param defaultIndex defaultIndex
     */
    public void updateCards(List<BindCardInfo> cardList, int defaultIndex) {
        // The call is ignored when there is no adapter. Otherwise both the field and the adapter
        // receive the caller's list.
        if (adapter != null) {
            this.cardList = cardList;
            adapter.updateCards(cardList, defaultIndex);
        }
    }

    /**
     * show
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}

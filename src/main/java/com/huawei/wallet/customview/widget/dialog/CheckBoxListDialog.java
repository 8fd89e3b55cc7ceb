/*
 * Builds a dialog with one checkbox row per CheckItem and reports which rows were ticked.
 * showDialog creates the dialog once, builds the rows through initCustomView and wires the
 * positive and negative buttons to clickListener. It turns off cancel and touch-outside cancel,
 * but the key listener still dismisses the dialog when the back key is released. checkBoxes holds
 * the row checkboxes in item order, and the positive button uses that order to turn ticks into
 * indices.
 */
package com.huawei.wallet.customview.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxListDialog {
    public static final String TAG = "CheckBoxListDialog";

    /**
     * setItems replaces this reference; rows are built from it only when the dialog is first
     * created.
     */
    public List<CheckItem> items = new ArrayList<>();

    public CheckDialogClickListener clickListener;

    public Context context;

    public HwDialogInterface dialog;

    /**
     * Index i here matches index i in items; initCustomView rebuilds the list.
     */
    public List<CheckBox> checkBoxes = new ArrayList<>();

    public CheckBoxListDialog(Context context) {
        this.context = context;
    }

    public void setItems(List<CheckItem> items) {
        this.items = items;
    }

    public void showDialog(String posStr, String navStr) {
        LogC.infoWithFlag(TAG, " showDialog  begin ", false);

        // An existing dialog is shown as it is, and the labels passed now are ignored. A later
        // showDialogWithItems therefore changes only the listener, because the button callbacks
        // read clickListener at click time.
        if (dialog != null) {
            dialog.show();
            LogC.infoWithFlag(TAG, " showDialog  end ", false);
            return;
        }
        dialog = WidgetBuilder.createDialog(context);
        dialog.setCancelable(false);
        // Must follow the dialog assignment, because initCustomView attaches the rows only when
        // dialog is non-null.
        initCustomView();

        // A null or empty label leaves out that button.
        if (!TextUtils.isEmpty(posStr)) {
            LogC.infoWithFlag(TAG, " showDialog  posStr is not empty", false);
            dialog.setPositiveButton(posStr, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Collects the positions of the ticked boxes. For example, three rows with the
                    // first and third ticked give [0, 2]. A disabled row that is checked is still
                    // counted.
                    List<Integer> selectList = new ArrayList<>();
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        CheckBox checkBox = checkBoxes.get(i);
                        if (checkBox != null) {
                            if (checkBox.isChecked()) {
                                selectList.add(i);
                            }
                        }

                    }
                    LogC.infoWithFlag(TAG, " setPositiveButton onClick selectList size is " + selectList.size(), false);
                    if (clickListener != null) {
                        clickListener.onPositiveClick(selectList);
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        }

        if (!TextUtils.isEmpty(navStr)) {
            LogC.infoWithFlag(TAG, " showDialog  navStr is not empty", false);
            dialog.setNegativeButton(navStr, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    LogC.infoWithFlag(TAG, " setNegativeButton onClick ", false);
                    if (clickListener != null) {
                        clickListener.onNegativeClick();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                LogC.infoWithFlag(TAG, " dialog onKey ," + "keyCode = " + keyCode, false);
                // Only the release of the back key dismisses the dialog and consumes the event,
                // without calling onNegativeClick. The key press and all other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && KeyEvent.ACTION_UP == event.getAction()) {
                    LogC.infoWithFlag(TAG, " dialog onKey ," + "key back" + keyCode, false);
                    // This dismisses the outer dialog field, not the dialogInterface parameter.
                    dialog.dismiss();

                    return true;
                }

                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        LogC.infoWithFlag(TAG, " showDialog  end ", false);
    }

    /**
     * The new items are used only if no dialog exists yet; the listener takes effect either way.
     */
    public void showDialogWithItems(String posStr, String navStr, List<CheckItem> items, CheckDialogClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        showDialog(posStr, navStr);
    }

    public final void initCustomView() {
        LogC.infoWithFlag(TAG, " initCustomView ", false);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
        linearLayout.setPadding(0, padding, 0, 0);

        // Cleared first so that the indices start again at 0 and line up with items.
        checkBoxes.clear();
        for (CheckItem item : items) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.check_dialog_item_layout, null, false);
            CheckBox checkBox = itemView.findViewById(R.id.cdil_cb_check);
            TextView titleTV = itemView.findViewById(R.id.cdil_tv_title);
            TextView contentTV = itemView.findViewById(R.id.cdil_tv_content);

            checkBoxes.add(checkBox);

            // The title and content views are shown only for non-empty text; otherwise they keep
            // the visibility set in the layout.
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleTV.setText(item.getTitle());
                titleTV.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(item.getContent())) {
                contentTV.setText(item.getContent());
                contentTV.setVisibility(View.VISIBLE);
            }

            // Sets only the starting state; ticks made in the dialog are not written back to the
            // CheckItem.
            checkBox.setChecked(item.isChecked());
            checkBox.setEnabled(item.isEnabled());

            linearLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (dialog != null) {
            dialog.setCustomContentView(linearLayout);
        }
    }


    public void setClickListener(CheckDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

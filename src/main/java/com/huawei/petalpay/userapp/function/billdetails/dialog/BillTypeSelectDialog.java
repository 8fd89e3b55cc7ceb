/*
 * A three-column grid dialog from which the user picks a bill type. chooseItem must be called
 * before show(): it creates the dialog lazily, inflates the view, creates or refreshes the
 * adapter, and registers the callback, the buttons and the title. Tapping an item sends the type
 * to the callback and dismisses the dialog. When a positive button is configured, taps are ignored
 * and the positive button reports the choice instead. selectedType keeps the last accepted type so
 * that the negative button can restore the highlight. show() re-reads the adapter's type before
 * each display.
 */
package com.huawei.petalpay.userapp.function.billdetails.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.adapter.BillTypeSelectAdapter;
import com.huawei.petalpay.userapp.function.billdetails.common.BillTypeSelectListener;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;

/**
 * 钱包交易明细类型选择弹窗
 */
public class BillTypeSelectDialog {
    private static final String TAG = "BillTypeSelectDialog";

    private TextView titleView;

    private HwRecyclerView recyclerView;

    private BillTypeSelectAdapter adapter;

    private ChooseHelperCallback callback;

    /**
     * Never changed in this class, so an accepted tap always dismisses the dialog.
     */
    private boolean dismissOnSelect = true;

    private HwDialogInterface dialog;

    private String selectedType;

    /**
     * Set by chooseItem when a positive button is installed. While it is set, item taps change
     * neither selectedType nor the callback.
     */
    private boolean selectionLocked = false;

    /**
     * 显示弹窗
     */
    public void show() {
        // Does nothing until chooseItem has created the dialog.
        if (dialog != null) {
            // Records the type highlighted at display time, so that a later negative press can
            // return to it.
            selectedType = getSelectedType();
            selectItem(selectedType);
            dialog.show();
        }
    }

    private void setupListener() {
        this.adapter.setListener(new BillTypeSelectListener() {
            @Override
            public void onItemSelected(int pos, String billType, String billName) {
                LogPetalPay.info(TAG, "onSelect pos is " + pos + " and billType is " + billType);
                // The listener logs the tap before this check, so ignored taps still appear in the
                // log.
                if (selectionLocked) {
                    return;
                }
                selectedType = billType;
                if (callback != null) {
                    callback.onItemChoose(billType, pos, billName);
                }
                if (dismissOnSelect && dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 配置并准备选择弹窗
     *
     * @param activity 宿主页面
     * @param config 弹窗配置
     * @param listItems 可选项列表
     * @param callback 选择回调
     */
    public void chooseItem(
            Activity activity,
            @NonNull DialogListChooseHelper.HelperConfig config,
            List<BaseItemBean> listItems,
            ChooseHelperCallback callback) {
        if (activity == null) {
            LogPetalPay.warn(TAG, "chooseItem activity is null", false);
            return;
        }
        // Reset on each call so that a previous configuration with a positive button does not keep
        // blocking taps.
        selectionLocked = false;
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(activity, TAG);
        }

        setupView(activity, listItems);
        // This must come before the button checks below, because they read this.callback.
        setCallback(callback);

        String btnPositive = config.getPositiveBtnStr();
        String btnNegative = config.getNegativeBtnStr();
        String title = config.getDialogTitle();
        // The positive button is registered only when both a label and a callback are present, and
        // only then are taps locked.
        if (!TextUtils.isEmpty(btnPositive) && this.callback != null) {
            selectionLocked = true;
            dialog.setPositiveButton(btnPositive, (dialog1, which) -> {
                onPositiveClick(config, dialog1, which);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            });
        }
        if (!TextUtils.isEmpty(btnNegative) && this.callback != null) {
            dialog.setNegativeButton(btnNegative, (dialog1, which) -> {
                onNegativeClick(dialog1, which);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            });
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The adapter exists by now, so this re-applies its own current type before the items are
        // set again.
        adapter.setSelectedType(getSelectedType());
        adapter.setItems(listItems);
        // Runs after setupView, so the config's value replaces the false set there.
        dialog.setCanceledOnTouchOutside(config.isNeedOutsideCancelable());
    }

    private void setupView(Activity activity, List<BaseItemBean> items) {
        if (dialog == null) {
            return;
        }
        // Each call inflates a fresh content view, so the item decoration is added to a new
        // RecyclerView each time and does not pile up.
        final View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_bill_type_select, null);
        dialog.setCustomContentView(customView);
        titleView = customView.findViewById(R.id.petal_bill_dialog_title);
        recyclerView = customView.findViewById(R.id.petal_bill_dialog_list);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        int itemSpacing = UIUtil.dip2px(activity, 8f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Gaps go only on the start side of each item: the right side in right-to-left
                // layouts, the left side otherwise.
                if (UIUtil.isRtl()) {
                    outRect.right = itemSpacing;
                } else {
                    outRect.left = itemSpacing;
                }
            }
        });
        // The adapter and its listener are created only once. Later calls replace the items but
        // keep the adapter's selected type.
        if (this.adapter == null) {
            this.adapter = new BillTypeSelectAdapter(activity, items);
            setupListener();
        } else {
            this.adapter.setItems(items);
        }
        recyclerView.setAdapter(this.adapter);
        // Defaults are cancel by back key but not by outside touch, until chooseItem applies the
        // config.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        // The button exists only when a callback was set at registration time.
        callback.onNegativeBtnClicked();
        // Puts the highlight back on the type selected when shown, or the last type accepted by a tap.
        selectItem(selectedType);
    }

    private void setCallback(ChooseHelperCallback callback) {
        this.callback = callback;
    }

    private void onPositiveClick(DialogListChooseHelper.HelperConfig config, DialogInterface dialog, int which) {
        // Passes the dialog's which value as the position when an adapter exists, otherwise 0.
        int pos = (adapter == null ? 0 : which);
        callback.onPositiveBtnClicked(config.getTag(), pos);
    }

    /**
     * 选择item
     *
     * @param type 账单类型
     */
    public void selectItem(String type) {
        // Without an adapter, that is before the first chooseItem, the type is dropped.
        if (this.adapter != null) {
            this.adapter.setSelectedType(type);
        }
    }

    /**
     * 获取当前选中的账单类型，无适配器时返回默认类型
     *
     * @return 账单类型
     */
    public String getSelectedType() {
        if (adapter != null) {
            return adapter.getSelectedType();
        }
        // Fixed fallback returned until chooseItem has created the adapter.
        return "4";
    }
}

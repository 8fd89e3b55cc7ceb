/*
 * Shows a dialog with a scrolling picker of category names and passes the category the user
 * confirms to a listener. The constructor copies the list, builds the names array and finds the
 * starting index from selectCode, then init builds and shows the dialog so the picker opens on
 * that entry. Scrolling stores the bean at the new index in categoryBean. The positive button
 * falls back to the bean at selectIndex when nothing was scrolled. refreshShowValue swaps a new
 * list and selection into the picker that is already built and clears any scrolled choice.
 */
package com.huawei.petalpay.usercommon.base.selectaddress;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCategoryBean;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PetalSelectValueHelper implements HwAdvancedNumberPicker.OnValueChangeListener {
    private static final String TAG = "PetalSelectValueHelper";

    /**
     * Held weakly so the helper does not keep the activity alive; init only uses what get()
     * returns during construction.
     */
    private WeakReference<Activity> activityWeakReference;

    private OnSelectValueListener listener;

    private String title;

    /**
     * Runs parallel to categoryBeans: picker value i shows arrayValues[i] and maps to
     * categoryBeans.get(i).
     */
    private String[] arrayValues;

    private String selectCode;

    private View containerView;

    private com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker picker;

    /**
     * Index of the first bean whose id equals selectCode, or 0 when none matches.
     */
    private int selectIndex;

    /**
     * Null until the picker value changes; refreshShowValue resets it so that confirming falls
     * back to selectIndex.
     */
    private PetalCategoryBean categoryBean;

    /**
     * The helper's own copy; the caller's list is copied in and never kept.
     */
    private List<PetalCategoryBean> categoryBeans = new ArrayList<>();

    private HwDialogInterface mDialog;


    public PetalSelectValueHelper(Activity activity, OnSelectValueListener selectValueListener, String title, String selectCode, List<PetalCategoryBean> categoryBeans) {
        activityWeakReference = new WeakReference<>(activity);
        this.listener = selectValueListener;
        this.title = title;
        this.selectCode = selectCode;
        // With a null list, arrayValues stays null and selectIndex stays 0, so the picker gets no
        // names and confirming only dismisses.
        if (categoryBeans != null) {
            this.categoryBeans.clear();
            this.categoryBeans.addAll(categoryBeans);
            setData();
            setPosition();
        }
        // init runs after setData and setPosition because setPickerConfig needs arrayValues and
        // selectIndex to be ready.
        init(activityWeakReference.get());
    }

    private void init(Activity activity) {
        // The dialog is created once, and the buttons and content are attached to that instance.
        if (mDialog == null) {
            mDialog = WidgetBuilder.createDialog(activity, TAG);
        }
        //动态加载布局文件使用inflate
        containerView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_career, null);
        //数字选择器
        picker = containerView.findViewById(R.id.date_number_picker);

        mDialog.setTitle(title);
        mDialog.setCustomContentView(containerView);
        mDialog.setPositiveButton(R.string.petalpay_common_sure, (di, i) -> {
            di.dismiss();
            if (listener != null && !this.categoryBeans.isEmpty()) {
                // Example: with list [A, B, C] and selectCode matching B, confirming without
                // scrolling reports B (selectIndex 1); scrolling to C first makes onValueChange
                // store C, and C is reported.
                if(categoryBean == null) {
                    categoryBean = this.categoryBeans.get(selectIndex);
                }
                listener.selectValueCallback(categoryBean);
            }
            ViewClickInstrumentation.clickOnDialog(di, i);
        });
        mDialog.setNegativeButton(R.string.petalpay_common_cancle, (di, i) -> {
            di.dismiss();
            ViewClickInstrumentation.clickOnDialog(di, i);
        });

        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        setPickerConfig();
    }

    /**
     * Returns the name of the first bean whose id equals selectCode. It returns an empty string
     * for a null context, and the placeholder "selecting" string for an empty code, a null list or
     * no match.
     */
    public static String searchSelectCode(Context ctx, String selectCode, List<PetalCategoryBean> categoryBeans) {
        LogPetalPay.info(TAG, "searchSelectCode");
        if (ctx == null) {
            LogPetalPay.warn(TAG, "context is null", false);
            return "";
        }

        if (TextUtils.isEmpty(selectCode)) {
            LogPetalPay.warn(TAG, "selectCode is empty", false);
            return ctx.getString(R.string.petalpay_account_new_selecting);
        }

        if (categoryBeans == null) {
            LogPetalPay.warn(TAG, "categoryBeans is empty", false);
            return ctx.getString(R.string.petalpay_account_new_selecting);
        }

        for (int i = 0; i < categoryBeans.size(); i++) {
            if (TextUtils.equals(selectCode, categoryBeans.get(i).getCategoryId())) {
                return categoryBeans.get(i).getCategoryName();
            }
        }
        return ctx.getString(R.string.petalpay_account_new_selecting);
    }

    private void setData() {
        arrayValues = new String[categoryBeans.size()];
        for (int i = 0; i < categoryBeans.size(); i++) {
            arrayValues[i] = categoryBeans.get(i).getCategoryName();
        }
    }

    private void setPickerConfig() {
        if (picker != null) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // 设置显示的文本
            picker.setDisplayedValues(null);
            if (arrayValues != null && arrayValues.length > 0) {
                // 设置可选择的最小值
                picker.setMinValue(0);
                // 设置可选择的最大值
                picker.setMaxValue(arrayValues.length - 1);
                // 设置显示的文本
                picker.setDisplayedValues(arrayValues);
                // selectIndex always lies within 0..length-1 because setPosition only ever picks a
                // list index or 0.
                picker.setValue(selectIndex);
            }
            // 设置选中值发生变化时的监听
            picker.setOnValueChangedListener(this);
            picker.setContentDescription(title);
            // 设置不循环滚动
            picker.setWrapSelectorWheel(false);
            // 设置选中状态的文本尺寸
            picker.setSelectedItemTextSize(UIUtil.getDpInSystemFontScale(18));
            // 设置非选中状态的文本尺寸
            picker.setUnselectedItemTextSize(UIUtil.getDpInSystemFontScale(16));
        }
    }

    /**
     * Linear scan where the first match wins; an unmatched or empty selectCode selects the first
     * entry.
     */
    private void setPosition() {
        for (int index = 0; index < categoryBeans.size(); index++) {
            PetalCategoryBean bean = categoryBeans.get(index);
            if (TextUtils.equals(selectCode, bean.getCategoryId())) {
                selectIndex = index;
                return;
            }
        }
        selectIndex = 0;
    }


    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        // newVal can be used directly as a list index because the picker's range is 0..size-1.
        if (oldVal != newVal) {
            if (categoryBeans.size() > 0) {
                categoryBean = categoryBeans.get(newVal);
            }
        }
    }

    /**
     * Does nothing until init has found the picker. A null list updates selectCode but leaves the
     * list, names and selection as they were.
     */
    public void refreshShowValue(String selectCode, List<PetalCategoryBean> categoryBeans) {
        LogPetalPay.info(TAG, "refreshShowValue");
        if (picker == null) {
            LogPetalPay.warn(TAG, "refreshShowValue picker is null", false);
            return;
        }
        this.selectCode = selectCode;
        if (categoryBeans != null) {
            this.categoryBeans.clear();
            this.categoryBeans.addAll(categoryBeans);
            setData();
            setPosition();
            // Drops a choice scrolled in the old list so that confirming uses the new selectIndex.
            categoryBean = null;
            picker.setDisplayedValues(null);
            if (arrayValues.length > 0) {
                picker.setMinValue(0);
                picker.setMaxValue(arrayValues.length - 1);
                // 设置显示的文本
                picker.setDisplayedValues(arrayValues);
                picker.setValue(selectIndex);
            }
        }
    }

    /**
     * Shows the same dialog again, with the picker as it was last left.
     */
    public void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }


    /**
     * Called after the dialog is dismissed, and only when the list is not empty.
     */
    public interface OnSelectValueListener {
        void selectValueCallback(PetalCategoryBean bean);
    }
}

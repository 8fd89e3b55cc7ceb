/*
 * Shows a reusable list dialog in which the user picks one BaseItemBean, and reports the pick
 * through ChooseHelperCallback. chooseItem creates the dialog once, inflates fresh content into it
 * on every call, reuses the adapter and applies a HelperConfig. showDialog then records the
 * current selection and shows the dialog. With a positive-button label, list taps only move the
 * highlighted row and the choice is reported by that button; without one, each tap reports at once
 * and dismisses the dialog. The selection lives in the adapter, and cancelling restores whatever
 * was selected when the dialog was last shown.
 */
package com.huawei.petalpay.usercommon.ui.widget.listviewdialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * DialogListChooseHelper
 *
 */
public class DialogListChooseHelper {

    private static final String TAG = "DialogListChooseHelper";

    /**
     * Created on the first chooseItem call and reused afterwards; its content view is replaced on
     * every call.
     */
    private HwDialogInterface chooseItemsDialog;

    private ChooseHelperCallback chooseHelperCallback;

    private ListView chooseListView;

    private ListItemPopupAdapter mItemListAdapter;

    private boolean dismissOnClick = true;

    private TextView tvDialogTitle;

    /**
     * True when the current config has a positive button. List taps then only update the
     * highlighted row.
     */
    private boolean isPositive = false;

    /**
     * 底部dialog的最后一次缓存的位置
     */
    private int lastCachePos;

    /**
     * Held weakly, so this helper does not keep the activity reachable after showChooseItem
     * returns.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * 获取当前位置的item对象
     *
     * @return BaseItemBean
     */
    public BaseItemBean getItem() {
        // Uses the adapter's current item, or position 0 when no adapter exists yet.
        return getItem(getCurrentPos());
    }

    /**
     * 获取某个位置的item对象
     *
     * @param position 要获取的对象位置
     * @return BaseItemBean
     */
    public BaseItemBean getItem(int position) {
        // Returns null for a negative or out-of-range position, a missing adapter, or an item that
        // is not a BaseItemBean. For example, with 3 items, position 3 gives null.
        if (mItemListAdapter != null && position >= 0 && mItemListAdapter.getCount() > position) {
            Object item = mItemListAdapter.getItem(position);
            if (item instanceof BaseItemBean) {
                return (BaseItemBean) item;
            }
        }
        return null;
    }

    private void initView(Activity context, List<BaseItemBean> listItem) {
        // Needs chooseItemsDialog to exist; chooseItem creates it before calling here.
        if (chooseItemsDialog == null) {
            return;
        }

        View popContentView = LayoutInflater.from(context).inflate(R.layout.petalpay_choose_list_dialog, null);
        chooseItemsDialog.setCustomContentView(popContentView);
        tvDialogTitle = popContentView.findViewById(R.id.choose_item_title);
        chooseListView = popContentView.findViewById(R.id.choose_item_list);
        // The adapter survives repeated calls, so its current selection is kept; only its data is
        // replaced.
        if (mItemListAdapter == null) {
            mItemListAdapter = new ListItemPopupAdapter(context, listItem);
        } else {
            mItemListAdapter.refreshData(listItem);
        }
        chooseListView.setAdapter(mItemListAdapter);
        // Every exit path reports the tap to ViewClickInstrumentation, including taps on rows
        // without a BaseItemBean.
        chooseListView.setOnItemClickListener((AdapterView<?> adapterView , View view, int position, long l) -> {
                BaseItemBean chooseItem = getItem(position);
                if (chooseItem == null) {
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                    return;
                }

                LogPetalPay.info(TAG, "isPositive is " + isPositive);
                // The tapped row becomes the adapter's current item before any branching. This is
                // the position the positive button reads later.
                mItemListAdapter.setCurrentItem(position);

                if (isPositive) {
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                    return;
                }
                String itemDesc = chooseItem.getItemDesc();
                // The callback receives the item's type as its value argument, together with the
                // position and the description.
                String showValue = chooseItem.getItemType();
                if (chooseHelperCallback != null) {
                    chooseHelperCallback.onItemChoose(showValue, position, itemDesc);
                }
                if (dismissOnClick && chooseItemsDialog != null) {
                    chooseItemsDialog.dismiss();
                }
                ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            });

        // These are defaults. chooseItem afterwards replaces the outside-touch setting with the
        // one from its config.
        chooseItemsDialog.setCanceledOnTouchOutside(false);
        chooseItemsDialog.setCancelable(true);
    }

    private void setChooseHelperCallback(ChooseHelperCallback chooseHelperCallback) {
        this.chooseHelperCallback = chooseHelperCallback;
    }

    /**
     * 显示弹窗
     *
     * @param activity 打开dialog
     * @param config 配置
     * @param listItem 列表数据
     * @param chooseHelperCallback 回调接口
     */
    public void chooseItem(Activity activity, HelperConfig config, List<BaseItemBean> listItem,
        ChooseHelperCallback chooseHelperCallback) {
        if (activity == null) {
            LogPetalPay.warn(TAG, "chooseItem activity is null", false);
            return;
        }
        // Reset on every call, so a positive button from an earlier config does not stop list taps
        // from reporting.
        isPositive = false;
        if (chooseItemsDialog == null) {
            chooseItemsDialog = WidgetBuilder.createDialog(activity, TAG);
        }
        initView(activity, listItem);
        setChooseHelperCallback(chooseHelperCallback);
        final String positiveButton = config.getPositiveBtnStr();
        final String cancelBtn = config.getNegativeBtnStr();
        final String dialogTitle = config.getDialogTitle();
        //设置确认文字及颜色
        if (!TextUtils.isEmpty(positiveButton) && this.chooseHelperCallback != null) {
            // A button is attached only when its label is non-empty and a callback exists. The
            // positive handler sends the config tag and the adapter's current item, or 0 without
            // an adapter.
            isPositive = true;
            chooseItemsDialog.setPositiveButton(positiveButton, (dialog, which) -> this.chooseHelperCallback
                .onPositiveBtnClicked(config.getTag(),
                    mItemListAdapter == null ? 0 : mItemListAdapter.getCurrentItem()));
        }
        //设置取消文字及颜色
        if (!TextUtils.isEmpty(cancelBtn) && this.chooseHelperCallback != null) {
            chooseItemsDialog.setNegativeButton(cancelBtn, (dialog, which) -> {
                this.chooseHelperCallback.onNegativeBtnClicked();
                // Restores the position recorded by showDialog, undoing taps made while the dialog
                // was open. For example, shown at 2, tap 4, cancel, and the current item is 2
                // again.
                setCurrentPos(lastCachePos);
            });
        }
        //设置dialog标题
        if (!TextUtils.isEmpty(dialogTitle)) {
            tvDialogTitle.setText(dialogTitle);
        } else {
            tvDialogTitle.setVisibility(View.GONE);
        }

        mItemListAdapter.setCurrentItem(getCurrentPos());
        mItemListAdapter.refreshData(listItem);
        // The final outside-touch behaviour comes from the config, replacing the false set in
        // initView.
        chooseItemsDialog.setCanceledOnTouchOutside(config.isNeedOutsideCancelable());
    }

    /**
     * 获取当前位置
     *
     * @return 当前位置
     */
    public int getCurrentPos() {
        // The adapter holds the selection; before the first chooseItem this returns 0.
        if (mItemListAdapter != null) {
            return mItemListAdapter.getCurrentItem();
        }
        return 0;
    }

    /**
     * 获取选项个数
     *
     * @return 选项个数
     */
    public int getItemCount() {
        return mItemListAdapter == null ? 0 : mItemListAdapter.getCount();
    }

    /**
     * 设置位置
     *
     * @param currentPos  当前位置
     */
    public void setCurrentPos(int currentPos) {
        if (mItemListAdapter != null) {
            mItemListAdapter.setCurrentItem(currentPos);
        }
    }

    /**
     * 显示弹窗
     *
     * @param activity activity
     * @param config  配置
     * @param listItem dialog 的 list
     * @param chooseHelperCallback 事件回调
     */
    public void showChooseItem(Activity activity, HelperConfig config, List<BaseItemBean> listItem,
        ChooseHelperCallback chooseHelperCallback) {
        this.activityWeakReference = new WeakReference<>(activity);
        // The reference still yields the activity here because the parameter holds it. If activity
        // is null, chooseItem returns early, but showDialog still shows any dialog built by an
        // earlier call.
        chooseItem(activityWeakReference.get(), config, listItem, chooseHelperCallback);
        showDialog();
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (chooseItemsDialog != null) {
            // Snapshot taken just before showing; the negative button uses it to undo selections
            // made while the dialog was open.
            lastCachePos = getCurrentPos();
            chooseItemsDialog.show();
        }
    }

    /**
     * 配置
     *
     */
    public static class HelperConfig {

        /**
         * 选择框的标题
         */
        private String dialogTitle;
        /**
         * 选择框的选择按钮
         */
        private String positiveBtnStr;

        /**
         * 选择框的取消按钮
         */
        private String negativeBtnStr;

        /**
         * 点击确认的标识位, 在onPositive回调中带出
         */
        private String tag;

        /**
         * 点击空白处是否能取消，如果true，则能取消，反之不能
         */
        private boolean needOutsideCancelable = false;

        /**
         * 显示单选按钮
         */
        private boolean showRadioButton;

        /**
         * chooseItem hides the title view for a null or empty title and sets no button for a null
         * or empty label. The tag is passed unchanged to onPositiveBtnClicked.
         */
        public String getDialogTitle() {
            return dialogTitle;
        }

        public void setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
        }

        public String getPositiveBtnStr() {
            return positiveBtnStr;
        }

        public void setPositiveBtnStr(String positiveBtnStr) {
            this.positiveBtnStr = positiveBtnStr;
        }

        public String getNegativeBtnStr() {
            return negativeBtnStr;
        }

        public void setNegativeBtnStr(String negativeBtnStr) {
            this.negativeBtnStr = negativeBtnStr;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isNeedOutsideCancelable() {
            return needOutsideCancelable;
        }

        public void setNeedOutsideCancelable(boolean needOutsideCancelable) {
            this.needOutsideCancelable = needOutsideCancelable;
        }

        public boolean isShowRadioButton() {
            return showRadioButton;
        }

        public void setShowRadioButton(boolean showRadioButton) {
            this.showRadioButton = showRadioButton;
        }
    }

}

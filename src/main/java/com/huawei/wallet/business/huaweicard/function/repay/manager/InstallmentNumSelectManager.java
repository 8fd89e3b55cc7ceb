/*
 * Builds and drives a dialog that lists instalment plans and lets the user pick one. buildDialog,
 * reached through initDialog or initDialogWithSource, creates the dialog or reuses it, inflates a
 * fresh list, wraps the plans in a TrialInstallmentPlanAdapter and preselects position 0. Each
 * item click goes through onItemClick to selectPeriod, which marks the row and reports the plan to
 * the SelectDialogCallBack, and then closes the dialog. Set the callback before building, because
 * selectPeriod does nothing without one. showDialog works only after a build and sets the
 * selectable flag that later selections report; updatePlans swaps the list and resets that flag to
 * true.
 */
package com.huawei.wallet.business.huaweicard.function.repay.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.entity.DialogInfoConfig;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.TrialInstallmentPlanAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 分期数选择器
 */
public class InstallmentNumSelectManager {

    public static final String TAG = "InstallmentNumSelectManager";

    /**
     * Weak reference, so the manager does not keep the context alive; buildDialog stops early once
     * the reference has been cleared.
     */
    public WeakReference<Context> contextRef;

    /**
     * Created on the first buildDialog and reused by later builds; until then it is null, so
     * showDialog and dismissDialog do nothing.
     */
    public HwDialogInterface dialog;

    public ListView listView;

    /**
     * Replaced by a new instance on every buildDialog; selectPeriod uses it without a null check,
     * so a build must come first.
     */
    public TrialInstallmentPlanAdapter adapter;

    public SelectDialogCallBack callBack;

    /**
     * Handed to the adapter when it is constructed and to the period-click BI report. Only
     * initDialogWithSource sets it, so initDialog keeps whatever value was there before.
     */
    public String biSource;

    /**
     * Passed to every onPeriodSelected call; showDialog sets it from its argument and updatePlans
     * restores it to true.
     */
    public boolean selectable = true;

    public InstallmentNumSelectManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * onPeriodSelected fires from selectPeriod, both for the automatic position 0 during a build
     * and for each list click; onNegativeBtnClicked fires from the dialog's button.
     */
    public interface SelectDialogCallBack {
        /**
         * 用户选择分期数
         *
         * @param position position
         * @param planInfo planInfo
         * @param selectable selectable
         */
        void onPeriodSelected(int position, RepayInstalmentInfo planInfo, boolean selectable);

        /**
         * 用户点击取消按钮
         */
        void onNegativeBtnClicked();
    }

    /**
     * 设置选中的分期
     *
     * @param position position
     */
    public void selectPeriod(int position) {
        // Without a callback the adapter's selection is not updated either, so a build done before
        // setCallBack leaves no row marked.
        if (callBack == null) {
            return;
        }
        adapter.setSelectedPosition(position);
        // getPlanInfo gives null for an empty or out-of-range position, for example position 0 of
        // an empty list, and that null is passed to the callback.
        callBack.onPeriodSelected(position, getPlanInfo(position), selectable);
    }

    /**
     * The corner background goes on the content view's parent, so it has an effect only once the
     * content view is attached. Only HwDialogCustom dialogs are handled. The drawable chosen
     * depends on BaseActionBarUtil.isDarkTheme for the current context.
     */
    public final void applyDialogBackground() {
        if (dialog instanceof HwDialogCustom) {
            View view = ((HwDialogCustom) dialog).getContentView();
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return;
            }
            View parentView = (View) parent;
            if (parentView == null) {
                return;
            }
            if (BaseActionBarUtil.isDarkTheme(contextRef.get())) {
                parentView.setBackgroundResource(R.drawable.common_white_corner_bkg);
            } else {
                parentView.setBackgroundResource(R.drawable.common_dialog_corner_bkg);
            }
        }
    }

    /**
     * dismissDialog
     */
    public void dismissDialog() {
        // Skipped when the dialog was never built or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * get plan count
     * @return count
     */
    public int getPlanCount() {
        // Stays 0 before any build, while adapter is still null.
        int count = 0;
        if (adapter != null) {
            count = adapter.getCount();
        }
        return count;
    }

    public final RepayInstalmentInfo getPlanInfo(int position) {
        // Bounds check: with three plans, positions 0 to 2 resolve, while 3 or -1 return null; an
        // item that is not a RepayInstalmentInfo also returns null.
        if (adapter != null && position >= 0 && adapter.getCount() > position) {
            Object object = adapter.getItem(position);
            if (object instanceof RepayInstalmentInfo) {
                return (RepayInstalmentInfo) object;
            }
        }
        return null;
    }

    /**
     * 初始化Dialog
     * @param config config
     * @param list list
     */
    public void initDialog(DialogInfoConfig config, List<RepayInstalmentInfo> list) {
        LogHuaweiCard.info(TAG, "init Installment Num Dialog", false);
        buildDialog(config, list);
    }

    /**
     * initDialog with biSource
     *
     * @param config config
     * @param list list
     * @param source biSource
     */
    public void initDialogWithSource(DialogInfoConfig config, List<RepayInstalmentInfo> list, String source) {
        LogHuaweiCard.info(TAG, "init Installment Num Dialog", false);
        // Must be stored before buildDialog, since the adapter receives biSource when it is
        // constructed.
        this.biSource = source;
        buildDialog(config, list);
    }

    public final void buildDialog(DialogInfoConfig config, List<RepayInstalmentInfo> list) {

        Context context = contextRef.get();
        LogHuaweiCard.info(TAG, "init View start", false);
        // A cleared context or a missing config stops the method before anything is created,
        // leaving the earlier dialog and adapter as they were.
        if (context == null || config == null) {
            LogHuaweiCard.info(TAG, "context or config is null", false);
            return;
        }
        // The dialog object survives rebuilds; only its content view is replaced below.
        if (dialog == null) {
            dialog = WidgetBuilder.createSpecialModelsDialog(context, UiUtil.x(context));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_installment_num_select, null);
        dialog.setCustomContentView(view);

        TextView title = (HwTextView) view.findViewById(R.id.tv_title);
        listView = view.findViewById(R.id.list_view);
        // When the config supplies positive text, that text labels the dialog's negative button,
        // whose clicks go to onNegativeButtonClick; with empty text no button is added.
        if (!TextUtils.isEmpty(config.getPositiveButtonText())) {
            dialog.setNegativeButton(config.getPositiveButtonText(), (dialogInterface, i) ->
                    onNegativeButtonClick(dialogInterface, i));
        }
        if (!TextUtils.isEmpty(config.getTitle())) {
            title.setText(config.getTitle());
        }

        // A new adapter is made on each build; selectPeriod(0) runs before setAdapter, so the
        // first plan is preselected and reported to the callback.
        adapter = new TrialInstallmentPlanAdapter(context, list, biSource);
        selectPeriod(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> onItemClick(context, parent,
                view1, position, id));
        applyDialogBackground();
    }

    @HAInstrumented
    public final void onNegativeButtonClick(DialogInterface dialogInterface, int i) {
        // The callback runs first, then the analytics click hook.
        if (callBack != null) {
            callBack.onNegativeBtnClicked();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onItemClick(Context context, AdapterView<?> parent, View view1, int position, long id) {
        // The selection is reported before the dialog closes; the BI event then goes out with
        // biSource, which may be null when initDialog was used.
        selectPeriod(position);
        dismissDialog();
        // BI点击分期事件埋点
        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_period", biSource, null);
        ViewClickInstrumentation.clickOnListView(parent, view1, position);
    }

    /**
     * 设置可支持的分期
     *
     * @param list list
     */
    public void updatePlans(List<RepayInstalmentInfo> list) {
        // Ignored before any build or when the list is null.
        if (adapter == null || list == null) {
            return;
        }
        // Resets a flag that showDialog(false) may have cleared, so selections made after new
        // plans arrive report true.
        selectable = true;
        adapter.setInfoList(list);
    }

    public void setCallBack(SelectDialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 显示dialog
     *
     * @param allSupportInstalment allSupportInstalment
     */
    public void showDialog(boolean allSupportInstalment) {
        if (dialog != null) {
            // Affects only later selectPeriod calls; the position 0 reported during the build used
            // the value held at that time.
            selectable = allSupportInstalment;
            dialog.show();
        }
    }

}

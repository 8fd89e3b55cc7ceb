/*
 * Shows shared alert dialogs as DialogFragments built by CommonDialogFragmentHelper and reports a
 * BI event for each show and each positive, negative or back action. Each event is tagged with
 * "title|content". showDialogFragment adds the fragment under one fixed tag and removes any
 * fragment already under that tag in the same transaction. It skips the work when the activity is
 * finishing.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.dialog.CommonDialogFragmentHelper;

public class PetalCommonDialogHelper {
    /**
     * Every show through showDialogFragment first removes the fragment already registered under
     * this tag, so a new dialog replaces an old one.
     */
    public static final String DIALOG_TAG = "alertdialog";

    private static final String TAG = "PetalCommonDialogHelper";

    /**
     * 展示对话框
     *
     * @param activity 上下文
     * @param content  内容
     * @param positive 按钮文本
     * @param negative 按钮文本
     * @param listener 点击监听器
     */
    public static void showDialog(@NonNull FragmentActivity activity,
                                  String content, String positive, String negative, @NonNull ClickListener listener) {
        // Delegates with an empty title, so the BI message becomes "|" followed by the content.
        showDialog(activity, "", content, positive, negative, listener);
    }

    /**
     * 展示对话框
     *
     * @param activity 上下文
     * @param title    标题
     * @param content  内容
     * @param positive 按钮文本
     * @param negative 按钮文本
     * @param listener 点击监听器
     */
    public static void showDialog(@NonNull FragmentActivity activity,
                                  String title, String content,
                                  String positive, String negative, @NonNull ClickListener listener) {
        // Computed once and captured by all three handlers, so every click event carries the same
        // message as the dialog it came from.
        String biData = getBiReportMsg(title, content);
        // Each handler reports its event first, then dismisses with state loss allowed, then calls
        // the listener.
        PetalCommonDialogHelper.showDialogFragment(activity, CommonDialogFragmentHelper.newInstance(title, content, positive, fragment -> {
            DevOpsBiUtil.report("PetalPay_dialog_click", "PetalPay_dialog", "positive", biData);
            fragment.dismissAllowingStateLoss();
            listener.onClickPositive();
        }, negative, fragment -> {
            DevOpsBiUtil.report("PetalPay_dialog_click", "PetalPay_dialog", "negative", biData);
            fragment.dismissAllowingStateLoss();
            listener.onClickNegative();
        }, fragment -> {
            DevOpsBiUtil.report("PetalPay_dialog_click", "PetalPay_dialog", "back", biData);
            fragment.dismissAllowingStateLoss();
            listener.onKeyBack();
        }, false));
        // Reported even when showDialogFragment returned early, because that method fails
        // silently.
        DevOpsBiUtil.report("PetalPay_dialog", "PetalPay_dialog", "show", getBiReportMsg(title, content));
    }

    private static String getBiReportMsg(String title, String content) {
        // For example, title "Tip" and content "Done" give "Tip|Done".
        return title + "|" + content;
    }

    /**
     * 自定义DialogFragment
     *
     * @param activity       FragmentActivity
     * @param dialogFragment 继承{@link DialogFragment}
     */
    public static void showDialogFragment(FragmentActivity activity, DialogFragment dialogFragment) {
        if (activity == null || dialogFragment == null) {
            LogPetalPay.error(TAG, "showDialogFragment but param is invalid", false);
            return;
        }
        try {
            // 防止调用显示dialog在关闭activity后
            if (!activity.isFinishing()) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment oldFragmentDialog = fragmentManager.findFragmentByTag(DIALOG_TAG);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The removal and the add run in one transaction, so the old and new dialogs are
                // never both added.
                if (oldFragmentDialog != null) {
                    ft.remove(oldFragmentDialog);
                }
                ft.add(dialogFragment, DIALOG_TAG);
                // Allows the commit after the activity has saved its state; the transaction runs
                // asynchronously.
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            // The failure is logged under the activity's simple class name instead of this
            // helper's tag.
            Class<? extends FragmentActivity> cls = activity.getClass();
            String simpleName = cls.getSimpleName();
            LogPetalPay.info(simpleName, "IllegalStateException", false);
        }
    }

    /**
     * 展示对话框
     *
     * @param activity 上下文
     * @param content  内容
     * @param listener 点击监听器
     */
    public static void showNotice(@NonNull FragmentActivity activity, String content, @NonNull ClickListener listener) {
        // Uses no title, the common "known" string as the positive label and an empty negative
        // label.
        showDialog(activity, content, activity.getString(R.string.petalpay_common_known), "", listener);
    }

    /**
     * 点击监听器
     *
     */
    public interface ClickListener {

        /**
         * 积极方向的点击
         */
        void onClickPositive();

        /**
         * 消极方向的点击
         */
        default void onClickNegative() {
        }

        /**
         * 返回键触发
         */
        default void onKeyBack() {
        }
    }
}

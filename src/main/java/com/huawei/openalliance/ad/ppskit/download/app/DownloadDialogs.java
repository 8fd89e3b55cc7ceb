/*
 * Shows the confirmation dialogs of the download flow. Each helper builds a title, message,
 * confirm label and cancel label from string resources and passes them to AlertDialogs.showDialog.
 * The caller's DialogCallback goes with them and receives the user's choice. All helpers are
 * static; the class also declares the DialogListener interface with a plain and a flag-taking
 * confirm method.
 */
package com.huawei.openalliance.ad.ppskit.download.app;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.utils.AlertDialogs;
import com.huawei.openalliance.ad.ppskit.utils.FileUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.adscore.R;

/**
 * 下载相关dialog
 */
public abstract class DownloadDialogs {

    /**
     * 移动网络下载弹窗
     *
     * @param context 上下文
     * @param app 应用大小
     * @param listener dialog点击回调
     */
    public static void showMobileNetworkDownloadDialog(final Context context, long app, final AlertDialogs.DialogCallback listener) {
        // The byte count is turned into a readable size by FileUtils.formatSize and inserted into
        // the mobile-network message. getFormattedString receives both the resource id and its
        // name.
        AlertDialogs.showDialog(context, context.getString(R.string.hiad_dialog_title_tip),
                StringUtils2.getFormattedString(context, R.string.hiad_download_use_mobile_network, "hiad_download_use_mobile_network",
                        FileUtils.formatSize(context, app)),
                context.getString(R.string.hiad_continue_download_new),
                context.getString(R.string.hiad_dialog_cancel), listener);
    }

    /**
     * 应用大小弹窗
     *
     * @param context 上下文
     * @param app 应用大小
     * @param listener dialog点击回调
     */
    public static void showAppSizeDownloadDialog(final Context context, long app, final AlertDialogs.DialogCallback listener) {
        // Unlike the mobile-network dialog, the size goes raw into the title as a format argument
        // of the over-size reminder, not through formatSize. The message is fixed text.
        AlertDialogs.showDialog(context, context.getString(R.string.hiad_reminder_app_over_size, app),
                context.getString(R.string.hiad_download_app_via_mobile_data),
                context.getString(R.string.hiad_continue_download_new),
                context.getString(R.string.hiad_dialog_cancel), listener);
    }

    /**
     * 下载确认弹窗
     *
     * @param context 上下文
     * @param listener dialog点击回调
     */
    public static void showDownloadConfirmDialog(final Context context, final AlertDialogs.DialogCallback listener) {
        // Every text here is a plain resource string with no format arguments.
        AlertDialogs.showDialog(context,
                context.getString(R.string.hiad_dialog_title_tip),
                context.getString(R.string.hiad_whether_download),
                context.getString(R.string.hiad_continue_download_new),
                context.getString(R.string.hiad_dialog_cancel), listener);
    }

    /**
     * 非wifi下载弹窗
     *
     * @param context 上下文
     * @param listener dialog点击回调
     */
    public static void showNonWifiDownloadDialog(final Context context, final AlertDialogs.DialogCallback listener) {
        // The non-Wi-Fi prompt is formatted with no extra arguments, passing only the resource id
        // and its name.
        AlertDialogs.showDialog(context,
                context.getString(R.string.hiad_dialog_title_tip),
                StringUtils2.getFormattedString(context, R.string.hiad_non_wifi_download_prompt, "hiad_non_wifi_download_prompt"),
                context.getString(R.string.hiad_continue_download_new),
                context.getString(R.string.hiad_dialog_cancel), listener);
    }

    /**
     * 恢复应用安装还是下载安装的弹窗
     *
     * @param context 上下文
     * @param isDigitalApp 是否显示恢复应用的提示
     * @param listener dialog点击回调
     */
    public static void showRestoreOrDownloadDialog(final Context context, boolean isDigitalApp, final AlertDialogs.DialogCallback listener) {
        // The title is empty and the confirm button uses the download-and-install label.
        // isDigitalApp only chooses the restore message over the plain download message; the
        // buttons stay the same.
        AlertDialogs.showDialog(context, "",
                isDigitalApp ? context.getString(R.string.hiad_confirm_restore_app) : context.getString(R.string.hiad_confirm_download_app),
                context.getString(R.string.hiad_download_install),
                context.getString(R.string.hiad_dialog_cancel), listener);
    }

    /**
     * dialog监听
     */
    public interface DialogListener {
        /**
         * 确认
         */
        void onConfirm();

        /**
         * 确认
         */
        void onConfirm(boolean flag);
    }
}

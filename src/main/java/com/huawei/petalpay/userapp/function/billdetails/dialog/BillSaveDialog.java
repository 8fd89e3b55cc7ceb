/*
 * Shows a notice telling the user where an exported bill or data-copy file was saved, and offers
 * to open that file. The constructor stores the activity, directory, file name and save type and
 * builds the dialog at once, so show() only displays it. The open button turns the file into a
 * content URI through FileProvider and starts an ACTION_VIEW intent with the spreadsheet MIME
 * type. If no activity can take that intent, or the launch reports failure, a toast is shown. The
 * other button only dismisses. Each button reports its click to ViewClickInstrumentation after
 * handling it.
 */
package com.huawei.petalpay.userapp.function.billdetails.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.FileProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.File;

/**
 * 账单文件保存提示弹窗
 */
public class BillSaveDialog {
    private static final String TAG = "BillSaveDialog";

    private Activity activity;

    private String saveDir;

    private String fileName;

    /**
     * Only the exact value "DataCopy" selects the data-copy notice; any other value, null
     * included, gets the bill notice.
     */
    private String saveType;

    /**
     * Created only in setupDialog, and only when activity is non-null and saveDir is non-empty.
     */
    private PetalPayDialog dialog;

    private static void onNegativeClick(DialogInterface dialog, int which) {
        LogPetalPay.info(TAG, "negativeButton click");
        dialog.dismiss();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        LogPetalPay.info(TAG, "positiveButton click");

        // 拼接保存目录和文件名
        Intent skipIntent = new Intent(Intent.ACTION_VIEW);
        // The directory and name are joined with no separator added, so saveDir must end with one,
        // e.g. "/dir/" + "a.xls" gives "/dir/a.xls".
        File targetFile = new File(this.saveDir + this.fileName);
        Uri targetUri;

        // Lets the app that handles the intent read the content URI without storage permission of
        // its own.
        skipIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority must match a provider declared in the manifest, and the file must sit
        // under one of that provider's configured paths, or FileProvider throws.
        targetUri = FileProvider.getUriForFile(this.activity, "com.huawei.wallet.fileprovider", targetFile);

        skipIntent.setDataAndType(targetUri, "application/vnd.ms-excel");

        boolean resOpen = true;
        // A null result means no installed activity can view this type, so the launch is skipped
        // and the toast is shown instead.
        ComponentName componentName = skipIntent.resolveActivity(activity.getPackageManager());
        if (componentName == null) {
            resOpen = false;
        }
        if (resOpen) {
            // The launch is attempted only when a handler resolved; the boolean it returns decides
            // whether the toast appears.
            resOpen = IntentUtils.J(activity, skipIntent);
        }
        LogPetalPay.info(TAG, "open file result is " + resOpen);
        if (!resOpen) {
            // 不能打开Excel文件
            ToastManager.show(activity, activity.getString(R.string.petalpay_bill_open_file));
        }
        // Dismissed whether or not the file opened.
        dialog.dismiss();
    }

    public BillSaveDialog(Activity activity, String saveDir, String fileName, String saveType) {
        // With a null activity the fields stay unset and no dialog is built.
        if (activity == null) {
            LogPetalPay.warn(TAG, "activity is null", false);
            return;
        }
        this.activity = activity;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.saveType = saveType;
        setupDialog();
    }

    private void setupDialog() {
        // An empty directory leaves dialog unbuilt.
        if (TextUtils.isEmpty(saveDir)) {
            return;
        }

        dialog = new PetalPayDialog(activity, TAG);
        // The back key cannot close it, so the user has to press one of the two buttons.
        dialog.setCancelable(false);
        String description2 = "";

        String expendPath;
        // TextUtils.equals is null-safe, so a null saveType falls to the bill branch.
        if (TextUtils.equals(saveType, "DataCopy")) {
            description2 = activity.getString(R.string.petalpay_datacopy_file_save_notice_new,
                    "/Android/data/com.huawei.wallet/files/datacopy_download/");
        } else {
            expendPath = "/Android/data/com.huawei.wallet/files/bill_download/";
            description2 = activity.getString(R.string.petalpay_bill_file_save_notice, expendPath, "");
        }
        final View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_bill_save_layout, null);
        HwTextView content = customView.findViewById(R.id.content);
        HwTextView contentTwo = customView.findViewById(R.id.content_two);
        content.setText(description2);
        String noticeTwo = activity.getString(R.string.petalpay_datacopy_trans_notice);
        contentTwo.setText(noticeTwo);
        // Needed for any links in the notice text to react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCustomContentView(customView);
        dialog.setPositiveButton(R.string.petalpay_datacopy_click_to_open, (dialog1, which) -> {
            onPositiveClick(dialog1, which);
            // The handler runs first, so the click is recorded after the file launch and the
            // dismiss.
            ViewClickInstrumentation.clickOnDialog(dialog1,which);
        });
        dialog.setNegativeButton(R.string.petalpay_common_known, (dialog12, which) -> {
            onNegativeClick(dialog12, which);
            ViewClickInstrumentation.clickOnDialog(dialog12, which);
        });
    }

    /**
     * 显示弹框
     */
    public void show() {
        dialog.show();
    }
}

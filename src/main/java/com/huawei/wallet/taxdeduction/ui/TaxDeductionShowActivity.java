/*
 * Shows one tax deduction picture from the bean held by TaxDeductionContant and lets the user
 * delete the pass or rename it through two button bars. Each action opens a dialog, then shows a
 * progress dialog and runs a delete or update runnable on ThreadPoolManager. The runnable's
 * callback logs the outcome, sends two analytics reports and posts a result code to LocalHandler.
 * LocalHandler hands the code to handleResult, which closes the progress dialog and shows a toast;
 * on success it also refreshes the list and finishes. The rename path changes the bean before the
 * update and relies on previousPictureName to undo the change on failure.
 */
package com.huawei.wallet.taxdeduction.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.taxdeduction.contant.TaxDeductionContant;
import com.huawei.wallet.taxdeduction.dialog.TaxDeductionRenameDialog;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassCallBack;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassDeleteRunnable;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassUpdateRunnable;
import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;
import com.huawei.wallet.taxdeduction.util.TaxDeductionExchangeUtil;
import com.huawei.wallet.taxdeduction.util.TaxDeductionOperateManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Listens to both button bars itself, so a single onItemClick serves delete and rename.
 */
public class TaxDeductionShowActivity extends CtidBaseActivity implements ButtonBarLayout.OnItemClickListener
{
    private static final String TAG = "IDCard:TaxDeductionShowActivity";

    /**
     * Result codes posted to localHandler and switched on in handleResult; they only need to
     * differ from each other.
     */
    private static final int TAX_DEDUCTION_DELETE_FAILD = 1001;

    private static final int TAX_DEDUCTION_DELETE_SUCCESS = 1002;

    private static final int TAX_DEDUCTION_REANME_SUCCESS = 1005;

    private static final int TAX_DEDUCTION_REANME_FAILD = 1003;

    /**
     * At most one progress dialog is tracked: showProgress skips creation while this one is
     * showing, and dismissProgress clears the field after dismissing it.
     */
    private HwProgressDialogInterface progressDialog;

    private TaxDeductionBean taxDeductionBean;

    /**
     * Holds the bean's name from just before the last rename attempt, and is read only by the
     * rename failure branch of handleResult.
     */
    private String previousPictureName;

    private LocalHandler localHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_deduction_show);
        showHead(R.string.id_tax_deduction_title);
        // May be null; setupViews and onItemClick check for it.
        taxDeductionBean = TaxDeductionContant.getTaxDeductionBean();
        // Built with no explicit looper, so it handles messages on the thread running onCreate,
        // the main thread; it must exist before any button can be clicked.
        localHandler = new LocalHandler(this);
        // Runs after the bean is read, because it draws the bean's picture.
        setupViews();
    }

    private void setupViews()
    {
        ImageView picture = (ImageView)findViewById(R.id.picture);
        if (taxDeductionBean != null)
        {
            // The picture is stored as a Base64 string and decoded to a bitmap here; with a null
            // bean the image view keeps what the layout gives it.
            picture.setImageBitmap(BitmapUtils.base64ToBitmap(taxDeductionBean.getPicture()));
        }
        ButtonBarLayout delete = (ButtonBarLayout)findViewById(R.id.tax_deduction_delete);
        ButtonBarLayout rename = (ButtonBarLayout)findViewById(R.id.tax_deduction_rename);
        // Both bars report to this activity, and onItemClick tells them apart by view id.
        delete.setListener(this);
        rename.setListener(this);
    }

    @Override
    public void onItemClick(int id)
    {
        // Without a bean neither dialog could read a pass id or a name, so every click is ignored.
        if (taxDeductionBean == null)
        {
            return;
        }
        // A click acts only when CtidUtil.whetherResponseClick() returns true, and the check is
        // made separately for each button.
        if (id == R.id.tax_deduction_delete && CtidUtil.whetherResponseClick())
        {
            showDeleteDialog();
        }
        if (id == R.id.tax_deduction_rename && CtidUtil.whetherResponseClick())
        {
            showRenameDialog();
        }
    }

    private void showDeleteDialog()
    {
        HwDialogInterface deleteDialog = WidgetBuilder.createDialog(this);
        deleteDialog.setMessage(getString(R.string.id_tax_deduction_delete_dialog));
        // Not cancelable, so the back key does not close it and the user has to pick one of the
        // buttons.
        deleteDialog.setCancelable(false);
        deleteDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                cancelProgress();
            }
        });
        deleteDialog.setPositiveButton(getString(R.string.passport_show_title_delete), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Deletion starts only from this confirm button, never straight from the button
                // bar.
                deletePass();
            }
        });
        deleteDialog.show();
        // Button -1 is DialogInterface.BUTTON_POSITIVE, so the delete button is tinted red.
        deleteDialog.getButton(-1).setTextColor(getResources().getColor(R.color.emui_functional_red));
    }

    private void deletePass()
    {
        // The progress dialog stays up until handleResult dismisses it for either delete result.
        showProgress(getString(R.string.id_passport_delete_progress));
        TaxDeductionPassDataInfo taxDeductionPassDataInfo = new TaxDeductionPassDataInfo();
        // Only the pass type and the bean's pass id are set on this request; the name and picture
        // are not copied in.
        taxDeductionPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
        taxDeductionPassDataInfo.setOrganizationPassId(taxDeductionBean.getPassId());
        ThreadPoolManager.getInstance().execute(new TaxDeductionPassDeleteRunnable(taxDeductionPassDataInfo, new TaxDeductionPassCallBack()
        {
            @Override
            public void querySuccess(List<TaxDeductionPassDataInfo> taxDeductionPassDataInfoList)
            {
            }

            @Override
            public void fail(String errorInfo)
            {
                LogC.e(TAG, "delete taxDeduction fail", false);
                // Failure sends an ElectronicCardBIData record with error code 1 and a HiAnalytics
                // event; success sends the same pair with code 0.
                ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                electronicCardBIData.setEventId("Tax_deduction_delete");
                electronicCardBIData.setResult("delete taxdeduction fail, errorInfo:" + errorInfo);
                electronicCardBIData.setErrorCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionShowActivity.this, electronicCardBIData);
                HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildEvent("Wallet_039002", "", 10);
                EidHiAnalyticsUtil.startStamp(sceneInfo);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_039002001", 1, null, "delete TaxDeductionPass failed", null);
                // The callback posts a code rather than touching views, so toasts, dismissal and
                // finish run on localHandler's thread.
                localHandler.sendEmptyMessage(TAX_DEDUCTION_DELETE_FAILD);
            }

            @Override
            public void success()
            {
                LogC.i(TAG, "delete taxDeduction success", false);
                ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                electronicCardBIData.setEventId("Tax_deduction_delete");
                electronicCardBIData.setResult("delete taxdeduction success");
                electronicCardBIData.setErrorCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionShowActivity.this, electronicCardBIData);
                HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildEvent("Wallet_039002", "", 10);
                EidHiAnalyticsUtil.startStamp(sceneInfo);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_0390020", 0, null, "delete TaxDeductionPass success", null);
                localHandler.sendEmptyMessage(TAX_DEDUCTION_DELETE_SUCCESS);
            }
        }));
    }

    private void showRenameDialog()
    {
        final TaxDeductionRenameDialog renameDialog = new TaxDeductionRenameDialog(this);
        renameDialog.setTitle(getString(R.string.id_tax_deduction_rename));
        renameDialog.setMessage(taxDeductionBean.getPictureName());
        renameDialog.setSelection();
        // Not cancelable, as with the delete dialog, so the user has to choose cancel or confirm.
        renameDialog.setCancelable(false);
        renameDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                cancelProgress();
            }
        });
        renameDialog.setPositiveButton(getString(R.string.id_tax_deduction_rename_sure), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                // An empty entry leaves the bean as it was and only shows a hint toast;
                // whitespace-only text has a length above zero and is accepted.
                if (renameDialog.getContent().length() > 0)
                {
                    // The bean is changed before the update runs; the previous name is restored
                    // if the update later fails.
                    previousPictureName = taxDeductionBean.getPictureName();
                    taxDeductionBean.setPictureName(renameDialog.getContent());
                    // By this point the bean already holds the new name, which updatePassName
                    // sends.
                    updatePassName();
                }
                else
                {
                    ToastManager.show(TaxDeductionShowActivity.this, R.string.id_tax_deduction_name_input_tip);
                }
            }
        });
        renameDialog.show();
    }

    private void updatePassName()
    {
        showProgress(getString(R.string.id_passport_preserve));
        // The request is built from the whole bean, so it carries the new name set in the rename
        // dialog along with the other fields.
        TaxDeductionPassDataInfo passDataInfo = TaxDeductionExchangeUtil.getTaxDeductionPass(taxDeductionBean);
        ThreadPoolManager.getInstance().execute(new TaxDeductionPassUpdateRunnable(this, passDataInfo, new TaxDeductionPassCallBack()
        {
            @Override
            public void querySuccess(List<TaxDeductionPassDataInfo> taxDeductionPassDataInfoList)
            {
            }

            @Override
            public void fail(String errorInfo)
            {
                LogC.e(TAG, "add TaxDeduction preserve fail", false);
                ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                electronicCardBIData.setEventId("Tax_deduction_edit");
                electronicCardBIData.setResult("edit taxdeduction fail, errorInfo:" + errorInfo);
                electronicCardBIData.setErrorCode(1);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionShowActivity.this, electronicCardBIData);
                HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildEvent("Wallet_039004", "", 10);
                EidHiAnalyticsUtil.startStamp(sceneInfo);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_039004001", 1, null, "edit TaxDeductionPass failed", null);
                // On this code handleResult writes previousPictureName back into the bean.
                localHandler.sendEmptyMessage(TAX_DEDUCTION_REANME_FAILD);
            }

            @Override
            public void success()
            {
                LogC.i(TAG, "add taxDeduction preserve success", false);
                ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                electronicCardBIData.setEventId("Tax_deduction_edit");
                electronicCardBIData.setResult("edit taxdeduction fail success");
                electronicCardBIData.setErrorCode(0);
                ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionShowActivity.this, electronicCardBIData);
                HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildEvent("Wallet_039004", "", 10);
                EidHiAnalyticsUtil.startStamp(sceneInfo);
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_0390040", 0, null, "edit TaxDeductionPass success", null);
                // On this code handleResult refreshes the list and closes the screen, as for a
                // delete.
                localHandler.sendEmptyMessage(TAX_DEDUCTION_REANME_SUCCESS);
            }
        }));
    }

    /**
     * Static, so it holds no hidden reference to the activity; through the WeakReference a pending
     * message does not keep the activity alive, and if the activity is gone the message is
     * dropped.
     */
    static class LocalHandler extends Handler
    {
        private final WeakReference<TaxDeductionShowActivity> activityRef;

        public LocalHandler(TaxDeductionShowActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The base Handler implementation does nothing here; the real work is delegated to the
            // activity.
            super.handleMessage(msg);
            TaxDeductionShowActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.handleResult(msg);
            }
        }
    }

    private void handleResult(Message msg)
    {
        // Every branch that ends an operation dismisses the progress dialog opened by deletePass
        // or updatePassName.
        switch (msg.what)
        {
            case TAX_DEDUCTION_DELETE_FAILD:
                dismissProgress();
                ToastManager.show(this, R.string.id_passport_detail_delete_fail);
                break;
            case TAX_DEDUCTION_DELETE_SUCCESS:
                dismissProgress();
                ToastManager.show(this, R.string.id_passport_detail_delete_success);
                // The list is refreshed through TaxDeductionOperateManager before this screen
                // closes.
                TaxDeductionOperateManager.getInstance(this).refreshTaxDeductionList();
                finish();
                break;
            case TAX_DEDUCTION_REANME_FAILD:
                // Undoes the bean change made in the rename dialog before reporting failure, so
                // the bean again matches the stored pass.
                taxDeductionBean.setPictureName(previousPictureName);
                dismissProgress();
                ToastManager.show(this, R.string.id_rename_tax_deduction_fail_tip);
                break;
            case TAX_DEDUCTION_REANME_SUCCESS:
                dismissProgress();
                ToastManager.show(this, R.string.id_rename_tax_deduction_success_tip);
                // As with delete, the list is refreshed before finishing so the new name can be
                // reloaded.
                TaxDeductionOperateManager.getInstance(this).refreshTaxDeductionList();
                finish();
                break;
            default:
                break;
        }
    }

    private void dismissProgress()
    {
        // Does nothing when no dialog exists or it is already hidden; the field is cleared only
        // after a showing dialog is dismissed.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (localHandler != null)
        {
            // Clears only messages already queued when the pause happens; a result posted after
            // this point is still delivered to handleResult.
            localHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showProgress(String title)
    {
        // A second call while a dialog is showing keeps the existing dialog with its original
        // title.
        if (progressDialog != null && progressDialog.isShowing())
        {
            return;
        }
        // A new dialog is created for each operation and replaces the field; it cannot be
        // dismissed by touching outside it.
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(title);
        progressDialog.setProgressStyle(0);
        progressDialog.show();
    }
}

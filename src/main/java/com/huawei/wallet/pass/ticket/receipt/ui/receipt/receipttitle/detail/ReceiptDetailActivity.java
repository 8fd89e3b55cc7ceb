/*
 * Shows one saved receipt title, lets the user delete or edit it, and renders a QR code built from
 * its fields. onCreate reads the PassInfo and the only-one flag from the launching intent, then
 * initData draws the QR code and the detail rows. Button clicks pass a tap throttle and a
 * permission request. Delete then goes through a confirmation dialog and a worker thread: remote
 * trusteeship removal first, then a local update through InvoiceTopManager. Failures are posted to
 * LocaHandler to show a toast, and progress is dismissed on the UI thread. Edit opens
 * AddReceiptActivity for a result and redraws with the returned PassInfo.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.ticket.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class ReceiptDetailActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String EXTRA_IS_ONLY_ONE = "is_the_receipt_the_only_one";
    public static final String EXTRA_PASS_INFO = "passInfo";
    public static final int MSG_DELETE_FAILURE = 0;
    public static final int REQUEST_CODE_EDIT = 1008;
    public static final int RESULT_CODE_EDIT = 108;
    /**
     * Delimiter used by buildReceiptSummary between the four QR payload segments, including after
     * the last one.
     */
    public static final String SEPARATOR = "</>";
    public static final String TAG = "ReceiptDetailActivity";
    public CardDetailView cardDetailView;
    public ClickListenerUtil clickListenerUtil;
    public Button deleteButton;
    public Button editButton;
    /**
     * Forwarded to the edit screen under "is_receipt_the_first_one"; defaults to false when the
     * extra is absent.
     */
    public boolean isOnlyReceipt;
    public PassInfo passInfo;
    public ImageView scanImageView;
    public SafeIntent safeIntent;
    /**
     * Created during construction with Handler's no-arg constructor, so it is bound to the looper
     * of the constructing thread, the activity's main thread. Worker-thread failures reach the UI
     * through it.
     */
    public LocaHandler handler = new LocaHandler(this);

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.activity_detail_receipt);
        initView();
        this.clickListenerUtil = new ClickListenerUtil();
        this.safeIntent = new SafeIntent(getIntent());
        this.passInfo = (PassInfo) this.safeIntent.getSerializableExtra("passInfo");
        this.isOnlyReceipt = this.safeIntent.getBooleanExtra("is_the_receipt_the_only_one", false);
        initData();
        // Reported even when passInfo is null and initData returned early.
        ReceiptReportManager.getInstance().reportReceiptShow("receipt_show_event_show_receipt_success", getApplication());
    }

    private void initView() {
        showHead(getResources().getString(R.string.receipt_title));
        this.cardDetailView = (CardDetailView) findViewById(R.id.card_detail_view);
        this.scanImageView = (ImageView) findViewById(R.id.iv_scan_receipt);
        this.deleteButton = (Button) findViewById(R.id.bt_receipt_delete);
        this.editButton = (Button) findViewById(R.id.bt_receipt_edit);
        this.deleteButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
    }

    /**
     * Cancel action of the delete dialog; it only logs and reports the click, leaving the receipt
     * untouched.
     */
    public static class DialogOnClickListener implements DialogInterface.OnClickListener {
        @Override // android.content.DialogInterface.OnClickListener
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            LogC.infoWithFlag(ReceiptDetailActivity.TAG, " DialogOnClick RECEIPT CANCLE \uff1a", false);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    public static class LocaHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while a failure message is still queued;
         * a cleared reference is only logged.
         */
        public final WeakReference<ReceiptDetailActivity> activityRef;

        public LocaHandler(ReceiptDetailActivity receiptDetailActivity) {
            this.activityRef = new WeakReference<>(receiptDetailActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ReceiptDetailActivity receiptDetailActivity = this.activityRef.get();
            if (receiptDetailActivity == null) {
                LogC.errorWithFlagRaw(ReceiptDetailActivity.TAG, "activity is null", false);
            } else {
                // The message is handled on the looper thread, which is required because
                // onDeleteFailure shows a Toast.
                receiptDetailActivity.onDeleteFailure(message);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any permission request, but the click is still
        // reported to analytics.
        if (!this.clickListenerUtil.isAllowedClick()) {
            LogC.infoWithFlag(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Captured as final because the permission callback runs later and decides which button
        // was tapped.
        final int id = view.getId();
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallbackEx
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(ReceiptDetailActivity.TAG, "onRequestPermissionsFail", false);
            }

            @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallbackEx
            public void onRequestPermissionsSucess() {
                // Delete needs network access up front; without it the tap does nothing visible.
                // Edit is not gated on network.
                if (id == R.id.bt_receipt_delete && MemberShipUtils.checkNetworkAvailable(ReceiptDetailActivity.this.mContext)) {
                    ReceiptDetailActivity.this.showDeleteDialog();
                }
                if (id == R.id.bt_receipt_edit) {
                    ReceiptDetailActivity.this.goToEditReceipt();
                }
            }
        }, null);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initData() {
        // Without a PassInfo the screen stays blank. The message says it returns to the last
        // activity, but the activity is not finished here.
        if (this.passInfo == null) {
            LogC.errorWithFlagRaw(TAG, " initData: mPassInfo is null, returning to last activity", false);
            return;
        }
        String passDataInfo = this.passInfo.getPassDataInfo();
        // The QR bitmap is square, 150dp converted to pixels on both sides.
        int dpToPx = UiUtil.dpToPx(this.mContext, 150.0f);
        Bitmap bitmap = QrCodeUtils.createQrBitmapWithLogo(buildReceiptSummary(passDataInfo), dpToPx, dpToPx);
        this.scanImageView.setImageBitmap(bitmap);
        // The mapping binds pairs of view ids to common-field values in passDataInfo: name with
        // taxnumber, address with telephone, and bank with banknumber.
        this.cardDetailView.setupFromMapping(" {\"mappingRule\": [\n{\n\"key\":\"name\",\n\"labelId\": \"tv_receipt_name\",\n\"labelValue\" : \"@pass/fields.commonFields[name].value\",\n\"infoId\": \"tv_receipt_number\",\n\"infoValue\": \"@pass/fields.commonFields[taxnumber].value\",\n\"action\":\"@pass/fields.commonFields[aaa].action\"\n},\n{\n\"key\":\"class\",\n\"labelId\": \"tv_receipt_address\",\n\"labelValue\" : \"@pass/fields.commonFields[address].value\",\n\"infoId\": \"tv_receipt_phone\",\n\"infoValue\": \"@pass/fields.commonFields[telephone].value\",\n\"action\":\"@pass/fields.commonFields[aaa].action\"\n},\n{\n\"key\":\"bank\",\n\"labelId\": \"tv_receipt_bankname\",\n\"labelValue\" : \"@pass/fields.commonFields[bank].value\",\n\"infoId\": \"tv_receipt_banknumber\",\n\"infoValue\": \"@pass/fields.commonFields[banknumber].value\",\n\"action\":\"@pass/fields.commonFields[aaa].action\"\n}\n]}", passDataInfo, R.layout.layout_detail_receipt_content);
    }

    private void showDeleteDialog() {
        String string = getResources().getString(R.string.receipt_delete_point);
        String string2 = getResources().getString(R.string.receipt_delete);
        String string3 = getResources().getString(R.string.receipt_cancle);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setMessage(string);
        createDialog.setNegativeButton(string3, new DialogOnClickListener());
        createDialog.setPositiveButton(string2, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // Network is checked again because it may have dropped while the dialog was open.
                // Without network the tap only closes the dialog, with no progress and no
                // deletion.
                if (MemberShipUtils.checkNetworkAvailable(ReceiptDetailActivity.this.mContext)) {
                    ReceiptDetailActivity receiptDetailActivity = ReceiptDetailActivity.this;
                    receiptDetailActivity.showProgress(receiptDetailActivity.getResources().getString(ResourceUtil.getStringId(ReceiptDetailActivity.this.mContext, "id_passport_delete_progress")));
                    // Deletion runs off the UI thread. From here on, progress dismissal and error
                    // toasts must be posted back to the UI thread, which dismissProgress and the
                    // handler do.
                    ThreadPoolFactory.executeByType(10010, ReceiptDetailActivity.TAG, "showDialogAndDelete", () -> deleteReceiptInBackground());
                }
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }

            public final void deleteReceiptInBackground() {
                ReceiptDetailActivity.this.deleteReceiptData();
            }
        });
        // -1 is the positive-button index, as in DialogInterface.BUTTON_POSITIVE, so only the
        // delete action gets the highlight colour.
        createDialog.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_color_8));
        createDialog.show();
    }

    /**
     * Runs on the pool thread. Each early exit must dismiss the progress shown by the dialog, or
     * it would stay on screen.
     */
    private void deleteReceiptData() {
        if (this.passInfo == null) {
            LogC.errorWithFlagRaw(TAG, "deleteReceipt passInfo == null", false);
            dismissProgress();
            return;
        }
        PassDataInfo passDataInfo = StringUtil.fromJson(this.passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "deleteReceipt passDataInfo == null", false);
            dismissProgress();
            return;
        }
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        // The remote trusteeship record is removed first. Only when that returns true does the
        // local step run, so a remote failure leaves the local copy in place.
        boolean s = BackupRecoveryUtil.deleteTrusteeship(this.mContext, passTypeIdentifier, organizationPassId, "3");
        LogC.debugWithFlag(TAG, "deleteReceipt deleteTrusteeship passType : " + passTypeIdentifier, false);
        if (!s) {
            LogC.infoWithFlag(TAG, "deleteReceipt deleteTrusteeship deleteTrust failed", false);
            // Message 0 is MSG_DELETE_FAILURE; onDeleteFailure reacts to that code only.
            this.handler.sendEmptyMessage(0);
            dismissProgress();
            return;
        }
        LogC.infoWithFlag(TAG, "deleteReceipt deleteTrusteeship deleteTrust success", false);
        deleteCardLocally();
    }

    /**
     * cancelProgress is wrapped in runOnUiThread because callers include the worker thread and
     * asynchronous callbacks.
     */
    public final void dismissProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
                ReceiptDetailActivity.this.cancelProgress();
            }
        });
    }

    public final void deleteCardLocally() {
        LogC.infoWithFlag(TAG, "deleteReceipt deleteCardByLocal", false);
        InvoiceTopManager.getInstance(this.mContext).addPass(this.passInfo, new PassCallBack<PassInfo>() {
            @Override // com.huawei.wallet.pass.common.logic.callback.PassCallBack
            public void onError(int i) {
                LogC.errorWithFlagRaw(ReceiptDetailActivity.TAG, "deleteReceipt deleteCardByLocal fail ", false);
                ReceiptDetailActivity.this.handler.sendEmptyMessage(0);
                ReceiptDetailActivity.this.dismissProgress();
            }

            @Override // com.huawei.wallet.pass.common.logic.callback.PassCallBack
            public void onSuccess(List<PassInfo> list) {
                LogC.infoWithFlag(ReceiptDetailActivity.TAG, "deleteReceipt deleteCardByLocal success ", false);
                ReceiptDetailActivity.this.dismissProgress();
                // Finishing returns the user to the previous screen once the receipt is gone; no
                // result is set for the caller.
                ReceiptDetailActivity.this.finish();
            }
        });
    }

    private void onDeleteFailure(Message message) {
        if (message.what == 0) {
            Toast.makeText(this.mContext, getResources().getString(R.string.receipt_delete_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the QR payload from common fields as name, tax number, address+telephone and
     * bank+bank number, each followed by SEPARATOR. For example name=A, taxnumber=T, address=D,
     * telephone=P, bank=B, banknumber=N gives "A</>T</>DP</>BN</>". Missing fields become empty
     * segments. Unparsable JSON or no common fields yield "".
     */
    public String buildReceiptSummary(String str) {
        StringBuilder sb = new StringBuilder();
        PassDataInfo passDataInfo = (PassDataInfo) GsonHelper.fromJson(this, str, PassDataInfo.class, TAG);
        String name = "";
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, " passDataInfo is empty", false);
            return "";
        }
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields != null && commonFields.size() > 0) {
            String taxNumber = "";
            String addressAndPhone = "";
            String bankInfo = "";
            for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                String key = passDataFieldInfo.getKey();
                String value = passDataFieldInfo.getValue();
                if (key.equals("name")) {
                    name = value;
                }
                if (key.equals("taxnumber")) {
                    taxNumber = value;
                }
                if (key.equals("address")) {
                    // Address assignment replaces the accumulated value. If telephone appears
                    // before address, the telephone text is lost, so field order matters; bank and
                    // banknumber behave the same way.
                    addressAndPhone = value;
                }
                if (key.equals("telephone")) {
                    addressAndPhone = addressAndPhone + value;
                }
                if (key.equals("bank")) {
                    bankInfo = value;
                }
                if (key.equals("banknumber")) {
                    bankInfo = bankInfo + value;
                }
            }
            return sb.append(name).append("</>").append(taxNumber).append("</>").append(addressAndPhone).append("</>")
                    .append(bankInfo).append("</>").toString();
        }
        LogC.infoWithFlag(TAG, " commonFields is empty", false);
        return "";
    }

    public final void goToEditReceipt() {
        Intent intent = new Intent(this.mContext, AddReceiptActivity.class);
        intent.putExtra("intent_old_receipt", this.passInfo);
        // The detail screen's only-one flag is passed on under the edit screen's own key name.
        intent.putExtra("is_receipt_the_first_one", this.isOnlyReceipt);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_EDIT);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only a completed edit, result code 108 with data, triggers a refresh; cancels and other
        // request codes leave the screen unchanged.
        if (i == REQUEST_CODE_EDIT && i2 == RESULT_CODE_EDIT && intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra("passInfo");
            // The instanceof test also rejects a missing extra, so passInfo is never replaced with
            // null.
            if (!(serializableExtra instanceof PassInfo)) {
                return;
            }
            this.passInfo = (PassInfo) serializableExtra;
            // Re-running initData rebuilds both the QR code and the detail rows from the edited
            // PassInfo.
            initData();
        }
    }
}

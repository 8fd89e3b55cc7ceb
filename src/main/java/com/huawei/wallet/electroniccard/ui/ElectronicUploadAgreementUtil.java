package com.huawei.wallet.electroniccard.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

/**
 * The consent to upload document pictures, asked once before a document is added. Agreeing is
 * stored and runs the page's callback; refusing closes the page.
 */
public final class ElectronicUploadAgreementUtil {
    private static final String AGREE_KEY = "electronic_card_agree_upload_key";
    private static final ElectronicUploadAgreementUtil INSTANCE = new ElectronicUploadAgreementUtil();

    private Activity activity;
    private AlertDialog dialog;
    private Runnable onAgreed;

    private ElectronicUploadAgreementUtil() {
    }

    public static ElectronicUploadAgreementUtil getInstance() {
        return INSTANCE;
    }

    /** Shows the agreement on activity unless it was agreed before (always when force); true when shown. */
    public boolean needShowAgreement(Activity activity, boolean force) {
        boolean agreed = UserCenterCommonBasePreferences.getInstance(activity).getBoolean(AGREE_KEY, false);
        if (agreed && !force) {
            return false;
        }
        this.activity = activity;
        show();
        return true;
    }

    public boolean showAgreementIfNeeded(Activity activity, boolean force) {
        return needShowAgreement(activity, force);
    }

    public void checkAgreement(Activity activity, boolean force) {
        needShowAgreement(activity, force);
    }

    public void register(Activity activity, boolean force) {
        needShowAgreement(activity, force);
    }

    public void setOnAgreedCallback(Runnable callback) {
        onAgreed = callback;
    }

    public void setAgreeCallback(Runnable callback) {
        onAgreed = callback;
    }

    public void showAgreement(Runnable callback) {
        onAgreed = callback;
        show();
    }

    private void show() {
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
            .setMessage(R.string.id_other_entity_upload_agreement_tips_new)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, (d, which) -> agree())
            .setNegativeButton(android.R.string.cancel, (d, which) -> refuse())
            .create();
        dialog.show();
    }

    private void agree() {
        UserCenterCommonBasePreferences.getInstance(activity).putBoolean(AGREE_KEY, true);
        Runnable callback = onAgreed;
        onAgreed = null;
        if (callback != null) {
            callback.run();
        }
    }

    private void refuse() {
        Activity host = activity;
        release();
        if (host != null) {
            host.finish();
        }
    }

    /** Closes the dialog and forgets the page. */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
        onAgreed = null;
    }

    public void unregister() {
        release();
    }
}

/*
 * Shows a fingerprint tip dialog, built once in the constructor, whose buttons either open the
 * system fingerprint settings or start the flow that turns on fingerprint verification for access
 * cards. That flow checks a stored preference, may ask which sensor to use, and then opens
 * AccessPassWdAuthDialogFragment; when that finishes, it stores the preference, syncs card info to
 * the NFC service and notifies the listener. DismissClickListener gets disClick on cancel or
 * completion and showFpdilog when no fingerprint is found. Each call to it is null-checked, so
 * without a listener the dialog simply closes.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.pay.AccessPassWdAuthDialogFragment;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class FingerPrintRecordTipDialog {
    private HwDialogInterface dialog;

    private AccessPassWdAuthDialogFragment passWdAuthFragment;

    private DismissClickListener dismissListener;

    /**
     * Choice index in the sensor dialog; reset to 0 each time that dialog opens, matching its
     * preselected item.
     */
    private int selectedIndex;

    public void setDismissClickListener(DismissClickListener listener) {
        this.dismissListener = listener;
    }

    /**
     * disClick fires on cancel, on completion, or when verification is already on; showFpdilog
     * fires when the confirm tap finds no enrolled fingerprint.
     */
    public interface DismissClickListener {
        void disClick();

        void showFpdilog();
    }

    public FingerPrintRecordTipDialog(Context context, boolean isNotfFrint){
        initDialog(context, isNotfFrint);
    }

    /**
     * With isNotfFrint true, the positive button opens the fingerprint settings. Otherwise it
     * checks enrollment again at tap time, so a fingerprint removed after the dialog opened leads
     * to showFpdilog instead of the record flow. In both variants the negative button closes and
     * reports disClick, and a touch outside does not cancel.
     */
    private void initDialog(final Context context, boolean isNotfFrint) {
        this.dialog = WidgetBuilder.createDialog(context);
        this.dialog.setTitle(R.string.access_finger_print_title);
        if (isNotfFrint) {
            this.dialog.setMessage(context.getString(R.string.access_no_finger_print_message));
            this.dialog.setPositiveButton(R.string.access_fingerprint_record_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openFingerPrintSettings(context);
                }
            });
        } else {
            this.dialog.setMessage(context.getString(R.string.access_has_finger_print_message));
            this.dialog.setPositiveButton(R.string.access_has_finger_print_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (FingerPrintManager.getInstance().isHasFingerPrint()) {
                        handleFingerPrintRecord(context);
                    } else {
                        dissmissDialog();
                        if (FingerPrintRecordTipDialog.this.dismissListener != null) {
                            FingerPrintRecordTipDialog.this.dismissListener.showFpdilog();
                        }
                    }
                }
            });
        }
        this.dialog.setNegativeButton(R.string.access_finger_print_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dissmissDialog();
                if (FingerPrintRecordTipDialog.this.dismissListener != null) {
                    FingerPrintRecordTipDialog.this.dismissListener.disClick();
                }
            }
        });
        this.dialog.setCanceledOnTouchOutside(false);
    }

    private void handleFingerPrintRecord(Context context) {
        if (context == null) {
            return;
        }
        // A stored true means verification is already on, so the listener is told to finish
        // instead of starting setup again.
        boolean isOpen = UserCenterPreferences.getInstance(context).getValue("finger_print_verify_access_card_enable", false);
        if (!isOpen) {
            LogC.i("FingerPrintRecordTipDialog", "jump to set fp");
            startSetFingerPrintPasswd(context);
        } else {
            LogC.i("FingerPrintRecordTipDialog", "jump to home ");
            if (this.dismissListener != null) {
                this.dismissListener.disClick();
            }
        }
    }

    /**
     * Devices that report a double-finger setup first ask which sensor to use; other devices start
     * auth with -1, which leaves the fragment's verify mode as it is.
     */
    public void startSetFingerPrintPasswd(Context context) {
        if (FingerPrintManager.getInstance().isHasSetDoubleFinger()) {
            showFingerPrintSelectDialog(context);
        } else {
            startFingerPrintAuth(context, -1);
        }
    }

    /**
     * Only 0 and 1 reach setVerifyMode; any other value keeps the fragment's default. The context
     * is cast to FragmentActivity, so callers must pass one. Cancel only drops the fragment
     * reference; completion stores the enable flag before the sync and the listener call.
     */
    private synchronized void startFingerPrintAuth(final Context context, int informationDevice) {
        this.passWdAuthFragment = AccessPassWdAuthDialogFragment.newInstanceByType(1);
        if (informationDevice == 1 || informationDevice == 0) {
            this.passWdAuthFragment.setVerifyMode(informationDevice);
        }
        this.passWdAuthFragment.setupAuth((FragmentActivity) context, NFCAccountManager.getAccountUserId(), new AccessPassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogNegativeClick() {
                FingerPrintRecordTipDialog.this.passWdAuthFragment = null;
                LogC.i("FingerPrintRecordTipDialog", "Access onPassWdDialogNegativeClick ", false);
            }

            @Override
            public void onPassWdDialogFinishCallBack(int setType, String type, String keyId) {
                LogC.i("FingerPrintRecordTipDialog", "Access onPassWdDialogFinishCallBack ", false);
                UserCenterPreferences preferences = UserCenterPreferences.getInstance(context);
                preferences.setValue("finger_print_verify_access_card_enable", true);
                LogC.i("FingerPrintRecordTipDialog", "FingerPrintRecordTipDialog proccessedFingerAccessPass, try to synIntelligentSwitchCardInfoToNfcService");
                IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(context);
                if (FingerPrintRecordTipDialog.this.dismissListener != null) {
                    FingerPrintRecordTipDialog.this.dismissListener.disClick();
                }
            }
        });
    }

    /**
     * Example: opening this dialog and confirming without a tap leaves selectedIndex 0, so
     * startFingerPrintAuth receives 1; tapping the second item gives index 1, which passes 0. The
     * negative button has a null listener, so it only closes.
     */
    private void showFingerPrintSelectDialog(final Context context) {
        String[] items = new String[]{
                context.getResources().getString(com.huawei.pay.R.string.wallet_finger_print_select_in_screen), context.getResources().getString(com.huawei.pay.R.string.wallet_finger_print_select_out_screen)
        };
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setTitle(com.huawei.pay.R.string.wallet_finger_print_select_title);
        this.selectedIndex = 0;
        dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FingerPrintRecordTipDialog.this.selectedIndex = which;
            }
        });
        dialog.setPositiveButton(R.string.huaweipay_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // in-screen choice maps to device tag 1, out-of-screen to 0
                if (FingerPrintRecordTipDialog.this.selectedIndex == 0) {
                    FingerPrintRecordTipDialog.this.startFingerPrintAuth(context, 1);
                } else if (FingerPrintRecordTipDialog.this.selectedIndex == 1) {
                    FingerPrintRecordTipDialog.this.startFingerPrintAuth(context, 0);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private void openFingerPrintSettings(Context context) {
        Intent intent = new Intent();
        // Names the settings app's fingerprint activity by explicit class. FLAG_ACTIVITY_NEW_TASK
        // lets the start succeed from a context that is not an activity.
        intent.setClassName("com.android.settings", "com.android.settings.fingerprint.FingerprintSettingsActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public void showTipDialog(Context context) {
        this.dialog.show();
    }

    public void dissmissDialog() {
        this.dialog.dismiss();
    }
}

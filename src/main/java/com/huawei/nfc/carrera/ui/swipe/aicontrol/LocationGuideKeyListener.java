/*
 * Handles keys pressed on the location guide dialog. The back key's down event closes the dialog,
 * marks the background-location request as handled, and asks for foreground location only, the
 * same as the cancel button.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.storage.sp.NFCPreferences;

class LocationGuideKeyListener implements DialogInterface.OnKeyListener {
    public final CommonBaseDialogFragment fragment;
    public final LocationGuideDialogListener dialogListener;

    public LocationGuideKeyListener(LocationGuideDialogListener locationGuideDialogListener, CommonBaseDialogFragment commonBaseDialogFragment) {
        this.dialogListener = locationGuideDialogListener;
        this.fragment = commonBaseDialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back key pressed
        if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            // Other keys, and the back key's up event, fall through to default handling. Only the
            // down event is consumed, so the action runs once per press.
            return false;
        }
        if (this.fragment != null) {
            this.fragment.dismiss();
        }
        // Once this flag is set, onLocationPermissionGranted skips the guide flow and goes
        // straight to GPS processing.
        NFCPreferences.getInstance(SwipeCardEventManager.getAppContext(this.dialogListener.manager)).putBoolean("requestBackgroudLocationPermission", true);
        // false requests fine and coarse location without background location.
        SwipeCardEventManager.requestLocationPermissionsStatic(this.dialogListener.manager, this.dialogListener.activity, false);
        return true;
    }
}

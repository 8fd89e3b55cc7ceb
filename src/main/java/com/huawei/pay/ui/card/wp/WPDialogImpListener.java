/*
 * Fills a note dialog with two numbered tip lines, a "no reminder" checkbox and cancel/confirm
 * buttons. initDialog sets this up through HwDialogInterface. Either button goes through
 * dismissAndSavePreference, which dismisses the fragment and records a checked box in
 * UserCenterPreferences, and then calls the matching WPTipsCallback method. The back key only
 * dismisses: it neither saves the preference nor calls the callback. activity and callback come
 * only from the two-argument constructor. The parcel CREATOR and the no-argument constructor leave
 * both null, so a restored instance draws nothing.
 */
package com.huawei.pay.ui.card.wp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;

public class WPDialogImpListener extends CommonAlertDialogImpListener {
    public static final Parcelable.Creator<WPDialogImpListener> CREATOR = new Parcelable.Creator<WPDialogImpListener>() {
        @Override
        public WPDialogImpListener createFromParcel(Parcel in) {
            return new WPDialogImpListener();
        }

        @Override
        public WPDialogImpListener[] newArray(int size) {
            return new WPDialogImpListener[size];
        }
    };
    public BaseActivity activity;
    public WPTipsCallback callback;

    /**
     * Back-key handler that consumes the down event of BACK and dismisses the fragment it was
     * given; any other key or action returns false so the dialog handles it normally.
     */
    public static class KeyListenerImp implements DialogInterface.OnKeyListener {
        public CommonBaseDialogFragment dialogFragment;

        public KeyListenerImp(CommonBaseDialogFragment dialogFragment) {
            this.dialogFragment = null;
            this.dialogFragment = dialogFragment;
        }

        public KeyListenerImp() {
            this.dialogFragment = null;
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Only BACK's ACTION_DOWN is handled; the matching ACTION_UP falls through as
            // unhandled.
            if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            DialogFragment fragment = this.dialogFragment;
            if (fragment != null) {
                fragment.dismiss();
            }
            // Returns true even with no fragment, so the back press never reaches the dialog's
            // default handling.
            return true;
        }
    }

    public WPDialogImpListener(BaseActivity activity, WPTipsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public WPDialogImpListener() {
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void initDialog(HwDialogInterface dialogInterface,
            final CommonBaseDialogFragment dialogFragment) {
        // Without an activity there is nothing to inflate with, so the dialog is left as it is.
        if (this.activity == null) {
            return;
        }
        dialogInterface.setTitle(R.string.huaweipay_note);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.wp_jump_guide_dialog,
                null);
        TextView firstTips = (TextView) contentView.findViewById(R.id.wp_guide_first_tips);
        TextView secondTips = (TextView) contentView.findViewById(R.id.wp_guide_second_tips);
        // The values 1 and 2 are format arguments that number the two tip lines.
        firstTips.setText(this.activity.getString(R.string.hwpay_skip_to_cp_page_tips, new Object[] {
                Integer.valueOf(1)
        }));
        secondTips.setText(this.activity.getString(R.string.hwpay_skip_to_cybs_second_tips, new Object[] {
                Integer.valueOf(2)
        }));
        // Final so that both button listeners can read its checked state at click time.
        final CheckBox remindCb = (CheckBox) contentView.findViewById(R.id.cybs_guide_noremainder);
        dialogInterface.setCustomContentView(contentView);
        // With outside touches ignored, the dialog closes only through the two buttons or the back
        // key.
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.setNegativeButton(R.string.hwpay_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface view, int whichButton) {
                // Dismissal and the preference write happen before onCancel, so the callback runs
                // with the dialog already dismissed.
                WPDialogImpListener.this.dismissAndSavePreference(dialogFragment, remindCb);
                WPDialogImpListener.this.callback.onCancel();
                ViewClickInstrumentation.clickOnDialog(view, whichButton);
            }
        });
        dialogInterface.setPositiveButton(R.string.hwpay_sure, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface view, int whichButton) {
                WPDialogImpListener.this.dismissAndSavePreference(dialogFragment, remindCb);
                WPDialogImpListener.this.callback.onConfirm();
                ViewClickInstrumentation.clickOnDialog(view, whichButton);
            }
        });
        // Back goes through KeyListenerImp, which dismisses without calling the callback.
        dialogInterface.setOnKeyListener(new KeyListenerImp(dialogFragment));
    }

    public final void dismissAndSavePreference(CommonBaseDialogFragment dialogFragment, CheckBox remindCb) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        // An unchecked box writes nothing, so a true stored earlier is left in place.
        if (remindCb.isChecked()) {
            UserCenterPreferences.getInstance(this.activity).putBoolean("remainder_not_show_wp_tips", true);
        }
    }
}

// Stand-in for com.caldenex.foundation.android.ui.DismissClickListener (the partner's banking
// module): a dialog button that closes the dialog.
package com.caldenex.foundation.android.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

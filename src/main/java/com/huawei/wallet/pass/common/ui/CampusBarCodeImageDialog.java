package com.huawei.wallet.pass.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.scan.BarCodeImageDialog;

/**
 * campus barcode dialog
 */
public class CampusBarCodeImageDialog extends BarCodeImageDialog {
    public static final String BARCODE_DIALOG_TAG = "Pass_BarCodeImageDialog";
    public TextView barCodeNoView;

    /**
     * constructor
     *
     * @param context context
     * @param width width
     * @param height height
     * @param type type
     * @param value value
     */
    public CampusBarCodeImageDialog(Context context, float width, float height, int type, String value) {
        // super must run first, because contentView comes from the base dialog.
        // This dialog additionally shows the barcode value as text.
        super(context, width, height, type, value);
        barCodeNoView = (TextView) contentView.findViewById(R.id.barcode_number);
        barCodeNoView.setText(value);
        barCodeNoView.setVisibility(View.VISIBLE);
    }

}

/*
 * Edits the contact name and mobile number of a delivery address, starting empty when the extras
 * carry no address and pre-filled otherwise. onCreate sets the layout and action bar, decides
 * whether the address is new, creates the result handler and then finds and fills the views. Save
 * validates the fields, showing dialog 1 with a message resource on the first failure. It then
 * either sends the address to OrderManager for an order in upload mode, with AddressUploadHandler
 * receiving the result, or runs AddressSaveTask.
 */
package com.huawei.oto.ui.mossel;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.HwLog;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.model.entity.DeliveryAddress;

public class SimpleDeliveryAddressEditActivity extends DeliveryAddressBaseActivity
        implements View.OnClickListener {

    protected EditText nameEdit = null;

    protected EditText mobileEdit = null;

    protected Switch defaultSwitch = null;

    /**
     * True when the extras carried no address and an empty one was created.
     */
    protected boolean isNewAddress = false;

    /**
     * Read from the "upload" extra; it chooses between updating an order's address and saving the
     * address itself.
     */
    protected boolean uploadMode = false;

    /**
     * The address's default flag as received, restored on save so that an existing default address
     * stays default.
     */
    protected boolean originalDefault = false;

    protected AddressUploadHandler handler = null;

    protected boolean argumentsLoaded = false;

    @Override
    protected boolean initBundleData(Bundle bundle) {
        deliveryAddress = (DeliveryAddress) bundle
                .getSerializable("deliveryAddress");
        orderId = bundle.getString("orderId");
        uploadMode = bundle.getBoolean("upload");
        isVirtual = bundle.getBoolean("isVirtual", false);
        HwLog.i("HwOTO",
                "orderId " + orderId + " ; isVirtual " + isVirtual, true);
        argumentsLoaded = true;
        return true;
    }

    /**
     * Writes the trimmed name and mobile into deliveryAddress before checking them, so the object
     * is changed even when validation fails. It checks the name, then an empty mobile, then the
     * mobile format, and the first failure shows dialog 1 with that message.
     */
    protected boolean check() {
        Bundle parms = new Bundle();
        deliveryAddress.name = nameEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(deliveryAddress.name)) {
            parms.putInt("toastResId", R.string.delivery_address_edit_tips_name);
            showDialog(1, parms);
            return false;
        }

        deliveryAddress.mobile = mobileEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(deliveryAddress.mobile)) {
            parms.putInt("toastResId",
                    R.string.delivery_address_edit_tips_mobile);
            showDialog(1, parms);
            return false;
        }

        if (!StringUtils2.isValidMobile(deliveryAddress.mobile)) {
            parms.putInt("toastResId",
                    R.string.delivery_address_edit_tips_mobile_error);
            showDialog(1, parms);
            return false;
        }

        // The default flag is taken from the switch only after both fields have passed.
        deliveryAddress.isDefault = defaultSwitch.isChecked();
        return true;
    }

    protected DeliveryAddress createEmptyAddress() {
        return new DeliveryAddress();
    }

    protected void setContentLayout() {
        setContentViewForMode(R.layout.edit_simple_delivery_address,
                R.layout.net_edit_simple_delivery_address);
    }

    /**
     * A default address has its switch row and divider hidden, so it cannot be unset here; for any
     * other address the switch starts unchecked.
     */
    protected void fillFields() {
        nameEdit.setText(deliveryAddress.name);
        mobileEdit.setText(deliveryAddress.mobile);

        if (deliveryAddress.isDefault) {
            View defaultLayout = findViewById(R.id.delivery_address_default_set_layout);
            if (defaultLayout != null) {
                defaultLayout.setVisibility(View.GONE);
            }

            View lastLineDevider = findViewById(R.id.last_line_devider);
            if (lastLineDevider != null) {
                lastLineDevider.setVisibility(View.GONE);
            }
        } else {
            defaultSwitch.setChecked(false);
        }
    }

    protected void findViews() {
        nameEdit = (EditText) findViewById(R.id.delivery_address_name_edittext);
        mobileEdit = (EditText) findViewById(R.id.delivery_address_mobile_edittext);
        defaultSwitch = (Switch) findViewById(R.id.delivery_address_default_set_Switch);

        findViewById(R.id.common_top_layout_right_image).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (R.id.common_top_layout_right_image == vid) {// 保存
            if (check()) {
                // For an existing address a false flag is replaced by originalDefault: an address
                // that was default stays default even though its switch is hidden, while a
                // non-default one changes only if the switch was turned on.
                if (!isNewAddress) {
                    if (!deliveryAddress.isDefault) {
                        deliveryAddress.isDefault = originalDefault;
                    }
                }

                // Progress is shown before either asynchronous save path starts.
                showProgress(getString(R.string.oto_processing), false);

                if (uploadMode) {
                    // 为订单更新地址
                    OrderManager orderManager = OrderManager.getInstance();
                    orderManager.updateAddress(this, orderId, deliveryAddress, isVirtual, handler);
                } else {
                    // 新增或者更新当前地址
                    AddressSaveTask task = new AddressSaveTask(this);
                    task.executeOnExecutor(ThreadPoolManager.getInstance().executor, null);
                }
            }
        } else if (R.id.common_top_layout_left_image == vid) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkCurrentIntent()) {
            HwLog.i("HwOTO", "oncreate", false);

            setContentLayout();

            // set custom action bar
            if (!customTheme) {
                ActionBar bar = getActionBar();
                if (bar != null) {
                    bar.setDisplayHomeAsUpEnabled(false);
                    bar.setDisplayShowHomeEnabled(false);
                    bar.setDisplayShowCustomEnabled(true);
                    bar.setCustomView(R.layout.edit_delivery_address_top_layout);
                }
            }

            findViewById(R.id.common_top_layout_right_image).setOnClickListener(this);
            findViewById(R.id.common_top_layout_left_image).setOnClickListener(this);

            if (deliveryAddress == null) {
                isNewAddress = true;
                deliveryAddress = createEmptyAddress();
            } else {
                isNewAddress = false;
                originalDefault = deliveryAddress.isDefault;
            }

            handler = new AddressUploadHandler(this);

            findViews();

            if (!isNewAddress) {
                fillFields();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog alertDialog = null;
        if (1 == id) {
            View progressView = getLayoutInflater().inflate(
                    R.layout.oto_order_dialog_message_layout, null);

            alertDialog = new AlertDialog.Builder(this).setView(progressView).setPositiveButton(R.string.alert_dialog_ok,
                    new AddressDialogOkListener(this)).create();
        }

        return alertDialog;
    }

    @Override
    protected void onDestroy() {
        // Pending upload results are removed so the handler does not touch the finished activity.
        super.onDestroy();
        HwLog.i("HwOTO", "onDestroy", false);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        if (1 == id) {
            TextView progressText = (TextView) dialog.findViewById(R.id.dialog_message);
            if (progressText != null) {
                progressText.setText(args.getInt("toastResId"));
            }
        }
    }
}

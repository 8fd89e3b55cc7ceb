/*
 * Shows a bottom-anchored dialog where the user picks a region through the shared
 * PetalSelectAddressHelper and types the detailed address. It then hands the combined result to
 * the caller's PetalSelectAddressViewInterface. Tapping the region row asks the helper to open its
 * picker with this dialog as the listener. The helper answers through selectAddressCallback, which
 * stores the returned bean and refreshes the label and the confirm button. Confirm stays disabled
 * until the helper holds a final code and the trimmed detail is non-empty. On tap,
 * CustomerInfoHelper checks the detail before the dialog closes and addressCallback forwards the
 * result.
 */
package com.huawei.petalpay.usercommon.base.selectaddress;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalAddressBean;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressViewInterface;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.function.idcard.helper.CustomerInfoHelper;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

/**
 * 地址选择提示框
 */
public class PetalSelectAddressDialog extends PetalPayDialog implements View.OnClickListener, PetalSelectAddressViewInterface {

    private static final String TAG = "PetalSelectAddressDialog";
    /**
     * Host for the region picker, passed to the helper on every region-row tap.
     */
    private FragmentManager fragmentManager;

    private TextView tvSelectAddress;

    private EditText etSelectAddress;

    /**
     * Outer receiver of the confirmed address; addressCallback delivers nothing when it is null.
     */
    private PetalSelectAddressViewInterface viewInterface;

    /**
     * Region bean from the latest helper callback. It is null until the user picks a region in
     * this dialog, and on confirm the detail is written into it.
     */
    private PetalAddressBean addressBean;
    private HwErrorTipTextLayout mAddressErrorTip;
    private Button mConfirmButton;

    public PetalSelectAddressDialog(Activity activity, final FragmentManager fragmentManager, PetalSelectAddressViewInterface viewInterface) {
        super(activity, TAG);
        this.fragmentManager = fragmentManager;
        this.viewInterface = viewInterface;
        init();
    }

    /**
     * A bean from an earlier selectAddressCallback is reused and mutated. Otherwise a new bean is
     * filled from the codes and values the helper singleton currently holds, so a region set
     * before this dialog opened still reaches the caller.
     */
    private void addressCallback(String address) {
        if (this.viewInterface != null) {
            if (this.addressBean != null) {
                this.addressBean.setAddress(address);
                this.viewInterface.selectAddressCallback(this.addressBean);
            } else {
                PetalAddressBean addressBean = new PetalAddressBean();
                addressBean.setAddress(address);
                addressBean.setProvinceCode(PetalSelectAddressHelper.getInstance().getProvinceCode());
                addressBean.setCityCode(PetalSelectAddressHelper.getInstance().getCityCode());
                addressBean.setDistrictCode(PetalSelectAddressHelper.getInstance().getDistrictCode());
                addressBean.setProvinceValue(PetalSelectAddressHelper.getInstance().getProvinceValue());
                addressBean.setCityValue(PetalSelectAddressHelper.getInstance().getCityValue());
                addressBean.setDistrictValue(PetalSelectAddressHelper.getInstance().getDistrictValue());
                this.viewInterface.selectAddressCallback(addressBean);
            }
        }
    }

    private void init() {
        setTitle(R.string.petalpay_account_new_address_title);
        View contentView = View.inflate(getActivity(), CommonUtil.isElderMode() ?
            R.layout.petalpay_select_address_dialog_elder : R.layout.petalpay_select_address_dialog, null);
        LinearLayout llSelectAddress = contentView.findViewById(R.id.ll_select_address);
        tvSelectAddress = contentView.findViewById(R.id.tv_select_address);
        etSelectAddress = contentView.findViewById(R.id.et_select_address);
        mAddressErrorTip = contentView.findViewById(R.id.address_error_tip_layout);
        llSelectAddress.setOnClickListener(this);
        tvSelectAddress.setOnClickListener(this);
        setCustomContentView(contentView);
        // The positive button gets no dialog listener here. Its click is handled by the view
        // listener set below, which closes the dialog only after validation passes.
        setNegativeButton(R.string.petalpay_common_cancle, (dialog, which) -> dismiss());
        setPositiveButton(R.string.petalpay_common_sure, null);
        mConfirmButton = getButton(DialogInterface.BUTTON_POSITIVE);
        etSelectAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a previous validation error and re-evaluates whether confirm may
                // be enabled.
                mAddressErrorTip.setError(null);
                PetalSelectAddressDialog.this.updateConfirmButtonStatus();
            }
        });
        this.mConfirmButton.setOnClickListener(v -> {
            String etAddress = etSelectAddress.getText().toString().trim();
            boolean addressValid = CustomerInfoHelper.getInstance().isAddressValid(etAddress);
            // An invalid detail shows the hint under the field and returns early, so the dialog
            // stays open for correction.
            if (!addressValid) {
                String tips = getActivity().getString(R.string.petalpay_address_input_invalid_hint);
                this.mAddressErrorTip.setError(tips);
                return;
            }
            // Dismissed before the callback, so the caller receives the address after the dialog
            // has closed.
            dismiss();
            addressCallback(etAddress);
        });
        // Sets the initial button state, which the text watcher and selectAddressCallback keep
        // current afterwards.
        updateConfirmButtonStatus();
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Shows any region the helper singleton already holds from an earlier pick.
        setSelectAddress();
        initElderConfig();
    }

    private void initElderConfig() {
        if (!UITool.isElderMode()) {
            return;
        }
        // 地址详情适老化
        UIUtil.setElderModeLimitTwoFontTextView(etSelectAddress, 16);
    }

    /**
     * Both conditions matter: with no final code from the helper, or a detail that is empty after
     * trimming (e.g. "   " gives length 0), confirm is disabled and drawn in the 40 theme colour.
     * Otherwise it is enabled with the full theme colour.
     */
    private void updateConfirmButtonStatus() {
        boolean codeEmpty = TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getFinalCode());
        if (codeEmpty || etSelectAddress.getText().toString().trim().length() == 0) {
            setButtonStyles(mConfirmButton, false, R.color.wallet_revision_theme_color_40);
            return;
        }
        setButtonStyles(mConfirmButton, true, R.color.wallet_revision_theme_color);
    }

    private void setButtonStyles(Button button, boolean enable, int resId) {
        button.setEnabled(enable);
        button.setTextColor(button.getContext().getResources().getColor(resId));
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped, so the picker isn't opened twice.
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info(TAG, "onClick isDoubleClick");
            return;
        }
        if (v.getId() == R.id.ll_select_address || v.getId() == R.id.tv_select_address) {
            // The helper's current codes are passed back so the picker opens at the last chosen
            // region.
            PetalSelectAddressHelper.getInstance().initSelectAddress(
                    fragmentManager, this, PetalSelectAddressHelper.getInstance().getProvinceCode(),
                    PetalSelectAddressHelper.getInstance().getCityCode(), PetalSelectAddressHelper.getInstance().getDistrictCode());
        }
    }

    @Override
    public void selectAddressCallback(PetalAddressBean addressBean) {
        LogPetalPay.info(TAG, "selectAddressCallback");
        // Kept for addressCallback; the label itself is refreshed from the helper's display
        // address, not from this bean.
        this.addressBean = addressBean;
        setSelectAddress();
        // With no detail typed yet, focus moves to the detail field as the next step.
        if (TextUtils.isEmpty(etSelectAddress.getText().toString())) {
            etSelectAddress.requestFocus();
        }
        updateConfirmButtonStatus();
    }

    /**
     * 回显详细地址
     */
    public void setAddressDetails(String str) {
        LogPetalPay.info(TAG, "setAddressDetails");
        // Null or empty input clears the field, which lets the watcher disable confirm. It then
        // returns without refreshing the region label.
        if (TextUtils.isEmpty(str)) {
            etSelectAddress.setText("");
            LogPetalPay.warn(TAG, "setAddressDetails content is null", false);
            return;
        }
        etSelectAddress.setText(str);
        // Puts the cursor after the restored text so typing continues at the end.
        etSelectAddress.setSelection(str.length());
        setSelectAddress();
    }

    /**
     * 填充详细地址
     * @param address 联系人信息中的地址
     */
    public void setContactAddress(String address) {
        // Setting text fires the watcher, so the error tip is cleared and confirm is re-evaluated.
        if (etSelectAddress != null) {
            etSelectAddress.setText(address);
        }
    }

    /**
     * 设置选择地址
     */
    public void setSelectAddress() {
        LogPetalPay.info(TAG, "setSelectAddress");
        if (tvSelectAddress == null) {
            return;
        }
        String finalAddress = PetalSelectAddressHelper.getInstance().getDisplayAddress();
        // An empty display address leaves the label's current text untouched.
        if (!TextUtils.isEmpty(finalAddress)) {
            tvSelectAddress.setText(finalAddress);
        }
    }
}

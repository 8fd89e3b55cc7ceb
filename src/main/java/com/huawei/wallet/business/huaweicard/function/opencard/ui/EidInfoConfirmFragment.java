/*
 * Shows identity details for the user to confirm, and sends the confirmed or edited values to a
 * host activity that implements IActiveStep. onAttach captures the host and copies the details
 * from the fragment arguments; initView then renders them on the base class's views. When the
 * renew layout is visible, office and address are sent along with the name; otherwise they go as
 * empty strings.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.ui.ocr.BaseEidInfoConfirmFragment;
import com.huawei.wallet.util.BlankSpaceInputFilter;

public class EidInfoConfirmFragment extends BaseEidInfoConfirmFragment {
    public static final String KEY_INFO_ADDRESS = "key_info_address";
    public static final String KEY_INFO_CERT_ID = "key_info_certid";
    public static final String KEY_INFO_GENDER = "key_info_gendar";
    public static final String KEY_INFO_NAME = "key_info_name";
    public static final String KEY_INFO_OFFICE = "key_info_office";
    public static final String KEY_INFO_VALID_TIME = "key_info_validtime";
    public static final String TAG = "EidInfoConfirmFragment";
    /**
     * Set in onAttach only when the context is an Activity; a non-IActiveStep host gets no
     * callbacks, but still gets BI reports when set.
     */
    public Activity hostActivity;
    public String infoAddress;
    public String infoCertId;
    public String infoGender;
    public String infoName;
    public String infoOffice;
    public String infoValidTime;

    /**
     * Reads the edited name field, not the original argument, so the user's corrections are what
     * gets submitted.
     */
    @Override
    public void onOkButtonClicked() {
        super.onOkButtonClicked();
        if (this.hostActivity instanceof IActiveStep) {
            if (this.renewLayout.getVisibility() == View.VISIBLE) {
                ((IActiveStep) this.hostActivity).onSubmit(this.nameEditText.getText().toString(), this.officeEditText.getText().toString(), this.addressEditText.getText().toString());
            } else {
                ((IActiveStep) this.hostActivity).onSubmit(this.nameEditText.getText().toString(), "", "");
            }
        }
    }

    /**
     * Restarts the host's step through go(), then reports a retry click when a host is attached.
     */
    @Override
    public void onRetryButtonClicked() {
        super.onRetryButtonClicked();
        if (this.hostActivity instanceof IActiveStep) {
            ((IActiveStep) this.hostActivity).go();
        }
        Activity activity = this.hostActivity;
        if (activity != null) {
            BusinessBiUtil.reportBiWithMap(activity, "action_click_confirm_retry", null, null);
        }
    }

    /**
     * Like onOkButtonClicked, but asks the host to show a confirmation instead of submitting, and
     * reports a BI click.
     */
    public void onConfirmOk() {
        if (this.hostActivity instanceof IActiveStep) {
            if (this.renewLayout.getVisibility() == View.VISIBLE) {
                ((IActiveStep) this.hostActivity).showConfirm(this.nameEditText.getText().toString(), this.officeEditText.getText().toString(), this.addressEditText.getText().toString());
            } else {
                ((IActiveStep) this.hostActivity).showConfirm(this.nameEditText.getText().toString(), "", "");
            }
        }
        Activity activity = this.hostActivity;
        if (activity != null) {
            BusinessBiUtil.reportBiWithMap(activity, "action_click_confirm_ok", null, null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renew info appears only when both address and office are non-empty; one alone is not shown.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        updateInfoTexts(this.infoName, this.infoCertId, this.infoGender, this.infoValidTime);
        if (!TextUtils.isEmpty(this.infoAddress) && !TextUtils.isEmpty(this.infoOffice)) {
            showRenewInfo(this.infoOffice, this.infoAddress);
        }
        this.idNumberText.setContentDescription("(" + this.infoCertId + ")");
        String str = this.infoValidTime;
        // A validity string such as "start-end" splits into two parts and is read out as
        // "(start)~(end)". A string with no dash, or more than one, keeps the default description.
        if (str != null && str.contains("-")) {
            String[] arr = this.infoValidTime.split("-");
            if (arr.length == 2) {
                this.timeText.setContentDescription("(" + arr[0] + ")~(" + arr[1] + ")");
            }
        }
        // Emoji and blank-space filters limit what the user can type into the name field.
        this.nameEditText.setFilters(new InputFilter[]{new EmojiFilter(), new BlankSpaceInputFilter()});
    }

    /**
     * Runs before the views are built, so the fields are filled before initView reads them.
     * Missing arguments are only logged and leave every field null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            LogHuaweiCard.info(TAG, "the eid info is null!", false);
        }
        if (bundle != null) {
            this.infoName = bundle.getString("key_info_name");
            this.infoGender = bundle.getString("key_info_gendar");
            this.infoCertId = bundle.getString(KEY_INFO_CERT_ID);
            this.infoValidTime = bundle.getString(KEY_INFO_VALID_TIME);
            this.infoAddress = bundle.getString(KEY_INFO_ADDRESS);
            this.infoOffice = bundle.getString(KEY_INFO_OFFICE);
        }
    }
}

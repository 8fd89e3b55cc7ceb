/*
 * Shows the bank name and the masked name and ID number for a loan account, and turns them into
 * account info for an open-account request. setViewData decrypts the incoming name and ID number,
 * keeps them with the bank id, then binds the text views. fillRequest and createAccountInfo later
 * read the same decrypted values. The constructor casts its context to FragmentActivity, so the
 * view must be created from one.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.create.request.OpenAccountRequest;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * loan account area info
 *
 */
public class OpenAccountLoanInformationView extends LinearLayout {
    public static final String TAG = "OpenAccountLoanInformationView";

    public FragmentActivity activity;

    public HwTextView fillInfoTextView;

    public HwTextView nameTextView;

    public HwTextView cardNumTextView;

    /**
     * Shared instance that fillRequest fills and attaches to the request; createAccountInfo builds
     * a separate one instead.
     */
    public AccountInfo accountInfo = new AccountInfo();

    public String userName;
    public String cardNumber;
    public String bankId;

    public OpenAccountLoanInformationView(Context context) {
        this(context, null);
    }

    public OpenAccountLoanInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.activity_convergence_open_loan_account_information, this);
    }

    /**
     * fill information request
     * @param request need requst body
     */
    public void fillRequest(OpenAccountRequest request) {
        // Writes into the shared accountInfo field, so getmAccountInfo afterwards returns the same
        // object that was set on the request.
        accountInfo.setName(userName);
        accountInfo.setCertifId(cardNumber);
        request.setUserInfo(accountInfo);
        request.setEidUpload(EID_UPLOAD_FLAG);
    }

    /**
     * Unlike fillRequest, returns a new object on each call and leaves the shared field untouched.
     */
    public AccountInfo createAccountInfo() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setName(userName);
        accountInfo.setCertifId(cardNumber);
        return accountInfo;
    }

    /**
     * eidUpload字段标识
     */
    public static final String EID_UPLOAD_FLAG = "2";

    /**
     * Depends on bankId, userName and cardNumber, so it is meant to run after setViewData assigns
     * them; the name and ID number are shown only in anonymised form.
     */
    public final void bindInfoViews() {
        fillInfoTextView = (HwTextView) findViewById(R.id.open_loan_account_fill_information);
        String bankName = AccountManageUtil.getBankNameText(activity, bankId);
        fillInfoTextView.setText(activity.getString(R.string.paychange_convergence_fill_user_information, bankName));

        nameTextView = (HwTextView) findViewById(R.id.real_loan_name_info_name);
        cardNumTextView = (HwTextView) findViewById(R.id.real_loan_cardNum_info);
        nameTextView.setText(PayChangeCommonUtil.anonymousName(userName));
        cardNumTextView.setText(PayChangeCommonUtil.anonymousIdNum(cardNumber));
    }

    public AccountInfo getmAccountInfo() {
        return accountInfo;
    }

    public void setViewData(String bankId, String name, String cardNum) {
        LogPayChange.info(TAG, "bank id is" + bankId, false);
        this.bankId = bankId;
        // The name and ID number arrive encrypted and are decrypted once here; every later use
        // reads these plain values.
        userName = CommonAegisAESManager.getInstance().decrypt(name);
        cardNumber = CommonAegisAESManager.getInstance().decrypt(cardNum);
        bindInfoViews();
    }
}

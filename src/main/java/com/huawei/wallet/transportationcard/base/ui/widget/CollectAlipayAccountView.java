/*
 * Lays out a data-bound form with three inputs, for the account holder's name, the account, and
 * the account typed a second time. One shared TextWatcher on all three clears the error on each
 * edit and tells btnEnableListener whether a confirm button may be enabled. Format and match
 * checks are not run while typing; they run only when getValidAccount calls isAccountValid, which
 * writes an error message on failure. A valid result is returned as the account and name joined by
 * "|".
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.pay.util.common.AccountUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.TransportationDialogCollectAlipayAccountBinding;
import com.huawei.wallet.utils.StringUtil;

import java.util.function.Consumer;

/**
 * Collect Alipay account information dialog View
 *
 */
public class CollectAlipayAccountView extends LinearLayout {

    /**
     * Assigned in initView during construction, so it is ready before any setter runs.
     */
    public TransportationDialogCollectAlipayAccountBinding binding;

    /**
     * Left null until the dialog sets it; while null, edits still clear the error but report
     * nothing.
     */
    public Consumer<Boolean> btnEnableListener;

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit in any of the three fields wipes the last validation error.
            CollectAlipayAccountView.this.binding.cancelVerifyErrorLayout.setError("");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (btnEnableListener == null) {
                return;
            }
            // A blank field just edited disables the button, whatever the other two hold.
            if (StringUtil.isEmpty(editable.toString(), true)) {
                btnEnableListener.accept(false);
                return;
            }
            // The button is enabled only when none of the three is blank; otherwise nothing is
            // sent. For example, with name "a", account "b" and confirmation still empty, typing
            // in the account field sends nothing, so the button keeps its earlier disabled state.
            boolean hasError = StringUtil.isAnyEmpty(true, binding.accountNameInput.getText().toString(),
                    binding.accountInput.getText().toString(),
                    binding.confirmAccountInput.getText().toString());
            if (!hasError) {
                btnEnableListener.accept(true);
            }
        }
    };

    public CollectAlipayAccountView(Context context) {
        this(context, null);
    }

    public CollectAlipayAccountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectAlipayAccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens during construction, so the binding exists before any caller touches
        // it.
        this.initView();
    }

    /**
     * Checks run in order, account format first, then the match with the confirmation, and the
     * first failure sets its message and returns false. The name field is not checked here, only
     * by the watcher's blank test.
     */
    public boolean isAccountValid() {
        String account = this.binding.accountInput.getText().toString();
        String confirmAccount = this.binding.confirmAccountInput.getText().toString();
        // Accepted when AccountUtil treats it as either a card number or an email account.
        if (!AccountUtil.isCardNumber(account) && !AccountUtil.isEmailAccount(account)) {
            this.binding.cancelVerifyErrorLayout.setError(
                    getContext().getString(R.string.transportation_fill_in_correct_account_tip));
            return false;
        }
        // Exact comparison with no trimming, so a trailing space in one field fails the match.
        if (!TextUtils.equals(account, confirmAccount)) {
            this.binding.cancelVerifyErrorLayout.setError(
                    getContext().getString(R.string.transportation_account_not_same));
            return false;
        }
        return true;
    }

    /**
     * Get valid alipay account, or an empty string if the input is invalid.
     */
    public String getValidAccount() {
        return this.isAccountValid() ? this.getAccount() : "";
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the inflated root is added explicitly as this layout's only
        // child.
        this.binding = DataBindingUtil.inflate(inflater,
            R.layout.transportation_dialog_collect_alipay_account, this, false);
        this.addView(this.binding.getRoot());
        // The same watcher on all three fields means an edit anywhere rechecks all of them.
        this.binding.accountNameInput.addTextChangedListener(this.textWatcher);
        this.binding.accountInput.addTextChangedListener(this.textWatcher);
        this.binding.confirmAccountInput.addTextChangedListener(this.textWatcher);
    }

    /**
     * Account first, then the name, for example account "acct" and name "name" give "acct|name".
     */
    public String getAccount() {
        return this.binding.accountInput.getText().toString()
                + "|"
                + this.binding.accountNameInput.getText().toString();
    }

    public void setBtnEnableListener(Consumer<Boolean> btnEnableListener) {
        this.btnEnableListener = btnEnableListener;
    }

    public void setTipContent1(String content) {
        // Empty content leaves the text view untouched, so it keeps the visibility set in the
        // layout.
        if (!TextUtils.isEmpty(content)) {
            this.binding.tipContent1Text.setText(content);
            this.binding.tipContent1Text.setVisibility(View.VISIBLE);
        }
    }

    public void setTipContent2(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.binding.tipContent2Text.setText(content);
            this.binding.tipContent2Text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the text without an empty check; the dialog's setTitle filters empty titles first.
     */
    public void setTitle(String title) {
        binding.dialogTitleText.setText(title);
    }
}

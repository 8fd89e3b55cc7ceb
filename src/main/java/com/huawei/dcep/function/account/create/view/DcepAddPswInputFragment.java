/*
 * Collects a six-character payment password, showing an error while the input is too short and
 * enabling the next button only at exactly six characters. On next, it checks the activity, the
 * network and the fragment arguments. It then passes the password with mobileNo, smsContextNo and
 * softWalletId from the arguments to DcepCreateWalletPresenter.verifyPayPsw. Finally it stacks
 * DcepCreateProgressFragment on top in the shared container.
 */
package com.huawei.dcep.function.account.create.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseFragment;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.create.presenter.DcepCreateWalletPresenter;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

public class DcepAddPswInputFragment extends DcepBaseFragment {
    private static final String TAG = DcepAddPswInputFragment.class.getSimpleName();
    /**
     * Inflated layout. The init methods return early while it is null.
     */
    private View rootView;

    private ClearEditTextWithLine inputPwd0Et;
    private HwErrorTipTextLayout inputPwd0Tips0Layout;
    private CheckBox eye0Checkbox;
    private Button nextBtn;
    /**
     * Created in initData, after initView and before any click can reach onNextClick.
     */
    private DcepCreateWalletPresenter presenter;

    public DcepAddPswInputFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dcep_add_psw_input, container, false);
        // The order matters because initListener dereferences the views that initView stores into
        // fields.
        initView();
        initData();
        initListener();
        return rootView;
    }

    private void initView() {
        if (rootView == null) {
            return;
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recordings. It is set on the
        // host activity's window, so it stays in force after this fragment is gone.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        TextView titleName = rootView.findViewById(R.id.title_name_left);
        titleName.setText(R.string.dcep_create_title);

        inputPwd0Et = rootView.findViewById(R.id.dcep_input_pwd0);
        // Locale.ROOT formats the required length 6 into the hint independent of the device
        // locale.
        inputPwd0Et.setHint(String.format(Locale.ROOT, getString(R.string.dcep_input_pwd_hint),
                6));
        inputPwd0Tips0Layout = rootView.findViewById(R.id.dcep_input_pwd0_tips0);

        eye0Checkbox = rootView.findViewById(R.id.dcep_eye0);
        nextBtn = rootView.findViewById(R.id.dcep_create_account_btn);
    }

    private void initData() {
        presenter = new DcepCreateWalletPresenter(getActivity());
    }

    private void initListener() {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.title_imagebutton_left).setOnClickListener(this::onBackClick);
        inputPwd0Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                LogC.d(TAG, "inputPwd0Et length:" + inputPwd0Et.getText().toString().length());
                // The error shows for 0 to 5 characters and clears from 6 upward. The button state
                // is decided separately in buttonEnableCheck.
                if (inputPwd0Et.getText().toString().length() < 6) {
                    inputPwd0Tips0Layout.setError(String.format(
                            Locale.ROOT, getString(R.string.dcep_input_pwd_hint),
                            6));
                } else {
                    inputPwd0Tips0Layout.setError(null);
                }
                buttonEnableCheck();
            }
        });
        // The field's clear icon is turned off, so the password can only be edited by typing.
        inputPwd0Et.setClearFunctionEnable(false);

        eye0Checkbox.setOnClickListener(this::onEyeClick);
        nextBtn.setOnClickListener(this::onNextClick);
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Checked shows the password as plain text, and unchecked masks it again.
     */
    private void onEyeClick(View v) {
        if (eye0Checkbox.isChecked()) {
            inputPwd0Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            inputPwd0Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Each guard returns without side effects, in this order: no activity, no network with a
     * toast, no arguments. Missing argument keys reach the presenter as null strings.
     */
    private void onNextClick(View v) {
        if (getActivity() == null) {
            LogC.i(TAG, "getActivity is null");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }
        String pwd = inputPwd0Et.getText().toString();
        Bundle bundle = getArguments();
        if (bundle == null) {
            LogC.i(TAG, "getArguments is null");
            return;
        }
        String mobileNo = bundle.getString("mobileNo");
        String smsContextNo = bundle.getString("smsContextNo");
        String softWalletId = bundle.getString("softWalletId");
        // verify the payment password
        presenter.verifyPayPsw(pwd, smsContextNo, softWalletId, mobileNo);
        // The fragment is added rather than replaced, so this page stays underneath. While the
        // progress page is on top, DcepCreateActivity ignores the back key.
        DcepCreateProgressFragment fragment = new DcepCreateProgressFragment();
        // display progress page
        getActivity().getSupportFragmentManager().beginTransaction().
                      add(R.id.dcep_create_container, fragment).commit();
    }

    /**
     * Only a length of exactly 6 enables the button. For example, 5 or 7 characters leave it
     * disabled.
     */
    private void buttonEnableCheck() {
        if (inputPwd0Et.getText().toString().length() != 6) {
            nextBtn.setEnabled(false);
        } else {
            nextBtn.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Collects a new six-character password twice, with show/hide toggles and inline errors, and
 * starts wallet creation from it. onCreateView looks up the views, marks the window FLAG_SECURE,
 * creates the presenter and then wires the listeners. Each text watcher updates its field's error
 * and re-runs buttonEnableCheck, which gates the next button. On next, the password goes to
 * DcepCreateWalletPresenter.createSoftWallet together with the mobile number, SMS context number
 * and issuer id from the fragment arguments, and a DcepCreateProgressFragment is added over this
 * screen.
 */
package com.huawei.dcep.function.account.create.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class DcepCreatePswInputFragment extends DcepBaseFragment {
    private static final String TAG = DcepCreatePswInputFragment.class.getSimpleName();

    private View rootView;
    private ClearEditTextWithLine inputPwd0Et;
    private HwErrorTipTextLayout inputPwd0Tips0Layout;
    private CheckBox eye0Checkbox;
    private ClearEditTextWithLine inputPwd1Et;
    private HwErrorTipTextLayout inputPwd1Tips1Layout;
    private CheckBox eye1CheckBox;
    private Button nextBtn;
    private DcepCreateWalletPresenter presenter;

    /**
     * Order matters here: initListener uses the views that initView finds, and the next-button
     * handler uses the presenter that initData creates.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dcep_create_psw_input, container, false);
        initView();
        initData();
        initListener();
        return rootView;
    }

    private void initView() {
        if (rootView == null) {
            return;
        }
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while
        // passwords are typed.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);
        TextView titleTv = rootView.findViewById(R.id.title_name_left);
        titleTv.setText(R.string.dcep_create_title);
        inputPwd0Et = rootView.findViewById(R.id.dcep_input_pwd0);
        // The hint is formatted with 6, the required password length, under Locale.ROOT.
        inputPwd0Et.setHint(String.format(Locale.ROOT, getString(R.string.dcep_input_pwd_hint), 6));
        inputPwd0Tips0Layout = rootView.findViewById(R.id.dcep_input_pwd0_tips0);
        eye0Checkbox = rootView.findViewById(R.id.dcep_eye0);
        inputPwd1Et = rootView.findViewById(R.id.dcep__input_pwd1);
        inputPwd1Et.setHint(String.format(Locale.ROOT, getString(R.string.dcep_input_pwd_hint), 6));
        inputPwd1Tips1Layout = rootView.findViewById(R.id.dcep_input_pwd1_tips1);
        eye1CheckBox = rootView.findViewById(R.id.dcep_eye1);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the first field. A mismatch error appears only when the second field is
                // non-empty and the first has exactly 6 characters. Otherwise a length hint shows
                // while the first field is under 6 characters, and both errors are cleared once it
                // reaches 6 or more. Example: first "123456" and second "12" give a mismatch on
                // the first field.
                LogC.d(TAG, "inputPwd0Et changed");
                if (!TextUtils.isEmpty(inputPwd1Et.getText().toString())
                    && inputPwd0Et.getText().toString().length() == 6) {
                    if (!TextUtils.equals(inputPwd0Et.getText().toString(), inputPwd1Et.getText().toString())) {
                        // 两次密码不一致
                        inputPwd0Tips0Layout.setError(getString(R.string.dcep_twice_password__no_match_tip));
                    } else {
                        inputPwd0Tips0Layout.setError(null);
                        inputPwd1Tips1Layout.setError(null);
                    }
                } else {
                    if (inputPwd0Et.getText().toString().length() < 6) {
                        inputPwd0Tips0Layout.setError(String.format(Locale.ROOT,
                            getString(R.string.dcep_input_pwd_hint), 6));
                    } else {
                        inputPwd0Tips0Layout.setError(null);
                        inputPwd1Tips1Layout.setError(null);
                    }
                }
                buttonEnableCheck();
            }
        });
        inputPwd1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogC.d(TAG, "inputPwd1Et changed");
                // Checks the second field. Under 6 characters it shows the length hint on this
                // field. At 6 or more it is compared with the first field: a mismatch shows on
                // this field, and a match clears both errors.
                if (inputPwd1Et.getText().toString().length() < 6) {
                    inputPwd1Tips1Layout.setError(String.format(Locale.ROOT,
                        getString(R.string.dcep_input_pwd_hint), 6));
                } else {
                    if (!TextUtils.equals(inputPwd0Et.getText().toString(), inputPwd1Et.getText().toString())) {
                        inputPwd1Tips1Layout.setError(getString(R.string.dcep_twice_password__no_match_tip));
                    } else {
                        inputPwd0Tips0Layout.setError(null);
                        inputPwd1Tips1Layout.setError(null);
                    }
                }
                buttonEnableCheck();
            }
        });
        // The clear icon is turned off on both fields; the eye check boxes below switch between
        // plain and masked text.
        inputPwd0Et.setClearFunctionEnable(false);
        inputPwd1Et.setClearFunctionEnable(false);
        eye0Checkbox.setOnClickListener(this::onEye0Click);
        eye1CheckBox.setOnClickListener(this::onEye1Click);
        nextBtn.setOnClickListener(this::onNextClick);
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onEye0Click(View view) {
        // When checked, HideReturnsTransformationMethod shows the characters; when unchecked,
        // PasswordTransformationMethod masks them again.
        if (eye0Checkbox.isChecked()) {
            inputPwd0Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            inputPwd0Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void onEye1Click(View view) {
        if (eye1CheckBox.isChecked()) {
            inputPwd1Et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            inputPwd1Et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void onNextClick(View view) {
        if (this.getActivity() == null) {
            LogC.i(TAG, "getActivity is null");
            return;
        }
        // Stops with a toast when there is no network, and quietly when the fragment has no
        // arguments, before anything is sent.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }
        // Only the first field is read, because buttonEnableCheck has already required it to equal
        // the second.
        String password = inputPwd0Et.getText().toString();
        Bundle receiveData = getArguments();
        if (receiveData == null) {
            LogC.i(TAG, "getArguments is null");
            return;
        }
        String phoneNumber = receiveData.getString("mobileNo");
        String smsContextNo = receiveData.getString("smsContextNo");
        String issuerId = receiveData.getString("issuerId");
        presenter.createSoftWallet(phoneNumber, smsContextNo, password, issuerId);
        // 跳转进度页面
        DcepCreateProgressFragment createFragment = new DcepCreateProgressFragment();
        // The progress fragment is added rather than replaced, so this fragment stays underneath
        // it in the same container.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.dcep_create_container, createFragment).commit();
        }
    }

    /**
     * Enables next only when the first field has exactly 6 characters and the second field is
     * identical. The error texts set by the watchers do not affect this, so this check alone
     * decides whether next can be pressed.
     */
    private void buttonEnableCheck() {
        if (inputPwd0Et.getText().toString().length() == 6
            && TextUtils.equals(inputPwd0Et.getText().toString(), inputPwd1Et.getText().toString())) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

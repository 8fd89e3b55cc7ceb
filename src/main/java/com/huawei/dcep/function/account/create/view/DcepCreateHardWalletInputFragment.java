/*
 * Collects a six-character password to create a hard wallet when a soft wallet already exists. On
 * create, it checks the network, reads and decrypts the stored soft wallet id, and submits
 * presenter.createSSD to the shared thread pool. Without waiting for the result, it stacks
 * DcepCreateProgressFragment in dcep_create_container. The DcepAidlManager instance fetched in
 * initData is torn down in onDestroy.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.dcep.R;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.create.presenter.DcepCreateWalletPresenter;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class DcepCreateHardWalletInputFragment extends Fragment {
    private static final String TAG = "tag-" + DcepCreateHardWalletInputFragment.class.getSimpleName();
    private View rootView;
    private ClearEditTextWithLine pswEditText;
    private CheckBox eye0Checkbox;
    private Button createButton;
    private HwErrorTipTextLayout inpupswTips;
    private DcepCreateWalletPresenter presenter;
    /**
     * Shared instance from getInstance. It is not used for calls here, and onDestroy tears it
     * down.
     */
    private DcepAidlManager dcepAidlManager;

    public DcepCreateHardWalletInputFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dcep_hard_wallet_create_input, container, false);
        initView();
        initData();
        // The order matters because initListener dereferences the views stored by initView, and
        // onCreateClick uses the presenter from initData.
        initListener();
        return rootView;
    }

    private void initView() {
        if (rootView == null) {
            return;
        }
        // Secures the host activity's window against screenshots and recording, and the flag stays
        // set after this fragment leaves.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        pswEditText = rootView.findViewById(R.id.dcep_create_hard_wallet_input);
        eye0Checkbox = rootView.findViewById(R.id.dcep_eye0);
        inpupswTips = rootView.findViewById(R.id.dcep_input_psw_tips);
        createButton = rootView.findViewById(R.id.dcep_hard_wallet_create_btn);
    }

    private void initData() {
        presenter = new DcepCreateWalletPresenter(getActivity());
        dcepAidlManager  = DcepAidlManager.getInstance();
    }

    private void initListener() {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.title_imagebutton_left).setOnClickListener(this::onBackClick);

        pswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any length other than 6 shows the error, including an emptied field, for example
                // after deleting back to 0 characters.
                if (editable.toString().length() != 6) {
                    inpupswTips.setError(getString(R.string.dcep_input_pwd_hint,
                            6));
                } else {
                    inpupswTips.setError(null);
                }
                buttonEnableCheck();
            }
        });
        // Disables the field's clear icon.
        pswEditText.setClearFunctionEnable(false);

        eye0Checkbox.setOnClickListener(this::onEyeClick);
        createButton.setOnClickListener(this::onCreateClick);
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onEyeClick(View v) {
        // Checked reveals the password, and unchecked masks it again.
        if (eye0Checkbox.isChecked()) {
            pswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void onCreateClick(View v) {
        // Without a network, nothing is submitted and no progress page is shown.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), R.string.dcep_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        String encSoftWalletId = DcepSpUtil.getInstance(getContext())
                .getString("soft_wallet_id", "");
        // The decrypted id is captured by the task below, and may be empty if no soft wallet id is
        // stored.
        String softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(encSoftWalletId);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // create hard wallet
                presenter.createSSD(softWalletId, pswEditText.getText().toString());
            }
        };
        // run the creation on a background thread
        ThreadPoolManager.getInstance().execute(runnable);
        // The progress page is shown immediately while createSSD is still running on the pool
        // thread.
        DcepCreateProgressFragment fragment = new DcepCreateProgressFragment();
        //display progress page
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().
                    add(R.id.dcep_create_container, fragment).commit();
        }
    }

    private void buttonEnableCheck() {
        // Exactly 6 characters enables the create button. Every other length disables it.
        if (pswEditText.getText().toString().length() == 6) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dcepAidlManager != null) {
            // Guarded because initData never ran if no view was created.
            dcepAidlManager.onDestroy();
        }
    }
}

package com.huawei.pay.ui.risk;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.R;
import com.huawei.pay.bean.InitParams;

/**
 * The risk check's second step: the user types the SMS verification code the server sent, and
 * the code goes to the host activity when it is a SmsCodeListener.
 */
public class RiskManagerFragment extends Fragment {
    private EditText codeInput;

    public static RiskManagerFragment newInstance(InitParams initParams) {
        RiskManagerFragment fragment = new RiskManagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("initParams", initParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(getActivity());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(R.string.huaweipay_sms_code_edit);
        root.addView(codeInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button submit = new Button(getActivity());
        submit.setText(PayStringIds.confirm);
        submit.setOnClickListener(v -> submitCode());
        root.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void submitCode() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeInput.setError(getString(R.string.huaweipay_sms_code_edit));
            return;
        }
        if (getActivity() instanceof SmsCodeListener) {
            ((SmsCodeListener) getActivity()).onSmsCodeReceived(code);
        }
    }
}

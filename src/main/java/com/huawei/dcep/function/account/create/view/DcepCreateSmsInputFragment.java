/*
 * Runs the first step of creating an account: the user picks an issuing institution, enters a
 * mobile number, requests an SMS code, accepts the agreements and submits the code. onCreateView
 * sets up the views, then the listeners, then the data. initData creates the presenter with the $3
 * callback object and at once requests a nonce for the default issuer number, showing progress
 * until the callback answers. The text watchers and the agreement checkbox all lead to
 * buttonEnableCheck, which gates the SMS and next buttons. The chosen issuer name and number live
 * in package-visible fields so that the callback and dialog classes can read and write them.
 */
package com.huawei.dcep.function.account.create.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseFragment;
import com.huawei.dcep.base.model.IssuerInfo;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.create.presenter.DcepCreateSmsPresenter;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * create dcep account sms code input fragment
 *
 */
public class DcepCreateSmsInputFragment extends DcepBaseFragment {
    /**
     * Also used as the log tag by the callback classes.
     */
    static final String TAG = DcepCreateSmsInputFragment.class.getSimpleName();

    private static final int PHONE_NUM_MAX_LENGTH = 11;

    /**
     * Package-visible so the verify callback can copy the number into the next step's arguments.
     */
    ClearEditTextWithLine inputPhoneEt;

    private MyCountDownTimer myCountDownTimer;

    /**
     * Agency name last chosen in the picker; it is matched by name against the issuer records when
     * OK is pressed.
     */
    String chooseBank = "";

    /**
     * Issuer id sent with the SMS query and the verification. It starts at the same default that
     * initData uses and is updated from the dialog.
     */
    String chooseBankNo = "C1010411000013";

    private View rootView;

    private LinearLayout checkBankTypeLayout;

    private TextView chooseBankTypeTv;

    private Button getSmsBtn;

    private EditText inputSmsCodeEt;

    private HwErrorTipTextLayout inputAccountPhoneTipsLayout;

    private HwErrorTipTextLayout inputSmsTipsLyout;

    private CheckBox agreementCheckBox;

    private TextView agreementTv;

    private Button nextBtn;

    private DcepCreateSmsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // initView must run before initListener because the listeners attach to the views it looks
        // up. initData comes last because it starts a request whose callback uses those views.
        rootView = inflater.inflate(R.layout.dcep_create_sms_input, container, false);
        initView();
        initListener();
        initData();
        return rootView;
    }

    private void initView() {
        if (rootView == null) {
            return;
        }
        // FLAG_SECURE keeps this window, which holds the phone number and the SMS code, out of
        // screenshots and the recent-apps preview.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);
        checkBankTypeLayout = rootView.findViewById(R.id.dcep_check_bank_type);
        chooseBankTypeTv = rootView.findViewById(R.id.dcep_choose_bank_type_tv);
        inputPhoneEt = rootView.findViewById(R.id.dcep_input_phone);
        inputAccountPhoneTipsLayout = rootView.findViewById(R.id.dcep_create_phone_input_tips);
        inputSmsCodeEt = rootView.findViewById(R.id.dcep_input_sms_code);
        getSmsBtn = rootView.findViewById(R.id.dcep_create_getsms_btn);
        inputSmsTipsLyout = rootView.findViewById(R.id.dcep_create_input_sms_tips);
        agreementCheckBox = rootView.findViewById(R.id.open_account_check_box);
        agreementTv = rootView.findViewById(R.id.open_account_check_box_txt);
        nextBtn = rootView.findViewById(R.id.dcep_create_btn);

        // The issuer row starts unclickable. However, initListener later sets a click listener on
        // it, and in Android setting a listener makes a view clickable again.
        checkBankTypeLayout.setClickable(false);
        chooseBankTypeTv.setText(R.string.dcep_bank_boc);

        TextView titleTv = rootView.findViewById(R.id.title_name_left);
        titleTv.setText(R.string.dcep_create_title);

        String agreementStr0 = getString(R.string.dcep_create_agreement0);
        String agreementStr1 = getString(R.string.dcep_create_agreement1);
        // Both link texts are formatted into one sentence. Their positions are found with indexOf,
        // so each must occur in the formatted string, and only its first occurrence is linked.
        String agreement = getString(R.string.dcep_create_agreement_txt, agreementStr0, agreementStr1);
        // create agreement characters
        SpannableStringBuilder str = new SpannableStringBuilder(agreement);

        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                WalletWebViewIntentData data = new WalletWebViewIntentData();
                data.setUrl("file:///android_asset/dcep_user_agreement.htm");
                data.setTitle(getResources().getString(R.string.wb_user_agreement_short));
                data.setCanGoBack(true);
                data.setUseWideViewPort(false);
                WalletWebViewActivity.startWalletWebViewActivity(getContext(), data);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(com.huawei.base.R.color.emui_functional_blue));

                // do not display the underscore
                ds.setUnderlineText(false);
            }
        }, agreement.indexOf(agreementStr0), agreement.indexOf(agreementStr0) + agreementStr0.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first link covers exactly agreementStr0; this second link runs from the start of
        // agreementStr1 to the end of the whole text.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));
                WalletWebViewIntentData data = new WalletWebViewIntentData();
                data.setUrl("file:///android_asset/dcep_privacy_agreement.htm");
                data.setTitle(getResources().getString(R.string.wb_user_agreement_short));
                data.setCanGoBack(true);
                data.setUseWideViewPort(false);
                WalletWebViewActivity.startWalletWebViewActivity(getContext(), data);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(com.huawei.base.R.color.emui_functional_blue));
                // do not display the underscore
                ds.setUnderlineText(false);
            }
        }, agreement.indexOf(agreementStr1), agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementTv.setText(str);

        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initData() {
        presenter = new DcepCreateSmsPresenter(getContext(), new DcepCreateSmsInputFragment$3(this));

        // The timer runs for 120200 ms with 1000 ms steps. onTick shows millisUntilFinished / 1000
        // truncated, so the first tick, near 120200, shows 120, and the 200 ms margin keeps small
        // delays from dropping it to 119.
        myCountDownTimer = new MyCountDownTimer(120200, 1000);
        showProgress(getContext().getResources().getString(R.string.loading));
        // The progress shown above is dismissed by getNonceSuccess or getNonceFail in the
        // callback.
        presenter.resetNonce("C1010411000013");
    }

    private void initListener() {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.title_imagebutton_left).setOnClickListener(v -> onBackClick(v));

        checkBankTypeLayout.setOnClickListener(v -> onSelectIssuerClick(v));

        inputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pattern requires 1 followed by exactly ten digits; for example, 12345678901
                // clears the error, while ten digits or a leading 2 shows the hint.
                if (s.toString().matches("[1]{1}\\d{10}")) {
                    inputAccountPhoneTipsLayout.setError(null);
                } else {
                    inputAccountPhoneTipsLayout.setError(getString(R.string.dcep_input_phone_hint));
                }
                buttonEnableCheck();
            }
        });

        inputSmsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than 6 characters shows the tip with 6 filled in; 6 or more clears it,
                // although the next button needs exactly 6.
                if (inputSmsCodeEt.getText().toString().length() < 6) {
                    inputSmsTipsLyout.setError(
                        String.format(Locale.ROOT,
                        getString(R.string.dcep_input_sms_code_please_tips),
                        6));
                } else {
                    inputSmsTipsLyout.setError(null);
                }
                buttonEnableCheck();
            }
        });

        getSmsBtn.setOnClickListener(v -> onGetSmsClick(v));

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonEnableCheck();
            }
        });

        nextBtn.setOnClickListener(v -> onNextClick(v));
    }

    /**
     * show select operage institution dialog
     *
     * @param issuerInfoList issuer list
     */
    final void showChooseIssuerListDialog(List<IssuerInfo> issuerInfoList) {
        // Names are added in list order. A null list gives an empty picker, and the dialog still
        // opens.
        List<String> data = new ArrayList<>();
        if (issuerInfoList != null) {
            for (IssuerInfo issuerInfo : issuerInfoList) {
                data.add(issuerInfo.getAgencyName());
            }
        }
        CommonBaseDialogFragment dialog = new CommonBaseDialogFragment(
            new DcepCreateSmsInputFragment$7(this, data, issuerInfoList));

        // No dialog is added to an activity that is finishing. commitAllowingStateLoss lets the
        // add go through even after state has been saved, but then the dialog is not kept if the
        // activity is restored.
        if (!getActivity().isFinishing()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "alertdialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * the bank dialog listener
     *
     * @param hwDialogInterface dcep alert dialog
     * @param base common base dialogFragment
     * @param issuerInfoList issuer info list
     */
    final void dialogSetClick(HwDialogInterface hwDialogInterface,
        CommonBaseDialogFragment base,
        List<IssuerInfo> issuerInfoList) {
        hwDialogInterface.setNegativeButton(getString(R.string.dcep_cancel), (dialog, id) -> {
            base.dismiss();
        });

        hwDialogInterface.setPositiveButton(getString(R.string.dcep_ok), (dialog, id) -> {
            // Without a network connection the dialog stays open and nothing changes, so the user
            // can try again.
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtils.showToast(R.string.no_network);
                return;
            }
            base.dismiss();
            // The label is updated before the list is checked, so it shows the picked name even if
            // no record matches.
            chooseBankTypeTv.setText(chooseBank);

            if (issuerInfoList == null) {
                return;
            }
            // Every record whose agency name equals the pick sets chooseBankNo and starts a nonce
            // request. Duplicate names therefore send more than one request, and the last match
            // wins.
            for (IssuerInfo issuerInfo : issuerInfoList) {
                if (issuerInfo.getAgencyName().equals(chooseBank)) {
                    chooseBankNo = issuerInfo.getIssuerId();
                    presenter.resetNonce(chooseBankNo);
                    showProgress(getContext().getResources().getString(R.string.loading));
                }
            }
        });
    }

    /**
     * button enable check
     */
    private void buttonEnableCheck() {
        // The SMS button depends only on the phone pattern.
        if (inputPhoneEt.getText().toString().matches("[1]{1}\\d{10}")) {
            getSmsBtn.setEnabled(true);
        } else {
            getSmsBtn.setEnabled(false);
        }

        // The next button needs all four conditions: 11 characters, the phone pattern, the
        // agreement ticked, and a code of exactly 6 characters; a 7-character code, for example,
        // keeps it disabled.
        if (inputPhoneEt.getText().toString().length() == PHONE_NUM_MAX_LENGTH
            && inputPhoneEt.getText().toString().matches("[1]{1}\\d{10}")
            && agreementCheckBox.isChecked()
            && inputSmsCodeEt.getText().toString().length() == 6) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    /**
     * count down timer inner class
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // the first number is total timer,the seconde number is interval
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // The division truncates, so 119999 ms shows 119.
            getSmsBtn.setText(
                String.format(Locale.ROOT, getString(R.string.dcep_seconds), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getSmsBtn.setText(getString(R.string.dcep_agin_sms));
            // Restores the clicks that onGetSmsClick turned off when it started the timer.
            getSmsBtn.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise write to the button after the
        // fragment is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    private void onGetSmsClick(View view) {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }
        // The timer starts and the button stops taking clicks before the phone check; only
        // onFinish makes the button clickable again.
        myCountDownTimer.start();
        getSmsBtn.setClickable(false);
        String phoneNo = inputPhoneEt.getText().toString();
        if (phoneNo.matches("[1]{1}\\d{10}")) {
            // An empty chooseBankNo falls back to the default issuer number. The number used is
            // also stored through DcepSpUtil under the key dcep_bank_no.
            String bankNo = TextUtils.isEmpty(chooseBankNo) ? "C1010411000013" : chooseBankNo;
            presenter.querySoftwalletIsExist(phoneNo, bankNo);
            DcepSpUtil.getInstance(getContext()).putString("dcep_bank_no", bankNo);
        } else {
            inputAccountPhoneTipsLayout.setError(getString(R.string.dcep_input_phone_error_tip));
        }
    }

    private void onSelectIssuerClick(View view) {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }
        // The progress is dismissed by getIssuerListSuccess or getIssuerListFail in the callback.
        showProgress(getContext().getResources().getString(R.string.loading));
        presenter.queryIssuerList();
    }

    private void onNextClick(View view) {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }
        showProgress(getContext().getResources().getString(R.string.loading));
        String phoneNo = inputPhoneEt.getText().toString();
        String smsCode = inputSmsCodeEt.getText().toString();
        // The result arrives in verifySmsSuccess or verifySmsFail, which both dismiss the progress
        // shown above.
        presenter.verifySms(phoneNo, chooseBankNo, smsCode);
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

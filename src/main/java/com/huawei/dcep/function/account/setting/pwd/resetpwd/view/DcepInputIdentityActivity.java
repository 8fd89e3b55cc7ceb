/*
 * Collects a user's name and ID number for a payment-password reset, checks both as they are
 * typed, and sends them to a face-verification presenter. Both text watchers call
 * nextButtonEnableCheck, and the ID watcher also strips disallowed characters and calls
 * idInputCheck to set the error tip. The camera icon can fill both fields from an ID-card OCR
 * screen instead. The next button starts face verification, whose result comes back through
 * onActivityResult into the presenter and then to verifyFaceInterface. On success it opens the
 * SMS-code screen.
 */
package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.ocr.IdCardOcrActivity;
import com.huawei.dcep.base.presenter.verifyface.DcepVerifyFaceInterface;
import com.huawei.dcep.base.presenter.verifyface.DcepVerifyFacePresenter;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.base.view.InputIdNumEditText;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.IdCardOcrClickListener;
import unnamed.NextStepClickListener;

public class DcepInputIdentityActivity extends DcepBaseActivity {

    /**
     * Request code for the OCR screen. onActivityResult hands every other request code to the face
     * presenter.
     */
    private static final int BANK_NUM_ID_REQUEST_CODE = 1002;
    private static final String TAG = "tag-" + DcepInputIdentityActivity.class.getSimpleName();
    /**
     * Only lengths 15 and 18 are accepted, both for enabling the next button and for the error
     * tip.
     */
    private static final int ID_NUMBER_LENGTH_MIN = 15;
    private static final int ID_NUMBER_LENGTH_MAX = 18;
    private ClearEditTextWithLine inputNameEdt;
    private InputIdNumEditText inputIdcardEdt;
    private HwErrorTipTextLayout errorInputIdcardTipsLayout;
    private Button nextBtn;
    private DcepVerifyFacePresenter verifyFacePresenter;
    /**
     * Callbacks from verifyFacePresenter. Success, failure and cancel each close the progress
     * dialog that onActivityResult opens before delegating.
     */
    DcepVerifyFaceInterface verifyFaceInterface = new DcepVerifyFaceInterface() {
        @Override
        public void netWorkUnConnected() {
            showNoNetworkDialog();
        }

        @Override
        public void verifyFaceSuccess(String verifyContextNo) {
            // 人脸识别认证成功
            cancelProgress();
            // Forwards the verification context number, plus the phone number from the intent that
            // opened this screen. finish() keeps this screen off the back stack.
            Intent intent = new Intent(DcepInputIdentityActivity.this, DcepResetPwdInputSmsCodeActivity.class);
            intent.putExtra("verifyContextNo", verifyContextNo);
            intent.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
            startActivity(intent);
            finish();
        }

        @Override
        public void verifyFaceFailed(String errorCode) {
            // 人脸识别认证失败
            cancelProgress();
            ToastUtils.showToast(getString(R.string.dcep_face_detect_failed));
        }

        @Override
        public void verifyFaceCancel() {
            // 用户取消人脸识别
            cancelProgress();
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.dcep_identity_input;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_identity_information;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initView();
        initListener();
        verifyFacePresenter = new DcepVerifyFacePresenter(this, "1014", verifyFaceInterface);
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    private void initView() {
        inputNameEdt = findViewById(R.id.dcep_input_name);
        inputIdcardEdt = findViewById(R.id.dcep_input_idcard);
        errorInputIdcardTipsLayout = findViewById(R.id.dcep_error_input_idcard_tips);
        nextBtn = findViewById(R.id.dcep_next_btn);
        // Stays disabled until nextButtonEnableCheck sees a non-empty name and an ID of length 15
        // or 18.
        nextBtn.setEnabled(false);
    }

    private void initListener() {
        inputNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButtonEnableCheck();
            }
        });

        // The camera icon at the end of the ID field opens the OCR screen; the listener reaches
        // the private startIdCardOcr through onIdCardOcrButtonClick.
        inputIdcardEdt.setStaticRightEndImg(R.drawable.icon_camera, new IdCardOcrClickListener(this));
        inputIdcardEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证当前输入的是否为数字和字母
                if (!isIdNum(s.toString()) && s.length() > 0) {
                    // Deleting inside afterTextChanged re-enters this watcher. Characters other than
                    // digits and X/x keep being removed until the text holds only digits and X/x,
                    // or is empty.
                    int bad = 0;
                    // Finds the first disallowed character and deletes only that one. For "12a3b"
                    // the scan stops at index 2 and gives "123b"; the re-entered watcher then
                    // removes 'b', leaving "123".
                    while (bad < s.length() && isIdNum(String.valueOf(s.charAt(bad)))) {
                        bad++;
                    }
                    s.delete(bad, bad + 1);
                }

                // 设置"下一步"按钮是否可点击
                nextButtonEnableCheck();

                // 校验输入的身份证号并显示错误提示
                idInputCheck();
            }
        });

        nextBtn.setOnClickListener(new NextStepClickListener(this));
    }

    /**
     * 进入识别证件页面
     *
     * @param view view
     */
    private void startIdCardOcr(View view) {
        SafeIntent ocrIntent = new SafeIntent(new Intent());
        ocrIntent.setClass(this, IdCardOcrActivity.class);
        // The OCR result returns to onActivityResult under this request code.
        startActivityForResult(ocrIntent, BANK_NUM_ID_REQUEST_CODE);
    }

    /**
     * 开始身份认证
     *
     * @param view next button view
     */
    private void startRealNameVerify(View view) {
        // Hands over the raw field text; the face check's result later comes back through
        // onActivityResult's non-OCR branch.
        verifyFacePresenter.setIdentity(inputNameEdt.getText().toString(), inputIdcardEdt.getText().toString());
        verifyFacePresenter.startVerifyFaceActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BANK_NUM_ID_REQUEST_CODE) {
            // Only result code 200 fills the fields; any other result leaves them unchanged.
            // Setting the text fires the watchers, so the button state and error tip are updated.
            // requireNonNull throws if the result carries no extras.
            if (resultCode == 200) {
                String certNumber = CommonAegisAESManager.getInstance()
                        .descryptAegisPersistent(Objects.requireNonNull(data.getExtras())
                                .getString("accountEidNumber"));
                String certName = CommonAegisAESManager.getInstance()
                        .descryptAegisPersistent(data.getExtras().getString("accountEidName"));
                inputNameEdt.setText(certName);
                inputIdcardEdt.setText(certNumber);
            }
        } else {
            // Shown before delegating; the verifyFaceInterface callbacks close it.
            showProgress(getString(R.string.dcep_loading));
            verifyFacePresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断是否是身份证数字
     *
     * @param number number
     * @return boolean
     */
    private boolean isIdNum(String number) {
        // Matches the whole string against digits, X and x, at least one character. "12X" gives
        // true, "12-" and "" give false.
        Pattern p = Pattern.compile("[\\dXx]{1,}");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * id 输入校验
     */
    private void idInputCheck() {
        // An empty field gets a prompt tip, a wrong length or a failed isIDNumber gets the error
        // tip, and a valid ID clears the tip.
        if (inputIdcardEdt.getText().length() == 0) {
            errorInputIdcardTipsLayout.setError(getString(R.string.dcep_input_idcard));
        } else {
            if (!(inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MIN
                    || inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MAX)
                    || !isIDNumber(inputIdcardEdt.getText().toString())) {
                errorInputIdcardTipsLayout.setError(getString(R.string.dcep_id_error));
            } else {
                errorInputIdcardTipsLayout.setError(null);
            }
        }
    }

    /**
     * 设置下一步按钮是否可点击
     */
    private void nextButtonEnableCheck() {
        // Checks only the ID length and a non-empty name; the format and check-character test in
        // isIDNumber affects only the error tip.
        if (!(inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MIN
                || inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MAX)
                || inputNameEdt.getText().length() <= 0) {
            nextBtn.setEnabled(false);
        } else {
            nextBtn.setEnabled(true);
        }
    }

    /**
     * 身份证号码校验
     *
     * @param id String id
     * @return boolean
     */
    private boolean isIDNumber(String id) {
        // The first branch is the 18-character form: six digits with a non-zero first digit, a
        // year in 18xx–20xx, a month 01–12, a day, three digits and a final digit or X/x. The
        // second branch is the 15-character all-digit form with a two-digit year.
        String reg = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        if (id == null || "".equals(id)) {
            return false;
        }
        boolean matches = id.matches(reg);
        // 判断第18位校验值
        if (matches && id.length() == ID_NUMBER_LENGTH_MAX) {
            try {
                char[] charArray = id.toCharArray();
                // 前十七位加权因子
                int[] idCardWi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                // 这是除以11后，可能产生的11位余数对应的验证码
                String[] idCardY = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                int sum = 0;
                for (int i = 0; i < idCardWi.length; i++) {
                    int currentNum = Integer.parseInt(String.valueOf(charArray[i]));
                    int count = currentNum * idCardWi[i];

                    sum += count;
                }
                char idCardLast = charArray[17];
                int idCardMod = sum % 11;
                Locale sLocale = new Locale("zh", "CN");
                // Both sides are upper-cased with a fixed locale, so a trailing x equals X
                // whatever the device locale is.
                if (idCardY[idCardMod].toUpperCase(sLocale).equals(String.valueOf(idCardLast)
                        .toUpperCase(sLocale))) {
                    return true;
                } else {
                    LogC.d(TAG, "身份证最后一位:" + String.valueOf(idCardLast).toUpperCase(sLocale) + "错误,正确的应该是:"
                            + idCardY[idCardMod].toUpperCase(sLocale));
                    return false;
                }
            } catch (Exception e) {
                LogC.e(TAG, "异常:" + e);
                return false;
            }
        }
        // IDs of 15 characters, or ones the regex rejects, are decided by the regex alone.
        return matches;
    }

    /**
     * Static entry points that let the click-listener objects, which receive this activity, reach
     * the private start methods.
     */
    public static void onNextStepButtonClick(DcepInputIdentityActivity activity, View view) {
        activity.startRealNameVerify(view);
    }

    public static void onIdCardOcrButtonClick(DcepInputIdentityActivity activity, View view) {
        activity.startIdCardOcr(view);
    }
}

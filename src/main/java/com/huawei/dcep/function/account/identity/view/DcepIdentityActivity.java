/*
 * Collects a user's name and identity number, checks the number, and starts the face-capture step
 * that sends a real-name request. On create, the presenter is asked for account info through the
 * main-thread handler. That handler either stores the decrypted phone number or, when a record
 * already exists, fills and locks both fields. Text watchers keep the next button and the error
 * tip in step with the input. The face-capture result builds a RealNameAuthenticationSendRequest,
 * and on success the request and re-encrypted identity values are passed to
 * DcepIdentitySmsActivity.
 */
package com.huawei.dcep.function.account.identity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.face.DcepFaceDetectActivity;
import com.huawei.dcep.base.activity.ocr.IdCardOcrActivity;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.view.InputIdNumEditText;
import com.huawei.dcep.function.account.bankcard.setting.model.BusinessCode;
import com.huawei.dcep.function.account.bankcard.setting.model.request.RealNameAuthenticationSendRequest;
import com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenter;
import com.huawei.dcep.function.account.identity.presenter.DcepVerifyPresenterInterface;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DcepIdentityActivity extends DcepBaseActivity implements DcepVerifyPresenterInterface {
    private static final String TAG = "tag-" + DcepIdentityActivity.class.getSimpleName();
    /**
     * Accepted identity number lengths; nextButtonEnableCheck and idInputCheck accept exactly 15
     * or 18 characters, nothing in between.
     */
    private static final int ID_NUMBER_LENGTH_MIN = 15;
    private static final int ID_NUMBER_LENGTH_MAX = 18;
    /**
     * Message.what values read by the handler: IS_PHONE carries an encrypted phone number,
     * IS_REAL_NAME an encrypted number and name.
     */
    private static final int IS_PHONE = 1;
    private static final int IS_REAL_NAME = 2;
    /**
     * Request codes that onActivityResult uses to tell the face-capture result from the ID-card
     * OCR result.
     */
    private static final int BANK_NUM_FACE_REQUEST_CODE = 1001;

    private static final int BANK_NUM_ID_REQUEST_CODE = 1002;

    private ClearEditTextWithLine inputNameEdt;

    private InputIdNumEditText inputIdcardEdt;

    private Button nextBtn;

    /**
     * Kept after handleFaceData so identitySuccess can hand the same request to the SMS screen for
     * resending.
     */
    private RealNameAuthenticationSendRequest request;

    /**
     * Decrypted phone number; stays null until an IS_PHONE message arrives, and networkConnected
     * re-queries while it is null.
     */
    private String phoneNum;

    private HwErrorTipTextLayout errorInputIdcardTipsLayout;

    private DcepVerifyPresenter presenter;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == IS_PHONE) {
                Bundle bundle = msg.getData();
                phoneNum = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("phoneNum"));
            } else if (msg.what == IS_REAL_NAME) {
                Bundle bundle = msg.getData();
                String num = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("num"));
                String name = CommonAegisAESManager.getInstance().descryptAegisPersistent(bundle.getString("name"));
                identityExist(num, name);
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.dcep_identity_information;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_identity_information;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays while
        // identity data is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Views are bound before listeners are attached, and the presenter is created last because
        // a handler message from its query calls identityExist, which touches those views.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        this.presenter = new DcepVerifyPresenter(this, this);
        presenter.queryAccountInfo(handler);
    }

    private void initView() {
        this.inputNameEdt = findViewById(R.id.dcep_input_name);
        this.inputIdcardEdt = findViewById(R.id.dcep_input_idcard);
        this.errorInputIdcardTipsLayout = findViewById(R.id.dcep_error_input_idcard_tips);
        this.nextBtn = findViewById(R.id.dcep_next_btn);
        // Stays disabled until nextButtonEnableCheck sees a 15- or 18-character number and a
        // non-empty name.
        nextBtn.setEnabled(false);
    }

    private void initListener() {
        this.nextBtn.setOnClickListener(this::startFaceDetect);
        // The camera icon at the right end of the ID field opens the OCR screen; identityExist
        // removes it once the fields are locked.
        inputIdcardEdt.setStaticRightEndImg(R.drawable.icon_camera, this::startIdCardOcr);
        inputIdcardEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i, int i1) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int before) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting from the Editable runs this callback again. Characters other than
                // digits and X/x are therefore removed one at a time until the text is only digits
                // and X/x, or is empty.
                if (!isIdNum(editable.toString()) && editable.length() > 0) {
                    // Scans for the first character that is not a digit or X/x; since the whole
                    // text failed the pattern, one exists and bad stays below the length. For
                    // "12a4" bad stops at 2 and only "a" is removed.
                    int bad = 0;
                    while (bad < editable.length() && isIdNum(String.valueOf(editable.charAt(bad)))) {
                        bad++;
                    }
                    editable.delete(bad, bad + 1);
                }
                // Both checks run on every change, including the callbacks caused by setText from
                // the OCR result or identityExist.
                nextButtonEnableCheck();
                idInputCheck();
            }
        });
        inputNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int end, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextButtonEnableCheck();
            }
        });
    }

    /**
     * The reply, read in handleFaceData, must carry the picture as the byte-array extra
     * extra_face_data.
     */
    private void startFaceDetect(View view) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, DcepFaceDetectActivity.class);
        intent.putExtra("extra_only_need_pic_byte", true);
        startActivityForResult(intent, BANK_NUM_FACE_REQUEST_CODE);
    }

    private void startIdCardOcr(View view) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, IdCardOcrActivity.class);
        startActivityForResult(intent, BANK_NUM_ID_REQUEST_CODE);
    }

    /**
     * True only when the whole string is one or more digits or X/x; the empty string fails, so
     * callers check length separately.
     */
    private boolean isIdNum(String txt) {
        Pattern tel = Pattern.compile("[\\dXx]+");
        Matcher telMatch = tel.matcher(txt);
        return telMatch.matches();
    }


    /**
     * Empty field asks for input, 15 or 18 characters that pass isIDNumber clear the tip, anything
     * else shows the format error. A 16-character entry shows dcep_id_error even when every
     * character is valid.
     */
    private void idInputCheck() {
        if (inputIdcardEdt.getText().length() == 0) {
            this.errorInputIdcardTipsLayout.setError(getString(R.string.dcep_input_idcard));
        } else if ((inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MAX
                || inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MIN)
                && isIDNumber(inputIdcardEdt.getText().toString())) {
            this.errorInputIdcardTipsLayout.setError(null);
        } else {
            this.errorInputIdcardTipsLayout.setError(getString(R.string.dcep_id_error));
        }
    }

    /**
     * Only lengths decide here; the isIDNumber check takes no part, so the error tip and the
     * button state are set independently of each other.
     */
    private void nextButtonEnableCheck() {
        if ((inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MAX
                || inputIdcardEdt.getText().length() == ID_NUMBER_LENGTH_MIN)
                && inputNameEdt.getText().length() > 0) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String num;
        String name;
        // Face result code 200 continues with handleFaceData and 205 shows the failure toast; any
        // other code is ignored and the user stays on this screen.
        if (requestCode == BANK_NUM_FACE_REQUEST_CODE) {
            switch (resultCode) {
                case 200:
                    handleFaceData(intent);
                    break;
                case 205:
                    runOnUiThread(this::showIdentityCheckFailed);
                    break;
                default:
                    break;
            }
        } else if (requestCode == BANK_NUM_ID_REQUEST_CODE) {
            if (resultCode == 200) {
                // OCR values arrive encrypted and are decrypted before display; requireNonNull
                // throws if the result intent has no extras. Setting the text fires the watchers,
                // so the button and tip update as if typed.
                num = CommonAegisAESManager.getInstance().descryptAegisPersistent(Objects.requireNonNull(intent.getExtras()).getString("accountEidNumber"));
                name = CommonAegisAESManager.getInstance().descryptAegisPersistent(intent.getExtras().getString("accountEidName"));
                inputNameEdt.setText(name);
                inputIdcardEdt.setText(num);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void showIdentityCheckFailed() {
        Toast.makeText(this, getString(R.string.dcep_identity_check_failed_msg), Toast.LENGTH_LONG).show();
    }

    private void handleFaceData(Intent data) {
        // The bytes are encoded without line breaks (NO_WRAP); imageLength carries the raw byte
        // count, not the Base64 length, so 3000 bytes give an image length of 3000 and a
        // 4000-character string.
        byte[] faceData = data.getByteArrayExtra("extra_face_data");
        String faceBase64 = Base64.encodeToString(faceData, Base64.NO_WRAP);
        LogC.d(TAG, "faceBase64 len is: " + faceBase64.length());
        int byteLen = faceData.length;
        this.showProgress(getString(R.string.dcep_identity_process));
        this.request = new RealNameAuthenticationSendRequest(this);
        // The number is upper-cased so a trailing x is sent as X; identitySuccess applies the same
        // conversion before passing it on.
        this.request.setIdentiNo(inputIdcardEdt.getText().toString().toUpperCase(Locale.getDefault()));
        this.request.setIdentiType("IT01");
        this.request.setIdentiName(inputNameEdt.getText().toString());
        this.request.setImageLength(byteLen);
        this.request.setFaceImage(faceBase64);
        this.request.setWalletId(DcepSpUtil.getInstance(this).getSoftWalletId());
        this.request.setMobileNo(phoneNum);
        this.presenter.realNameAuthenticationSendRequest(request);
    }

    @Override
    public void identitySuccess(BusinessCode businessCode) {
        this.cancelProgress();
        // The SMS screen receives the business code, the send request for resending, the plain
        // phone number, and the ID number and name re-encrypted, which its initData decrypts. This
        // screen then finishes, so back does not return to it.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, DcepIdentitySmsActivity.class);
        intent.putExtra("businessCode", businessCode.getBusinessCode());
        intent.putExtra("reSendRequest", this.request);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("idNum", CommonAegisAESManager.getInstance().encryptAegisPersistent(inputIdcardEdt.getText().toString().toUpperCase(Locale.getDefault())));
        intent.putExtra("idName", CommonAegisAESManager.getInstance().encryptAegisPersistent(inputNameEdt.getText().toString()));
        startActivity(intent);
        finish();
    }

    /**
     * Fills both fields with the existing record and makes them read-only: no key listener, no
     * touch focus, disabled, and the camera icon removed so OCR cannot overwrite them.
     */
    private void identityExist(String num, String name) {
        this.inputIdcardEdt.setText(num);
        this.inputNameEdt.setText(name);
        inputIdcardEdt.setFocusableInTouchMode(false);
        inputIdcardEdt.setKeyListener(null);
        inputIdcardEdt.setEnabled(false);
        inputIdcardEdt.setStaticRightEndImg(null, null);
        inputNameEdt.setFocusableInTouchMode(false);
        inputNameEdt.setKeyListener(null);
        inputNameEdt.setEnabled(false);
    }

    @Override
    public void identityFailed(String msg) {
        this.cancelProgress();
        LogC.e(TAG, "real name send request is failed " + msg);
        // Only this exact message text opens the no-network dialog; any other message is shown as
        // a toast on the UI thread.
        if (msg.equals("network is unconnected")) {
            showNoNetworkDialog();
            return;
        }
        runOnUiThread(() -> showIdentityFailedToast(msg));
    }

    private void showIdentityFailedToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter = null;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public void networkConnected(Context context) {
        // Re-runs the account query after reconnecting only if no phone number has been received
        // yet.
        if (phoneNum == null) {
            this.presenter.queryAccountInfo(handler);
        }
    }

    private boolean isIDNumber(String IDStr) {
        // Position i of the first 17 digits is multiplied by Ai[i], and the sum mod 11 indexes
        // ValCodeArr to give the expected last character.
        String[] ValCodeArr = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
        int[] Ai = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        // First branch: 18 characters with a year starting 18, 19 or 20, month 01 to 12, a day
        // pattern, three digits and a final digit or X/x. Second branch: 15 digits with a
        // two-digit year and no check character.
        String regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)"
                + "\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        if (IDStr == null || "".equals(IDStr)) {
            return false;
        }
        int iSum = 0;
        // Passing the regex guarantees the first 17 characters of an 18-character number are
        // digits, so parseInt below cannot fail.
        if (!IDStr.matches(regularExpression)) {
            return false;
        }
        if (IDStr.length() == ID_NUMBER_LENGTH_MAX) {
            // 18-digit numbers carry a weighted mod-11 check digit in the last position
            int idCodeLen = 17;
            String idCard18;
            idCard18 = IDStr;
            char[] cs = idCard18.toCharArray();
            for (int i = 0; i < Ai.length; i++) {
                iSum += Integer.parseInt(String.valueOf(cs[i])) * Ai[i];
            }
            String last = String.valueOf(cs[idCodeLen]);
            // Example: a weighted sum of 134 gives 134 % 11 = 2, and ValCodeArr[2] is X, so the
            // last character must be X or x to pass.
            int modValue = iSum % 11;
            Locale locale = new Locale("zh", "CN");
            return modValue >= 0 && ValCodeArr[modValue].toUpperCase(locale).equals(last.toUpperCase(locale));
        } else {
            // 15-character numbers pass on the regex alone, having no check character.
            return true;
        }
    }
}

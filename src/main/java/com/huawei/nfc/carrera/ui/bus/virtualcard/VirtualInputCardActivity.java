/*
 * Asks the user to type the last three digits of a transit card on an in-page numeric keyboard and
 * checks them against the card number passed in the launching intent. onCreate checks the required
 * extras before any view is built. A text watcher keeps the whitespace-free input in cardNumThree
 * and enables the next link and the confirm key only at exactly three digits. The keyboard's hide
 * key and the next link both call verifyCardNumber. On a match it forwards the issue parameters
 * and the NFC tag to VirtualReadCardActivity and closes itself, and it reports an analytics scene
 * on both outcomes. NFC reader mode is on only between onResume and onPause.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VirtualInputCardActivity extends VirtualCardBaseActivity implements View.OnKeyListener {
    private static final String LOG_TAG = VirtualInputCardActivity.class.getSimpleName();

    private static final String SPACE = " ";

    private ClearEditTextWithLine cardNumberEdit;

    private HwErrorTipTextLayout cardNumberLayout;

    private HianalyticsSceneInfo sceneInfo;

    private HwPayKeyBoardView keyboardView;

    private String issuerId;

    private String issueId;

    private String cardNo;

    private String addMode;

    private TextView nextLinkView;

    private TextView cardInputFailText;

    private ImageView cardNumImage;

    /**
     * Input with all whitespace removed; written by the text watcher and compared by
     * verifyCardNumber against the last three characters of cardNo.
     */
    private String cardNumThree;

    private String cardAid;

    /**
     * Request id from the intent, 0 when absent; reportProcessBi skips reporting while it is 0,
     * and the value is forwarded to the read-card screen.
     */
    private long cardRequestId;

    private long lastActionTime2 = 0;

    private String trafficCardName;

    /**
     * Selection end captured in afterTextChanged and written back as the selection of the same
     * text.
     */
    private int cursorPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setTitle(getString(R.string.traffic_card_number));
        setContentView(R.layout.search_traffic_card_number_activity);

        // If a required extra is missing the activity finishes before initViews, so no view field
        // is assigned and no listener is attached.
        if (!parseIntentParams()) {
            LogC.error(LOG_TAG, "VirtualInputCardActivity, initParams failed");
            finish();
            return;
        }

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 禁用读卡模式
        disableNfcReaderMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 启用读卡模式
        enableNfcReaderMode();
    }

    /**
     * Tags discovered while this screen is open are ignored; the tag passed on later is the one
     * from the launching intent.
     */
    @Override
    public void onCardTagDiscovered() {
    }

    @Override
    public int getReaderFlags() {
        return baseReaderFlags;
    }

    /**
     * On ROMs below API 21 nothing is changed; otherwise the card-number row and the next link get
     * zero padding through the safe-side helper.
     */
    private void adjustViewsForEmui() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(LOG_TAG, "EMUI Lower Than Need SDK");
            return;
        }

        View viewCardNumber = findViewById(R.id.ll_card_number);
        UiUtil.setPaddingWithSafeSide(viewCardNumber, 0, 0, 0, 0);
        View viewNextLink = findViewById(R.id.search_traffic_card_next_link);
        UiUtil.setPaddingWithSafeSide(viewNextLink, 0, 0, 0, 0);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            String content = cardNumberEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                int index = content.indexOf("*");
                if (index > -1) {
                    cardNumberEdit.setText("");
                }
            }
            cardNumberEdit.requestFocus();
        }
        return false;
    }

    private void initViews() {
        nextLinkView = findViewById(R.id.search_traffic_card_next_link);
        cardNumberEdit = findViewById(R.id.card_number);
        cardNumImage = findViewById(R.id.card_num_image);
        cardInputFailText = findViewById(R.id.card_input_text_fail);
        cardInputFailText.setVisibility(View.GONE);

        cardNumberEdit.setOnKeyListener(this);
        cardNumberLayout = findViewById(R.id.card_number_layout);
        // Error display is enabled here so the mismatch message set in verifyCardNumber can be
        // shown under the field.
        cardNumberLayout.setErrorEnabled(true);
        addCardNumberWatcher(cardNumberEdit);
        keyboardView = findViewById(R.id.hwpay_keyboard_input);
        setupKeyboard();
        // issueId is already set by parseIntentParams at this point; verifyCardNumber does nothing
        // while this scene info is null.
        sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001001", issueId, 0);
        HianalyticsUtil.setEndTime(sceneInfo);
        adjustViewsForEmui();
    }

    /**
     * 解析开卡所需信息.
     *
     * @return boolean
     */
    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());

        issueId = intent.getStringExtra("virtual_issueid");
        issuerId = intent.getStringExtra("issuerId");
        cardAid = intent.getStringExtra("card_aid");
        cardNo = intent.getStringExtra("card_no");
        addMode = intent.getStringExtra("virtual_add_mode");
        trafficCardName = intent.getStringExtra("traffic_card_name");
        cardRequestId = intent.getLongExtra("traffic_card_request_id", 0);
        // Stored in the base-class tag field and passed unchanged to VirtualReadCardActivity on a
        // successful check.
        tag = (Tag) SecureCommonUtil.getParcelableExtra(intent, "card_nfc_tag");

        // Only these four extras are required; cardAid, trafficCardName, the tag and the request
        // id may be missing and are forwarded as they are.
        if (StringUtil.isEmpty(addMode, true) || StringUtil.isEmpty(issueId, true)
                || StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(cardNo, true)) {
            LogC.error(LOG_TAG, "initParams, illegal params");
            return false;
        }
        return true;
    }

    /**
     * Hides the failure text on every edit and enables the next link only when the flag is true.
     */
    private void updateNextLinkState(boolean haveCardNoPrefix) {
        cardInputFailText.setVisibility(View.GONE);
        if (null != nextLinkView) {
            nextLinkView.setEnabled(haveCardNoPrefix);
        }
    }

    private void addCardNumberWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cardNumberLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // update UI and next button
                cursorPosition = editText.getSelectionEnd();
                LogC.debug(LOG_TAG, "EditTextUtil "
                        + " afterTextChanged " + " location : " + cursorPosition);
                Editable editable = editText.getText();
                LogC.debug(LOG_TAG, "EditTextUtil afterTextChanged "
                        + " location : " + cursorPosition);
                Selection.setSelection(editable, cursorPosition);

                // Whitespace is stripped before counting, so "1 2 3" counts as three digits, while
                // "12" or "1234" disable both the next link and the confirm key.
                cardNumThree = cardNumberEdit.getText().toString().replaceAll("\\s", "");
                if (cardNumThree.length() == 3) {
                    updateNextLinkState(true);
                    keyboardView.setConfirmKeyEnabled(true);
                } else {
                    updateNextLinkState(false);
                    keyboardView.setConfirmKeyEnabled(false);
                }
            }
        });
    }

    private void setupKeyboard() {
        // The confirm key starts disabled; only the text watcher enables it.
        keyboardView.setConfirmKeyEnabled(false);
        keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onDelKeyClick() {
                Editable editable = cardNumberEdit.getText();
                // Deletes the one character before the caret; with the caret at position 0 nothing
                // changes.
                int start = cardNumberEdit.getSelectionStart();

                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            }

            @Override
            public void onDelKeyLongClick() {
                // A long press clears the whole field. If the field lacks focus it is focused and
                // the soft input is toggled, and any error on the field is removed.
                cardNumberEdit.setText("");
                if (!cardNumberEdit.isFocused()) {
                    cardNumberEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) cardNumberEdit.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (cardNumberEdit.getError() != null) {
                    cardNumberEdit.setError(null);
                }
            }

            @Override
            public void onHideKeyClick() {
                // The hide key acts as confirm: the keyboard view stays visible and the typed
                // digits are verified.
                keyboardView.setVisibility(View.VISIBLE);
                verifyCardNumber();
            }

            @Override
            public void onNumKeyClick(int number) {
                // Inserts the digit at the caret, which fires the text watcher and updates
                // cardNumThree.
                cardNumberEdit.getText().insert(cardNumberEdit.getSelectionStart(), "" + number);
            }
        });

        // The system keyboard stays hidden so that digits come from the in-page keyboard view.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setShowSoftInputOnFocus(false) is called through reflection so that focusing the field
        // does not open the system keyboard; if any reflective step throws, only a log line is
        // written and the field keeps its default behaviour.
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(cardNumberEdit, false);
        } catch (NoSuchMethodException e1) {
            LogC.infoWithFlag(LOG_TAG, "NoSuchMethodException error: ", false);
        } catch (IllegalAccessException e2) {
            LogC.infoWithFlag(LOG_TAG, "IllegalAccessException error: ", false);
        } catch (IllegalArgumentException e3) {
            LogC.infoWithFlag(LOG_TAG, "IllegalArgumentException error: ", false);
        } catch (InvocationTargetException e4) {
            LogC.infoWithFlag(LOG_TAG, "InvocationTargetException  error: ", false);
        }

        cardNumberEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches on the right-side icon return false and go on to the default handling;
                // all other touches are passed to onTouchEvent and consumed.
                if (cardNumberEdit.isTouchRightImg(event)) {
                    return false;
                }
                cardNumberEdit.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Reports the virtual card issue process.
     *
     * @param viewId viewId
     * @param clickFunc clickFunc
     */
    public void reportProcessBi(String viewId, String clickFunc) {
        // Cached traffic card info is cleared first, even when the report is then skipped because
        // the request id is 0.
        NfcHianalyticsUtil.clearTrafficCardInfo();

        if (0L == cardRequestId) {
            LogC.error(LOG_TAG,
                    "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = "
                            + cardRequestId);
            return;
        }

        NfcHianalyticsUtil
                .reportCardVirtualProcess(this, cardRequestId, viewId, clickFunc, trafficCardName,
                        issueId);
    }

    // 校验卡号是否正确
    private void verifyCardNumber() {
        // Without scene info the input is neither verified nor reported.
        if (null == sceneInfo) {
            return;
        }

        String prefix = null;
        // The expected value is the last three characters of cardNo, so "31040012345" gives "345";
        // a cardNo shorter than three leaves prefix null, and every input then fails.
        if (null != cardNo && cardNo.length() >= 3) {
            prefix = cardNo.substring(cardNo.length() - 3);
        }

        int resultCode = 0;
        String resultInfo = null;
        // 如果卡号后三位输入正确，跳转到手机靠近刷卡界面
        if (null != cardInputFailText && null != cardNumberEdit) {
            // On a match, errors are cleared and the issue parameters, the typed digits, the tag
            // and Jump_to_key 1 go to the read-card screen before this screen finishes.
            if (null != prefix && prefix.equals(cardNumThree)) {
                cardInputFailText.setVisibility(View.GONE);
                cardNumberLayout.setError(null);

                Intent intent = new Intent(VirtualInputCardActivity.this,
                        VirtualReadCardActivity.class);
                ActivityUtil.setIntentPackage(intent, getPackageName());
                intent.putExtra("virtual_issueid", issueId);
                intent.putExtra("issuerId", issuerId);
                intent.putExtra("card_aid", cardAid);
                intent.putExtra("virtual_add_mode", addMode);
                intent.putExtra("card_num_three", cardNumThree);
                intent.putExtra("Jump_to_key", 1);
                intent.putExtra("traffic_card_name", trafficCardName);
                intent.putExtra("card_nfc_tag", tag);
                intent.putExtra("traffic_card_request_id", cardRequestId);
                SafeStartTransActivityUtil.startActivity(this, intent);
                finish();

                resultInfo = "VirtualInputCardActivity, Card number is success";
            } else {
                // 卡号后三位不正确时显示错误提示
                cardNumberLayout.setError(getString(R.string.nfc_virtual_input_text));
                // -1 marks a failed check in the scene report; success keeps 0.
                resultCode = -1;
                resultInfo = "VirtualInputCardActivity, Card number is fail";
            }
        }

        String select = null;
        // addMode "10" is reported as open type "2" and "11" as "3"; any other mode reports null.
        if ("10".equals(addMode)) {
            select = "2";
        } else if ("11".equals(addMode)) {
            select = "3";
        }

        sceneInfo.setOpenType(select);
        // The scene is reported after both a match and a mismatch.
        HianalyticsUtil.reportScene(sceneInfo,
                "0", resultCode, null,
                resultInfo, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press is reported under this screen's view id after the default back handling
        // has run.
        reportProcessBi("view_id_VirtualInputCardActivity", "back_key_press");
    }

    private String getClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * A repeated click on the same view id is dropped by the double-click check; only the next
     * link triggers verification.
     */
    public void onClickEvent(View view) {
        int resId = view.getId();
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }

        // --> click next link
        if (R.id.search_traffic_card_next_link == resId) {
            LogC.info(LOG_TAG, getClassName() + ": click on search_traffic_card_next_link");
            verifyCardNumber();
        }
    }
}

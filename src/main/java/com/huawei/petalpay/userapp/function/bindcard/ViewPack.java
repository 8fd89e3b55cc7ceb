/*
 * Static helpers that wire up the input fields of the bind-card form. Each init or listen method
 * attaches text watchers, focus listeners, long-click handlers or scan-icon handlers to a field
 * the caller supplies, and shows or clears errors on the paired HwErrorTipTextLayout. Watchers
 * read the field's current text on every change and pass results out through Caller callbacks.
 * Nothing is kept between calls except the bank-code set and the static join-point descriptors.
 * Click, long-click and focus handlers go through private instrumented methods that do the work
 * and then report the event, either in a finally block or through the instrumentation utilities.
 * setOnFocusChangeListener replaces any earlier listener, so a field should be set up by only one
 * of the init methods that install one.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.InputDataUtil;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.listener.BankCardNumTextChangeListener;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.PermanentResidesUtil;
import com.huawei.petalpay.usercommon.ui.passwords.util.CapitalReplacementTransformationMethod;
import com.huawei.petalpay.usercommon.ui.passwords.util.IdNoInputRulesUtils;
import com.huawei.petalpay.usercommon.ui.passwords.util.PetalPayCredentialNoInputListener;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.petalpay.usercommon.walletapi.widget.InputBankNumEditText;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.UnbindPopupWindow;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ViewPack {
    /**
     * Join-point descriptors built once in the second static block; each handler below wraps its
     * own arguments into a JoinPoint from one of these so the event can be reported afterwards.
     */
    private static JoinPoint.StaticPart pasteStaticPart;
    private static JoinPoint.StaticPart pasteResultStaticPart;
    private static JoinPoint.StaticPart scanStaticPart;
    private static JoinPoint.StaticPart idScanStaticPart;

    /**
     * Bank codes that have their own logo; getBankLogo returns the default logo for any other
     * code, so a new bank logo needs its code added here as well as a matching ic_bank_ drawable.
     */
    private static final Set<String> supportedBankTypes = new HashSet<>();

    static {
        supportedBankTypes.add("102");
        supportedBankTypes.add("103");
        supportedBankTypes.add("104");
        supportedBankTypes.add("105");
        supportedBankTypes.add("301");
    }

    /**
     * 获取对应银行logo
     *
     * @param context
     * @param bankType
     * @return id
     */
    public static int getBankLogo(Context context, String bankType) {
        // Default returned for a null context, an empty or unsupported code, or a missing
        // drawable.
        int bankTypeLogo = R.drawable.bank_default_logo;
        if (context == null || TextUtils.isEmpty(bankType) || !supportedBankTypes.contains(bankType)) {
            return bankTypeLogo;
        }
        // Looks up the drawable by name at runtime, e.g. code "102" resolves ic_bank_102 in the
        // app package; getIdentifier returns 0 when no such resource exists, which falls through
        // to the default.
        int count = context.getResources().getIdentifier(
            "ic_bank_" + bankType, "drawable", context.getPackageName());
        if (count <= 0) {
            return bankTypeLogo;
        }
        return count;
    }

    /**
     * 根据证件类型获取期望长度
     *
     * @param type
     * @return int
     */
    public static int getIdNoLength(String type) {
        // Callers in this class pass the entered ID number itself here, not a separate type code.
        return getIdNoLengthForType(type);
    }

    private static int getIdNoLengthForType(String type) {
        // Returns 15 only when PermanentResidesUtil classifies the value as the old
        // permanent-residence format; all other values get 18.
        if (PermanentResidesUtil.isOldPermanentResidesType(type)) {
            return 15;
        }
        return 18;
    }

    /**
     * 手机号添加*号
     *
     * @param phoneNumber 手机号码
     * @return 添加后的手机号码，中间四位替换为*
     */
    public static String maskMobileNo(String phoneNumber) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        // Masks only an 11-character value that has no '*' yet, so masking an already masked
        // number does nothing; the regex needs 11 consecutive digits, e.g. "13812345678" becomes
        // "138****5678" while "1381234567a" is left as it is.
        if (phoneNumber.length() == 11 && (!phoneNumber.contains("*"))) {
            phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return phoneNumber;
    }

    /**
     * initCardHolderText
     *
     * @param context
     * @param cardHolderEt
     * @param cardHolderEtLayout
     */
    public static void initCardHolderText(final Activity context, final ClearEditTextWithLine cardHolderEt,
            final HwErrorTipTextLayout cardHolderEtLayout) {
        // Checks the holder name after every edit using the trimmed length: blank clears the
        // error, more than 20 characters shows it, and 1 to 20 leaves any current error in place
        // until the focus listener clears it.
        cardHolderEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence editable, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int lengthAfterTextChanged = cardHolderEt.getText().toString().trim().length();
                if (lengthAfterTextChanged == 0) {
                    cardHolderEtLayout.setError(null);
                    return;
                }

                if (lengthAfterTextChanged > 20) {
                    cardHolderEtLayout.setError(context.getString(R.string.petalpay_add_card_error_holder));
                }
            }
        });

        cardHolderEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean hasFocus) {
                // Any focus change clears the error once the raw, untrimmed text is 20 characters
                // or fewer; the event is then passed on to the analytics scroll instrumentation.
                if (cardHolderEt.getText().toString().length() <= 20) {
                    cardHolderEtLayout.setError(null);
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
    }

    public static void initCredentialNoText(@NonNull final Activity context,
            @NonNull final ClearEditTextWithLine credentialNoEt, @NonNull final HwErrorTipTextLayout credentialNoEtLayout) {
        // Focus handling goes to onCredentialFocusChangeInstrumented, which checks the length
        // against the 15 or 18 limit and then reports the event.
        credentialNoEt.setOnFocusChangeListener((view, hasFocus) -> onCredentialFocusChangeInstrumented(
            credentialNoEt, credentialNoEtLayout, context, view, hasFocus));

        // Turns on the clear control and hands display and key input to the credential
        // transformation method and key listener.
        credentialNoEt.setClearFunctionEnable(true);
        credentialNoEt.setTransformationMethod(new CapitalReplacementTransformationMethod());
        credentialNoEt.setKeyListener(new PetalPayCredentialNoInputListener());
    }

    /**
     * 输入控件支持长按粘贴
     *
     * @param context        上下文
     * @param contentView    需要监听长按事件的控件
     * @param contentChecker 输入内容校验接口，true表示合法，一般根据输入控件的校验规则来做校验
     */
    public static void initSupportLongClickPaste(final Activity context, final View contentView,
            final Function<String, Boolean> contentChecker, final Caller.One<String> onPasteResult) {
        // Without a context or a view nothing is installed, and the field keeps its default
        // long-click behaviour.
        if (context == null || contentView == null) {
            LogPetalPay.error("ViewPack", "initSupportLongClickPaste fail, param is null");
            return;
        }

        // The view must be long-clickable for the listener to fire; the boolean from
        // onPasteLongClick decides whether the long click is consumed.
        contentView.setLongClickable(true);
        contentView.setOnLongClickListener(
            v -> onPasteLongClick(context, contentChecker, onPasteResult, contentView, v));
    }

    /**
     * initIdNoScanText
     *
     * @param activity
     * @param idnNoEt
     * @param idnNoLayout
     */
    public static void initIdNoScanText(@NonNull final ComponentActivity activity,
            final ClearEditTextWithLine idnNoEt, final HwErrorTipTextLayout idnNoLayout) {
        // Text-change rules are handled by IdNoInputRulesUtils; this method adds only focus
        // validation and the scan icon.
        IdNoInputRulesUtils.handleInputTextChange(activity, idnNoEt, idnNoLayout);
        idnNoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean hasFocus) {
                String idno = idnNoEt.getText().toString();
                int strLengh = idno.length();
                // An invalid number shows the error when focus leaves, clears it when focus
                // arrives on an empty field, and otherwise keeps the current state while the user
                // is typing; a valid number always clears it.
                if (!InputDataUtil.isValidIdCard(idno)) {
                    if (!hasFocus) {
                        idnNoLayout.setError(activity.getString(R.string.petalpay_add_card_error_idno));
                    } else if (strLengh == 0) {
                        idnNoLayout.setError(null);
                    }
                } else {
                    idnNoLayout.setError(null);
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });

        // The OCR helper is created once per field, at setup, and appends each recognised number
        // to the current text rather than replacing it.
        PetalPayOcrHelper helper = PetalPayOcrHelper.easyScanIdCardNoHelper(activity,
            result -> appendText(idnNoEt, result));
        // Tapping the scan icon goes through onIdNoScanClickInstrumented, which checks that the
        // field is enabled, asks for camera permission and then starts recognition.
        idnNoEt.setStaticRightEndImg(
            R.drawable.ic_scan, new SingleClickWrapper(v -> onIdNoScanClickInstrumented(idnNoEt, activity, helper, v)));
    }

    /**
     * 写入文本内容
     *
     * @param editText
     * @param text
     */
    private static void appendText(ClearEditTextWithLine editText, String text) {
        // Append keeps any text already typed, so a scan result follows whatever is in the field.
        editText.append(text);
    }

    private static void callOcrScan(ComponentActivity activity, PetalPayOcrHelper helper) {
        // Reports the camera-open analytics event under the calling activity's class name before
        // recognition starts.
        BusinessBiUtil.report(activity, activity.getClass().getSimpleName(), "action_bind_card_click_carema_idno");
        helper.callOcrInner(activity, true);
    }

    /**
     * 初始化证件号码输入框
     *
     * @param activity 界面
     * @param editText 输入框
     * @param layout   输入错误框
     */
    public static void initIdNoInputText(@NonNull final ComponentActivity activity,
            final ClearEditTextWithLine editText, final HwErrorTipTextLayout layout) {
        // Up to 18 characters clears the error on any focus change; more than 18 shows it only
        // when focus leaves, and gaining focus with an over-long value keeps the existing error.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean hasFocus) {
                if (editText.getText().toString().length() <= 18) {
                    layout.setError(null);
                } else if (!hasFocus) {
                    layout.setError(activity.getString(R.string.petalpay_add_card_error_idno));
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
        // Same clear, transformation and key-listener setup as initCredentialNoText, so both
        // fields take input through the same classes.
        editText.setClearFunctionEnable(true);
        editText.setTransformationMethod(new CapitalReplacementTransformationMethod());
        editText.setKeyListener(new PetalPayCredentialNoInputListener());
    }

    /**
     * 识别证件类型，回调处理长度和国家码
     *
     * @param editText 证件号码输入框
     * @param callback 长度、国家码回调
     */
    public static void initIdTypeNoText(@NonNull final ClearEditTextWithLine editText, Caller.Two<String, Boolean> callback) {
        LogPetalPay.info("ViewPack", "initIdTypeNoText, come in");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入完毕后，根据不同证件类型适配长度
                Editable text = editText.getText();
                // These defaults are what the callback receives when the field is empty: an empty
                // country code and false.
                String countryCode = "";
                boolean isValid = false;
                if (TextUtils.isEmpty(text)) {
                    LogPetalPay.error("ViewPack", "afterTextChanged，but editable is null");
                } else {
                    // Uppercased with Locale.ROOT so the checks don't depend on the device
                    // language; the length limit comes from getIdNoLength on the number itself, 15
                    // or 18.
                    String idNo = text.toString().toUpperCase(Locale.ROOT);
                    int idNoMaxLength = getIdNoLength(idNo);
                    // Valid only when both the permanent-residence length check and the birthday
                    // check pass.
                    isValid = PermanentResidesUtil.isValidPermanentTypeLength(idNo)
                            && PermanentResidesUtil.isBirthDayValid(idNo);
                    //国家码：除新老外国人永居证外都为为空串
                    countryCode = isValid ? PermanentResidesUtil.obtainPerResidesCountryCode(idNo) : "";
                    // setFilters replaces the whole filter array, so any other input filter on
                    // this field is dropped each time the text changes.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(idNoMaxLength)});
                }
                // Called after every change, including when the text becomes empty.
                callback.onCall(countryCode, isValid);
            }
        });
    }

    public static void initPhoneNoTextDefault(final Activity activity, final ClearEditTextWithLine phoneNoEt,
            final HwErrorTipTextLayout phoneNoEtLayout) {
        // The default variant hides the soft keyboard once an accepted 11-digit number is entered.
        initPhoneNoText(activity, phoneNoEt, phoneNoEtLayout, true);
    }

    /**
     * initPhoneNoText
     *
     * @param context
     * @param phoneNoEt
     * @param phoneNoEtLayout
     * @param isNeedHideSoftKeyBoard
     */
    public static void initPhoneNoText(final Activity context, final ClearEditTextWithLine phoneNoEt,
            final HwErrorTipTextLayout phoneNoEtLayout, boolean isNeedHideSoftKeyBoard) {
        AccountUtil.initPhoneReg(context);
        phoneNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // A deletion, where count characters are replaced by none, on a field without
                // focus first requests focus for it.
                if (after == 0 && count > 0 && !phoneNoEt.hasFocus()) {
                    phoneNoEt.requestFocus();
                }

                // Index 10 is the last position of an 11-character masked value such as
                // 138****5678; clearing through setText runs this watcher again with empty text,
                // which clears the error.
                if (charSequence.toString().contains("*") && start == 10) {
                    // when edit last phone number,just clear EditText text, then enter number
                    phoneNoEt.setText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strValue = editable.toString();
                // Text that StringUtil.isEmpty treats as empty clears the error and ends
                // validation.
                if (StringUtil.isEmpty(strValue, true)) {
                    phoneNoEtLayout.setError(null);
                    return;
                }

                int length = strValue.length();
                // For the first one or two characters the prefix is checked early by padding it to
                // 11 characters with '8': "%-11s" left-aligns and pads with spaces, then each
                // space becomes '8', e.g. "1" becomes "18888888888" and "12" becomes
                // "12888888888". Lengths 3 to 10 leave the current error state alone.
                if (length == 1 || length == 2) {
                    if (AccountUtil.isValidAllPhoneNumber(String.format("%-11s", strValue).replace(' ', '8'))) {
                        phoneNoEtLayout.setError(null);
                    } else {
                        phoneNoEtLayout.setError(context.getString(R.string.petalpay_add_card_error_phone));
                    }
                }

                // At full length the number passes if it is a valid phone number or
                // PetalPayAccountManager reports it as a registered mobile number; only then is
                // the error cleared and, if requested, the keyboard hidden. Values longer than 11
                // are not checked here.
                if (length == 11) {
                    if (!(AccountUtil.isValidAllPhoneNumber(strValue))
                            && !PetalPayAccountManager.getInstance(context.getApplicationContext())
                            .isRegisterMobileNo(strValue)) {
                        // 既非有效手机号也非本地注册手机号时属于无效电话号码
                        phoneNoEtLayout.setError(context.getString(R.string.petalpay_add_card_error_phone));
                    } else {
                        phoneNoEtLayout.setError(null);
                        if (isNeedHideSoftKeyBoard) {
                            KeyBoardUtils.hideSoftKeyboard(context, phoneNoEt);
                        }
                    }
                }
            }
        });
        phoneNoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus leaves, any non-empty length other than 11 shows the error; gaining
                // focus never clears it, so the watcher's rules decide when it goes away.
                if (!hasFocus) {
                    int length = phoneNoEt.getText().toString().length();
                    if ((length > 0) && (length != 11)) {
                        phoneNoEtLayout.setError(context.getString(R.string.petalpay_add_card_error_phone));
                    }
                }
                ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
            }
        });
    }

    /**
     * initBankCardNoText
     *
     * @param context
     * @param cardPaddingEt
     * @param cardPaddingEtLayout
     * @param nextAction
     * @param onCardNum
     */
    public static void initBankCardNoText(final Activity context, InputBankNumEditText cardPaddingEt,
            final HwErrorTipTextLayout cardPaddingEtLayout, final Runnable nextAction, final Caller.One<String> onCardNum) {
        // Gives a digits-only keyboard and a visible clear control; tracking the card number is
        // left to InputBankNumEditText and the listener below.
        cardPaddingEt.setClearVisible(true);
        cardPaddingEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Tapping the scan icon asks for camera permission through onCameraClickInstrumented and
        // hands the caller's nextAction to that request.
        View.OnClickListener onCameraClick = new SingleClickWrapper(
            cameraClickView -> onCameraClickInstrumented(context, nextAction, cameraClickView));

        cardPaddingEt.setRightImageAndListener(R.drawable.ic_scan, onCameraClick);
        cardPaddingEt.setCardNumLengthChangeListener(new BankCardNumTextChangeListener() {
            @Override
            public void onCardNumChange(boolean isCardNumExpect, String cardNum) {
                // isCardNumExpect is not read; the error is only ever cleared here, never set, and
                // every change, empty included, is passed to onCardNum.
                if (StringUtil.isEmpty(cardNum, true)) {
                    cardPaddingEtLayout.setError(null);
                }
                onCardNum.onCall(cardNum);
            }

            @Override
            public void clearErrorInfoHint() {
                // Clears the hint only when the card field holds no number; a partly typed number
                // keeps its error.
                if (StringUtil.isEmpty(cardPaddingEt.getCardNum(), true)) {
                    cardPaddingEtLayout.setError(null);
                }
            }
        });
    }

    /**
     * listenMobileNoChanged
     *
     * @param input
     * @param mobileContainer
     * @param action
     */
    public static void listenMobileNoChanged(TextView input, final TextView mobileContainer, final Caller.None action) {
        // If any argument is null, the call logs and returns without installing the watcher.
        if (input == null || action == null || mobileContainer == null) {
            LogPetalPay.info("ViewPack", "listenMobileNoChanged param is null");
            return;
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The container is hidden with GONE, taking no layout space, when the input is
                // empty and shown otherwise; action runs after the visibility update on every
                // change.
                if (editable.length() == 0) {
                    mobileContainer.setVisibility(View.GONE);
                } else {
                    mobileContainer.setVisibility(View.VISIBLE);
                }
                action.onCall();
            }
        });
    }

    /**
     * listenEditTextChanged
     *
     * @param text
     * @param action
     */
    public static void listenEditTextChanged(TextView text, final Caller.None action) {
        if (text == null || action == null) {
            LogPetalPay.info("ViewPack", "listenEditTextChanged param is null");
            return;
        }

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit with no argument, so callers read the field themselves.
                action.onCall();
            }
        });
    }

    static {
        // Builds the four join-point descriptors; each signature names one init method's lambda
        // and its parameter list so the reported event can be attributed to that handler.
        Factory factory = new Factory("ViewPack.java", ViewPack.class);
        scanStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a",
                "lambda$initBankCardNoText$3", "com.huawei.petalpay.userapp.function.bindcard.ViewPack",
                "android.app.Activity:java.lang.Runnable:android.view.View",
                "activity:onScanAction:v", "", "void"), 256);
        idScanStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a",
                "lambda$initIdNoScanText$2", "com.huawei.petalpay.userapp.function.bindcard.ViewPack",
                "com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine:androidx.activity.ComponentActivity:com.huawei.petalpay.userapi.impl.walletwrapper.dalravex.PetalPayOcrHelper:android.view.View",
                "inputIdnNoEt:activity:helper:v", "", "void"), 147);
        pasteStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a",
                "lambda$initSupportLongClickPaste$5", "com.huawei.petalpay.userapp.function.bindcard.ViewPack",
                "android.app.Activity:androidx.arch.core.util.Function:com.huawei.petalpay.userapi.api.callback.Caller$One:android.view.View:android.view.View",
                "activity:contentChecker:onPasteResult:view:v", "", "boolean"), 387);
        pasteResultStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a",
                "lambda$initSupportLongClickPaste$4", "com.huawei.petalpay.userapp.function.bindcard.ViewPack",
                "com.huawei.petalpay.userapi.api.callback.Caller$One:java.lang.String:android.view.View",
                "onPasteResult:input:var1", "", "void"), 401);
    }

    private static void requestCameraPermission(Activity context, Runnable nextAction, View cameraClickView) {
        // The join point captures the click arguments; the finally block reports it even if the
        // permission request throws.
        JoinPoint makeJP = Factory.makeJP(scanStaticPart, null, null, new Object[]{context, nextAction, cameraClickView});
        try {
            // Requests CAMERA and passes nextAction to the permissions manager, which decides when
            // it runs.
            PetalPayPermissionsManager.getInstance().simpleRequestPermission(context,
                Manifest.permission.CAMERA, nextAction);
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    private static void onIdNoScanClick(
            ClearEditTextWithLine inputIdnNoEt, ComponentActivity activity, PetalPayOcrHelper helper, View view) {
        JoinPoint makeJP = Factory.makeJP(idScanStaticPart, null, null,
            new Object[]{inputIdnNoEt, activity, helper, view});
        try {
            // A disabled field ignores the tap, but the finally block still reports the click.
            if (!inputIdnNoEt.isEnabled()) {
                LogPetalPay.info("ViewPack", "ID No. not allow change now");
                return;
            }
            // Recognition starts only from the permission callback, through callOcrScan.
            PetalPayPermissionsManager.getInstance().simpleRequestPermission(
                activity, Manifest.permission.CAMERA, () -> {
                    callOcrScan(activity, helper);
                });
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    private static boolean onPasteLongClick(Activity context, Function contentChecker,
            Caller.One onPasteResult, View contentView, View v) {
        JoinPoint makeJP = Factory.makeJP(pasteStaticPart, null, null,
            new Object[]{context, contentChecker, onPasteResult, contentView, v});
        try {
            // Only the first item of the primary clip is read.
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            String result;
            // With no clipboard service or no clip, the method returns true, so the long click
            // counts as handled even though no popup appears.
            if (clipboard != null && clipboard.getPrimaryClip() != null
                    && clipboard.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                // A first item with no text returns false, leaving the long click to the view's
                // default handling.
                if (item == null || item.getText() == null) {
                    LogPetalPay.info("ViewPack", "PrimaryClip is empty");
                    return false;
                }
                result = item.getText().toString();
                // The caller's contentChecker decides whether the clip can be pasted here; its
                // result is unboxed, so it must return true or false.
                boolean canPaste = (Boolean) contentChecker.apply(result);
                if (canPaste) {
                    // A popup anchored to contentView offers the paste; the text is delivered only
                    // when the user taps it, through invokePasteResult.
                    UnbindPopupWindow unBindPopWindow = new UnbindPopupWindow(context, e -> {
                        invokePasteResult(onPasteResult, result, e);
                    }, context.getString(R.string.petalpay_verify_code_pasting), true);
                    unBindPopWindow.showPopLocation(contentView);
                    return true;
                }
                LogPetalPay.info("ViewPack", "PrimaryClip is illegal");
                return false;
            }
            return true;
        } finally {
            // Reported on every path, including the early returns.
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    private static void invokePasteResult(Caller.One onPasteResult, String result, View pasteButtonClickView) {
        JoinPoint makeJP = Factory.makeJP(pasteResultStaticPart, null, null,
            new Object[]{onPasteResult, result, pasteButtonClickView});
        try {
            // Passes the clip text captured at long-click time, not a fresh read of the clipboard.
            onPasteResult.onCall(result);
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(makeJP);
        }
    }

    private static void validateIdNoOnFocus(ClearEditTextWithLine credentialNoEt, HwErrorTipTextLayout credentialNoEtLayout,
            Activity context, View view, boolean hasFocus) {
        Editable editable = credentialNoEt.getText();
        // Empty text clears the error on any focus change.
        if (TextUtils.isEmpty(editable)) {
            credentialNoEtLayout.setError(null);
            return;
        }
        int idNoLengthAfterChanged = editable.toString().length();
        // The limit is 15 for the old permanent-residence format and 18 otherwise, e.g. 17
        // characters against an 18 limit show the error when focus leaves.
        int limitingLength = getIdNoLengthForType(editable.toString());
        // The error appears only when focus leaves; gaining focus, or an exact length match,
        // clears it.
        if (!hasFocus && idNoLengthAfterChanged != limitingLength && idNoLengthAfterChanged != 0) {
            credentialNoEtLayout.setError(context.getString(R.string.petalpay_add_card_error_idno));
            return;
        }
        credentialNoEtLayout.setError(null);
    }

    @HAInstrumented
    private static void onCredentialFocusChangeInstrumented(ClearEditTextWithLine credentialNoEt,
            HwErrorTipTextLayout credentialNoEtLayout, Activity context, View view, boolean hasFocus) {
        // Validation runs before the focus event is passed on to analytics.
        validateIdNoOnFocus(credentialNoEt, credentialNoEtLayout, context, view, hasFocus);
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    private static void onIdNoScanClickInstrumented(ClearEditTextWithLine inputIdnNoEt, ComponentActivity activity,
            PetalPayOcrHelper helper, View view) {
        // The click is handled first and then reported to the view-click instrumentation, on top
        // of the join-point report inside onIdNoScanClick.
        onIdNoScanClick(inputIdnNoEt, activity, helper, view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void onCameraClickInstrumented(Activity context, Runnable nextAction, View cameraClickView) {
        // Permission handling runs first; the click is then reported to the view-click
        // instrumentation as well as through the join point in requestCameraPermission.
        requestCameraPermission(context, nextAction, cameraClickView);
        ViewClickInstrumentation.clickOnView(cameraClickView);
    }
}

/*
 * Sets up an ID-number field so its text shows through a capitalizing transformation and key input
 * is filtered by a listener. handleInputTextChange also allows an X only at the last of 18
 * positions, clears the error tip when the field is empty or full, and hides the keyboard when it
 * is full.
 */
package com.huawei.petalpay.usercommon.ui.passwords.util;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.Locale;

/**
 * 证件号码投入输入规则工具类
 */
public class IdNoInputRulesUtils {

    /**
     * Length treated as a complete number: index 17 is the only place an X may stay, and reaching
     * this length hides the keyboard.
     */
    public static final int PETALPAY_IDNO_CODE_LENGTH = 18;

    /**
     * 跟新证件号码输入内容
     *
     * @param idnNoEt 证件号码初始化
     */
    public static void handleInputCredentialNoText(ClearEditTextWithLine idnNoEt) {
        idnNoEt.setClearFunctionEnable(true);
        idnNoEt.setTransformationMethod(new CapitalReplacementTransformationMethod());
        idnNoEt.setKeyListener(new PetalPayCredentialNoInputListener());
    }

    public static void handleInputTextChange(@NonNull ComponentActivity activity, ClearEditTextWithLine inputIdnNoEt, HwErrorTipTextLayout inputIdNoTipsEt) {
        inputIdnNoEt.setClearFunctionEnable(true);
        inputIdnNoEt.setTransformationMethod(new CapitalReplacementTransformationMethod());
        inputIdnNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deletions arrive with count 0 and are skipped, so only inserted text triggers
                // the X check.
                if (count <= 0) {
                    return;
                }

                // Uppercasing with a fixed locale lets a typed lowercase x match as well.
                String content = inputIdnNoEt.getText().toString().toUpperCase(Locale.ENGLISH);
                int index = content.indexOf("X");
                if (index >= 0) {
                    // 如果“X”不在最后一位，将“X”删除
                    inputIdnNoEt.removeTextChangedListener(this);
                    // Only the first X is checked: for text 12345X, index 5 is not 17, so every X
                    // is removed and the cursor returns to start, 5.
                    if (index == PETALPAY_IDNO_CODE_LENGTH - 1) {

                        inputIdnNoEt.setText(content);
                        inputIdnNoEt.setSelection(start + count);
                    } else {
                        inputIdnNoEt.setText(SafeString.replace(content, "X", ""));
                        inputIdnNoEt.setSelection(start);
                    }
                    inputIdnNoEt.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length is compared, so spaces are not counted toward empty or full.
                if (inputIdnNoEt.getText().toString().trim().length() == 0) {
                    inputIdNoTipsEt.setError(null);
                } else if (inputIdnNoEt.getText().toString().trim().length() == PETALPAY_IDNO_CODE_LENGTH) {
                    KeyBoardUtils.hideSoftKeyboard(activity, inputIdnNoEt);
                    inputIdNoTipsEt.setError(null);

                }
            }
        });
        inputIdnNoEt.setKeyListener(new PetalPayIDNoInputListener());
    }
}

package com.huawei.wallet.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.restclienthttp.base.BaseResponse;
import com.huawei.wallet.R;

import java.io.Serializable;

/**
 * After onCreate, initParams is never null: it comes from the intent, from saved state, or from a
 * new empty instance.
 */
public class BaseWalletActivity extends BaseActivity {
    public static final String INIT_PARAMS_STATE_KEY = "SaveInstanceState_initparams";

    public static final String BILL_ITEM_KEY = "billItem";

    public InitParams initParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initParams = getInitParamsFromIntent();
            // Only intent params are decrypted. Params restored from saved state are used as they
            // are.
            ParamsEncryptUtil.decryptInitParamsIfNeeded(initParams);
        } else {
            Serializable obj = savedInstanceState.getSerializable(INIT_PARAMS_STATE_KEY);
            // The instanceof check already rejects null.
            if ((obj != null) && (obj instanceof InitParams)) {
                initParams = (InitParams) obj;
            }
        }

        if (initParams == null) {
            initParams = new InitParams();
        }

        if (TextUtils.isEmpty(initParams.walletPackage)) {
        }
    }

    /**
     * Puts a screen's icon at the end of the head (setHeadImgViewRight); screens without one keep
     * this. It runs once onCreate has set the content and the head.
     */
    public void initHeadRightView() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initHeadRightView();
    }

    /**
     * Lets the content draw under a translucent status bar. Screens call it before their content
     * view is set.
     */
    public void showTransparentStatusBar() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity restores the same params instead of reading the intent
        // again.
        if (initParams != null) {
            outState.putSerializable(INIT_PARAMS_STATE_KEY, initParams);
        }
    }

    /**
     * A failed request's answer: a server overload (the response code, or the failure object
     * holding it) shows the overload message, anything else the given message when there is one.
     */
    public void checkServiceOverLoad(Object errorCode, String message) {
        String code = errorCode == null ? null : String.valueOf(errorCode);
        if (String.valueOf(BaseResponse.SERVER_OVERLOAD_ERROR_CODE).equals(code)
                || BaseResponse.SERVER_OVERLOAD_ERROR_MESSAGE.equals(code)) {
            showToast(R.string.error_server_overload);
        } else if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }
}

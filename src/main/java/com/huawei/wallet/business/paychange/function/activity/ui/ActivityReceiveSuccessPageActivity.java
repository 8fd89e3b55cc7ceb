/*
 * Shows the outcome of receiving an activity reward: onCreate inflates the result layout, copies
 * the launch Intent's extras into fields, then binds those fields to the views. The success flag
 * picks the success or failure icon, the result and description strings fill the two text views,
 * and the confirm button closes the page. On failure with an error code found in
 * ErrorCodeManager's read-only set, the description becomes a clickable message whose first
 * protocol callback opens account management and closes this page. The end button, the back key
 * and the home arrow all close the page through finishPage.
 */
package com.huawei.wallet.business.paychange.function.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.util.ErrorCodeManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

/**
 * ActivityReceiveSuccessPageActivity 活动领取结果页面
 */
public class ActivityReceiveSuccessPageActivity extends CommonBaseActivity implements ClickCallBackListener {
    /**
     * 页面标识主键
     */
    public static final String EXTRA_KEY_HEAD = "head";

    /**
     * 页面结果主键
     */
    public static final String EXTRA_KEY_RESULT = "result";

    /**
     * 页面信息主键
     */
    public static final String EXTRA_KEY_RESULT_DESC = "resultDesc";

    /**
     * 成功结果主键
     */
    public static final String EXTRA_KEY_SUCCESS = "success";

    /**
     * Key of the optional error code string; it is read only to decide whether the
     * account-abnormal message is shown.
     */
    public static final String EXTRA_KEY_ERROR_CODE = "errorCode";

    private static final String TAG = "ActivityReceiveSuccessPageActivity";

    private TextView resultText;

    private TextView resultDescText;

    private Button endButton;

    private ImageView resultImage;

    private String head;

    private String result;

    private String resultDesc;

    private String errorCode;

    /**
     * Defaults to false when the extra or the whole Bundle is absent, so a page launched without
     * extras shows the failure icon.
     */
    private boolean success;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.debug(TAG, " RechargeActivity execute oncreate method", false);
        super.onCreate(savedInstanceState);

        // 设置页面对应的layout
        setContentView(R.layout.paychange_result_page);

        // 获取所有Intent传递的参数
        readIntentExtras();

        // 初始化控件
        initViews();
    }

    /**
     * Must run before initViews, which reads these fields. When the wrapped Intent has no extras,
     * every String field stays null and success stays false.
     */
    private void readIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            // 获取页面信息
            head = bundle.getString(EXTRA_KEY_HEAD);
            // 获取结果信息
            result = bundle.getString(EXTRA_KEY_RESULT);
            // 获取结果描述
            resultDesc = bundle.getString(EXTRA_KEY_RESULT_DESC);
            // 获取页面结果标志
            success = bundle.getBoolean(EXTRA_KEY_SUCCESS);
            // 获取错误码
            errorCode = bundle.getString(EXTRA_KEY_ERROR_CODE);
        }
    }

    private void initViews() {
        // 成功、失败图片
        resultImage = findViewById(R.id.paychange_result_img);

        // 结果信息文本
        resultText = findViewById(R.id.paychange_recharge_result_text);

        // 结果描述
        resultDescText = findViewById(R.id.paychange_recharge_result_desc_text);

        // 结束按钮
        endButton = findViewById(R.id.paychange_result_page_end);

        // 如果页面标识信息不为空，则显示页面信息
        if (head != null) {
            // The head is shown only when supplied; showHead comes from the superclass chain.
            showHead(head);
        }

        if (success) {
            // 成功，显示成功图片
            resultImage.setImageResource(R.drawable.ic_successful_normal);
        } else {
            // 失败，显示失败图片
            resultImage.setImageResource(R.drawable.ic_failure_normal);
        }
        // The button label is always the confirm string, whatever the result. A null result or
        // resultDesc passed to setText leaves that view empty.
        endButton.setText(getString(R.string.paychange_transfer_dialog_confirm));
        // 设置结果信息文本
        resultText.setText(result);
        // 设置结果描述
        resultDescText.setText(resultDesc);
        // 设置结束按钮点击事件
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogPayChange.debug(TAG, "finish result page", false);
                finishPage();
            }
        });
        // Runs last so the clickable message it may set replaces the plain description assigned
        // just above.
        dealWithAbnormalAccount();
    }

    private void dealWithAbnormalAccount() {
        // Both conditions are needed: on success, or with a null or empty code, the plain
        // description is kept.
        if (!success && !StringUtil.isEmpty(errorCode, true)) {
            if (ErrorCodeManager.SPECIAL_ERROR_CODES_READONLY.contains(errorCode)) {
                LogPayChange.info(TAG, "dealWithAbnormalAccount| error code is account abnormal", false);
                String manage = getResources().getString(R.string.paychange_manage_title);
                String resultDescContent = getResources().getString(R.string.paychange_result_page_account_abnormal,
                        manage);
                // The manage title is formatted into the message and also passed on, with this
                // activity as the ClickCallBackListener that receives taps on the text.
                setClickableLicenseText(resultDescText, this, resultDescContent, manage);
            }
        } else {
            LogPayChange.debug(TAG, "dealWithAbnormalAccount| error code is null or success", false);
        }
    }

    @Override
    public void performOneProtocolClick(String licenseText) {
        LogPayChange.info(TAG, "performOneProtocolClick", false);
        jumpManageActivity();
    }

    private void jumpManageActivity() {
        // Debounces repeated taps so the account manager is opened only once for a quick burst of
        // clicks.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPayChange.info(TAG, "jumpManageActivity fast", false);
            return;
        }
        // Opens account management with fixed arguments, then finishes so going back does not
        // return to this result page.
        PaychangeJumpPageUtil.getInstance().jumpToAccountManager(this, "", "CMBC", "", 0);
        finish();
    }

    @Override
    public void performTwoProtocolClick(String licenseText) {
        LogPayChange.info(TAG, "performTwoProtocolClick", false);
    }

    @Override
    public void performThreeProtocolClick(String licenseText) {
        LogPayChange.info(TAG, "performThreeProtocolClick", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishPage();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        finishPage();
    }

    private void finishPage() {
        finish();
    }
}

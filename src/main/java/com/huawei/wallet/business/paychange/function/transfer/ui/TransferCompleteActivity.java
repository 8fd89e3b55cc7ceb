/*
 * Shows the result of a transfer using only intent extras. It sets a status icon from the result
 * code and the direct flag, loads an optional avatar with Glide, and shows the message, the amount
 * rounded to two decimals, and the payee nickname. onCreate calls initView, and initView calls
 * fillResult once the views are found, so fillResult must never run before the findViewById calls.
 * The back key and the completed button both set result REQUEST_CODE_RESULT and finish. A caller
 * such as TransferContactActivity compares against that code to decide whether to close as well.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.math.BigDecimal;

public class TransferCompleteActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * Passed to setResult as the result code, not as a request code; callers test for the value 2.
     */
    public static final int REQUEST_CODE_RESULT = 2;

    public static final String EXTRA_KEY_RESULT_AMOUNT = "resultAmount";

    public static final String EXTRA_KEY_RESULT_CODE = "resultCode";

    public static final String EXTRA_KEY_RESULT_MESSAGE = "resultMessage";

    /**
     * Read as a string and compared with "true"; any other value, or no value, counts as not
     * direct.
     */
    public static final String EXTRA_KEY_RESULT_IS_DIRECT = "resultDirect";

    public static final String EXTRA_KEY_IMAGE_URL = "imageUrl";

    public static final String EXTRA_KEY_RESULT_REMITTEE_NICKNAME = "remitteeNickName";

    /**
     * Scale used when rounding the amount for display.
     */
    public static final int DECIMAL_POINT_RESERVED = 2;


    private ImageView resultImage;

    private ImageView headImage;

    private TextView amountView;

    private TextView resultMessageView;

    private TextView relationshipView;

    private String amount;

    private String resultMessage;

    private String remitteeNickName;

    /**
     * Stays -1 when the extra is missing, which fillResult treats as a failure.
     */
    private int resultCode;

    private Button completedButton;

    private Button sendMessageButton;


    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_transfer_complete);
        initView();
        showHead(R.string.paychange_transfer_result);
    }

    private void fillResult() {
        SafeIntent extras = new SafeIntent(getIntent());
        resultCode = extras.getIntExtra(EXTRA_KEY_RESULT_CODE, -1);
        resultMessage = extras.getStringExtra(EXTRA_KEY_RESULT_MESSAGE);
        amount = extras.getStringExtra(EXTRA_KEY_RESULT_AMOUNT);
        remitteeNickName = extras.getStringExtra(EXTRA_KEY_RESULT_REMITTEE_NICKNAME);
        // Read as a string extra, so a boolean stored under this key would read as null and be
        // treated as not direct.
        String direct = extras.getStringExtra(EXTRA_KEY_RESULT_IS_DIRECT);

        // Code 0 with direct "true" shows the waiting icon, and code 0 otherwise shows success;
        // every other code, including the default -1, shows failure.
        if (resultCode == 0) {
            if ("true".equals(direct)) {
                resultImage.setImageResource(R.drawable.wait);
            } else {
                resultImage.setImageResource(R.drawable.ic_successful_normal);
            }
        } else {
            resultImage.setImageResource(R.drawable.ic_failure_normal);
        }
        // The avatar URL is only loaded when it is non-empty; otherwise headImage keeps its layout
        // image.
        if (!TextUtils.isEmpty(extras.getStringExtra(EXTRA_KEY_IMAGE_URL))) {
            Glide.with(this).load(extras.getStringExtra(EXTRA_KEY_IMAGE_URL)).into(headImage);
        }
        resultMessageView.setText(resultMessage);
        // The line count is only known after layout, so the gravity is chosen in a pre-draw
        // callback rather than straight after setText.
        resultMessageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the gravity is chosen only once and not on
                // every redraw.
                resultMessageView.getViewTreeObserver().removeOnPreDrawListener(this);
                LogPayChange.info("", "line Count" + resultMessageView.getLineCount(), false);
                // A one-line message is centred, and a message that wraps is left-aligned so the
                // lines read evenly.
                if (resultMessageView.getLineCount() == 1) {
                    resultMessageView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    resultMessageView.setGravity(Gravity.LEFT);
                }
                // Returning false cancels this draw pass; the gravity change asks for another
                // pass, and that one draws with the new alignment.
                return false;
            }
        });
        // Rounds half up to two places: "12.345" becomes "12.35" and "5" becomes "5.00" before
        // going into the money string. Text that is not a number is logged, and amountView keeps
        // its layout text.
        if (!TextUtils.isEmpty(amount)) {
            try {
                BigDecimal b = new BigDecimal(amount);
                amountView.setText(
                        getString(R.string.paychange_money,
                        String.valueOf(b.setScale(DECIMAL_POINT_RESERVED, BigDecimal.ROUND_HALF_UP))));
            } catch (NumberFormatException e) {
                LogPayChange.error(TransferCompleteActivity.class.getSimpleName()
                        , "BigDecimal get NumberFormatException", false);
            }
        }
        // The nickname may be null when the extra is missing; it is set without a check.
        relationshipView.setText(remitteeNickName);
    }


    private void initView() {
        resultImage = findViewById(R.id.img_result);
        headImage = findViewById(R.id.img_head);
        resultMessageView = findViewById(R.id.tv_result_message);
        amountView = findViewById(R.id.tv_result_amount);
        relationshipView = findViewById(R.id.tv_relationship);
        sendMessageButton = findViewById(R.id.btn_send_message);
        completedButton = findViewById(R.id.transfer_completed);
        sendMessageButton.setOnClickListener(this);
        completedButton.setOnClickListener(this);
        // fillResult runs here, after every view field is assigned and both click listeners are
        // set.
        fillResult();
        // In the dark theme the nickname is switched to white so it stays readable.
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            relationshipView.setTextColor(getResources().getColor(R.color.emui_white));
        }
    }


    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        // Only the first press is handled here, when the repeat count is 0; repeats from a held
        // key fall through to super.
        if (KeyEvent.KEYCODE_BACK == pKeyCode && pKeyEvent.getRepeatCount() == 0) {
            setResult(REQUEST_CODE_RESULT, new SafeIntent(new Intent()));
            finish();
            return true;
        } else {
            return super.onKeyDown(pKeyCode, pKeyEvent);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_completed) {
            setResult(REQUEST_CODE_RESULT, new SafeIntent(new Intent()));
            finish();
        } else if (v.getId() == R.id.btn_send_message){
            // The send-message button only shows a toast and starts nothing.
            Toast.makeText(mContext, R.string.paychange_transfer_send_message, Toast.LENGTH_SHORT).show();
        }
    }
}

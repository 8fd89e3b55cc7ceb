/*
 * Screen that shows an error message for a transaction record and lets the user re-check the
 * wallet state. A button click runs the wallet-state query, and on success a dialog appears that
 * closes the screen. EventBus events 9001 to 9003 store which operation is to be resumed and ask
 * for the payment password. A successful password check then resumes that operation through the
 * DcepStatusRecordUitls singleton.
 */
package com.huawei.dcep.base.statusrecord;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.Locale;

public class DcepTransRecordActivity extends DcepBaseActivity {
    /**
     * 日志
     */
    private static final String TAG = "tag-" + DcepTransRecordActivity.class.getSimpleName();
    /**
     * These three values must match the literals passed to setExceptionType in onMessageEvent, or
     * the switch in onPayPassVerifySuccess falls to its default branch.
     */
    private static final String DCEP_RECHARGE = "recharge";
    private static final String DCEP_WIETHDRAW = "withdraw";
    private static final String DCEP_WITHDRAW_SOFT_WALLET = "withdrawSoft";

    /**
     * 异常类型
     */
    private static String exceptionType;

    @Override
    public int setLayoutId() {
        return R.layout.activity_dcep_tran_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = (Button) findViewById(R.id.dcep_bandle_btn);
        String message = getIntent().getStringExtra("data");
        TextView error_tips = findViewById(R.id.dcep_trans_record_error_tips);
        error_tips.setText(message);
        ImageView imageView = findViewById(R.id.imageView);
        // The error image is loaded from a cloud resource through Glide, with both source and
        // transformed images cached on disk.
        Glide.with(this).load(DcepPicCloudRes.CANCELDCEP_ERROR).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        // The tap runs the wallet-state query, and its success callback leads to the dialog.
        button.setOnClickListener(this::queryWalletState);
    }

    @Override
    public int titleId() {
        return R.string.dcep_tran_record_title;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    private void queryWalletState(View view) {
        DcepStatusRecordUitls.getInstance().getWalletState(this, message -> showSuccessMessage(message));
    }

    private void showSuccessMessage(String message) {
        // The message from the callback is ignored and replaced by a fixed success string.
        message = getString(R.string.dcep_tran_status_bandle_success_tips);
        syncMsg(message);
    }

    private void syncMsg(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.dcep_res_buttonname_know),
                (dialogInterface, which) -> onKnownClicked(dialog, dialogInterface, which));
        dialog.show();
    }

    /**
     * Dismisses the dialog, then finishes the activity, so acknowledging the success closes the
     * screen.
     */
    private void onKnownClicked(HwDialogInterface dialog, DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared helper release its own state when this screen goes away.
        DcepStatusRecordUitls.getInstance().onDestroy();
    }

    /**
     * 响应EventBus的Event消息
     *
     * @param event event事件
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        LogC.d(TAG, String.format(Locale.ROOT, "onMessageEvent-type:%s", event.getType()));

        String accountId = AccountManager.getInstance().getAccountId();
        // Example: type 9002 stores "withdraw" and shows the password prompt; any other type is
        // only logged and changes nothing.
        if (event.getType() == 9001) {
            setExceptionType("recharge");
            showVerifyPayPass(accountId, getString(R.string.dcep_password_input_msg));
        } else if (event.getType() == 9002) {
            setExceptionType("withdraw");
            showVerifyPayPass(accountId, getString(R.string.dcep_password_input_msg));
        } else if (event.getType() == 9003) {
            setExceptionType("withdrawSoft");
            showVerifyPayPass(accountId, getString(R.string.dcep_password_input_msg));
        } else {
            LogC.d(TAG, "unsupported onMessageEvent-type");
        }
    }

    /**
     * 设置类型
     *
     * @param transType 类型
     */
    public static void setExceptionType(String transType) {
        // Public and static, so code outside an event can also set which operation the next
        // successful password check resumes.
        DcepTransRecordActivity.exceptionType = transType;
    }

    @Override
    public void onPayPassVerifySuccess(String payPasswd, int passWdType) {
        LogC.d(TAG, "passWdType:" + passWdType);
        DcepStatusRecordUitls instance = DcepStatusRecordUitls.getInstance();
        // Passes the verified password to the continue method that matches the stored type.
        switch (exceptionType) {
            case DcepTransRecordActivity.DCEP_RECHARGE:
                instance.continueRecharge(payPasswd);
                break;
            case DcepTransRecordActivity.DCEP_WIETHDRAW:
                instance.continueWithdraw(payPasswd);
                break;
            case DcepTransRecordActivity.DCEP_WITHDRAW_SOFT_WALLET:
                instance.continueWithdrawSoft(payPasswd);
                break;
            default:
                LogC.w(TAG, "unsupported exception type");
                break;
        }
    }

    @Override
    public void onPasswordInputCompleted(int actionType, String password) {
        // Password entry is treated as a successful verification with type 1, whatever the action
        // type is.
        onPayPassVerifySuccess(password, 1);
    }
}

/*
 * Shows the VISA card-verification methods returned for a card reference and sends the user down
 * the chosen one. onCreate reads the intent extras, asks BankCardOperateLogic for the methods and
 * shows a progress dialog. The results come back through the shared handler, which rebuilds the
 * list in a fixed order and ends the wait. The handler also sets the selected request, which
 * enables the next button. Pressing next either finishes this screen, dials a service number,
 * opens the issuer's app (or its store page) and waits for its result, or goes straight to
 * ActiveCardActivity.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.nfc.carrera.ui.bindcard.visa.adapter.ActivationMethodAdapter;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAStepUpRequest;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VISAActivationMethodActivity extends NFCBaseActivity {

    private static final String TAG = "VisaActivationMethodAct";

    // 验卡方式列表项
    private List<Map<String, String>> methodItems = new ArrayList();

    // 记录服务器返回的数据
    private List<VISAStepUpRequest> stepUpRequests = new ArrayList();

    // 该变量用于记录 当前选中的验卡方式
    private VISAStepUpRequest selectedRequest;

    // 发卡行id
    private String issuerId;

    // 发卡行名称
    private String issuerName;

    // 卡请求id
    private long cardRequestId;

    // 发卡行模式
    private int issuerMode;

    // key refId
    private String refId;

    // 卡类型
    private int cardType;

    // 入口
    private int entrance;

    /**
     * Receives both the method-list result and selection messages; every message first dismisses
     * the progress dialog, so a selection event also clears any dialog still open. What 0 carries
     * the method list, what 30000 carries one VISAStepUpRequest, and any other what is treated as
     * a failure.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VISAActivationMethodActivity.this.cancelProgress();

            LogC.i(TAG, "what = " + msg.what, false);

            if (msg.what == 0) {
                if (msg.obj != null) {
                    // The lists are cleared and refilled in place rather than replaced, so the
                    // objects handed to the adapter in loadActivationMethods stay the ones being
                    // updated before notifyDataSetChanged.
                    VISAActivationMethodActivity.this.stepUpRequests.clear();
                    VISAActivationMethodActivity.this.stepUpRequests.addAll((List) msg.obj);
                    VISAActivationMethodActivity.this.buildMethodList();
                    VISAActivationMethodActivity.this.adapter.notifyDataSetChanged();

                    // buildMethodList always appends the "later" entry, so a size of 1 means no
                    // recognised method matched; the dialog's only button finishes the activity.
                    if(VISAActivationMethodActivity.this.methodItems.size() == 1) {
                        //  服务器返回了空数据，并没有获取到任务的验卡方式
                        VISAActivationMethodActivity.this.showMessageDialog(
                                getString(R.string.bankcard_visa_no_verify_method_tip));
                    }
                }
            } else if (30000 == msg.what) {
                if (msg.obj != null) {
                    VISAStepUpRequest visaStepUpRequest = (VISAStepUpRequest) msg.obj;
                    // A null payload is ignored, so the current selection and button state are
                    // left unchanged.
                    VISAActivationMethodActivity.this.setCurrentRequest(visaStepUpRequest);
                }
            } else if (msg.obj != null) {
                // On the error path, a non-null payload is assumed to be an ErrorInfo and its
                // suggestion is shown; with no payload a generic activation-mode error string is
                // shown instead.
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                VISAActivationMethodActivity.this.showToast(errorInfo.getSuggestion());
            } else {
                VISAActivationMethodActivity.this.showToast(
                        getString(R.string.bankcard_get_activation_mode_error));
            }
        }
    };

    // 界面展示信息
    private ListView methodList;
    private TextView nextButton;

    /**
     * Built in loadActivationMethods over methodItems and stepUpRequests and given the same
     * handler as the network request.
     */
    private ActivationMethodAdapter adapter;

    // 日志打印的前缀
    private String logPrefix;

    // 流程开始的时间戳
    private String startTimestamp;

    // 该变量用于记录界面签约的发卡行验卡方式
    private VISAStepUpRequest a2aRequest;

    // 发卡行app包名
    private String bankAppPackage;

    // 卡片激活码
    private String activeCode;

    /**
     * Non-null only while a dialog created by showProgress has not been dismissed through
     * cancelProgress.
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * Non-cancelable dialog whose confirm button closes this screen, used when the server offers
     * no verification method.
     */
    private void showMessageDialog(String msg) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(msg);

        dialog.setPositiveButton(getString(R.string.bankcard_visa_get_sms_error_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VISAActivationMethodActivity.this.finish();
                    }
                });
        dialog.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_activation_method_layout);

        UiUtil.adapterRing(findViewById(R.id.root));

        // Parameters are parsed before the views are bound, so a screen with missing identifiers
        // closes before any request is sent.
        if (!parseIntentParams()) {
            // 表示必要的参数没有传递过来， 直接finish
            finish();
            return;
        }

        // Views must be bound before loadActivationMethods, which sets the list adapter and calls
        // setCurrentRequest, which enables or disables nextButton.
        bindViews();

        loadActivationMethods();

        bindNextButton();
    }

    private void bindViews() {
        methodList = (ListView) findViewById(R.id.avaml_list);
        nextButton = (TextView) findViewById(R.id.avaml_next);
    }

    private void loadActivationMethods() {
        // 第一步, 设置界面的标题名称
        setTitle(getString(R.string.bankcard_visa_method_title_new));

        // 第二步, 显示加载进度
        showProgress(getString(R.string.nfc_loading));

        // 第三步, 获取激活验卡方式
        BankCardOperateLogic.getInstance(this).setProcessPrefix(logPrefix, null);
        // The result arrives later on the handler, not as a return value; the log prefix is set
        // only around this call and reset right after it.
        BankCardOperateLogic.getInstance(this).getVISASetUpMethod(refId, handler);

        // 第四步, 重置流程前缀并设置listview
        BankCardOperateLogic.getInstance(this).resetProcessPrefix();

        adapter = new ActivationMethodAdapter(this, methodItems, stepUpRequests);
        adapter.setHandler(handler);
        methodList.setAdapter(adapter);
        // Clears any selection so the next button starts disabled until a method is picked.
        setCurrentRequest(null);
    }

    /**
     * Returns true only when both issuerId and refId pass StringUtil.isEmpty(..., true) as
     * non-empty; the other extras fall back to null or 0 when absent.
     */
    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            LogC.e(TAG, logPrefix + " initParams bundle empty", false);
            return false;
        }

        // 第一步, 获取发卡行编号
        issuerId = bundle.getString("issuer_id");

        // 第二步, 获取发卡行名称
        issuerName = bundle.getString("issuer_name");


        // 第三步, 获取卡请求id
        cardRequestId = bundle.getLong("card_request_id", 0);


        // 第四步, 获取发卡行模式
        issuerMode = bundle.getInt("issuerMode");


        // 第五步, 获取refId
        refId = bundle.getString("refId");


        cardType = bundle.getInt("card_type");

        entrance = bundle.getInt("key_enterance", 0);

        // The start timestamp ties this screen's log lines to the wider bind-card flow; when it is
        // not passed on, the current time in milliseconds is used so the prefix is never empty.
        startTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(startTimestamp)) {
            startTimestamp = String.valueOf(System.currentTimeMillis());
        }
        logPrefix = "WalletProcess|BindCard|" + startTimestamp + "|VisaActivationMethodAct|";

        // An empty issuerId gives false straight away; otherwise the result is whether refId is
        // non-empty.
        return StringUtil.isEmpty(issuerId, true) ? false : !StringUtil.isEmpty(refId, true);
    }

    private void bindNextButton() {

        // 下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedRequest == null) {
                    // 表示当前用户没有点击任何验卡方式.
                    return;
                }

                // The switch uses String.equals, so a request whose method is null would throw
                // here rather than fall to default.
                String method = selectedRequest.getMethod();
                switch (method) {

                    // "later" is the synthetic entry added by buildMethodList; it ends the flow
                    // without activating.
                    case "later":
                        // 稍后激活验证
                        LogC.i(TAG, logPrefix + " LATER active.", false);
                        finish();
                        break;

                    case "CUSTOMERSERVICE":
                        // 直接跳转拨打
                        LogC.i(TAG, logPrefix + " active by call service.", false);
                        // The request's value is passed as the number to dial.
                        CodeStandardUtil.callServicePhone(selectedRequest.getValue());
                        finish();
                        break;

                    // This screen stays open here; it continues in onActivityResult once the
                    // issuer app returns.
                    case "APP-TO-APP":
                        // 表示激活码验证, 跳转发卡行对应的app获取激活码, 然后再跳转到卡验证界面
                        startMatchedMethod(method);
                        LogC.i(TAG, logPrefix + " a2a active.", false);
                        break;

                    // otpSms, otpEmail, outBoundCall, otpOnlineBanking 直接跳转到卡验证界面
                    case "OTPSMS":
                    case "OTPEMAIL":
                    case "OUTBOUNDCALL":
                    case "OTPONLINEBANKING":
                        // The four OTP cases have no break, so after logging they run into default
                        // and also log the default line before jumping.
                        LogC.i(TAG, logPrefix + " method active.", false);
                    default:
                        LogC.i(TAG, logPrefix + " default active.", false);
                        // Any method not matched above, including unknown ones, jumps with the
                        // type code that mapMethodToCode gives, which is "0" for an unknown
                        // method.
                        jumpToActiveCardActivity(selectedRequest.getIdentifier(), mapMethodToCode(method),
                                selectedRequest.getMethod(), selectedRequest.getValue());

                        break;
                }
            }
        });
    }

    /**
     * Only the first request whose method matches is used; the loop breaks after it even if no app
     * could be opened.
     */
    private void startMatchedMethod(String method) {
        for (VISAStepUpRequest request : stepUpRequests) {
            if (!TextUtils.equals(request.getMethod(), method)) {
                continue;
            }
            // a2aRequest is recorded before the source check, so onActivityResult can still use it
            // even when the source is empty and nothing is launched.
            a2aRequest = request;
            if (TextUtils.isEmpty(request.getSource())) {
                return;
            }
            // The source is split on "|" and its first part is taken as the issuer app package,
            // e.g. "pkg|extra" gives "pkg"; an empty first part launches nothing.
            String[] objs = request.getSource().split("\\|");
            if (!TextUtils.isEmpty(objs[0])) {
                bankAppPackage = objs[0];
                // An installed app is started for a result with the request payload; otherwise the
                // store page for that package is opened instead.
                if (PackageUtil.isAppInstalled(VISAActivationMethodActivity.this, bankAppPackage)) {
                    jumpToThirdBankApp(request.getRequestPayload(), bankAppPackage);
                } else {
                    jumpToStore(bankAppPackage);
                }
            }
            break;
        }
    }

    /**
     * 跳转验证界面
     * */
    private void jumpToActiveCardActivity(String requestId, String type, String method,
            String value) {
        // Finishes this activity after starting the next one, so pressing back from verification
        // does not return to this list.
        LogC.i(TAG, logPrefix + " jumpToActiveCardActivity.", false);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, ActiveCardActivity.class);
        // The OTP method and value are passed on only when both are non-null.
        if (method != null && value != null) {
            intent.putExtra("visaOtpMethod", method);
            intent.putExtra("visaOtpValue", value);
        }

        intent.putExtra("refId", refId);
        intent.putExtra("issuerMode", issuerMode);
        intent.putExtra("issuer_id", issuerId);
        intent.putExtra("issuer_name", issuerName);
        intent.putExtra("card_request_id", cardRequestId);
        intent.putExtra("identifier", requestId);

        intent.putExtra("type", type);

        // activeCode is set only from an issuer-app result, so smsCode is present just on the A2A
        // path.
        if (!TextUtils.isEmpty(activeCode)) {
            intent.putExtra("smsCode", activeCode);
        }

        intent.putExtra("key_enterance", entrance);
        intent.putExtra("card_type", cardType);

        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Maps a method name to the type string that ActiveCardActivity expects via a numeric step.
     * E.g. "OTPEMAIL" gives 0 and then "1", "APP-TO-APP" gives 4 and then "2", "CUSTOMERSERVICE"
     * gives 5 and then "4", and an unknown name stays at -1 and returns "0".
     */
    private String mapMethodToCode(String method) {
        int code = -1;
        switch (method) {
            case "OTPSMS":
                code = 1;
                break;

            case "OTPEMAIL":
                code = 0;
                break;

            case "OTPONLINEBANKING":
                code = 2;
                break;

            case "OUTBOUNDCALL":
                code = 3;
                break;

            case "APP-TO-APP":
                code = 4;
                break;

            case "CUSTOMERSERVICE":
                code = 5;
                break;

            default:
                break;
        }

        String result = "0";

        // All four OTP-style methods (codes 0 to 3) collapse into the same type "1".
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
                result = "1";
                break;

            case 4:
                result = "2";
                break;

            case 5:
                result = "4";
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Rebuilds methodItems in a fixed order (SMS, email, call, online banking, A2A, customer
     * service), whatever order the server used. Each map holds one entry from a display label to
     * its method key. For example, server methods [APP-TO-APP, OTPSMS] give [SMS, A2A, later].
     */
    private void buildMethodList() {
        int methodCount = 6;

        methodItems.clear();

        for (int i = 0; i < methodCount; i++) {
            // For each position the inner loop stops at the first matching request, so a method
            // the server repeats still appears only once.
            for (VISAStepUpRequest visaStepUpRequest : stepUpRequests) {

                if (i == 0 && TextUtils.equals(visaStepUpRequest.getMethod(),
                        "OTPSMS")) {
                    Map<String, String> smsItem = new HashMap<String, String>();
                    smsItem.put(getString(R.string.bankcard_visa_activation_sms_new),
                            "OTPSMS");
                    methodItems.add(smsItem);
                    break;
                } else if (i == 1 && TextUtils.equals(visaStepUpRequest.getMethod(),
                        "OTPEMAIL")) {
                    Map<String, String> emailItem = new HashMap<String, String>();
                    emailItem.put(getString(R.string.bankcard_visa_activation_email_new),
                            "OTPEMAIL");
                    methodItems.add(emailItem);
                    break;
                } else if (i == 2 && TextUtils.equals(visaStepUpRequest.getMethod(),
                        "OUTBOUNDCALL")) {
                    Map<String, String> callItem = new HashMap<String, String>();
                    callItem.put(getString(R.string.bankcard_visa_activation_call_new),
                            "OUTBOUNDCALL");
                    methodItems.add(callItem);
                    break;
                } else if (i == 3 && TextUtils.equals(visaStepUpRequest.getMethod(),
                        "OTPONLINEBANKING")) {
                    Map<String, String> smsItem = new HashMap<String, String>();
                    smsItem.put(getString(R.string.bankcard_visa_activation_code_app_new),
                            "OTPONLINEBANKING");
                    methodItems.add(smsItem);
                    break;
                }  else if (i == 4 && TextUtils.equals(visaStepUpRequest.getMethod(),
                        "APP-TO-APP")) {
                    // 添加A2A的功能入口
                    Map<String, String> a2aItem = new HashMap<>();
                    a2aItem.put(getString(R.string.bankcard_visa_activation_app_new),
                            "APP-TO-APP");
                    methodItems.add(a2aItem);
                    break;
                } else if (i == 5 && TextUtils
                        .equals(visaStepUpRequest.getMethod(), "CUSTOMERSERVICE")) {
                    // 呼叫客服热线
                    Map<String, String> a2aItem = new HashMap<>();
                    a2aItem.put(getString(R.string.bankcard_visa_activation_customer_new),
                        "CUSTOMERSERVICE");
                    methodItems.add(a2aItem);
                    break;
                }
            }
        }

        // The "later" option is always appended last, even when no server method matched.
        Map<String, String> later = new HashMap<String, String>();
        later.put(getString(R.string.bankcard_visa_activation_later_new),
                "later");
        methodItems.add(later);
    }

    /**
     * Starts the issuer app with the payload as EXTRA_TEXT under request code 4321, which
     * onActivityResult checks for.
     */
    private void jumpToThirdBankApp(String extra, String packageName) {
        LogC.i(TAG, logPrefix + " jumpToThirdBankApp get active code.", false);

        // Returns without launching unless the package equals the one name compared here.
        if (!TextUtils.equals(packageName, "com.example.issuerbank")) {
            LogC.e(TAG, logPrefix + " jumpToThirdBankApp apk is not safe.", false);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra(Intent.EXTRA_TEXT, extra);
        safeIntent.setPackage(packageName);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 4321);
    }

    private void jumpToStore(String packageName) {
        LogC.i(TAG, logPrefix + " goto google get issuer app.", false);

        String url = "market://details?id=" + packageName;
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW));
        // Only one exact store URL is accepted; any other package returns after logging.
        if (!TextUtils.equals(url, "market://details?id=com.example.issuerbank")) {
            LogC.e(TAG, logPrefix + "url is not safe.", false);
            return;
        }
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The catch covers a device without the Play Store, so the missing store is only logged.
        try {
            SafeStartActivityUtil.startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, logPrefix + " google shop not found.", false);
        }
    }

    public boolean isShowingProgress() {
        return (this.progressDialog != null) && (this.progressDialog.isShowing());
    }

    /**
     * Does nothing once the activity is finishing; the reference is cleared so the next
     * showProgress creates a fresh dialog.
     */
    public void cancelProgress() {
        if (!isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    private void setCurrentRequest(VISAStepUpRequest req) {
        selectedRequest = req;
        // The next button is enabled exactly when a request is selected, which the click handler's
        // null check also relies on.
        nextButton.setEnabled(selectedRequest != null);
    }

    public void showProgress(String hintText) {
        showProgress(hintText, false, null);
    }

    /**
     * Reuses a dialog that is already showing by updating its message and cancel settings.
     * Otherwise it creates and shows a new one and replaces the reference even if an old one was
     * not showing. Touching outside never cancels it.
     */
    public void showProgress(String hintText, boolean cancel,
            DialogInterface.OnCancelListener cancelListener) {
        if (isFinishing()) {
            return;
        }

        if ((this.progressDialog != null) && (isShowingProgress())) {
            this.progressDialog.setMessage(hintText);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancel);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
        } else {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setMessage(hintText);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancel);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
            progressDialog.show();
        }
    }

    /**
     * Handles the return from the issuer app; results without data, or with a request code other
     * than 4321, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG, logPrefix + " back form app .", false);

        if(data == null) {
            // 没有返回数据, 直接结束
            return;
        }

        if (requestCode == 4321) {
            String status = data.getStringExtra("STEP_UP_RESPONSE");
            // The auth code is stored before the status is checked, so jumpToActiveCardActivity
            // can forward it as smsCode.
            activeCode = data.getStringExtra("STEP_UP_AUTH_CODE");

            // A missing status is turned into "" so the string switch cannot throw and falls to
            // default.
            switch (status == null ? "" : status){
                case "approved":
                    // Approval still needs both a non-empty code and the request recorded by
                    // startMatchedMethod; without either, the screen stays open.
                    if (TextUtils.isEmpty(activeCode) || a2aRequest == null) {
                        LogC.e(TAG, logPrefix + " Start to active card by verifying error.", false);
                        return;
                    }
                    LogC.i(TAG, logPrefix + " Start to active card by verifying sms code.", false);
                    jumpToActiveCardActivity(a2aRequest.getIdentifier(), mapMethodToCode(a2aRequest.getMethod()),
                            a2aRequest.getMethod(), a2aRequest.getValue());
                    finish();
                    break;
                // Declined, failed and unknown statuses are only logged, leaving the user on the
                // list to choose again.
                case "declined":
                    LogC.e(TAG, logPrefix + " Start to active card declined", false);
                    break;
                case "failure":
                    LogC.e(TAG, logPrefix + " Start to active card failed", false);
                    break;
                default:
                    LogC.e(TAG, logPrefix + " Start to active card default", false);
                    break;
            }
        }
    }
}

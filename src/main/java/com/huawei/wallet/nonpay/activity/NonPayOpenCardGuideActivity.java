/*
 * Guides the user from this screen either to a credit card application or into adding a non-pay
 * bank card. onCreate reads the launch extras, builds a log prefix and sets up the views. In China
 * it starts queryStopService, which fetches stop-service notices on a worker thread, stores them
 * in stopServiceItemList and posts message 1; the handler then shows or hides the notice banner.
 * Tapping add card goes through an APK download check, then the UDID adaptation flag, then the
 * camera permission, and finally jumpToInputCardNum forwards the extras to
 * InputCardNumNonPayActivity and closes this screen.
 */
package com.huawei.wallet.nonpay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.server.card.model.StopServiceItem;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.BankStopServiceRequest;
import com.huawei.wallet.bankcard.server.response.BankStopServiceResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardApplyUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nonpay.activity.listener.UdidAdaptationClickListener;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NonPayOpenCardGuideActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Read from the launch intent in onCreate and passed on unchanged to
     * InputCardNumNonPayActivity.
     */
    private boolean isApplyCode;
    private int enterance;
    private String cardId;

    /**
     * Set in onCreate; used as the start time for the analytics report and sent as
     * "card_request_id".
     */
    private long startTime;

    private TextView addCardButton;

    private TextView applyCreditCardButton;

    private TextView addCardTips;

    /**
     * Always non-empty after onCreate, because a missing extra is replaced with the current time,
     * so later intents and log lines always carry a value.
     */
    private String processStartTimestamp = "";

    private String logPrefix = "";

    private RelativeLayout stopServiceLayout;

    private TextView stopServiceMessage;

    /**
     * Starts empty. The worker thread in queryStopService replaces it only on a successful
     * response, and the handler reads it on the main thread after message 1.
     */
    private List<StopServiceItem> stopServiceItemList = new ArrayList<StopServiceItem>();

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity. That is what lets the worker thread's message touch views here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled. queryStopService sends it once per query, whether the
            // query succeeded or failed.
            if (msg.what == 1) {
                LogC.i("NonPayOpenCardGuide", "GET_STOP_SERVICE_DATA", false);
                // On a failed query the list stays as cleared in queryStopService, so this hides
                // the banner.
                if ((stopServiceItemList == null) || stopServiceItemList.isEmpty()) {
                    LogC.i("NonPayOpenCardGuide", "mStopServiceItemList has no data ",
                            false);
                    stopServiceLayout.setVisibility(View.GONE);
                    return;
                }

                StringBuffer sb = new StringBuffer();
                // Only the first item whose content passes the StringUtil.isEmpty check is used.
                // For contents "", "A", "B" the notice gets "A". If every item is empty, sb stays
                // empty and the notice is shown with an empty argument.
                for (int i = 0; i < stopServiceItemList.size(); i++) {
                    if (!StringUtil.isEmpty(stopServiceItemList.get(i).getContent(), true)) {
                        sb.append(stopServiceItemList.get(i).getContent());
                        break;
                    }
                }
                // The notice string is looked up by name when this runs. An id of 0 is treated as
                // not found, and the banner is hidden instead.
                int stopStringId = ResourceUtil
                        .getStringId(NonPayOpenCardGuideActivity.this, "bankcard_stop_service_notice");
                if (stopStringId != 0) {
                    stopServiceLayout.setVisibility(View.VISIBLE);
                    stopServiceMessage
                            .setText(getString(stopStringId, new Object[]{sb.toString()}));
                } else {
                    stopServiceLayout.setVisibility(View.GONE);
                }
                LogC.i("NonPayOpenCardGuide",
                        "mStopServiceItemList size " + stopServiceItemList.size(), false);
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.app_name);
        setContentView(R.layout.activity_non_pay_open_card_guide);
        UiUtil.adapterRing(findViewById(R.id.root));
        initViews();
        startTime = System.currentTimeMillis();

        // Extras are read through the SafeIntent wrapper rather than the raw intent.
        Intent intent = new SafeIntent(getIntent());
        processStartTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
        enterance = intent.getIntExtra("key_enterance", 0);
        cardId = intent.getStringExtra("card_id");
        isApplyCode = intent.getBooleanExtra("is_apply_code", false);

        if (TextUtils.isEmpty(processStartTimestamp)) {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        // For a timestamp of "123" this gives
        // "WalletProcess|NonPayBindCard|123|NonPayOpenCardGuide|".
        logPrefix = "WalletProcess|NonPayBindCard|" + processStartTimestamp + "|" + "NonPayOpenCardGuide" + "|";

        KeyguardUtil.unlock(this);
        // The stop-service query runs only when isChina() is true. Otherwise the banner keeps its
        // visibility from the layout.
        if (AccountComonUtil.isChina()) {
            queryStopService();
        }
    }

    /**
     * Must run after setContentView and before queryStopService, because queryStopService writes
     * to stopServiceMessage, which is assigned here.
     */
    private void initViews() {
        addCardButton = (TextView) findViewById(R.id.non_pay_add_card);
        applyCreditCardButton = (TextView) findViewById(R.id.applay_credit_card);
        addCardTips = (TextView) findViewById(R.id.txt_add_card_tips);
        stopServiceLayout = (RelativeLayout) findViewById(R.id.layout_head_error);
        stopServiceMessage = (TextView) findViewById(R.id.tv_stop_service_message);

        // On Huawei Pay phones this block is skipped: there is no support check, and the tips and
        // the add button keep their layout defaults.
        if (!CommonUtil.isHuaweiPayPhone()) {
            // The text color is overridden only when EMUI_SDK_INT is 10 or lower.
            if (EMUIBuildUtil.VERSION.EMUI_SDK_INT <= 10) {

                applyCreditCardButton.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_functional_blue));
            }

            QuerySupportNonPayBankCardManager manager = new QuerySupportNonPayBankCardManager(mContext);
            // Both support flags must be true to show the add button. If either is false, the
            // no-support dialog is shown, and it ends this screen.
            if (manager.isSupportNonPay() && manager.isSupportNonPayOnlinePay()) {
                addCardTips.setText(R.string.bank_card_non_pay_open_card_guide_qrcode_and_onlinepay_tip);
                addCardButton.setVisibility(View.VISIBLE);
            } else {
                addCardButton.setVisibility(View.GONE);
                showNoSupportDialog(this);
            }
        }

        // Both listeners are attached even when the add button is hidden.
        applyCreditCardButton.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
    }

    /**
     * 不支持显示的对话框
     */
    public void showNoSupportDialog(Activity activity) {
        // Returns without showing anything when there is no activity or resources to build the
        // dialog from.
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            return;
        }
        HwDialogInterface hdi = WidgetBuilder.createDialog(activity);
        hdi.setMessage(resources.getString(R.string.bankcard_open_add_card_not_support));
        hdi.setPositiveButton(R.string.alert_dialog_delivery_address_expired_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Dismissing through the only button also closes the guide, since nothing
                        // can be added here.
                        finish();
                    }
                });
        hdi.show();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.applay_credit_card == viewId) {
            CreditCardApplyUtil.jumpToApplyCreditCardPage(this, "NonPayOpenCardGuideActivity");
        } else if (R.id.non_pay_add_card == viewId) {
            // The tap is reported before any branch, so it is counted even when the user is
            // redirected to the download screen.
            NfcHianalyticsUtil.reportCardIssueProcessSimple(this, startTime, "NonPayOpenCardGuideActivity",
                    "action_next_step", "", "", 1);

            // Returns after starting the download screen, so the user has to tap again to continue
            // the add flow.
            if (UPApkInstallOrUpdateUtil.isNeedDownloadUPApk(this)) {
                SafeIntent intent = new SafeIntent(new Intent(this, DownLoadDialogActivity.class));
                intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
                LogC.i("NonPayOpenCardGuide", logPrefix + "NonPay Jump to unionpay apk DownLoadDialogActivity", false);
                SafeStartActivityUtil.startActivity(this, intent);
                return;
            }

            // Defaults to false when the preference has never been stored.
            boolean udidAdaptationFlag =
                    UserCenterCommonBasePreferences.getInstance(mContext).getValue("bankcard_udid_adaptation_flag", false);
            LogC.i("NonPayOpenCardGuide", "The value of BANKCARD_UDID_ADAPTATION_FLAG is " + udidAdaptationFlag, false);
            // While the flag is false, the card list is refreshed and a confirm dialog is shown
            // that cannot be closed by an outside touch. The camera permission is not requested on
            // this path in this class.
            if (!udidAdaptationFlag) {
                NonPayOperate.updateNonPayCardList(mContext, null);
                HwDialogInterface hdi = WidgetBuilder.createDialog(this);
                hdi.setMessage(R.string.bankcard_udid_adaptation_add_card_tip);
                hdi.setPositiveButton(R.string.hwpay_dialog_yes, new UdidAdaptationClickListener(udidAdaptationFlag));
                hdi.setCanceledOnTouchOutside(false);
                hdi.show();
            } else {
                requestCameraPermission();
            }
        }
    }

    private void requestCameraPermission() {
        // The runtime prompt happens only on API 23 and above when the camera permission is not
        // yet granted (0 is the granted value). In every other case the flow goes straight to the
        // input screen.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission("android.permission.CAMERA") != 0)) {
            LogC.i("NonPayOpenCardGuide", logPrefix + "Start to request camera permission.", false);
            PermissionsManager.getInstance().newRequestPermissions(
                    new PermissionsManager.PermissionsResultsCallback() {
                        public void onRequestPermissionsResult(int[] grantResults) {
                            LogC.i("NonPayOpenCardGuide", logPrefix + "onRequestPermissionsResult ", false);
                            // Only the first result is checked, because only the camera permission
                            // is requested. On denial the user stays on the guide and a track
                            // event is reported.
                            if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0)) {
                                LogC.i("NonPayOpenCardGuide", logPrefix + "Request camera permission successfully.", false);
                                jumpToInputCardNum(null);
                            } else {
                                LogC.i("NonPayOpenCardGuide", logPrefix + "Request camera permission failed.", false);
                                HiReportServerUtil.reportTrackEvent(NonPayOpenCardGuideActivity.this,
                                        "NonPayOpenCardGuideActivity",
                                        "next_step",
                                        "no camera permission", null, null, null);
                            }
                        }
                    }, this, "android.permission.CAMERA");
        } else {
            jumpToInputCardNum(null);
        }
    }

    private void jumpToInputCardNum(CardIdentifyInfo cardIdentifyInfo) {
        // Sets the capture mode before the input screen is opened.
        CaptureMethod.setCameraMode();

        SafeIntent intent = new SafeIntent(new Intent());
        // Every caller in this class passes null, so the card number and image extras are never
        // added from here.
        if (null != cardIdentifyInfo) {
            intent.putExtra("card_num", cardIdentifyInfo.getCardNum());
            Bitmap bitmap = cardIdentifyInfo.getBitmap();
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                // The bitmap is attached only when it exists and has not been recycled.
                intent.putExtra("card_img", bitmap);
            }
            LogC.i("NonPayOpenCardGuide", logPrefix + "Add captured card info from camera.", false);
        }
        intent.setClass(this, InputCardNumNonPayActivity.class);
        intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
        intent.putExtra("key_enterance", enterance);
        intent.putExtra("is_apply_code", isApplyCode);
        intent.putExtra("card_id", cardId);
        // The start time doubles as the request id, which ties the next screen to this screen's
        // analytics start.
        intent.putExtra("card_request_id", startTime);
        LogC.i("NonPayOpenCardGuide", logPrefix + "Jump to InputCardNumNonPayActivity.", false);
        SafeStartActivityUtil.startActivity(this, intent);
        // Finishing here means pressing back on the input screen does not return to the guide.
        finish();
    }

    private void queryStopService() {
        // Cleared on the main thread before the worker starts, so old notices are not shown if
        // this query fails.
        stopServiceItemList.clear();
        stopServiceMessage.setText("");
        CodeStandardUtil.startThread(new Runnable() {
            @Override
            public void run() {
                BankStopServiceRequest request = new BankStopServiceRequest();
                // Asks the server for stop-service notices with action "ADD" and type "0".
                request.setAction ("ADD");
                request.setType ("0");
                BankCardServer bankCardServer = new BankCardServer(NonPayOpenCardGuideActivity.this);
                BankStopServiceResponse response = bankCardServer.queryBankStopService(request);

                if (response == null) {
                    LogC.i("NonPayOpenCardGuide", "queryBankStopService response is null.", false);
                    response = new BankStopServiceResponse();
                    // A null response is given return code -99, so it takes the same failure path
                    // as a server error.
                    response.returnCode = -99;
                }
                // Only return code 0 replaces the list. A null list in a successful response
                // becomes an empty list, so the handler hides the banner instead of failing.
                if (0 == response.returnCode) {
                    if (response.getStopServiceList() == null) {
                        List<StopServiceItem> list = new LinkedList<StopServiceItem>();
                        response.setStopServiceList(list);
                    }
                    stopServiceItemList = response.getStopServiceList();
                }
                // Sent on success and failure alike. The assignment above happens before the send,
                // so the handler sees the new list.
                handler.sendEmptyMessage(1);
            }
        });
    }
}

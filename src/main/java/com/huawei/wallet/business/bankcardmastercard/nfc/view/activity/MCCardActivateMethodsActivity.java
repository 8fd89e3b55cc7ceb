/*
 * Lists the ways a newly added card can be activated, lets the user pick one, and sends them down
 * the matching route. onCreate reads the card extras and asks McCardActivatePresenter for the
 * methods while a spinner shows. The presenter and the list adapter both report back through
 * messageHandler: a method list fills activateMethodList, and a message with what 30000 changes
 * the selection. The next button then finishes the screen, opens the dialer, opens the issuer's
 * app, or opens MCCardActivateActivity. The issuer-app route returns through onActivityResult,
 * which reads pendingMethod and smsCode, set earlier, to carry on to activation.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl.McCardActivatePresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.adapter.ActivationMethodAdapter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcCardInfoView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the IMcCardInfoView for McCardActivatePresenter, so it also supplies the presenter's
 * progress dialog, toasts and Activity/Context handles.
 */
public class MCCardActivateMethodsActivity extends NFCBaseActivity implements IMcCardInfoView {

    /**
     * Backing list for the adapter, refilled in place on each method reply, so the adapter and
     * activeByIssuerApp see the same entries; after a reply the added "later" entry is always
     * last.
     */
    private List<AuthenticateMethod> activateMethodList = new ArrayList<>();
    private ActivationMethodAdapter adapter;
    private ListView methodList;
    private TextView nextButton;
    /**
     * Current choice; while null the next button stays disabled, which updateSelection enforces.
     */
    private AuthenticateMethod selectedMethod;
    private HwProgressDialogInterface progressDialog;
    /**
     * initParams requires aid and panUniqueReference; tokenUniqueReference may be null and is
     * passed on as it is.
     */
    private String aid;
    private String panUniqueReference;
    private String issuerId;
    private String tokenUniqueReference;
    /**
     * Auth code returned by the issuer app in onActivityResult; forwarded to
     * MCCardActivateActivity only when non-empty.
     */
    private String smsCode;
    private String startTimestamp;
    /**
     * Set in initParams from startTimestamp and put in front of this activity's log lines so one
     * run's logs can be grouped.
     */
    private String logPrefix;
    /**
     * pendingMethod and pendingAction are set by activeByIssuerApp before leaving for the issuer
     * app and are read again when its result arrives, so they must last until onActivityResult.
     */
    private AuthenticateMethod pendingMethod;
    private String pendingAction;
    /**
     * One handler shared by the presenter and the adapter; built on the activity's thread, so list
     * and view changes from messages happen on the UI thread.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Every reply, error or not, ends the loading spinner started in
            // loadActivateMethodData.
            cancelProgress();
            LogMasterCard.info("MCCardActivateMethodsActivity", "handleMessage what = " + message.what, false);
            // what 0 with a List is the method result. Example: two methods returned gives a list
            // of three with "later" last; none returned leaves only "later", size 1, which
            // triggers the error dialog that closes the screen.
            if (message.what == 0 && (message.obj instanceof List)) {
                activateMethodList.clear();
                activateMethodList.addAll((List) message.obj);
                AuthenticateMethod method = new AuthenticateMethod();
                method.setType("later");
                method.setName(getString(R.string.bankcard_visa_activation_later_new));
                activateMethodList.add(method);
                refreshAdapter();
                LogMasterCard.info("MCCardActivateMethodsActivity", "activateMethodList size = " + activateMethodList.size(), false);
                if (activateMethodList.size() == 1) {
                    showErrorDialog(getString(R.string.bankcard_visa_no_verify_method_tip));
                }
            } else if (30000 == message.what) {
                if (message.obj instanceof AuthenticateMethod) {
                    updateSelection((AuthenticateMethod) message.obj);
                }
            } else if (message.obj instanceof ErrorInfo) {
                ErrorInfo errorInfo = (ErrorInfo) message.obj;
                showToast(errorInfo.getSuggestion(), 0);
            } else {
                showToast(getString(R.string.bankcard_get_activation_mode_error), 0);
            }
        }
    };

    /**
     * Dialog that can't be dismissed by back or outside taps; its only button finishes the
     * activity, so the user can't stay on a screen whose only choice is "later".
     */
    private void showErrorDialog(String errorInfo) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(errorInfo);
        dialog.setPositiveButton(getString(R.string.bankcard_visa_get_sms_error_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * initParams runs before any logging because it builds logPrefix, and missing extras finish
     * the screen before views are set up; initViews must come before bindClickListeners and
     * loadActivateMethodData, both of which use nextButton.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_activation_method_layout);
        UiUtil.adapterRing(findViewById(R.id.root));
        if (!initParams()) {
            finish();
            return;
        }
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + "onCreate", false);
        initViews();
        bindClickListeners();
        loadActivateMethodData();
    }

    private void initViews() {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + "initViews", false);
        setTitle(getString(R.string.bankcard_visa_method_title_new));
        methodList = findViewById(R.id.avaml_list);
        nextButton = findViewById(R.id.avaml_next);
    }

    /**
     * The spinner is shown before the request so the handler's cancelProgress has something to
     * dismiss; updateSelection(null) disables the next button until a selection message arrives.
     */
    private void loadActivateMethodData() {
        showProgress(getString(R.string.nfc_loading));
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + "loadActivateMethodData", false);
        createPresenter().mcReqActivateMethods(this, aid, tokenUniqueReference);
        updateSelection(null);
    }

    /**
     * Each call builds a new presenter bound to messageHandler, so its replies land in
     * handleMessage; protected so a subclass can supply another.
     */
    protected McCardActivatePresenter createPresenter() {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + "createPresenter", false);
        McCardActivatePresenter presenter = new McCardActivatePresenter(this, messageHandler);
        presenter.setProcessPrefix("MCCardActivateMethodsActivity");
        return presenter;
    }

    /**
     * Names are set before the adapter is built so rows show the localized labels; a fresh adapter
     * is created on each reply and handed the handler so row choices come back as what 30000.
     */
    private void refreshAdapter() {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + "freshActivateMethodAdapter", false);
        updateMethodNames();
        adapter = new ActivationMethodAdapter(this, activateMethodList);
        adapter.setHandler(messageHandler);
        methodList.setAdapter(adapter);
    }

    /**
     * Returns false when there are no extras or when aid or panUniqueReference is empty as
     * StringUtil.isEmpty(…, true) judges. A missing start timestamp falls back to the current time
     * in milliseconds, giving a prefix such as
     * "WalletProcess|BindCard|<millis>|MCCardActivateMethodsActivity|".
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogMasterCard.error("MCCardActivateMethodsActivity", logPrefix + " initParams bundle empty", false);
            return false;
        }
        aid = bundle.getString("aid");
        panUniqueReference = bundle.getString("panUniqueReference");
        issuerId = bundle.getString("issuerId");
        tokenUniqueReference = bundle.getString("tokenUniqueReference");
        startTimestamp = safeIntent.getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(startTimestamp)) {
            startTimestamp = String.valueOf(System.currentTimeMillis());
        }
        logPrefix = "WalletProcess|BindCard|" + startTimestamp + "|MCCardActivateMethodsActivity|";
        if (!StringUtil.isEmpty(aid, true) && !StringUtil.isEmpty(panUniqueReference, true)) {
            return true;
        }
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + "initParams aid is empty", false);
        return false;
    }

    private void bindClickListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with nothing selected is ignored; the button is normally disabled then
                // anyway.
                if (selectedMethod == null) {
                    return;
                }
                String selectType = selectedMethod.getType();
                // Two-step dispatch: the first switch maps the type string to a code, with 65535
                // meaning unrecognised. Example: "OTPEMAIL" gives 4, logs, then falls through into
                // default and opens MCCardActivateActivity; an unknown type takes the same default
                // path.
                char c = 65535;
                switch (selectType) {
                    case "later":
                        c = 0;
                        break;
                    case "AUTOMATED_CALL_CENTER_PHONE_NUMBER":
                        c = 1;
                        break;
                    case "CARDHOLDER_TO_USE_ISSUER_MOBILE_APP":
                        c = 2;
                        break;
                    case "MASKED_MOBILE_PHONE_NUMBER":
                        c = 3;
                        break;
                    case "OTPEMAIL":
                        c = 4;
                        break;
                    default:
                        break;
                }
                switch (c) {
                    case 0:
                        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " LATER active.", false);
                        finish();
                        break;
                    case 1:
                        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " active by call service.", false);
                        // The number to dial is the method's value; the screen finishes whether or
                        // not a dialer started.
                        callServicePhone(selectedMethod.getValue());
                        finish();
                        break;
                    case 2:
                        // The screen stays open on this route, because the issuer app's answer
                        // returns to onActivityResult.
                        activeByIssuerApp(selectType);
                        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " a2a active.", false);
                        break;
                    case 3:
                    case 4:
                        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " method active.", false);
                    default:
                        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " default active.", false);
                        jumpToActivateCard(selectedMethod);
                        break;
                }
            }
        });
    }

    /**
     * Static and started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
     * ACTION_DIAL only fills in the number without placing a call, an empty number does nothing,
     * and a missing dialer is only logged.
     */
    public static void callServicePhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            LogMasterCard.info("MCCardActivateMethodsActivity", "call phone is null.", false);
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber);
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_DIAL, uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startActivity(BaseCommonContext.getInstance().getApplicationContext(), intent);
        } catch (ActivityNotFoundException e) {
            LogMasterCard.info("MCCardActivateMethodsActivity", "tools to dial ex", false);
        }
    }

    /**
     * Uses the first method whose type matches; its value must be JSON with action, packageName
     * and extraTextValue. Bad JSON, an empty packageName or no matching method does nothing,
     * leaving the user on this screen.
     */
    private void activeByIssuerApp(String type) {
        LogMasterCard.info("MCCardActivateMethodsActivity", "getActiveCodeByApp type = " + type, false);
        for (AuthenticateMethod method : activateMethodList) {
            if (!TextUtils.equals(method.getType(), type)) {
                continue;
            }
            LogMasterCard.info("MCCardActivateMethodsActivity", "getActiveCodeByApp match type = " + type + " success", false);
            // Stored before parsing so onActivityResult can hand this method to
            // jumpToActivateCard.
            pendingMethod = method;
            String value = pendingMethod.getValue();
            try {
                JSONObject json = new JSONObject(value);
                pendingAction = JsonUtil.getStringValue(json, "action");
                String packageName = JsonUtil.getStringValue(json, "packageName");
                String extraTextValue = JsonUtil.getStringValue(json, "extraTextValue");
                if (!TextUtils.isEmpty(packageName)) {
                    if (PackageUtil.isAppInstalled(this, packageName)) {
                        jumpToThirdBankApp(extraTextValue, packageName);
                    } else {
                        openMarketForApp(packageName);
                    }
                }
            } catch (JSONException e) {
                LogMasterCard.info("MCCardActivateMethodsActivity", "activateWithIssuerMobileAppAndroidIntent is not json format", false);
            }
            return;
        }
    }

    /**
     * Extras read by MCCardActivateActivity: "refId" carries panUniqueReference and issuerMode is
     * fixed at 24. Finishing afterwards keeps back from returning to this list.
     */
    private void jumpToActivateCard(AuthenticateMethod authenticateMethod) {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " jumpToActiveCardActivity.", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, MCCardActivateActivity.class);
        safeIntent.putExtra("aid", aid);
        safeIntent.putExtra("tokenUniqueReference", tokenUniqueReference);
        safeIntent.putExtra("method", authenticateMethod);
        if (!TextUtils.isEmpty(smsCode)) {
            safeIntent.putExtra("smsCode", smsCode);
        }
        safeIntent.putExtra("refId", panUniqueReference);
        safeIntent.putExtra("issuerMode", 24);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    /**
     * Only the four known types are renamed with localized labels; "later" and any other type keep
     * the name they already have.
     */
    private void updateMethodNames() {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " handleAuthenticateMethodShowName.", false);
        for (AuthenticateMethod method : activateMethodList) {
            if (TextUtils.equals(method.getType(), "MASKED_MOBILE_PHONE_NUMBER")) {
                method.setName(getString(R.string.bankcard_visa_activation_sms_new));
            } else if (TextUtils.equals(method.getType(), "OTPEMAIL")) {
                method.setName(getString(R.string.bankcard_visa_activation_email_new));
            } else if (TextUtils.equals(method.getType(), "CARDHOLDER_TO_USE_ISSUER_MOBILE_APP")) {
                method.setName(getString(R.string.bankcard_visa_activation_app_new));
            } else if (TextUtils.equals(method.getType(), "AUTOMATED_CALL_CENTER_PHONE_NUMBER")) {
                method.setName(getString(R.string.bankcard_visa_activation_customer_new));
            }
        }
    }

    /**
     * extraTextValue goes to the issuer app as EXTRA_TEXT; with no action from the JSON the intent
     * names only the package.
     */
    private void jumpToThirdBankApp(String extraTextValue, String packageName) {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " jumpToThirdBankApp get active code.", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("android.intent.extra.TEXT", extraTextValue);
        intent.setPackage(packageName);
        if (!TextUtils.isEmpty(pendingAction)) {
            intent.setAction(pendingAction);
        }
        // The request code 4321 must match the check in onActivityResult, or the returned auth
        // code is ignored. The intent sets the package, EXTRA_TEXT and the issuer's action.
        SafeStartActivityUtil.startActivityForResult(this, intent, 4321);
    }

    /**
     * The store URL is built first and then compared to the one permitted value; any other package
     * is logged and nothing opens. Setting the store package lets only that app handle the link,
     * and a missing store is only logged.
     */
    private void openMarketForApp(String packageName) {
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " goto google get issuer app.", false);
        String url = "market://details?id=" + packageName;
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW"));
        // Only the single allowed issuer app may be opened in the store
        if (!TextUtils.equals(url, "market://details?id=es.lacaixa.hceicon2")) {
            LogC.e("MCCardActivateMethodsActivity", logPrefix + "url is not safe.", false);
            return;
        }
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            LogC.e("MCCardActivateMethodsActivity", logPrefix + " google shop not found.", false);
        }
    }

    @Override
    public boolean isShowingProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void cancelProgress() {
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The only place selectedMethod changes, so the next button's enabled state always tracks it.
     */
    private void updateSelection(AuthenticateMethod selectedMethod) {
        LogMasterCard.info("MCCardActivateMethodsActivity", "updateSelect", false);
        this.selectedMethod = selectedMethod;
        nextButton.setEnabled(this.selectedMethod != null);
    }

    /**
     * toShowProgress and toCancelProgress do nothing here; the spinner is driven through
     * showProgress and cancelProgress.
     */
    @Override
    public void toShowProgress(String msg) {
    }

    @Override
    public void toCancelProgress() {
    }

    /**
     * Default form: the dialog can't be cancelled with back and has no cancel listener.
     */
    @Override
    public void showProgress(String alertMsg) {
        showProgress(alertMsg, false, null);
    }

    /**
     * A dialog already showing is reused, with its message and cancel settings updated, rather
     * than a second one stacked; otherwise a new one is created and shown. Touching outside never
     * cancels it, and nothing happens while finishing.
     */
    @Override
    public void showProgress(String alertMsg, boolean hasCanceledKey, DialogInterface.OnCancelListener cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && isShowingProgress()) {
            progressDialog.setMessage(alertMsg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(hasCanceledKey);
            if (cancelable != null) {
                progressDialog.setOnCancelListener(cancelable);
            }
        } else {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setMessage(alertMsg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(hasCanceledKey);
            if (cancelable != null) {
                progressDialog.setOnCancelListener(cancelable);
            }
            progressDialog.show();
        }
    }


    /**
     * Null data returns early, leaving smsCode unchanged; only request code 4321 is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " back form app .", false);
        if (data == null) {
            return;
        }
        // 4321: result of the issuer app started for the activation code
        if (requestCode == 4321) {
            String activateResult = data.getStringExtra("STEP_UP_RESPONSE");
            smsCode = data.getStringExtra("STEP_UP_AUTH_CODE");
            // A missing response becomes "" so the switch on String can't fail on null; it then
            // lands in the default branch.
            if (activateResult == null) {
                activateResult = "";
            }
            switch (activateResult) {
                case "approved":
                    // Approval needs both an auth code and the stored pendingMethod; smsCode is
                    // already set, so jumpToActivateCard forwards it.
                    if (TextUtils.isEmpty(smsCode) || pendingMethod == null) {
                        LogC.e("MCCardActivateMethodsActivity", logPrefix + " Start to active card by verifying error.", false);
                    } else {
                        LogMasterCard.info("MCCardActivateMethodsActivity", logPrefix + " Start to active card by verifying sms code.", false);
                        jumpToActivateCard(pendingMethod);
                        finish();
                    }
                    break;
                // Failure, decline and unknown answers are only logged; the user stays here with
                // the previous selection and can try again.
                case "failure":
                    LogC.e("MCCardActivateMethodsActivity", logPrefix + " Start to active card failed", false);
                    break;
                case "declined":
                    LogC.e("MCCardActivateMethodsActivity", logPrefix + " Start to active card declined", false);
                    break;
                default:
                    LogC.e("MCCardActivateMethodsActivity", logPrefix + " Start to active card default", false);
                    break;
            }
        }
    }

    /**
     * Resource-id toasts do nothing here; only the String overload shows a toast.
     */
    @Override
    public void showToast(int message, int length) {
    }

    @Override
    public void showToast(String message, int length) {
        ToastManager.show(this, message, length);
    }

    /**
     * Card-check errors are not shown by this screen.
     */
    @Override
    public void showCheckCardErrorInfo(String errorInfo) {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * getActivity and getContext both hand the presenter this activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Receives WeChat SDK callbacks for the wallet. onCreate passes the launch intent to an IWXAPI
 * only once the wallet license is accepted. Otherwise it registers as a listener under the
 * third-invoke session key and opens LicenseActivity, then repeats the same handleIntent call from
 * onEventCallBack when the license result arrives. Requests carrying a message extension are
 * routed by dealJumpLink, either to a VIEW intent for "#scheme/" links or to the wallet web view
 * for "#h5/" links, each launched over the wallet main activity. Responses are logged, and the
 * activity finishes after each handled request or response.
 */
package com.huawei.wallet.wxapi;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.agreement.CheckAgreementInterface;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.vmalllogin.CookieSaveManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.ui.balance.ThirdInvokeActivityConstant;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.setting.LicenseDialogFragmentUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.soter.wxpay.WXPayManager;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, CheckAgreementInterface, IEventListener {
    public static final String H5_PREFIX = "#h5/";
    public static final String SCHEME_PREFIX = "#scheme/";
    public static final String TAG = "WXEntryActivity";
    /**
     * Null until the license check passes, and onNewIntent skips handling while it is still null.
     */
    public IWXAPI wxApi;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate");
        super.onCreate(bundle);
        // A repeat launch that the utility reports within the 2500 ms window closes the activity
        // without touching WeChat or the license flow.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 2500L)) {
            LogC.debug(TAG, "isDoubleClick onCreate");
            finish();
        } else if (LicenseDialogFragmentUtil.isLicenseAccepted(this)) {
            this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // Passing this as the handler makes the SDK call back into onReq or onResp for the
            // launch intent.
            this.wxApi.handleIntent(getIntent(), this);
        } else {
            // Registration comes before the license screen so that its result event reaches
            // onEventCallBack; onDestroy removes it again.
            EventDispatchManager.getInstance().register(ThirdInvokeActivityConstant.SESSION_KEY, this);
            startLicenseActivity();
        }
    }

    public final void startLicenseActivity() {
        Intent intent = new Intent(this, LicenseActivity.class);
        Bundle bundleExtra = new Bundle();
        // Both flags mark the license screen as opened from a third-party entry.
        bundleExtra.putBoolean("key_third_invoke", true);
        bundleExtra.putBoolean("is_from_third_invoke_activity", true);
        intent.putExtras(bundleExtra);
        // Uses request code 0. onActivityResult only forwards to the parent, so the outcome
        // arrives through the event listener rather than the activity result.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 0);
    }

    @Override
    public void onDestroy() {
        // Removal is by id, so only this activity's own listener is removed.
        if (EventDispatchManager.getInstance().hasEventListener(ThirdInvokeActivityConstant.SESSION_KEY, this)) {
            EventDispatchManager.getInstance().unregister(ThirdInvokeActivityConstant.SESSION_KEY);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onEventCallBack(IEventType iEventType, Object obj) {
        LogC.info(TAG, "onEventCallBack ");
        // Ignores other event types and payloads that are not intents.
        if (iEventType != IEventType.TYPE_THIRD_INVOKE_LICENSE || obj == null || !(obj instanceof Intent)) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent((Intent) obj);
        // A cancel_license extra equal to 2003 ends the activity without handling the WeChat
        // intent. A missing extra reads as 0, and handling continues.
        if (safeIntent.hasExtra("cancel_license") && 2003 == SecureCommonUtil.getIntExtra(safeIntent, "cancel_license", 0)) {
            finish();
            return;
        }
        // Runs the same three steps as the accepted-license branch of onCreate, now after the
        // license flow reports back.
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only show-message requests with a non-empty messageExt lead to a jump and finish; other
        // requests leave the activity open.
        if (baseReq.getType() == 4 && (baseReq instanceof ShowMessageFromWX.Req)) {
            String str = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            if (!TextUtils.isEmpty(str)) {
                dealJumpLink(str);
                finish();
            }
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            LogC.info(TAG, "onResp code = " + baseResp.errCode + "type = " + baseResp.getType());
            // Type 25 responses are passed with their payload to listeners on
            // WXPayManager.EVENT_ID before finishing. All other non-null responses just finish.
            if (baseResp.getType() == 25) {
                EventDispatchManager.getInstance().dispatch(WXPayManager.EVENT_ID, IEventType.TYPE_WX_SIGN_CONTRACT, baseResp);
                finish();
                return;
            }
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.info(TAG, "onNewIntent");
        // Replacing the stored intent keeps getIntent current for a later onEventCallBack.
        setIntent(intent);
        IWXAPI iwxapi = this.wxApi;
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    // Opens the target on top of the wallet's main activity so that going back returns to the wallet.
    public final void startWithBackStack(Intent intent) {
        TaskStackBuilder create = TaskStackBuilder.create(this);
        Intent intent2 = new Intent();
        intent2.setComponent(new ComponentName(getPackageName(), "com.huawei.wallet.view.MainActivity"));
        // 131072 is the Android reorder-to-front flag, so an existing instance of the target is
        // brought forward.
        intent.setFlags(131072);
        intent2.setAction("android.intent.action.MAIN");
        intent2.addFlags(268435456);
        intent2.addCategory("android.intent.category.LAUNCHER");
        // The main activity goes in first and the target last, so the target shows on top and back
        // navigation lands in the wallet.
        create.addNextIntent(intent2);
        create.addNextIntent(intent);
        // 67108864 makes the pending intent immutable. A CanceledException from send is only
        // logged.
        PendingIntent pendingIntent = create.getPendingIntent(0, 67108864);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LogC.error(TAG, "resultPendingIntent send error");
        }
    }

    public final void dealJumpLink(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("#scheme/")) {
                LogC.trace(TAG, "dealJumpScheme", false);
                if (str.length() > 8) {
                    str = str.substring(8);
                } else {
                    str = "";
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    startWithBackStack(new SafeIntent(intent));
                } catch (ActivityNotFoundException e) {
                    LogC.warn(TAG, "jumpWithScheme ActivityNotFoundException ", false);
                }
            } else if (str.startsWith("#h5/")) {
                LogC.trace(TAG, "jumpWithH5", false);
                // Cookies are saved before the web view is opened.
                CookieSaveManager.saveCookies();
                if (str.length() > 4 && str.startsWith("#h5/")) {
                    str = str.substring(4);
                }
                boolean startsWith = str.startsWith("https");
                boolean startsWith2 = str.startsWith("http");
                // The "http" test alone accepts both schemes. A matching URL opens in the web view
                // with back navigation and the "awards" dictionary name; anything else is only
                // logged.
                if (startsWith || startsWith2) {
                    WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                    walletWebViewIntentData.setUrl(str);
                    walletWebViewIntentData.setCanGoBack(true);
                    walletWebViewIntentData.setDicName("awards");
                    Intent intent2 = new Intent(this, WalletWebViewActivity.class);
                    intent2.putExtra("WalletWebViewActivity_intent_data_key", walletWebViewIntentData);
                    startWithBackStack(new SafeIntent(intent2));
                    return;
                }
                LogC.error(TAG, "dealLinkJump url not http or https");
            }
        } else {
            // Empty or null links are only logged.
            LogC.error(TAG, "dealLinkJump params error");
        }
    }
}

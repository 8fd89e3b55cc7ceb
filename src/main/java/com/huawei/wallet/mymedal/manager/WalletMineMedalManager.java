/*
 * Fetches the signed-in user's medals from the membership SDK and reports a count of them to the
 * screen that created the manager. The constructor reads the GRS names from manifest meta-data,
 * initialises the SDK singleton and registers the service settings, all before any query is sent.
 * signIn gets an account, queryMedalsInBackground moves onto a pool thread, and queryMedalList
 * registers the user and sends the query. The response handler counts medals in status 1 or 3,
 * saves the count in preferences and passes it to the callback.
 */
package com.huawei.wallet.mymedal.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.membership.business.medal.contracts.response.MedalList;
import com.huawei.membership.business.medal.contracts.response.UserMedalInfo;
import com.huawei.membership.sdk.MCenterAPIFactory;
import com.huawei.membership.sdk.base.IHandlerResponse;
import com.huawei.membership.sdk.base.SendResponse;
import com.huawei.membership.sdk.business.messages.MCServiceInitMsg;
import com.huawei.membership.sdk.business.messages.QueryMedalMsg;
import com.huawei.membership.sdk.business.messages.UserInfoMsg;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.storage.sp.PaySettingPreferences;

import java.util.List;

public class WalletMineMedalManager
{
    public static final String TAG = "WalletMineMedalManager";
    public Activity activity;
    public MedalInfoCallBack callBack;
    /**
     * Default GRS app name; field initialisers run before the constructor body, so loadMetaData
     * can use this value as the fallback when the manifest key is absent.
     */
    public String grsAppName = "hiwallet";

    /**
     * Default GRS service name, used as the fallback in the same way.
     */
    public String grsServiceName = "com.huawei.mycenter";

    public WalletMineMedalManager(Activity paramActivity, MedalInfoCallBack paramMedalInfoCallBack)
    {
        // The country comes from MedalCommonUtils: the account's service country when logged in
        // and non-empty, otherwise the upper-cased GRS country.
        this(paramActivity, paramMedalInfoCallBack, MedalCommonUtils.getServiceCountryCode());
    }

    public WalletMineMedalManager(Activity paramActivity, MedalInfoCallBack paramMedalInfoCallBack, String paramString)
    {
        this.callBack = paramMedalInfoCallBack;
        this.activity = paramActivity;
        // Must run before the init message is built, or the SDK would be set up with the default
        // names instead of the manifest values.
        loadMetaData(paramActivity);
        // The SDK is initialised with the shared base context, not the activity.
        MCenterAPIFactory.initSingletonAPI(BaseCommonContext.getContext());
        MCServiceInitMsg localMCServiceInitMsg = MCServiceInitMsg.builder().setGrsAppName(this.grsAppName).setGrsHomeCountry(paramString).setLang(MedalCommonUtils.getLocaleTag()).setGrsServiceName(this.grsServiceName).build();
        // Registers app name, home country, locale tag and service name with the SDK;
        // queryMedalList relies on these being in place.
        MCenterAPIFactory.getAPI().addParam(localMCServiceInitMsg);
        LogC.infoWithFlag(TAG, "HWMembershipService: WalletMineMedalManager init ", false);
        BaseHianalyticsUtil.reportLogImmediately("medal_tag", "WalletMineMedalManager HWMembershipService build");
    }

    /**
     * Overrides the two GRS names from application meta-data; a missing bundle or lookup failure
     * is only logged, so construction carries on with the defaults.
     */
    public final void loadMetaData(Context paramContext)
    {
        try
        {
            ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);
            if (localApplicationInfo.metaData != null)
            {
                // Bundle.getString with a default keeps the current value when the key is absent.
                this.grsAppName = localApplicationInfo.metaData.getString("com.huawei.membership.grs_app_name", this.grsAppName);
                this.grsServiceName = localApplicationInfo.metaData.getString("com.huawei.membership.grs_service_name", this.grsServiceName);
            }
            else
            {
                LogC.errorWithFlagRaw(TAG, "Must Must Must add meta data [grs_app_name , grs_service_name] in AndroidManifest.xml", false);
            }
        }
        catch (RuntimeException localRuntimeException)
        {
            LogC.infoWithFlag(TAG, "loadMetaData RuntimeException. ", false);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            LogC.errorWithFlagRaw(TAG, "no find wallet", false);
        }
    }

    /**
     * The token is read on the caller's thread, then the query runs on the shared thread pool, so
     * the SDK call and the preference write stay off the caller's thread.
     */
    public final void queryMedalsInBackground(AuthHuaweiId paramAuthHuaweiId)
    {
        final String accessToken = paramAuthHuaweiId.getAccessToken();
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                WalletMineMedalManager.this.queryMedalList(accessToken);
            }
        });
    }

    /**
     * Adds the user id from preferences and the access token to the SDK first, because the query
     * message itself carries only service and series settings.
     */
    public final void queryMedalList(String paramString)
    {
        LogC.infoWithFlag(TAG, "queryMedalList sdk start", false);
        UserInfoMsg localUserInfoMsg = UserInfoMsg.builder().setUserId(AccountManager.getInstance().getUserIdFromPreferences(this.activity)).setAccessToken(paramString).build();
        MCenterAPIFactory.getAPI().addParam(localUserInfoMsg);
        // Asks for service pay001 with no series filter and with full medal details.
        MCenterAPIFactory.getAPI().sendMessage(QueryMedalMsg.builder().setServiceID("pay001").setMedalSeriesID(null).setNeedMedalInfo(true).build(), new IHandlerResponse()
        {
            @Override
            public void onResponse(SendResponse paramAnonymousSendResponse)
            {
                // Each of the three failure exits (send failed, empty body, result code not "0")
                // logs, reports and returns without calling the callback, so the caller hears
                // nothing on failure.
                if (!paramAnonymousSendResponse.sendSuccess())
                {
                    LogC.errorWithFlagRaw(WalletMineMedalManager.TAG, "HWMembershipService: WalletMineMedalManager queryMedalList onFailure:  " + paramAnonymousSendResponse.getSendCode(), false);
                    BaseHianalyticsUtil.reportLogImmediately("medal_tag", "WalletMineMedalManager queryMedalList onFailure : " + paramAnonymousSendResponse.getSendCode());
                    return;
                }
                MedalList localMedalList = paramAnonymousSendResponse.getBody(MedalList.class);
                if (localMedalList == null)
                {
                    LogC.errorWithFlagRaw(WalletMineMedalManager.TAG, "HWMembershipService: WalletMineMedalManager queryMedalList onFailure:  " + paramAnonymousSendResponse.getSendCode() + " query medal list=null", false);
                    BaseHianalyticsUtil.reportLogImmediately("medal_tag", "WalletMineMedalManager queryMedalList onFailure : " + paramAnonymousSendResponse.getSendCode() + ", query medal list=null");
                    return;
                }
                if (!"0".equals(localMedalList.getResultCode()))
                {
                    LogC.errorWithFlagRaw(WalletMineMedalManager.TAG, "HWMembershipService: WalletMineMedalManager queryMedalList onFailure", false);
                    BaseHianalyticsUtil.reportLogImmediately("medal_tag", "WalletMineMedalManager queryMedalList onFailure : query medal list result code=" + localMedalList.getResultCode());
                    return;
                }
                List localList = localMedalList.getUserMedalInfos();
                LogC.infoWithFlag(WalletMineMedalManager.TAG, "HWMembershipService:  WalletMineMedalManager queryMedalList success userMedalInfoList size == " + localList.size(), false);
                // Medals with status 1 or 3 are counted
                int i = 0;
                // Example: statuses 1, 2, 3, 3 give a count of 3, saved as the string "3".
                for (int j = 0; j < localList.size(); j++)
                    if ((((UserMedalInfo)localList.get(j)).getStatus() == 1) || (((UserMedalInfo)localList.get(j)).getStatus() == 3))
                        i++;
                // Saves the count before notifying, so a reader of key_medal_number sees the value
                // the callback reports.
                PaySettingPreferences.getInstance(WalletMineMedalManager.this.activity).putString("key_medal_number", String.valueOf(i));
                // Only the count callback is fired here; the status and time callbacks are never
                // called from this class.
                WalletMineMedalManager.this.callBack.onMedalCountReceived(i);
            }
        });
    }

    /**
     * On success this chains straight into the background medal query; on failure it only logs and
     * reports.
     */
    public void signIn()
    {
        try
        {
            HmsAccountManager.getInstance(this.activity).signIn(new HmsAccountManager.SignInCallback()
            {
                @Override
                public void onResult(SignInResult paramAnonymousSignInResult)
                {
                    if (paramAnonymousSignInResult.isSuccess())
                    {
                        LogC.infoWithFlag(WalletMineMedalManager.TAG, "HWMembershipService: WalletMineMedalManager signIn success ", false);
                        BaseHianalyticsUtil.reportLogImmediately("medal_tag", "WalletMineMedalManager signIn success");
                        WalletMineMedalManager.this.queryMedalsInBackground(paramAnonymousSignInResult.getAuthHuaweiId());
                        return;
                    }
                    LogC.errorWithFlagRaw(WalletMineMedalManager.TAG, "HWMembershipService: WalletMineMedalManager signIn fail ", false);
                    BaseHianalyticsUtil.reportLogImmediately("medal_tag", "WalletMineMedalManager signIn fail");
                }
            });
        }
        catch (NoSuchMethodError localNoSuchMethodError)
        {
            LogC.errorWithFlagRaw(TAG, "No SuchMethod Error getInstance", false);
        }
    }

    /**
     * Receives medal results for the screen; only onMedalCountReceived is called in this file.
     */
    public static abstract interface MedalInfoCallBack
    {
        public abstract void onMedalCountReceived(int paramInt);

        public abstract void onMedalStatusReceived(int paramInt);

        public abstract void onMedalTimeReceived(long paramLong);
    }
}

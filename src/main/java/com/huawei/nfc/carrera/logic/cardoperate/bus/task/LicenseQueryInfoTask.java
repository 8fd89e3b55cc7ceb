/*
 * Checks whether the user must sign updated agreements for a transit issuer and shows an update
 * dialog when needed. run gets an access token from the signed-in account, or signs in first;
 * queryLicense then builds a LicenseQueryRequest from the issuer's agreement types and runs it on
 * a thread pool. handleLicenseQueryResponse tells the callback the result and counts agreements
 * needing signature with countNeedSignTypes. It then saves an expiry time, starts
 * checkAccountChange, or posts showUpdateDialogWithTypes to the UI thread. The static
 * needSignTypes list is shared by every instance and rewritten on each count.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementUpdateDialog;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.agreement.AgreementInfo;
import com.huawei.server.agreement.QueryLicenseCallback;
import com.huawei.server.agreement.impl.LicenseQueryTask;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LicenseQueryInfoTask implements WalletRunnable
{
    public static final String LOG_TAG = "LicenseQueryThread";
    
    public static final int RESULT_NONE = 0;
    
    public static final int RESULT_NO_UPDATE = 1;
    
    /**
     * Shared by all instances; it is replaced on each countNeedSignTypes call and read by
     * showUpdateDialogWithTypes.
     */
    public static List<Integer> needSignTypes = new ArrayList();
    
    public QueryLicenseCallback callback;
    
    public Activity activity;
    
    public String issuerId;
    
    /**
     * Read from the paramMap key "days" only when the response has no error; used for the expiry
     * time and the dialog.
     */
    public String validDays;
    
    public RideCodeInfoItem rideCodeInfo;
    
    /**
     * Preference key that holds "0" when a dialog is shown, or the expiry time in milliseconds
     * when nothing needs signing.
     */
    public String prefKey;
    
    public Map<String, String> paramMap;
    
    /**
     * Starts empty, is replaced by queryLicense with the issuer's parsed agreements, and is passed
     * to SignAgreementInfoThread by checkAccountChange.
     */
    public List<BusAgreementInfo> agreementInfoList = new ArrayList();
    
    /**
     * Parsed from the paramMap key "agrType"; it is 0 when that value is absent or not a number.
     */
    public int agreementType;
    
    public LicenseQueryInfoTask(Activity paramActivity, Map<String, String> paramMap,
        String paramString1, String paramString2, QueryLicenseCallback app2AppCallback)
    {
        this.activity = paramActivity;
        this.paramMap = paramMap;
        this.issuerId = paramString1;
        this.prefKey = paramString2;
        this.callback = app2AppCallback;
    }
    
    /**
     * Sets ride-code info instead of issuerId, so queryLicense stops at its issuerId check unless
     * that field is assigned separately.
     */
    public LicenseQueryInfoTask(Activity paramActivity, Map<String, String> paramMap,
        RideCodeInfoItem paramRideCodeInfoItem, String paramString, QueryLicenseCallback app2AppCallback)
    {
        this.activity = paramActivity;
        this.paramMap = paramMap;
        this.rideCodeInfo = paramRideCodeInfoItem;
        this.prefKey = paramString;
        this.callback = app2AppCallback;
    }
    
    /**
     * Returns 0 for an empty status list, 1 when nothing needs signing,
     * and more than 1 when at least one agreement needs signing.
     */
    public static int countNeedSignTypes(List<UserSignatureStatus> paramList)
    {
        int i = 0;
        needSignTypes = new ArrayList();
        if ((paramList != null) && (paramList.size() > 0))
        {
            // Counting starts at 1 for a non-empty list, and each agreement needing signature adds
            // one more. For example, three statuses with two to sign give 3, and needSignTypes
            // holds those two types.
            i++;

            Object localObject = paramList.iterator();
            while (((Iterator)localObject).hasNext())
            {
                UserSignatureStatus localUserSignatureStatus = (UserSignatureStatus)((Iterator)localObject).next();
                LogC.infoWithFlag(LOG_TAG,
                    "getAgreeUpdateType AgrType:" + localUserSignatureStatus.getAgrType() + ", signVer:"
                        + localUserSignatureStatus.getSignVersion() + ", isNeedSign:"
                        + localUserSignatureStatus.isNeedSign(), false);

                if (localUserSignatureStatus.isNeedSign())
                {
                    needSignTypes.add(Integer.valueOf(localUserSignatureStatus.getAgrType()));
                    i++;
                    LogC.info(LOG_TAG, "handleLicenseQueryResponse,needSign:" + i);
                }
            }
        }

        return i;
    }
    
    /**
     * Reached when the status list is empty. If the "is_change_COUNTRY" flag is false,
     * SignAgreementInfoThread runs on the pool with the current agreement list; otherwise "0" is
     * saved under prefKey and showUpdateDialog is posted to the UI thread.
     */
    public final void checkAccountChange()
    {
        boolean bool =
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("is_change_COUNTRY", false);
        if (!bool)
        {
            LogC.infoWithFlag(LOG_TAG, "checkAccountChange isChina = true", false);
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "checkAccountChange", new SignAgreementInfoThread(
                this.activity, true, this.agreementInfoList));
        }
        else
        {
            UserCenterPreferences.getInstance(this.activity).saveString(this.prefKey, "0");
            UIUtil.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    LicenseQueryInfoTask.this.showUpdateDialog();
                }
            });
        }
    }

    /**
     * The first argument is the access token; the second goes to the LicenseQueryTask constructor.
     * It returns without any callback when issuerId is empty, no agreements parse, or every
     * agreement type parses to 0. Otherwise the request asks for versions and runs on pool type
     * 10010, and its response is handled on that worker thread.
     */
    public final void queryLicense(String paramString1, String paramString2)
    {
        AgreementInfo localAgreementInfo;
        if (!TextUtils.isEmpty((CharSequence) this.paramMap.get("agrType")))
        {
            this.agreementType = TransportNumberUtil.parseInt((String) this.paramMap.get("agrType"), 0);
        }

        if (TextUtils.isEmpty(this.issuerId))
        {
            LogC.info(LOG_TAG, "handleLicenseQuery issuerId is null");
            return;
        }
        this.agreementInfoList = QueryLicenseUtil.parseBusAgreements(this.issuerId);
        if (this.agreementInfoList.isEmpty())
        {
            LogC.info(LOG_TAG, "agreementInfoList is null");
            return;
        }

        LicenseQueryRequest localLicenseQueryRequest = new LicenseQueryRequest();
        String str2 = QueryLicenseUtil.getServiceCountry();
        for (int i = 0; i < this.agreementInfoList.size(); ++i)
        {
            // Types that are missing or not numbers parse to 0 and are left out of the request.
            short agrType = TransportNumberUtil.parseShort(((BusAgreementInfo) this.agreementInfoList.get(i)).getAgrType(),
                (short) 0);
            if (agrType != 0)
            {
                localAgreementInfo = new AgreementInfo();
                localAgreementInfo.setCountry(str2);
                localAgreementInfo.setAgrType(agrType);

                localLicenseQueryRequest.addAgreementInfo(localAgreementInfo);
            }
        }
        LogC.info(LOG_TAG, "handleLicenseQuery country = " + str2);
        if (localLicenseQueryRequest.getAgreementInfoList().isEmpty())
        {
            LogC.info(LOG_TAG, "request agrInfo is null");
            return;
        }

        final LicenseQueryTask queryTask = new LicenseQueryTask(this.activity, paramString2);
        localLicenseQueryRequest.setAccessToken(paramString1);
        localLicenseQueryRequest.setObtainVersion(true);
        final LicenseQueryRequest request = localLicenseQueryRequest;
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "handleSignAgreementInfo", new WalletRunnable()
        {
            @Override
            public void run()
            {
                LicenseQueryResponse localLicenseQueryResponse = (LicenseQueryResponse) queryTask
                    .processTask(request);
                LogC.infoWithFlag(LicenseQueryInfoTask.LOG_TAG, "LicenseQueryTask response.getErrorCode() is "
                    + localLicenseQueryResponse.getErrorCode(), false);
                LicenseQueryInfoTask.dispatchLicenseQueryResponse(LicenseQueryInfoTask.this,
                    localLicenseQueryResponse);
            }
        });
    }
    
    /**
     * A non-zero error code sends false to the callback and stops. Otherwise the count picks the
     * branch. A count of 0 (empty list) sends false and runs checkAccountChange. A count of 1
     * sends false and stores the expiry computed from validDays under prefKey. A count above 1
     * sends true and shows the dialog if the activity is still alive.
     */
    public final void handleLicenseQueryResponse(LicenseQueryResponse paramLicenseQueryResponse)
    {
        LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse", false);
        if (paramLicenseQueryResponse.getErrorCode() != 0)
        {
            if (this.callback != null)
            {
                this.callback.onResult(false);
            }
            return;
        }
        
        this.validDays = ((String)this.paramMap.get("days"));
        List<UserSignatureStatus> localList = paramLicenseQueryResponse.getSignatureStatusList();
        LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse begin", false);
        int i = countNeedSignTypes(localList);
        if (i == 0)
        {
            if (this.callback != null)
            {
                this.callback.onResult(false);
            }
            checkAccountChange();
        }
        else if (i == 1)
        {
            LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse,no need query", false);
            if (this.callback != null)
            {
                this.callback.onResult(false);
            }
            long expiryMillis = QueryLicenseUtil.calculateExpiryMillis(this.validDays);
            UserCenterPreferences.getInstance(this.activity).saveString(this.prefKey, String.valueOf(expiryMillis));
        }
        else
        {
            if (this.callback != null)
            {
                this.callback.onResult(true);
            }
            // The callback has already been told true, so the returns from here on skip only the
            // dialog and the "0" preference write.
            if ((this.activity == null) || (this.activity.isFinishing()))
            {
                LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse activity destroy", false);
                return;
            }
            // On the traffic main screen, the dialog appears only while the home fragment is
            // visible and its current card belongs to this issuer, compared ignoring case.
            if ((this.activity instanceof TrafficMainActivity))
            {
                HomeFragment localHomeFragment =
                    ((TrafficMainActivity)this.activity).getExistingHomeFragment();
                if ((localHomeFragment == null) || (!localHomeFragment.isVisible())
                    || (localHomeFragment.getCurrentCardItem() == null))
                {
                    LogC.infoWithFlag(LOG_TAG, "HomeFragment is not visit", false);
                    return;
                }
                String str = localHomeFragment.getCurrentCardItem().getIssuerId();
                if (!str.equalsIgnoreCase(this.issuerId))
                {
                    LogC.infoWithFlag(LOG_TAG, "not current issuerId ", false);
                    return;
                }
            }
            LogC.infoWithFlag(LOG_TAG, "handleLicenseQueryResponse,update", false);
            UserCenterPreferences.getInstance(this.activity).saveString(this.prefKey, "0");
            UIUtil.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    LicenseQueryInfoTask.this.showUpdateDialogWithTypes();
                }
            });
        }
    }
    
    /**
     * Dialog with no type list, used after the account-change check; skipped when the activity is
     * gone.
     */
    public final void showUpdateDialog()
    {
        if ((this.activity == null) || (this.activity.isFinishing()))
        {
            LogC.infoWithFlag(LOG_TAG, "checkAccountChange activity destroy", false);
            return;
        }
        new AgreementUpdateDialog(this.activity, this.issuerId, this.rideCodeInfo, null).showDialog(this.prefKey, this.validDays,
            this.agreementType, null);
    }
    
    /**
     * Passes the shared needSignTypes list, so the dialog shows the types from the most recent
     * count.
     */
    public final void showUpdateDialogWithTypes()
    {
        new AgreementUpdateDialog(this.activity, this.issuerId, this.rideCodeInfo, needSignTypes).showDialog(
            this.prefKey, this.validDays, this.agreementType, needSignTypes);
    }
    
    /**
     * Reads the "GREMENT" config value for the query. With a signed-in account, its token is used
     * at once; otherwise signIn starts and the query runs in its callback only on success. A
     * failed sign-in is only logged, and the callback hears nothing.
     */
    @Override
    public void run()
    {
        String str2 = OverSeasManager.getInstance(this.activity).getConfigValue("GREMENT");
        if (HmsAccountManager.getInstance(this.activity).getAuthHuaweiId() != null)
        {
            String str4 = HmsAccountManager.getInstance(this.activity).getAuthHuaweiId().getAccessToken();
            queryLicense(str4,str2);
        }
        else
        {
            HmsAccountManager.getInstance(this.activity).signIn(new HmsAccountManager.SignInCallback()
            {
                @Override
                public void onResult(SignInResult paramAnonymousSignInResult)
                {
                    LogC.infoWithFlag(LicenseQueryInfoTask.LOG_TAG, "LicenseQueryTask sign in result  ",true);
                    if (paramAnonymousSignInResult.isSuccess())
                    {
                        String localObject = paramAnonymousSignInResult.getAuthHuaweiId().getAccessToken();
                        LogC.infoWithFlag(LicenseQueryInfoTask.LOG_TAG,
                            "LicenseQueryTask sign in success,accessToken: "
                                + !TextUtils.isEmpty((CharSequence) localObject),false);
                        LicenseQueryInfoTask.queryLicenseWithToken(LicenseQueryInfoTask.this,
                            (String) localObject, str2);
                    }
                    else
                    {
                        LogC.infoWithFlag(LicenseQueryInfoTask.LOG_TAG, "LicenseQueryTask sign in fail",
                            false);
                    }
                }
            });
        }
    }

    /**
     * Static forwarder used from the anonymous sign-in callback.
     */
    public static void queryLicenseWithToken(LicenseQueryInfoTask task, String paramString1, String paramString2)
    {
        task.queryLicense(paramString1,paramString2);
    }

    /**
     * Static forwarder that the pool runnable uses to hand the response back to the task.
     */
    public static void dispatchLicenseQueryResponse(LicenseQueryInfoTask task,
        LicenseQueryResponse paramLicenseQueryResponse)
    {
        task.handleLicenseQueryResponse(paramLicenseQueryResponse);
    }
}

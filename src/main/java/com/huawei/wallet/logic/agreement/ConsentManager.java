/*
 * Decides whether the user has to be asked for consent, and then asks. querySupportConsent fetches
 * the site-support dictionary item and checks it with isSupportConsent, which applies the version
 * gate, then the filter list, then the open-site list. It stores the result under SUPPORT_KEY and,
 * when the site is supported, calls queryConsent. queryConsent saves the record's sub-consent
 * code, decides through isNeedSignConsent and sets the static isShowDialog flag.
 * showConsentDialogOnHomePage reads that flag and clears it once the dialog is shown; the dialog
 * buttons call signConsent, which overwrites the saved code when signing succeeds.
 */
package com.huawei.wallet.logic.agreement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.server.consent.ConsentBaseManager;
import com.huawei.server.consent.ConsentRecord;
import com.huawei.server.consent.ConsentRecordWithStatus;
import com.huawei.server.consent.SubConsent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.view.DialogBaseActivity;
import com.huawei.wallet.walletmain.R;

/**
 * Consent查询、签署及弹窗管理
 */
public class ConsentManager {
    /**
     * TAG
     */
    public static final String TAG = ConsentManager.class.getSimpleName();

    /**
     * 默认比例
     */
    public static final float DEFAULT_FACTOR = 1.0f;

    /**
     * Consent对应DIC名
     */
    public static final String DIC_NAME = "Consent";

    /**
     * 解析Consent相关Key
     */
    public static final String SITE_SUPPORT_ITEM = "site_support";

    /**
     * Dictionary item holding the decline timeout in hours; isNeedSignConsent parses it as a
     * float.
     */
    public static final String DISAGREE_TIMEOUT_ITEM = "disagree_consent_timeout";

    public static final String REPORT_FLAG_KEY = "consent_is_report";

    /**
     * Preferences key for the sub-consent code, written by saveSubConsent after a query and by
     * signConsent after a successful sign.
     */
    public static final String SUBCONSENT_KEY = "consent_record_subconsent";

    /**
     * Preferences key for the boolean site-support result written by querySupportConsent.
     */
    public static final String SUPPORT_KEY = "consent_is_support";

    /**
     * The site codes returned by getConsentCountry, matched case-insensitively against the
     * open-site list.
     */
    public static final String COUNTRY_CN = "CN";

    public static final String COUNTRY_RU = "RU";

    public static final String COUNTRY_EU = "EU";

    public static final String COUNTRY_AALA = "AALA";

    /**
     * Shared between the query callback, which sets it, and showConsentDialogOnHomePage, which
     * reads and clears it; volatile makes each write visible to the other thread.
     */
    public static volatile boolean isShowDialog;

    public static boolean getShowDialogFlag() {
        return isShowDialog;
    }

    /**
     * Returns the value it just stored, so callers can test it in place.
     */
    public static boolean setShowDialogFlag(boolean isShowDialog) {
        ConsentManager.isShowDialog = isShowDialog;
        return isShowDialog;
    }

    /**
     * 判断是否需要重新签署Consent
     */
    public static boolean isNeedSignConsent(Context context, ConsentRecordWithStatus recordWithStatus) {
        // Checked in order: no record at all, a server update time that differs from the record
        // timestamp, then a declined record whose timeout has passed; a signed record with a
        // matching timestamp leaves this false.
        boolean isNeed = false;

        ConsentRecord record = recordWithStatus.getRecord();
        if (record == null) {
            LogC.i(TAG, "startQueryConsentTask never sign", false);
            isNeed = true;
        } else if (recordWithStatus.getUpdateTime() != record.getTimestamp()) {
            LogC.i(TAG, "startQueryConsentTask different version", false);
            isNeed = true;
        } else if (!record.isSigned()) {
            LogC.i(TAG, "startQueryConsentTask disagree,check time", false);

            // Measured from the record's expire time to now; if that time lies in the future the
            // gap is negative and stays below any non-negative timeout.
            long interval = System.currentTimeMillis() - record.getExpireTime();

            QueryDicsRequset request = new DefaultQueryDicsRequest();
            request.setDicName(DIC_NAME);
            request.setItemName(DISAGREE_TIMEOUT_ITEM);
            // The request only carries the dictionary and item names; the value itself is read
            // synchronously through GetDicUtil.
            String dicValue = GetDicUtil.getDicValue(request.getDicName(), request.getItemName());
            if (TextUtils.isEmpty(dicValue)) {
                LogC.i(TAG, "startQueryConsentTask no disc key or no config disc value", false);
            } else {
                // 毫秒换算为小时
                float gapTimeByHour = (interval * DEFAULT_FACTOR) / 3600000.0f;
                LogC.i(TAG, "startQueryConsentTask disagreeTime: " + dicValue + " gapTimeByHour:" + gapTimeByHour, false);

                // -1 marks "no valid timeout": if parsing fails it stays negative and the
                // expectHours >= 0 guard keeps isNeed false.
                float expectHours = - 1.0f;
                try {
                    expectHours = Float.parseFloat(dicValue);
                } catch (NumberFormatException e) {
                    LogC.e(TAG, "startQueryConsentTask config error..connecting operator", false);
                }

                // Example: dicValue "24" and an interval of 90,000,000 ms gives 25.0 hours, which
                // is more than 24, so signing is needed again; a value of "0" triggers on any
                // positive gap.
                if (gapTimeByHour > expectHours && expectHours >= 0) {
                    LogC.i(TAG, "startQueryConsentTask timeout", false);
                    isNeed = true;
                }
            }
        }

        LogC.i(TAG, "isNeedSignConsent : " + isNeed, false);
        return isNeed;
    }

    /**
     * move consent by site
     *
     * @param config
     *            The config(eg:10#CN|RU|CJ|#{HK|MO|}) means version|open list|filter list Note: 10#CN|RU|CJ means
     *            version 10 and open site CN/RU/CJ,#{HK|MO} means filter site HK/MO Open site and filter sites are
     *            separated by the delimiters #
     */
    public static boolean isSupportConsent(Context context, String country, String config) {
        // An empty country or an empty config returns false before any parsing.
        boolean isSupport = false;
        if (TextUtils.isEmpty(country)) {
            LogC.i(TAG, "isSupportConsent country is null", false);
            return false;
        }

        if (TextUtils.isEmpty(config)) {
            LogC.i(TAG, "isSupportConsent no config", false);
            return false;
        }

        // The config is split on "#". For "10#CN|RU|CJ|#{HK|MO|}" the segments are "10",
        // "CN|RU|CJ|" and "{HK|MO|}". Segment 0 is the version gate, segment 1 is the open site
        // list, split on "|", and the last segment is the filter.
        String[] sites = config.split("#");
        // A config made only of '#' characters splits to an empty array and ends in the else
        // branch.
        if (sites != null && sites.length > 0) {
            // 检查版本
            if (!isControlVersion(context, sites[0])) {
                LogC.i(TAG, "isSupportConsent outside version", false);
                return false;
            }

            // Only the last segment is tested as a filter, and it is compared with the account
            // country passed in, whereas the open list below is compared with the site from
            // getConsentCountry; a config with one or two segments passes its version or open list
            // here, and that is ignored unless it is wrapped in braces.
            if (isFilteredCountry(country, sites[sites.length - 1])) {
                return false;
            }

            // 检查站点
            String uniCountry = getConsentCountry(context);
            // For "10#CN|RU|CJ|#{HK|MO|}" this gives ["CN","RU","CJ"], because split drops
            // trailing empty strings; with no second segment the list is empty and the method
            // returns false.
            String[] openSites = sites.length > 1 ? sites[1].split("\\|") : new String[0];
            for (String site : openSites) {
                if (uniCountry.equalsIgnoreCase(site)) {
                    LogC.i(TAG, "isSupportConsent open site:" + uniCountry, false);
                    return true;
                }
            }
            LogC.i(TAG, "isSupportConsent site closed", false);
            return false;
        } else {
            LogC.e(TAG, "isSupportConsent disc format wrong", false);
        }
        return isSupport;
    }

    /**
     * The site checks run in a fixed order (RU, AALA, EU, CN) and the first match wins; if none
     * matches, the empty string comes back and matches no named open site.
     */
    public static String getConsentCountry(Context ctx) {
        if (LicenseCommonUtil.isRuSite(ctx)) {
            return COUNTRY_RU;
        }
        if (LicenseCommonUtil.isAalaSite()) {
            return COUNTRY_AALA;
        }
        if (LicenseCommonUtil.isEuSite()) {
            return COUNTRY_EU;
        }
        if (LicenseCommonUtil.isCnSite(ctx)) {
            return COUNTRY_CN;
        }
        return "";
    }

    /**
     * Passes only when the installed version code is at least the numeric segment; for example,
     * version code 10 against "10" is true, and a non-numeric value such as "{HK}" is false.
     */
    public static boolean isControlVersion(Context context, String controlVersion) {
        if (TextUtils.isEmpty(controlVersion)) {
            return false;
        }

        int appVersionCode = PackageUtil.getVersionCode(context);
        LogC.i(TAG, "isControlVersion controlVersion: " + controlVersion, false);

        try {
            if (appVersionCode >= Integer.parseInt(controlVersion)) {
                return true;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "isControlVersion NumberFormatException config is wrong", false);
        }
        return false;
    }

    public static boolean isFilteredCountry(String country, String filterCountryConfig) {
        /*
         * Filter Config 判断国家是否在过滤列表中
         */
        if (!TextUtils.isEmpty(filterCountryConfig) && filterCountryConfig.startsWith("{")
            && filterCountryConfig.endsWith("}")) {
            // The braces are removed and the rest is split on '|', so "{HK|MO|}" yields
            // ["HK","MO"] and "{}" yields a single empty entry that a non-empty country never
            // matches.
            String[] filters =
                filterCountryConfig.trim().replace("{", "").replace("}", "").split("\\|");

            if (filters == null) {
                LogC.e(TAG, "isSupportConsent filterCountry format wrong", false);
            } else {
                for (String site : filters) {
                    if (country.equalsIgnoreCase(site)) {
                        LogC.i(TAG, "isSupportConsent be filter: " + country, false);
                        return true;
                    }
                }
            }
        } else {
            // Any segment not wrapped in braces, including a version or open-list segment when the
            // config is short, counts as having no filter.
            LogC.i(TAG, "isSupportConsent no filterCountry", false);
        }
        return false;
    }

    public static void queryConsent(Activity activity) {
        LogC.i(TAG, "queryConsent start", false);

        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // The result arrives asynchronously, so the activity is checked again before it is used.
        ConsentBaseManager.queryConsentDefault(activity, serviceCountryCode, new ConsentBaseManager.QueryCallback() {
            @Override
            public void onQueryResult(ConsentRecordWithStatus recordWithStatus) {
                if (recordWithStatus == null) {
                    LogC.e(TAG, "queryConsent query fail");
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    LogC.e(TAG, "queryConsent activity finish..");
                    return;
                }

                // Save SubConsent Code
                saveSubConsent(activity, recordWithStatus);

                // The flag is stored before the dialog is scheduled; if the home fragment is not
                // visible yet, the flag stays true so that a later showConsentDialogOnHomePage
                // call can still show the dialog.
                boolean needSignConsent = isNeedSignConsent(activity, recordWithStatus);
                ConsentManager.setShowDialogFlag(needSignConsent);
                if (ConsentManager.getShowDialogFlag()) {
                    // Posted to the UI thread because it touches the fragment manager and shows a
                    // dialog fragment.
                    activity.runOnUiThread(() -> {showConsentDialogOnHomePage(activity);});
                }
            }
        });
    }

    /**
     * Query if it should show consent dialog
     *
     * @param activity
     */
    public static void querySupportConsent(Activity activity) {
        /*
         * 查询dic配置项中的开放站点
         */
        LogC.i(TAG, "querySupportConsent begin", false);

        // Fetched asynchronously through PortDicsManager, unlike the synchronous GetDicUtil read
        // in isNeedSignConsent.
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(DIC_NAME);
        request.setItemName(SITE_SUPPORT_ITEM);
        PortDicsManager.getInstance(activity.getApplicationContext()).queryDic(request, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String value, int code) {
                String country = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
                if (TextUtils.isEmpty(country)) {
                    LogC.e(TAG, "querySupportConsent serviceCountryCode is null", false);
                    return;
                }
                // The result is stored whether it is true or false, so the preference always holds
                // the latest check; an empty account country returns first and keeps the previous
                // value.
                boolean isSupport = checkSupportConsent(activity, country, value);
                // 记录是否开放
                UserCenterPreferences.getInstance(activity).putBoolean(ConsentManager.SUPPORT_KEY, isSupport);

                if (isSupport) {
                    ConsentManager.queryConsent(activity);
                }
            }

            @Override
            public void onFail(int code) {
                // A failed dictionary query leaves the stored support flag and the dialog flag
                // unchanged.
                LogC.e(TAG, "querySupportConsent error: " + code, false);
            }
        });
    }

    public static boolean checkSupportConsent(Context context, String country, String config) {
        return isSupportConsent(context, country, config);
    }

    public static void applyConsent(Activity activity, boolean isAllAgree) {
        signConsent(activity, isAllAgree);
    }

    /**
     * Does nothing when there is no record; otherwise it stores the record's code, which a later
     * successful signConsent overwrites.
     */
    public static void saveSubConsent(Context context, ConsentRecordWithStatus recordWithStatus) {
        if (recordWithStatus == null || recordWithStatus.getRecord() == null) {
            return;
        }
        String subConsentCode = recordWithStatus.getRecord().toCode();
        UserCenterPreferences.getInstance(context).putString(ConsentManager.SUBCONSENT_KEY, subConsentCode);
    }

    public static void showConsentDialog(Activity activity) {
        LogC.i(TAG, "showConsentDialog begin", false);
        // The positive button signs with every option agreed and the negative button with every
        // option declined, and each then dismisses the dialog.
        CommonBaseDialogFragment commonDialogFragment = new CommonBaseDialogFragment(activity.getString(R.string.hw_marketing_noti_title_global),
                activity.getString(R.string.hw_marketing_noti_dialog_msg_global),
                activity.getString(R.string.hw_marketing_noti_yes_global),
                new CommonBaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(CommonBaseDialogFragment dialog) {
                        applyConsent(activity, true);
                        dialog.dismiss();
                    }
                },
                activity.getString(R.string.hw_marketing_noti_no_global),
                new CommonBaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(CommonBaseDialogFragment dialog) {
                        applyConsent(activity, false);
                        dialog.dismiss();
                    }
                },
                null,
                new CommonBaseDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        LogC.i(TAG, "showConsentDialog dismiss", false);
                    }
                },
                false,
                0,
                true);

        // Only a DialogBaseActivity can host the fragment; with any other activity no dialog
        // appears and nothing is signed.
        if (activity instanceof DialogBaseActivity) {
            ((DialogBaseActivity) activity).showDialogFragment(commonDialogFragment, "ConsentDialog");
        } else {
            LogC.i(TAG, "showConsentDialog is not FragmentActivity", false);
        }
    }

    /*
     *     首页Fragment可见时展示Consent弹框
     */
    public static void showConsentDialogOnHomePage(Activity activity) {
        LogC.i(TAG, "showConsentDialogOnHomePage begin, isShowDialog:" + isShowDialog, false);
        // Checking the flag first, and clearing it after showing, means each query result that
        // needs signing produces at most one dialog.
        if(!isShowDialog){
            return;
        }
        if (activity instanceof DialogBaseActivity) {
            // The home page is found by the "firstFragment" tag; when it is absent or hidden, the
            // flag stays set for a later call.
            Fragment firstFrag = ((DialogBaseActivity) activity).getSupportFragmentManager().findFragmentByTag("firstFragment");
            if (firstFrag != null) {
                LogC.i(TAG, "showConsentDialogOnHomePage firstFragment isVisible: " + firstFrag.isVisible(), false);
                if (firstFrag.isVisible()) {
                    showConsentDialog(activity);
                    setShowDialogFlag(false);
                }
            } else {
                LogC.i(TAG, "firstFragment may has not init", false);
            }
        } else {
            LogC.i(TAG, "showConsentDialogOnHomePage is not FragmentActivity", false);
        }
    }

    public static void signConsent(Activity activity, boolean isAllAgree) {
        // Only options 0, 1 and 3 are set, all to the same isAllAgree value.
        SubConsent subConsent =
                new SubConsent().setOption0(isAllAgree).setOption1(isAllAgree).setOption3(isAllAgree);

        // Sign
        ConsentBaseManager.signConsentWithSubConsent(activity, isAllAgree, subConsent, new ConsentBaseManager.SignCallback() {
            @Override
            public void onSignResult(int errorCode) {
                LogC.i(TAG, "signConsent errorCode:" + errorCode);
                // Error code 0 counts as success; on any other code the code saved from the query
                // stays in preferences.
                if (errorCode == 0) {
                    UserCenterPreferences.getInstance(activity.getApplicationContext()).putString(ConsentManager.SUBCONSENT_KEY, subConsent.toCode());
                }
            }
        });
    }
}

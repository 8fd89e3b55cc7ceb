/*
 * Decides whether a pass type may be added and returns a PassResponseInfo whose return code is 0
 * on success, or a nonzero code with a description otherwise. canAddPass looks up the type's
 * expanded table row, then checkCanIssuePass loads pass data and runs isCanAddPass, which checks
 * device owner, NFC, pass-group support and reserve/count limits, and may start a background
 * applet pre-install for car-key types. Pass-group support is cached in UserCenterPreferences
 * under "passGroup_" keys, next to the last saved app version code, and PassIssueControl refreshes
 * those entries on worker threads. One process-wide instance holds the preInstallRunning flag that
 * limits pre-installs to one at a time.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.common.passsupport.PassIssueControl;
import com.huawei.wallet.passcommon.common.passsupport.PassVersionControl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CanPassManager {
    /**
     * Pass groups that initCanPassData primes at startup; the list is filled by an instance
     * initializer of an anonymous ArrayList subclass and stays mutable.
     */
    public static final ArrayList<String> CAR_KEY_PASS_TYPES = new ArrayList<String>() {
        {
            add("swipecard_unconscious");
            add("card_allpowerful");
            add("key_car");
            add("key_stdcar");
            add("CarKey_HQ");
            add("CarKey_BLEKeepAlive");
            add("key_ccccar");
            add("hwpass.carkey.denza");
            add("hwpass.carkey.yangwang");
        }
    };

    public static final String HUAWEI_WALLET_PACKAGE = "com.huawei.wallet";

    /**
     * Zero-length array used only as the monitor for the double-checked locking in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String PASS_GROUP_PREFIX = "passGroup_";

    public static final String TAG = "CanPassManager";

    public static final String WALLET_VERSION_KEY = "wallet_version";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    public static volatile CanPassManager instance;

    /**
     * Taken from BaseCommonContext when the object is built; the constructor's context argument is
     * not stored.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    /**
     * Set to true under synchronized(this) in checkCanIssuePass and cleared by preInstallApplet
     * when the worker finishes; needPreInstallApplet returns false while it is true, so a second
     * canAddPass during a pre-install does not queue another.
     */
    public volatile boolean preInstallRunning = false;

    public CanPassManager(Context context) {
    }

    public static ArrayList getCarKeyPassTypes() {
        return CAR_KEY_PASS_TYPES;
    }

    /**
     * The first call creates the instance; later calls return it and their context argument has no
     * effect.
     */
    public static CanPassManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CanPassManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The result comes from the cached local check; the PassIssueControl refresh is queued on a
     * worker thread (type 10010) and not awaited, so any updated entry only affects later calls.
     */
    public static boolean isSupportPassType(final Context context, final String str) {
        LogC.info(TAG, "isSupportPassType enter", false);
        final Context applicationContext = context.getApplicationContext();
        boolean isLocalPassGroupSupported = isLocalPassGroupSupported(applicationContext, str);
        ThreadPoolFactory.executeByType(10010, TAG, "isSupportPassGroup", new WalletRunnable() {
            @Override
            public void run() {
                PassIssueControl.canIssuePass(applicationContext, CanPassManager.PASS_GROUP_PREFIX, str);
            }
        });
        LogC.info(TAG, "isSupportPassGroup controlPassGroup is sync", false);
        return isLocalPassGroupSupported;
    }

    /**
     * Checks in order: shield card disabled gives false; version control for the group gives true;
     * a changed app version code bypasses the cache and asks PassIssueControl directly; otherwise
     * the cached value decides. Cached 0 or -2 gives true; -1, 1, 2 or 3 gives false; any other
     * value is false outside the "com.huawei.wallet" package and is otherwise queried live.
     * Example: an absent key reads -11 and, in that package, goes to canIssuePass.
     */
    public static boolean isLocalPassGroupSupported(Context context, String str) {
        // -11 is the default returned when no entry exists for this group.
        int supportVersion = UserCenterPreferences.getInstance(context).getInt(PASS_GROUP_PREFIX + str, -11);
        if (!ShieldCardManager.getInstance(context).isShieldCardEnabled()) {
            LogC.info(TAG, "localCancelVersionPassGroup versionControl is success", false);
            return false;
        } else if (PassVersionControl.isControlPassGroup(context, str)) {
            LogC.info(TAG, "localCancelVersionPassGroup versionControl is success", false);
            return true;
        } else if (PackageUtil.getVersionCode(context) != UserCenterPreferences.getInstance(context).getInt(WALLET_VERSION_KEY, 0)) {
            return PassIssueControl.canIssuePass(context, PASS_GROUP_PREFIX, str);
        } else {
            if (supportVersion == 0 || supportVersion == -2) {
                LogC.info(TAG, "issueVersionPassGroup is true for passGroup=" + str, false);
                return true;
            } else if (supportVersion == -1 || supportVersion == 1 || supportVersion == 2 || supportVersion == 3 || !"com.huawei.wallet".equals(BaseEnvironmentUtil.getPackageName(context))) {
                return false;
            } else {
                LogC.info(TAG, "isSupportPassType issueData", false);
                return PassIssueControl.canIssuePass(context, PASS_GROUP_PREFIX, str);
            }
        }
    }

    /**
     * Entry point for an add request. A missing type row or an empty pass type group yields code 1
     * without running the other checks. Any nonzero result is reported with the type and code
     * joined by ";", for example "typeA;91008". BydCarKeyUtils.deleteBydNotActivateCard runs
     * before the lookup.
     */
    public PassResponseInfo canAddPass(final String str, final boolean allowPreInstall) {
        LogC.info(TAG, "canAddPass enter", false);
        BydCarKeyUtils.getInstance(this.context).deleteBydNotActivateCard(str);
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(str);
        PassResponseInfo responseInfo = (passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getPassTypeGroup())) ? PassUtil.createResponseData(1) : checkCanIssuePass(str, allowPreInstall, passTypeIdInfo);
        if (responseInfo.getPassReturnCode() != 0) {
            LogC.info(TAG, "canAddPass pass response code=" + responseInfo.getPassReturnCode(), false);
            PassUtil.reportPassResult("Wallet_071042", 3035, "CanPass return code", str + ";" + responseInfo.getPassReturnCode());
        }
        return responseInfo;
    }

    /**
     * A stored pass counts toward the limit only if its isCreateWhiteCard append field is "true",
     * it has an organization pass id, and its queried status is not "1". Every pass that passes
     * the first two tests has its status added to the list, whatever that status is. Example: max
     * 2 and three rows whose statuses are "1", "1" and "0" give achieveCount 1, so the result is
     * ok; with max 1 it is 90004 with all three statuses attached.
     */
    public PassResponseInfo countWhiteCardPasses(List<PassDBInfo> list, int maxAddCount, PassResponseInfo passResponseInfo) {
        ArrayList passStatusList = new ArrayList();
        int achieveCount = 0;
        for (PassDBInfo passDBInfo : list) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
            // Defaults to "true", so a pass without the field counts; when the field appears more
            // than once, the last value wins.
            String str = "true";
            if (!(passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getAppendFields() == null)) {
                for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getAppendFields()) {
                    if (passDataFieldInfo != null && passDataFieldInfo.getKey().equals("isCreateWhiteCard")) {
                        str = passDataFieldInfo.getValue();
                    }
                }
            }
            if ("true".equals(str) && passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                LogC.info(TAG, "isCanPassByCount isCreateWhiteCard enter", false);
                PassStatusInfo passStatusInfo = PassUtil.getPassStatusInfo(this.context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                if (!passStatusInfo.getStatus().equals("1")) {
                    LogC.info(TAG, "isCanPassByCount achieveCount is true", false);
                    achieveCount++;
                }
                passStatusList.add(passStatusInfo);
            }
        }
        if (maxAddCount > achieveCount) {
            LogC.info(TAG, "isCanPassByCount passAddCount is true", false);
            passResponseInfo.setPassDescribe("can pass ok");
            passResponseInfo.setPassReturnCode(0);
            return passResponseInfo;
        }
        LogC.info(TAG, "max pass count=" + passStatusList.size(), false);
        passResponseInfo.setPassDescribe("max pass count");
        passResponseInfo.setPassReturnCode(90004);
        passResponseInfo.setPassIdList(passStatusList);
        return passResponseInfo;
    }

    /**
     * Reads the reserve JSON. A positive max add count runs the count check, with NFC treated as
     * enabled only when enableNFC is "1". A null reserve or a negative count returns the response
     * unchanged, as it was passed in. A count of exactly 0 means ok. For three listed types that
     * do not allow repeat adds, the ids of their existing pass files are also attached.
     */
    public final PassResponseInfo checkReserveLimit(PassTableExpandDBInfo passTableExpandDBInfo, PassResponseInfo passResponseInfo, String str) {
        ReserveInfo reserveInfo = PassUtil.jsonToObject(passTableExpandDBInfo.getReserve(), ReserveInfo.class);
        if (reserveInfo != null && reserveInfo.getMaxAddCount() > 0) {
            // getEnableNFC is non-empty here because isCanAddPass only calls this after checking
            // it.
            return checkPassCountLimit(str, passTableExpandDBInfo.getEnableNFC().equals("1"), reserveInfo.getMaxAddCount(), passResponseInfo);
        }
        if (reserveInfo == null || reserveInfo.getMaxAddCount() != 0) {
            return passResponseInfo;
        }
        // An empty or "false" support-repeat-add value both mean repeat adds are not allowed.
        boolean notRepeatAdd = TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd()) || "false".equals(reserveInfo.getSupportRepeatAdd());
        if (notRepeatAdd) {
            if (("hwpass.huawei.membercenter.pass.ticket".equals(str) || "hwpass.kaiyuan.centuryclub.pass.card".equals(str)) || "hwpass.ihg.wallet.pass.membercard".equals(str)) {
                passResponseInfo.setPassIdList(listPassIdsByType(str));
            }
        }
        passResponseInfo.setPassDescribe("can pass ok");
        passResponseInfo.setPassReturnCode(0);
        return passResponseInfo;
    }

    /**
     * Outcomes: an empty type gives 90002. With no DB rows, the result is 90004 with a null id
     * list if maxAddCount equals the number of stored pass files, else ok. Fewer rows than the max
     * gives ok. Rows equal to the max with NFC disabled gives 90004. Otherwise (equal with NFC, or
     * more rows than the max) the white-card passes are counted. Example: max 3, three rows, NFC
     * on goes to countWhiteCardPasses.
     */
    public PassResponseInfo checkPassCountLimit(String str, boolean enableNfc, int maxAddCount, PassResponseInfo passResponseInfo) {
        if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "isCanPassByCount passType or passId is null", false);
            passResponseInfo.setPassDescribe("max pass count");
            passResponseInfo.setPassReturnCode(90002);
            return passResponseInfo;
        }
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableByPassType(str);
        String maxCountDescribe = "max pass count";
        if (passDBInfos == null) {
            LogC.info(TAG, "isCanPassByCount passDBInfos is null", false);
            // With no DB rows, non-empty pass files in the encrypt directory are counted instead,
            // through listPassIdsByType.
            if (maxAddCount == getCancelPassCount(str)) {
                LogC.info(TAG, "isCanAddPass cancel file " + maxCountDescribe, false);
                passResponseInfo.setPassDescribe(maxCountDescribe);
                passResponseInfo.setPassReturnCode(90004);
                passResponseInfo.setPassIdList(null);
            } else {
                passResponseInfo.setPassDescribe("can pass ok");
                passResponseInfo.setPassReturnCode(0);
                return passResponseInfo;
            }
        } else if (maxAddCount > passDBInfos.size()) {
            LogC.info(TAG, "isCanPassByCount passAddCount > passDBInfos.size()", false);
            passResponseInfo.setPassDescribe("can pass ok");
            passResponseInfo.setPassReturnCode(0);
            return passResponseInfo;
        } else if (maxAddCount == passDBInfos.size() && !enableNfc) {
            passResponseInfo.setPassDescribe(maxCountDescribe);
            passResponseInfo.setPassReturnCode(90004);
            return passResponseInfo;
        } else {
            return countWhiteCardPasses(passDBInfos, maxAddCount, passResponseInfo);
        }
        return passResponseInfo;
    }

    /**
     * loadPassData runs first so an empty main table can be filled from files before isCanAddPass
     * queries it. The pre-install is considered only when the check returned 0 and the caller
     * allowed it.
     */
    private PassResponseInfo checkCanIssuePass(String str, boolean allowPreInstall, PassTableExpandDBInfo passTableExpandDBInfo) {
        getInstance(this.context).loadPassData();
        PassResponseInfo canAddPassResponse = getInstance(this.context).isCanAddPass(this.context, str);
        if (canAddPassResponse.getPassReturnCode() == 0 && allowPreInstall) {
            // Per-type flag stored under "isAppletDownloaded_" followed by the pass type.
            boolean isAppletDownloaded = UserCenterPreferences.getInstance(this.context).getBoolean("isAppletDownloaded_" + str, false);
            LogC.debug(TAG, "canAddPass: isAppletDownloaded=" + isAppletDownloaded);
            // The need check and the flag set share one lock, so two concurrent callers cannot
            // both see the flag false and each start a pre-install.
            synchronized (this) {
                if (needPreInstallApplet(str, isAppletDownloaded)) {
                    this.preInstallRunning = true;
                    // The lambda runs on a worker thread of type 10010; preInstallApplet clears
                    // the flag when it returns.
                    ThreadPoolFactory.executeByType(10010, TAG, "canAddPass", () -> preInstallApplet(str));
                }
            }
        }
        return canAddPassResponse;
    }

    /**
     * True only when no pre-install is running, the applet is not marked downloaded, the type is
     * recognised by isBydCarKeyPassType or isIcceCarKeyType, the account name from getAccountName2
     * is non-empty, and WalletTaManager finds no cards for that account.
     */
    public final boolean needPreInstallApplet(String str, boolean isAppletDownloaded) {
        if (this.preInstallRunning || isAppletDownloaded || ((!BydCarKeyUtils.isBydCarKeyPassType(str) && !CarKeyUtil.isIcceCarKeyType(str)) || StringUtil.isEmpty(NFCAccountManager.getAccountName2(), true) || !ListUtils.isEmpty(WalletTaManager.getOrInitInstance(this.context.getApplicationContext()).findCardsByAccount(NFCAccountManager.getAccountName2())))) {
            LogC.debug(TAG, "isNeedPreInstallApplet: not need preInstallApplet " + str);
            return false;
        }
        LogC.debug(TAG, "isNeedPreInstallApplet: is need preInstallApplet " + str);
        return true;
    }

    public final void preInstallApplet(String str) {
        LogC.debug(TAG, "canAddPass: start");
        // Only the return code of preInstallAppletForPassType is used, and only for logging; the
        // operator gets null as its second argument.
        LogC.info(TAG, "canAddPass resultResponse code=" + new ClaimWhiteCardOperator(this.context, null).preInstallAppletForPassType(str).getPassReturnCode() + ",passtype = " + str, false);
        this.preInstallRunning = false;
    }

    /**
     * Runs on a worker thread of type 10060 and queries PassIssueControl only for car-key groups
     * that have no cached entry (read as -11), so groups already cached are not queried again.
     */
    public void initCanPassData() {
        ThreadPoolFactory.executeByType(10060, TAG, "initCanPassData", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(CanPassManager.TAG, "initCanPassData enter", false);
                Iterator it = CanPassManager.getCarKeyPassTypes().iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    LogC.info(CanPassManager.TAG, "initCanPassData passGroup ==" + str, false);
                    if (UserCenterPreferences.getInstance(CanPassManager.this.context).getInt(CanPassManager.PASS_GROUP_PREFIX + str, -11) == -11) {
                        PassIssueControl.canIssuePass(CanPassManager.this.context, CanPassManager.PASS_GROUP_PREFIX, str);
                    }
                }
            }
        });
    }

    /**
     * Only when the main table query returns null or no rows is the invoice pass type loaded from
     * files through PassDataQueryManager; otherwise nothing is done.
     */
    public void loadPassData() {
        LogC.info(TAG, "loadData", false);
        List<PassDBInfo> allPassDBInfos = PassOperateManager.getInstance(this.context).queryAllPassMainTable();
        if (allPassDBInfos == null || allPassDBInfos.size() == 0) {
            new PassDataQueryManager(this.context).queryPassDataFromFile("hwpass.com.huawei.wallet.pass.invoice");
        }
    }

    /**
     * Counts the non-empty pass files for the type, via listPassIdsByType; no database rows are
     * read.
     */
    public final int getCancelPassCount(String str) {
        LogC.info(TAG, "passTypeCancelCount enter", false);
        return listPassIdsByType(str).size();
    }

    /**
     * Called only after a failed support check. It maps the cached group value to a code and a
     * localized message: 1 gives 90007, 2 gives 90003 with a version string argument, 3 gives
     * 90009, and any other value, including the -1 default for a missing key, gives 90008.
     */
    public PassResponseInfo getPassGroupResponse(String str) {
        PassResponseInfo passResponseInfo = new PassResponseInfo();
        int supportVersion = UserCenterPreferences.getInstance(this.context).getInt(PASS_GROUP_PREFIX + str, -1);
        LogC.info(TAG, "passGroup=" + str + ", supportVersion=" + supportVersion, false);
        if (supportVersion == 1) {
            passResponseInfo.setPassDescribe(this.context.getResources().getString(R.string.issueid_control_rom_update_generial_tip));
            passResponseInfo.setPassReturnCode(90007);
        } else if (supportVersion == 2) {
            passResponseInfo.setPassDescribe(this.context.getResources().getString(R.string.campuscard_issueid_control_hint3, "9.0.13.304"));
            passResponseInfo.setPassReturnCode(90003);
        } else if (supportVersion == 3) {
            passResponseInfo.setPassDescribe(this.context.getResources().getString(R.string.campuscard_issueid_control_hint4));
            passResponseInfo.setPassReturnCode(90009);
        } else {
            passResponseInfo.setPassDescribe(this.context.getResources().getString(R.string.campuscard_issueid_control_hint1));
            passResponseInfo.setPassReturnCode(90008);
        }
        return passResponseInfo;
    }

    /**
     * Checks in order: not the device owner gives 90011; a missing type row or an empty enableNFC
     * falls through to 91008 "group is null"; NFC required but unsupported gives 91019; then
     * pass-group support, then an empty reserve meaning ok, then the reserve limits.
     */
    public PassResponseInfo isCanAddPass(Context context, String str) {
        PassResponseInfo passResponseInfo = new PassResponseInfo();
        LogC.debug(TAG, "isCanAddPass: passType");
        if (!CheckOwnerUtil.isOwner()) {
            passResponseInfo.setPassDescribe("phone is not owner");
            passResponseInfo.setPassReturnCode(90011);
            return passResponseInfo;
        }
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(str);
        if (!(passTypeIdInfo == null || TextUtils.isEmpty(passTypeIdInfo.getEnableNFC()))) {
            if (passTypeIdInfo.getEnableNFC().equals("1")) {
                boolean isSupportNfc = NFCFragmentUtil.isSupportNfc(this.context);
                LogC.debug(TAG, "isCanAddPass: isSupportNFC=" + isSupportNfc);
                if (!isSupportNfc) {
                    passResponseInfo.setPassDescribe("not nfc fail");
                    passResponseInfo.setPassReturnCode(91019);
                    return passResponseInfo;
                }
            }
            String passGroup;
            // Chooses the group key used for support: the issuer id from BydCarKeyUtils for its
            // types, the pass type itself for CCC packages that are not excluded, and
            // passTypeGroup for the rest.
            if (BydCarKeyUtils.isBydCarKeyPassType(str)) {
                passGroup = BydCarKeyUtils.getIssuerIdForPassType(str);
            } else if (!CCCDigitalKeyUtil.isCccPackage(str) || CCCDigitalKeyUtil.isExcludedCccPackage(str)) {
                passGroup = passTypeIdInfo.getPassTypeGroup();
            } else {
                LogC.debug(TAG, "isCanAddPass isCCCPass");
                passGroup = str;
            }
            boolean isSupportPassType = isSupportPassType(context, passGroup);
            // Saved after every support check, so isLocalPassGroupSupported keeps using cached
            // group entries until the app version code changes.
            UserCenterPreferences.getInstance(this.context).putInt(WALLET_VERSION_KEY, PackageUtil.getVersionCode(context));
            LogC.debug(TAG, "isCanAddPass: isSupport=" + isSupportPassType + " for issuer=" + passGroup);
            if (!isSupportPassType) {
                return getPassGroupResponse(passGroup);
            }
            if (TextUtils.isEmpty(passTypeIdInfo.getReserve())) {
                LogC.info(TAG, "isCanAddPass reserve is null ", false);
                // For this type the existing pass ids are attached even when there is no reserve
                // data.
                if (passTypeIdInfo.getPassTypeIdentifier().equals("hwpass.huawei.membercenter.pass.ticket")) {
                    passResponseInfo.setPassIdList(listPassIdsByType(passTypeIdInfo.getPassTypeIdentifier()));
                }
                passResponseInfo.setPassDescribe("can pass ok");
                passResponseInfo.setPassReturnCode(0);
                return passResponseInfo;
            }
            PassResponseInfo reserveLimitResponse = checkReserveLimit(passTypeIdInfo, passResponseInfo, str);
            if (reserveLimitResponse != null) {
                return reserveLimitResponse;
            }
        }
        // Reached only when the type row is null or its enableNFC value is empty.
        LogC.info(TAG, "canAddPass passTypeIdInfoResponse is null", false);
        PassResponseInfo groupNullResponse = new PassResponseInfo();
        groupNullResponse.setPassDescribe("group is null");
        groupNullResponse.setPassReturnCode(91008);
        return groupNullResponse;
    }

    /**
     * Scans the encrypt directory for files named with the type plus "_". It skips zero-length
     * files, strips the prefix and a trailing ".hwpass", and marks each entry with status "2".
     * Example: "typeA_123.hwpass" gives pass id "123".
     */
    public List<PassStatusInfo> listPassIdsByType(String str) {
        LogC.info(TAG, "getPassIdByPassType enter", false);
        List<PassStatusInfo> passStatusList = new ArrayList<>();
        File[] passFiles = PassFileManager.getInstance(this.context).listPassFiles(PassUtil.getEncryptDirectory());
        for (int i = 0; i < passFiles.length; i++) {
            if (passFiles[i].getName().startsWith(str + "_")) {
                if (passFiles[i].length() == 0) {
                    LogC.debug(TAG, "passFile data is empty , passType = " + str);
                } else {
                    // replace removes every occurrence of the type plus "_" in the name, not only
                    // the leading one.
                    String passId = passFiles[i].getName().replace(str + "_", "");
                    if (passId.endsWith(".hwpass")) {
                        passId = passId.substring(0, passId.lastIndexOf("."));
                    }
                    PassStatusInfo passStatusInfo = new PassStatusInfo();
                    passStatusInfo.setPassId(passId);
                    passStatusInfo.setStatus("2");
                    passStatusList.add(passStatusInfo);
                }
            }
        }
        return passStatusList;
    }
}

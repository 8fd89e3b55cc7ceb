/*
 * Decides whether a pass of a given type may be added and returns the answer as a PassResponseInfo
 * with a return code and description. canAddPass looks up the type's record, loads stored passes
 * when the main table is empty, and calls isCanAddPass. isCanAddPass checks device ownership, NFC
 * need, group support and then the per-type add limit from the record's reserve JSON. Group
 * support comes from per-group values cached in UserCenterPreferences, shield-card sync, version
 * control and issueData. The limit is counted against main-table rows, or against encrypted pass
 * files when the table query returns null. The single instance keeps the context from the first
 * getInstance call.
 */
package com.huawei.wallet.base.pass;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.logic.passsupport.PassIssueControl;
import com.huawei.wallet.base.pass.logic.passsupport.PassVersionControl;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.base.pass.model.ReserveInfo;
import com.huawei.wallet.base.pass.shieldcard.ShieldCardManager;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CanPassManager
{
    /**
     * An empty array that serves only as the monitor for the double-checked creation in
     * getInstance.
     */
    private static final byte[] lock = new byte[0];
    /**
     * The groups initCanPassData refreshes in the background when they have no cached support
     * value. The double-brace initializer creates an anonymous ArrayList subclass.
     */
    private static ArrayList<String> passGroupList = new ArrayList<String>()
    {
        {
            add("card_allpowerful");
            add("key_car");
            add("swipecard_unconscious");
            add("CarKey_HQ");
            add("CarKey_BLEKeepAlive");
        }
    };
    /**
     * volatile, so that a thread seeing a non-null instance outside the lock also sees the fully
     * constructed object.
     */
    private static volatile CanPassManager instance;
    private Context context;

    private CanPassManager(Context context)
    {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument: the context given by the first call is kept for
     * the life of the process.
     */
    public static CanPassManager getInstance(Context context)
    {
        if (instance == null) {
            synchronized (lock)
            {
                if (instance == null) {
                    instance = new CanPassManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for a type-only check. A type with no record, or with a record whose group is
     * empty, gets code 1 without any further checks.
     */
    public PassResponseInfo canAddPass(String passType)
    {
        LogC.i("CanPassManager", "canAddPass enter", false);

        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(this.context);

        PassTableExpandDBInfo passTypeIdInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passType);

        PassResponseInfo passResponseInfo = null;

        if (null == passTypeIdInfo)
        {
            passResponseInfo = PassUtil.createResponseData(1);
        }
        else if (TextUtils.isEmpty(passTypeIdInfo.getPassTypeGroup()))
        {
            passResponseInfo = PassUtil.createResponseData(1);
        }
        else
        {
            // loadData runs first; it reads pass data from file only when the main table has no
            // rows. The check then goes through the singleton, which here is this same object.
            getInstance(this.context).loadData();
            passResponseInfo = getInstance(this.context).isCanAddPass(this.context, passType);
        }
        // Every non-zero result, including the 1 from the branches above, is sent to analytics as
        // "passType;code", for example "hwpass.a.b;90004". A zero result is not reported.
        if ((passResponseInfo != null) && (passResponseInfo.getPassReturnCode() != 0))
        {
            LogC.i("CanPassManager", "canAddPass pass response code=" + passResponseInfo.getPassReturnCode(), false);

            String analyticsContent = passType + ";" + passResponseInfo.getPassReturnCode();

            PassUtil.passHiAnalyticsFail("Wallet_071042", 3035, "CanPass return code", analyticsContent);
        }
        return passResponseInfo;
    }

    /**
     * The answer comes from the synchronous check. A background issueData call for the same group
     * runs whatever the answer was, so the cached value may change after this returns.
     */
    public static boolean isSupportPassGroup(final Context context, final String passGroup)
    {
        LogC.i("CanPassManager", "isSupportPassType enter", false);
        boolean flag = checkPassGroupSupported(context, passGroup);
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            public void run()
            {
                PassIssueControl.issueData(context, "passGroup_", passGroup);
            }
        });
        LogC.i("CanPassManager", "isSupportPassGroup controlPassGroup is sync", false);

        return flag;
    }

    public void initCanPassData()
    {
        LogC.i("CanPassManager", "initCanPassData enter", false);
        // A group whose cached value is -1 (the default when nothing is stored) gets one
        // background issueData call. Groups that already have a value are skipped.
        for (String passGroup : passGroupList)
        {
            LogC.i("CanPassManager", "initCanPassData passGroup ==" + passGroup, false);
            int passGroupValue = UserCenterPreferences.getInstance(this.context).getValue("passGroup_" + passGroup, -1);
            if (passGroupValue == -1) {
                ThreadPoolManager.getInstance().execute(new Runnable()
                {
                    public void run()
                    {
                        PassIssueControl.issueData(CanPassManager.this.context, "passGroup_", passGroup);
                    }
                });
            }
        }
    }

    /**
     * Checks run in a fixed order. A failed shield-card sync rejects before anything else, version
     * control accepts next, and then a cached value of 0, 1 or -2 accepts. Any other value, such
     * as -1 (never cached) or 2, goes to a synchronous issueData call, but only in the
     * "com.huawei.wallet" process; every other process gets false.
     */
    private static boolean checkPassGroupSupported(Context context, String passGroup)
    {
        int result = UserCenterPreferences.getInstance(context).getValue("passGroup_" + passGroup, -1);

        if (!ShieldCardManager.getInstance(context).syncShieldCard())
        {
            LogC.i("CanPassManager", "localCancelVersionPassGroup versionControl is success", false);

            return false;
        }
        if (PassVersionControl.isControlPassGroup(context, passGroup))
        {
            LogC.i("CanPassManager", "localCancelVersionPassGroup versionControl is success", false);

            return true;
        }
        if ((result == 0) || (result == 1))
        {
            LogC.i("CanPassManager", "issueVersionPassGroup is true for passGroup=" + passGroup, false);
            return true;
        }
        if (-2 == result)
        {
            LogC.i("CanPassManager", "issueVersionPassGroup is true for passGroup=" + passGroup, false);
            return true;
        }
        if ("com.huawei.wallet".equals(getCurrentProcessName(context)))
        {
            LogC.i("CanPassManager", "isSupportPassType issueData", false);

            return PassIssueControl.issueData(context, "passGroup_", passGroup);
        }
        return false;
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes. It
     * returns "" for a null context or when no entry matches.
     */
    private static String getCurrentProcessName(Context ctx)
    {
        if (ctx == null) {
            return "";
        }
        ActivityManager am = (ActivityManager)ctx.getSystemService("activity");
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid == Process.myPid()) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Runs only when the main table query returns null or an empty list. It then reads pass data
     * from file for the fixed invoice type; otherwise it does nothing.
     */
    public void loadData()
    {
        LogC.i("CanPassManager", "loadData", false);
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryAllPassMainTableData();
        if ((passDBInfoList == null) || (passDBInfoList.size() == 0))
        {
            PassDataQueryManager pass = new PassDataQueryManager(this.context);

            pass.queryPassDataFromFile("hwpass.com.huawei.wallet.pass.invoice");
        }
    }

    /**
     * An empty type or id gives 91002 without further checks. Otherwise isCanAddPass's answer is
     * returned. Its code is changed to 0 when its pass list holds an entry with this passId whose
     * status is not "2". Entries built by getPassIdByPassType always carry status "2", so only
     * statuses from efficaPassData's lookup can change the code. Example: list [{"A","1"}] with
     * passId "A" turns 90004 into 0.
     */
    public PassResponseInfo canAddPassByPassState(Context context, String passType, String passId)
    {
        LogC.i("CanPassManager", "canAddPassByPassState enter", false);
        if ((TextUtils.isEmpty(passType)) || (TextUtils.isEmpty(passId)))
        {
            LogC.i("CanPassManager", "canAddPassByPassState passType or passId is empty", false);
            return PassUtil.createResponseData(91002);
        }
        PassResponseInfo passResponseInfo = isCanAddPass(context, passType);
        if (passResponseInfo.getPassIdList() != null)
        {
            List<PassStatusInfo> passIdList = passResponseInfo.getPassIdList();
            for (int i = 0; i < passIdList.size(); i++)
            {
                PassStatusInfo passStatusInfo = passIdList.get(i);
                if ((passStatusInfo != null) && (!passStatusInfo.getStatus().equals("2")) && (passStatusInfo.getPassId().equals(passId)))
                {
                    passResponseInfo.setPassReturnCode(0);
                    LogC.i("CanPassManager", "canAddPassByPassState passType=" + passType, false);

                    return passResponseInfo;
                }
            }
        }
        return passResponseInfo;
    }

    public PassResponseInfo isCanAddPass(Context context, String passType)
    {
        PassResponseInfo mPassResponseInfo = new PassResponseInfo();
        // A non-owner user is refused with 90011 before any lookup.
        if (!CheckOwnerUtil.isOwner())
        {
            mPassResponseInfo.setPassDescribe("phone is not owner");
            mPassResponseInfo.setPassReturnCode(90011);
            return mPassResponseInfo;
        }
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(this.context);
        PassTableExpandDBInfo passTypeIdResponse = fetchPassTypeIdManager.getPassTypeIdInfo(passType);
        // A missing record, or one with an empty enableNFC, skips this block and ends in the 91008
        // "group is null" response below.
        if ((null != passTypeIdResponse) && (!TextUtils.isEmpty(passTypeIdResponse.getEnableNFC())))
        {
            // The NFC check rejects with 91019 only a type marked "1" (NFC needed) on a device
            // without NFC; other enableNFC values pass.
            if ((passTypeIdResponse.getEnableNFC().equals("1")) &&
                    (!NFCFragmentUtil.isPhoneSupportNFC(this.context))) {
                mPassResponseInfo.setPassDescribe("not nfc fail");
                mPassResponseInfo.setPassReturnCode(91019);
                return mPassResponseInfo;
            }
            boolean isSupport = isSupportPassGroup(context, passTypeIdResponse.getPassTypeGroup());
            // For an unsupported group, romAndVersionResult picks the code from the group's cached
            // value.
            if (!isSupport) {
                return romAndVersionResult(passTypeIdResponse.getPassTypeGroup());
            }
            // No reserve JSON means no add limit, so the answer is 0. For the two ticket types the
            // response also lists the pass ids found among the encrypted files.
            if (TextUtils.isEmpty(passTypeIdResponse.getReserve()))
            {
                LogC.i("CanPassManager", "isCanAddPass reserve is null ", false);
                if ((passTypeIdResponse.getPassTypeIdentifier().equals("hwpass.mtime.app.pass.eticket")) || (passTypeIdResponse.getPassTypeIdentifier().equals("hwpass.huawei.membercenter.pass.ticket"))) {
                    mPassResponseInfo.setPassIdList(getPassIdByPassType(passTypeIdResponse.getPassTypeIdentifier()));
                }
                mPassResponseInfo.setPassDescribe("can pass ok");
                mPassResponseInfo.setPassReturnCode(0);

                return mPassResponseInfo;
            }
            // checkReserveLimit hands back the object it was given, so this return always happens,
            // and 91008 is reached only through the conditions above.
            mPassResponseInfo = checkReserveLimit(passTypeIdResponse, mPassResponseInfo, passType);
            if (mPassResponseInfo != null) {
                return mPassResponseInfo;
            }
        }
        LogC.i("CanPassManager", "canAddPass passTypeIdInfoResponse is null", false);
        PassResponseInfo passResponseInfo3 = new PassResponseInfo();
        passResponseInfo3.setPassDescribe("group is null");
        passResponseInfo3.setPassReturnCode(91008);
        return passResponseInfo3;
    }

    /**
     * Reads the add limit from the reserve JSON. A positive maximum is enforced by
     * isCanPassByCount. A maximum of 0 means no limit and gives 0, with the encrypted-file pass
     * list added for four named types when repeat adds are not allowed. A reserve that fails to
     * parse, or a negative maximum, returns the response with no code or description set here.
     */
    private PassResponseInfo checkReserveLimit(PassTableExpandDBInfo dbinfo, PassResponseInfo mPassResponseInfo, String passType)
    {
        ReserveInfo reserveInfo = PassUtil.jsonToObject(dbinfo.getReserve(), ReserveInfo.class);

        if ((reserveInfo != null) && (reserveInfo.getMaxAddCount() > 0))
        {
            int addCount = reserveInfo.getMaxAddCount();
            boolean enableNFC = dbinfo.getEnableNFC().equals("1");
            return isCanPassByCount(passType, enableNFC, addCount, mPassResponseInfo);
        }
        if ((reserveInfo != null) && (reserveInfo.getMaxAddCount() == 0)) {
            // Repeat adds count as disallowed when supportRepeatAdd is empty or exactly "false".
            // Any other text, such as "true", leaves the pass list unset.
            if (((TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd())) || ((!TextUtils.isEmpty(reserveInfo.getSupportRepeatAdd())) && ("false".equals(reserveInfo.getSupportRepeatAdd())))) &&

                    ((passType.equals("hwpass.mtime.app.pass.eticket")) || (passType.equals("hwpass.huawei.membercenter.pass.ticket")) || (passType.equals("hwpass.kaiyuan.centuryclub.pass.card")) || (passType.equals("hwpass.ihg.wallet.pass.membercard")))) {

                mPassResponseInfo.setPassIdList(getPassIdByPassType(passType));
            }
            mPassResponseInfo.setPassDescribe("can pass ok");
            mPassResponseInfo.setPassReturnCode(0);
        }
        return mPassResponseInfo;
    }

    /**
     * The count is the number of encrypted files whose names start with the type followed by "_".
     */
    private int countPassesByType(String passType)
    {
        LogC.i("CanPassManager", "passTypeCancelCount enter", false);

        return getPassIdByPassType(passType).size();
    }

    /**
     * Lists files in the encrypted directory whose name starts with "passType_". The id is the name
     * with "passType_" removed and a trailing ".hwpass" cut off. Example: type "hwpass.a.b" and
     * file "hwpass.a.b_123.hwpass" give "123". Every entry gets status "2".
     */
    public List<PassStatusInfo> getPassIdByPassType(String passType)
    {
        LogC.i("CanPassManager", "getPassIdByPassType enter", false);
        List<PassStatusInfo> passIdList = new ArrayList();
        PassFileManager fileManager = PassFileManager.getInstance(this.context);
        File[] filelist1 = fileManager.getFilePackageByPath(PassUtil.getEncryptDir());
        for (int j = 0; j < filelist1.length; j++) {
            if (filelist1[j].getName().startsWith(passType + "_"))
            {
                String passId = filelist1[j].getName().replace(passType + "_", "");
                if (passId.endsWith(".hwpass")) {
                    passId = passId.substring(0, passId.lastIndexOf("."));
                }
                PassStatusInfo mPassStatusInfo = new PassStatusInfo();
                mPassStatusInfo.setPassId(passId);
                mPassStatusInfo.setStatus("2");
                passIdList.add(mPassStatusInfo);
            }
        }
        return passIdList;
    }

    /**
     * Applies the add limit passAddCount. An empty type gives 90002. When the main-table query
     * returns null, the limit is compared with the number of encrypted files. Otherwise it is
     * compared with the number of table rows, and for NFC types or counts over the limit, with the
     * passes efficaPassData counts as applied.
     */
    public PassResponseInfo isCanPassByCount(String passType, boolean enableNFC, int passAddCount, PassResponseInfo mPassResponseInfo)
    {
        if (TextUtils.isEmpty(passType))
        {
            LogC.i("CanPassManager", "isCanPassByCount passType or passId is null", false);
            mPassResponseInfo.setPassDescribe("max pass count");
            mPassResponseInfo.setPassReturnCode(90002);
            return mPassResponseInfo;
        }
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableDataByPassType(passType);
        if (passDBInfos == null)
        {
            LogC.i("CanPassManager", "isCanPassByCount passDBInfos is null", false);
            // Only an exact match blocks. With a limit of 2, two files give 90004 and an empty
            // list, while one or three files give 0.
            if (passAddCount == countPassesByType(passType))
            {
                LogC.i("CanPassManager", "isCanAddPass cancel file max pass count", false);
                mPassResponseInfo.setPassDescribe("max pass count");
                mPassResponseInfo.setPassReturnCode(90004);
                mPassResponseInfo.setPassIdList(null);

                return mPassResponseInfo;
            }
            mPassResponseInfo.setPassDescribe("can pass ok");
            mPassResponseInfo.setPassReturnCode(0);
            return mPassResponseInfo;
        }
        // Example: a limit of 3 with 2 rows gives 0 at once, with no per-pass status lookup.
        if (passAddCount > passDBInfos.size())
        {
            LogC.i("CanPassManager", "isCanPassByCount passAddCount > passDBInfos.size()", false);
            mPassResponseInfo.setPassDescribe("can pass ok");
            mPassResponseInfo.setPassReturnCode(0);
            return mPassResponseInfo;
        }
        // NFC types at the limit, and any type with more rows than the limit, go on to
        // efficaPassData. There passes whose status lookup returns "1" are not counted.
        if ((passAddCount == passDBInfos.size()) && (enableNFC == false))
        {
            mPassResponseInfo.setPassDescribe("max pass count");
            mPassResponseInfo.setPassReturnCode(90004);
            return mPassResponseInfo;
        }
        return efficaPassData(passDBInfos, passAddCount, mPassResponseInfo);
    }

    /**
     * Counts the passes that use up the limit. A row counts when its pass JSON parses, has a
     * non-empty organization pass id and has isCreateWhiteCard "true". The default is "true", and
     * the last append field with that key overrides it. Each such row's status is looked up and
     * listed; a status other than "1" counts as applied. Example: a limit of 2 with statuses "1",
     * "0" and "3" gives 2 applied, so 90004 with all three listed.
     */
    public PassResponseInfo efficaPassData(List<PassDBInfo> passDBInfos, int passAddCount, PassResponseInfo mPassResponseInfo)
    {
        List<PassStatusInfo> passStatusInfoList = new ArrayList();
        int numberApplied = 0;
        for (PassDBInfo info : passDBInfos)
        {
            String isCreateWhiteCard = "true";

            PassDataInfo downPass = PassUtil.jsonToObject(info.getPassData(), PassDataInfo.class);
            if ((downPass != null) && (downPass.getFields() != null))
            {
                if (downPass.getFields().getAppendFields() != null) {
                    for (PassDataFieldInfo info2 : downPass.getFields().getAppendFields()) {
                        if ((info2 != null) && (info2.getKey().equals("isCreateWhiteCard"))) {
                            isCreateWhiteCard = info2.getValue();
                        }
                    }
                }
            }
            if (("true".equals(isCreateWhiteCard)) &&
                    (downPass != null) && (!TextUtils.isEmpty(downPass.getOrganizationPassId())))
            {
                LogC.i("CanPassManager", "isCanPassByCount isCreateWhiteCard enter", false);

                PassStatusInfo status = PassUtil.passStatusInfoStatusByTA(this.context, downPass.getPassTypeIdentifier(), downPass.getOrganizationPassId());
                if (!status.getStatus().equals("1"))
                {
                    LogC.i("CanPassManager", "isCanPassByCount achieveCount is true", false);

                    numberApplied++;
                }
                passStatusInfoList.add(status);
            }
        }
        if (passAddCount > numberApplied)
        {
            LogC.i("CanPassManager", "isCanPassByCount passAddCount is true", false);
            mPassResponseInfo.setPassDescribe("can pass ok");
            mPassResponseInfo.setPassReturnCode(0);
            return mPassResponseInfo;
        }
        LogC.i("CanPassManager", "max pass count=" + passStatusInfoList.size(), false);
        mPassResponseInfo.setPassDescribe("max pass count");
        mPassResponseInfo.setPassReturnCode(90004);
        mPassResponseInfo.setPassIdList(passStatusInfoList);
        return mPassResponseInfo;
    }

    /**
     * Turns the group's cached value into a refusal code: 1 gives 90007, 2 gives 90003 and 3 gives
     * 90009. Any other value, including -1 when nothing is cached, gives 90008.
     */
    public PassResponseInfo romAndVersionResult(String passGroup)
    {
        PassResponseInfo mPassResponseInfo = new PassResponseInfo();
        int supportVersion = UserCenterPreferences.getInstance(this.context).getValue("passGroup_" + passGroup, -1);
        LogC.i("CanPassManager", "passGroup=" + passGroup + ", supportVersion=" + supportVersion, false);
        if (supportVersion == 1)
        {
            mPassResponseInfo.setPassDescribe("phone rom low");
            mPassResponseInfo.setPassReturnCode(90007);
        }
        else if (supportVersion == 2)
        {
            mPassResponseInfo.setPassDescribe("update app version");
            mPassResponseInfo.setPassReturnCode(90003);
        }
        else if (supportVersion == 3)
        {
            mPassResponseInfo.setPassDescribe("update rom and app version");
            mPassResponseInfo.setPassReturnCode(90009);
        }
        else
        {
            mPassResponseInfo.setPassDescribe("not support");
            mPassResponseInfo.setPassReturnCode(90008);
        }
        return mPassResponseInfo;
    }
}

/*
 * Decides whether the DESFire applet on the secure element needs an upgrade, then runs that
 * upgrade through a SEMS script. checkUpgrade checks the card's issuer attributes, reads the CPLC
 * to pick a PN80T or SN110 cap manager, and calls decideUpgrade. decideUpgrade compares a stored
 * per-CPLC version and, if that is not conclusive, queries the applet over an OMA channel.
 * upgradeByDictionary fetches a value from the server dictionary, runUpgradeScript downloads and
 * reads the script file, and runSemsScript hands the script to SemsAgent and blocks until
 * SemsCallback stores a result. cplc and capManager must be set before the version-key and cap-ID
 * helpers are used, and both static locks are shared by every instance.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.cardoperate.impl.CardCapManagerInterface;
import com.huawei.nfc.carrera.logic.cardoperate.impl.PN80TCapManager;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SN110CapManager;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse.IssuerExtra;
import com.huawei.nfc.carrera.ui.bus.model.MifareTechArgs;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.nxp.sems.ISemsCallback;
import com.huawei.nfc.nxp.sems.SemsAgent;
import com.huawei.nfc.nxp.sems.SemsException;
import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.task.DownLoadUpgradeScriptTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.TransportCplcUtil;
import com.huawei.wallet.transportationcard.function.issuerattr.IssuerAttrRepository;
import com.huawei.wallet.transportationcard.function.nol.utils.DESFireCardManager;
import com.huawei.wallet.util.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CheckCardAppletVersionOperator
{
    /**
     * Returned by decideUpgrade and checkUpgrade to signal that a PN80T device needs an upgrade,
     * and passed to initCapManager to select PN80TCapManager.
     */
    public static final int DEVICE_PN80T = 101;
    
    /**
     * Plays the same role for SN110 devices; initCapManager treats any value other than
     * DEVICE_PN80T as SN110.
     */
    public static final int DEVICE_SN110 = 102;
    
    /**
     * Upper bound, in milliseconds, of the pause after each download attempt in runUpgradeScript
     * while DOWNLOAD_LOCK is held.
     */
    public static final int DOWNLOAD_WAIT_MS = 5000;
    
    /**
     * Dictionary name and item pairs that upgradeByDictionary tries in order; the second pair is
     * queried only when the first yields no value or a non-zero script result.
     */
    public static String[][] DIC_QUERIES = new String[][] { { "apk.signature", "wallet.package.name" },
            { "apk.signature", "wallet.package.name.old" } };
    
    public static final int MAX_DOWNLOAD_ATTEMPTS = 3;
    
    public static final int RESULT_ERROR = -99;
    
    public static final int RESULT_PENDING = -1;
    
    public static final int RESULT_SUCCESS = 0;
    
    /**
     * Length of each wait slice in runSemsScript; the loop waits again after every slice until
     * updateResult leaves -1, so this is not an overall timeout.
     */
    public static final int SCRIPT_WAIT_TIMEOUT_MS = 15000;
    
    /**
     * Returned by checkUpgrade and decideUpgrade when no upgrade should run; it differs from both
     * device codes, so callers can tell the cases apart.
     */
    public static final int UPGRADE_NOT_NEEDED = 100;
    
    public static final String TAG = "CheckCardAppletVersionOperator";
    
    public final Context context;
    
    public final String cardNo;
    
    /**
     * Code of the last SEMS run, where -1 means pending; SemsCallback writes it under RESULT_LOCK,
     * and runSemsScript and saveUpgradeResult read it.
     */
    public int updateResult;
    
    /**
     * Null until checkUpgrade or runUpgradeScript calls initCapManager; supplies the target cap
     * ID, script name, script path and cloud URL.
     */
    public CardCapManagerInterface capManager;
    
    /**
     * Set in checkUpgrade and used as the prefix of the preference key for the stored local
     * version, so it must be read before getLocalVersionKey is used.
     */
    public String cplc;
    
    /**
     * Monitor that runSemsScript waits on and SemsCallback notifies; it is static, so one
     * completion wakes the waiters of every instance, and each waiter rechecks its own
     * updateResult.
     */
    public static final byte[] RESULT_LOCK = new byte[0];
    
    /**
     * Static monitor that serialises script downloads across instances and provides the timed
     * pause between download attempts.
     */
    public static final byte[] DOWNLOAD_LOCK = new byte[0];
    
    public CheckCardAppletVersionOperator(Context context, String cardNo)
    {
        this.updateResult = -1;
        this.context = context;
        this.cardNo = cardNo;
    }
    
    /**
     * Checks run in order: a stored version already at or above the cap ID, then an existing
     * DESFire card, then a live query of the applet; only the last check can return deviceType,
     * which signals an upgrade. capManager and cplc must already be set. Example: stored version 0
     * against cap ID 5 is outdated, so the checks continue.
     */
    public final int decideUpgrade(int deviceType)
    {
        int localVersion = NFCPreferences.getInstance(this.context).getInt(this.getLocalVersionKey(),
                0);
        if (!this.isVersionOutdated(localVersion))
        {
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "has upgrade and finish");
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "has upgrade and finish");
            return UPGRADE_NOT_NEEDED;
        }
        
        if (DESFireCardManager.getInstance().isDESFireCardExist(this.context))
        {
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "DESFirCardExist do not need upgrade");
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "DESFirCardExist do not need upgrade");
            return UPGRADE_NOT_NEEDED;
        }
        if (this.checkLocalVersionNeedUpgrade())
        {
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "check local version and need upgrade");
            return deviceType;
        }
        return UPGRADE_NOT_NEEDED;
    }
    
    /**
     * True only when version is strictly below the cap manager's cap ID; for example, 3 against
     * cap ID 3 is not outdated.
     */
    public final boolean isVersionOutdated(int version)
    {
        return version < this.capManager.getCapId();
    }
    
    public int checkUpgrade()
    {
        if (!this.isMifareTechSupported())
        {
            return UPGRADE_NOT_NEEDED;
        }
        // Read before any version check because getLocalVersionKey builds the preference key from
        // this value.
        this.cplc = ESEInfoManager.getInstance(this.context).getAppVersion();
        // The matched CPLC value decides which cap manager is created; a CPLC matching none of the
        // three values ends with UPGRADE_NOT_NEEDED.
        if (TransportCplcUtil.isCplcMatched(this.cplc,
                "47905A54"))
        {
            this.initCapManager(DEVICE_PN80T);
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "device is nxp pn80T");
            int result1 = this
                    .decideUpgrade(DEVICE_PN80T);
            return result1;
        }
        else if (TransportCplcUtil.isCplcMatched(this.cplc,
                "4790A62D")
                || TransportCplcUtil.isCplcMatched(this.cplc,
                        "47909E7D"))
        {
            this.initCapManager(DEVICE_SN110);
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "device is SN110U/T");
            int result2 = this
                    .decideUpgrade(DEVICE_SN110);
            return result2;
        }
        HianalyticsUtil.reportEvent(
                "DESFire_Upgrade",
                "need not upgrade");
        LogC.info(
                CheckCardAppletVersionOperator.TAG, "need not upgrade");
        return UPGRADE_NOT_NEEDED;
    }
    
    /**
     * Returns the value of the first dictionary item only when the server answers with code 0 and
     * a non-empty list. Any other outcome, including a null response, is logged and returns an
     * empty string, which callers treat as no value.
     */
    public final String queryDicItemValue(String dicName, String itemName)
    {
        LogC.verbose(
                TAG, "DicName:" + dicName + ", ItemName:" + itemName);
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(dicName);
        queryDicsRequset.setItemName(itemName);
        QueryDicsResponse response = ServerServiceFactory
                .createServerService(this.context, null).queryDics(queryDicsRequset);
        if (response != null && response.getReturnCode() == 0)
        {
            if (!ListUtils.isEmpty(response.getDicItems()))
            {
                return (response.getDicItems().get(0)).getValue();
            }
        }
        HianalyticsUtil.reportEvent(
                "DESFire_Upgrade",
                "query package name fail");
        LogC.e(
                TAG, "query package name fail");
        return "";
    }
    
    /**
     * Accepts only strings that start with 0104 or 0105 and are at least 12 characters long;
     * characters 4 to 11 are four hex bytes whose ASCII characters form a decimal number. Example:
     * "0104313233340000" gives bytes 31 32 33 34, the text "1234" and version 1234, which is also
     * stored under the local version key. Any other input returns 0 and stores nothing.
     */
    public final int parseLocalVersion(String value)
    {
        int localAppVersion = 0;
        if (!TextUtils.isEmpty(value) && (value.startsWith("0104") || value.startsWith("0105"))
                && value.length() >= 12)
        {
            String valueString = value.substring(4, 12);
            byte[] codeSet = HexByteHelper.hexStringToBytes(valueString);
            StringBuilder versionString = new StringBuilder();
            for (int i = 0; i < codeSet.length; ++i)
            {
                char aChar = (char)codeSet[i];
                versionString.append(aChar);
            }
            try
            {
                // A non-digit byte makes parseInt fail; the catch then leaves the result at 0 and
                // nothing is stored.
                localAppVersion = Integer.parseInt(versionString.toString());
                LogC.debug(
                        TAG, "local app version is :"
                                + localAppVersion, false);
                NFCPreferences.getInstance(this.context).putInt(this.getLocalVersionKey(),
                        localAppVersion);
            }
            catch (NumberFormatException e)
            {
                LogC.info(
                        TAG, "compareVersion  NumberFormatException");
            }
        }
        return localAppVersion;
    }
    
    public final String getLocalVersionKey()
    {
        return CommonUtil.getStorageKey(this.cplc + "DESFIRE_LOCAL_VERSION");
    }
    
    /**
     * Keeps the first manager it creates; later calls with a different device leave that manager
     * unchanged.
     */
    public final void initCapManager(int device)
    {
        if (this.capManager != null)
        {
            return;
        }
        if (device == DEVICE_PN80T)
        {
            this.capManager = new PN80TCapManager();
        }
        else
        {
            this.capManager = new SN110CapManager();
        }
    }
    
    /**
     * Passes only when the card is a DESFire card and its first issuer extra is a "mifareTechArgs"
     * entry whose JSON has tech type "1" and a product feature from 20 to 30 inclusive. Missing
     * data, bad JSON or any other values return false.
     */
    public final boolean isMifareTechSupported()
    {
        if (!DESFireCardManager.getInstance().isDESFireCard(this.context, this.cardNo))
        {
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "isDesFirCard is false");
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "isDesFirCard is false");
            return false;
        }
        List<IssuerExtra> issuerExtraList = this
                .getMifareTechArgs(this.cardNo);
        // Only the first list entry is examined; later entries are ignored.
        if (ListUtils.isEmpty(issuerExtraList)
                || issuerExtraList.get(0) == null
                || !"mifareTechArgs".equals(issuerExtraList
                        .get(0).getAttrName()))
        {
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "card mifare tech args is null");
            HianalyticsUtil
                    .reportEvent("DESFire_Upgrade",
                            "card mifare tech args is null");
            return false;
        }
        IssuerExtra issuerExtra = issuerExtraList.get(0);
        Gson gson = new Gson();
        MifareTechArgs mifareTechArgs = null;
        try
        {
            mifareTechArgs = gson.fromJson(
                    issuerExtra.getAttrValue(), MifareTechArgs.class);
            if (mifareTechArgs == null
                    || mifareTechArgs.getTechArgs() == null)
            {
                LogC.info(
                        CheckCardAppletVersionOperator.TAG, "MifareTechArgs is null");
                return false;
            }
        }
        catch (JsonSyntaxException e)
        {
            LogC.e(
                    CheckCardAppletVersionOperator.TAG, "MifareTechArgs json exception.");
            return false;
        }
        if (!TextUtils.equals("1", mifareTechArgs.getTechType())
                || (mifareTechArgs.getTechArgs().getProductFeature() > 30)
                || (mifareTechArgs.getTechArgs().getProductFeature() < 20))
        {
            LogC.e(
                    CheckCardAppletVersionOperator.TAG, "getTechType:"
                            + mifareTechArgs.getTechType()
                            + " getProductFeature:"
                            + mifareTechArgs.getTechArgs()
                                    .getProductFeature());
            return false;
        }
        return true;
    }
    
    /**
     * Opens a channel of type 1 and runs both commands under the global OMA lock, so no other APDU
     * user can interleave commands; the channel is closed before the result is inspected.
     */
    public final boolean checkLocalVersionNeedUpgrade()
    {
        OmaApduManager omaApduManager = OmaApduManager
                .getInstance(this.context);
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(1);
        List<ApduCommand> commands = new ArrayList<ApduCommand>();
        commands.add(new ApduCommand(1, "00A4040007D2760000850100",
                "9000"));
        
        commands.add(new ApduCommand(2, "80CA9F7E00",
                "9000"));
        LogC.debug(
                CheckCardAppletVersionOperator.TAG,
                "localVersionNeedUpgrade, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK)
        {
            LogC.debug(
                    CheckCardAppletVersionOperator.TAG,
                    "localVersionNeedUpgrade, in OMA_ACCESS_SYNC_LOCK.", false);
            TaskResult result = omaApduManager
                    .executeApduList(commands, channelID);
            omaApduManager.closeChannel(channelID);
            LogC.debug(
                    CheckCardAppletVersionOperator.TAG,
                    "localVersionNeedUpgrade result.getResultCode() : "
                            + result.getResultCode(), false);
            // These two result codes count as needing an upgrade, whichever command ran last.
            if (result.getResultCode() == 2004
                    || result.getResultCode() == 2005)
            {
                return true;
            }
            else if (TextUtils.equals(result.getLastExecutedCommand()
                    .getApdu(), "80CA9F7E00"))
            {
                if (result.getResultCode() == 4002)
                {
                    return true;
                }
                if (result.getResultCode() == 0)
                {
                    // parseLocalVersion also saves the parsed version; a response it cannot parse
                    // yields 0, which counts as outdated whenever the cap ID is positive.
                    int version = this.parseLocalVersion(result.getLastExecutedCommand().getRapdu());
                    boolean need = this.isVersionOutdated(version);
                    if (need)
                    {
                        TSMOperator.getInstance(this.context).handleOutdatedApplet(
                                "D2760000850100");
                    }
                    return need;
                }
            }
        }
        return false;
    }
    
    /**
     * Reads the card's "mifareTechArgs" extras from the local database. If none are found or the
     * first entry is null, it loads issuer attributes for the given card number and queries once
     * more, returning that second result even if it is still empty. The database queries use the
     * cardNo field, while the reload uses the parameter.
     */
    public final List<IssuerExtra> getMifareTechArgs(String cardNo)
    {
        List<IssuerExtra> issuerExtras = WalletCardInfoDBManager
                .getInstance(this.context).queryIssuerExtras(this.cardNo, "mifareTechArgs");
        if (ListUtils.isEmpty(issuerExtras)
                || (issuerExtras.get(0) == null))
        {
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "no data first.");
            IssuerAttrRepository.loadIssuerAttr(cardNo);
            issuerExtras = WalletCardInfoDBManager
                    .getInstance(this.context).queryIssuerExtras(this.cardNo, "mifareTechArgs");
        }
        return issuerExtras;
    }
    
    public static byte[] getResultLock()
    {
        return RESULT_LOCK;
    }
    
    public static String getTag()
    {
        return TAG;
    }
    
    /**
     * Static accessor that lets the inner SemsCallback write the result; it returns the value it
     * stored.
     */
    public static int setUpdateResult(CheckCardAppletVersionOperator instance, int arg)
    {
        instance.updateResult = arg;
        return arg;
    }
    
    /**
     * Non-static inner class, so it is bound to the operator whose result it sets; it stores the
     * SEMS completion code and wakes every thread waiting on RESULT_LOCK.
     */
    public class SemsCallback implements ISemsCallback
    {
        private SemsCallback()
        {
        }
        
        @Override
        public void onSemsComplete(int arg0)
        {
            synchronized (CheckCardAppletVersionOperator.getResultLock())
            {
                LogC.info(
                        CheckCardAppletVersionOperator.getTag(), "onSemsComplete result is : "
                                + arg0);
                CheckCardAppletVersionOperator.setUpdateResult(CheckCardAppletVersionOperator.this,
                        arg0);
                CheckCardAppletVersionOperator.getResultLock().notifyAll();
            }
        }
    }
    
    /**
     * Resets updateResult to pending before starting, so a previous run's code cannot end the wait
     * early. A SemsException returns -99 without waiting. An interrupt only stops the wait and
     * returns whatever code is current, which may still be -1.
     */
    public final int runSemsScript(String scriptVersion, String scriptPath, String scriptContent,
            int device)
    {
        this.updateResult = -1;
        String idKey = "Result_" + this.capManager.getScriptName();
        try
        {
            SemsAgent semsAgent = SemsAgent
                    .getInstance(this.context);
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "Starting execution of SEMS script");
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "Starting execution of SEMS script");
            semsAgent.executeScript(scriptContent, idKey,
                    new SemsCallback(), scriptVersion, device);
            // If the callback fires before this block is entered, updateResult is already set and
            // the loop never waits.
            synchronized (CheckCardAppletVersionOperator.RESULT_LOCK)
            {
                try
                {
                    while (this.updateResult == -1)
                    {
                        CheckCardAppletVersionOperator.RESULT_LOCK
                                .wait(SCRIPT_WAIT_TIMEOUT_MS);
                    }
                }
                catch (InterruptedException e)
                {
                    LogC.e(
                            CheckCardAppletVersionOperator.TAG, "loadIssuerInfo interupted");
                }
            }
        }
        catch (SemsException e)
        {
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "startUpgrade exception is :" + e.getMessage());
            LogC.e(
                    CheckCardAppletVersionOperator.TAG, "startUpgrade, SemsException.");
            return -99;
        }
        // Reached after completion or an interrupt; saveUpgradeResult stores a version only for
        // code 0.
        saveUpgradeResult();
        LogC.info(
                CheckCardAppletVersionOperator.TAG, "updateResult is : "
                        + this.updateResult);
        return this.updateResult;
    }
    
    /**
     * Only code 0 stores the cap ID as the local version, so the next decideUpgrade finds the
     * version current and returns UPGRADE_NOT_NEEDED.
     */
    public final void saveUpgradeResult()
    {
        switch (this.updateResult)
        {
            case 0:
                NFCPreferences.getInstance(this.context).putInt(this.getLocalVersionKey(),
                        this.capManager.getCapId());
                break;
        }
    }
    
    /**
     * Makes sure a cap manager exists, downloads the script file if it is absent, reads it as
     * UTF-8 and runs it. A file still missing after the attempts, an interrupt or a read error
     * each returns -99.
     */
    public final int runUpgradeScript(int deviceType, String scriptVersion)
    {
        FileInputStream in = null;
        BufferedReader reader = null;
        this.initCapManager(deviceType);
        String scriptPath = this.capManager.getScriptPath(this.context);
        File file = new File(scriptPath);
        synchronized (CheckCardAppletVersionOperator.DOWNLOAD_LOCK)
        {
            try
            {
                // Up to three attempts, each followed by a wait of up to 5 s on DOWNLOAD_LOCK; the
                // loop stops as soon as the file exists, so an existing file skips downloading
                // entirely.
                for (int i = 0; (!file.exists()) && (i < CheckCardAppletVersionOperator.MAX_DOWNLOAD_ATTEMPTS); ++i)
                {
                    DownLoadUpgradeScriptTask downloadTask = new DownLoadUpgradeScriptTask(this.context,
                            this.cardNo, this.capManager.getScriptName(), this.capManager
                            .getCloudUrl());
                    downloadTask.run();
                    CheckCardAppletVersionOperator.DOWNLOAD_LOCK.wait(DOWNLOAD_WAIT_MS);
                }
            }
            catch (InterruptedException e)
            {
                LogC.e(
                        CheckCardAppletVersionOperator.TAG, " download upgrade script file exception");
                HianalyticsUtil.reportEvent(
                        "DESFire_Upgrade",
                        " download upgrade script file exception");
                return -99;
            }
        }
        if (!file.exists())
        {
            LogC.e(
                    CheckCardAppletVersionOperator.TAG, "upgrade script file not exist");
            HianalyticsUtil.reportEvent(
                    "DESFire_Upgrade",
                    "upgrade script file not exist");
            return -99;
        }
        StringBuilder scriptBuilder = new StringBuilder();
        try
        {
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in,
                    "UTF-8"));
            String line = null;
            // Lines are appended without separators, so the script text passed to SEMS has no line
            // breaks.
            while ((line = reader.readLine()) != null)
            {
                scriptBuilder.append(line);
            }
        }
        catch (IOException e)
        {
            LogC.info(
                    CheckCardAppletVersionOperator.TAG, "load script IOException");
            return -99;
        }
        finally
        {
            IOUtil.e(reader);
            IOUtil.c(in);
        }
        return this.runSemsScript(scriptVersion, scriptPath,
                scriptBuilder.toString(), deviceType);
    }
    
    /**
     * Tries each pair in DIC_QUERIES; each non-empty value is passed to runUpgradeScript as the
     * script version, and the first run that returns 0 ends the loop. If no pair yields a value,
     * the result stays -99; otherwise the last run's code is returned.
     */
    public int upgradeByDictionary(int deviceType)
    {
        String[][] queries;
        int count = (queries = DIC_QUERIES).length;
        int result = -99;
        for (int index = 0; index < count; ++index)
        {
            String[] dic = queries[index];
            String dicName = dic[0];
            String itemName = dic[1];
            String packageName = this
                    .queryDicItemValue(dicName, itemName);
            if (TextUtils.isEmpty(packageName))
            {
                LogC.e(TAG,
                        "Get DicName:" + dicName + "and ItemName:"
                                + itemName + " error.");
            }
            else
            {
                result = this.runUpgradeScript(deviceType,
                        packageName);
                if (result == 0) return result;
            }
        }
        return result;
    }
}

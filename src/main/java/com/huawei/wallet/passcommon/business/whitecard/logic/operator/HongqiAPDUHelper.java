/*
 * Drives a card applet through an authentication handshake sent as APDU batches, combining card
 * responses with encryption done by the wallet TA. runFirstStage holds IAPDUService.APDU_LOCK and
 * chains getRandomOne, externalAuthentication and firstDecryptAndFirstEncrypt, stopping at the
 * first failing step with a code for that step. secondDecryptLocked later runs secondDecrypt under
 * the same lock, and secondDecrypt itself calls secondEncrypt. The one shared instance holds a
 * sessionId that is sent to the card in getRandomOne and secondEncrypt and passed to both TA
 * calls, so every stage of a handshake must go through that same instance.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.APDUHelper;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class HongqiAPDUHelper extends APDUHelper {
    public static final String logTag = "HongqiAPDUHelper";

    /**
     * Empty array used only as the monitor guarding creation of the singleton.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Volatile so that the unsynchronized read in getInstance sees either null or a fully
     * constructed object.
     */
    public static volatile HongqiAPDUHelper instance;

    /**
     * Fixed when the instance is built. Because getInstance hands out one shared instance, the
     * same value is reused by the card file update, both TA encryption calls and the second
     * encryption command for as long as that instance lives.
     */
    public String sessionId = getAegisValue(8);

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static HongqiAPDUHelper getInstance() {
        LogC.infoWithFlag(logTag, "HongqiAPDUHelper.getInstance executed", false);
        if(instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HongqiAPDUHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 外部认证
     * @param random 从卡片端获取到的随机数
     * @return 外部认证结果
     */
    public boolean externalAuthentication(String random){
        // Needs the signed-in user id; without it the method returns false and sends nothing to
        // the card. The card random is encrypted in the TA with the user id and sessionId and
        // appended to a fixed command header. Only a batch result of exactly "success" counts as
        // authenticated.
        LogC.infoWithFlag(logTag, "externalAuthentication start", false);
        List<ApduCommand> aduList = new ArrayList<ApduCommand>();
        String autoId = AccountManager.getInstance().getAccountInfo2().getUserId();
        String encryptRandom;
        if(null != autoId) {
            try {
                encryptRandom = WalletTaManager.getOrInitInstance(this.context).encryptData(autoId,
                        random, sessionId, 1, 0);
                ApduCommand externalCommand = new ApduCommand(1, "0082000210" + encryptRandom, "9000");
                aduList.add(externalCommand);
                String authResult = executeApduList(aduList, false);
                LogC.debugWithFlag(logTag, "encryptPass success, random: " + random + " ,encryptRandom: " +
                    encryptRandom, false);

                return "success".equals(authResult);
            }catch(WalletTaException.WalletTaSystemErrorException ex) {
                LogC.errorWithFlagRaw(logTag,"externalAuthentication meet WalletTaSystemErrorException",false);
            }
        } else {
            LogC.errorWithFlagRaw(logTag,"externalAuthentication the userid is empty",false);
        }
        return false;
    }

    /**
     * Selects the file whose id comes from the AFL record for passId, then sends three more
     * commands in list order: one carrying the zero buffer and the caller's random, one fixed
     * command, and one with the zero buffer and a fixed tail. The output of the whole batch is
     * returned, and runFirstStage treats an empty result as failure of this step.
     */
    public final String firstDecryptAndFirstEncrypt(String random, String passId, String passType, String aid) {
        LogC.infoWithFlag(logTag, "firstDecryptAndFirstEncrypt start", false);
        List<ApduCommand> aduList = new ArrayList<ApduCommand>();
        AFLFile aFLFile = new AFLFile(this.context, aid, passType);
        String adf = aFLFile.getValueByPassId(passId);
        LogC.debugWithFlag(logTag, "adfcode is:" + adf, false);

        // With no ADF for this pass there is nothing to select, so no command is sent and "" is
        // returned, which runFirstStage maps to "98007".
        if (TextUtils.isEmpty(adf)) {
            LogC.errorWithFlagRaw(logTag, "getRandomOne but adf is empry", false);
            return "";
        }

        ApduCommand selectCommand = new ApduCommand(1, "00A4000002" + adf, "9000");
        aduList.add(selectCommand);

        ApduCommand firstDecryptAndFirstEncrypt = new ApduCommand(2, "80FA00813400000001" +
                HEXUtils.byteArrayToHex(getZeroBuffer()) + random,  "9000");
        aduList.add(firstDecryptAndFirstEncrypt);

        ApduCommand firstGetEncryptResult = new ApduCommand(3, "0084000008", "9000");
        aduList.add(firstGetEncryptResult);

        ApduCommand fourthCommand = new ApduCommand(4, "80FA04011D00000001" +
                HEXUtils.byteArrayToHex(getZeroBuffer()) +"DF38069F26409F3720",  "9000");
        aduList.add(fourthCommand);

        return executeApduList(aduList, true);
    }

    /**
     * 获取随机数
     * @param aid 应用AID
     * @return 随机数
     */
    public String getRandomOne(String aid) {
        LogC.infoWithFlag(logTag, "getRandomOne start", false);

        // An empty aid returns "" before any channel work, and runFirstStage reports it as
        // "98005".
        if(TextUtils.isEmpty(aid)) {
            LogC.errorWithFlagRaw(logTag, "getRandomOne but aid is empty", false);
            return "";
        }

        releaseChannel();
        String seStatus;
        List<ApduCommand> aduList = new ArrayList<ApduCommand>();
        //1.选择JAVA应用
        ApduCommand firstCommand = new ApduCommand(1, OmaUtil.getSelectApdu(aid), "9000");
        aduList.add(firstCommand);

        //2.选择EF文件
        ApduCommand secondCommand = new ApduCommand(2, "00A4000002EF10", "9000");
        aduList.add(secondCommand);

        //3.更新文件
        String sessionIdFix = HEXUtils.stringToHex(sessionId);
        ApduCommand thirdCommand = new ApduCommand(3, "00D600001110" + sessionIdFix,  "9000");
        aduList.add(thirdCommand);

        //4.获取随机数
        ApduCommand fourthCommand = new ApduCommand(4, "0084000010",   "9000");
        aduList.add(fourthCommand);

        seStatus=executeApduList(aduList, true);
        if (TextUtils.isEmpty(seStatus)) {
            LogC.errorWithFlagRaw(logTag, "getRandomOne failed", false);
            return "";
        }

        LogC.infoWithFlag(logTag, "getRandomOne success", false);
        // Only the first 32 hex characters (16 bytes) are kept as the random. A shorter response
        // gives null, which runFirstStage's TextUtils.isEmpty check treats as failure. For
        // example, a 36-character response keeps characters 0-31 and drops the last 4.
        return seStatus.length() >= 32?seStatus.substring(0, 32):null;
    }

    public String runFirstStage(String aid, String random, String passId, String passType) {
        // The lock is held across all three steps, so no other code synchronizing on
        // IAPDUService.APDU_LOCK can send APDUs between fetching the random, authenticating and
        // the first encrypt. On success the card output is returned. Otherwise the code of the
        // failing step is returned: "98005" for the random, "98006" for authentication and "98007"
        // for the encrypt. The card random is what gets authenticated, while the caller's random
        // is used only in the encrypt step.
        synchronized (IAPDUService.APDU_LOCK) {
            String seid = getRandomOne(aid);
            if (!TextUtils.isEmpty(seid)) {
                boolean result = externalAuthentication(seid);
                if (result) {
                    String crndAndKicc = firstDecryptAndFirstEncrypt(random, passId, passType, aid);
                    if (!TextUtils.isEmpty(crndAndKicc)) {
                        return crndAndKicc;
                    } else {
                        LogC.errorWithFlagRaw(logTag, "firstDecryptAndFirstEncrypt failed", false);
                        return "98007";
                    }
                } else {
                    LogC.errorWithFlagRaw(logTag, "ExternalAuthentication failed", false);
                    return "98006";
                }
            } else {
                LogC.errorWithFlagRaw(logTag, "getRandomOne failed", false);
                return "98005";
            }
        }

    }

    public String secondDecryptLocked(String crndc) {
        // Uses the same lock as runFirstStage. A non-empty result is passed through unchanged,
        // including the "98007" that secondDecrypt returns when a card step yields nothing. An
        // empty result (no user id, a TA error or short TA output) becomes "98007" here.
        synchronized (IAPDUService.APDU_LOCK) {
            String cifd = secondDecrypt(crndc);
            if (!TextUtils.isEmpty(cifd)) {
                return cifd;
            } else {
                LogC.errorWithFlagRaw(logTag, "secondDecrypt failed", false);
                return "98007";
            }
        }
    }

    public final String secondDecrypt(String crndc) {
        String autoId = AccountManager.getInstance().getAccountInfo2().getUserId();
        String retVal = "";
        // Sends crndc in a one-command batch and then always runs secondEncrypt as a separate
        // batch, even if the first returned nothing. If either result is empty, the method returns
        // "98007".
        List<ApduCommand> aduList = new ArrayList<ApduCommand>();
        ApduCommand genMutualCommand = new ApduCommand(1, "80FA00816400000001" +
                HEXUtils.byteArrayToHex(getZeroBuffer()) +crndc,  "9000");
        aduList.add(genMutualCommand);
        String trndSeidCrndKifd = executeApduList(aduList, true);
        String secondEncrypResult = secondEncrypt();

        if (TextUtils.isEmpty(secondEncrypResult) || TextUtils.isEmpty(trndSeidCrndKifd)) {
            LogC.errorWithFlagRaw(logTag, "crndAndKiccEn or trndSeidCrndKifd is empty", false);
            return "98007";
        }

        if(null != autoId) {
            try {
                // The second-encrypt output is encrypted in the TA with the user id and sessionId.
                // Without a user id this is skipped and the method returns "".
                String encryptKeyResult = WalletTaManager.getOrInitInstance(this.context).encryptWithKey(autoId,
                        secondEncrypResult, sessionId, 1, 0);
                LogC.debugWithFlag(logTag, "secondDecrypt success", false);
                // Both card pieces need a response of at least 160 hex characters, otherwise they
                // are empty: temp1 is characters 64-127 and temp2 is characters 0-15.
                String temp1 = trndSeidCrndKifd.length() >= 160? trndSeidCrndKifd.substring(64, 128): "";
                String temp2 = trndSeidCrndKifd.length() >= 160? trndSeidCrndKifd.substring(0, 16): "";

                String temp3 = temp1 + temp2;
                // TA output shorter than 96 characters leaves the prefix empty, so retVal stays ""
                // and secondDecryptLocked reports "98007". When the prefix is non-empty it is
                // exactly 80 characters, so the inner length checks always pass.
                String crndcpiccPrefix = encryptKeyResult.length() >= 96? encryptKeyResult.substring(0, 80) : "";

                if (!TextUtils.isEmpty(crndcpiccPrefix)) {
                    String crndcpiccFirstHalf = crndcpiccPrefix.length() >= 80? crndcpiccPrefix.substring(0, 16) : "";
                    String crndcpiccSecondHalf = crndcpiccPrefix.length() >= 80? crndcpiccPrefix.substring(16, 80) : "";
                    // The first 16 prefix characters move behind the other 64, and the card pieces
                    // follow. For example, prefix A(16)+B(64) gives
                    // B(64)+A(16)+card[64..128](64)+card[0..16](16), 160 characters in all.
                    retVal = crndcpiccSecondHalf + crndcpiccFirstHalf + temp3;
                }
                return retVal;
            }catch(WalletTaException.WalletTaSystemErrorException ex) {
                LogC.errorWithFlagRaw(logTag,"secondDecrypt meet WalletTaSystemErrorException",false);
            }catch(UnsupportedEncodingException ex) {
                LogC.errorWithFlagRaw(logTag,"secondDecrypt meet UnsupportedEncodingException",false);
            }
        }
        return retVal;
    }

    /**
     * 获取第二次加密结果
     * @return 第二次加密结果
     */
    public final String secondEncrypt() {
        LogC.infoWithFlag(logTag, "secondEncrypt start", false);
        List<ApduCommand> aduList = new ArrayList<ApduCommand>();
        // Unlike firstDecryptAndFirstEncrypt, which puts the zero buffer here, this command
        // carries the hex-encoded sessionId, followed by a different fixed tail.
        String sessionIdHalf = HEXUtils.stringToHex(sessionId);
        ApduCommand secondEncryptCommand = new ApduCommand(1, "80FA04011D00000001" +
                sessionIdHalf + "DF38069F36089F3720",  "9000");
        aduList.add(secondEncryptCommand);

        String crndAndKiccEn = executeApduList(aduList, true);
        // An empty card result returns "", which makes secondDecrypt return "98007".
        if (TextUtils.isEmpty(crndAndKiccEn)) {
            LogC.errorWithFlagRaw(logTag, "crndAndKicc is empty", false);
            return "";
        }
        LogC.debugWithFlag(logTag, "crndAndKiccEn:" + crndAndKiccEn, false);
        return crndAndKiccEn;
    }
}

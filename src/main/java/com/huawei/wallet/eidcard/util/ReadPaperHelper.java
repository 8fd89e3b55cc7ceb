/*
 * Runs the card-side steps of reading eID "paper" data over an APDU channel. The flow is a handoff
 * between two threads. initRandomAndPaper runs on a pool thread: it fetches a random value, passes
 * it to the registered callbacks, then blocks in waitReadPaper. Another caller supplies the auth
 * data through setPaperAndNotify, which wakes the worker. The worker then reads the
 * length-prefixed paper in blocks and reports the result to the callbacks. All APDU traffic goes
 * through executeApduList, which shares one lazily opened channel.
 */
package com.huawei.wallet.eidcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.secure.android.common.util.LogsUtil;
import com.huawei.wallet.algo.crypto.ParameterException;
import com.huawei.wallet.algo.crypto.SM2Crypto;
import com.huawei.wallet.algo.crypto.SM4Crypto;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ReadPaperHelper {
    public static final String LOG_TAG = "IDCard:ReadPaperHelper";

    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile ReadPaperHelper instance;

    /**
     * Monitor used only to guard creation of the singleton.
     */
    public static final byte[] instanceLock = new byte[0];

    public Context context;

    /**
     * Static and shared: its completed flag and its lock object carry the handoff between
     * waitReadPaper and notifyReadPaper.
     */
    public static final ReadPaperStatus readStatus = new ReadPaperStatus();

    /**
     * The channel currently in use; null means none is open. executeApduList reuses it across
     * calls until a failure or releaseChannel closes it.
     */
    public ChannelID channelId;

    public IAPDUService apduService = null;

    /**
     * Auth data stored by setPaperData before the notify. The worker thread reads it and then
     * resets it to "".
     */
    public String paperData;

    /**
     * Listeners that receive onGetRandom and onGetPaper. The worker empties the list after each
     * run.
     */
    public List<ReadPaperCallback> callbacks;

    /**
     * True while the worker is blocked in waitReadPaper. notifyReadPaper sets it back to false.
     */
    public boolean waiting;

    public ReadPaperHelper() {
        context = BaseCommonContext.getInstance().getContext();
        apduService = OmaApduManager.getInstance(context);
        callbacks = new ArrayList<>();
    }

    public static ReadPaperHelper getInstance() {
        LogC.infoWithFlag(LOG_TAG, "ReadPaperHelper.getInstance executed", false);
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ReadPaperHelper();
                }
            }
        }
        return instance;
    }

    public void addCallback(ReadPaperCallback callback) {
        // A callback that is already registered is not added again, so it is never notified twice.
        if (callbacks != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ReadPaperCallback callback) {
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    public final void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * 释放通道接口
     */
    public final void releaseChannel() {
        // Closing and nulling the channel makes the next executeApduList open a new one.
        if (channelId != null) {
            apduService.closeChannel(channelId);
            channelId = null;
        }
    }

    /**
     * 加密eidLicense
     *
     * @param eidLicense 执照
     * @param mPublicKey 公钥
     * @return 正常有两个item，第一个是加密的随机数，第二个是加密的eid执照
     */
    public String[] encryptEidLicense(byte[] eidLicense, String mPublicKey) {
        // A slot stays null when its step fails: the first failure leaves both null, the second
        // leaves only index 1 null.
        String[] cipherTexts = new String[2];
        // A 16-byte random key is created here. It is encrypted with SM2 under the hex-decoded
        // public key and then Base64-encoded into slot 0.
        byte[] randomSM4 = generateRandom(16);
        byte[] publicKeyBytes = FormatBytesUtil.hexStringToBytes(mPublicKey);
        SM2Crypto sm2Crypto = new SM2Crypto();
        try {
            byte[] sm2Bytes = sm2Crypto.sm2Encrypt(publicKeyBytes, randomSM4);
            String random = Base64.getEncoder().encodeToString(sm2Bytes);
            cipherTexts[0] = random;
        } catch (ParameterException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "encrypt random ParameterException", false);
            return cipherTexts;
        }

        SM4Crypto sm4Crypto = new SM4Crypto();
        byte[] sm4Bytes;
        try {
            // The same random key is used with SM4Crypto.sm4Decrypt over the license bytes, and
            // the output is Base64-encoded into slot 1.
            sm4Bytes = sm4Crypto.sm4Decrypt(randomSM4, eidLicense);
            String eid = Base64.getEncoder().encodeToString(sm4Bytes);
            cipherTexts[1] = eid;
        } catch (ParameterException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "encrypt eIDLicense ParameterException", false);
            return cipherTexts;
        }

        return cipherTexts;
    }

    /**
     * 执行apdu列表
     */
    public final String executeApduList(List<ApduCommand> list) {
        LogC.infoWithFlag(LOG_TAG, "executeApduList start", false);
        // The channel is created lazily, with the media type reported by the ID card server access
        // service.
        if (channelId == null) {
            LogC.infoWithFlag(LOG_TAG, "channel is null, create it", false);
            channelId = new ChannelID();
            channelId.setMediaType(getMediaType());
        }
        TaskResult<ChannelID> taskResult = apduService.executeApduList(list, channelId);
        // The channel returned by the service replaces the current one, so later calls reuse it.
        channelId = taskResult.getData();
        if (taskResult.getResultCode() == 0) {
            LogC.infoWithFlag(LOG_TAG, "executeApduList success", false);
            // Only the response of the last executed command is returned, so callers put the
            // command whose data they need last.
            return taskResult.getLastExecutedCommand().getRapdu();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "executeApduList failed", false);
            // On any failure the channel is closed and forgotten, so the next call starts on a new
            // channel.
            apduService.closeChannel(channelId);
            channelId = null;
            return null;
        }
    }

    /**
     * 生成安全随机数
     */
    public final byte[] generateRandom(int length) {
        try {
            SecureRandom random = SecureCommonUtil.getSecureRandom();
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            return bytes;
        } catch (Exception e) {
            LogsUtil.p(LOG_TAG, "generate secure random error Exception", true);
            return new byte[0];
        }
    }

    /**
     * 获取媒介
     */
    public final int getMediaType() {
        LogC.errorWithFlagRaw(LOG_TAG, "getMediaType start", false);
        IdCardServerAccessService accessService = IdCardServerAccessService.getInstance(context);
        return accessService.getMediaType();
    }

    /**
     * 偏移量至字符串
     */
    public final String getOffsetHexStr(int num) {
        LogC.infoWithFlag(LOG_TAG, "getOffsetHexStr start", false);
        // Pads to four hex digits, for example 2 → "2" → "0002", and 498 → "1f2" → "01f2".
        // readBlock rejects offsets above 0xFFFF, so a hex string longer than four digits never
        // reaches here from there.
        String result = Integer.toHexString(num);
        if (result.length() == 3) {
            result = "0" + result;
        } else if (result.length() == 2) {
            result = "00" + result;
        } else if (result.length() == 1) {
            result = "000" + result;
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "getOffsetHexStr error", false);
        }
        return result;
    }

    /**
     * 获取paper长度
     */
    public final int getPaperLength(String paperAuthData) {
        LogC.infoWithFlag(LOG_TAG, "getPaperLength start", false);
        List<ApduCommand> apduList = new ArrayList<>();
        // 验证权限
        ApduCommand verify1A00A = new ApduCommand(1, paperAuthData, "9000");
        apduList.add(verify1A00A);
        // 选择4001
        ApduCommand selectFileA40000 = new ApduCommand(2, "00A40000024001", "9000");
        apduList.add(selectFileA40000);
        // 读取前两个字节
        ApduCommand readB000 = new ApduCommand(3, "00B0000002", "9000");
        apduList.add(readB000);

        String result = executeApduList(apduList);
        // The file starts with a two-byte length, so only a 4-character hex result is accepted.
        // Any other result, including a failed exchange, gives 0.
        if (result != null && result.length() == 4) {
            return HexByteHelper.hexStringToInt(result);
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "getPaperLength executeApduList result length is null or length != 4 ",
                    false);
            return 0;
        }
    }

    /**
     * 获取随机数
     */
    public String getRandom() {
        LogC.infoWithFlag(LOG_TAG, "getRandom start", false);
        // Any earlier channel is released first, so the random is fetched on a freshly opened
        // channel.
        releaseChannel();
        List<ApduCommand> apduList = new ArrayList<>();
        ApduCommand selectCmd2F01 =
                new ApduCommand(1, OmaUtil.getSelectApdu(EidCache.getInstance().getEncodedTag()), "9000");
        apduList.add(selectCmd2F01);

        ApduCommand getRandomCmd = new ApduCommand(2, "0084000010", "9000");
        apduList.add(getRandomCmd);

        String result = executeApduList(apduList);
        return result;
    }

    /**
     * 获取长度字符串
     */
    public final String getReadLenHexStr(int readLen) {
        LogC.infoWithFlag(LOG_TAG, "getReadLenHexStr start", false);
        // Pads to two hex digits, for example 240 → "f0" and 5 → "05".
        String lenHex = Integer.toHexString(readLen);
        if (lenHex.length() == 1) {
            lenHex = "0" + lenHex;
        }
        return lenHex;
    }

    public void initRandomAndPaper(final ReadPaperCallback readCallback) {

        // The work runs off the caller's thread because waitReadPaper blocks until
        // setPaperAndNotify is called.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "initRandomAndPaper", new WalletRunnable() {
            @Override
            public void run() {
                // Holding the APDU service's sync lock for the whole run keeps other APDU users
                // off the channel between the random request and the paper read.
                synchronized (IAPDUService.SYNC_LOCK) {
                    LogC.infoWithFlag(LOG_TAG, "start getRandom", false);
                    addCallback(readCallback);
                    String randomData = getRandom();
                    // Every registered callback gets the random, which may be null if the exchange
                    // failed.
                    for (ReadPaperCallback callback : callbacks) {
                        callback.onGetRandom(randomData);
                    }
                    // Blocks until notifyReadPaper runs, by which point paperData should hold the
                    // auth data.
                    waitReadPaper();
                    LogC.infoWithFlag(LOG_TAG, "start readpaper", false);
                    String readResult = readPaper(paperData);
                    // The auth data is cleared so that the next run cannot reuse it.
                    paperData = "";
                    for (ReadPaperCallback callback : callbacks) {
                        callback.onGetPaper(readResult);
                    }
                    callbacks.clear();
                    // 每次读完之后，清除所有监听
                    clearCallbacks();
                }
            }
        });
    }

    /**
     * 读取Block
     *
     * @param offsetVal 偏移量
     * @param readLen   读取长度
     */
    public final String readBlock(int offsetVal, int readLen) {
        LogC.infoWithFlag(LOG_TAG, "read start", false);
        // The offset must fit the four hex digits produced by getOffsetHexStr.
        if (offsetVal > 0xffff) {
            LogC.errorWithFlagRaw(LOG_TAG, "read fail offset > 0xFFFF", false);
            return null;
        }
        List<ApduCommand> apduList = new ArrayList<>();
        // For example, offset 2 and length 240 give "00B0" + "0002" + "f0" = "00B00002f0".
        String readStr = "00B0" + getOffsetHexStr(offsetVal) + getReadLenHexStr(readLen);
        ApduCommand command = new ApduCommand(2, readStr, "9000");
        apduList.add(command);
        String result = executeApduList(apduList);
        return result;
    }

    /**
     * 读取paper数据
     *
     * @return String
     */
    public String readPaper(String paperAuthData) {
        // Without auth data nothing is read. The channel is released and "" is returned.
        if (TextUtils.isEmpty(paperAuthData)) {
            LogC.infoWithFlag(LOG_TAG, "read paper error authdata is null", false);
            releaseChannel();
            return "";
        }
        LogC.infoWithFlag(LOG_TAG, "read paper start", false);
        int paperLen = getPaperLength(paperAuthData);

        // Reading starts at offset 2 to skip the two length bytes that getPaperLength read.
        int offset = 2;
        int readLen = 240;
        StringBuilder allResult = new StringBuilder();
        String readResult;
        // Reads in blocks of at most 240. For example, a length of 500 reads 240 at offset 2, 240
        // at offset 242, then 20 at offset 482. A length of 0 skips the loop and returns "".
        while (paperLen > 0) {
            if (paperLen <= 240) {
                readLen = paperLen;
            }
            readResult = readBlock(offset, readLen);
            // executeApduList has already closed the channel on failure, so the method returns
            // straight away.
            if (readResult == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "read paper fail", false);
                return null;
            }
            allResult.append(readResult);
            offset += readLen;
            paperLen -= readLen;
        }
        // The channel is released after a full read, so the next session opens its own.
        releaseChannel();
        return allResult.toString();
    }

    /**
     * 通知读卡
     */
    public void notifyReadPaper() {
        LogC.infoWithFlag(LOG_TAG, "start notifyReadPaper", false);
        // The method acts only while completed is false. Repeated calls before the next wait do
        // nothing.
        synchronized (readStatus.getLock()) {
            LogC.info(LOG_TAG, "run notifyReadPaper");
            if (!readStatus.isCompleted()) {
                waiting = false;
                LogC.info(LOG_TAG, "notifyReadPaper, setCompleted true");
                readStatus.setCompleted(true);
                readStatus.getLock().notifyAll();
            }
        }
    }

    /**
     * 等待读卡
     */
    public final void waitReadPaper() {
        LogC.infoWithFlag(LOG_TAG, "waitReadPaper begin", false);
        synchronized (readStatus.getLock()) {
            LogC.info(LOG_TAG, "waitReadPaper, setCompleted false");
            // completed is reset on entry, so the wait ends only on a notify made after this
            // point.
            readStatus.setCompleted(false);
            while (!readStatus.isCompleted()) {
                try {
                    waiting = true;
                    // An interrupt is logged and the loop waits again. Only a notify that sets
                    // completed ends the wait.
                    readStatus.getLock().wait();
                } catch (InterruptedException e) {
                    LogC.error(LOG_TAG, "waitReadPaper exception");
                }
            }
            LogC.infoWithFlag(LOG_TAG, "waitReadPaper end", false);
        }
    }

    public void setPaperAndNotify(String paper) {
        // The paper data is stored before the notify, so the woken worker reads the new value.
        setPaperData(paper);
        notifyReadPaper();
    }

    /**
     * 验证是否锁释放了
     */
    public boolean isLockReleased() {
        LogC.infoWithFlag(LOG_TAG, "start isLockHasRelease", false);
        synchronized (readStatus.getLock()) {
            LogC.info(LOG_TAG, "run isLockHasRelease");
            // True when no wait is pending, meaning a notify has arrived or no wait has reset the
            // flag yet.
            return readStatus.isCompleted();
        }
    }

    public boolean isWaiting() {
        // Reads the flag without taking the status lock.
        return waiting;
    }

    public void setPaperData(String paperData) {
        this.paperData = paperData;
    }

}

/*
 * Loads the card BIN table into the shared CommonPay.pendingObjects list on a background runnable.
 * run skips all work when that list already holds entries. Otherwise it makes sure the cache
 * directory exists and re-copies the BIN file into storage when the stored copy is empty or was
 * written under another app version. It then parses the file, or the bundled asset if the file is
 * absent, into BankCardInfo records. The parsed list replaces the shared list's contents in one
 * synchronized step, so readers locking that list see either the old set or the new full set.
 */
package com.huawei.pay.logic.common;

import android.content.Context;

import com.huawei.pay.model.BankCardInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.path.PayStorageUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReadFileRunnable implements WalletRunnable {
    public static final int VALUE_MINUS_ONE = -1;

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final String LOG_TAG = "ReadFileRunnable";

    public final Context context;

    public String cacheDir;

    public ReadFileRunnable(Context cxt) {
        this.context = cxt;
    }

    /**
     * Resolves the cache path only on the first call per instance; a failed mkdirs is only logged,
     * so later file work still proceeds.
     */
    public final void ensureCacheDir() {
        if (this.cacheDir == null) {
            this.cacheDir = PayStorageUtil.getCacheDirPath(this.context);
            File cacheDirFile = new File(this.cacheDir);
            boolean isSuccess = cacheDirFile.exists();
            if (!isSuccess && !cacheDirFile.mkdirs()) {
                LogC.error(LOG_TAG, "make cache dir failed", false);
            }
        }
    }

    /**
     * Copies the BIN data, then records the current app version name, which run compares against
     * to decide whether the next run must copy again.
     */
    public final void saveCardBinData(File cardBinFile) {
        FileUtil.copyCardBinToFile(this.context, cardBinFile);
        UserCenterPreferences.getInstance(this.context).putString("cardbin_version_name",
                PackageUtil.getVersionName(this.context));
    }

    /**
     * Parses from cardBinFile when it exists, otherwise from the packaged asset. Whatever was
     * parsed is published even if reading stops on an exception partway, because the publish step
     * sits after the try block.
     */
    public final void loadBankCardList(File cardBinFile) {
        List<Object> pendingObjects = Collections
                .synchronizedList(new ArrayList<Object>(0));
        InputStream inputStream = null;
        InputStreamReader bankInputStreamReader = null;
        BufferedReader bankCardReader = null;
        try {
            if (cardBinFile == null || !cardBinFile.exists()) {
                inputStream = this.context.getResources().getAssets().open(FileUtil.CARD_BIN_FILE_PATH);
            } else {
                inputStream = new FileInputStream(cardBinFile);
            }
            bankInputStreamReader = new InputStreamReader(inputStream, "utf-8");
            bankCardReader = new BufferedReader(bankInputStreamReader);
            String bankCardInfoString = null;
            while (true) {
                bankCardInfoString = bankCardReader.readLine();
                if (bankCardInfoString == null) {
                    break;
                }
                String[] bankInfo = bankCardInfoString.split(",");
                // 只解析 7 列的卡 BIN 记录
                if (bankInfo.length == 7) {
                    BankCardInfo bankCardInfo = new BankCardInfo();
                    bankCardInfo.setStatus("");
                    bankCardInfo.setBankName(bankInfo[VALUE_ONE]);
                    bankCardInfo.setBankCode(bankInfo[0]);
                    bankCardInfo.setCardNo(bankInfo[VALUE_TWO]);
                    bankCardInfo.setBinLength(bankInfo[5]);
                    // Column 3 must be an integer; a non-numeric value throws
                    // NumberFormatException, which ends parsing of the whole file, not just this
                    // line. Example: "A,B,C,16,E,6,2" gives code A, name B, card number C, length
                    // 16, BIN length "6" and type 2; column 4 is not read.
                    bankCardInfo.setLength(Integer.parseInt(bankInfo[3]));
                    bankCardInfo.setStatus("0");
                    if (bankInfo[6].equals("1")) {
                        bankCardInfo.setCardType("1");
                        bankCardInfo.setCardTypeName("借记卡");
                    } else if (bankInfo[6].equals("2")) {
                        bankCardInfo.setCardType("2");
                        bankCardInfo.setCardTypeName("贷记卡");
                    } else if (bankInfo[6].equals("3")) {
                        bankCardInfo.setCardType("3");
                        bankCardInfo.setCardTypeName("预付费卡");
                    } else if (bankInfo[6].equals("4")) {
                        bankCardInfo.setCardType("4");
                        bankCardInfo.setCardTypeName("准贷记卡");
                    } else {
                        bankCardInfo.setCardType(bankInfo[6]);
                        bankCardInfo.setCardTypeName("unknown");
                    }
                    pendingObjects.add(bankCardInfo);
                }
            }
        } catch (FileNotFoundException ex) {
            LogC.reportError(LOG_TAG,
                    "FileNotFoundException in setList",
                    907118125,
                    LogErrorConstant.buildErrorInfo("ReadFileRunnable.setList", "FileNotFoundException"),
                    false);
        } catch (NumberFormatException ex) {
            LogC.reportError(LOG_TAG,
                    "NumberFormatException in setList",
                    907118102,
                    LogErrorConstant.buildErrorInfo("NumberFormatException.setList", "NumberFormatException"),
                    false);
        } catch (IOException ex) {
            LogC.reportError(LOG_TAG,
                    "IOException in setList",
                    907118102,
                    LogErrorConstant.buildErrorInfo("ReadFileRunnable.setList", "IOException"),
                    false);
        } finally {
            IOUtils.closeReader(bankCardReader);
            IOUtils.closeReader(bankInputStreamReader);
            IOUtils.closeStream(inputStream);
        }
        // Clearing and refilling under the shared list's lock replaces its contents in one step
        // for code that synchronizes on it. An empty parse leaves the list empty, so the next run
        // will not skip and will try again.
        synchronized(CommonPay.pendingObjects) {
            CommonPay.pendingObjects.clear();
            CommonPay.pendingObjects.addAll(pendingObjects);
        }
    }

    @Override
    public void run() {
        // A non-empty shared list means the table was already loaded, so the run returns without
        // touching files.
        if (CommonPay.pendingObjects != null && !CommonPay.pendingObjects.isEmpty()) {
            return;
        }
        ensureCacheDir();
        String cardBinFilePath = PayStorageUtil.getCardBinFilePath(this.context);
        File cardBinFile = new File(cardBinFilePath);
        // 卡 BIN 文件为空或版本变化时重新拷贝
        if (cardBinFile.length() > VALUE_ONE) {
            // Defaulting to the current version name means a missing preference counts as up to
            // date and does not force a copy.
            String cardBinVersionName = UserCenterPreferences.getInstance(this.context)
                    .getString("cardbin_version_name",
                            PackageUtil.getVersionName(this.context));
            if (!cardBinVersionName.equals(PackageUtil.getVersionName(this.context))) {
                saveCardBinData(cardBinFile);
            }
        } else {
            saveCardBinData(cardBinFile);
        }
        loadBankCardList(cardBinFile);
    }
}

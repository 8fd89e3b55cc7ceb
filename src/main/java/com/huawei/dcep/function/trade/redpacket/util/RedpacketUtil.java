/*
 * Keeps the wallet's claimed red packets in a local file and spends them against payments. Records
 * are held as a JSON array of LocalRedPacketRecord, encrypted with CommonAegisAESManager and
 * written to a file in the app's files directory whose name begins with the decrypted hard wallet
 * id. getLocalRedpacket and storeString are the read and write ends that the list-changing methods
 * go through. Each change reads the whole list, edits it in memory and writes it all back. Amounts
 * are strings, converted to integer fen for arithmetic and back for storage.
 */
package com.huawei.dcep.function.trade.redpacket.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.redpacket.model.LocalRedPacketRecord;
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RedpacketUtil {
    private static final String TAG = RedpacketUtil.class.getSimpleName();
    private static final String DCEP_LOCAL_REDPACKET_PATH = "dcep_redpacket.txt";

    /**
     * Copies the server record's fields into a local record and adds two values the server record
     * does not supply: the remaining balance and the time received.
     */
    public static LocalRedPacketRecord convertServerRedpacketToLocal(String receiveTime, String currentAmount, ServerRedpacketRecord record) {
        LogC.i(TAG, "convertServerRedpacketToLocal");
        LocalRedPacketRecord log = new LocalRedPacketRecord();
        log.setAmount(record.getAmount());
        log.setActivityCode(record.getActivityCode());
        log.setActivityName(record.getActivityName());
        log.setDescription(record.getDescription());
        log.setType(record.getType());
        log.setStartTime(record.getStartTime());
        log.setEndTime(record.getEndTime());
        log.setCurrentAmount(currentAmount);
        log.setReceiveTime(receiveTime);

        return log;
    }

    /**
    * 按接收时间降序排序，后添加的在前面
    *
    * @param list 待排序的红包列表
    */
    public static void sortRedpacketListtByTimeDes(List<LocalRedPacketRecord> list) {
        LogC.i(TAG, "sortRedpacketListtByTime");
        // Sorts in place with compareReceiveTimeDesc, newest first.
        Collections.sort(list, RedpacketUtil::compareReceiveTimeDesc);
    }

    /**
     * Removes every CNY occurrence and converts the rest with DcepMoneyUtil.cashYuanString2FenInt;
     * a null argument throws from replaceAll.
     */
    public static int dcepString2FenInt(String dcepString) {
        return DcepMoneyUtil.cashYuanString2FenInt(dcepString.replaceAll("CNY", ""));
    }

    /**
     * Sums the current (remaining) amounts, not the original ones, so a partly spent packet counts
     * only for what is left on it.
     */
    public static int getLocalTotalAmount() {
        LogC.i(TAG, "getLocalTotalAmount");
        List<LocalRedPacketRecord> list = getLocalRedpacket();
        if (list.isEmpty()) {
            return 0;
        }
        int amount = 0;
        for (int i = 0; i < list.size(); i++) {
            amount += RedpacketUtil.dcepString2FenInt(list.get(i).getCurrentAmount());
        }
        LogC.i(TAG, "getLocalTotalAmount is: " + amount);
        return amount;
    }

    /**
     * Read-modify-write: loads the whole stored list, appends one record and rewrites the file.
     */
    public static void addLocalRedpacket(LocalRedPacketRecord redPacketRecord) {
        LogC.i(TAG, "addLocalRedpacket");
        List<LocalRedPacketRecord> list = getLocalRedpacket();
        list.add(redPacketRecord);

        String json = JSON.toJSONString(list);
        storeString(json);
    }

    /**
     * Returns a new empty list when the decrypted text is empty, so callers may add to the result.
     */
    public static List<LocalRedPacketRecord> getLocalRedpacket() {
        LogC.i(TAG, "getLocalRedpacket");
        String localRedpacketStr = getString();
        LogC.i("getLocalRedpacket", localRedpacketStr);
        if (TextUtils.isEmpty(localRedpacketStr)) {
            return new ArrayList<LocalRedPacketRecord>();
        }
        List<LocalRedPacketRecord> list = JSON.parseArray(localRedpacketStr, LocalRedPacketRecord.class);
        return list;
    }

    /**
     * Replaces the whole file with the encrypted text, since FileOutputStream truncates an
     * existing file. Errors are only logged, so callers get no signal that a write failed.
     */
    public static void storeString(String dcep_string) {
        LogC.i(TAG, "start storeString");
        File filesDir = getFilesDir();
        FileOutputStream fos = null;
        try {
            File file = new File(filesDir, getPath());
            // If createNewFile returns false, the write is abandoned.
            if (!file.exists()) {
                boolean isSuccess = file.createNewFile();
                if (!isSuccess) {
                    LogC.i(TAG, "create file is failed");
                    return;
                }
                LogC.i(TAG, "create file is success");
            }
            fos = new FileOutputStream(file);
            fos.write(CommonAegisAESManager.getInstance().encryptAegisPersistent(dcep_string).getBytes(StandardCharsets.UTF_8));
            fos.flush();
        } catch (IOException e) {
            LogC.e(TAG, "storeString, IOException");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogC.e(TAG, "storeString, fos.close IOException");
            }
        }
    }

    /**
     * Reads the whole file in one read sized by available(). A missing file raises
     * FileNotFoundException, which leaves str empty, and the text is passed to
     * descryptAegisPersistent either way.
     */
    private static String getString() {
        LogC.i(TAG, "start getString");
        File filesDir = getFilesDir();
        FileInputStream fis = null;
        byte[] inputBytes;
        String str = "";
        try {
            File file = new File(filesDir, getPath());
            fis = new FileInputStream(file);
            inputBytes = new byte[fis.available()];
            int readLen = fis.read(inputBytes);
            if (readLen > 0) {
                str = new String(inputBytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            LogC.e(TAG, "getString IOException");
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                LogC.e(TAG, "getString, fis.close IOException");
            }
        }
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(str);
    }

    private static File getFilesDir() {
        return BaseCommonContext.getInstance().getApplicationContext().getFilesDir();
    }

    /**
     * Reads and decrypts the hard wallet id on every call, so records go to whichever hard wallet
     * is stored at that moment, and a different id means a different file.
     */
    private static String getPath() {
        String hardWalletIdCipher = DcepSpUtil.getInstance(BaseCommonContext.getInstance().getApplicationContext()).getString("hard_wallet_id", "");
        String hardWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(hardWalletIdCipher);
        return hardWalletId + DCEP_LOCAL_REDPACKET_PATH;
    }

    /**
     * Spends payAmount across packets, oldest first. For example, with 300 and 500 fen remaining
     * and a 400 fen payment, the first packet is set to 0.00 and 100 is left to pay, then the
     * second drops to 400 and the loop stops. An exact match drains a packet and leaves 0 to pay,
     * after which the next packet keeps its amount. Drained records stay in the list at 0.00.
     */
    public static void redpacketPay(String payAmount) {
        LogC.i(TAG, "redpacketPay");
        int payFenInt = RedpacketUtil.dcepString2FenInt(payAmount);
        List<LocalRedPacketRecord> list = getLocalRedpacket();
        sortRedpacketListtByTimeAs(list);
        for (int i = 0; i < list.size(); i++) {
            int remainFenInt;
            int singleFenInt = RedpacketUtil.dcepString2FenInt(list.get(i).getCurrentAmount());
            if (payFenInt < singleFenInt) {
                remainFenInt = singleFenInt - payFenInt;
                list.get(i).setCurrentAmount(RedpacketUtil.fenInt2DcepString(remainFenInt));
                break;
            } else {
                list.get(i).setCurrentAmount("0.00");
                payFenInt = payFenInt - singleFenInt;
            }
        }
        // Overwrites the stored list with the encrypted empty string; addLocalRedpacket then reads
        // the file back, appends the adjusted list and rewrites it.
        RedpacketUtil.storeString("");
        addLocalRedpacket(list);
    }

    public static void sortRedpacketListtByTimeAs(List<LocalRedPacketRecord> list) {
        LogC.i(TAG, "sortRedpacketListtByTime");
        Collections.sort(list, new Comparator<LocalRedPacketRecord>() {
            @Override
            public int compare(LocalRedPacketRecord o1, LocalRedPacketRecord o2) {
                // Receive times compare as strings, which matches numeric order only for digit
                // strings of equal length, e.g. "100" before "200"; a null receive time throws.
                return o1.getReceiveTime().compareTo(o2.getReceiveTime());
            }
        });
    }

    /**
     * Formats fen back through DcepMoneyUtil.cashFenInt2YuanString; no CNY marker is added.
     */
    public static String fenInt2DcepString(int fenInt) {
        return DcepMoneyUtil.cashFenInt2YuanString(fenInt);
    }

    /**
     * List form of addLocalRedpacket: appends all the given records to the stored list in one
     * write.
     */
    public static void addLocalRedpacket(List<LocalRedPacketRecord> redPacketRecordList) {
        LogC.i(TAG, "addLocalRedpacket");
        List<LocalRedPacketRecord> list = getLocalRedpacket();
        list.addAll(redPacketRecordList);

        String json = JSON.toJSONString(list);
        storeString(json);
    }

    /**
     * Negates the ascending string comparison so that later receive times sort first.
     */
    private static int compareReceiveTimeDesc(LocalRedPacketRecord o1, LocalRedPacketRecord o2) {
        return -o1.getReceiveTime().compareTo(o2.getReceiveTime());
    }
}

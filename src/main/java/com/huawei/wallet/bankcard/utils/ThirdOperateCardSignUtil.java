/*
 * Keeps two queues of card operations in NFCPreferences as delimited strings: one for cards to
 * open, as cardNumber%referenceId| entries, and one for cards to delete, as
 * appId%signData%signToken| entries. Insert calls append one entry to the stored string. Query
 * calls parse every entry into objects and then remove the key, so a following query returns null
 * until something new is inserted. Access goes through a lazily created singleton that keeps the
 * context from the first getInstance call.
 */
package com.huawei.wallet.bankcard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;

public class ThirdOperateCardSignUtil {
    public static final String TAG = "ThirdOperateCardSignUtil";

    public static final String OPEN_CARD_SIGN_KEY = "third_open_card";

    public static final String DELETE_CARD_SIGN_KEY = "third_delete_card";

    public static final String CLOUD_PORTAL_SOURCE = "CloudPortal";

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    // 分割符
    // open card
    // cardNumber%referenceId|cardNumber%referenceId
    // delete card
    // appId%signData%signToken|appId%signData%signToken

    // 开卡卡号%referenceId|卡号%referenceId
    public static volatile ThirdOperateCardSignUtil instance = null;

    /**
     * Context from the first getInstance call; every preferences read and write goes through it.
     */
    public Context context;

    public ThirdOperateCardSignUtil(Context context) {
        this.context = context;
    }

    /**
     * 获取ThirdOperateCardSignUtil单例
     *
     * @param context context
     * @return ThirdOperateCardSignUtil
     */
    public static ThirdOperateCardSignUtil getInstance(Context context) {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner one stops two threads that both saw null from building two instances. Contexts
        // passed after the first call are ignored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThirdOperateCardSignUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 插入需要删除的卡
     *
     * @param deleteCardSignInfo info
     */
    public void insertDeleteCardSign(DeleteCardSignInfo deleteCardSignInfo) {
        LogC.info(TAG, "insert DeleteCardSign");
        // A missing key reads as empty, so the first insert starts a fresh string.
        String cardsDeleteCardString = NFCPreferences.getInstance(context).getString(DELETE_CARD_SIGN_KEY, "");
        // 分割符%
        // appId%signData%signToken|appId%signData%signToken
        String cardsDeleteCardStringNew = cardsDeleteCardString + deleteCardSignInfo.getAppId() + '%'
                + deleteCardSignInfo.getSignData() + '%' + deleteCardSignInfo.getSignToken() + '|';
        // Each entry ends with '|', so after any insert the stored value ends with one.
        NFCPreferences.getInstance(context).putString(DELETE_CARD_SIGN_KEY, cardsDeleteCardStringNew);
    }

    /**
     * 插入需要开通的卡
     *
     * @param cardNumber  cardNumber
     * @param referenceId referenceId
     */
    public void insertOpenCardSign(String cardNumber, String referenceId) {
        LogC.info(TAG, "insert OpenCardSign");
        BaseCardInfo cardInfo = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                .queryCardInfo(cardNumber);

        // Cards whose nickname is "1" or "2" are not queued; a card that is not found is queued
        // like any other.
        if (cardInfo != null && TextUtils.equals(cardInfo.getCardNickname(), "1")) {
            LogC.info(TAG, "insertOpenCardSign is PayChange Card, return");
            return;
        }

        if (cardInfo != null && TextUtils.equals(cardInfo.getCardNickname(), "2")) {
            LogC.info(TAG, "insertOpenCardSign is HuaweiCard Card, return");
            return;
        }

        String cardsOpenCardString = NFCPreferences.getInstance(context).getString(OPEN_CARD_SIGN_KEY, "");
        // Example: card number N with reference R appends "N%R|".
        String cardsOpenCardStringNew = cardsOpenCardString + cardNumber + "%" + referenceId + '|';
        NFCPreferences.getInstance(context).putString(OPEN_CARD_SIGN_KEY, cardsOpenCardStringNew);
    }

    /**
     * 查询需要删除的卡及清除存储
     *
     * @return ArrayList
     */
    public ArrayList<DeleteCardSignInfo> queryDeleteCardSign() {
        LogC.info(TAG, "query DeleteCardSign");
        ArrayList<DeleteCardSignInfo> deleteCardSignInfos = null;

        String cardsDeleteCardString = NFCPreferences.getInstance(context).getString(DELETE_CARD_SIGN_KEY, "");
        // With nothing stored, the result is null rather than an empty list, and the key is left
        // untouched.
        if (cardsDeleteCardString == null || cardsDeleteCardString.isEmpty()) {
            return deleteCardSignInfos;
        }
        // 分割符%
        // appId%signData%signToken|appId%signData%signToken
        String[] deleteCardStrings = cardsDeleteCardString.split("\\|");
        deleteCardSignInfos = new ArrayList<>();
        for (int i = 0; i < deleteCardStrings.length; i++) {
            String[] deleteCardInfos = deleteCardStrings[i].split("%");
            DeleteCardSignInfo deleteCardSignInfo = new DeleteCardSignInfo();
            // An entry with fewer than three '%'-separated fields is still added, with none of its
            // fields set; fields past the third are ignored.
            if (deleteCardInfos.length > 2) {
                deleteCardSignInfo.setAppId(deleteCardInfos[0]);
                deleteCardSignInfo.setSignData(deleteCardInfos[1]);
                deleteCardSignInfo.setSignToken(deleteCardInfos[2]);
            }
            deleteCardSignInfos.add(deleteCardSignInfo);
        }
        // clear delete card
        NFCPreferences.getInstance(context).remove(DELETE_CARD_SIGN_KEY);
        LogC.info(TAG, "remove DeleteCardSign");
        // The key has already been removed, so these entries are returned by this call only.
        return deleteCardSignInfos;
    }

    /**
     * 查询需要开通的卡及清除存储
     *
     * @return ArrayList
     */
    public ArrayList<AddCardSignInfo> queryAddCardSign() {
        LogC.info(TAG, "query AddCardSign");
        ArrayList<AddCardSignInfo> openCardSignInfos = null;
        String cardsOpenCardString = NFCPreferences.getInstance(context).getString(OPEN_CARD_SIGN_KEY, "");
        // With nothing stored, the result is null, as in queryDeleteCardSign.
        if (cardsOpenCardString == null || cardsOpenCardString.isEmpty()) {
            return openCardSignInfos;
        }
        String[] openCardStrings = cardsOpenCardString.split("\\|");
        openCardSignInfos = new ArrayList<>();
        for (int i = 0; i < openCardStrings.length; i++) {
            String[] openCardInfos = openCardStrings[i].split("%");
            AddCardSignInfo openCardSignInfo = new AddCardSignInfo();
            // Needs at least two fields; a shorter entry is added with no fields set, and fields
            // past the second are ignored.
            if (openCardInfos.length > 1) {
                openCardSignInfo.setCardNumber(openCardInfos[0]);
                openCardSignInfo.setReferenceId(openCardInfos[1]);
            }
            openCardSignInfos.add(openCardSignInfo);
        }
        LogC.info(TAG, "remove AddCardSign");
        // Removed after parsing, so a later query does not return the same entries again.
        NFCPreferences.getInstance(context).remove(OPEN_CARD_SIGN_KEY);
        return openCardSignInfos;

    }
}

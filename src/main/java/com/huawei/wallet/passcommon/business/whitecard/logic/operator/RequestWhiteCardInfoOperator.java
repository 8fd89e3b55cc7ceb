/*
 * Sets up a white card after its pass is stored. The card's AID is looked up through
 * WalletTAProxy, and the shared RequestAccessCardSecOperator gets the temporary access keys. The
 * EF01 data from that response is then wrapped in a JSON parameter and written to the card through
 * WriteWhiteCardOperator. If either step fails, the card can be deleted from the TA, depending on
 * the caller's flag, and the failing status code is returned. encryptByPublicKey is a standalone
 * RSA helper, and WhiteCardCallBack is the no-op callback used for those deletions.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestWhiteCardInfoOperator {
    public static final String LOG_TAG = "RequestWhiteCardInfoOperator";
    public static final int PADDED_LENGTH = 496;
    public Context context;
    /**
     * Built with a null result handler, so the caller reads outcomes from the returned response
     * rather than through a handler.
     */
    public final RequestAccessCardSecOperator accessOperator;

    /**
     * Both methods are empty, so a deletion started by deleteCardIfNeeded has its progress and
     * errors ignored.
     */
    public static class WhiteCardCallBack implements BaseCallback {
        public static final long serialVersionUID = -1256487415592443L;

        @Override
        public void onStateChanged(int i) {
        }

        @Override
        public void onError(int i, ErrorInfo errorInfo) {
        }
    }

    public RequestWhiteCardInfoOperator(Context mContext) {
        this.context = mContext;
        this.accessOperator = new RequestAccessCardSecOperator(mContext, null);
    }

    /**
     * Encrypts a hex string with a Base64 X.509 RSA public key and returns the ciphertext as hex.
     * Any of the caught exceptions gives null.
     */
    public static String encryptByPublicKey(String data, String requestPublicKey) {
        try {
            // NO_WRAP decoding expects the key without line breaks; bad Base64 throws
            // IllegalArgumentException, which the last catch turns into null.
            byte[] keyBytes = Base64.decode(requestPublicKey, Base64.NO_WRAP);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            // Raw RSA through the Bouncy Castle provider ("BC"), so the caller's data must already
            // be formatted to the key size.
            Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding", "BC");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            // BigInteger drops leading zero digits and adds a sign byte when the top bit is set:
            // "0001" gives the single byte 01, while "00ff" gives 00 ff. Non-hex input throws
            // NumberFormatException, which is caught as IllegalArgumentException.
            byte[] encryptOut = new BigInteger(data, 16).toByteArray();
            return WhiteCardUtils.bytesToHex(cipher.doFinal(encryptOut));
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey NoSuchAlgorithmException : ", false);
            return null;
        } catch (NoSuchPaddingException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey NoSuchPaddingException :  ", false);
            return null;
        } catch (InvalidKeyException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey InvalidKeyException : ", false);
            return null;
        } catch (IllegalBlockSizeException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey IllegalBlockSizeException :", false);
            return null;
        } catch (BadPaddingException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey BadPaddingException :", false);
            return null;
        } catch (NoSuchProviderException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey NoSuchProviderException : ", false);
            return null;
        } catch (InvalidKeySpecException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey InvalidKeySpecException : ", false);
            return null;
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "requestBoardWhiteCardInfo encryptByPublicKey IllegalArgumentException", false);
            return null;
        }
    }

    /**
     * Returns a JSON object string holding only the given EF01 value under "Data_File_EF01"; if
     * the put fails, the JSON exception is logged and the object's string form is still returned.
     */
    public String createParam(List<PassDataFieldInfo> fieldInfos, String ef01) {
        JSONObject object = new JSONObject();
        String eSeExtendInfo = "";
        // Null entries are skipped; if several entries have the key "eSEExtendInfo", the last one
        // wins, and the value stays "" when none is present.
        for (PassDataFieldInfo fieldInfo : fieldInfos) {
            if (fieldInfo != null && fieldInfo.getKey().equals("eSEExtendInfo")) {
                eSeExtendInfo = fieldInfo.getValue();
            }
        }
        LogC.infoWithFlag(LOG_TAG, "createParam eSEExtendInfo length is : " + eSeExtendInfo.length(), false);
        try {
            StringBuffer stringBuffer = new StringBuffer();
            String eSeExtendInfoHexValue = WhiteCardUtils.intToHex(eSeExtendInfo.length() / 2);
            String fieldLen = WhiteCardUtils.intToHex((eSeExtendInfoHexValue + eSeExtendInfo).length() / 2);
            stringBuffer.append(fieldLen).append(eSeExtendInfoHexValue).append(eSeExtendInfo);
            // Pad with zeros up to the fixed length
            if (stringBuffer.length() < PADDED_LENGTH) {
                while (true) {
                    stringBuffer.append(0);
                    if (stringBuffer.length() == PADDED_LENGTH) {
                        break;
                    }
                }
            }
            LogC.infoWithFlag(LOG_TAG, "createParam EncryptedKeyId2 is : " + stringBuffer.toString().length(), false);
            object.put("Data_File_EF01", ef01);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "[WhiteCard]requestBoardWhiteCardInfo createParam JSONException ", false);
        }
        return object.toString();
    }

    /**
     * Deletes only when the first argument is false and the TA still has a card for the AID. The
     * deletion uses the card's own pass type and pass id, the "NO_REPORT_TYPE" extra parameter and
     * the no-op callback.
     */
    public final void deleteCardIfNeeded(boolean skipDelete, String aid) {
        TACardInfo card = WalletTaManager.getInstance(this.context).getCard(aid);
        if (!skipDelete && card != null) {
            WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCard(card.getPassTypeId(), card.getPassId(), aid, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), new WhiteCardCallBack());
        }
    }

    /**
     * Returns a new single-entry list each call, whose "Data_File_EF01" field holds a fixed hex
     * value.
     */
    public List<PassDataFieldInfo> createDefaultFieldList() {
        List<PassDataFieldInfo> passDataFieldInfoList = new ArrayList<>();
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("Data_File_EF01");
        passDataFieldInfo.setValue("7f00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        passDataFieldInfoList.add(passDataFieldInfo);
        return passDataFieldInfoList;
    }

    /**
     * Returns 0 on success, 92006 when the TA has no card for this pass, or otherwise the status
     * of the first failing step.
     */
    public int requestBoardWhiteCardInfo(PassDBInfo passDBInfo, List<PassDataFieldInfo> fieldInfos, boolean needDeleteCard) {
        LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requestBoardWhiteCardInfo: ", false);
        BaseCardInfo cardInfo = WalletTAProxy.getTaInfo(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        // No deletion happens here because no AID is known yet.
        if (cardInfo == null) {
            return 92006;
        }
        String aid = cardInfo.getAid();
        // Only the AID is used by requestAccessCard; the three null arguments are ignored.
        PassAccessResponseInfo cardSecResponse = this.accessOperator.requestAccessCard(null, null, aid, null);
        if (cardSecResponse.getStatusCode() != 0) {
            deleteCardIfNeeded(needDeleteCard, aid);
            return cardSecResponse.getStatusCode();
        }
        // The EF01 data from the access response is written back inside the JSON parameter, so
        // this step must follow a successful access request.
        PassAccessResponseInfo writeCardSecResponse = new WriteWhiteCardOperator(this.context, null).writePassSdk(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), aid, createParam(fieldInfos, cardSecResponse.getEf01Data()));
        if (writeCardSecResponse.getStatusCode() == 0) {
            return 0;
        }
        // A failed write cleans up the card under the same rule as a failed access request.
        deleteCardIfNeeded(needDeleteCard, aid);
        return writeCardSecResponse.getStatusCode();
    }
}

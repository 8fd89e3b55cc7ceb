/*
 * Boards pass data onto an existing white card in the secure element. It finds the card's TA
 * record, asks RequestAccessCardSecOperator for a temporary access secret, wraps that secret in a
 * JSON parameter via createParam, and writes it through WriteWhiteCardOperator. When either the
 * access step or the write step returns a non-zero code, deleteWhiteCardByAid removes the card
 * unless the caller asked to keep it. The class also offers a fixed empty-card data field list and
 * a static RSA helper that encrypts hex data with a Base64 public key.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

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

public class RequestWhiteCardInfoOperator
{
  private static final String logTag = RequestWhiteCardInfoOperator.class.getSimpleName();
  /**
   * Created once in the constructor with a null second argument, and reused by every
   * requestBoardWhiteCardInfo call on this instance.
   */
  private final RequestAccessCardSecOperator accessCardSecOperator;
  private Context context;
  
  public RequestWhiteCardInfoOperator(Context context)
  {
    this.context = context;
    this.accessCardSecOperator = new RequestAccessCardSecOperator(context, null);
  }
  
  /**
   * Cleanup after a failed boarding step. Deletion happens only when keepCardOnFailure is false
   * and the TA still holds a card for the aid, and the pass type and product id are taken from
   * that TA record. The callback ignores both outcomes, so this method gives no signal about
   * whether deletion worked.
   */
  private void deleteWhiteCardByAid(boolean keepCardOnFailure, String aid)
  {
    TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
    if ((!keepCardOnFailure) && (cardInfo != null))
    {
      WhiteCardOperateLogic operateLogic = WhiteCardOperateLogic.getInstance(this.context);
      String passTypeId = cardInfo.getPassTypeId();
      String productId = cardInfo.getProductId();
      BaseCallback callback = new WhiteCardCallBack();
      operateLogic.deleteWhiteCard(passTypeId, productId, aid, "NO_REPORT_TYPE", callback);
    }
  }
  
  /**
   * Returns 0 on success and 92006 when no TA card matches the pass. Otherwise it returns the
   * non-zero code of whichever step failed first, the access secret and then the write. Both
   * failure paths call deleteWhiteCardByAid before returning, so with keepCardOnFailure false a
   * failed boarding leaves no card behind.
   */
  public int requestBoardWhiteCardInfo(PassDBInfo passDBInfo, List<PassDataFieldInfo> dataFieldList, boolean keepCardOnFailure)
  {
    LogC.i(logTag, "[WhiteCard]requestBoardWhiteCardInfo: ", false);
    TACardInfo taCardInfo = WalletTAProxy.getTAInfo(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
    if (taCardInfo == null) {
      return 92006;
    }
    String aid = taCardInfo.getAid();
    // Only the aid is passed; the temporary access secret in the response becomes the
    // Data_File_EF01 value that is written below.
    PassAccessResponseInfo accessResponse = this.accessCardSecOperator.requestAccessCardSec(null, null, aid, null);
    if (accessResponse.getPassAccessReturnCode() == 0)
    {
      WriteWhiteCardOperator writeOperator = new WriteWhiteCardOperator(this.context, null);
      PassAccessResponseInfo writeResponse = writeOperator.writePassSDK(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), aid, createParam(dataFieldList, accessResponse.getPassTempAccessSec()));
      if (writeResponse.getPassAccessReturnCode() == 0) {
        return 0;
      }
      deleteWhiteCardByAid(keepCardOnFailure, aid);
      return writeResponse.getPassAccessReturnCode();
    }
    deleteWhiteCardByAid(keepCardOnFailure, aid);
    return accessResponse.getPassAccessReturnCode();
  }
  
  static class WhiteCardCallBack
    implements BaseCallback
  {
    public void onFail(int errorCode, ErrorInfo errorInfo) {}
    
    public void onSuccess(int resultCode) {}
  }
  
  /**
   * Builds the JSON that is written to the card; the only key it puts is Data_File_EF01, holding
   * tempAccessSec. The loop scans every field and skips null entries, so if several fields carry
   * the eSEExtendInfo key the last one wins. An empty list leaves extendInfo as an empty string.
   */
  public String createParam(List<PassDataFieldInfo> dataFieldList, String tempAccessSec)
  {
    JSONObject paramJson = new JSONObject();
    String extendInfo = "";
    for (PassDataFieldInfo fieldInfo : dataFieldList)
    {
      if ((fieldInfo != null) && (fieldInfo.getKey().equals("eSEExtendInfo"))) {
        extendInfo = fieldInfo.getValue();
      }
    }
    LogC.i(logTag, "createParam eSEExtendInfo length is : " + extendInfo.length(), false);
    try
    {
      StringBuffer buffer = new StringBuffer();
      String lengthHex = WhiteCardUtils.intToHex(extendInfo.length() / 2);
      buffer.append(WhiteCardUtils.intToHex((lengthHex + extendInfo).length() / 2));
      buffer.append(lengthHex);
      buffer.append(extendInfo);
      // pad with zeros up to 496 characters
      if (buffer.length() < 496) {
        do
        {
          buffer.append(0);
        } while (buffer.length() != 496);
      }
      LogC.i(logTag, "createParam EncryptedKeyId2 is : " + buffer.toString().length(), false);
      paramJson.put("Data_File_EF01", tempAccessSec);
    }
    catch (JSONException e)
    {
      // A JSONException is only logged, and the method still returns whatever the object holds at
      // that point, which may be "{}".
      LogC.e(logTag, "[WhiteCard]requestBoardWhiteCardInfo createParam JSONException ", false);
    }
    return paramJson.toString();
  }
  
  /**
   * Returns a new one-element list whose single field is keyed Data_File_EF01 and carries a fixed
   * hex value; createParam fills the same key with the access secret.
   */
  public List<PassDataFieldInfo> emptyWhiteCardDatay()
  {
    List<PassDataFieldInfo> dataFieldList = new ArrayList<>();
    PassDataFieldInfo dataFieldInfo = new PassDataFieldInfo();
    dataFieldInfo.setKey("Data_File_EF01");
    dataFieldInfo.setValue("7f00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    dataFieldList.add(dataFieldInfo);
    return dataFieldList;
  }
  
  /**
   * Encrypts hexData with an RSA public key given as Base64 of an X.509-encoded key, using the BC
   * provider with no padding, and returns the ciphertext as hex. Every exception caught below is
   * logged and yields null. IllegalArgumentException also covers bad Base64 input and, through
   * NumberFormatException, non-hex data.
   */
  public static String encryptByPublicKey(String hexData, String publicKeyBase64)
  {
    try
    {
      byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
      PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
      Cipher cipher = Cipher.getInstance("RSA/NONE/NoPadding", "BC");
      // Mode 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, publicKey);
      // BigInteger.toByteArray gives the two's-complement form, so leading zero hex digits are
      // dropped and a value whose top bit is set gains an extra sign byte; for example "ff"
      // becomes {0x00, (byte) 0xff}.
      byte[] dataBytes = new BigInteger(hexData, 16).toByteArray();
      return WhiteCardUtils.bytes2Hex(cipher.doFinal(dataBytes));
    }
    catch (NoSuchAlgorithmException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey NoSuchAlgorithmException : ", false);
    }
    catch (NoSuchPaddingException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey NoSuchPaddingException :  ", false);
    }
    catch (InvalidKeyException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey InvalidKeyException : ", false);
    }
    catch (IllegalBlockSizeException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey IllegalBlockSizeException :", false);
    }
    catch (BadPaddingException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey BadPaddingException :", false);
    }
    catch (NoSuchProviderException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey NoSuchProviderException : ", false);
    }
    catch (InvalidKeySpecException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey InvalidKeySpecException : ", false);
    }
    catch (IllegalArgumentException e)
    {
      LogC.e(logTag, "requestBoardWhiteCardInfo encryptByPublicKey IllegalArgumentException", false);
    }
    return null;
  }
}

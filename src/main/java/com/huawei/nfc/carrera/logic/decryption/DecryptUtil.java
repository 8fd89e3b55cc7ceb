/*
 * Runs server-side decryption of a list of beans off the calling thread. A fresh AES key and IV
 * are generated, packed into a string and encrypted with the financial RSA public key. That blob
 * is sent with the chip's CPLC, the Gson-serialised beans and the RSA index through
 * BankCardServer. Each returned value is then AES-decrypted locally into a key-to-plaintext map.
 * The callback always fires from the pool thread with either the server's return code or -99.
 */
package com.huawei.nfc.carrera.logic.decryption;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.decryption.callback.DecryptCallBack;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.request.DecryptionRequest;
import com.huawei.nfc.response.DecryptionResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DecryptUtil
{
  public static final String TAG = "DecryptUtil ";

  /**
   * Static and mutable: whatever it holds when a task runs is copied into that request's RSA
   * index, defaulting to "0".
   */
  public static String huaweiRsaIndex = "0";

  public static String getHuaweiRsaIndex()
  {
    return huaweiRsaIndex;
  }

 /**
  * Each results element must be an object with "key" and "value". The value is AES-decrypted with
  * the same key and IV the request was built with, and stored under the key in the caller's map,
  * which is mutated and returned. A malformed element is logged and skipped, and null results
  * leave the map untouched.
  */
 public static Map<String, String> decryptResponseItems(String aesKey, String iv, DecryptionResponse response, Map<String, String> decryptedMap)
  {
      if (response.getDecryptionResults() != null) {
          String key;
          String value;
          for (int i = 0; i < response.getDecryptionResults().length(); i++) {
              try {
                  JSONObject dataObject = response.getDecryptionResults().getJSONObject(i);

                  key = dataObject.getString("key");
                  value = dataObject.getString("value");
                  decryptedMap.put(key, AES.decrypt(value, aesKey, iv));
              } catch (JSONException e) {
                  LogC.errorWithFlagRaw("DecryptUtil ", "JSONException ", false);
              }
          }
      }
      return decryptedMap;
  }


    public static Map decryptValues(String aesKey, String iv, DecryptionResponse response, Map decryptedMap) {
        return decryptResponseItems(aesKey, iv, response, decryptedMap);
    }

    /**
     * Returns at once; the callback is invoked later on a pool thread, never on the caller's
     * thread.
     */
    public static void decryptDataFromServer(final Context context, final List<DecryptBean> dataList, final DecryptCallBack callBack) {
        WalletRunnable task = new WalletRunnable()
        {
            @Override
            public void run()
            {
                DecryptionRequest request = new DecryptionRequest();

                String aes256key = AES.generateKey();
                String iv = AES.generateIv();
                // Key and IV travel together in one RSA-encrypted blob, and the same aes256key and
                // iv are reused below to decrypt the response.
                String aesKeyStr = "0-AES-" + aes256key + ":" + iv;
                PublicKey publicRSAkey = RSAUtil.parsePublicKey(EncryptionUtil.getPublicKey("PUBLIC_KEY_FINANCIAL"), 0);

                String aesKey = null;
                if (publicRSAkey != null) {
                    String encryptAESKey = RSAUtil.encryptToBase64ByPublicKey(aesKeyStr.getBytes(Charset.forName("UTF-8")), publicRSAkey, 0, "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
                    aesKey = encryptAESKey;
                }
                // A key that failed to parse or encrypt, or a null list, ends with -99 and a null
                // map before any network call.
                if ((aesKey == null) || (dataList == null)) {
                    DecryptCallBack decryptCallBack = callBack;
                    if (decryptCallBack != null) {
                        decryptCallBack.onResult(-99, null);
                    }
                    return;
                }

                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(new Gson().toJson(dataList));
                } catch (JSONException e) {
                    DecryptCallBack decryptCallBack = callBack;
                    if (decryptCallBack != null) {
                        decryptCallBack.onResult(-99, null);
                    }
                    return;
                }

                request.setAesKey(aesKey);
                request.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
                request.setJsonArray(jsonArray);
                request.setHuaweiRsaIndex(DecryptUtil.getHuaweiRsaIndex());
                BankCardServer bankCardServer = new BankCardServer(context);

                DecryptionResponse response = bankCardServer.decrypt(request);
                // A missing response becomes -99, so the callback still gets a code rather than a
                // null response.
                if (response == null) {
                    response = new DecryptionResponse();
                    response.returnCode = -99;
                }
                LogC.infoWithFlag("DecryptUtil ", " response.returnCode : " + response.returnCode, false);
                // On any non-zero code the callback receives this empty map, not null.
                Map decryptedMap = new HashMap();
                if (response.returnCode == 0) {
                    decryptedMap = DecryptUtil.decryptValues(aes256key, iv, response, decryptedMap);
                }
                if (callBack != null) {
                    callBack.onResult(response.returnCode, decryptedMap);
                }
            }
        };
        LogC.infoWithFlag("DecryptUtil ", " From Server is start", false);
        ThreadPoolFactory.executeByType(10010, "DecryptUtil ", "decryptDataFromServer", task);
      }
}

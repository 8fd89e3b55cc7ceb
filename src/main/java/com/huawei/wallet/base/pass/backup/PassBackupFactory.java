/*
 * Coordinates pass backup cryptography among the wallet TA, the cloud server and local
 * preferences. encryptPass, decryptPass and encryptDir send data through WalletTaManager under an
 * account id. On a TA system error they return null, report to analytics and may re-run
 * setBackupKey in the background. setBackupKey is guarded by the
 * "localWalletPassBackupKeyConfigured" preference, so the server key exchange is repeated only
 * after that preference is cleared. The key-factor methods read the backup flag, shaped
 * "<mode>_<suffix>" with mode being a KeyfactorEncryptMode code, and then detect, restore or
 * change the factor to match it.
 */
package com.huawei.wallet.base.pass.backup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.hicloud.server.HiCloudTaskServer;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.utils.RSAUtils;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PassBackupFactory {
   /**
    * Holds the same value that recoverBackupKey compares against to decide whether to reconfigure
    * the backup key.
    */
   protected static final long WALLET_TA_ERR_ITEM_NOT_FOUND = 4294901768L;

   public static String encryptPass(final Context context, final String data, final int type) {
      LogC.i("PassBackupFactory", "encryptPass begin", false);
      String accountId = AccountManager.getInstance().getAccountId();
      // The data is split by PassBackupUtil.getStrList with size 40960; each piece is encrypted on
      // its own and the outputs are joined in the same order.
      List parts = PassBackupUtil.getStrList(data, 40960);
      StringBuilder result = new StringBuilder();

      final long code;
      try {
         Iterator iterator = parts.iterator();

         while(iterator.hasNext()) {
            String part = (String)iterator.next();
            result.append(WalletTaManager.getInstance(context).encryptPass(accountId, part, type));
         }
      } catch (WalletTaException.WalletTaSystemErrorException e) {
         code = e.getCode();
         StringBuilder message = new StringBuilder();
         message.append("encryptPass fail, errCode:");
         message.append(e.getCode());
         message.append(", errMsg:WalletTaSystemErrorException");
         LogC.e("PassBackupFactory", message.toString(), false);
         // Only starts a background key reset when the code is the item-not-found value; the
         // caller still gets null at once, and nothing is retried here.
         recoverBackupKey(context, code);
         PassUtil.passHiAnalyticsFail("Wallet_071043", 3036, "Pass data encryypt by TA", message.toString());
         return null;
      }

      LogC.i("PassBackupFactory", "encryptPass end", false);
      return result.toString();
   }

   public static String decryptPass(final Context context, final String data, final int type) {
      LogC.i("PassBackupFactory", "decryptPass begin", false);
      String accountId = AccountManager.getInstance().getAccountId();
      // This uses size 40992, not the 40960 used for encryption, so decryption splits the
      // ciphertext differently from how encryptPass split the plaintext.
      List parts = PassBackupUtil.getStrList(data, 40992);
      StringBuilder result = new StringBuilder();

      final long code;
      try {
         Iterator iterator = parts.iterator();

         while(iterator.hasNext()) {
            String part = (String)iterator.next();
            result.append(WalletTaManager.getInstance(context).decryptPass(accountId, part, type));
         }
      } catch (WalletTaException.WalletTaSystemErrorException e) {
         code = e.getCode();
         StringBuilder message = new StringBuilder();
         message.append("decryptPass fail, errCode: ");
         message.append(e.getCode());
         message.append(", errMsg: WalletTaSystemErrorException");
         LogC.e("PassBackupFactory", message.toString(), false);
         recoverBackupKey(context, code);
         PassUtil.passHiAnalyticsFail("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptPass fail, errCode:" + e.getCode() + ", errMsg:WalletTaSystemErrorException");
         return null;
      } catch (UnsupportedEncodingException e) {
         LogC.e("PassBackupFactory", "decryptPass fail, errMsg: UnsupportedEncodingException", false);
         PassUtil.passHiAnalyticsFail("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptPass fail,errMsg:UnsupportedEncodingException");
         return null;
      }

      LogC.i("PassBackupFactory", "decryptPass end", false);
      return result.toString();
   }

   /**
    * Returns false whenever the flag cannot be fetched or the server flag is empty, so callers
    * cannot tell a failure from an unchanged factor.
    */
   public static boolean isKeyFactorChanged(Context context) {
      LogC.i("PassBackupFactory", "isKeyFactorChanged begin", false);
      PassBackupFlagObject flagObject = PassBackupUtil.getWalletPassBackupFlag(context);
      if (flagObject == null) {
         LogC.e("PassBackupFactory", "isKeyFactorChanged: get walletPassBackupFlag from server failed", false);
         return false;
      } else {
         String serverFlag = flagObject.getWalletPassBackupFlag();
         String localFlag = flagObject.getLocalWalletPassBackupFlag();
         String storedFlag = UserCenterPreferences.getInstance(context).getValue("walletPassBackupFlag", null);
         if (TextUtils.isEmpty(serverFlag)) {
            PassUtil.passHiAnalyticsFail("Wallet_071044", 3037, "Pass data change factor is empty", "isKeyFactorChanged");
            return false;
         } else if (!TextUtils.isEmpty(storedFlag) || !TextUtils.isEmpty(localFlag)) {
            boolean changed;
            // The preference value wins over the local flag from the flag object; the local flag
            // is used only when no preference is stored.
            if (!TextUtils.isEmpty(storedFlag)) {
               changed = PassBackupUtil.isKeyFactorChanged(serverFlag, storedFlag);
            } else {
               changed = PassBackupUtil.isKeyFactorChanged(serverFlag, localFlag);
            }

            StringBuilder message = new StringBuilder();
            message.append("isKeyFactorChanged end: ");
            message.append(changed);
            LogC.i("PassBackupFactory", message.toString(), false);
            return changed;
         } else {
            // With no stored or local flag to compare against, the server flag alone decides: for
            // example "2_55" gives mode "2", which is not DEFAULT "0", so the result is true,
            // while "0_55" gives false and is reported.
            String[] flagParts = serverFlag.split("_");
            if (flagParts.length <= 0) {
               return false;
            } else if (!flagParts[0].equals(KeyfactorEncryptMode.DEFAULT.getMode())) {
               return true;
            } else {
               PassUtil.passHiAnalyticsFail("Wallet_071044", 3037, "Pass data change factor is empty", "walletPassBackupFlag=" + serverFlag);
               return false;
            }
         }
      }
   }

   public static boolean setBackupKey(Context context) {
      LogC.i("PassBackupFactory", "setBackupKey enter", false);
      // Once the key has been stored successfully this returns true without any TA or server call,
      // until recoverBackupKey resets the preference.
      if (UserCenterPreferences.getInstance(context).getValue("localWalletPassBackupKeyConfigured", false)) {
         return true;
      } else {
         LogC.i("PassBackupFactory", "setBackupKey begin", false);
         RSAUtils.RsaResponse rsaResponse;
         StringBuilder message;
         try {
            // Asks the TA for a pass public key and parses it into a transaction id and a public
            // key; both must be non-empty before the server is contacted.
            rsaResponse = RSAUtils.resolvePublicKey(WalletTaManager.getInstance(context).genPassPublicKey(1));
         } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e("PassBackupFactory", "WalletTaSystemErrorException", false);
            message = new StringBuilder();
            message.append("WalletTaException.WalletTaSystemErrorException");
            message.append(e.getMessage());
            PassUtil.passHiAnalyticsFail("Wallet_071045", 3038, "Pass data get pass backup fail", message.toString());
            return false;
         }

         if (TextUtils.isEmpty(rsaResponse.getTransactionId()) || TextUtils.isEmpty(rsaResponse.getPublicKey())) {
            PassUtil.passHiAnalyticsFail("Wallet_071045", 3038, "Pass data get pass backup fail", "passPublicKey is null");
            return false;
         }

         GetPassBackUpKeyReponse keyResponse = (new HiCloudTaskServer(context)).getPassBackUpKeyReponse(rsaResponse);
         if (keyResponse == null) {
            LogC.e("PassBackupFactory", "setBackupKey fail, can't get backupKey from wallet server！", false);
            PassUtil.passHiAnalyticsFail("Wallet_071045", 3038, "Pass data get pass backup fail", "response is empty");
            return false;
         } else if (TextUtils.isEmpty(keyResponse.getBackupKey())) {
            LogC.e("PassBackupFactory", "setBackupKey fail, can't get backupKey from wallet server, returnCode: " + keyResponse.getReturnCode() + " returnDesc: " + keyResponse.getReturnDesc(), false);
            PassUtil.passHiAnalyticsFail("Wallet_071045", 3038, "Pass data get pass backup fail", "setBackupKey fail, can't get backupKey from wallet server, returnCode: " + keyResponse.getReturnCode() + " returnDesc: " + keyResponse.getReturnDesc());
            return false;
         } else {
            String backupKey = keyResponse.getBackupKey();
            String hexKey;
            try {
               // The server returns the key in Base64; it is decoded to bytes and stored as a hex
               // string.
               hexKey = HexByteHelper.byteArrayToHexString(Base64Util.decode(backupKey));
            } catch (Exception e) {
               LogC.e("PassBackupFactory", "setBackupKey convert Base64 to Hex failed, errorMsg: Exception", false);
               return false;
            }

            // The configured flag is set only after PassBackupUtil stores the key, so any failure
            // above leaves it false and the next call tries the whole exchange again.
            if (!PassBackupUtil.setBackupKey(context, hexKey)) {
               return false;
            } else {
               UserCenterPreferences.getInstance(context).setValue("localWalletPassBackupKeyConfigured", true);
               return true;
            }
         }
      }
   }

   /**
    * Restores the local key factor from the server flag, using the password to recover an EID or
    * PASSWORD factor; returns false on any missing flag, malformed mode or failed server or TA
    * step.
    */
   public static boolean restoreKeyFactor(Context context, String password) {
      LogC.i("PassBackupFactory", "restoreKeyFactor begin", false);
      PassBackupFlagObject flagObject = PassBackupUtil.getWalletPassBackupFlag(context);
      if (flagObject == null) {
         LogC.e("PassBackupFactory", "isKeyFactorChanged: get walletPassBackupFlag from server failed", false);
         PassUtil.passHiAnalyticsFail("Wallet_071044", 3037, "Pass data change factor is empty", "restoreKeyFactor");
         return false;
      } else {
         String serverFlag = flagObject.getWalletPassBackupFlag();
         // A flag without "_" is rejected here, so a later split always has its mode in the first
         // element.
         if (!TextUtils.isEmpty(serverFlag) && serverFlag.contains("_")) {
            String[] flagParts = serverFlag.split("_");
            String mode;
            if (flagParts.length > 0) {
               mode = flagParts[0];
            } else {
               mode = "";
            }

            // The mode must be exactly one character: "12_9" is rejected, while "2_9" gives mode
            // "2".
            if (mode.length() != 1) {
               LogC.i("PassBackupFactory", "restoreKeyFactor mode length is false", false);
               return false;
            } else if (mode.equals(KeyfactorEncryptMode.DEFAULT.getMode())) {
               // DEFAULT mode has no server factor to fetch; only the flag is saved.
               return PassBackupUtil.setWalletPassBackupFlag(context, serverFlag, false, true);
            } else {
               String taFactor;
               try {
                  // A non-numeric mode such as "x" throws NumberFormatException here and the
                  // method returns false.
                  taFactor = PassBackupUtil.getTaFactorFromServer(context, Integer.parseInt(mode));
               } catch (WalletException | NumberFormatException e) {
                  return false;
               }

               if (TextUtils.isEmpty(taFactor)) {
                  return false;
               } else {
                  LogC.e("PassBackupFactory", "restoreKeyFactor taFactor from server received", false);
                  // The same password is passed as both the old and the new password.
                  if (!mode.equals(KeyfactorEncryptMode.DEFAULT.getMode()) && !PassBackupUtil.produceFromServer(context, mode, taFactor, password, password)) {
                     return false;
                  } else {
                     return !TextUtils.isEmpty(serverFlag) ? PassBackupUtil.setWalletPassBackupFlag(context, serverFlag, false, true) : true;
                  }
               }
            }
         } else {
            LogC.i("PassBackupFactory", "restoreKeyFactor walletPassBackupFlag is empty", false);
            return false;
         }
      }
   }

   /**
    * Switches to newMode and returns whether the step succeeded; oldMode is used only for logging
    * and for the equality check.
    */
   public static boolean changeKeyfactorMode(Context context, KeyfactorEncryptMode oldMode, KeyfactorEncryptMode newMode, String oldPassword, String newPassword) {
      StringBuilder message = new StringBuilder();
      message.append("changeKeyfactorMode begin, oldMode: ");
      message.append(oldMode.getMode());
      message.append(" newMode: ");
      message.append(newMode.getMode());
      LogC.i("PassBackupFactory", message.toString(), false);
      if (oldMode == newMode) {
         LogC.e("PassBackupFactory", "changeKeyfactorMode fail, the newMode eqauls oldMode！", false);
         return false;
      } else {
         // EID and PASSWORD need a new factor made through PassBackupUtil; any other target, which
         // leaves DEFAULT, only writes a new flag.
         if (newMode == KeyfactorEncryptMode.EID || newMode == KeyfactorEncryptMode.PASSWORD) {
            return PassBackupUtil.produceKeyFactor(context, newMode, oldPassword, newPassword);
         }

         StringBuilder flag = new StringBuilder();
         flag.append(KeyfactorEncryptMode.DEFAULT.getMode());
         flag.append("_");
         // The suffix is the current time in epoch milliseconds, so the flag reads "0_" followed
         // by that number.
         flag.append(String.valueOf((new Date()).getTime()));
         return PassBackupUtil.setWalletPassBackupFlag(context, flag.toString(), true, true);
      }
   }

   /**
    * Returns true when the server holds a PASSWORD-mode (2) factor, meaning an old password
    * exists; a WalletException yields false.
    */
   public static boolean isNeedOldPwd(Context context) {
      try {
         // XOR with true negates the emptiness test.
         boolean needOldPwd = TextUtils.isEmpty(PassBackupUtil.getTaFactorFromServer(context, 2)) ^ true;
         return needOldPwd;
      } catch (WalletException e) {
         return false;
      }
   }

   /**
    * Checks the password by trying to decrypt the server's PASSWORD-mode factor with it; a
    * non-empty result counts as a match.
    */
   public static boolean checkOldPwd(Context context, String password) {
      try {
         String taFactor = PassBackupUtil.getTaFactorFromServer(context, 2);
         // An empty factor means no password factor is set, so the check fails rather than
         // passing.
         if (TextUtils.isEmpty(taFactor)) {
            return false;
         } else {
            String decrypted = PassBackupUtil.decryptTaFactor(context, KeyfactorEncryptMode.PASSWORD.getMode(), taFactor, password);
            return !TextUtils.isEmpty(decrypted);
         }
      } catch (WalletException e) {
         return false;
      }
   }

   /**
    * Delegates to WhiteCardBackupUtil.
    */
   public static String backupWriteCard(Context context, String data) {
      return WhiteCardBackupUtil.backupWhiteCard(context, data);
   }

   public static boolean restoreWhiteCard(Context context, String data, String password) {
      return WhiteCardBackupUtil.restoreWhiteCard(context, data, password);
   }

   /**
    * Unlike the encrypt paths, a TA error here does not trigger backup key recovery; it only logs,
    * reports and returns false.
    */
   public static boolean clearPassDisperFactor(Context context) {
      try {
         WalletTaManager.getInstance(context).clearPassDisperFactor();
         return true;
      } catch (WalletTaException.WalletTaSystemErrorException e) {
         long code = e.getCode();
         StringBuilder message = new StringBuilder();
         message.append("clearPassDisperFactor ta function fail, errCode:");
         message.append(e.getCode());
         message.append(", errMsg:WalletTaSystemErrorException");
         LogC.e("PassBackupFactory", message.toString(), false);
         PassUtil.passHiAnalyticsFail("Wallet_071049", 3041, "Pass clear pass disper factor fail", "clearPassDisperFactor ta function fail, errCode:" + code + ", errMsg:WalletTaSystemErrorException");
         return false;
      }
   }

   /**
    * Unlike encryptPass, the caller supplies the account id and the data goes to the TA in one
    * piece without splitting; returns null on a TA system error.
    */
   public static String encryptDir(Context context, String accountId, String data, int type) {
      LogC.i("PassBackupFactory", "encryptDir begin", false);
      StringBuilder message;
      long code;
      String result;
      try {
         result = WalletTaManager.getInstance(context).encryptPass(accountId, data, type);
      } catch (WalletTaException.WalletTaSystemErrorException e) {
         code = e.getCode();
         message = new StringBuilder();
         message.append("encryptPass fail, errCode:");
         message.append(e.getCode());
         message.append(", errMsg:WalletTaSystemErrorException");
         LogC.e("PassBackupFactory", message.toString(), false);
         recoverBackupKey(context, code);
         PassUtil.passHiAnalyticsFail("Wallet_071043", 3036, "Pass data encryypt by TA", "encryptDir fail, errCode:" + code + ", errMsg:WalletTaSystemErrorException");
         result = null;
      }

      LogC.i("PassBackupFactory", "encryptDir end", false);
      return result;
   }

   // When the TA reports that the item is missing, the backup key is configured again in the background.
   private static void recoverBackupKey(final Context context, final long code) {
      LogC.i("PassBackupFactory", "setBackupKeyByException enter", false);
      // Any other error code is ignored, so the key is only reconfigured for this one TA error.
      if (code == 4294901768L) {
         ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
               LogC.i("PassBackupFactory", "setBackupKeyByException setBackupKey", false);
               // The flag must be cleared first; otherwise setBackupKey would see the configured
               // flag and return at once without contacting the server.
               UserCenterPreferences.getInstance(context).setValue("localWalletPassBackupKeyConfigured", false);
               PassBackupFactory.setBackupKey(context);
            }
         });
      }
   }
}

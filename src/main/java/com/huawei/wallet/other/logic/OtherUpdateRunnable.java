/*
 * Fills the OCR pass data object with fixed format, type and style values and an organization pass
 * id. It serializes that object to pass JSON and hands the JSON to the pass server to add or
 * update the pass. The outcome is reported once through the callback, as success or as fail with a
 * message. run only delegates to updateOtherPass. The setters are called on the same object the
 * caller passed in, not on a copy.
 */
package com.huawei.wallet.other.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;

/**
 * One-shot task holding everything needed to write a single other license pass; each field is
 * public and set by the constructor.
 */
public class OtherUpdateRunnable implements WalletRunnable {
   public static final String TAG = "IDCard:OtherUpdateRunnable";
   public Context context;
   public String organizationId;
   public OCRCallBack callback;
   public String cardNumber;
   public OCRPassDataInfo passData;

   /**
    * The card number is used only when orgId is empty, to derive the organization pass id;
    * otherwise orgId is taken as is.
    */
   public OtherUpdateRunnable(@NonNull Context context, @NonNull OCRPassDataInfo passBean, String idCardNumber, String orgId, @NonNull OCRCallBack callback) {
      this.context = context;
      this.callback = callback;
      this.cardNumber = idCardNumber;
      this.organizationId = orgId;
      this.passData = passBean;
   }

   @Override
   public void run() {
      this.updateOtherPass();
   }

   /**
    * Returns early after logging when there is no callback, so nothing is built or sent. There are
    * two failure paths: an empty JSON string, or a server result that is null or has a code other
    * than 0. Each failure path calls fail exactly once, and success is called only for result code
    * 0.
    */
   public final void updateOtherPass() {
      String log;
      if (this.callback == null) {
         log = "updateOtherPass mOtherCallBackCallBack is null ";
         LogC.errorWithFlagRaw("IDCard:OtherUpdateRunnable", log, false);
      } else {
         // Type and style are both set to the same identifier that buildPassJson receives below,
         // so the JSON and the stored fields agree.
         this.passData.setFormatVersion("1");
         this.passData.setPassTypeIdentifier("hwpass.license.other");
         this.passData.setPassStyleIdentifier("hwpass.license.other");
         this.passData.setOrganizationName("");
         // Without an explicit organization pass id, derive one from the card number
         if (TextUtils.isEmpty(this.organizationId)) {
            this.passData.setOrganizationPassId(PassportPassUtil.encryptPassportId(this.cardNumber));
         } else {
            this.passData.setOrganizationPassId(this.organizationId);
         }

         // The serial number copies the organization pass id, so it must be set after the branch
         // above; moving it earlier would copy a stale value.
         this.passData.setSerialNumber(this.passData.getOrganizationPassId());
         this.passData.setAuthorizationToken(OtherLicenseContant.AUTHORIZATION_TOKEN);
         // Gets the web service URL for this context from BackupRecoveryUtil and stores it in the
         // pass data before serialization, so it is included in the JSON.
         String url = BackupRecoveryUtil.getWebServiceUrl(this.context);
         this.passData.setWebServiceURL(url);
         String passJsonStr = DealPassUtil.buildPassJson(this.passData, "hwpass.license.other", "hwpass.license.other");
         if (TextUtils.isEmpty(passJsonStr)) {
            log = "updateOtherPass getOtherDataInfo failed ";
            LogC.errorWithFlagRaw("IDCard:OtherUpdateRunnable", log, false);
            this.callback.fail("updateOtherPass failed");
         } else {
            WalletPassServer walletPassServer = new WalletPassServer(this.context, "");
            // The type and pass id are read back from passData, so the server call uses the same
            // identifiers that were written into the JSON.
            LicenseAddPassResult ret = DealPassUtil.addAndUpdatePass(this.context, walletPassServer, this.passData.getPassTypeIdentifier(), this.passData.getOrganizationPassId(), passJsonStr);
            // A null result is treated the same as a non-zero result code. For example, a result
            // code of 1 leads to fail.
            if (ret != null && ret.getResultCode() == 0) {
               this.callback.success();
            } else {
               log = "updateOtherPass addAndUpdateByInvoice failed";
               LogC.errorWithFlagRaw("IDCard:OtherUpdateRunnable", log, false);
               this.callback.fail("updateOtherPass addAndUpdateByInvoice failed");
            }
         }
      }

   }
}

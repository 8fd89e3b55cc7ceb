/*
 * Turns OCR-read ID card data into a stored pass and reports one outcome to a
 * CertificateOCRCallBack. The constructor captures the context, the data object, the ID card
 * number from the info map and the pass id the data carried beforehand. run fills fixed pass
 * fields, generates a new organization pass id from the number, serializes the pass with
 * DealPassUtil.buildPassData and adds it through DealPassUtil.addPass with a WalletPassServer.
 * After a successful add, a pass stored under a different, non-empty earlier id is deleted, and
 * success is reported with the new id. Each failed step reports fail with a message and the
 * current pass id; if the callback or the data is null, nothing is reported.
 */
package com.huawei.wallet.df.idcard.certificate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;

import java.util.List;
import java.util.Map;

public class IDCardSaveRunnable implements WalletRunnable {
  private static final String TAG = "certificate_:IDCardSaveRunnable";

  private Context mContext;

  private OCRPassDataInfo mIdCardDataInfo;

  private CertificateOCRCallBack mIdCardCallBack;

  /**
   * ID card number taken from the map, used as the seed for generatePassId; it stays null when the
   * map is empty.
   */
  private String mPassId;

  /**
   * Pass id as it was at construction, captured before updateIdCardPass overwrites it, so the
   * stale pass can still be found afterwards.
   */
  private String mPrimitivePassId;

  public IDCardSaveRunnable(@NonNull Context context, @NonNull OCRPassDataInfo idCardDataInfo, Map<String, String> passInfoMap, @NonNull CertificateOCRCallBack callBack) {
    this.mContext = context;
    this.mIdCardCallBack = callBack;
    // The map must be non-null because isEmpty is called on it without a check.
    if (!passInfoMap.isEmpty())
      this.mPassId = passInfoMap.get("idCardNumber");
    this.mIdCardDataInfo = idCardDataInfo;
    this.mPrimitivePassId = idCardDataInfo.getOrganizationPassId();
  }

  @Override
  public void run() {
    updateIdCardPass();
  }

  private void updateIdCardPass() {
    LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPass: update pass");
    if (this.mIdCardCallBack == null) {
      LogC.error("certificate_:IDCardSaveRunnable", "updateIdCardPass mIdCardCallBack is null", false);
      return;
    }
    if (this.mIdCardDataInfo == null) {
      LogC.error("certificate_:IDCardSaveRunnable", "updateIdCardPass idCardDataInfo is null", false);
      return;
    }
    LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPass: enter");
    // The setters change the caller's OCRPassDataInfo in place, so after this runs the caller's
    // object carries the new pass id and service URL.
    this.mIdCardDataInfo.setFormatVersion("1");
    this.mIdCardDataInfo.setPassTypeIdentifier("hwpass.license.idcard");
    this.mIdCardDataInfo.setPassStyleIdentifier("hwpass.license.idcard");
    this.mIdCardDataInfo.setOrganizationName("");
    this.mIdCardDataInfo.setOrganizationPassId(PassportPassUtil.generatePassId(this.mPassId));
    // Must follow the previous line: it copies the newly generated id, not the earlier one.
    this.mIdCardDataInfo.setSerialNumber(this.mIdCardDataInfo.getOrganizationPassId());
    this.mIdCardDataInfo.setAuthorizationToken(IDCardLicenseContant.CONFIG_URL);
    // str holds the service URL first and is then reused for the serialized pass data.
    String str = BackupRecoveryUtil.getWebServiceUrl(this.mContext);
    this.mIdCardDataInfo.setWebServiceURL(str);
    str = DealPassUtil.buildPassData(this.mIdCardDataInfo, "hwpass.license.idcard", "hwpass.license.idcard");
    // A null or empty result counts as a serialization failure; the fail call already carries the
    // new id.
    if (TextUtils.isEmpty(str)) {
      LogC.error("certificate_:IDCardSaveRunnable", "updateIdCardPass getIdCardDataInfo failed ", false);
      this.mIdCardCallBack.fail("getIdCardDataInfo failed", this.mIdCardDataInfo.getOrganizationPassId());
      return;
    }
    LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPass: end");
    updateIdCardPassNext(str);
  }

  private void updateIdCardPassNext(String passData) {
    WalletPassServer walletPassServer = new WalletPassServer(this.mContext, "");
    Context context = this.mContext;
    OCRPassDataInfo oCRPassDataInfo = this.mIdCardDataInfo;
    LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPassNext: add start");
    LicenseAddPassResult licenseAddPassResult = DealPassUtil.addPass(context, walletPassServer, oCRPassDataInfo.getPassTypeIdentifier(), oCRPassDataInfo.getOrganizationPassId(), passData);
    // Only result code 0 counts as success; a null result and any nonzero code both report fail.
    if (licenseAddPassResult == null || licenseAddPassResult.getResultCode() != 0) {
      LogC.error("certificate_:IDCardSaveRunnable", "updateIdCardPass addAndUpdateByInvoice failed ", false);
      this.mIdCardCallBack.fail("updateIdCardPass addAndUpdateByInvoice failed", this.mIdCardDataInfo.getOrganizationPassId());
      return;
    }
    LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPassNext: return ok");
    // The pass id changed, so the pass stored under the previous id is removed
    if (!TextUtils.isEmpty(this.mPrimitivePassId) && !this.mPrimitivePassId.equals(this.mIdCardDataInfo.getOrganizationPassId())) {
      // The delete callbacks only log, so the deletion's outcome never changes what this runnable
      // reports.
      PassportPassUtil.deletePass(this.mContext, this.mIdCardDataInfo.getPassTypeIdentifier(), this.mPrimitivePassId, new OCRCallBack() {
            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
              LogC.info("certificate_:IDCardSaveRunnable", "querySuccess: list");
            }

            @Override
            public void fail(String message) {
              LogC.info("certificate_:IDCardSaveRunnable", "fail: " + message);
            }

            @Override
            public void success() {
              LogC.info("certificate_:IDCardSaveRunnable", "success: ");
            }
          });
      LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPass: delete data");
    }
    LogC.info("certificate_:IDCardSaveRunnable", "updateIdCardPass: success");
    // Reports the generated id, not the earlier one.
    this.mIdCardCallBack.success(this.mIdCardDataInfo.getOrganizationPassId());
  }
}

/*
 * Writes an ID card pass through the pass server and registers an expiry reminder for it. run()
 * calls only updateIdCardPass. That method stamps fixed ID card metadata onto the data info, picks
 * its organization pass id, serializes it and adds it with DealPassUtil.addPass. fillBackPhoto is
 * a separate public step that run() never calls, so a caller who wants a placeholder back photo
 * must call it first, on the same data info. Both methods change mIdCardDataInfo in place.
 */
package com.huawei.wallet.idcard.pass.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.remind.operator.CardExpireRemindOperator;

import java.util.List;

public class IDCardUpdateRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:IDCardUpdateRunnable";

    public Context mContext;

    public OCRCallBack mIdCardCallBack;

    public String mOrganizationPassId;

    public String mSourceId;

    public OCRPassDataInfo mIdCardDataInfo;

    public IDCardUpdateRunnable(@NonNull Context context, @NonNull OCRPassDataInfo idCardDataInfo,
        String sourceId, String orgPassId, @NonNull OCRCallBack callBack) {
        mContext = context;
        mIdCardCallBack = callBack;
        mSourceId = sourceId;
        mOrganizationPassId = orgPassId;
        mIdCardDataInfo = idCardDataInfo;
    }

    /**
     * When the card's licenseStatus field is "0" and there is no back photo, this adds a white
     * back photo the same size as the front photo. Any null level in the data info makes it return
     * without changes.
     */
    public final void fillBackPhoto() {
        if (mIdCardDataInfo == null) {
            return;
        }
        OCRPassDataField fields = mIdCardDataInfo.getFields();
        if (fields == null) {
            return;
        }
        List<OCRPassDataFieldInfo> idcardFiledsList = fields.getCommonFields();
        if (idcardFiledsList == null) {
            return;
        }
        boolean isIDcardOut = false;
        OCRPassDataFieldInfo idcardBackPhotoItem = null;
        OCRPassDataFieldInfo idcardFrontPhotoItem = null;
        for (OCRPassDataFieldInfo item : idcardFiledsList) {
            // A licenseStatus field is not checked as a photo, because the continue skips the key
            // checks below.
            if (TextUtils.equals(item.getKey(), "licenseStatus") && TextUtils.equals(
                item.getValue(), "0")) {
                isIDcardOut = true;
                continue;
            }
            // From here on the key is compared by calling equals on it, so every field that
            // reaches this line needs a non-null key.
            if (item.getKey().equals("back_photo")) {
                idcardBackPhotoItem = item;
                continue;
            }
            if (item.getKey().equals("front_photo")) {
                idcardFrontPhotoItem = item;
            }
        }
        // The placeholder takes its width and height from the front photo, so nothing can be added
        // without one.
        if (idcardFrontPhotoItem == null) {
            return;
        }
        Bitmap frontBitmap = BitmapUtils.base64ToBitmap(idcardFrontPhotoItem.getValue());
        // All three conditions must hold. If the front photo's Base64 value does not decode to a
        // bitmap, no placeholder is added even when the status is "0".
        if (isIDcardOut && idcardBackPhotoItem == null && frontBitmap != null) {
            // No back photo: add a white placeholder of the front photo's size
            Bitmap backBitmapFake = Bitmap.createBitmap(
                frontBitmap.getWidth(), frontBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            backBitmapFake.eraseColor(Color.WHITE);

            OCRPassDataFieldInfo fakeFakeItem = new OCRPassDataFieldInfo();
            fakeFakeItem.setKey("back_photo");
            // The white bitmap is encoded with BitmapUtils.bitmapToStrWithLimit, using a limit
            // argument of 250000, and becomes the value of the new "back_photo" field.
            fakeFakeItem.setValue(BitmapUtils.bitmapToStrWithLimit(mContext, backBitmapFake, false, 250000));

            // The new field is appended to the list returned by getCommonFields.
            idcardFiledsList.add(fakeFakeItem);
        }
    }

    public final void updateIdCardPass() {
        if (mIdCardCallBack == null) {
            LogC.error(TAG, "updateIdCardPass mIdCardCallBack is null", false);
            return;
        }
        if (mIdCardDataInfo == null) {
            LogC.error(TAG, "updateIdCardPass idCardDataInfo is null", false);
            mIdCardCallBack.fail("updateIdCardPass idCardDataInfo is null");
            return;
        }
        // These values overwrite whatever the caller supplied, so the pass is always written with
        // the "hwpass.license.idcard" type and style, format "1" and an empty organization name.
        mIdCardDataInfo.setFormatVersion("1");
        mIdCardDataInfo.setPassTypeIdentifier("hwpass.license.idcard");
        mIdCardDataInfo.setPassStyleIdentifier("hwpass.license.idcard");
        mIdCardDataInfo.setOrganizationName("");
        WalletPassServer walletPassServer = new WalletPassServer(mContext, "");
        // An empty orgPassId takes the branch that derives the id by encrypting mSourceId with
        // PassportPassUtil.encryptPassportId. A non-empty orgPassId is used as it is.
        if (TextUtils.isEmpty(mOrganizationPassId)) {
            mIdCardDataInfo.setOrganizationPassId(PassportPassUtil.encryptPassportId(mSourceId));
        } else {
            mIdCardDataInfo.setOrganizationPassId(mOrganizationPassId);
        }
        // The serial number is set to the same value as the organization pass id chosen above.
        mIdCardDataInfo.setSerialNumber(mIdCardDataInfo.getOrganizationPassId());
        mIdCardDataInfo.setAuthorizationToken(IDCardLicenseContant.CONFIG_URL);
        String cloudBackUrl = BackupRecoveryUtil.getWebServiceUrl(mContext);
        mIdCardDataInfo.setWebServiceURL(cloudBackUrl);
        String dataString = DealPassUtil.getLicenseDataStrForPass(
            mIdCardDataInfo, "hwpass.license.idcard", "hwpass.license.idcard");
        // If serialization produces an empty string, the update fails before addPass is called.
        if (TextUtils.isEmpty(dataString)) {
            LogC.error(TAG, "updateIdCardPass getIdCardDataInfo failed ", false);
            mIdCardCallBack.fail("getIdCardDataInfo failed");
            return;
        }
        LicenseAddPassResult updateIdcardResult = DealPassUtil.addPass(mContext, walletPassServer,
            mIdCardDataInfo.getPassTypeIdentifier(), mIdCardDataInfo.getOrganizationPassId(), dataString);
        // A null result and any nonzero result code are treated the same way, as a failure.
        if (updateIdcardResult == null || updateIdcardResult.getResultCode() != 0) {
            LogC.error(TAG, "updateIdCardPass addAndUpdateByInvoice failed ", false);
            mIdCardCallBack.fail("updateIdCardPass addAndUpdateByInvoice failed");
            return;
        }
        // The expiry reminder is added only after addPass has succeeded, and just before success
        // is reported.
        CardExpireRemindOperator.getInstance().addExpireRemind(mIdCardDataInfo);
        mIdCardCallBack.success();
    }

    @Override
    public void run() {
        updateIdCardPass();
    }
}

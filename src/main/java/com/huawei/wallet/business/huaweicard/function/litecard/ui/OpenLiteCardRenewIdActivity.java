/*
 * Runs an ID-card OCR flow, checks the recognized identity against the name and certificate id
 * given by the caller, and returns an upload request as the activity result. init reads the
 * expected values and the operation type from the intent and starts OCR. showConfirm receives the
 * user-confirmed values and overwrites the OCR fields with them. It then validates, builds the
 * request through buildUploadRequest, and finishes with result code 200 and the request as JSON.
 * The expected-value and operation fields are filled in init and read in later steps.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardRenewIdBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.util.BitMapUtils;

import org.jetbrains.annotations.NotNull;

public class OpenLiteCardRenewIdActivity extends HuaweiCardRenewIdBaseActivity {

    public static final String TAG = "HuaweiCardRenewIdCardActivity";

    /**
     * This is the extras key under which the caller finds the Gson JSON of the UploadEidRequest.
     */
    public static final String UPLOAD_REQUEST_KEY = "id_upload_request";

    public String expectedName;

    public String expectedCertifId;

    /**
     * A value of 3 selects the upload title and operation "1"; any other value selects the renew
     * title and operation "2".
     */
    public int operationType;

    @NotNull
    public final UploadEidRequest buildUploadRequest() {
        UploadEidRequest uploadEidRequest = new UploadEidRequest(getIntentBankId());
        // Each side image is decoded, compressed and then encoded into the request content, and
        // type code "03" is sent for both.
        Bitmap face = BitMapUtils.getBitmap(faceResult.image);
        Bitmap back = BitMapUtils.getBitmap(backResult.image);
        uploadEidRequest.setFaceImageContent(
            BitMapUtils.encodeImage(BitMapUtils.compressBitmap(face)));
        uploadEidRequest.setFaceImageType("03");
        uploadEidRequest.setBackImageContent(
            BitMapUtils.encodeImage(BitMapUtils.compressBitmap(back)));
        uploadEidRequest.setBackImageType("03");
        // The name is read from faceResult.gender and the certificate id from faceResult.name,
        // which are the same fields showConfirm compares with the expected values.
        uploadEidRequest.setName(faceResult.gender);
        uploadEidRequest.setCertifId(faceResult.name);

        // The validity is read as "start-end". For example, "20200101-20300101" gives start
        // 20200101 and end 20300101. Any other number of parts leaves both dates unset.
        String[] validDate = backResult.idNumber.split("-");
        if (validDate.length == 2) {
            // a long-term certificate is sent with the latest possible end date
            if (!TextUtils.isEmpty(validDate[1]) && "长期".equals(validDate[1])) {
                validDate[1] = "99991231";
            }
            uploadEidRequest.setCertValidStartDate(validDate[0]);
            uploadEidRequest.setCertValidEndDate(validDate[1]);
        }
        uploadEidRequest.setIssuingAuthority(backResult.validPeriod);
        uploadEidRequest.setHouseholdAddress(faceResult.address);
        if (operationType == 3) {
            uploadEidRequest.setOperation("1");
        } else {
            uploadEidRequest.setOperation("2");
        }
        // The constructor received the intent's bank id, but "LITE" is what gets sent.
        uploadEidRequest.setBankId("LITE");
        return uploadEidRequest;
    }

    @Override
    public void showConfirm(String name, String validDate, String address) {
        // A non-empty confirmed value replaces the OCR value, and an empty one keeps it.
        if (!TextUtils.isEmpty(name)) {
            faceResult.gender = name;
        }
        if (!TextUtils.isEmpty(validDate)) {
            backResult.validPeriod = validDate;
        }
        if (!TextUtils.isEmpty(address)) {
            faceResult.address = address;
        }
        LogHuaweiCard.info(TAG, "eidUploading", false);

        if (faceResult == null || backResult == null) {
            LogHuaweiCard.info(TAG, "the face or back result data is null!", false);
            showToast12(getString(R.string.huaweicard_active_eid_retry_hint));
            return;
        }
        // A mismatch ends the flow with a toast and sets no result. TextUtils.equals treats two
        // nulls as equal.
        if (!TextUtils.equals(expectedName, faceResult.gender)
            || !TextUtils.equals(expectedCertifId, faceResult.name)) {
            LogHuaweiCard.info(TAG, "name or certifId is wrong", false);
            showToast12(getString(R.string.huaweicard_lite_open_eid_upload_error));
            return;
        }

        UploadEidRequest uploadRequest = buildUploadRequest();
        Intent intent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putString(UPLOAD_REQUEST_KEY, new Gson().toJson(uploadRequest));
        intent.putExtras(bundle);
        // Result code 200 is set only on this path; the earlier returns leave the activity open.
        setResult(200, intent);

        finish();

    }

    @Override
    public void init() {
        super.init();
        startOcrFlow("ocr_func_active");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        expectedName = safeIntent.getStringExtra("key_name");
        expectedCertifId = safeIntent.getStringExtra("key_certifId");
        // When the extra is missing, the default of 2 selects the renew title and operation.
        operationType = safeIntent.getIntExtra("COIN_TYPE", 2);
        if (operationType == 3) {
            setTitle(getString(R.string.huaweicard_active_step_eid_upload));
        } else {
            setTitle(getString(R.string.huaweicard_manager_info_renew_id));
        }
    }
}

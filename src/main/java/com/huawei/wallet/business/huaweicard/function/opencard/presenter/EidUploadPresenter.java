/*
 * Uploads the front and back images of an identity card together with the holder's form data, and
 * looks up which capture methods an OCR scene allows for a bank. Both operations go through the
 * EidUploadServiceModel singleton asynchronously. Their results come back to handleDictResult and
 * handleUploadResult, which drop the result once the view has detached and otherwise call the
 * EidUploadView. The scene lookup parses a JSON dictionary, picks the bank entry matching
 * curBankId, then the function entry matching the scene name. Each failure along the way is
 * reported through onUploadFailed with an empty code and a reason text.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.OcrBankBean;
import com.huawei.wallet.business.huaweicard.base.entity.OcrBankFuncBean;
import com.huawei.wallet.business.huaweicard.base.entity.OcrBeanNew;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.EidUploadServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.util.BitMapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Eid Presenter
 *
 */
public class EidUploadPresenter extends BasePresenter<EidUploadView> {
    public static final String TAG = "EidUploadPresenter";

    public static final String KEY_FUNC_ACTIVE = "ocr_func_active";

    public static final String KEY_FUNC_SUBCARD = "ocr_func_subcard";

    public static final String KEY_FUNC_REWARD_ID = "ocr_func_reward_id";

    /**
     * Text that may appear as the end of the validity range; uploadEid replaces it with
     * LONG_TERM_END_DATE.
     */
    public static final String LONG_TERM_ABBREVIATION_VALIDITY = "长期";

    /**
     * End date as year, month and day digits, sent in place of the long-term marker.
     */
    public static final String LONG_TERM_END_DATE = "99991231";

    public static final int IMAGE_COUNT = 2;

    /**
     * Nothing needs preparing when a view attaches.
     */
    @Override
    public void onAttached() {
    }

    /**
     * 根据表单内容上传身份证
     *
     * @param tidStr     tid
     * @param request    表单内容
     * @param bmpHashMap 正反面图片
     */
    public void uploadEidFromForm(String tidStr, HashMap<String, String> request, HashMap<String, Bitmap> bmpHashMap) {
        // A key missing from the form gives null. certValidString must be present, because
        // uploadEid splits it without checking for null.
        String name = request.get("name");
        String certNo = request.get("certId");
        String timeScope = request.get("certValidString");
        String authorityId = request.get("faceId");
        String issuingLocation = request.get("issuingAuthority");
        String residentialAddress = request.get("householdAddress");
        String type = request.get("operation");

        uploadEid(name, certNo, bmpHashMap.get("faceBmp"),
                bmpHashMap.get("backBmp"), timeScope, authorityId, issuingLocation,
                residentialAddress, type, tidStr);
    }

    /**
     * 查询ocr场景
     *
     * @param eidType 场景类型
     */
    public void queryOcrScene(final String eidType, final String curBankId) {
        // The service returns the raw dictionary JSON as a string. eidType and curBankId are
        // captured so the handler can search it.
        EidUploadServiceModel.getInstance().queryScanType(result -> handleDictResult(eidType, curBankId, result));
    }

    public final void handleDictResult(final String eidType, final String curBankId, final String result) {
        // Results can arrive after the view is gone, so they are discarded here rather than
        // calling getView().
        if (isDetached()) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            getView().onUploadFailed("", "get dic request exception");
            return;
        }
        parseOcrScene(result, eidType, curBankId);
    }

    public final void parseOcrScene(String result, String eidType, String curBankId) {
        try {
            Gson gson = new Gson();
            // The dictionary must be a JSON object holding a new_ocr_bean object. If that key is
            // absent, get returns null and the resulting exception is caught by the
            // RuntimeException handler below. The inner object is serialized back to text and then
            // parsed again into OcrBeanNew.
            JsonObject newOcrBeanJsonObj = gson.fromJson(result, JsonObject.class);
            JsonObject newOcrBeanJson = newOcrBeanJsonObj.get("new_ocr_bean").getAsJsonObject();
            String ocrBeanStr = newOcrBeanJson.toString();
            OcrBeanNew ocrBean;

            try {
                ocrBean = gson.fromJson(ocrBeanStr, OcrBeanNew.class);
            } catch (JsonSyntaxException e) {
                getView().onUploadFailed("", "json syntax exception");
                return;
            }
            if (ocrBean == null) {
                getView().onUploadFailed("", "query result is null");
                return;
            }

            List<OcrBankBean> ocrBankBeanList = ocrBean.getBankBeanList();
            if (ocrBankBeanList == null) {
                getView().onUploadFailed("", "the ocr bank bean list is null");
                return;
            }
            OcrBankBean targetBankBean = null;
            // The loop does not stop at a match, so when several entries share the bank id, the
            // last one is used.
            for (OcrBankBean bean : ocrBankBeanList) {
                if (TextUtils.equals(curBankId, bean.getBankId())) {
                    targetBankBean = bean;
                }
            }
            if (targetBankBean == null) {
                getView().onUploadFailed("", "the ocr bank bean is null");
                return;
            }
            List<OcrBankFuncBean> ocrBankFuncBeanList = targetBankBean.getFuncBeanList();
            if (ocrBankFuncBeanList == null) {
                getView().onUploadFailed("", "the ocr func bean list is null");
                return;
            }
            // The first function entry whose name equals eidType decides the outcome. The view
            // gets that entry's camera, photo and card-package flags, and the method returns.
            for (OcrBankFuncBean bean : ocrBankFuncBeanList) {
                if (TextUtils.equals(eidType, bean.getFuncName())) {
                    LogHuaweiCard.info(TAG, "query ocr type success,scene:" + eidType + ",camera support?"
                            + bean.getSupportCamera() + ",photo support?" + bean.getSupportPhoto() + ",card package support?"
                            + bean.isSupportCardPackage(), false);
                    getView().showUploadState(bean.getSupportCamera(), bean.getSupportPhoto(),
                            bean.isSupportCardPackage());
                    return;
                }
            }
            getView().onUploadFailed("", "not found target scene");
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "getJsonDictInfo  JsonSyntaxException", false);
            getView().onUploadFailed("", "getJsonDictInfo  JsonSyntaxException");
        } catch (RuntimeException e) {
            LogHuaweiCard.error(TAG, "getJsonDictInfo  RuntimeException", false);
            getView().onUploadFailed("", "getJsonDictInfo  RuntimeException");
        }
    }

    /**
     * 上传身份证
     *
     * @param name               姓名
     * @param certNo             证件号
     * @param faceBmp            正面图片
     * @param backBmp            反面图片
     * @param timeScope          有效期
     * @param authorityId        人脸id
     * @param issuingLocation    发证机关
     * @param residentialAddress 户籍地址
     * @param operation          场景
     * @param tidStr             tid
     */
    public void uploadEid(String name, String certNo, Bitmap faceBmp, Bitmap backBmp, String timeScope,
            String authorityId, String issuingLocation, String residentialAddress, String operation, String tidStr) {
        UploadEidRequest uploadEidRequest = new UploadEidRequest(tidStr);
        // Each image is scaled, compressed to bytes, then deflated and Base64-encoded. Both sides
        // are sent with image type 03.
        Bitmap scaledFaceBmp = BitMapUtils.scaleToDefaultSize(faceBmp);
        Bitmap scaledBackBmp = BitMapUtils.scaleToDefaultSize(backBmp);
        byte[] primaryImgByte = BitMapUtils.compressBitmapToBytes(scaledFaceBmp);
        byte[] subImgByte = BitMapUtils.compressBitmapToBytes(scaledBackBmp);

        String faceBase64Str = BitMapUtils.deflateToBase64(primaryImgByte);
        uploadEidRequest.setFaceImageContent(faceBase64Str);
        uploadEidRequest.setFaceImageType("03");

        String backBase64Str = BitMapUtils.deflateToBase64(subImgByte);
        uploadEidRequest.setBackImageContent(backBase64Str);
        uploadEidRequest.setBackImageType("03");

        uploadEidRequest.setName(name);
        uploadEidRequest.setCertifId(certNo);

        // The range is split on '-'. For example, "20200101-长期" gives ["20200101", "长期"], so the
        // end date becomes 99991231. Any other part count, such as a range written with dashed
        // dates, leaves both validity dates unset.
        String[] paramArray = timeScope.split("-");
        if (paramArray.length == 2) {
            if (!TextUtils.isEmpty(paramArray[1])
                    && LONG_TERM_ABBREVIATION_VALIDITY.equals(paramArray[1])) {
                paramArray[1] = LONG_TERM_END_DATE;
            }
            uploadEidRequest.setCertValidStartDate(paramArray[0]);
            uploadEidRequest.setCertValidEndDate(paramArray[1]);
        }
        uploadEidRequest.setFaceId(authorityId);
        uploadEidRequest.setIssuingAuthority(issuingLocation);
        uploadEidRequest.setHouseholdAddress(residentialAddress);
        uploadEidRequest.setOperation(operation);
        if (paramArray.length == 2) {
            LogHuaweiCard.info(TAG, "startTime:" + paramArray[0], false);
            LogHuaweiCard.info(TAG, "startTime:" + paramArray[1], false);
        }
        // The request is sent asynchronously, and its response is handled in handleUploadResult.
        EidUploadServiceModel.getInstance().uploadEid(getContext(),
                uploadEidResponse -> handleUploadResult(uploadEidResponse), uploadEidRequest);
    }

    public final void handleUploadResult(UploadEidResponse uploadEidResponse) {
        if (isDetached()) {
            return;
        }

        // Code 0 passes the returned image number to the view. Code -4 shows the global
        // request-control string with an empty error code. Any other code forwards the server's
        // error code and message.
        if (0 == uploadEidResponse.getReturnCode()) {
            String imageNo = uploadEidResponse.getImageNo();
            getView().onEidUploaded(imageNo);
        } else if (-4 == uploadEidResponse.getReturnCode()) {
            getView().onUploadError("", getContext().getString(R.string.wb_request_control_global));
        } else {
            getView().onUploadError(uploadEidResponse.getErrorCode(), uploadEidResponse.getErrorCodeMsg(""));
        }
    }

    /**
     * Behaves exactly like queryOcrScene.
     */
    public void queryOcrScanType(String eidType, String curBankId) {
        queryOcrScene(eidType, curBankId);
    }
}

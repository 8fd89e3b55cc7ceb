/*
 * Submits a face image for verification and maps the service reply onto the view.
 * verifyFaceWithUse, verifySubCardFaceWithUse, verifyFace and verifyFaceRequest each hand work to
 * ThreadPoolFactory. That work builds a FaceVerifyRequest, or takes a prepared one, and calls
 * CommonServiceImpl.verifyFace on the pool thread. Each variant applies the same reply rule. A
 * detached presenter or a null response produces no view call. A zero return code with a non-empty
 * faceId calls showFaceVerifyFailed with that faceId. A zero code with an empty faceId, or any
 * non-zero code, calls showFaceVerifyResult with an error message.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter;

import com.huawei.wallet.business.huaweicard.base.request.FaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public class FaceVerifyPresenter extends BasePresenter<FaceVerifyView> {
    public static final String tag = "FaceVerifyPresenter";

    public static final String code1 = "1";

    public static final String code2 = "2";

    public static final String code3 = "3";

    public static final String code4 = "4";

    public static final String code5 = "5";

    public static final String code6 = "6";

    public static final String code7 = "7";

    public static final String code8 = "8";

    public static final String code9 = "9";

    public static final String code10 = "10";

    public static final String code11 = "11";

    public static final String code15 = "15";

    @Override
    public void onAttached() {

    }

    /**
     * 人脸校验
     *
     * @param use           用途
     * @param transactionId 请求transactionId
     */
    public void verifyFaceWithUse(final String modelSerialID, final byte[] imageData, final String use, final String transactionId) {
        // The arguments are reordered for doVerifyFace, which takes imageData first; modelSerialID
        // becomes the request's constructor argument.
        ThreadPoolFactory.executeByType(10010, tag, "verifyFaceWithUse", new Runnable() {
            @Override
            public void run() {
                doVerifyFace(imageData, modelSerialID, use, transactionId);
            }
        });

    }

    /**
     * 人脸校验（副卡申请的场景）
     *
     * @param imageData         照片数据
     * @param use               用途
     * @param transactionId     交易Id
     * @param supplementCardInfo 副卡信息
     */
    public void verifySubCardFaceWithUse(final String modelSerialID, final byte[] imageData, final String use, final String transactionId, final SupplementCardInfo supplementCardInfo) {
        // Unlike verifyFaceWithUse, this variant submits a WalletRunnable and also attaches the
        // supplementary card info to the request.
        ThreadPoolFactory.executeByType(10030, tag, "verifySubCardFaceWithUse", new WalletRunnable() {
            @Override
            public void run() {
                doVerifySubCardFace(imageData, modelSerialID, use, transactionId, supplementCardInfo);
            }
        });

    }

    /**
     * The request is built from transId alone, and unlike doVerifyFace it sets no use or
     * transactionId field.
     */
    public void verifyFace(final String transId, final byte[] imageData) {
        ThreadPoolFactory.executeByType(10010, tag, "verifyFace", new Runnable() {
            @Override
            public void run() {
                FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
                // Each request built here marks the image as compressed, sets image type "03", and
                // carries the bytes encoded by BitMapUtils as a string.
                faceAuthInfo.setIsCompressed("true");
                faceAuthInfo.setImageType("03");
                String faceData = BitMapUtils.encodeImageData(imageData);
                faceAuthInfo.setImageContent(faceData);
                FaceVerifyRequest request = new FaceVerifyRequest(transId);
                request.setFaceAuthInfo(faceAuthInfo);
                CommonServiceImpl service = new CommonServiceImpl(getContext());
                // The service call returns its response directly, so it occupies this pool thread
                // until the reply arrives, and only then is the view touched.
                FaceVerifyResponse response = service.verifyFace(request);

                // The presenter may detach while the request is in flight, so detachment is
                // checked after the call; a null response ends the task with no view callback at
                // all.
                if (isDetached()) {
                    return;
                } else if (response == null) {
                    return;
                } else if (response.getReturnCode() == 0) {
                    // As in doVerifyFace, return code 0 with an empty faceId shows a system error.
                    if (!StringUtil.isEmpty(response.getFaceId(), true)) {
                        // A success code with a non-empty faceId is routed to
                        // showFaceVerifyFailed, with the faceId as its argument.
                        getView().showFaceVerifyFailed(response.getFaceId());
                    } else {
                        getView().showFaceVerifyResult(response.getErrorCodeMsg(getContext().getResources().getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error"))));
                    }
                } else {
                    // For a non-zero return code, the response's own error message is shown, with
                    // an empty string as the default.
                    getView().showFaceVerifyResult(response.getErrorCodeMsg(""));
                }
            }
        });
    }

    public void verifyFaceRequest(final FaceVerifyRequest request) {
        // A null request is dropped silently, with no view callback; the pool task reuses the name
        // "verifyFaceWithUse".
        if (request == null) {
            return;
        }
        ThreadPoolFactory.executeByType(10030, tag, "verifyFaceWithUse", new WalletRunnable() {
            @Override
            public void run() {
                doVerifyRequest(request);
            }
        });
    }

    /**
     * Runs the whole request on the calling thread; verifyFaceWithUse calls it from a pool task.
     */
    public final void doVerifyFace(byte[] imageData, String modelSerialID, String use, String transactionId) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        String faceData = BitMapUtils.encodeImageData(imageData);
        faceAuthInfo.setImageContent(faceData);
        // modelSerialID is the constructor argument, and transactionId is set separately along
        // with use.
        FaceVerifyRequest request = new FaceVerifyRequest(modelSerialID);
        request.setFaceAuthInfo(faceAuthInfo);
        request.setUse(use);
        request.setTransactionId(transactionId);
        CommonServiceImpl service = new CommonServiceImpl(getContext());
        FaceVerifyResponse response = service.verifyFace(request);

        if (isDetached()) {
            return;
        } else if (response == null) {
            return;
        } else if (response.getReturnCode() == 0) {
            if (!StringUtil.isEmpty(response.getFaceId(), true)) {
                getView().showFaceVerifyFailed(response.getFaceId());
            } else {
                // getErrorCodeMsg receives the localized "paychange_error_system_error" string as
                // its fallback text.
                getView().showFaceVerifyResult(response.getErrorCodeMsg(getContext().getResources().getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error"))));
            }
        } else {
            getView().showFaceVerifyResult(response.getErrorCodeMsg(""));
        }
    }

    /**
     * Sends the caller-built request unchanged, then applies the same reply mapping as
     * doVerifyFace.
     */
    public final void doVerifyRequest(FaceVerifyRequest request) {
        CommonServiceImpl service = new CommonServiceImpl(getContext());
        FaceVerifyResponse response = service.verifyFace(request);

        if (isDetached()) {
            return;
        } else if (response == null) {
            return;
        } else if (response.getReturnCode() == 0) {
            if (!StringUtil.isEmpty(response.getFaceId(), true)) {
                getView().showFaceVerifyFailed(response.getFaceId());
            } else {
                getView().showFaceVerifyResult(response.getErrorCodeMsg(getContext().getResources().getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error"))));
            }
        } else {
            getView().showFaceVerifyResult(response.getErrorCodeMsg(""));
        }
    }

    /**
     * Identical to doVerifyFace except that supplementCardInfo is added to the request before it
     * is sent.
     */
    public final void doVerifySubCardFace(byte[] imageData, String modelSerialID, String use, String transactionId, SupplementCardInfo supplementCardInfo) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        String faceData = BitMapUtils.encodeImageData(imageData);
        faceAuthInfo.setImageContent(faceData);
        FaceVerifyRequest request = new FaceVerifyRequest(modelSerialID);
        request.setFaceAuthInfo(faceAuthInfo);
        request.setUse(use);
        request.setTransactionId(transactionId);
        request.setSupplementCardInfo(supplementCardInfo);
        CommonServiceImpl service = new CommonServiceImpl(getContext());
        FaceVerifyResponse response = service.verifyFace(request);

        if (isDetached()) {
            return;
        } else if (response == null) {
            return;
        } else if (response.getReturnCode() == 0) {
            if (!StringUtil.isEmpty(response.getFaceId(), true)) {
                getView().showFaceVerifyFailed(response.getFaceId());
            } else {
                getView().showFaceVerifyResult(response.getErrorCodeMsg(getContext().getResources().getString(ResourceUtil.getStringId(getContext(), "paychange_error_system_error"))));
            }
        } else {
            getView().showFaceVerifyResult(response.getErrorCodeMsg(""));
        }
    }
}

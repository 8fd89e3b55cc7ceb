/*
 * Runs one face-liveness authentication round trip against the bank card server. run checks the
 * preconditions, then startFaceAuth builds an AuthFaceRequest and asks for a safety-detect result.
 * The safety-detect callback sends the request and passes the response to handleAuthFaceResponse.
 * On success that method gives the callback encrypted AliveData JSON through onFaceToken; on
 * failure it calls onCode or onResult, and every outcome is reported. setFaceInfo, setFaceScene
 * and setChannel must be called before run, because building the request reads faceProvider,
 * faceResultId, faceScene and channel.
 */
package com.huawei.wallet.bankcard.server.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.nfc.carrera.ui.bindcard.model.AliveData;
import com.huawei.nfc.carrera.ui.bindcard.model.AliveFaceInfo;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.server.request.AuthFaceRequest;
import com.huawei.wallet.bankcard.server.request.AuthFaceRiskInfo;
import com.huawei.wallet.bankcard.server.response.AuthFaceResponse;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2FaceReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.utils.CompImageUtils;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.WalletProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 人脸识别
 *
 */
public class FaceLiveTask
    implements WalletRunnable
{
    public static final String logTag = "FacePassTask";

    public static final String IMAGE_TYPE_JPG = "jpg";

    public Context appContext;

    public String name;

    public String certifId;

    public byte[] faceBytes;

    public String faceResultId;

    public int userVerifyTimes;

    public IFaceLiveCallBack callback;

    /**
     * face detection vendor, e.g. MEGVII or YIDAO_BOSHI
     */
    public String faceProvider;

    public String faceScene;

    public String channel;

    /**
     * Only the application context is kept, so a null context leaves appContext null, and run then
     * answers with code 1. The image is cloned only when it is non-empty, so an empty array leaves
     * faceBytes null, the same as no image.
     */
    public FaceLiveTask(Context context, int verifyTimes,
        String userName, String certificateId, byte[] imageBytes,
        IFaceLiveCallBack faceLiveCallBack)
    {
        if (context != null)
        {
            appContext = context.getApplicationContext();
        }
        if ((imageBytes != null) && (imageBytes.length > 0))
        {
            faceBytes = imageBytes.clone();
        }
        userVerifyTimes = verifyTimes;
        name = userName;
        certifId = certificateId;
        callback = faceLiveCallBack;
    }

    /**
     * compress the image and encode it to base64
     */
    public String encodeImageToBase64(byte[] imageBytes)
    {
        // The image is compressed with the value 60 handed to CompImageUtils. A null or empty
        // compression result gives an empty string rather than an encoding of nothing. NO_WRAP
        // keeps line breaks out of the Base64 text.
        CompImageUtils compImageUtils = new CompImageUtils(imageBytes,
            60);
        byte[] compressedBytes = compImageUtils.compress();
        if ((compressedBytes == null) || (compressedBytes.length == 0))
        {
            return "";
        }
        return Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
    }

    public final AuthFaceRequest buildAuthFaceRequest()
    {
        AuthFaceRequest request = new AuthFaceRequest();
        request.setRiskInfo(buildRiskInfo());
        // The image and its type are set only when faceBytes holds data; otherwise both stay unset
        // on the request.
        if ((faceBytes != null) && (faceBytes.length > 0))
        {
            request.setImage(encodeImageToBase64(faceBytes));
            request.setImageType("jpg");
        }
        String faceType;
        // faceType is "2" only for the provider string tested here and "1" for every other value,
        // including a null provider.
        if (TextUtils.equals(faceProvider, "MEGVII"))
        {
            faceType = "2";
        }
        else
        {
            faceType = "1";
        }
        request.setFaceType(faceType);
        request.setFaceResultId(faceResultId);
        // A device with a secure element is identified by its CPLC alone; other devices send their
        // device ID and device type instead.
        if (CommonUtil.hasSecureElement())
        {
            request.setCplc(ESEApiFactory.createESEApi(appContext)
                .queryCplc());
        }
        else
        {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(appContext));
            request.setDeviceType(PhoneDeviceUtil
                .getDeviceType(appContext));
        }
        if (!TextUtils.isEmpty(name))
        {
            request.setName(name);
        }
        if (!TextUtils.isEmpty(certifId))
        {
            request.setCertifId(certifId);
        }
        // The channel is sent only together with a non-empty faceScene, so calling setChannel on
        // its own does not change the request.
        if (!TextUtils.isEmpty(faceScene))
        {
            request.setFaceScene(faceScene);
            request.setChannel(channel);
        }
        return request;
    }

    public final AuthFaceRiskInfo buildRiskInfo()
    {
        AuthFaceRiskInfo riskInfo = new AuthFaceRiskInfo();
        String rootFlag;
        // A rooted device is flagged as "1" and any other device as "0".
        if (ProductConfigUtil.isRootDevice())
        {
            rootFlag = "1";
        }
        else
        {
            rootFlag = "0";
        }
        riskInfo.setRootFlag(rootFlag);
        riskInfo.setDeviceModel(AppConfig.getDeviceModel());
        return riskInfo;
    }

    public final void sendAuthFaceRequest(AuthFaceRequest request,
        Integer resultCode, String safetyDetectData)
    {
        // attach the safety detect data only when the check succeeded
        if (resultCode.intValue() == 0)
        {
            // getRootInfo must be non-null here, which startFaceAuth ensures by setting root info
            // before the safety-detect call. resultCode is unboxed, so it must not be null.
            request.getRootInfo()
                .setSafetyDetectData(safetyDetectData);
        }
        // The server call runs on the calling thread, and its response goes straight to
        // handleAuthFaceResponse.
        BankCardServer server = new BankCardServer(appContext);
        AuthFaceResponse response = server.authFace(request);
        handleAuthFaceResponse(request, response);
    }

    public final void handleAuthFaceResponse(AuthFaceRequest request,
        AuthFaceResponse response)
    {
        // A return code of 0 is the only success case.
        if (response.getReturnCode() == 0)
        {
            AliveData aliveData = new AliveData();
            String imageType;
            // For this provider, the image type and image come back from the server. For any other
            // provider, the values sent in the request are reused, which may be null when no image
            // was attached.
            if (TextUtils.equals(faceProvider, "MEGVII"))
            {
                imageType = response.getImageType();
            }
            else
            {
                imageType = request.getImageType();
            }
            String image;
            if (TextUtils.equals(faceProvider, "MEGVII"))
            {
                image = response.getImage();
            }
            else
            {
                image = request.getImage();
            }
            // The image info is turned into JSON and encrypted before it is stored, and so is the
            // bind token. The verify-result and phone-number fields are passed on exactly as the
            // server returned them.
            AliveFaceInfo faceInfo = new AliveFaceInfo(imageType, image);
            aliveData.setAliveInfo(CommonAegisAESManager.getInstance()
                .encrypt(new Gson().toJson(faceInfo)));
            aliveData.setUserVerifyTimes(userVerifyTimes);
            aliveData.setEncryptAliveResult(response
                .getEncryptVerifyResultData());
            aliveData.setEncryptPhoneNoData(response
                .getEncryptPhoneNoData());
            aliveData.setEncryptBindToken(CommonAegisAESManager.getInstance()
                .encrypt(response.getBindToken()));
            // The whole AliveData object is serialized to JSON for the callback.
            callback.onFaceToken(new Gson().toJson(aliveData));
            Token2FaceReportUtils.reportFaceLiveServerSuccess("FacePassTask");
            return;
        }
        // A failure with no ErrorInfo gives onCode(2). A failure with ErrorInfo gives onResult
        // with the error code as text, a localized message, the raw response and the value 2.
        ErrorInfo errorInfo = response.getErrorInfo();
        if (errorInfo == null)
        {
            callback.onCode(2);
            Token2FaceReportUtils.reportFaceLiveServerEmpty("FacePassTask");
            return;
        }
        String errorMessage = Token2ErrorUtils.getErrorMessage(appContext,
            errorInfo);
        callback.onResult(String.valueOf(errorInfo.getErrorCode()),
            errorMessage, response, 2);
        Token2FaceReportUtils.reportFaceLiveServerEmptyDetail("FacePassTask",
            String.valueOf(errorInfo.getErrorCode()), errorMessage);
    }

    public void setFaceInfo(String provider, String resultId)
    {
        faceProvider = provider;
        faceResultId = resultId;
    }

    public void setFaceScene(String scene)
    {
        faceScene = scene;
    }

    public void setChannel(String channelName)
    {
        String resolvedChannel = channelName;
        // A null or empty channel name is replaced by a fixed default channel.
        if (TextUtils.isEmpty(channelName))
        {
            resolvedChannel = "HUAWEI_PAY";
        }
        channel = resolvedChannel;
    }

    public final void startFaceAuth()
    {
        final AuthFaceRequest request = buildAuthFaceRequest();
        // Root info is attached before the safety-detect request, so that sendAuthFaceRequest can
        // fill in the detect data on it later. The lambda keeps hold of the same request object.
        request.setRootInfo(RootInfo.buildRootInfo(true));
        WalletProductConfigUtil.getInstance()
            .requestSafetyDetect("quick.bind.face.auth", (resultCode, safetyDetectData) ->
                sendAuthFaceRequest(request, resultCode, safetyDetectData), true);
    }

    @Override
    public void run()
    {
        // With no callback there is nowhere to send a result, so the task only logs and stops.
        if (callback == null)
        {
            LogC.warn("FacePassTask", "callback is null");
            return;
        }
        if (appContext == null)
        {
            LogC.warn("FacePassTask", "context is null");
            callback.onCode(1);
            Token2FaceReportUtils.reportFaceLiveServerEmpty("FacePassTask");
            return;
        }
        // An image is required only for this provider. For other providers, a missing image is
        // allowed, and buildAuthFaceRequest simply leaves it out.
        if (TextUtils.equals(faceProvider, "YIDAO_BOSHI")) {
            if ((faceBytes == null) || (faceBytes.length == 0))
            {
                LogC.warn("FacePassTask", "faceBytes is null");
                callback.onCode(1);
                Token2FaceReportUtils.reportFaceLiveServerEmpty("FacePassTask");
                return;
            }
        }
        startFaceAuth();
    }
}

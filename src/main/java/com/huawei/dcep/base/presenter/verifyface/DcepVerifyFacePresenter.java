/*
 * Drives a face check against an identity and reports the outcome to a DcepVerifyFaceInterface.
 * startVerifyFaceActivity opens DcepFaceDetectActivity, and the host forwards the result to
 * onActivityResult. The face bytes are encoded in Base64 and passed to verifyFace, which queues a
 * VerifyFaceTask, and runVerifyFace then signs and sends the request through DcepAidlManager. The
 * reply enters through invokeRealNameResponse and is posted to realNameHandler, which makes every
 * interface callback. Identity comes from setIdentity or, when the stored identity flag is set,
 * from stored user info; after a check passes without that flag, the identity is uploaded through
 * UpdataWalletInfoPresenter.
 */
package com.huawei.dcep.base.presenter.verifyface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.face.DcepFaceDetectActivity;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.UserInfo;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;
import com.huawei.dcep.base.presenter.verifyface.model.VerifyFaceRequest;
import com.huawei.dcep.base.presenter.walletinfo.httpsoftwalletinfo.DcepWalletInfoManger;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RealNameResponseCallback2;
import unnamed.VerifyFaceTask;

/**
 * host verify face process control
 * <p>
 */
public class DcepVerifyFacePresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepVerifyFacePresenter.class.getSimpleName();

    /**
     * Message codes for realNameHandler. The remaining codes appear as literals: 0 is a verify
     * result, 202 a cancel and -2 no network.
     */
    private static final int VERIFY_SIGN_FAILED = -1;

    private static final int VERIFY_GET_INFO_FAILED = -3;

    private static final int VERIFY_FACE_FAILED = -4;

    /**
     * Volatile because destroy nulls it while a queued run may still read it; runVerifyFace copies
     * it into a local before use.
     */
    private volatile Activity context;

    private final String requestId;

    private String userId;

    private String widTk;

    private String identiNo;

    private String identiName;

    /**
     * Boxed, and set only in verifyFace before the task is queued; runVerifyFace and
     * handleVerifyResult unbox it, so both depend on verifyFace having run first.
     */
    private Boolean isIdentity;

    private DcepAidlManager aidlManger;

    private DcepVerifyFaceInterface verifyFaceInterface;

    /**
     * 注册验证消息处理
     */
    @SuppressLint("HandlerLeak")
    final Handler realNameHandler = new Handler() {
        // The Handler is built with the no-argument constructor, so it runs on the Looper of the
        // thread that created the presenter. Messages that arrive after destroy are dropped by the
        // null-listener check, and unknown codes are ignored.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (verifyFaceInterface == null) {
                LogC.e(TAG, "verifyFaceInterface==null");
                return;
            }
            switch (msg.what) {
                case 0:
                    // 人脸验证结果
                    handleVerifyResult(msg);
                    break;
                case 202:
                    verifyFaceInterface.verifyFaceCancel();
                    break;
                case VERIFY_SIGN_FAILED:
                    verifyFaceInterface.verifyFaceFailed(context.getString(R.string.dcep_get_sign_failed));
                    break;
                case VERIFY_GET_INFO_FAILED:
                    verifyFaceInterface.verifyFaceFailed(context.getString(R.string.dcep_get_userinfo_failed));
                    break;
                case VERIFY_FACE_FAILED:
                    verifyFaceInterface.verifyFaceFailed(context.getString(R.string.dcep_verify_face_failed));
                    break;
                case -2:
                    verifyFaceInterface.netWorkUnConnected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造函数 初始化数据
     *
     * @param context          context
     * @param requestId        request id
     * @param verifyFaceInterface verifyFaceInterface回调
     */
    public DcepVerifyFacePresenter(Activity context, String requestId, DcepVerifyFaceInterface verifyFaceInterface) {
        this.context = context;
        this.requestId = requestId;
        this.verifyFaceInterface = verifyFaceInterface;
        initData(context);
    }

    private void initData(Context context) {
        // userId comes from the stored "nonceValue" and is signed under the nonce key; widTk is
        // read only once here.
        this.userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        this.aidlManger = DcepAidlManager.getInstance();
        this.widTk = DcepSpUtil.getInstance(context).getWidTk();
    }

    /**
     * 启动调用验证人脸画面
     */
    public void startVerifyFaceActivity(){
        // Does nothing after destroy, because context is then null.
        if (context == null) {
            LogC.e(TAG, "context == null");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, DcepFaceDetectActivity.class);
        // 只需要转入的人脸数据的Byte数组
        intent.putExtra("extra_only_need_pic_byte", true);
        // 2003 is the request code onActivityResult checks, so the host activity must forward its
        // result for this code.
        context.startActivityForResult(intent, 2003);
    }

    /**
     * set identity information
     *
     * @param identiName    identity name
     * @param identiNo      identity no
     */
    public void setIdentity(String  identiName, String identiNo) {
        this.identiName = identiName;
        this.identiNo = identiNo;
    }

    /**
     * face登录交互 ,Activity请求result处理函数
     *
     * @param requestCode request code
     * @param resultCode   code of request result
     * @param data         data returned after the
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 with face bytes goes on. Code 202 becomes a cancel, and every other
        // code, or a null byte array, becomes a face failure.
        if (requestCode == 2003) {
            if (resultCode == 200) {
                byte[] faceData = data.getByteArrayExtra("extra_face_data");
                if (faceData != null) {
                    // imageLength is the raw byte count, not the Base64 length: 3000 bytes give
                    // imageLength "3000" and a 4000-character Base64 string.
                    String faceBase64 = Base64.encodeToString(faceData, Base64.NO_WRAP);
                    LogC.d(TAG, "faceBase64 len is: " + faceBase64.length());
                    // 调用后台接口
                    verifyFace(faceBase64, String.valueOf(faceData.length), requestId);
                } else {
                    realNameHandler.sendEmptyMessage(VERIFY_FACE_FAILED);
                }
            } else if (resultCode == 202) {
                realNameHandler.sendEmptyMessage(202);
            } else {
                realNameHandler.sendEmptyMessage(VERIFY_FACE_FAILED);
            }
        }
    }

    /**
     * verify face for register
     * @param faceBase64  verify face data
     * @param imageLength byte length of the face data
     * @param requestId   request id
     */
    private void verifyFace(String faceBase64, String imageLength, String requestId) {
        // Without a network nothing is queued, and the handler reports netWorkUnConnected.
        if (!NetworkUtil.isNetworkConnected(context)) {
            realNameHandler.sendEmptyMessage(-2);
            return;
        }
        // This flag is set by UpdataWalletInfoPresenter.runUpdateIdentity after a successful
        // identity upload.
        isIdentity = DcepSpUtil.getInstance(context).getBoolean("sp_dcep_is_identity_information", false);
        VerifyFaceTask verifyFaceTask = new VerifyFaceTask(this, requestId, imageLength, faceBase64);
        ThreadPoolManager.getInstance().execute(verifyFaceTask);
    }

    private void runVerifyFace(String requestId, String imageLength, String faceBase64) {
        // The local copy keeps a concurrent destroy from nulling the activity mid-run; the field
        // is checked again before sending.
        Activity activity = context;
        if (activity == null) {
            LogC.e(TAG, "context == null");
            return;
        }
        // 已实名时读取已有的实名信息
        if (isIdentity) {
            // Stored user info replaces any values given to setIdentity; if it cannot be read, the
            // run ends with a get-info failure.
            UserInfo userInfo = DcepWalletInfoManger.getInstance().getUserInfo(activity);
            if (userInfo == null) {
                realNameHandler.sendEmptyMessage(VERIFY_GET_INFO_FAILED);
                return;
            }
            identiNo = userInfo.getIdNo();
            identiName = userInfo.getIdName();
        }
        VerifyFaceRequest verifyFaceRequest = new VerifyFaceRequest(activity);
        verifyFaceRequest.setRequestId(requestId);
        verifyFaceRequest.setWidTk(widTk);
        verifyFaceRequest.setWalletId(DcepSpUtil.getInstance(activity).getSoftWalletId());
        verifyFaceRequest.setUserId(userId);
        verifyFaceRequest.setIdentiNo(identiNo);
        verifyFaceRequest.setIdentiName(identiName);
        verifyFaceRequest.setIdentiType("IT01");
        verifyFaceRequest.setImagelength(imageLength);
        verifyFaceRequest.setFaceImage(faceBase64);
        // The signature covers these fields as key=value strings in this fixed order, with userId
        // under the key nonce. The face image itself is not signed, only its length, so changing
        // the order, keys or values changes the signature.
        List<String> signList = new ArrayList<>();

        signList.add("requestId=" + verifyFaceRequest.getRequestId());
        signList.add("nonce=" + verifyFaceRequest.getUserId());
        signList.add("widTk=" + verifyFaceRequest.getWidTk());
        signList.add("walletId=" + verifyFaceRequest.getWalletId());
        signList.add("identiNo=" + verifyFaceRequest.getIdentiNo());
        signList.add("identiType=" + verifyFaceRequest.getIdentiType());
        signList.add("identiName=" + verifyFaceRequest.getIdentiName());
        signList.add("imagelength=" + verifyFaceRequest.getImagelength());
        String sign = DcepSignManger.getInstance().getSign(activity, signList);
        // An empty signature stops the run before anything is sent and reports a sign failure.
        if (TextUtils.isEmpty(sign)) {
            realNameHandler.sendEmptyMessage(VERIFY_SIGN_FAILED);
            return;
        }
        verifyFaceRequest.setSign(sign);

        String reqestJson = verifyFaceRequest.toJsonString();
        LogC.d(TAG, "real name send request json length:" + reqestJson.length());
        // Rechecks the field so that a destroy during signing keeps the request from being sent.
        if (context == null) {
            LogC.e(TAG, "context == null");
            return;
        }
        aidlManger.request(activity, reqestJson, new RealNameResponseCallback2(this));
    }

    /**
     * 查询请求返回
     */
    private void runRealNameResponse(String result) throws RechangeException {
        LogC.d(TAG, "real name response:" + result);
        // Posting moves result handling onto realNameHandler's thread, whatever thread delivers
        // the reply.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        realNameHandler.sendMessage(msg);
    }

    /**
     * 处理面容验证返回流程
     * 失败场景：
     * 1、response为空
     * 2、status不为0
     * 3、json解析错误
     * 成功场景：
     * 1、返回status=0，认定验证成功
     *
     * @param responseMsg response Message
     */
    private void handleVerifyResult(Message responseMsg) {
        String response = (String) responseMsg.obj;
        // An empty reply fails with an empty message.
        if (TextUtils.isEmpty(response)) {
            LogC.i(TAG, "realName response is empty");
            verifyFaceInterface.verifyFaceFailed("");
            return;
        }
        // A non-JSON body, a missing status, or a missing contextNo or errorMsg throws
        // JSONException and ends in verifyFaceFailed("unknown error").
        try {
            JSONObject msgObj = new JSONObject(response);
            if (msgObj.getInt("status") == 0) {
                String mContextNo = msgObj.getString("contextNo");
                // The success callback fires before the identity upload is queued, and the
                // upload's outcome never reaches the listener.
                verifyFaceInterface.verifyFaceSuccess(mContextNo);
                // 尚未标记实名时，将实名信息更新到服务端
                if (!isIdentity) {
                    // This runs only when the stored flag was false. The upload uses the name and
                    // number from setIdentity, and its success sets the flag, so later checks read
                    // stored info instead.
                    UpdataWalletInfoPresenter updatePresenter = new UpdataWalletInfoPresenter(context);
                    updatePresenter.updateIndentityToServer(identiName, identiNo);
                }
            } else {
                verifyFaceInterface.verifyFaceFailed(msgObj.getString("errorMsg"));
            }
        } catch (JSONException e) {
            LogC.e(TAG, "real name error, JSONException");
            verifyFaceInterface.verifyFaceFailed("unknown error");
        }
    }

    @Override
    public void destroy() {
        // Clearing context and the listener stops later steps: runVerifyFace returns early and
        // realNameHandler drops its messages.
        if (aidlManger != null) {
            aidlManger.onDestroy();
        }
        context = null;
        verifyFaceInterface = null;
    }

    /**
     * Let outside code reach the private reply and verify steps; each runs on the calling thread.
     */
    public static void invokeRealNameResponse(DcepVerifyFacePresenter presenter, String result)
        throws RechangeException {
        presenter.runRealNameResponse(result);
    }

    public static void invokeVerifyFace(DcepVerifyFacePresenter presenter, String requestId, String imageLength,
        String faceBase64) {
        presenter.runVerifyFace(requestId, imageLength, faceBase64);
    }
}

/*
 * Drives an identity-document upload screen. It decodes the front and back images supplied by the
 * view, shrinks and re-encodes them, sends them with the account details to the eid upload
 * service, and reports success or failure back through EidUploadViewInterface. It also asks
 * whether an account may be opened, and reads a dictionary entry that tells the view which scan
 * sources (camera, photo, card package) are enabled. All three actions run on pool tasks, so view
 * callbacks arrive off the calling thread. Decoded and scaled bitmaps stay in fields after an
 * upload until recycleBitmaps releases them.
 */
package com.huawei.wallet.business.paychange.function.account.eid.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckAccountRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CheckAccountResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.eid.request.EidUploadRequest;
import com.huawei.wallet.business.paychange.function.account.eid.response.EidUploadResponse;
import com.huawei.wallet.business.paychange.function.account.eid.service.EidServiceImpl;
import com.huawei.wallet.business.paychange.function.account.eid.ui.EidUploadViewInterface;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class EidUploadPresenter implements EidUploadPresenterInterface {
    public static final String SCAN_TYPE_CAMERA = "scan_type_camera";
    public static final String SCAN_TYPE_CARD_PACKAGE = "scan_type_card_package";
    public static final String SCAN_TYPE_PHOTO = "scan_type_photo";
    public static final String TAG = "EidUploadPresenter";
    /**
     * uploadEidInfo stores the original decoded images and their scaled copies in these fields so
     * that recycleBitmaps can free them later; the fields are written from the background task.
     */
    public Bitmap backBmpOrigin;
    /**
     * The reference is weak so the presenter does not keep the screen's context alive; each task
     * checks it again and stops early once it has been cleared.
     */
    public WeakReference<Context> contextRef;
    public Bitmap faceBmpOrigin;
    /**
     * checkAccount compares productCode to choose a product-specific error text.
     */
    public String productCode;
    public Bitmap simpleBack;
    public Bitmap simpleFace;
    public EidUploadViewInterface view;

    /**
     * The constructor reads the view's context at once, so the view must be able to return a
     * context at construction time.
     */
    public EidUploadPresenter(EidUploadViewInterface view, String productCode) {
        this.view = view;
        this.productCode = productCode;
        this.contextRef = new WeakReference<>(view.getContext());
    }

    @Override
    public void uploadEidInfo(final Map<String, String> params, final EidInfoBean eidInfo, final String channelId, final String deviceId) {
        // The work runs on the shared pool, so the view's success and failure callbacks are made
        // from that worker thread.
        ThreadPoolFactory.executeByType(10010, TAG, "uploadEidInfo", new WalletRunnable() {
            @Override
            public void run() {
                // Returns without any view callback when the context has been released or no view
                // is set.
                if (EidUploadPresenter.this.contextRef == null || EidUploadPresenter.this.contextRef.get() == null || EidUploadPresenter.this.view == null) {
                    LogPayChange.logDebug(EidUploadPresenter.TAG, "uploadEidInfo mContext is null", false);
                    return;
                }
                // params must supply faceImageContent, backImageContent, faceImageType,
                // backImageType and name; the two content values are turned into bitmaps by
                // BitMapUtils.loadBitmap.
                String faceImageContent = params.get("faceImageContent");
                String backImageContent = params.get("backImageContent");
                EidUploadPresenter.this.faceBmpOrigin = BitMapUtils.loadBitmap(faceImageContent);
                EidUploadPresenter.this.backBmpOrigin = BitMapUtils.loadBitmap(backImageContent);
                // If either image fails to load, the view gets the generic upload-failed message
                // and no request is sent, so no BI report is written either.
                if (EidUploadPresenter.this.faceBmpOrigin == null || EidUploadPresenter.this.backBmpOrigin == null) {
                    EidUploadPresenter.this.view.onUploadFailed(EidUploadPresenter.this.view.getContext().getString(R.string.common_eid_upload_failed));
                    return;
                }
                // Only the scaled-down copies are sent. Each one goes through compressToJpegBytes
                // and then deflateToBase64, and only the lengths of the resulting strings are
                // logged, never their content.
                EidUploadPresenter.this.simpleFace = BitMapUtils.scaleDownBitmap(EidUploadPresenter.this.faceBmpOrigin);
                EidUploadPresenter.this.simpleBack = BitMapUtils.scaleDownBitmap(EidUploadPresenter.this.backBmpOrigin);
                String faceCompressStr = BitMapUtils.deflateToBase64(BitMapUtils.compressToJpegBytes(EidUploadPresenter.this.simpleFace));
                LogPayChange.logInfo(EidUploadPresenter.TAG, "faceCompressStrLength:" + faceCompressStr.length(), false);
                String backCompressStr = BitMapUtils.deflateToBase64(BitMapUtils.compressToJpegBytes(EidUploadPresenter.this.simpleBack));
                LogPayChange.logInfo(EidUploadPresenter.TAG, "backCompressStrLength:" + backCompressStr.length(), false);
                // Image types and name come from params; trxNo, bankId, cardNo and phone come from
                // eidInfo; channelId is sent as the certif id.
                EidUploadRequest request = new EidUploadRequest();
                request.setFaceImageType(params.get("faceImageType"));
                request.setBackImageType(params.get("backImageType"));
                request.setFaceImageContent(faceCompressStr);
                request.setBackImageContent(backCompressStr);
                request.setTrxNo(eidInfo.getTrxNo());
                request.setName(params.get("name"));
                request.setBankId(eidInfo.getBankId());
                request.setDeviceId(deviceId);
                request.setCertifId(channelId);
                request.setCardNo(eidInfo.getCardNo());
                request.setMobileNo(eidInfo.getPhone());
                // Risk info is built from the current context and its location info, with fixed
                // string arguments passed as they stand.
                request.setRiskInfo(new PayChangeRiskInfo(EidUploadPresenter.this.contextRef.get(), "unknow", PayChangeCommonUtil.getLocationInfo(EidUploadPresenter.this.contextRef.get()), "1"));
                EidUploadResponse response = new EidServiceImpl(EidUploadPresenter.this.contextRef.get()).uploadEid(request);
                // A return code of 0 means success and passes the returned image number to the
                // view. Any other code passes the server message, falling back to the generic
                // upload-failed string.
                if (response.getReturnCode() == 0) {
                    LogPayChange.logWarn(EidUploadPresenter.TAG, "eid upload success", false);
                    EidUploadPresenter.this.view.onUploadSucceeded(response.getImageNo());
                } else {
                    LogPayChange.logWarn(EidUploadPresenter.TAG, "eid upload failed" + response.getTransactionId(), false);
                    EidUploadPresenter.this.view.onUploadFailed(response.getErrorCodeMsg(EidUploadPresenter.this.view.getContext().getString(R.string.common_eid_upload_failed)));
                }
                // The BI event is written after the view callback for both outcomes, labelled
                // success or fail by the same return-code test.
                PayChangeBiReportUtil.reportOpenBi(EidUploadPresenter.this.view.getContext(), EidUploadPresenter.TAG, EidUploadPresenter.this.view.getBankId6(), response.getReturnCode() == 0 ? "success" : "fail", "action_paychange_eid_ocr_upload");
            }
        });
    }

    /**
     * Asks the open-account service whether the bankId and certifId pair may proceed, sending an
     * empty trxNo, then tells the view whether the check passed or the account did not match.
     */
    @Override
    public void checkAccount(final String bankId, final String certifId) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkAccount", new WalletRunnable() {
            @Override
            public void run() {
                // Unlike uploadEidInfo, a missing view does not stop the request; each view
                // callback below checks for null instead.
                if (EidUploadPresenter.this.contextRef == null || EidUploadPresenter.this.contextRef.get() == null) {
                    LogPayChange.logDebug(EidUploadPresenter.TAG, "checkAccount mContext is null", false);
                    return;
                }
                CheckAccountRequest request = new CheckAccountRequest();
                request.setCertifId(certifId);
                request.setBankId(bankId);
                request.setTrxNo("");
                CheckAccountResponse response = new OpenAccountServiceImp(EidUploadPresenter.this.contextRef.get()).checkAccount(request);
                // A null service response is replaced by one with return code -99, so the failure
                // path and the merge report still run.
                if (response == null) {
                    LogPayChange.logDebug(EidUploadPresenter.TAG, "checkAccount is null.", false);
                    response = new CheckAccountResponse();
                    response.setReturnCode(-99);
                }
                if (response.getReturnCode() == 0) {
                    LogPayChange.logWarn(EidUploadPresenter.TAG, "checkAccount success", false);
                    if (EidUploadPresenter.this.view != null) {
                        EidUploadPresenter.this.view.onAccountCheckPassed();
                    }
                } else {
                    LogPayChange.logWarn(EidUploadPresenter.TAG, "checkAccount fail", false);
                    Context context = EidUploadPresenter.this.contextRef.get();
                    if (!(context == null || EidUploadPresenter.this.view == null)) {
                        // For product HuaweiCard_lite_open with error code 1010201, the
                        // paychange_has_open_bank_account_msg text is shown. Every other failure
                        // uses the server's message, falling back to the SERVER_ERROR_RES_ID
                        // string.
                        String errorMsg = TextUtils.equals("HuaweiCard_lite_open", EidUploadPresenter.this.productCode) && "1010201".equals(response.getErrorCode()) ? context.getString(R.string.paychange_has_open_bank_account_msg) : response.getErrorCodeMsg(context.getString(PayChangeConstant.SERVER_ERROR_RES_ID));
                        EidUploadPresenter.this.view.onAccountNotMatch(errorMsg);
                    }
                }
                // The merge result is reported for every response, whether it passed or failed.
                EidUploadPresenter.this.reportMergeResult(response);
            }
        });
    }

    /**
     * Fetches the ocr_scan_type entry of the paychange.dic dictionary synchronously on a pool task
     * and passes the raw string to parseDicJson.
     */
    @Override
    public void queryOcrTypeSupport() {
        ThreadPoolFactory.executeByType(10010, TAG, "getOcrTypeSupportInfo", new Runnable() {
            @Override
            public void run() {
                EidUploadPresenter.this.parseDicJson(GetDicUtil.getDicDataSync("paychange.dic", "ocr_scan_type"));
            }
        });
    }

    /**
     * Expects a JSON object whose scan_type_camera and scan_type_photo values are strings, with
     * scan_type_card_package optional. For example,
     * {"scan_type_camera":"true","scan_type_photo":"false"} leads to onCheckStateChanged(true,
     * false, false).
     */
    public final void parseDicJson(String dicStr) {
        if (TextUtils.isEmpty(dicStr)) {
            this.view.onTipShown("dic str is empty");
            return;
        }
        try {
            JsonObject jsonObject = new Gson().fromJson(dicStr, JsonObject.class);
            // If the camera or photo key is missing, get returns null, and the exception that
            // follows is caught by the RuntimeException handler below.
            String supportCamera = jsonObject.get(SCAN_TYPE_CAMERA).getAsString();
            String supportPhoto = jsonObject.get(SCAN_TYPE_PHOTO).getAsString();
            // An absent card package key becomes an empty string, which parseBoolean turns into
            // false.
            String supportCardPackage = jsonObject.has(SCAN_TYPE_CARD_PACKAGE) ? jsonObject.get(SCAN_TYPE_CARD_PACKAGE).getAsString() : "";
            if (TextUtils.isEmpty(supportCardPackage)) {
                LogPayChange.logWarn(TAG, "dic not set card package choose", false);
            }
            // Empty strings are rejected here. Any non-empty value other than "true" ignoring
            // case, such as "yes", parses to false instead of failing.
            if (TextUtils.isEmpty(supportCamera) || TextUtils.isEmpty(supportPhoto)) {
                this.view.onTipShown("the support camera or photo is error");
                return;
            }
            try {
                boolean isCameraSupport = Boolean.parseBoolean(supportCamera);
                boolean isPhoteSupport = Boolean.parseBoolean(supportPhoto);
                this.view.onCheckStateChanged(isCameraSupport, isPhoteSupport, Boolean.parseBoolean(supportCardPackage));
            } catch (NumberFormatException e3) {
                LogPayChange.logDebug(TAG, "dealDicJsonResult is NumberFormatException", false);
            }
        } catch (JsonSyntaxException e) {
            LogPayChange.logDebug(TAG, "getJsonDictInfo  JsonSyntaxException", false);
            this.view.onTipShown("getJsonDictInfo  JsonSyntaxException");
        } catch (RuntimeException e2) {
            LogPayChange.logDebug(TAG, "getJsonDictInfo  RuntimeException", false);
            this.view.onTipShown("getJsonDictInfo  RuntimeException");
        }
    }

    /**
     * Each bitmap is recycled only if it is present and not already recycled, and all four fields
     * are cleared afterwards, so a repeated call does nothing.
     */
    public void recycleBitmaps() {
        if (!(this.simpleFace == null || this.simpleFace.isRecycled())) {
            LogPayChange.logWarn(TAG, "simpleFace recycle", false);
            this.simpleFace.recycle();
        }
        if (!(this.simpleBack == null || this.simpleBack.isRecycled())) {
            LogPayChange.logWarn(TAG, "simpleBack recycle", false);
            this.simpleBack.recycle();
        }
        if (!(this.faceBmpOrigin == null || this.faceBmpOrigin.isRecycled())) {
            LogPayChange.logWarn(TAG, "faceBmpOrigin recycle", false);
            this.faceBmpOrigin.recycle();
        }
        if (!(this.backBmpOrigin == null || this.backBmpOrigin.isRecycled())) {
            LogPayChange.logWarn(TAG, "backBmpOrigin recycle", false);
            this.backBmpOrigin.recycle();
        }
        this.simpleFace = null;
        this.simpleBack = null;
        this.faceBmpOrigin = null;
        this.backBmpOrigin = null;
    }

    /**
     * Sends the numeric return code as text, together with its description, the error code and the
     * code mapped by MergeReportUtil.toResultCode; a null response is not reported.
     */
    public final void reportMergeResult(CheckAccountResponse response) {
        if (response != null) {
            MergeReportUtil.reportResult(String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), MergeReportUtil.toResultCode(response.getReturnCode()));
        }
    }
}

/*
 * Shows a three-step progress screen (papers, face, eID generation) while a face-check request
 * runs on a thread pool, then hands the outcome to the host's detailCallback. onCreate reads the
 * request id and key from the arguments, marks the papers step done and starts the request. The
 * network callback records elapsed time and error fields, then posts messages to LocalHandler,
 * which drives the step views on the thread that created it. A passing check walks through the
 * face and generation steps with short delays before onInfoSaved, and a failure ends in
 * onSaveFailed with code 3 or 4. Each response is also reported to analytics through reportResult.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.eidcard.server.logic.CheckFaceInfoRunnable;
import com.huawei.wallet.eidcard.server.logic.EIDNetworkCallback;
import com.huawei.wallet.eidcard.server.response.EIDCardServerBaseResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessCheckFaceInfoResponse;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;

public class EIDVerifyFragment extends CtidAddDetailBaseFragment {
    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    public static final String ARG_DES_KEY = "arg_desKey";
    public static final String ARG_REQ_ID = "arg_reqid";
    /**
     * Message codes for LocalHandler. A passing run goes PAPERS_DONE, FACE_START, GEN_EID_START,
     * GEN_EID_DONE, while FAILED and ERROR end the flow with onSaveFailed codes 3 and 4.
     */
    public static final int MSG_PAPERS_START = 1001;
    public static final int MSG_PAPERS_DONE = 1002;
    public static final int MSG_FACE_START = 1003;
    public static final int MSG_GEN_EID_START = 1004;
    public static final int MSG_GEN_EID_DONE = 1005;
    public static final int MSG_VERIFY_FAILED = 1006;
    public static final int MSG_VERIFY_ERROR = 1007;
    public static final String TAG = "IDCard:EIDVerify";
    /**
     * Set in onAttach only when the host is an EIDAddDetailActivity, and cleared in onDetach.
     * startVerify does nothing while it is null.
     */
    public Context appContext;
    public LinearLayout containerLayout;
    public String desKey;
    public EIDAddDetailActivity activity;
    public LocalHandler handler;
    public HwProgressBar papersProgress;
    public HwProgressBar faceProgress;
    public HwProgressBar genEidProgress;
    public ImageView papersStatusImage;
    public ImageView faceStatusImage;
    public ImageView genEidStatusImage;
    public ImageView papersWaitingImage;
    public ImageView faceWaitingImage;
    public ImageView genEidWaitingImage;
    public String reqId;
    /**
     * Passed to CheckFaceInfoRunnable with reqId and desKey. It is taken from the host activity's
     * carrierSn, not from the arguments.
     */
    public String sessionKey;
    /**
     * These three fields are written from the network callback and later read when the result goes
     * to detailCallback and to analytics.
     */
    public long elapsedTime;
    public int errorCode;
    public ErrorInfo errorInfo;
    /**
     * Server error codes that switch the analytics label of a failed check from Wallet_031006001
     * to Wallet_031006002.
     */
    public static final String ERROR_CODE_TYPE_A = "P930301013";
    public static final String ERROR_CODE_TYPE_B = "P930301017";
    /**
     * Created anew on each startVerify with the current time, so reportResult can compute the cost
     * time from it.
     */
    public CtidBIDataForAdd verifyBiData;

    /**
     * Only reqId and desKey are stored in the arguments.
     */
    public static EIDVerifyFragment newInstance(String reqId, String desKey, String carrierSn) {
        EIDVerifyFragment verifyFragment = new EIDVerifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REQ_ID, reqId);
        args.putString(ARG_DES_KEY, desKey);
        verifyFragment.setArguments(args);
        return verifyFragment;
    }


    /**
     * Forwards a failure, with the elapsed time and error details captured by the callback, to the
     * host. addResultCode is 4 for return codes -1, -2 or -4 and 3 for any other failure.
     */
    private void notifyVerifyResult(int addResultCode) {
        if (detailCallback != null) {
            detailCallback.onSaveFailed(addResultCode, elapsedTime, errorCode, errorInfo);
        }
    }

    /**
     * End of the passing path, which passes 3 with the request's elapsed time.
     */
    private void notifyVerifyFinished() {
        if (detailCallback != null) {
            detailCallback.onInfoSaved(3, elapsedTime);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EIDAddDetailActivity) {
            activity = (EIDAddDetailActivity) context;
            appContext = activity.getApplicationContext();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread running onCreate, so its messages are handled on that thread's
        // looper and the worker thread never touches views.
        handler = new LocalHandler(this);
        if (getArguments() != null) {
            reqId = getArguments().getString(ARG_REQ_ID);
            desKey = getArguments().getString(ARG_DES_KEY);
        }
        // Casts without a check, so the host activity must be an EIDAddDetailActivity.
        sessionKey = ((EIDAddDetailActivity) getActivity()).carrierSn;
        // Posts MSG_PAPERS_DONE directly. The papers step shows as done and the face spinner
        // appears at once, without the 2000 ms delay that MSG_PAPERS_START adds.
        handler.sendEmptyMessage(1002);

        // Runs after onAttach. If the host was not an EIDAddDetailActivity, appContext is null and
        // no request is sent.
        startVerify();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_eid_verify, container, false);
        containerLayout = mView.findViewById(R.id.eid_verify_contain);
        papersProgress = mView.findViewById(R.id.eid_verify_check_papers_status_progress);
        faceProgress = mView.findViewById(R.id.eid_verify_check_face_status_progress);
        genEidProgress = mView.findViewById(R.id.eid_verify_gen_eid_status_progress);
        papersStatusImage = mView.findViewById(R.id.eid_verify_check_papers_status_image);
        faceStatusImage = mView.findViewById(R.id.eid_verify_check_face_status_image);
        genEidStatusImage = mView.findViewById(R.id.eid_verify_gen_eid_status_image);
        TextView genEid = mView.findViewById(R.id.eid_verify_gen_eid);
        // Uses the label's own text as its accessibility description.
        AccessibilityUtil.setAccessibleDescription(genEid, genEid.getText().toString());
        papersWaitingImage = mView.findViewById(R.id.eid_verify_check_papers_status_waiting_image);
        faceWaitingImage = mView.findViewById(R.id.eid_verify_check_face_status_waiting_image);
        genEidWaitingImage = mView.findViewById(R.id.eid_verify_gen_eid_status_waiting_image);
        // 最小高度为 1/3
        int ratioOneThird = UiUtil.getActivityHeight(getActivity()) / 3;
        // For example, an activity height of 2400 px gives a minimum of 800. Integer division
        // drops any remainder.
        containerLayout.setMinimumHeight(ratioOneThird);
        PaddingUtil.applyViewPadding(mView.findViewById(R.id.eid_verify_layout), 0, 0, 0, 0);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message, including the delayed 2000, 200 and 500 ms steps, so none
        // of them runs after onDestroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Mirrors onAttach. Afterwards startVerify and onResume see null and skip their work.
        appContext = null;
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // Closes the host's progress indicator once this screen is resumed.
            activity.cancelProgress();
        }
    }


    /**
     * Runs on the handler's thread. Each step hides its waiting image or spinner, shows its status
     * image and schedules the next step. A passing check therefore reaches MSG_GEN_EID_DONE about
     * 700 ms (200 + 500) after MSG_FACE_START.
     */
    private void handleMessage(Message msg) {
        LogC.i(TAG, "handlerMessage msg is " + msg.what, false);
        switch (msg.what) {
            case MSG_PAPERS_START:
                papersWaitingImage.setVisibility(View.GONE);
                papersProgress.setVisibility(View.VISIBLE);
                papersStatusImage.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_PAPERS_DONE, 2000L);
                break;
            case MSG_PAPERS_DONE:
                papersProgress.setVisibility(View.GONE);
                papersWaitingImage.setVisibility(View.GONE);
                papersStatusImage.setVisibility(View.VISIBLE);
                faceWaitingImage.setVisibility(View.GONE);
                faceProgress.setVisibility(View.VISIBLE);
                break;
            case MSG_FACE_START:
                faceStatusImage.setVisibility(View.VISIBLE);
                faceProgress.setVisibility(View.GONE);
                genEidWaitingImage.setVisibility(View.GONE);
                genEidProgress.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_GEN_EID_START, 200L);
                break;
            case MSG_GEN_EID_START:
                genEidStatusImage.setVisibility(View.VISIBLE);
                genEidProgress.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_GEN_EID_DONE, 500L);
                break;
            case MSG_GEN_EID_DONE:
                notifyVerifyFinished();
                break;
            //error
            case MSG_VERIFY_FAILED:
                notifyVerifyResult(3);
                break;
            case MSG_VERIFY_ERROR:
                notifyVerifyResult(4);
                break;
            default:
                LogC.i(TAG, "receive not support message", false);
                break;
        }
    }

    public final void startVerify() {
        if (appContext == null) {
            LogC.e(TAG, "startVerify fail mContext is null", false);
            return;
        }
        // Start time for the cost time computed in reportResult.
        verifyBiData = new CtidBIDataForAdd(System.currentTimeMillis());
        //校验人脸
        HianalyticsSceneInfo checkFaceReportInfo = EidHiAnalyticsUtil.createSceneInfo(
            "Wallet_031006",
            Constant.EID_BUSINESS_TYPE,
            10);
        EidHiAnalyticsUtil.setSceneTime(checkFaceReportInfo);
        // The request runs on a pool thread. Both callbacks only set fields and post messages,
        // leaving all view changes to handleMessage.
        ThreadPoolManager.getInstance().execute(
            new CheckFaceInfoRunnable(appContext, reqId, desKey, sessionKey, new EIDNetworkCallback() {
                @Override
                public void onSuccess(EIDCardServerBaseResponse eidCardBaseResponse, long elapseTime) {
                    elapsedTime = elapseTime;
                    if (eidCardBaseResponse instanceof ServerAccessCheckFaceInfoResponse) {
                        ServerAccessCheckFaceInfoResponse response = (ServerAccessCheckFaceInfoResponse) eidCardBaseResponse;
                        LogC.i(TAG, "CheckFaceInfo success,  CheckResult is " + response.getCheckResult(), false);
                        // Only a check result of exactly "0" counts as a pass. Any other value,
                        // including null, is a failure carrying the response's return code.
                        if ("0".equals(response.getCheckResult())) {
                            errorCode = 0;
                            handler.sendEmptyMessage(MSG_FACE_START);
                        } else {
                            errorCode = response.getReturnCode();
                            errorInfo = response.getErrorInfo();
                            handler.sendEmptyMessage(MSG_VERIFY_FAILED);
                        }
                    } else {
                        // A response of another type is only logged. No message is posted, so the
                        // screen stays on the face step, and errorCode keeps its previous value
                        // for reportResult.
                        LogC.i(TAG, "startVerify\uff1aresponse instanceof ServerAccessCheckFaceInfoResponse result ", false);
                    }
                    // Runs for pass, fail and unexpected type alike.
                    reportResult(eidCardBaseResponse, checkFaceReportInfo);
                }

                @Override
                public void onFailure(EIDCardServerBaseResponse eidCardBaseResponse, long elapseTime) {
                    errorCode = eidCardBaseResponse.getReturnCode();
                    elapsedTime = elapseTime;
                    errorInfo = eidCardBaseResponse.getErrorInfo();
                    // Return codes -1, -2 and -4 lead to result 4 through MSG_VERIFY_ERROR, and
                    // every other code leads to 3.
                    if ((-2 == errorCode)
                        || (-1 == errorCode)
                        || (-4 == errorCode)) {
                        handler.sendEmptyMessage(MSG_VERIFY_ERROR);
                    } else {
                        handler.sendEmptyMessage(MSG_VERIFY_FAILED);
                    }
                    LogC.i(TAG,
                        "CheckFaceInfoRunnable fail. elapse = " + elapsedTime + ", errorCode = " + errorCode
                            + ", errorMsg = " + eidCardBaseResponse.getResultDesc(), false);
                    reportResult(eidCardBaseResponse, checkFaceReportInfo);
                }
            }));
    }

    public final void reportResult(EIDCardServerBaseResponse eidCardBaseResponse, HianalyticsSceneInfo reportInfo) {
        // Cost time runs from the start time stamped in startVerify up to now.
        verifyBiData.setCostTime(TimeUtil.getElapsedMillis(verifyBiData.getStartTime()));
        verifyBiData.setResultCode(errorCode);
        verifyBiData.setResultDesc(eidCardBaseResponse.getResultDesc());
        verifyBiData.setPageName(this.getClass().getName());
        verifyBiData.setOperationType(12);
        verifyBiData.setBusinessType(Constant.EID_BUSINESS_TYPE);
        EidHiAnalyticsUtil.reportVerifyFaceInfo(BaseCommonContext.getInstance().getContext(), verifyBiData);
        String reportLabelId;
        String reportMsg;
        String reportError = null;
        // errorCode 0 means a pass. reportError then stays null and the label is "0".
        if (errorCode == 0) {
            reportLabelId = "0";
            reportMsg = "CheckFaceInfo result: " + eidCardBaseResponse.getResultDesc();
        } else {
            reportLabelId = "Wallet_031006001";
            reportMsg = "CheckFaceInfo result: " + eidCardBaseResponse.getResultDesc();
            if (errorInfo != null) {
                // Stays null when errorInfo is null, which keeps the Wallet_031006001 label.
                reportError = errorInfo.getErrorCode();
            }
            // Example: errorCode 5 with an errorInfo code of P930301017 gives label
            // Wallet_031006002 and reportError P930301017. Any other error code keeps
            // Wallet_031006001.
            reportLabelId = ERROR_CODE_TYPE_A.equals(reportError)
                || ERROR_CODE_TYPE_B.equals(reportError) ? "Wallet_031006002" : reportLabelId;
        }
        EidHiAnalyticsUtil.reportEventInfo(reportInfo, reportLabelId, errorCode, reportError,
            reportMsg, null);
    }

    /**
     * Holds the fragment weakly, so pending delayed messages do not keep it reachable. Once it has
     * been collected, arriving messages are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<EIDVerifyFragment> sActivity;

        public LocalHandler(EIDVerifyFragment activity) {
            sActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the fragment has been garbage-collected, in which case the message is
            // ignored.
            EIDVerifyFragment eidVerifyFragment = sActivity.get();
            if (eidVerifyFragment != null) {
                eidVerifyFragment.handleMessage(msg);
            }
        }
    }
}

/*
 * Drives the eID part of a wallet clone. An unverified request opens the eID add screen for a
 * result. A verified request downloads the eID on a pool thread through EidCreateSSDRunnable,
 * whose callbacks report progress, heart events and BI data and pass outcomes to the
 * EidCloneCallBack. When password-free accessory cards are supported, a successful download
 * continues into openAppendEid, whose success runs activateEidAccessoryCard. That step uses the
 * AppendHelper stored by openAppendEid, so the two must run in that order.
 */
package com.huawei.wallet.clone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eid.accessorycard.EIDAccessoryCardManager;
import com.huawei.wallet.eidcard.server.logic.EIDDownloadParam;
import com.huawei.wallet.eidcard.server.logic.EidCreateSSDRunnable;
import com.huawei.wallet.eidcard.server.logic.EidTSMOperateCallback;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.eidcard.util.AppendHelper;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.UpLoadQrcodeCallback;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class WalletCloneEidManger {

  public static final String TAG = "WalletCloneEidManger";
  public static final int REQUEST_CODE_EID_ADD = 10;
  public static final int BUSINESS_TYPE_EID_CLONE = 12;
  public static final String KEY_EID_INSTALL_ACTIVE = "isEidInstallActive";
  public String KEY_FROM_EID_CLONE = "isFromEIDClone";
  public Activity activity;
  /**
   * Set at most once per manager: startDownload refuses to build a second runnable while this is
   * non-null, and nothing in this class clears it.
   */
  public EidCreateSSDRunnable createSSD;
  public AppendHelper appendHelper;
  public ErrorInfo errorInfo;
  /**
   * Written in onFailure before recordBiDataFailure, which reads this field rather than the
   * callback's retCode.
   */
  public int errorCode;

  public WalletCloneEidManger(Activity activity) {
    this.activity = activity;
  }

  /**
   * With verified false, the eID add screen starts for result code REQUEST_CODE_EID_ADD (10). With
   * verified true and a param, the download begins. With verified true and a null param, only a
   * warning is logged.
   */
  public void gotoCloneEid(boolean verified, EIDDownloadParam param,
      final EidCloneCallBack eidCloneCallBack, CtidBIDataForAdd ctidBIData, boolean isPwdChecked) {
    if (!verified) {
      Intent intentEIDAddFlow = new Intent(activity, EIDAddActivity.class);
      SafeIntent intent = new SafeIntent(intentEIDAddFlow);
      intent.putExtra(KEY_FROM_EID_CLONE, true);
      // Always false here, since this branch runs only when verified is false.
      intent.putExtra(KEY_EID_INSTALL_ACTIVE, verified);
      intent.putExtra("pwd_is_checked", isPwdChecked);
      LogC.info(TAG, "gotoCloneEid verify of 123 step -> startActivityForResult", false);
      SafeStartActivityUtil.startActivityForResult(activity, intent, REQUEST_CODE_EID_ADD);
    } else if (null != param) {
      LogC.info(TAG, "gotoCloneEid open of 4 step -> startDownload", false);
      startDownload(param, eidCloneCallBack, ctidBIData);
    } else {
      LogC.warn(TAG, "param is null", false);
    }
  }

  public final void startDownload(EIDDownloadParam param, final EidCloneCallBack eidCloneCallBack,
      final CtidBIDataForAdd ctidBIData) {
    if (null == activity) {
      LogC.warn(TAG, "startDownload fail, mContext is null", false);
      return;
    }

    // Read before the runnable is built and captured by onSuccess, so this download follows the
    // setting as it was at start time.
    boolean isNeedActivate = EIDAccessoryCardManager.isEidPasswordFreeSupported(activity);
    // Only one download per manager: once createSSD exists, later calls return without starting
    // anything.
    if (null != createSSD) {
      LogC.warn(TAG, "mCreateSSD exsit,no new", false);
      return;
    }

    createSSD = new EidCreateSSDRunnable(activity, param, new EidTSMOperateCallback() {
      @Override
      public void onProgress(int step) {
        LogC.debug(TAG, "onUpdate,step=" + step);
        if (null != eidCloneCallBack) {
          eidCloneCallBack.onCloneStarted(step);
        }
      }

      @Override
      public void onFailure(int retCode, String resultDesc, long elapse, ErrorInfo errorInfo) {
        // A non-null errorInfo's description replaces resultDesc, so the heart event and the
        // callback both carry that text.
        if (errorInfo != null) {
          resultDesc = errorInfo.getErrorDesc();
        }
        // Must be stored before recordBiDataFailure runs, or the BI report would carry the
        // previous failure's code.
        errorCode = retCode;
        reportHeartEvent("eID download failed, resultDesc = " + resultDesc, errorCode);

        LogC.warn(TAG, "EidCreateSSD failed , errorCode is " + retCode + ",elapse is " + elapse, false);

        WalletCloneEidManger.this.errorInfo = errorInfo;
        if (ctidBIData != null) {
          ctidBIData.setElapse(elapse);
          recordBiDataFailure(ctidBIData);
        }
        if (null != eidCloneCallBack) {
          eidCloneCallBack.onCloneFailed(retCode, resultDesc, elapse, errorInfo);
        }
      }

      @Override
      public void onSuccess(long elapse) {
        reportHeartEvent("eID download success", 0);
        // Uploads the open-card log together with the chip's CPLC.
        if (null != activity) {
          queryCplcFromSp();
        } else {
          LogC.info(TAG, "onSuccess, mContext is null", false);
        }
        // On the password-free path, neither BI success nor onCloneFinished is reported here.
        // openAppendEid later reports either onCloneDataReceived or onCloneProgress with a failure
        // text.
        if (isNeedActivate) {
          LogC.info(TAG, "open eid success,need open EidAccessoryCard", false);
          openAppendEid(param, eidCloneCallBack);
        } else {
          LogC.info(TAG, "eid open success", false);
          if (ctidBIData != null) {
            ctidBIData.setElapse(elapse);
            recordBiDataSuccess(ctidBIData);
          }

          if (null != eidCloneCallBack) {
            eidCloneCallBack.onCloneFinished();
          }
        }
      }
    });
    // Hands the runnable to the thread pool, so startDownload returns before the download ends and
    // the outcome arrives only through the callback.
    ThreadPoolFactory.executeByType(10010, TAG, "startDownload", createSSD);
  }

  /**
   * Uses the application context for the eSE query and the log upload. An empty CPLC is only noted
   * in the log and is still passed to the upload.
   */
  public final void queryCplcFromSp() {
    Context context = activity.getApplicationContext();
    LogC.info(TAG, "queryCplcFromSp", false);
    String cplc = ESEApiFactory.createESEApi(context).queryCplc();
    LogC.info(TAG, " startDownload : cplc is null " + TextUtils.isEmpty(cplc), false);
    LogUploadOperator.getInstance(context)
        .uploadOpenCardLog(Constant.EID_ISSUER_ID, "0", "", BUSINESS_TYPE_EID_CLONE, cplc);
  }

  /**
   * Requires appendHelper to have been set by openAppendEid. Activation runs on a pool thread;
   * success reports onCloneDataReceived with the pass data, and failure reports onCloneProgress(0,
   * reason).
   */
  public final void activateEidAccessoryCard(final Intent intentPara,
      final EidCloneCallBack eidCloneCallBack, final PassDataInfo passDataInfo) {
    LogC.info(TAG, "Activate eID accessory card", false);

    ThreadPoolFactory.executeByType(10010, TAG, "activateEidAccessoryCard", new WalletRunnable() {
      @Override
      public void run() {
        if (appendHelper.activateCard("hwpass.eid.passwordfree", intentPara)) {
          LogC.info(TAG, "Activate eID accessory card success", false);
          eidCloneCallBack.onCloneDataReceived(passDataInfo);
        } else {
          LogC.info(TAG, "Activate eID accessory card fail", false);
          String failReason = activity.getString(R.string.eid_appendeid_open_failed);
          eidCloneCallBack.onCloneProgress(0, failReason);
        }
      }
    });
  }

  /**
   * The carrierId argument becomes the result description, and the business type is always
   * BUSINESS_TYPE_EID_CLONE (12).
   */
  public final void reportHeartEvent(String carrierId, int resultCode) {
    WalletHeartReportBean bean = new WalletHeartReportBean();
    bean.setClassName(getClass().getName());
    bean.setBusinessType(String.valueOf(BUSINESS_TYPE_EID_CLONE));
    bean.setIssuerId(Constant.EID_ISSUER_ID);
    bean.setResultCode(String.valueOf(resultCode));
    bean.setResultDesc(carrierId);
    NfcHianalyticsUtil.reportHeartEvent(activity, bean, "eID_download");
  }

  /**
   * A null param aborts. An empty service id is only logged, and the open continues with it as the
   * request id.
   */
  public final void openAppendEid(EIDDownloadParam param, final EidCloneCallBack callBack) {
    if (param == null) {
      LogC.error(TAG, "activateEidAccessoryCard,mParam is null");
      return;
    }
    String requestId = param.getServiceId();
    if (TextUtils.isEmpty(requestId)) {
      LogC.error(TAG, "activateEidAccessoryCard,reqid is null");
    }
    // Kept in the field so activateEidAccessoryCard, reached later from onSuccess, works with this
    // same helper.
    appendHelper = new AppendHelper(activity);
    appendHelper.openAppendEid(null, new UpLoadQrcodeCallback() {
      @Override
      public void onFail(int carrierId, String resultDesc) {
        LogC.info(TAG, "activateEidAccessoryCard result : " + resultDesc, false);
        if (appendHelper != null) {
          appendHelper.reportWriteCardEvent(carrierId, "Failed to upload the QR code ," + resultDesc);
        }
        if (callBack != null) {
          String failReason = activity.getString(R.string.eid_appendeid_initialization_failed);
          callBack.onCloneProgress(0, failReason);
        }
      }

      @Override
      public void onSuccess(int carrierId, PassDataInfo info) {
        if (info != null) {
          // The pass data's token and serial number reach the activation as extras on this intent.
          Intent intent = new Intent();
          intent.putExtra("AuthorizationToken", info.getAuthorizationToken());
          intent.putExtra("SerialNumber", info.getSerialNumber());
          activateEidAccessoryCard(intent, callBack, info);
        } else {
          LogC.info(TAG, "activateEidAccessoryCard passDataInfo is null", false);
          if (appendHelper != null) {
            appendHelper.reportWriteCardEvent(-1, "openAppendEid fail ,activateEidAccessoryCard passDataInfo is null");
          }
          if (callBack != null) {
            String failReason = activity.getString(R.string.eid_appendeid_create_fail);
            callBack.onCloneProgress(0, failReason);
          }
        }
      }
    }, requestId, "open_from_add_eid");
  }

  /**
   * Result "1" marks failure. Cost time runs from the data's start time to now, and the fail code
   * comes from the stored errorCode.
   */
  public final void recordBiDataFailure(CtidBIDataForAdd ctidBIData) {
    ctidBIData.setResult("1");
    ctidBIData.setFailCode(errorCode);
    ctidBIData.setCostTime(TimeUtil.getElapsedMillis(ctidBIData.getStartTime()));
    EidHiAnalyticsUtil.reportEidAdd(activity, ctidBIData);
  }

  /**
   * Same as recordBiDataFailure, but with result "0" and fail code 0.
   */
  public final void recordBiDataSuccess(CtidBIDataForAdd ctidBIData) {
    ctidBIData.setResult("0");
    ctidBIData.setFailCode(0);
    ctidBIData.setCostTime(TimeUtil.getElapsedMillis(ctidBIData.getStartTime()));
    EidHiAnalyticsUtil.reportEidAdd(activity, ctidBIData);
  }
}

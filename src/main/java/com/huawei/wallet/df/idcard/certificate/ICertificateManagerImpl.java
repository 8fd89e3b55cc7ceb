/*
 * A lazily created singleton forwards ID card certificate requests to CertificateManager. Each
 * entry point builds a fresh CertificateManager bound to an Activity, calls clean() on it, and
 * then passes on the request with a fixed tag string and the caller's IDCardCallBack. The Context
 * overloads act only when the context is an Activity; for any other context nothing runs and the
 * callback is never reached. The Activity overloads skip that check and forward directly. The only
 * state kept between calls is the singleton reference itself, so no manager object outlives the
 * call that created it.
 */
package com.huawei.wallet.df.idcard.certificate;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.ui.certificate.ICertificationManagerUtil;
import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;

public class ICertificateManagerImpl implements ICertificationManagerUtil {
  private static final String TAG = "ICertificateManagerImpl";

  /**
   * Zero-length array that serves only as the monitor for the guarded creation in getInstance.
   */
  private static final byte[] SYNC_LOCK = new byte[0];

  /**
   * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
   * constructed object.
   */
  private static volatile ICertificateManagerImpl iCertificateManager;

  /**
   * Double-checked locking: the outer test avoids taking the lock once the instance exists, and
   * the inner test stops two threads that both saw null from each creating an instance.
   */
  public static ICertificateManagerImpl getInstance() {
    if (iCertificateManager == null) {
      synchronized (SYNC_LOCK) {
        if (iCertificateManager == null) {
          iCertificateManager = new ICertificateManagerImpl();
        }
      }
    }
    return iCertificateManager;
  }

  /**
   * A non-Activity context is ignored; teardown runs on a newly built CertificateManager, because
   * this class keeps no manager from earlier requests.
   */
  @Override
  public void onDestroy(Context context) {
    LogC.info("ICertificateManagerImpl", "onDestroy: enter");
    if (context instanceof Activity) {
      new CertificateManager((Activity) context).onDestroy();
    }
  }

  /**
   * Same teardown as the Context overload, but with no type check on the argument.
   */
  public void onDestroy(Activity activity) {
    LogC.info("ICertificateManagerImpl", "onDestroy: enter");
    new CertificateManager(activity).onDestroy();
  }

  /**
   * The final true argument is the only difference from getIDCardCertificateInfoWithoutDialog,
   * which passes false; logging here happens only after the Activity check succeeds.
   */
  @Override
  public void getIDCardCertificateInfo(Context context, int requestCode, int businessType, int dataType, IDCardCallBack callBack) {
    if (context instanceof Activity) {
      LogC.info("ICertificateManagerImpl", "getIDCardCertificateInfo: enter " + requestCode + "," + businessType + "," + dataType);
      CertificateManager certificateManager = new CertificateManager((Activity) context);
      // Every forwarding method calls clean() on the new manager before issuing its request, so a
      // new entry point should keep that order.
      certificateManager.clean();
      certificateManager.getIDCardCertificateInfoCallBack(requestCode, "getIDCardCertificateInfoCallBack", businessType, dataType, callBack, true);
    }
  }

  /**
   * Activity overload of the request above, with the same tag and a true final flag, but with no
   * instanceof guard.
   */
  public void getIDCardCertificateInfo(Activity activity, int requestCode, int businessType, int dataType, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "getIDCardCertificateInfo: enter " + requestCode + "," + businessType + "," + dataType);
    CertificateManager certificateManager = new CertificateManager(activity);
    certificateManager.clean();
    certificateManager.getIDCardCertificateInfoCallBack(requestCode, "getIDCardCertificateInfoCallBack", businessType, dataType, callBack, true);
  }

  @Override
  public void saveIdCardData(Context context, String idCardData, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "saveIdCardData: enter");
    if (context instanceof Activity) {
      CertificateManager certificateManager = new CertificateManager((Activity) context);
      certificateManager.clean();
      certificateManager.saveIdCardData(idCardData, "saveIdCardData", callBack);
    }
  }

  public void saveIdCardData(Activity activity, String idCardData, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "saveIdCardData: enter");
    CertificateManager certificateManager = new CertificateManager(activity);
    certificateManager.clean();
    certificateManager.saveIdCardData(idCardData, "saveIdCardData", callBack);
  }

  /**
   * Forwards with a fixed tag that differs from the method name, unlike the other forwards, and
   * has no Activity overload.
   */
  @Override
  public void inquireIsExistIDCardByTypeCallBack(Context context, int requestCode, int cardType, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "inquireIsExistIDCardByTypeCallBack: enter " + requestCode + "  ," + cardType);
    if (context instanceof Activity) {
      CertificateManager certificateManager = new CertificateManager((Activity) context);
      certificateManager.clean();
      certificateManager.inquireIsExistIDCardByTypeCallBack(requestCode, cardType, "idcard_by_borrow", callBack);
    }
  }

  @Override
  public void inquireIsExistIDCardCallBack(Context context, int requestCode, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "inquireIsExistIDCardCallBack: enter " + requestCode);
    if (context instanceof Activity) {
      CertificateManager certificateManager = new CertificateManager((Activity) context);
      certificateManager.clean();
      certificateManager.inquireIsExistIDCardCallBack(requestCode, "inquireIsExistIDCardCallBack", callBack);
    }
  }

  public void inquireIsExistIDCardCallBack(Activity activity, int requestCode, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "inquireIsExistIDCardCallBack: enter " + requestCode);
    CertificateManager certificateManager = new CertificateManager(activity);
    certificateManager.clean();
    certificateManager.inquireIsExistIDCardCallBack(requestCode, "inquireIsExistIDCardCallBack", callBack);
  }

  /**
   * The activity is passed twice, once to build the manager and again to getQueryListData.
   */
  @Override
  public void judgeIsHaveSameData(Activity activity, String idCardData, IDCardCallBack callBack) {
    LogC.info("ICertificateManagerImpl", "judgeIsHaveSameData: enter");
    CertificateManager certificateManager = new CertificateManager(activity);
    certificateManager.clean();
    certificateManager.getQueryListData(activity, idCardData, "getQueryListData", callBack);
  }

  /**
   * Identical path to getIDCardCertificateInfo except that the final argument is false.
   */
  @Override
  public void getIDCardCertificateInfoWithoutDialog(Context context, int requestCode, int businessType, int dataType, IDCardCallBack callBack) {
    if (context instanceof Activity) {
      LogC.info("ICertificateManagerImpl", "getIDCardCertificateInfoWithoutDialog: enter " + requestCode + "," + businessType + "," + dataType);
      CertificateManager certificateManager = new CertificateManager((Activity) context);
      certificateManager.clean();
      certificateManager.getIDCardCertificateInfoCallBack(requestCode, "getIDCardCertificateInfoCallBack", businessType, dataType, callBack, false);
    }
  }
}

/*
 * Static entry points for ID card certificate operations. Each method either forwards its
 * arguments, along with the caller's callback unchanged, to the manager that
 * Router.getCertificationManagerUtil returns for the given context, or delegates to another method
 * here. checkIdCardByFront, checkIdCardByBack and queryCertificateInfo are plain aliases. The
 * TYPE, MODE and SOURCE constants give named values for callers. None of these methods returns
 * anything, so any result can only come back through IDCardCallBack.
 */
package com.huawei.nfc.carrera.ui.certificate;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

public class CertificateManagerUtil {
    public static final int TYPE_FIRST = 1;

    public static final int TYPE_SECOND = 2;

    public static final int TYPE_THIRD = 3;

    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    public static final int MODE_THIRD = 3;

    public static final String SOURCE_CAMERA = "camera";

    public static final String SOURCE_ALBUM = "album";
    /**
     * The source flags exist in string and int forms, and only the int forms fit the int source
     * parameter of the query methods below.
     */
    public static final int SOURCE_CAMERA_TYPE = 1;
    public static final int SOURCE_ALBUM_TYPE = 2;
    public static final String LOG_TAG = "CertificateManagerUtil";

    public static void inquireIsExistIdCard(Context context, int type, IDCardCallBack callback) {
        // Entry logging here and in the sibling methods uses the error level.
        LogC.error(LOG_TAG, "inquireIsExistIDCardCallBack: enter");
        Router.getCertificationManagerUtil(context).inquireIsExistIDCardCallBack(context, type, callback);
    }

    public static void inquireIsExistIdCardByType(Context context, int type, IDCardCallBack callback) {
        LogC.error(LOG_TAG, "inquireIsExistIDCardByTypeCallBack: enter");
        // The third argument, isFromEntity, is fixed at 1, so callers of this wrapper cannot
        // choose it.
        Router.getCertificationManagerUtil(context).inquireIsExistIDCardByTypeCallBack(context, type, 1, callback);
    }

    public static void judgeIsHaveSameData2(Activity activity, String data, IDCardCallBack callback) {
        Router.getCertificationManagerUtil(activity).judgeIsHaveSameData(activity, data, callback);
    }

    public static void queryIdCardCertificateInfo(Context context, int certifyType, int dataType, int source, IDCardCallBack callback) {
        LogC.error(LOG_TAG, "getIDCardCertificateInfo: enter");
        Router.getCertificationManagerUtil(context).getIDCardCertificateInfo(context, certifyType, dataType, source, callback);
    }

    public static void queryIdCardCertificateInfoWithoutDialog(Context context, int certifyType, int dataType, int source, IDCardCallBack callback) {
        LogC.error(LOG_TAG, "getIDCardCertificateInfoWithoutDialog: enter");
        Router.getCertificationManagerUtil(context).getIDCardCertificateInfoWithoutDialog(context, certifyType, dataType, source, callback);
    }

    public static void destroy(Context context) {
        Router.getCertificationManagerUtil(context).onDestroy(context);
    }

    public static void saveIdCardData2(Context context, String dataId, IDCardCallBack callback) {
        LogC.error(LOG_TAG, "saveIdCardData: enter");
        Router.getCertificationManagerUtil(context).saveIdCardData(context, dataId, callback);
    }

    /**
     * The front check uses the plain existence query, while checkIdCardByBack uses the by-type
     * query with isFromEntity set to 1.
     */
    public static void checkIdCardByFront(Context context, int type, IDCardCallBack callback) {
        inquireIsExistIdCard(context, type, callback);
    }

    public static void checkIdCardByBack(Context context, int type, IDCardCallBack callback) {
        inquireIsExistIdCardByType(context, type, callback);
    }

    public static void queryCertificateInfo(Context context, int certifyType, int dataType, int source, IDCardCallBack callback) {
        queryIdCardCertificateInfo(context, certifyType, dataType, source, callback);
    }
}

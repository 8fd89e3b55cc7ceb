/*
 * Declares the certificate operations that both the reflected real manager and the logging
 * fallback implement. Every method returns void and reports back only through its IDCardCallBack,
 * if at all, so callers cannot count on an immediate result.
 */
package com.huawei.nfc.carrera.ui.certificate;

import android.app.Activity;
import android.content.Context;

public interface ICertificationManagerUtil {
    void getIDCardCertificateInfo(Context context, int certifyType, int dataType, int source, IDCardCallBack callback);

    void getIDCardCertificateInfoWithoutDialog(Context context, int certifyType, int dataType, int source, IDCardCallBack callback);

    void inquireIsExistIDCardByTypeCallBack(Context context, int type, int isFromEntity, IDCardCallBack callback);

    void inquireIsExistIDCardCallBack(Context context, int type, IDCardCallBack callback);

    void judgeIsHaveSameData(Activity activity, String dataId, IDCardCallBack callback);

    void onDestroy(Context context);

    void saveIdCardData(Context context, String dataId, IDCardCallBack callback);
}

/*
 * Runnable that fetches the ID-card passes and hands them to CertificateQueryDataCallBack along
 * with the given IDCardCallBack. It first reads the wallet-support value, and only an empty value
 * or "0" goes on to the ID-card check. Each unsupported case reports an empty list with false. A
 * supported result is sent only while CertificateManager's current string is "getQueryListData";
 * otherwise nothing is sent.
 */
package com.huawei.wallet.df.idcard.certificate;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.df.idcard.certificate.utils.CertificateCommonUtils;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询工作线程
 */
public class CertificateQueryData implements WalletRunnable {
    private static final String TAG = "certificate_CertificateQueryData";
    /**
     * A weak reference so the task does not keep the Context alive; get() can return null once the
     * Context is collected.
     */
    private WeakReference<Context> mContext;
    private CertificateQueryDataCallBack mCallback;
    private IDCardCallBack idCardCallBack;

    public CertificateQueryData(Context context, CertificateQueryDataCallBack certificateQueryDataCallBack, IDCardCallBack iDCardCallBack) {
        this.mContext = new WeakReference<>(context);
        this.mCallback = certificateQueryDataCallBack;
        this.idCardCallBack = iDCardCallBack;
    }

    @Override
    public void run() {
        String walletSupport = DataDictionaryUtil.queryWalletSupport(this.mContext.get());
        LogC.info(TAG, "getQueryListData: query walletSupport ");
        // Any other value, such as "1", skips the pass lookup and reports an empty list with
        // false.
        if (TextUtils.isEmpty(walletSupport) || "0".equals(walletSupport)) {
            IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
            // Support is judged from the legacy status of the "license_idcard" pass.
            boolean judgeIDCardIsSupport = CertificateCommonUtils.judgeIDCardIsSupport(iPassManagerImpl.getPassStatusLegacy(this.mContext.get(), "license_idcard"));
            LogC.info(TAG, "CertificateQueryData: isSupport=" + judgeIDCardIsSupport);
            if (!judgeIDCardIsSupport) {
                CertificateQueryDataCallBack certificateQueryDataCallBack = this.mCallback;
                if (certificateQueryDataCallBack != null) {
                    certificateQueryDataCallBack.onQueryDataFinish(new ArrayList<>(), this.idCardCallBack, false);
                    return;
                }
                return;
            }
            List<IPassData> listPassDataByType = iPassManagerImpl.listPassDataByType("hwpass.license.idcard");
            // When the current string differs, the list is fetched and dropped, and the callback
            // is not called.
            if (!TextUtils.isEmpty(CertificateManager.getCurrentString()) && "getQueryListData".equals(CertificateManager.getCurrentString())) {
                LogC.info(TAG, "CertificateQueryData: judge certificate " + judgeIDCardIsSupport);
                CertificateQueryDataCallBack certificateQueryDataCallBack2 = this.mCallback;
                if (certificateQueryDataCallBack2 != null) {
                    certificateQueryDataCallBack2.onQueryDataFinish(listPassDataByType, this.idCardCallBack, judgeIDCardIsSupport);
                }
            }
        } else {
            LogC.info(TAG, "CertificateQueryData: not support " + walletSupport);
            CertificateQueryDataCallBack certificateQueryDataCallBack3 = this.mCallback;
            if (certificateQueryDataCallBack3 != null) {
                certificateQueryDataCallBack3.onQueryDataFinish(new ArrayList<>(), this.idCardCallBack, false);
            }
        }
    }
}

/*
 * Declares the operations a pass manager offers over wallet passes, with no behaviour of its own.
 * Most calls return a result object (PassResponseInfo, PassAccessResponseInfo,
 * InvoiceResponseInfo) or an int status. deletePassDBAndData, modifyNFCCard, subscribePassData and
 * subscribePassStatusData return nothing and hand their results to a callback object instead.
 * Subscriptions registered with an IPassDataCallback are ended by passing that same callback to
 * unsubscribePassData.
 */
package com.huawei.wallet.base.pass;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.base.pass.model.overseas.QueryPassStatusInfo;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

import java.util.List;
import java.util.Map;

public interface IPassManager {
    InvoiceResponseInfo addAndUpdateByPass(String str, String str2);

    PassResponseInfo addPass(String str, String str2, String str3);

    int addPassConfirm();

    PassAccessResponseInfo applyTransaction(String str);

    PassAccessResponseInfo beginTransaction(String str, String str2, String str3, String str4, String str5, String str6, String str7);

    PassResponseInfo canAddPass(String str, String str2);

    int clearPass(String str);

    PassResponseInfo close();

    void closeToActivity(int i);

    PassAccessResponseInfo confirmPersonalize(String str);

    PassAccessResponseInfo confirmRegister(String str);

    PassAccessResponseInfo confirmTransaction(String str);

    /**
     * Both deletePass overloads end with a String tagged by the SceneType annotation from
     * ReportWalletKitEventConstant; the four-argument form adds one more String before it.
     */
    int deletePass(String str, String str2, @ReportWalletKitEventConstant.SceneType String str3);

    int deletePass(String str, String str2, String str3, @ReportWalletKitEventConstant.SceneType String str4);

    PassResponseInfo deletePassBySDK(String str, String str2, String str3);

    int deletePassByUserId(String str, String str2, String str3);

    void deletePassDBAndData(List<String> list, List<String> list2, DeletePassDataCallback deletePassDataCallback);

    int deletePassNoInteraction(String str, String str2);

    int deletePassWhitThird(String str, String str2, boolean z, @ReportWalletKitEventConstant.SceneType String str3);

    /**
     * Returns a single IPassData for two keys, whereas the one-argument overload below returns a
     * list.
     */
    IPassData getPassData(String str, String str2);

    List<IPassData> getPassData(String str);

    /**
     * PassQueryManager calls this with a pass type group and reads size() of the result at once,
     * so that caller depends on getting a non-null list.
     */
    List<IPassData> getPassDataList(String str);

    PassAccessResponseInfo getPassDeviceId(String str);

    Map<String, String> getPassPicList(Context context, String str, String str2, List<String> list);

    Bitmap imageFromEncrypt(String str);

    boolean isExistPassId(String str, String str2);

    /**
     * Returns nothing; the outcome reaches the caller as a PassAccessResponseInfo through
     * ModifyNFCCardCallBack.modifyNFCCardCallBack.
     */
    void modifyNFCCard(String str, String str2, String str3, String str4, String str5, ModifyNFCCardCallBack modifyNFCCardCallBack);

    String passDataSign(String str);

    int passGroupSupportVersion(Context context, String str);

    PassResponseInfo queryPass(String str, String str2, String str3);

    PassStatusInfo queryPassIsExistBySDK(String str, String str2);

    PassAccessResponseInfo readNFCCard(String str, String str2, String str3, String str4, String str5);

    PassAccessResponseInfo requestPersonalize(String str);

    PassAccessResponseInfo requestRegister(String str);

    PassAccessResponseInfo requestTransaction(String str);

    PassAccessResponseInfo requireAccessCardSec(String str, String str2, String str3);

    PassAccessResponseInfo requireAccessToken(String str);

    PassAccessResponseInfo requireAuth1(String str, String str2);

    void subscribePassData(List<String> list, IPassDataCallback iPassDataCallback);

    /**
     * Takes QueryPassStatusInfo entries rather than plain strings, but reports through the same
     * IPassDataCallback type as subscribePassData.
     */
    void subscribePassStatusData(List<QueryPassStatusInfo> list, IPassDataCallback iPassDataCallback);

    void unsubscribePassData(IPassDataCallback iPassDataCallback);

    int updatePassByPull();
}

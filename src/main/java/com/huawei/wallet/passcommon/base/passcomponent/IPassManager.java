/*
 * Declares the contract for managing wallet passes: installing, updating, querying, deleting and
 * granting access to passes. Most operations are keyed by a pass type id plus a pass id, and the
 * access lookups can also be keyed by an aid. Results come back as response objects
 * (PassAccessResponseInfo, PassResponseInfo, InvoiceResponseInfo), as plain int codes, or through
 * an IPassDataCallback passed per call or registered with registerPassCallback. The default
 * methods at the end add no logic of their own: each forwards to an abstract method, and
 * loadPassData also hands that result to a callback.
 */
package com.huawei.wallet.passcommon.base.passcomponent;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.wallet.passcommon.base.passcomponent.callback.DeletePassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.QueryPassStatusInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;

import java.util.List;
import java.util.Map;

/**
 * Implementations must supply every abstract method, including the deprecated Legacy variants,
 * because some of those are still reached through the default aliases below.
 */
public interface IPassManager {
    PassAccessResponseInfo activatePassAccess(String passTypeId, String passId, String accessData);

    PassAccessResponseInfo applyPassAccess(String passTypeId, String passId, String aid, String accessType, String accessData, String signature, String extraInfo);

    Map<String, String> buildPassParams(Context context, String passTypeId, String passId, List<String> keys);

    PassAccessResponseInfo cancelPassAccess(String passId);

    PassAccessResponseInfo checkPassAccess(String passId);

    PassAccessResponseInfo checkPassAccessByAid(String aid);

    int checkPassStatus(String passId);

    PassResponseInfo close();

    PassAccessResponseInfo closePassAccess(String passId);

    /**
     * Takes the same arguments as deletePassDataByScene but returns nothing, so any outcome can
     * only reach the caller through the callback.
     */
    void deletePassAsync(String passTypeId, String passId, String aid, @ReportWalletKitEventConstant.SceneType String scene, boolean needSync, DeletePassDataCallback callback);

    void deletePassDataBatch(List<String> passTypeIds, List<String> passIds, DeletePassDataCallback callback);

    /**
     * The scene string is constrained by the SceneType annotation; needSync is the argument that
     * the deprecated Legacy variant below does not have.
     */
    int deletePassDataByScene(String passTypeId, String passId, String aid, @ReportWalletKitEventConstant.SceneType String scene, boolean needSync);

    @Deprecated
    int deletePassDataBySceneLegacy(String passTypeId, String passId, String aid, @ReportWalletKitEventConstant.SceneType String scene);

    /**
     * deleteWhiteCardLegacyWithFlag takes the same values with needSync in a different position,
     * and deleteWhiteCardLegacy has no needSync at all, so check the argument order when switching
     * between them.
     */
    int deleteWhiteCard(String passTypeId, String passId, DeleteWhiteCardExtraParams extraParams, boolean needSync);

    @Deprecated
    int deleteWhiteCardLegacy(String passTypeId, String passId, DeleteWhiteCardExtraParams extraParams);

    @Deprecated
    int deleteWhiteCardLegacyWithFlag(String passTypeId, String passId, boolean needSync, DeleteWhiteCardExtraParams extraParams);

    PassAccessResponseInfo verifyPassAccess(String passTypeId, String passId);

    @Deprecated
    int getPassCountLegacy(String passTypeId, String passId);

    InvoiceResponseInfo getInvoiceInfo(String passTypeId, String passId);

    @Deprecated
    int getPassStatusLegacy(Context context, String passId);

    boolean hasPassCard(String passTypeId);

    boolean hasPassRecord(String passTypeId, String passId);

    PassResponseInfo installPass(String passTypeId, String passId, String passData);

    boolean isPassAvailable(Context context, String passTypeId);

    /** Removes the stored aid-pass relationship of the card with this aid; true on success. */
    boolean deleteByAid(Context context, String aid);

    int getPassCount();

    void loadPassList(IPassDataCallback callback);

    /**
     * Batch counterpart of loadPassList: passes are selected by id and delivered through the
     * callback instead of a return value.
     */
    void loadPassDataByIds(List<String> passIds, IPassDataCallback callback);

    void queryPassStatusList(List<QueryPassStatusInfo> statusInfoList, IPassDataCallback callback);

    Bitmap getPassCardImage(String passId);

    String getPassValue(String passId);

    void modifyNfcCard(String passTypeId, String passId, String aid, String cardNumber, String cardData, ModifyNFCCardCallBack callback);

    int checkCardServiceSwitchStatus();

    PassAccessResponseInfo openPassAccess(String passId);

    PassAccessResponseInfo queryPassAccess(String passId);

    PassAccessResponseInfo queryPassAccessByAid(String aid);

    List<IPassData> listPassData(String passTypeId);

    List<IPassData> listPassDataForCard(String passTypeId);

    List<IPassData> listPassDataByType(String passTypeId);

    PassStatusInfo queryPassStatus(String passTypeId, String passId);

    /**
     * Pairs with unregisterPassCallback, which the unregisterCallback alias also reaches.
     */
    void registerPassCallback(IPassDataCallback callback);

    PassAccessResponseInfo refreshPassAccess(String passId);

    PassResponseInfo removePass(String passTypeId, String passId);

    @Deprecated
    int removePassDataLegacy(String passTypeId, String passId, String aid);

    int removeWhiteCard(String passTypeId, String passId, DeleteWhiteCardExtraParams extraParams);

    PassAccessResponseInfo requestPassAccess(String passTypeId, String passId, String aid, String accessType, String accessData);

    PassAccessResponseInfo resetPassAccess(String passId);

    PassResponseInfo resumePass(String passTypeId, String passId, String passData);

    PassResponseInfo updatePass(String passTypeId, String passId, String passData);

    void unregisterPassCallback(IPassDataCallback callback);

    void setPassEnvironment(int environment);

    void updatePassState(String passTypeId, String passId, int state);

    PassResponseInfo submitPass(String passTypeId, String passId, String passData, boolean isUpdate);

    IPassData getPassData(String passTypeId, String passId);

    int queryPassStatusCode(String passId);

    /**
     * Alias that gives exactly what getPassData gives, including whatever it returns for an
     * unknown pass.
     */
    default IPassData findPassData(String passTypeId, String passId) {
        return getPassData(passTypeId, passId);
    }

    // Other names callers use for the operations above.
    default List<IPassData> queryPassesByType(String passTypeId) { return listPassDataByType(passTypeId); }
    /**
     * Type-named aliases such as this one go to listPassDataByType, while the group-named aliases
     * on the following lines go to listPassData.
     */
    default List<IPassData> getPassDataByPassType(String passTypeId) { return listPassDataByType(passTypeId); }
    /**
     * Despite the Type in its name, this takes a group and calls listPassData, not
     * listPassDataByType; changing the target would change the list that existing callers receive.
     */
    default List<IPassData> getPassListByType(String passTypeGroup) { return listPassData(passTypeGroup); }
    default List<IPassData> queryPassListByGroup(String passTypeGroup) { return listPassData(passTypeGroup); }
    default List<IPassData> getPassesByGroup(String passTypeGroup) { return listPassData(passTypeGroup); }
    /**
     * queryPassData and queryPass are both plain aliases of getPassData.
     */
    default IPassData queryPassData(String passTypeId, String passId) { return getPassData(passTypeId, passId); }
    default IPassData queryPass(String passTypeId, String passId) { return getPassData(passTypeId, passId); }
    /**
     * deletePass reaches the deprecated deleteWhiteCardLegacy, which has no needSync;
     * deletePassWithFlag is the alias that reaches deleteWhiteCard with an explicit needSync.
     */
    default int deletePass(String passTypeId, String passId, DeleteWhiteCardExtraParams extraParams) { return deleteWhiteCardLegacy(passTypeId, passId, extraParams); }
    default int deletePassWithFlag(String passTypeId, String passId, DeleteWhiteCardExtraParams extraParams, boolean needSync) { return deleteWhiteCard(passTypeId, passId, extraParams, needSync); }
    default int deletePassNoInteraction(String passTypeId, String passId) { return getPassCountLegacy(passTypeId, passId); }
    /**
     * Alias of unregisterPassCallback.
     */
    default void unregisterCallback(IPassDataCallback callback) { unregisterPassCallback(callback); }

    /** Hands the passes of a pass type group to the callback. */
    default void loadPassData(String passTypeGroup, IPassDataCallback callback) {
        // This runs synchronously on the calling thread: listPassData runs first and its result is
        // handed unchanged to the callback. A null callback throws NullPointerException only after
        // listPassData has already run.
        callback.onPassDataLoaded(listPassData(passTypeGroup));
    }
    /**
     * Forwards state unchanged to updatePassState.
     */
    default void updateOperateTime(String passTypeId, String passId, int state) { updatePassState(passTypeId, passId, state); }

    /** Adds the pass given as Base64 pass package data on behalf of the calling package. */
    InvoiceResponseInfo addPass(String callerPackage, String passData);
}

/*
 * Declares the synchronous calls that the pass component makes to its server: each method takes
 * plain values or a model object and returns its typed response object directly instead of through
 * a callback. The calls fall into groups: pass tokens and device data, pass reports and type
 * lookups, trusteeship query, load, reload and delete, push query and delete, signature checks,
 * Wallet Kit event reports, and the Mjk operation query and record report. No state or call order
 * is fixed here; that is left to the implementation.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassMjkOperateRecord;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassReportResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryMjkOperResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventBean;

import java.util.List;

public interface PassTaskServerApi {
    GetPosInfoResponse getPosInfo(GetPosInfoRequest request);

    /**
     * Takes both deviceType and deviceId, while getPassTokenForPass below takes only deviceId;
     * both return the same response type.
     */
    GetPassTokenResponse getPassToken(String deviceType, String deviceId);

    GetPassTokenResponse getPassTokenForPass(String deviceId);

    PassAllHmsCardsResponse queryAllHmsCards();

    PassReportResponse reportPass(PassReportExtraParams request);

    PassTypeIdInfoResponse queryPassTypeIdInfo(String passTypeIdentifier);

    QueryPassTrusteeshipResponse queryPassTrusteeship(String deviceType, String deviceId);

    LoadPassTrusteeshipResponse loadPassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo);

    /**
     * Takes the same argument and returns the same response type as loadPassTrusteeship, so
     * callers tell the two apart only by which method they call.
     */
    LoadPassTrusteeshipResponse reloadPassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo);

    DeleteLocalTrusteeshipResponse deleteLocalTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo);

    VerifyPassSignResponse verifyPassSign(String passSn, String signingString);

    QueryPassPushResponse queryPassPush(String deviceType, String deviceId);

    /**
     * Takes a single pass serial with its secondary id and also a list of serials, so one call can
     * name one pass, many passes, or both.
     */
    DeletePassPushResponse deletePassPush(String passSn, String passSecondaryId, List<String> passSnList);

    ReportWalletKitEventResponse reportWalletKitEvent(List<ReportWalletKitEventBean> list);

    /**
     * Same as reportWalletKitEvent except for the extra isRetry flag, which lets a caller mark the
     * batch as a repeat of an earlier send.
     */
    ReportWalletKitEventResponse reportWalletKitEventWithFlag(List<ReportWalletKitEventBean> list, boolean isRetry);

    QueryMjkOperResponse queryMjkOper();

    /**
     * Unlike the other calls, this one returns the shared CardServerBaseResponse rather than a
     * response type of its own.
     */
    CardServerBaseResponse reportMjkOperRecord(PassMjkOperateRecord mjkOperateRecord);
}

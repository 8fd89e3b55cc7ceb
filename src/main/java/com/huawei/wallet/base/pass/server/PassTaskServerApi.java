/*
 * Declares the server operations that PassTaskServer implements, so callers can depend on this
 * type instead of the concrete class. Each method returns the server's response object, and
 * PassTaskServer may return null for it.
 */
package com.huawei.wallet.base.pass.server;

import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassReportResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventBean;

import java.util.List;

public interface PassTaskServerApi {
    PassTypeIdInfoResponse getPassTypeGroup(String paramString);

    /**
     * In PassTaskServer this overload delegates to the two-argument form with an empty second
     * argument.
     */
    GetPassTokenResponse getPassToken(String paramString);

    GetPassTokenResponse getPassToken(String paramString1, String paramString2);

    QueryPassPushResponse queryPassPush(String paramString1, String paramString2);

    DeletePassPushResponse deletePassPush(String paramString1, String paramString2, List<String> paramList);

    VerifyPassSignResponse verifyPassSign(String paramString1, String paramString2);

    LoadPassTrusteeshipResponse loadPassTrusteeship(PassTrusteeshipInfo paramPassTrusteeshipInfo);

    /**
     * Returns the same response type as loadPassTrusteeship because PassTaskServer sends both
     * through one load request and task, differing by status.
     */
    LoadPassTrusteeshipResponse deletePassTrusteeship(PassTrusteeshipInfo paramPassTrusteeshipInfo);

    QueryPassTrusteeshipResponse queryPassTrusteeship(String paramString1, String paramString2);

    PassReportResponse passReport(List<PassReportInfo> paramList);

    DeleteLocalTrusteeshipResponse deleteLocalPassTrusteeship(PassTrusteeshipInfo paramPassTrusteeshipInfo);

    PassAllHmsCardsResponse queryAllHmsCards();

    /**
     * PassTaskServer sets the service-token authentication flag on the passed request before
     * sending it.
     */
    GetPosInfoResponse getPosInfo(GetPosInfoRequest paramGetPosInfoRequest);

    ReportWalletKitEventResponse reportWalletKitEvent(List<ReportWalletKitEventBean> paramList);
}

/*
 * Declares calls for querying and claiming a theme membership and for querying and claiming a
 * health season card, each taking its own request type and returning its own response type. It
 * extends WalletProcessTraceBase, so implementations also provide that interface's members.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.equity.request.HealthseaSoncardReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.SportsAndHealthRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HealthseaSoncardReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberReceiveResponse;

public interface ThirdAppMemberCardService
extends WalletProcessTraceBase {
    public ThemeMemberQueryResponse queryThemeMemberStatus(ThemeMemberQueryRequest request);

    public ThemeMemberReceiveResponse receiveThemeMember(ThemeMemberReceiveRequest request);

    /**
     * The season card query and claim take distinct request types, SportsAndHealthRequest and
     * HealthseaSoncardReceiveRequest.
     */
    public SportsAndHealthResponse querySeasonCard(SportsAndHealthRequest request);

    public HealthseaSoncardReceiveResponse receiveSeasonCard(HealthseaSoncardReceiveRequest request);
}

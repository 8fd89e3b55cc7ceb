/*
 * Sends theme membership and health season card requests to the card server. Each of the four
 * calls resolves a server address by its command key under "HuaweiCard". It then builds an
 * HCardRestClientRequest with that key, the caller's request and the inherited mContext, and
 * parses the reply into the matching response class, logging before and after. Replies are
 * returned unchanged, with no null handling. A per-instance logPrefix, set by setProcessPrefix and
 * cleared by resetProcessPrefix, goes in front of every log message.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.HealthseaSoncardReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.SportsAndHealthRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.HealthseaSoncardReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberReceiveResponse;

public class ThirdAppMemberCardServiceImpl
extends CommonCardServer
implements ThirdAppMemberCardService {
    public static final String logTag = "SportsAndHealthServiceImpl";
    /**
     * Raw prefix last passed to setProcessPrefix; empty by default and after reset.
     */
    public String processPrefix = "";
    /**
     * Prepended to each log message; stays empty until setProcessPrefix runs.
     */
    public String logPrefix = "";

    public ThirdAppMemberCardServiceImpl(Context context) {
        super(context);
    }

    @Override
    public ThemeMemberQueryResponse queryThemeMemberStatus(ThemeMemberQueryRequest request) {
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "themeMemberStatusQuery start.", false);
        // Theme membership status goes through the "hcard.reward.query" key, used both for the
        // address lookup and as the command name.
        String id = this.getServerAddress("hcard.reward.query", "HuaweiCard");
        ThemeMemberQueryResponse response = new HCardRestClientRequest(request, "hcard.reward.query", this.mContext, id).doRestClientRequest(ThemeMemberQueryResponse.class);
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "themeMemberStatusQuery end.", false);
        return response;
    }

    @Override
    public ThemeMemberReceiveResponse receiveThemeMember(ThemeMemberReceiveRequest request) {
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "themeMemberReceiveQuery start.", false);
        // Claiming uses "hcard.reward.receive", the counterpart of the status query key, again for
        // both address and command.
        String id = this.getServerAddress("hcard.reward.receive", "HuaweiCard");
        ThemeMemberReceiveResponse response = new HCardRestClientRequest(request, "hcard.reward.receive", this.mContext, id).doRestClientRequest(ThemeMemberReceiveResponse.class);
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "themeMemberReceiveQuery end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String prefix, String processName) {
        this.processPrefix = prefix;
        this.logPrefix = this.processPrefix + "SportsAndHealthServiceImpl:";
    }

    @Override
    public void resetProcessPrefix() {
        // Empties both fields so later log lines have no process tag.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public SportsAndHealthResponse querySeasonCard(SportsAndHealthRequest request) {
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "refuelcashback list start.", false);
        // Season card calls use the "hcard.hihealth.seasoncard" keys: query here and receive in
        // the next method.
        String id = this.getServerAddress("hcard.hihealth.seasoncard.query", "HuaweiCard");
        SportsAndHealthResponse response = new HCardRestClientRequest(request, "hcard.hihealth.seasoncard.query", this.mContext, id).doRestClientRequest(SportsAndHealthResponse.class);
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "refuelcashback list end.", false);
        return response;
    }

    @Override
    public HealthseaSoncardReceiveResponse receiveSeasonCard(HealthseaSoncardReceiveRequest request) {
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "refuelcashback list start.", false);
        String id = this.getServerAddress("hcard.hihealth.seasoncard.receive", "HuaweiCard");
        HealthseaSoncardReceiveResponse response = new HCardRestClientRequest(request, "hcard.hihealth.seasoncard.receive", this.mContext, id).doRestClientRequest(HealthseaSoncardReceiveResponse.class);
        LogHuaweiCard.info("SportsAndHealthServiceImpl", this.logPrefix + "refuelcashback list end.", false);
        return response;
    }
}

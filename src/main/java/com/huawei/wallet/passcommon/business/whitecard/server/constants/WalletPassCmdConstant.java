/*
 * Holds the string keys and request paths used when talking to the wallet pass server: dotted
 * lowercase command names, a few camelCase command names, and URL paths. All members are static,
 * so the class is used only through its name, and an edit to a value reaches every place that
 * reads the constant.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.constants;

import java.util.ArrayList;

public class WalletPassCmdConstant {
    public static final String allowOpenCardCmd = "allow.open.card";
    public static final String appletPublicKeySign = "get.applet.publickey.sign";
    /**
     * The double-brace form builds an anonymous ArrayList subclass whose instance initializer adds
     * the one name. Final fixes only the reference, so add or remove calls on this list still
     * change what every reader sees.
     */
    public static final ArrayList<String> allowedServiceNames = new ArrayList<String>() {
        {
            add("WiseCloudWalletPassSpAgentService");
        }
    };
    /**
     * Names ending in Path are URL paths rather than command names; most begin with
     * /api/v1/client.
     */
    public static final String applyCccCarKeyPath = "/api/v1/client/applyCccCarKey";
    public static final String batchCloneCards = "batchCloneCards";
    public static final String commonConditionMatchCmd = "common.condition.match";
    public static final String createAuthCode = "createAuthCode";
    public static final String customerQueryPassTypeCmd = "customer.query.pass.type";
    public static final String deletePassPushCmd = "delete.pass.push";
    public static final String passCommonSecretCmd = "pass.common.secret";
    public static final String passModParamCmd = "pass.mod.param";
    public static final String personalizedCmd = "personalized";
    public static final String postNewPassCmd = "post.new.pass";
    public static final String posInfo = "get.pos.info";
    public static final String queryAllHmsCardsCmd = "query.all.hms.cards";
    public static final String queryMjkOperRecordPath = "/api/v1/client/queryMjkOperRecord";
    public static final String queryPassPushCmd = "query.pass.push";
    public static final String queryPassTypeCmd = "query.pass.type";
    /**
     * Unlike the other paths this one has no api segment and starts directly at v1.
     */
    public static final String queryPassesPath = "/v1/client/passes/query";
    public static final String queryScanResultPath = "/api/v1/client/queryScanResult";
    public static final String reportMjkOperRecordPath = "/api/v1/client/reportMjkOperRecord";
    public static final String reportPassOperRstCmd = "report.pass.oper.rst";
    public static final String reportSpApduListResultPath = "/api/v1/client/reportSpApduListResult";
    public static final String reportWalletkitEvents = "report.walletkit.events";
    public static final String signClientContentCmd = "sign.client.content";
    /**
     * Carries the same service name held in allowedServiceNames as its first segment, so it is
     * already prefixed where the other api paths are not.
     */
    public static final String trackKeyPath = "/WiseCloudWalletPassSpAgentService/api/v1/client/trackKey";
    public static final String verifyPassSignCmd = "verify.pass.sign";
    public static final String deleteAppCmd = "delete.app";
    public static final String downloadInstallAppCmd = "download.install.app";
    public static final String getApduCmd = "get.apdu";
    public static final String getAccessCardAidCmd = "get.accesscard.aid";
    /**
     * Has no leading slash, unlike every other path here, so joining it to a base without a
     * trailing slash runs the two together.
     */
    public static final String handleAdfEventsPath = "api/v1/client/handleAdfEvents";
    public static final String getPassTokenCmd = "get.pass.token";
    public static final String getPassSignCmd = "get.pass.sign";
    public static final String getRankingListCmd = "get.ranking.list";
    public static final String getPassSequenceCmd = "get.pass.sequence";
    public static final String getSpPassInfoCmd = "get.sp.pass.info";
    public static final String loadSpPassInfoCmd = "load.sp.pass.info";
    public static final String getCardstoreModuleCmd = "get.cardstore.module";
}

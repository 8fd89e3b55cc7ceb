/*
 * Defines click and toggle event ids for the minimal entrance screen and sends them. Each id is
 * the shared prefix, an element name and a suffix. reportEvent sends one id through two separate
 * ReportUtil builders.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;

public class MinimalEntranceReportUtil {
    public static final String eventIdPrefix = "event_id_uninstall_minimalActivity_";
    public static final String eventIdClickSuffix = "_click";
    /**
     * For example, the prefix plus "viewAllCard" plus "_click" gives
     * "event_id_uninstall_minimalActivity_viewAllCard_click".
     */
    public static final String viewAllCardClick =
            eventIdPrefix + "viewAllCard" + eventIdClickSuffix;
    public static final String addMoreCardsClick =
            eventIdPrefix + "addMoreCards" + eventIdClickSuffix;

    public static final String petalPayBalanceClick =
            eventIdPrefix + "petalPayBalance" + eventIdClickSuffix;
    public static final String petalPayRedPackClick =
            eventIdPrefix + "petalPayRedPack" + eventIdClickSuffix;

    public static final String transRecordsClick =
            eventIdPrefix + "transRecords" + eventIdClickSuffix;
    public static final String messagesClick =
            eventIdPrefix + "messages" + eventIdClickSuffix;

    public static final String defaultCardClick =
            eventIdPrefix + "defaultCard" + eventIdClickSuffix;
    /**
     * The double-click power toggle uses "_on" and "_off" in place of the click suffix, which
     * gives two ids for the same element.
     */
    public static final String doubleClickPowerOn =
            eventIdPrefix + "doubleClickPower" + "_on";
    public static final String doubleClickPowerOff =
            eventIdPrefix + "doubleClickPower" + "_off";

    public static final String moreSettingsClick =
            eventIdPrefix + "moreSettings" + eventIdClickSuffix;
    public static final String fullWalletClick =
            eventIdPrefix + "fullWallet" + eventIdClickSuffix;
    public static final String closeFunctionClick =
            eventIdPrefix + "closeFuntion" + eventIdClickSuffix;
    public static final String openFunctionClick =
            eventIdPrefix + "openFuntion" + eventIdClickSuffix;

    /**
     * Confirm and cancel on the open dialog insert "_sure" or "_cancel" before the click suffix,
     * so their ids stay distinct from openFunctionClick.
     */
    public static final String openFunctionSureClick =
            eventIdPrefix + "openFuntion" + "_sure" + eventIdClickSuffix;
    public static final String openFunctionCancelClick =
            eventIdPrefix + "openFuntion" + "_cancel" + eventIdClickSuffix;

    /**
     * Builds and sends the event twice, first through report() and then through reportBi(), each
     * with the context from BaseCommonContext. Callers pass one of the ids above.
     */
    public static void reportEvent(String eventId) {
        ReportUtil.newBuilder(eventId)
                .report()
                .setContext(BaseCommonContext.getContext())
                .send();
        ReportUtil.newBuilder(eventId)
                .reportBi()
                .setContext(BaseCommonContext.getContext())
                .send();
    }
}

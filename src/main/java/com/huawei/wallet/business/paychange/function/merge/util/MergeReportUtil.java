/*
 * Files scene-based analytics records for the pay-change flows under the scene groups
 * Wallet_paychange_023 and Wallet_paychange_024. Each reportScene method fetches a
 * PayChangeSceneInfo for its group and step from PayChangeBiReportUtil and stamps its entrance
 * with the source id saved in AccountDataSave. It then passes the scene info to updateSceneInfo
 * with the caller's view, bank, status and source values. The named methods such as reportClick
 * and reportResult only forward to a scene method. reportScene023012 is the one step that also
 * records an end time on the PayChangeReportManage singleton, and 200 ms later resets that
 * singleton on the UI thread through flushReports.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.utils.UIUtil;

public class MergeReportUtil {
    /**
     * The entrance set on the scene info comes from the saved source, while the sourceId argument
     * goes separately to updateSceneInfo. The two values can differ if the caller passes something
     * other than the saved one.
     */
    public static void reportScene023017(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023017");
        sceneInfo.setEntrance(getSourceId());
        // viewId, bankId, actionDesc and sourceId are forwarded in the same order as this method's
        // parameters. Every reportScene method here keeps that order, so callers' arguments reach
        // updateSceneInfo unchanged.
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023008(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023008");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023010(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023010");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023001(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023001");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023011(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023011");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023016(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023016");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023015(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023015");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023003(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023003");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023013(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023013");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023019(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023019");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023012(String viewId, String bankId, String actionDesc, String sourceId) {
        // Only this step stamps an end time on the shared PayChangeReportManage. The end time is
        // written before updateSceneInfo, so it is already set by the time this step's scene info
        // is updated.
        PayChangeReportManage.getInstance().setEndTime(System.currentTimeMillis());
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023012");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
        // The reset is posted to the UI thread with a 200 ms delay rather than run inline. It
        // therefore happens after this method returns, after the end time and the scene update
        // above, never before them.
        UIUtil.runOnUiThreadDelayed(() -> flushReports(), 200L);
    }

    public static void reportScene023018(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023018");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023006(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023006");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    /**
     * The Wallet_paychange_024 steps follow the same pattern as the 023 steps; only the group and
     * step ids differ.
     */
    public static void reportScene024003(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_024", "Wallet_paychange_024003");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene024002(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_024", "Wallet_paychange_024002");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene024001(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_024", "Wallet_paychange_024001");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene024005(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_024", "Wallet_paychange_024005");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    public static void reportScene023014(String viewId, String bankId, String actionDesc, String sourceId) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_023", "Wallet_paychange_023014");
        sceneInfo.setEntrance(getSourceId());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, viewId, bankId, actionDesc, sourceId);
    }

    /**
     * Named reports of the open-account flow, each filed under its step of scene
     * Wallet_paychange_023: user taps (step 1), SIM mobile check (step 6), identity image upload
     * (step 8), bank card number check (step 10, just before the OTP apply of step 11) and the
     * account check after the identity upload (step 16).
     */
    public static void reportClick(String viewId, String bankId, String actionDesc, String sourceId) {
        reportScene023001(viewId, bankId, actionDesc, sourceId);
    }

    public static void reportMobileCheck(String viewId, String bankId, String actionDesc, String sourceId) {
        reportScene023006(viewId, bankId, actionDesc, sourceId);
    }

    public static void reportImageUploadResult(String viewId, String bankId, String actionDesc, String sourceId) {
        reportScene023008(viewId, bankId, actionDesc, sourceId);
    }

    public static void reportCheckBankNum(String viewId, String bankId, String actionDesc, String sourceId) {
        reportScene023010(viewId, bankId, actionDesc, sourceId);
    }

    /**
     * Routes to step 023016, not 023012, so it neither sets the end time nor triggers the delayed
     * reset.
     */
    public static void reportResult(String viewId, String bankId, String actionDesc, String sourceId) {
        reportScene023016(viewId, bankId, actionDesc, sourceId);
    }

    /**
     * 转换为业务返回码，0 正常 非0 异常
     *
     * @param ret 透传返回码
     * @return 0 正常 非0 异常
     */
    public static String toResultCode(int ret) {
        // Every non-zero value, positive or negative, collapses to "-1". For example, 0 gives "0",
        // while 5 and -3 both give "-1", so the original code is not kept in the result.
        return (ret == 0) ? "0" : "-1";
    }

    /**
     * 获取sourceId
     *
     * @return 入口渠道
     */
    public static String getSourceId() {
        // Reads the same key as MergeReportBIUtil.getSourceId, so both report styles see the same
        // saved entrance. The value is read afresh on each scene report.
        return AccountDataSave.getInstance().get("saveDataBundleKeySource");
    }

    /**
     * Called from the delayed task in reportScene023012. It is also public, so a direct call
     * resets the shared PayChangeReportManage at once instead of after the 200 ms delay.
     */
    public static void flushReports() {
        PayChangeReportManage.getInstance().reset();
    }
}

/*
 * Specialises the bind-card stage for campus cards: it opens a campus preview page and supplies
 * three of the prerequisite checks. The multiple-card check looks up the pass group of the
 * incoming pass type and stores it in passGroup. The version check reads that stored group, so it
 * relies on the multiple-card check having run first, which is the order the base stage's
 * checkBindPrerequisites uses.
 */
package com.huawei.wallet.standardcard.opencard;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.stardardcard.StandardCardReportUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.opencard.ui.StandcardOpenCampusCardPreviewActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class StandardCardOpenCampusCardBindcardStage extends StandardCardOpencardBindcardStage {
    public static final String campusStageName = "CampusBindCardStage";

    public static final int campusFlag = 1;

    public static final String logTag = "StandardCardOpenCampusCardBindcardStage";

    /**
     * Group of the incoming pass type. It is written by checkSupportMultipleCards and read by
     * checkVersionSupportOpencard, so it stays null until the former has run.
     */
    public String passGroup;

    public StandardCardOpenCampusCardBindcardStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }

    @Override
    public void openPreviewPage(Intent previewPageIntent) {
        logStage("openPreviewPage start", 0);
        // Reports the preview step under the same code the base stage returns as its description,
        // before the page is opened.
        StandardCardReportUtils.reportEvent(this.passTypeIdentifier, this.serviceType, this.organizationPassId, this.cardType, "Wallet_301001", "0", "openPreviewPage");
        previewPageIntent.setClass(this.context, StandcardOpenCampusCardPreviewActivity.class);
        previewPageIntent.putExtra("ManagerKey", this.stageManager.getStageName());
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        previewPageIntent.setFlags(335544320);
        SafeStartActivityUtil.startContextActivity(this.context, previewPageIntent);
    }

    @Override
    public String getStageTag() {
        return campusStageName;
    }

    @Override
    public boolean checkSupportChild() {
        // A child account fails this check, which makes checkBindPrerequisites send message 256
        // and stop there.
        return !AccountComonUtil.isChildAccount();
    }

    /**
     * Gathers stored passes of the two campus pass types and refuses a new card when any stored
     * pass falls in a campus group while the incoming group does not allow multiple cards.
     * Example: one stored campus pass and an issuer flag of 1 give false. No stored passes give
     * true.
     */
    @Override
    public boolean checkSupportMultipleCards() {
        String srcCardType = this.passDataInfo.getPassTypeIdentifier();
        // Kept in the field for checkVersionSupportOpencard, which runs later in the prerequisite
        // chain.
        this.passGroup = PassCardInfoUtil.getPassTypeGroup(this.context, srcCardType);
        List<PassDBInfo> list = new ArrayList<>();
        PassOperateManager passOperateManager = PassOperateManager.getInstance(this.context);
        List<PassDBInfo> listSynjones = passOperateManager.queryPassMainTableByPassType("hwpass.Newcapec");
        List<PassDBInfo> listNewcapec = passOperateManager.queryPassMainTableByPassType("hwpass.Synjones");
        if (!ListUtils.isEmpty(listSynjones))
            list.addAll(listSynjones);
        if (!ListUtils.isEmpty(listNewcapec))
            list.addAll(listNewcapec);
        // Null entries are skipped. The stored pass's group only decides whether it counts as a
        // campus card, while the support check always uses the incoming pass's group.
        for (PassDBInfo info : list) {
            if (info != null) {
                String passGroup = PassCardInfoUtil.getPassTypeGroup(this.context, info.getPassTypeIdentifier());
                if (CampusPassTypeUtil.isCampusPackage(passGroup) && !isSupportOpenMultipleCards(this.context, this.passGroup))
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the issuer cache has no entry for the group or the entry's multiple-card
     * flag equals 1, and true for any other flag value.
     */
    public final boolean isSupportOpenMultipleCards(Context context, String passGroup) {
        IssuerInfoItem issuerInfo = (Router.getCardAndIssuerInfoCache(context)).getIssuerInfo(passGroup);
        if (issuerInfo == null) {
            logStage("PassGroup issuerInfo is null ", 0);
            return false;
        }
        if (issuerInfo.getSupportOpenMultipleCards() == 1) {
            logStage("supportOpenMultipleCards is not support ", 0);
            return false;
        }
        logStage("supportOpenMultipleCards is support ", 0);
        return true;
    }

    @Override
    public boolean checkVersionSupportOpencard() {
        // Combines the incoming pass's source class id with the group saved earlier; if
        // checkSupportMultipleCards has not run, the group passed is null.
        String srcCardType = this.passDataInfo.getFields().getSrcClassId();
        IsSupportVersionPassGroupInfo supportVersionInfo = new IsSupportVersionPassGroupInfo(this.activityRef.get());
        logStage("The passGroup of checkSupportVersionPassGroup passGroup = " + this.passGroup, 0);
        return supportVersionInfo.checkSupportVersionBySrcPass(srcCardType, this.passGroup);
    }
}

/*
 * Personalize stage for the car-key pass type. It keeps the base flow but changes the stage tag,
 * the default-card decision, the record written after success and the TA status update.
 */
package com.huawei.wallet.standardcard.opencard.personalize;

import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;

public class StandardCardICCEOpenPersonalizeStage extends StandardCardOpenPersonalizeStage {
    public StandardCardICCEOpenPersonalizeStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }

    @Override // com.huawei.wallet.standardcard.opencard.personalize.StandardCardOpenPersonalizeStage
    public String getStageTag() {
        return "ICCEPersonalizeStage";
    }

    @Override // com.huawei.wallet.standardcard.opencard.personalize.StandardCardOpenPersonalizeStage
    public boolean needSetDefaultCard() {
        return CarKeyUtil.isCarKeyNfcSupported(this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
    }

    @Override // com.huawei.wallet.standardcard.opencard.personalize.StandardCardOpenPersonalizeStage
    public int onPersonalizeSuccess() {
        logStage("personalizeSuccessAction start", 0);
        NfcPassCardInfoItem nfcPassCardInfoItem = new NfcPassCardInfoItem();
        nfcPassCardInfoItem.setAid("A00000086849434345444B7631");
        nfcPassCardInfoItem.setPassType("hwpass.stdcarkey.std");
        nfcPassCardInfoItem.setSrcPassType(PassCardInfoUtil.getSrcPassTypeId(this.context, "hwpass.stdcarkey.std", this.passDataInfo.getOrganizationPassId()));
        nfcPassCardInfoItem.setPassId(this.passDataInfo.getOrganizationPassId());
        nfcPassCardInfoItem.setStatus(2);
        WalletCardInfoDBManager.getInstance(this.context).updateNfcPassCardInfo(nfcPassCardInfoItem);
        return 0;
    }

    @Override // com.huawei.wallet.standardcard.opencard.personalize.StandardCardOpenPersonalizeStage
    public boolean updateTaAvailable() {
        TACardInfo cardInfoFromTa = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(this.aid);
        if (cardInfoFromTa == null) {
            return false;
        }
        cardInfoFromTa.setCardStatus(2);
        cardInfoFromTa.setUpdateTime(System.currentTimeMillis());
        cardInfoFromTa.setPassId(this.passDataInfo.getOrganizationPassId());
        return WalletTaManager.getOrInitInstance(this.context).isCardValid(cardInfoFromTa);
    }
}

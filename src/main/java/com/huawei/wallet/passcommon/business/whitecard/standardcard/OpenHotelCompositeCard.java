/*
 * Adds a hotel composite card made of a room pass and a linked sub pass, then updates the TA card
 * record. addStandardCard runs addRoomCard, addSubCard and updateTA in that order and stops at the
 * first false, because addSubCard needs the subPassType that addRoomCard sets. The two passes are
 * cross-linked through extra common fields written by updatePassIds. updatePassAfterWriteCard is a
 * separate path: after a card write it reads a class id from the applet, applies for a new room
 * pass instance, and refreshes the pass fields and the TA record. Several failures are reported
 * through addPassDealReturnCode as codes 2107, 2114, 2116 or 2118.
 */
package com.huawei.wallet.passcommon.business.whitecard.standardcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.base.OpenStandardCardInWalletOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.utils.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpenHotelCompositeCard extends OpenStandardCardInWalletOperator {
    public static final String TAG = "OpenHotelCompositeCard";
    /**
     * Source pass type of the sub card. addRoomCard sets it from the room pass's reserve info, and
     * addSubCard depends on it.
     */
    public String subPassType;
    /**
     * passTypeId2 and orgPassId identify the sub pass, while the inherited passTypeIdentifier and
     * organizationPassId identify the room pass.
     */
    public String passTypeId2;
    public String orgPassId;

    public OpenHotelCompositeCard(Context context, String cardNumberID, BaseResultHandler handler, String resValues) {
        super(context, cardNumberID, handler, resValues);
    }

    /**
     * Adds the sub pass and links it with the room pass in both directions. When the sub pass is
     * already stored, the existing links are read first: ownerPassId on the sub pass and subPassId
     * on the room pass. A link is written only if its field was empty, so a repeated add leaves
     * present links alone. When no sub pass was stored, both links are written.
     */
    public final boolean addSubCard() {
        String ownerPassId = "";
        String subPassId = "";
        PassDBInfo subPassInfo = queryLocalPassDBInfo(this.subPassType);
        if (subPassInfo != null) {
            this.orgPassId = subPassInfo.getOrganizationPassId();
            this.passTypeId2 = subPassInfo.getPassTypeIdentifier();
            ownerPassId = WhiteCardUtils.getCommonFieldValueByPassType(this.passTypeId2, this.orgPassId, "ownerPassId");
            subPassId = WhiteCardUtils.getCommonFieldValueByPassType(this.passTypeIdentifier, this.organizationPassId, "subPassId");
        }
        // A plain standard-card operator adds the sub pass with the same handler, receiving
        // orgPassId as its resValues argument.
        OpenStandardCardInWalletOperator operator = new OpenStandardCardInWalletOperator(this.context, this.subPassType, this.mBizHandler, this.orgPassId);
        if (!operator.addStandardCard()) {
            return false;
        }
        // The ids are read back from the operator after it succeeds, because a newly added sub
        // pass had none before.
        this.orgPassId = operator.getOrganizationPassId();
        this.passTypeId2 = operator.getPassTypeIdentifier();
        if (TextUtils.isEmpty(subPassId) && !updatePassIds("sub", this.passTypeIdentifier, this.organizationPassId, this.passTypeId2, this.orgPassId)) {
            return false;
        }
        if (TextUtils.isEmpty(ownerPassId) && !updatePassIds("owner", this.passTypeId2, this.orgPassId, this.passTypeIdentifier, this.organizationPassId)) {
            return false;
        }
        return true;
    }

    /**
     * Makes sure the room pass exists and is claimed. An instance is applied for first when the
     * pass is neither stored locally nor in the account. A claim with a non-zero code reports
     * 2118, while a null claim result counts as success. After the sub pass type is looked up, an
     * empty result reports 2116 on top of the 2114 already reported by getSubSrcPassType.
     */
    public final boolean addRoomCard() {
        PassDBInfo roomPass = queryLocalPassDBInfo(this.passTypeId);
        if (roomPass != null) {
            LogC.infoWithFlag(TAG, "[WhiteCard] addRoomCard: room pass is exist.", false);
            this.organizationPassId = roomPass.getOrganizationPassId();
            this.passTypeIdentifier = roomPass.getPassTypeIdentifier();
            ResultInfo result = claimAccessCard(roomPass);
            if (result != null && result.getResultCode() != 0) {
                addPassDealReturnCode(-999, "2118");
                return false;
            }
            applyCredentialIfNeeded();
        } else {
            if (!checkAccessCardLimit()) {
                return false;
            }
            // A failed applyCardInstance returns false here without reporting a code.
            if (!checkPassExistInAccount("hwpass.type.loyalty.hotel.m1") && applyCardInstance(this.passTypeId) != 0) {
                return false;
            }
            ResultInfo result = claimAccessCard(queryLocalPassDBInfo(this.passTypeId));
            if (result != null && result.getResultCode() != 0) {
                addPassDealReturnCode(-999, "2118");
                return false;
            }
            applyCredentialIfNeeded();
        }
        this.subPassType = getSubSrcPassType(this.passTypeId);
        if (TextUtils.isEmpty(this.subPassType)) {
            addPassDealReturnCode(-999, "2116");
            return false;
        }
        return true;
    }

    /**
     * Applies for a credential, using the TA card's AID, only when the TA holds a card under
     * organizationPassId and the credential is not yet active on this device.
     */
    public final void applyCredentialIfNeeded() {
        BaseCardInfo taCard = WalletTaManager.getOrInitInstance(this.context).getCardByName(this.organizationPassId);
        if (taCard != null && !WhiteCardCredentialUtils.isActiveOnThisDevice(this.context, this.passTypeId, this.organizationPassId)) {
            WhiteCardCredentialUtils.applyCredential(this.context, taCard.getAid(), this.passTypeIdentifier, this.organizationPassId);
        }
    }

    /**
     * Copies only the common and append fields of the current passDataInfo into a new PassDataInfo
     * and writes it to the pass named by the TA card. When the localized text[0] common value is
     * not empty, it becomes the card description. That change is set on taCardInfo only and is
     * saved later by updatePassAfterWriteCard.
     */
    public final boolean updateRoomPassFields(TACardInfo taCardInfo) {
        PassDataField passDataField = new PassDataField();
        if (this.passDataInfo.getFields() == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard] apply new hotel room pass, PassDataField is null", false);
            return false;
        }
        List<PassDataFieldInfo> commonFieldList = this.passDataInfo.getFields().getCommonFields();
        if (commonFieldList != null) {
            passDataField.setCommonFields(commonFieldList);
            String desc = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "text[0]", "commonField", "value");
            if (!TextUtils.isEmpty(desc)) {
                taCardInfo.setCardDesc(desc);
            }
        }
        List<PassDataFieldInfo> appendFieldList = this.passDataInfo.getFields().getAppendFields();
        if (appendFieldList != null) {
            passDataField.setAppendFields(appendFieldList);
        }
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setFields(passDataField);
        if (WhiteCardUtils.updatePass(this.context, taCardInfo.getPassTypeIdentifier(), taCardInfo.getOrganizationPassId(), passDataInfo)) {
            return true;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard] apply new hotel room pass, updatePass failed", false);
        return false;
    }

    /**
     * Returns the reserve info's sub pass type for passType. When the info or its sub pass type is
     * missing, it reports 2114 and returns an empty string.
     */
    public final String getSubSrcPassType(String passType) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context, passType);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getSubPassType())) {
            LogC.infoWithFlag(TAG, "[WhiteCard] getSubSrcPassType: reserveInfo is empty", false);
            addPassDealReturnCode(-999, "2114");
            return "";
        }
        return reserveInfo.getSubPassType();
    }

    public final void showNoNetworkToast() {
        ToastManager.showToast(this.context, R.string.no_network);
    }

    /**
     * Writes two common fields named from prefix onto the pass given by passTypeIdentifier and
     * organizationPassId. For example, prefix "sub" gives subPassType and subPassId. The
     * subPassType and orgPassId parameters carry the linked pass's type and id in either
     * direction. A failed update reports 2116.
     */
    public final boolean updatePassIds(String prefix, String passTypeIdentifier, String organizationPassId, String subPassType, String orgPassId) {
        List<PassDataFieldInfo> fileValues = new ArrayList();
        fileValues.add(new PassDataFieldInfo(prefix + "PassType", prefix + "PassType", subPassType));
        fileValues.add(new PassDataFieldInfo(prefix + "PassId", prefix + "PassId", orgPassId));
        PassDataField appendFiled = new PassDataField();
        appendFiled.setCommonFields(fileValues);
        PassDataInfo cardData = new PassDataInfo();
        cardData.setFields(appendFiled);
        if (WhiteCardUtils.updatePass(this.context, passTypeIdentifier, organizationPassId, cardData)) {
            return true;
        }
        addPassDealReturnCode(-999, "2116");
        return false;
    }

    /**
     * Reads file EF05 of the applet after a card write, retrying once if the result is empty, and
     * returns true without changes if it is still empty. The hex text is decoded to bytes and then
     * to UTF-8, so "4142" becomes "AB". That text becomes customTypeName, with operType 0, before
     * a new room pass instance is applied for. A network connection is required first.
     */
    public boolean updatePassAfterWriteCard(TACardInfo taCardInfo, TACardInfo newTaCardInfo) {
        LogC.infoWithFlag(TAG, "[WhiteCard] updatePassAfterWriteCard enter", false);
        if (taCardInfo == null || newTaCardInfo == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard] updatePassAfterWriteCard, ta info is empty", false);
            return false;
        }
        String newClassId = PassCardApduUtils.readFileData(this.context, taCardInfo.getAid(), 0, 2048, "EF05");
        if (TextUtils.isEmpty(newClassId)) {
            LogC.infoWithFlag(TAG, "[WhiteCard] apply new hotel room pass, newClassId is empty", false);
            newClassId = PassCardApduUtils.readFileData(this.context, taCardInfo.getAid(), 0, 2048, "EF05");
            if (TextUtils.isEmpty(newClassId)) {
                LogC.infoWithFlag(TAG, "[WhiteCard] apply new hotel room pass, newClassId is empty", false);
                return true;
            }
        }
        byte[] bytes = HexByteHelper.hexStringToBytes(newClassId);
        this.operType = 0;
        try {
            this.customTypeName = new String(bytes, "utf-8");
        } catch (IOException e) {
            LogC.error(TAG, "[WhiteCard] updatePassAfterWriteCard failed, IOException");
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            // With no network the flow ends with false after a toast is posted on the UI thread.
            UIUtil.runOnUiThread(() -> showNoNetworkToast());
            return false;
        } else if (applyCardInstance(this.passTypeId) != 0) {
            LogC.error(TAG, "[WhiteCard] apply new hotel room pass instance failed");
            return false;
        } else if (!updateRoomPassFields(newTaCardInfo)) {
            return false;
        } else {
            newTaCardInfo.updateCardStatus(2);
            newTaCardInfo.setLastTimestamp(System.currentTimeMillis());
            // A failed TA save is only logged; updateNotifyData still runs and the method returns
            // true.
            if (!WalletTaManager.getOrInitInstance(this.context).updateCardInfo(newTaCardInfo)) {
                LogC.infoWithFlag(TAG, "[WhiteCard] apply new hotel room pass, update TA failed", false);
            }
            PassQueryManager.getInstance().updateNotifyData(this.context, newTaCardInfo.getPassTypeIdentifier());
            LogC.infoWithFlag(TAG, "[WhiteCard] updatePassAfterWriteCard success", false);
            return true;
        }
    }

    /**
     * Loads the TA record for the room pass and stores its AID. A record in status 1 moves to
     * status 234 with a fresh timestamp, and a failed save reports 2107. Records in other statuses
     * are left unchanged, and success is reported as code 4230.
     */
    public boolean updateTA() {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).getCardByName(this.organizationPassId);
        if (taCardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard] updateTA: taCardInfo is empty.", false);
            return false;
        }
        this.aid = taCardInfo.getAid();
        if (taCardInfo.getCardStatus() == 1) {
            taCardInfo.updateCardStatus(234);
            taCardInfo.setLastTimestamp(System.currentTimeMillis());
            if (!WalletTaManager.getOrInitInstance(this.context).updateCardInfo(taCardInfo)) {
                addPassDealReturnCode(-999, "2107");
                return false;
            }
        }
        addPassDealReturnCode(0, "4230");
        return true;
    }

    @Override
    public boolean addStandardCard() {
        LogC.infoWithFlag(TAG, "[WhiteCard] add hotel composite card enter", false);
        return addRoomCard() && addSubCard() && updateTA();
    }
}

/*
 * Records a campus card holder's student number, name and photo as collected personal information
 * once a campus pass is opened, and can make a campus card the default card.
 * insertCollectedPersonalInfo checks its inputs and the pass type, then hands the work to a thread
 * pool, whose task runs insertCampusCardPersonalInfo. That method loads the stored pass record and
 * parses its JSON. It then follows the linked device pass to fetch the dynamic pass data and reads
 * three common fields from it. Each field goes to its own insert method, which skips an empty
 * value and otherwise writes one entry to the collected personal info store, tagged with localized
 * purpose and scene strings.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class CampusCardUtil {
    public static final String logTag = "CampusCardUtil";

    /**
     * insertCollectedPersonalInfo
     *
     * @param context     context
     * @param passType    passType
     * @param serialNumer serialNumer
     */
    public static void insertCollectedPersonalInfo(Context context, String passType, String serialNumer) {
        // The serial number is logged only through PassUtil.maskMiddle, never in full.
        LogC.info(logTag, "insertCollectedPersonalInfo, passType: " + passType + " passId: "
                + PassUtil.maskMiddle(serialNumer));
        // Invalid input is dropped here, before anything is scheduled, so no empty task reaches
        // the pool and the caller gets no error.
        if (context == null || TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumer)) {
            LogC.error(logTag, "insertCollectedPersonalInfo, input params invalid");
            return;
        }
        // Pass types that are not campus packages stop here, so only campus passes produce
        // personal info records.
        if (!CampusPassTypeUtil.isCampusPackage(passType)) {
            LogC.info(logTag, "insertCollectedPersonalInfo, isCampusCard false");
            return;
        }
        // The insert runs asynchronously, so this method returns before anything is written, and
        // the captured context is used off the calling thread.
        ThreadPoolFactory.executeByType(10010, logTag, "insertCampusCardPersonalInfo",
                () -> CampusCardUtil.runCampusCardInsert(context, passType, serialNumer));
    }

    /**
     * This is the body of the pooled task and simply delegates, so it may block on database and
     * pass lookups.
     */
    public static void runCampusCardInsert(Context context, String passType, String serialNumer) {
        insertCampusCardPersonalInfo(context, passType, serialNumer);
    }

    public static void insertCampusCardPersonalInfo(Context context, String passType, String serialNumber) {
        LogC.info(logTag, "insertCampusCardPersonalInfo");
        // Only the first record matching the pass type and serial number is used; a null list, an
        // empty list or a null first entry ends the method.
        List<PassDBInfo> queryPassData = PassOperateManager.queryPassData(context, passType, serialNumber);
        if (queryPassData == null || queryPassData.size() == 0 || queryPassData.get(0) == null) {
            LogC.error(logTag, "insertCampusCardPersonalInfo, queryPassData is empty");
            return;
        }
        // The linked device pass is required because the dynamic data is looked up by that pass's
        // serial number, not by the serial number given to this method.
        PassDataInfo passDataInfo = PassUtil.fromJson(queryPassData.get(0).getPassData(), PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getLinkDevicePass() == null) {
            LogC.error(logTag, "insertCampusCardPersonalInfo, passDataInfo is invalid");
            return;
        }
        String serialNumerDevice = passDataInfo.getLinkDevicePass().getSerialNumber();
        String srcClassId = passDataInfo.getFields().getSrcClassId();
        // The dynamic data is fetched with the source class id from the stored fields and the
        // linked device serial number.
        IPassData campusDynamicData = new IPassManagerImpl().getPassData(srcClassId, serialNumerDevice);
        PassDataField passDataFieldTemp = WhiteCardUtils.convertPassDataField(campusDynamicData);
        if (passDataFieldTemp == null) {
            LogC.error(logTag, "insertCampusCardPersonalInfo, convertPassDataField is null");
            return;
        }
        // Each field is read independently, and a missing one becomes an empty value that only its
        // own insert method skips. For example, a card without an image still records its number
        // and name.
        String studentNumber = WhiteCardUtils.getCommonFieldValue(passDataFieldTemp, "userNumber");
        String studentName = WhiteCardUtils.getCommonFieldValue(passDataFieldTemp, "userName");
        String studentPhoto = WhiteCardUtils.getCommonFieldValue(passDataFieldTemp, "userImage");

        // The three inserts run one after another on the worker thread and do not depend on each
        // other's success.
        insertStudentNumber(studentNumber);
        insertStudentName(studentName);
        insertStudentPhoto(studentPhoto);
    }

    /**
     * On a device without payment, a campus card becomes the quick (default) card once added: the
     * same default-card call with type 2 the access card screens make, on the pass's TA card.
     */
    public static void setDefaultCampusCard(Context context, String passTypeId, String passId) {
        TACardInfo cardInfo = WalletTAProxy.getTaCardInfo(context, passTypeId, passId);
        // The AID is the key handed to setCardDefault, so a missing TA card or an empty AID leaves
        // the default card unchanged.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getAid())) {
            LogC.i(logTag, "setDefaultCampusCard no TA card", false);
            return;
        }
        // The callback is null, so the outcome of the default-card change is not reported back to
        // this class.
        Router.getCardInfoManager(context).setCardDefault(cardInfo.getAid(), true, (SetCardDefaultCallback) null, 2);
    }

    /**
     * The name is stored in the basic group and passes through Anonymizer.l before it is stored,
     * so the raw name is never written here.
     */
    public static void insertStudentName(String studentName) {
        if (TextUtils.isEmpty(studentName)) {
            LogC.error(logTag, "insertStudentName, studentName is empty");
            return;
        }
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .purpose(ResourceUtil.getString17("personal_info_collect_purpose_campus_show_card_info"))
                        .scene(ResourceUtil.getString17("personal_info_collect_scene_open_campus_card"))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(ResourceUtil.getString17("personal_info_collect_name"))
                                        .value(Anonymizer.l(studentName)))));
    }

    /**
     * The student number is filed in the identity group as third-party account info and passes
     * through Anonymizer.g before it is stored.
     */
    public static void insertStudentNumber(String studentNumber) {
        if (TextUtils.isEmpty(studentNumber)) {
            LogC.error(logTag, "insertStudentNumber, studentNumber is empty");
            return;
        }
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .purpose(ResourceUtil.getString17("personal_info_collect_purpose_campus_show_card_info"))
                        .scene(ResourceUtil.getString17("personal_info_collect_scene_open_campus_card"))
                        .group(CollectedPersonalInfoConstant.Group.IDENTITY.getValue())
                        .type(CollectedPersonalInfoConstant.Type.IDENTITY_THIRD_PARTY_ACCOUNT_INFO.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(3)
                                .data(new CollectedPersonalAggregationContent()
                                        .key(ResourceUtil.getString17("personal_info_collect_identity_third_student"))
                                        .value(Anonymizer.g(studentNumber)))));
    }

    /**
     * No image data is stored for the photo. The entry instead links to the card package screen,
     * named by its activity class, where the photo can be viewed.
     */
    public static void insertStudentPhoto(String studentPhoto) {
        if (TextUtils.isEmpty(studentPhoto)) {
            LogC.error(logTag, "insertStudentPhoto, studentPhoto is empty");
            return;
        }
        CollectedPersonalInfoOperator.getInstance()
                .insertData(new CollectedPersonalInfoBean()
                        .purpose(ResourceUtil.getString17("personal_info_collect_purpose_campus_show_card_info"))
                        .scene(ResourceUtil.getString17("personal_info_collect_scene_open_campus_card"))
                        .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                        .type(CollectedPersonalInfoConstant.Type.BASIC_PHOTO.getValue())
                        .content(new CollectedPersonalContent()
                                .contentType(2)
                                .data(new CollectedPersonalJumpContent()
                                        .linkType(1)
                                        .linkName(ResourceUtil.getString17("personal_info_collect_linkname_card_package"))
                                        .linkUrl("com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity"))));
    }
}

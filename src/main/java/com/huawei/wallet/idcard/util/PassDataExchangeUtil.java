/*
 * Converts between OCRPassDataInfo, a pass that holds a list of key/value field entries, and the
 * per-card beans for the driver, driving, Eid, HKAndMacao, identity card, passport, other and
 * other-entity cards. The to... methods walk the common field list once and pass each entry's
 * value to the bean setter whose key matches it. A key no branch knows is left out, and a repeated
 * key calls its setter again with the later value. The apply... helpers hold that per-key matching
 * for some card types. The change... methods go the other way: they fill in the format version,
 * the type and style identifiers and a fixed list of fields. The rest parse a stored pass into
 * OCRPassDataInfo, copy field lists between the two field types, and give the conversions extra
 * names.
 */
package com.huawei.wallet.idcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;

import java.util.ArrayList;
import java.util.List;

public class PassDataExchangeUtil
{
    public static final String LOG_TAG = "IDCard:PassDataExchangeUtil";

    /**
     * Key under which applyOtherField passes a value to setPhotoAddTypeSec. toIdCardDataBean
     * matches the same text as a string literal, so the two have to change together.
     */
    public static String PHOTO_ADD_TYPE_SEC_KEY="photoAddTypeSec";

    /**
     * Builds a pass of type hwpass.license.hkandmacao from a HKAndMacaoPassResult, using the
     * caller's title as the title field. toHkAndMacaoResult reads the same keys back.
     */
    public static OCRPassDataInfo changeHkResultToOcrData(String title, HKAndMacaoPassResult dataBean)
    {
        // The result is created before the null check, so a caller gets a non-null OCRPassDataInfo
        // even for null input.
        OCRPassDataInfo info = new OCRPassDataInfo();
        // A null bean is logged as an error and returns the pass with no version, no identifiers
        // and no fields set.
        if(dataBean == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "changeHKResultToOCRData dataBean is null", false);
            return info;
        }
        // The type and style identifiers are the same string. Both change methods fix the format
        // version at 1.
        info.setFormatVersion("1");
        info.setPassTypeIdentifier("hwpass.license.hkandmacao");
        info.setPassStyleIdentifier("hwpass.license.hkandmacao");
        info.setOrganizationPassId(dataBean.getOrganizationPassId());

        // Eight entries in this fixed order. Each value is taken just as the bean's getter returns
        // it and handed to DealPassUtil.createFieldInfo.
        List<OCRPassDataFieldInfo> fieldInfoList = new ArrayList<OCRPassDataFieldInfo>();
        fieldInfoList.add(DealPassUtil.createFieldInfo("title", title));
        fieldInfoList.add(DealPassUtil.createFieldInfo("name", dataBean.getName()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("id", dataBean.getNumber()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("validDate", dataBean.getValid()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("birthDate", dataBean.getBirthdate()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("sex", dataBean.getGender()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("hkAndMacaoMainPhoto", dataBean.getMainPhotoValue()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("hkAndMacaoMinorPhoto", dataBean.getMinorPhotoValue()));

        OCRPassDataField fields = new OCRPassDataField();
        fields.setCommonFields(fieldInfoList);
        info.setFields(fields);
        // Runs after setFields, so it receives the pass with its field list already attached.
        HKAndMacaoPassConstant.completePassData(info);

        return info;
    }

    /**
     * Builds a hwpass.license.otherentity pass from an OtherEntityDataBean, and
     * toOtherEntityDataBean is its inverse. When dataBean is non-null, context must be non-null
     * too, because the title is read from its string resources.
     */
    public static OCRPassDataInfo changeOtherEntityBeanToOcrData(Context context,OtherEntityDataBean dataBean)
    {
        OCRPassDataInfo info = new OCRPassDataInfo();
        if(dataBean == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "changeOEBeanToOCRData dataBean is null", false);
            return info;
        }
        info.setFormatVersion("1");
        info.setPassTypeIdentifier("hwpass.license.otherentity");
        info.setPassStyleIdentifier("hwpass.license.otherentity");
        // The organization pass id goes on the pass itself, not into the field list, and
        // toOtherEntityDataBean reads it back from there.
        info.setOrganizationPassId(dataBean.getOrganizationPassId());

        List<OCRPassDataFieldInfo> fieldInfoList = new ArrayList<OCRPassDataFieldInfo>();
        // For a non-null bean the title is the resource text, whatever the bean holds. After a
        // round trip, toOtherEntityDataBean's setTitle receives that text.
        fieldInfoList.add(DealPassUtil.createFieldInfo("title", context.getString(R.string.id_other_entity_card)));
        fieldInfoList.add(DealPassUtil.createFieldInfo("OtherEntityName", dataBean.getCardName()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("OtherEntityId", dataBean.getIdValue()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("OtherEntityValidDate", dataBean.getOEValidDate()));
        fieldInfoList.add(DealPassUtil.createFieldInfo("OtherEntityRemarks", dataBean.getRemarksValue()));

        // Each photo gets a key built from its list position, placed after the remarks entry. A
        // list of two photos adds photo_0 and photo_1. When ListUtils.isEmpty reports the list
        // empty, no photo keys are added.
        List<String> listPhoto = dataBean.getPhotoLists();
        if(!ListUtils.isEmpty(listPhoto))
        {
            for(int index = 0; index < listPhoto.size(); index++)
            {
                fieldInfoList.add(DealPassUtil.createFieldInfo("photo_" + index, listPhoto.get(index)));
            }
        }
        OCRPassDataField fields = new OCRPassDataField();
        fields.setCommonFields(fieldInfoList);
        info.setFields(fields);

        return info;
    }

    /**
     * Maps the pass's common fields onto a new DriverDataBean by key. For a non-null dataInfo, the
     * pass must carry a fields object and a common field list, since both are read without a
     * check.
     */
    public static DriverDataBean toDriverDataBean(OCRPassDataInfo dataInfo)
    {
        DriverDataBean driverBean = new DriverDataBean(null);
        if(dataInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "DriverDataInfo is null", false);
            return driverBean;
        }
        OCRPassDataField dataField = dataInfo.getFields();
        List<OCRPassDataFieldInfo> fieldInfos = dataField.getCommonFields();
        // Every entry is compared against every key in turn, with no early exit. An entry whose
        // key matches none of them changes nothing.
        for(OCRPassDataFieldInfo fieldInfo : fieldInfos)
        {
            if("title".equals(fieldInfo.getKey()))
            {
                driverBean.setCardName(fieldInfo.getValue());
            }
            if("id".equals(fieldInfo.getKey()))
            {
                driverBean.setIdValue(fieldInfo.getValue());
            }
            if("name".equals(fieldInfo.getKey()))
            {
                driverBean.setNameValue(fieldInfo.getValue());
            }
            if("sex".equals(fieldInfo.getKey()))
            {
                driverBean.setSexValue(fieldInfo.getValue());
            }
            if("birthDate".equals(fieldInfo.getKey()))
            {
                driverBean.setBirthDateValue(fieldInfo.getValue());
            }
            if("carClass".equals(fieldInfo.getKey()))
            {
                driverBean.setCarClassValue(fieldInfo.getValue());
            }
            if("startDate".equals(fieldInfo.getKey()))
            {
                driverBean.setStartDateValue(fieldInfo.getValue());
            }
            if("validDate".equals(fieldInfo.getKey()))
            {
                driverBean.setValidDateValue(fieldInfo.getValue());
            }
            if("file_id".equals(fieldInfo.getKey()))
            {
                driverBean.setFileIdValue(fieldInfo.getValue());
            }
            if("driverMainPhoto".equals(fieldInfo.getKey()))
            {
                driverBean.setDriverMainPhotoValue(fieldInfo.getValue());
            }
            if("driverMinorPhoto".equals(fieldInfo.getKey()))
            {
                driverBean.setDriverMinorPhotoValue(fieldInfo.getValue());
            }
            if("updateTime".equals(fieldInfo.getKey()))
            {
                driverBean.setUpdateTimeValue(fieldInfo.getValue());
            }
            if("firstSave".equals(fieldInfo.getKey()))
            {
                driverBean.setFirstSave(fieldInfo.getValue());
            }
            if("file_id".equals(fieldInfo.getKey()))
            {
                driverBean.setFileIdValue(fieldInfo.getValue());
            }
        }
        return driverBean;
    }

    /**
     * Does the same key-by-key mapping as toDriverDataBean, but the matching lives in
     * applyDrivingField, which is called once per common field.
     */
    public static DrivingDataBean toDrivingDataBean(OCRPassDataInfo dataInfo)
    {
        LogC.info("IDCard:PassDataExchangeUtil", "changeBeanforDriving", false);
        DrivingDataBean drivingBean = new DrivingDataBean(null);

        if(dataInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "Driving dataInfo is null", false);
            return drivingBean;
        }
        OCRPassDataField dataField = dataInfo.getFields();
        List<OCRPassDataFieldInfo> fieldInfos = dataField.getCommonFields();
        for(OCRPassDataFieldInfo fieldInfo : fieldInfos)
        {
            // applyDrivingField returns the bean it was given, so this assignment keeps the same
            // instance.
            drivingBean = applyDrivingField(fieldInfo, drivingBean);
        }
        return drivingBean;
    }

    /**
     * Unlike the other mappers, this returns null rather than an empty bean when the pass is null.
     * Otherwise the bean also keeps a reference to the whole pass through setPassData.
     */
    public static EidPassBean toEidPassBean(OCRPassDataInfo eidPassDataInfo)
    {
        LogC.info("IDCard:PassDataExchangeUtil", "getEidPassData begin", false);
        EidPassBean eidPassData = null;
        if(eidPassDataInfo != null)
        {
            eidPassData = new EidPassBean();
            List<OCRPassDataFieldInfo> fieldInfos = eidPassDataInfo.getFields().getCommonFields();
            List<BannerBean> banners = new ArrayList<BannerBean>();
            BannerBean banner = new BannerBean();
            // One BannerBean is shared by all entries. This lets bannerPicUrl and bannerLink fill
            // the same banner wherever they sit in the list.
            for(OCRPassDataFieldInfo fieldInfo : fieldInfos)
            {
                // applyEidField returns the bean passed in, so eidPassData keeps pointing at the
                // instance created above.
                eidPassData = applyEidField(fieldInfo, eidPassData, banner);
            }
            // a banner is only shown when both its picture and its link are present
            if(!TextUtils.isEmpty(banner.getImageUrl()) && !TextUtils.isEmpty(banner.getLink()))
            {
                banners.add(banner);
            }
            // The banner list holds zero or one entry, and it is set on the bean even when it is
            // empty.
            eidPassData.setBanners(banners);
            eidPassData.setPassData(eidPassDataInfo);
        }else
        {
            LogC.error("IDCard:PassDataExchangeUtil", "eidPassDataInfo is null", false);
        }
        return eidPassData;
    }

    /**
     * Reads back the keys that changeHkResultToOcrData writes, plus updateTime and firstSave,
     * which that method does not write. A null pass is logged and returns the bean as constructed.
     */
    public static HKAndMacaoPassResult toHkAndMacaoResult(OCRPassDataInfo hkandMacaoInfo)
    {
        HKAndMacaoPassResult CardInfo = new HKAndMacaoPassResult(null);
        if(hkandMacaoInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "hkandMacaoInfo is null", false);
            return CardInfo;
        }
        OCRPassDataField dataField = hkandMacaoInfo.getFields();
        // Each entry is compared with all ten keys, and an entry that matches none is ignored.
        for(OCRPassDataFieldInfo fieldInfo : dataField.getCommonFields())
        {
            if("title".equals(fieldInfo.getKey()))
            {
                CardInfo.setCardName(fieldInfo.getValue());
            }
            if("name".equals(fieldInfo.getKey()))
            {
                CardInfo.setName(fieldInfo.getValue());
            }
            if("id".equals(fieldInfo.getKey()))
            {
                CardInfo.setNumber(fieldInfo.getValue());
            }
            if("sex".equals(fieldInfo.getKey()))
            {
                CardInfo.setGender(fieldInfo.getValue());
            }
            if("birthDate".equals(fieldInfo.getKey()))
            {
                CardInfo.setBirthdate(fieldInfo.getValue());
            }
            if("validDate".equals(fieldInfo.getKey()))
            {
                CardInfo.setValid(fieldInfo.getValue());
            }
            if("hkAndMacaoMainPhoto".equals(fieldInfo.getKey()))
            {
                CardInfo.setMainPhotoValue(fieldInfo.getValue());
            }
            if("hkAndMacaoMinorPhoto".equals(fieldInfo.getKey()))
            {
                CardInfo.setMinorPhotoValue(fieldInfo.getValue());
            }
            if("updateTime".equals(fieldInfo.getKey()))
            {
                CardInfo.setUpdateTimeValue(fieldInfo.getValue());
            }
            if("firstSave".equals(fieldInfo.getKey()))
            {
                CardInfo.setFirstSave(fieldInfo.getValue());
            }
        }
        return CardInfo;
    }

    /**
     * Builds an IDCardDataBean from the pass. The identity number comes from the key card_num, not
     * from id as in the driver, HKAndMacao and passport mappings.
     */
    public static IDCardDataBean toIdCardDataBean(OCRPassDataInfo dataInfo)
    {
        IDCardDataBean cardBean = new IDCardDataBean(null);
        if(dataInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "getIdCardDataInfo dataInfo is null", false);
            return cardBean;
        }
        List<OCRPassDataFieldInfo> fieldInfos = dataInfo.getFields().getCommonFields();
        // An empty field list returns the bean as constructed. Null entries inside a non-empty
        // list are skipped below.
        if(ListUtils.isEmpty(fieldInfos))
        {
            return cardBean;
        }
        // 遍历元素
        for(OCRPassDataFieldInfo fieldInfo : fieldInfos)
        {
            if(fieldInfo == null)
            {
                continue;
            }
            // A switch on a String calls the key's hashCode, so every non-null entry here needs a
            // non-null key.
            switch (fieldInfo.getKey())
            {
                case "name":
                    cardBean.setNameValue(fieldInfo.getValue());
                    break;
                case "sex":
                    cardBean.setSexValue(fieldInfo.getValue());
                    break;
                case "birthDate":
                    cardBean.setBirthDateValue(fieldInfo.getValue());
                    break;
                case "address":
                    cardBean.setAddressValue(fieldInfo.getValue());
                    break;
                case "card_num":
                    cardBean.setIdNumberValue(fieldInfo.getValue());
                    break;
                case "validDate":
                    cardBean.setValidDateValue(fieldInfo.getValue());
                    break;
                case "front_photo":
                    cardBean.setFrontPhotoValue(fieldInfo.getValue());
                    break;
                case "composite_photo":
                    cardBean.setCompositePhotoValue(fieldInfo.getValue());
                    break;
                case "back_photo":
                    // The back photo is kept only when DealPassUtil.isLicenseAvailable accepts the
                    // whole pass. Otherwise the entry's value is dropped and the back photo setter
                    // is not called.
                    if(DealPassUtil.isLicenseAvailable(dataInfo))
                    {
                        cardBean.setBackPhotoValue(fieldInfo.getValue());
                    }
                    break;
                case "updateTime":
                    cardBean.setUpdateTimeValue(fieldInfo.getValue());
                    break;
                case "title":
                    cardBean.setTitle(fieldInfo.getValue());
                    break;
                case "firstSave":
                    cardBean.setFirstSave(fieldInfo.getValue());
                    break;
                case "photoAddType":
                    cardBean.setPhotoAddType(fieldInfo.getValue());
                    break;
                case "photoAddTypeSec":
                    cardBean.setPhotoAddTypeSec(fieldInfo.getValue());
                    break;
                case "isVerifiedbyCtid":
                    cardBean.setVerifiedbyCtid(fieldInfo.getValue());
                    break;
                // Unknown keys are only logged, so a new key needs its own case here to reach the
                // bean.
                default:
                    LogC.info("IDCard:PassDataExchangeUtil", "getIdCardDataInfo key is other", false);
            }
        }
        return cardBean;
    }

    /**
     * Inverse of changeOtherEntityBeanToOcrData. A null pass, null fields, or a null or empty
     * common field list each log an error and return the bean without setting its photo list or
     * organization pass id.
     */
    public static OtherEntityDataBean toOtherEntityDataBean(OCRPassDataInfo passDataInfo)
    {
        OtherEntityDataBean dataBean = new OtherEntityDataBean(null);
        // Built before the guards but attached only after the loop, so an early return leaves the
        // bean's photo list untouched.
        List<String> listphoto = new ArrayList<String>();
        if(passDataInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "getOEDataBean passDataInfo is null", false);
            return dataBean;
        }

        OCRPassDataField fields = passDataInfo.getFields();
        if(fields == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "getOEDataBean fields is null", false);
            return dataBean;
        }

        List<OCRPassDataFieldInfo> fieldInfos = fields.getCommonFields();
        if(fieldInfos == null || fieldInfos.isEmpty())
        {
            LogC.error("IDCard:PassDataExchangeUtil", "getOEDataBean commonFields is null", false);
            return dataBean;
        }

        // An indexed loop over the entries. Null entries are logged and skipped rather than ending
        // the conversion.
        for(int index = 0; index < fieldInfos.size(); index++)
        {
            OCRPassDataFieldInfo fieldInfo = fieldInfos.get(index);
            if(fieldInfo == null)
            {
                LogC.info("IDCard:PassDataExchangeUtil", "fieldInfo is null", false);
                continue;
            }
            // Called for every entry, including photo entries, but it sets a property only for the
            // five named keys.
            applyOtherEntityField(fieldInfo, dataBean);
            // Photo entries are found by substring, so any key containing photo_ counts. They are
            // gathered in list order, not by the number in the key: entries ordered photo_1 then
            // photo_0 give a list whose first element is the photo_1 value.
            if(fieldInfo.getKey().contains("photo_"))
            {
                listphoto.add(fieldInfo.getValue());
            }

        }
        // Reached only after all three guards pass, which is the only path where the organization
        // pass id and photo list are set.
        dataBean.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        dataBean.setPhotoLists(listphoto);
        return dataBean;
    }

    /**
     * Same shape as toDrivingDataBean, with applyOtherField doing the key matching for each common
     * field. A null pass is logged and returns the bean as constructed.
     */
    public static OtherDataBean toOtherDataBean(OCRPassDataInfo dataInfo)
    {
        OtherDataBean otherBen = new OtherDataBean(null);

        if(dataInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "getOtherDataBean is null", false);
            return otherBen;
        }

        OCRPassDataField dataField = dataInfo.getFields();
        List<OCRPassDataFieldInfo> fieldInfos = dataField.getCommonFields();
        for(OCRPassDataFieldInfo fieldInfo : fieldInfos)
        {
            otherBen = applyOtherField(fieldInfo, otherBen);
        }
        return otherBen;
    }

    /**
     * The argument must be an IPassDataImpl because it is cast directly. Its stored pass data is
     * then parsed by PassUtil.jsonToObject into an OCRPassDataInfo.
     */
    public static OCRPassDataInfo getOcrPassDataInfo(IPassData data)
    {
        return PassUtil.jsonToObject(((IPassDataImpl)data).getPassData(), OCRPassDataInfo.class);
    }

    /** The same conversion for a pass from the wallet-base pass store (the electronic card list). */
    public static OCRPassDataInfo getOcrPassDataInfo(com.huawei.wallet.base.pass.IPassData data)
    {
        return PassUtil.jsonToObject(((com.huawei.wallet.base.pass.IPassDataImpl)data).getPassData(), OCRPassDataInfo.class);
    }

    /**
     * Here the key is the receiver of equals, so each field needs a non-null key. The photo key is
     * the text passport photo, with a space.
     */
    public static PassportDataBean toPassportDataBean(OCRPassDataInfo passportPassDataInfo)
    {
        LogC.info("IDCard:PassDataExchangeUtil", "getPassPortData begin", false);
        PassportDataBean passportInfo = new PassportDataBean(null);
        if(passportPassDataInfo == null)
        {
            LogC.error("IDCard:PassDataExchangeUtil", "passportPassDataInfo is null", false);
            return passportInfo;
        }

        OCRPassDataField dataField = passportPassDataInfo.getFields();
        List<OCRPassDataFieldInfo> fieldInfos = dataField.getCommonFields();
        // Every entry is compared with all ten keys, and entries that match none are ignored.
        for(OCRPassDataFieldInfo fieldInfo : fieldInfos)
        {
            if(fieldInfo.getKey().equals("title"))
            {
                passportInfo.setCardName(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("name"))
            {
                passportInfo.setNameValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("pinyin"))
            {
                passportInfo.setPinyinValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("id"))
            {
                passportInfo.setIdValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("birthDate"))
            {
                passportInfo.setBirthDateValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("sex"))
            {
                passportInfo.setSexValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("validDate"))
            {
                passportInfo.setValidDateValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("passport photo"))
            {
                passportInfo.setPassportphotoValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("updateTime"))
            {
                passportInfo.setUpdateTimeValue(fieldInfo.getValue());
            }
            if(fieldInfo.getKey().equals("firstSave"))
            {
                passportInfo.setFirstSave(fieldInfo.getValue());
            }
        }
        return passportInfo;
    }

    /**
     * The public per-entry step for toDrivingDataBean. Its keys are distinct, so at most one
     * setter runs for a given entry. It returns the same bean so the caller can reassign or chain
     * calls.
     */
    public static DrivingDataBean applyDrivingField(OCRPassDataFieldInfo fieldInfo, DrivingDataBean drivingBean)
    {
        if("title".equals(fieldInfo.getKey()))
        {
            drivingBean.setCardName(fieldInfo.getValue());
        }
        if("plateNO".equals(fieldInfo.getKey()))
        {
            drivingBean.setPlateNOValue(fieldInfo.getValue());
        }
        if("type".equals(fieldInfo.getKey()))
        {
            drivingBean.setTypeValue(fieldInfo.getValue());
        }
        if("owner".equals(fieldInfo.getKey()))
        {
            drivingBean.setOwnerValue(fieldInfo.getValue());
        }
        if("character".equals(fieldInfo.getKey()))
        {
            drivingBean.setCharacterValue(fieldInfo.getValue());
        }
        if("model".equals(fieldInfo.getKey()))
        {
            drivingBean.setModelValue(fieldInfo.getValue());
        }
        if("VIN".equals(fieldInfo.getKey()))
        {
            drivingBean.setVinValue(fieldInfo.getValue());
        }
        if("engineNO".equals(fieldInfo.getKey()))
        {
            drivingBean.setEngineNOValue(fieldInfo.getValue());
        }
        if("registerDate".equals(fieldInfo.getKey()))
        {
            drivingBean.setRegisterDateValue(fieldInfo.getValue());
        }
        if("issueDate".equals(fieldInfo.getKey()))
        {
            drivingBean.setIssueDateValue(fieldInfo.getValue());
        }
        if("drivingMainPhoto".equals(fieldInfo.getKey()))
        {
            drivingBean.setDrivingMainPhotoValue(fieldInfo.getValue());
        }
        if("drivingMinorPhoto".equals(fieldInfo.getKey()))
        {
            drivingBean.setDrivingMinorPhotoValue(fieldInfo.getValue());
        }
        if("updateTime".equals(fieldInfo.getKey()))
        {
            drivingBean.setUpdateTimeValue(fieldInfo.getValue());
        }
        if("firstSave".equals(fieldInfo.getKey()))
        {
            drivingBean.setFirstSave(fieldInfo.getValue());
        }
        return drivingBean;
    }

    /**
     * The per-entry step for toEidPassBean. The two banner keys write into the caller's shared
     * BannerBean instead of the pass bean, and the caller decides afterwards whether that banner
     * is kept.
     */
    public static EidPassBean applyEidField(OCRPassDataFieldInfo fieldInfo, EidPassBean eidPassData, BannerBean banner)
    {
        if("mainPic".equals(fieldInfo.getKey()))
        {
            eidPassData.setName(fieldInfo.getValue());
        }
        if("businessPic".equals(fieldInfo.getKey()))
        {
            eidPassData.setGender(fieldInfo.getValue());
        }
        if("businessLink".equals(fieldInfo.getKey()))
        {
            eidPassData.setNation(fieldInfo.getValue());
        }
        if("qrCodeMainTitle".equals(fieldInfo.getKey()))
        {
            eidPassData.setBirthday(fieldInfo.getValue());
        }
        if("qrCodeMinorTitle".equals(fieldInfo.getKey()))
        {
            eidPassData.setAddress(fieldInfo.getValue());
        }
        if("qrCodeGetUrl".equals(fieldInfo.getKey()))
        {
            eidPassData.setCardNumber(fieldInfo.getValue());
        }
        if("detailLink".equals(fieldInfo.getKey()))
        {
            eidPassData.setIssueAuthority(fieldInfo.getValue());
        }
        if("supportServiceLink".equals(fieldInfo.getKey()))
        {
            eidPassData.setValidStart(fieldInfo.getValue());
        }
        if("eIDStatus".equals(fieldInfo.getKey()))
        {
            eidPassData.setValidEnd(fieldInfo.getValue());
        }
        if("upTitle".equals(fieldInfo.getKey()))
        {
            eidPassData.setIssueDate(fieldInfo.getValue());
        }
        if("upReason".equals(fieldInfo.getKey()))
        {
            eidPassData.setPhoto(fieldInfo.getValue());
        }
        if("bannerPicUrl".equals(fieldInfo.getKey()))
        {
            banner.setImageUrl(fieldInfo.getValue());
        }
        if("bannerLink".equals(fieldInfo.getKey()))
        {
            banner.setLink(fieldInfo.getValue());
        }
        return eidPassData;
    }

    /**
     * Sets at most one of five properties per entry. Photo keys are not handled here, because
     * toOtherEntityDataBean collects them itself.
     */
    public static void applyOtherEntityField(OCRPassDataFieldInfo fieldInfo, OtherEntityDataBean dataBean)
    {
        if("title".equals(fieldInfo.getKey()))
        {
            dataBean.setTitle(fieldInfo.getValue());
        }
        if("OtherEntityName".equals(fieldInfo.getKey()))
        {
            dataBean.setCardName(fieldInfo.getValue());
        }
        if("OtherEntityId".equals(fieldInfo.getKey()))
        {
            dataBean.setIdValue(fieldInfo.getValue());
        }
        if("OtherEntityValidDate".equals(fieldInfo.getKey()))
        {
            dataBean.setOEValidDate(fieldInfo.getValue());
        }
        if("OtherEntityRemarks".equals(fieldInfo.getKey()))
        {
            dataBean.setRemarksValue(fieldInfo.getValue());
        }
    }

    /**
     * The per-entry step for toOtherDataBean. With its current keys at most one setter runs for an
     * entry. The key fourPhoto feeds setFourthPhotoValue, and photoAddTypeSec is matched through
     * PHOTO_ADD_TYPE_SEC_KEY.
     */
    public static OtherDataBean applyOtherField(OCRPassDataFieldInfo fieldInfo, OtherDataBean otherBean)
    {
        if("title".equals(fieldInfo.getKey()))
        {
            otherBean.setCardName(fieldInfo.getValue());
        }
        if("licenseName".equals(fieldInfo.getKey()))
        {
            otherBean.setLicenseNameValue(fieldInfo.getValue());
        }
        if("userName".equals(fieldInfo.getKey()))
        {
            otherBean.setUserNameValue(fieldInfo.getValue());
        }
        if("licenseId".equals(fieldInfo.getKey()))
        {
            otherBean.setIdValue(fieldInfo.getValue());
        }
        if("remarks".equals(fieldInfo.getKey()))
        {
            otherBean.setRemarksValue(fieldInfo.getValue());
        }
        if("firstPhoto".equals(fieldInfo.getKey()))
        {
            otherBean.setFirstPhotoValue(fieldInfo.getValue());
        }
        if("secondPhoto".equals(fieldInfo.getKey()))
        {
            otherBean.setSecondPhotoValue(fieldInfo.getValue());
        }
        if("thirdPhoto".equals(fieldInfo.getKey()))
        {
            otherBean.setThirdPhotoValue(fieldInfo.getValue());
        }
        if("fourPhoto".equals(fieldInfo.getKey()))
        {
            otherBean.setFourthPhotoValue(fieldInfo.getValue());
        }
        if("updateTime".equals(fieldInfo.getKey()))
        {
            otherBean.setUpdateTimeValue(fieldInfo.getValue());
        }
        if("photoAddType".equals(fieldInfo.getKey()))
        {
            otherBean.setPhotoAddType(fieldInfo.getValue());
        }
        if(PHOTO_ADD_TYPE_SEC_KEY.equals(fieldInfo.getKey()))
        {
            otherBean.setPhotoAddTypeSec(fieldInfo.getValue());
        }
        if("firstSave".equals(fieldInfo.getKey()))
        {
            otherBean.setFirstSave(fieldInfo.getValue());
        }
        return otherBean;
    }
    /**
     * Copies the key, label and value of each entry into a new OCRPassDataFieldInfo, keeping the
     * order, and nothing else is copied. A null list gives an empty list.
     */
    public static List<OCRPassDataFieldInfo> toOcrFieldInfos(List<PassDataFieldInfo> fieldInfos)
    {
        List<OCRPassDataFieldInfo> ocrfieldInfos = new ArrayList<OCRPassDataFieldInfo>();
        if(fieldInfos != null)
        {
            for(PassDataFieldInfo field: fieldInfos)
            {
                OCRPassDataFieldInfo ocrfield = new OCRPassDataFieldInfo();
                ocrfield.setKey(field.getKey());
                ocrfield.setLabel(field.getLabel());
                ocrfield.setValue(field.getValue());
                ocrfieldInfos.add(ocrfield);
            }
        }
        return ocrfieldInfos;
    }

    /**
     * The reverse of toOcrFieldInfos under the same rules: order is kept, only key, label and
     * value are copied, and null gives an empty list.
     */
    public static List<PassDataFieldInfo> toPassDataFieldInfos(List<OCRPassDataFieldInfo> ocrfieldInfos)
    {
        List<PassDataFieldInfo> fieldInfos = new ArrayList<PassDataFieldInfo>();
        if(ocrfieldInfos != null)
        {
            for(OCRPassDataFieldInfo ocrfield: ocrfieldInfos)
            {
                PassDataFieldInfo field = new PassDataFieldInfo();
                field.setKey(ocrfield.getKey());
                field.setLabel(ocrfield.getLabel());
                field.setValue(ocrfield.getValue());
                fieldInfos.add(field);
            }
        }
        return fieldInfos;
    }
    // Other names callers outside the identity card part use for the conversions above.

    public static PassportDataBean toPassportBean(OCRPassDataInfo dataInfo) {
        return toPassportDataBean(dataInfo);
    }

    public static OtherDataBean toOtherBean(OCRPassDataInfo dataInfo) {
        return toOtherDataBean(dataInfo);
    }

    public static IDCardDataBean toIdCardBean(OCRPassDataInfo dataInfo) {
        return toIdCardDataBean(dataInfo);
    }

    public static DrivingDataBean toDrivingBean(OCRPassDataInfo dataInfo) {
        return toDrivingDataBean(dataInfo);
    }

    public static DriverDataBean toDriverBean(OCRPassDataInfo dataInfo) {
        return toDriverDataBean(dataInfo);
    }

    public static HKAndMacaoPassResult toHkAndMacaoPassResult(OCRPassDataInfo dataInfo) {
        return toHkAndMacaoResult(dataInfo);
    }

    public static OCRPassDataInfo toOcrPassDataInfo(IPassData data) {
        return getOcrPassDataInfo(data);
    }

    /**
     * Overloaded: this form parses a stored pass, while the Context form below builds a new pass
     * from an other-entity bean.
     */
    public static OCRPassDataInfo toOCRPassDataInfo(IPassData data) {
        return getOcrPassDataInfo(data);
    }

    public static OCRPassDataInfo toOCRPassDataInfo(Context context, OtherEntityDataBean dataBean) {
        return changeOtherEntityBeanToOcrData(context, dataBean);
    }

    public static OCRPassDataInfo toOtherEntityPassData(Context context, OtherEntityDataBean dataBean) {
        return changeOtherEntityBeanToOcrData(context, dataBean);
    }
}

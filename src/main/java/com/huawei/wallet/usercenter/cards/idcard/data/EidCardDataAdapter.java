/*
 * Turns stored pass data into CardViewBean items for the card holder view, and also builds fixed
 * beans for wallet e-ID entries. changeIPassDataToCardBean hands each IPassData to addCardBean,
 * which extracts its OCRPassDataInfo, lets setCardDetail pick a per-document builder from the pass
 * type identifier, and can drop cards whose validDate lies before today. Each builder fills an
 * ElectronicCardListBean through getCommonFieldValue and fillOcrCardText, then copies it into a
 * CardViewBean with buildCardViewBean. Lists of more than ten items go through
 * addCardBeansConcurrently, which caps parallel tasks with a semaphore and waits on a latch. The
 * class keeps no fields beyond constants.
 */
package com.huawei.wallet.usercenter.cards.idcard.data;

import android.content.Context;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.electroniccard.model.ElectronicCardListBean;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.pass.membership.common.scan.TimeUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class EidCardDataAdapter {
    public static final String TAG = "EidCardDataAdapter";

    /**
     * Card type codes: each builder passes one to fillOcrCardText, and buildCardViewBean copies it
     * into the CardViewBean's card type.
     */
    public static final int PASSPORT_CARD_TYPE = 606;

    public static final int DRIVER_CARD_TYPE = 607;

    public static final int DRIVING_CARD_TYPE = 608;

    public static final int HK_AND_MACAO_CARD_TYPE = 609;

    public static final int OTHER_CARD_TYPE = 610;

    public static final int ID_CARD_TYPE = 611;

    public static final int OTHER_ENTITY_CARD_TYPE = 613;

    /**
     * Positions are stored on the ElectronicCardListBean by fillOcrCardText and end up as the
     * CardViewBean status, because buildCardViewBean calls setStatus with getPosition.
     */
    public static final int PASSPORT_POSITION = 1;

    public static final int DRIVER_POSITION = 3;

    public static final int DRIVING_POSITION = 4;

    public static final int HK_AND_MACAO_POSITION = 5;

    public static final int OTHER_POSITION = 6;

    public static final int ID_CARD_POSITION = 7;

    public static final int OTHER_ENTITY_POSITION = 9;

    /**
     * Static synchronized, so only one conversion runs at a time across the whole class. It always
     * returns a new list, which is empty for a null context or an empty input. Passing true for z
     * drops cards whose validDate is already past. The sequential path keeps input order; the
     * concurrent path adds items in completion order.
     */
    public static synchronized List<CardViewBean> changeIPassDataToCardBean(Context context, List<IPassData> list, boolean z) {
        LogC.infoWithFlag(TAG, "changeIPassDataToCardBean begin", false);
        ArrayList arrayList = new ArrayList();
        if (context == null || ListUtils.isEmpty(list)) {
            LogC.infoWithFlag(TAG, "context is null or passData is empty", false);
            return arrayList;
        }
        // The threshold is strict: a list of 10 items is converted on the calling thread, and a
        // list of 11 goes to the thread pool.
        if (list.size() > 10) {
            addCardBeansConcurrently(context, list, arrayList, z);
        } else {
            for (IPassData addCardBean : list) {
                addCardBean(context, addCardBean, arrayList, z);
            }
        }
        return arrayList;
    }

    // Converts the pass data on a thread pool, at most 10 at a time, and waits up to one second for them.
    public static void addCardBeansConcurrently(Context context, List<IPassData> list, List<CardViewBean> list2, boolean skip) {
        // Workers add to this synchronized list. Its contents are copied into list2 once the wait
        // ends, so tasks that finish later never touch the caller's list.
        List synchronizedList = Collections.synchronizedList(new ArrayList<CardViewBean>());
        // Ten permits: once ten tasks are outstanding, the loop blocks in acquire until a worker
        // releases one in addCardBeanAndRelease.
        Semaphore semaphore = new Semaphore(10);
        final boolean z = skip;
        // One count per input item, null items included, because addCardBeanAndRelease counts down
        // in a finally block even when addCardBean returns early or throws.
        CountDownLatch countDownLatch = new CountDownLatch(list.size());
        for (IPassData iPassData : list) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(TAG, "dataChangeForComcurrentExecute acquire InterruptedException", false);
            }
            // The anonymous Runnable can capture only effectively final locals, so each loop value
            // is copied into a final variable here, as skip is into z above.
            final IPassData iPassData2 = iPassData;
            final List<CardViewBean> list3 = synchronizedList;
            final Context context2 = context;
            final CountDownLatch countDownLatch2 = countDownLatch;
            final Semaphore semaphore2 = semaphore;
            ThreadPoolFactory.executeByType(10010, TAG, "dataChangeForComcurrentExecute", new Runnable() {
                public void run() {
                    EidCardDataAdapter.addCardBeanAndRelease(context2, iPassData2, list3, z, countDownLatch2, semaphore2);
                }
            });
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("dataChangeForComcurrentExecute count down 0 ");
            // await returns true if every task counted down within one second and false on
            // timeout. Either way, the code then takes whatever the workers have produced so far.
            sb.append(countDownLatch.await(1, TimeUnit.SECONDS));
            LogC.infoWithFlag(TAG, sb.toString(), false);
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(TAG, "dataChangeForComcurrentExecute await InterruptedException", false);
        }
        // Iterating a Collections.synchronizedList must happen under its own lock. addAll iterates
        // the source, and late workers may still be adding to it.
        synchronized (synchronizedList) {
            list2.addAll(synchronizedList);
        }
    }

    /**
     * Nothing is added when the pass is null, has no OCR info, or has an unrecognised type. With z
     * false, every built card is kept. With z true, a card is kept when it has no validDate field
     * or that date is today or later.
     */
    public static void addCardBean(Context context, IPassData iPassData, List<CardViewBean> list, boolean z) {
        if (iPassData == null) {
            LogC.errorWithFlagRaw(TAG, "changeIPassDataToCardBean iPassData = null", false);
            return;
        }
        OCRPassDataInfo ocrPassDataInfo = PassDataExchangeUtil.getOcrPassDataInfo(iPassData);
        if (ocrPassDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "changeIPassDataToCardBean ocrPassDataInfo = null", false);
            return;
        }
        CardViewBean cardDetail = setCardDetail(ocrPassDataInfo, context);
        if (cardDetail == null) {
            LogC.errorWithFlagRaw(TAG, "changeIPassDataToCardBean cardBean = null", false);
        } else if (!z) {
            list.add(cardDetail);
        } else {
            OCRPassDataFieldInfo validDateField = getValidDateField(cardDetail);
            // For example, with z true, a card whose validDate falls before today is skipped,
            // while a card with no validDate common field is still added.
            if (validDateField == null || !TimeUtil.isDateBeforeToday(validDateField.getValue())) {
                list.add(cardDetail);
            }
        }
    }

    /**
     * Picks the builder by exact match on the pass type identifier. Any other identifier is logged
     * and yields null, which addCardBean then drops.
     */
    public static CardViewBean setCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context) {
        LogC.infoWithFlag(TAG, "setCardDetail", false);
        String organizationPassId = oCRPassDataInfo.getOrganizationPassId();
        String passTypeIdentifier = oCRPassDataInfo.getPassTypeIdentifier();
        CardViewBean cardDetailBean;
        switch (passTypeIdentifier) {
            case "hwpass.license.idcard":
                cardDetailBean = setIdCardDetail(oCRPassDataInfo, context, organizationPassId);
                break;
            case "hwpass.license.hkandmacao":
                cardDetailBean = setHkAndMacaoCardDetail(oCRPassDataInfo, context, organizationPassId);
                break;
            case "hwpass.license.other":
                cardDetailBean = setOtherCardDetail(context, oCRPassDataInfo, organizationPassId);
                break;
            case "hwpass.com.huawei.pass.driver":
                cardDetailBean = setDriverCardDetail(oCRPassDataInfo, context, organizationPassId);
                break;
            case "hwpass.com.huawei.pass.passport":
                cardDetailBean = setPassportCardDetail(oCRPassDataInfo, context, organizationPassId);
                break;
            case "hwpass.com.huawei.pass.driving":
                cardDetailBean = setDrivingCardDetail(oCRPassDataInfo, context, organizationPassId);
                break;
            case "hwpass.license.otherentity":
                cardDetailBean = setOtherEntityCardDetail(oCRPassDataInfo, context, organizationPassId);
                break;
            default:
                LogC.errorWithFlagRaw(TAG, passTypeIdentifier + " was ignored", false);
                cardDetailBean = null;
                break;
        }
        return cardDetailBean;
    }

    /**
     * Linear search of the common fields, in which the first field whose key equals str wins. It
     * returns an empty string when the info, its fields or its common fields are null, or when no
     * key matches. str must not be null, because equals is called on it.
     */
    public static String getCommonFieldValue(OCRPassDataInfo oCRPassDataInfo, String str) {
        if (oCRPassDataInfo != null) {
            if (!(oCRPassDataInfo.getFields() == null || oCRPassDataInfo.getFields().getCommonFields() == null)) {
                List<OCRPassDataFieldInfo> commonFields = oCRPassDataInfo.getFields().getCommonFields();
                for (int i = 0; i < commonFields.size(); i++) {
                    if (str.equals(commonFields.get(i).getKey())) {
                        return commonFields.get(i).getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The ElectronicCardListBean's position becomes the view status, and its detail becomes the
     * card number. getOcrData must be non-null here, because it is dereferenced to read the pass
     * type identifier.
     */
    public static CardViewBean buildCardViewBean(ElectronicCardListBean electronicCardListBean, String str, String str2, String str3) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardImageUrl(electronicCardListBean.getUrl());
        cardViewBean.setCardType(electronicCardListBean.getCardType());
        cardViewBean.setStatus(electronicCardListBean.getPosition());
        cardViewBean.setCardName(str);
        cardViewBean.setCardSubName(str2);
        cardViewBean.setCardNumber(electronicCardListBean.getDetail());
        cardViewBean.setOrgData(electronicCardListBean.getOcrData());
        cardViewBean.setCardPassId(str3);
        cardViewBean.setCardPassType(electronicCardListBean.getOcrData().getPassTypeIdentifier());
        return cardViewBean;
    }

    /**
     * Unlike the other builders, the card name is the license name taken from the data itself, not
     * a resource string. The same name is also the main text, and the masked id value becomes the
     * minor text.
     */
    public static CardViewBean setOtherCardDetail(Context context, OCRPassDataInfo oCRPassDataInfo, String str) {
        OtherDataBean otherDataBean = PassDataExchangeUtil.toOtherDataBean(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setUrl(IDCardCloudRes.getOcrOtherUrl());
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "licenseId"));
        ElectronicCardListBean cardListBean = fillOcrCardText(otherDataBean.getIdValue(), otherDataBean.getLicenseNameValue(), electronicCardListBean, OTHER_CARD_TYPE, OTHER_POSITION);
        LogC.infoWithFlag(TAG, "setCardDetail other", false);
        return buildCardViewBean(cardListBean, otherDataBean.getLicenseNameValue(), otherDataBean.getUserNameValue(), str);
    }

    /**
     * Card name comes from a localized resource, the subtitle is the holder name, and the detail
     * is the common field "id".
     */
    public static CardViewBean setPassportCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context, String str) {
        PassportDataBean passportDataBean = PassDataExchangeUtil.toPassportDataBean(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setUrl(IDCardCloudRes.getPassportShowBgUrl());
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "id"));
        String idValue = passportDataBean.getIdValue();
        String cardName = context.getResources().getString(R.string.passport_title);
        ElectronicCardListBean cardListBean = fillOcrCardText(idValue, cardName, electronicCardListBean, PASSPORT_CARD_TYPE, PASSPORT_POSITION);
        LogC.infoWithFlag(TAG, "setCardDetail passport", false);
        return buildCardViewBean(cardListBean, cardName, passportDataBean.getNameValue(), str);
    }

    /**
     * The number from the converted result is masked for display, while the detail holds the raw
     * "id" common field.
     */
    public static CardViewBean setHkAndMacaoCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context, String str) {
        HKAndMacaoPassResult hkAndMacaoResult = PassDataExchangeUtil.toHkAndMacaoResult(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setUrl(IDCardCloudRes.getOcrHkAndMacaoUrl());
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "id"));
        String number = hkAndMacaoResult.getNumber();
        String cardName = context.getResources().getString(R.string.id_electronic_card_hkandmacao);
        ElectronicCardListBean cardListBean = fillOcrCardText(number, cardName, electronicCardListBean, HK_AND_MACAO_CARD_TYPE, HK_AND_MACAO_POSITION);
        LogC.infoWithFlag(TAG, "setCardDetail hkandmacao", false);
        return buildCardViewBean(cardListBean, cardName, hkAndMacaoResult.getName(), str);
    }

    /**
     * Detail uses the "card_num" common field, while the masked text comes from the converted
     * bean's id number.
     */
    public static CardViewBean setIdCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context, String str) {
        IDCardDataBean idCardDataBean = PassDataExchangeUtil.toIdCardDataBean(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setUrl(IDCardCloudRes.getOcrIdcardNew1Url());
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        String idNumberValue = idCardDataBean.getIdNumberValue();
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "card_num"));
        String cardName = context.getResources().getString(R.string.hwpay_cardinfo_id_card_id);
        // fillOcrCardText mutates and returns the same bean, so ignoring its return value here has
        // the same effect as the other builders' reassignment.
        fillOcrCardText(idNumberValue, cardName, electronicCardListBean, ID_CARD_TYPE, ID_CARD_POSITION);
        LogC.infoWithFlag(TAG, "setCardDetail idcard", false);
        return buildCardViewBean(electronicCardListBean, cardName, idCardDataBean.getNameValue(), str);
    }

    public static CardViewBean setDriverCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context, String str) {
        DriverDataBean driverDataBean = PassDataExchangeUtil.toDriverDataBean(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setUrl(IDCardCloudRes.getDriverShowBgUrl());
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "id"));
        String idValue = driverDataBean.getIdValue();
        String cardName = context.getResources().getString(R.string.id_driver);
        ElectronicCardListBean cardListBean = fillOcrCardText(idValue, cardName, electronicCardListBean, DRIVER_CARD_TYPE, DRIVER_POSITION);
        LogC.infoWithFlag(TAG, "setCardDetail driver", false);
        return buildCardViewBean(cardListBean, cardName, driverDataBean.getNameValue(), str);
    }

    /**
     * Returns null when the original data is not an OCRPassDataInfo, or when it has no fields or
     * no common fields. Otherwise it returns the first common field keyed validDate, or null if
     * there is none.
     */
    public static OCRPassDataFieldInfo getValidDateField(CardViewBean cardViewBean) {
        if (cardViewBean.getOrgData() == null || !(cardViewBean.getOrgData() instanceof OCRPassDataInfo)) {
            return null;
        }
        OCRPassDataInfo oCRPassDataInfo = (OCRPassDataInfo) cardViewBean.getOrgData();
        if (oCRPassDataInfo.getFields() == null) {
            return null;
        }
        if (ListUtils.isEmpty(oCRPassDataInfo.getFields().getCommonFields())) {
            return null;
        }
        return (OCRPassDataFieldInfo) oCRPassDataInfo.getFields().getCommonFields().stream().filter(new Predicate() {
            public final boolean test(Object obj) {
                return EidCardDataAdapter.isValidDateField((OCRPassDataFieldInfo) obj);
            }
        }).findFirst().orElse(null);
    }

    /**
     * Exact, case-sensitive key match. A null key gives false because equals is called on the
     * literal.
     */
    public static boolean isValidDateField(OCRPassDataFieldInfo oCRPassDataFieldInfo) {
        return "validDate".equals(oCRPassDataFieldInfo.getKey());
    }

    /**
     * The plate number is masked for display and the owner becomes the subtitle. The detail holds
     * the raw "plateNO" common field.
     */
    public static CardViewBean setDrivingCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context, String str) {
        DrivingDataBean drivingDataBean = PassDataExchangeUtil.toDrivingDataBean(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setUrl(IDCardCloudRes.getDrivingShowBgUrl());
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "plateNO"));
        String plateNOValue = drivingDataBean.getPlateNOValue();
        String cardName = context.getResources().getString(R.string.id_electronic_card_travel);
        ElectronicCardListBean cardListBean = fillOcrCardText(plateNOValue, cardName, electronicCardListBean, DRIVING_CARD_TYPE, DRIVING_POSITION);
        LogC.infoWithFlag(TAG, "setCardDetail driving", false);
        return buildCardViewBean(cardListBean, cardName, drivingDataBean.getOwnerValue(), str);
    }

    /**
     * Builds one bean per wallet card, each with a fixed local image and card type 3, and keeps
     * the card object as its original data. A null or empty list gives an empty result.
     */
    public static List<CardViewBean> toCardBeans(List<IWalletCardBaseInfo> list) {
        LogC.infoWithFlag(TAG, "changeBeanToCardBean", false);
        ArrayList arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            for (IWalletCardBaseInfo next : list) {
                CardViewBean cardViewBean = new CardViewBean();
                cardViewBean.setLocalImageId(R.drawable.img_eid_info_with_card);
                cardViewBean.setDefault(next.isDefault());
                cardViewBean.setCardType(3);
                // A status of 0 is replaced by 1; for example, 0 becomes 1, while 2 stays 2.
                if (next.getStatus() != 0) {
                    cardViewBean.setStatus(next.getStatus());
                } else {
                    cardViewBean.setStatus(1);
                }
                cardViewBean.setOrgData(next.getObject());
                arrayList.add(cardViewBean);
            }
        }
        return arrayList;
    }

    /**
     * Fixed bean with no original data: link image, card type 3, status 2.
     */
    public static CardViewBean createVelteFenCardBean() {
        LogC.infoWithFlag(TAG, "construct velteFen CardBean", false);
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setLocalImageId(R.drawable.img_eid_link);
        cardViewBean.setCardType(3);
        cardViewBean.setStatus(2);
        return cardViewBean;
    }

    /**
     * Sets no image URL and uses a local drawable instead. passState is 1 when TimeUtils accepts
     * the entity's valid date and 0 otherwise.
     */
    public static CardViewBean setOtherEntityCardDetail(OCRPassDataInfo oCRPassDataInfo, Context context, String str) {
        OtherEntityDataBean otherEntityDataBean = PassDataExchangeUtil.toOtherEntityDataBean(oCRPassDataInfo);
        ElectronicCardListBean electronicCardListBean = new ElectronicCardListBean(null);
        electronicCardListBean.setOcrData(oCRPassDataInfo);
        electronicCardListBean.setDetail(getCommonFieldValue(oCRPassDataInfo, "OtherEntityId"));
        String cardName = context.getResources().getString(R.string.id_other_entity_card);
        fillOcrCardText(otherEntityDataBean.getIdValue(), cardName, electronicCardListBean, OTHER_ENTITY_CARD_TYPE, OTHER_ENTITY_POSITION);
        LogC.infoWithFlag(TAG, "setOEData", false);
        CardViewBean cardViewBean = buildCardViewBean(electronicCardListBean, cardName, otherEntityDataBean.getCardName(), str);
        cardViewBean.setLocalImageId(R.drawable.ic_other_entity_bg);
        // The minor info was just set by fillOcrCardText, so it is non-null. Its content is the
        // masked number, or an empty string for a short or missing id.
        cardViewBean.setLastDigits(electronicCardListBean.getMinorInfo().getContent());
        cardViewBean.setPassState(TimeUtils.isValidDate(otherEntityDataBean.getOEValidDate()) ? 1 : 0);
        return cardViewBean;
    }

    /**
     * The finally block counts down the latch and releases the permit even if addCardBean throws.
     * This keeps the submitting loop from running out of permits and the latch from losing a
     * count.
     */
    public static void addCardBeanAndRelease(Context context, IPassData iPassData, List list, boolean z, CountDownLatch countDownLatch, Semaphore semaphore) {
        try {
            addCardBean(context, iPassData, list, z);
        } finally {
            countDownLatch.countDown();
            semaphore.release();
        }
    }

    // Shows only the last four digits of the number, masked with asterisks.
    public static ElectronicCardListBean fillOcrCardText(String str, String str2, ElectronicCardListBean electronicCardListBean, int cardType, int position) {
        String str3;
        // For example, "12345678" becomes "*****5678". Any value of four characters or fewer, such
        // as "1234", gives an empty string rather than showing the whole number.
        if (str == null || str.length() <= 4) {
            LogC.infoWithFlag(TAG, "setOCRData getIdValue is null or too short", false);
            str3 = "";
        } else {
            str3 = "*****" + str.substring(str.length() - 4, str.length());
        }
        // The card name becomes the main text and the masked number the minor text.
        electronicCardListBean.setMainInfo(new CardTextInfo(str2));
        electronicCardListBean.setMinorInfo(new CardTextInfo(str3));
        electronicCardListBean.setCardType(cardType);
        electronicCardListBean.setPosition(position);
        LogC.infoWithFlag(TAG, "setOCRData type = " + cardType, false);
        return electronicCardListBean;
    }
}

/*
 * Turns stored ticket passes into view models for the card list. Each pass's JSON is parsed with
 * Gson into PassDataInfo and mapped field by field into an EventTicketBean. That bean is then
 * copied into a CardViewBean with card type 1006, a state, validity and an NFC flag. Most text
 * comes from PassGlobalizationUtil lookups by key within the commonField or appendField groups,
 * falling back to another key when the first is empty. The three lookup helpers at the end each
 * scan one field list and return the first matching entry's value or label.
 */
package com.huawei.wallet.pass.oversea.ticket.adpter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 票券数据与卡片展示数据之间的转换
 */
public class TicketPassAdapter {

    /**
     * 标签
     */
    public static final int TYPE_LABEL = 1;

    /**
     * 值
     */
    public static final int TYPE_VALUE = 2;

    private static final String LOG_TAG = TicketPassAdapter.class.getSimpleName();

    /**
     * 把list<bean>类型转为list<cardviewbean>类型
     *
     * @param passList List
     * @return cardViewBeanList
     */
    public static List<CardViewBean> changeBeanToCardViewBean(List<IPassData> passList, Activity activity) {
        // Null input gives null and an empty list gives a new empty list, so callers must handle
        // both. Otherwise the output has one entry per pass, in input order.
        if (passList == null) {
            return null;
        }
        if (passList.size() == 0) {
            return new ArrayList<>(0);
        }
        List<CardViewBean> cardViewBeanList = new ArrayList<>();

        if (passList.size() > 0) {
            for (IPassData passData : passList) {
                cardViewBeanList.add(changeIPassDataToTicketCardViewBean(activity, passData));
            }
        }
        return cardViewBeanList;
    }

    /**
     * 把passData类型转为ticketBean - CardViewBean
     *
     * @param passBean IPassData
     * @return cardViewBean
     */
    public static CardViewBean changeIPassDataToTicketCardViewBean(Activity activity, IPassData passBean) {
        // A malformed pass JSON makes Gson throw inside setTicketData, and nothing here catches
        // it.
        CardBean cardBean = setTicketData(activity, passBean);
        if (cardBean instanceof EventTicketBean) {
            CardViewBean cardViewBean = toCardViewBean((EventTicketBean) cardBean, passBean);
            // For example, a stored state of 2 makes the view invalid, while a pass without a
            // stored record gets 1 and is shown as valid.
            int passState = getCardState(passBean);
            cardViewBean.setPassState(passState);
            // Valid only when the pass state equals 1.
            cardViewBean.setValid(1 == passState);
            setNfcFlag(cardViewBean, passBean, activity);
            return cardViewBean;
        } else {
            CardViewBean cardViewBean = new CardViewBean();
            return cardViewBean;
        }
    }

    /**
     * 形成有关NFC的字段
     *
     * @param cardViewBean cardViewBean
     * @param passBean     passBean
     * @param context      context
     */
    private static void setNfcFlag(CardViewBean cardViewBean, IPassData passBean, Context context) {
        // The NFC flag mirrors whether the utility classifies this pass type and id as an overseas
        // white card.
        if (OverseaWhiteCardUtils.isOverseaWhiteCard(passBean.getPassType(), passBean.getPassId(), context)) {
            cardViewBean.setNFC(true);
        } else {
            cardViewBean.setNFC(false);
        }
    }

    private static CardViewBean toCardViewBean(EventTicketBean eventTicketBean, IPassData passBean) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardName(eventTicketBean.getMerchantName());
        // The raw pass JSON is carried along after buildPassInfo processes it.
        cardViewBean.setOrgData(MembershipPassUtils.buildPassInfo(passBean.getPassData()));
        // 1006 is the fixed card type set for every ticket view built here.
        cardViewBean.setCardType(1006);
        cardViewBean.setTicketOneName(eventTicketBean.getName());
        // The start time is shown both as the card time and as the effect time in the status info
        // below.
        cardViewBean.setCardTime(eventTicketBean.getStartTime());
        cardViewBean.setTicketTwoName(eventTicketBean.getAddressLabel());
        cardViewBean.setTicketTwoValue(eventTicketBean.getAddressName());
        cardViewBean.setCardPassType(eventTicketBean.getPassTypeIdentifier());
        cardViewBean.setCardPassId(eventTicketBean.getPassId());
        cardViewBean.setBackgroundColor(eventTicketBean.getBackgroundColor());
        // Logo
        if (!TextUtils.isEmpty(eventTicketBean.getLogo())) {
            cardViewBean.setLogoImageUrl(eventTicketBean.getLogo());
        } else {
            // Without a logo URL, the bundled default ticket drawable is used instead.
            cardViewBean.setLogoImageId(R.drawable.ticket_default);
        }
        CardStatusInfo cardStatusInfo = new CardStatusInfo();
        cardStatusInfo.setEffectTime(eventTicketBean.getStartTime());
        cardStatusInfo.setExpireTime(eventTicketBean.getEndTime());
        cardViewBean.setCardStatusInfo(cardStatusInfo);
        // 添加标识此卡种的字段SrcPassIdentifier
        cardViewBean.setSrcPassIdentifier(eventTicketBean.getSrcPassIdentifier());
        return cardViewBean;
    }

    /**
     * 根据票劵包数据生成EventTicketBean
     *
     * @param context  context
     * @param passData 票劵包数据信息
     * @return EventTicketBean
     */
    public static CardBean setTicketData(Context context, IPassData passData) {
        LogC.i(LOG_TAG, "setDetailData", false);
        // setDetailForTicketBean needs a non-null result, so the pass JSON must be present and
        // non-empty; Gson returns null for a null or empty string.
        PassDataInfo passDataInfo =
                new Gson().fromJson((passData.getPassData()), PassDataInfo.class);
        // The raw JSON string is stored on the bean as passData alongside the parsed fields.
        EventTicketBean eventTicketBean = setDetailForTicketBean(context, passDataInfo, passData.getPassData());
        // Only this overload sets the status; the string overload below has no IPassData to read a
        // stored state from.
        eventTicketBean.setStatus(getCardState((passData)));
        return eventTicketBean;
    }

    /**
     * 根据票劵json数据生成EventTicketBean
     *
     * @param context      context
     * @param passTypeData 票劵json数据
     * @return EventTicketBean
     */
    public static CardBean setTicketData(Context context, String passTypeData) {
        LogC.i(LOG_TAG, "setDetailData", false);
        PassDataInfo passDataInfo =
                new Gson().fromJson(passTypeData, PassDataInfo.class);
        EventTicketBean eventTicketBean = setDetailForTicketBean(context, passDataInfo, passTypeData);
        return eventTicketBean;
    }

    /**
     * 设置Ticket信息
     *
     * @param context      context
     * @param passDataInfo passTypeData
     * @param passTypeData passTypeData
     * @return EventTicketBean
     */
    public static EventTicketBean setDetailForTicketBean(Context context, PassDataInfo passDataInfo,
                                                         String passTypeData) {
        // Every line below calls passDataInfo.getFields() directly, so the pass must carry a
        // fields object.
        EventTicketBean bean = new EventTicketBean("");

        bean.setPassId(passDataInfo.getOrganizationPassId());
        bean.setPassData(passTypeData);
        bean.setPassStyleId(passDataInfo.getPassStyleIdentifier());
        bean.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        bean.setSerialNumber(passDataInfo.getSerialNumber());
        bean.setAuthorizationToken(passDataInfo.getAuthorizationToken());

        String name = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "title", "commonField", "value");
        String merchantName = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "merchantName", "commonField", "value");
        // The merchant name falls back to the title; with no merchantName but a title of
        // "Concert", the card shows "Concert".
        bean.setMerchantName(TextUtils.isEmpty(merchantName) ? name : merchantName);

        bean.setName(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "name", "commonField", "value"));

        String logoTable = getCommonField(passDataInfo.getFields(), "logo", 2);
        String logoFile = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "headImg", "commonField", "value");
        // The logo prefers the commonFields entry keyed logo, read directly (2 is TYPE_VALUE), and
        // falls back to the localized headImg value.
        bean.setLogo(TextUtils.isEmpty(logoTable) ? logoFile : logoTable);
        bean.setBackgroundImage(getCommonField(passDataInfo.getFields(),
                "programImage", 2));

        // The start time prefers the timeList entry startTime and falls back to the localized
        // travelDate; the end time comes only from timeList.
        String startFile = timeList(passDataInfo.getFields(), "startTime", TYPE_VALUE);
        String startTour = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "travelDate", "commonField", "value");
        bean.setStartTime(TextUtils.isEmpty(startFile) ? startTour : startFile);
        bean.setEndTime(timeList(passDataInfo.getFields(), "endTime", TYPE_VALUE));
        // The address label is a fixed localized string resource, not a value taken from the pass.
        bean.setAddressLabel(context.getString(R.string.ps_oversea_event_address_label));

        String addressFile = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "address", "commonField", "value");
        String ticketDetail = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "ticketDetail", "commonField", "value");
        // The address name falls back to ticketDetail, while the separate venue detail goes to
        // setAddress.
        bean.setAddressName(TextUtils.isEmpty(addressFile) ? ticketDetail : addressFile);

        bean.setAddress(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "programVenueDetail", "commonField", "value"));

        // 添加标识此卡种的字段SrcPassIdentifier
        bean.setSrcPassIdentifier(passDataInfo.getFields().getSrcClassId());

        // 二维码：条码信息为空时，取ticketQrCode字段作为二维码内容
        bean.setBarCodeInfo(getBarCodeInfo(passDataInfo));
        // Seat details take value and label separately from appendField entries, so the label text
        // comes from the pass rather than from resources.
        bean.setGate(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "gate", "appendField", "value"));
        bean.setGateLabel(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "gate", "appendField", "label"));
        bean.setSection(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "section", "appendField", "value"));
        bean.setSectionLabel(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "section", "appendField", "label"));
        bean.setRow(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "row", "appendField", "value"));
        bean.setRowLabel(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "row", "appendField", "label"));
        bean.setSeat(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "seat", "appendField", "value"));
        bean.setSeatLabel(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "seat", "appendField", "label"));
        bean.setUserName(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "userName", "appendField", "value"));
        bean.setTicketType(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "ticketType", "commonField", "value"));
        bean.setTicketNumber(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "ticketNumber", "commonField", "value"));
        bean.setConfirmationNumber(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "confirmationNumber", "appendField", "value"));

        // The face value is prefixed by the currency code and a space when a code exists; code
        // "EUR" and value "25" give "EUR 25", and no code gives "25".
        String currencyCode = passDataInfo.getFields().getCurrencyCode();
        String faceValue = PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "faceValue", "appendField", "value");
        String currencyPrefix = TextUtils.isEmpty(currencyCode) ? "" : currencyCode + " ";
        bean.setFaceValue(currencyPrefix + faceValue);
        bean.setTermsAndConditions(PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "termsAndConditions", "appendField", "value"));
        bean.setImageList(passDataInfo.getFields().getImageList());
        // The background color is read straight from appendFields, without localization (2 is
        // TYPE_VALUE).
        bean.setBackgroundColor(getAppendField(passDataInfo.getFields(),
                "backgroundColor", 2));
        // The URL list comes from the utility's own localized selection rather than from the key
        // lookups above.
        bean.setUrlList(PassGlobalizationUtil.getUrlListLocalizedList(passDataInfo.getFields()));
        return bean;
    }

    private static BarCodeInfo getBarCodeInfo(PassDataInfo data) {
        // An explicit barCode object wins. Only when it is null is a QR code built from
        // ticketQrCode, and if that is also empty the result stays null.
        BarCodeInfo barCodeInfo = data.getFields().getBarCode();
        if (barCodeInfo == null) {
            String barCode = PassGlobalizationUtil.getLanguageByPassFields(data.getFields(),
                    "ticketQrCode", "commonField", "value");
            if (!TextUtils.isEmpty(barCode)) {
                barCodeInfo = new BarCodeInfo();
                barCodeInfo.setType("qrImgCode");
                barCodeInfo.setValue(barCode);
            }
        }
        return barCodeInfo;
    }

    /**
     * 获取票劵状态
     */
    public static int getCardState(IPassData passData) {
        // Only IPassDataImpl instances carry a database record; any other implementation, or a
        // missing record at either level, defaults to state 1.
        if (passData instanceof IPassDataImpl) {
            MainSubTableInfo mainSubTableInfo = ((IPassDataImpl) passData).getPassDBInfo();
            if (mainSubTableInfo != null) {
                PassDBInfo passDBInfo = mainSubTableInfo.getmPassDBInfo();
                if (passDBInfo != null) {
                    return passDBInfo.getPassState();
                }
            }
        }
        return 1;
    }

    /**
     * getCommonField
     *
     * @param passDataFileds passDataFields
     * @return 输入参数为空或commonField为空时，返回null
     */
    public static final String getCommonField(PassDataField passDataFileds, String key, int value) {
        // Returns the first commonFields entry whose key matches, giving its value for TYPE_VALUE
        // or its label for TYPE_LABEL. Any other selector, an unmatched key or an empty list gives
        // null. The key must be non-null because key.equals is called on it.
        if (passDataFileds == null || passDataFileds.getCommonFields() == null
                || passDataFileds.getCommonFields().size() <= 0) {
            return null;
        }
        for (PassDataFieldInfo commonField : passDataFileds.getCommonFields()) {
            if (key.equals(commonField.getKey())) {
                if (TYPE_VALUE == value) {
                    return commonField.getValue();
                } else if (TYPE_LABEL == value) {
                    return commonField.getLabel();
                }
            }
        }
        return null;
    }

    /**
     * 获取APPEND_FIELD中key对应的值或标签
     *
     * @return 输入参数为空或appendField为空时，返回null
     */
    public static final String getAppendField(PassDataField passDataFileds, String key, int value) {
        // Same first-match lookup as getCommonField but over appendFields; entries with a null key
        // simply never match.
        if (passDataFileds == null || passDataFileds.getAppendFields() == null
                || passDataFileds.getAppendFields().size() <= 0) {
            return null;
        }
        for (PassDataFieldInfo appendField : passDataFileds.getAppendFields()) {
            if (key.equals(appendField.getKey())) {
                if (TYPE_VALUE == value) {
                    return appendField.getValue();
                } else if (TYPE_LABEL == value) {
                    return appendField.getLabel();
                }
            }
        }
        return null;
    }

    /**
     * 获取timeList中key对应的值或标签
     *
     * @param passDataFileds passDataFileds
     * @return 输入参数为空或timeList为空时，返回null
     */
    public static final String timeList(PassDataField passDataFileds, String key, int value) {
        // Same first-match lookup over timeList, used here for the start and end times.
        if (passDataFileds == null || passDataFileds.getTimeList() == null || passDataFileds.getTimeList().size() <= 0) {
            return null;
        }
        for (PassDataFieldInfo timeList : passDataFileds.getTimeList()) {
            if (key.equals(timeList.getKey())) {
                if (TYPE_VALUE == value) {
                    return timeList.getValue();
                } else if (TYPE_LABEL == value) {
                    return timeList.getLabel();
                }
            }
        }
        return null;
    }
}

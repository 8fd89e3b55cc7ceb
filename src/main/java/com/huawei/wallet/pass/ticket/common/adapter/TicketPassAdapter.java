/*
 * Turns stored ticket passes into beans the wallet card list can display. Each pass's JSON is
 * parsed into PassDataInfo, and fillFieldMaps flattens its common, append and time field groups
 * into a value map and a label map. buildEventTicketBean copies chosen entries into
 * general-purpose EventTicketBean setters. toCardViewBean reads those same getters back to fill a
 * CardViewBean, so the setter used for a value in buildEventTicketBean and the getter read in
 * toCardViewBean must stay paired. The pass state from the database row and an NFC flag are added
 * last, while the getTimeField, getCommonField and getAppendField helpers look up one field's
 * value or label directly.
 */
package com.huawei.wallet.pass.ticket.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.common.model.EventTicketBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketPassAdapter {
    public static final String LOG_TAG = "TicketPassAdapter";

    /**
     * Selector for the get...Field helpers that asks for a field's label; VALUE_TYPE asks for its
     * value, and any other number makes them return null.
     */
    public static final int LABEL_TYPE = 1;

    public static final int VALUE_TYPE = 2;

    /**
     * pass data to card view beans
     *
     * @param passDatas pass data list
     * @param activity  activity
     * @return card beans
     */
    public static List<CardViewBean> buildCardViews(List<IPassData> passDatas, Activity activity) {
        // A null list gives null rather than an empty list, so callers must handle both results.
        if (passDatas == null) {
            return null;
        }
        if (passDatas.size() == 0) {
            return new ArrayList<>(0);
        }

        // One card bean per pass, kept in input order.
        List<CardViewBean> cardViewBeans = new ArrayList<>();
        if (passDatas.size() > 0) {
            for (IPassData passData : passDatas) {
                CardViewBean cardViewBean = buildCardView(activity, passData);
                cardViewBeans.add(cardViewBean);
            }
        }
        return cardViewBeans;
    }


    /**
     * pass data to card view bean
     *
     * @param activity activity
     * @param passData pass data
     * @return card bean
     */
    public static CardViewBean buildCardView(Context activity, IPassData passData) {
        // The pass state is read again from the database row here, not taken from the detail
        // bean's ticket count.
        CardBean detailBean = buildDetailBean(activity, passData);
        if (detailBean instanceof EventTicketBean) {
            CardViewBean cardViewBean = toCardViewBean((EventTicketBean) detailBean, passData);
            cardViewBean.setPassState(getPassState(passData));
            // The card is marked valid only when its pass state equals 1.
            cardViewBean.setValid(1 == cardViewBean.getPassState());
            applyNfcState(cardViewBean, passData, activity);
            return cardViewBean;
        }
        // Fallback when the detail bean is not an EventTicketBean: an empty bean with no name,
        // state or NFC flag set.
        return new CardViewBean();
    }

    /**
     * Sets the NFC flag to whatever OverseaWhiteCardUtils.supportsNfc reports for this pass type
     * and pass id, overwriting any earlier value on the bean.
     */
    public static void applyNfcState(CardViewBean cardViewBean, IPassData passData, Context context) {
        if (OverseaWhiteCardUtils.supportsNfc(passData.getPassType(), passData.getPassId(), context)) {
            cardViewBean.setNFC(true);
        } else {
            cardViewBean.setNFC(false);
        }
    }

    /**
     * Reads the pass state from the main table row of an IPassDataImpl. Any other IPassData, or a
     * missing row at either level, yields 1, which buildCardView treats as a valid card.
     */
    public static int getPassState(IPassData data) {
        PassDBInfo passDBInfo;
        if (data instanceof IPassDataImpl) {
            MainSubTableInfo info = ((IPassDataImpl) data).getPassDBInfo();
            if (info != null) {
                passDBInfo = info.getMainTableInfo();
                if (passDBInfo != null) {
                    return passDBInfo.getPassState();
                }
            }
        }
        return 1;
    }


    /**
     * pass data to event ticket bean
     *
     * @param context    context
     * @param detailData pass data
     * @return card bean
     */
    public static CardBean buildDetailBean(Context context, IPassData detailData) {
        LogC.infoWithFlag(LOG_TAG, "setDetailData", false);

        // The pass JSON is parsed here and also passed on as raw text, so the bean keeps the
        // original JSON in its pass data.
        PassDataInfo passDataInfo = StringUtil.fromJson(detailData.getPassData(), PassDataInfo.class);

        EventTicketBean ticketBean = buildEventTicketBean(context, passDataInfo, detailData.getPassData());

        // The ticket count holds the same pass state that getPassState returns, which is 1 when no
        // database row is available.
        ticketBean.setTicketCount(getPassState(detailData));
        return ticketBean;
    }


    /**
     * Function:Setting the Detail pass information from pass json
     *
     * @param context          activity
     * @param detailPassInRoom detail Pass Data json
     * @return DetailPassInfo
     */
    public static CardBean buildDetailBeanFromJson(Context context, String detailPassInRoom) {
        LogC.infoWithFlag(LOG_TAG, "setDetailData", false);

        // Same path as buildDetailBean, but from a bare JSON string with no database row, so the
        // ticket count is not set here.
        PassDataInfo passDataInfo = StringUtil.fromJson(detailPassInRoom, PassDataInfo.class);

        return buildEventTicketBean(context, passDataInfo, detailPassInRoom);

    }


    /**
     * Reuses EventTicketBean setters whose names do not match the ticket data they hold. Some
     * values fall back in pairs: merchantName else title for the organization, logo else headImg
     * for the logo, startTime else travelDate for the card time, and address else ticketDetail for
     * the terms. In each pair the second is used whenever the first is null or empty.
     */
    public static EventTicketBean buildEventTicketBean(Context context, PassDataInfo passDataInfo, String detailData) {
        EventTicketBean ticketBean = new EventTicketBean("");

        ticketBean.setPassId(passDataInfo.getOrganizationPassId());
        ticketBean.setPassData(detailData);
        ticketBean.setPlatform(passDataInfo.getPassStyleIdentifier());

        // pass info
        ticketBean.setDepartureTime(passDataInfo.getPassTypeIdentifier()); //passTypeID
        ticketBean.setDepartureCity(passDataInfo.getSerialNumber()); //serial number
        ticketBean.setBoardingGate(passDataInfo.getAuthorizationToken()); //token

        // Value map and label map, both keyed by field key and filled by fillFieldMaps; a key the
        // pass lacks reads back as null below.
        Map<String, String> stringMap = new HashMap<>(32);
        Map<String, String> dataLabelMap = new HashMap<>(32);
        if (passDataInfo.getFields() != null) {
            // Localized strings are collected before the field maps are filled, so fillFieldMaps
            // can take them into account.
            Map<String, Object> localeziedValueMap = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
            fillFieldMaps(passDataInfo.getFields(), stringMap, dataLabelMap, localeziedValueMap);
        }

        //common fields
        String organizationName = stringMap.get("merchantName");
        String title = stringMap.get("title");
        ticketBean.setOrganization(TextUtils.isEmpty(organizationName) ? title : organizationName); // title
        ticketBean.setName(stringMap.get("name"));
        String logoTxt = stringMap.get("logo");
        String headImg = stringMap.get("headImg");
        ticketBean.setLogoText(TextUtils.isEmpty(logoTxt) ? headImg : logoTxt);
        ticketBean.setPassTypeId(stringMap.get("programImage"));
        String cardId = stringMap.get("startTime");
        String travalData = stringMap.get("travelDate");
        ticketBean.setCardId(TextUtils.isEmpty(cardId) ? travalData : cardId);  // time
        ticketBean.setMerchant(stringMap.get("endTime"));
        // The description is a fixed localized label from resources, not pass data; toCardViewBean
        // shows it as the name on the second ticket line.
        ticketBean.setDescription(context.getString(R.string.ps_oversea_event_address_label));

        String address = stringMap.get("address");
        String ticketDetail = stringMap.get("ticketDetail");
        ticketBean.setTerms(TextUtils.isEmpty(address) ? ticketDetail : address);

        ticketBean.setNotice(stringMap.get("programVenueDetail"));
        ticketBean.setArrivalCity(passDataInfo.getFields() == null ? null : passDataInfo.getFields().getSrcClassId()); //src class id

        ticketBean.setBarCode(buildBarCode(passDataInfo));

        // event info
        ticketBean.setExpiry(stringMap.get("gate")); // set gate
        ticketBean.setIssuer(dataLabelMap.get("gate"));
        ticketBean.setExtraInfo(stringMap.get("section")); // set section
        ticketBean.setValidity(dataLabelMap.get("section"));
        ticketBean.setHeaderText(stringMap.get("row")); // set row
        ticketBean.setFooterText(dataLabelMap.get("row"));
        ticketBean.setLogoUrl(stringMap.get("seat")); // set seat
        ticketBean.setBackgroundUrl(dataLabelMap.get("seat"));

        // else info
        ticketBean.setEventTime(stringMap.get("userName")); //user name
        ticketBean.setPrice(stringMap.get("ticketType")); //ticket type

        ticketBean.setSeatClass(stringMap.get("ticketNumber")); //ticket number
        ticketBean.setRemarks(stringMap.get("confirmationNumber")); //confirmation number
        String currencyCode = passDataInfo.getFields() == null ? null : passDataInfo.getFields().getCurrencyCode();
        String faceValue = stringMap.get("faceValue");
        // The currency code is prefixed only when it is non-empty: code EUR with face value 25
        // gives "EUR 25", an empty code gives "25", and a missing face value leaves the field
        // null.
        ticketBean.setEventDate(faceValue == null ? null : (!TextUtils.isEmpty(currencyCode) ? currencyCode + " " : "")
                + faceValue); //currency code + amount
        ticketBean.setVenueName(stringMap.get("termsAndConditions")); //terms and conditions
        ticketBean.setPrimaryFields(passDataInfo.getFields() == null ? null : passDataInfo.getFields().getImageList());

        // Holds the background color only if fillFieldMaps accepted it as a valid color; otherwise
        // it is null.
        ticketBean.setSerialNumber(stringMap.get("backgroundColor"));

        ticketBean.setSecondaryFields(passDataInfo.getFields() == null ? null
                : PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataInfo.getFields()));
        return ticketBean;
    }

    /**
     * Prefers the barcode object stored in the fields. Without one, the localized value of the
     * common field ticketQrCode becomes a barcode of type qrImgCode. If there are no fields, or
     * that text is null or empty, the result is null.
     */
    public static BarCodeInfo buildBarCode(PassDataInfo passDataInfo) {
        if (passDataInfo.getFields() == null) {
            return null;
        }
        BarCodeInfo barCode = passDataInfo.getFields().getBarCode();
        if (barCode == null) {
            String qrCodeText = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataInfo.getFields(),
                    "ticketQrCode", "commonField", "value");
            if (!TextUtils.isEmpty(qrCodeText)) {
                barCode = new BarCodeInfo();
                barCode.setType("qrImgCode");
                barCode.setValue(qrCodeText);
            }
        }
        return barCode;
    }

    /**
     * fill pass data field map
     *
     * @param field            pass data field
     * @param stringMap        result
     * @param dataLabelMap     result
     * @param localeziedValues localezied map
     */
    public static void fillFieldMaps(PassDataField field, Map<String, String> stringMap, Map<String, String> dataLabelMap, Map<String, Object> localeziedValues) {
        // Each field group is handed to MembershipPassUtils.putLocalizedParam together with its
        // own key list and both result maps; the start and end times are looked up only in the
        // time list.
        if (field != null) {
            if (field.getCommonFields() != null) {
                // Common field keys; buildEventTicketBean reads these names back from the maps.
                List<String> commonKeys = Arrays.asList(
                        "merchantName",
                        "title",
                        "name",
                        "logo",
                        "headImg",
                        "programImage",
                        "travelDate",
                        "address",
                        "ticketDetail",
                        "programVenueDetail",
                        "ticketType",
                        "ticketNumber"
                );

                for (PassDataFieldInfo dataFiledInfo : field.getCommonFields()) {
                    MembershipPassUtils.putLocalizedParam(localeziedValues, stringMap, dataLabelMap, commonKeys, dataFiledInfo);
                }
            }

            if (field.getAppendFields() != null) {
                List<String> appendKeys = Arrays.asList(
                        "gate",
                        "section",
                        "row",
                        "seat",
                        "userName",
                        "confirmationNumber",
                        "faceValue",
                        "termsAndConditions"
                );

                for (PassDataFieldInfo appendField : field.getAppendFields()) {
                    // A backgroundColor append field is stored only when its key matches ignoring
                    // case and PassUtils.isValidColor accepts the value. It is still passed to
                    // putLocalizedParam afterwards, with an append key list that does not name
                    // backgroundColor.
                    if ("backgroundColor".equalsIgnoreCase(appendField.getKey())
                            && PassUtils.isValidColor(appendField.getValue())) {
                        stringMap.put("backgroundColor", appendField.getValue());
                    }
                    MembershipPassUtils.putLocalizedParam(localeziedValues, stringMap, dataLabelMap, appendKeys, appendField);
                }
            }

            if (field.getTimeList() != null) {
                List<String> timeKeys = Arrays.asList(
                        "startTime",
                        "endTime"
                );

                for (PassDataFieldInfo timeField : field.getTimeList()) {
                    MembershipPassUtils.putLocalizedParam(localeziedValues, stringMap, dataLabelMap, timeKeys, timeField);
                }
            }
        }
    }


    /**
     * Copies ticket bean getters into card display fields; each getter pairs with a setter in
     * buildEventTicketBean, e.g. getDepartureTime carries the pass type identifier and
     * getArrivalCity the source class id.
     */
    public static CardViewBean toCardViewBean(EventTicketBean eventTicketBean, IPassData passData) {
        CardViewBean cardViewBean = new CardViewBean();

        cardViewBean.setCardName(eventTicketBean.getOrganization());
        cardViewBean.setOrgData(MembershipPassUtils.buildPassInfo(passData.getPassData()));
        // The card type 1006 is the same for every card built here.
        cardViewBean.setCardType(1006);
        cardViewBean.setTicketOneName(eventTicketBean.getName());
        cardViewBean.setCardTime(eventTicketBean.getCardId());
        cardViewBean.setTicketTwoName(eventTicketBean.getDescription());
        cardViewBean.setTicketTwoValue(eventTicketBean.getTerms());
        cardViewBean.setCardPassType(eventTicketBean.getDepartureTime());
        cardViewBean.setCardPassId(eventTicketBean.getPassId());
        cardViewBean.setBackgroundColor(eventTicketBean.getSerialNumber());
        // A non-empty logo or headImg URL is shown; otherwise the bundled ticket_default drawable
        // is used.
        if (!TextUtils.isEmpty(eventTicketBean.getLogoText())) {
            cardViewBean.setLogoImageUrl(eventTicketBean.getLogoText());
        } else {
            cardViewBean.setLogoImageId(R.drawable.ticket_default);
        }

        // The status line shows the start or travel time as its text and the end time as its
        // detail.
        CardStatusInfo statusInfo = new CardStatusInfo();
        statusInfo.setStatusText(eventTicketBean.getCardId());
        statusInfo.setStatusDetail(eventTicketBean.getMerchant());

        cardViewBean.setCardStatusInfo(statusInfo);

        cardViewBean.setSrcPassIdentifier(eventTicketBean.getArrivalCity());

        return cardViewBean;
    }

    /**
     * Returns the value or the label, chosen by type, of the first time-list entry whose key
     * equals identifier; identifier must not be null, because equals is called on it. A missing
     * key, an empty list or a type other than LABEL_TYPE or VALUE_TYPE gives null.
     */
    public static final String getTimeField(PassDataField passDataField, String identifier, int type) {
        if (passDataField != null && passDataField.getTimeList() != null && passDataField.getTimeList().size() > 0) {
            for (PassDataFieldInfo value : passDataField.getTimeList()) {
                if (identifier.equals(value.getKey())) {
                    if (VALUE_TYPE == type) {
                        return value.getValue();
                    }
                    if (LABEL_TYPE == type) {
                        return value.getLabel();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTimeField, but over the common fields.
     */
    public static final String getCommonField(PassDataField passDataField, String identifier, int type) {
        if (passDataField != null && passDataField.getCommonFields() != null
                && passDataField.getCommonFields().size() > 0) {
            for (PassDataFieldInfo value : passDataField.getCommonFields()) {
                if (identifier.equals(value.getKey())) {
                    if (VALUE_TYPE == type) {
                        return value.getValue();
                    }
                    if (LABEL_TYPE == type) {
                        return value.getLabel();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTimeField, but over the append fields.
     */
    public static final String getAppendField(PassDataField passDataField, String identifier, int type) {
        if (passDataField != null && passDataField.getAppendFields() != null && passDataField.getAppendFields().size() > 0) {
            for (PassDataFieldInfo value : passDataField.getAppendFields()) {
                if (identifier.equals(value.getKey())) {
                    if (VALUE_TYPE == type) {
                        return value.getValue();
                    }
                    if (LABEL_TYPE == type) {
                        return value.getLabel();
                    }
                }
            }
        }
        return null;
    }
}

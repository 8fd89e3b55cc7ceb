/*
 * Turns stored membership pass records into view beans for a card holder. buildCardViewBeans
 * starts a dictionary query for the card image URL prefix, then buildCardViewBean parses each
 * record's JSON and maps its common fields to image URL, class, level, spaced card number, hide
 * flag and user name. English names for the organization, class and level come from an XML asset
 * parsed once and cached in a shared static NodeList. The two changeBean methods wrap results as
 * CardBean items that keep a PassInfo as their original data; the one for card store passes uses
 * each pass's local home picture instead.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MembershipDataAdapter {
    public static final String PNG_SUFFIX = ".png";
    public static final String V2_SUFFIX = "_v2";
    public static final String TAG = "MembershipDataAdapter";
    /**
     * Shared mutable prefix read by buildCardViewBean at build time; the dictionary callbacks and
     * the empty-prefix fallback overwrite it, so a bean built before the query result arrives uses
     * the earlier value.
     */
    public static String imageUrlPrefix = MemberShipConstant.CLOUD_RES_URL;

    /**
     * Returns the argument it stored, not the previous prefix.
     */
    public static String setImageUrlPrefix(String imageUrlPrefix) {
        MembershipDataAdapter.imageUrlPrefix = imageUrlPrefix;
        return imageUrlPrefix;
    }

    /**
     * 请求一次图片链接前缀，再将每个会员卡信息转换为卡片视图数据
     */
    public static List<CardViewBean> buildCardViewBeans(List<PassInfo> passInfoList, Context context) {
        List<CardViewBean> cardViewBeanList = new ArrayList<CardViewBean>();
        // A null or empty list returns an empty list without starting the prefix query.
        if (passInfoList != null && passInfoList.size() > 0) {
            requestImageUrlPrefix(context);
            for (PassInfo passInfo : passInfoList) {
                cardViewBeanList.add(buildCardViewBean(passInfo, context));
            }
        }
        return cardViewBeanList;
    }

    /**
     * Card holder beans of the stored membership cards: each takes the image, card type and
     * PassInfo of its CardViewBean, so a tap on it opens that card's detail.
     */
    public static List<CardBean> changeBeanForMembershipCard(List<PassInfo> passInfoList, Activity activity) {
        List<CardBean> cardBeans = new ArrayList<CardBean>();
        // The activity serves as the Context for parsing and the prefix query; only image URL,
        // card type and original data carry over to the CardBean.
        for (CardViewBean cardViewBean : buildCardViewBeans(passInfoList, activity)) {
            CardBean cardBean = new CardBean(cardViewBean.getCardImageUrl());
            cardBean.setCardType(cardViewBean.getCardType());
            cardBean.setOrgData(cardViewBean.getOrgData());
            cardBeans.add(cardBean);
        }
        return cardBeans;
    }

    /**
     * Card holder beans of the card store passes: each shows the pass's home picture and holds a
     * PassInfo made of the pass's type and data, which the detail listener reads.
     */
    public static List<CardBean> changeBeanForMembershipPassCards(List<IPassData> passDataList, Activity activity) {
        List<CardBean> cardBeans = new ArrayList<CardBean>();
        if (passDataList == null) {
            return cardBeans;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        for (IPassData passData : passDataList) {
            // Null entries are skipped, so the result can be shorter than the input.
            if (passData == null) {
                continue;
            }
            // The picture map is keyed by the requested file name, so the same "home.png" key
            // reads the path back; a null map leaves the CardBean without an image.
            Map<String, String> picPaths = passManager.getPassPicList(activity, passData.getPassType(),
                    passData.getPassId(), Collections.singletonList("home.png"));
            PassInfo passInfo = new PassInfo();
            passInfo.setPassType(passData.getPassType());
            passInfo.setPassDataInfo(passData.getPassData());
            CardBean cardBean = new CardBean(picPaths == null ? null : picPaths.get("home.png"));
            // Same card type value that buildCardViewBean gives to membership cards.
            cardBean.setCardType(501);
            cardBean.setOrgData(passInfo);
            cardBeans.add(cardBean);
        }
        return cardBeans;
    }

    public static void requestImageUrlPrefix(Context context) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("membership_image_url_prefix_dicname_new");
        defaultQueryDicsRequest.setItemName("membership_image_url_prefix_itemname_new");
        // The configured pass image prefix is the value the dictionary service falls back to when
        // the item is absent.
        defaultQueryDicsRequest.setDefaultValue(CfgUrlProperties.getPassDefaultImagePrefix(context));
        PortDicsManager.getInstance(context).asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object data, int resultCode) {
                LogC.infoWithFlag(MembershipDataAdapter.TAG, "MembershipDataAdapter image url prefix from portdic success", false);
                // The result is cast to String; a null result stores null, which buildCardViewBean
                // treats as empty and replaces.
                MembershipDataAdapter.setImageUrlPrefix((String) data);
            }

            @Override
            public void onFail(int resultCode) {
                LogC.infoWithFlag(MembershipDataAdapter.TAG, "MembershipDataAdapter image url prefix from portdic failed ,use default url", false);
                // On failure the prefix reverts to the compiled constant, not to the configured
                // default passed in the request.
                MembershipDataAdapter.setImageUrlPrefix(MemberShipConstant.CLOUD_RES_URL);
            }
        });
    }

    /**
     * A null field holder gives a new empty list so callers can iterate; a holder whose common
     * fields are null still returns null, which buildCardViewBean checks.
     */
    public static List<PassDataFieldInfo> getCommonFieldList(PassDataField passDataField) {
        if (passDataField != null) {
            return passDataField.getCommonFields();
        } else {
            LogC.error(TAG, "setOneData getPassDataField fields == null");
            return new ArrayList<PassDataFieldInfo>();
        }
    }

    public static CardViewBean buildCardViewBean(PassInfo passInfo, Context context) {
        final CardViewBean cardViewBean = new CardViewBean();
        String passDataInfoString = passInfo.getPassDataInfo();
        Gson gson = new Gson();

        // Original data and card type are set before parsing, so a bean is returned even when the
        // JSON or prepareInfo throws; such a bean has no names, image or number.
        cardViewBean.setOrgData(passInfo);
        cardViewBean.setCardType(501);
        PassDataInfo passDataInfo = null;
        try {
            passDataInfo = gson.fromJson(passDataInfoString, PassDataInfo.class);
            passDataInfo = MemberShipTranslateUtils.prepareInfo(passDataInfo, context);
        } catch (Exception e) {
            LogC.error(TAG, "setOneData passDataInfo exception");
            passDataInfo = null;
        }
        if (passDataInfo != null) {
            cardViewBean.setCardAirNewName(passDataInfo.getOrganizationName());
            List<PassDataFieldInfo> passDataFieldInfoList = getCommonFieldList(passDataInfo.getFields());
            if (passDataFieldInfoList != null && passDataFieldInfoList.size() > 0) {
                for (PassDataFieldInfo passDataFieldInfo : passDataFieldInfoList) {
                    if (passDataFieldInfo == null) {
                        LogC.error(TAG, "setOneData passDataInfo passDataFieldInfo == null");
                    } else {
                        String fieldKey = passDataFieldInfo.getKey();
                        String fieldValue = passDataFieldInfo.getValue();
                        if ("cardStyle".equals(fieldKey)) {
                            // An empty prefix or one starting with "null", as string concatenation
                            // of a null value yields, is replaced by the configured default and
                            // written back to the shared field, so later beans reuse it.
                            if (TextUtils.isEmpty(imageUrlPrefix) || imageUrlPrefix.startsWith("null")) {
                                imageUrlPrefix = CfgUrlProperties.getPassDefaultImagePrefix(context);
                            }
                            StringBuilder sb = new StringBuilder();
                            // With prefix "P/" and cardStyle "gold" the image URL becomes
                            // "P/gold_v2.png".
                            sb.append(imageUrlPrefix).append(fieldValue).append("_v2").append(".png");
                            cardViewBean.setCardImageUrl(sb.toString());
                        }
                        if ("cardClass".equals(fieldKey)) {
                            cardViewBean.setCardAirNewClass(fieldValue);
                        }
                        if ("cardLevel".equals(fieldKey)) {
                            cardViewBean.setCardAirNewUserLevel(fieldValue);
                        }
                        if ("cardNumber".equals(fieldKey)) {
                            if (TextUtils.isEmpty(fieldValue)) {
                                fieldValue = "";
                            }
                            // Inserts a tab after every complete group of four characters:
                            // "1234567890" becomes "1234\t5678\t90" and "12345678" becomes
                            // "1234\t5678\t"; a missing number gives an empty string.
                            cardViewBean.setCardAirNewNoValue(fieldValue.replaceAll("(.{4})", "$1\t"));
                        }
                        // Called for every field; it acts only on the isHideCardNumber key.
                        setHideCardNumber(cardViewBean, fieldKey, fieldValue);

                        if ("username".equals(fieldKey)) {
                            cardViewBean.setCardAirNewUserNameValue(fieldValue);
                        }
                        // Runs after each field, so English class and level names appear once the
                        // matching field has been read; it only ever sets values and never clears
                        // them.
                        setEnglishInfo(context, cardViewBean);
                    }
                }
            }
        }
        return cardViewBean;
    }

    /**
     * Null or empty values leave the bean unchanged; exactly "true" sets the flag, and any other
     * non-empty value clears it.
     */
    public static void setHideCardNumber(CardViewBean cardViewBean, String fieldKey, String fieldValue) {
        if ("isHideCardNumber".equals(fieldKey)) {
            if (TextUtils.isEmpty(fieldValue)) {
                fieldValue = "";
            }
            if (!TextUtils.isEmpty(fieldValue)) {
                cardViewBean.setIsHideCardNumber(fieldValue.equals("true"));
            }
        }
    }

    /**
     * Synchronized lazy load paired with the volatile field: setEnglishInfo checks for null
     * without the lock and this method checks again inside it, so the asset is parsed at most once
     * after a success. Any failure leaves the cache null and the next call retries.
     */
    public static synchronized void loadAirValues(Context context) {
        if (airValueNodes == null) {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // Turns off DOCTYPE declarations and external entities; if the parser rejects a
                // feature the error is logged and parsing continues without it.
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException exception) {
                LogC.errorWithFlagRaw(TAG, "setEnglishInfo ParserConfigurationException", false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "setEnglishInfo Exception", false);
            }

            InputStream inputStream = null;
            try {
                DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
                inputStream = context.getAssets().open("membership_air_value.xml");
                Document document = builder.parse(inputStream);
                // All "air" elements of the document, in document order.
                airValueNodes = document.getElementsByTagName("air");
            } catch (IOException e) {
                LogC.errorWithFlagRaw(TAG, "setEnglishInfo IOException", false);
            } catch (SAXException e) {
                LogC.errorWithFlagRaw(TAG, "setEnglishInfo SAXException", false);
            } catch (ParserConfigurationException e) {
                LogC.errorWithFlagRaw(TAG, "setEnglishInfo ParserConfigurationException", false);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogC.errorWithFlagRaw(TAG, "setEnglishInfo close IOException", false);
                    }
                }
            }
        }
    }

    /**
     * Cache of the parsed "air" elements, shared by all callers; null until a load succeeds.
     */
    public static volatile NodeList airValueNodes = null;

    /**
     * Scans the air elements for the first whose "ch" attribute equals the card's organization
     * name, sets its "en" value as the English name, then maps class and level from that element's
     * values; elements lacking either attribute are skipped.
     */
    public static void setEnglishInfo(Context context, CardViewBean cardViewBean) {
        Node airValueNode;
        LogC.infoWithFlag(TAG, "setEnglishInfo", false);
        if (airValueNodes == null) {
            loadAirValues(context);
        }
        if (airValueNodes != null && airValueNodes.getLength() > 0) {
            for (int i = 0; i < airValueNodes.getLength(); ++i) {
                airValueNode = airValueNodes.item(i);
                NamedNodeMap namedNodeMap = airValueNode.getAttributes();
                Node chValueNode = namedNodeMap.getNamedItem("ch");
                Node enValueNode = namedNodeMap.getNamedItem("en");
                if (chValueNode == null || enValueNode == null) {
                    continue;
                }

                String airName = chValueNode.getTextContent();
                String enAirName = enValueNode.getTextContent();
                String cardAirName = cardViewBean.getCardAirNewName();
                if (!TextUtils.isEmpty(airName) && airName.equals(cardAirName)) {
                    cardViewBean.setCardAirNewNameEnglish(enAirName);

                    setAirEnglishValues(airValueNode, cardViewBean);
                    // Stops at the first match, so a duplicate organization later in the asset is
                    // never used.
                    break;
                }
            }
        }
    }

    public static void setAirEnglishValues(Node airNode, CardViewBean cardViewBean) {
        // getElementsByTagName collects "value" descendants at any depth under this air element,
        // not only direct children.
        NodeList valueNodes = ((Element) airNode).getElementsByTagName("value");
        if (valueNodes.getLength() <= 0) {
            return;
        }
        for (int j = 0; j < valueNodes.getLength(); ++j) {
            Node valueNode = valueNodes.item(j);
            NamedNodeMap namedNodeMap = valueNode.getAttributes();
            Node chValueNode = namedNodeMap.getNamedItem("ch");
            Node enValueNode = namedNodeMap.getNamedItem("en");
            if (chValueNode == null || enValueNode == null) {
                continue;
            }

            String valueName = chValueNode.getTextContent();
            String enValueName = enValueNode.getTextContent();

            String cardClass = cardViewBean.getCardAirNewClass();
            // One value can match both class and level; with several matches the last one in
            // document order wins, since each overwrites the previous English text.
            if (!TextUtils.isEmpty(valueName) && valueName.equals(cardClass)) {
                cardViewBean.setCardAirNewClassEnglish(enValueName);
            }
            String cardLevel = cardViewBean.getCardAirNewUserLevel();
            if (!TextUtils.isEmpty(valueName) && valueName.equals(cardLevel)) {
                cardViewBean.setCardAirNewUserLevelEnglish(enValueName);
            }
        }

    }
}

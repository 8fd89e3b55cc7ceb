/*
 * Replaces Chinese airline membership texts with English ones from a bundled XML asset, unless the
 * device language is one of three listed languages. prepareInfo stores the pass in a static field.
 * loadInfo copies the organization name and the card detail, class and level texts into static
 * strings. translateInfo parses the asset, and translateDocument and translateValueNodes swap
 * matching strings for their "en" attribute. applyInfo then writes the strings back into the same
 * pass object. All intermediate values live in static fields between these steps, so each run
 * overwrites what the previous run left there.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Translates airline member card texts from Chinese to English for non-Chinese languages
 */
public class MemberShipTranslateUtils
{
    public static final String TAG = "MemberShipTranslateUtils_TAG";

    public static final String VALUE_FILE_NAME = "membership_air_value.xml";

    public static final String AIR_TAG = "air";

    public static final String VALUE_TAG = "value";

    public static final String ATTR_CH = "ch";

    public static final String ATTR_EN = "en";

    /**
     * prepareInfo skips translation for these language codes; isSpecialLanguage compares them with
     * endsWith.
     */
    public static final String LANG_ZH = "zh";// Chinese

    public static final String LANG_UG = "ug";// uygur

    public static final String LANG_BO = "bo";// bo

    public static final String KEY_CARD_DETAIL = "cardDetail"; // field in dataobject

    public static final String KEY_CARD_CLASS = "cardClass"; // field in dataobject

    public static final String KEY_CARD_LEVEL = "cardLevel"; // field in dataobject

    /**
     * These strings are shared by every step of one translation run. They are not reset between
     * runs, so a key missing from the current pass keeps an earlier run's text, though applyInfo
     * only writes to keys that are present.
     */
    public static String organizationName; // member card name

    public static String cardClassValue; // class name

    public static String cardLevelValue; // level name

    public static String cardDetailLabel; // detail

    public static String cardLevelLabel; // cardLabel

    /**
     * This is the pass being translated; applyInfo changes this object in place.
     */
    public static PassDataInfo passDataInfo;

    public static void loadInfo(Context context)
    {
        LogC.infoWithFlag("MemberShipTranslateUtils","getInfo",false);
        // There is no null check here; prepareInfo sets passDataInfo before calling.
        organizationName = passDataInfo.getOrganizationName();
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField != null)
        {
            List<PassDataFieldInfo> appendFieldsList = passDataField.getAppendFields();
            List<PassDataFieldInfo> commonFieldsList = passDataField.getCommonFields();
            // If a key occurs more than once in the list, the last matching entry's text wins.
            if (appendFieldsList != null && appendFieldsList.size() > 0)
            {
                for (int i = 0; i < appendFieldsList.size(); i++)
                {
                    PassDataFieldInfo passDataFieldInfo = appendFieldsList.get(i);
                    if (TextUtils.equals(passDataFieldInfo.getKey(), KEY_CARD_DETAIL))
                    {
                        cardDetailLabel = passDataFieldInfo.getLabel();
                    }
                }
            }
            if (commonFieldsList != null && commonFieldsList.size() > 0)
            {
                for (int i = 0; i < commonFieldsList.size(); i++)
                {
                    PassDataFieldInfo passDataFieldInfo = commonFieldsList.get(i);
                    if (TextUtils.equals(passDataFieldInfo.getKey(), KEY_CARD_CLASS))
                    {
                        cardClassValue = passDataFieldInfo.getValue();
                    }
                    if (TextUtils.equals(passDataFieldInfo.getKey(), KEY_CARD_LEVEL))
                    {
                        cardLevelValue = passDataFieldInfo.getValue();
                        cardLevelLabel = passDataFieldInfo.getLabel();
                    }
                }
            }
        }
        // Translation and write-back are both triggered from here, so loadInfo completes the whole
        // run.
        translateInfo(context);
    }

    public static boolean isSpecialLanguage(Context context)
    {
        // The language comes from the legacy Configuration.locale field; "zh", "ug" and "bo"
        // match, as would any other code ending in those letters.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return (language.endsWith(LANG_ZH) || language.endsWith(LANG_UG) || language.endsWith(LANG_BO));
    }

    public static void applyInfo()
    {
        LogC.infoWithFlag("MemberShipTranslateUtils"," setInfo",false);
        // Each stored string is written back whether or not a translation was found, so
        // untranslated fields receive their original text again.
        if (passDataInfo != null)
        {
            passDataInfo.setOrganizationName(organizationName);
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField != null)
            {
                List<PassDataFieldInfo> appendFieldsList = passDataField.getAppendFields();
                List<PassDataFieldInfo> commonFieldsList = passDataField.getCommonFields();

                if (appendFieldsList != null && appendFieldsList.size() > 0)
                {
                    for (int i = 0; i < appendFieldsList.size(); i++)
                    {
                        PassDataFieldInfo passDataFieldInfo = appendFieldsList.get(i);
                        if (TextUtils.equals(passDataFieldInfo.getKey(), KEY_CARD_DETAIL))
                        {
                            passDataFieldInfo.setLabel(cardDetailLabel);
                        }
                    }
                }
                if (commonFieldsList != null && commonFieldsList.size() > 0)
                {
                    for (int i = 0; i < commonFieldsList.size(); i++)
                    {
                        PassDataFieldInfo passDataFieldInfo = commonFieldsList.get(i);
                        if (TextUtils.equals(passDataFieldInfo.getKey(), KEY_CARD_CLASS))
                        {
                            passDataFieldInfo.setValue(cardClassValue);
                        }
                        if (TextUtils.equals(passDataFieldInfo.getKey(), KEY_CARD_LEVEL))
                        {
                            passDataFieldInfo.setValue(cardLevelValue);
                            passDataFieldInfo.setLabel(cardLevelLabel);
                        }
                    }
                }
            }
        }
    }

    /**
     * The result is always the same reference that was passed in. It is translated in place only
     * when both arguments are non-null and the language is not one of the listed ones; otherwise
     * it is returned untouched.
     */
    public static PassDataInfo prepareInfo(PassDataInfo passDataInfo, Context context)
    {
        if (passDataInfo != null && context != null)
        {
            if (!isSpecialLanguage(context))
            {
                MemberShipTranslateUtils.passDataInfo = passDataInfo;
                loadInfo(context);
                return MemberShipTranslateUtils.passDataInfo;
            }
        }
        return passDataInfo;
    }

    public static void translateInfo(Context context)
    {
        LogC.infoWithFlag("MemberShipTranslateUtils","translateInfo",false);

        // Doctype declarations and external entities are turned off before any parsing. If the
        // parser rejects one of these features, translation stops here and applyInfo is never
        // called.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try
        {
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e)
        {
            LogC.errorWithFlagRaw("MemberShipTranslateUtils"," translateInfo ParserConfigurationException",false);
            return;
        }
        catch (Exception e)
        {
            LogC.errorWithFlagRaw("MemberShipTranslateUtils"," translateInfo Exception",false);
            return;
        }
        try
        {
            // read the value xml
            DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
            // try-with-resources closes the asset stream even when parsing throws.
            try (InputStream is = context.getAssets().open(VALUE_FILE_NAME))
            {
                Document document = dbBuilder.parse(is);
                translateDocument(document);
            }
        }
        catch (IOException e)
        {
            LogC.errorWithFlagRaw("MemberShipTranslateUtils"," translateOrganizationName IOException",false);
            return;
        }
        catch (SAXException e)
        {
            LogC.errorWithFlagRaw("MemberShipTranslateUtils"," translateOrganizationName SAXException",false);
            return;
        }
        catch (ParserConfigurationException e)
        {
            LogC.errorWithFlagRaw("MemberShipTranslateUtils"," translateOrganizationName ParserConfigurationException",false);
            return;
        }
        applyInfo();
    }

    public static void translateDocument(Document document)
    {
        // Every "air" element in the document is checked in document order, and only elements with
        // both "ch" and "en" attributes are used. An empty "en" value leaves the current text in
        // place.
        NodeList airNodeList = document.getElementsByTagName(AIR_TAG);
        if (airNodeList != null && airNodeList.getLength() > 0)
        {
            for (int i = 0; i < airNodeList.getLength(); i++)
            {
                Node airNode = airNodeList.item(i);
                NamedNodeMap attr = airNode.getAttributes();
                Node nodeAttrCh = attr.getNamedItem(ATTR_CH);
                Node nodeAttrEn = attr.getNamedItem(ATTR_EN);
                if (nodeAttrCh != null && nodeAttrEn != null)
                {
                    String organizationNameCh = nodeAttrCh.getTextContent();
                    String organizationNameEn = nodeAttrEn.getTextContent();
                    if (TextUtils.equals(organizationNameCh, cardDetailLabel)
                            && !TextUtils.isEmpty(organizationNameEn))
                    {
                        cardDetailLabel = organizationNameEn;
                    }
                    if (TextUtils.equals(organizationNameCh, cardLevelLabel)
                            && !TextUtils.isEmpty(organizationNameEn))
                    {
                        cardLevelLabel = organizationNameEn;
                    }
                    // Class and level values are looked up only under the air element whose "ch"
                    // equals the organization name. Given <air ch="X" en="Y"><value ch="A"
                    // en="B"/></air>, a name "X" and a class "A" become "Y" and "B". This happens
                    // even when "en" is empty and the name itself stays "X".
                    if (TextUtils.equals(organizationNameCh, organizationName))
                    {
                        if (!TextUtils.isEmpty(organizationNameEn))
                        {
                            organizationName = organizationNameEn;
                        }
                        translateValueNodes(airNode);
                    }
                }
            }
        }
    }

    public static void translateValueNodes(Node airNode)
    {
        LogC.infoWithFlag("MemberShipTranslateUtils"," translateValue",false);
        if (airNode instanceof Element)
        {
            // The search matches "value" elements at any depth below the air element, not only
            // direct children.
            NodeList valueNodeList = ((Element) airNode).getElementsByTagName(VALUE_TAG);
            if (valueNodeList.getLength() > 0)
            {
                for (int j = 0; j < valueNodeList.getLength(); j++)
                {
                    Node valueNode = valueNodeList.item(j);
                    NamedNodeMap attr = valueNode.getAttributes();
                    Node nodeAttrCh = attr.getNamedItem(ATTR_CH);
                    Node nodeAttrEn = attr.getNamedItem(ATTR_EN);
                    if (nodeAttrCh != null && nodeAttrEn != null)
                    {
                        String valueCh = nodeAttrCh.getTextContent();
                        String valueEn = nodeAttrEn.getTextContent();
                        // One value element can translate both the class and the level when they
                        // hold the same Chinese text.
                        if (TextUtils.equals(valueCh, cardClassValue) && !TextUtils.isEmpty(valueEn))
                        {
                            cardClassValue = valueEn;
                        }
                        if (TextUtils.equals(valueCh, cardLevelValue) && !TextUtils.isEmpty(valueEn))
                        {
                            cardLevelValue = valueEn;
                        }
                    }
                }
            }
        }
    }

}

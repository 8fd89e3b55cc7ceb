/*
 * Builds string-to-string lookup maps from XML files bundled as app assets under hivoice/. Each
 * public getter creates a new HashMap, fills it through loadXmlData from one asset and two
 * attribute names, logs its size and returns it, so every call re-reads and re-parses the file.
 * loadXmlData parses with DOCTYPE declarations and external entities turned off, then maps one
 * attribute of each intent element to a second attribute. I/O, parser-configuration and SAX errors
 * are logged rather than thrown, leaving the map empty or partly filled.
 */
package com.huawei.wallet.usercenter.hivoice;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HiVoiceMapManager {
    public static final String LOG_TAG = "HiVoiceMapManager";

    /**
     * Used only to reach the asset manager when loading XML.
     */
    public final Context context;

    public HiVoiceMapManager(Context context) {
        this.context = context;
    }

    /**
     * Maps each intent's action attribute to its activity attribute from intent_add.xml; for
     * example, an intent element with action "a" and activity "b" yields the entry a to b.
     */
    public Map<String, String> getActionAddActivityMap() {
        Map<String, String> actionAddActivitys = new HashMap();
        loadXmlData(actionAddActivitys, "hivoice/intent_add.xml", "action", "activity");
        String str = "HiVoiceMapManager";
        StringBuilder sb = new StringBuilder();
        sb.append("getActionAddActivitys actionAddActivitys.size : ");
        sb.append(actionAddActivitys.size());
        LogC.info(str, sb.toString(), false);
        return actionAddActivitys;
    }

    /**
     * Same shape as getActionAddActivityMap, but read from intent_swipe.xml.
     */
    public Map<String, String> getSwipeActivityMap() {
        Map<String, String> actionSwipeActivitys = new HashMap();
        loadXmlData(actionSwipeActivitys, "hivoice/intent_swipe.xml", "action", "activity");
        String str = "HiVoiceMapManager";
        StringBuilder sb = new StringBuilder();
        sb.append("getActionSwipeActivitys  actionSwipeActivitys.size : ");
        sb.append(actionSwipeActivitys.size());
        LogC.info(str, sb.toString(), false);
        return actionSwipeActivitys;
    }

    /**
     * Still keyed by action, but values come from the cardDetailType attribute of
     * cardtype_detail.xml.
     */
    public Map<String, String> getCardDetailTypeMap() {
        Map<String, String> actionSwipeActivitys = new HashMap();
        loadXmlData(actionSwipeActivitys, "hivoice/cardtype_detail.xml", "action", "cardDetailType");
        String str = "HiVoiceMapManager";
        StringBuilder sb = new StringBuilder();
        sb.append("getActionCardLocalTypes  actionSwipeActivitys.size : ");
        sb.append(actionSwipeActivitys.size());
        LogC.info(str, sb.toString(), false);
        return actionSwipeActivitys;
    }

    /**
     * Keyed by action, valued by the cardGroupType attribute of cardtype_group.xml.
     */
    public Map<String, String> getCardGroupTypeMap() {
        Map<String, String> actionSwipeActivitys = new HashMap();
        loadXmlData(actionSwipeActivitys, "hivoice/cardtype_group.xml", "action", "cardGroupType");
        String str = "HiVoiceMapManager";
        StringBuilder sb = new StringBuilder();
        sb.append("getActionCardLocalTypes  actionSwipeActivitys.size : ");
        sb.append(actionSwipeActivitys.size());
        LogC.info(str, sb.toString(), false);
        return actionSwipeActivitys;
    }

    /**
     * Adds entries to the caller's map in place rather than replacing it; a later intent with the
     * same key1Flag value overwrites an earlier one. A null map or an empty attribute name returns
     * before any asset is opened.
     */
    public final void loadXmlData(Map<String, String> maps, String xmlPath, String key1Flag, String key2Flag) {
        LogC.info(LOG_TAG, "loadXmlData start", false);
        // Starts null so the finally block has a reference to close even when opening the asset
        // throws.
        InputStream is = null;
        if (maps == null) {
            LogC.error(LOG_TAG, "loadXmlData maps == null", false);
            return;
        } else if (TextUtils.isEmpty(key1Flag)) {
            LogC.error(LOG_TAG, "loadXmlData key1Flag isEmpty", false);
            return;
        } else if (TextUtils.isEmpty(key2Flag)) {
            LogC.error(LOG_TAG, "loadXmlData key2Flag isEmpty", false);
            return;
        } else {
            AssetManager assetManager = this.context.getResources().getAssets();
            Document document;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Features are set on the factory before any builder is made, because builders
                // only pick up settings present when they are created.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                LogC.error(LOG_TAG, "loadXmlData ParserConfigurationException", false);
            } catch (Exception e2) {
                LogC.error(LOG_TAG, "loadXmlData Exception", false);
            }
            LogC.info(LOG_TAG, "loadXmlData continue", false);
            try {
                Element ele;
                is = assetManager.open(xmlPath);
                document = factory.newDocumentBuilder().parse(is);
                ele = document.getDocumentElement();
                // Returns matching descendants at any depth in document order, excluding the root
                // itself, so nested intent elements count too.
                NodeList intentElems = ele.getElementsByTagName("intent");
                for (int i = 0; i < intentElems.getLength(); i++) {
                    Element element = (Element) intentElems.item(i);
                    // DOM getAttribute yields an empty string for an absent attribute, so an
                    // intent missing either attribute still adds an entry with an empty string in
                    // its place.
                    maps.put(element.getAttribute(key1Flag), element.getAttribute(key2Flag));
                }
            } catch (IOException e3) {
                LogC.error(LOG_TAG, "loadXmlData IOException", false);
            } catch (ParserConfigurationException e4) {
                LogC.error(LOG_TAG, "loadXmlData ParserConfigurationException", false);
            } catch (SAXException e5) {
                LogC.error(LOG_TAG, "loadXmlData SAXException ", false);
            } finally {
                IOUtils.closeQuietly(is);
            }
        }
    }
}

/*
 * Looks up a site id for a country code by lazily parsing the globalSiteCountryList.xml asset into
 * GlobalSiteCountryBean objects. getSiteId is the entry point: when the cached list is empty it
 * calls loadCountries, which walks the XML with a pull parser and turns each country start tag
 * into a bean through fillBean. The parsed list is kept in the singleton's countryList field and
 * reused by later calls. Parse and I/O errors are only logged.
 */
package com.huawei.wallet.xml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlHelper {
    /**
     * MCC that setDefaults assigns to country tags carrying no attributes.
     */
    public static final String INVALIDATE_MCC = "000";
    private static final Object LOCK = new Object();

    private static XmlHelper instance = null;

    private List<GlobalSiteCountryBean> countryList = null;

    private XmlHelper() {
    }

    public static XmlHelper getInstance() {
        // Creation happens under LOCK, so concurrent first calls share one instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new XmlHelper();
            }
            return instance;
        }
    }

    private List<GlobalSiteCountryBean> loadCountries(Context pContext) {
        // The field is replaced before parsing, so an exception leaves it holding only the beans
        // added before the failure.
        countryList = new ArrayList<GlobalSiteCountryBean>();
        XmlPullParser parser = Xml.newPullParser();
        InputStream is = null;
        try {
            is = pContext.getResources().getAssets().open("globalSiteCountryList.xml");
            parser.setInput(is, "utf-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("country".equals(parser.getName())) {
                        GlobalSiteCountryBean gscb = new GlobalSiteCountryBean();
                        fillBean(gscb, parser);
                        countryList.add(gscb);
                    }
                }
            }
        } catch (FileNotFoundException fe) {
            LogC.i("XmlHelper", "FileNotFoundException", true);
        } catch (IOException e) {
            LogC.i("XmlHelper", "IOException", true);
        } catch (XmlPullParserException e) {
            LogC.i("XmlHelper", "XmlPullParserException", true);
        } catch (IndexOutOfBoundsException outOfB) {
            LogC.i("XmlHelper", "IndexOutOfBoundsException", true);
        } catch (Exception e) {
            LogC.i("XmlHelper", "Exception", true);
        } finally {
            // Runs on success and on every caught exception, so the asset stream is closed either
            // way.
            closeStream(is);
        }
        return countryList;
    }

    private void fillBean(GlobalSiteCountryBean gscb, XmlPullParser pParser) {
        // Defaults apply only when a tag has no attributes at all; a tag with only an mcc
        // attribute leaves site id and iso2Code null.
        if (pParser.getAttributeCount() > 0) {
            applyAttributes(gscb, pParser);
        } else {
            setDefaults(gscb);
        }
    }

    private void applyAttributes(GlobalSiteCountryBean gscb, XmlPullParser pParser) {
        for (int i = 0; i < pParser.getAttributeCount(); i++) {
            if ("mcc".equalsIgnoreCase(pParser.getAttributeName(i))) {
                gscb.setMcc(pParser.getAttributeValue(i));
            }
            if ("site-id".equalsIgnoreCase(pParser.getAttributeName(i))) {
                gscb.setSite_id(pParser.getAttributeValue(i));
            }
            // This match is case-sensitive, unlike the mcc and site-id checks above.
            if ("iso-2code".equals(pParser.getAttributeName(i))) {
                gscb.setIso_2code(pParser.getAttributeValue(i));
            }
        }
    }

    private void setDefaults(GlobalSiteCountryBean gscb) {
        gscb.setSite_id("");
        gscb.setMcc(INVALIDATE_MCC);
        gscb.setIso_2code("");
    }

    private void closeStream(InputStream pInputStream) {
        if (pInputStream == null) {
            return;
        }
        try {
            pInputStream.close();
        } catch (IOException e) {
            LogC.e("XmlHelper", "close Exception", e, false);
        }
    }

    public String getSiteId(String iso_2code, Context context) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(iso_2code)) {
            return null;
        }
        // An empty result counts as not loaded, so if parsing yielded nothing the asset is
        // reparsed on every call.
        if ((countryList == null) || (countryList.isEmpty())) {
            loadCountries(context);
        }
        if ((countryList == null) || (countryList.size() == 0)) {
            return null;
        }
        for (int i = 0; i < countryList.size(); i++) {
            // Substring match, and the first match wins: a query of "N" returns the site id of the
            // first entry whose code contains "N".
            if (countryList.get(i).getIso_2code().contains(iso_2code)) {
                return countryList.get(i).getSite_id();
            }
        }
        return null;
    }
}

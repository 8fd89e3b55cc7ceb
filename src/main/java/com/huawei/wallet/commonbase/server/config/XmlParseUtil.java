package com.huawei.wallet.commonbase.server.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.huawei.wallet.commonbase.log.LogC;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads server address names from an XML resource of the form
 * {@code <server-addresses><module name="M"><address name="cmd" type="T" url="U">
 * <condition key="k" value="v"/></address></module></server-addresses>} into a map from module
 * name to its addresses, in file order.
 */
public class XmlParseUtil {
    private static final String TAG = "XmlParseUtil";

    public void parseServerAddress(Context context, Map<String, List<AddressName>> addressMap, int xmlResId) {
        if (context == null || addressMap == null) {
            return;
        }
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(xmlResId);
            List<AddressName> module = null;
            AddressName address = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "module":
                        module = new ArrayList<>();
                        addressMap.put(parser.getAttributeValue(null, "name"), module);
                        break;
                    case "address":
                        address = new AddressName(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "url"));
                        if (module != null) {
                            module.add(address);
                        }
                        break;
                    case "condition":
                        if (address != null) {
                            address.addCondition(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            LogC.e(TAG, "parseServerAddress failed: " + e.getClass().getSimpleName(), false);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }
}

package com.huawei.pay.server.payapi.iface.agreement;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes and reads the UTF-8 XML of the agreement requests and responses.
 */
public final class XMLPackUtil {
    private XMLPackUtil() {
    }

    public static XmlSerializer createXmlSerializer(OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        return serializer;
    }

    /** Writes tag with the text in it (an empty element for null text). */
    public static void setTextIntag(XmlSerializer serializer, String tag, String text) throws IOException {
        serializer.startTag(null, tag);
        serializer.text(text == null ? "" : text);
        serializer.endTag(null, tag);
    }

    public static XmlPullParser createXmlPullParser(byte[] content) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(content), "UTF-8");
        return parser;
    }
}

/*
 * Turns an XML resource into a list of IconItem, one per tab start tag, reading the id, text and
 * icon attributes of each. parseTabItems walks the pull parser to END_DOCUMENT once, closes it,
 * and caches the list in items, so later calls return the same list instead of reading the closed
 * parser. Parsing errors and tab tags without attributes surface as the unchecked
 * TabParserException.
 */
package com.huawei.wallet.customview.dynamicgrid;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.CheckResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class TabParser {
    public static final String logTag = "TabParser";

    @NonNull
    public final XmlResourceParser parser;

    @Nullable
    public List<IconItem> items = null;

    public static final String tabTagName = "tab";

    public static final int zeroValue = 0;

    public static final int noValueId = -1;

    public static final int unsetValueId = -2;

    public TabParser(@NonNull Context ctx, @NonNull IconItem tplate, @XmlRes int resId) {
        // The parser is opened here and closed only by parseTabItems, so that call is the one that
        // releases it.
        this.parser = ctx.getResources().getXml(resId);
    }

    @NonNull
    public final IconItem parseTabItem(@NonNull XmlResourceParser parser, @IntRange(from = 0) int pos) {
        final IconItem iconItem = createIconItem();
        final int count = parser.getAttributeCount();
        // A tab tag with no attributes at all aborts the whole parse.
        if (count <= 0) {
            throw new TabParserException();
        }

        // handle all attributes
        for (int i = 0; i < count; ++i) {
            final String attr = parser.getAttributeName(i);
            // Attributes are matched by name only; unknown names are ignored, and missing ones
            // keep whatever defaults a new IconItem has.
            switch (attr) {
                case "id":
                    iconItem.setId(parser.getIdAttributeResourceValue(i));
                    break;
                case "text":
                    // Text and icon are read as resource references; a literal value that is not a
                    // reference yields the default 0.
                    iconItem.setTitleResId(parser.getAttributeResourceValue(i, 0));
                    break;
                case "icon":
                    iconItem.setIconResId(parser.getAttributeResourceValue(i, 0));
                    break;
                default:
                    break;
            }
        }
        return iconItem;
    }

    @CheckResult
    @NonNull
    public List<IconItem> parseTabItems() {
        // Parses only on the first call; the parser is closed afterwards, so the cached list is
        // the only source from then on.
        if (items == null) {
            items = new ArrayList<>();
            try {
                int eventType;
                do {
                    eventType = parser.next();
                    // Other tags, such as the root element, are passed over; nested tab tags are
                    // collected too, since depth is not checked.
                    if (eventType == XmlResourceParser.START_TAG && tabTagName.equals(parser.getName())) {
                        final IconItem item = parseTabItem(parser, items.size());
                        items.add(item);
                    }
                } while (eventType != XmlResourceParser.END_DOCUMENT);
            } catch (IOException | XmlPullParserException e) {
                LogC.errorWithFlagRaw(logTag, "IOException | XmlPullParserException e ", false);
                // Checked parser errors are rethrown unchecked, so callers such as DynamicGridView
                // need no try block.
                throw new TabParserException();
            } finally {
                // Closing in finally releases the parser on success and on failure.
                parser.close();
            }
        }
        return items;
    }

    @NonNull
    public final IconItem createIconItem() {
        return new IconItem();
    }

    /**
     * Indicate errors for the XML TAB item parser.
     */
    public static class TabParserException extends RuntimeException {
        /**
         * No message or cause is set, so the log line before the throw is the only detail.
         */
        public TabParserException() {
            super();
        }
    }
}

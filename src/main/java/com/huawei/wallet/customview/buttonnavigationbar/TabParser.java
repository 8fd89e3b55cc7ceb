/*
 * Reads a tab XML resource into a list of ButtonConfig objects, one per "tab" start tag. parse
 * walks the pull parser to the end of the document, and for each tab element parseButtonConfig
 * maps every attribute by name through the parse and set helpers, then applyDefaults fills in
 * missing selected values. Colors and drawables return sentinel values for unusable input, and the
 * setters skip those, so the config keeps its previous value. The result is cached and the parser
 * closed after the first pass, so each instance reads its XML once.
 */
package com.huawei.wallet.customview.buttonnavigationbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.core.content.ContextCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取ButtonBar的布局文件
 */
class TabParser
{
    /**
     * TAG
     */
    public static final String TAG = "TabParser";

    /**
     * Returned by parseColor when the value is neither a color resource nor a parsable color
     * string.
     */
    public static final int INVALID_COLOR = -1;
    /**
     * Returned by parseDrawableRes when the attribute holds no resource reference.
     */
    public static final int INVALID_RES = -2;

    @NonNull
    public final XmlResourceParser parser;
    @NonNull
    public final Context context;

    /**
     * Null until parse first runs; afterwards the cached result.
     */
    @Nullable
    public List<ButtonConfig> configs = null;


    public static final String TAG_TAB = "tab";


    /**
     * Initial list capacity only; more tabs grow the list.
     */
    public static final int DEFAULT_CAPACITY = 5;

    /**
     * Unchecked, so it propagates out of parse and ButtonBarLayout without declarations; it
     * signals tab elements without attributes or XML read errors.
     */
    public static class TabParserException extends RuntimeException {}

    /**
     * @param context     context
     * @param xmlResource 布局文件
     */
    public TabParser(@NonNull Context context, @NonNull ButtonConfig cfg, @XmlRes int xmlResource)
    {
        this.context = context;
        final Resources resources = context.getResources();
        // The XML is opened here, so one instance parses one resource; parse closes it.
        this.parser = resources.getXml(xmlResource);
    }

    /**
     * @param colorResId attribute index
     * @return int color
     */
    @ColorInt
    public final int parseColor(@NonNull XmlResourceParser parser, @IntRange(from = 0) int colorResId)
    {

        // A reference such as @color/name yields its resource id and is resolved through the
        // context; otherwise the raw string, e.g. "#FF0000", is parsed, and any failure, including
        // a missing value, gives INVALID_COLOR.
        int colorRes = parser.getAttributeResourceValue(colorResId, 0);
        if (colorRes == 0)
        {
            try
            {
                return Color.parseColor(parser.getAttributeValue(colorResId));
            }
            catch (Exception e)
            {
                return INVALID_COLOR;
            }
        }
        else
        {
            return ContextCompat.getColor(context, colorRes);
        }
    }

    /**
     * @return resId
     */
    @DrawableRes
    public final int parseDrawableRes(@NonNull XmlResourceParser parser, @IntRange(from = 0) int imageResId)
    {
        // Literal values with no resource reference give INVALID_RES.
        int imgRes = parser.getAttributeResourceValue(imageResId, 0);
        if (imgRes == 0)
        {
            return INVALID_RES;
        }
        else
        {
            return imgRes;
        }
    }
    /**
     * @param attrId attribute index
     * @return data
     */
    @NonNull
    public final String parseString(@NonNull XmlResourceParser parser, @IntRange(from = 0) int attrId)
    {
        // A string resource reference is resolved in the current locale; otherwise the literal
        // text is returned as written.
        int stringRes = parser.getAttributeResourceValue(attrId, 0);
        if (stringRes == 0)
        {
            return parser.getAttributeValue(attrId);
        }
        else
        {
            return context.getString(stringRes);
        }
    }

    /**
     * 解析单个tab的配置。
     *
     * @param attrId tab index
     * @return data
     */
    @NonNull
    public final ButtonConfig parseButtonConfig(@NonNull XmlResourceParser parser, @IntRange(from = 0) int attrId)
    {
        ButtonConfig cfg = createConfig();
        final int count = parser.getAttributeCount();
        // A tab element with no attributes is rejected.
        if (count <= 0)
        {
            throw new TabParserException();
        }


        for (int i = 0; i < count; i++)
        {
            final String name = parser.getAttributeName(i);
            // Attributes are matched by name only, in document order; a repeated attribute
            // overwrites the earlier one.
            switch (name)
            {
                case "action":
                    cfg.setAction(parseString(parser, i));
                    break;
                case "selectIcon":
                    setSelectIcon(cfg, parseDrawableRes(parser, i));
                    break;
                case "normalIcon":
                    setNormalIcon(cfg, parseDrawableRes(parser, i));
                    break;
                case "normalIconAlpha":
                    cfg.setNormalIconAlpha(parser.getAttributeFloatValue(i, 0));
                    break;
                case "selectTextColor":
                    setSelectTextColor(cfg, parseColor(parser, i));
                    break;
                case "normalTextColor":
                    setNormalTextColor(cfg, parseColor(parser, i));
                    break;
                case "id":
                    // Expects an id reference such as @+id/name; the resulting id becomes the
                    // container view id.
                    cfg.setId(parser.getIdAttributeResourceValue(i));
                    break;
                case "tabText":
                    // A title that is not a resource reference falls back to the card_type string
                    // resource.
                    cfg.setTextRes(parser.getAttributeResourceValue(i, R.string.card_type));
                    break;
                // Ignored here: text size comes from the ButtonBarLayout attribute instead.
                case "tabTextSize":
                    break;
                default:
                    LogC.j(TAG,"parseNewTab not match",false);
                    break;
            }
        }

        // Runs after all attributes, so the order of selected and normal attributes in the XML
        // does not matter.
        applyDefaults(cfg);
        return cfg;
    }

    /**
     * 解析所有tab的配置，结果会被缓存。
     *
     * @return ArrayList
     */
    @CheckResult
    @NonNull
    public List<ButtonConfig> parse()
    {
        if (configs != null)
        {
            // Later calls return the same list without touching the already closed parser.
            return configs;
        }
        configs = new ArrayList<>(DEFAULT_CAPACITY);
        try
        {
        while (true)
        {
            try
            {
                final int type = parser.next();
                if (type == XmlPullParser.START_TAG && TAG_TAB.equals(parser.getName()))
                {
                    // The index argument is the number of tabs parsed so far.
                    final ButtonConfig holder = parseButtonConfig(parser, configs.size());
                    configs.add(holder);
                }
                // Checked separately from START_TAG so the loop ends after the last tab.
                if (type == XmlPullParser.END_DOCUMENT)
                {
                    break;
                }
            }
            catch (IOException | XmlPullParserException e)
            {
                LogC.j(TAG,"IOException | XmlPullParserException",false);
                // Read errors surface as the unchecked TabParserException.
                throw new TabParserException();
            }
        }
        }
        finally
        {
            // Closed on success and on failure, releasing the XML resource.
            parser.close();
        }

        return configs;
    }

    public final void setNormalIcon(ButtonConfig cfg,int resId)
    {
        // Skipping the sentinel keeps the earlier value, which is 0 on a fresh config.
        if (resId == INVALID_RES)
        {
            return;
        }
        cfg.setNormalIcon(resId);
    }

    public final void setNormalTextColor(ButtonConfig cfg,int color)
    {
        if (color == INVALID_COLOR)
        {
            return;
        }
        cfg.setNormalTextColor(color);
    }

    public final void setSelectIcon(ButtonConfig cfg,int resId)
    {
        if (resId == INVALID_RES)
        {
            return;
        }
        cfg.setSelectIcon(resId);
    }

    public final void setSelectTextColor(ButtonConfig cfg,int color)
    {
        if (color == INVALID_COLOR)
        {
            return;
        }
        cfg.setSelectTextColor(color);
    }

    /**
     * Falls back to the normal icon and text color where no selected ones are set.
     *
     * @param cfg
     */
    public final void applyDefaults(ButtonConfig cfg)
    {
        // 0 means unset, so a tab with only normal values looks the same when selected.
        if (cfg.getSelectIcon() == 0)
        {
            cfg.setSelectIcon(cfg.getNormalIcon());
        }
        if (cfg.getSelectTextColor() == 0)
        {
            cfg.setSelectTextColor(cfg.getNormalTextColor());
        }
    }

    /**
     * @return holder
     */
    @NonNull
    public final ButtonConfig createConfig()
    {
        return new ButtonConfig();
    }
}

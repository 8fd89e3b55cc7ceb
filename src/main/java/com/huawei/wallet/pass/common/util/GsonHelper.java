/*
 * Wraps Gson so that a parsing failure becomes a null result plus a warning log and an analytics
 * event, and checks whether a string holds a JSON object. Callers pass a source label that appears
 * in both the log and the event detail, so a failure can be traced back to its caller.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

public class GsonHelper
{
    public static final String classCastErrorEvent = "pass_error_event_class_cast_exception";
    public static final String gsonParseErrorEvent = "pass_error_event_gson_parse_exception";
    public static final String otherErrorEvent = "pass_error_event_other_exception";
    public static final String logTag;
    
    /**
     * Each failure kind reports its own event, whose detail is "source|SimpleName", e.g.
     * "cardList|PassInfo"; the three event strings equal the constants above.
     */
    public static <T> T fromJson(final Context context, final String json, final Class clazz, final String source) {
        final Gson gson = new Gson();
        try {
            return (T)gson.fromJson(json, clazz);
        }
        catch (JsonSyntaxException e) {
            LogC.warn(GsonHelper.logTag, source + "  fromGson: JsonSyntaxException on " + clazz.getSimpleName() + " while parsing json and cannot be parsed", false);
            WalletHiAnalytics.reportEvent(0, "pass_error_event_gson_parse_exception", source + "|" + clazz.getSimpleName());
            return null;
        }
        catch (ClassCastException e) {
            LogC.warn(GsonHelper.logTag, source + "  fromGson: ClassCastException on " + clazz.getSimpleName() + " while parsing json and cannot be parsed", false);
            WalletHiAnalytics.reportEvent(0, "pass_error_event_class_cast_exception", source + "|" + clazz.getSimpleName());
            return null;
        }
        catch (Exception e) {
            LogC.warn(GsonHelper.logTag, source + "  fromGson: " + e.getClass().getSimpleName() + " on " + clazz.getSimpleName() + " while parsing json and cannot be parsed", false);
            WalletHiAnalytics.reportEvent(0, "pass_error_event_other_exception", source + "|" + clazz.getSimpleName());
            return null;
        }
    }
    
    /**
     * Only a JSON object counts. An array or a bare value parses but returns false, and a parse
     * failure or a null element is logged at info level and returns false.
     */
    public static boolean isJson(final String json) {
        JsonElement element;
        try {
            element = new JsonParser().parse(json);
        }
        catch (Exception ex) {
            LogC.info(GsonHelper.logTag, "isJson Exception", false);
            return false;
        }
        if (element == null) {
            LogC.info(GsonHelper.logTag, "isJson element == null", false);
            return false;
        }
        if (element.isJsonObject()) {
            return true;
        }
        return false;
    }
    
    static {
        logTag = "GsonHelper";
    }
}

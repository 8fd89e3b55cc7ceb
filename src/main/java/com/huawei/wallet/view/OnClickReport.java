/*
 * Turns a method's ReportAnnotation into a report. parseReport looks the method up by name and
 * parameter types on the runtime class, reads the annotation's key and type, and sends either a
 * report with parameters for the two chart types or a log report. Subclasses declare annotated
 * methods and call parseReport with the method name. A method without the annotation, or with an
 * empty key, sends nothing.
 */
package com.huawei.wallet.view;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.report.ReportUtil;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class OnClickReport
{
    private static final String TAG = "OnClickReport";

    public void parseReport(String s, Class<?>... classes)
    {
        String reportKey;
        Method method;
        try
        {
            // getDeclaredMethod searches only the runtime class itself, so an annotated method
            // inherited from a parent class is not found and ends in the NoSuchMethodException
            // branch.
            method = getClass().getDeclaredMethod(s, classes);
            if(method.isAnnotationPresent(ReportAnnotation.class))
            {
                reportKey = method.getAnnotation(ReportAnnotation.class).key();
                if(!TextUtils.isEmpty(reportKey))
                {
                    String reportType = method.getAnnotation(ReportAnnotation.class).type();
                    if(ReportAnnotation.TYPE_BI.equals(reportType) || ReportAnnotation.TYPE_OP_CHART.equals(reportType))
                    {
                        String[] extKey = method.getAnnotation(ReportAnnotation.class).extKey();
                        String[] extValue = method.getAnnotation(ReportAnnotation.class).extValue();
                        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
                        // Keys and values pair by index, so extKey {"a","b"} with extValue
                        // {"1","2"} gives {a=1, b=2}; arrays of unequal length send an empty map
                        // instead.
                        if(extKey != null && extValue != null && extKey.length == extValue.length)
                        {
                            for(int i = 0; i < extKey.length; i++)
                            {
                                linkedHashMap.put(extKey[i], extValue[i]);
                            }
                        }
                        // The two types differ only in the builder call made before the parameters
                        // are added.
                        if(ReportAnnotation.TYPE_BI.equals(reportType))
                        {
                            ReportUtil.newBuilder(reportKey).report().addParams(linkedHashMap).send();
                        }
                        else
                        {
                            ReportUtil.newBuilder(reportKey).reportBi().addParams(linkedHashMap).send();
                        }
                        LogC.debug(TAG, "extParamsMap:" + linkedHashMap.toString(), false);
                    }
                    else if(ReportAnnotation.TYPE_OP_LOG.equals(reportType))
                    {
                        String log = method.getAnnotation(ReportAnnotation.class).log();
                        // A log-type annotation with an empty log sends nothing, but it still
                        // reaches the debug line below.
                        if(!TextUtils.isEmpty(log))
                        {
                            ReportUtil.newBuilder(reportKey).setLog(log).send();
                        }
                    }
                    // A type string that matches none of the three constants sends nothing and is
                    // only logged here.
                    LogC.debug(TAG, "reportKey:" + reportKey + ",reportType:" + reportType, false);
                }
            }
        }
        catch(NoSuchMethodException noSuchMethodException)
        {
            // A wrong name or parameter list is logged as a warning, and no report is sent.
            LogC.warn(TAG, "NoSuchMethodException", false);
        }
    }
}

/*
 * Holds process-wide reporting configuration in static fields. init stores a business tag and the
 * Reporter, and doReport forwards each event with its data map to that Reporter. A set of classes
 * marks objects that shouldInterceptWhenAOP should flag.
 */
package com.huawei.petalpay.userapi.api.bi;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 环境初始化
 */
public class ReporterEnv {
    private static final Set<Class<?>> excludeClazzList = new HashSet<>();

    /**
     * ReporterEnv 配置回调的参数
     */
    private static String businessTag = "";
    private static Reporter reporter;

    public static void init(String businessTag, Reporter reporter) {
        ReporterEnv.businessTag = businessTag;
        ReporterEnv.reporter = reporter;
    }

    public static String getBusinessTag() {
        return businessTag;
    }

    public static void doReport(Event event, LinkedHashMap<String, String> eventGroup) {
        // Until init supplies a non-null Reporter, events are dropped rather than queued.
        if (reporter == null) {
            return;
        }
        reporter.onEvent(event, eventGroup);
    }

    public static void excludeClassWhenAOP(Class<?> clz) {
        if (clz == null) {
            return;
        }
        excludeClazzList.add(clz);
    }

    public static boolean shouldInterceptWhenAOP(Object obj) {
        if (CollectionUtil.isEmpty(excludeClazzList)) {
            return false;
        }
        for (Class<?> clz : excludeClazzList) {
            // Because isInstance is used, instances of subclasses of an excluded class match too,
            // while a null obj never matches.
            if (clz.isInstance(obj)) {
                return true;
            }
        }
        return false;
    }

}

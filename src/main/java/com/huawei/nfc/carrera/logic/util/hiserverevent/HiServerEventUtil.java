/*
 * Builds events from an event code and ordered parameter values and passes them to
 * HiServerEventManager, either one at a time or collected per scene. sceneEvents is process-wide
 * state: buildScene empties a scene's list, putSceneEvent appends to it, and reportSceneEvent
 * hands the whole list to the manager and then empties it. reportEvent skips the map and reports a
 * single event right away.
 */
package com.huawei.nfc.carrera.logic.util.hiserverevent;

import android.content.Context;

import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件上报工具类
 */
public class HiServerEventUtil {
    /**
     * LOG_TAG.
     */
    public static final String LOG_TAG = "HiServerEventUtil:";

    /**
     * sceneEvents存储
     */
    public static Map<Long, List<HiEvent>> sceneEvents = new HashMap<Long, List<HiEvent>>();

    /**
     * 构建场景（初始化）
     *
     * @param sceneID 场景ID
     */
    public static void buildScene(long sceneID) {
        // Reusing an existing list clears any events left from an earlier scene that was never
        // reported.
        if (sceneEvents.get(sceneID) != null) {
            sceneEvents.get(sceneID).clear();
        } else {
            sceneEvents.put(sceneID, new ArrayList<>());
        }
        LogC.info(LOG_TAG, "buildScene : sceneID =" + sceneID, false);
    }

    /**
     * 放置数据
     *
     * @param context    上下文
     * @param sceneID    场景ID
     * @param eventID    场景事件ID
     * @param paramsList 场景参数列表
     */
    public static void putSceneEvent(Context context, long sceneID, long eventID, LinkedHashMap<String, String> paramsList) {
        // Codes below 1000000 are rejected. For example, 2000001 gives module 2 and passes, while
        // 10001 gives 0 and is logged and dropped.
        long moduleID = eventID/1000000L;
        if (moduleID <= 0) {
            LogC.error(LOG_TAG, "putSceneEvent :event not right.sceneID = " + sceneID + " event =" + eventID, false);
            return;
        }
        LogC.info(LOG_TAG, "putSceneEvent :sceneID = " + sceneID + " event =" + eventID, false);
        if (paramsList == null) {
            paramsList = new LinkedHashMap<>();
        }
        // Joins only the values, in the map's insertion order, with | between them, and drops the
        // keys. For {a=x, b=y, c=z} the countdown 3, 2, 1, 0 yields x|y|z with no trailing
        // separator. A null or empty map gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        int size = paramsList.entrySet().size();
        for (Map.Entry<String, String> entry : paramsList.entrySet()) {
            stringBuffer.append(entry.getValue());
            size--;
            if (size > 0) {
                stringBuffer.append("|");
            }
        }

        LogC.debug(LOG_TAG, "putSceneEvent :sceneID = " + sceneID + " event =" + eventID + " stringBuffer =" + stringBuffer, false);

        // The client version is the app's version code rendered as a string.
        String version = "" + PackageUtil.getVersionCode(context);
        HiEvent event = new HiEvent().initEvent(eventID + "", stringBuffer.toString(), version);

        // Adding to a scene that buildScene never created starts a new list instead of failing.
        if (sceneEvents.get(sceneID) == null) {
                sceneEvents.put(sceneID, new ArrayList<>());
                LogC.info(LOG_TAG, "putSceneEvent : add Scene sceneID = " + sceneID, false);
        }

        sceneEvents.get(sceneID).add(event);
    }


    /**
     * 上报事件
     *
     * @param context    上下文
     * @param eventID    场景事件ID
     * @param paramsList 场景参数列表
     */
    public static void reportEvent(Context context,long eventID,LinkedHashMap<String, String> paramsList){
        // Uses the same code check and parameter joining as putSceneEvent, but the event goes
        // straight to the manager.
        long moduleID = eventID/1000000L;
        if (moduleID <= 0) {
            LogC.error(LOG_TAG, "reportEvent :event not right. event =" + eventID, false);
            return;
        }
        LogC.info(LOG_TAG, "reportEvent :event =" + eventID, false);
        if (paramsList == null) {
            paramsList = new LinkedHashMap<>();
        }
        StringBuffer stringBuffer = new StringBuffer();
        int size = paramsList.entrySet().size();
        for (Map.Entry<String, String> entry : paramsList.entrySet()) {
            stringBuffer.append(entry.getValue());
            size--;
            if (size > 0) {
                stringBuffer.append("|");
            }
        }

        LogC.debug(LOG_TAG, "reportEvent :stringBuffer =" + stringBuffer, false);

        String version = "" + PackageUtil.getVersionCode(context);
        HiEvent event = new HiEvent().initEvent(eventID + "", stringBuffer.toString(), version);
        HiServerEventManager.getInstance(context).reportEvent(event);
    }


    /**
     * 上报事件
     *
     * @param context 上下文
     * @param sceneID 场景ID
     */
    public static void reportSceneEvent(Context context, long sceneID) {
        // A missing or empty scene reports nothing, so a scene needs at least one event added
        // after buildScene.
        if (sceneEvents.get(sceneID) == null || sceneEvents.get(sceneID).size() == 0) {
            LogC.error(LOG_TAG, "reportSceneEvent scene = null or scene not exist :  sceneID = " + sceneID, false);
            return;
        }

        HiServerEventManager.getInstance(context).reportEvents(sceneEvents.get(sceneID));

        // Clearing does not drop the queued report because reportEvents copies the list first. The
        // scene stays in the map, empty, for reuse.
        sceneEvents.get(sceneID).clear();
    }
}

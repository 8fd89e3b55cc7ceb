/*
 * Turns the list of numeric action types on a content record into a singly linked chain of
 * ChainedAction handlers. createActionChain calls createActions, which maps each type through
 * createAction and drops unsupported ones; it then links the survivors in list order with setNext
 * and returns the head. Every node gets the same deferred flag. When the inputs are null or no
 * handler is produced, a NoOpAction is returned, so callers always get a non-null head.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionFactory {
    private static final String LOG_TAG = "aak";

    /**
     * 根据Action类型创建单个处理Action
     *
     * @param context    应用上下文
     * @param contentRecord 内容记录
     * @param extras     额外参数
     * @param action     Action类型
     * @return Action处理器，类型不支持时为null
     */
    public static ChainedAction createAction(Context context, ContentRecord contentRecord, Map<String, String> extras,
            Integer action) {
        ChainedAction chainedAction = null;
        // Switching on the Integer unboxes it, so a null action throws NullPointerException rather
        // than reaching default. Types 10 and 13 have no case and, like any other unlisted value,
        // log a warning and return null. Types 1 and 4 both build a DownloadAction and differ only
        // in the boolean argument.
        switch (action) {
            case 0:
                chainedAction = new NoOpAction();
                break;
            case 1:
                chainedAction = new DownloadAction(context, contentRecord, false, "3.4.77.300", extras);
                break;
            case 2:
                chainedAction = new CallAction(context, contentRecord, extras);
                break;
            case 3:
                chainedAction = new ViewAction(context, contentRecord);
                break;
            case 4:
                chainedAction = new DownloadAction(context, contentRecord, true, "3.4.77.300", extras);
                break;
            case 5:
                chainedAction = new DeepLinkAction(context, contentRecord);
                break;
            case 6:
                chainedAction = new ComponentAction(context, contentRecord);
                break;
            case 7:
                chainedAction = new IntentAction(context, contentRecord);
                break;
            case 8:
                chainedAction = new ReportAction(context, contentRecord, extras);
                break;
            case 9:
                chainedAction = new ShareAction(context, contentRecord, extras);
                break;
            case 11:
                chainedAction = new OpenPageAction(context, contentRecord);
                break;
            case 12:
                chainedAction = new AppLaunchAction(context, contentRecord);
                break;
            case 14:
                // Type 14 is built only when extras is non-null and holds exactly "1" under
                // is_allow_gp_action. Otherwise the result is null and the type is silently
                // dropped, with no warning logged.
                boolean isAppLinkingLive = extras != null && "1".equals(extras.get("is_allow_gp_action"));
                if (isAppLinkingLive) {
                    chainedAction =
                            new GpActionAction(context, contentRecord, true, "3.4.77.300", extras);
                }
                break;
            default:
                AdLogger.warn(LOG_TAG, "unsupport action:" + action);
                break;
        }
        return chainedAction;
    }

    /**
     * 创建Action处理链
     *
     * @param context    应用上下文
     * @param contentRecord 内容记录
     * @param extras     额外参数
     * @param deferred   设置到每个Action上的标志
     * @return 处理链头节点，无可用Action时为NoOpAction
     */
    public static ChainedAction createActionChain(Context context, ContentRecord contentRecord,
            Map<String, String> extras, boolean deferred) {
        // All three inputs are required, and a null one short-circuits to a do-nothing chain.
        // Because extras is checked here, createAction never sees a null map through this path.
        if (context == null || contentRecord == null || extras == null) {
            return new NoOpAction();
        }
        List<ChainedAction> actions = createActions(context, contentRecord, extras, contentRecord.getActionTypes(),
                deferred);
        // An empty list and a null list (no action types) both fall through to the NoOpAction
        // below.
        if (actions != null && actions.size() > 0) {
            ChainedAction preAction = null;
            // Each node is pointed at the one after it, keeping the order of the type list. For
            // example, types [10, 1, 3] produce DownloadAction -> ViewAction, because 10 is
            // dropped, and DownloadAction is returned as the head.
            for (ChainedAction action : actions) {
                if (preAction != null) {
                    preAction.setNext(action);
                }
                preAction = action;
            }
            return actions.get(0);
        }
        return new NoOpAction();
    }

    /**
     * 创建Action处理对象列表
     *
     * @param context    应用上下文
     * @param contentRecord 内容记录
     * @param extras     额外参数
     * @param ads        Action类型列表
     * @param deferred   设置到每个Action上的标志
     * @return Action处理对象列表，类型列表为空时为null
     */
    private static List<ChainedAction> createActions(Context context, ContentRecord contentRecord,
            Map<String, String> extras, List<Integer> ads, boolean deferred) {
        List<ChainedAction> actions = null;
        // Null is returned, not an empty list, when the record has no action types. The list is
        // sized to the type count even though unsupported types may leave it shorter.
        if (ads != null && ads.size() > 0) {
            actions = new ArrayList<>(ads.size());
            for (Integer adType : ads) {
                ChainedAction action = createAction(context, contentRecord, extras, adType);
                // Nulls from unsupported or disallowed types are skipped, so the chain never
                // contains a null node.
                if (action != null) {
                    action.setDeferred(deferred);
                    actions.add(action);
                }
            }
        }
        return actions;
    }
}

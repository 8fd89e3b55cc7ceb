/*
 * Turns a list of integer action ids into a linked chain of ChainedAction objects.
 * createActionList maps each id through createAction, drops ids that are not supported, and sets
 * the deferred flag on the rest. createActionChain then links each action to the one after it with
 * setNext and returns the first action. If the context, record or id map is missing, or no usable
 * action is left, the caller gets a NoOpAction rather than null.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BtnUriActionFactory {

    private static final String TAG = "BtnUriActionFactory";

    public static ChainedAction createAction(Context context, ContentRecord record, Map<String, String> adIdsMap,
                                             Integer actionType) {
        ChainedAction action;
        // Switching on an Integer unboxes it, so a null actionType throws NullPointerException
        // instead of reaching the default branch.
        switch (actionType) {
            case 14:
                action = new GpActionAction(context, record, true,
                    "3.4.77.300", adIdsMap);
                break;
            case 0:
                action = new NoOpAction();
                break;
            // Unknown ids yield null, so callers must skip null results, as createActionList does.
            default:
                AdLogger.warn(TAG, "unsupport action:" + actionType);
                action = null;
                break;
        }
        return action;
    }

    public static ChainedAction createActionChain(Context context, ContentRecord record,
                                                  Map<String, String> adIdsMap,
                                                  boolean deferred,
                                                  List<Integer> actions) {
        if (context == null || record == null || adIdsMap == null) {
            return new NoOpAction();
        }

        List<ChainedAction> actionList = createActionList(context, record, adIdsMap, actions, deferred);
        // A null list means the input ids were null or empty; an empty list means every id was
        // unsupported.
        if (actionList == null || actionList.size() <= 0) {
            return new NoOpAction();
        }

        // setup action chain
        ChainedAction previous = null;
        // For ids [14, 5, 0], id 5 is dropped, the GpActionAction's next action becomes the
        // NoOpAction, and the GpActionAction is returned as the head.
        for (ChainedAction action : actionList) {
            if (previous != null) {
                previous.setNext(action);
            }
            previous = action;
        }
        return actionList.get(0);
    }

    private static List<ChainedAction> createActionList(Context context, ContentRecord record,
                                                        Map<String, String> adIdsMap,
                                                        List<Integer> actions, boolean deferred) {
        List<ChainedAction> actionList = null;
        // A null or empty id list returns null rather than an empty list.
        if (actions != null && actions.size() > 0) {
            actionList = new ArrayList<ChainedAction>(actions.size());
            for (Integer actionId : actions) {
                ChainedAction action = createAction(context, record, adIdsMap, actionId);
                if (action != null) {
                    // The flag is set on every created action, including the NoOpAction made for
                    // id 0.
                    action.setDeferred(deferred);
                    actionList.add(action);
                }
            }
        }
        return actionList;
    }

}

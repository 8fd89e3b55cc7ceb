/*
 * Holds a parsed action name and its named string arguments; putArg creates the map lazily, so
 * getArgs returns null until an argument is added or a map is set.
 */
package com.huawei.wallet.customview.mappingrule;

import java.util.HashMap;
import java.util.Map;

/**
 * actionArgs
 *
 */
public class ActionArgs {
    public String action;

    public Map<String, String> args;

    public String getAction() {
        return action;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public void putArg(String key, String value) {
        if (args == null) {
            args = new HashMap<String, String>();
        }
        args.put(key, value);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArgs(Map<String, String> args) {
        this.args = args;
    }

    @Override
    public String toString() {
        return "args.action='" + action + '\'';
    }
}

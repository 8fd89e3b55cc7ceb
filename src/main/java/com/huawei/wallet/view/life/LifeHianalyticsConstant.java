/*
 * Holds analytics identifiers for the life pages: an event ID, an entrance channel, result codes,
 * and a shared lookup from numeric codes to English descriptions.
 */
package com.huawei.wallet.view.life;

import java.util.HashMap;

public class LifeHianalyticsConstant {
    public static class EventID {
        public static final String LIFE_VOTE = "Life_210001"; // 210001投票
    }

    public static class EntranceChannel {
        public static final int FROM_MAINACTIVITY = 10; // 从MainActivity进入
    }

    public static class ResultCode {
        public static final String SUCCESS = "0"; // 成功
        public static final String FAIL = "001"; // 失败
        public static final String CHANGED_FAIL = "002"; // 修改失败
    }

    public static class CodeDescribe {
        /**
         * Double-brace initialisation builds an anonymous HashMap subclass once; the getter
         * returns that same instance, so a caller's edits are visible to every other caller.
         */
        private static final HashMap<String, String> codeDescribeMap = new HashMap<String, String>() {
            {
                put("20001", "Topic Vote Success."); // 投票成功
                put("20002", "Topic Vote Fail."); // 投票失败
                put("20003", "Topic Vote Change Failed."); // 投票变更失败
            }
        };

        public static HashMap<String, String> getCodeDescribeMap() {
            return codeDescribeMap;
        }
    }


}

/*
 * Holds constants for the everyday mood calendar (display strings, request and result codes,
 * intent keys, view flags and face-state indexes) plus lookups between a face-state index and its
 * description, flag string or drawable. The three lookup arrays are parallel by index: the
 * descriptions and drawables have five entries each, the flags eight. The three index-based
 * getters fall back to entry 0 when the index is at or past their array's end.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils;

import com.huawei.wallet.R;

public class EveryDayConstant {
    public static final String CALENDAR_MOOD = "熊包心情日历";
    public static final String CALENDAR_MOOD_FUTURE = "未来可期！";
    public static final String CALENDAR_MOOD_FUTURE_SHORT = "未来可期";
    public static final String CALENDAR_MOOD_PAST = "过往不究。";
    public static final String CALENDAR_MOOD_PAST_SHORT = "过往不究";
    public static final String CALENDAR_MOOD_THERMOMETER_HIGH = "本月心情不错哦，\n美好的事情即将发生。";
    public static final String CALENDAR_MOOD_THERMOMETER_LOW = "丢掉过往的烦恼，\n迎接明天的云淡风轻。";
    public static final String CALENDAR_MOOD_THERMOMETER_NORMAL = "心情空空如也，\n长按日期现在记录！";
    public static final String CALENDAR_MOOD_TITLE = "心情日历";
    /**
     * Indexed by face state 0 to 4, in the same order as FACE_RESOURCE_ID.
     */
    private static String[] FACE_DESCRIBE = new String[]{"开心", "一般般", "思念", "生气", "难过"};
    /**
     * Eight flags cover states 0 to 7, while only five descriptions and drawables exist.
     */
    private static String[] FACE_LOCAL_FLAGS = new String[]{"faceState0", "faceState1", "faceState2", "faceState3", "faceState4", "faceState5", "faceState6", "faceState7"};
    private static int[] FACE_RESOURCE_ID = new int[]{R.drawable.ic_calendar_happy_yellow, R.drawable.ic_calendar_normal_blue, R.drawable.ic_calendar_miss_pink, R.drawable.ic_calendar_angry_red, R.drawable.ic_calendar_sad_grey};
    public static final int REQUEST_CODE_CHECK_IN_TIPS_CALENDAR_VIEW = 1001;
    public static final int REQUEST_CODE_CHECK_IN_TIPS_FACE_NORMAL_VIEW = 1003;
    public static final int REQUEST_CODE_CHECK_IN_TIPS_FACE_VIEW = 1002;
    public static final int REQUEST_CODE_EVERYDAY_CALENDAR = 1011;
    public static final int REQUEST_CODE_EVERYDAY_FACE_DETAILS = 1041;
    public static final int REQUEST_CODE_EVERYDAY_FACE_EDIT = 1021;
    public static final int REQUEST_CODE_EVERYDAY_SHARE_REQUEST = 1051;
    public static final int RESULT_FROM_SHARE_EDIT = 3000;
    public static final int RESULT_NEED_JUMP_TO_TIPS = 2000;
    public static final String TIPS_GUIDE_MASK = "tips_calendar_guide";
    /**
     * Returned by getPositionFromFaceNetFlag when no flag matches.
     */
    public static final int FACE_NORMAL = -1;
    /**
     * Face state constants are zero-based: FACE_STATE1 is index 0, up to FACE_STATE8 at 7.
     */
    public static final int FACE_STATE1 = 0;
    public static final int FACE_STATE2 = 1;
    public static final int FACE_STATE3 = 2;
    public static final int FACE_STATE4 = 3;
    public static final int FACE_STATE5 = 4;
    public static final int FACE_STATE6 = 5;
    public static final int FACE_STATE7 = 6;
    public static final int FACE_STATE8 = 7;
    public static final String RESULT_DATA = "result_data";
    public static final String RESULT_DATA_VALUE = "result_data_value";
    public static final String EVERYDAY_TAG_FLAG = "tag_flag";
    public static final String TAG_KEY = "tag_key";
    public static final int EVERYDAY_CALENDAR_DISPLAY_VIEW_FLAG = 1;
    public static final int EVERYDAY_EDIT_VIEW_FLAG = 2;
    public static final int EVERYDAY_FACE_DETAIL_TRANSITION_VIEW_FLAG = 3;
    public static final int EVERYDAY_DETAIL_VIEW_FLAG = 4;
    public static final int EVERYDAY_SHARE_PRE_EDIT_VIEW_FLAG = 5;
    public static final String CHECKIN_LOVE_LIFE = "一起热爱生活";
    public static final int EVERYDAY_JUMP_TRANSITION_REQUEST_CODE = 1031;

    private EveryDayConstant() {
    }

    public static final String getFaceDescribe(int faceState) {
        // The state must be non-negative; values of 5 or more return the first description.
        if (faceState >= FACE_DESCRIBE.length) {
            return FACE_DESCRIBE[0];
        }
        return FACE_DESCRIBE[faceState];
    }

    public static final String getFaceNetFlag(int faceState) {
        // States 8 and above map to "faceState0".
        if (faceState >= FACE_LOCAL_FLAGS.length) {
            return FACE_LOCAL_FLAGS[0];
        }
        return FACE_LOCAL_FLAGS[faceState];
    }

    public static final int getPositionFromFaceNetFlag(String flag) {
        // Only indexes 0 to 4 are searched, so "faceState2" yields 2 while "faceState6" or a null
        // flag yields FACE_NORMAL.
        for (int index = FACE_STATE1; index < FACE_STATE6; index++) {
            if (FACE_LOCAL_FLAGS[index].equals(flag)) {
                return index;
            }
        }
        return FACE_NORMAL;
    }

    public static int getFaceRes(int position) {
        // E.g. position 7 returns the first drawable, the yellow happy face.
        if (position >= FACE_RESOURCE_ID.length) {
            return FACE_RESOURCE_ID[0];
        }
        return FACE_RESOURCE_ID[position];
    }
}

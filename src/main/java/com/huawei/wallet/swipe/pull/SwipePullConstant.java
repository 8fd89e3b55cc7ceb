/*
 * Scene identifiers, intent extra keys, preference keys and a settings activity class name shared
 * by the swipe pull code; the three scene values key SwipePullUtil's tip and highlight maps.
 */
package com.huawei.wallet.swipe.pull;

public interface SwipePullConstant {
    public static final int SCENE_FINGERPRINT = 2;
    public static final int SCENE_NO_CARDS = 0;
    public static final int SCENE_NO_CARDS_DOUBLE_CLICK = 1;

    public static final String HIGHLIGHT_FIELD_PULL_SETTING_EXTRA = "intent_key_highlight_field_pull_setting";
    public static final String SHOW_DOUBLE_CLICK_HIGHLIGHT_EXTRA = "show_double_click_highlight";
    public static final String TOURIST_DOUBLE_CLICK_SWITCH_KEY = "sp_key_tourist_double_click_switch";
    public static final String NO_CARDS_PULL_SWITCH_KEY = "sp_key_no_cards_pull_switch";
    String MINE_SETTING_ACTIVITY = "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity";
}

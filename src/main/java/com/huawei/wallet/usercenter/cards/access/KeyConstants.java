/*
 * Holds a public list of eight pass type group names, filled once in a static block.
 */
package com.huawei.wallet.usercenter.cards.access;

import java.util.ArrayList;
import java.util.List;

public class KeyConstants {
    /**
     * A plain mutable ArrayList, so any caller can still change its contents.
     */
    public static final List<String> KEY_PASS_TYPE_GROUPS = new ArrayList();

    static {
        KEY_PASS_TYPE_GROUPS.add("key_household");
        KEY_PASS_TYPE_GROUPS.add("key_device");
        KEY_PASS_TYPE_GROUPS.add("key_organization");
        KEY_PASS_TYPE_GROUPS.add("key_accesscard");
        KEY_PASS_TYPE_GROUPS.add("key_car");
        KEY_PASS_TYPE_GROUPS.add("CarKey_HQ");
        KEY_PASS_TYPE_GROUPS.add("key_parkcard");
        KEY_PASS_TYPE_GROUPS.add("key_stdcar");
    }
}

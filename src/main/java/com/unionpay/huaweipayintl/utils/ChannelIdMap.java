/*
 * Maps three package names to the channel ids that CommonUtils2.getChannelId returns for them.
 */
package com.unionpay.huaweipayintl.utils;

import java.util.HashMap;

final class ChannelIdMap extends HashMap<String, String>
{
    public ChannelIdMap() {
        this.put("com.unionpay.uppay", "1");
        this.put("com.unionpay", "2");
        this.put("com.unionpay.tsmservice", "3");
    }
}

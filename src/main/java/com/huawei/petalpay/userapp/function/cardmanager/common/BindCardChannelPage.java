/*
 * Holds two empty nested interfaces, ChannelPageWhere and ChannelPageHow.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

public class BindCardChannelPage {

    public interface ChannelPageWhere {
    }

    public interface ChannelPageHow {
    }
}

/*
 * Stand-in for the quick app engine's listener of messages sent by a card.
 */
package com.huawei.fastengine.fastview;

public interface ICardMessage {
    void onCardMessage(FastViewInstance instance, String message);
}

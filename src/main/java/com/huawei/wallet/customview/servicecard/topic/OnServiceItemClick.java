/*
 * Callbacks for a topic card: choosing an option, with the adapter's CallBack, or tapping the card
 * itself.
 */
package com.huawei.wallet.customview.servicecard.topic;

public interface OnServiceItemClick {
    void onOptionSelected(TopicCardBean bean, int optionNum, TopicCardViewAdapter.CallBack callback);

    void onCardClick(TopicCardBean bean);
}

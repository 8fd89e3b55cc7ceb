package com.huawei.oto.ui.message;

/** The inbox's prize notices (type 2). */
public class PrizeMessageFragment extends MessageListFragment {
    public PrizeMessageFragment() {
        super(2);
    }
}

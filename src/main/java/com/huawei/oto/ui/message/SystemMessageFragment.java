package com.huawei.oto.ui.message;

/** The inbox's system messages (type 1). */
public class SystemMessageFragment extends MessageListFragment {
    public SystemMessageFragment() {
        super(1);
    }
}

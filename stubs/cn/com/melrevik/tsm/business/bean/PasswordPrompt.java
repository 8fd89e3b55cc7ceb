// Stand-in for cn.com.melrevik.tsm.business.bean.PasswordPrompt (the partner's transit-card TSM
// SDK): a password prompt.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class PasswordPrompt {

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static PasswordPrompt fromTag(ITag tag) {
        return null;
    }
}

/*
 * Keeps card notices by title in two maps split on the notice's type: putNotice files a type "2"
 * notice in one map and every other notice in the other, and getNotice checks them in that order.
 */
package com.huawei.wallet.transportationridecode.constant;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.CardNotice;

import java.util.HashMap;
import java.util.Map;

public class RideCodeNotice {
    public Map<String, CardNotice> type2Notices = new HashMap<>(4);
    public Map<String, CardNotice> otherNotices = new HashMap<>(4);

    public CardNotice getOtherNotice(String title) {
        return this.otherNotices.get(title);
    }

    public CardNotice getType2Notice(String title) {
        return this.type2Notices.get(title);
    }

    /**
     * The notice under the title: the type-2 one first, else the other kind; null when neither
     * map holds one.
     */
    public CardNotice getNotice(String title) {
        CardNotice notice = getType2Notice(title);
        return notice != null ? notice : getOtherNotice(title);
    }

    /**
     * A null notice is skipped. A null or any other type goes to otherNotices, and a title already
     * in the chosen map is replaced.
     */
    public void putNotice(String title, CardNotice notice) {
        if (notice == null) {
            return;
        }
        if (TextUtils.equals(notice.getNoticeType(), "2")) {
            this.type2Notices.put(title, notice);
        } else {
            this.otherNotices.put(title, notice);
        }
    }
}

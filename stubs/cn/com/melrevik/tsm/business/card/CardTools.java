// Stand-in for cn.com.melrevik.tsm.business.card.CardTools (the partner's transit-card TSM SDK):
// the printed card number of a card. The partner's numbering is not known here, so the card id
// is shown in hex.
package cn.com.melrevik.tsm.business.card;

import cn.com.melrevik.util.FM_Bytes;

public final class CardTools {
    private CardTools() {
    }

    public static String getFaceID4UID(byte[] uid) {
        return FM_Bytes.bytesToHexString(uid);
    }

    public static String getFaceNo4uidByLnt(byte[] uid) {
        return FM_Bytes.bytesToHexString(uid);
    }
}

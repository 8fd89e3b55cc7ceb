/*
 * Holds one tag's id, text and own style, plus the laid-out pieces that each measuring pass
 * refills.
 */
package com.huawei.wallet.business.insurance.widget.tagview;

import java.util.ArrayList;
import java.util.List;

public class TagTextItem {

    public int tagId;
    public String text;
    public final TagTextStyle style;
    public final List<TagTextPieceInfo> pieces;

    public TagTextItem() {
        style = new TagTextStyle();
        pieces = new ArrayList<>();
    }
}

/*
 * Reads the card-face search hint from the local dictionary and passes it to the caller; static
 * helpers turn a single hint into a list.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DicItemTypes;

public class GetSearchHintRunnable implements Runnable {
    private SearchHintCallBack callBack;
    private final Context context;

    public interface SearchHintCallBack {
        void onSearchHintCallBack(String hint);
    }

    public GetSearchHintRunnable(Context context, SearchHintCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        DicItemManager dicItemManager;
        dicItemManager = DicItemManager.getInstance(context);
        List<String> dicList =
                dicItemManager.getDicItemList("trans_cardFace", "trans_cardFace_search_hint", DicItemTypes.SEARCH_HINT);
        // Only the first dictionary entry is used; with no entries the callback gets an empty
        // hint.
        String hint = "";
        if (!ListUtils.isEmpty(dicList)) {
            hint = dicList.get(0);
        }

        if (callBack != null) {
            callBack.onSearchHintCallBack(hint);
        }
    }

    /**
     * Returns a one-element list for a non-empty hint and an empty list for a null or empty one;
     * for example "abc" gives [abc] and null gives [].
     */
    private static List<String> toSingleHintList(String hint) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(hint)) {
            list.add(hint);
        }
        return list;
    }

    public static List<String> getHintList(String hint) {
        return toSingleHintList(hint);
    }


}

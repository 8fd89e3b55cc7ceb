/*
 * Looks up the search hint text for a dictionary key and passes it to a callback. run maps the key
 * to a dictionary name and an item name. It then reads the list from DicItemManager, with
 * toHintList applied to the stored content, and reports the first entry or an empty string.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.cardart.model.factory.DicNameFactory;
import com.huawei.wallet.cardart.model.manager.DicItemManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class GetSearchHintRunnable implements WalletRunnable {
    public SearchHintCallBack callBack;
    public final Context context;
    public final String dicKey;

    public interface SearchHintCallBack {
        void onHintLoaded(String str);
    }

    public GetSearchHintRunnable(Context param, String key, SearchHintCallBack cb) {
        this.callBack = cb;
        this.context = param;
        this.dicKey = key;
    }

    @Override
    public void run() {
        String dicName = DicNameFactory.getSearchHintDic(this.dicKey);
        String itemName = DicNameFactory.getSearchHintItem(this.dicKey);
        // A null context returns before any lookup and without calling the callback. The manager
        // below uses the context from BaseCommonContext, not this one.
        if (this.context == null) {
            return;
        }
        List<String> hintList = DicItemManager.getInstance(BaseCommonContext.getInstance().getContext()).getDicList(dicName, itemName, content -> toHintList(content));
        String hintContent = "";
        if (!ListUtils.isEmpty(hintList)) {
            hintContent = hintList.get(0);
        }
        if (this.callBack != null) {
            this.callBack.onHintLoaded(hintContent);
        }
    }

    /**
     * Wraps non-empty content in a one-element list. Empty or null content gives an empty list,
     * which run turns into an empty hint.
     */
    private static List toHintList(String content) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            list.add(content);
        }
        return list;
    }
}

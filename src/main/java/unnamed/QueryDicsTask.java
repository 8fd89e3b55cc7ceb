package unnamed;

import com.huawei.wallet.util.GetDicsUtil;

/**
 * The pool task of GetDicsUtil.getDicsDataFormServer(dicName, itemName, callback): queries the
 * dictionary item and hands the value ("" on failure) to the callback on the pool thread.
 */
public class QueryDicsTask implements Runnable {
    private final String dicName;

    private final String itemName;

    private final GetDicsUtil.Callback callback;

    public QueryDicsTask(String dicName, String itemName, GetDicsUtil.Callback callback) {
        this.dicName = dicName;
        this.itemName = itemName;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.queryFromServerFinish(GetDicsUtil.getDicsDataFormServer(dicName, itemName));
    }
}

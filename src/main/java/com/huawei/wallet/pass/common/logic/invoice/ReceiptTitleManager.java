package com.huawei.wallet.pass.common.logic.invoice;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * input: Context, scene(String)
 * output: List&lt;ReceiptTitle&gt; filtered by scene, as json
 */
public class ReceiptTitleManager {

    /**
     * Returns null when the invoice-header pass type id has no record; otherwise lists the passes
     * of that type group.
     */
    public final List<IPassData> getInvoiceHeaderPasses(Context context) {
        PassTableExpandDBInfo tableExpandDBInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo("hwpass.com.huawei.wallet.pass.invoiceheader");
        if (tableExpandDBInfo == null) {
            return null;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        return passManager.listPassData(tableExpandDBInfo.getPassTypeGroup());
    }

    /**
     * return filterd receipt titles in json string format
     *
     * @param context context
     * @param scene   0 for unit, 1 for person, 2 for any of unit and person
     * @return ArrayList<ReceiptTitle> in json string format
     */

    public String getReceiptTitlesJson(Context context, String scene) {
        // A missing type record, an empty pass list and no matching title all give "[]".
        List<IPassData> passDataList = getInvoiceHeaderPasses(context);
        if (passDataList == null) {
            return "[]";
        }
        List<String> jsonStrings = new ArrayList<String>(passDataList.size());
        for (IPassData passData : passDataList) {
            jsonStrings.add(passData.getPassData());
        }
        ReceiptTitleList titleList = new ReceiptTitleList();

        // With a non-null list, this is false only when the list is empty.
        boolean ready = titleList.loadTitles(context, jsonStrings);
        if (!ready) {
            return "[]";
        }
        return titleList.filterByScene(scene);
    }
}

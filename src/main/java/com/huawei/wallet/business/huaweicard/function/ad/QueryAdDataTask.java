/*
 * Queries the card categories shown on the main page for one bank, hands them to a callback, then
 * files an asynchronous report of the outcome. run() does all of this synchronously on whatever
 * thread executes the task. It builds a request, calls the detail query service, and picks a
 * success or failure branch from the return code. The report is filed last, after the callback has
 * returned.
 */
package com.huawei.wallet.business.huaweicard.function.ad;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.function.detail.model.UserDrawModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.CategoryQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CategoryQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

public class QueryAdDataTask implements Runnable {
    public static final String TYPE_MAIN_PAGE = "MAINPAGE";

    public Context context;
    public IAdCallBack callback;

    public String bankId;

    public QueryAdDataTask(Context context, IAdCallBack callback, String bankId){
        this.context = context;
        this.callback = callback;
        this.bankId = bankId;
    }

    @Override
    public void run(){
        CategoryQueryRequest request = new CategoryQueryRequest(bankId);
        request.setType(TYPE_MAIN_PAGE);
        request.setBankId(bankId);

        List<Long> drawCodes = UserDrawModel.getUserDrawCodes(context);
        // Draw codes are attached only when the user has some; an empty or null list leaves the
        // request's list unset.
        if (!ListUtils.isEmpty(drawCodes)) {
            request.setDrawCodeList(drawCodes);
        }

        CardDetailQueryServiceImpl service = new CardDetailQueryServiceImpl(context);
        CategoryQueryResponse response = service.queryCategory(request);
        String result;
        // Return code 0 maps to callback status 0 with the category list and report result "1".
        // Any other code, for example 5, maps to status 1, a null list and result "2".
        if (response.getReturnCode() == 0){
            callback.onCategoriesLoaded(0, response.getCategorys(), bankId);
            result ="1";
        }else {
            callback.onCategoriesLoaded(1, null, bankId);
            result ="2";
        }

        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002005",
            response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(),
            result, new BiExtendData(bankId, null));
    }
}

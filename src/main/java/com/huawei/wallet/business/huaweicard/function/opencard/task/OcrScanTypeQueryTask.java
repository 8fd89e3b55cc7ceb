/*
 * Reads the OCR type configuration from a dictionary entry through
 * HuaweiCardCommonUtil.getJsonDictInfo and delivers it to the callback as a string.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

public class OcrScanTypeQueryTask implements Runnable
{
    public static final String TAG = OcrScanTypeQueryTask.class.getSimpleName();

    public ResultCall<String> callback;

    public OcrScanTypeQueryTask(ResultCall<String> callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        String jsonDicInfo = HuaweiCardCommonUtil.getJsonDictInfo("huaweicard.dic", "ocr_type_config", 1L);
        // Null and empty lookup results both reach the callback as an empty string, so the
        // callback never receives null from this task.
        if(!TextUtils.isEmpty(jsonDicInfo))
        {
            callback.onResult(jsonDicInfo);
        }
        else
        {
            callback.onResult("");
        }
    }
}

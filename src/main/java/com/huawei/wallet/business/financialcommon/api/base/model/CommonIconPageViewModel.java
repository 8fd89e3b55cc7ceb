/*
 * Relays an icon function-set query for one card to a QueryIconInfoCallback installed with
 * setIconCallback, and exposes the outcome as LiveData. queryIconInfo passes this view model as
 * the listener. querySuccess then posts the returned list to functionSetLiveData, and queryFail
 * posts the message to messageLiveData. Both use postValue, so the callback may report from any
 * thread.
 */
package com.huawei.wallet.business.financialcommon.api.base.model;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoNotifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;

import java.util.List;

/**
 * 单张卡图标页面的viewModel
 *
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CommonIconPageViewModel extends ViewModel implements QueryIconInfoNotifyCallback {
    public static final String TAG = "CommonIconPageViewModel";
    public QueryIconInfoCallback iconCallback;
    public MutableLiveData<List<TerminalFunctionSetInfo>> functionSetLiveData = new MutableLiveData<>();
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    @Override
    public void queryFail(String errorMsg) {
        messageLiveData.postValue(errorMsg);
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<List<TerminalFunctionSetInfo>> getFunctionSetLiveData() {
        return functionSetLiveData;
    }

    /**
     * 查询图标功能集信息
     *
     * @param activity      activity
     * @param aid           卡aid
     * @param cardNumber    卡号
     * @param cardSource    卡来源标识
     */
    @UiThread
    public void queryIconInfo(Activity activity, String aid, String cardNumber, boolean cardSource) {
        // With no callback installed the query is dropped silently, so observers see neither a
        // list nor an error message.
        if (iconCallback != null) {
            iconCallback.queryIconInfo(activity, aid, cardNumber, cardSource, this);
        }
    }

    public void setIconCallback(QueryIconInfoCallback iconInfoCallback) {
        this.iconCallback = iconInfoCallback;
    }

    @Override
    public void querySuccess(List<TerminalFunctionSetInfo> list) {
        functionSetLiveData.postValue(list);
    }
}

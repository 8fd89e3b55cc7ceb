/*
 * Reads the dictionary entry with the loading-screen hint config, parses it with Gson into an
 * OpenCardHintBean and publishes its non-empty hint list through hintList. loadHintsAsync hands
 * loadHints to a thread pool, so the blocking getDicDataSync call runs on a pool thread. Bad JSON,
 * a null bean or a null or empty list is logged and returns early, leaving hintList at its
 * previous value.
 */
package com.huawei.wallet.business.huaweicard.base.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHint;
import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHintBean;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.List;

public class PollAnimationViewModel extends ViewModel {

    public static final String logTag = "PollAnimationViewModel";

    public final MutableLiveData<List<OpenCardHint>> hintList = new MutableLiveData<>();

    /**
     * 获取激活进度页面动态化文案、图片数据
     *
     * @return 动态化文案、图片数据
     */
    public MutableLiveData<List<OpenCardHint>> getHintList() {
        return hintList;
    }

    /**
     * 查询字典接口获取动态化文案、图片
     */
    public final void loadHints() {
        // 开卡进度页面动态化图片、文案
        String result = GetDicUtil.getDicDataSync("huaweicard.dic", "opencard_loading_hint_config");
        // Declared outside the try so the checks below can use it; Gson returns null for a null
        // input, which the null check catches.
        OpenCardHintBean bean;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(result, OpenCardHintBean.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(logTag, "query hint failed:json syntax exception", false);
            return;
        }
        if (bean == null) {
            LogHuaweiCard.error(logTag, "query hint failed:bean data is null", false);
            return;
        }
        List<OpenCardHint> hintBean = bean.getResult();
        if (hintBean == null || hintBean.isEmpty()) {
            LogHuaweiCard.error(logTag, "query hint failed:hint data is invalid", false);
            return;
        }
        // postValue rather than setValue because loadHintsAsync runs this method on a pool thread;
        // observers receive the list on the main thread.
        hintList.postValue(hintBean);
    }

    /**
     * 查询动态化文案字典
     */
    public void loadHintsAsync() {
        // The cast picks WalletRunnable as the functional type of the method reference.
        ThreadPoolFactory.executeByType(10010, logTag, "query opencard hint dic",
            (WalletRunnable) this::loadHints);
    }
}

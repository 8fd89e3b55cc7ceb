package com.huawei.wallet.usercenter.main.home.checkin.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewStub;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the check-in tips videos from the tips service card into sPlayerBeans (which TipsPlayer
 * plays in order), downloads them, and inflates the player stub once there is something to play.
 */
public class TipsPlayerManager {
    private static final String TAG = "TIPS_PLAYER_TipsPlayerManager";
    public static volatile List<CheckInPlayerBean> sPlayerBeans = new ArrayList<>();

    private final ViewStub viewStub;
    private final DownloadTipsVideoManager downloadManager;

    public TipsPlayerManager(Context context, ViewStub viewStub) {
        this.viewStub = viewStub;
        this.downloadManager = new DownloadTipsVideoManager(context);
        IServiceCard serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        serviceCard.asyncQueryServiceCardList(context, "CheckInTipsVideo", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object obj) {
                onBeansLoaded(obj instanceof List ? (List<?>) obj : null);
            }

            @Override
            public void callError(String errorMsg) {
                LogC.e(TAG, "query tips video error", false);
            }
        });
    }

    private void onBeansLoaded(List<?> dataList) {
        List<CheckInPlayerBean> beans = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        if (dataList != null) {
            for (Object item : dataList) {
                try {
                    CheckInPlayerBean bean = new Gson().fromJson(String.valueOf(item), CheckInPlayerBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getVideoUrl())) {
                        beans.add(bean);
                        urls.add(bean.getVideoUrl());
                    }
                } catch (JsonSyntaxException e) {
                    LogC.e(TAG, "tips video json error", false);
                }
            }
        }
        sPlayerBeans = beans;
        LogC.i(TAG, "tips videos: " + beans.size(), false);
        if (beans.isEmpty()) {
            return;
        }
        downloadManager.download(urls);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (viewStub != null && viewStub.getParent() != null) {
                viewStub.inflate();
            }
        });
    }
}

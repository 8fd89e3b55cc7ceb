/*
 * Keeps one shared model that submits the real-name step of a card application to the server.
 * getInstance returns the object held by the nested holder. applyRealName passes the caller's
 * request to the inherited sendRequest under a fixed command name and asks for the reply as an
 * H5ApplyCardRealNameResponse.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.function.applycard.request.H5ApplyCardRealNameRequest;
import com.huawei.wallet.business.huaweicard.function.applycard.response.H5ApplyCardRealNameResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;

public final class H5ApplyCardRealNameModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "H5ApplyCardRealNameModel";

    /**
     * Private, so the holder's field is the only instance created here.
     */
    private H5ApplyCardRealNameModel() {
        // do nothing
    }

    /**
     * 获取单例
     *
     * @return 返回实例对象
     */
    public static H5ApplyCardRealNameModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * 申请卡实名
     *
     * @param context 上下文
     * @param applyCardRealNameRequest 申请请求参数
     * @return 申请结果
     */
    public H5ApplyCardRealNameResponse applyRealName(
            @NonNull Context context, @NonNull H5ApplyCardRealNameRequest applyCardRealNameRequest) {
        return sendRequest(
                context,
                "hcard.apply.step2.realname",
                applyCardRealNameRequest,
                H5ApplyCardRealNameResponse.class);
    }

    /**
     * 单例持有者
     */
    public static class Singleton {
        /**
         * Created when the JVM first initializes this holder class, which happens on the first
         * getInstance call unless something reads INSTANCE earlier.
         */
        public static final H5ApplyCardRealNameModel INSTANCE = new H5ApplyCardRealNameModel();

        public static H5ApplyCardRealNameModel getInstance() {
            return INSTANCE;
        }
    }

}

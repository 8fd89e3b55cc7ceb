package com.huawei.wallet.usercenter.main.home.message;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.messageview.bean.InductiveAsistantBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The message categories of the dictionary, loaded once the main page is up and listed as the
 * message page's inductive assistants.
 */
public class MsgCategoryDic {
    private static final String TAG = "MsgCategoryDic";
    private static volatile List<InductiveAsistantBean> categories = new ArrayList<>();

    public static List<InductiveAsistantBean> getMsgCategoryList2() {
        return new ArrayList<>(categories);
    }

    public void load(Activity activity) {
        ThreadPoolFactory.execute(10010, TAG, "loadMsgCategory", () -> {
            String json = GetDicUtil.getDicValue("sysinfor", "msg_category", "");
            if (TextUtils.isEmpty(json)) {
                LogC.info(TAG, "msg category dic is empty", false);
                return;
            }
            try {
                List<InductiveAsistantBean> list = new Gson().fromJson(json,
                    new TypeToken<List<InductiveAsistantBean>>() { }.getType());
                categories = list != null ? list : new ArrayList<>();
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "msg category dic parse error", false);
            }
        });
    }
}

package com.huawei.nfc.carrera.lifecycle.receiver;

import java.util.ArrayList;

/**
 * Called from a pool thread; resultCode is -1 when the extra is absent.
 */
public interface AidUploadCallback {
    /**
     * 切换卡片 by Aid上传
     *
     * @param targetAid 目标卡APP AID
     * @param resultCode 处理结果
     * @param suggestedAidList 列表
     */
    void switchCardByAidUpload(String targetAid, int resultCode, ArrayList<String> suggestedAidList);
}

package com.huawei.wallet.passcommon.business.accesscard.logic.callback;

/**
 * 编辑回调
 *
 */
public interface EditAccessCallback extends BaseCallback {
    /**
     * 更新或者删除结束时的回调
     */
    public void onEditFinished(int resultCode);

}

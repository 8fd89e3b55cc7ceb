package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * The whole bill list comes as one String, along with the total page count.
 */
public interface BillQueryListener {
    /**
     * 返回交易列表
     *
     * @param billList        交易列表
     * @param totalPageNumber 显示的总页数
     */
    void getPetalPayBillList(String billList, int totalPageNumber);
}

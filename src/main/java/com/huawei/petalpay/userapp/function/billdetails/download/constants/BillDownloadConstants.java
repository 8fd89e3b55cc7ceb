package com.huawei.petalpay.userapp.function.billdetails.download.constants;

/**
 * 账单下载常量
 *
 */
public class BillDownloadConstants {
}

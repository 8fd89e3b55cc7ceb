/*
 * Stand-in for the service message kit's UnReadMsgInfos answer (read with JSON).
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class UnReadMsgInfos {
}

/*
 * Stand-in for the service message kit's AdContentInfos answer (read with JSON): the filled ad contents.
 */
package com.huawei.hms.hbm.api.bean.rsp;

import java.util.List;

public class AdContentInfos {
    private List<String> fillAdContentList;

    public List<String> getFillAdContentList() {
        return fillAdContentList;
    }
}

package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 本类列出广告返回的广告类型的常量。
 */
public interface AdTypeConstants {


    /**
     * PDB类。
     */
    String pdbType = "PDB";

    /**
     * PD类。
     */
    String pdType = "PD";

    /**
     * NPD类。
     */
    String npdType = "NPD";

    /**
     * PA类。
     */
    String paType = "PA";

    /**
     * RTB类。
     */
    String rtbType = "RTB";

    /**
     * 所有广告类型
     */
    List<String> allTypes = Arrays.asList(pdbType, pdType, npdType, paType, rtbType);

    /**
     * 仅RTB
     */
    List<String> rtbOnlyTypes = Arrays.asList(rtbType);
}

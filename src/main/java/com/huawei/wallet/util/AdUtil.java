/*
 * Holds a fixed table that maps card and issuer identifiers to channel codes and exposes it
 * read-only through channelCodeMap.
 */
package com.huawei.wallet.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdUtil {
    public static final Map<String, String> channelCodeMap;
    public static Map<String, String> mutableChannelCodeMap;

    static {
        // card and issuer identifiers mapped to their channel codes
        mutableChannelCodeMap = new HashMap<String, String>() {
            {
                put("t_mjh_tianjin","z8ol0txadh");
                put("t_vfc_guiminka", "b846dz0zoj");
                put("t_vfc_hebei", "m23ymx4ixu");
                put("t_yt_jiangsu", "e9i6tp5izt");

                // Several identifiers share one code: here a numeric id and a named card map to
                // the same value, so a lookup by either gives the same result.
                put("90000024", "v283mnuyxp");
                put("t_vfc_sz_union", "v283mnuyxp");

                put("t_ls_wuhantong", "l0nrt6ezdw");
                put("90000026", "l0nrt6ezdw");

                put("t_vfc_xian", "u7ln24i660");

                put("t_yt_lnt", "q684qso2rn");
                put("t_yct_yct", "q684qso2rn");
                put("90000029", "q684qso2rn");

                put("90000025", "p0lbg1083x");
                put("t_szds_shenzhen", "p0lbg1083x");

                put("90000028", "s844zynazl");
                put("t_ls_beijing", "s844zynazl");

                put("t_sh_01", "o8uumwbchj");
            }
        };
        // The unmodifiable wrapper is a view of the map built above. Later puts through
        // mutableChannelCodeMap show through it, while puts on channelCodeMap itself throw
        // UnsupportedOperationException.
        channelCodeMap = Collections.unmodifiableMap(mutableChannelCodeMap);
    }
}

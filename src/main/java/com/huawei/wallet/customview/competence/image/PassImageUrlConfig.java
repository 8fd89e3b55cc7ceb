/*
 * Holds an image URL replacement config parsed from JSON by Gson. urlMap maps URL prefixes to
 * replacement prefixes, and passTypeSet holds pass types. The getters and setters hand out and
 * store the collections themselves, so callers share the same instances.
 */
package com.huawei.wallet.customview.competence.image;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 证卡图片Url字段映射
 */
@KeepNotProguard
public class PassImageUrlConfig {
    public static final String PASS_IMAGE_REPLACE_CONFIG = "pass_image_replace_config";

    public static final String PASS_IMAGE_URL_MAP = "pass_image_url_map";

    private Set<String> passTypeSet = new HashSet<String>();

    private HashMap<String, String> urlMap = new HashMap<>();

    /**
     * Both references are stored as given, so a null argument leaves that field null.
     */
    public PassImageUrlConfig(Set<String> passTypeSet, HashMap<String, String> urlMap) {
        this.passTypeSet = passTypeSet;
        this.urlMap = urlMap;
    }

    public Set<String> getPassTypeSet() {
        return this.passTypeSet;
    }

    public HashMap<String, String> getUrlMap() {
        return this.urlMap;
    }

    public void setPassTypeSet(Set<String> passTypeSet) {
        this.passTypeSet = passTypeSet;
    }

    public void setUrlMap(HashMap<String, String> urlMap) {
        this.urlMap = urlMap;
    }
}

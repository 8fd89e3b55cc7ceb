/*
 * Describes one agreement document (bank id, key, name, URL and agreement type).
 * HcSimpleListAdapter can list it by name, and it moves between components as a Parcelable.
 * BasicComparator sorts licenses: it looks up each license's LicenseConfig from its bank id and
 * key and puts those whose use scenes include OPEN_CARD_HUAWEI first. LicenseTypeToken captures
 * List<License> so Gson can deserialize a JSON array into that generic type.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.huaweicard.base.widget.adapter.HcSimpleListAdapter;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 条款实体
 *
 */
@KeepNotProguard
public class License implements HcSimpleListAdapter.Data, Parcelable {
    public static final Parcelable.Creator<License> CREATOR = new Parcelable.Creator<License>() {
        @Override
        public License createFromParcel(Parcel source) {
            return new License(source);
        }

        @Override
        public License[] newArray(int size) {
            return new License[size];
        }
    };
    private String agrType;

    private String bankId;

    private String key;

    private String name;

    private String url;

    public License() {
    }

    /**
     * Reads in the order bankId, key, url, name, agrType, the same order writeToParcel uses; the
     * two must change together.
     */
    public License(Parcel in) {
        this.bankId = in.readString();
        this.key = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.agrType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAgrType() {
        return this.agrType;
    }

    public String getBankId() {
        return this.bankId;
    }

    @Override
    public String getItemText() {
        return this.name;
    }

    public String getLicenseKey() {
        return this.key;
    }

    public String getLicenseName() {
        return this.name;
    }

    public String getLicenseUrl() {
        return this.url;
    }

    public void setAgrType(String agrType) {
        this.agrType = agrType;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setLicenseKey(String key) {
        this.key = key;
    }

    public void setLicenseName(String name) {
        this.name = name;
    }

    public void setLicenseUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankId);
        dest.writeString(this.key);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.agrType);
    }

    /**
     * 比较协议
     */
    public static class BasicComparator implements Comparator<License> {
        /**
         * Both static helpers test the same condition; compare uses one for each of its two
         * arguments.
         */
        public static boolean isOpenCardHuaweiScene(LicenseConstant.UseScene useScene) {
            return useScene == LicenseConstant.UseScene.OPEN_CARD_HUAWEI;
        }

        public static boolean isOpenCardHuaweiUseScene(LicenseConstant.UseScene useScene) {
            return useScene == LicenseConstant.UseScene.OPEN_CARD_HUAWEI;
        }

        @Override
        public int compare(License license1, License license2) {
            LicenseConstant.LicenseConfig license1Config;
            LicenseConstant.LicenseConfig license2Config;
            // Looked up by bank id and key together, because the same key string belongs to
            // several banks in LicenseConfig.
            license1Config = LicenseConstant.LicenseConfig.getLicenseConfig(
                    license1.getBankId(), license1.getLicenseKey());
            license2Config = LicenseConstant.LicenseConfig.getLicenseConfig(
                    license2.getBankId(), license2.getLicenseKey());
            // A license with no matching config sorts after one that has a config, and a config
            // without use scenes sorts after one with scenes. When both lack a config, the result
            // is 1.
            if (license1Config == null) {
                return 1;
            } else if (license2Config == null) {
                return -1;
            } else if (license1Config.getUseScenes() == null) {
                return 1;
            } else if (license2Config.getUseScenes() == null) {
                return -1;
            } else {
                // True when license1's config lists OPEN_CARD_HUAWEI among its scenes; the next
                // statement asks the same of license2.
                boolean isLicenseIndexGreaterThanHuawei = Arrays.stream(license1Config.getUseScenes()).anyMatch(
                        useScene -> isOpenCardHuaweiScene(useScene));
                boolean isLicenseIndexSmallerThanHuawei = Arrays.stream(license2Config.getUseScenes()).anyMatch(
                        useScene -> isOpenCardHuaweiUseScene(useScene));
                // When both or neither have that scene, order falls back to String.compareTo on
                // the config keys, so a key starting with 'p' comes before one starting with 't'.
                // Otherwise the license with the scene comes first: -1 if it is license1, 1 if it
                // is license2.
                if (isLicenseIndexGreaterThanHuawei && isLicenseIndexSmallerThanHuawei
                        || !isLicenseIndexGreaterThanHuawei && !isLicenseIndexSmallerThanHuawei) {
                    return license1Config.getKey().compareTo(license2Config.getKey());
                } else if (isLicenseIndexGreaterThanHuawei) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * 协议类型
     */
    public static class LicenseTypeToken extends TypeToken<List<License>> {
    }
}

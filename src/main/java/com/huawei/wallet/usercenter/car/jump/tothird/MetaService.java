/*
 * Holds the target of a native ability launch (bundle, module and ability names plus a data
 * payload), filled through Builder and started by launchAbility. Builder creates one instance when
 * it is constructed and writes each field through the static setters; build returns that same
 * instance, so with calls made after build still change it. isComplete needs bundle, module and
 * ability to be non-null, while launchAbility checks only bundle and ability.
 */
package com.huawei.wallet.usercenter.car.jump.tothird;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 停车缴费原子服务META信息
 *
 */
public class MetaService {
    public static final String dataKey = "data";

    public String bundleName;

    public String moduleName;

    public String ability;

    public String data;

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAbility() {
        return ability;
    }

    public String getData() {
        return data;
    }

    /**
     * Only null counts as missing, so empty strings pass.
     */
    public boolean isComplete() {
        return bundleName != null && moduleName != null && ability != null;
    }

    /**
     * 原子服务打开卡信息
     *
     * @param activity 活动
     */
    public void launchAbility(Activity activity) {
        // moduleName plays no part in the launch; the intent targets the bundle and the ability
        // class name.
        if (this.bundleName == null || this.ability == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(this.bundleName, this.ability);
        // The data payload is put even when null, under the same "data" key the handler reads from
        // its parameters.
        intent.putExtra(dataKey, this.data);
        // Sets the install-on-demand extra to true, asking the platform to fetch the ability if it
        // is not present.
        intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        AbilityUtils.startAbility(activity, intent);
    }

    /**
     * MetaService builder
     */
    public static class Builder {
        /**
         * This single instance is shared by every with call and returned by build.
         */
        public final MetaService service = new MetaService();

        /**
         * 构造bundle name
         *
         * @param bundleName bundleName
         * @return builder
         */
        public Builder withBundleName(String bundleName) {
            MetaService.setBundleName(service, bundleName);
            return this;
        }

        /**
         * 构造moduleName
         *
         * @param moduleName moduleName
         * @return builder
         */
        public Builder withModuleName(String moduleName) {
            MetaService.setModuleName(service, moduleName);
            return this;
        }

        /**
         * 构造ability
         *
         * @param ability ability
         * @return builder
         */
        public Builder withAbility(String ability) {
            MetaService.setAbility(service, ability);
            return this;
        }

        /**
         * 构造Data
         *
         * @param data data
         * @return builder
         */
        public Builder withData(String data) {
            MetaService.setData(service, data);
            return this;
        }

        /**
         * 构造服务卡信息
         *
         * @return 服务卡信息
         */
        public MetaService build() {
            return service;
        }
    }

    /**
     * Each static setter returns the value it stored, not the service; the Builder methods ignore
     * the return and chain on themselves.
     */
    public static String setData(MetaService service1, String data1) {
        service1.data = data1;
        return data1;
    }

    public static String setAbility(MetaService service1, String ability1) {
        service1.ability = ability1;
        return ability1;
    }

    public static String setModuleName(MetaService service1, String moduleName1) {
        service1.moduleName = moduleName1;
        return moduleName1;
    }

    public static String setBundleName(MetaService service1, String bundleName1) {
        service1.bundleName = bundleName1;
        return bundleName1;
    }
}

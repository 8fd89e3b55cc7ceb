/*
 * Collects device properties into a DeviceSpec, whose six NetworkTransmission fields are filled by
 * the nested Builder. A caller creates a Builder with a Context, sets options through the chained
 * setters or the public fields, and then calls build. build reads the ABIs, screen density, a
 * comma-joined language list, optional features, used libraries and OpenGL extensions through
 * helper classes. collectLibraries produces the list stored in preferLan: it merges extra entries
 * into the system languages, can narrow the result to installed splits, and then filters it. The
 * static setters each write one field and return the value written, and describe renders every
 * field for logging.
 */
package com.huawei.appgallery.devicekit.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.basement.utils.JoinUtils;
import com.huawei.appgallery.basement.utils.PackageManagerUtils;
import com.huawei.appgallery.devicekit.impl.bundle.DevUtilsEx;
import com.huawei.appgallery.devicekit.impl.bundle.DeviceGlExtensions;
import com.huawei.appgallery.devicekit.impl.bundle.DeviceUserLibUtils;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class DeviceSpec extends JsonBean {

    @NetworkTransmission
    public String abis;

    @NetworkTransmission
    public int dpi;

    /**
     * Filled from collectLibraries with a comma-joined list such as "en,zh,fr".
     */
    @NetworkTransmission
    public String preferLan;

    /**
     * Stays null unless featuresEnabled was set on the Builder before build ran.
     */
    @NetworkTransmission
    public String deviceFeatures;

    @NetworkTransmission
    public String usesLibrary;

    @NetworkTransmission
    public String openglExts;

    /**
     * set abis.
     *
     * @param spec target spec
     * @param abis abis
     * @return the value set
     */
    public static String setAbis(DeviceSpec spec, String abis) {
        spec.abis = abis;
        return abis;
    }

    /**
     * setDpi
     *
     * @param spec target spec
     * @param dpi dpi
     * @return the value set
     */
    public static int setDpi(DeviceSpec spec, int dpi) {
        spec.dpi = dpi;
        return dpi;
    }

    /**
     * setPreferLan
     *
     * @param spec target spec
     * @param preferLan preferLan
     * @return the value set
     */
    public static String setPreferLan(DeviceSpec spec, String preferLan) {
        spec.preferLan = preferLan;
        return preferLan;
    }

    /**
     * setDeviceFeatures
     *
     * @param spec target spec
     * @param deviceFeatures deviceFeatures
     * @return the value set
     */
    public static String setDeviceFeatures(DeviceSpec spec, String deviceFeatures) {
        spec.deviceFeatures = deviceFeatures;
        return deviceFeatures;
    }

    /**
     * setUsesLibrary
     *
     * @param spec target spec
     * @param usesLibrary usesLibrary
     * @return the value set
     */
    public static String setUsesLibrary(DeviceSpec spec, String usesLibrary) {
        spec.usesLibrary = usesLibrary;
        return usesLibrary;
    }

    /**
     * setOpenglExts
     *
     * @param spec target spec
     * @param openglExts openglExts
     * @return the value set
     */
    public static String setOpenglExts(DeviceSpec spec, String openglExts) {
        spec.openglExts = openglExts;
        return openglExts;
    }

    public boolean isPreferLanEmpty() {
        // TextUtils.isEmpty treats null and a zero-length string alike, so an unset field and an
        // empty list both count as empty.
        return TextUtils.isEmpty(preferLan);
    }

    /**
     * to string
     *
     * @return to string
     */
    public String describe() {
        // String fields are printed in single quotes, and null fields appear as the text null, for
        // example abis='null'.
        return "DeviceSpec{"
            + "abis='" + abis + '\''
            + ", dpi=" + dpi
            + ", preferLan='" + preferLan + '\''
            + ", deviceFeatures='" + deviceFeatures + '\''
            + ", usesLibrary='" + usesLibrary + '\''
            + ", openglExts='" + openglExts + '\''
            + '}';
    }

    /**
     * All options start as false or null. The setters only assign a field and return this, so they
     * can be called in any order, as long as it is before build.
     */
    public static class Builder {
        public final Context context;
        public boolean filterLibraries;
        public String[] libraryNames;
        public Set<String> extraLibraries;
        public boolean splitsEnabled;
        public String packageName;
        public boolean featuresEnabled;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Builds the spec.
         *
         * @return DeviceSpec
         */
        @NonNull
        public DeviceSpec build() {
            DeviceSpec spec = new DeviceSpec();
            DeviceSpec.setAbis(spec, JoinUtils.join(DevUtilsEx.getSupportedAbis(), ","));
            DeviceSpec.setDpi(spec, DevUtilsEx.getDensityDpi(context));
            DeviceSpec.setPreferLan(spec, collectLibraries());
            // The feature string is read only on request, because otherwise deviceFeatures is left
            // out of the spec as null.
            if (featuresEnabled) {
                DeviceSpec.setDeviceFeatures(spec, DevUtilsEx.getFeatureString(context));
            }
            DeviceSpec.setUsesLibrary(spec, DeviceUserLibUtils.getUserLibraries(context));
            DeviceSpec.setOpenglExts(spec, DeviceGlExtensions.getExtensions());
            return spec;
        }

        public final String collectLibraries() {
            // The languages are copied into a new ArrayList because extra entries are appended to
            // it below.
            List<String> libraries = new ArrayList<>(DevUtilsEx.getLanguages(context));
            if (extraLibraries != null) {
                for (String lib : extraLibraries) {
                    // contains keeps an extra that repeats an existing entry from being added
                    // twice. For example, languages [en, zh] with extras {fr, en} give [en, zh,
                    // fr]. Duplicates already present in the getLanguages result are kept.
                    if (!libraries.contains(lib)) {
                        libraries.add(lib);
                    }
                }
            }
            List<String> splits = new ArrayList<>();
            if (splitsEnabled) {
                // packageName is passed exactly as set, so it is null unless setPackageName was
                // called first.
                Set<String> split = PackageManagerUtils.getSplitsInfo(context, packageName);
                for (String lang : split) {
                    // Only split names that also appear in the merged list survive, in the order
                    // the split set iterates. For example, libraries [en, zh, fr] and splits {zh,
                    // de} leave splits as [zh].
                    if (libraries.contains(lang)) {
                        splits.add(lang);
                    }
                }
            }
            // Precedence: when splitsEnabled is set, excludeConfigs is applied to the split list
            // whatever filterLibraries says. filterLibraries matters only without splits, and with
            // neither option the merged list is joined unfiltered.
            if (splitsEnabled) {
                return JoinUtils.join(DevUtilsEx.excludeConfigs(splits, libraryNames), ",");
            } else if (filterLibraries) {
                return JoinUtils.join(DevUtilsEx.excludeConfigs(libraries, libraryNames), ",");
            } else {
                return JoinUtils.join(libraries, ",");
            }
        }

        /**
         * Set libs to filter
         *
         * @param filter libs
         * @param libs libs name
         * @return self
         */
        public Builder setLibraryFilter(boolean filter, @NonNull String[] libs) {
            filterLibraries = filter;
            // The array is copied, so later changes to the caller's array do not change the
            // filter. A null libs fails right here at libs.length.
            libraryNames = Arrays.copyOf(libs, libs.length);
            return this;
        }

        /**
         * setSplitsEnabled
         *
         * @param splitsEnabled splitsEnabled
         * @return Builder
         */
        public Builder setSplitsEnabled(boolean splitsEnabled) {
            this.splitsEnabled = splitsEnabled;
            return this;
        }

        /**
         * setExtraLibraries
         *
         * @param extraLibraries extraLibraries
         * @return Builder
         */
        public Builder setExtraLibraries(Set<String> extraLibraries) {
            // The caller's set is kept by reference and is read only later, when collectLibraries
            // runs.
            this.extraLibraries = extraLibraries;
            return this;
        }

        /**
         * setPackageName
         *
         * @param packageName packageName
         * @return Builder
         */
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * setFeaturesEnabled
         *
         * @param featuresEnabled featuresEnabled
         * @return Builder
         */
        public Builder setFeaturesEnabled(boolean featuresEnabled) {
            this.featuresEnabled = featuresEnabled;
            return this;
        }
    }
}

/*
 * Adds a list of barcode format codes to the common vision configuration. The Builder collects the
 * list, build passes its reference into the configuration, and getParam adds it to the base
 * parameter Bundle under the "barcode_format" key.
 */
package com.huawei.hiai.vision.visionkit.barcode;

import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

import java.util.ArrayList;

public class ZxingBarcodeConfiguration extends VisionConfiguration {
    private ArrayList<Integer> mFormatList;

    private ZxingBarcodeConfiguration(Builder configBuilder) {
        super(configBuilder);
        this.mFormatList = configBuilder.mFormatList;
    }

    @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration
    public Bundle getParam() {
        Bundle bundle = super.getParam();
        // The list is stored by reference as given; if setFormatList was never called the value
        // put here is null.
        bundle.putIntegerArrayList("barcode_format", this.mFormatList);
        return bundle;
    }

    public static class Builder extends VisionConfiguration.Builder<Builder> {
        private ArrayList<Integer> mFormatList;

        @Override // com.huawei.hiai.vision.visionkit.common.VisionConfiguration.Builder
        public Builder self() {
            return this;
        }

        public ZxingBarcodeConfiguration build() {
            return new ZxingBarcodeConfiguration(this);
        }

        public Builder() {
            // Sets process mode 0, while the configurations in the bigscreen package set 1.
            this.mProcessMode = 0;
        }

        public Builder setFormatList(ArrayList<Integer> formatList) {
            this.mFormatList = formatList;
            return self();
        }
    }
}

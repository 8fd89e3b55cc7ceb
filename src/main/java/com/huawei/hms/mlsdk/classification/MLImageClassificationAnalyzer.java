/*
 * Classifies image content either on the device or through a remote service, picking the path from
 * which labeler the analyzer was built with. Two create overloads, one per setting type, each keep
 * their own static map keyed by app key and setting, so equal pairs reuse one analyzer. The local
 * overload also prepares and initializes RemoteOnDeviceImageLabeler's shared instance on every
 * call. analyseFrame and asyncAnalyseFrame prefer the cloud labeler, which gets the frame's
 * bitmap, and otherwise hand the converted frame to the on-device labeler; stop closes whichever
 * labelers are present.
 */
package com.huawei.hms.mlsdk.classification;

import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.Preconditions;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;
import com.huawei.hms.mlsdk.classification.internal.client.NativeCloudImageLabeler;
import com.huawei.hms.mlsdk.classification.internal.client.NativeOnDeviceImageLabeler;
import com.huawei.hms.mlsdk.classification.internal.client.RemoteOnDeviceImageLabeler;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exactly one labeler is non-null in instances made by the create methods, and that choice fixes
 * type for the object's life.
 */
public class MLImageClassificationAnalyzer extends MLAnalyzer<MLImageClassification> {

    /**
     * Remote classifier
     */
    public static final int TYPE_REMOTE = 1;

    /**
     * Local on-device classifier
     */
    public static final int TYPE_LOCAL = 0;

    /**
     * Set only by the local create; null in remote analyzers.
     */
    private final NativeOnDeviceImageLabeler onDeviceImageLabeler;

    /**
     * Set only by the remote create; null in local analyzers.
     */
    private final NativeCloudImageLabeler cloudImageLabeler;

    @ImageClassificationType
    private final int type;

    /**
     * Separate maps per setting type, so a local and a remote analyzer for the same app never
     * share an entry; both are touched only inside synchronized create methods.
     */
    private static Map<AppSettingHolder<MLLocalClassificationAnalyzerSetting>, MLImageClassificationAnalyzer>
            localClassificationMap = new HashMap<>();
    private static Map<AppSettingHolder<MLRemoteClassificationAnalyzerSetting>, MLImageClassificationAnalyzer>
            remoteClassificationMap = new HashMap<>();

    /**
     * Rejects the case where both labelers are null. If both were given, the cloud one would win:
     * type becomes TYPE_REMOTE and the analysis methods check it first.
     */
    private MLImageClassificationAnalyzer(NativeOnDeviceImageLabeler onDeviceImageLabeler,
            NativeCloudImageLabeler cloudImageLabeler) {
        Preconditions.checkArgument(onDeviceImageLabeler != null || cloudImageLabeler != null,
                "One of on-device, cloud or on-device AutoML image labeler should be set.");
        this.onDeviceImageLabeler = onDeviceImageLabeler;
        this.cloudImageLabeler = cloudImageLabeler;
        if (cloudImageLabeler != null) {
            this.type = TYPE_REMOTE;
        } else {
            this.type = TYPE_LOCAL;
        }
    }

    public static synchronized MLImageClassificationAnalyzer create(MLApplication app,
            MLLocalClassificationAnalyzerSetting setting) {
        AppSettingHolder<MLLocalClassificationAnalyzerSetting> holder = AppSettingHolder
                .create(app.getUniqueKey(), setting);
        MLImageClassificationAnalyzer analyzer = localClassificationMap.get(holder);
        if (analyzer == null) {
            NativeOnDeviceImageLabeler onDeviceImageLabeler = new NativeOnDeviceImageLabeler(app.getAppContext(),
                    setting, app.toBundle());
            analyzer = new MLImageClassificationAnalyzer(onDeviceImageLabeler, null);
            localClassificationMap.put(holder, analyzer);
        }
        // Runs on every call, cache hit or not, so each create prepares the shared instance and
        // then initializes it with the current threshold and app bundle.
        RemoteOnDeviceImageLabeler.getInstance().prepare(app.getAppContext());
        ImageLabelerOptionsParcel options = new ImageLabelerOptionsParcel(setting.getMinAcceptablePossibility(),
                app.toBundle());
        RemoteOnDeviceImageLabeler.getInstance().initialize(app.getAppContext(), options);
        return analyzer;
    }

    /**
     * Unlike the local overload, a cache hit here does no extra setup; the cloud labeler is built
     * once per holder.
     */
    public static synchronized MLImageClassificationAnalyzer create(MLApplication app,
            MLRemoteClassificationAnalyzerSetting setting) {
        AppSettingHolder<MLRemoteClassificationAnalyzerSetting> holder = AppSettingHolder
                .create(app.getUniqueKey(), setting);
        MLImageClassificationAnalyzer analyzer = remoteClassificationMap.get(holder);
        if (analyzer == null) {
            NativeCloudImageLabeler cloudImageLabeler = new NativeCloudImageLabeler(app, setting);
            analyzer = new MLImageClassificationAnalyzer(null, cloudImageLabeler);
            remoteClassificationMap.put(holder, analyzer);
        }
        return analyzer;
    }

    /**
     * Obtain a classifier type
     *
     * @return a classifier type for on-device or remote classification
     */
    @ImageClassificationType
    public int getAnalyzerType() {
        return this.type;
    }

    /**
     * Predict the category of the objects in images and videos synchronously.
     *
     * @param mlFrame A {@link com.huawei.hms.mlsdk.common.MLFrame} object.
     * @return returns a SparseArray list of {@link MLImageClassification} objects
     */
    @Override
    public SparseArray<MLImageClassification> analyseFrame(MLFrame mlFrame) {
        if (mlFrame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }

        // The frame is initialized and converted even on the cloud path, which uses the original
        // frame's bitmap instead of the converted frame.
        mlFrame.initialize();
        MLFrame convertedFrame = mlFrame.getFrame(false, true);
        if (cloudImageLabeler != null) {
            return cloudImageLabeler.analyseFrame(mlFrame.readBitmap());
        } else if (onDeviceImageLabeler != null) {
            return onDeviceImageLabeler.analyseFrame(convertedFrame);
        } else {
            // Reached only if both labelers are null, which the constructor already rules out.
            throw new IllegalArgumentException("Missing analyzer");
        }
    }

    /**
     * Returns the labeler's task directly; argument checks and frame conversion happen on the
     * calling thread before it is created.
     */
    public Task<List<MLImageClassification>> asyncAnalyseFrame(MLFrame mlFrame) {
        if (mlFrame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        mlFrame.initialize();
        MLFrame convertedFrame = mlFrame.getFrame(false, true);
        if (cloudImageLabeler != null) {
            return cloudImageLabeler.asyncAnalyseFrame(mlFrame.readBitmap());
        } else if (onDeviceImageLabeler != null) {
            return onDeviceImageLabeler.asyncAnalyseFrame(convertedFrame);
        } else {
            throw new IllegalArgumentException("Missing analyzer");
        }
    }

    /**
     * Stop the classifier and release resources related to the classifier.
     *
     * @throws IOException IOException
     */
    public void stop() throws IOException {
        // Both checks run independently, so stop closes each labeler that exists; a second stop
        // calls close again.
        if (this.onDeviceImageLabeler != null) {
            this.onDeviceImageLabeler.close();
        }
        if (this.cloudImageLabeler != null) {
            this.cloudImageLabeler.close();
        }
    }

    /**
     * Type definitions for remote and local classification
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface ImageClassificationType {
    }
}

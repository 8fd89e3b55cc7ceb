/*
 * Builds ID-card recognition analyzers, caches them per application key and setting, and turns
 * each frame into an MLIdCard. create reuses an analyzer from a shared static map when the holder
 * matches, then builds an options parcel from the setting's side type and country code and runs a
 * sequence of calls on a_2.i() with it. Both analysis paths initialize the frame, build a fresh
 * options parcel from the setting and app bundle, pass the converted frame to a_2.i().d and map
 * the returned parcel through convert. stop passes the app context to a_2.i().e.
 */
package com.huawei.hms.mlsdk.card.icr;

import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.icrsdk.a_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@KeepOriginal
public class MLIcrAnalyzer extends MLAnalyzer<MLIdCard> {
    public static final String TAG = "MLICR_SDK_MLIcrAnalyzer";
    public MLApplication app;
    public MLIcrAnalyzerSetting setting;
    /**
     * Shared by every caller; reads and writes happen only inside the synchronized create, and an
     * analyzer is reused only when a new holder equals a stored one.
     */
    public static Map<AppSettingHolder<MLIcrAnalyzerSetting>, MLIcrAnalyzer> appOptionDetectMap = new HashMap();

    public MLIcrAnalyzer(MLApplication app, MLIcrAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    /**
     * A null parcel gives an empty card whose retCode is -1 from the no-arg constructor, so
     * callers always get a non-null card and can test retCode instead. Otherwise each parcel field
     * is passed to the matching constructor argument.
     */
    public static final MLIdCard convert(IcrDetectorParcel icrDetectorParcel) {
        if (icrDetectorParcel == null) {
            return new MLIdCard();
        } else {
            return new MLIdCard(icrDetectorParcel.name, icrDetectorParcel.sex, icrDetectorParcel.nation, icrDetectorParcel.birthday, icrDetectorParcel.address, icrDetectorParcel.idNum, icrDetectorParcel.authority, icrDetectorParcel.validDate, icrDetectorParcel.retCode, icrDetectorParcel.sideType, icrDetectorParcel.cardBitmap);
        }
    }

    /**
     * Synchronized on the class so the get-then-put on the shared map cannot interleave between
     * threads. The options parcel and the a_2 calls below run on every call, including when a
     * cached analyzer is returned.
     */
    public static synchronized MLIcrAnalyzer create(MLApplication app, MLIcrAnalyzerSetting setting) {
        AppSettingHolder<MLIcrAnalyzerSetting> holder = AppSettingHolder.<MLIcrAnalyzerSetting>create(app.getUniqueKey(), setting);
        MLIcrAnalyzer detect = MLIcrAnalyzer.appOptionDetectMap.get(holder);
        if (detect == null) {
            detect = new MLIcrAnalyzer(app, setting);
            MLIcrAnalyzer.appOptionDetectMap.put(holder, detect);
        }

        IcrDetectorOptionsParcel options = new IcrDetectorOptionsParcel(setting.getSideType(), setting.getCountryCode(), app.toBundle());
        a_2.i().g(setting.getCountryCode());
        a_2 detector = a_2.i();
        app.getAppContext();
        detector.h();
        a_2.i().b(app.getAppContext(), options);
        return detect;
    }

    @Override
    public SparseArray<MLIdCard> analyseFrame(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("frame can not be null");
        } else {
            // The frame is initialized before getFrame(false, true) is asked for the converted
            // frame; that converted frame, not the input, is what gets analysed.
            frame.initialize();
            MLFrame mlFrame = frame.getFrame(false, true);
            Bundle extract = this.app.toBundle();
            IcrDetectorOptionsParcel options = new IcrDetectorOptionsParcel(this.setting.getSideType(), this.setting.getCountryCode(), extract);
            IcrDetectorParcel results = a_2.i().d(this.app.getAppContext(), extract, mlFrame, options);
            MLIdCard mvr = convert(results);
            // The array holds exactly one card at key 0, even when detection returned null, in
            // which case it is the empty card with retCode -1.
            SparseArray<MLIdCard> ret = new SparseArray<>();
            ret.put(0, mvr);
            return ret;
        }
    }

    public Task<MLIdCard> asyncAnalyseFrame(final MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("frame can not be null");
        } else {
            frame.initialize();
            // Frame preparation and the options parcel are built on the calling thread; only
            // detection and conversion run inside the Callable.
            final MLFrame mlFrame = frame.getFrame(false, true);
            // Logs the bitmap read from the converted frame, or "null" when getFrame returned
            // none.
            SmartLog.i("MLICR_SDK_MLIcrAnalyzer", "asyncAnalyseFrame mlframe=" + (mlFrame == null ? "null" : mlFrame.readBitmap()));
            final IcrDetectorOptionsParcel options = new IcrDetectorOptionsParcel(this.setting.getSideType(), this.setting.getCountryCode(), this.app.toBundle());
            return Tasks.f(new Callable<MLIdCard>() {
                @Override
                public MLIdCard call() throws Exception {
                    // The bundle is rebuilt when the Callable runs rather than reused from the one
                    // already placed in options.
                    Bundle extract = MLIcrAnalyzer.this.app.toBundle();
                    IcrDetectorParcel results = a_2.i().d(MLIcrAnalyzer.this.app.getAppContext(), extract, mlFrame, options);
                    MLIdCard mvr = MLIcrAnalyzer.convert(results);
                    return mvr;
                }
            });
        }
    }

    public void stop() throws IOException {
        a_2.i().e(this.app.getAppContext());
    }
}

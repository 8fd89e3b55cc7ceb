/*
 * Checks a camera frame for exactly one usable face using the HiAI vision service. The constructor
 * starts the service connection, and its callbacks set and clear serviceConnected. detectFace runs
 * face detection, a probability check and, on some platforms, an aesthetics score check, then
 * returns the face rectangle or a rejection. An empty Rect means the service was not connected or
 * reported an error; null means the frame itself was rejected. release tears the service down.
 */
package com.huawei.wallet.stub.eidsdk;

import android.content.Context;
import android.graphics.Rect;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.face.FaceDetector;
import com.huawei.hiai.vision.image.detector.AestheticsScoreDetector;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.Face;
import com.huawei.hiai.vision.visionkit.image.detector.AestheticsScore;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.eidcard.util.PhotoUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectorAPI {
    /**
     * Frames whose face scores below this are rejected. detectFace uses the same value written as
     * a literal.
     */
    public static final float MIN_AESTHETICS_SCORE = 28.0f;
    /**
     * Minimum detection probability required for the single face.
     */
    public static final float MIN_PROBABILITY = 0.8f;
    public static final String TAG = "IDCard:FaceDetect";
    public Context context;
    /**
     * False until onServiceConnect has run, so detectFace calls made before that return the empty
     * Rect.
     */
    public boolean serviceConnected;

    public FaceDetectorAPI(Context context) {
        this.context = context;
        VisionBase.init(context, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                LogC.info("IDCard:FaceDetect", "VisionBase onServiceConnect ", false);
                FaceDetectorAPI.this.serviceConnected = true;
            }

            @Override
            public void onServiceDisconnect() {
                LogC.info("IDCard:FaceDetect", "VisionBase onServiceDisconnect", false);
                FaceDetectorAPI.this.serviceConnected = false;
            }
        });
    }

    public void release() {
        try {
            // Exceptions are logged and swallowed.
            VisionBase.destroy();
        } catch (Exception e) {
            LogC.printError("IDCard:FaceDetect", "VisionBase.destroy() exception");
        }
    }

    public Rect detectFace(byte[] data, int cols, int rows) {
        if (this.serviceConnected) {
            // A new detector is created for each call and released before the result is checked,
            // so nothing is held between frames.
            FaceDetector detector = new FaceDetector(this.context);
            Frame frame = new Frame();
            // data holds YUV bytes for a frame of cols by rows pixels.
            frame.setYuvBytes(data, cols, rows, this.context);
            JSONObject jsonObject = detector.detect(frame, null);
            List<Face> faces = detector.convertResult(jsonObject);
            detector.release();
            // Errors are checked before faces, so an error result returns the empty Rect even if
            // faces were listed.
            if (hasDetectError(jsonObject)) {
                LogC.error("IDCard:FaceDetect", "detect error", false);
                return new Rect(0, 0, 0, 0);
            } else if (faces == null || faces.size() == 0) {
                LogC.info("IDCard:FaceDetect", "Not find face", false);
                return null;
            } else if (faces.size() > 1) {
                LogC.info("IDCard:FaceDetect", "Too many faces: " + faces.size(), false);
                return null;
            } else {
                Face face = faces.get(0);
                if (face.getProbability() < MIN_PROBABILITY) {
                    LogC.info("IDCard:FaceDetect", "Probability is too low: " + face.getProbability(), false);
                    return null;
                }
                BoundingBox faceRect = face.getFaceRect();
                // BoundingBox gives left, top, width and height, while Rect takes right and
                // bottom. For example, left 100, top 50, width 200 and height 240 give Rect(100,
                // 50, 300, 290).
                Rect originRect = new Rect(faceRect.getLeft(), faceRect.getTop(), faceRect.getLeft() + faceRect.getWidth(), faceRect.getTop() + faceRect.getHeight());
                // The aesthetics check runs only when PhotoUtil's getMtkPlatform() is false.
                // Otherwise any face that passes the probability check is accepted.
                if (!PhotoUtil.getInstance().getMtkPlatform()) {
                    AestheticsScoreDetector scoreDetector = new AestheticsScoreDetector(this.context);
                    AestheticsScore result = scoreDetector.convertResult(scoreDetector.detect(frame, null));
                    // A null score result leaves the score at 0, which is below 28 and rejects the
                    // frame.
                    float score = 0.0f;
                    if (result != null) {
                        score = result.getScore();
                        LogC.info("IDCard:FaceDetect", "score: " + score, false);
                    }
                    scoreDetector.release();
                    if (((double) score) < 28.0d) {
                        LogC.info("IDCard:FaceDetect", "AestheticsScore is too low, skip it.", false);
                        return null;
                    }
                }
                // Debug builds save each accepted frame to the app-private file face.nv21,
                // overwriting the previous one.
                if (LogUtil.isDebugBuild()) {
                    writeFile("face.nv21", data);
                }
                return originRect;
            }
        }
        LogC.warn("IDCard:FaceDetect", "VisionBase service DO NOT start.", false);
        return new Rect(0, 0, 0, 0);
    }

    public final boolean hasDetectError(JSONObject jsonObject) {
        // A missing resultCode counts as an error, as does any nonzero code or one that cannot be
        // read as an int.
        if (!jsonObject.has("resultCode")) {
            return true;
        }
        try {
            int resultCode = jsonObject.getInt("resultCode");
            if (resultCode != 0) {
                LogC.info("IDCard:FaceDetect", "resultCode is " + resultCode, false);
                return true;
            }
            return false;
        } catch (JSONException e) {
            LogC.error("IDCard:FaceDetect", "resultCode json error.", false);
            return true;
        }
    }

    public final void writeFile(String fileName, byte[] buffer) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file and keeps it private to this app. Write
            // failures are only logged.
            out = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(buffer);
        } catch (Exception e) {
            LogC.info("IDCard:FaceDetect", "writeFile Exception", false);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogC.info("IDCard:FaceDetect", "writeFile IOException", false);
                }
            }
        }
    }
}

/*
 * Holds one detected face: tracking id, top-left point, size, three rotation angles, key points,
 * contour shapes, emotion and feature probabilities and a flat list of all points. The bounding
 * Rect is derived once in the constructor from the point and size. The list getters never return
 * null, and getFaceShape never returns null. getFaceKeyPoint returns null when nothing matches.
 * The probability shortcuts at the end read through the emotions and features objects.
 */
package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.internal.client.Objects;

import java.util.ArrayList;
import java.util.List;

public class MLFace {
    /**
     * 无效概率。
     */
    public static final float UNANALYZED_POSSIBILITY = -1.0f;

    private int trackingId;

    private PointF coordinatePoint;

    private float width;

    private float height;

    private float rotationAngleX;

    private float rotationAngleY;

    private float rotationAngleZ;

    private List<MLFaceKeyPoint> keyPoints;

    private List<MLFaceShape> faceShapes;

    private MLFaceEmotion emotions;

    private MLFaceFeature features;

    private List<MLPosition> allPoints;

    private Rect border;

    public MLFace(int trackingId, PointF coordinate, float width, float height, float rotationAngleX,
        float rotationAngleY, float rotationAngleZ, List<MLFaceKeyPoint> keyPoints, List<MLFaceShape> faceShapes,
        MLFaceEmotion emotions, MLFaceFeature features, List<MLPosition> allPoints) {
        this.trackingId = trackingId;
        this.coordinatePoint = coordinate;
        this.width = width;
        this.height = height;
        this.rotationAngleX = rotationAngleX;
        this.rotationAngleY = rotationAngleY;
        this.rotationAngleZ = rotationAngleZ;
        this.keyPoints = keyPoints;
        this.faceShapes = faceShapes;
        this.emotions = emotions;
        this.features = features;
        this.allPoints = allPoints;

        // Each coordinate is truncated toward zero by the int cast, and coordinate must not be
        // null. Example: x 10.7, y 20.2, width 50.5, height 60.9 gives Rect(10, 20, 61, 81).
        this.border = new Rect((int)coordinatePoint.x, (int)coordinatePoint.y, (int)(coordinatePoint.x + width), (int)(
            coordinatePoint.y + height));
    }

    /**
     * getFaceKeyPoint,获取关键点。
     *
     * @param keyPointType 关键点类型
     * @return keyPoint, 关键点
     */
    public MLFaceKeyPoint getFaceKeyPoint(int keyPointType) {
        // Scans in list order, skips null entries and returns the first point whose type matches;
        // an empty or absent list, or no match, gives null.
        if (keyPoints != null && keyPoints.size() > 0) {
            for (int index = 0; index < keyPoints.size(); index++) {
                MLFaceKeyPoint keyPoint = keyPoints.get(index);
                if (keyPoint != null && keyPoint.getType() == keyPointType) {
                    return keyPoint;
                }
            }
        }
        return null;
    }

    /**
     * getFaceShape,获得人脸轮廓点。
     *
     * @param shapeType 轮廓类型
     * @return faceShape, 人脸轮廓点
     */
    public MLFaceShape getFaceShape(int shapeType) {
        // An absent or empty list yields a new empty shape of the requested type rather than null.
        if (faceShapes == null || faceShapes.size() == 0) {
            return new MLFaceShape(shapeType, new ArrayList<MLPosition>());
        }
        // Type 0 merges the points of every non-null shape, in list order, into a new shape;
        // duplicate points are kept.
        if (shapeType == 0) { // ALL
            List<MLPosition> pointList = new ArrayList<MLPosition>();
            for (int index = 0; index < faceShapes.size(); index++) {
                if (faceShapes.get(index) != null && faceShapes.get(index).getPoints() != null) {
                    pointList.addAll(faceShapes.get(index).getPoints());
                }
            }
            return new MLFaceShape(shapeType, pointList);
        }
        // Other types return the first stored shape with that type, the same object rather than a
        // copy; no match gives a new empty shape.
        for (int shapeIndex = 0; shapeIndex < faceShapes.size(); shapeIndex++) {
            if (faceShapes.get(shapeIndex) != null && faceShapes.get(shapeIndex).getFaceShapeType() == shapeType) {
                return faceShapes.get(shapeIndex);
            }
        }
        return new MLFaceShape(shapeType, new ArrayList<MLPosition>());
    }

    /**
     * 检测结果描述。
     *
     * @return 结果描述。
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .attribute("boundingBox", border)
            .attribute("trackingId", trackingId)
            .attribute("emotions", emotions)
            .attribute("features", features)
            .attribute("eulerX", rotationAngleX)
            .attribute("eulerY", rotationAngleY)
            .attribute("eulerZ", rotationAngleZ)
            .attribute("keyPoints", keyPoints)
            .attribute("faceShapes", faceShapes)
            .toString();
    }

    public List<MLPosition> getAllPoints() {
        // Returns the stored list itself, so a caller's changes show in this face; a null field
        // becomes a new empty list on each call.
        return allPoints == null ? new ArrayList<MLPosition>() : allPoints;
    }

    public Rect getBorder() {
        return this.border;
    }

    public PointF getCoordinatePoint() {
        return this.coordinatePoint;
    }

    public MLFaceEmotion getEmotions() {
        return this.emotions;
    }

    /**
     * 获取关键点。
     *
     * @return 检测到关键点的列表。
     */
    public List<MLFaceKeyPoint> getFaceKeyPoints() {
        return keyPoints == null ? new ArrayList<MLFaceKeyPoint>() : keyPoints;
    }

    /**
     * 获取轮廓点。
     *
     * @return 检测到轮廓点的列表。
     */
    public List<MLFaceShape> getFaceShapeList() {
        return faceShapes == null ? new ArrayList<MLFaceShape>() : faceShapes;
    }

    public MLFaceFeature getFeatures() {
        return this.features;
    }

    public float getHeight() {
        return this.height;
    }

    public float getRotationAngleX() {
        return this.rotationAngleX;
    }

    public float getRotationAngleY() {
        return this.rotationAngleY;
    }

    public float getRotationAngleZ() {
        return this.rotationAngleZ;
    }

    public int getTracingIdentity() {
        return trackingId;
    }

    public float getWidth() {
        return this.width;
    }

    /**
     * 左眼睁开的概率。
     *
     * @return 左眼睁开的概率。
     */
    public float opennessOfLeftEye() {
        // Passes the stored value through unchanged, so an undetected value such as -1 comes back
        // as is.
        return this.features.getLeftEyeOpenProbability();
    }

    /**
     * 右眼睁开的概率。
     *
     * @return 右眼睁开的概率。
     */
    public float opennessOfRightEye() {
        return this.features.getRightEyeOpenProbability();
    }

    /**
     * 微笑的概率。
     *
     * @return 微笑的概率。
     */
    public float possibilityOfSmiling() {
        // Passes the stored smiling probability through unchanged.
        return this.emotions.getSmilingProbability();
    }
}

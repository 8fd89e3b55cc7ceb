// Stand-in for com.dravelin.facedetectv1small.GarraDor (the partner's face-liveness SDK): the
// native liveness engine's result states.
package com.dravelin.facedetectv1small;

public final class GarraDor {
    private GarraDor() {
    }

    public static final class THIDMovementLiveState {
        public static final int IsLive = 0;
        public static final int NoFace = 1;
        public static final int NotSingleFace = 2;
        public static final int Bad3DStructure = 3;
        public static final int BadColor = 4;
        public static final int BadContinuity = 5;
        public static final int FaceDetectError = 6;
        public static final int BadMovementType = 7;
        public static final int GarraDorError = 8;

        private THIDMovementLiveState() {
        }
    }
}

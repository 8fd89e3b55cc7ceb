/*
 * Numeric event codes and scene IDs used by the event-reporting helpers in this package. Every
 * event code here has seven digits, so HiServerEventUtil's check eventID / 1000000 gives a module
 * of 1, 2 or 3 and accepts it. Scene IDs are only map keys for grouping events before a batch
 * report.
 */
package com.huawei.nfc.carrera.logic.util.hiserverevent;

public class HiServerEventConstant {
    //事件id******************************************************************************************
    public static final long EVENT_CODE_1000001 = 1000001L;

    public static final long EVENT_CODE_1000002 = 1000002L;

    public static final long EVENT_CODE_1000003 = 1000003L;

    public static final long EVENT_CODE_1000004 = 1000004L;

    public static final long EVENT_CODE_1000005 = 1000005L;
    public static final long EVENT_CODE_1000006 = 1000006L;
    public static final long EVENT_CODE_1000007 = 1000007L;

    public static final long EVENT_CODE_1000008 = 1000008L;
    public static final long EVENT_CODE_1000009 = 1000009L;
    public static final long EVENT_CODE_2000001 = 2000001L;
    public static final long EVENT_CODE_2000002 = 2000002L;
    public static final long EVENT_CODE_3000001 = 3000001L;
    public static final long EVENT_CODE_3000002 = 3000002L;

    /**
     * These hold the same values as EVENT_CODE_1000008 and EVENT_CODE_1000009, so reporting under
     * either name sends an identical code.
     */
    public static final long EVENT_CODE_1000008_ALIAS = 1000008L;
    public static final long EVENT_CODE_1000009_ALIAS = 1000009L;

    public static final long EVENT_CODE_1000010 = 1000010L;
    public static final long EVENT_CODE_1000011 = 1000011L;
    public static final long EVENT_CODE_1000012 = 1000012L;
    public static final long EVENT_CODE_1000013 = 1000013L;
    public static final long EVENT_CODE_1000014 = 1000014L;
    public static final long EVENT_CODE_1000015 = 1000015L;

    //场景ID******************************************************************************************
    public static class SceneID {
        /**
         * Scene IDs key HiServerEventUtil.sceneEvents and are too small to pass as event codes:
         * 10001 / 1000000 = 0, which reportEvent and putSceneEvent reject.
         */
        public static final long SCENE_ID_10001 = 10001L;

        public static final long SCENE_ID_10002 = 10002L;

        public static final long SCENE_ID_10003 = 10003L;

    }

}

package com.huawei.hiai.pdk.interfaces;

/**
 * Plugin ID List.
 */
public class PluginId {
    /**
     * ASR plugin id.
     */
    public static final int ASR_PLUGIN_ID = 0x10000;

    /**
     * NLU plugin id.
     */
    public static final int NLU_PLUGIN_ID = 0x20000;

    /**
     * NLP plugin id.
     */
    public static final int NLP_PLUGIN_ID = 0x40000;

    /**
     * Permanent NLP plugin id.
     */
    public static final int PERMANENT_NLP_PLUGIN_ID = 0x50000;

    /**
     * DM plugin id.
     */
    public static final int DM_PLUGIN_ID = 0x70000;

    /**
     * DM data update plugin id.
     */
    public static final int DM_DATA_UPDATE_PLUGIN_ID = 0x90000;

    /**
     * TTS plugin id.
     */
    public static final int TTS_PLUGIN_ID = 0x80000;

    /**
     * TTS accessibility plugin id.
     */
    public static final int TTS_AS_PLUGIN_ID = 0x80400;

    /**
     * TTS talkback plugin id.
     */
    public static final int TTS_TALKBACK_PLUGIN_ID = 0x80800;

    /**
     * VOICEKIT plugin id.
     */
    public static final int VOICEKIT_PLUGIN_ID = 0xC0000;

    /**
     * Awareness plugin id.
     */
    public static final int AWARENESS_PLUGIN_ID = 0x30000;

    /**
     * Awareness swing plugin id.
     */
    public static final int AWARENESS_SWING_PLUGIN_ID = AWARENESS_PLUGIN_ID + 1;

    /**
     * Awareness open plugin id.
     */
    public static final int AWARENESS_OPEN_PLUGIN_ID = AWARENESS_PLUGIN_ID + 3;

    /**
     * Awareness inner plugin id.
     */
    public static final int AWARENESS_INNER_PLUGIN_ID = AWARENESS_PLUGIN_ID + 5;

    /**
     * Computer capability plugin id.
     */
    public static final int COMPUTE_CAPABILITY_PLUGIN_ID = 0xf0000;

    /**
     * Translation plugin id.
     */
    public static final int TRANSLATION_ID = 0x60000;

    /**
     * ids plugin id.
     */
    public static final int IDS_PLUGIN_ID = 0x110000;

    /**
     * Compatible id.
     */
    public static final int COMPATIBLE = 0xe0000;

    /**
     * Peripheral plugin id.
     */
    public static final int PERIPHERAL_ID = 0xb0000;

    /**
     * Peripheral audio plugin id.
     */
    public static final int PERIPHERAL_AUDIO_ID = PERIPHERAL_ID + 0x01;
    /**
     * CV : start code.
     */
    private static final int CV_FIELD = 0xa0000;
    /**
     * CV : image detection start code.
     */
    private static final int CV_IMAGE_DETECTION = 0xa0400;
    /**
     * CV : text detection start code.
     */
    private static final int CV_TEXT_DETECTION = 0xa0000 + 0x1000;
    /**
     * 图片分级算法.
     */
    public static final int CV_AESTHETICS_SCORE_IMAGE = (0xa0000 + 0x0400) + 0x01;
    /**
     * 视频分级算法.
     */
    public static final int CV_AESTHETICS_SCORE_VIDEO = (0xa0000 + 0x0400) + 0x02;
    /**
     * 视频摘要选择.
     */
    public static final int CV_VIDEO_SUMMARY = (0xa0000 + 0x0400) + 0x03;
    /**
     * 视频封面选择 静态封面.
     */
    public static final int CV_VIDEO_BESTCOVER_STATIC = (0xa0000 + 0x0400) + 0x04;
    /**
     * 动态封面.
     */
    public static final int CV_VIDEO_BESTCOVER_DYNAMIC = (0xa0000 + 0x0400) + 0x05;
    /**
     * 图片分级算法 只返回aesthetics.
     */
    public static final int CV_AESTHETICS_SCORE_IMAGE_ONLY = (0xa0000 + 0x0400) + 0x06;

    /**
     * 文档检测,无提示.
     */
    public static final int CV_DOCDETECT = (0xa0000 + 0x1000) + 0x6E;
    /***
     * 文档矫正.
     */
    public static final int CV_DOCREFINE = (0xa0000 + 0x1000) + 0x6F;
    /**
     * OCR -> 拍屏.
     */
    public static final int CV_OCR_SCREENSHOT = (0xa0000 + 0x1000) + 0x01;
    /**
     * OCR -> 拍屏通用.
     */
    public static final int CV_OCR_SCREENSHOT_GENERAL = (0xa0000 + 0x1000) + 0x02;
    /**
     * 用于文档内容识别和文档筛选的特征提取.
     */
    public static final int CV_DOC_CONVERTER = (0xa0000 + 0x0400) + 0x51;

    /**
     * Image 语义分割 边缘quset视频.
     */
    public static final int CV_MOTION_DETECT_VIDEO = (0xa0000 + 0x0800) + 0x15;
    /**
     * 文件解析.
     */
    public static final int CV_FILE_PARSE = (0xa0000 + 0x0400) + 0x53;
    /**
     * 卡片检测类型.
     */
    public static final int CV_CARD_DETECT = (0xa0000 + 0x1000) + 0x32;
    /**
     * 身份证卡片识别.
     */
    public static final int CV_CARD_IDCARD_CHINA = (0xa0000 + 0x1000) + 0x33;
    /**
     * 行驶证卡片识别.
     */
    public static final int CV_CARD_CAR_LICENSE_CHINA = (0xa0000 + 0x1000) + 0x34;
    /**
     * 驾驶证卡片识别.
     */
    public static final int CV_CARD_DRIVER_LICENSE_CHINA = (0xa0000 + 0x1000) + 0x35;
    /**
     * 护照卡片识别.
     */
    public static final int CV_CARD_PASSPORT_CHINA = (0xa0000 + 0x1000) + 0x36;
    /**
     * 银行卡片识别.
     */
    public static final int CV_CARD_BANKCARD = (0xa0000 + 0x1000) + 0x37;
    /**
     * 模板OCR.
     */
    public static final int CV_TEMPLATE_OCR = (0xa0000 + 0x1000) + 0x38;
    /**
     * 卡片检测类型.
     */
    public static final int CV_CARD_DETECT_OLD = (0xa0000 + 0x1000) + 0x39;
    /**
     * 模板OCR老版本.
     */
    public static final int CV_TEMPLATE_OCR_OLD = (0xa0000 + 0x1000) + 0x3A;
    /**
     * 手写输入识别.
     */
    public static final int CV_HANDWRITTEN_OCR = (0xa0000 + 0x1000) + 0x3b;
    /**
     * 卡片矫正.
     */
    public static final int CV_CARD_RECTIFY = (0xa0000 + 0x1000) + 0x3c;
    /**
     * 车牌号识别.
     */
    public static final int CV_PLATE_DETECT = (0xa0000 + 0x1000) + 0x3d;
    /**
     * 文字敏感信息识别.
     */
    public static final int CV_PRIVACY_PROTECT = (0xa0000 + 0x1000) + 0x3E;
    /**
     * 云侧OCR.
     */
    public static final int CV_OCR_CLOUD = (0xa0000 + 0x1000) + 0x1F;
    /**
     * 表格检测.
     */
    public static final int CV_TABEL_DETECT = (0xa0000 + 0x1000) + 0x28;
    /**
     * 表格检测老版本.
     */
    public static final int CV_TABEL_DETECT_OLD = (0xa0000 + 0x1000) + 0x29;
    /**
     * 阿拉伯文识别.
     */
    public static final int CV_OCR_ARABIC = (0xa0000 + 0x1000) + 0x20;
    /**
     * Face detection start code.
     */
    private static final int CV_FACE_DETECTION = 0xa0000 + 0x0c00;
    /**
     * Face Landmark.
     */
    public static final int CV_FACE_LANDMARK = (0xa0000 + 0x0c00) + 0x01;
    /**
     * Comparison.
     */
    public static final int CV_FACE_COMPARE = (0xa0000 + 0x0c00) + 0x33;
    /**
     * Attribute.
     */
    public static final int CV_FACE_ATRRIBUTE = (0xa0000 + 0x0c00) + 0x15;


    /**
     * Face Cluster.
     */
    public static final int CV_FACE_CLUSTER = (0xa0000 + 0x0c00) + 0x3e;
    /**
     * Face Feature.
     */
    public static final int CV_FACE_FEATURE_EXTRACT = (0xa0000 + 0x0c00) + 0x3d;
    /**
     * Face Video Detect.
     */
    public static final int CV_FACE_VIDEO_DETECT = (0xa0000 + 0x0c00) + 0x47;
    /**
     * Human Attribute.
     */
    public static final int CV_HUMAN_ATTRIBUTE = (0xa0000 + 0x0c00) + 0x17;
    /**
     * Attribute.
     */
    public static final int CV_FACE_ATRRIBUTE_NEW = (0xa0000 + 0x0c00) + 0x16;
    /**
     * Face Detect.
     */
    public static final int CV_FACE_DETECT = (0xa0000 + 0x0c00) + 0x1f;
    /**
     * Face Face Detect.
     */
    public static final int CV_FACE_DETECT_NEW = (0xa0000 + 0x0c00) + 0x20;
    /**
     * Face Feature Extract.
     */
    public static final int CV_FACE_FEATURE_EXTRACT_NEW = (0xa0000 + 0x0c00) + 0x3f;
    /**
     * Face Cluster.
     */
    public static final int CV_FACE_CLUSTER_NEW = (0xa0000 + 0x0c00) + 0x40;
    /**
     * Face Parsing.
     */
    public static final int CV_FACE_PARSING = (0xa0000 + 0x0c00) + 0x0b;
    /**
     * Head Pose.
     */
    public static final int CV_HEADPOSE = (0x0c00 + 0xa0000) + 0x29;
    /**
     * Face Rating.
     */
    public static final int CV_FACE_RATING = (0xa0000 + 0x0c00) + 0x2a;

    /**
     * Image 语义分割.
     */
    private static final int CV_IMAGE_SEGMENTATION = 0xa0000 + 0x0800;
    /**
     * Image 语义分割.
     */
    public static final int CV_SEG_SEMANTICS = (0xa0000 + 0x0800) + 0x01;
    /**
     * Image 语义分割人像抠图.
     */
    public static final int CV_SEG_PORTRAIT = (0xa0000 + 0x0800) + 0x0A;
    /**
     * Image 语义分割人像抠图视频.
     */
    public static final int CV_SEG_PORTRAIT_VIDEO = (0xa0000 + 0x0800) + 0x0B;
    /**
     * Image 语义分割边缘detect图片.
     */
    public static final int CV_MOTION_DETECT = (0xa0000 + 0x0800) + 0x14;

    /**
     * 姿态估计360.
     */
    public static final int CV_POSE_ESTIMATION = (0xa0000 + 0x0800) + 0x1e;

    /**
     * AI Vision 认知.
     */
    private static final int CV_IMAGE_TRANSFER = 0xa0000 + 0x1800;
    /**
     * Image Classifier.
     */
    public static final int CV_IMAGECLASSIFIER = (0xa0000 + 0x1800) + 0x01;
    /**
     * Image Shot type.
     */
    public static final int CV_IMAGE_SHOT_TYPE = (0xa0000 + 0x1c00) + 0x02;
    /**
     * Visual intention.
     */
    public static final int CV_VISUALINTENTTION = (0xa0000 + 0x0400) + 0x52;
    /**
     * Image 事件识别.
     */
    public static final int CV_TRACKING = (0xa0000 + 0x0400) + 0x5B;


    /**
     * Image 图像增强.
     */
    private static final int CV_IMAGE_ENHANCEMENT = 0xa0000 + 0x1400;
    /**
     * Image 图像超分.
     */
    public static final int CV_IMAGE_SR = (0xa0000 + 0x1400) + 0x01;
    /**
     * 海报图片超分.
     */
    public static final int CV_IMAGE_SR_TXT = (0xa0000 + 0x1400) + 0x0B;

    /**
     * Vision Aging - 标签打标场景.
     */
    private static final int CV_VIDEO_ANALYSIS = 0xa0000 + 0x1c00;
    /**
     * AI Vision - VideoSemantic.
     */
    public static final int CV_VIDEO_SEMANTIC_COMMON = (0xa0000 + 0x1c00) + 0x01;
    /**
     * AI Vision - ShotType.
     */
    public static final int CV_VIDEO_SHOT_TYPE = (0xa0000 + 0x1c00) + 0x03;
    /**
     * AI Vision - CameraMovement.
     */
    public static final int CV_VIDEO_CAMERA_MOVEMENT = (0xa0000 + 0x1c00) + 0x04;
    /**
     * AI Vision - VideoAnalyzer.
     */
    public static final int CV_VIDEO_ANALYZER = (0xa0000 + 0x1c00) + 0x05;
    /**
     * AI Vision - 错题本视频解析.
     */
    public static final int CV_VIDEO_PARSING = (0xa0000 + 0x1c00) + 0x06;

    /**
     * AI Vision - IconDetection.
     */
    public static final int CV_ICONDETECT = CV_IMAGE_DETECTION + 0x23;
    /**
     * AI Vision - Label For Image.
     */
    public static final int CV_LABEL_IMAGE = CV_IMAGE_DETECTION + 0x1f;
    /**
     * AI Vision - Label For Video.
     */
    public static final int CV_LABEL_VIDEO = CV_IMAGE_DETECTION + 0x20;
    /**
     * AI Vision - Label For Video Theme.
     */
    public static final int CV_LABEL_VIDEO_THEME = CV_IMAGE_DETECTION + 0x21;
    /**
     * AI Vision - Channel Detection.
     */
    public static final int CV_LABEL_CHANNEL_DETECT = CV_IMAGE_DETECTION + 0x22;
    /**
     * AI Vision - Scence Category.
     */
    public static final int CV_SCENE = CV_IMAGE_DETECTION + 0x15;
    /**
     * AI Vision - CAPTION.
     */
    public static final int CV_IMAGE_CAPTION = (0xa0000 + 0x0400) + 0x25;
    /**
     * AI Vision - TEXT_DOC.
     */
    public static final int CV_TEXT = (0xa0000 + 0x0400) + 0x24;

    /**
     * AI Vision - Label For Object.
     */
    public static final int CV_LABEL_OBJECT = CV_IMAGE_DETECTION + 0x29;
    /**
     * AI Vision - Label For Object cloud.
     */
    public static final int CV_LABEL_OBJECT_CLOUD = CV_IMAGE_DETECTION + 0x2a;


    /**
     * AI Vision - 多目标识别.
     */
    public static final int CV_MULTIOBJECT = (0xa0000 + 0x0400) + 0x34;
    /**
     * AI Vision - PlaceLandmark.
     */
    public static final int CV_PLACELANDMARK = (0xa0000 + 0x0400) + 0x3D;
    /**
     * AI Vision - Shop Sign ClassifyObject.
     */
    public static final int CV_SHOPSIGN = (0xa0000 + 0x0400) + 0x47;
    /**
     * AI Vision - Saliency.
     */
    public static final int CV_SALIENCY = (0xa0000 + 0x0400) + 0x33;
    /**
     * AI Vision - Barcode.
     */
    public static final int CV_BARCODE = (0xa0000 + 0x1000) + 0x64;
    /**
     * AI Vision - Clothing Detection.
     */
    public static final int CV_CLOTHING = (0xa0000 + 0x0400) + 0x65;

    /**
     * AI Vision - 智慧屏.
     */
    private static final int CV_BIGSCREEN = 0xa0000 + 0x2400;
    /**
     * AI Vision - 姿态矫正.
     */
    public static final int CV_TV_POSTURE_CORRECTION = (0xa0000 + 0x2400) + 0x02;
    /**
     * AI Vision - 人像跟踪.
     */
    public static final int CV_TV_PORTRAIT_TRACKING = (0xa0000 + 0x2400) + 0x03;
    /**
     * AI Vision - 手势识别.
     */
    public static final int CV_TV_HAND_GESTURE = (0xa0000 + 0x2400) + 0x04;
    /**
     * OCR Focus AutoDetect.
     */
    public static final int CV_OCR_FOCUS_AUTO = ((0xa0000 + 0x1000) + 0x0c);
    /**
     * OCR Focus Detect.
     */
    public static final int CV_OCR_FOCUS_DETECT = ((0xa0000 + 0x1000) + 0x0b);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_CHINESE = ((0xa0000 + 0x1000) + 0x15);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_ENGLISH = ((0xa0000 + 0x1000) + 0x16);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_SPANISH = ((0xa0000 + 0x1000) + 0x17);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_ITALIAN = ((0xa0000 + 0x1000) + 0x18);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_GERMAN = ((0xa0000 + 0x1000) + 0x19);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_FRENCH = ((0xa0000 + 0x1000) + 0x1a);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_PORTUGUESE = ((0xa0000 + 0x1000) + 0x1b);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_JAPANESE = ((0xa0000 + 0x1000) + 0x1c);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_KOREAN = ((0xa0000 + 0x1000) + 0x1d);
    /**
     * OCR Focus.
     */
    public static final int CV_OCR_FOCUS_RUSSIAN = ((0xa0000 + 0x1000) + 0x1e);

    /**
     * Every id is a compile-time int constant, so calling classes carry a copy of its value;
     * changing a number here reaches them only once they are recompiled.
     */
    private PluginId() {}
}

/*
 * Sends a frame's image to a cloud product search service and turns the JSON reply into a list of
 * MLProductVisionSearch results. create hands out one cached analyzer per application key and
 * setting. analyseFrame runs detectProducts on the calling thread, and asyncAnalyseFrame runs it
 * in a background Task. detectProducts first checks the fingerprint, region client, service URLs
 * and request headers, then shrinks the bitmap, sends it as a Base64 JPEG with the setting's
 * search options, and maps each returned box back to the frame's scale. A result code other than
 * "0" becomes an MLException whose code depends on the service code.
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlkit.common.internal.client.ImageConvertUtils;
import com.huawei.hms.mlkit.common.internal.client.SmartLog;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.CollectionUtils;
import com.huawei.hms.mlsdk.internal.client.rest.RequestHeaders;
import com.huawei.hms.mlsdk.internal.client.rest.RestClientManager;
import com.huawei.hms.mlsdk.productvisionsearch.MLProductVisionSearch;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProduct;
import com.huawei.hms.mlsdk.productvisionsearch.MLVisionSearchProductImage;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.BoxResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.ImageResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.ProductResult;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.SnapShopResponse;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.bo.SnapShopResult;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The cloud product vision search analyzer
 * This class uses the cloud service to open an HTTPS channel to
 * access the server to identify product in the input image.
 */
public class MLRemoteProductVisionSearchAnalyzer {
    private static final String TAG = "RProductVisionSearch";

    private static final String PARAM_ERROR_MSG = "Header param error, fail to detect cloud product vision search.";

    /**
     * Thrown with code 2 when no service URL resolves for the region.
     */
    private static final String PARAM_ERROR_SKU = "UrlList is empty, fail to detect cloud product vision search.";

    private static final String IMAGE_FRAME_URL_PATH = "v1/image/recognition/snapshop";

    /**
     * Thrown with code 2 when fingerprint verification is enabled but the app setting has no
     * certificate fingerprint.
     */
    private static final String FINGER_ERROR_MSG = "Failed to detect cloud product vision search.";

    // 4007 represents the free quota being used up
    private static final String ERROR_4007 =
        "The free quota has been used up,please upgrade package on https://developer.example.";

    // 4006 represents a missing package subscription
    private static final String ERROR_4006 =
        "Please subscribe package first on https://developer.example.";

    // 4005 represents credit overdue
    private static final String ERROR_4005 =
        "The project has been out of credit and grace period is over.";

    // 2005 represents picture not recognized
    private static final String ERROR_2005 = "Picture is not recognized.";

    // 2002 represents invalid parameter
    private static final String ERROR_2002 =
        "Incorrect parameter. This exception is irrelevant to services.";

    // 2001 represents identity authentication required
    private static final String ERROR_2001 = "Identity authentication required.";

    // 2034 represents an unknown productSetId
    private static final String ERROR_2034 = "productSetId does not exist in the project";

    /**
     * Prefix for any service code not mapped below; the raw code is appended, so an unknown "3000"
     * yields "Internal error, code = 3000".
     */
    private static final String ERROR_INTERNAL = "Internal error, code = ";

    /**
     * Divisor for the scale factor: the image is shrunk so its shorter side becomes this many
     * pixels, unless that side is already shorter.
     */
    private static final int SCALE_LONG_SIZE = 640;

    /**
     * Quality passed to the JPEG encoding that is actually sent.
     */
    private static final int MIN_QUALITY = 90;

    /**
     * Passed to the first JPEG encoding, whose size is only logged; the log also reports it as the
     * expected size in kilobytes.
     */
    private static final int DETECT_MAX_SIZE = 100;

    private MLApplication application;

    private MLRemoteProductVisionSearchAnalyzerSetting setting;

    /**
     * Resolves the service URLs for the setting's country; if it is null, every detection fails
     * with code 5.
     */
    private GrsClient grsClient;

    /**
     * Request handle that stop() cancels; it is cleared after a cancel.
     */
    private Submit<String> submitTask;

    /**
     * Cache of analyzers keyed by the application's unique key plus the setting, guarded by the
     * synchronized create; entries are only ever added, so each analyzer stays referenced by this
     * map.
     */
    private static Map<AppSettingHolder<MLRemoteProductVisionSearchAnalyzerSetting>, MLRemoteProductVisionSearchAnalyzer> analyzers =
        new HashMap<AppSettingHolder<MLRemoteProductVisionSearchAnalyzerSetting>, MLRemoteProductVisionSearchAnalyzer>();

    /** constructs an Product Vision Search instance
     * @param application
     * @param setting 
     */
    private MLRemoteProductVisionSearchAnalyzer(MLApplication application,
        MLRemoteProductVisionSearchAnalyzerSetting setting) {
        // The region client is resolved once here from the setting's country, and later detections
        // reuse it rather than reading the country again.
        this.application = application;
        this.setting = setting;

        // init grs client
        this.grsClient = GrsUtils.initGrsVisionSearchClientWithCountry(application.getAppContext(),
            setting.getCountry());
    }

    /**
     * get a remote product vision search instance
     *
     * @param application, {@link MLApplication} instance
     * @param setting instance of the class {@link MLRemoteProductVisionSearchAnalyzerSetting}
     * @return instance of the class {@link MLRemoteProductVisionSearchAnalyzer}
     */
    @KeepOriginal public static synchronized MLRemoteProductVisionSearchAnalyzer create(
        MLApplication application, MLRemoteProductVisionSearchAnalyzerSetting setting) {
        // The holder pairs the application's unique key with the setting and serves as the lookup
        // key, so a repeated call with an equal pair returns the cached instance instead of
        // building a new region client.
        AppSettingHolder<MLRemoteProductVisionSearchAnalyzerSetting> holder =
            AppSettingHolder.create(application.getUniqueKey(), setting);
        MLRemoteProductVisionSearchAnalyzer analyzer = analyzers.get(holder);
        if (analyzer == null) {
            analyzer = new MLRemoteProductVisionSearchAnalyzer(application, setting);
            analyzers.put(holder, analyzer);
        }
        return analyzer;
    }

    /**
     * This method will identify all product in the input frame.
     *
     * @param frame instance of the class, {@link MLFrame}
     * @return List instance of the class {@link MLProductVisionSearch}
     */
    @KeepOriginal
    public List<MLProductVisionSearch> analyseFrame(final MLFrame frame) throws Exception {
        SmartLog.i(TAG, "analyseFrame");
        // The whole pipeline, including the network call, runs on the caller's thread, so the
        // caller blocks until the reply arrives or an exception is thrown.
        return detectProducts(frame);
    }

    @KeepOriginal
    public Task<List<MLProductVisionSearch>> asyncAnalyseFrame(final MLFrame frame) {
        SmartLog.i(TAG, "asyncAnalyseFrame");
        // The background Callable goes through detectFrame; any exception from detectProducts is
        // thrown out of call() and reaches the Task instead of the caller.
        return Tasks.callInBackground(new Callable<List<MLProductVisionSearch>>() {
            @Override public List<MLProductVisionSearch> call() throws Exception {
                return detectFrame(MLRemoteProductVisionSearchAnalyzer.this, frame);
            }
        });
    }

    private static List<MLProductVisionSearch> detectFrame(
        MLRemoteProductVisionSearchAnalyzer remoteProductVisionSearchAnalyzer, MLFrame frame)
        throws Exception {
        return remoteProductVisionSearchAnalyzer.detectProducts(frame);
    }

    /**
     * stop the {@link MLRemoteProductVisionSearchAnalyzer} instance
     */
    @KeepOriginal
    public void stop() {
        // Cancels only a request that exists, has started executing and is not already cancelled;
        // in any other state the call does nothing.
        if (submitTask != null && !submitTask.isCanceled() && submitTask.isExecuted()) {
            submitTask.cancel();
            submitTask = null;
        }
    }

    private List<MLProductVisionSearch> detectProducts(MLFrame frame) throws Exception {
        // All configuration checks run before any image work, so a misconfiguration fails without
        // reading or encoding the bitmap.
        if (setting.isEnableFingerprintVerification() && TextUtils
            .isEmpty(application.getAppSetting().getCertFingerprint())) {
            throw new MLException(FINGER_ERROR_MSG, 2);
        }

        if (grsClient == null) {
            throw new MLException("region is required.", 5);
        }
        // Vision Search Url
        List<String> urlList =
            GrsUtils.addHttpsHeaders(GrsUtils.getVisionSearchUrls(grsClient));
        // When no URL resolves for the region, the detection ends with code 2.
        if (CollectionUtils.isEmpty(urlList)) {
            throw new MLException(PARAM_ERROR_SKU, 2);
        }

        // create RequestHeaders
        Map<String, String> headers =
            new RequestHeaders.RequestHeadersBuilder().build().getHeaders();

        // Header param check
        if (TextUtils.isEmpty(headers.get("appId"))) {
            SmartLog.e(TAG, "header app_id is empty");
            throw new MLException(PARAM_ERROR_MSG, 2);
        }

        // The "Bearer " prefix is stripped first, so a header that carries only the prefix counts
        // as an empty API key.
        if (TextUtils.isEmpty(headers.get("Authorization").replace("Bearer ", ""))) {
            SmartLog.e(TAG, "header file api_key is empty");
            throw new MLException(PARAM_ERROR_MSG, 2);
        }

        if (TextUtils.isEmpty(headers.get("X-Package-Name"))) {
            SmartLog.e(TAG, "header file package_name is empty");
            throw new MLException(PARAM_ERROR_MSG, 2);
        }

        // ProductSetId Check
        if (TextUtils.isEmpty(setting.getProductSetId())) {
            // A missing productSetId is only logged; the request still goes out with that empty
            // value.
            SmartLog.d("RProductVisionSearch", "productSetId is required." + 5);
        }

        float scaleFactor = 1.0f;
        Bitmap bitmap = frame.readBitmap();
        // The scale comes from the shorter side: for a 1920x1080 frame this value is 1080, which
        // gives a factor of 1080 / 640 = 1.6875.
        int longSideLength = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Frames whose shorter side is below 640 get a factor of exactly 1, so small images are
        // never enlarged; a 480x320 frame is sent at 480x320.
        if (longSideLength < SCALE_LONG_SIZE) {
            longSideLength = SCALE_LONG_SIZE;
        }

        scaleFactor = 1.0f * longSideLength / SCALE_LONG_SIZE;

        scaleFactor = scaleFactor < 1.0f ? 1.0f : scaleFactor;
        SmartLog.i(TAG, "calcByLongSize = false, scaleFactor = " + scaleFactor);

        // scaling and border mapping are done in double precision
        double scale = scaleFactor;
        bitmap = frame.readBitmap();
        // Dividing both sides by the same factor keeps the aspect ratio, and the int casts
        // truncate: the 1920x1080 example becomes (int) 1137.8 x (int) 640.0 = 1137x640.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),
            (int) (bitmap.getHeight() / scale), true);

        // This first encoding only feeds the "original kb" log line; its bytes are overwritten
        // below.
        byte[] jpeg = ImageConvertUtils.bitmap2Jpeg(bitmap, DETECT_MAX_SIZE);
        SmartLog.i(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight()
            + ", expected kb = " + DETECT_MAX_SIZE + ", expected quality = " + MIN_QUALITY
            + ", conditionalCompression = " + false + ", original kb = " + (jpeg.length / 1024));
        int quality = MIN_QUALITY;
        // The bytes that are sent come from this encoding made with MIN_QUALITY.
        jpeg = ImageConvertUtils.bitmap2Jpeg(bitmap, quality);
        SmartLog.i(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight()
            + ", resized kb = " + (jpeg.length / 1024));

        // build request body
        String body = Base64.encodeToString(jpeg, Base64.NO_WRAP);

        MLRemoteProductVisionSearchAnalyzerSetting setting = this.setting;

        // Request fields: topNum comes from the largest number of returns, productSetId is passed
        // as is, globalRegion comes from the border-extract flag, and classType is passed through.
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("imgBase64", body);
        requestJson.addProperty("topNum", setting.getLargestNumOfReturns());
        requestJson.addProperty("productSetId", setting.getProductSetId());
        requestJson.addProperty("globalRegion", setting.isEnableBorderExtract());
        requestJson.addProperty("classType", setting.getClassType());

        String jsonStr = requestJson.toString();

        // Posts the JSON with the checked headers to the snapshop path over the resolved URL list;
        // the reply body is read below as a String.
        Response response = RestClientManager.getInstance()
            .executeRequest(urlList, RemoteRequestService.class, IMAGE_FRAME_URL_PATH, headers,
                jsonStr, TAG);

        List<MLProductVisionSearch> result = new ArrayList<MLProductVisionSearch>();

        // Gson yields null for a null or empty body, and that case is reported as code 2 rather
        // than as an empty list.
        SnapShopResponse snapShopResponse =
            new Gson().fromJson((String) response.getBody(), SnapShopResponse.class);
        if (snapShopResponse == null) {
            throw new MLException("Cloud service return the empty result.", 2);
        }

        SmartLog.i(TAG, "handleResult message = " + snapShopResponse.getMessage() + ", code = "
            + snapShopResponse.getCode());

        // check response result code
        String code = snapShopResponse.getCode();
        // Only the exact string "0" counts as success; a null code fails this test and falls
        // through to the internal-error branch, giving "Internal error, code = null".
        if ("0".equals(code)) {
            List<SnapShopResult> snapShopResults = snapShopResponse.getResults();
            // A successful reply with no results returns an empty list, not an exception.
            if (!CollectionUtils.isEmpty(snapShopResults)) {
                for (SnapShopResult snapShopResult : snapShopResults) {
                    MLProductVisionSearch mlProductVisionSearch = new MLProductVisionSearch();
                    String type = snapShopResult.getType();
                    // A missing or empty type is reported as "UNKNOWN".
                    String return_type = TextUtils.isEmpty(type) ? "UNKNOWN" : type;
                    mlProductVisionSearch.setType(return_type);

                    // get BoxResult
                    BoxResult box = snapShopResult.getBox();
                    if (box != null) {
                        // Box coordinates refer to the scaled image, so multiplying by the factor
                        // maps them back to the frame: with factor 1.6875, a left of 100 becomes
                        // (int) 168.75 = 168.
                        int left = (int) (box.getLeft() * scale);
                        int top = (int) (box.getTop() * scale);
                        int right = (int) (box.getRight() * scale);
                        int bottom = (int) (box.getBottom() * scale);

                        Rect border = new Rect(left, top, right, bottom);
                        mlProductVisionSearch.setBorder(border);
                    } else {
                        // A missing box gives an empty Rect with every side 0, so no parsed result
                        // has a null border.
                        mlProductVisionSearch.setBorder(new Rect());
                    }

                    List<MLVisionSearchProduct> productList =
                        new ArrayList<MLVisionSearchProduct>();
                    // Each result always gets a product list, empty when the service sent no
                    // products; likewise each product always gets an image list.
                    if (!CollectionUtils.isEmpty(snapShopResult.getProducts())) {
                        for (ProductResult productResult : snapShopResult.getProducts()) {
                            MLVisionSearchProduct mlVisionSearchProduct =
                                new MLVisionSearchProduct();
                            mlVisionSearchProduct.setProductId(productResult.getProductId());

                            List<MLVisionSearchProductImage> imageList =
                                new ArrayList<MLVisionSearchProductImage>();
                            if (!CollectionUtils.isEmpty(productResult.getImages())) {
                                for (ImageResult imageResult : productResult.getImages()) {
                                    MLVisionSearchProductImage image =
                                        new MLVisionSearchProductImage();
                                    // Each image copies its parent product's id, because only the
                                    // image id, possibility and inner URL are read from the
                                    // service's image entry.
                                    image.setProductId(productResult.getProductId());
                                    image.setImageId(imageResult.getImageId());
                                    image.setPossibility(imageResult.getPossibility());
                                    image.setInnerUrl(imageResult.getInnerUrl());
                                    imageList.add(image);
                                }
                            }
                            // The product's getPossibility later takes the maximum over these
                            // images, so an empty list reads as 0.
                            mlVisionSearchProduct.setImageList(imageList);
                            mlVisionSearchProduct.setProductUrl(productResult.getProductUrl());
                            mlVisionSearchProduct.setCustomContent(productResult.getCustomContent());
                            productList.add(mlVisionSearchProduct);
                        }
                    }
                    mlProductVisionSearch.setProductList(productList);
                    result.add(mlProductVisionSearch);
                }
            }
        } else {
            String message;
            int errorCode;
            // Service codes map to MLException codes as follows: 2001 to 15; 2034 and 2002 to 5;
            // 2005 to 2; 4005, 4006 and 4007 to 9; and 001001 to 19.
            if ("2001".equals(code)) {
                message = ERROR_2001;
                errorCode = 15;
            } else if ("2034".equals(code)) {
                message = ERROR_2034;
                errorCode = 5;
            } else if ("2002".equals(code)) {
                message = ERROR_2002;
                errorCode = 5;
            } else if ("2005".equals(code)) {
                message = ERROR_2005;
                errorCode = 2;
            } else if ("4005".equals(code)) {
                message = ERROR_4005;
                errorCode = 9;
            } else if ("4006".equals(code)) {
                message = ERROR_4006;
                errorCode = 9;
            } else if ("4007".equals(code)) {
                message = ERROR_4007;
                errorCode = 9;
            } else if ("001001".equals(code)) {
                message = "Token is invalid or expired.";
                errorCode = 19;
            } else {
                // Any other code, including null, keeps the raw value in the message and uses
                // error code 2.
                message = ERROR_INTERNAL + code;
                errorCode = 2;
            }

            // Only the success branch returns; every other code ends here, so a failed reply never
            // yields a partial list.
            throw new MLException(message, errorCode);
        }
        // The list holds one entry per service result, in the order the service sent them.
        return result;
    }
}

/*
 * Fetches recharge card data from the ServiceCard component, caches it in UserCenterPreferences
 * and serves it from that cache. getRechargeData reads the cached list; when it is empty it starts
 * requestRechargeData and returns null. The success callback parses the response through
 * FaCardRechargeServiceCardJsonAdapter, stores the list and, on a pool thread, saves the first
 * entry's background image as Base64 PNG text. A later getRechargeData turns the cached maps back
 * into FaCardRechargeInfo and puts that image text into the first entry's backgroundUrl.
 */
package com.huawei.wallet.usercenter.facard.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡数据获取<br>
 */
public class FaCardRechargeManager
{
    /**
     * TAG
     */
    public static final String TAG = FaCardRechargeManager.class.getSimpleName();

    /**
     * ServiceCard卡片的logo、标题、副标题
     */
    public static final String LOGO_TITLE_SUBTITLE_KEY = "wallet_fa_logo_title_subtitle";

    /**
     * 返回的json列表
     */
    public static final String RECORD_RESPONSE_KEY = "wallet_fa_card_record_response";

    /**
     * Preference key for the Base64 text of the first entry's downloaded background image.
     */
    public static final String CARD_DOWNLOAD_KEY = "wallet_fa_card_download";

    /**
     * Zero-length array used only as the monitor for the double-checked locking in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    @SuppressLint ("StaticFieldLeak") public static volatile FaCardRechargeManager instance;

    public IServiceCard serviceCard;

    public final Context context;

    public FaCardRechargeManager(Context context)
    {
        this.context = context;
        initServiceCard();
    }

    public static FaCardRechargeManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                {
                    // Keeps only the application context of the first caller; contexts passed on
                    // later calls are ignored.
                    instance = new FaCardRechargeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * createServiceCardBean, LinkedTreeMap -> FaCardRechargeInfo
     *
     * @param mapList List<Object>
     * @return List<FaCardRechargeInfo> 充值卡列表
     */
    public List<FaCardRechargeInfo> convertLinkedTreeMapData(List<Object> mapList)
    {
        LogC.info(TAG, "dealLinkedTreeMapData is begin");
        List<FaCardRechargeInfo> rechargeInfoList = new ArrayList<>();
        if (ListUtils.isEmpty(mapList))
        {
            LogC.infoWithFlag(TAG, "dealLinkedTreeMapData mapList is null ", false);
            return rechargeInfoList;
        }
        // Cached entries come back as generic Gson maps rather than FaCardRechargeInfo, so each
        // map is written back to JSON and parsed into the class. Elements that are not maps are
        // skipped, and empty input gives an empty list rather than null.
        Gson gson = new Gson();
        String jsonString;
        for (Object object : mapList)
        {
            if (object instanceof LinkedTreeMap<?, ?>)
            {
                jsonString = gson.toJson((LinkedTreeMap<?, ?>) object);
                FaCardRechargeInfo rechargeInfo = StringUtil.fromJson(jsonString, FaCardRechargeInfo.class);
                rechargeInfoList.add(rechargeInfo);
            }
        }
        return rechargeInfoList;
    }

    /**
     * 下载图片、存储在本地
     *
     * @param imageUrl 图片链接
     */
    public final void downloadRechargeImage(final String imageUrl)
    {
        LogC.info(TAG, "downloadFaCardRechargeImage is begin");
        if (TextUtils.isEmpty(imageUrl))
        {
            LogC.info(TAG, "downloadFaCardRechargeImage, imageUrl is null");
            return;
        }
        // Loading, compressing and encoding run on a pool thread so the caller returns at once;
        // each run replaces any earlier value under CARD_DOWNLOAD_KEY.
        ThreadPoolFactory.executeByType(10010, TAG, "", new Runnable()
        {
            @Override
            public void run()
            {
                byte[] data;
                //下载
                Bitmap bitmap = WalletImageLoader.loadBitmap(FaCardRechargeManager.this.context, imageUrl);
                // A null bitmap gives an empty byte array, so an empty string is stored and
                // getRechargeData later puts that into backgroundUrl.
                data = getBitmapData(bitmap);
                String faCardRechargeImage = new String(Base64.encode(data, Base64.DEFAULT),
                        StandardCharsets.UTF_8);
                UserCenterPreferences.getInstance(FaCardRechargeManager.this.context)
                        .putString(CARD_DOWNLOAD_KEY, faCardRechargeImage);
                LogC.info(TAG, "downloadFaCardRechargeImage, store is success");
            }
        });
    }

    //图片压缩
    public final byte[] getBitmapData(Bitmap bitmap)
    {
        LogC.info(TAG, "getBitmapData is begin");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap == null)
        {
            return baos.toByteArray();
        }
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try
        {
            // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below still
            // returns the compressed bytes.
            baos.close();
        }
        catch (IOException ioException)
        {
            LogC.errorOrThrowException(TAG, "getBitmapData(): IOException", true);
        }
        return baos.toByteArray();
    }

    /**
     * 依据服务卡卡片品类标识，获取想要的字段BaseServiceCardBean
     *
     * @return List<FaCardRechargeInfo> 充值卡列表
     */
    public List<FaCardRechargeInfo> getRechargeData()
    {
        LogC.info(TAG, "getFaCardRechargeData is begin");
        //从存储中获取
        List<Object> objcList = UserCenterPreferences.getInstance(context).getList(RECORD_RESPONSE_KEY);
        // On a cache miss a fetch is started and null is returned at once; data reaches the caller
        // only on a later call, after the response has been stored.
        if (ListUtils.isEmpty(objcList))
        {
            LogC.info(TAG, "objcList is null");
            //调用获取ServerCard充值卡数据
            requestRechargeData();
            return null;
        }
        //LinkedTreeMap转换为实体类BaseServiceCardBean
        List<FaCardRechargeInfo> rechargeInfoList = convertLinkedTreeMapData(objcList);
        if (ListUtils.isEmpty(rechargeInfoList))
        {
            LogC.info(TAG, "rechargeInfoList is null");
            return null;
        }
        FaCardRechargeInfo info = rechargeInfoList.get(0);
        if (info == null)
        {
            LogC.info(TAG, "info is null, rechargeInfoList is empty");
            return rechargeInfoList;
        }
        // Only the first entry gets the image. Its backgroundUrl is replaced by the stored Base64
        // text, or by an empty string when no download has been stored yet.
        String cardDownLoadPath = UserCenterPreferences.getInstance(context).getString(CARD_DOWNLOAD_KEY, "");
        info.setBackgroundUrl(cardDownLoadPath);
        LogC.info(TAG, "rechargeInfoList is: " + rechargeInfoList);
        return rechargeInfoList;
    }

    /**
     * 1.ServiceCard返回成功，存储返回信息；<br>
     * 2.下载并存储背景图片；<br>
     *
     * @param response 响应列表, List<String>
     */
    public final void handleSuccessResponse(List<String> response)
    {
        LogC.info(TAG, "handleSuccessResponse is begin");
        if (ListUtils.isEmpty(response))
        {
            LogC.infoWithFlag(TAG, "handleSuccessResponse response data is null ", false);
            return;
        }
        //存入sp后续读取重建
        List<FaCardRechargeInfo> rechargeInfoList = parseRechargeResponse(response);
        // The parsed list is saved before the emptiness check, so a response with no recharge
        // entries still overwrites the previous cache.
        UserCenterPreferences.getInstance(context).saveList(RECORD_RESPONSE_KEY, rechargeInfoList);

        if (ListUtils.isEmpty(rechargeInfoList))
        {
            LogC.infoWithFlag(TAG, "handleSuccessResponse rechargeInfoList data is null ", false);
            return;
        }
        // Only the first entry's background URL is downloaded, which matches getRechargeData
        // applying the image to the first entry alone.
        FaCardRechargeInfo info = rechargeInfoList.get(0);
        if (info == null)
        {
            LogC.infoWithFlag(TAG, "handleSuccessResponse info data is null ", false);
            return;
        }
        //下载图片
        downloadRechargeImage(info.getBackgroundUrl());
    }

    /**
     * Resolves IServiceCard from the component registered as "ServiceCard". The constructor calls
     * this, so serviceCard is set before requestRechargeData uses it, and a later call keeps an
     * existing serviceCard.
     */
    public final void initServiceCard()
    {
        Module lookup = ComponentRepository.b().lookup("ServiceCard");
        if (serviceCard == null)
        {
            serviceCard = lookup.b(IServiceCard.class);
        }
    }

    /**
     * 1.Json解析构建出服务卡实体类，然后返回列表<br>
     * 2.将构建好的服务卡实体类对象转化为InfoList<br>
     *
     * @param response 充值服务卡返回的Json信息
     * @return List<FaCardRechargeInfo> FaCard获取的服务卡信息列表
     */
    public final List<FaCardRechargeInfo> parseRechargeResponse(List<String> response)
    {
        LogC.info(TAG, "parseRechargeResponseData is begin");
        if (ListUtils.isEmpty(response))
        {
            LogC.infoWithFlag(TAG, "parseRechargeResponseData response data is null ", false);
            return null;
        }
        FaCardRechargeServiceCardJsonAdapter jsonAdapter = new FaCardRechargeServiceCardJsonAdapter();
        List<BaseServiceCardBean> serviceCardBeans = jsonAdapter.getDataFromJson(context, response);
        List<FaCardRechargeInfo> rechargeInfoList = new ArrayList<>();
        // Beans of any other type are dropped, so the result can be shorter than the adapter's
        // list.
        for (BaseServiceCardBean bean : serviceCardBeans)
        {
            if (bean instanceof FaCardRechargeInfo)
            {
                FaCardRechargeInfo info = (FaCardRechargeInfo) bean;
                rechargeInfoList.add(info);
            }
        }
        return rechargeInfoList;
    }

    /**
     * 调用获取ServiceCard充值卡数据
     */
    public void requestRechargeData()
    {
        // The result arrives asynchronously. On error only a log is written and the cache is left
        // as it was, so the next cache miss in getRechargeData starts another request.
        serviceCard.requestServiceCard(context, LOGO_TITLE_SUBTITLE_KEY, "",
                new IServiceCardCallBack<List<String>>()
                {
                    @Override public void onSuccess(List<String> chargeResponse)
                    {
                        LogC.info(TAG, "requestFaCardRechargeData callSuccess");
                        handleSuccessResponse(chargeResponse);
                    }

                    @Override public void onError(String exception)
                    {
                        LogC.errorOrThrowException(TAG, "requestFaCardRechargeData callError", false);
                    }
                });
    }
}

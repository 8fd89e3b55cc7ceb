/*
 * Builds inflated native ad views for the swipe result page, either a sized still image or a
 * playing video, and wires ad clicks to analytics. Both builders inflate a layout, register the ad
 * with its PPSNativeView root, load the first image info and call bindAdClickListener. That method
 * installs a listener only when the extras map carries an eventKey. The listener reports the event
 * with the map as JSON and requests keyguard dismissal.
 */
package com.huawei.wallet.swipecard.resultpage.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.NativePureVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdNativeViewFactory {

  /**
   * Returns the inflated view even when the ad is null or has no images; then nothing is
   * registered, sized or loaded. width and height are pixel values forced onto the image's layout
   * params.
   */
  public static View createBigImageAdView(INativeAd iNativeAd, ViewGroup viewGroup, int width, int height, HashMap<String, String> extendsInfoMap, Activity activity) {
    // Inflated without a parent, so viewGroup supplies only the context and the caller must add
    // the returned view itself.
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item_native_big_img, (ViewGroup) null);

    PPSNativeView nativeView = inflate.findViewById(R.id.ad_root_layout);
    if (!(iNativeAd == null || iNativeAd.getImageInfos() == null || iNativeAd.getImageInfos().isEmpty())) {
      //注册广告视图
      nativeView.register(iNativeAd);

      RoundedImageView rivImg = inflate.findViewById(R.id.ad_img_iv);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rivImg.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      rivImg.setLayoutParams(layoutParams);
      SwipeUtils.loadImg(iNativeAd.getImageInfos().get(0), rivImg);
      bindAdClickListener(extendsInfoMap, nativeView, String.valueOf(iNativeAd.getCreativeType()), activity);
    }
    return inflate;
  }

  /**
   * Registers the ad twice, first alone and then with an empty list, sets 23 dp corners on the
   * video view and starts playback. Only the preview image and the click binding wait for the
   * non-null check.
   */
  public static View createVideoAdView(INativeAd iNativeAd, ViewGroup viewGroup, int width, int height, HashMap<String, String> extendsInfoMap, Activity activity) {
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_item_native_video, (ViewGroup) null);

    PPSNativeView nativeView = inflate.findViewById(R.id.ad_root_layout);
    nativeView.register(iNativeAd);

    NativePureVideoView videoView = inflate.findViewById(R.id.native_fullscreen_video);
    videoView.setRectCornerRadius(UiUtil.dpToPx(activity, 23.0f));
    nativeView.register(iNativeAd, new ArrayList());
    videoView.setNativeAd(iNativeAd);

    //开始播放视频
    videoView.play(true);
    if (iNativeAd != null) {
      //加载视频预览图
      if (iNativeAd.getImageInfos() != null && !iNativeAd.getImageInfos().isEmpty()) {
        SwipeUtils.loadImg(iNativeAd.getImageInfos().get(0), videoView.getPreviewImageView());
      }
      bindAdClickListener(extendsInfoMap, nativeView, String.valueOf(iNativeAd.getCreativeType()), activity);
    }
    return inflate;
  }

  /**
   * Reports under the event key, with the whole extras map as a JSON string including the
   * creativeType added earlier, then asks to dismiss the keyguard.
   */
  public static void reportAdClick(HashMap map, String str, Context context, View view) {
    WalletHiAnalytics.reportBaseEventLegacy(0, str, new JSONObject(map).toString());
    SwipeResultUtil.requestDismissKeyguard(context);
  }

  /**
   * Sets no listener when the map is null or eventKey is empty. Otherwise it writes creativeType
   * into the caller's map, so a map shared between builders keeps the last value written.
   */
  public static void bindAdClickListener(HashMap<String, String> extendsInfoMap, final PPSNativeView nativeView, String str, final Context context) {
    if (extendsInfoMap != null) {
      final String eventKey = extendsInfoMap.get("eventKey");
      if (!TextUtils.isEmpty(eventKey)) {
        extendsInfoMap.put("creativeType", str);
        final HashMap map = extendsInfoMap;
        nativeView.setOnNativeAdClickListener(view -> AdNativeViewFactory.reportAdClick(map, eventKey, context, view));
      }
    }
  }
}

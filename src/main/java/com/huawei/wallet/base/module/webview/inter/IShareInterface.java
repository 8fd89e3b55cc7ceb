package com.huawei.wallet.base.module.webview.inter;

import android.graphics.Bitmap;

public interface IShareInterface {
    /**
     * 分享文字
     *
     * @param title      分享文字内容的标题
     * @param text       分享文字内容
     * @param targetPage 目标页面
     */
    void shareText(String title, String text, String targetPage);

    /**
     * 分享图片
     *
     * @param title        分享图片内容的标题
     * @param image        分享图片内容
     * @param iconDrawable 图标
     * @param targetPage   目标页面
     */
    void shareImage(String title, String image, String iconDrawable, String targetPage);

    /**
     * 分享连接
     *
     * @param title        分享链接的标题
     * @param url          分享链接内容
     * @param targetPage   目标页面
     * @param iconDrawable 图标
     */
    void shareLink(String title, String url, String targetPage, String iconDrawable);

    /**
     * 分享图片
     *
     * @param bitmap 分享图片内容
     */
    void shareBitmap(Bitmap bitmap);

    /**
     * H5 jsbridge 调用分享接口
     *
     * @param content
     * @param wechatType
     * @param hutType
     * @param shareUrl
     * @param para
     */
    default void shareContent(String content, String wechatType, String hutType, String shareUrl,
                              Boolean para) {

    }

    /**
     * 分享链接
     *
     * @param title    分享链接的标题
     * @param text     分享链接的文字描述
     * @param shareUrl 分享链接内容
     */
    void shareUrl(String title, String text, String shareUrl);

    /**
     * 设置分享是否可点击,false:不可点击，true:可点击
     *
     * @param btnEnable
     */
    void setShareEnabled(boolean btnEnable);

    /**
     * 返回分享按钮是否可用,false:不可用，true:可用
     *
     * @return
     */
    boolean isShareAvailable();

    /**
     * 获取要分享的相关信息，弹出分享界面
     */
    void showShareMenu();

    /**
     * 隐藏发起分享的界面
     */
    void hideShareMenu();

    /**
     * 关闭分享界面
     */
    void dismissShareDialog();

    /**
     * 分享成功回调函数
     */
    void onShareSuccess();

    /**
     * 分享失败回调函数
     */
    void onShareFailed();

    /**
     * 分享开始
     */
    void onShareStart();

    /**
     * 分享web接口，设置分享结果给web
     *
     * @param isSuccess 是否分享成功
     * @param channelId 分享渠道
     */
    void setShareResult(boolean isSuccess, String channelId);
}

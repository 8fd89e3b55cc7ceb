/*
 * Holds the options a wallet web view screen is opened with, as one serializable object. These
 * cover display flags (title bar, back arrow, share, full screen, dark mode), loading behaviour
 * (cache, text zoom, wide viewport, user agent, post body), identifiers for the page and where it
 * came from, and callback objects the screen can invoke. Callers fill it through setters before
 * handing it over, and the screen reads values back through getters. The title field's initializer
 * reads the app name through BaseCommonContext.getContext() each time an instance is constructed,
 * so a context must be available by then. The post body is copied on the way in and out, while
 * lists and listeners are stored and returned by reference; setters near the end are alternate
 * names that forward to the primary ones.
 */
package com.huawei.wallet.base.module.webview;

import com.huawei.base.R;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList;
import com.huawei.wallet.base.module.webview.inter.IOnReceivedHttpErrorListener;
import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.base.module.webview.inter.IWalletWebViewActivityResultListener;
import com.huawei.wallet.base.module.webview.inter.IWebViewPageStartListener;
import com.huawei.wallet.base.module.webview.inter.OnBackPressedFinishListener;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包的Activity跳转参参数数
 *
 */
public class WalletWebViewIntentData implements Serializable {
    /**
     * Fixing the stream id keeps serialized instances readable across builds as long as this value
     * stays the same; changing it makes older serialized forms fail to deserialize with
     * InvalidClassException. Serializing also requires every non-null field value, including the
     * listeners and expandInfo, to be serializable itself.
     */
    private static final long serialVersionUID = 6901811697115663793L;

    /**
     * Static, so it is not part of the serialized state; its only use in this class is the log
     * call in setPromotionId.
     */
    private static final String TAG = WalletWebViewIntentData.class.getSimpleName();
    /**
     * 是否具备分享能力
     */
    private boolean isShareEnable = true;

    /**
     * 是否支持返回键返回上一页面
     */
    private boolean canGoBack = false;

    /**
     * 是否展示返回箭头
     */
    private boolean showBackArrow = false;

    /**
     * 是否展示从H5获取过来的标题
     */
    private boolean isShowH5Title = false;

    /**
     * 是否展示Title Bar
     */
    private boolean isShowH5TitleBar = true;
    /**
     * 是否支持截屏
     */
    private boolean ableScreenCap = true;

    /**
     * 是否采取加载无缓存的方式，默认采用缓存的方式
     */
    private boolean loadNoCache = false;

    /**
     * 是否采取清除缓存，默认不清除页面
     */
    private boolean needClearCache = false;

    /**
     * 设置webview字体大小
     */
    private int textZoom = -1;

    /**
     * 支付完成后是否需要finishActivity
     */
    private boolean finishActivityAfterPay = false;

    /**
     * H5页面的标题
     */
    private String title = BaseCommonContext.getContext().getString(R.string.app_name);

    /**
     * H5页面的展示地址
     */
    private String url;

    /**
     * 页面的地址
     */
    private String urlId;

    /**
     * 页面的地址
     */
    private String urlSource;

    /**
     * bundle中的额外Parcelable对象
     */
    private Object expandInfo;

    /**
     * bundle中的QRCODE码
     */
    private String qrcodeType;

    /**
     * 自定义The User Agent用于替换或者附加
     */
    private String replaceUa;

    /**
     * the custom http userAgent
     */
    private String userAgent;

    /**
     * 自定义的Toast展示的内容
     */
    private CharSequence customToastContent;

    /**
     * 指定第一个H5页面第一次返回的时候关闭Activity
     */
    private String targetActivityFragmentFlag;

    /**
     * 服务卡ID
     */
    private String servicecardId;

    /**
     * H5对应的Diconfig中的Item名称
     */
    private String dicName;

    /**
     * 某些活动更新消息需要在跳转前与钱包保存联系的场景标识SP中保存当前的ID 在activity销毁时判断判断是否该标识，并将其置空 本周条位置放置在closeActivty中判断存在即可，增加销毁的判断点
     */
    private String beaconId;

    /**
     * 标识前往原NFC，开通英国交通卡流程 先创建UID缓存，然后在跳转NFC交通卡
     */
    private String flagComeFrom;

    /**
     * 注入获取URL的接口的实现
     */
    private IGetUrlInterface getUrlInterface;

    /**
     * 注入获取URL白名单接口的实现
     */
    private IGetWebViewUrlWhiteList getWebViewUrlWhiteListInterface;

    /**
     * 注册网络监听，离开是否不予展示提示。
     */
    private boolean needObserverNetworkStatus = true;

    /**
     * 支持文件上传的类型
     */
    private int uploadableFileSource = 6;

    // 是否使用宽视口
    private boolean useWideViewPort = true;

	//支持屏蔽CSS代码
    private boolean ableBanOverLay = true;

    //是否全屏显示
    private boolean bFullScreen = false;

    //标注是暗色背景
    private boolean isDarkBackground = false;

    //是否适配深色模式
    private boolean isAdaptDarkMode = false;

    //是否打开账户变更监听,为了兼容现有业务在这里置为false
    private boolean observeAccountState = false;

    //是否进行深色页面适配,默认不进行适配
    private boolean bkgNeedAdapterDarkTheme;

    //是否需要将标题栏与加载条隐藏
    private boolean isNeedHideProcess = false;

    //是否需要全屏显示加载进度
    private boolean isShowFullScreenProgress = false;

    /**
     * 是否需要监听横竖屏切换
     */
    private boolean isNeedMonitorHorizontalOrVertical = false;

    /**
     * 允许浏览器打开外链的时候弹窗提醒
     */
    private boolean showHintWhenOpenThirdH5 = false;

    /**
     * Starts false through the Java default and is changed only by setDeleteAllPhoto.
     */
    private boolean isDeleteAllPhoto;

    /**
     * h5 拦截接口
     */
    private IUrlIntercept urlInterceptInterface;

    public boolean isShareEnable() {
        return isShareEnable;
    }

    public void setShareEnable(boolean isShareEnable) {
        this.isShareEnable = isShareEnable;
    }

    public boolean isShowH5Title() {
        return isShowH5Title;
    }

    public void setShowH5Title(boolean isShowH5Title) {
        this.isShowH5Title = isShowH5Title;
    }

    /**
     * 是否需要追加客户端版本号
     */
    private boolean needAppendClientVersion;

    /**
     * 隐藏webview 滚动条（若为true,则隐藏右侧滚动条，否则不隐藏）
     */
    private boolean verticalScrollBarEnabled = false;

    /**
     * 支付宝支付，银联支付时 webview进程挂掉--如果为true银联支付结果页面将会在新的activtiy打开；否则在原页面打开
     */
    private boolean loadUnionPayResultH5PageInNewActivity = true;


    /**
     * 按返回按钮会进入主页面，如果true，则只在要跳转主页时才会跳转
     */
    private boolean goBackWalletMainActivity = false;

    /**
     * 菜单项数据
     */
    private ArrayList<MenuItemData> menuItemData = null;

    /**
     * 菜单图标
     */
    private int menuIcon = 0;

    /**
     * Starts false; read back through isListenHomeKey.
     */
    private boolean listenHomeKey = false;

    /**
     * Stays null until setBackPressedFinishListener is called, so readers must handle a null
     * getter result.
     */
    private OnBackPressedFinishListener backPressedFinishListener;

    /**
     * Like the other listener fields below, null until set and handed back unchanged by its
     * getter.
     */
    private IWalletWebViewActivityResultListener activityResultListener;
    private IWebViewPageStartListener webViewPageStartListener;

    /**
     * Separate from isShowH5Title and isShowH5TitleBar; setShowTitle and setTitleVisible are the
     * only writers of this flag.
     */
    private boolean showTitle = true;

    /**
     * Null by default; setOnReceivedHttpErrorCallback may also store null again.
     */
    private IOnReceivedHttpErrorListener onReceivedHttpErrorCallback = null;

    /**
     * Always holds a private array owned by this object, or null when no body was given; the
     * accessors below copy so no outside array is ever shared.
     */
    private byte[] postData;

    /**
     * 注入javascript的方法集合
     */
    private List<BaseJSInterface> jsObjList = new ArrayList<>();

    /**
     * Returns a new array each time, so changes by the caller never reach the stored body. A null
     * field yields an empty array instead of null, which makes an unset body and an empty body
     * look the same to callers.
     */
    public byte[] getPostData() {
        byte[] dst;
        if (this.postData == null) {
            dst = new byte[0];
        } else {
            // For a stored 3-byte body this allocates 3 bytes and copies all of them, giving an
            // equal but separate array.
            dst = new byte[this.postData.length];
            System.arraycopy(this.postData, 0, dst, 0, this.postData.length);
        }
        return dst;
    }

    /**
     * Copies the argument so later writes to the caller's array do not alter the stored body;
     * passing null clears it, after which getPostData returns an empty array.
     */
    public void setPostData(byte[] postData) {
        if (postData == null) {
            this.postData = null;
        } else {
            byte[] dst = new byte[postData.length];
            System.arraycopy(postData, 0, dst, 0, postData.length);
            this.postData = dst;
        }
    }

    /**
     * A null argument is ignored; no duplicate check is made, so adding the same object twice
     * lists it twice. Requires jsObjList to be non-null: it starts as an empty list, but
     * setJsObjList can replace it with any list, including null.
     */
    public void addJsInterface(BaseJSInterface objJSInterface) {
        if (objJSInterface == null) {
            return;
        }
        this.jsObjList.add(objJSInterface);
    }

    /**
     * A null or empty list is ignored; otherwise the entries are appended after the existing ones
     * in their given order. Only references are copied, so the interface objects themselves are
     * shared with the caller.
     */
    public void addJsInterfaces(List<BaseJSInterface> objJSInterfaceList) {
        if (objJSInterfaceList == null || objJSInterfaceList.isEmpty()) {
            return;
        }
        this.jsObjList.addAll(objJSInterfaceList);
    }

    /**
     * Getter and setter read and write targetActivityFragmentFlag under this name; the field is
     * null until set.
     */
    public String getTargetActivitFragment() {
        return targetActivityFragmentFlag;
    }

    public void setTargetActivitFragment(String targetActivityFragmentFlag) {
        this.targetActivityFragmentFlag = targetActivityFragmentFlag;
    }

    public String getReplaceUa() {
        return replaceUa;
    }

    public void setReplaceUa(String replaceUa) {
        this.replaceUa = replaceUa;
    }

    public CharSequence getCustomToastContent() {
        return customToastContent;
    }

    public void setCustomToastContent(CharSequence customToastContent) {
        this.customToastContent = customToastContent;
    }

    /**
     * Returns false unless setObserveAccountState, further down, was called with true.
     */
    public boolean isObserveAccountState() {
        return observeAccountState;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public IOnReceivedHttpErrorListener getOnReceivedHttpErrorCallback() {
        return onReceivedHttpErrorCallback;
    }

    public void setOnReceivedHttpErrorCallback(
            IOnReceivedHttpErrorListener onReceivedHttpErrorCallback) {
        this.onReceivedHttpErrorCallback = onReceivedHttpErrorCallback;
    }

    /**
     * 加载的方式，是否不来源于缓存
     *
     * @return true表示不来源于缓存
     */
    public boolean isLoadNoCache() {
        return loadNoCache;
    }

    /**
     * 设置加载的方式，是否不来源于缓存
     *
     * @param loadNoCache true表示不来源于缓存
     */
    public void setLoadNoCache(boolean loadNoCache) {
        this.loadNoCache = loadNoCache;
    }

    /**
     * 是否需要清除缓存
     *
     * @return true表示需要清除
     */
    public boolean isNeedClearCache() {
        return needClearCache;
    }

    /**
     * 设置是否需要清除缓存
     *
     * @param needClearCache true表示需要清除
     */
    public void setNeedClearCache(boolean needClearCache) {
        this.needClearCache = needClearCache;
    }

    /**
     * 是否支持截屏
     *
     * @return true表示支持截屏，false表示不支持
     */
    public boolean isAbleScreenCap() {
        return ableScreenCap;
    }

    /**
     * 设置是否支持截屏
     *
     * @param ableScreenCap true表示支持截屏，false表示不支持
     */
    public void setAbleScreenCap(boolean ableScreenCap) {
        this.ableScreenCap = ableScreenCap;
    }

    /**
     * 是否支持返回键返回上一页面
     */
    public boolean isCanGoBack() {
        return canGoBack;
    }

    /**
     * 设置是否支持返回键返回上一页面
     *
     * @param canGoBack true 表示支持，false 表示不支持
     */
    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public boolean isVerticalScrollBarEnabled() {
        return verticalScrollBarEnabled;
    }

    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        this.verticalScrollBarEnabled = verticalScrollBarEnabled;
    }

    public boolean isShowBackArrow() {
        return showBackArrow;
    }

    public void setShowBackArrow(boolean showBackArrow) {
        this.showBackArrow = showBackArrow;
    }

    /**
     * Returns -1 unless setTextZoom was called; the setter below stores any int without a range
     * check.
     */
    public int getTextZoom() {
        return textZoom;
    }


    /**
     * 设置webview字体大小
     */
    public void setTextZoom(int textZoom) {
        this.textZoom = textZoom;
    }

    public boolean isFinishActivityAfterPay() {
        return finishActivityAfterPay;
    }

    public void setFinishActivityAfterPay(boolean finishActivityAfterPay) {
        this.finishActivityAfterPay = finishActivityAfterPay;
    }

    /**
     * Holds the app name string resolved when the object was built, until setTitle replaces it;
     * setTitle(null) stores null.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Typed as Object, so any value is accepted; it must still be serializable if this object is
     * serialized.
     */
    public Object getExpandInfo() {
        return expandInfo;
    }

    public void setExpandInfo(Object expandInfo) {
        this.expandInfo = expandInfo;
    }

    public String getQrCodeType() {
        return qrcodeType;
    }

    public void setQrCodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }

    public String getServicecardId() {
        return servicecardId;
    }

    public void setServicecardId(String servicecardId) {
        this.servicecardId = servicecardId;
    }

    /**
     * Returns whatever setDicName or setBizName stored last, since both write the same field.
     */
    public String getDicName() {
        return dicName;
    }

    /**
     * @param dicName DiffConfig 配置项名称
     * @deprecated use {@link #setBizName(String)} instead
     */
    @Deprecated
    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    /**
     * Writes the same field as the deprecated setDicName, so mixing the two means the later call
     * wins.
     */
    public void setBizName(String bizName){
        this.dicName = bizName;
    }

    public String getUrlSource() {
        return urlSource;
    }

    public void setUrlSource(String urlSource) {
        this.urlSource = urlSource;
    }

    public String getUrlId() {
        return urlId;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    /**
     * Static and ignores its argument: nothing is stored on any instance, and the only effect is
     * an error-level log line under TAG.
     */
    public static void setPromotionId(String string) {
        LogC.e(TAG, "setPromotionId setPromotionId");
    }

    public String getFlagComeFrom() {
        return flagComeFrom;
    }

    public void setFlagComeFrom(String flagComeFrom) {
        this.flagComeFrom = flagComeFrom;
    }

    public IGetUrlInterface getGetUrlInterface() {
        return getUrlInterface;
    }

    public void setGetUrlInterface(IGetUrlInterface getUrlInterface) {
        this.getUrlInterface = getUrlInterface;
    }

    public IGetWebViewUrlWhiteList getGetWebViewUrlWhiteListInterface() {
        return getWebViewUrlWhiteListInterface;
    }

    public void setGetWebViewUrlWhiteListInterface(
            IGetWebViewUrlWhiteList getWebViewUrlWhiteListInterface) {
        this.getWebViewUrlWhiteListInterface = getWebViewUrlWhiteListInterface;
    }

    /**
     * Returns true unless setNeedObserverNetworkStatus(false) was called.
     */
    public boolean needObserverNetworkStatus() {
        return needObserverNetworkStatus;
    }

    public void setNeedObserverNetworkStatus(boolean needObserverNetworkStatus) {
        this.needObserverNetworkStatus = needObserverNetworkStatus;
    }

    /**
     * Returns 6 unless setUploadableFileSource was called; the setter stores any int without
     * checking it.
     */
    public int getUploadableFileSource() {
        return uploadableFileSource;
    }

    public void setUploadableFileSource(int uploadableFileSource) {
        this.uploadableFileSource = uploadableFileSource;
    }

    public boolean isUseWideViewPort() {
        return useWideViewPort;
    }

    /**
     * The parameter named us is the new wide-viewport flag, which starts true.
     */
    public void setUseWideViewPort(boolean us) {
        this.useWideViewPort = us;
    }

    /**
     * 设置是否支持屏蔽CSS代码
     *
     * @param ableBanOverLay true表示支持 false表示不支持
     */
	public void setAbleBanOverLay(boolean ableBanOverLay) {
		this.ableBanOverLay = ableBanOverLay;
	}
    /**
     * 是否支持屏蔽CSS代码
     *
     * @return true表示支持，false表示不支持
     */
    public boolean isAbleBanOverLay() {
        return ableBanOverLay;
    }

    /**
     * The getter and setter keep the field's b prefix in their names: setbFullScreen and
     * isbFullScreen; the flag starts false.
     */
    public void setbFullScreen(boolean bFullScreen) {
        this.bFullScreen = bFullScreen;
    }

    public boolean isbFullScreen() {
        return bFullScreen;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public boolean isDarkBackground() {
        return isDarkBackground;
    }

    public boolean isAdaptDarkMode() {
        return isAdaptDarkMode;
    }

    public boolean isBkgNeedAdapterDarkTheme() {
        return bkgNeedAdapterDarkTheme;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    /**
     * Named setIsDarkBackground, unlike the other setters that drop the is prefix;
     * isDarkBackground reads the flag back.
     */
    public void setIsDarkBackground(boolean isDarkBackground) {
        this.isDarkBackground = isDarkBackground;
    }

    public void setAdaptDarkMode(boolean isAdaptDarkMode) {
        this.isAdaptDarkMode = isAdaptDarkMode;
    }

    public void setObserveAccountState(boolean observeAccountState) {
        this.observeAccountState = observeAccountState;
    }

    public void setBkgNeedAdapterDarkTheme(boolean bkgNeedAdapterDarkTheme) {
        this.bkgNeedAdapterDarkTheme = bkgNeedAdapterDarkTheme;
    }

    public boolean isNeedAppendClientVersion() {
        return needAppendClientVersion;
    }

    public void setNeedAppendClientVersion(boolean needAppendClientVersion) {
        this.needAppendClientVersion = needAppendClientVersion;
    }

    public boolean isShowH5TitleBar() {
        return isShowH5TitleBar;
    }

    public void setShowH5TitleBar(boolean showH5TitleBar) {
        isShowH5TitleBar = showH5TitleBar;
    }

    public boolean isLoadUnionPayResultH5PageInNewActivity() {
        return loadUnionPayResultH5PageInNewActivity;
    }

    public void setLoadUnionPayResultH5PageInNewActivity(boolean loadUnionPayResultH5PageInNewActivity) {
        this.loadUnionPayResultH5PageInNewActivity = loadUnionPayResultH5PageInNewActivity;
    }

    public boolean isGoBackWalletMainActivity() {
        return goBackWalletMainActivity;
    }

    public void setGoBackWalletMainActivity(boolean goBackWalletMainActivity) {
        this.goBackWalletMainActivity = goBackWalletMainActivity;
    }

    public boolean isNeedMonitorHorizontalOrVertical() {
        return isNeedMonitorHorizontalOrVertical;
    }

    public void setNeedMonitorHorizontalOrVertical(boolean needMonitorHorizontalOrVertical) {
        isNeedMonitorHorizontalOrVertical = needMonitorHorizontalOrVertical;
    }

    /**
     * Returns the stored list itself, which is null by default and after setShowMenu(false), so
     * callers must check for null.
     */
    public ArrayList<MenuItemData> getMenuItemData() {
        return menuItemData;
    }

    /**
     * Stores the caller's list by reference, unlike setPostData, so later changes to that list are
     * seen through getMenuItemData.
     */
    public void setMenuItemData(ArrayList<MenuItemData> menuItemData) {
        this.menuItemData = menuItemData;
    }

    public boolean isNeedHideProcess() {
        return isNeedHideProcess;
    }

    public void setNeedHideProcess(boolean needHideProcess) {
        this.isNeedHideProcess = needHideProcess;
    }

    public boolean isShowFullScreenProgress() {
        return isShowFullScreenProgress;
    }

    public void setShowFullScreenProgress(boolean showFullScreenProgress) {
        this.isShowFullScreenProgress = showFullScreenProgress;
    }

    public boolean isShowHintWhenOpenThirdH5() {
        return showHintWhenOpenThirdH5;
    }

    public void setShowHintWhenOpenThirdH5(boolean showHintWhenOpenThirdH5) {
        this.showHintWhenOpenThirdH5 = showHintWhenOpenThirdH5;
    }

    /**
     * Returns the live list, not a copy; adding to or removing from the result changes this
     * object's registered interfaces.
     */
    public List<BaseJSInterface> getJsObjList() {
        return jsObjList;
    }

    /**
     * Replaces the list reference outright, discarding interfaces added earlier through
     * addJsInterface or addJsInterfaces; the given list is then shared with the caller.
     */
    @Deprecated
    public void setJsObjList(List<BaseJSInterface> jsObjList) {
        this.jsObjList = jsObjList;
    }

    public boolean isDeleteAllPhoto() {
        return isDeleteAllPhoto;
    }

    public void setDeleteAllPhoto(boolean deleteAllPhoto) {
        isDeleteAllPhoto = deleteAllPhoto;
    }

    public void setActivityResultListener(
            IWalletWebViewActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    public IWalletWebViewActivityResultListener getActivityResultListener() {
        return activityResultListener;
    }

    public void setBackPressedFinishListener(
            OnBackPressedFinishListener backPressedFinishListener) {
        this.backPressedFinishListener = backPressedFinishListener;
    }

    public OnBackPressedFinishListener getBackPressedFinishListener() {
        return backPressedFinishListener;
    }

    public void setWebViewPageStartListener(
            IWebViewPageStartListener webViewPageStartListener) {
        this.webViewPageStartListener = webViewPageStartListener;
    }

    public IWebViewPageStartListener getWebViewPageStartListener() {
        return webViewPageStartListener;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isListenHomeKey() {
        return listenHomeKey;
    }

    public void setListenHomeKey(boolean listenHomeKey) {
        this.listenHomeKey = listenHomeKey;
    }

    public IUrlIntercept getUrlInterceptInterface() {
        return urlInterceptInterface;
    }

    public void setUrlInterceptInterface(
            IUrlIntercept urlInterceptInterface) {
        this.urlInterceptInterface = urlInterceptInterface;
    }

    // Other names under which callers set the same options.
    public void setJsInterfaces(List<BaseJSInterface> jsObjList) {
        // Forwards to setJsObjList, so it replaces the whole list rather than appending, unlike
        // addJsInterfaces.
        setJsObjList(jsObjList);
    }

    /**
     * Writes showTitle, not isShowH5Title or isShowH5TitleBar.
     */
    public void setTitleVisible(boolean showTitle) {
        setShowTitle(showTitle);
    }

    /**
     * Writes isShowH5TitleBar, the flag read by isShowH5TitleBar, which starts true.
     */
    public void setShowTitleBar(boolean showTitleBar) {
        setShowH5TitleBar(showTitleBar);
    }

    /**
     * Both this and setShowShare write isShareEnable, so whichever of the two runs last decides
     * the value.
     */
    public void setShareEnabled(boolean shareEnabled) {
        setShareEnable(shareEnabled);
    }

    public void setShowShare(boolean showShare) {
        setShareEnable(showShare);
    }

    /**
     * Writes urlSource, read back through getUrlSource.
     */
    public void setSource(String source) {
        setUrlSource(source);
    }

    /**
     * Writes flagComeFrom, read back through getFlagComeFrom.
     */
    public void setScene(String scene) {
        setFlagComeFrom(scene);
    }

    // Without menu items the page shows no menu.
    public void setShowMenu(boolean showMenu) {
        // Only false has an effect: it drops the stored menu items by setting them to null.
        // Passing true leaves earlier items untouched and adds none, so items for a shown menu
        // must come from setMenuItemData.
        if (!showMenu) {
            setMenuItemData(null);
        }
    }
}

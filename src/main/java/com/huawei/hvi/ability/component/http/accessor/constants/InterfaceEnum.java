/*
 * Names each server endpoint the HTTP accessor can call and binds it to a fixed path. Every
 * constant stores one path string that begins with a slash and holds no scheme or host, and getUri
 * hands that path back unchanged. The paths group by service prefix, such as content, user,
 * behaviour, order, product, campaign, comment and danmu endpoints. A few paths end in a .do
 * suffix while most do not, so callers must use each path exactly as stored. Several constants
 * share one path, so compare the enum constant, not its path, to tell requests apart.
 */
package com.huawei.hvi.ability.component.http.accessor.constants;

/**
 * 服务器接口枚举类
 *
 */
public enum InterfaceEnum {
    /**
     * 用户订购关系查询
     */
    GET_USER_CONTRACTS("/poservice/getUserContracts"),

    /**
     * 获取会员产品包
     */
    VIP_PRODUCTUS_GET("/productservice/product/getVipProducts"),

    /**
     * 获取产品信息
     */
    GET_PRODUCT_INFO("/productservice/product/getProductInfo"),

    /**
     * 获取用户单片权益
     */
    GET_USER_T_VOD_RIGHT("/rightservice/userRights/getUserTvodRight"),

    /**
     * 获取单片清单
     */
    GET_USER_T_VODS("/rightservice/userRights/getUserTvods"),

    /**
     * 获取套餐清单
     */
    GET_USER_S_VOD_RIGHTS("/rightservice/userRights/getUserSvodRights"),

    /**
     * 获取栏目
     */
    GET_COLUMNS("/productservice/product/getColumns"),

    /**
     * 获取用户优惠券
     */
    GET_USER_VOUCHERS("/voucherWallet/getUserVouchers"),

    /**
     * 激活(兑换)码
     */
    ACTIVATE_VOUCHER("/poservice/activateVoucher"),

    /**
     * 创建订单接口
     */
    ORDER_ADD("/poservice/addorder.do"),

    /**
     * 确认订单接口
     */
    ORDER_CONFIRM("/poservice/confirmOrder"),

    /**
     * 查询订单状态
     */
    QUERY_ORDER_CLOUD("/poservice/queryorder.do"),

    /**
     * 订单列表
     */
    ORDER_LIST_QUERY("/poservice/queryorderlist.do"),

    /**
     * 获取服务器信息接口
     */
    GET_BE_INFO("/sysserver/getBeInfo"),

    /**
     * 获取单片产品包
     */
    GET_TVOD_PRODUCTS("/productservice/product/getTvodProducts"),

    /**
     * 查询产区信息
     */
    QUERY_PRODUCE_ZONE("/EPG/JSON/QueryProduceZone"),


    // 收藏历史记录模块地址
    /**
     * 收藏接口
     */
    ADD_COLLECTION("/behaviorservice/collect/addCollection"),

    /**
     * 取消收藏
     */
    CANCEL_COLLECTION("/behaviorservice/collect/cancelCollection"),

    /**
     * 获取收藏列表
     */
    GET_COLLECTIONS("/behaviorservice/collect/getCollections"),

    /**
     * 设置我的偏好
     */
    SET_COMMON_ATTRS("/behaviorservice/commonattr/setCommonAttrs"),

    /**
     * 设置管控级别
     */
    SET_CONTROL_LEVEL("/userservice/user/setControlLevel"),

    /**
     * 获取管控级别
     */
    GET_CONTROL_LEVEL("/userservice/user/getControlLevel"),

    /**
     * PIN码鉴权
     */
    PIN_CODE_AUTH("/userservice/user/pinCodeAuth"),


    /**
     * 播放记录
     */
    PLAY_RECORD("/EPG/JSON/PlayRecord"),

    /**
     * 播放鉴权
     */
    PLAY_VOD("/playserver/vod/playVOD"),

    /**
     * HCoin支付
     */
    HCION_PAY("/poservice/hcoinpay.do"),

    /**
     * 获取活动列表
     */
    SNS_GET_CAMPLIST("/rest.root/campaign/getCampList"),

    /**
     * 获取活动TOKEN
     */
    SNS_GET_AT("/rest.root/campaign/getAT"),

    /**
     * 获取活动参数
     */
    GET_ARGS("/rest.root/campaign/getArgs"),

    /**
     * 下载鉴权
     */
    AUTH_DOWNLOAD("/VSP/V3/DownloadVOD"),

    /**
     * 下载鉴权
     */
    DOWNLOAD_AUTH("/playserver/vod/downloadVOD"),

    /**
     * 签署相关协议
     */
    SIGN_PROTOCOL("/userservice/user/addSignRecord"),

    /**
     * 解约
     */
    UN_SIGN_CONTRACT("/poservice/unSignContract"),

    /**
     * 获取目录
     */
    GET_CATALOG_LIST("/contentserver/vod/getCatalogList"),

    /**
     * 获取VOD详情(点播)
     */
    CLOUD_GET_VOD_DETAIL("/contentserver/vod/getVodDetail"),

    /**
     * 批量获取VOD简要信息
     */
    GET_VOD_BRIEF_LIST("/contentserver/vod/getVodBriefList"),

    /**
     * 获取详情页内容
     */
    CLOUD_GET_DETAIL_COLUMNS("/contentserver/vod/getDetailColumns"),

    /**
     * 获取专辑或者目录信息
     */
    GET_CATALOG_INFO("/contentserver/vod/getCatalogInfo"),

    /**
     * 获取专辑列表
     */
    GET_ALBUM("/contentserver/vod/getAlbum"),

    /**
     * 获取专辑内容
     */
    GET_ALBUM_CONTENT("/contentserver/vod/getAlbumContent"),

    /**
     * 获取vodId
     */
    TRANS_VOD_ID("/contentserver/vod/transVodId"),

    /**
     * 获取作者信息
     */
    GET_ARTIST_INFO("/contentserver/vod/getArtistInfo"),

    /**
     * 获取搜索卡片VOD列表
     */
    GET_SEARCH_CARD_VOD_LIST("/contentserver/search/getSearchCardVodList"),

    /**
     * 获取MV列表
     */
    GET_SEARCH_MV_VOD_LIST("/contentserver/vod/getMvList"),

    /**
     * 获取卡片列表
     */
    GET_CARD_LIST("/ccrecommend/ccrservice/getExtCon.do"),

    /**
     * 获取栏目VOD
     */
    GET_COLUMN_VOD_LIST("/contentserver/vod/getColumnVodList"),

    /**
     * 获取推荐栏目列表
     */
    QUERY_RECMSUBJECT("/contentserver/vod/queryRecmSubject"),

    /**
     * 获取推荐栏目VOD列表
     */
    QUERY_RECMCONTENT("/contentserver/vod/queryRecmContent"),

    /**
     * 获取排行数据
     */
    GET_RANKING("/contentserver/vod/getRanking"),

    /**
     * 获取举报原因
     */
    GET_REPORT_REASON("/contentserver/vod/getReportReason"),

    /**
     * 举报内容
     */
    REPORT_CONTENT("/contentserver/vod/reportContent"),

    /**
     * 不感兴趣
     */
    UN_INTERESTED("/contentserver/vod/uninterested"),

    /**
     * 获取SP信息
     */
    GET_SPINFO("/contentserver/vod/getSpInfo"),

    /**
     * 获取热搜
     */
    GET_HOTKEYS("/contentserver/search/getHotKeys"),

    /**
     * 获取关联词
     */
    GET_RELEVANCE("/contentserver/search/getRelevance"),

    /**
     * 获取搜索
     */
    GET_SEARCH("/contentserver/search/search"),

    /**
     * 搜索页获取筛选条件标签
     */
    GET_SEARCH_PAGE_FILTERS("/contentserver/search/getSearchPageFilters"),

    /**
     * 获取筛选详细标签
     */
    GET_FILTER_CONDITION("/contentserver/vod/getSearchFilters"),

    /**
     * 根据条件过滤内容
     */
    GET_FILTERED_CONTENT("/contentserver/search/conditionSearch"),

    /**
     * 同步播放记录
     */
    ADD_PLAYRECORD("/behaviorservice/record/addPlayRecord"),

    /**
     * 删除播放记录
     */
    DEL_PLAYRECORD("/behaviorservice/record/delPlayRecord"),

    /**
     * 获取Tab简要信息
     */
    GET_TABBRIEF("/contentserver/vod/getTabList"),

    /**
     * 获取播放记录列表
     */
    GET_PLAYRECORD_LIST("/behaviorservice/record/getPlayRecords"),

    /**
     * 获取短分享链接
     */
    GET_SHORT_SHARE_URL("/rest.root/share/shortUrl"),

    /**
     * 获取二级分享链接
     */
    GET_SECOND_SHARE_URL("/rest.root/share/getOriginalUrl"),

    /**
     * 判断该账号是否停止服务
     */
    CHECK_STOP_SERVICE("/userservice/user/checkStopService"),


    /**
     * 获取广告资源
     */
    GET_ADVERT("/contentserver/vod/getAdvert"),

    /**
     * 获取视频分级信息
     */
    GET_VIDEO_RATING_EVENT("/contentserver/vod/getVideoRating"),

    /**
     * 获取直播频道的章节
     */
    GET_LIVE_CHANNE_DETAIL("/contentserver/live/getLiveChannelDetail"),
    /**
     * 获取频道的播放地址
     */
    GET_LIVE_CHANNE_PLAY_URL("/playserver/live/playLiveChannel"),
    /**
     * 行为服务 加收藏  直播等用户事件上报
     */
    ADD_USER_EVENTS("/behaviorservice/commonattr/addUserEvents"),
    /**
     * 隐私协议
     */
    TERMS_SERVICES("/agreementservice/user"),
    /**
     * 播放进度上报
     */
    REPORT_PLAY_EVENT("/cloudservice/record/addPlayEvent"),
    /**
     * 用户积分余额
     **/
    GET_BALANCE("/points/getBalance"),
    /**
     * 用户积分记录
     **/
    GET_POINT_RECORDS("/points/pointRecords/getPointRecords"),
    /**
     * 获取用户任务列表详细信息
     **/
    GET_USER_TASKS("/taskBox/getUserTasks"),
    /**
     * 完成任务接口
     **/
    GET_COMPLETE_TASK("/taskBox/userTasks"),
    /**
     * 领取所有奖励
     **/
    BATCH_OBTAIN_RIGHTS("/taskBox/userTasks/batchObtainRights"),
    /**
     * 获取频道节目单
     **/
    GET_LIVE_PLAYBILL_LIST("/contentserver/live/getPlayBillList"),

    /**
     * 获取收货地址接口
     **/
    GET_USER_ADDRESS("/rest.root/campaign/getUserAddress"),

    /**
     * 设置用户收货地址接口
     **/
    SET_USER_ADDRESS("/rest.root/campaign/setUserAddress"),

    /**
     * 清空用户收货地址接口
     **/
    CLEAR_USER_ADDRESS("/rest.root/campaign/clearUserAddress"),
    /**
     * comments
     */
    COMMENTS_ADD_COMMENT("/comments/addComment"),
    /**
     * COMMENTS_ADD_REPORT holds the same path as COMMENT_ADD_REPORT further down; they stay
     * separate constants, so switch statements or map keys treat them as different requests even
     * though getUri returns equal strings.
     */
    COMMENTS_ADD_REPORT("/comments/addReport"),
    /**
     * Same path as COMMENT_GET_COMMENTS, just as COMMENTS_ADD_COMMENT above equals
     * COMMENT_ADD_COMMENT's path; editing one of a pair leaves its twin on the old path.
     */
    COMMENTS_GET_COMMENTS("/comments/getComments"),

    /**
     * 免登接口
     */
    USER_AUTHENTICATE("/userservice/user/authenticate"),

    /**
     * 生成授权码
     */
    GENERATE_AUTH_CODE("/userservice/user/generateAuthCode"),

    /**
     * 拉取我的偏好
     */
    GET_COMMON_ATTRS("/behaviorservice/commonattr/getCommonAttrs"),

    /**
     * 获取投屏信息
     */
    GET_APPLY_CAST_INFO("/playserver/vod/applyCastInfo"),

    /**
     * 获取分卷信息
     */
    GET_VOLUME("/contentserver/vod/getVolume"),
    /**
     * 开通或者登录(第三方在免登获取用户Token使用,只做用户信息准备)
     */
    LOGIN_AUTH_BY_EXT_USER("/userservice/user/loginAuthByExtUser"),
    /**
     * 已登录用户获取用户基本信息
     */
    GET_USER_INFO("/userservice/user/getUserInfo"),

    /**
     * Sits under the user service prefix like the login and user-info constants around it, and
     * like them carries no .do suffix.
     */
    GENERATE_VERIFY_CODE("/userservice/user/generateVerifyCode"),

    /**
     * 上报关注
     */
    UP_FOLLOW("/behaviorservice/userFollow/follow"),
    /**
     * 获取AB策略
     */
    GET_AB_STRATEGY("/contentserver/vod/getABStrategy"),

    /**
     * 个性化推荐信息
     */
    SET_PERSONAL_REC_SWITCH("/userservice/user/setPersonalRecSwitch"),

    /**
     * 获取海报id
     */
    TRANS_COVER_ID("/contentserver/vod/transCoverId"),

    /**
     * 获取子SVOD信息
     */
    GET_SUB_SVOD("/contentserver/vod/getSubSvod"),

    /**
     * 获取子上传者信息
     */
    GET_SUB_UPLOADER("/contentserver/vod/getSubUploader"),

    /**
     * 获取用户兴趣信息
     */
    GET_INTERESTINFO("/contentserver/vod/getInterestInfo"),
    /**
     * 获取活动专题详情
     */
    SNS_GET_CAMP_INFO("/rest.root/campaign/getCampInfo"),
    /**
     * 参加活动专题
     */
    SNS_AGREE_JOIN_CAMP("/rest.root/campaign/agreeJoinCamp"),

    /**
     * 评论服务
     */
    // comments
    COMMENT_ADD_COMMENT("/comments/addComment"),
    /**
     * Yields the same string from getUri as COMMENTS_GET_COMMENTS earlier in the enum.
     */
    COMMENT_GET_COMMENTS("/comments/getComments"),
    /**
     * Deleting a comment and deleting a reply use separate paths, and the reply paths below mirror
     * the add, get and delete trio used for comments.
     */
    COMMENT_DELETE_COMMENT("/comments/deleteComment"),
    COMMENT_ADD_REPLY("/comments/addReply"),
    COMMENT_GET_REPLIES("/comments/getReplies"),
    COMMENT_DELETE_REPLY("/comments/deleteReply"),
    /**
     * Same path as COMMENTS_ADD_REPORT, yet a distinct constant.
     */
    COMMENT_ADD_REPORT("/comments/addReport"),
    /**
     * Liking and removing a like are two distinct paths rather than one toggle endpoint, so a
     * caller picks COMMENT_LIKE or COMMENT_DELETE_LIKE explicitly.
     */
    COMMENT_LIKE("/comments/like"),
    COMMENT_DELETE_LIKE("/comments/deleteLike"),

    /**
     * 删除未读消息
     */
    DELETE_UNREAD("/contentserver/vod/deleteUnread"),

    /**
     * 获取推荐关键字
     */
    GET_RECOMMEND_KEYS("/contentserver/search/getRecommendKeys"),
    /**
     * 解绑SP用户
     */
    UNBIND_SP_USER("/userservice/user/unBindSpUser"),

    /**
     * 获取比赛动态分数接口
     */
    GET_MATCH_SCORE("/contentserver/live/getMatchScore"),

    /**
     * 获取直播比赛信息
     */
    GET_COMPETITION_LIST("/contentserver/live/getCompetitionList"),
    /**
     * 获取频道列表
     */
    GET_LIVE_CHANNEL_LIST("/contentserver/live/getLiveChannelList"),

    /**
     * 获取弹幕列表
     */
    QUERY_DANMU_LIST("/danmus/queryDanmuList"),
    /**
     * 新增弹幕
     */
    ADD_DANMU("/danmus/addDanmu"),
    /**
     * 点赞弹幕
     */
    LIKE_DANMU("/danmus/likeDanmu"),
    /**
     * 上报弹幕
     */
    REPORT_DANMU("/danmus/reportDanmu"),

    /**
     * 获取预约信息
     */
    GET_APPOINTMENT("/contentserver/vod/getAppointment"),

    /**
     * 优惠券兑换
     */
    EXCHANGE_BY_CODE("/poservice/exchangeByCode"),

    /**
     * 根据优惠券Id获取产品包信息
     */
    GET_PRODUCTS_BY_VOUCHER("/productservice/product/getProductsByVoucher"),
    /**
     * 设备签到
     */
    DEVICE_SIGN_IN("/userservice/device/deviceSignIn"),
    /**
     * 清空我的偏好
     */
    DELETE_COMMON_ATTRS("/behaviorservice/commonattr/deleteCommonAttrs"),
    /**
     * 获取可离线缓存内容
     */
    GET_OFFLINE_VOD("/contentserver/vod/getOfflineVod"),
    /**
     * 同步SP记录
     */
    ADD_SP_RECORD("/behaviorservice/spRecord/sync"),


    /**
     * 获取TV SP信息
     */
    GET_TVSP("/contentserver/vod/getTvSp"),

    /**
     * 游客模式token
     */
    GET_GUEST_SP_AT("/userservice/user/getGuestSpAt"),

    /**
     * 人脸图像识别
     */
    FACE_IMG_RECOG("/contentserver/vod/faceImgRecog");

    /**
     * Final and set only in the constructor, so a constant's path cannot change at run time; every
     * constant passes a string literal, so it is never null.
     */
    private final String uri;

    /**
     * Enum constructors are implicitly private, so the constants declared above are the only
     * instances and no endpoint can be added from outside this type.
     */
    InterfaceEnum(String uri) {
        this.uri = uri;
    }

    /**
     * Returns the stored path as is; nothing here adds a host or query parameters.
     */
    public String getUri() {
        return uri;
    }
}

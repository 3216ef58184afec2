/*
 * Holds the app's shared constants: server base addresses, relative API and page paths, lookup
 * keys, numeric event codes and a few option values. None of it runs or holds changing state. Most
 * paths are written without the scheme and host that the base addresses carry. Every member is a
 * static final String or int set from a literal or a constant expression, so Java treats each as a
 * compile-time constant and copies its value into every class that uses it. Changing a value here
 * therefore means rebuilding the classes that read it as well.
 */
package com.pelrolio.app.base;

/**
 * The class has no instance members, so all of its values are reached through its static fields
 * and read the same from any thread.
 */
public class Constants {

    /**
     * BASE_QI and BASE_URL end with a slash, and most relative paths below start without one, so
     * joining a base and a path by plain concatenation leaves a single slash between them.
     */
    public static final String BASE_QI = "http://kyimg.dev.lawexam.example/";
    public static final String BASE_URL = "http://cms.lawexam.example/";
    public static final String BASE_URL_H5 = "http://cms.lawexam.example//site/hd/resources/app/";
    /**
     * These page paths are relative like the API paths. BASE_MEDIA_URL ends with "?", so any text
     * appended to it becomes its query string.
     */
    public static final String BASE_360 = "site/hd/resources/app/app360.html";
    public static final String BASE_FACEURL = "site/hd/appfreeclass/index.html";
    public static final String BASE_CLASS_LIST = "schedule.html";
    public static final String BASE_MEDIA_URL = "site/hd/resources/app/playShare.html?";
    /**
     * This is a complete address, scheme and host included, so unlike the paths around it, it
     * needs no base prefix.
     */
    public static final String BASE_URL_TIKU = "http://a.app.qq.com/o/simple.jsp?pkgname=com.pelrolio.judicature.exam";
    public static final String USER_AGREEMENT = "static/lsxy/law/userxy.html";
    public static final String USER_POLICY = "static/lsxy/law/statement.html";
    /**
     * URL_PERMISSION_CODE further down holds exactly this text. The two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String URL_PHONE_CODE = "api/sys/get/phone/code";
    public static final String URL_PHONE_BIND_NEW = "api/sys/user/upd/bind/phone";
    public static final String URL_PHONE_BIND = "api/sys/user/bind/phone";
    public static final String URL_PHONE_CHECK_PHONE="api/sys/user/check/old/phone";
    public static final String URL_TOOKEN = "api/center/sysUserPower/anon/MY_35";
    public static final String URL_TOOKEN_ALI = "/api/sys/oss/getToken/i";
    public static final String URL_MINE_UPDATE = "api/user/power/sysUser/updateUser";
    public static final String URL_MINE_PASSWORD = "api/sys/user/update/pwd";
    /**
     * The trailing MY_ codes repeat under different controllers. For example, MY_11 ends both
     * URL_MINE_DATA_DETAIL and URL_MINE_ERROR, so the code alone does not identify an endpoint;
     * the full path does.
     */
    public static final String URL_MINE_DATA_LIST = "api/center/myLibraryMaterial/MY_6";
    public static final String URL_MINE_DATA_DETAIL = "api/center/myLibraryMaterial/MY_11";
    public static final String URL_MINE_QUESTION = "api/center/myLibraryQuestion/MY_7";
    public static final String URL_MINE_QUESTION_LIST = "api/center/myLibraryQuestion/MY_8";
    public static final String URL_MINE_QUESTION_DATAIL = "api/center/myLibraryQuestion/MY_10";
    public static final String URL_MINE_QUESTION_FOLLOW = "api/center/myLibraryQuestion/MY_18";
    public static final String URL_MINE_QUESTION_SUGGEST = "api/center/myLibraryQuestion/MY_9";
    public static final String URL_MINE_SCORE = "api/center/sysUserPower/MY_1";
    public static final String URL_MINE_SERVE = "api/center/sysUserPower/MY_2";
    public static final String URL_MINE_360_LIST = "api/center/myOnlineCourse/MY_4";
    public static final String URL_MINE_360_CLASS = "api/center/myOnlineCourse/MY_3";
    public static final String URL_MINE_PACKAGE_LIST = "api/center/spPowers/MY_5";
    public static final String URL_MINE_ERROR = "api/center/myError/anon/MY_11";
    public static final String URL_MINE_ERROR_SUGGEST = "api/center/myErrorSubmit/anon/MY_12";
    public static final String URL_MINE_REMARK = "api/center/myTeacherAnswer/anon/MY_13";
    public static final String URL_MINE_SUGGEST = "api/center/myQuestion/MY_16";
    /**
     * URL_STUDY further down holds this identical path.
     */
    public static final String URL_MINE_ADD = "api/center/sysUserPower/addLearnDiagnosis";
    public static final String URL_MINE_UPGRADE = "api/other/appinfo/anon/check/version/update";
    public static final String URL_MINE_LOGOUT = "api/sys/anon/logout";
    public static final String URL_MINE_CONVERSION = "api/center/myPraise/MY_30";
    public static final String URL_MINE_EXCHAGE_HISTORY = "api/center/myPraise/MY_27";
    public static final String URL_MINE_LOTTERY_GET = "api/center/myPraise/MY_26";
    public static final String URL_MINE_LOTTERY = "api/center/myPraise/MY_28";
    public static final String URL_MINE_UPDATE_ADDRESS = "api/sp/order/spUpdateAddress/anon/save";
    public static final String URL_MINE_IS_CAN_UPDATE_ADDRESS = "api/sp/order/spUpdateAddress/anon/getUpdateAddressFlag";
    public static final String URL_EXPERIENCES = "api/other/passexper/anon/tab";
    public static final String URL_EXPERIENCES_INFOD="api/other/passexperlist/anon/list";
    public static final String URL_EXPERIENCE_ZAN="api/other/passexperlist/anon/add/praise";
    public static final String URL_EXPERIENCE_READ="api/other/passexperlist/anon/add/read";
    public static final String URL_CLASS_PACAGE_LIST="api/other/freeclass/anon/phase/list";
    public static final String URL_IS_SHOW_INTEGRAL_MALL="api/sp/config/spDicConfig/anon/getSpDicConfigByKey";
    public static final String URL_WHETHER_SHOW_CART="api/sp/config/spDicConfig/anon/getShoppingCartFlag";
    public static final String URL_LOGIN_SUCCESS="api/sys/login/sendDownlineMessage";
    /**
     * From here the strings are lookup keys, not paths. At runtime only the quoted text counts, so
     * two keys with the same text would read and write the same entry, whatever their constant
     * names.
     */
    public static final String USER = "user";
    public static final String RECYCLEOK = "RECYCLEOK";
    public static final String TOKEN = "TOKEN";
    /**
     * This is an int, so it can be used directly in arithmetic. For example, 25 items at 10 per
     * page fill three pages, and the last one holds 5.
     */
    public static final int PAGE_SIZE = 10;
    public static final String PUSH_BUNDLE = "push_bundle";

    public static final String BUNDLE_KIND = "distinction_kind";
    public static final String USERID = "userId";
    public static final String LOGIN_TYPE = "login_type";
    /**
     * The stored key text is "netwoek", exactly as written, so any code reading the value must use
     * this constant or that identical text.
     */
    public static final String NETWOEK = "netwoek";
    public static final String ALL_YET = "all_yet";
    public static final String URL_FREECLASSCOMMENT = "api/other/freeclasscomment/anon/add/praise";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * The MS suffix marks this as milliseconds, so 200 is a fifth of a second.
     */
    public static final int PAGE_LAZY_LOAD_DELAY_TIME_MS = 200;
    public static final String LAW_NAME = "law_name";
    public static final String AREA_DATE = "area_date";
    public static final String AREA_TIME = "area_time";
    /**
     * This string works only as an exact-match identifier: a sender and a listener must both use
     * this text for a message to reach its listener.
     */
    public static final String BROAD_ACTION = "com.pelrolio.judicial.download";
    //    变量：判断不同的情况
    public static final int TEST_TYPE = 0;//考试入口
    public static final int PAST_TYPE = 1;//往期入口
    public static final int LEVEL_TYPE = 2;
    /**
     * These date and time keys hold names only. What each stored value contains is decided where
     * the key is used.
     */
    public static final String SIGN_DATE = "sign_date";
    public static final String PHONE_TIME = "phone_time";
    public static final String PHONE_REGULAR = "phone_regular";
    public static final String DIAGNOSE_AGAIN = "diagnose_again";
    public static final String DIAGNOSE_POSITION = "diagnose_position";
    public static final String DIAGNOSE_TIME = "diagnose_time";

    /********************************
     * EventBus参数
     *******************************/
    public static final int EVENT_BEGIN = 0X100;
    /**
     * The hex offsets here are 0x14 = 20, giving 276; 0x0A = 10, giving 266; and 0x1E = 30, giving
     * 286.
     */
    public static final int EVENT_LOAD_MORE_DATA = EVENT_BEGIN + 0X14;
    public static final int EVENT_REFRESH_DATA = EVENT_BEGIN + 0X0A;
    public static final int EVENT_FINISH_ACTIVITY = EVENT_BEGIN + 0X1E;
    /**
     * 0x78 is 120, giving 376; 0xB4 is 180, giving 436; 0x96 is 150, giving 406. A new decimal
     * offset of 150 would therefore collide with EVENT_REFRESH_ORDER_LIST even though the source
     * shows no 150.
     */
    public static final int EVENT_ADD_ADDRESS_LOGIN = EVENT_BEGIN + 0X78;
    public static final int EVENT_TO_MAINACTIVITY = EVENT_BEGIN + 0XB4;
    public static final int EVENT_REFRESH_ORDER_LIST = EVENT_BEGIN + 0X96;
    /**
     * These use decimal offsets: login is 356, logout 366 and pay success 426.
     */
    public static final int EVENT_LOGIN = EVENT_BEGIN + 100;
    public static final int EVENT_LOGOUT = EVENT_BEGIN + 110;
    public static final int EVENT_PAY_SUCCESS = EVENT_BEGIN + 170;
    /**
     * Offsets 190 to 197 are consecutive, giving the codes 446 to 453 for the media download
     * group. Offset 201 then gives 457.
     */
    public static final int EVENT_MEDIA_PLAY = EVENT_BEGIN + 190;
    public static final int EVENT_MEDIA_HOME_LIST = EVENT_BEGIN + 191;
    public static final int EVENT_MEDIA_DOWNLOAD_STASUS = EVENT_BEGIN + 192;
    public static final int EVENT_MEDIA_DOWNLOAD__EDIT = EVENT_BEGIN + 193;
    public static final int EVENT_MEDIA_DOWNLOAD__ISSHOWNOTHING = EVENT_BEGIN + 194;
    public static final int EVENT_MEDIA_DOWNLOAD__NETWORK_CONNECT=EVENT_BEGIN+195;
    public static final int EVENT_MEDIA_DOWNLOAD_ISCHECKALL=EVENT_BEGIN+196;
    public static final int EVENT_MEDIA_DOWNLOAD_FINISHED_ISCHECKALL=EVENT_BEGIN+197;
    public static final int EVENT_NETWORK_IS_CONNECT=EVENT_BEGIN+201;
    /**
     * EVENT_MEDIA_ICON is 476. The EVENT_LSXY_ codes, offsets 202 to 208, give 458 to 464 and
     * continue straight on from EVENT_NETWORK_IS_CONNECT at 457.
     */
    public static final int EVENT_MEDIA_ICON = EVENT_BEGIN + 220;
    public static final int EVENT_LSXY_MEDIA_PLAY = EVENT_BEGIN + 202;
    public static final int EVENT_LSXY_GO_DOWNLOAD = EVENT_BEGIN + 203;
    public static final int EVENT_LSXY_CLASSES_INTRODUCE = EVENT_BEGIN + 204;
    public static final int EVENT_LSXY_PLAYER_ISPLAYING = EVENT_BEGIN + 205;
    public static final int EVENT_LSXY_CLASS_ISCHECKED = EVENT_BEGIN + 206;
    public static final int EVENT_LSXY_PLAYER_EMPTY = EVENT_BEGIN + 207;
    public static final int EVENT_LSXY_IS_BUY_CLASS = EVENT_BEGIN + 208;
    /**
     * Offset 303 gives 559 and offset 301 gives 557. Together with 305 to 308 below, they fill the
     * block 557 to 564, leaving only 558 and 560 free in that range.
     */
    public static final int EVENT_MAKE_PLAYER_PAUSE=EVENT_BEGIN+303;
    public static final int EVENT_SHOW_MESSAGE_DOT=EVENT_BEGIN+301;
    /**
     * 140 gives 396, 160 gives 416 and 151 gives 407, which sits right next to
     * EVENT_REFRESH_ORDER_LIST at 406.
     */
    public static final int EVENT_CUT = EVENT_BEGIN + 140;
    public static final int EVENT_COLLECT = EVENT_BEGIN + 160;
    public static final int EVENT_VIDEO_INIT = EVENT_BEGIN + 151;
    /**
     * 307 gives 563, 308 gives 564, 305 gives 561 and 306 gives 562; 564 is the highest code in
     * the set.
     */
    public static final int EVENT_THINKING_SEND = EVENT_BEGIN + 307;
    public static final int EVENT_BIGIMAGE_DESTOTY = EVENT_BEGIN + 308;
    public static final int EVENT_ADD_DOWNLOAD_TASK = EVENT_BEGIN + 305;
    public static final int EVENT_HOME_CTU_TAB = EVENT_BEGIN + 306;

    /**
     * UPDATE_CART_MONEY is a bare 209 with no EVENT_BEGIN added. Since every EVENT_ code is at
     * least 266, it cannot equal any of them.
     */
    public static final int UPDATE_CART_MONEY = 209;
    /**
     * These are string keys for media screens. Their text often differs from the constant name, so
     * match on the value when tracing where an entry is read.
     */
    public static final String HOME_POSITION = "home_position";
    public static final String MEDIA_ID = "mediaId";
    public static final String MEDIA_PLAU_POSITION = "media_play_position";
    public static final String MEDIA_PLAY_TYPE = "media_media_type";
    /**
     * MEDIA_SUBJECTIVE_ID stores under "media_type", while MEDIA_PLAY_TYPE uses "media_media_type"
     * and MEDIA_TYPEE uses "media_type1". Lookups go by text, so these are three separate entries,
     * and pairing them by name alone can mislead.
     */
    public static final String MEDIA_SUBJECTIVE_ID = "media_type";
    public static final String MEDIA_NAME = "media_name";
    public static final String MEDIA_TIME = "media_time";
    public static final String MEDIA_TYPEE = "media_type1";
    /**
     * These are the strings "1" and "2", not ints. Comparing them needs String.equals, and a
     * numeric value must be turned into text before it can match.
     */
    public static final String SHARE_ICON = "1";
    public static final String SHARE_QR_CODE = "2";
    public static final String MEDIA_TEACHER_TYPE = "media_teacher_type";
    public static final String MEDIA_TEACHER_ICON = "media_teacher_icon";
    public static final String MEDIA_TEACHER_YEAR = "media_teacher_year";
    public static final String MEDIA_TEACHER_PHASENAME = "media_teacher_phaseName";
    public static final String MEDIA_TEACHER_URL = "media_teacher_url";
    public static final String MEDIA_TEACHER_URL_DAY = "media_teacher_url_day";
    public static final String MEDIA_TEACHER_URL_CLASSID = "media_teacher_url_classid";
    public static final String MEDIA_OBJECT_LAWNAME = "media_object_lawName";
    public static final String MEDIA_OBJECT_TEACHERNAME = "media_object_teacherName";
    public static final String MEDIA_PHASENAME = "media_phaseName";
    /**
     * MEDIA_OBJECT_PLAN_DAYS holds "media_object_days", while MEDIA_OBJECT_DAYS holds
     * "media_days". The two constants name different entries, and their texts cross over their
     * names.
     */
    public static final String MEDIA_OBJECT_PLAN_DAYS = "media_object_days";
    /**
     * Unlike its neighbours, this key is written in camel case as "isOnLine", and only that exact
     * text matches.
     */
    public static final String MEDIA_ISONLINE = "isOnLine";
    public static final String MEDIA_OBJECT_DAYS = "media_days";
    public static final String MEDIA_OBJECT_YEAR = "media_object_year";

    /**
     * TIMESTAMP is the last key in this run. The constants that follow go back to relative API
     * paths.
     */
    public static final String TIMESTAMP = "time_stamp";
    public static final String URL_SEARCH_LIST = "api/sp/product/spProduct/anon/getProductListByKeywords"; //  搜索商品
    public static final String URL_HOME_START_INFORMATION = "api/other/startinformation/anon/get/list"; //  启动页的信息。
    public static final String URL_HOME_BANNER = "api/other/carouselimg/anon/get/list"; //    获取轮播图的信息。
    public static final String URL_HOME_NUM = "api/other/examinecountdown/anon/get"; //  获取考试倒计时
    public static final String URL_HOME_GET_TAB = "api/sp/menu/spMenu/anon/getMenuList"; //  获取首页tab
    public static final String URL_HOME_FUNCTION_LIST = "api/sp/menu/spAppMenu/anon/getAppMenuListByVersion"; //  功能区
    public static final String URL_HOME_LIST = "api/sp/splb/spProdLb/anon/getProdLbList1"; //  大商品类别查询接口。
    public static final String URL_MEDIA_LIST = "api/other/freeclass/anon/list"; //  获取随堂微博数据
    public static final String URL_MEDIA_LIST_TAB1 = "api/other/freeclassvideo/anon/get/details"; //  获取tab详情信息
    public static final String URL_MEDIA_LIST_TAB3 = "api/other/freeclasscomment/anon/get/comments"; //  获取评论列表
    public static final String URL_MEDIA_PLAN = "api/other/uploadplan/anon/get/list";
    public static final String URL_MEDIA_PLAY = "api/other/freeclassvideo/anon/object/get/details";
    public static final String URL_MESSAGE = "api/other/systemmessage/anon/list"; //  系统消息列表。
    public static final String URL_SYSTEM_DETAIL = "api/other/systemmessage/anon/get"; //  系统消息详情。
    public static final String URL_POINT = "api/other/freeclassvideo/anon/subject/get/details";            //考点开讲详情
    /**
     * URL_POINT_COMMENT_LIST holds the same path as URL_MEDIA_LIST_TAB3, and URL_POINT_COMMENT the
     * same as URL_MEDIA_COMMENT. Each pair shares one endpoint but stays two independent
     * constants.
     */
    public static final String URL_POINT_COMMENT_LIST = "api/other/freeclasscomment/anon/get/comments";     //考点开讲评论列表
    public static final String URL_POINT_COMMENT = "api/other/freeclasscomment/add/comment";                //提交评论
    public static final String URL_POST_LEAN_TIME = "api/other/userplayrecord/upload/playrecord";          //播放记录上传接口
    public static final String URL_PLAYER_LIST = "api/other/freeclass/anon/get/video/details";     //播放列表接口
    public static final String URL_STATISTICSNUM = "api/sp/product/spJumpRecord/anon/save";             //跳转统计
    public static final String URL_INFORMATION = "api/other/activitymessage/anon/get/messages";         //考试资讯
    /**
     * This is the same path as URL_INFORMATION, so any difference between the two requests lies in
     * what the caller sends with them.
     */
    public static final String URL_INFORMATION_SEARCH = "api/other/activitymessage/anon/get/messages";
    public static final String URL_INFORMATION_ZAN = "api/other/activitymessage/anon/add/praise";
    public static final String URL_INFORMATION_READ = "api/other/activitymessage/anon/add/read";
    public static final String URL_UPDATE = "api/sp/config/spDicConfig/anon/getDataUpdate";              //数据更新
    public static final String URL_PERMISSION = "api/sp/order/spOrders/spOpenPermission";
    public static final String URL_REMOVE_PERMISSION = "api/sp/order/spOrders/spClosePermission";                            //关闭权限
    /**
     * This text is identical to URL_PHONE_CODE.
     */
    public static final String URL_PERMISSION_CODE = "api/sys/get/phone/code";
    public static final String URL_MEDIA_COMMENT = "api/other/freeclasscomment/add/comment";            //提交评论
    public static final String URL_ORDER = "api/sp/order/spOrders/anon/toPayment";                       //获取订单的信息
    public static final String URL_ORDER_ERSULT = "api/sp/pay/anon/payquery";                                //支付结果
    public static final String URL_MEDIA_FILTRATE = "api/other/freeclass/anon/tab/list";                      //随堂微博筛选
    public static final String URL_MEDIA_ZAN = "api/other/freeclassvideo/anon/add/praise";             //视频点赞次数
    public static final String URL_MEDIA_YEAR = "api/other/freeclass/anon/tap/new/list";                      //随党微博导航栏历年真题Tap
    public static final String URL_MEDIA_HOMEFRAGMENT_LIST = "api/other/freeclass/anon/new/list";        //自定义Tap
    public static final String URL_LIVE_LIST = "api/other/examlivebroadcast/anon/mobile/get/list";             //直播列表
    public static final String URL_WEB_INFO = "api/sp/product/spProduct/anon/getBroadcast";             //直播列表
    public static final String URL_ROOMID = "api/center/live/bjy/getLiveRoomEnter";                             //获取RoomID
    public static final String URL_MINE_INFO = "api/sys/success"; //  获取用户信息
    /**
     * This path is identical to URL_MINE_ADD.
     */
    public static final String URL_STUDY = "api/center/sysUserPower/addLearnDiagnosis";
    public static final String URL_OBJECTIVE_HEAD_DATA="api/other/freeclass/anon/object/tab/list";       //客观题列表HeadData
    public static final String URL_OBJECTIVE_LIST_DATA="api/other/freeclass/anon/object/list";           //客观题列表AdapterData
    /**
     * ******************************************************************************************  商城接口
     */
    public static final String URL_STORE_TYPE = "api/sp/splb/spProdLb/anon/getProdLbList2";               //商城列表
    /**
     * This path is identical to URL_STORE_TYPE, so the store list and the online course requests
     * go to one endpoint.
     */
    public static final String URL_STORE_ONLINE = "api/sp/splb/spProdLb/anon/getProdLbList2";             //在线课程
    public static final String URL_STORE_DETAILS = "api/sp/product/spProduct/anon/getProductById";        //商品详情
    public static final String URL_STORE_PRODUCT_LIST = "api/sp/product/spProduct/anon/getProductList";    //商品列表
    public static final String URL_STORE_ORDER = "api/sp/product/spProduct/anon/placeOrder";               //下单
    public static final String URL_SELECT_ORDER = "api/sp/order/spOrders/anon/verifyIsDoubleOrdering";     //校验是否重复下单
    public static final String URL_VERIFY_CART = "api/sp/product/spProduct/anon/validateShoppingCart";     //校验购物车
    public static final String URL_STORE_GETADDRESS = "/api/common/dicArea/anon/getAreaList";              //获取省市区
    public static final String URL_UPDATE_TIME = "api/common/dicArea/anon/getUpdateTime";                  //获取省市区是否更新
    public static final String URL_STORE_ADDRESS = "api/sp/product/spAddress/anon/getAddressList";         //获取地址列表
    public static final String URL_STORE_ADD_ADDRESS = "api/sp/product/spAddress/anon/save";              //添加和修改地址列表
    public static final String URL_STORE_ADDRESS_DELETE = "api/sp/product/spAddress/delete";               //删除地址列表
    public static final String URL_MINE_EXPRESS_LIST = "api/sp/product/spDicLogistics/anon/getList";      //获取物流列表
    public static final String URL_STORE_POSTAGE = "api/sp/product/spProduct/anon/getPostage";            //获取运费
    public static final String URL_STORE_ORDER_DETAIL = "api/sp/order/spOrders/getOrderDetails";             //订单详情
    public static final String URL_CHANNEL_ORDER = "api/sp/pay/anon/pay";                                    //获取渠道
    public static final String URL_REFUND_ORDER = "api/sp/refund/spRefund/refuntApply";                      //退款
    public static final String URL_REFUND_INFO_ORDER = "api/sp/refund/spRefund/getRefund";                   //退款信息获取
    public static final String URL_STORE_ADDRESS_UPDATE_DEFULT = "api/sp/product/spAddress/updateDefault";   //设置默认地址
    public static final String URL_DIAGNOSE_INTERVAL = "api/other/learndiagnosis/get";                       //诊断激励
    public static final String URL_ADD_DIAGNOSE = "api/other/learndiagnosis/add";
    /**
     * URL_CANCEL_ORDER and URL_DELETE_ORDER hold the same path, so both reach the same server
     * operation.
     */
    public static final String URL_CANCEL_ORDER = "api/sp/order/spOrders/cancelOrders";
    public static final String URL_DELETE_ORDER = "api/sp/order/spOrders/cancelOrders";
    /**
     * This path is identical to URL_STORE_DETAILS.
     */
    public static final String URL_COMMODITY_FOR_ID = "api/sp/product/spProduct/anon/getProductById";

    public static final String URL_REFUND_UPDATE_ORDER="api/sp/refund/spRefund/updateRefund";            //重新修改退款申请
    public static final String URL_REFUND_CANCLE="api/sp/refund/spRefund/cancelRefund";                  //不退款了
    /*********************************************************************************************  商城接口
     */
    /*********************************************************************************************  大跟谁学接口
     */
    public static final String URL_CHANGE_TEACHET_LIST = "api/common/teacher/anon/get/list";         //律师列表
    /*********************************************************************************************  大跟谁学接口
     */
    public static final String URL_SIGN_IN="api/sys/sysusersign/punch";
    /**
     * The records path is URL_SIGN_IN's text plus "/records", but it is a separate literal, so
     * changing URL_SIGN_IN does not carry over to it.
     */
    public static final String URL_SIGN_IN_RECORD="api/sys/sysusersign/punch/records";

    /**
     * ******************************************************************************************  大疑问接口
     */
    public static final String URL_GET_QUESTION_TAB = "api/other/question/otherQuestionType/anon/list";   //Tab
    public static final String URL_GET_QUESTION_LIST = "api/other/question/otherQuestion/anon/list";      //列表
    public static final String URL_GET_QUESTION_DETAIL = "api/other/question/otherQuestion/anon/get";     //详情
    /**
     * The final "/6" is fixed inside the path itself rather than added by a caller.
     */
    public static final String URL_GET_DISCOUNT = "api/sp/product/spProduct/anon/getYhFlag/6";
    public static final String URL_GET_RCOMMEND = "api/sp/menu/spMenu/anon/getTJMenuList";
    public static final String URL_GET_PRACTICE_TAB = "api/other/apprentice/fl/anon/list";                //浏览全部Tab
    public static final String URL_GET_DIARY_LIST = "api/other/apprentice/lawyer/anon/lawyer/list";       //浏览全部列表
    public static final String URL_GET_DIARY_DETAIL = "api/other/apprentice/myDiary/anon/diary/details";  //律师日记详情
    public static final String URL_GET_DIARY_DIEAIL_LIST = "api/other/apprentice/myDiary/anon/diary/list";  //律师日记列表
    public static final String URL_GET_PRACTISING_LIFE_LIST = "api/other/apprentice/myPractising/anon/practising/list";  //执业生活列表
    public static final String URL_GET_PRACTISING_DETAIL = "api/other/apprentice/myPractising/anon/practising/details";  //执业生活详情
    public static final String URL_GET_ORDERS = "api/sp/order/spOrders/getOrders2";                    //获取IsBuy
    /**
     * Several ask and think paths end with "/", so whatever is appended becomes one more path
     * segment. For example, appending "12" to URL_GET_ASK_DETAIL_LIST gives
     * "api/ask/askInfo/get/12".
     */
    public static final String URL_GET_ASKING_COMMIT = "api/ask/askInfo/submit/";                         //提交问题
    public static final String URL_GET_ASKING_NUM = "api/ask/askInfo/getTimes";                           //获取提问次数
    public static final String URL_GET_ASK_LIST_ING = "api/ask/askInfo/list/";                            //正在提问
    public static final String URL_GET_ASK_LIST_CLOSE = "api/ask/askInfo/closeList/";                     //已关闭的提问
    public static final String URL_GET_ASK_DETAIL_LIST = "api/ask/askInfo/get/";                          //正在提问详情
    public static final String URL_GET_COLLECTION = "api/other/collection/otherCollection/save";          //添加到我的收藏
    public static final String URL_GET_THINKING_LIKE = "api/ask/askThink/like/";                          //大法官思路点赞
    /**
     * Of the askThink paths, only this list path includes the anon segment, so its text differs
     * from URL_GET_THINKING_SUMMARY's only by that segment.
     */
    public static final String URL_GET_THINKING_LIST = "api/ask/askThink/anon/list/";                     //大法官思路列表
    public static final String URL_GET_THINKING_SUMMARY = "api/ask/askThink/list/";                       //大法官思路版本
    public static final String URL_GET_THINKING_DETAIL = "api/ask/askThink/get/";                         //大法官思路详情
    public static final String URL_GET_THINKING_SUBMIT = "api/ask/askThink/submit/";                      //大法官思路提交
    public static final String URL_GET_TRAINING_TAB = "api/other/training/course/anon/qs/list";           //培训课程Tab
    public static final String URL_GET_TRAINING_LIST = "api/other/training/course/anon/course/list";      //培训课程列表
    public static final String URL_GET_TXY_DIEAIL_LIST = "api/other/training/courseVideo/anon/get/video/details";      //课堂详情
    /**
     * URL_TXY_PLAY_NUM and URL_CLASS_PLAY_NUM both end in "anon/add/play" but sit under different
     * controllers, so they are distinct endpoints.
     */
    public static final String URL_TXY_PLAY_NUM = "api/other/training/courseVideo/anon/add/play";      //学习次数上传
    public static final String URL_CLASS_PLAY_NUM = "api/other/freeclassvideo/anon/add/play";      //学习次数上传
    /**
     * Debate lists and details sit under the argument controller, while comments and their posting
     * sit under debate. Praise actions use a third controller, with separate add and cancel paths.
     */
    public static final String URL_GET_DEBATE_LIST = "api/ask/argument/anon/list";                   //辩论赛列表
    public static final String URL_GET_DEBATE_DETAIL_COMMENT = "api/ask/debate/list";                     //辩论赛详情评论
    public static final String URL_GET_DEBATE_DETAIL="api/ask/argument/get/details";
    public static final String URL_GET_DEBATE_SEND_COMMENT = "api/ask/debate/add";                        //发表辩论赛评论
    public static final String URL_GET_DEBATE_SET_LIKE = "api/ask/debatePraise/add/praise";               //点赞
    public static final String URL_GET_DEBATE_SET_UNLIKE = "api/ask/debatePraise/cancel/praise";          //取消点赞

    /*********************************************************************************************  大疑问接口
     */
    /*********************************************************************************************  法条智库接口
     */
    public static final String URL_GETISBUY_CLASSES_LIST = "api/sp/order/spOrders/getOrdersYg";                  //获取已购买的课程列表
    /*********************************************************************************************  法条智库接口
     */

}

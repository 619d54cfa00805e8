/*
 * Collects app-wide constants: a base host, server paths grouped by screen or feature, absolute
 * URLs on other hosts, string result and tip codes, storage names, broadcast action names and
 * image URL prefixes. Most are static final String or int literals, which Java inlines into the
 * classes that read them, so editing one means rebuilding those classes too. IS_HOME_FRAGMENT,
 * IS_HOME and USER_LOGIN_WAY are not final, so they act as shared process-wide state that any code
 * may overwrite. The one method, makeLogTag, joins TAG with a class name and caps the result at 50
 * characters.
 */
package com.first.youmishenghuo.constant;

/**
 * 全局固定不变的常量类
 */
public class AppConstants {

	/**
	 * Host with no trailing slash; most relative paths below start with a slash, so plain
	 * concatenation yields exactly one separator between host and path.
	 */
	public static final String BASEURL_URL = "https://apiwap.sample-mall.example";


	// 是否处于生命周期
	public static final boolean LIFECYCLE = true;

	/**
	 * REQUEST_URLS
	 */
	public static final String URL_HELP = "http://appapi.sample-dev.example:8088/Help/HelpWeb.html";
	public static final String URL_PROTECL = "file:///android_asset/privacy.htm";


	/**
	 * Lower-case path without the /V1 version segment that most endpoint paths here carry.
	 */
	public static final String URL_COMMON_ALLEXPRESS = "/common/allexpress";

	/**
	 * Ends with an open query parameter, so the city name is appended directly; a name with
	 * non-ASCII characters must be percent-encoded first to form a valid URL.
	 */
	public static final String URL_WEATHER = "http://apistore.baidu.com/microservice/weather?cityname=";


	/***********************************       登录和首页               ***********************************/
	public static final String	URL_LOGIN_WECHAT = "/V1/OAuth/YouMiAppOAuth";
	/**
	 * Shares the /V1/OAuth segment with the WeChat login path above and the two paths below.
	 */
	public static final String	URL_LOGIN_CHECK_UNIONID = "/V1/OAuth/ValiUnionId";
	public static final String	URL_LOGIN_CHECK_PHONE = "/V1/OAuth/ValiPhone";
	public static final String	URL_LOGIN_PHONE = "/V1/OAuth/MzyLogin";
	//退出登录
	public static final String	URL_LOGIN_YOUMILOGINOUT = "/V1/OAuth/YouMiLoginOut";
	/**
	 * Sits under /V1/Member rather than /V1/OAuth, although it concerns the WeChat binding made at
	 * login.
	 */
	public static final String	URL_UNBIND_WECHAT = "/V1/Member/UnbindWeixin";
	/**
	 * Home page paths from here to URL_HOME_NEWS_DETAIL all begin with /V1/HomePage.
	 */
	public static final String 	URL_HOME_DATA = "/V1/HomePage/Index";
	/**
	 * Brand and company entries differ only in the segment after /Introduce/.
	 */
	public static final String	URL_HOME_BRAND_DATA = "/V1/HomePage/Introduce/Brand/Model";
	public static final String	URL_HOME_COMPANY_DATA = "/V1/HomePage/Introduce/Company/Model";
	/**
	 * Paths ending in /List sit beside ones ending in /Model, as with the news pair below.
	 */
	public static final String	URL_HOME_COMPANY_HISTORY = "/V1/HomePage/CompanyHistory/List";
	public static final String	URL_HOME_NEWS = "/V1/HomePage/CompanyNews/List";
	/**
	 * Single-item counterpart of the news list above, following the List and Model suffix pattern.
	 */
	public static final String	URL_HOME_NEWS_DETAIL = "/V1/HomePage/CompanyNews/Model";
	//轮播图
	public static final String URL_HOME_BANNAR_IMAGE = "/V1/Mall/MallCarouselImgList";

	/***********************************       我的页面      ***********************************/
	//用户
	public static final String	URL_MINE_USERINFO = "/V1/Member/MemberIdentity";
	//佣金
	public static final String	URL_MINE_DATA = "/V1/Commission/GetMyCommissionInfo";
	////统计佣金
	public static final String	URL_COMMISSION_DATA_LIST = "/V1/Commission/GetMyCommissionStatistics";

	//明细列表
	public static final String	URL_MINE_CASH_LIST = "/V1/Commission/WithDrawalRecordList";

	//白米余额
	public static final String	URL_MINE_BALANCE = "/V1/Mall/MemberStockBalance";
	//消息
	public static final String	URL_MINE_MESSAGE_COUNT = "/V1/Member/MessageCount";
	//消息列表
	public static final String	URL_MINE_MESSAGE_LIST = "/V1/Member/MessageList";
	//消息详情
	public static final String	URL_MINE_MESSAGE_CONTENT = "//V1/Member/GetMessageInfo";
	//消息清除
	public static final String	URL_MINE_MESSAGE_READED = "/V1/Member/SetMessageReaded";
	//消息一键已读
	public static final String	URL_MINE_MESSAGE_ALLREADED = "/V1/Member/OneKeyAllReaded";
	//客服常见问题
	public static final String	URL_MINE_KEFU_QUESTION = "/V1/Customer/GetCommonQuestionList";
	//获取银行卡列表
	public static final String	URL_MINE_BANK_LIST = "/V1/Draw/BankCardList";
	//添加银行卡
	public static final String	URL_MINE_ADDBANK = "/V1/Draw/CreateDrawBank";
	//根据银行卡号获取银行卡信息
	public static final String	URL_MINE_BANKINFO_BY_CARDNO = "/V1/Draw/GetBankInfoByCardNo";
	//设置默认银行卡
	public static final String	URL_MINE_BANK_DEFAULT = "/V1/Draw/SetDefaultPayBank";
	//解绑银行卡
	public static final String	URL_MINE_BIND_DISSMISS = "/V1/Draw/UnbindBankCard";
	//是否设置支付密码
	public static final String	URL_MINE_CHECK_PAY_PWD = "/V1/Draw/VerifyPasswords";
	//设置支付密码
	public static final String	URL_MINE_SET_PAY_PWD = "/V1/Draw/SetPayPasswords";
	//申请提现
	public static final String	URL_MINE_CASH = "/V1/Draw/MemberWithdrawals";
	//提现记录
	public static final String	URL_MINE_CASH_DETAIL = "/V1/Draw/GetMemberWithdrawalsDetails";
	//提现记录 breakdown
	public static final String	URL_MINE_BREAKBANK_LIST = "/V1/Draw";
	//提现记录列表
	public static final String	URL_MINE_BREAKCHOSE = "/V1/Draw";
	//订单列表
	public static final String	URL_MINE_ORDER_LIST = "/V1/Order/GetMyOrderList";
	//订单状态
	public static final String	URL_MINE_ORDER_DETAIL = "/V1/Order/GetOrderDetailsInfoByOrderNo";
	//快递公司列表
	public static final String	URL_EXPRESS_LIST = "/V1/Mall/GetExpressInfoList";
	//查询物流详情
	public static final String  URL_MINE_ORDER_EXPRESS = "/V1/Order/GetExpressInfo";
	//评论列表信息
	public static final String	URL_MINE_ORDER_COMMENT_LIST = "/V1/Order/GetOrderProductInfoList";
	//订单评论
	public static final String	URL_MINE_ORDER_COMMENT = "/V1/Order/OrderComments";
	//取消订单
	public static final String	URL_MINE_ORDER_CANCEL = "/V1/Order/OrderApplyCancel";
	//确认订单
	public static final String	URL_MINE_ORDER_SURE = "/V1/Order/OrderComfirmReceipt";

	/***********************************       集团/商家        ***********************************/
	//我的信息
	public static final String	URL_GROUP_AGENT_INFO = "/V1/Member/GetMemberEntity";
	//我的团队信息
	public static final String	URL_GROUP_MAIN_INFO = "/V1/Member/GetMemberTeamInfo";
	//图标 类表
	public static final String	URL_GROUP_CHART_LOWAGENT = "/V1/Member/GetChartLowMemberInfo";
	//我的推荐信息
	public static final String	URL_GROUP_RECOMMENDAGENT_INFO = "/V1/Member/GetChartRecommandMemberInfo";
	//补货记录
	public static final String	URL_GROUP_BALANCE_DETAIL = "/V1/MemberRecharge/GetMemberBalanceRecord";
	//补货 金米单业
	public static final String	URL_GROUP_JINMI_PRICE = "/V1/MemberRecharge/GetPricePerStock";
	//补货 申请
	public static final String	URL_GROUP_RECHARGE = "/V1/MemberRecharge/ApplyRecharge";
	//升级级别
	public static final String	URL_GROUP_AGENT_LEVEL = "/V1/Member/ApplyUpRole";//APPLY
	//分配下级列表
	public static final String	URL_GROUP_AGENT_LOWLEVEL_LIST = "/V1/Member/GetLowRoleList";
	//关键字查询下级列表
	public static final String	URL_GROUP_AGENT_LOWLEVEL_KEYWORDS_LIST = "/V1/Member/GetLowMemberListByKeyWords";
	//申请升级列表
	public static final String	URL_GROUP_APPLY_UPROLE_LIST = "/V1/Member/GetApplyUpRoleList";
	//分配金米
	public static final String	URL_GROUP_DISTRIBUTE_LOW = "/V1/Member/DistributeToLow";
	//分配下级单页二维码
	public static final String	URL_GROUP_RECOMMEND_CODE = "/V1/Member/GetMemberAuthQrCode";
	//忽略
	public static final String	URL_GROUP_AGENT_IGNORE = "/V1/Member/IgnoreMember";
	//意向代理商
	public static final String	URL_GROUP_INTENT_AGENT = "/V1/Member/GetMemberDevelopList";
	//申请授权
	public static final String	URL_GROUP_AGENT_AUTH_INFO = "/V1/Member/MemberApplyAuth";
	//我的足迹
	public static final String	URL_GROUP_AGENT_GUIJI = "/V1/Member/GetMemberTrajectory";
	//授权角色列表
	public static final String	URL_GROUP_AUTH_ROLE_LIST = "/V1/Member/AuthRoleList";
	//垫付
	public static final String	URL_AUTH_PAY_WAY = "/V1/Member/AuthToPayMoney";
	//补货 授权支付凭证上传
	public static final String URL_AUTH_SUMITAUTHORDER = "/V1/Order/SumitAuthOrder";
	/**
	 * Carries the same path as URL_AUTH_PAY in the payment section, so both names reach one
	 * endpoint; a path change has to be applied to both constants.
	 */
	public static final String URL_GROUP_AUTH_PAY_IMAGE_UP = "/V1/Member/UploadAuthPayPicUrl";


	/**
	 * Customer list; the next constant is its keyword-search form under the same /V1/Member
	 * prefix.
	 */
	public static final String	URL_GROUP_CUSTOMER_LIST = "/V1/Member/GetMyCustomerList";
	public static final String	URL_GROUP_KEYWARDS_CUSTOMER = "/V1/Member/GetMyCustomerListByKeyWords";
	/**
	 * Stands apart from the keyword pair above and has no keyword-search counterpart among these
	 * constants.
	 */
	public static final String	URL_GROUP_DIRECTLOWLIST = "/V1/Member/GetDirectLowList";
	/***********************************       版本升级        ***********************************/
	//查看更新接口url
	public static final String   CHECKUPDATE_URL = "lmAPI/AppVersion";

	/**
	 * An int rather than a path, set to 30, and the only numeric constant in the update section;
	 * it sits next to CHECKUPDATE_URL, which lacks the leading slash that most paths here have.
	 */
	public static final int   defaultMinUpdateDay = 30;

	
	/************************************       商城接口      *************************************/
	//商品列表接口
	public static final String URL_GOODS_LIST = "/V1/Mall/MallProductListUnit";
	//购物车数目
	public static final String URL_GOODS_COUNT = "/V1/Mall/MallCartProductCount";
	//商品详情接口
	public static final String URL_GOODS_DETAIL = "/V1/Mall/GetProductDetailsById";
	//商品评论
	public static final String URL_GOODS_COMMENT = "/V1/Mall/GetProductCommentList";
	//计算运费
    public static final String URL_EXPRESS_MONEY = "/V1/Mall/CalculationExpress";
    //加入购物车
    public static final String URL_ADD_CART = "/V1/Mall/ProductPutInCart";
	//购物车列表
	public static final String URL_CART_LIST = "/V1/Mall/MemberProductCart";
	//删除购物车商品
	public static final String URL_DELETE_GOODS = "/V1/Mall/DeleteProductFromCart";
	//确认订单并去付款
	public static final String URL_ORDER_SUBMIT = "/V1/Mall/MemberCartProductSubmit";
	//根据商品订单编号获取订单信息
	public static final String URL_ORDER_DETAIL_BY_ORDERNO = "/V1/Mall/GetOrderInfoByOrderNo";
	
	
	//获取收货地址列表
	public static final String URL_ADDRESS_LIST = "/V1/Mall/GetMemberAddressList";
	//设置默认收货地址
	public static final String URL_DEFAULT_ADDRESS = "/V1/Mall/SetDefaultAddress";
	//删除指定收货地址
	public static final String URL_ADDRESS_DELETE = "/V1/Mall/DeleteMemberAddress";
	//添加或编辑收货地址
	public static final String URL_ADDRESS_ADD = "/V1/Mall/EditMemberAddress";
	//修改手机号码 
	public static final String URL_CHANGE_PHONE = "/V1/Member/EditMemberPhone";
	
	//查询佣金数据详情
	public static final String URL_COMMISSION_DATA = "/V1/Commission/GetMyCommission";
	//佣金数据管理
	public static final String URL_DATA_MANAGER = "/V1/Commission/GetCommissionDataManager";
	//佣金记录列表
	public static final String URL_GETCOMMISSIONREORDLIST = "/V1/Commission/GetCommissionReordList";
	
	//授权品牌列表
	public static final String URL_BRAND_LIST = "/V1/OAuth/BrandList";
	//选择品牌
	public static final String URL_BRAND_CHOSE = "/V1/OAuth/BrandSelect";
	//==============首页接口======================
	//掌柜（甄选爆款商品）
	public static final String URL_MALL_IMAGELIST = "/V1/Mall/MallCarouselImgList";
	//==============购物车接口======================
	//添加购物车商品
	public static final String URL_ADD_CARTNEW = "/V1/Mall/ProductPutInCart";
	//==================支付============================
	//获取接口支付管理员授权二维码
	public static final String URL_AUTH_GETAUTHPICURL = "/V1/Member/GetAuthPicUrl";
	//查询可授权产品列表
	public static final String URL_AUTH_GETAUTHPRODUCTLIST = "/V1/Product/GetAuthProductList";
	//获取支付通道编号
	public static final String URL_AUTH_ORDERPAYCHANNELNO = "/V1/Mall/OrderPayChannelNo";
	//获取支付状态
	public static final String URL_AUTH_GETPAYSTATEBYCHANNELNO = "/Pay/GetPayStateByChannelNo";
	//会员余额
	public static final String URL_AUTH_MEMBERBALANCE = "/V1/Mall/MemberBalance";
	//通过唯一标识获取商品推荐信息
	public static final String URL_PAY_RECOMMEND = "/Pay/ProductRecommend";
	//获取公司账户信息
	public static final String URL_PAY_INFO = "/V1/Mall/OrderPayInfo";
	//上传授权支付凭证
	public static final String URL_AUTH_PAY = "/V1/Member/UploadAuthPayPicUrl";
	//解除授权
	public static final String	URL_AUTH_CANCELAUTHPAY = "/V1/Member/CancelAuthPay";
	//==================自动提货============================
	//获取自动提货星期数
	public static final String	GETONEAUTOWEEKDAY_URL = "lmAPI/GetOneAutoWeekDay";
	
	//==================软件====================
	//获取软件信息
	public static final String URL_APPINFO = "/V1/App/AppInfo";
	
	
	/***************************************        ALPAY        **************************************/
	public static final String URL_PAY_ALPAY = "/Pay/GeneratePayParam";
	//===================申请佣金提现====================
	public static final String URL_APPLY_COMMISSION_WITH_DRAWALS = "/V1/Commission/ApplyCommissionWithdrawals";


	//========================== 垫资 =======================
	public static final String URL_GET_AUTH_TO_PAY_MEMBER_INFO = "/V1/Member/GetAuthToPayMemberInfo";
	/**
	 * With the auth-to-pay path above this forms a pair whose names differ only in Auth versus Up.
	 */
	public static final String URL_GET_UP_TO_PAY_MEMBER_INFO = "/V1/Member/GetUpToPayMemberInfo";
	/**
	 * Lacks the URL_ prefix its neighbours use, so a search for URL_ constants will not find this
	 * path.
	 */
	public static final String UP_TO_PAY_MONEY = "/V1/Member/UpToPayMoney";

	//=========================== 订单 ==============================
	// 确认收货
	public static final String URL_ORDER_CollectOrder = "/V1/Order/CollectOrder";
	// 商家发货
	public static final String URL_ORDER_SendOrder = "/V1/Order/SendOrder";
	// 判断取消订单
	public static final String URL_ORDER_CheckApplyCancelOrder = "/V1/Order/CheckCancelOrder";
	// 获取待付款订单数量
	public static final String URL_ORDER_GETPENDINGORDERLIST = "/V1/Order/GetPendingOrderList";


	//========================== 集团代理拨划金币 ==========================
	public static final String URL_GROUP_KEYWARDS_RECOMMENDLIST = "/V1/Member/GetRecommandListByKeyWords";

	// 上级关系链
	public static final String URL_GROUP_AGENTID_GET_RELATION = "/V1/Member/GetSuperRelationList";
	// 下级关系链
	public static final String URL_GROUP_AGENTID_GETRECOMMEND = "/V1/Member/GetRecommandRelationList";

	//=========================== 升级分佣 ==========================
	public static final String URL_COMMISSION_GETRECOMMANDAWARDLIST = "/V1/Commission/GetRecommandAwardList";
	/**
	 * Recommend-award list and details come in pairs; the leader variants below follow the same
	 * List and Details naming.
	 */
	public static final String URL_COMMISSION_GETRECOMMANDAWARDDETAILS = "/V1/Commission/GetRecommandAwardDetails";
	public static final String URL_COMMISSION_GETLEADERRECOMMANDAWARDLIST = "/V1/Commission/GetLeaderRecommandAwardList";
	public static final String URL_COMMISSION_GETLEADERRECOMMANDAWARDDETAILS = "/V1/Commission/GetLeaderRecommandAwardDetails";
	public static final String URL_COMMISSION_GETCOSTAWARDLIST = "/V1/Commission/GetCostAwardList";
	/**
	 * Performance lists pair with a RecommandDetail path in the singular, unlike the Details paths
	 * above; server paths must be matched exactly, spelling included.
	 */
	public static final String URL_COMMISSION_GETLEADERPERFORMANCELIST = "/V1/Commission/GetLeaderPerformanceList";
	public static final String URL_COMMISSION_GETLEADERPERFORMANCERECOMMANDDETAIL = "/V1/Commission/GetLeaderPerformanceRecommandDetail";
	/**
	 * Team performance mirrors the leader performance pair just above.
	 */
	public static final String URL_COMMISSION_GETTEAMPERFORMANCELIST = "/V1/Commission/GetTeamPerformanceList";
	public static final String URL_COMMISSION_GETTEAMPERFORMANCERECOMMANDDETAIL = "/V1/Commission/GetTeamPerformanceRecommandDetail";

	//=========================== 集团先裂分 ==========================
	public static final String URL_COMMISSION_TEAMFISSIONAWARD = "/V1/Commission/GetTeamFissionAwardList";
	/**
	 * Area awards have a list path and an order-list path for detail, the latter named with a
	 * lower-case _detail suffix.
	 */
	public static final String URL_COMMISSION_AREAAWARD = "/V1/Commission/GetAreaAwardList";
	public static final String URL_COMMISSION_AREAAWARD_detail = "/V1/Commission/GetAreaAwardOrderList";
	public static final String URL_COMMISSION_AREARECOMMENDAWARD = "/V1/Commission/GetAreaRecommandAwardList";
	public static final String URL_COMMISSION_TEAMAWARD = "/V1/Commission/GetTeamAwardList";
	/**
	 * Detail form of the team award list above.
	 */
	public static final String URL_COMMISSION_TEAMAWARD_DETAIL = "/V1/Commission/GetTeamAwardDetailList";

	/**
	 * Award list paths with no detail counterpart among these constants.
	 */
	public static final String URL_COMMISSION_CUSTOMERSHAREAWARD = "/V1/Commission/GetCustomerShareAwardList";
	public static final String URL_COMMISSION_INTRODUCEAWARD = "/V1/Commission/GetIntroduceAwardList";
	public static final String URL_COMMISSION_DIFFERENCEAWARD = "/V1/Commission/GetDifferenceAwardList";
	/**
	 * Named CUSTOMERPACKAGEAWARD, while the path text itself ends in GetCustomerAwardList;
	 * constant name and path differ here.
	 */
	public static final String URL_COMMISSION_CUSTOMERPACKAGEAWARD = "/V1/Commission/GetCustomerAwardList";

	//域名
	public final static String BASEURL_MESSAGE_CODE = "http://api.sample-vendor.example:80/api/sms/send";
	/**
	 * Check endpoint paired with the send URL above; both are full URLs on a separate host with an
	 * explicit port 80, so joining them to BASEURL_URL would not form a valid URL.
	 */
	public final static String BASEURL_MESSAGE_CODE_CHECK = "http://api.sample-vendor.example:80/api/sms/check";

	//-------------------------网址-------------------------
	// 产品web url
	public final static String BASEURL_CODE = "http://singlepc.sample-store.example/storeIndex?edmcode=";

	//提示日志常量
	public static final String TIP_INCOME = "100001";
	/**
	 * Tip codes run in steps of one from TIP_INCOME; they are Strings, so they must be compared
	 * with equals, since == compares references.
	 */
	public static final String TIP_BALANCE_CHANGE = "100002";
	public static final String TIP_ORDER_POST = "100003";
	public static final String TIP_CASH_RESULT = "100004";
	public static final String TIP_AUTH_RESULT = "100005";
	public static final String TIP_AGENT_JOIN = "100006";
	public static final String TIP_ORDER_OK = "100007";
	public static final String TIP_ORDER_FAILED = "100008";
	public static final String TIP_MESSAGE = "100009";

	//=================================    全局设置    =============================
	
	/**
	 * 用于登录过程中需要用的一些常量
	 */
	public static final String LOGIN_FAILD = "10000003";
	/**
	 * These codes are eight characters long, two more than the tip codes above, so the two sets
	 * never collide as strings.
	 */
	public static final String NO_POWER = "10000004";
	public static final String BRAND_UNCHOSE = "10000005";
	public static final String BRAND_FAILD = "10000006";
	/**
	 * Declared after the others though its value is lower; declaration order here has no effect on
	 * the values.
	 */
	public static final String AUTH_STATUS_FAILD = "10000002";

	/**
	 * 这个是Db名称
	 */
	public static final String DB_NAME = "Mhome_Db_";

	/**
	 * 这个只是数据表名
	 */
	public static final String DB_NAME_DATAS = "Mhome_Db";


	/**
	 * 默认是否显示首页HOMEFRAGMENT
	 * 0为不显示
	 * 1为显示
	 */
	public static int IS_HOME_FRAGMENT = 0;
	
	/**
	 * 是否显示主布局HOMEACTIVITY
	 * 0显示登录
	 * 1显示主页
	 */
	public static int IS_HOME = 0;	//显示登录
	//登录方式，0为微信，1为手机
	public static int USER_LOGIN_WAY = 0;
	/**
	 * 微信数据
	 */
	public final static String WECHAT_USER = "wechat_user";

	//---------------------------- 超时 ------------------------
	public final static String TIMEOUT = "5000";

	//---------------------------- 全局广播 ------------------------
	public static final String ACTION_WSRECEIVER = "com.lmsj.Mhome.action.WSDATACHANGED";

	/**
	 * Broadcast action strings must match the receiver's IntentFilter action exactly, so sender
	 * and receiver both read these constants.
	 */
	public static final String ACTION_HEARTBEATRECEIVER = "com.lmsj.Mhome.action.HEARTBEAT";

	/**
	 * Differs from the heartbeat action above only by the SERVICE segment; a receiver registered
	 * for one does not get the other.
	 */
	public static final String ACTION_SERVICEHEARTBEATRECEIVER = "com.lmsj.Mhome.action.SERVICEHEARTBEAT";

	public static final String MASTERPASSWORD = "MASTER_PASSWORD_PLACEHOLDER";

	/**
	 * Same text as WS_WIFI_PROTOCOL below, and shares the Mhome_ start with DB_NAME, so values
	 * alone cannot tell these names apart.
	 */
	public static final String WS_WIFI_URI = "Mhome_Sp_";

	public static final String WS_WIFI_PROTOCOL = "Mhome_Sp_";

	/**
	 * Five-character prefix that makeLogTag puts before each class name, leaving room for 45
	 * characters of the name under its 50-character cap.
	 */
	public static final String TAG = "Acme_";

	//本地商品图片路径
	public final static String NATIVE_GOODS = "native_goods";
	/**
	 * Local goods image names; NATIVE_GOODS2 is a second value beside NATIVE_GOODS, and all five
	 * are plain names without path separators.
	 */
	public final static String NATIVE_GOODS2 = "native_goods2";
	public final static String COMMON_GOODS = "common_goods";
	public final static String PACKAGE_GOODS = "package_goods";
	public final static String MY_GOODS = "my_goods";



	/**
	 * make logTag, at most 50 characters
	 */
	public static String makeLogTag(Class c) {

		// getSimpleName returns an empty string for an anonymous class, giving just Acme_, and a
		// null argument throws NullPointerException here.
		String tag = TAG + c.getSimpleName();
		// Tags over 50 characters are cut to their first 50: TAG plus a 48-character class name
		// makes 53, trimmed to 50; shorter tags pass through unchanged.
		return tag.length() > 50 ? tag.substring(0, 50) : tag;
	}


	//图片路径，图片拼接
    public final static String  IMAGE_URL_HEADER = "http://img.sample-vendor.example/youmi";

	//米掌家图片路径
	public final static String  IMAGE_URL_HEADER_MZY = "http://img.sample-vendor.example/mzy";
}

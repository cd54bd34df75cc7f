/*
 * Builds each server endpoint URL the app calls by appending a fixed relative path to
 * Constants.SERVERIP. Every constant is a static final String computed once, when this class first
 * loads, so the hotel.server property is read through Constants only at that moment; changing the
 * property afterwards leaves these URLs unchanged. SERVERIP is not a compile-time constant, so
 * reading it here also initializes Constants, whose LOAD_DRA field calls
 * MyApplication.getContext(); this class therefore must not be touched before the application
 * context exists. The base ends with a slash, so every path is written without a leading one.
 */
package com.quadevan.hotel.info;

/**
 * Each value is simply the base followed by its path, for example POST_URL_LOGIN is the base
 * directly followed by app/userApi/loginRegister.app, with no separator added. Suffixes are not
 * uniform: some paths end in .app and others do not, so a path must be copied exactly as the
 * server expects. Some names share one URL: GET_HOME_INFO and GET_HOME_CATEGORY_LIST both use
 * homeApi/findHomePage, and VIP_COMMODITY_MAN_LIST and VIP_COMMODITY_LIST both use
 * auth/vipGoods/queryGoodsList.app, so editing one string leaves the other name unchanged.
 */
public class InterfaceData {

	/**
	 * 登录
	 */
	public static final String POST_URL_LOGIN = Constants.SERVERIP
			+ "app/userApi/loginRegister.app";

	/**
	 * 注册
	 */
	public static final String POST_URL_REGISTER = Constants.SERVERIP
			+ "app/userApi/register.app";

	/**
	 * 修改密码
	 */
	public static final String POST_URL_CHANGE_PWD = Constants.SERVERIP
			+ "app/userApi/auth/updatePassword.app";

	/**
	 * 忘记密码
	 */
	public static final String POST_URL_FORGET_PWD = Constants.SERVERIP
			+ "app/userApi/forgetPassword.app";


	/**
	 * 首页数据
	 */
	public static final String GET_HOME_INFO = Constants.SERVERIP
			+ "homeApi/findHomePage";

	/**
	 * 广告列表
	 */
	public static final String GET_GGAO_LIST = Constants.SERVERIP
			+ "app/advertisApi/findAdvertisList";

	/**
	 * 商品分类列表
	 */
	public static final String GET_HOME_CATEGORY_LIST = Constants.SERVERIP
			+ "homeApi/findHomePage";

	/**
	 * 自己发布的商品列表
	 */
	public static final String GET_MY_GOODSLIST = Constants.SERVERIP
			+ "goodsApi/auth/getShopGoodsList";


	/**
	 * 首页精选商品
	 */
	public static final String GET_HOME_SALES = Constants.SERVERIP
			+ "goodsApi/findPromotionGoodsList";

	/**
	 * 商品详情
	 */
	public static final String GET_GOODS_INFO = Constants.SERVERIP
			+ "goodsApi/findGoodsInfo";

	/**
	 * 自己发布的商品详情
	 */
	public static final String GET_GOODS_DETAILS = Constants.SERVERIP
			+ "goodsApi/auth/getShopGoodsInfo";

	/**
	 * 获取商品信息列表
	 */
	public static final String GET_GOODS_LIST = Constants.SERVERIP
			+ "goodsApi/findGoodsList";

	/**
	 * 商家列表
	 */
	public static final String GET_STORE_LIST = Constants.SERVERIP
			+ "app/shopApi/findShopList";

	/**
	 * 商家详情
	 */
	public static final String GET_STORE_INFO = Constants.SERVERIP
			+ "app/shopApi/findShopById";

	/**
	 * app获取系统时间
	 */
	public static final String GET_TIME = Constants.SERVERIP
			+ "app/userApi/getCurSysTimestamp.app";


	/**
	 * 发送验证码
	 */
	public static final String GET_VERIFCODE = Constants.SERVERIP
			+ "app/userApi/getMsgCode.app";

	/**
	 * 收藏/取消收藏
	 */
	public static final String DO_COLL_SHOP = Constants.SERVERIP
			+ "app/userCollectionApi/auth/changeCollection.app";

	/**
	 * 获取收藏列表
	 */
	public static final String GET_COLLSTOR_LIST = Constants.SERVERIP
			+ "app/userCollectionApi/auth/findCollectionShopList.app";
	/**
	 * Pairs with GET_COLLSTOR_LIST above: both sit under app/userCollectionApi/auth/, the same
	 * prefix as DO_COLL_SHOP, and differ only in the final segment, findCollectionGoodsList.app
	 * here versus findCollectionShopList.app there. It returns the collected goods rather than the
	 * collected shops.
	 */
	public static final String GET_COLLGOODS_LIST = Constants.SERVERIP
			+ "app/userCollectionApi/auth/findCollectionGoodsList.app";

	/**
	 * 设置默认收获地址
	 */
	public static final String DO_SET_ADDRESSDEF = Constants.SERVERIP
			+ "app/addressApi/auth/setDefaultAddress.app";


	/**
	 * 退出登录
	 */
	public static final String DO_LOGIN_OUT = Constants.SERVERIP
			+ "app/userApi/exitLogin.app";

	/**
	 * 查询各个状态订单数量
	 */
	public static final String GET_ORDER_NUMBER = Constants.SERVERIP
			+ "indentApi/auth/countIndentNum";

	/**
	 *	VIP 未读消息数量
	 */
	public static final String GET_VIP_ORDER_NUMBER = Constants.SERVERIP
			+ "auth/vipOrders/countNoReadNum";

	/**
	 * 查询各个状态全部订单
	 */
	public static final String GET_INDENT_LIST = Constants.SERVERIP
			+ "indentApi/auth/findIndentList";

	/**
	 * 获取订单详情
	 */
	public static final String GET_INDENT_INFO = Constants.SERVERIP
			+ "indentApi/auth/findIndentInfo";


	/**
	 * 获取订单配置参数
	 */
	public static final String GET_CONFIG_INFO = Constants.SERVERIP
			+ "goodsApi/auth/findPrePayInfo";

	/**
	 * 提交订单
	 */
	public static final String DO_SAVE_ORD = Constants.SERVERIP
			+ "indentApi/auth/saveIndent";

	/**
	 * 取消订单
	 */
	public static final String DO_INDENT_CANCEL = Constants.SERVERIP
			+ "indentApi/auth/updateCancelIndent";

	/**
	 * 确认收货
	 */
	public static final String DO_INDENT_SURE = Constants.SERVERIP
			+ "indentApi/auth/updateConfirmIndent";

	/**
	 * 删除订单
	 */
	public static final String DO_INDENT_DEL = Constants.SERVERIP
			+ "indentApi/auth/updateDeleteIndent";

	/**
	 * 商家修改商品状态(上下架)
	 */
	public static final String DO_UPDATA_GOODSTATE = Constants.SERVERIP
			+ "goodsApi/auth/updateGoodsState";

	/**
	 * 删除我的商品
	 */
	public static final String DO_DEL_GOODS = Constants.SERVERIP
			+ "goodsApi/auth/deleteGoods";
	/**
	 * 查询购物车列表
	 */
	public static final String GET_LIST_SHOPCAR= Constants.SERVERIP
			+ "auth/shopCar/getShopCarList";
	/**
	 * 修改购物车商品
	 */
	public static final String DO_UPDATA_SHOPCAR= Constants.SERVERIP
			+ "auth/shopCar/updateShopCar";
	/**
	 * 删除购物车商品
	 */
	public static final String DO_DEL_SHOPCAR= Constants.SERVERIP
			+ "auth/shopCar/deleteShopCar";
	/**
	 * 检验购物车商品
	 */
	public static final String DO_CHEACK_GOODS= Constants.SERVERIP
			+ "auth/shopCar/checkProduct";
	/**
	 * 加入购物车
	 */
	public static final String DO_ADD_SHOPCAR= Constants.SERVERIP
			+ "auth/shopCar/saveShopCar";

	/**
	 * 获取未读消息数目
	 */
	public static final String GET_MSG_NUMBER= Constants.SERVERIP
			+ "messageApi/auth/findNoReadNum";

	/**
	 * 获取消息列表
	 */
	public static final String GET_MESSAGE_LIST= Constants.SERVERIP
			+ "messageApi/auth/findMessageList";

	/**
	 * 查询地址列表
	 */
	public static final String GET_SEARCH_ADDRESS = Constants.SERVERIP
			+ "app/addressApi/auth/findUserAddressList.app";

	/**
	 * 查询地址详情
	 */
	public static final String GET_SEARCH_ADDRESSDETAILS = Constants.SERVERIP
			+ "app/addressApi/auth/findDetailAddress.app";


	/**
	 * 删除地址
	 */
	public static final String DO_DEL_ADDRESS = Constants.SERVERIP
			+ "app/addressApi/auth/deleteAddress.app";

	/**
	 * 获取默认地址
	 */
	public static final String GET_SEARCH_ADDRESSDEF = Constants.SERVERIP
			+ "app/addressApi/auth/findUserDefaultAddress.app";

	/**
	 * 添加/修改地址
	 */
	public static final String DO_ADD_ADDRESS = Constants.SERVERIP
			+ "app/addressApi/auth/updateAddressInfo.app";

	/**
	 * 添加意见反馈
	 */
	public static final String DO_ADD_FEEDBACK = Constants.SERVERIP
			+ "auth/feedback/saveFeedback.app";

	/**
	 * 修改VIP密码
	 */
	public static final String CHANGE_VIP_PWD = Constants.SERVERIP
			+ "app/userApi/auth/updateVipPas.app";


	/**
	 * 常见问题搜索(所有类型)
	 */
	public static final String GET_QUESTION = Constants.SERVERIP
			+ "app/codeApi/findCodeTypeList.app";

	/**
	 * 修改个人信息
	 */
	public static final String DO_UPDATA_INFO = Constants.SERVERIP
			+ "app/userInfoApi/auth/updateUserInfo.app";
	/**
	 * 获取个人信息
	 */
	public static final String GET_UPDATA_USERINFO = Constants.SERVERIP
			+ "app/userInfoApi/auth/findUserInfo.app";

	/**
	 * 上传文件
	 */
	public static final String UPLOAD_FILE = Constants.SERVERIP
			+ "commonApi/updateFile";

	/**
	 * 添加商品
	 */
	public static final String DO_ADD_GOODS = Constants.SERVERIP
			+ "goodsApi/auth/saveGoods";
	/**
	 * 修改商品
	 */
	public static final String DO_UPDATA_GOODS = Constants.SERVERIP
			+ "goodsApi/auth/updateGoods";

	/**
	 * 商家信息
	 */
	public static final String GET_SHOP_MYINFO = Constants.SERVERIP
			+ "app/shopApi/auth/findShopInfo";

	/**
	 * 获取分类广告列表
	 */
	public static final String GET_CLASS_BANNER = Constants.SERVERIP
			+ "homeApi/findTypeAdvertis.app";

	/**
	 * App获取分类列表
	 */
	public static final String GET_ALL_TYPES= Constants.SERVERIP
			+ "typeApi/findTypeList";

	/**
	 * 获取数字字典
	 */
	public static final String GET_SYS_CODE = Constants.SERVERIP + "commonApi/getSysCode";

	/*********************************************************************************
	 * VIP 相关接口
	 *********************************************************************************/
	/**
	 * VIP管理员登录
	 */
	public static final String LOGIN_VIP_MANAGER = Constants.SERVERIP + "app/userApi/auth/vipManageLogin.app";

	/**
	 * VIP账户登录
	 */
	public static final String LOGIN_VIP = Constants.SERVERIP + "app/userApi/auth/vipUserLogin.app";

	/**
	 * VIP 添加用户
	 */
	public static final String VIP_USER_ADD = Constants.SERVERIP + "auth/vipAreaJoin/addToVipArea.app";

	/**
	 * VIP 修改VIP用户密码
	 */
	public static final String VIP_USER_CHANGE_PWD = Constants.SERVERIP + "auth/vipAreaJoin/updateVipPas.app";

	/**
	 * VIP 地区列表
	 */
	public static final String VIP_AREA_LIST = Constants.SERVERIP + "auth/vipArea/findUserArea.app";

	/**
	 * VIP 用户列表
	 */
	public static final String VIP_USER_LIST= Constants.SERVERIP + "auth/vipAreaJoin/queryUserByLog";

	/**
	 * VIP 管理员 删除用户
	 */
	public static final String VIP_USER_DEL = Constants.SERVERIP + "auth/vipAreaJoin/delete.app";

	/**
	 * VIP日用品信息列表
	 */
	public static final String VIP_COMMODITY_MAN_LIST = Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app";

	/**
	 * VIP商品列表
	 */
	public static final String VIP_COMMODITY_LIST = Constants.SERVERIP + "auth/vipGoods/queryGoodsList.app";

	/**
	 * VIP管理员添加or修改商品
	 */
	public static final String VIP_COMMODITY_ADD = Constants.SERVERIP + "auth/vipGoods/insertOrUpdate.app";

	/**
	 * VIP管理员 删除商品
	 */
	public static final String VIP_COMMODITY_DEL = Constants.SERVERIP + "auth/vipGoods/delete";


	/**
	 * VIP订单列表
	 */
	public static final String VIP_ORDER_LIST = Constants.SERVERIP + "auth/vipOrders/queryVipOrders.app";

	/**
	 * VIP订单生成
	 */
	public static final String VIP_CREATE_ORDER = Constants.SERVERIP + "auth/vipOrders/addVipOrder.app";

	/**
	 * VIP用户确认收货
	 */
	public static final String VIP_ORDER_COMPLETE = Constants.SERVERIP + "auth/vipOrders/sureReceive.app";

	/**
	 * VIP用户删除订单
	 */
	public static final String VIP_ORDER_DEL = Constants.SERVERIP + "auth/vipOrders/deleteOrder.app";

	/**
	 * VIP用户取消订单
	 */
	public static final String VIP_ORDER_CANCEL = Constants.SERVERIP + "auth/vipOrders/cancelOrder.app";

	/**
	 * VIP发货订单
	 */
	public static final String VIP_ORDER_SEND = Constants.SERVERIP + "auth/vipOrders/sendProduct.app";

	/**
	 * VIP退货订单
	 */
	public static final String VIP_ORDER_TH = Constants.SERVERIP + "auth/vipOrders/refundProduct.app";

}

/*
 * Holds the network layer's endpoint strings as constants: a few absolute bases and many relative
 * paths. The paths have no leading slash and the bases end in a slash, so a full address comes
 * from joining a base and a path. The fields show which base goes with which path only for the two
 * WeChat paths, whose two base constants hold the same value. Most paths are bare file names.
 * Others carry a folder prefix such as api/, app/, vegApp/, cardApp/ or comment/ that groups
 * related calls. Every member is a public static final String, so there is no state and no call
 * order.
 */
package com.selvovo.android.net;

// HTTP请求API汇总
// 替换DUOLI_IP 和 SELVOVO_CARD_IP  请参考DUOLI_URL 接口文档
public class HttpAPI {

	/**
	 * Unlike the other absolute strings, this one names a single page and does not end in a slash,
	 * so appending a path to it does not give an endpoint.
	 */
	public static final String SELVOVO_URL = "http://m.shop.example:8082/apidoc/index.html"; 

	/** 首页接口地址 */
	public static final String SELVOVO_IP = "https://m.shop.example:8082/api/";
	
	/**
	 * A second base on a different host from SELVOVO_IP; the string alone does not show which
	 * paths are sent to it.
	 */
	public static final String SELVOVO_CARD_IP = "https://www.shop.example/";
	/** 商品分类接口 */
	public static final String Category = "category.htm";

	/** 商品列表接口 */
	public static final String API_PRODUCT_LIST_TOP = "categoryDetail.htm";

	/** 商品列表 */
	public static final String API_SHOP_ITEM_LIST = "itemlist.htm";

	/** 按商品编号查询商品详情 */
	public static final String API_VIEW_ITEM = "viewitem.htm";

	/**
	 * A bare path with no folder prefix, like most of the shop, cart and account paths in this
	 * class.
	 */
	public static final String API_INDEX = "index.htm";

	/** 注册接口 */
	public static final String API_USER_REGIN = "register.htm";

	/**
	 * The only relative path ending in .html rather than .htm.
	 */
	public static final String API_REG_XIEYI = "customerAgreement.html";

	/** 验证手机号码是否已被注册接口 */
	public static final String API_CHECK_MOBILE = "checkmobile.htm";

	/** 验证用户名是否存在 */
	public static final String API_VALIDATE_LOGINID = "home/validateLoginId.htm";

	/** 验证验证码接口 */
	public static final String API_VALIDATE_AUTHCODE = "validateauthcode.htm";

	/** 用户登陆接口 */
	public static final String API_USER_LOGIN = "login.htm";

	/** 比选择所有蔬菜 */
	public static final String API_SEL_VEGE_LIST = "vegApp/selVegeList.htm";

	/**
	 * The first of a run of paths under the api/ prefix, covering dishes, packages, order boxes,
	 * settings and pay ids.
	 */
	public static final String API_CAN_CHOOSEDISH = "api/canChooseDish.htm";

	/** 选择平台菜品 */
	public static final String API_CHOOSE_DISH = "api/chooseDish.htm";
	
	/** 获取可选平台菜品列表 */
	public static final String API_GET_AVAILABLE_DISHITEM = "api/getAvailableDishItem.htm";
	
	/** 根据选择的商品，更新（最新）可选择菜品的数量 */
	public static final String API_CHOOSE_DISH_COUNT = "api/chooseDishCount.htm";

    /** 获取配送方案 */
    public static final String API_PREVIEW_DELIVERY_PLAN = "deliveryplan.htm";

    /** 提交BOX订单 */
    public static final String API_SUBMITBO = "appOrder/appCreateOrder.htm";

    /** 查看我的菜品列表 */
	public static final String API_GET_MYDISH_LIST = "api/getMyDishList.htm";

	/** 查看我的菜品包 */
	public static final String API_GET_PACKAGE_LIST = "api/getPackageList.htm";

	/** 查看我的订单箱列表 */
	public static final String API_GET_ORDERBOX_LIST = "api/getOrderBoxList.htm";

	/** 查看我的订单箱详情 */
	public static final String API_GET_ORDERBOX_DETAIL = "api/getOrderBoxDetail.htm";

	/** 查看我的设置服务 */
	public static final String API_GET_SETTING = "app/getSetting.htm";

	/** 设置支付密码 */
	public static final String API_SET_PAY_PWD = "api/setPayPwd.htm";

	/** 获取配送地址列表 */
	public static final String API_GET_BOX_ADDRESS_LIST = "api/getBoxAddressList.htm";

	/** 查询平台的微信支付所需的PayId通过YDID */
	public static final String API_GET_PAY_ID = "api/queryOrderPayId.htm";

    /** 退出登录接口 */
	public static final String API_USER_OPEN_LOGOUT = "logout.htm";

	/** 第三方登录接口 */
	public static final String API_USER_OPEN_LOGIN = "login2.htm";

	/** 合并账号接口 */
	public static final String API_MERGE_ACCOUNT = "mergeaccount.htm";

	/** 搜索城市接口 */
	public static final String API_CITY_ADDRESS = "city.htm";
	
	/** 选择城市接口 */
	public static final String API_CHOOSE_CITY = "choosecity.htm";

	/** 根据城市搜索出该周边的所有购物点 */
	public static final String API_SEARCH_CITY = "searchcity.htm";

	/** 账户管理 地址管理 接口 */
	/** 获取地址列表接口 */
	public static final String API_ADDRESS_LIST = "addresslist.htm";

	/** 添加地址接口 */
	public static final String API_ADD_ADDRESS = "addaddress.htm";

	/** 编辑地址接口 */
	public static final String API_EDIT_ADDRESS = "editaddress.htm";

	/**
	 * Sits with the add, edit and remove address paths and, like them, has no folder prefix.
	 */
	public static final String API_GET_ADDRESS = "getaddress.htm";

	/** 修改密码接口 */
	public static final String API_UPDATE_PASSWORD = "home/updatePassword.htm";

	/** 修改昵称接口 */
	public static final String API_UPDATE_NICKNAME = "app/updateNickname.htm";

	/** 删除地址接口 */
	public static final String API_REMOVE_ADDRESS = "removeaddress.htm";

	/** 设置自取点、配送费、免邮值接口 */
	public static final String API_DELIVERY_RULE_SET = "setdelivery.htm";

	/** 账户管理 优惠卷 接口 */
	/** 获取优惠券信息接口 */
	public static final String API_MY_TICKETS = "mytickets.htm";

	/** 购物车接口 */
	/** 将商品添加到购物车接口 */
	public static final String API_ADD_CART_ITEM = "addcartitem.htm";
	
	/** 比选择获取蔬菜分类信息 */
	public static final String API_SEL_VEGETABLE_CATEOGRY_LIST = "vegApp/selVegetableCateogryList.htm";
	
	/** 比选择点赞 */
	public static final String API_LIKE_VEGE = "vegApp/likeVege.htm";
	
	/** 比选择反对点赞 */
	public static final String API_DISLIKE_VEGE = "vegApp/disLikeVege.htm";
	
	/** 比选择取消设置 */
	public static final String API_CANCEL_VEGE_SETTING = "vegApp/cancelVegeSetting.htm";
	
	/** 比选择根据用户的标记获取所有的蔬菜列表 */
	public static final String API_SEL_ALL_LIST = "vegApp/selVegeListAll.htm";
	
	/** 比选择获取我喜欢的蔬菜列表 */
	public static final String API_SEL_LIKE_LIST = "vegApp/selLikeList.htm";
	
	/** 比选择获取我不喜欢的蔬菜列表 */
	public static final String API_SEL_DISLIKE_LIST = "vegApp/selDisLikeList.htm";
	
	/** 比选择检查我的比选保存数量 */
	public static final String API_CHECK_MY_VEGBOX = "checkmyvegbox.htm";
	
	/** 比选择根据搜索条件搜索符合的蔬菜食材列表 */
	public static final String API_URL_SEARCH = "search.htm";
	
	/**
	 * The first of the cardApp/ paths, which also include member binding and saving a recharge
	 * order further down.
	 */
	public static final String API_CARDMANAGE_LIST = "cardApp/cardManageList.htm";
	
	/**
	 * Also under cardApp/, next to the card list and card payment paths.
	 */
	public static final String API_CARD_RECHARGE = "cardApp/cardRecharge.htm";
	
	/**
	 * Also under cardApp/; the checkout paths that follow have no prefix.
	 */
	public static final String API_CARD_PAY = "cardApp/cardPay.htm";
	
	/** 比选择支付下单接口 */
	public static final String API_SUBMITPO = "submitpo.htm";

	/** 比选择支付完成确认接口 */
	public static final String API_POCONFIRM = "poconfirm.htm";

	/** 比选择BOX支付完成确认接口 */
	public static final String API_BOCONFIRM = "boconfirm.htm";
	
	/** 会员绑定 */
	public static final String API_CARD_RELATION_USER = "cardApp/cardRelationUser.htm";

	/** 保存充值单 */
	public static final String API_SAVE_RECHARGE_ORDER = "cardApp/saveRechargeOrder.htm";
	
	/**
	 * One of only two paths under the comment/ prefix; the other is the add path on the next line.
	 */
	public static final String API_ITEM_COMMENTS = "comment/loadComment.htm";
	
	/**
	 * Pairs with API_ITEM_COMMENTS under the same comment/ prefix.
	 */
	public static final String API_ADD_COMMENT_DATA = "comment/addCommentData.htm";

	/** 更新购物车商品接口 */
	public static final String API_UPDATE_CART_ITEM = "updatecartitem.htm";

	/** 查询购物车商品接口 */
	public static final String API_GET_CART = "getcart.htm";

	/** 清空购物车接口 */
	public static final String API_EMPTY_CART = "emptycart.htm";

	/** 减购物车商品接口 */
	public static final String API_SUB_CART_ITEM = "subcartitem.htm";

	/** 查询商品栏头购物车内容接口 */
	public static final String API_GET_CART_HEADER = "getcartheader.htm";

	/** 添加发票信息接口 */
	public static final String API_ADD_INVOICE = "addinvoice.htm";

	/** 微信登录接口 */
	public static final String API_WEIXIN_LOGIN = "api/wxLogin.htm";
	
	/** 生成预订单（APP调用） */
	public static final String API_UNIFIED_ORDER = "weixinPay/createOrder.htm";

	/** 密保/找回登录密码-获取安全码 */
	public static final String API_FORGOT_PIC = "security/forgotPic.htm";

	/** 我的订单/选择会员绑定 */
	public static final String API_QUERY_MEMBER = "app/queryMember.htm";

	/** 我的订单/获取会员照片列表 */
	public static final String API_GET_MEMBER_IMAGES = "party/getMemberImages.htm";

	/** 我的订单/保存会员照片 */
	public static final String API_SAVE_MEMBER_IMAGE = "party/saveMemberImage.htm";

	/** 我的订单/查询支付密码是否设置 */
	public static final String API_HAS_PAYPASSWD = "app/hasPayPasswd.htm";

	/** 我的订单/获取瑞丰或建行支付参数 (APP调用) */
	public static final String API_GET_PAY_PARAMS = "app/ccbPayParam.htm";

	/** 我的订单/发送验证码 */
	public static final String API_SEND_REG_CODE = "app/sendRegEmail.htm";

	/** 我的订单/设置支付密码-短信验证-验证码校验 */
	public static final String API_SET_PWD_SMS = "app/setPwdSms.htm";

	/** 我的订单/余额支付（APP调用） */
	public static final String API_BALANCE_PAY = "app/mobileBalancePay.htm";

	/** 收藏夹删除商品接口 */
	public static final String API_DEL_FAVORITEM = "delfavoritem.htm";

	/**
	 * Under app/, like API_GET_PAY_PARAMS and API_BALANCE_PAY, rather than under the weixinPay/
	 * prefix that API_UNIFIED_ORDER uses.
	 */
	public static final String API_WX_PAYKEY = "app/weixinPayParam.htm";

	/** 收藏夹列表接口 */
	public static final String API_FAVORITEMS = "favoritems.htm";

	/** 收藏夹添加商品接口 */
	public static final String API_ADD_FAVORITEM = "addfavoritem.htm";

	/** 查询我的订单列表列表接口 */
	public static final String API_QUERY_MY_ORDER = "querymyorder.htm";

	/** 查询订单详情 */
	public static final String API_QUERY_ORDER_DETAIL = "queryorderdetail.htm";

	/** 取消订单 */
	public static final String API_CANCEL_ORDER = "cancelorder.htm";

	/** 微信登录获取token */
	public static final String API_WEIXIN_LOGIN_GET_TOKEN = "sns/oauth2/access_token";

	/** 获取微信用户信息 */
	public static final String API_WEIXIN_LOGIN_GET_USERINFO = "sns/userinfo";

	/** 微信登录获取token */
	public static final String WEIXIN_LOGIN_GET_TOKEN = "https://api.weixin.qq.com/";

	/** 获取微信用户信息 */
	public static final String WEIXIN_LOGIN_GET_USER_INFO = "https://api.weixin.qq.com/";
	/**
	 * Like Category, this name does not follow the API_ pattern, so searching for API_ names will
	 * not find it; it is a bare path like the shop paths.
	 */
	public static final String GetShopID = "getshopidentity.htm";
}

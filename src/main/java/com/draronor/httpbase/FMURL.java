package com.draronor.httpbase;

/**
 * 外网调用接口
 *
 */
public class FMURL {
	/**
	 * 理财的服务器地址,由设置fm.server给出
	 */
	public static final String FMURL_SERVER_STRING = System.getProperty("fm.server", "http://203.0.113.10:8080/");

	/**
	 * 密码加密服务的地址,由设置fm.passport给出
	 */
	public static final String FMURL_PASSPORT_STRING = System.getProperty("fm.passport", "http://passport.example/");

	/**
	 * 当前无网络可以使用!
	 */
	public static final String FMREQUEST_NOINTERNET_STRING = "当前无网络可以使用!";

	/**
	 * 无法连接服务器
	 */
	public static final String FMREQUEST_SERVER_FAIL_STRING = "无法连接服务器";

	/**
	 * 图片地址
	 */
	public static final String FMURL_IMAGE_STRING = "http://www.draronor-site.example/";

	/**
	 * 人工提醒
	 */
	public static final String FMURL_PEO_WARN_STRING = FMURL_SERVER_STRING + "licai/interface/rengong.action";

	/**
	 * 取消人工提醒
	 */
	public static final String FMURL_PEO_CLOSE_WARN_STRING = FMURL_SERVER_STRING + "licai/interface/CloseRengong.action";
	/**
	 * 消息提醒
	 */
	public static final String FMURL_MESSAGE_WARN_STRING = FMURL_SERVER_STRING + "licai/interface/message.action";
	/**
	 * 取消消息提醒
	 */
	public static final String FMURL_MESSAGE_CLOSE_WARN_STRING = FMURL_SERVER_STRING + "licai/interface/CloseMessage.action";

	/**
	 * 根据日期、类型、风险等级查询理财产品列表
	 */
	public static final String FMURL_BANKFINAPROLIST_STRING = FMURL_SERVER_STRING
			+ "licai/interface/selectByCon.action";

	/**
	 * 根据条件查询理财顾问
	 */
	public static final String FMURL_COUNSELOR_STRING = FMURL_SERVER_STRING
			+ "licai/interface/selectByCons.action";

	/**
	 * 获取推荐的理财顾问接口
	 */
	public static final String FMURL_COUNSELOR_DEFAULT_STRING = FMURL_SERVER_STRING
			+ "licai/interface/finProf.action";

	/**
	 * 理财顾问详情接口
	 */
	public static final String FMURL_COUNSELOR_DETAILINFO_STRING = FMURL_SERVER_STRING
			+ "licai/interface/findProfOne.action";

	/**
	 * 邮件投诉接口(龙虎榜)
	 */
	public static final String FMURL_COUNSELOR_LONGHUBANG_STRING = FMURL_SERVER_STRING
			+ "licai/interface/longhu1.action";

	/**
	 * 邮件投诉(龙虎服务)
	 */
	public static final String FMURL_COUNSELOR_LONGHUBANG_FUWU_STRING = FMURL_SERVER_STRING
			+ "licai/interface/longhu2.action";

	/**
	 * 登陆接口
	 */
	public static final String FMURL_LOGIN_STRING = FMURL_SERVER_STRING
			+ "licai/interface/LoginUser.action";

	/**
	 * 注册接口
	 */
	public static final String FMURL_USER_REGISTE_STRING = FMURL_SERVER_STRING
			+ "licai/interface/RegUser.action";

	/**
	 * 获取salt值
	 */
	public static final String FMURL_USER_SALT_STRING = FMURL_SERVER_STRING
			+ "licai/interface/serSalt.action";

	/**
	 * 修改用户密码
	 */
	public static final String FMURL_USER_UPDATEPASSWORD_STRING = FMURL_SERVER_STRING
			+ "licai/interface/pUser.action";

	/**
	 * 首页最新财经资讯
	 */
	public static final String FMURL_FIRESTNEW_STRING = FMURL_SERVER_STRING
			+ "licai/interface/firstNews.action";

	/**
	 * 主页面银行推荐
	 */
	public static final String FMURL_HOMEBANKFINACELIST_STRING = FMURL_SERVER_STRING
			+ "licai/interface/findbankSim.action";

	/**
	 * 银行理财产品列表界面
	 */
	public static final String FMURL_BANKFINACELIST_DETAIL_STRING = FMURL_SERVER_STRING
			+ "licai/interface/findbankSimOne.action";

	/**
	 * 资讯详情接口
	 */
	public static final String FMURL_CONSULTING_DETAIL_STRING = FMURL_SERVER_STRING
			+ "licai/interface/findNewOne.action";

	/**
	 * 用户已预约的理财产品列表接口
	 */
	public static final String FMURL_USER_BANKFINAN_YUYUE_STRING = FMURL_SERVER_STRING
			+ "licai/interface/seyues.action";

	/**
	 * 理财界面产品预约接口
	 */
	public static final String FMURL_USER_YUYUELIST_STRING = FMURL_SERVER_STRING
			+ "licai/interface/myNew.action";

	/**
	 * 取消预约接口
	 */
	public static final String FMURL_DELETE_YUYUE_STRING = FMURL_SERVER_STRING
			+ "licai/interface/myUnYy.action";

	/**
	 * 理财界面用户收藏产品列表
	 */
	public static final String FMURL_BANKFINAN_COLLECT_STRING = FMURL_SERVER_STRING
			+ "licai/interface/myWCollect";

	/**
	 * 理财界面用户收藏
	 */
	public static final String FMURL_USER_BANKFINAN_COLLECT_STRING = FMURL_SERVER_STRING
			+ "licai/interface/myCollect";

	/**
	 * 理财界面用户取消收藏
	 */
	public static final String FMURL_USER_BANKFINAN_UNCOLLECT_STRING = FMURL_SERVER_STRING
			+ "licai/interface/myUnCollect.action";
}

/*
 * Holds shared keys and mutable static state: preference key names, the logged-in user's details,
 * and tab and sort labels. Apart from the final keys, the fields are plain statics, so any class
 * can overwrite them and every reader sees the latest value within the process.
 */
package fm.com.utile;

import java.util.HashMap;

/**
 * 这里存放项目中所有的关联静态变量或者常量
 *
 */
public class FMConstants {


	//xml相关定义
	
	public static final String FM_FINANCEMANANGERMENT="fmuserinfo";
	
	//登录时，上一次成功登录的用户名密码
	public static final String  FM_LASTLOGIN_USERNAME_STRING="FM_LASTLOGIN_USERNAME_STRING";
	public static final String  FM_LASTLOGIN_PASSWORD_STRING="FM_LASTLOGIN_PASSWORD_STRING";
	public static final String  FM_LASTLOGIN_JIZHU_PASSWORD_STRING="FM_LASTLOGIN_JIZHU_PASSWORD_STRING";
	
	
	public static final String FM_LOGINSTATUS_STRING="loginstatus";
	public static final String FM_LOGINUSERNAME_STRING="loginusername";
	public static final String FM_LOGINPASSWOD_STRING="loginpassword";
	
	/**
	 * Held only in memory, so the flag is false again whenever the process restarts.
	 */
	public static boolean FM_ISLOGIN=false;
	
	
	
	
	
	
	/**
	 * A plain HashMap shared by every caller with no synchronization. It starts empty.
	 */
	public static  HashMap<String, String> FM_FINNAPRO_MAP_TYPE=new HashMap<String,String>();
	
	/**
	 * 盐
	 */
	public static String FM_SALT="";
	/*
	 * 登录用户ID
	 */
	public static String FM_LOGIN_USERID="";
	/**
	 * 登录用户密码
	 */
	public static String FM_LOGIN_Password="";
	/**
	 * 登录用户等级
	 */
	public static String FM_LOGIN_DENGJI="";
	/**
	 * 登陆用户积分
	 */
	public static String FM_LOGIN_JIFEN="";
	/**
	 * 登录用户名
	 */
	public static String FM_LOGIN_USERNAME="";
	/**
	 * 银行理财榜相关定义
	 */
	public static String LONGHUBANG_0="银行产品龙虎榜";
	public static String LONGHUBANG_1="5万元理财榜";
	public static String LONGHUBANG_2="短期理财榜";
	public static String LONGHUBANG_3="中期理财榜";
	public static String LONGHUBANG_4="服务优秀龙虎榜";
	/**
	 * 银行列表
	 */
	public static String YINHANGLICAI_LIEBIAO_QUANBU="全部";
	public static String YINHANGLICAI_LIEBIAO_TOUZIQIIXAN="产品期限⬆";
	public static String YINHANGLICAI_LIEBIAO_YUQISHOUYILV="预期收益⬆";
	public static String YINHANGLICAI_LIEBIAO_QIGOUJINE="起购金额⬆";
	public static String YINHANGLICAI_LIEBIAO_FENGXIANDU="风险度⬆";
	/**
	 * Sort direction values rather than display labels like the arrowed entries above.
	 */
	public static String YINHANGLICAI_LIEBIAO_QUANBU_DESC="desc";
	public static String YINHANGLICAI_LIEBIAO_QUANBU_ASC="asc";
	
/*
 * 理财咨询列表
 */
	public static String LICAIZIXUN_LIEBIAO_LICAIZIXUN="理财资讯";
	public static String LICAIZIXUN_LIEBIAO_GUONEIZIXUN="国内资讯";
	public static String LICAIZIXUN_LIEBIAO_GUOWAIZIXUN="国外资讯";
	public static String LICAIZIXUN_LIEBIAO_LICAIGUSHI="理财故事";
	
}

/*
 * String constants; FMAQuery toasts the first one when a request fails with a network error.
 */
package com.draronor.model;

/**
 * 常量对象
 * 
 */
public class DraroNorConstants {
	public final static String FMCONSTANTS_CONNSERVER_NOTINTERNET_STRING = "网络连接失败,请重试";

	public final static String FMCONSTANTS_CONNSERVER_ERROR_STRING = "连接服务器失败";

	/**
	 * log tag
	 */
	public static final String FMCONSTANTS_LOG_TAG_STRING = "zhangsan";
}

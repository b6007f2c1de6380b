package com.draronor.httpbase;

/**
 * 网络操作基类
 */
public class FMHttpBase {
	/**
	 * 是否显示对话框
	 */
	public Boolean isShowDialog = false;

	/**
	 * 显示对话框类容
	 */
	public String dialogString = "";
}

package com.draronor.model;

import java.io.Serializable;

/**
 * http请求返回的data实体
 */
public class FMHttpBaseData implements Serializable {
	/**
	 * 返回的实体类源对象
	 */
	public Object object;

	/**
	 * 是否是list数据
	 */
	public Boolean isListBoolean;

	/**
	 * 数据条数
	 */
	public int count;
}

/*
 * Holds one favourited product as read-only fields: the favourite's own ids, the product's id, its
 * title and the time it was favourited.
 */
package com.draronor.model;

/**
 * 用户收藏的理财产品
 */
public class FMBkFinaCollectModel {
	/**
	 * 收藏的id
	 */
	private int ids;
	/**
	 * 理财产品的id
	 */
	private int id;
	private String title;
	/**
	 * 收藏时间
	 */
	private String time;

	public int getIds() {
		return ids;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}

/*
 * Carries one news item read-only: its id, title, summary, image address and the address of the
 * page the item opens.
 */
package com.draronor.model;

/**
 * 资讯
 */
public class FMConsultingModel {
	private int id;
	private String title;
	/**
	 * 摘要
	 */
	private String zhaiyao;
	private String imageurl;
	/**
	 * 资讯页面地址
	 */
	private String url;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getUrl() {
		return url;
	}
}

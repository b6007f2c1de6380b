/*
 * Holds one booked product as it is read. Only the two reminder flags have setters, so code can
 * mark a reminder as set after the booking is loaded.
 */
package com.draronor.model;

/**
 * 用户预约的理财产品
 */
public class FMYuYueModel {
	/**
	 * 预约的id
	 */
	private String ids;
	/**
	 * 理财产品的id
	 */
	private int id;
	private String title;
	/**
	 * 预约时间
	 */
	private String time;
	/**
	 * 短信提醒 1已设置
	 */
	private int aotoStatus;
	/**
	 * 人工提醒 1已设置
	 */
	private int peoStatus;

	/**
	 * The booking id is a String, while the product id is an int.
	 */
	public String getIds() {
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

	public int getAotoStatus() {
		return aotoStatus;
	}

	public void setAotoStatus(int aotoStatus) {
		this.aotoStatus = aotoStatus;
	}

	public int getPeoStatus() {
		return peoStatus;
	}

	public void setPeoStatus(int peoStatus) {
		this.peoStatus = peoStatus;
	}
}

/*
 * Holds the filter and paging values for the product list request and turns them into JSON with
 * getJson. Text filters start empty, and paging starts at page 1 with 10 items, so a fresh
 * instance yields all twelve keys with those defaults. FMAPIBankFinaProduct.getList sends the
 * result.
 */
package com.draronor.api;

import org.json.JSONException;
import org.json.JSONObject;

public class BankFinaProductParam {
	private String licaibizhong = "";//理财币种
	private String xiaoshouzhuangtai = "";//销售状态
	private String qishoujine = "";//起售金额
	private String fengxianleixing = "";//风险类型
	private String fengxiandu = "";//风险度
	private String touziqixian = "";//投资期限
	private String order = "";//排序
	private String sort = "";//方式
	private String fexingjigou = "";//发行机构
	/**
	 * Serialized under the key "diyu", not under the field's name.
	 */
	private String doyu = "";//地域
	
	/**
	 * getJson sends the paging values as JSON numbers, unlike the string filters.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	
	/**
	 * Returns null instead of a partial object if a put throws JSONException, so callers must
	 * check for null. A filter set to null is left out rather than sent, because put with a null
	 * value removes the key.
	 */
	public JSONObject getJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("page",page);
			object.put("pageSize",pageSize);
			object.put("diyu",doyu);
			object.put("fexingjigou",fexingjigou);
			object.put("order",order);
			object.put("sort",sort);
			object.put("touziqixian",touziqixian);
			object.put("fengxiandu",fengxiandu);
			object.put("licaibizhong",licaibizhong);
			object.put("xiaoshouzhuangtai",xiaoshouzhuangtai);
			object.put("qishoujine",qishoujine);
			object.put("fengxianleixing",fengxianleixing);
		} catch (JSONException e) {
			object = null;
		}
		return object;
	}
	
	public String getQishoujine() {
		return qishoujine;
	}
	public void setQishoujine(String qishoujine) {
		this.qishoujine = qishoujine;
	}
	
	public String getLicaibizhong() {
		return licaibizhong;
	}
	public void setLicaibizhong(String licaibizhong) {
		this.licaibizhong = licaibizhong;
	}
	
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getXiaoshouzhuangtai() {
		return xiaoshouzhuangtai;
	}
	public void setXiaoshouzhuangtai(String xiaoshouzhuangtai) {
		this.xiaoshouzhuangtai = xiaoshouzhuangtai;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	public String getFengxiandu() {
		return fengxiandu;
	}
	public void setFengxiandu(String fengxiandu) {
		this.fengxiandu = fengxiandu;
	}
	public String getDoyu() {
		return doyu;
	}
	public void setDoyu(String doyu) {
		this.doyu = doyu;
	}

	public String getFengxianleixing() {
		return fengxianleixing;
	}
	public void setFengxianleixing(String fengxianleixing) {
		this.fengxianleixing = fengxianleixing;
	}

	public String getTouziqixian() {
		return touziqixian;
	}
	public void setTouziqixian(String touziqixian) {
		this.touziqixian = touziqixian;
	}
	
	
	/**
	 * These accessors read and write the fexingjigou field, which is sent under the key
	 * "fexingjigou".
	 */
	public String getFaxianjigou() {
		return fexingjigou;
	}
	public void setFaxianjigou(String faxianjigou) {
		this.fexingjigou = faxianjigou;
	}
	
	
}

/*
 * Mutable bean for one product record: each private field has a plain getter and setter, with no
 * checks or conversion except in setMyear. Through FMHttpBaseData it is Serializable and also
 * carries the inherited public object, isListBoolean and count fields. Unset int and float fields
 * read as 0, and unset String and Double fields read as null.
 */
package com.draronor.model;

/**
 * 理财产品
 */
public class FMBankFinaceModel extends FMHttpBaseData {
	/**
	 * 理财产品的id
	 */
	private int id;

	/**
	 * Stored as an int, so an unset term reads as 0 rather than as missing.
	 */
	public int getTouziqixian() {
		return touziqixian;
	}

	public void setTouziqixian(int touziqixian) {
		this.touziqixian = touziqixian;
	}

	/**
	 * 最小投资期限
	 */
	private int touziqixian;
	/**
	 * 最小认购金额
	 */
	private int qishoujine;
	/**
	 * 理财产品的名称
	 */
	private String title;
	/**
	 * 发行银行
	 */
	private String bank;
	/**
	 * 理财产品加入时的年化收益率
	 */
	private Double myear;
	/**
	 * 投资金额上限
	 */
	private float money;
	/**
	 * 理财产品的风险等级
	 */
	private String risk;
	/**
	 * 理财期限(天数)
	 */
	private int date;
	/**
	 * 理财产品的图片地址
	 */
	private String imageurl;
	/**
	 * 产品编号
	 */
	private String bcode;

	/**
	 * 适合人群描述
	 */
	private String rtype;
	/**
	 * 投标进度
	 */
	private String mtype;

	/**
	 * 销售状态
	 */
	private String xiaoshouzhuangtai;

	/**
	 * These accessors add a String suffix that the field lacks, so the bean property they form is
	 * xiaoshouzhuangtaiString, not xiaoshouzhuangtai.
	 */
	public String getXiaoshouzhuangtaiString() {
		return xiaoshouzhuangtai;
	}

	public void setXiaoshouzhuangtaiString(String xiaoshouzhuangtai) {
		this.xiaoshouzhuangtai = xiaoshouzhuangtai;
	}

	/**
	 * The minimum subscription amount is a whole int, so fractional amounts cannot be held.
	 */
	public int getQishoujine() {
		return qishoujine;
	}

	public void setQishoujine(int qishoujine) {
		this.qishoujine = qishoujine;
	}

	/**
	 * 剩余金额
	 */
	private String fetime;

	/**
	 * 区域
	 */
	private String area;

	/**
	 * 起息时间
	 */
	private String ftime;
	/**
	 * 起息时间
	 */
	private String stime;
	/**
	 * 兑付时间
	 */
	private String setime;

	/**
	 * 产品推荐
	 */
	private String tshuoming;

	/**
	 * 适合人群
	 */
	private String sshuoming;

	/**
	 * 银行简介
	 */
	private String bshuoming;

	/**
	 * 产品简介加入时间
	 */
	private String cshuoming;
	/**
	 * 用于收藏结果判断
	 */
	private String ids;

	/**
	 * The id is a primitive int, so 0 is returned when none was set.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	/**
	 * Returns a Double that stays null until setMyear runs; unboxing it to a primitive before then
	 * throws NullPointerException.
	 */
	public Double getMyear() {
		return myear;
	}

	/**
	 * Takes a float and widens it, so float rounding carries over: setMyear(0.045f) stores
	 * 0.04500000178813934.
	 */
	public void setMyear(float myear) {
		this.myear = Double.valueOf(myear);
	}

	/**
	 * The upper investment limit is held as a float, unlike the int minimum in qishoujine.
	 */
	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}

	/**
	 * Term in days as an int; it reads as 0 when unset.
	 */
	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getBcode() {
		return bcode;
	}

	public void setBcode(String bcode) {
		this.bcode = bcode;
	}

	public String getRtype() {
		return rtype;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getFetime() {
		return fetime;
	}

	public void setFetime(String fetime) {
		this.fetime = fetime;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFtime() {
		return ftime;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getSetime() {
		return setime;
	}

	public void setSetime(String setime) {
		this.setime = setime;
	}

	public String getTshuoming() {
		return tshuoming;
	}

	public void setTshuoming(String tshuoming) {
		this.tshuoming = tshuoming;
	}

	public String getSshuoming() {
		return sshuoming;
	}

	public void setSshuoming(String sshuoming) {
		this.sshuoming = sshuoming;
	}

	public String getBshuoming() {
		return bshuoming;
	}

	public void setBshuoming(String bshuoming) {
		this.bshuoming = bshuoming;
	}

	public String getCshuoming() {
		return cshuoming;
	}

	public void setCshuoming(String cshuoming) {
		this.cshuoming = cshuoming;
	}

	/**
	 * Returns the raw String the caller stored; nothing here parses it into separate ids.
	 */
	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}

/*
 * Mutable bean for one adviser or news record that pairs each private field with an unchecked
 * getter and setter. It inherits Serializable and the public object, isListBoolean and count
 * fields from FMHttpBaseData. Unset String fields read as null.
 */
package com.draronor.model;

/**
 * 资讯 理财顾问用户实体
 *
 */
public class FMBkCounselorModel extends FMHttpBaseData {
	/**
	 * @Fields id 理财顾问数据实档id
	 */
	private int id;

	/**
	 * @Fields imageurl 理财顾问资讯内容图片地址
	 */
	private String imageurl;

	/**
	 * @Fields jinqi 理财顾问在线服务时间
	 */
	private String jinqi;

	/**
	 * @Fields quyu 理财顾问工作区域
	 */
	private String quyu;

	/**
	 * @Fields tel 理财顾问联系方式
	 */
	private String tel;

	/**
	 * @Fields title 理财顾问名称(同后台负责人)
	 */
	private String title;

	/**
	 * @Fields fuwujibie 理财顾问服务级别
	 */
	private String fuwujibie;

	/**
	 * @Fields pjianjie 理财顾问简介
	 */
	private String pjianjie;

	/**
	 * @Fields pcode 唯一的id标记
	 */
	private String pcode;

	/**
	 * @Fields jigou 理财顾问所属机构
	 */
	private String jigou;

	/**
	 * @Fields cytime 理财顾问加入时间
	 */
	private String cytime;

	/**
	 * @Fields content 资讯内容
	 */
	private String content;

	/**
	 * A primitive int, so an unset id reads as 0, which cannot be told apart from a real id of 0.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getJinqi() {
		return jinqi;
	}

	public void setJinqi(String jinqi) {
		this.jinqi = jinqi;
	}

	public String getQuyu() {
		return quyu;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}

	/**
	 * The contact is kept as a String, so leading zeros and symbols survive exactly as stored.
	 */
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFuwujibie() {
		return fuwujibie;
	}

	public void setFuwujibie(String fuwujibie) {
		this.fuwujibie = fuwujibie;
	}

	public String getPjianjie() {
		return pjianjie;
	}

	public void setPjianjie(String pjianjie) {
		this.pjianjie = pjianjie;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getJigou() {
		return jigou;
	}

	public void setJigou(String jigou) {
		this.jigou = jigou;
	}

	/**
	 * The join time stays a raw String; nothing here parses or checks its format.
	 */
	public String getCytime() {
		return cytime;
	}

	public void setCytime(String cytime) {
		this.cytime = cytime;
	}

	/**
	 * The content is stored whole as given, with no trimming or length limit applied here.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

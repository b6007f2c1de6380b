package com.draronor.api;

/**
 * Plain holder for the 预约 request. FMAPIBankFinance.yuYue reads the fields directly, and any field
 * left null is left out of the request.
 */
public class FMYuYueParam {
	
	public String username;//姓名
	public String toumoney;//投资金额
	public String sex;//性别
	public String mobiles;//手机
	public String quyu;//所在城市
	public String telphone;//备用电话
	public String emails;//邮箱
	public String key;//@"ok"没有人工提醒， @"no"人工提醒
	public String  bankId;//理财产品id
}

/*
 * Selects which option list ListViewMenuData.getMenuData returns. Each constant has its own case
 * there, and PurchaseAmount shares the amount-range loader with Sale_Momey.
 */
package fm.com.utile;

public enum ListViewMenuDataType {
	ListViewMenuType_Counselor_area, 
	ListViewMenuType_Counselor_BankList,
	//银行理财产品
	ListViewMenuType_BankFinanList_Param_Sale_Momey,
	ListViewMenuType_BankFinanList_Param_Money_Type,
	ListViewMenuType_BankFinanList_Param_PurchaseAmount,
	ListViewMenuType_BankFinanList_Param_Risk_Type,
	ListViewMenuType_BankFinanList_Param_Risk_Degree,
	ListViewMenuType_BankFinanList_Param_ISSuer,
	ListViewMenuType_BankFinanList_Param_Area,
	ListViewMenuType_BankFinanList_Param_ProDate,//期限
	ListViewMenuType_BankFinanList_Param_SaleSatus
}

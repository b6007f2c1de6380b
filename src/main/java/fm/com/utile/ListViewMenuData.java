/*
 * Supplies fixed option lists for filter menus. getMenuData picks a loader by the enum value, and
 * each loader builds a fresh list of maps, with key "k" holding a code and "v" the label shown.
 * Every call creates new lists, so a caller that changes one does not affect later calls. Each
 * list's first entry is the unrestricted choice, coded "", "0" or "a" depending on the list. The
 * lists are raw ArrayLists, so callers must cast the elements to Map<String, String>.
 */
package fm.com.utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListViewMenuData  {
	
	/**
	 * Returns a new instance each time. The class holds no state, so any instance gives the same
	 * results.
	 */
	public static ListViewMenuData getData() {
		return new ListViewMenuData();
	}
	
	/**
	 * A null type throws NullPointerException at the switch. Every current enum constant has a
	 * case, so the default branch returns null only for a constant added later.
	 */
	public ArrayList getMenuData(ListViewMenuDataType type) {
		ArrayList list = null;
		switch (type) {
		case ListViewMenuType_Counselor_area:
			list = loadCounselorArea();
			break;
		case ListViewMenuType_Counselor_BankList:
			list = loadCounselorBankList();
			break;
		case ListViewMenuType_BankFinanList_Param_Area:
			list = loadBkFinanParamArea();
			break;
		case ListViewMenuType_BankFinanList_Param_ISSuer:
			list=loadBkFinanListParamISSuer();
			
			break;
		case ListViewMenuType_BankFinanList_Param_Risk_Type:
			list=loadBkFinanListParamRiskType();
			break;
		case ListViewMenuType_BankFinanList_Param_Risk_Degree:
			list=loadBkFinanListParamRiskDegree();
			break;
		// PurchaseAmount and Sale_Momey both return the same a-to-g amount-range list.
		case ListViewMenuType_BankFinanList_Param_PurchaseAmount:
			list=loadBkFinanListParamSaleMoney();
			break;
		case ListViewMenuType_BankFinanList_Param_Sale_Momey:
			list=loadBkFinanListParamSaleMoney();
			break;
		case ListViewMenuType_BankFinanList_Param_Money_Type:
			list=loadBkFinanListParamMoneyType();
			break;
		case ListViewMenuType_BankFinanList_Param_ProDate:
			list=loadBkFinanListParamDate();
			break;
		case ListViewMenuType_BankFinanList_Param_SaleSatus:
			list=loadBkFinanListParamSaleStatus();
			break;
		default:
			list = null;
			break;
		}
		return list;
	}
	
	
	private ArrayList loadBkFinanListParamPurchaseAmount(){
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("", "不限"));
		list.add(getObject("1", "人民币"));
		list.add(getObject("2", "美元"));
		list.add(getObject("3", "其他"));
		return list;
		
	}
	
	
	//销售状态
	private ArrayList loadBkFinanListParamSaleStatus(){
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("", "不限"));
		list.add(getObject("1", "在售"));
		list.add(getObject("2", "预售"));
		return list;
		
	}
	
	
	//发行币种
	private ArrayList loadBkFinanListParamMoneyType(){
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("", "不限"));
		list.add(getObject("1", "人民币"));
		list.add(getObject("2", "美元"));
		list.add(getObject("3", "其他"));
		return list;
		
	}
	
	//发行规模
	private ArrayList loadBkFinanListParamSaleMoney(){
		// Uses letter codes "a" to "g", with "a" as the unrestricted entry, so callers must treat
		// these codes as strings.
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("a", "不限"));
		list.add(getObject("b", "0-1万"));
		list.add(getObject("c", "1-5万"));
		list.add(getObject("d", "5-10万"));
		list.add(getObject("e", "10-50万"));
		list.add(getObject("f", "50-100万"));
		list.add(getObject("g", "100万以上"));
		return list;
		
	}
	
	
	
	
	//投资期限
	private ArrayList loadBkFinanListParamDate(){
		// Also uses letter codes, "a" through "k", giving eleven entries.
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("a", "不限"));
		list.add(getObject("b", "1天"));
		list.add(getObject("c", "7天"));
		list.add(getObject("d", "14天"));
		list.add(getObject("e", "15-30天"));
		list.add(getObject("f", "31-60天"));
		list.add(getObject("g", "61-100天"));
		list.add(getObject("h", "101-180天"));
		list.add(getObject("i", "101-180天"));
		list.add(getObject("j", "181-365天"));
		list.add(getObject("k", "365天以上"));
		return list;
		
	}
	
	
	
	//产品类型
	private ArrayList loadBkFinanListParamRiskType(){
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("", "不限"));
		list.add(getObject("1", "保本"));
		list.add(getObject("2", "保本保息"));
		list.add(getObject("3", "非保本浮动收益"));
		return list;
		
	}
	
	//风险度
	
	private ArrayList loadBkFinanListParamRiskDegree(){
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		// Here the unrestricted entry is "0", not the empty code used by the neighbouring product
		// lists.
		list.add(getObject("0", "不限"));
		list.add(getObject("1", "低"));
		list.add(getObject("2", "中"));
		list.add(getObject("3", "高"));
		return list;
		
	}
	
	
	
	//发行银行

	private ArrayList loadBkFinanListParamISSuer(){
		// Codes "1" to "27" follow list order and the unrestricted entry has the empty code,
		// whereas loadCounselorBankList gives it "0".
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("", "不限"));
		list.add(getObject("1", "工商银行"));
		list.add(getObject("2", "农业银行"));
		list.add(getObject("3", "中国银行"));
		list.add(getObject("4", "建设银行"));
		list.add(getObject("5", "交通银行"));
		list.add(getObject("6", "温州银行"));
		list.add(getObject("7", "邮政银行"));
		list.add(getObject("8", "中信银行"));
		list.add(getObject("9", "光大银行"));
		list.add(getObject("10", "华夏银行"));
		list.add(getObject("11", "平安银行"));
		list.add(getObject("12", "广发银行"));
		list.add(getObject("13", "民生银行"));
		list.add(getObject("14", "招商银行"));
		list.add(getObject("15", "兴业银行"));
		list.add(getObject("16", "浦发银行"));
		list.add(getObject("17", "浙商银行"));
		list.add(getObject("18", "稠州银行"));
		list.add(getObject("19", "台州银行"));
		list.add(getObject("20", "宁波银行"));
		list.add(getObject("21", "海峡银行"));
		list.add(getObject("22", "恒丰银行"));
		list.add(getObject("23", "杭州银行"));
		list.add(getObject("24", "渤海银行"));
		list.add(getObject("25", "泰隆银行"));
		list.add(getObject("26", "农商银行"));
		list.add(getObject("27", "其它银行"));
		return list;
		
	}
	
	
	
	//各地区
	private ArrayList loadBkFinanParamArea(){
		// Codes "0" to "11" follow list order, with "0" as the unrestricted entry.
		ArrayList< Map<String, String>> list = new ArrayList< Map<String, String>>();
		list.add(getObject("0", "不限"));
		list.add(getObject("1", "鹿城区"));
		list.add(getObject("2", "瓯海区"));
		list.add(getObject("3", "龙湾区"));
		list.add(getObject("4", "乐清市"));
		list.add(getObject("5", "平阳县"));
		list.add(getObject("6", "苍南县"));
		list.add(getObject("7", "文成县"));
		list.add(getObject("8", "永嘉县"));
		list.add(getObject("9", "泰顺县"));
		list.add(getObject("10", "洞头县"));
		list.add(getObject("11", "瑞安市"));
		
		return list;
		
	}
	
	
	private ArrayList loadCounselorArea() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(getObject("0", "不限"));
		list.add(getObject("1", "龙湾"));
		list.add(getObject("2", "鹿城"));
		list.add(getObject("3", "温州"));
		return list;
	}

	private ArrayList loadCounselorBankList() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(getObject("0", "不限"));
		list.add(getObject("1", "工商银行"));
		list.add(getObject("2", "农业银行"));
		list.add(getObject("3", "中国银行"));
		list.add(getObject("4", "建设银行"));
		list.add(getObject("5", "交通银行"));
		list.add(getObject("6", "温州银行"));
		list.add(getObject("7", "邮政银行"));
		list.add(getObject("8", "中信银行"));
		list.add(getObject("9", "广大银行"));
		list.add(getObject("10", "华夏银行"));
		list.add(getObject("11", "平安银行"));
		list.add(getObject("12", "广发银行"));
		list.add(getObject("13", "民生银行"));
		list.add(getObject("14", "招商银行"));
		list.add(getObject("15", "兴业银行"));
		list.add(getObject("16", "浦发银行"));
		list.add(getObject("17", "浙商银行"));
		list.add(getObject("18", "稠州银行"));
		list.add(getObject("19", "台州银行"));
		list.add(getObject("20", "宁波银行"));
		list.add(getObject("21", "海峡银行"));
		list.add(getObject("22", "恒丰银行"));
		list.add(getObject("23", "杭州银行"));
		list.add(getObject("24", "渤海银行"));
		list.add(getObject("25", "泰隆银行"));
		list.add(getObject("26", "农商银行"));
		list.add(getObject("27", "其他银行"));
		return list;
	}

	/**
	 * Builds one option entry as a two-key map. Both "k" and "v" are always present, and "k" may
	 * hold the empty string.
	 */
	private Map<String, String> getObject(String kString, String vString) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("v", vString);
		maps.put("k", kString);
		return maps;
	}

	
}

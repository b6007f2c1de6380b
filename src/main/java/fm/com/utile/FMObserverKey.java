package fm.com.utile;

/**
 * 此类会定义所有在观察订阅使用到关键字信息
 *
 */
public class FMObserverKey {

	//某二级界面成功选择对应筛选信息，回传给下级界面，让它刷新

	//1.银行理财产品，选择条件后刷新的key
	
	public static String key_Observer_BkFinanProListParam_String="key_BkFinanList_strString";
	
}

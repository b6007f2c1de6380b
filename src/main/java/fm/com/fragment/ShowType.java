/*
 * Package-private enum of three display modes, each described by its comment.
 */
package fm.com.fragment;

enum ShowType {
	SHOWTYPE_NO,//不显示
	SHOWTYPE_BANKTYLELIST,//显示银行字母列表
	SHOWTYPE_BANKTYPERAE//显示年化收益率
}

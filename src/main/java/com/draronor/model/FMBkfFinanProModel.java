/*
 * Adds the sale state, on sale or pre-sale, to the inherited product fields.
 */
package com.draronor.model;

/**
 * 理财产品列表及龙虎榜的产品
 */
public class FMBkfFinanProModel extends FMBankFinaceModel {
	/**
	 * 销售状态(在售/预售)
	 */
	private String sale;

	public String getSale() {
		return sale;
	}
}

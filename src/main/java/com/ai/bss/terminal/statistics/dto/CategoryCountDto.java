/*
 * Holds one row of a per-category count: a category name, a count and a month label.
 * trendsOfAddedTerminals matches the month against "yyyy-MM" axis labels and may overwrite the
 * name with "其它".
 */
package com.ai.bss.terminal.statistics.dto;

import com.ai.abc.core.model.AbstractModel;

public class CategoryCountDto extends AbstractModel {
	
	private static final long serialVersionUID = -6189275985737743406L;

	private String categoryName;
	private int count;
	private String months;
	
	public String getCategoryName() {
		return categoryName;
	}
	public int getCount() {
		return count;
	}
	public String getMonths() {
		return months;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setMonths(String months) {
		this.months = months;
	}

	
}

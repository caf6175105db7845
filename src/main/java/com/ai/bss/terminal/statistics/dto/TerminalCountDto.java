/*
 * Chart payload for the added-terminals trend. xAxis holds twelve ascending "yyyy-MM" labels.
 * values maps each shown category to twelve counts, aligned by index with xAxis.
 */
package com.ai.bss.terminal.statistics.dto;

import com.ai.abc.core.model.AbstractModel;

import java.util.List;
import java.util.Map;

public class TerminalCountDto extends AbstractModel {
	
	private static final long serialVersionUID = -909553158650112921L;
	private List<String> xAxis;
	private Map<String,Integer[]> values;
	public List<String> getXAxis() {
		return xAxis;
	}
	public Map<String, Integer[]> getValues() {
		return values;
	}
	public void setXAxis(List<String> xAxis) {
		this.xAxis = xAxis;
	}
	public void setValues(Map<String, Integer[]> values) {
		this.values = values;
	}
	
}

/*
 * Query criteria for terminal events: a single resource id, a list of resource ids and a time
 * window. It has getters only.
 */
package com.ai.bss.terminal.event.model;

import java.util.List;

/**
 * 终端事件查询条件
 */
public class TerminalEventDto {

	private String resourceId;
	private List<String> resourceIdInArr;
	/** yyyy-MM-dd HH:mm:ss */
	private String startTime;
	/** yyyy-MM-dd HH:mm:ss */
	private String endTime;

	public String getResourceId() {
		return resourceId;
	}
	public List<String> getResourceIdInArr() {
		return resourceIdInArr;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
}

/*
 * Search-condition bean holding only a resource id, filled from TerminalEventDto by
 * TerminalEventDtoUtil.
 */
package com.ai.bss.terminal.event.model;

/**
 * 终端事件，作为ES查询条件
 */
public class TerminalEvent {

	private String resourceId;

	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
}

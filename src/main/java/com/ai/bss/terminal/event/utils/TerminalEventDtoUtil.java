/*
 * Copies query criteria into a new TerminalEvent.
 */
package com.ai.bss.terminal.event.utils;

import com.ai.bss.terminal.event.model.TerminalEvent;
import com.ai.bss.terminal.event.model.TerminalEventDto;

/**
 * 终端事件查询条件转换
 */
public class TerminalEventDtoUtil {

	/**
	 * 将查询条件转换为终端事件
	 */
	public static TerminalEvent transformationParametersFroTerminalEventDto(TerminalEventDto terminalEventDto) {
		TerminalEvent terminalEvent = new TerminalEvent();
		// Only resourceId is copied; the id list and the times are not. A null argument throws a
		// NullPointerException here.
		terminalEvent.setResourceId(terminalEventDto.getResourceId());
		return terminalEvent;
	}
}

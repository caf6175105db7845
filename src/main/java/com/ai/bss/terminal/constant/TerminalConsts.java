/*
 * Terminal state values as string constants: "ONLINE" and "OFFLINE".
 */
package com.ai.bss.terminal.constant;

/**
 * 终端常量：终端状态取值
 */
public class TerminalConsts {

	public static final String RESOURCE_STATUS_ONLIN = "ONLINE";
	public static final String RESOURCE_STATUS_OFFLINE = "OFFLINE";
}

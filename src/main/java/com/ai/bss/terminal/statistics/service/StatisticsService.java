package com.ai.bss.terminal.statistics.service;

import com.ai.bss.terminal.statistics.dto.CategoryCountDto;
import com.ai.bss.terminal.statistics.dto.TerminalCountDto;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 统计信息
 */
public interface StatisticsService {

	/**
	 * 按分类统计产品和产品对应的终端数量
	 * */
	void countForProAndTerminal();
	
	/**
	 * 终端告警触发以及故障触发次数总和
	 * */
	JSONObject getTotalOfAbnormal();

	/**
	 * 统计异常上报数
	 */
	Long countMalfunction(String spec);

	/**
	 * 统计在线与离线的终端数目
	 * */
    String rateOfOnlineAndOffline();

	/**
	 * 按协议统计产品
	 * */
	void countForProByProtocol();

	/**
	 * 近期增加的产品
	 * */
	void trendsOfAddedPro();

	/**
	 * 近期增加的终端
	 * */
    TerminalCountDto trendsOfAddedTerminals();

	/**
	 * 按品类统计产品的数量
	 */
    List<CategoryCountDto> countByCategoryViaSql();


}

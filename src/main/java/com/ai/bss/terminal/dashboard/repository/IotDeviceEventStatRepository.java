package com.ai.bss.terminal.dashboard.repository;

import com.ai.bss.terminal.dashboard.model.IotDeviceEventStat;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 设备事件统计
 */
public interface IotDeviceEventStatRepository extends JpaRepository<IotDeviceEventStat, Long> {

	/**
	 * 统计某消息规格类型的事件数
	 */
	Long countByMessageSpecType(String messageSpecType);
}

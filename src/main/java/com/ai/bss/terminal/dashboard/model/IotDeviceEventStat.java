/*
 * JPA entity for event-statistic rows, keyed by id with a message spec type.
 */
package com.ai.bss.terminal.dashboard.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

/**
 * 设备事件统计记录
 */
@Entity
public class IotDeviceEventStat {

	@Id
	private Long id;

	private String messageSpecType;
}

/*
 * Mutable parameter holder for one search request; EsService reads the index name, method, filter
 * JSON, time range and group field from it.
 */
package com.ai.bss.es.esmanage.utils;

/**
 * ES请求参数
 */
public class RequestEntity {

	/** 索引名 */
	private String tableName;
	private String type;
	/** 操作，如COUNTANDGROUP */
	private String methods;
	/** 查询条件的JSON，值为数组时匹配其中任一值 */
	private String entity;
	/** 起止时间，毫秒数 */
	private String startTime;
	/**
	 * Upper bound of the range, sent as an inclusive lte.
	 */
	private String endTime;
	/**
	 * Field the start/end range applies to; when it is null or empty, no time filter is built and
	 * both times are ignored.
	 */
	private String timeFieldName;
	private String sortFieldName;
	/**
	 * Held as given; nothing here checks its value.
	 */
	private String sortType;
	/** 分组字段 */
	private String groupFieldName;

	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMethods() {
		return methods;
	}
	public void setMethods(String methods) {
		this.methods = methods;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getTimeFieldName() {
		return timeFieldName;
	}
	public void setTimeFieldName(String timeFieldName) {
		this.timeFieldName = timeFieldName;
	}
	public String getSortFieldName() {
		return sortFieldName;
	}
	public void setSortFieldName(String sortFieldName) {
		this.sortFieldName = sortFieldName;
	}
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	public String getGroupFieldName() {
		return groupFieldName;
	}
	public void setGroupFieldName(String groupFieldName) {
		this.groupFieldName = groupFieldName;
	}
}

/*
 * Read-only JDBC queries over resource_spec. They return either raw column maps or
 * CategoryCountDto rows, which BeanPropertyRowMapper fills by matching column names such as
 * category_name to categoryName.
 */
package com.ai.bss.resource.spec.service;

import com.ai.bss.terminal.statistics.dto.CategoryCountDto;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 产品规格查询
 */
@Service
public class ResourceSpecService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * 查询所有产品规格
	 */
	public List<Map<String, Object>> findAllResourceSpecViaSQL() {
		return jdbcTemplate.queryForList("SELECT * FROM resource_spec");
	}

	/**
	 * 按物理协议查询产品规格
	 */
	public List<Map<String, Object>> findAllResourceSpecByProtocolViaSQL(String protocol) {
		// The value is a bound parameter, so a null protocol matches no rows, because
		// physical_protocol = NULL is never true.
		return jdbcTemplate.queryForList("SELECT * FROM resource_spec WHERE physical_protocol = ?", protocol);
	}

	/**
	 * 按创建时间排序查询产品规格：品类名称、创建月份(yyyy-MM)及其终端数量
	 */
	public List<CategoryCountDto> findAllResourceSpecOrderByCreateDateViaSQL() {
		// The LEFT JOIN keeps specs without terminals at count 0, since COUNT(t.id) skips nulls.
		// Grouping by s.id gives one row per spec, so two specs of one category created in the
		// same month come back as two rows. DATE_FORMAT is MySQL/MariaDB syntax.
		return jdbcTemplate.query("SELECT s.category_name, DATE_FORMAT(s.create_date, '%Y-%m') AS months, COUNT(t.id) AS count"
				+ " FROM resource_spec s LEFT JOIN terminal t ON t.spec_id = s.id"
				+ " GROUP BY s.id, s.category_name, s.create_date ORDER BY s.create_date",
				new BeanPropertyRowMapper<>(CategoryCountDto.class));
	}

	/**
	 * 按品类统计产品的数量
	 */
	public List<CategoryCountDto> countByCategoryViaSql() {
		// COUNT(*) counts spec rows, not terminals; specs with a null category_name form one group
		// of their own.
		return jdbcTemplate.query("SELECT category_name, COUNT(*) AS count FROM resource_spec GROUP BY category_name",
				new BeanPropertyRowMapper<>(CategoryCountDto.class));
	}
}

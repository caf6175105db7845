/*
 * JDBC counts of terminals: per product category through the spec join, and per state, optionally
 * narrowed to one spec.
 */
package com.ai.bss.terminal.service;

import com.ai.bss.terminal.statistics.dto.CategoryCountDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 终端查询
 */
@Service
public class TerminalService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * 按产品品类统计终端数量
	 */
	public List<CategoryCountDto> countViaSQL() {
		// With the inner join, terminals whose spec_id matches no resource_spec row are not
		// counted, and categories without terminals do not appear.
		return jdbcTemplate.query("SELECT s.category_name, COUNT(t.id) AS count"
				+ " FROM terminal t JOIN resource_spec s ON s.id = t.spec_id GROUP BY s.category_name",
				new BeanPropertyRowMapper<>(CategoryCountDto.class));
	}

	/**
	 * 统计某产品规格下某状态的终端数量，specId为空时统计所有产品规格
	 */
	public int countBySpecIdAndResourceStateViaSQL(Long specId, String state) {
		// specId is bound twice. A null value makes "? IS NULL" true, so terminals of every spec
		// are counted; for example, (null, "ONLINE") counts all online terminals. A null state
		// matches nothing, since state = NULL is never true.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM terminal WHERE state = ? AND (? IS NULL OR spec_id = ?)",
				Integer.class, state, specId, specId);
	}
}

/*
 * Drives the statistics endpoints through MockMvc and calls StatisticsService directly. Each test
 * starts with three emptied tables, and the search tests rebuild their own index with raw HTTP
 * calls. Some service methods are only checked to run without throwing, with their results not
 * asserted.
 */
package com.ai.bss.terminal.statistics.controller;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.terminal.statistics.service.StatisticsService;

import jakarta.servlet.ServletException;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The statistics endpoints and service methods, on MariaDB (database terminal_statistics_test) and on the search stand-in at 127.0.0.1:9200.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/terminal_statistics_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class StatisticsControllerTest {

	@Autowired
	MockMvc mockMvc;

	@Autowired
	StatisticsService statisticsService;

	@Autowired
	JdbcTemplate jdbcTemplate;

	/**
	 * Runs before every test so the counts see only that test's rows; search indices are reset
	 * inside the tests that use them.
	 */
	@BeforeEach
	void clearTables() {
		jdbcTemplate.update("DELETE FROM terminal");
		jdbcTemplate.update("DELETE FROM resource_spec");
		jdbcTemplate.update("DELETE FROM iot_device_event_stat");
	}

	@Test
	void rateOfOnlineAndOfflineCountsTerminalsOfEverySpec() throws Exception {
		// Spec 1 and spec 2 are both counted and UNKNOWN is neither, so online is 2 and offline 1.
		// Strict mode allows no other fields and expects these values as strings.
		jdbcTemplate.update("INSERT INTO terminal (spec_id, state) VALUES (1, 'ONLINE'), (2, 'ONLINE'), (2, 'OFFLINE'), (2, 'UNKNOWN')");
		mockMvc.perform(get("/statistics/rateOfOnlineAndOffline"))
				.andExpect(content().json("{\"online\":\"2\",\"offline\":\"1\"}", true));
	}

	@Test
	void countTerminalByCategoryCountsSpecsPerCategory() throws Exception {
		// No terminals are inserted, so the counts are spec rows per category: meter 2, lock 1.
		// Lenient mode ignores extra fields and array order.
		jdbcTemplate.update("INSERT INTO resource_spec (category_name) VALUES ('meter'), ('lock'), ('meter')");
		mockMvc.perform(get("/statistics/countTerminalByCategory")).andExpect(content().json(
				"{\"resultCode\":\"0\",\"result\":[{\"categoryName\":\"meter\",\"count\":2},{\"categoryName\":\"lock\",\"count\":1}]}"));
	}

	@Test
	void trendsOfAddedTerminalsKeepsTopFourCategoriesAndAddsUpMonths() throws Exception {
		String now = YearMonth.now() + "-01";
		// Twelve months back is one month before xAxis[0], which starts eleven months back, so
		// spec 1's two terminals fall outside the chart.
		String outside = YearMonth.now().minusMonths(12) + "-01";
		jdbcTemplate.update("INSERT INTO resource_spec (id, category_name, create_date) VALUES (1, 'a', ?), (2, 'a', ?),"
				+ " (3, 'b', ?), (4, 'b', ?), (5, 'c', ?), (6, 'c', ?), (7, 'd', ?), (8, 'd', ?), (9, 'e', ?)",
				outside, now, now, now, now, now, now, now, now);
		// Current-month totals are a=2 (spec 2), b=3 (specs 3 and 4) and e=1 (spec 9), while c and
		// d have specs but no terminals. The test expects c and d kept and e folded into 其它, for
		// five series in all.
		jdbcTemplate.update("INSERT INTO terminal (spec_id) VALUES (1), (1), (2), (2), (3), (4), (4), (9)");
		mockMvc.perform(get("/statistics/trendsOfAddedTerminals"))
				.andExpect(jsonPath("$.result.xAxis[0]").value(YearMonth.now().minusMonths(11).toString()))
				.andExpect(jsonPath("$.result.xAxis[11]").value(YearMonth.now().toString()))
				.andExpect(jsonPath("$.result.values.length()").value(5))
				.andExpect(jsonPath("$.result.values.a").value(inCurrentMonth(2)))
				.andExpect(jsonPath("$.result.values.b").value(inCurrentMonth(3)))
				.andExpect(jsonPath("$.result.values.d").value(inCurrentMonth(0)))
				.andExpect(jsonPath("$.result.values.其它").value(inCurrentMonth(1)));
	}

	@Test
	void countMalfunctionCountsEventStatsOfThatType() {
		// Two of the three rows are 'alarm', so the count is 2.
		jdbcTemplate.update("INSERT INTO iot_device_event_stat (message_spec_type) VALUES ('alarm'), ('fault'), ('alarm')");
		assertEquals(2L, statisticsService.countMalfunction("alarm"));
	}

	@Test
	void countForProAndTerminalRunsItsQueries() {
		// Runs the queries on empty tables; only the absence of an exception is checked.
		assertDoesNotThrow(statisticsService::countForProAndTerminal);
	}

	@Test
	void countForProByProtocolRunsItsQueries() {
		assertDoesNotThrow(statisticsService::countForProByProtocol);
	}

	@Test
	void trendsOfAddedProRunsItsQuery() {
		assertDoesNotThrow(statisticsService::trendsOfAddedPro);
	}

	@Test
	void getTotalOfAbnormalCountsAlarmsAndFaults() throws Exception {
		// The index is dropped first so it starts empty; deleting a missing index fails harmlessly
		// because search() ignores the status.
		search("DELETE", "/es_terminal_event", "");
		// A keyword mapping lets messageType be matched and grouped by exact value.
		search("PUT", "/es_terminal_event", "{\"mappings\":{\"properties\":{\"messageType\":{\"type\":\"keyword\"},"
				+ "\"resourceId\":{\"type\":\"keyword\"},\"eventTime\":{\"type\":\"date\"}}}}");
		// Two uploadAlarm and one uploadFault give alarm 2 and fault 1; uploadInfo is not counted,
		// and strict mode rejects any extra key.
		bulk("/es_terminal_event", "{\"messageType\":\"uploadAlarm\"}", "{\"messageType\":\"uploadFault\"}",
				"{\"messageType\":\"uploadAlarm\"}", "{\"messageType\":\"uploadInfo\"}");
		mockMvc.perform(get("/statistics/getTotalOfAbnormal")).andExpect(content().json("{\"alarm\":2,\"fault\":1}", true));
	}

	@Test
	void getTotalOfAbnormalFailsWhenTheSearchFails() throws Exception {
		search("DELETE", "/es_terminal_event", "");
		// The index is deleted and not recreated, so the search fails; the exception escapes the
		// controller and MockMvc wraps it in a ServletException.
		assertThrows(ServletException.class, () -> mockMvc.perform(get("/statistics/getTotalOfAbnormal")));
	}

	@Test
	void getAbnormalListGivesAlarmsAndFaultsHighestBatchFirst() throws Exception {
		search("DELETE", "/es_up_down_data", "");
		// The index is created by dynamic mapping. The uploadInfo document with batch 5 is
		// excluded, so only batches 1 and 3 remain.
		bulk("/es_up_down_data", "{\"topic\":\"uploadAlarm\",\"currentBatch\":1}", "{\"topic\":\"uploadInfo\",\"currentBatch\":5}",
				"{\"topic\":\"uploadFault\",\"currentBatch\":3}");
		mockMvc.perform(get("/statistics/getAbnormalList"))
				.andExpect(jsonPath("$.hits.hits[*]._source.currentBatch", contains(3, 1)));
	}

	/**
	 * Builds twelve monthly values with eleven zeros and then the count for the current month;
	 * inCurrentMonth(2) gives [0 ×11, 2].
	 */
	private static List<Integer> inCurrentMonth(int count) {
		List<Integer> values = new ArrayList<>(Collections.nCopies(11, 0));
		values.add(count);
		return values;
	}

	private static void bulk(String index, String... documents) throws Exception {
		// Builds bulk NDJSON: an {"index":{}} action line before each document, with ids left to
		// the server and a trailing newline. refresh=true makes the documents searchable before
		// the request under test.
		search("POST", index + "/_bulk?refresh=true", "{\"index\":{}}\n" + String.join("\n{\"index\":{}}\n", documents) + "\n");
	}

	private static void search(String method, String path, String body) throws Exception {
		// Every call uses HTTP/1.1 and a JSON content type. The response is discarded without
		// checking the status, so a failed setup call does not stop the test.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:9200" + path)).header("Content-Type", "application/json")
				.method(method, HttpRequest.BodyPublishers.ofString(body)).version(HttpClient.Version.HTTP_1_1).build();
		HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.discarding());
	}
}

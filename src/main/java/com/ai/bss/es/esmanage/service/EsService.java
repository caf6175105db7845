/*
 * Turns a RequestEntity into an Elasticsearch search and reduces the reply to a list of name/count
 * objects wrapped in a success ResponseResult. Only the COUNTANDGROUP method is handled. Equality
 * filters come from the entity JSON, an optional inclusive time range comes from the time fields,
 * and the grouping comes from groupFieldName. The request is posted to the index named by
 * tableName on the server configured as es.server.url.
 */
package com.ai.bss.es.esmanage.service;

import com.ai.bss.es.esmanage.utils.RequestEntity;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClient;

/**
 * ES查询服务
 */
@Service
public class EsService {

	private final RestClient restClient;

	/**
	 * One client per service instance, with es.server.url as the base that every relative request
	 * URI resolves against.
	 */
	public EsService(@Value("${es.server.url}") String esServerUrl) {
		this.restClient = RestClient.create(esServerUrl);
	}

	/**
	 * 执行ES请求。COUNTANDGROUP：统计符合条件的文档数，并按分组字段返回[{name, count}]；服务端的错误直接抛出
	 */
	public ResponseResult executeEsEntity(RequestEntity requestEntity) {
		// The constant is compared first, so a null methods value reaches the exception instead of
		// causing a NullPointerException.
		if (!"COUNTANDGROUP".equals(requestEntity.getMethods())) {
			throw new UnsupportedOperationException(requestEntity.getMethods());
		}
		JSONArray filter = new JSONArray();
		JSONObject entity = JSONObject.parseObject(requestEntity.getEntity());
		// When there is no entity JSON, no term filters are added and only the optional range
		// limits the documents.
		if (entity != null) {
			for (Map.Entry<String, Object> field : entity.entrySet()) {
				// JSON arrays parse as collections and become "terms", which matches any listed
				// value; other values become an exact "term". For example,
				// {"state":"ONLINE","id":["a","b"]} gives a term filter on state and a terms
				// filter on id.
				String query = field.getValue() instanceof Collection ? "terms" : "term";
				filter.add(new JSONObject().fluentPut(query, new JSONObject().fluentPut(field.getKey(), field.getValue())));
			}
		}
		// Both times are ignored unless a time field is named; gte and lte make both bounds
		// inclusive.
		if (StringUtils.isNotEmpty(requestEntity.getTimeFieldName())) {
			JSONObject range = new JSONObject().fluentPut("gte", requestEntity.getStartTime()).fluentPut("lte", requestEntity.getEndTime());
			filter.add(new JSONObject().fluentPut("range", new JSONObject().fluentPut(requestEntity.getTimeFieldName(), range)));
		}
		// size 0 returns no hits, only the aggregation named "group", which is read back below;
		// the terms aggregation sets no bucket size, so the server's default applies.
		JSONObject search = new JSONObject()
				.fluentPut("size", 0)
				.fluentPut("query", new JSONObject().fluentPut("bool", new JSONObject().fluentPut("filter", filter)))
				.fluentPut("aggs", new JSONObject().fluentPut("group", new JSONObject()
						.fluentPut("terms", new JSONObject().fluentPut("field", requestEntity.getGroupFieldName()))));
		// The index name is filled in as a URI variable, so it is encoded; an error status throws
		// out of retrieve().
		String body = restClient.post().uri("/{index}/_search", requestEntity.getTableName())
				.contentType(MediaType.APPLICATION_JSON).body(search.toJSONString()).retrieve().body(String.class);
		JSONArray result = new JSONArray();
		// A reply without aggregations.group.buckets causes a NullPointerException. Buckets keep
		// the server's order, and each key and doc_count become name and count.
		for (Object bucket : JSONObject.parseObject(body).getJSONObject("aggregations").getJSONObject("group").getJSONArray("buckets")) {
			JSONObject groupCount = (JSONObject) bucket;
			result.add(new JSONObject().fluentPut("name", groupCount.get("key")).fluentPut("count", groupCount.get("doc_count")));
		}
		return ResponseResult.sucess(result);
	}
}

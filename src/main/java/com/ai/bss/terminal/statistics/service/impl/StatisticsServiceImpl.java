/*
 * Builds dashboard statistics from SQL lookups through ResourceSpecService and TerminalService, a
 * repository count, and grouped counts over the terminal-event index via EsService. Alarm and
 * fault totals come from countTerminalEventES, which groups events by messageType and returns a
 * ResponseResult reshaped as JSON. The added-terminals trend buckets per-category rows into a
 * fixed twelve-month axis. It keeps the four categories with the most rows and folds the rest into
 * "其它". The bean holds no state besides its injected services and the index name.
 */
package com.ai.bss.terminal.statistics.service.impl;

import com.ai.abc.util.datatype.TimestampUtils;
import com.ai.bss.es.esmanage.service.EsService;
import com.ai.bss.es.esmanage.utils.RequestEntity;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.resource.spec.constant.ResourceConsts;
import com.ai.bss.terminal.statistics.dto.CategoryCountDto;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.dashboard.repository.IotDeviceEventStatRepository;
import com.ai.bss.terminal.event.model.TerminalEvent;
import com.ai.bss.terminal.event.model.TerminalEventDto;
import com.ai.bss.terminal.event.utils.TerminalEventDtoUtil;
import com.ai.bss.terminal.service.TerminalService;
import com.ai.bss.terminal.statistics.dto.TerminalCountDto;
import com.ai.bss.terminal.statistics.service.StatisticsService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl implements StatisticsService {
	private static final Logger log = LoggerFactory.getLogger(StatisticsServiceImpl.class);
	
	@Autowired
	private ResourceSpecService resourceSpecService;

	@Autowired
	private TerminalService terminalService;

	@Autowired
	private IotDeviceEventStatRepository iotDeviceEventStatRepository;
	
	@Autowired
	EsService esService;
	
	/**
	 * Index name sent as the table name of every event count request.
	 */
	String ES_TERMINAL_EVENT = "es_terminal_event";

	/**
	 * 公共的ES统计方法
	 */
	private JSONObject countTerminalEventES(TerminalEventDto terminalEventDto, String groupField) {
	    /**将查询条件转换为终端事件*/
	    TerminalEvent terminalEvent =
	            TerminalEventDtoUtil.transformationParametersFroTerminalEventDto(terminalEventDto);

	    // Filter fields for the query; this stays null when the DTO converts to no event.
	    Map<String, Object> terminalEventMap = null;
	    if (terminalEvent != null) {
	        terminalEventMap = CommonUtils.beanToMap(terminalEvent);
	        // A non-empty id list overwrites whatever resourceId the converted bean put in the
	        // map.
	        if (terminalEventDto.getResourceIdInArr() != null && terminalEventDto.getResourceIdInArr().size() != 0) {
	        	terminalEventMap.put("resourceId", terminalEventDto.getResourceIdInArr());
	        }
	    }
	    JSONObject resultJson = null;
	    /**
	     * 根据条件查询ES，并根据TerminalIds查询数据,如果有多个TerminalId查询则需要增加查询相关字段
	     */
	    Timestamp ts = null;
	    Timestamp te = null;

	    try{
	        /**构造请求参数*/
	        RequestEntity requestEntity = new RequestEntity();
	        requestEntity.setTableName(ES_TERMINAL_EVENT);
	        requestEntity.setType("");
	        // Asks for counts grouped by groupField; callers read them from the result array as
	        // name/count pairs.
	        requestEntity.setMethods("COUNTANDGROUP");
	        requestEntity.setEntity(JSONObject.toJSONString(terminalEventMap));
	        requestEntity.setGroupFieldName(groupField);

	        // Start and end strings are parsed as date-times and sent as epoch-millisecond text.
	        // An unparsable value throws, which ends in the error result below.
	        if (!StringUtils.isEmpty(terminalEventDto.getStartTime())) {
	            ts = TimestampUtils.dateTimeStringToTimestamp(terminalEventDto.getStartTime());
	            requestEntity.setStartTime(ts.getTime() + "");
	        }
	        if (!StringUtils.isEmpty(terminalEventDto.getEndTime())) {
	            te = TimestampUtils.dateTimeStringToTimestamp(terminalEventDto.getEndTime());
	            requestEntity.setEndTime(te.getTime() + "");
	        }
	        // The time field is named only when a bound was given, so an empty DTO queries with no
	        // time range.
	        if (ts != null || te != null) {
	            requestEntity.setTimeFieldName("eventTime");
	        }

	        /**按事件时间排序*/
	        requestEntity.setSortFieldName("eventTime");
	        /**默认降序*/
	        requestEntity.setSortType("desc");

	        log.info("requestEntity:\n"+JSONObject.toJSONString(requestEntity));
	        ResponseResult responseResult = esService.executeEsEntity(requestEntity);
	        // Round-trips the ResponseResult through JSON so callers read resultCode, resultMsg
	        // and result as plain keys.
	        resultJson = JSONObject.parseObject(JSONObject.toJSONString(responseResult));
	    }catch (Exception e){
	        // Failures are logged and returned as an error ResponseResult of the same shape, so
	        // callers must check resultCode rather than catch.
	        log.error(e.getMessage());
	        resultJson =
	                JSONObject.parseObject(JSONObject.toJSONString(ResponseResult.error("查询数据异常！"+e.getMessage())));
	    }

	    return resultJson;
	}
	
	/**
     * 按品类统计产品和产品对应的终端数量
     * */
	@Override
	public void countForProAndTerminal(){
		
		//查找产品规格列表
		resourceSpecService.findAllResourceSpecViaSQL();
		
		//查找按产品分类的终端数量
		terminalService.countViaSQL();
	
	}

	/**
	 * 终端告警触发以及故障触发次数总和
	 * */
	@Override
	public JSONObject getTotalOfAbnormal(){
		
		/**查询组件*/
	    TerminalEventDto terminalEventDto = new TerminalEventDto();
	    // An empty DTO means no filters and no time range, so every event is grouped by
	    // messageType.
	    String groupField = "messageType";
	    /**公共的ES统计方法*/
	    JSONObject specEventCount = countTerminalEventES(terminalEventDto, groupField);
	   
	    JSONObject jsonObject = new JSONObject();
	    
	    //默认给三个设为零，避免没有该属性而造成取不到值的情况
	    jsonObject.put("uploadAlarm", 0);
	    jsonObject.put("uploadFault", 0);
	    jsonObject.put("uploadInfo", 0);
	    
	    // Only a resultCode of "0" counts as success; any other code is thrown as an error.
	    if(specEventCount.get("resultCode").equals("0")){
	    	//取groupField分组字段的结果，并返回
		    JSONArray specCountArr = specEventCount.getJSONArray("result");
		    for(int i = 0; i < specCountArr.size(); i++){
		        JSONObject countObj = specCountArr.getJSONObject(i);
		        // Each group name becomes a key. Counts overwrite the zero defaults as longs, and
		        // other message types are added as extra keys. Example: result [{name:
		        // uploadAlarm, count: 5}] yields uploadAlarm 5, uploadFault 0, uploadInfo 0.
		        jsonObject.put(countObj.getString("name"),countObj.getLongValue("count"));
		    }
	    }else{
	    	// Carries the message from the search service, or the "查询数据异常！" text built in
	    	// countTerminalEventES's catch.
	    	throw new IllegalStateException(specEventCount.getString("resultMsg"));
	    }
	    return jsonObject;
	    
	    
	}

	/**
	 * 统计异常上报数
	 */
	@Override
	public Long countMalfunction(String trigger) {
		return iotDeviceEventStatRepository.countByMessageSpecType(trigger);
	}

	/**
	 * 统计在线与离线的终端数目
	 * */
	@Override
	public String rateOfOnlineAndOffline(){
		//分别统计在线与离线的终端数量
		int numOfOnline = terminalService.countBySpecIdAndResourceStateViaSQL(null, TerminalConsts.RESOURCE_STATUS_ONLIN);
		// Both counts pass null as the spec id, and the state constant selects online or offline.
		// Each number is sent as a string.
		int numOfOffline = terminalService.countBySpecIdAndResourceStateViaSQL(null, TerminalConsts.RESOURCE_STATUS_OFFLINE);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("online", String.valueOf(numOfOnline));
		jsonObject.put("offline", String.valueOf(numOfOffline));
		return jsonObject.toJSONString();
	}

	/**
	 * 按协议统计产品
	 * */
	@Override
	public void countForProByProtocol(){
		resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_MQTT);
		resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_COAP);
		resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_LWM2M);
		resourceSpecService.findAllResourceSpecByProtocolViaSQL(ResourceConsts.PHYSICAL_PROTOCOL_MODBUS);
	}

	/**
	 * 近期增加的产品
	 * */
	@Override
	public void trendsOfAddedPro(){
		
		resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL();
	}

	/**
	 * 近期增加的终端
	 * */
	@Override
	public TerminalCountDto trendsOfAddedTerminals(){
		//查询所有的产品信息，并按创建时间进行排序
		List<CategoryCountDto> trendsDtos = resourceSpecService.findAllResourceSpecOrderByCreateDateViaSQL();
		
		//获取横坐标
		List<String> xAxis = getxAxisForOneYearFixed();
		
		//统计不同category出现的数量
		Map<String, Integer> categoryCount = new HashMap<>();
		// Ranks categories by how many rows they have, not by the sum of their count fields.
		// Example: rows A(3), A(1), B(10) give A=2, B=1, so A ranks first.
		for (CategoryCountDto trendsDto : trendsDtos) {
			if(categoryCount.containsKey(trendsDto.getCategoryName())){
				Integer val = categoryCount.get(trendsDto.getCategoryName());
				categoryCount.put(trendsDto.getCategoryName(), ++val);
			}else{
				categoryCount.put(trendsDto.getCategoryName(), 1);
			}
		}
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(categoryCount.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
			//降序排序
			@Override
			public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
				// Sorts descending by row count. Collections.sort is stable, so ties keep HashMap
				// iteration order, which decides which tied categories reach the top four.
				return o2.getValue() - o1.getValue();
			}
		});
		for (CategoryCountDto trendsDto : trendsDtos) {
			boolean flag = false;
			// Renames each row outside the four most frequent categories to "其它", changing the
			// DTOs returned by the service. A null category name throws NullPointerException here.
			for(int i = 0; i < 4 && i < list.size(); i++){
				if(trendsDto.getCategoryName().equals(list.get(i).getKey())){
					flag = true;
					break;
				}
			}
			
			if(!flag){
				trendsDto.setCategoryName("其它");
			}
		}
		
		Map<String, Integer[]> map = new HashMap<String, Integer[]>();
		int top_four = 0;
		// Creates one zeroed twelve-slot array per top category in rank order, and always one for
		// "其它". With fewer than four categories, only those that exist get arrays.
		for (Map.Entry<String, Integer> entry : list) {
			if(top_four>=4){
				break;
			}
			map.put(entry.getKey(), getNewIntegerArr());
			top_four++;
			
		}
		map.put("其它", getNewIntegerArr());
		//将同一个品类的数量填到arr当中
		
		int index = 0; //月份在横坐标中的位置
		int valueTemp = 0;
		for (CategoryCountDto trendsDto : trendsDtos) {
			// Every row's name is a key by now, because the renaming and the key creation both
			// used the same top-four list.
			Integer[] values = map.get(trendsDto.getCategoryName());
			// Months are matched as exact "yyyy-MM" strings. A row outside the last twelve months
			// gives -1 and is skipped.
			index = xAxis.indexOf(trendsDto.getMonths());
			if(index==-1){
				valueTemp = 0;  //不在横坐标范围内的月份跳过
				continue;
			}else{
				valueTemp = trendsDto.getCount();
			}
			// Both branches end up adding to the slot. Example: two "其它" rows for the same month
			// with counts 2 and 5 leave 7 at that index.
			if(values[index]==0){
				values[index] = valueTemp;
			}else{
				values[index] = values[index] + valueTemp;
			}
		}
		
		TerminalCountDto terminalCountDto = new TerminalCountDto();
		terminalCountDto.setXAxis(xAxis);
		
		terminalCountDto.setValues(map);
		
		return terminalCountDto;
	}
	
	/**
	 * 将Integer数组的初始值都设置成0
	 */
	private Integer[] getNewIntegerArr(){
		// Integer[] elements start as null, so each is set to 0 for the comparisons and additions
		// in trendsOfAddedTerminals. Length 12 matches the axis.
		Integer[] arr = new Integer[12];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = 0;
		}
		return arr;
	}

	/**
	 * 获取最近一年的月份集合
	 */
	@SuppressWarnings("unused")
	private List<String> getxAxisForOneYear(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		List<String> xAxis = new ArrayList<>();
		Long one_month = 30L*24L*60L*60L*1000L; //获取一个月的毫秒数
		Date time = new Date(System.currentTimeMillis());
		int month_count = 12;
		for (int i=0; i<month_count; i++) {
			String month = sdf.format(time);
			xAxis.add(month);
			time = new Date(time.getTime()-one_month);
			System.out.println(month);
		}
		//使用Collections.sort方法给xAxis集合排序
		Collections.sort(xAxis, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		return xAxis;
	}
	
	/**
	 * 获取包含当前月在内的最近12个月的月份集合，按时间升序
	 */
	private List<String> getxAxisForOneYearFixed(){
		List<String> list = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		// Pinning the day to the 1st stops day overflow when the month steps back. On the 31st,
		// moving to a 30-day month would otherwise roll forward and repeat a label.
		cal.set(Calendar.DATE, 1);
		//从当前月开始逐月向前推
		for (int i = 0; i < 12; i++) {
			// Calendar months are zero-based, hence the +1. The leading zero keeps the "yyyy-MM"
			// form that row months are matched against.
			int month = cal.get(Calendar.MONTH)+1;
			if(month<10){
				list.add(cal.get(Calendar.YEAR)+"-0"+month);
			}else{
				list.add(cal.get(Calendar.YEAR)+"-"+month);
			}
			// Setting MONTH to -1 from January rolls back to December of the previous year,
			// because the default calendar is lenient.
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)-1);
		}
		// Labels are built newest first, so reversing gives ascending order ending with the
		// current month.
		Collections.reverse(list);
		return list;
		
	}

	/**
	 * 按品类统计产品的数量
	 */
	@Override
	public List<CategoryCountDto> countByCategoryViaSql() {
		// Passes the per-category counts from ResourceSpecService straight through.
		return resourceSpecService.countByCategoryViaSql();
	}
	
}

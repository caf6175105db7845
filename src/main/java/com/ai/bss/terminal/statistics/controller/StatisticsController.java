/*
 * Serves read-only GET endpoints under /statistics that feed a terminal dashboard. Four endpoints
 * call StatisticsService. They either reshape its JSON into a string, pass its string through, or
 * wrap its DTO in ResponseResult. The abnormal-list endpoint skips the service and sends an HTTP
 * GET straight to the configured search URL. Apart from the injected service and URL, nothing is
 * kept between requests.
 */
package com.ai.bss.terminal.statistics.controller;

import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.infrastructure.util.HttpServiceUtil;
import com.ai.bss.terminal.statistics.dto.CategoryCountDto;
import com.ai.bss.terminal.statistics.dto.TerminalCountDto;
import com.ai.bss.terminal.statistics.service.StatisticsService;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/statistics")
public class StatisticsController {
	
    @Autowired
    StatisticsService statisticsService;

    /**
     * Base URL for getAbnormalList; the path starting with /_search is appended to it directly.
     */
    @Value("${es.statistics.url}")
    String esUrl;
    
    @GetMapping("/getTotalOfAbnormal")
    @ResponseBody
    public String getTotalOfAbnormal(){
    	
    	// The service pre-fills uploadAlarm and uploadFault with 0, so these reads return a number
    	// even when no such events exist. A failed query throws IllegalStateException instead of
    	// returning here.
    	JSONObject result_obj=statisticsService.getTotalOfAbnormal();
    	JSONObject returnObject = new JSONObject();
    	// The keys are renamed to alarm and fault, and the service's uploadInfo count is left out
    	// of the response.
    	returnObject.put("alarm",result_obj.get("uploadAlarm"));
    	returnObject.put("fault",result_obj.get("uploadFault"));
        return returnObject.toJSONString();
    }
    
    
    @GetMapping("/rateOfOnlineAndOffline")
    @ResponseBody
    public String rateOfOnlineAndOffline(){
    	// JSON holding online and offline counts as strings, passed through unchanged.
    	return statisticsService.rateOfOnlineAndOffline();
    }
    
    @GetMapping("/countTerminalByCategory")
    @ResponseBody
    public ResponseResult countTerminalByCategory(){
    	List<CategoryCountDto> result=statisticsService.countByCategoryViaSql();
        return ResponseResult.sucess(result);
    }
    
    @GetMapping("/trendsOfAddedTerminals")
    @ResponseBody
    public ResponseResult trendsOfAddedTerminals(){
    	TerminalCountDto result=statisticsService.trendsOfAddedTerminals();
        return ResponseResult.sucess(result);
    }
    
    @GetMapping("/getAbnormalList")
    @ResponseBody
    public String getAbnormalList(){
    	//size默认是10,sort只考虑按批次逆序排
    	return HttpServiceUtil.sendGet(esUrl+
    			"/_search?pretty=true&q=(topic:uploadAlarm%20OR%20topic:uploadFault)&size=10&sort=currentBatch:desc",StandardCharsets.UTF_8);
    }
    
    
}

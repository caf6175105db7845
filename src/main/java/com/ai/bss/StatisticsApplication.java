/*
 * Spring Boot entry point: main passes this class to SpringApplication.run, which scans com.ai.bss
 * and its subpackages for components.
 */
package com.ai.bss;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 终端统计服务启动类
 */
@SpringBootApplication
public class StatisticsApplication {

	public static void main(String[] args) {
		SpringApplication.run(StatisticsApplication.class, args);
	}
}

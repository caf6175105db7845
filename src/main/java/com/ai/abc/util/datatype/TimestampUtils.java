/*
 * Converts date-time strings into java.sql.Timestamp values.
 */
package com.ai.abc.util.datatype;

import java.sql.Timestamp;

/**
 * 时间戳工具类
 */
public class TimestampUtils {

	/**
	 * 将"yyyy-MM-dd HH:mm:ss"格式的字符串转换为时间戳
	 */
	public static Timestamp dateTimeStringToTimestamp(String dateTimeString) {
		// Timestamp.valueOf throws IllegalArgumentException when the text is not in that format.
		return Timestamp.valueOf(dateTimeString);
	}
}

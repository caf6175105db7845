/*
 * Immutable response envelope that can only be built through its two factories. sucess sets code
 * "0", message "success" and the payload. error sets code "-1", the given message and a null
 * payload.
 */
package com.ai.bss.infrastructure.protocol;

/**
 * 统一返回结果：resultCode为"0"表示成功
 */
public class ResponseResult {

	private final String resultCode;
	private final String resultMsg;
	private final Object result;

	private ResponseResult(String resultCode, String resultMsg, Object result) {
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.result = result;
	}

	public static ResponseResult sucess(Object result) {
		return new ResponseResult("0", "success", result);
	}

	public static ResponseResult error(String resultMsg) {
		return new ResponseResult("-1", resultMsg, null);
	}

	public String getResultCode() {
		return resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public Object getResult() {
		return result;
	}
}

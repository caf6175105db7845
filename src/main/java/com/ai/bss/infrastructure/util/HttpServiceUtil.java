/*
 * Sends a blocking HTTP/1.1 GET with the JDK HttpClient and returns the body decoded in the given
 * charset.
 */
package com.ai.bss.infrastructure.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;

/**
 * HTTP请求工具类
 */
public class HttpServiceUtil {

	/**
	 * 发送GET请求，URL须已编码，不再重新编码；返回按charset解码的响应体
	 */
	public static String sendGet(String url, Charset charset) {
		// URI.create throws IllegalArgumentException for a URL with unencoded characters such as
		// spaces.
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).version(HttpClient.Version.HTTP_1_1).build();
		try {
			// A new client is made for each call, and non-2xx responses still return their body.
			return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(charset)).body();
		} catch (IOException | InterruptedException e) {
			// Checked failures are rethrown unchecked, with the URL in the message.
			throw new IllegalStateException("GET " + url + " failed", e);
		}
	}
}

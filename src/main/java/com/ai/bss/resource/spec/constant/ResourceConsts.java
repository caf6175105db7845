/*
 * Four physical-protocol names as string constants, keeping their exact mixed case, such as "CoAP"
 * and "LwM2M".
 */
package com.ai.bss.resource.spec.constant;

/**
 * 产品规格常量：物理协议取值
 */
public class ResourceConsts {

	public static final String PHYSICAL_PROTOCOL_MQTT = "MQTT";
	public static final String PHYSICAL_PROTOCOL_COAP = "CoAP";
	public static final String PHYSICAL_PROTOCOL_LWM2M = "LwM2M";
	public static final String PHYSICAL_PROTOCOL_MODBUS = "Modbus";
}

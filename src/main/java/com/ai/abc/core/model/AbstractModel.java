/*
 * Serializable base for data models, adding no state or methods.
 */
package com.ai.abc.core.model;

import java.io.Serializable;

/**
 * 数据模型的公共父类
 */
public abstract class AbstractModel implements Serializable {

	private static final long serialVersionUID = 1L;
}

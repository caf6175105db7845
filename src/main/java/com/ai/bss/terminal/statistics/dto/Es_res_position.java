/*
 * Serializable model with no fields of its own beyond AbstractModel.
 */
package com.ai.bss.terminal.statistics.dto;

import com.ai.abc.core.model.AbstractModel;

public class Es_res_position extends AbstractModel {
	private static final long serialVersionUID = 4331762378390013233L;
}

/*
 * Serializable model with no fields of its own beyond AbstractModel.
 */
package com.ai.bss.terminal.statistics.dto;

import com.ai.abc.core.model.AbstractModel;

public class Es_up_down_data extends AbstractModel {
	private static final long serialVersionUID = -5642821474639130488L;
}

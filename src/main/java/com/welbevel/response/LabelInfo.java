/*
 * Serializable class with no fields, so Gson skips every key of a label object.
 */
package com.welbevel.response;

import java.io.Serializable;

public class LabelInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}

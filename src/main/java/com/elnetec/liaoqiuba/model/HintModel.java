package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

/**
 * Reply status: ErrorNo "1000" OK, "1001" no new version, "1002" failure or no data.
 */
public class HintModel implements Serializable {
	/**
	 * Codes are text: compare with equals("1000"), not as numbers.
	 */
	private String ErrorNo;
	private String ErrorMsg;

	public String getErrorNo() {
		return ErrorNo;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}
}

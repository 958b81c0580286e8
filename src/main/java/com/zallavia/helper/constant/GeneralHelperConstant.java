/*
 * Holds a shared path separator constant; the class cannot be instantiated.
 */
package com.zallavia.helper.constant;

public final class GeneralHelperConstant {

	public static final String CLOUD_PATH_SEPARATOR = "/";

	private GeneralHelperConstant() {
	}
}

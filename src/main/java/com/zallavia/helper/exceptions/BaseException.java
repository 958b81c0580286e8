/*
 * Unchecked base exception, so throwers and callers need not declare it.
 */
package com.zallavia.helper.exceptions;

public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}

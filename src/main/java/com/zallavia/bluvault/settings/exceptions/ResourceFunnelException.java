/*
 * A checked exception with no message or cause of its own.
 */
package com.zallavia.bluvault.settings.exceptions;

public class ResourceFunnelException extends Exception {

	private static final long serialVersionUID = 1L;
}

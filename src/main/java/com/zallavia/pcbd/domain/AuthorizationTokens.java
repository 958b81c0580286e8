/*
 * Mutable holder wrapping a single User reference, which is null until set.
 */
package com.zallavia.pcbd.domain;

public class AuthorizationTokens {

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}

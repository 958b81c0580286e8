/*
 * Answers each authentication challenge with a user name and password read afresh from
 * PCHelperConstant.
 */
package com.zallavia.bluvault.settings.controller;

import com.zallavia.paracloud.constant.PCHelperConstant;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the download server's challenge with the stored download credentials.
 */
public class MyAuthenticator extends Authenticator {

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		String password = PCHelperConstant.getDnsPassword();
		// A null password becomes an empty array, because the constructor copies the array it is
		// given.
		return new PasswordAuthentication(PCHelperConstant.getDnsUserName(),
				password == null ? new char[0] : password.toCharArray());
	}
}

/*
 * ConsolidatedImageDaoImpl feeds this list to a not-in filter, so search results leave out the
 * miniclouds named here.
 */
package com.zallavia.paracloud.element;

import java.util.List;

/**
 * Names of miniclouds.
 */
public class MiniCloudElementList {

	private List<String> miniClouds;

	public List<String> getMiniClouds() {
		return miniClouds;
	}

	public void setMiniClouds(List<String> miniClouds) {
		this.miniClouds = miniClouds;
	}
}

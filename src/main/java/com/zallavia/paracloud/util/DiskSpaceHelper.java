package com.zallavia.paracloud.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Disk space used by each cloud, by cloud name.
 */
public final class DiskSpaceHelper {

	/**
	 * A concurrent map, so any thread may read or replace a figure. Null names or figures are not
	 * accepted.
	 */
	private static final Map<String, Long> SPACE_USED = new ConcurrentHashMap<>();

	private DiskSpaceHelper() {
	}

	/**
	 * @return the figure recorded for the cloud, null when none is
	 */
	public static Long spaceUsed(String cloudName) {
		return SPACE_USED.get(cloudName);
	}

	/**
	 * Replaces any earlier figure outright. Nothing is added to it.
	 */
	public static void forceReinitialiseDiskSpace(String cloudName, long spaceUsed) {
		SPACE_USED.put(cloudName, spaceUsed);
	}
}

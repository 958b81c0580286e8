package com.zallavia.bluvault.settings.mem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory for the life of the program.
 */
public final class MemoryStore {

	/**
	 * Threads may read and add at once. Like any ConcurrentHashMap, it refuses null keys and null
	 * values.
	 */
	private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

	private MemoryStore() {
	}

	public static Object get(String key) {
		return VALUES.get(key);
	}

	public static void add(String key, Object value) {
		VALUES.put(key, value);
	}
}

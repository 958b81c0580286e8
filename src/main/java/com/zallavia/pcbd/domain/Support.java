package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;

/**
 * A support log upload; timeStamp is its time in epoch ms.
 */
public class Support {

	private ObjectId id;
	/**
	 * Held as text, so sorting by it orders correctly only while all values have the same number
	 * of digits.
	 */
	private String timeStamp;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}

/*
 * Mutable bean linking a revision to a consolidated image, holding its ObjectId in consoId and,
 * separately, the ConsolidatedImage object, plus an fSPath string.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;

public class FileRevision {

	private ObjectId consoId;
	private String fSPath;
	private ConsolidatedImage consolidatedImage;

	public ObjectId getConsoId() {
		return consoId;
	}

	public void setConsoId(ObjectId consoId) {
		this.consoId = consoId;
	}

	public String getfSPath() {
		return fSPath;
	}

	public void setfSPath(String fSPath) {
		this.fSPath = fSPath;
	}

	public ConsolidatedImage getConsolidatedImage() {
		return consolidatedImage;
	}

	/**
	 * Nothing keeps consoId in step with the image's own id; each is set on its own.
	 */
	public void setConsolidatedImage(ConsolidatedImage consolidatedImage) {
		this.consolidatedImage = consolidatedImage;
	}
}

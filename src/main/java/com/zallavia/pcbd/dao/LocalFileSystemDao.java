/*
 * Stores and reads the single local file system record that is kept for each cloud.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.LocalFileSystem;

public interface LocalFileSystemDao {

	void saveLocalFileSystemDetails(int cloudId, LocalFileSystem localFileSystem);

	LocalFileSystem getLocalFileSystemDetails(int cloudId);
}

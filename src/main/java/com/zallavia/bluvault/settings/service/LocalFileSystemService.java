/*
 * Declares how a cloud's local file system details are stored and read, and declares two file
 * searches. Both searches take the caller's header map, its minicloud list and a user name, and
 * either may throw any Exception. One search returns a FileListElement and the other returns a
 * list of FileElement.
 */
package com.zallavia.bluvault.settings.service;

import com.zallavia.paracloud.element.FileElement;
import com.zallavia.paracloud.element.FileListElement;
import com.zallavia.paracloud.element.LocalFileSystemElement;
import com.zallavia.paracloud.element.MiniCloudElementList;
import java.util.List;
import java.util.Map;

public interface LocalFileSystemService {

	void saveLocalFileSystemDetails(int cloudId, LocalFileSystemElement fileSystemElement);

	LocalFileSystemElement getLocalFileSystemDetails(int cloudId);

	FileListElement forwardContentSearchRequestToSearchServer(int cloudId, String cloudName,
			Map<String, String> headerMap, MiniCloudElementList cloudElementList, String userName) throws Exception;

	List<FileElement> searchForFiles(int cloudId, String cloudName, Map<String, String> headerMap,
			MiniCloudElementList cloudElementList, String userName) throws Exception;
}

/*
 * Serves local file system settings and file search for a cloud. Settings move between the
 * caller's element form and the stored LocalFileSystem domain object by property copying through
 * LocalFileSystemDao. Content search is sent as a JSON POST to a search server whose base URL
 * comes from configuration; the caller's header map becomes the HTTP headers, and the response is
 * read as a FileListElement. File search instead asks ConsolidatedImageDao for matching ids, loads
 * the latest revisions for those ids from FileRevisionDao, and maps each revision's consolidated
 * image into a FileElement.
 */
package com.zallavia.bluvault.settings.service.impl;

import com.zallavia.bluvault.settings.exceptions.ResourceFunnelException;
import com.zallavia.bluvault.settings.service.LocalFileSystemService;
import com.zallavia.helper.constant.GeneralHelperConstant;
import com.zallavia.httpclient.util.HttpClientUtil;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.element.FileElement;
import com.zallavia.paracloud.element.FileListElement;
import com.zallavia.paracloud.element.LocalFileSystemElement;
import com.zallavia.paracloud.element.MiniCloudElementList;
import com.zallavia.paracloud.util.FileTypeHelper;
import com.zallavia.pcbd.dao.ConsolidatedImageDao;
import com.zallavia.pcbd.dao.FileRevisionDao;
import com.zallavia.pcbd.dao.LocalFileSystemDao;
import com.zallavia.pcbd.domain.ConsolidatedImage;
import com.zallavia.pcbd.domain.FileRevision;
import com.zallavia.pcbd.domain.LocalFileSystem;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.FilenameUtils;
import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class LocalFileSystemServiceImpl implements LocalFileSystemService {

	@Resource
	private LocalFileSystemDao localFileSystemDao; 
	
	private static final String IO_EXCEPTION = " IOException  :";
	private static final String RESPONSE_CODE_NOT_200 = "Response Code not 200 ";


	private static Logger logger = LoggerFactory.getLogger(LocalFileSystemServiceImpl.class);

	private static final String CONTENT_SEARCH_URL_PARAMETERS = "/search/content";

	private ConsolidatedImageDao consolidatedImageDao;
	private FileRevisionDao fileRevisionDao;

	public void setConsolidatedImageDao(
			ConsolidatedImageDao consolidatedImageDao) {
		this.consolidatedImageDao = consolidatedImageDao;
	}

	public void setFileRevisionDao(FileRevisionDao fileRevisionDao) {
		this.fileRevisionDao = fileRevisionDao;
	}

	/**
	 * Copies same-named, type-compatible properties from the element into a new domain object and
	 * passes it to the DAO; element properties with no counterpart are dropped.
	 */
	@Override
	public void saveLocalFileSystemDetails(int cloudId,
			LocalFileSystemElement fileSystemElement) {
		LocalFileSystem localFileSystem = new LocalFileSystem();
		BeanUtils.copyProperties(fileSystemElement, localFileSystem);
		localFileSystemDao.saveLocalFileSystemDetails(cloudId, localFileSystem);
	}

	/**
	 * Spring's copyProperties rejects a null source with IllegalArgumentException, so when the DAO
	 * finds no details for the cloud this throws instead of returning an empty element.
	 */
	@Override
	public LocalFileSystemElement getLocalFileSystemDetails(int cloudId) {
		LocalFileSystemElement fileSystemElement = new LocalFileSystemElement();
		LocalFileSystem localFileSystem = localFileSystemDao
				.getLocalFileSystemDetails(cloudId);
		BeanUtils.copyProperties(localFileSystem, fileSystemElement);
		return fileSystemElement;
	}
	

	@Override
	public FileListElement forwardContentSearchRequestToSearchServer(
			int cloudId, String cloudName, Map<String, String> headerMap,
			MiniCloudElementList cloudElementList, String userName)
					throws Exception {

		logger.debug(" Inside forwardContentSearchRequestToSearchServer content ...............");

			StringBuilder stringBuilder = new StringBuilder();

			// The base URL is concatenated without adding a separator, so it must end in a slash;
			// for cloud id 7 the target is the base followed by cloudId/7/search/content.
			stringBuilder
			.append(PCHelperConstant.getPropertyFileValueSolrBaseUrl()
					+ "cloudId/").append(cloudId).append(CONTENT_SEARCH_URL_PARAMETERS);

			// Both branches build and send the same request through a RestTemplate; only the check
			// for https: in the configured base URL chooses between them.
			if (PCHelperConstant.getPropertyFileValueSolrBaseUrl().contains(
					"https:")) {
				return httpsOutput(headerMap, cloudElementList, userName,
						stringBuilder);

			} else {
				return httpOutput(headerMap, cloudElementList, userName,
						stringBuilder);
			}
	}


	@Override
	public List<FileElement> searchForFiles(int cloudId, String cloudName,
			Map<String, String> headerMap,
			MiniCloudElementList cloudElementList, String userName)
					throws Exception {

		// start and rows arrive as header text, and a missing or non-numeric value makes parseInt
		// throw NumberFormatException before any query runs; file-name and file-path may be absent
		// and are then passed on as null.
		int start = Integer.parseInt(headerMap.get("start"));
		int rows = Integer.parseInt(headerMap.get("rows"));
		String fileName = headerMap.get("file-name");
		String filePath = headerMap.get("file-path");
		List<FileRevision> fileRevisions = new ArrayList<>();

		List<ObjectId> consolidatedImages = consolidatedImageDao
				.getSearchResultIdsForFile(cloudId, userName, cloudName,
						fileName, filePath, start, rows, cloudElementList);

		// With no matching ids the revision lookup is skipped, and the empty list created above
		// gives an empty result.
		if (!consolidatedImages.isEmpty()) {

			fileRevisions = fileRevisionDao.getLatestByRevisionsByConsoIds(
					cloudId, cloudName, consolidatedImages, userName);

		}

		return convertFileRevisionListToFileElementList(fileRevisions);

	}

	/**
	 * Each revision must carry a consolidated image whose modified time is a decimal string,
	 * because Long.parseLong throws NumberFormatException otherwise and that ends the whole
	 * conversion.
	 */
	private static List<FileElement> convertFileRevisionListToFileElementList(
			List<FileRevision> fileRevisions) {
		
		List<FileElement> elements = new ArrayList<>();

		for (FileRevision fileRevision : fileRevisions) {

			ConsolidatedImage consolidatedImage = fileRevision.getConsolidatedImage();
			String path = consolidatedImage.getDevicePath();
			long time = Long.parseLong(consolidatedImage.getModifiedTime());
			FileElement fileElement = new FileElement();
			fileElement.setFileCompletePath(path);
			fileElement.setLastModifiedTimestamp(time);
			fileElement.setFileName(consolidatedImage.getFileName());
			fileElement.setExists(consolidatedImage.isPresent());
			fileElement.setFolder(consolidatedImage.isFolder());
			fileElement.setMd5checksum(consolidatedImage.getMD5());
			fileElement.setMetaData(consolidatedImage.getMetaData());
			// Size is carried as decimal text, so 2048 becomes "2048".
			fileElement.setSize(String.valueOf(consolidatedImage.getSize()));

			// getExtension takes the text after the last dot, so clip.mp4 gives mp4 and a name
			// with no dot gives an empty string. Only names that FileTypeHelper classifies as
			// image or video get a thumbnail path, built from a fixed prefix, the cloud path
			// separator and the revision's fSPath; other elements leave it unset.
			String extension = FilenameUtils
					.getExtension(consolidatedImage.getFileName());
			if (FileTypeHelper.isImageFile(extension)
					|| FileTypeHelper.isVideoFile(extension)) {
				fileElement.setThumbnailPath("/t/ZallaVia"
						+ GeneralHelperConstant.CLOUD_PATH_SEPARATOR
						+ fileRevision.getfSPath());
			}

			elements.add(fileElement);

		}
		return elements;
	}

	/**
	 * Copies the header map into HTTP headers, posts a JSON request to the built URL, and lets
	 * Jackson read the response body as a FileListElement.
	 */
	private FileListElement httpOutput(Map<String, String> headerMap,
			MiniCloudElementList cloudElementList, String userName,
			StringBuilder stringBuilder) throws ResourceFunnelException,
			IOException {

		FileListElement result = null;
		try {

			// This writes userName into the caller's own map, so the caller sees the added entry
			// after the call, and the copy loop below turns it into a header.
			headerMap.put("userName", userName);

			Set<Map.Entry<String, String>> entries = headerMap.entrySet();

			HttpHeaders headers = new HttpHeaders();

			for (Map.Entry<String, String> entry : entries) {
				headers.add(entry.getKey(), entry.getValue());
			}

			HttpComponentsClientHttpRequestFactory reqFactory = HttpClientUtil
					.getHttpRequestFactory();

			// A new RestTemplate is built on each call, on the request factory that HttpClientUtil
			// returns.
			RestTemplate restTemplate = new RestTemplate(reqFactory);

			// Replacing the converter list leaves only Jackson for JSON bodies and a plain string
			// converter, which writes the String request body.
			List<HttpMessageConverter<?>> messageConverters = new ArrayList<>();
			messageConverters.add(new MappingJackson2HttpMessageConverter());
			messageConverters.add(new StringHttpMessageConverter());
			restTemplate.setMessageConverters(messageConverters);

			headers.add("userName", userName);
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));

			HttpEntity<String> entity = new HttpEntity<String>("parameters",
					headers);	
			// With RestTemplate's default error handler, a 4xx or 5xx reply throws instead of
			// returning, and getBody is null when the reply has no body.
			ResponseEntity<FileListElement> resultObj = restTemplate.postForEntity(stringBuilder.toString(),
					entity,FileListElement.class);

			result = resultObj.getBody();

		} catch (Exception e) {
			// Logs the full exception at trace level and its message at error level, then rethrows
			// the same exception so callers still see the failure.
			logger.trace(IO_EXCEPTION + e);
			logger.error(IO_EXCEPTION + e.getMessage());
			throw e;
		}
		return result;
	}

	/**
	 * Builds the same request as httpOutput, except that userName goes only onto the outgoing
	 * headers and the caller's map is left unchanged.
	 */
	private FileListElement httpsOutput(Map<String, String> headerMap,
			MiniCloudElementList cloudElementList, String userName,
			StringBuilder stringBuilder) throws ResourceFunnelException,
			IOException {

		FileListElement result = null;
		try {

			Set<Map.Entry<String, String>> entries = headerMap.entrySet();

			HttpHeaders headers = new HttpHeaders();

			for (Map.Entry<String, String> entry : entries) {
				headers.add(entry.getKey(), entry.getValue());
			}

			HttpComponentsClientHttpRequestFactory reqFactory = HttpClientUtil
					.getHttpRequestFactory();

			RestTemplate restTemplate = new RestTemplate(reqFactory);

			List<HttpMessageConverter<?>> messageConverters = new ArrayList<>();
			messageConverters.add(new MappingJackson2HttpMessageConverter());
			messageConverters.add(new StringHttpMessageConverter());
			restTemplate.setMessageConverters(messageConverters);

			headers.add("userName", userName);

			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));

			HttpEntity<String> entity = new HttpEntity<String>("parameters",
					headers);

			ResponseEntity<FileListElement> resultObj = restTemplate
					.postForEntity(stringBuilder.toString(), entity,FileListElement.class);

			result = resultObj.getBody();

		} catch (Exception e) {
			logger.trace(IO_EXCEPTION + e);
			logger.error(IO_EXCEPTION + e.getMessage());

			throw e;
		}
		return result;
	}

	private void createSSLFactory() {

		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			@Override
			public X509Certificate[] getAcceptedIssuers() {

				return null;
			}

			@Override
			public void checkClientTrusted(
					X509Certificate[] chain, String authType)
					throws CertificateException {

			}

			@Override
			public void checkServerTrusted(
					X509Certificate[] chain, String authType)
					throws CertificateException {

			}

			public void checkClientTrusted(
					javax.security.cert.X509Certificate[] certs,
					String authType) {

			}

			public void checkServerTrusted(
					javax.security.cert.X509Certificate[] certs,
					String authType) {

			}

		} };

		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			logger.trace(" NoSuchAlgorithmException  :" + e);
			logger.error(" NoSuchAlgorithmException  :" + e.getMessage());
		} catch (KeyManagementException e) {
			logger.trace(" KeyManagementException  :" + e);
			logger.error(" KeyManagementException  :" + e.getMessage());
		}
		if(sc != null){
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}

		// Create all-trusting host name verifier
		HostnameVerifier allHostsValid = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname,
					SSLSession session) {
				return true;
			}
		};
		// Install the all-trusting host verifier
		HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);

	}
	
}

/*
 * Stores and reads per-cloud encryption salt keys for each product type. Three deprecated
 * endpoints exchange the key through request and response headers, and three versioned endpoints
 * use a JSON body or the "jsonview" view. Each endpoint validates the cloud name through
 * LicenseService and then the request's token through performAuthorization before calling
 * EncryptionKeyService. Saving through the versioned endpoint also writes an audit record, and
 * read failures answer 500 with the exception message in an errorMessage header.
 */
package com.zallavia.bluvault.settings.controller;

import com.zallavia.bluvault.ah.service.AuditHistoryService;
import com.zallavia.bluvault.settings.service.EncryptionKeyService;
import com.zallavia.bluvault.udc.controller.BaseController;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.paracloud.constant.PCActionTypes;
import com.zallavia.paracloud.element.EncryptionKeyElement;
import com.zallavia.pcbd.domain.User;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * This controller handles operations specific to encryption key
 */
@Controller
public class EncryptionKeyController extends BaseController {
		
	private static Logger logger = LoggerFactory.getLogger(EncryptionKeyController.class);
	
	@Autowired
	private EncryptionKeyService encryptionKeyService ;
	
	@Autowired
	private LicenseService licenseService;
	
	/**
	 * Used only by saveNewEncryptionKey to record key creation.
	 */
	@Autowired
	private AuditHistoryService auditHistoryService;
	
	/**
	 * Names both the request header read when saving and the response header written when loading.
	 */
	private static final String SALT_KEY = "saltKey";

	private static final String PRODUCT_TYPE = "productType";
	
	/**
	 * Prefix for the trace and error log lines in the read endpoints.
	 */
	private static final String EXCEPTION = " Exception  :";
	
	@Deprecated
	@RequestMapping(value = "/cloud/{cloudName}/save/encryptionKey/",method = RequestMethod.POST)
	public void saveEncryptionKey(@PathVariable("cloudName")  String cloudName, HttpServletRequest request, HttpServletResponse response) {
		logger.debug("Entering saveEncryptionKey ..... ");
		// License, authorization and the save all sit inside the try, so an exception in any of
		// them gives 500.
		try { 
			CloudLicenseTo cl = licenseService.validateLicense(cloudName);
			if (!checkLicense(cl, response)) {
				logger.error("Error checkLicense during save encryptionkey ......");
				return;
			}
			cloudName = cl.getCloud().getCloudName();
			int cloudId = cl.getCloud().getCloudId();
			String token =  request.getHeader("token");
			if(!performAuthorization(cloudId, cloudName, token, response)){
				logger.error("Error performAuthorization during save encryptionkey ......");
	    		return ; 
			}
			String saltKey = request.getHeader(SALT_KEY);
			String userName = request.getHeader("userName");
			String productType = request.getHeader(PRODUCT_TYPE); 
			// The user name comes from a request header rather than from the authorized token.
			encryptionKeyService.saveEncryptionKey(cloudId, userName,saltKey, productType);
			response.setStatus(200);
		} catch (Exception exception) {
			logger.debug("exception trying to save encryption key ... ", exception);
			response.setStatus(500);
		}
		logger.debug("end of saveEncryptionKey ..... ");
	}

	@Deprecated
	@RequestMapping(value = "/cloud/{cloudName}/load/encryptionKey/",method = RequestMethod.POST)
	public void loadEncryptionKey(@PathVariable("cloudName")  String cloudName, HttpServletRequest request, HttpServletResponse response) {
			// License and authorization run outside the try, so an exception there leaves the
			// handler instead of setting 500.
			CloudLicenseTo cl = licenseService.validateLicense(cloudName);
			if (!checkLicense(cl, response)) {
				return;
			}
			int cloudId = cl.getCloud().getCloudId();
			if(!performAuthorization(cloudId, cl.getCloud().getCloudName(), request.getHeader("token"), response)){
				return;
			}
			try {
				String productType = request.getHeader(PRODUCT_TYPE);
				EncryptionKeyElement encryptionKey = encryptionKeyService.getEncryptionKey(cloudId,productType);
				// The status is 200 even when no key exists; an empty saltKey header then stands
				// for none.
				response.setStatus(200);
				if (encryptionKey != null) {
					response.setHeader(SALT_KEY, encryptionKey.getSaltKey());
				}else{
					response.setHeader(SALT_KEY, "");
				}
			
			} catch (Exception e) {
				logger.trace(EXCEPTION + e);
				logger.error(EXCEPTION + e.getMessage());
				response.setHeader("errorMessage", e.getMessage());
				response.setStatus(500);
			}
	
	}
	
	@Deprecated
	@RequestMapping(value = "/cloud/{cloudName}/get/decryptionKey/",method = RequestMethod.GET)
	public void getKeyForDecryption(@PathVariable("cloudName")  String cloudName, HttpServletRequest request, HttpServletResponse response) {
		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		if (!checkLicense(cl, response)) {
			return;
		}
		int cloudId = cl.getCloud().getCloudId();
		if(!performAuthorization(cloudId, cl.getCloud().getCloudName(), request.getHeader("token"), response)){
			return;
		}
		// The timestamp header is required; without it the answer is 500.
		String timeStampAsHeader = request.getHeader("timeStamp");
		if (timeStampAsHeader != null) {
			// Long.valueOf runs before the try, so a value like "abc" throws NumberFormatException
			// out of the handler rather than giving 500.
			long timeStamp = Long.valueOf(timeStampAsHeader);
			try {
				String productType = request.getHeader(PRODUCT_TYPE);
				// The key is chosen for this cloud, timestamp and product type by
				// EncryptionKeyService.
				EncryptionKeyElement encryptionKey = encryptionKeyService.getKeyForDecryption(cloudId, timeStamp,productType);
				response.setStatus(200);
				if (encryptionKey != null) {
					response.setHeader(SALT_KEY, encryptionKey.getSaltKey());
				}else{
					response.setHeader(SALT_KEY, "");
				}
				
			}  catch (Exception e) {
				logger.trace(EXCEPTION + e);
				logger.error(EXCEPTION + e.getMessage());
				response.setHeader("errorMessage", e.getMessage());
				response.setStatus(500);
			}
		} else {
			response.setStatus(500);
		}
	}
	
	/**
	 * The key, user name and product type come from the JSON body bound to EncryptionKeyElement
	 * instead of from headers.
	 */
	@RequestMapping(value = "{version}/cloud/{cloudName}/cryptokeys/products/",method = RequestMethod.POST)
	public void saveNewEncryptionKey(@PathVariable("cloudName")  String cloudName, @RequestBody EncryptionKeyElement encryptionKey,
		HttpServletRequest request, HttpServletResponse response) {
		logger.debug("Entering saveEncryptionKey ..... ");
		try { 
			CloudLicenseTo cl = licenseService.validateLicense(cloudName);
			if (!checkLicense(cl, response)) {
				logger.error("Error checkLicense during save encryptionkey ......");
				return;
			}
			cloudName = cl.getCloud().getCloudName();
			int cloudId = cl.getCloud().getCloudId();
			// Passed empty to the five-argument performAuthorization; its user name is read for
			// the audit record only after authorization succeeds.
			User currentUser = new User();
			String token =  request.getHeader("token");
			if(!performAuthorization(cloudId, cloudName, token, currentUser,response)){
				logger.error("Error performAuthorization during save encryptionkey ......");
	    		return ; 
			}
			encryptionKeyService.saveEncryptionKey(cloudId, encryptionKey.getUserName(), encryptionKey.getSaltKey(), encryptionKey.getProductType());
			// The key is saved before the audit record, so an exception from the audit call leaves
			// the key stored while the response is 500.
			auditHistoryService.saveStatisticToDatabase(cl.getCloud().getCloudId(), cloudName, "created a new Encryption configuration for ", currentUser.getUserName(), encryptionKey.getProductType(), "Portal", System.currentTimeMillis(), PCActionTypes.ENCRYPTIONKEY_CREATE.getActionTypeValue());
			response.setStatus(200);
		} catch (Exception exception) {
			logger.debug("exception trying to save encryption key ... ", exception);
			response.setStatus(500);
		}
		logger.debug("end of saveEncryptionKey ..... ");
	
	}

	@RequestMapping(value = "{version}/cloud/{cloudName}/cryptokeys/products/{product}",method = RequestMethod.GET)
	public ModelAndView getNewKeyForDecryption(@PathVariable("cloudName") String cloudName,
			@PathVariable("product") String productType, @RequestParam("timeStamp") String timeStampValue,
			HttpServletRequest request, HttpServletResponse response) {
		// Returns the key for a product that applies at the given timestamp: 200 with the key, 404
		// with an empty view when none matches, and 500 for an empty timestamp.
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("jsonview");
		
		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		if (!checkLicense(cl, response)) {
			return null;
		}
		int cloudId = cl.getCloud().getCloudId();
		if(!performAuthorization(cloudId, cl.getCloud().getCloudName(), request.getHeader("token"), response)){
			return null;
		}
	
		// A missing timeStamp parameter is refused by Spring before this method runs, since
		// @RequestParam is required by default; only an empty value reaches the 500 branch.
		if (!StringUtils.isEmpty(timeStampValue)) {
			// As in the deprecated endpoint, a non-numeric timestamp throws here, outside the try.
			long timeStamp = Long.valueOf(timeStampValue);
			try {
				EncryptionKeyElement encryptionKeyElement = encryptionKeyService.getKeyForDecryption(cloudId, timeStamp,productType);
				// This 200 is replaced by 404 when no key is found.
				response.setStatus(200);
				if (encryptionKeyElement != null) {
					modelAndView.addObject(encryptionKeyElement);
					response.setStatus(200);
				} else {
					response.setStatus(404);
				}
				
			}  catch (Exception e) {
				logger.trace(EXCEPTION + e);
				logger.error(EXCEPTION + e.getMessage());
				response.setHeader("errorMessage", e.getMessage());
				response.setStatus(500);
			}
			return modelAndView;
		} else {
			response.setStatus(500);
			return null;
		}
	}
	
	@RequestMapping(value = "{version}/cloud/{cloudName}/cryptokeys/products/",method = RequestMethod.GET)
	public ModelAndView getAllKey(@PathVariable("cloudName") String cloudName, HttpServletRequest request,
			HttpServletResponse response) {
		// Lists all keys of the cloud: 200 with the list, 404 when it is null or empty, and the
		// empty view with 500 when the service throws.
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("jsonview");
		CloudLicenseTo cl = licenseService.validateLicense(cloudName);
		
		if (!checkLicense(cl, response)) {
			logger.error("Error checkLicense during get encryptionkey ......");
			return null;
		}
		
		cloudName = cl.getCloud().getCloudName();
		int cloudId = cl.getCloud().getCloudId();
		String token =  request.getHeader("token");
		
		if(!performAuthorization(cloudId, cloudName, token, response)){
			logger.error("Error performAuthorization during get encryptionkey ......");
    		return null; 
		}
		
		try {
		List<EncryptionKeyElement> encryptionKeyElements = encryptionKeyService.getAllEncryptionKeys(cloudId);
		// CollectionUtils.isEmpty is true for both null and an empty list, so either gives 404.
		if (!CollectionUtils.isEmpty(encryptionKeyElements)) {
			modelAndView.addObject(encryptionKeyElements);
			response.setStatus(200);
			
		} else {
			response.setStatus(404);
		}
		}  catch (Exception e) {
			logger.trace(EXCEPTION + e);
			logger.error(EXCEPTION + e.getMessage());
			response.setHeader("errorMessage", e.getMessage());
			response.setStatus(500);
		}
		return modelAndView; 
		
	}
}

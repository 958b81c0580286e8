/*
 * Stores and returns two kinds of connector settings for a cloud through ODBConnectorSettingDao,
 * exchanging both with callers as an ODBConnectorSettingElement. ODBConnectorSetting values are
 * copied field by field between element and domain, and the domain id is returned as configId.
 * MSAppSetting values are copied with Spring's BeanUtils. Saves convert the element, persist it
 * and convert it back; updates load the stored record by configId, overwrite it and save it,
 * returning null when no record matches.
 */
package com.zallavia.bluvault.settings.service.impl;

import com.zallavia.bluvault.settings.service.ODBConnectorSettingService;
import com.zallavia.paracloud.element.ODBConnectorSettingElement;
import com.zallavia.pcbd.dao.ODBConnectorSettingDao;
import com.zallavia.pcbd.domain.MSAppSetting;
import com.zallavia.pcbd.domain.ODBConnectorSetting;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * It implements ODBConnectorSettingService.
 * 
 */
@Service
public class ODBConnectorSettingServiceImpl implements
		ODBConnectorSettingService {

	private static Logger logger = LoggerFactory
			.getLogger(ODBConnectorSettingServiceImpl.class);

	/**
	 * Filled by autowiring; the setter below also lets it be set directly.
	 */
	@Autowired
	private ODBConnectorSettingDao odbConnectorSettingDao;

	public ODBConnectorSettingDao getConnectorSettingDao() {
		return odbConnectorSettingDao;
	}

	public void setConnectorSettingDao(
			ODBConnectorSettingDao odbConnectorSettingDao) {
		this.odbConnectorSettingDao = odbConnectorSettingDao;
	}

	/**
	 * This method saves the connectorsetting object to Database
	 */
	@Override
	public ODBConnectorSettingElement saveODBConnectorSettings(int cloudId,
			String cloudName,
			ODBConnectorSettingElement odbConnectorSettingElement) {
		logger.debug(" inside saveODBConnectorSettings...... ");
		ODBConnectorSetting odbConnectorSetting = convertElementToDomain(odbConnectorSettingElement);
		this.odbConnectorSettingDao.saveODBConnectorSettingsToDB(cloudId,
				odbConnectorSetting);
		// convertDomainToElement reads the domain id, so this relies on the DAO save having
		// assigned an id to this same object; if no id is set, getId().toString() throws
		// NullPointerException.
		return convertDomainToElement(odbConnectorSetting);
	}

	/**
	 * This method updates the connectorsetting object by configId
	 */
	@Override
	public ODBConnectorSettingElement updateODBConnectorSettingByConfigId(
			int cloudId, String configId,
			ODBConnectorSettingElement odbConnectorSettingElement) {

		ODBConnectorSetting oldODBConnectorSetting = odbConnectorSettingDao
				.getConnectorSettingByConfigId(cloudId, configId);
		// Only the six client and URL fields are overwritten; the loaded record keeps its id, and
		// the returned element carries that id back as configId.
		if (oldODBConnectorSetting != null) {
			oldODBConnectorSetting.setClientId(odbConnectorSettingElement
					.getClientId());
			oldODBConnectorSetting
					.setClientRedirectURI(odbConnectorSettingElement
							.getClientRedirectURI());
			oldODBConnectorSetting
					.setClientResourceURL(odbConnectorSettingElement
							.getClientResourceURL());
			oldODBConnectorSetting.setClientSecretKey(odbConnectorSettingElement
					.getClientSecretKey());
			oldODBConnectorSetting.setPortalURL(odbConnectorSettingElement
					.getPortalURL());
			oldODBConnectorSetting
					.setClientTokenURL(odbConnectorSettingElement
							.getClientTokenURL());

			this.odbConnectorSettingDao.saveODBConnectorSettingsToDB(cloudId,
					oldODBConnectorSetting);
			return convertDomainToElement(oldODBConnectorSetting);
		}
		return null;
	}

	/**
	 * This method gets the connectorsetting object from Database
	 */
	@Override
	public ODBConnectorSettingElement getODBConnectorSettingImage(int cloudId) {
		List<ODBConnectorSetting> odbConnectorSettings = odbConnectorSettingDao
				.getAllConnectorSettingImages(cloudId);
		// When several settings are stored, only the first in the DAO's order is returned; a null
		// or empty list gives null rather than an empty element.
		if (odbConnectorSettings != null && !odbConnectorSettings.isEmpty()) {
			ODBConnectorSetting odbConnectorSetting = odbConnectorSettings
					.get(0);
			return convertDomainToElement(odbConnectorSetting);
		}
		return null;
	}

	/**
	 * private method to convert the domain to element
	 * 
	 * @param odbConnectorSetting
	 * @return
	 */
	private ODBConnectorSettingElement convertDomainToElement(
			ODBConnectorSetting odbConnectorSetting) {
		// Copies the six client and URL fields and sets configId from the domain id, which must be
		// non-null.
		ODBConnectorSettingElement odbConnectorSettingElement = new ODBConnectorSettingElement();
		odbConnectorSettingElement.setClientId(odbConnectorSetting
				.getClientId());
		odbConnectorSettingElement.setClientRedirectURI(odbConnectorSetting
				.getClientRedirectURI());
		odbConnectorSettingElement.setClientResourceURL(odbConnectorSetting
				.getClientResourceURL());
		odbConnectorSettingElement.setClientSecretKey(odbConnectorSetting
				.getClientSecretKey());
		odbConnectorSettingElement
				.setPortalURL(odbConnectorSetting.getPortalURL());
		odbConnectorSettingElement.setConfigId(odbConnectorSetting.getId()
				.toString());
		odbConnectorSettingElement.setClientTokenURL(odbConnectorSetting
				.getClientTokenURL());
		return odbConnectorSettingElement;
	}

	/**
	 * private method to convert the element to domain
	 * 
	 * @param odbConnectorSettingElement
	 * @return
	 */
	private ODBConnectorSetting convertElementToDomain(
			ODBConnectorSettingElement odbConnectorSettingElement) {
		// The element's configId is not carried over, so the new domain object starts without an
		// id.
		ODBConnectorSetting connector = new ODBConnectorSetting();
		connector.setClientId(odbConnectorSettingElement.getClientId());
		connector.setClientRedirectURI(odbConnectorSettingElement.getClientRedirectURI());
		connector.setClientResourceURL(odbConnectorSettingElement.getClientResourceURL());
		connector.setClientSecretKey(odbConnectorSettingElement.getClientSecretKey());
		connector.setPortalURL(odbConnectorSettingElement.getPortalURL());
		connector.setClientTokenURL(odbConnectorSettingElement.getClientTokenURL());
		return connector;
	}

	/**
	 * This method gets the MSAppSettings object from Database
	 */
	@Override
	public ODBConnectorSettingElement getMSAppSettingsDetails(int cloudId) {
		MSAppSetting msAppSetting = this.odbConnectorSettingDao
				.getMSAppSettingsDetails(cloudId);
		// The static type MSAppSetting selects the BeanUtils overload, so a missing record yields
		// an empty element, not the null that getODBConnectorSettingImage returns.
		return convertDomainToElement(msAppSetting);
	}

	/**
	 * This method updates the MSAppSettings object by configId
	 */
	@Override
	public ODBConnectorSettingElement updateMSAppSettingsDetailsByConfigId(
			int cloudId, String configId,
			ODBConnectorSettingElement odbConnectorSettingElement) {
		MSAppSetting msAppSetting = odbConnectorSettingDao
				.getMSAppSettingsDetailsByConfigId(cloudId, configId);
		if (msAppSetting != null) {
			// copyProperties copies every matching property, null values included, so fields left
			// null in the request clear the stored values.
			BeanUtils.copyProperties(odbConnectorSettingElement, msAppSetting);
			this.odbConnectorSettingDao.saveMSAppSettingsDetails(cloudId,
					msAppSetting);
			return convertDomainToElement(msAppSetting);
		}
		return null;
	}

	/**
	 * private method to convert the domain to element
	 * 
	 * @param msAppSetting
	 * @return
	 */
	private ODBConnectorSettingElement convertDomainToElement(
			MSAppSetting msAppSetting) {
		// Copies matching properties by name and type; a null argument yields an empty element
		// instead of failing.
		ODBConnectorSettingElement odbConnectorSettingElement = new ODBConnectorSettingElement();
		if (msAppSetting != null)
			BeanUtils.copyProperties(msAppSetting, odbConnectorSettingElement);
		return odbConnectorSettingElement;
	}

	@Override
	public ODBConnectorSettingElement saveMSAppSettingsDetails(int cloudId,
			ODBConnectorSettingElement odbConnectorSettingElement) {
		// Unlike updateMSAppSettingsDetailsByConfigId, this never looks up an existing record; it
		// builds a new domain object from the element before saving it.
		MSAppSetting msAppSetting = new MSAppSetting();
		BeanUtils.copyProperties(odbConnectorSettingElement, msAppSetting);
		this.odbConnectorSettingDao.saveMSAppSettingsDetails(cloudId,
				msAppSetting);
		return convertDomainToElement(msAppSetting);
	}

}

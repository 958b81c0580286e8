package com.zallavia.bluvault.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zallavia.bluvault.settings.listener.InitiateSettings;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.util.DiskSpaceHelper;

import org.junit.jupiter.api.Test;

class StartTest extends SettingsTestBase {

	@Test
	void startPublishesTheStoredCloudProperties() {
		assertEquals(MOUNT + "/", PCHelperConstant.getPropertyFileValueParacloudMountPoint());
		assertEquals(50, PCHelperConstant.getReportDisplayRecords());
	}

	@Test
	void startGoesOnWithNoComponentElementStored() {
		mongoTemplate.getCollection("components").drop();
		context.getBean(InitiateSettings.class).initiateCloudSettings();
		assertEquals(MOUNT + "/", PCHelperConstant.getPropertyFileValueParacloudMountPoint());
	}

	@Test
	void startSeedsADiskSpaceFigureForEachCloud() {
		for (String cloudName : new String[] { "Acme", "Old", "Plain" }) {
			assertEquals(0L, DiskSpaceHelper.spaceUsed(cloudName));
		}
	}

	@Test
	void licenceAndTokenChecks() throws Exception {
		insert("proxies", "{cloudId: 1, host: 'proxy.lan'}");
		mvc.perform(get("/cloud/aCME/load/proxy/").header("token", "t-admin")).andExpect(status().isOk())
				.andExpect(jsonPath("$.host").value("proxy.lan"));
		mvc.perform(get("/cloud/Nowhere/load/proxy/").header("token", "t-admin")).andExpect(status().isBadRequest());
		mvc.perform(get("/cloud/Old/load/proxy/").header("token", "t-admin")).andExpect(status().is(402));
		mvc.perform(get("/cloud/Acme/load/proxy/").header("token", "t-plain")).andExpect(status().isUnauthorized());
	}
}

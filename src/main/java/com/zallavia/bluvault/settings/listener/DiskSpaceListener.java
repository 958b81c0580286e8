/*
 * At startup, makes sure each cloud the license service lists has a disk-usage entry in
 * DiskSpaceHelper. initializedDiskSpace walks the clouds and, for each one whose recorded usage is
 * still null, forces a reinitialisation with a usage of 0. The license service must be set through
 * its setter before the method runs.
 */
package com.zallavia.bluvault.settings.listener;

import com.zallavia.cloud.security.service.CloudDiskUsageService;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.paracloud.util.DiskSpaceHelper;
import com.zallavia.pcbd.domain.Cloud;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiskSpaceListener{
 
  
  private static Logger logger = LoggerFactory.getLogger(DiskSpaceListener.class);
  
  private LicenseService licenseService;
  private CloudDiskUsageService cloudDiskUsageService;
  
  public void setLicenseService(LicenseService licenseService) {
    this.licenseService = licenseService;
  }
  
  public void setCloudDiskUsageService(CloudDiskUsageService cloudDiskUsageService) {
    this.cloudDiskUsageService = cloudDiskUsageService;
  }

  
  public void initializedDiskSpace() {

    logger.debug(" Inside initializedDiskSpace ... ");
    List<Cloud> clouds = licenseService.getClouds();
    
    for (Cloud cloud : clouds) {

      // Only clouds with no recorded value are touched, so calling this again leaves usage figures
      // that already exist as they are.
      if (DiskSpaceHelper.spaceUsed(cloud.getCloudName()) == null) {
        logger.debug(" ####Before getTotalDiskSpaceUsedForCloud ... " + cloud.getCloudName());
        long totalDiskSpaceUsedForCloud = 0;

        logger.debug(" ####Before getTotalDiskSpaceUsedForCloud ... " + totalDiskSpaceUsedForCloud);
        DiskSpaceHelper.forceReinitialiseDiskSpace(cloud.getCloudName(),
            totalDiskSpaceUsedForCloud);
      }
    }
    logger.debug(" End of initializedDiskSpace ... ");
  }
}

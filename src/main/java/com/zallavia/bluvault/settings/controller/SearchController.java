/*
 * Searches a cloud's files for the calling user and returns a paged JSON result. Search inputs
 * arrive as request headers and are gathered into a string map, to which the licensed cloud name,
 * the admin search flag, the device id and paging values are added. After the license and token
 * checks, the code builds the list of mini clouds not assigned to the user and passes it, with the
 * map, to the file system service. A cloud whose content search flag is 1 goes to the content
 * search path, any other value to the local search. Both paths wrap the files with paging metadata
 * through toJSON.
 */
package com.zallavia.bluvault.settings.controller;

import com.zallavia.bluvault.settings.service.LocalFileSystemService;
import com.zallavia.bluvault.udc.controller.BaseController;
import com.zallavia.bluvault.udc.service.MiniCloudAccessControlService;
import com.zallavia.cloud.security.service.AuthorizationService;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.paracloud.constant.PCHelperConstant;
import com.zallavia.paracloud.element.FileElement;
import com.zallavia.paracloud.element.FileListElement;
import com.zallavia.paracloud.element.MiniCloudElementList;
import com.zallavia.pcbd.domain.AuthorizationTokens;
import com.zallavia.pcbd.domain.BackupPolicy;
import com.zallavia.pcbd.domain.CloudProperties;
import com.zallavia.pcbd.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class SearchController extends BaseController {

  private static Logger logger = LoggerFactory.getLogger(SearchController.class);

  @Autowired
  private LicenseService licenseService;

  @Autowired
  private AuthorizationService authorizationService;

  @Autowired
  private MiniCloudAccessControlService miniCloudAccessControlService;

  @Autowired
  private LocalFileSystemService localFileSystemService;

  @RequestMapping(value = "/cloud/{cloudName}/search/file", method = RequestMethod.GET,
      produces = "application/json")
  @ResponseBody
  public Object searchForFiles(@PathVariable("cloudName") String cloudName,
      @RequestParam(value = "pageNumber", required = false) Integer pageNumberInteger,
      @RequestParam(value = "recordsPerPage", required = false) Integer recordsCountInteger,
      HttpServletRequest request, HttpServletResponse response) {

    logger.debug("SearchController1 new> ..... /search/file.." + request.getHeader("productType"));

    // Both paging values default to 0 when their request parameters are absent.
    int recordsCount = 0;

    int pageNumber = 0;

    if (pageNumberInteger != null) {
      pageNumber = pageNumberInteger;
    }

    if (recordsCountInteger != null) {
      recordsCount = recordsCountInteger;
    }

    // From here on the page size is PCHelperConstant.getReportDisplayRecords(), replacing any
    // recordsPerPage value.
    recordsCount = PCHelperConstant.getReportDisplayRecords();

    logger.debug(".....pageNumberInteger skip and record count1 .." + pageNumberInteger + ".."
        + recordsCount);

    String fileName = request.getHeader("file-name");

    String isMail = request.getHeader("isMail");

    // A missing or empty isMail header becomes "false", so the map always carries a value for that
    // key.
    if (StringUtils.isEmpty(isMail)) {
      isMail = "false";
    }

    String start = request.getHeader("start");

    String rows = request.getHeader("rows");

    String miniCloudName = request.getHeader("file-path");

    // Absent headers are stored as null values, which HashMap accepts.
    Map<String, String> customHeaderMap = new HashMap<String, String>();

    customHeaderMap.put("file-name", fileName);
    customHeaderMap.put("start", start);
    customHeaderMap.put("rows", rows);
    customHeaderMap.put("file-path", miniCloudName);
    customHeaderMap.put("isMail", isMail);
    customHeaderMap.put("productType", request.getHeader("productType"));

    CloudLicenseTo cl = licenseService.validateLicense(cloudName);

    if (!checkLicense(cl, response)) {
      return null;
    }

    cloudName = cl.getCloud().getCloudName();

    customHeaderMap.put("cloudName", cloudName);

    // authentication
    String token = request.getHeader("token");

    int cloudId = cl.getCloud().getCloudId();

    if (!performAuthorization(cloudId, cloudName, token, response)) {
      return null;
    }

    // The token is looked up again here, after performAuthorization succeeds, to obtain the User
    // for the ownership and admin checks.
    AuthorizationTokens authorizationTokens =
        authorizationService.getTokenDetailsForToken(cloudId, cloudName, token);

    User user = authorizationTokens.getUser();

    MiniCloudElementList cloudElementList =
        miniCloudAccessControlService.getAllMiniClouds(cloudId, cloudName);

    // removeAll leaves only the mini clouds not assigned to the user, matched by element equality.
    // Example: all {A, B, C} and the user's {B} leave {A, C}.
    cloudElementList.getMiniClouds()
        .removeAll(miniCloudAccessControlService
            .getAllMiniCloudsForUser(cloudId, cloudName, user.getUserId()).getMiniClouds());

    String deviceId = request.getHeader("deviceId");
    // admin search follows the cloud's admin restore setting, unless the user's
    // backup policy disallows admin restore
    CloudProperties cloudProperties = licenseService.getCloudProperties(cloudId);

    // Example: canAdminRestoreAll true, with a backup-enabled user whose policy has
    // canAdminRestore false, ends false; without a backup policy it stays true.
    boolean adminSearchEnable = false;

    if (cloudProperties.getCanAdminRestoreAll()) {
      adminSearchEnable = true;
    }

    if (user.isBackupEnabled()) {
      BackupPolicy backupPolicy =
          miniCloudAccessControlService.getBackupPolicy(cloudId, user.getPolicyName());
      if (backupPolicy != null && !backupPolicy.isCanAdminRestore()) {
        adminSearchEnable = false;
      }
    }

    logger.debug(cloudProperties.getCanAdminRestoreAll() + "...val.." + adminSearchEnable
        + ".. enable search for admin .... " + adminSearchEnable);

    // Non-admin users get no isAdmin entry at all, rather than "false".
    if (user.isAdmin()) {
      customHeaderMap.put("isAdmin", "" + adminSearchEnable);
    }

    if (!StringUtils.isEmpty(deviceId)) {
      logger.debug(".....search for deviceid ..." + deviceId);
      customHeaderMap.put("deviceId", deviceId);
    } else {
      logger.debug("... deviceid is not coming.... ");
    }

    // Built from the raw Integer, so a missing pageNumber is sent as the string "null" rather than
    // "0".
    customHeaderMap.put("skipValue", "" + pageNumberInteger);
    customHeaderMap.put("recordsCount", "" + recordsCount);

    try {
      // Only the exact value 1 selects the content search server.
      if (cl.getCloud().getContentSearchEnabled() == 1) {
        logger.debug("####SearchController . searchForContent lat.... " + user.getUserName());

        FileListElement fileList = localFileSystemService.forwardContentSearchRequestToSearchServer(
            cl.getCloud().getCloudId(), cloudName, customHeaderMap, cloudElementList,
            user.getUserName());
        // A null reply becomes an empty element, so the count and header calls below act on an
        // object.
        if (fileList == null) {
          fileList = new FileListElement();
        }

        if (fileList != null && !CollectionUtils.isEmpty(fileList.getFileElementList())) {
          for (FileElement element : fileList.getFileElementList()) {
            logger.debug("....metadata attachments......" + element.isHasAttachments());
          }
        }
        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setViewName("xmlview");
        modelAndView.addObject(fileList);

        logger.debug(".... total files ...." + fileList.getTotalNoofFiles());
        response.setHeader("totalFilesCount", fileList.getTotalNoofFiles());
        Map<String, String[]> paramSet = request.getParameterMap();
        // A non-numeric total throws NumberFormatException, which the catch below turns into a
        // 500.
        int totalRecordsCount = Integer.parseInt(fileList.getTotalNoofFiles());
        return toJSON(200,
            getMetadataElement(recordsCount, pageNumber, totalRecordsCount,
                request.getRequestURI(), paramSet),
            fileList);
      } else {
        logger.debug("@@@@SearchController . searchfiles.... ");
        FileListElement fileList = new FileListElement();
        List<FileElement> fileElements =
            localFileSystemService.searchForFiles(cloudId, cloudName, customHeaderMap,
                cloudElementList, user.getUserName());
        fileList.setFileElementList(fileElements);
        Map<String, String[]> paramSet = request.getParameterMap();
        // The total comes from the freshly built element after its list is set, and feeds the same
        // metadata call as the content path.
        int totalRecordsCount = Integer.parseInt(fileList.getTotalNoofFiles());
        return toJSON(200,
            getMetadataElement(recordsCount, pageNumber, totalRecordsCount,
                request.getRequestURI(), paramSet),
            fileList);
      }
    } catch (Exception e) {
      logger.trace(" Exception new :" + e);
      logger.error(" Exception  new:" + e.getMessage());
      response.setStatus(500);
      // Every failure in either branch returns toJSON with the code 1203 and status 500.
      return toJSON(1203);
    }

  }
}

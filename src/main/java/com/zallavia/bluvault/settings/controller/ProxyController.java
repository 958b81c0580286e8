/*
 * Spring MVC endpoints that create, read, edit and delete a cloud's HTTP proxy settings. Each
 * handler first resolves the cloud through the license service and replaces the path name with the
 * licensed cloud's own name and id. It then checks the request's "token" header with the inherited
 * authorization helpers and only then calls the settings service. Successful writes are recorded
 * in audit history under the acting user's name. Outcomes are reported through the HTTP status:
 * 200 on success, 403 when a versioned handler finds a non-admin caller, 406 or 404 when the
 * service rejects or finds nothing, and 500 when an exception is caught.
 */
package com.zallavia.bluvault.settings.controller;

import com.zallavia.bluvault.ah.service.AuditHistoryService;
import com.zallavia.bluvault.settings.service.SettingsService;
import com.zallavia.bluvault.udc.controller.BaseController;
import com.zallavia.cloud.security.service.LicenseService;
import com.zallavia.cloud.security.to.CloudLicenseTo;
import com.zallavia.paracloud.constant.PCActionTypes;
import com.zallavia.pcbd.domain.Proxy;
import com.zallavia.pcbd.domain.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * This controller class accepts HTTP System proxy settings.
 */
@Controller
public class ProxyController extends BaseController {

    private static Logger logger = LoggerFactory
            .getLogger(ProxyController.class);
    /**
     * Prefix for the log lines written by the two read handlers when the settings service throws.
     */
    private static final String EXCEPTION = " Exception  :";

    @Autowired
    private SettingsService settingsService;

    @Autowired
    private LicenseService licenseService;

    @Autowired
    private AuditHistoryService auditHistoryService;

    /**
     * Legacy create handler that reads user name, password, host and port from request headers
     * rather than a body, and passes true as the third saveProxy argument where createProxy passes
     * false; the service's return value is not checked, so 200 follows any call that does not
     * throw.
     */
    @Deprecated
    @RequestMapping(value = "/cloud/{cloudName}/save/proxy/", method = RequestMethod.POST)
    public void saveProxy(@PathVariable("cloudName") String cloudName,
            HttpServletRequest request, HttpServletResponse response) {
        logger.debug("Entering saveProxy ..... ");

        try {
            CloudLicenseTo cl = licenseService.validateLicense(cloudName);
            // On a false result the handler returns without setting a status of its own.
            if (!checkLicense(cl, response)) {
                logger.error("Error checkLicense during saveProxy ......");
                return;
            }
            // From here on the licensed cloud's name replaces the path value, so the authorization
            // and audit calls use it.
            cloudName = cl.getCloud().getCloudName();

            int cloudId = cl.getCloud().getCloudId();
            // Passed empty into performAuthorization; its user name is what the audit entry below
            // records.
            User currentUser = new User();
            String token = request.getHeader("token");
            if (!performAuthorization(cloudId, cloudName, token, currentUser,
                    response)) {
                logger.error("Error performAuthorization during saveProxy ......");
                return;
            }

            Proxy proxy = new Proxy();
            proxy.setUserName(request.getHeader("userName"));
            proxy.setPassword(request.getHeader("password"));
            proxy.setHost(request.getHeader("proxyhost"));
            proxy.setPort(request.getHeader("port"));

            settingsService.saveProxy(cloudId, proxy, true);

            // The audit write runs before the status is set, so an exception here yields 500 even
            // though the proxy was already saved.
            auditHistoryService.saveStatisticToDatabase(cl.getCloud()
                    .getCloudId(), cloudName,
                    "created a new proxy configuration ",
                    currentUser.getUserName(), StringUtils.EMPTY,
                    "Portal",
                    System.currentTimeMillis(),
                    PCActionTypes.PROXY_CREATE.getActionTypeValue());

            response.setStatus(200);
        } catch (Exception exception) {
            // The exception is logged only at trace level; the caller sees just the 500 status.
            logger.trace("exception trying to save proxy ... ", exception);
            response.setStatus(500);
        }
        logger.debug("end of saveproxy ..... ");
    }

    /**
     * Legacy read that returns the cloud's proxy from getProxy(cloudId) in the "jsonview" view;
     * license and authorization run outside the try block, so exceptions from them are not turned
     * into 500 here.
     */
    @Deprecated
    @RequestMapping(value = "/cloud/{cloudName}/load/proxy/", method = RequestMethod.GET)
    public ModelAndView loadProxy(@PathVariable("cloudName") String cloudName,
                                  HttpServletRequest request, HttpServletResponse response) {

        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setViewName("jsonview");

        CloudLicenseTo cl = licenseService.validateLicense(cloudName);
        if (!checkLicense(cl, response)) {
            // Returning null produces no view body; the status is left to checkLicense.
            return null;
        }
        cloudName = cl.getCloud().getCloudName();
        int cloudId = cl.getCloud().getCloudId();

        String token = request.getHeader("token");
        if (!performAuthorization(cloudId, cloudName, token, response)) {
            logger.error("Error performAuthorization during loadProxy ......");
            return null;
        }

        try {
            Proxy proxy = settingsService.getProxy(cloudId);
            response.setStatus(200);
            // Added without a name, so Spring derives the model attribute name from the Proxy
            // class.
            modelAndView.addObject(proxy);
        } catch (Exception e) {
            logger.trace(EXCEPTION + e);
            logger.error(EXCEPTION + e.getMessage());
            // The exception message is copied into the errorMessage response header for the
            // client.
            response.setHeader("errorMessage", e.getMessage());
            response.setStatus(500);
        }

        return modelAndView;
    }

    /**
     * Versioned create that takes the proxy as a JSON body and requires an admin token.
     */
    @RequestMapping(value = "{version}/cloud/{cloudName}/settings/proxies/", method = RequestMethod.POST)
    public void createProxy(@PathVariable("version") String version, @PathVariable("cloudName") String cloudName,
                            @RequestBody Proxy proxy, HttpServletRequest request,
                            HttpServletResponse response) {
        logger.debug("Entering saveProxy ..... ");

        try {
            CloudLicenseTo cl = licenseService.validateLicense(cloudName);
            if (!checkLicense(cl, response)) {
                logger.error("Error checkLicense during saveProxy ......");
                return;
            }
            cloudName = cl.getCloud().getCloudName();

            int cloudId = cl.getCloud().getCloudId();
            User currentUser = new User();
            String token = request.getHeader("token");

            // The admin check reads the token's user directly and runs before
            // performAuthorization, so a non-admin gets 403 before the general token check.
            if (!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()) {
                logger.debug("not a  admin user so return");
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }

            if (!performAuthorization(cloudId, cloudName, token, currentUser,
                    response)) {
                logger.error("Error performAuthorization during saveProxy ......");
                return;
            }

            // A false result from the service gives 406 and skips the audit entry; only a true
            // result is audited and answered with 200.
            if (!settingsService.saveProxy(cloudId, proxy, false)) {
                response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
            } else {
                response.setStatus(200);

                auditHistoryService.saveStatisticToDatabase(cl.getCloud()
                        .getCloudId(), cloudName,
                        "created a new proxy configuration ",
                        currentUser.getUserName(), StringUtils.EMPTY,
                        "Portal",
                        System.currentTimeMillis(),
                        PCActionTypes.PROXY_CREATE.getActionTypeValue());
            }

        } catch (Exception exception) {
            logger.trace("exception trying to save proxy ... ", exception);
            response.setStatus(500);
        }
        logger.debug("end of saveproxy ..... ");
    }

    /**
     * Versioned update taking the edited proxy as a JSON body, with the same license, admin and
     * authorization order as createProxy.
     */
    @RequestMapping(value = "{version}/cloud/{cloudName}/settings/proxies/", method = RequestMethod.PUT)
    public void editProxy(@PathVariable("version") String version, @PathVariable("cloudName") String cloudName,
                          @RequestBody Proxy proxy, HttpServletRequest request,
                          HttpServletResponse response) {
        logger.debug("Entering editProxy ..... ");

        try {
            CloudLicenseTo cl = licenseService.validateLicense(cloudName);
            if (!checkLicense(cl, response)) {
                logger.error("Error checkLicense during editProxy ......");
                return;
            }
            cloudName = cl.getCloud().getCloudName();

            int cloudId = cl.getCloud().getCloudId();
            User currentUser = new User();
            String token = request.getHeader("token");

            if (!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()) {
                logger.debug("not an admin user so return");
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }

            if (!performAuthorization(cloudId, cloudName, token, currentUser,
                    response)) {
                logger.error("Error performAuthorization during editProxy ......");
                return;
            }

            // A false result from editProxy gives 406 and no audit; true gives 200 and a
            // PROXY_UPDATE audit entry.
            if (!settingsService.editProxy(cloudId, proxy)) {
                response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
            } else {
                response.setStatus(200);

                auditHistoryService.saveStatisticToDatabase(cl.getCloud()
                        .getCloudId(), cloudName,
                        "edited proxy configuration ",
                        currentUser.getUserName(), StringUtils.EMPTY,
                        "Portal",
                        System.currentTimeMillis(),
                        PCActionTypes.PROXY_UPDATE.getActionTypeValue());
            }

        } catch (Exception exception) {
            logger.trace("exception trying to edit proxy ... ", exception);
            response.setStatus(500);
        }
        logger.debug("end of editproxy ..... ");
    }

    /**
     * Versioned delete that identifies the proxy by the "proxyHost" header; unlike create and
     * edit, the admin check here uses the user filled in by performAuthorization.
     */
    @RequestMapping(value = "{version}/cloud/{cloudName}/settings/proxies/", method = RequestMethod.DELETE)
    public void deleteProxy(@PathVariable("version") String version, @PathVariable("cloudName") String cloudName, HttpServletRequest request,
                            HttpServletResponse response) {
        // Read before the try block; a missing header leaves it null, which the emptiness check
        // below catches.
        String proxyHost = request.getHeader("proxyHost");

        logger.debug("Entering removeProxy ..... ");

        try {
            CloudLicenseTo cl = licenseService.validateLicense(cloudName);
            if (!checkLicense(cl, response)) {
                logger.error("Error checkLicense during deleteProxy ......");
                return;
            }
            cloudName = cl.getCloud().getCloudName();

            int cloudId = cl.getCloud().getCloudId();
            User currentUser = new User();
            String token = request.getHeader("token");
            if (!performAuthorization(cloudId, cloudName, token, currentUser,
                    response)) {
                logger.error("Error performAuthorization during deleteProxy ......");
                return;
            }
            // Runs after performAuthorization because it relies on currentUser having been filled
            // by that call.
            if (!currentUser.isAdmin()) {
                logger.debug("not an admin user so return");
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }

            // The empty check short-circuits, so a blank host gives 404 without calling the
            // service; otherwise removeProxy returns a count, and 0 or less also gives 404.
            // Example: host "" gives 404, a count of 1 gives 200 plus a PROXY_DELETE audit entry.
            if (StringUtils.isEmpty(proxyHost) || 0 >= settingsService.removeProxy(cloudId, proxyHost)) {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            } else {
                response.setStatus(200);

                auditHistoryService.saveStatisticToDatabase(cl.getCloud()
                        .getCloudId(), cloudName,
                        "deleted proxy configuration ",
                        currentUser.getUserName(), StringUtils.EMPTY,
                        "Portal",
                        System.currentTimeMillis(),
                        PCActionTypes.PROXY_DELETE.getActionTypeValue());
            }
        } catch (Exception exception) {
            logger.trace("exception trying to delete proxy ... ", exception);
            response.setStatus(500);
        }
        logger.debug("end of proxy ..... ");
    }

    /**
     * Versioned read of one proxy chosen by the "proxyHost" header, limited to admin tokens.
     */
    @GetMapping("{version}/cloud/{cloudName}/settings/proxies/")
    public ModelAndView getProxy(@PathVariable("cloudName") String cloudName,
                                 HttpServletRequest request, HttpServletResponse response) {

        ModelAndView modelAndView = new ModelAndView();
        modelAndView.setViewName("jsonview");

        String proxyHost = request.getHeader("proxyHost");

        CloudLicenseTo cl = licenseService.validateLicense(cloudName);
        if (!checkLicense(cl, response)) {
            return null;
        }
        cloudName = cl.getCloud().getCloudName();
        int cloudId = cl.getCloud().getCloudId();

        String token = request.getHeader("token");

        if (!authorizationService.getTokenDetailsForToken(cloudId, cloudName, token).getUser().isAdmin()) {
            logger.debug("not a admin user so return");
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return null;
        }

        if (!performAuthorization(cloudId, cloudName, token, response)) {
            logger.error("Error performAuthorization during getProxy ......");
            return null;
        }

        try {
            // Looked up by both cloud id and host; a null result means no such proxy and maps to
            // 404.
            Proxy proxy = settingsService.getSpecificProxy(cloudId, proxyHost);

            if (proxy != null) {
                response.setStatus(HttpServletResponse.SC_OK);
                modelAndView.addObject(proxy);
            } else {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (Exception e) {
            logger.trace(EXCEPTION + e);
            logger.error(EXCEPTION + e.getMessage());
            response.setHeader("errorMessage", e.getMessage());
            response.setStatus(500);
        }

        // The view is returned on 404 and 500 as well, in those cases with no proxy in the model.
        return modelAndView;
    }
}

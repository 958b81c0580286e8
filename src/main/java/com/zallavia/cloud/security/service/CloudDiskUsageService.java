/*
 * Declares no methods, so it serves only as a type.
 */
package com.zallavia.cloud.security.service;

public interface CloudDiskUsageService {
}

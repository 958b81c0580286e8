/*
 * Reads and saves BluVault records for each cloud. In BluVaultDaoImpl only cloudId selects the
 * records.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.BluVault;
import java.util.List;

public interface BluVaultDao {

	List<BluVault> getAllBluVaults(int cloudId, String cloudName);

	void saveBluVault(int cloudId, String cloudName, BluVault bluVault);
}

package com.zallavia.bluvault.settings.service;

import com.zallavia.paracloud.element.EncryptionKeyElement;
import java.util.List;

/**
 * Keys are never replaced. Each save adds a key stamped with its own save time.
 */
public interface EncryptionKeyService {

	/**
	 * Adds a key in force from now; older keys stay, since they decrypt older data.
	 */
	void saveEncryptionKey(int cloudId, String userName, String saltKey, String productType);

	/**
	 * @return the newest key of the product, null when none
	 */
	EncryptionKeyElement getEncryptionKey(int cloudId, String productType);

	/**
	 * @return the key of the product that was in force at the time, null when none
	 */
	EncryptionKeyElement getKeyForDecryption(int cloudId, long timeStamp, String productType);

	List<EncryptionKeyElement> getAllEncryptionKeys(int cloudId);
}

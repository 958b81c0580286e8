package com.zallavia.helper.decryption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decrypts files that were encrypted, block by block, with an RSA private key.
 */
public final class Encryption {

	private static Logger logger = LoggerFactory.getLogger(Encryption.class);

	private Encryption() {
	}

	/**
	 * @return true where every block of the input decrypts with the public key; the plain text is
	 *         then written to the output file
	 */
	public static boolean decrypt(File encryptedFile, PublicKey publicKey, File decryptedFile) {
		try {
			// RSA in ECB mode takes a single block per doFinal, so each block is decrypted on its
			// own with no chaining.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			// Block size is the modulus length in bytes, rounded up: a 2048-bit key gives (2048 +
			// 7) / 8 = 256.
			int blockSize = (((RSAKey) publicKey).getModulus().bitLength() + 7) / 8;
			byte[] encrypted = Files.readAllBytes(encryptedFile.toPath());
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			// An empty input skips the loop, writes an empty output file and returns true.
			for (int offset = 0; offset < encrypted.length; offset += blockSize) {
				// Math.min keeps the last slice inside the array when the length is not a multiple
				// of the block size.
				plain.write(cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset)));
			}
			// Written only after every block decrypts, so a decryption failure writes nothing.
			Files.write(decryptedFile.toPath(), plain.toByteArray());
			return true;
		} catch (GeneralSecurityException | IOException | ClassCastException e) {
			logger.error("unable to decrypt " + encryptedFile.getName() + " " + e.getMessage());
			return false;
		}
	}
}

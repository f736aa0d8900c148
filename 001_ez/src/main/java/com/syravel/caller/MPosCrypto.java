package com.syravel.caller;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects the data exchanged with the payment app: AES-256/GCM under the SHA-256 of the shared
 * key string, with a random 12-byte nonce in front of the ciphertext, all Base64 (no wrap).
 */
public class MPosCrypto {
	private static final int NONCE_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/**
	 * @return the MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits
	 */
	public static String md5FromString(String s) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static String encrypt(String key, String plainText) throws GeneralSecurityException {
		byte[] nonce = new byte[NONCE_LENGTH];
		new SecureRandom().nextBytes(nonce);
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, nonce);
		byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(nonce, NONCE_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Throws when the text was not made by encrypt under the same key (AEADBadTagException).
	 */
	public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
		byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
		if (in.length <= NONCE_LENGTH) {
			throw new GeneralSecurityException("cipher text too short");
		}
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, NONCE_LENGTH));
		byte[] plain = cipher.doFinal(in, NONCE_LENGTH, in.length - NONCE_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key, byte[] nonce) throws GeneralSecurityException {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
		return cipher;
	}
}

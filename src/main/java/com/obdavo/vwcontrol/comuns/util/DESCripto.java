/*
 * Encrypts and decrypts strings with DES under one secret key, producing and reading MIME Base64
 * text. The constructor builds an encrypting and a decrypting cipher from the same key, and
 * encrypt and decrypt reuse them on every call, so text from one instance decrypts only with an
 * instance built on an equal key. Strings pass through ISO-8859-1, one byte per character.
 */
package com.obdavo.vwcontrol.comuns.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DESCripto {
	Cipher ecipher;

	Cipher dcipher;

	public DESCripto(final SecretKey key) {

		try {
			this.ecipher = Cipher.getInstance("DES");
			this.dcipher = Cipher.getInstance("DES");
			// doFinal returns a cipher to this initialised state, so each later encrypt or decrypt
			// call starts fresh with the same key.
			this.ecipher.init(Cipher.ENCRYPT_MODE, key);
			this.dcipher.init(Cipher.DECRYPT_MODE, key);

		} catch (final NoSuchPaddingException e) {
		} catch (final NoSuchAlgorithmException e) {
		} catch (final InvalidKeyException e) {
		}
	}

	public String encrypt(final String str) {
		try {
			// Characters outside ISO-8859-1 become '?', so only Latin-1 text comes back unchanged
			// from decrypt.
			final byte[] iso = str.getBytes("ISO-8859-1");

			final byte[] enc = this.ecipher.doFinal(iso);
			// The MIME encoder breaks output into CRLF-separated lines of at most 76 characters;
			// the MIME decoder in decrypt ignores them.
			final Base64.Encoder encoder = Base64.getMimeEncoder();

			return encoder.encodeToString(enc);
		} catch (final BadPaddingException e) {

		} catch (final IllegalBlockSizeException e) {

		} catch (final UnsupportedEncodingException e) {

		}
		// Reached only when doFinal or encoding throws, so callers get null instead of an
		// exception.
		return null;
	}

	public String decrypt(String str) {
		try {
			final Base64.Decoder decoder = Base64.getMimeDecoder();

			// Invalid Base64 throws IllegalArgumentException, caught below so decrypt returns
			// null.
			final byte[] dec = decoder.decode(str);

			final byte[] iso = this.dcipher.doFinal(dec);

			return new String(iso, "ISO-8859-1");

		} catch (final BadPaddingException e) {

		} catch (final IllegalBlockSizeException e) {

		} catch (final UnsupportedEncodingException e) {

		} catch (final IllegalArgumentException e) {

		}
		return null;
	}

	/**
	 * Round-trips a sample license document, printing the Base64 text and then the decrypted XML.
	 */
	public static void main(final String args[]) {
		try {
			final String chave = "XXXXXXXX";
			final byte[] encodedKey = chave.getBytes("ISO-8859-1");

			final SecretKey key = new SecretKeySpec(chave.getBytes(), "DES");

			final DESCripto encrypter = new DESCripto(key);

			StringBuffer buff = new  StringBuffer();

			buff.append("<obdavo>");
			buff.append("<licenca>");
			buff.append("<vwponto>");
			buff.append("<dtRegistro>12-08-2012</dtRegistro>");
			buff.append("<numeroMaximoPessoas>30</numeroMaximoPessoas>");
			buff.append("<nomeEmpresa>EMPRESA EXEMPLO LTDA</nomeEmpresa>");
			buff.append("</vwponto>");
			buff.append("</licenca>");
			buff.append("</obdavo>");

			final String encrypted = encrypter.encrypt(buff.toString());
			System.out.println(encrypted);
			final String decrypted = encrypter.decrypt(encrypted);
			System.out.println(decrypted);

		} catch (final Exception e) {
		}
	}

}

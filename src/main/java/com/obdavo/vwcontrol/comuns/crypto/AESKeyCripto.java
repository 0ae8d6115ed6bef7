package com.obdavo.vwcontrol.comuns.crypto;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers that encrypt and decrypt strings with AES/CBC/PKCS5Padding and carry the result
 * as MIME Base64.
 */
public class AESKeyCripto {

	private static final String ALGORITMO = "AES";

	/**
	 * Método realiza a encriptografia do valor informado, usando a senha como chave e IV.
	 */
	public static  String encrypt(String valor, String senha) throws Exception {

		// The same bytes serve as key and IV. The IV must be 16 bytes, so senha must encode to
		// exactly 16 bytes, or cipher.init throws. These bytes use the platform default charset.
		byte[] keyByte = senha.getBytes();

		//Gerando a chave secreta usando os bytes extraidos com o algoritmo AES
		Key key = new SecretKeySpec(keyByte, ALGORITMO);

		// Gerando o cipher a partir da instancia informando AES, modo de encriptacao e tipo
		// de padding
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		AlgorithmParameterSpec paramSpec = new IvParameterSpec(keyByte);	

		// Inicializando o objeto cipher com a chave
		cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);

		// Realizando o encrypt
		byte[] encValue = cipher.doFinal(valor.getBytes());

		// Gerando uma string base64 para representar o valor encriptado
		String encryptedValue = Base64.getMimeEncoder().encodeToString(encValue);        
		// The MIME encoder breaks lines every 76 characters. decrypt must keep using the MIME
		// decoder, which accepts those breaks.
		return encryptedValue;
	}

	public static  String decrypt(String criptografado, String senha) throws Exception {		

		byte[] keyByte = senha.getBytes();

		//Gerando a chave secreta usando os bytes extraidos com o algoritmo AES
		Key key = new SecretKeySpec(keyByte, ALGORITMO);		

		AlgorithmParameterSpec paramSpec = new IvParameterSpec(keyByte);
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		// Decodificando o valor base64 e colocando dentro de um array de bytes
		byte[] decordedValue = Base64.getMimeDecoder().decode(criptografado);

		// Realizando o decrypt
		byte[] decValue = cipher.doFinal(decordedValue);		

		// This uses the default charset, which must match the one used in encrypt, or non-ASCII
		// text will not round-trip.
		String decryptedValue = new String(decValue);
		return decryptedValue;
	}

	/**
	 * A manual round trip that prints both the ciphertext and the decrypted value.
	 */
	public static void main(String[] args) throws Exception {
		
		String senha = "<usuario>|<senha>|0";
		String chave = "<CHAVE_16_BYTES>";
		
		//Codificacao
		String encripted = encrypt(senha, chave);
		System.out.println("Criptografou para: " + encripted);

		//Decodificacao
		String decripted = decrypt(encripted, chave);
		System.out.println("Descriptografou: " + decripted);
		
		
		System.out.println("----------------");
	}


}

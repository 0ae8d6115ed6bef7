/*
 * Runs two standalone console checks: it prints the MD5 digest of a fixed XML text as uppercase
 * hexadecimal, then compresses a fixed string with Compressor and prints the compressed bytes and
 * the decompressed text.
 */
package com.obdavo.vwcontrol.service.rep;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TesteServ {

	/**
	 * testes
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
				
		try {
			// The catch below only prints the exception, so the compression part still runs.
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update("<?xml version='1.0' encoding='UTF-8'?><obdavo><licenca><InspetorRep><dtRegistro>21/11/2012</dtRegistro><NmUnidadeNegocio>qwertyuiopqwertyuiop\u00b4qwertyuiopqwertyuiopqwertyuiop\u00b4qwertyuiopmySQL local integracao</NmUnidadeNegocio><NmInspetorCliente>qwertyuiopqwertyuiop\u00b4qwertyuiopqwertyuiopqwertyuiop\u00b4qwertyuiopInspetor 1 primme</NmInspetorCliente></InspetorRep></licenca></obdavo>".getBytes());
			// Signum 1 makes the 16 digest bytes a non-negative number, and toString(16) drops
			// leading zeros, so a digest starting with byte 0x0A prints as 31 characters, not 32.
			BigInteger hash = new BigInteger(1, md.digest());
			System.out.println(hash.toString(16).toUpperCase());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    
	    Compressor compressor = new Compressor();
	 
	    String stringToCompress = "Thiasdassssssssssssssssssssssssssssssssssssssssssssssssssssssssssssasdasdasdasshgfnhdfjnfghnfhfgnfghfgnfgnfgssssssssssssssssssssssszzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzs is a test!";
	    System.out.println("stringToCompress is: '"+stringToCompress+"'");
	    
	    byte[] bytesCompressed = compressor.compress(stringToCompress);
	    System.out.println("bytesCompressed is: ");
	    Console.writeBytesAsHexadecimal(bytesCompressed);
	    
	    // The quotes let this output be compared with stringToCompress printed above.
	    String stringDecompressed = compressor.decompressToString(bytesCompressed);
	    System.out.println("stringDecompressed is: '"+stringDecompressed+"'");
	}

}

/*
 * Turns a string into its lowercase hex MD5 digest, which the client sends in place of the
 * password.
 */
package edu.welbetor.c3.chasstel.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {

	public static String MD5(String password) {
		StringBuffer hexStringBuff = new StringBuffer();
		byte[] messageDigest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(password.getBytes());
			messageDigest = md.digest();
			
			for(int i=0;i<messageDigest.length;i++) {
				// Masking with 0xFF maps the signed byte to 0-255, and a lone hex digit gets a
				// leading zero, so byte 10 becomes "0a".
				String hexString = Integer.toHexString(0xFF & messageDigest[i]);
			    if(hexString.length()==1) hexStringBuff.append('0');
				hexStringBuff.append(hexString);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexStringBuff.toString();
	}

}

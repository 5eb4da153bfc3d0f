/*
 * Encrypts strings with the embedded RSA public key and decrypts them with the embedded private
 * key. Both use PKCS#1 padding through the "BC" provider, and ciphertext travels as Base64 text.
 * Both public methods swallow every exception and return null instead, so callers must check for
 * null.
 */
package com.talvatia.merchant.platform.utils;

import Decoder.Base64Decoder;
import Decoder.Base64Encoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {  
	private static final String publicKeyText  ="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzXaPfhtOn+pdCtcYgSCa/n/lxuQEhZ3hj1TczjfkARl2jhZuhxlkHigNL3GJq5ifI6ghPMlh8jGk2GcyDgOLKVga558tBMoUhvQhrijD6RetcuOrtyjaDsxM8bPFYrrkQz7C8xwsYd34e4VFZmdUe75Q3xfSZqU1ZmmMjahCGxwIDAQAB";  
    private static final String privateKeyText = "YOUR_RSA_PRIVATE_KEY";
    private static final String ALGORITHM = "RSA";   
  
    /**
     * Decodes Base64 into PKCS#8 bytes and builds the key. It throws if the "BC" provider is not
     * registered or the bytes are not a valid RSA key.
     */
    public static PrivateKey loadPrivateKey(String privateKeyStr)  
            throws Exception {  
        Base64Decoder base64Decoder = new Base64Decoder();
        byte[] buffer = base64Decoder.decode(privateKeyStr);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);  
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM, "BC");  
        return keyFactory.generatePrivate(keySpec);  
    } 

    public static String encrypt(String content){
    	// Stays null unless every step below succeeds.
    	String result = null;
        try {  
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            // Uses the platform default charset, and the text is sealed as a single RSA block.
            // Input longer than the key's modulus size minus 11 bytes makes doFinal throw, so
            // encrypt returns null.
            byte[] plaintext = content.getBytes();   
            cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(publicKeyText));  
            byte[] ciphertext = cipher.doFinal(plaintext);  
            Base64Encoder base64Encoder = new Base64Encoder();
            result = base64Encoder.encode(ciphertext);  
        } catch (Exception e) {  
              
        } 
        return result;
    }
    
    public static String decrypt(String encrypted) {
    	String result = null;
        try {  
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");  
            cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(privateKeyText));  
            Base64Decoder base64Decoder = new Base64Decoder();
            byte[] enBytes = base64Decoder.decode(encrypted);  
            byte[] deBytes = cipher.doFinal(enBytes);  
            // Decodes with the default charset, which matches the getBytes call in encrypt on the
            // same platform.
            result = new String(deBytes);  
  
        } catch (Exception e) {  
              
        }
        return result;
    }  
    
    
    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo structure.
     */
    private static PublicKey loadPublicKey(String publicKeyStr) throws Exception {  
  
        Base64Decoder base64Decoder = new Base64Decoder();
        byte[] buffer = base64Decoder.decode(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);  
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM, "BC");  
        return keyFactory.generatePublic(keySpec);  
    } 
}

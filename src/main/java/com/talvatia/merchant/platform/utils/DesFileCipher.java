/*
 * Encrypts a stream or file into an output file with DES and checks whether an encrypted file
 * decrypts into a decodable image. The constructor derives an 8-byte key from a string, then
 * builds the shared encrypting and decrypting ciphers from it. Setup errors are only printed, so a
 * cipher whose setup failed stays null.
 */
package com.talvatia.merchant.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class DesFileCipher {
	private Key key;
	private Cipher encryptCipher ;
	private Cipher decryptCipher ;

	/**
	 * setKey must run first, because initCiphers reads the key it stores.
	 */
	public DesFileCipher(String keyString) {
		setKey(keyString);
		initCiphers();
	}

	private void initCiphers() {
		try {
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Streams the input through the encrypting cipher into outputFile in 1 KB chunks, and closes
	 * the caller's stream whether or not this succeeds. A null stream returns without creating a
	 * file. On error, a partly written output file is deleted.
	 */
	public void encryptStreamToFile(InputStream inputStream, String outputFile) {

		if(inputStream == null)
			return ;
		CipherInputStream in = null;
		OutputStream out = null;
		try {
			in = new CipherInputStream(inputStream, encryptCipher);

			// 将加密后的数据写入文件

			out = new FileOutputStream(outputFile);

			// 读取文件内容，写入加密文件
			byte b[] = new byte[1024];
			int iLength = 0;
			while ((iLength = in.read(b)) > 0) {

				out.write(b, 0, iLength);

				out.flush();

			}

			out.close();
			in.close();
			inputStream.close();

		} catch (Exception e1) {
			e1.printStackTrace();
			closeQuietly(out);
			closeQuietly(in);
			closeQuietly(inputStream);
			if (out != null)
				new File(outputFile).delete();
		}

	}

	

	// 生成密匙

	public void setKey(String key) {
		// Uses the first 8 bytes of the string in the default charset and zero-fills the rest, so
		// "abc" gives its 3 bytes followed by five zeros. Calling this later does not rebuild the
		// ciphers.
		byte[] encryptionKey = key.getBytes();
		byte[] finalKey = new byte[8];
		for(int i = 0; i<finalKey.length ;i++ ){
			if(i<encryptionKey.length)
				finalKey[i] = encryptionKey[i];
		}
		this.key = new SecretKeySpec(finalKey, "DES");
	}

	public void encryptFileToFile(String inputFile, String outputFile) throws FileNotFoundException {
		encryptStreamToFile(new FileInputStream(inputFile), outputFile);
	}


	/**
	 * Returns true only if the file exists and its decrypted bytes decode as a bitmap.
	 */
	public boolean isValidEncryptedImage(String filename) {
		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		Bitmap bitmap = null;
		try {
			CipherInputStream cipherInputStream = new CipherInputStream(inputStream, decryptCipher);
			bitmap = BitmapFactory.decodeStream(cipherInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}

		return bitmap != null;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}

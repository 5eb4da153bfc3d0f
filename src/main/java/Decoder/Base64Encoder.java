package Decoder;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64 (standard alphabet, no line breaks) of the request token and RSA texts.
 */
public class Base64Encoder {

	public String encode(byte[] data) {
		return data == null ? null : new String(Base64.encodeBase64(data));
	}
}

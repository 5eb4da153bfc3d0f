package Decoder;

import org.apache.commons.codec.binary.Base64;

/**
 * Reverse of {@link Base64Encoder}; line breaks and blanks in the text are skipped.
 */
public class Base64Decoder {

	public byte[] decode(String text) {
		return text == null ? null : Base64.decodeBase64(text.getBytes());
	}
}

/*
 * Turns HTTP replies into entity objects and entity objects into request bodies, for subclasses
 * such as the fee query responses. read decodes the body with getString, which picks a charset
 * from Content-Type and calls retrieveInputStream. It then tries JSON mapping into the runtime
 * subclass; if that throws, it walks the text as XML and copies each leaf tag's text into this
 * object through setStringField. write does not use the object's own fields; it serializes
 * whatever object it is given.
 */
package com.talvatia.merchant.platform.entity;

import android.util.Xml;

import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.json.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p/>
 * 网络交互数据实体，负责写出请求数据并解析响应数据
 * <p/>
 */
public abstract class FyBaseJsonDataInteractEntity extends BaseEntity implements EntityConverter {

	/**
	 * Only a 200 status reads the body; any other status returns an empty string and leaves the
	 * entity unread. Every Content-Type header is scanned, and the last one carrying a charset
	 * wins, with UTF-8 kept otherwise.
	 */
	public String getString(final HttpResponse response) throws IllegalStateException, IOException {
		final int status = response.getStatusLine().getStatusCode();

		// find out encoding
		String charset = "UTF-8";
		final Header[] headers = response.getHeaders("Content-Type");
		for (int i = 0; i < headers.length; ++i) {
			final Header header = headers[i];
			if (header == null) {
				continue;
			}
			final String s = header.toString();
			final int ci = s.indexOf("charset=");
			// For a header ending "charset=GBK", the index of "charset=" plus 8 points at G,
			// giving "GBK". A header that ends right at "charset=" has nothing after it and is
			// skipped, so the charset is never set to an empty name.
			if (ci < 0 || ci + 8 >= s.length()) {
				continue;
			}
			charset = header.toString().substring(ci + 8, s.length());
		}

		return status == HttpStatus.SC_OK ? retrieveInputStream(charset, response.getEntity()) : "";
	}

	/**
	 * 获取响应数据，并转换成对应的类型处理
	 */
	@Override
	public EntityConverter read(HttpResponse response) throws Exception {
		String responseValue = getString(response);
		AppLog.info("Response", "[" + this.getClass().getSimpleName() + "] read response: " + responseValue);

		try {
			// On success the result is whatever JsonUtils builds for the runtime subclass. The XML
			// path below instead fills and returns this same object.
			return JsonUtils.fromJson(responseValue, this.getClass());
		} catch (Exception e) {
			e.printStackTrace();

			// JSON 解析失败时按 xml 转换
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(responseValue.getBytes()), "UTF-8");

			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
					case XmlPullParser.START_TAG:
						String labName = parser.getName();
						// When the next event is not text, type takes that event, so the switch runs
						// again at the advanced position. A nested start tag is then handled as
						// its own element.
						if ((type = parser.next()) != XmlPullParser.TEXT) {
							// 未读到文本，不再前移，按当前位置重新处理
							continue;
						}
						// For <rspCd>00</rspCd> the name is rspCd and the trimmed text "00" goes
						// to setRspCd. A wrapping tag followed by whitespace text passes an empty
						// string to a setter it usually lacks, and setStringField only logs that.
						setStringField(this, labName, parser.getText().trim());
						break;

					default:
						break;
				}
				// After a handled text event this steps past it, and the end tag that follows
				// falls through the default branch.
				type = parser.next();
			}

			return this;
		}
	}

	/**
	 * 从服务器获取流
	 *
	 * @return 去掉首尾空白的响应字符串，出错时为空串
	 */
	protected String retrieveInputStream(String charset, final HttpEntity entity) {
		// An unknown Content-Length is -1, and like 0 it takes the byte-buffer branch below.
		final int length = (int) entity.getContentLength();
		String responseString = "";

		// for char
		InputStreamReader charIn = null;
		InputStream in = null;

		try {
			in = entity.getContent();

			// 已知长度时按字符读取
			if (length > 0) {
				charIn = new InputStreamReader(in, charset);

				int bytesReadTotal = 0;

				char[] buffer = new char[length];

				// read in the data from the network
				int bytesRead;
				// The loop ends at end of stream (-1), or once the buffer is full, because a read
				// asking for zero chars returns 0.
				while ((bytesRead = charIn.read(buffer, bytesReadTotal, (length - bytesReadTotal))) > 0) {
					bytesReadTotal += bytesRead;
				}

				responseString = new String(buffer);
				responseString = responseString.trim();

			} else {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();

				// 1K data buffer
				byte[] readBuffer = new byte[1024];
				int readCount = 0;
				while (readCount != -1) {
					readCount = in.read(readBuffer);

					if (readCount > 0) {
						baos.write(readBuffer, 0, readCount);
					}
				}

				// close
				in.close();
				baos.close();
				// Bytes are decoded once the whole body has been read, so a multi-byte character
				// split across two 1K reads still decodes as one character.
				responseString = new String(baos.toByteArray(), charset);
				responseString = responseString.trim();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (charIn != null) {
					charIn.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// responseString is assigned only after a complete read. Any IOException therefore leaves
		// the empty string, including an unknown charset name, which surfaces as
		// UnsupportedEncodingException.
		return responseString;
	}

	/**
	 * 通过对应的 setter 方法为对象的字符串属性赋值
	 */
	protected void setStringField(Object object, String prop, String value) {

		try {
			// prop "rspCd" becomes a call to setRspCd(String). An empty prop throws at substring,
			// and like a missing setter or a non-String parameter it ends in the warning below
			// with no field changed.
			Method method = object.getClass().getMethod("set" + prop.substring(0, 1).toUpperCase() + prop.substring(1),
					String.class);
			method.invoke(object, value);

		} catch (Exception e) {

			AppLog.warn("Others", "[" + object.getClass().getSimpleName() + "] exception:" + e.getMessage() + ",  Field: " + prop + ",  value: " + value);

		}

	}

	/**
	 * 返回请求数据
	 */
	@Override
	public MultipartEntity write(Object entity) throws UnsupportedEncodingException {
		MultipartEntity formEntity = new MultipartEntity();
		// The argument, not this object, is serialized. Its JSON is sent as one UTF-8 text part
		// named req.
		String strEntity = JsonUtils.toJson(entity);

		formEntity.addPart("req", new StringBody(strEntity, Charset.forName("UTF-8")));
		return formEntity;
	}

}

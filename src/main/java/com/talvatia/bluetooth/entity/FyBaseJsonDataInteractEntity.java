/*
 * Turns HTTP responses into entity objects and request objects into multipart bodies for
 * subclasses that are plain String property holders. read calls getString, which picks the charset
 * and, only on status 200, pulls the body through retrieveInputStream. That text is parsed as JSON
 * into a new object of the runtime subclass. If the JSON parse throws, the same text is parsed as
 * XML, each value is pushed into this instance through setStringField, and this instance becomes
 * the result. write sends any object as JSON in one multipart part named "req", encoded as UTF-8.
 */
package com.talvatia.bluetooth.entity;

import android.util.Xml;

import com.talvatia.bluetooth.util.DataInteract;
import com.talvatia.bluetooth.util.ObjectJsonMapper;
import com.talvatia.merchant.platform.utils.AppLog;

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
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.MultipartEntity;
import org.xmlpull.v1.XmlPullParser;

/**
 * datainteract 实现类：用于http参数与响应数据结果的自动生成与处理
 */
public abstract class FyBaseJsonDataInteractEntity extends BaseEntity implements DataInteract {

	/**
	 * Defaults to UTF-8 and scans every Content-Type header. The last one naming a charset wins
	 * and supplies everything after "charset=" to the end, so "Content-Type: text/xml;
	 * charset=GBK" gives "GBK". A header ending at "charset=" is skipped. Any status other than
	 * 200 returns "" without reading the body.
	 */
	public String getString(HttpResponse response) throws IllegalStateException, IOException {
		int status = response.getStatusLine().getStatusCode();
		String charset = "UTF-8";
		Header[] headers = response.getHeaders("Content-Type");
		for (int i = 0; i < headers.length; i++) {
			Header header = headers[i];
			if (header != null) {
				String ct = header.toString();
				int cis = ct.indexOf("charset=");
				if (cis >= 0 && cis + 8 < ct.length()) {
					charset = header.toString().substring(cis + 8, ct.length());
				}
			}
		}
		String jsonString = "";
		if (status == HttpStatus.SC_OK) {
			jsonString = retrieveInputStream(charset, response.getEntity());
		}
		return jsonString;
	}

	@Override
	public DataInteract read(HttpResponse response) throws Exception {
		String jsonString = getString(response);
		AppLog.info("Response", "[" + this.getClass().getSimpleName() + "] read response: " + jsonString);
		DataInteract dataInteract = null;
		try {
			dataInteract = ObjectJsonMapper.parseJsonObject(jsonString, this.getClass());
		} catch (Exception e) {
			e.printStackTrace();
			// XML fallback: each start tag directly followed by text is treated as a property, so
			// <rspDesc> ok </rspDesc> calls setRspDesc("ok") after trimming. A tag whose first
			// child is whitespace before a nested tag gets an empty value.
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new ByteArrayInputStream(jsonString.getBytes()), "UTF-8");
			int eventType = xmlPullParser.getEventType();
			String field = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					field = xmlPullParser.getName();
					eventType = xmlPullParser.next();
					if (eventType == XmlPullParser.TEXT) {
						String value = xmlPullParser.getText().trim();
						setStringField(this, field, value);
						break;
					}
					// not followed by text: handle the current event without advancing again
					continue;
				}
				eventType = xmlPullParser.next();
			}

			dataInteract = this;
		}
		return dataInteract;
	}

	/**
	 * 从响应结果中获取数据
	 */
	protected String retrieveInputStream(String charset, HttpEntity entity) {
		// A length of zero or less, as when no length is sent, takes the buffered byte path below.
		int length = (int) entity.getContentLength();
		String stringData = "";
		InputStream instream = null;
		try {
			instream = entity.getContent();
			if (length > 0) {
				InputStreamReader isr = new InputStreamReader(instream, charset);
				// The array is sized by byte count, but multibyte characters decode to fewer
				// chars. Six UTF-8 bytes for two Chinese characters fill 2 slots and leave 4 NUL
				// chars, which trim() removes.
				char[] tmp = new char[length];
				int readLen = 0;
				int desPos = 0;
				int tmpLen = tmp.length;
				// Ends on -1 at the end of the stream, or on 0 once the array is full, because a
				// zero-length read returns 0.
				while ((readLen = isr.read(tmp, desPos, tmpLen - desPos)) > 0) {
					desPos += readLen;
				}
				stringData = new String(tmp).trim();
			} else {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int count = 0;
				while (count != -1) {
					count = instream.read(buf);
					if (count > 0) {
						bo.write(buf, 0, count);
					}
				}
				instream.close();
				bo.close();
				stringData = new String(bo.toByteArray(), charset).trim();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return stringData;
	}

	/**
	 * 通过设置方法通过反射实现字符串属性的赋值
	 */
	protected void setStringField(Object object, String key, String value) {
		try {
			Method method = null;
			method = object.getClass().getMethod(
					"set" + key.substring(0, 1).toUpperCase() + key.substring(1),
					String.class);
			method.invoke(object, value);
		} catch (Exception e) {
			AppLog.warn("talvatiaSDK", "[" + object.getClass().getSimpleName() + "] exception:"
					+ e.getMessage() + ",  Field: " + key + ",  value: " + value);
		}
	}

	@Override
	public MultipartEntity write(Object component) throws UnsupportedEncodingException {
		String jsonString = ObjectJsonMapper.toJson(component);
		MultipartEntity multipartEntity = new MultipartEntity();
		multipartEntity.addPart("req", new StringBody(jsonString, Charset.forName("UTF-8")));
		return multipartEntity;
	}

}

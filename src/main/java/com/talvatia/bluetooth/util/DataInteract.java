/*
 * Contract for parsing an HTTP response into a result and for building a multipart request body.
 */
package com.talvatia.bluetooth.util;

import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntity;

public interface DataInteract {
	DataInteract read(HttpResponse response) throws Exception;
	MultipartEntity write(Object request) throws Exception;
}

/*
 * Converts request objects to multipart bodies and HTTP responses to entities; BaseHttpTask calls
 * only read.
 */
package com.talvatia.merchant.platform.network;

import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 转换请求Http请求的参数和返回结果的接口——适配器接口。
 *
 */
public interface EntityConverter {

	public MultipartEntity write(Object object) throws Exception;
	
	public EntityConverter read(HttpResponse response) throws Exception;
}

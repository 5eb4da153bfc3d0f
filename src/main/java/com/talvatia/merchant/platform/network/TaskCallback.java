package com.talvatia.merchant.platform.network;

/**
 * 请求结果回调遵守的接口协议。
 *
 */
public interface TaskCallback {

	/**
	 * 该方法是返回失败的方法。用来处理客户端网络请求错误的回调，如网络异常等。
	 * 
	 * @param message 错误描述信息
	 */
	public void onConnError(String message);

	/**
	 * 该方法返回成功的方法。用来处理网络请求成功并且返回符合要求的数据时的回调。 
	 * @param o 返回的数据
	 */
	public void onGetData(Object o);

	/**
	 * 该方法是返回失败的方法。当数据成功返回，但服务器端业务（校验，逻辑）处理不成功。
	 * @param message 服务器返回的错误描述信息
	 */
	public void onGetDataError(String message);

	/**
	 * 用户登录超时！需要重新进行登录操作。
	 * @param message 错误描述信息
	 */
	public void onLoginTimeOut(String message);

	/**
	 * 连接超时。
	 * @param message 错误描述信息.
	 */
	public void onTimeOut(String message);

	/**
	 * 工作密钥失效的错误描述信息返回处理。
	 * @param message 错误描述信息
	 */
	public void onWorkKeyInvalid(String message);
}

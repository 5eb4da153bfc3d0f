package com.talvatia.merchant.platform.entity;

/**
 * Request of the FAQ list (newQuestions.action): the app type and the app's version code.
 */
public class QuestionsRequestEntity {

	private String appType;
	private String version;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}

/*
 * POS terminal models, each holding a topic string and a description exposed through getters.
 */
package com.talvatia.merchant.platform.entity.enums;

public enum EnumPosType
{
	START("TALVATIA", "实达WP-50"),
	
	NEWLAND("FUXA", "新大陆ME31"),
	
	LIANDI("FUL", "联迪M36"),
	
	BOAO("FUBA", "柏奥"),
	
	FUDC("FUDC", "动联");
	
	private EnumPosType(String topic, String discription)
	{
		this.topic = topic;
		this.discription = discription;
	}

	public String getDiscription()
	{
		return discription;
	}

	public String getTopic()
	{
		return topic;
	}

	private String topic;
	private String discription;
}

/*
 * Upload image kinds, each with a display name and a code. mapTypes resolves one code, and
 * formatTypeString turns a comma-separated code list into joined display names.
 */
package com.talvatia.merchant.platform.entity.enums;

import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 图片类型enum
 */
public enum EnumUploadType {
	UI("用户图像", "userIcon"),
	SS("签购单", "saleSlip"),
	SIGN("电子签名", "posSign"),
	FN("保理融资","finance"),
	UNKNOW("未知", ""),
	MCHNTLIC("营业执照", "mchntLic"),
	IDCARDPHOTO("身份证合照", "wbpMchntLic");
	private final String code;
	private final String name;

	private EnumUploadType(String name, String code) {
		this.code = code;
		this.name = name;
	}
	
	/**
	 * For "userIcon,posSign" the result is "用户图像电子签名", with the names joined and no separator. An
	 * unmatched piece adds "未知", and input that fails CommonUtils.isNotBlank gives "未知状态".
	 */
	public static String formatTypeString(String typeString){
		if (!CommonUtils.isNotBlank(typeString)) return "未知状态";
		try {
			String[] types = typeString.split(",");
			if (types.length > 0) {
				String type = "";
				for (String code : types) {
					type += EnumUploadType.mapTypes(code).getName();
				}
				return type;
			}
		} catch (Exception e) {
			return "未知状态";
		}

		return "未知状态";
	}
	
	public static EnumUploadType mapTypes(String code){
		EnumUploadType type = null;
		// Trims each code, so " posSign" still matches; null returns null, and anything else
		// unmatched returns UNKNOW.
		if (code == null) return type;//防止空值的判断；
		if ("userIcon".equals(code.trim())){
			type = UI;
		}else if ("saleSlip".equals(code.trim())){
			type = SS;
		}else if ("posSign".equals(code.trim())){
			type = SIGN;
		}else if ("finance".equals(code.trim())){
			type = FN;
		}else if ("mchntLic".equals(code.trim())){
			type = MCHNTLIC;
		}else if ("wbpMchntLic".equals(code.trim())){
			type = IDCARDPHOTO;
		}else{
			type = UNKNOW;
		}
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}

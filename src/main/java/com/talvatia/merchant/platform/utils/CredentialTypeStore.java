package com.talvatia.merchant.platform.utils;

import com.talvatia.merchant.platform.entity.CredentialTypeBean;
import com.talvatia.merchant.platform.entity.enums.EnumCredentialType;

import java.util.ArrayList;
import java.util.List;

/**
 * The credential (ID document) types the server sends with the system parameters; until then,
 * or when it sends none, the types of EnumCredentialType.
 */
public class CredentialTypeStore {

	private static List<CredentialTypeBean> credentialTypes;

	public static synchronized void setCredentialTypes(List<CredentialTypeBean> types) {
		credentialTypes = types == null ? null : new ArrayList<CredentialTypeBean>(types);
	}

	public static synchronized List<CredentialTypeBean> getCredentialTypes() {
		if (credentialTypes == null || credentialTypes.isEmpty()) {
			List<CredentialTypeBean> list = new ArrayList<CredentialTypeBean>();
			for (EnumCredentialType type : EnumCredentialType.values()) {
				list.add(new CredentialTypeBean(type.getCredCode(), type.getCredName()));
			}
			return list;
		}
		return credentialTypes;
	}
}

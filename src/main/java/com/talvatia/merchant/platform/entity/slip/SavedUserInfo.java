/*
 * Wraps a single List of LocalUserInfo; the list reference is stored and returned as given and is
 * null until set.
 */
package com.talvatia.merchant.platform.entity.slip;

import java.util.List;

public class SavedUserInfo {
	private List<LocalUserInfo> users;

	public List<LocalUserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<LocalUserInfo> users) {
		this.users = users;
	}
}

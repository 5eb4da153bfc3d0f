/*
 * Carries a role id and an optional version for a permission request. The one-argument constructor
 * leaves version null, the two-argument one sets both, and setters can change either later.
 */
package com.talvatia.merchant.platform.entity;

public class RollPermissionRequestBean {

	String roleId;
	String version;

	public RollPermissionRequestBean() {
		super();
	}

	public RollPermissionRequestBean(String roleId) {
		super();
		this.roleId = roleId;
	}

	public RollPermissionRequestBean(String roleId, String version) {
		super();
		this.roleId = roleId;
		this.version = version;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getVersion() {
		return version;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

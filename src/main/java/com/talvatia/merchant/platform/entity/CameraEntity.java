/*
 * Holds one camera's uid, name, remark and login password, and can be passed between Android
 * components as a Parcelable. The private Parcel constructor, reached through CREATOR, reads the
 * fields back in the same order writeToParcel writes them: uid, name, password.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraEntity implements Parcelable
{
	String cameraUid;
	String cameraName;
	String remark;
	String cameraPwd;// 监控端登录口令

	public static final String[] CAMERA_PROJECTION = {
			"camera_id","camera_login_name","camera_login_password"
	};
	
	public CameraEntity()
	{

	}
	
	/**
	 * Must read strings in exactly the order writeToParcel writes them; remark is not part of the
	 * parcel, so it comes back null here.
	 */
	private CameraEntity(Parcel parcel)
	{
		cameraUid = parcel.readString();
		cameraName = parcel.readString();
		cameraPwd = parcel.readString();
	}

	public int describeContents()
	{
		return 0;
	}

	public String getCameraName()
	{
		return cameraName;
	}

	public String getCameraPwd()
	{
		return cameraPwd;
	}

	public String getCameraUid()
	{
		return cameraUid;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setCameraName(String cameraName)
	{
		this.cameraName = cameraName;
	}

	public void setCameraPwd(String cameraPwd)
	{
		this.cameraPwd = cameraPwd;
	}

	public void setCameraUid(String cameraUid)
	{
		this.cameraUid = cameraUid;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public static final Parcelable.Creator<CameraEntity> CREATOR = new Parcelable.Creator<CameraEntity>()
	{
		public CameraEntity createFromParcel(Parcel parcel)
		{
			return new CameraEntity(parcel);
		}

		@Override
		public CameraEntity[] newArray(int size)
		{
			return new CameraEntity[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order must match the Parcel constructor, so a new field has to be added at the same
		// position in both places.
		dest.writeString(this.cameraUid);
		dest.writeString(this.cameraName);
		dest.writeString(this.cameraPwd);
	}
}

/*
 * Reads a card device's stored merchant number, terminal number, merchant name and key-update date
 * from its TLV parameter package, and also takes its clock and DeviceInfo, whose serial becomes
 * the device id. Fields stay null when a tag is absent or fails to decode. The setters change only
 * the local copy, and store writes selected fields back to a device.
 */
package com.talvatia.bluetooth.newland;

import android.util.Log;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.DeviceParamsPattern;
import com.talvatia.bluetooth.newland.TalvatiaMTypeConst.DeviceParamsTag;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDeviceParamsContext implements DeviceParamsContext {
	private String mrchNo;
	private String trmnlNo;
	private String deviceId;
	private String mrchName;
	private Date wkUpdateDate;
	public Date trmnlDate;
	public DeviceInfo deviceInfo;
	public SimpleDeviceParamsContext() {
	}

	/**
	 * The device is queried three times; a null DeviceInfo is only logged and leaves deviceId
	 * null.
	 */
	public SimpleDeviceParamsContext(Device device) {
		this.setValue(device.getDeviceParams());
		this.trmnlDate = device.getDeviceDate();
		this.deviceInfo = device.getDeviceInfo();
		if(deviceInfo == null){
			Log.v("SimpleDeviceParamsContext","failed to get deviceinfo!return is null!");
		}else{
			deviceId = deviceInfo.getSN();
		}
	}

	private void setValue(TLVPackage parms) {
		// Lookups use the tag reduced by toOriginTag, while store appends the unreduced tag
		// constants.
		byte[] _mrchNo = parms.getValue(toOriginTag(DeviceParamsTag.MRCH_NO));
		if (_mrchNo != null) {
			mrchNo = new String(_mrchNo);
		}
		byte[] _trmnlNo = parms.getValue(toOriginTag(DeviceParamsTag.TRMNL_NO));
		if (_trmnlNo != null) {
			trmnlNo = new String(_trmnlNo);
		}
		byte[] _mrchName = parms.getValue(toOriginTag(DeviceParamsTag.MRCH_NAME));
		if (_mrchName != null) {
			try {
				// Only the merchant name is decoded with the configured charset; the other text
				// fields use the platform default. An unsupported charset leaves mrchName null.
				mrchName = new String(_mrchName, DeviceParamsPattern.DEFAULT_STORENCODING);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] _wkUpdateDate = parms.getValue(toOriginTag(DeviceParamsTag.WK_UPDATEDATE));
		if (_wkUpdateDate != null) {
			String _dateStr = new String(_wkUpdateDate);
			// A date that fails to parse against the configured pattern is logged and leaves
			// wkUpdateDate null.
			SimpleDateFormat sdf = new SimpleDateFormat(DeviceParamsPattern.DEFAULT_DATEPATTERN);
			try {
				wkUpdateDate = sdf.parse(_dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Keeps the low 16 bits of the tag, so 0x1FF01 becomes 0xFF01.
	 */
	private int toOriginTag(int tag) {
		return tag & 0xFFFF;
	}

	@Override
	public void clearSet() {
		mrchNo = null;
		 trmnlNo = null;
		 deviceId = null;
		 mrchName = null;
		 wkUpdateDate = null;
		 trmnlDate = null;
	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public String getMrchName() {
		return mrchName;
	}

	@Override
	public String getMrchNo() {
		return mrchNo;
	}

	@Override
	public Date getTrmnlDate() {
		return trmnlDate;
	}

	@Override
	public String getTrmnlNo() {
		return trmnlNo;
	}

	@Override
	public Date getWKUpdateDate() {
		return wkUpdateDate;
	}

	@Override
	public void setMrchName(String mrchName) {
		this.mrchName = mrchName;
	}

	@Override
	public void setMrchNo(String mrchNo) {
		this.mrchNo = mrchNo;
	}

	@Override
	public void setTrmnlDate(Date trmnlDate) {
		this.trmnlDate = trmnlDate;
	}

	@Override
	public void setTrmnlNo(String trmnlNo) {
		this.trmnlNo = trmnlNo;
	}
	
	/**
	 * Builds a fresh package from the non-null mrchNo, trmnlNo and mrchName only, so the work-key
	 * date and device id are not written back. The device date is set only if trmnlDate is
	 * non-null.
	 */
	void store(Device device){
		TLVPackage tlvPackage = ISOUtils.newTlvPackage();
		if(mrchNo!=null){
			tlvPackage.append(DeviceParamsTag.MRCH_NO, mrchNo.getBytes());
		}
		if(trmnlNo!=null){
			tlvPackage.append(DeviceParamsTag.TRMNL_NO, trmnlNo.getBytes());
		}
		if(mrchName!=null){
			tlvPackage.append(DeviceParamsTag.MRCH_NAME, mrchName.getBytes());
		}
		
		device.setDeviceParams(tlvPackage);
		
		if(trmnlDate!=null){
			device.setDeviceDate(trmnlDate);
		}
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

}

/*
 * Builds the request for business code 100010, whose fields cover a shop's opening hours,
 * location, delivery fees, service areas and shop type. The constructor fills in the device part
 * itself: it reads the app's version code from the package manager through ApplicationData, copies
 * the device model and OS release from Build, and then stamps the business code. Every other field
 * starts null until its setter is called, except platform, which starts as "1". The class
 * implements Serializable so the whole object can be written out in one piece.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import android.annotation.SuppressLint;
import android.os.Build;

import com.talvatia.merchant.platform.utils.ApplicationData;

import java.io.Serializable;
import java.util.List;

public class Busi100010ReqEntity  implements Serializable {

	/**
	 * A fixed serial version; changing it makes instances serialized earlier fail to deserialize
	 * into this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 适用所有的接口规范 当前版本号 **/
	private int appVersion;
	/** 设备 **/
	private String deviceModel;
	/** 操作系统版本 **/
	private String osVersion;

	/** 平台 **/
	private String platform = "1";
	/** 操作员Id **/
	private String operatorId;
	/** 商户编号 **/
	private String fuMchntCd;
	/** 店铺ID **/
	private String shopId;
	/** 业务编号 **/
	public String busiCd;

	/** 经营范围 **/
	private String busiScope;
	/** 经营状态1营业0休息 **/
	private String busiStatus;
	/** 菜系 **/
	private String cateId;
	/** 大类：1美食2超市3鲜花4闪送5其它 **/
	private String cateTp;
	/** 市代码 **/
	private String cityCd;
	/** 市中文名 **/
	private String cityCn;
	/** 县代码 **/
	private String countyCd;
	/** 县中文名 **/
	private String countyCn;
	/** 免配送费 **/
	private String freeShipPrice;
	/** 是否含全部子商户。0示不含，1、含 **/
	private String isAllSend;
	/** 营业结束时间 12:00 **/
	private String openEndTm;
	/** 营业开始时间 08:00 **/
	private String openStartTm;
	/** 操作类型1添加2修改 **/
	private String operate;

	/** 省级行政区代码 **/
	private String provinceCd;
	/** 省级行政区中文名 **/
	private String provCn;
	/** 配送费 **/
	private String shipFee;
	/** 图片路径 **/
	private String shopImgUrl;
	/** 商户店铺定位纬度 **/
	private String shopLat;
	/** 商铺定位经度 **/
	private String shopLnt;
	/** 中文名 **/
	private String shopNmCn;
	/** 商家公告 **/
	private String shopNotice;
	/** 联系电话 **/
	private String shopPhone;
	/** 标签设置(签订合同，打印小票等) **/
	private String shopTag;
	/** 1标准版，2高级版，3V+版，4VIP版，5VVIP版 **/
	private String shopTp;
	/** 店铺简介 **/
	private String summary;
	/** 服务半径 **/
	private String srvRadius;
	/** 地址 **/
	private String address;
	/** 纬度 **/
	private String latitude;
	/** 经度 **/
	private String longitude;
	/**
	 * Holds the caller's list itself: getSrvAreas returns the same reference and setSrvAreas
	 * stores it without copying, so later changes to that list show up in this request.
	 */
	private List<SrvAreas> srvAreas;
	@SuppressLint("ParcelCreator")
	public Busi100010ReqEntity() {

		// A failure in any lookup silently skips the rest of the block. If getPackageInfo throws,
		// appVersion stays 0 and deviceModel and osVersion stay null, because those two
		// assignments come after it.
		try {
			appVersion = ApplicationData.getInstance().getBaseContext().getPackageManager()
					.getPackageInfo(ApplicationData.getInstance().getBaseContext().getPackageName(), 0).versionCode;

			deviceModel = Build.MODEL;
			osVersion = Build.VERSION.RELEASE;

		} catch (Exception e) {
		}
		// Set after the try so that the business code is present even when the device lookups
		// fail; it can still be replaced through setBusiCd or the public field.
		busiCd = "100010";

	}

	public String getAddress() {
		return address;
	}

	/**
	 * Returns the version code read during construction, or 0 if that lookup failed, unless
	 * setAppVersion has replaced it.
	 */
	public int getAppVersion() {
		return appVersion;
	}

	public String getBusiCd() {
		return busiCd;
	}

	public String getBusiScope() {
		return busiScope;
	}

	public String getBusiStatus() {
		return busiStatus;
	}

	public String getCateId() {
		return cateId;
	}

	public String getCateTp() {
		return cateTp;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getCityCn() {
		return cityCn;
	}

	public String getCountyCd() {
		return countyCd;
	}

	public String getCountyCn() {
		return countyCn;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getFreeShipPrice() {
		return freeShipPrice;
	}

	public String getFuMchntCd() {
		return fuMchntCd;
	}

	public String getIsAllSend() {
		return isAllSend;
	}

	/**
	 * latitude and longitude are separate from shopLat and shopLnt; setting one pair does not fill
	 * in the other.
	 */
	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Times are kept as text such as "12:00"; nothing here parses them or checks that the end
	 * comes after the start.
	 */
	public String getOpenEndTm() {
		return openEndTm;
	}

	public String getOpenStartTm() {
		return openStartTm;
	}

	public String getOperate() {
		return operate;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * Returns "1" unless setPlatform was called, since the field is initialised where it is
	 * declared.
	 */
	public String getPlatform() {
		return platform;
	}

	public String getProvCn() {
		return provCn;
	}

	public String getProvinceCd() {
		return provinceCd;
	}

	public String getShipFee() {
		return shipFee;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public String getShopLat() {
		return shopLat;
	}

	public String getShopLnt() {
		return shopLnt;
	}

	public String getShopNmCn() {
		return shopNmCn;
	}

	public String getShopNotice() {
		return shopNotice;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public String getShopTag() {
		return shopTag;
	}

	public String getShopTp() {
		return shopTp;
	}

	public List<SrvAreas> getSrvAreas() {
		return srvAreas;
	}

	public String getSrvRadius() {
		return srvRadius;
	}

	public String getSummary() {
		return summary;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Overwrites the value taken from the package manager in the constructor; the same holds for
	 * setDeviceModel and setOsVersion.
	 */
	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}

	public void setBusiScope(String busiScope) {
		this.busiScope = busiScope;
	}

	public void setBusiStatus(String busiStatus) {
		this.busiStatus = busiStatus;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateTp(String cateTp) {
		this.cateTp = cateTp;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setCityCn(String cityCn) {
		this.cityCn = cityCn;
	}

	public void setCountyCd(String countyCd) {
		this.countyCd = countyCd;
	}

	public void setCountyCn(String countyCn) {
		this.countyCn = countyCn;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setFreeShipPrice(String freeShipPrice) {
		this.freeShipPrice = freeShipPrice;
	}

	public void setFuMchntCd(String fuMchntCd) {
		this.fuMchntCd = fuMchntCd;
	}

	/**
	 * Stored as given; the "0"/"1" meaning in the field comment is not enforced here.
	 */
	public void setIsAllSend(String isAllSend) {
		this.isAllSend = isAllSend;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOpenEndTm(String openEndTm) {
		this.openEndTm = openEndTm;
	}

	public void setOpenStartTm(String openStartTm) {
		this.openStartTm = openStartTm;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setProvCn(String provCn) {
		this.provCn = provCn;
	}

	public void setProvinceCd(String provinceCd) {
		this.provinceCd = provinceCd;
	}

	public void setShipFee(String shipFee) {
		this.shipFee = shipFee;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopImgUrl(String shopImgUrl) {
		this.shopImgUrl = shopImgUrl;
	}

	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}

	public void setShopLnt(String shopLnt) {
		this.shopLnt = shopLnt;
	}

	public void setShopNmCn(String shopNmCn) {
		this.shopNmCn = shopNmCn;
	}

	public void setShopNotice(String shopNotice) {
		this.shopNotice = shopNotice;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public void setShopTag(String shopTag) {
		this.shopTag = shopTag;
	}

	/**
	 * Accepts any string, including values outside the five shop types listed in the field
	 * comment.
	 */
	public void setShopTp(String shopTp) {
		this.shopTp = shopTp;
	}

	public void setSrvAreas(List<SrvAreas> srvAreas) {
		this.srvAreas = srvAreas;
	}

	public void setSrvRadius(String srvRadius) {
		this.srvRadius = srvRadius;
	}

	/**
	 * Like every setter here, it stores the value as given, including null.
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	
	
}

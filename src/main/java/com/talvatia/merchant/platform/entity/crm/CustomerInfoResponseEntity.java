/*
 * Holds one customer's profile, membership card details and the response code and description, all
 * as strings, filled in through setters and read back through getters. It can be passed between
 * Android components as a Parcelable. writeToParcel flattens every field into a Parcel, and
 * CREATOR rebuilds the object through the private Parcel constructor, which must read the strings
 * back in exactly the order they were written. Balances, points and dates stay as raw strings, and
 * nothing in the class parses or checks them.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class CustomerInfoResponseEntity extends FyBaseJsonDataInteractEntity implements Parcelable
{
    String cusLv;//会员等级
    String cusNm;//会员姓名
    String cusIdTp;//证件类型
    String cusIdNo;//证件号
    String cusSex;//性别
    String cusBrith;//生日
    String cusAddr;//地址
    String cusPh;//手机号
    String cusMail;//邮箱
    String cusFac;//健康档案
    String cusCrtDt;//创建时间
    /**
     * Unlike its neighbours this field has no label, but it still goes into the parcel, right
     * after cusCrtDt.
     */
    String cusUpdUsr;

    String cardOwnerNm;//姓名
    String cardRmk;//卡描述
    String cardSls;//积分
    String cardANo;//卡号
    String cardSt;//状态
    String cardTp;//会员卡类型
    String cardLv;//会员卡级别
    String cardOwnerPh;//卡归属人手机号
    String cardDtBeg;//开卡日期
    String cardDtEnd;//有效期
    String cardChainCd;//连锁代码
    String cardIntPls;//累计已收积分
    String cardIntDec;//累计已使用积分
    String cardIntBal;//可用积分
    String cardPmt;//会员充值余额
    String cardEpd;//会员关联礼品余额
    String cardBal;//会员卡余额
    String cardTBal;//会员卡总余额
    String cardCusNo;//会员客户号
    String cardAccNum;//会员卡充值次数
    String cardUpUser;//最后更新人
    /**
     * These back the overridden getRspCd and setRspCd, so code working through the base type sees
     * this subclass's own code and description.
     */
    String rspCd;
    String rspDesc;
    /**
     * This field is declared last but goes into the parcel first, so parcel order does not follow
     * declaration order.
     */
    String mobile;

    /**
     * Every field is null until the setters run.
     */
    public CustomerInfoResponseEntity() {
    }

    public String getCardANo() {
        return cardANo;
    }

    public String getCardAccNum() {
        return cardAccNum;
    }

    public String getCardBal() {
        return cardBal;
    }

    public String getCardChainCd() {
        return cardChainCd;
    }

    public String getCardCusNo() {
        return cardCusNo;
    }

    public String getCardDtBeg() {
        return cardDtBeg;
    }

    public String getCardDtEnd() {
        return cardDtEnd;
    }

    public String getCardEpd() {
        return cardEpd;
    }

    public String getCardIntBal() {
        return cardIntBal;
    }

    public String getCardIntDec() {
        return cardIntDec;
    }

    public String getCardIntPls() {
        return cardIntPls;
    }

    public String getCardLv() {
        return cardLv;
    }

    public String getCardOwnerNm() {
        return cardOwnerNm;
    }

    public String getCardOwnerPh() {
        return cardOwnerPh;
    }

    public String getCardPmt() {
        return cardPmt;
    }

    public String getCardRmk() {
        return cardRmk;
    }

    public String getCardSls() {
        return cardSls;
    }

    public String getCardSt() {
        return cardSt;
    }

    /**
     * All balance and points getters hand back the unparsed string, which may be null, so any
     * caller doing arithmetic has to parse it and deal with failure.
     */
    public String getCardTBal() {
        return cardTBal;
    }

    public String getCardTp() {
        return cardTp;
    }

    public String getCardUpUser() {
        return cardUpUser;
    }

    public String getCusAddr() {
        return cusAddr;
    }

    public String getCusBrith() {
        return cusBrith;
    }

    public String getCusCrtDt() {
        return cusCrtDt;
    }

    public String getCusFac() {
        return cusFac;
    }

    public String getCusIdNo() {
        return cusIdNo;
    }

    public String getCusIdTp() {
        return cusIdTp;
    }

    public String getCusLv() {
        return cusLv;
    }

    public String getCusMail() {
        return cusMail;
    }

    public String getCusNm() {
        return cusNm;
    }

    public String getCusPh() {
        return cusPh;
    }

    public String getCusSex() {
        return cusSex;
    }

    public String getCusUpdUsr() {
        return cusUpdUsr;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * This override returns this class's field and not any state held by the base class.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setCardANo(String cardANo) {
        this.cardANo = cardANo;
    }

    public void setCardAccNum(String cardAccNum) {
        this.cardAccNum = cardAccNum;
    }

    public void setCardBal(String cardBal) {
        this.cardBal = cardBal;
    }

    public void setCardChainCd(String cardChainCd) {
        this.cardChainCd = cardChainCd;
    }

    public void setCardCusNo(String cardCusNo) {
        this.cardCusNo = cardCusNo;
    }

    public void setCardDtBeg(String cardDtBeg) {
        this.cardDtBeg = cardDtBeg;
    }

    public void setCardDtEnd(String cardDtEnd) {
        this.cardDtEnd = cardDtEnd;
    }

    public void setCardEpd(String cardEpd) {
        this.cardEpd = cardEpd;
    }

    public void setCardIntBal(String cardIntBal) {
        this.cardIntBal = cardIntBal;
    }

    public void setCardIntDec(String cardIntDec) {
        this.cardIntDec = cardIntDec;
    }

    public void setCardIntPls(String cardIntPls) {
        this.cardIntPls = cardIntPls;
    }

    public void setCardLv(String cardLv) {
        this.cardLv = cardLv;
    }

    public void setCardOwnerNm(String cardOwnerNm) {
        this.cardOwnerNm = cardOwnerNm;
    }

    public void setCardOwnerPh(String cardOwnerPh) {
        this.cardOwnerPh = cardOwnerPh;
    }

    public void setCardPmt(String cardPmt) {
        this.cardPmt = cardPmt;
    }

    public void setCardRmk(String cardRmk) {
        this.cardRmk = cardRmk;
    }

    public void setCardSls(String cardSls) {
        this.cardSls = cardSls;
    }

    public void setCardSt(String cardSt) {
        this.cardSt = cardSt;
    }

    public void setCardTBal(String cardTBal) {
        this.cardTBal = cardTBal;
    }

    public void setCardTp(String cardTp) {
        this.cardTp = cardTp;
    }

    public void setCardUpUser(String cardUpUser) {
        this.cardUpUser = cardUpUser;
    }

    public void setCusAddr(String cusAddr) {
        this.cusAddr = cusAddr;
    }

    public void setCusBrith(String cusBrith) {
        this.cusBrith = cusBrith;
    }

    public void setCusCrtDt(String cusCrtDt) {
        this.cusCrtDt = cusCrtDt;
    }

    public void setCusFac(String cusFac) {
        this.cusFac = cusFac;
    }

    public void setCusIdNo(String cusIdNo) {
        this.cusIdNo = cusIdNo;
    }

    public void setCusIdTp(String cusIdTp) {
        this.cusIdTp = cusIdTp;
    }

    public void setCusLv(String cusLv) {
        this.cusLv = cusLv;
    }

    public void setCusMail(String cusMail) {
        this.cusMail = cusMail;
    }

    public void setCusNm(String cusNm) {
        this.cusNm = cusNm;
    }

    public void setCusPh(String cusPh) {
        this.cusPh = cusPh;
    }

    public void setCusSex(String cusSex) {
        this.cusSex = cusSex;
    }

    public void setCusUpdUsr(String cusUpdUsr) {
        this.cusUpdUsr = cusUpdUsr;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    /**
     * Parcel strings carry no names, only position, so each readString here must pair with the
     * writeString at the same place in writeToParcel. A field added to one method but not the
     * other shifts every later value into the wrong field.
     */
    private CustomerInfoResponseEntity(Parcel i)
    {
        // mobile is read first because writeToParcel writes it first.
        mobile = i.readString();
        cusLv = i.readString();
        cusNm = i.readString();
        cusIdTp = i.readString();
        cusIdNo = i.readString();
        cusSex = i.readString();
        cusBrith = i.readString();
        cusAddr = i.readString();
        cusPh = i.readString();
        cusMail = i.readString();
        cusFac = i.readString();
        cusCrtDt = i.readString();
        cusUpdUsr = i.readString();
        cardOwnerNm = i.readString();
        cardRmk = i.readString();
        cardSls = i.readString();
        cardANo = i.readString();
        cardSt = i.readString();
        cardTp = i.readString();
        cardLv = i.readString();
        cardOwnerPh = i.readString();
        cardDtBeg = i.readString();
        cardDtEnd = i.readString();
        cardChainCd = i.readString();
        cardIntPls = i.readString();
        cardIntDec = i.readString();
        cardIntBal = i.readString();
        cardPmt = i.readString();
        cardEpd = i.readString();
        cardBal = i.readString();
        cardTBal = i.readString();
        cardCusNo = i.readString();
        cardAccNum = i.readString();
        cardUpUser = i.readString();
        // The response code and description come last in both methods, so a new field placed
        // before them has to be added at the same point in both.
        rspCd = i.readString();
        rspDesc = i.readString();
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors. A null field is
     * written as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mobile);
        dest.writeString(cusLv);
        dest.writeString(cusNm);
        dest.writeString(cusIdTp);
        dest.writeString(cusIdNo);
        dest.writeString(cusSex);
        dest.writeString(cusBrith);
        dest.writeString(cusAddr);
        dest.writeString(cusPh);
        dest.writeString(cusMail);
        dest.writeString(cusFac);
        dest.writeString(cusCrtDt);
        dest.writeString(cusUpdUsr);
        dest.writeString(cardOwnerNm);
        dest.writeString(cardRmk);
        dest.writeString(cardSls);
        dest.writeString(cardANo);
        dest.writeString(cardSt);
        dest.writeString(cardTp);
        dest.writeString(cardLv);
        dest.writeString(cardOwnerPh);
        dest.writeString(cardDtBeg);
        dest.writeString(cardDtEnd);
        dest.writeString(cardChainCd);
        dest.writeString(cardIntPls);
        dest.writeString(cardIntDec);
        dest.writeString(cardIntBal);
        dest.writeString(cardPmt);
        dest.writeString(cardEpd);
        dest.writeString(cardBal);
        dest.writeString(cardTBal);
        dest.writeString(cardCusNo);
        dest.writeString(cardAccNum);
        dest.writeString(cardUpUser);
        dest.writeString(rspCd);
        dest.writeString(rspDesc);
    }

    /**
     * Android looks for this static CREATOR field to rebuild instances from a Parcel, so it must
     * stay public, static and named exactly CREATOR.
     */
    public static final Creator<CustomerInfoResponseEntity> CREATOR = new Creator<CustomerInfoResponseEntity>()
    {
        @Override
        public CustomerInfoResponseEntity createFromParcel(Parcel i)
        {
            // Delegates to the private constructor, which reads the fields in write order.
            return new CustomerInfoResponseEntity(i);
        }

        @Override
        public CustomerInfoResponseEntity[] newArray(int i)
        {
            // Returns an array of the requested length, with every slot null.
            return new CustomerInfoResponseEntity[i];
        }
    };
}

package com.talvatia.merchant.platform.entity.virtualcard;

/**
 * 会员基本信息（卡状态、卡余额、冻结金额、所属账户信息）
 * */
public class MemberInformation {
    /**
     * 会员卡账户所属余额
     * */
    private String cardBalance;

    /**
     * 冻结金额
     * */
    private String cardFreezeAmount;

    /**
     * 持卡人
     * */
    private String cardMaster;

    /**
     * 会员卡卡号
     * */
    private String cardNumber;

    /**
     * 卡状态
     * */
    private String cardStatus;

    /**
     * 卡有效期
     * */
    private String cardValid;

    /**
     * 主账户ID
     * */
    private String masterId;

    /**
     *主账户手机号
     * */
    private String mastreMobile;

    /**
     * 返回会员账户余额
     * @return 会员卡劵账户余额
     * */
    public String getCardBalance(){return cardBalance;}

    /**
     * 返回会员冻结金额
     * @return 会员卡劵冻结金额
     * */
    public String getCardFreezeAmount(){return cardFreezeAmount;}

    /**
     * 返回持卡人
     * */
    public String getCardMaster(){return cardMaster;}

    /**
     * 获取会员卡劵卡号
     * @return 会员卡卡号
     * */
    public String getCardNumber(){return cardNumber;}

    /**
     * 获取卡状态
     * @return 卡状态
     * */
    public String getCardStatus(){return cardStatus;}

    /**
     * 获取卡劵有效期
     * @return 卡券的有效期
     * */
    public String getCardValid(){return cardValid;}

    /**
     * 获取主账户ID
     * @return 主账户Id
     * */
    public String getMasterId(){return masterId;}

    /**
     * 获取所属主账户手机号
     * @return 主账户手机号
     * */
    public String getMastreMobile(){return mastreMobile;}

    /**
     * 设置会员卡余额
     * @param cardBalance 会员卡余额
     * */
    public void setCardBalance(String cardBalance) {this.cardBalance = cardBalance;}

    /**
     * 设置会员卡冻结金额
     * @param cardFreezeAmount 会员卡冻结金额
     * */
    public void setCardFreezeAmount(String cardFreezeAmount) {this.cardFreezeAmount = cardFreezeAmount;}

    /**
     * 设置持卡人
     * @param cardMaster 持卡人
     * */
    public void setCardMaster(String cardMaster) {this.cardMaster = cardMaster;}

    /**
     * 设置会员卡卡号
     * @param cardNumber 会员卡卡号
     * */
    public void setCardNumber(String cardNumber){this.cardNumber = cardNumber;}

    /**
     * 设置会员卡状态
     * @param  cardStatus 会员卡状态
     * */
    public void setCardStatus(String cardStatus) {this.cardStatus = cardStatus;}

    /**
     * 设置会员卡卡劵有效期
     * @param cardValid 会员卡卡券有效期日期
     * */
    public void setCardValid(String cardValid) {this.cardValid = cardValid;}

    /**
     * 设置会员主账户ID
     * @param masterId 会员所属主账户ID
     * */
    public void setMasterId(String masterId) {this.masterId = masterId;}

    /**
     * 设置会员卡所属主账户手机号
     * @param mastreMobile 主账户手机号
     * */
    public void setMastreMobile(String mastreMobile) {this.mastreMobile = mastreMobile;}
}

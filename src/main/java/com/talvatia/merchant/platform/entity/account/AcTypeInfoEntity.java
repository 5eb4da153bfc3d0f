/*
 * Describes one ledger category entry: the ftypeCd and ctypeCd codes, serial type, description,
 * default marker, icon code, operation type and id, all as strings. It shares most field names
 * with RequestAccountAddClassifyEntity, but adds isDefault and has no merchant or
 * typeVerCd/serialsVerCd fields. It does not extend the JSON base class, and it has no behaviour
 * beyond getters and setters.
 */
package com.talvatia.merchant.platform.entity.account;

public class AcTypeInfoEntity {
    private String ftypeCd;
    private String ctypeCd;
    private String serialType;
    private String desc;
    /**
     * A string, not a boolean; whatever marker text the source sends is kept unchanged.
     */
    private String isDefault;
    private String iconCd;
    private String opType;
    private String typeId;

    public AcTypeInfoEntity() {
    }

    /**
     * Takes eight positional strings in the order ftypeCd, ctypeCd, serialType, desc, isDefault,
     * iconCd, opType, typeId. Swapping any two still compiles, so keep callers in step with this
     * order.
     */
    public AcTypeInfoEntity(String ftypeCd, String ctypeCd, String serialType,
                            String desc, String isDefault, String iconCd, String opType,
                            String typeId) {
        super();
        this.ftypeCd = ftypeCd;
        this.ctypeCd = ctypeCd;
        this.serialType = serialType;
        this.desc = desc;
        this.isDefault = isDefault;
        this.iconCd = iconCd;
        this.opType = opType;
        this.typeId = typeId;
    }

    public String getCtypeCd() {
        return ctypeCd;
    }

    public String getDesc() {
        return desc;
    }

    public String getFtypeCd() {
        return ftypeCd;
    }

    public String getIconCd() {
        return iconCd;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getOpType() {
        return opType;
    }

    public String getSerialType() {
        return serialType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setCtypeCd(String ctypeCd) {
        this.ctypeCd = ctypeCd;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFtypeCd(String ftypeCd) {
        this.ftypeCd = ftypeCd;
    }

    public void setIconCd(String iconCd) {
        this.iconCd = iconCd;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setSerialType(String serialType) {
        this.serialType = serialType;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

}

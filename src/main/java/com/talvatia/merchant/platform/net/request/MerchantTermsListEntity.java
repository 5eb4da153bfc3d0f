/*
 * Carries a list of GetMchantTermsRequestEntity items alongside the fields inherited from
 * FyBaseJsonDataInteractEntity; MerchantTermsListRequest uses it as its reply converter.
 */
package com.talvatia.merchant.platform.net.request;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.merchant.platform.entity.GetMchantTermsRequestEntity;

import java.util.ArrayList;

public class MerchantTermsListEntity extends FyBaseJsonDataInteractEntity{

    /**
     * Null until setEntities runs, which keeps the caller's own list rather than a copy.
     */
    private ArrayList<GetMchantTermsRequestEntity> entities;

    public ArrayList<GetMchantTermsRequestEntity> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<GetMchantTermsRequestEntity> entities) {
        this.entities = entities;
    }

}

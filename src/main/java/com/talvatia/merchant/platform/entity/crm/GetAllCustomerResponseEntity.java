/*
 * Holds one page of a customer list reply: the vips list of CustomerInfoBean, the record and page
 * counts, the current page number and the response code and description. The counts are kept as
 * unparsed strings.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class GetAllCustomerResponseEntity extends FyBaseJsonDataInteractEntity
{
    String rspCd;
    String rspDesc;
    //客户集合
    List<CustomerInfoBean> vips;
    /**
     * 	记录总条数
     */
    String count;
    /**
     * 	总页数
     */
    String pageTotal;
    /**
     * 	当前页数
     */
    String ctPage;


    public String getCount()
    {
        return count;
    }

    public String getCtPage()
    {
        return ctPage;
    }

    public String getPageTotal()
    {
        return pageTotal;
    }

    @Override
    public String getRspCd()
    {
        return rspCd;
    }

    @Override
    public String getRspDesc()
    {
        return rspDesc;
    }

    public List<CustomerInfoBean> getVips()
    {
        return vips;
    }

    /**
     * Hands out the element class of vips, which type erasure hides from the List field, for code
     * that needs that type at run time.
     */
    public Class<CustomerInfoBean> getVipsGenericClazz()
    {
        return CustomerInfoBean.class;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public void setCtPage(String ctPage)
    {
        this.ctPage = ctPage;
    }

    public void setPageTotal(String pageTotal)
    {
        this.pageTotal = pageTotal;
    }

    @Override
    public void setRspCd(String rspCd)
    {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc)
    {
        this.rspDesc = rspDesc;
    }

    public void setVips(List<CustomerInfoBean> vips)
    {
        this.vips = vips;
    }
}

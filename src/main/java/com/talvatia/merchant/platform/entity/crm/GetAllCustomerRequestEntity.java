/*
 * Holds the filter and paging values for a customer list query, all as strings, including the
 * merchant code in mchntCd. plusRequestPage moves nextPage forward so the same object can be sent
 * again to fetch the following page.
 */
package com.talvatia.merchant.platform.entity.crm;

public class GetAllCustomerRequestEntity
{
    String level;
    String nextPage;
    String sex;
    String status;
    String mobile;
    String nameCn;
    String pageSize;
    String userCd;
    String userTp;
    /**
     * 连锁代码
     */
    String mchntCd;

    public String getLevel()
    {
        return level;
    }

    public String getMchntCd()
    {
        return mchntCd;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getNameCn()
    {
        return nameCn;
    }

    public String getNextPage()
    {
        return nextPage;
    }

    public String getPageSize()
    {
        return pageSize;
    }

    public String getSex()
    {
        return sex;
    }

    public String getStatus()
    {
        return status;
    }

    public String getUserCd()
    {
        return userCd;
    }

    public String getUserTp()
    {
        return userTp;
    }

    /**
     * Parses nextPage and stores the value plus one back as a string. For example "3" becomes "4".
     * If parsing throws, as it does for null or "abc", page keeps its initial 0 and nextPage
     * becomes "0".
     */
    public void plusRequestPage()
    {
        int page = 0;
        try
        {
            page = Integer.parseInt(nextPage) + 1;
        } catch (Exception e)
        {
            // 页码无法解析时置为 0
        }
        nextPage = "" + page;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public void setMchntCd(String mchntCd)
    {
        this.mchntCd = mchntCd;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setNameCn(String nameCn)
    {
        this.nameCn = nameCn;
    }

    public void setNextPage(String nextPage)
    {
        this.nextPage = nextPage;
    }

    public void setPageSize(String pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setUserCd(String userCd)
    {
        this.userCd = userCd;
    }

    public void setUserTp(String userTp)
    {
        this.userTp = userTp;
    }
}

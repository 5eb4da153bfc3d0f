/*
 * Requires implementers to supply three String getters and two getters returning Object.
 */
package com.talvatia.merchant.platform.entity;

public interface IUpdateInfo {
    public String getItemName();
    public String getItemDescription();
    public String getIndex();
    public Object getPrimaryData();
    public Object getNewData();
}

/*
 * Wraps a single package-private icCardData String on the inherited base entity; it is null until
 * setIcCardData runs.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class GetICDataResult extends FyBaseJsonDataInteractEntity {
    /**
     * IC卡55域数据
     */
    String icCardData;

    public String getIcCardData() {
        return icCardData;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }
}

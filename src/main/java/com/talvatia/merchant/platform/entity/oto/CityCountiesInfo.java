package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;

/** A county of one city in the local address database: id is the government code, talvatiaId the FY_ code, name the Chinese name. */
public class CityCountiesInfo implements Serializable {
    private String id;
    private String name;
    private String talvatiaId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTalvatiaId() { return talvatiaId; }
    public void setTalvatiaId(String talvatiaId) { this.talvatiaId = talvatiaId; }
}

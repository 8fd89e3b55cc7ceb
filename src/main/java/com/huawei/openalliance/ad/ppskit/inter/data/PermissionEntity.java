/*
 * Serializable pairing of a permission name with an integer type. It is filled either through the
 * two-argument constructor or through the no-argument constructor followed by setName and setType,
 * and only the getters carry @OuterVisible.
 */
package com.huawei.openalliance.ad.ppskit.inter.data;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.annotations.OuterVisible;

import java.io.Serializable;

@DataKeep
public class PermissionEntity implements Serializable {
    private static final  long serialVersionUID = -1825501272693801533L;

    private String name;
    private int type;

    public PermissionEntity(){}

    public void setType(int type) {
        this.type = type;
    }

    public PermissionEntity(String name, int type){
        this.name = name;
        this.type = type;
    }
    public void setName(String name){
        this.name = name;
    }

    @OuterVisible
    public String getName() {
        return name;
    }

    @OuterVisible
    public int getType() {
        return type;
    }
}

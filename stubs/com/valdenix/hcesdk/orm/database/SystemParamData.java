// Stand-in for com.valdenix.hcesdk.orm.database.SystemParamData (the partner's HCE payment SDK):
// one stored SDK setting.
package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SystemParamData {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String value;

    SystemParamData() {
    }

    public SystemParamData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

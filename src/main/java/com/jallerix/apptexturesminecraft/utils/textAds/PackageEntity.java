/*
 * Root object of the popup JSON: the alert1 key holds a list of Alert1 messages, of which
 * TextDialog uses only the first.
 */
package com.jallerix.apptexturesminecraft.utils.textAds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageEntity {

    @SerializedName("alert1")
    @Expose
    private List<Alert1> alert1 = null;

    public List<Alert1> getAlert1() {
        return alert1;
    }

    public void setAlert1(List<Alert1> alert1) {
        this.alert1 = alert1;
    }
}

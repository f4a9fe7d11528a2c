/*
 * Plain serializable holder for one service entry: an id, a display name, a flag for whether the
 * diagnosis is shown and a used flag, each read and written through its getter and setter. The
 * Services, Notes and serviceDate fields are declared but have no accessors here.
 */
package com.alvanix.model;

import java.io.Serializable;
import java.util.Date;

public class ClientServices implements Serializable {
    String serviceid;

    String Servicename;
    /**
     * Starts as false, so the diagnosis stays hidden until setShowDiagnosis(true) is called.
     */
    boolean isShowDiagnosis=false;

    public String getServiceid() {
        return serviceid;
    }

    String Services;
    String Notes;
    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    Date serviceDate;

    /**
     * Package-private with no initializer, so it reads false until setIsused is called.
     */
    boolean isused;

    public String getServicename() {
        return Servicename;
    }

    public void setServicename(String servicename) {
        Servicename = servicename;
    }

    public boolean isIsused() {
        return isused;
    }

    public boolean isShowDiagnosis() {
        return isShowDiagnosis;
    }

    public void setShowDiagnosis(boolean showDiagnosis) {
        isShowDiagnosis = showDiagnosis;
    }

    public void setIsused(boolean isused) {
        this.isused = isused;
    }
}

/*
 * Pairs a boolean check flag with a security string, exposed under the sercurity spelling used by
 * its field and accessors.
 */
package com.talvatia.smarthome.model.andlink;

public class SecurityData {
    boolean check;
    String sercurity;

    public String getSercurity() {
        return sercurity;
    }

    public void setSercurity(String sercurity) {
        this.sercurity = sercurity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

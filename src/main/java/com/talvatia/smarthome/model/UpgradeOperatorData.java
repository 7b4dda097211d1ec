/*
 * Holds two int fields with Lombok-generated accessors; unset values read 0.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class UpgradeOperatorData {
    private int UpgradeSuccess;
    private int WaitTime;
}

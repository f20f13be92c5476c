/*
 * Describes one door key held by an employee: key and employee ids as text, the numeric device id,
 * the door name and its group name. Capitalised field names match the service data while the
 * accessors use bean names. A missing DeviceId reads as 0.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Door the employee holds a key for (capitalised names, as the key service sends them). DeviceId
 * links it to the BlueKeys and AudioKeys entries of the same door.
 */
public class KeyInfo implements Serializable {
    private String EmployeeKeyId;
    private String EmployeeId;
    private int DeviceId;
    private String Name;
    private String GroupName;

    public String getEmployeeKeyId() {
        return EmployeeKeyId;
    }

    public void setEmployeeKeyId(String employeeKeyId) {
        EmployeeKeyId = employeeKeyId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}

/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizardx.panels;

public class UserInputField {
    private String name, value;

    public UserInputField(String name, String value) {
        this.name = name;
        this.value = value;
    }
    public String getName() { return name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String toString() { return name + "=" + value; }
}

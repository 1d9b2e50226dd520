/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.event.ui;

public class ISFrame {
    private final String title;

    public ISFrame(String title) { this.title = title; }
    public String getTitle() { return title; }
}

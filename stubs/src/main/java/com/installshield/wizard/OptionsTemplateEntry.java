/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.wizard;

public class OptionsTemplateEntry {
    private final String title, doc, value;

    public OptionsTemplateEntry(String title, String doc, String value) {
        this.title = title;
        this.doc = doc;
        this.value = value;
    }
    public String toString() { return "### " + title + "\n# " + doc + "\n" + value; }
}

package com.selveno.bdpdf.entity;

/**
 * The document a web page hands to the PDF screen (as JSON): its record id, name and file url
 * (value); after stamping, value is the uploaded file's url.
 */
public class PdfData {
    /**
     * id and name have no accessors. Only value is read or replaced.
     */
    private String id;
    private String name;
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.dratalix.union.net.params;

/**
 * token is fixed at construction; extension stays null after the one-argument constructor until
 * setExtension is called.
 */
public class ParamGetUnionToken {
    private String extension;
    private final String token;

    public ParamGetUnionToken(String str) {
        this.token = str;
    }

    public ParamGetUnionToken(String str, String str2) {
        this.token = str;
        this.extension = str2;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getToken() {
        return this.token;
    }

    public void setExtension(String str) {
        this.extension = str;
    }

    public String toString() {
        return "ParamGetUnionToken{token='" + this.token + '\'' + ", extension='" + this.extension + '\'' + '}';
    }
}

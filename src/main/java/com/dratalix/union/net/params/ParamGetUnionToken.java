/*
 * Holds a token fixed at construction, plus an optional extension that stays null with the
 * one-argument constructor and can be set later. toString prints both, showing a missing extension
 * as null.
 */
package com.dratalix.union.net.params;

public class ParamGetUnionToken {
    private String extension;
    private final String token;

    public ParamGetUnionToken(String token) {
        this.token = token;
    }

    public ParamGetUnionToken(String token, String extension) {
        this.token = token;
        this.extension = extension;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getToken() {
        return this.token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String toString() {
        return "ParamGetUnionToken{token='" + this.token + '\'' + ", extension='" + this.extension + '\'' + '}';
    }
}

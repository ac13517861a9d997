/*
 * Carries a token fixed at construction plus an optional, mutable extension; toString prints both
 * under the label ParamGetUnionToken.
 */
package com.dratalix.union.net.bean;

/**
 * Describe:获取sdk token
 */
public class UnionTokenParam {
    private final String token;

    /**
     * Null unless the two-argument constructor or setExtension supplies it.
     */
    private String extension;

    public UnionTokenParam(String token) {
        this.token = token;
    }


    public UnionTokenParam(String token, String extension) {
        this.token = token;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public String getToken() {
        return token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "ParamGetUnionToken{" +
                "token='" + token + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}

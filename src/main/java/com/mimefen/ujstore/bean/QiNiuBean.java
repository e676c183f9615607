package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * The upload-token reply; it has no status envelope.
 */
public class QiNiuBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

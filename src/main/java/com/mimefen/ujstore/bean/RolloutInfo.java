package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * One picture of a photo grid (RGridViewAdapter): its URL and the size it is shown at.
 */
public class RolloutInfo implements Serializable {

    public String url;
    public float width;
    public float height;
}

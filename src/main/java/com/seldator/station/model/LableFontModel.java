/*
 * Holds a label's text with its font color and background as public strings, Serializable with a
 * fixed id.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class LableFontModel implements Serializable {

    private static final long serialVersionUID = -1694275218764197254L;
    public String content;
    public String fontColor;
    public String fontBackground;
}

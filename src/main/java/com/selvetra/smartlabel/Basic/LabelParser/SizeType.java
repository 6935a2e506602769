/*
 * JAXB binds a size element's Width and Height children, in that order, to these fields; there are
 * no setters, and the boxed getters return null for a field that was never bound.
 */
package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Label size element content, in pixels.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SizeType", propOrder = {
        "width",
        "height"
})
public class SizeType {

    @XmlElement(name = "Width", required = true)
    protected Integer width;
    @XmlElement(name = "Height", required = true)
    protected Integer height;

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}

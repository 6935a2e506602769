/*
 * Holds the child elements that describe a drawn shape: shape name, arc width and height, style
 * and line thickness, written in the listed order. ComOneLabelFieldType.GeometricField adds the
 * placement attributes and is the class bound in field lists.
 */
package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeometricfieldType", propOrder = {
        "geometricShape",
        "arcWidth",
        "arcHeight",
        "style",
        "thickness"
})
@XmlSeeAlso({
        ComOneLabelFieldType.GeometricField.class
})
public class GeometricfieldType {

    // GeometricShape and Style are kept as raw text, and no set of allowed values is checked here.
    @XmlElement(name = "GeometricShape", required = true)
    protected String geometricShape;
    // ArcWidth, ArcHeight and Thickness are primitive ints, so a missing element leaves 0 and
    // callers cannot tell that from an explicit 0.
    @XmlElement(name = "ArcWidth")
    protected int arcWidth;
    @XmlElement(name = "ArcHeight")
    protected int arcHeight;
    @XmlElement(name = "Style", required = true)
    protected String style;
    @XmlElement(name = "Thickness")
    protected int thickness;


    public String getGeometricShape() {
        return geometricShape;
    }

    public void setGeometricShape(String value) {
        this.geometricShape = value;
    }

    public int getArcWidth() {
        return arcWidth;
    }

    public void setArcWidth(int value) {
        this.arcWidth = value;
    }


    public int getArcHeight() {
        return arcHeight;
    }

    public void setArcHeight(int value) {
        this.arcHeight = value;
    }

    public String getStyle() {
        return style;
    }


    public void setStyle(String value) {
        this.style = value;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int value) {
        this.thickness = value;
    }

}

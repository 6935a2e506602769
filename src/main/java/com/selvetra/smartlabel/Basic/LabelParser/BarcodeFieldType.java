/*
 * Holds the child elements of a barcode field as JAXB reads them from label XML and writes them
 * back, writing them in the listed order. The placement attributes belong to the
 * ComOneLabelFieldType.BarcodeField subclass, which is the class bound to BarcodeField elements in
 * a field list.
 */
package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarcodeFieldType", propOrder = {

        "barcodeID",
        "inlineDefinition",
        "alignment",
        "textPosition",
        "symbology",
        "magnification"
})
@XmlSeeAlso({
        // Listing the subclass lets a JAXB context built from this class also bind BarcodeField
        // together with its attributes.
        ComOneLabelFieldType.BarcodeField.class
})
public class BarcodeFieldType {

    @XmlElement(name = "BarcodeID")
    protected String barcodeID;
    @XmlElement(name = "InlineDefinition")
    protected String inlineDefinition;
    @XmlElement(name = "Alignment", required = true)
    protected String alignment;
    @XmlElement(name = "TextPosition", required = true)
    protected String textPosition;
    // Symbology holds a nested SymbologyType object rather than plain text.
    @XmlElement(name = "Symbology", required = true)
    protected SymbologyType symbology;
    // Magnification is a primitive int, so a missing Magnification element leaves 0, and callers
    // cannot tell that apart from an explicit 0.
    @XmlElement(name = "Magnification")
    protected int magnification;
    public String getBarcodeID() {
        return barcodeID;
    }
    public void setBarcodeID(String value) {
        this.barcodeID = value;
    }
    public String getInlineDefinition() {
        return inlineDefinition;
    }
    public void setInlineDefinition(String value) {
        this.inlineDefinition = value;
    }
    public String getAlignment() {
        return alignment;
    }
    public void setAlignment(String value) {
        this.alignment = value;
    }
    public String getTextPosition() {
        return textPosition;
    }
    public void setTextPosition(String value) {
        this.textPosition = value;
    }
    public SymbologyType getSymbology() {
        return symbology;
    }
    public void setSymbology(SymbologyType value) {
        this.symbology = value;
    }
    public int getMagnification() {
        return magnification;
    }
    public void setMagnification(int value) {
        this.magnification = value;
    }

}

package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NutriFactFieldType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NutriFactFieldType")
@XmlSeeAlso({
    // Listing the subclass lets a JAXBContext built from this type also know
    // ComOneLabelFieldType.NutriFactField. Without it, instances of the subclass would not bind.
    ComOneLabelFieldType.NutriFactField.class
})
public class NutriFactFieldType {

    // anySimpleType accepts any lexical text, which is held unchanged as a String. The attribute
    // is absent, and the field null, when not given.
    @XmlAttribute(name = "TemplateType")
    @XmlSchemaType(name = "anySimpleType")
    protected String templateType;

    /**
     * Gets the value of the templateType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTemplateType() {
        return templateType;
    }

    /**
     * Sets the value of the templateType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTemplateType(String value) {
        this.templateType = value;
    }

}

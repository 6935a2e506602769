package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the LabelFormatType schema type despite its class name; propOrder fixes the element order
 * written on marshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabelFormatType", propOrder = {
        "id",
        "name",
        "stockType",
        "size",
        "frame"
})
@XmlSeeAlso({
        // Registers the subclass so it is known to the JAXB context when only this type is
        // referenced.
        Message.LabelFormatTransaction.Label.class
})
public class BasicLabelFormatsDAO {

    // Primitive int: a missing ID element unmarshals as 0, so 0 cannot mean "no ID" reliably.
    @XmlElement(name = "ID")
    protected int id;
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "StockType", required = true)
    protected String stockType;
    @XmlElement(name = "Size", required = true)
    protected SizeType size;
    // The nested Frame below is the label's root container; its own child list holds the fields.
    @XmlElement(name = "Frame", required = true)
    protected Frame frame;

    public int getID() {
        return id;
    }

    public void setID(int value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }


    public String getStockType() {
        return stockType;
    }

    public void setStockType(String value) {
        this.stockType = value;
    }

    public SizeType getSize() {
        return size;
    }

    public void setSize(SizeType value) {
        this.size = value;
    }

    public Frame getFrame() {
        return frame;
    }


    public void setFrame(Frame value) {
        this.frame = value;
    }


    // Top-level frame of a label format. Inherits the mixed field list from ComOneLabelFieldType
    // and adds position attributes; unlike the nested frame it has no CanPreRender attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Frame
            extends ComOneLabelFieldType {

        @XmlAttribute(name = "Enable")
        protected String enable;
        /**
         * Wrapper types, so an attribute absent from the XML stays null; callers must check before
         * unboxing.
         */
        @XmlAttribute(name = "Left")
        protected Integer left;
        @XmlAttribute(name = "Top")
        protected Integer top;
        @XmlAttribute(name = "Width")
        protected Integer width;
        @XmlAttribute(name = "Height")
        protected Integer height;
        /**
         * Kept as text; the code does not limit the values a document may carry here.
         */
        @XmlAttribute(name = "Rotation")
        protected String rotation;
        @XmlAttribute(name = "AutoHeight")
        protected Boolean autoHeight;

        /**
         * Gets the value of the enable property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getEnable() {
            return enable;
        }

        /**
         * Sets the value of the enable property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setEnable(String value) {
            this.enable = value;
        }

        /**
         * Gets the value of the left property.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getLeft() {
            return left;
        }

        /**
         * Sets the value of the left property.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setLeft(Integer value) {
            this.left = value;
        }

        /**
         * Gets the value of the top property.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getTop() {
            return top;
        }

        /**
         * Sets the value of the top property.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setTop(Integer value) {
            this.top = value;
        }

        /**
         * Gets the value of the width property.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getWidth() {
            return width;
        }

        /**
         * Sets the value of the width property.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setWidth(Integer value) {
            this.width = value;
        }

        /**
         * Gets the value of the height property.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getHeight() {
            return height;
        }

        /**
         * Sets the value of the height property.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setHeight(Integer value) {
            this.height = value;
        }

        /**
         * Gets the value of the rotation property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getRotation() {
            return rotation;
        }

        /**
         * Sets the value of the rotation property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setRotation(String value) {
            this.rotation = value;
        }

        /**
         * Gets the value of the autoHeight property.
         *
         * @return possible object is
         * {@link Boolean }
         */
        public Boolean isAutoHeight() {
            return autoHeight;
        }

        /**
         * Sets the value of the autoHeight property.
         *
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }

}

/*
 * Binds a table-like list field: an ordered sequence of Column elements, each pairing a Header
 * with a FieldValue, plus Context and RowHeight attributes on the list element itself.
 * ComOneLabelFieldType.List extends this type with placement attributes and is the class bound in
 * field lists. Columns keep document order in the list that getColumn returns, and callers edit
 * that list directly because there is no setter.
 */
package com.selvetra.smartlabel.Basic.LabelParser;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListFieldType", propOrder = {
        "column"
})
@XmlSeeAlso({
        ComOneLabelFieldType.List.class
})
public class ListFieldType {

    // When no Column children are read, the field stays null until getColumn replaces it with an
    // empty list.
    @XmlElement(name = "Column", required = true)
    protected java.util.List<ListFieldType.Column> column;
    // Context is kept as raw text, and its schema type is anySimpleType, so any attribute value is
    // accepted as it is.
    @XmlAttribute(name = "Context")
    @XmlSchemaType(name = "anySimpleType")
    protected String context;
    // Boxed so that a missing RowHeight attribute reads as null rather than 0.
    @XmlAttribute(name = "RowHeight")
    protected Integer rowHeight;

    // Returns the live list and creates an empty one on first use, so additions made through it
    // are what gets marshalled.
    public java.util.List<ListFieldType.Column> getColumn() {
        if (column == null) {
            column = new ArrayList<ListFieldType.Column>();
        }
        return this.column;
    }

    public String getContext() {
        return context;
    }



    public void setContext(String value) {
        this.context = value;
    }

    public Integer getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(Integer value) {
        this.rowHeight = value;
    }


    // Anonymous type bound to each Column element; Header is written before FieldValue, as
    // propOrder requires.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "header",
            "fieldValue"
    })
    public static class Column {

        @XmlElement(name = "Header", required = true)
        protected ListFieldType.Column.Header header;
        // FieldValue is a plain TextFieldType without placement attributes, while the header uses
        // the Header subclass, which adds them.
        @XmlElement(name = "FieldValue", required = true)
        protected TextFieldType fieldValue;

        /**
         * Gets the value of the header property.
         *
         * @return possible object is
         * {@link ListFieldType.Column.Header }
         */
        public ListFieldType.Column.Header getHeader() {
            return header;
        }

        /**
         * Sets the value of the header property.
         *
         * @param value allowed object is
         *              {@link ListFieldType.Column.Header }
         */
        public void setHeader(ListFieldType.Column.Header value) {
            this.header = value;
        }

        /**
         * Gets the value of the fieldValue property.
         *
         * @return possible object is
         * {@link TextFieldType }
         */
        public TextFieldType getFieldValue() {
            return fieldValue;
        }

        /**
         * Sets the value of the fieldValue property.
         *
         * @param value allowed object is
         *              {@link TextFieldType }
         */
        public void setFieldValue(TextFieldType value) {
            this.fieldValue = value;
        }


        // Extends TextFieldType with the same seven placement attributes that the label field
        // classes carry, while FieldValue has no such attributes.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Header
                extends TextFieldType {

            @XmlAttribute(name = "Enable")
            protected String enable;
            @XmlAttribute(name = "Left")
            protected Integer left;
            @XmlAttribute(name = "Top")
            protected Integer top;
            @XmlAttribute(name = "Width")
            protected Integer width;
            @XmlAttribute(name = "Height")
            protected Integer height;
            @XmlAttribute(name = "Rotation")
            protected String rotation;
            @XmlAttribute(name = "AutoHeight")
            protected Boolean autoHeight;

            public String getEnable() {
                return enable;
            }


            public void setEnable(String value) {
                this.enable = value;
            }

            public Integer getLeft() {
                return left;
            }

            public void setLeft(Integer value) {
                this.left = value;
            }

            public Integer getTop() {
                return top;
            }


            public void setTop(Integer value) {
                this.top = value;
            }

            public Integer getWidth() {
                return width;
            }


            /**
             * Passing null drops the Width attribute from marshalled output.
             */
            public void setWidth(Integer value) {
                this.width = value;
            }

            public Integer getHeight() {
                return height;
            }

            public void setHeight(Integer value) {
                this.height = value;
            }

            public String getRotation() {
                return rotation;
            }

            public void setRotation(String value) {
                this.rotation = value;
            }

            public Boolean isAutoHeight() {
                return autoHeight;
            }

            /**
             * Passing null removes AutoHeight from the written header, and isAutoHeight then
             * returns null, not false.
             */
            public void setAutoHeight(Boolean value) {
                this.autoHeight = value;
            }

        }

    }

}

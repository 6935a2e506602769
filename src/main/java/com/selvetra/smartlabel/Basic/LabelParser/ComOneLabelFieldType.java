/*
 * Binds a label's ordered mix of child fields from XML. The single list field collects each
 * NutriFactField, ImageField, List, GeometricField, Frame, TextField and BarcodeField child in
 * document order, and each child is unmarshalled into the nested class registered for its element
 * name. Each nested class extends the type that supplies that field's child elements and adds the
 * placement attributes Enable, Left, Top, Width, Height, Rotation and AutoHeight. Frame extends
 * this class itself, so a frame carries its own field list and frames can nest to any depth. JAXB
 * reads and writes the fields directly, so the getters and setters play no part in binding.
 */
package com.selvetra.smartlabel.Basic.LabelParser;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Only one property is ordered because the whole content is a single mixed list; the list itself
 * keeps the relative order of the different field kinds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabelFieldType", propOrder = {
        "textFieldOrImageFieldOrBarcodeField"
})
@XmlSeeAlso({
        // Both Frame classes extend this type, and listing them makes a JAXB context created for
        // this class know the subclasses as well. Only the nested Frame is reached through the
        // list, because the Frame element name below resolves to the nested class;
        // BasicLabelFormatsDAO.Frame is bound through that class's own frame property.
        ComOneLabelFieldType.Frame.class,
        BasicLabelFormatsDAO.Frame.class
})
public class ComOneLabelFieldType {

    // Each element name maps to one nested class of this type. When marshalling, the class of each
    // list entry selects the element name that is written. The simple names List and Frame here
    // resolve to the nested classes, not to java.util.List or BasicLabelFormatsDAO.Frame.
    @XmlElements({
            @XmlElement(name = "NutriFactField", type = NutriFactField.class),
            @XmlElement(name = "ImageField", type = ImageField.class),
            @XmlElement(name = "List", type = List.class),
            @XmlElement(name = "GeometricField", type = GeometricField.class),
            @XmlElement(name = "Frame", type = Frame.class),
            @XmlElement(name = "TextField", type = TextField.class),
            @XmlElement(name = "BarcodeField", type = BarcodeField.class)
    })
    protected java.util.List<Object> textFieldOrImageFieldOrBarcodeField;
    // There is no setter, so callers add, remove and reorder fields through the live list returned
    // here. If unmarshalling did not fill the list, an empty one is created on the first call. The
    // field type is spelled java.util.List because the nested class List shadows that name inside
    // this class.
    public java.util.List<Object> getTextFieldOrImageFieldOrBarcodeField() {
        if (textFieldOrImageFieldOrBarcodeField == null) {
            textFieldOrImageFieldOrBarcodeField = new ArrayList<Object>();
        }
        return this.textFieldOrImageFieldOrBarcodeField;
    }

    // Bound to BarcodeField elements. The inherited BarcodeFieldType fields take the child
    // elements, and the fields declared here take the attributes of that same element, so one
    // element with a Left attribute and a Symbology child fills both.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BarcodeField
            extends BarcodeFieldType {

        /**
         * Enable is kept as raw attribute text rather than parsed like AutoHeight, so whatever
         * value the document holds is returned unchanged.
         */
        @XmlAttribute(name = "Enable")
        protected String enable;
        /**
         * Boxed so that a missing attribute leaves null rather than 0; unboxing it, as in int x =
         * getLeft(), then throws NullPointerException.
         */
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

        public void setWidth(Integer value) {
            this.width = value;
        }

        public Integer getHeight() {
            return height;
        }

        /**
         * Passing null drops the Height attribute on marshalling. No range check is made, so a
         * negative size is written as given.
         */
        public void setHeight(Integer value) {
            this.height = value;
        }

        public String getRotation() {
            return rotation;
        }

        public void setRotation(String value) {
            this.rotation = value;
        }

        /**
         * Returns null, not false, when the AutoHeight attribute was absent, so
         * Boolean.TRUE.equals(isAutoHeight()) is the null-tolerant test.
         */
        public Boolean isAutoHeight() {
            return autoHeight;
        }

        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }


    // Groups fields: Frame inherits the mixed field list, so its child elements are more fields
    // and its attributes place the group. The same seven element names apply inside it, including
    // Frame again.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Frame
            extends ComOneLabelFieldType {

        /**
         * CanPreRender appears only on this frame class, not on BasicLabelFormatsDAO.Frame or the
         * other field classes, and it is null when the attribute is absent.
         */
        @XmlAttribute(name = "CanPreRender")
        protected Boolean canPreRender;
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

        public Boolean isCanPreRender() {
            return canPreRender;
        }

        public void setCanPreRender(Boolean value) {
            this.canPreRender = value;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String value) {
            this.enable = value;
        }

        public Integer getLeft() {
            return left;
        }

        /**
         * Stored as given, with no bounds check against Width or Height.
         */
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


        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }


    // Bound to GeometricField elements. Shape, arc size, style and thickness come from the
    // inherited GeometricfieldType elements, and placement comes from the attributes declared
    // here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class GeometricField
            extends GeometricfieldType {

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

        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }


    // Bound to ImageField elements, combining the inherited image elements with the placement
    // attributes declared here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ImageField
            extends ImageFieldType {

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

        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }


    // Bound to List elements. Its name hides java.util.List throughout ComOneLabelFieldType, so
    // code in this class that needs the collection interface must use the qualified name. The
    // inherited ListFieldType supplies the columns and the Context and RowHeight attributes,
    // alongside the placement attributes declared here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class List
            extends ListFieldType {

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

        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }


    // Bound to NutriFactField elements; everything besides placement comes from the inherited
    // NutriFactFieldType.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class NutriFactField
            extends NutriFactFieldType {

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

        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }


    // Bound to TextField elements. FieldName is an extra attribute that no other field class here
    // carries.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TextField
            extends TextFieldType {

        /**
         * FieldName stays null when the attribute is missing, and duplicate names within one list
         * are stored as they are.
         */
        @XmlAttribute(name = "FieldName")
        protected String fieldName;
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

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String value) {
            this.fieldName = value;
        }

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
         * Passing null removes the AutoHeight attribute from the next marshalled output, because
         * JAXB omits attributes whose value is null.
         */
        public void setAutoHeight(Boolean value) {
            this.autoHeight = value;
        }

    }

}

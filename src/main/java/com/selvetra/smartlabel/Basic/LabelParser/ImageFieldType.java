/*
 * Holds the child elements of an image field: type, index, scale, fit and reverse values, the
 * image bytes and a source string, written in the listed order. ComOneLabelFieldType.ImageField
 * adds the placement attributes and is the class bound in field lists.
 */
package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageFieldType", propOrder = {

        "imageType",
        "index",
        "scaleFactor",
        "fitToSize",
        "reverseVideo",
        "image",
        "source"
})
@XmlSeeAlso({
        ComOneLabelFieldType.ImageField.class
})
public class ImageFieldType {

    @XmlElement(name = "ImageType", required = true)
    protected String imageType;
    // Index, ScaleFactor, FitToSize and ReverseVideo are primitive ints, so a missing element
    // leaves 0. FitToSize and ReverseVideo hold whatever integer the document gives, not a
    // boolean.
    @XmlElement(name = "Index")
    protected int index;
    @XmlElement(name = "ScaleFactor")
    protected int scaleFactor;
    @XmlElement(name = "FitToSize")
    protected int fitToSize;
    @XmlElement(name = "ReverseVideo")
    protected int reverseVideo;
    // JAXB maps byte[] to base64Binary by default, so the Image element text is decoded into raw
    // bytes on reading and encoded again on writing.
    @XmlElement(name = "Image", required = true)
    protected byte[] image;
    @XmlElement(name = "Source", required = true)
    protected String source;

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String value) {
        this.imageType = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }



    public int getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(int value) {
        this.scaleFactor = value;
    }

    public int getFitToSize() {
        return fitToSize;
    }


    public void setFitToSize(int value) {
        this.fitToSize = value;
    }

    public int getReverseVideo() {
        return reverseVideo;
    }

    public void setReverseVideo(int value) {
        this.reverseVideo = value;
    }

    // Returns the array held in the field, not a copy, so writing into it changes this object's
    // image.
    public byte[] getImage() {
        return image;
    }

    /**
     * Sets the value of the image property.
     *
     * @param value allowed object is
     *              byte[]
     */
    public void setImage(byte[] value) {
        // Stores the caller's array itself, so later changes to that array show up here.
        this.image = value;
    }

    /**
     * Gets the value of the source property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSource(String value) {
        this.source = value;
    }

}

package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TextFieldType complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * * <p/>
 * <pre>
 * &lt;complexType name="TextFieldType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Text" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Font" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="FontSize" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Alignment" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Bold" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Italic" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Underline" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="ReverseVideo" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Autosize" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="FitToSize" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="XMagnitude" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="YMagnitude" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="InterlineDistance" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="WordBreak" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="StrikeThrough" type="{http://www.w3.org/2001/XMLSchema}int" default="0" />
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextFieldType", propOrder = {
        "text",
        "font",
        "fontSize",
        "alignment",
        "bold",
        "italic",
        "underline",
        "reverseVideo",
        "autosize",
        "fitToSize",
        "xMagnitude",
        "yMagnitude",
        "interlineDistance",
        "wordBreak",
        "strikeThrough"
})
@XmlSeeAlso({
        // Both listed subclasses reuse this text layout, so adding a field here changes the XML of
        // TextField and of Column.Header.
        ComOneLabelFieldType.TextField.class,
        ListFieldType.Column.Header.class
})
public class TextFieldType {

    // The propOrder above fixes the marshalled element sequence. Reordering that list changes the
    // output order and can break consumers that validate against the sequence.
    @XmlElement(name = "Text", required = true)
    protected String text;
    @XmlElement(name = "Font", required = true)
    protected String font;
    // Primitive int fields cannot tell an absent element from an explicit 0. Both unmarshal as 0.
    @XmlElement(name = "FontSize")
    protected int fontSize;
    @XmlElement(name = "Alignment", required = true)
    protected String alignment;
    // Bold, Italic, Underline, ReverseVideo, Autosize, FitToSize, WordBreak and StrikeThrough are
    // plain ints. Nothing here limits them to 0 or 1.
    @XmlElement(name = "Bold")
    protected int bold;
    @XmlElement(name = "Italic")
    protected int italic;
    @XmlElement(name = "Underline")
    protected int underline;
    @XmlElement(name = "ReverseVideo")
    protected int reverseVideo;
    @XmlElement(name = "Autosize")
    protected int autosize;
    @XmlElement(name = "FitToSize")
    protected int fitToSize;
    // Magnification values are stored unchecked. Zero or negative values pass through unchanged.
    @XmlElement(name = "XMagnitude")
    protected int xMagnitude;
    @XmlElement(name = "YMagnitude")
    protected int yMagnitude;
    @XmlElement(name = "InterlineDistance")
    protected int interlineDistance;
    @XmlElement(name = "WordBreak")
    protected int wordBreak;
    // The defaultValue of "0" only matches what an int already holds. StrikeThrough is 0 whether
    // the element is missing or empty.
    @XmlElement(name = "StrikeThrough", defaultValue = "0")
    protected int strikeThrough;

    /**
     * Gets the value of the text property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Gets the value of the font property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFont() {
        return font;
    }

    /**
     * Sets the value of the font property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFont(String value) {
        this.font = value;
    }

    /**
     * Gets the value of the fontSize property.
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Sets the value of the fontSize property.
     */
    public void setFontSize(int value) {
        this.fontSize = value;
    }

    /**
     * Gets the value of the alignment property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAlignment() {
        return alignment;
    }

    /**
     * Sets the value of the alignment property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAlignment(String value) {
        this.alignment = value;
    }

    /**
     * Gets the value of the bold property.
     */
    public int getBold() {
        return bold;
    }

    /**
     * Sets the value of the bold property.
     */
    public void setBold(int value) {
        this.bold = value;
    }

    /**
     * Gets the value of the italic property.
     */
    public int getItalic() {
        return italic;
    }

    /**
     * Sets the value of the italic property.
     */
    public void setItalic(int value) {
        this.italic = value;
    }

    /**
     * Gets the value of the underline property.
     */
    public int getUnderline() {
        return underline;
    }

    /**
     * Sets the value of the underline property.
     */
    public void setUnderline(int value) {
        this.underline = value;
    }

    /**
     * Gets the value of the reverseVideo property.
     */
    public int getReverseVideo() {
        return reverseVideo;
    }

    /**
     * Sets the value of the reverseVideo property.
     */
    public void setReverseVideo(int value) {
        this.reverseVideo = value;
    }

    /**
     * Gets the value of the autosize property.
     */
    public int getAutosize() {
        return autosize;
    }

    /**
     * Sets the value of the autosize property.
     */
    public void setAutosize(int value) {
        this.autosize = value;
    }

    /**
     * Gets the value of the fitToSize property.
     */
    public int getFitToSize() {
        return fitToSize;
    }

    /**
     * Sets the value of the fitToSize property.
     */
    public void setFitToSize(int value) {
        this.fitToSize = value;
    }

    /**
     * Gets the value of the xMagnitude property.
     */
    public int getXMagnitude() {
        return xMagnitude;
    }

    /**
     * Sets the value of the xMagnitude property.
     */
    public void setXMagnitude(int value) {
        this.xMagnitude = value;
    }

    /**
     * Gets the value of the yMagnitude property.
     */
    public int getYMagnitude() {
        return yMagnitude;
    }

    /**
     * Sets the value of the yMagnitude property.
     */
    public void setYMagnitude(int value) {
        this.yMagnitude = value;
    }

    /**
     * Gets the value of the interlineDistance property.
     */
    public int getInterlineDistance() {
        return interlineDistance;
    }

    /**
     * Sets the value of the interlineDistance property.
     */
    public void setInterlineDistance(int value) {
        this.interlineDistance = value;
    }

    /**
     * Gets the value of the wordBreak property.
     */
    public int getWordBreak() {
        return wordBreak;
    }

    /**
     * Sets the value of the wordBreak property.
     */
    public void setWordBreak(int value) {
        this.wordBreak = value;
    }

    /**
     * Gets the value of the strikeThrough property.
     */
    public int getStrikeThrough() {
        return strikeThrough;
    }

    /**
     * Sets the value of the strikeThrough property.
     */
    public void setStrikeThrough(int value) {
        this.strikeThrough = value;
    }

}

package com.selvetra.smartlabel.Basic.LabelParser;

import java.math.BigInteger;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p/>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"artsCommonHeader", "labelFormatTransaction"})
@XmlRootElement(name = "Message")
public class Message {

    // JAXB binds fields directly because of FIELD access, so this annotation and not the getter
    // name sets the XML element name. The getter is spelled getARTSCommonHeader while the field is
    // artsCommonHeader.
    @XmlElement(name = "ARTSCommonHeader", required = true)
    protected Message.ARTSCommonHeader artsCommonHeader;
    // Marking the element required only affects schema generation. Unmarshalling still leaves this
    // null when the element is absent, so callers must check before use.
    @XmlElement(name = "LabelFormatTransaction", required = true)
    protected Message.LabelFormatTransaction labelFormatTransaction;

    /**
     * Gets the value of the artsCommonHeader property.
     *
     * @return possible object is
     * {@link Message.ARTSCommonHeader }
     */
    public Message.ARTSCommonHeader getARTSCommonHeader() {
        return artsCommonHeader;
    }

    /**
     * Sets the value of the artsCommonHeader property.
     *
     * @param value allowed object is
     *              {@link Message.ARTSCommonHeader }
     */
    public void setARTSCommonHeader(Message.ARTSCommonHeader value) {
        this.artsCommonHeader = value;
    }

    /**
     * Gets the value of the labelFormatTransaction property.
     *
     * @return possible object is
     * {@link Message.LabelFormatTransaction }
     */
    public Message.LabelFormatTransaction getLabelFormatTransaction() {
        return labelFormatTransaction;
    }

    /**
     * Sets the value of the labelFormatTransaction property.
     *
     * @param value allowed object is
     *              {@link Message.LabelFormatTransaction }
     */
    public void setLabelFormatTransaction(Message.LabelFormatTransaction value) {
        // No validation happens here. A null value is stored as given and leaves the element out
        // on marshalling.
        this.labelFormatTransaction = value;
    }


    // This header carries a single attribute and no child elements. The empty type name makes it
    // an anonymous type scoped to Message.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ARTSCommonHeader {

        /**
         * The attribute is optional, so getMessageType returns null when the incoming XML omits
         * it.
         */
        @XmlAttribute(name = "MessageType")
        protected String messageType;

        /**
         * Gets the value of the messageType property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getMessageType() {
            return messageType;
        }

        /**
         * Sets the value of the messageType property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setMessageType(String value) {
            this.messageType = value;
        }

    }


    // The propOrder lists only label because the two attributes are not ordered content. Attribute
    // order is not significant in XML.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"label"})
    public static class LabelFormatTransaction {

        // Repeated Label elements unmarshal into this list in document order. It stays null until
        // either the unmarshaller or getLabel creates it.
        @XmlElement(name = "Label")
        protected java.util.List<Message.LabelFormatTransaction.Label> label;
        // The attribute is optional and is stored as a raw string. Its values are not checked
        // against any list here.
        @XmlAttribute(name = "ActionCode")
        protected String actionCode;
        // The signature is stored and returned as text only. This class performs no checking on
        // it.
        @XmlAttribute(name = "Signature")
        protected String signature;

        /**
         * Gets the value of the label property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the label property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         *
         * <pre>
         *    getLabel().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Message.LabelFormatTransaction.Label }
         *
         * @return an
         * ArrayList of type {@link Message.LabelFormatTransaction.Label }
         */
        public java.util.List<Message.LabelFormatTransaction.Label> getLabel() {
            // Creating the list lazily means callers never see null. A message with zero Label
            // elements yields an empty list.
            if (label == null) {
                // Creating the list here replaces the null field. Any later unmarshal or add goes
                // into this same instance.
                label = new ArrayList<Message.LabelFormatTransaction.Label>();
            }
            return this.label;
        }

        /**
         * Gets the value of the actionCode property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getActionCode() {
            return actionCode;
        }

        /**
         * Sets the value of the actionCode property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setActionCode(String value) {
            this.actionCode = value;
        }

        /**
         * Gets the value of the signature property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getSignature() {
            return signature;
        }

        /**
         * Sets the value of the signature property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setSignature(String value) {
            this.signature = value;
        }


        // Label inherits every element and attribute of BasicLabelFormatsDAO. It adds only the
        // three attributes below.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Label
                extends BasicLabelFormatsDAO {

            /**
             * The schema type positiveInteger is advisory. A value of 0 or a negative number in
             * the XML is not rejected here unless schema validation is enabled on the
             * unmarshaller.
             */
            @XmlAttribute(name = "PrintHeadWidth")
            @XmlSchemaType(name = "positiveInteger")
            protected BigInteger printHeadWidth;
            /**
             * The XML attribute name is PixelsPer_mm, with an underscore, and it must match
             * exactly. Renaming the Java field does not change it.
             */
            @XmlAttribute(name = "PixelsPer_mm")
            @XmlSchemaType(name = "positiveInteger")
            protected BigInteger pixelsPerMm;
            /**
             * The version is kept as an opaque string. Nothing is compared or parsed here.
             */
            @XmlAttribute(name = "Version")
            protected String version;

            /**
             * Gets the value of the printHeadWidth property.
             *
             * @return possible object is
             * {@link BigInteger }
             */
            public BigInteger getPrintHeadWidth() {
                return printHeadWidth;
            }

            /**
             * Sets the value of the printHeadWidth property.
             *
             * @param value allowed object is
             *              {@link BigInteger }
             */
            public void setPrintHeadWidth(BigInteger value) {
                this.printHeadWidth = value;
            }

            /**
             * Gets the value of the pixelsPerMm property.
             *
             * @return possible object is
             * {@link BigInteger }
             */
            public BigInteger getPixelsPerMm() {
                return pixelsPerMm;
            }

            /**
             * Sets the value of the pixelsPerMm property.
             *
             * @param value allowed object is
             *              {@link BigInteger }
             */
            public void setPixelsPerMm(BigInteger value) {
                this.pixelsPerMm = value;
            }

            /**
             * Gets the value of the version property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getVersion() {
                return version;
            }

            /**
             * Sets the value of the version property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setVersion(String value) {
                this.version = value;
            }

        }

    }

}

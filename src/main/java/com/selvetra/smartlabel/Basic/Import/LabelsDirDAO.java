package com.selvetra.smartlabel.Basic.Import;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The JAXB binding for a ReadDir reply: a Message holding one header and one SystemTransaction.
 * The tag names must match the scale's XML exactly, including case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"artsCommonHeader", "systemTransaction"})
@XmlRootElement(name = "Message")
public class LabelsDirDAO {

    // Marked required in the schema, but unmarshalling still succeeds without it and leaves the
    // field null.
    @XmlElement(name = "ARTSCommonHeader", required = true)
    protected ARTSCommonHeader artsCommonHeader;
    // readDir's success log reads systemTransaction.file directly, so a reply without this element
    // makes parsing return null.
    @XmlElement(name = "SystemTransaction", required = true)
    protected SystemTransaction systemTransaction;

    /**
     * Gets the value of the artsCommonHeader property.
     * 
     * @return possible object is {@link ARTSCommonHeader }
     * 
     */
    public ARTSCommonHeader getARTSCommonHeader() {
        return artsCommonHeader;
    }

    /**
     * Sets the value of the artsCommonHeader property.
     * 
     * @param value
     *            allowed object is {@link ARTSCommonHeader }
     * 
     */
    public void setARTSCommonHeader(ARTSCommonHeader value) {
        this.artsCommonHeader = value;
    }

    /**
     * Gets the value of the systemTransaction property.
     * 
     * @return possible object is {@link SystemTransaction }
     * 
     */
    public SystemTransaction getSystemTransaction() {
        return systemTransaction;
    }

    /**
     * Sets the value of the systemTransaction property.
     * 
     * @param value
     *            allowed object is {@link SystemTransaction }
     * 
     */
    public void setSystemTransaction(SystemTransaction value) {
        this.systemTransaction = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="MessageType" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ARTSCommonHeader {

        @XmlAttribute(name = "MessageType")
        protected String messageType;

        /**
         * Gets the value of the messageType property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getMessageType() {
            return messageType;
        }

        /**
         * Sets the value of the messageType property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setMessageType(String value) {
            this.messageType = value;
        }
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}File"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"file"})
    public static class SystemTransaction {

        // Holds the single directory named in the ReadDir request. Its entries are in the List
        // children.
        @XmlElement(name = "File")
        protected File file;

        /**
         * Gets the value of the file property.
         * 
         * @return possible object is {@link File }
         * 
         */
        public File getFile() {
            return file;
        }

        /**
         * Sets the value of the file property.
         * 
         * @param value
         *            allowed object is {@link File }
         * 
         */
        public void setFile(File value) {
            this.file = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * 
         * <p>
         * The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}List" maxOccurs="unbounded" minOccurs="0"/>
         *       &lt;/sequence>
         *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"list"})
        public static class File {

            // Every List child in the reply is collected here, in document order. Stays null until
            // getList() is first called, if the reply has none.
            @XmlElement(name = "List")
            protected java.util.List<List> list;
            @XmlAttribute(name = "Name")
            protected String name;

            /*
             * Gets the value of the list property.
             * 
             * <p> This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
             * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the list property.
             * 
             * <p> For example, to add a new item, do as follows: getList().add(newItem);
             * 
             * 
             * <p> Objects of the following type(s) are allowed in the list {@link List }
             */
            public java.util.List<List> getList() {
                if (list == null) {
                    list = new ArrayList<List>();
                }
                return this.list;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *            allowed object is {@link String }
             * 
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * 
             * <p>
             * The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType>
             *   &lt;simpleContent>
             *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
             *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="Type" type="{}FileType" />
             *       &lt;attribute name="LastModifiedDate" type="{http://www.w3.org/2001/XMLSchema}string" />
             *       &lt;attribute name="Size" type="{http://www.w3.org/2001/XMLSchema}string" />
             *     &lt;/extension>
             *   &lt;/simpleContent>
             * &lt;/complexType>
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"value"})
            public static class List {

                @XmlValue
                protected String value;
                @XmlAttribute(name = "Name")
                protected String name;
                // A Type outside File and Dir cannot be mapped to FileType, so this field is left
                // null.
                @XmlAttribute(name = "Type")
                protected FileType type;
                // Matches the name only after readDir has removed the spaces from "Last Modified
                // Date".
                @XmlAttribute(name = "LastModifiedDate")
                protected String lastModifiedDate;
                // Kept as text exactly as the scale sends it; it is not parsed as a number.
                @XmlAttribute(name = "Size")
                protected String size;

                /**
                 * Gets the value of the value property.
                 * 
                 * @return possible object is {@link String }
                 * 
                 */
                public String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the name property.
                 * 
                 * @return possible object is {@link String }
                 * 
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Sets the value of the name property.
                 * 
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setName(String value) {
                    this.name = value;
                }

                /**
                 * Gets the value of the type property.
                 * 
                 * @return possible object is {@link FileType }
                 * 
                 */
                public FileType getType() {
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 * 
                 * @param value
                 *            allowed object is {@link FileType }
                 * 
                 */
                public void setType(FileType value) {
                    this.type = value;
                }

                /**
                 * Gets the value of the lastModifiedDate property.
                 * 
                 * @return possible object is {@link String }
                 * 
                 */
                public String getLastModifiedDate() {
                    return lastModifiedDate;
                }

                /**
                 * Sets the value of the lastModifiedDate property.
                 * 
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setLastModifiedDate(String value) {
                    this.lastModifiedDate = value;
                }

                /**
                 * Gets the value of the size property.
                 * 
                 * @return possible object is {@link String }
                 * 
                 */
                public String getSize() {
                    return size;
                }

                /**
                 * Sets the value of the size property.
                 * 
                 * @param value
                 *            allowed object is {@link String }
                 * 
                 */
                public void setSize(String value) {
                    this.size = value;
                }
            }

        }

    }

}

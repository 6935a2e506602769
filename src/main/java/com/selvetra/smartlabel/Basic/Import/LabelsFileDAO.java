package com.selvetra.smartlabel.Basic.Import;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The JAXB binding for a Read-file reply. It has the same Message, header and SystemTransaction
 * layout as LabelsDirDAO, but File here carries the content as text instead of a list of entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"artsCommonHeader", "systemTransaction"})
@XmlRootElement(name = "Message")
public class LabelsFileDAO {

	// Required in the schema, but may still be null after unmarshalling.
	@XmlElement(name = "ARTSCommonHeader", required = true)
	protected ARTSCommonHeader artsCommonHeader;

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
	 * The following schema fragment specifies the expected content contained
	 * within this class.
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
	 * The following schema fragment specifies the expected content contained
	 * within this class.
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
	@XmlType(name = "", propOrder = { "file" })
	public static class SystemTransaction {
		
		// unmarshallLabelsFile reads this field without a null check, so a reply without it makes
		// that method return null.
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
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;simpleContent>
		 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
		 *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *       &lt;attribute name="FileType" type="{http://www.w3.org/2001/XMLSchema}string" />
		 *     &lt;/extension>
		 *   &lt;/simpleContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "value" })
		public static class File {

			@XmlValue
			protected String value;
			@XmlAttribute(name = "Name")
			protected String name;
			// A plain string, unlike the FileType enum used for directory entries, so any value
			// the scale sends is kept.
			@XmlAttribute(name = "FileType")
			protected String fileType;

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
			 * Gets the value of the fileType property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getFileType() {
				return fileType;
			}

			/**
			 * Sets the value of the fileType property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setFileType(String value) {
				this.fileType = value;
			}

		}

	}

}

package com.selvetra.smartlabel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Scale" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "scale" })
@XmlRootElement(name = "Fonts")
public class FontsDAO {

	// Marked required for schema generation; unmarshalling does not reject a document without it,
	// and the getter then supplies an empty list.
	@XmlElement(name = "Scale", required = true)
	protected List<Scale> scale;

	/**
	 * Gets the value of the scale property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the scale property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getScale().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Scale }
	 * 
	 * 
	 */
	public List<Scale> getScale() {
		// Created lazily, so this method never returns null and an absent element reads as an
		// empty list.
		if (scale == null) {
			scale = new ArrayList<Scale>();
		}
		return this.scale;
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
	 *         &lt;element ref="{}Type"/>
	 *         &lt;element ref="{}Font" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "type", "font" })
	public static class Scale {

		@XmlElement(name = "Type", required = true)
		protected String type;
		@XmlElement(name = "Font", required = true)
		protected List<Font> font;

		/**
		 * Gets the value of the type property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getType() {
			return type;
		}

		/**
		 * Sets the value of the type property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setType(String value) {
			this.type = value;
		}

		/**
		 * Gets the value of the font property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the font property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getFont().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link Font
		 * }
		 * 
		 * 
		 */
		public List<Font> getFont() {
			// Same lazy creation as the root list: an empty list rather than null when no Font
			// elements were read.
			if (font == null) {
				font = new ArrayList<Font>();
			}
			return this.font;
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
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}Name"/>
		 *         &lt;element ref="{}Size" maxOccurs="unbounded"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "name", "size" })
		public static class Font {

			@XmlElement(name = "Name", required = true)
			protected Name name;
			@XmlElement(name = "Size", required = true)
			protected List<Size> size;

			/**
			 * Gets the value of the name property.
			 * 
			 * @return possible object is {@link Name }
			 * 
			 */
			public Name getName() {
				return name;
			}

			/**
			 * Sets the value of the name property.
			 * 
			 * @param value
			 *            allowed object is {@link Name }
			 * 
			 */
			public void setName(Name value) {
				this.name = value;
			}

			/**
			 * Gets the value of the size property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned
			 * list will be present inside the JAXB object. This is why there is
			 * not a <CODE>set</CODE> method for the size property.
			 * 
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getSize().add(newItem);
			 * </pre>
			 * 
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link Size }
			 * 
			 * 
			 */
			public List<Size> getSize() {
				// Never null; an entry without Size elements gives an empty list.
				if (size == null) {
					size = new ArrayList<Size>();
				}
				return this.size;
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
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}SmartLabel"/>
			 *         &lt;element ref="{}Scale"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 * 
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "smartLabel", "scale" })
			public static class Name {

				@XmlElement(name = "SmartLabel", required = true)
				protected String smartLabel;
				@XmlElement(name = "Scale", required = true)
				protected String scale;

				/**
				 * Gets the value of the smartLabel property.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getSmartLabel() {
					return smartLabel;
				}

				/**
				 * Sets the value of the smartLabel property.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setSmartLabel(String value) {
					this.smartLabel = value;
				}

				/**
				 * Gets the value of the scale property.
				 * 
				 * @return possible object is {@link String }
				 * 
				 */
				public String getScale() {
					return scale;
				}

				/**
				 * Sets the value of the scale property.
				 * 
				 * @param value
				 *            allowed object is {@link String }
				 * 
				 */
				public void setScale(String value) {
					this.scale = value;
				}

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
			 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>int">
			 *       &lt;attribute ref="{}ScaleFactorX use="required""/>
			 *       &lt;attribute ref="{}ScaleFactorY use="required""/>
			 *     &lt;/extension>
			 *   &lt;/simpleContent>
			 * &lt;/complexType>
			 * </pre>
			 * 
			 * 
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "value" })
			public static class Size {

				// A primitive int, so an absent or empty value reads as 0 rather than null.
				@XmlValue
				protected int value;
				// Boxed Double so a missing attribute can be told apart from 0; callers must check
				// for null before unboxing.
				@XmlAttribute(name = "ScaleFactorX")
				protected Double scaleFactorX;
				@XmlAttribute(name = "ScaleFactorY")
				protected Double scaleFactorY;

				/**
				 * Gets the value of the value property.
				 * 
				 */
				public int getValue() {
					return value;
				}

				/**
				 * Sets the value of the value property.
				 * 
				 */
				public void setValue(int value) {
					this.value = value;
				}

				/**
				 * Gets the value of the scaleFactorX property.
				 * 
				 * @return possible object is {@link Double }
				 * 
				 */
				public Double getScaleFactorX() {
					return scaleFactorX;
				}

				/**
				 * Sets the value of the scaleFactorX property.
				 * 
				 * @param value
				 *            allowed object is {@link Double }
				 * 
				 */
				public void setScaleFactorX(Double value) {
					this.scaleFactorX = value;
				}

				/**
				 * Gets the value of the scaleFactorY property.
				 * 
				 * @return possible object is {@link Double }
				 * 
				 */
				public Double getScaleFactorY() {
					return scaleFactorY;
				}

				/**
				 * Sets the value of the scaleFactorY property.
				 * 
				 * @param value
				 *            allowed object is {@link Double }
				 * 
				 */
				public void setScaleFactorY(Double value) {
					this.scaleFactorY = value;
				}

			}

		}

	}

}

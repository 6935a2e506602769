package com.selvetra.smartlabel.Basic;

import java.io.Serializable;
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
 *         <p/>
 *         This complex type defines a Smart Label Component
 *         Configuration.
 *         <p/>
 *         <p>
 *         Java class for anonymous complex type.
 *         <p/>
 *         <p>
 *         The following schema fragment specifies the expected content
 *         contained within this class.
 *         <p/>
 *         <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}Model" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"model"})
@XmlRootElement(name = "SmartLabelComponentConfigurationDefinition")
public class BasicScaleConfigComponentDAO implements Serializable {

    // Holds one entry per Model element in document order. The schema asks for at least one, but
    // an empty or missing list is still accepted on load and shows up as an empty list through the
    // getter.
    @XmlElement(name = "Model", required = true)
    protected List<Model> model;

    /**
     * Gets the value of the model property.
     * <p/>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the model property.
     * <p/>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModel().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Model }
     */
    public List<Model> getModel() {
        // Created lazily so callers never see null, even when the element was absent from the XML.
        // The returned list is the live backing list.
        if (model == null) {
            model = new ArrayList<Model>();
        }
        return this.model;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * <p/>
     * <p>
     * The following schema fragment specifies the expected content
     * contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}ModelName"/&gt;
     *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}Tab" maxOccurs="unbounded"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"modelName", "tab"})
    public static class Model implements Serializable {

        // Identifies the model this set of tabs belongs to. It is mapped as required, but a
        // document without it still leaves the field null, so callers should check before
        // comparing.
        @XmlElement(name = "ModelName", required = true)
        protected String modelName;
        // Tabs are kept in document order. The getter creates the list on first use and returns
        // the live list, so additions through it are written out when marshalled.
        @XmlElement(name = "Tab", required = true)
        protected List<Tab> tab;

        /**
         * Gets the value of the modelName property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getModelName() {
            return modelName;
        }

        /**
         * Sets the value of the modelName property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setModelName(String value) {
            this.modelName = value;
        }

        /**
         * Gets the value of the tab property.
         * <p/>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the tab property.
         * <p/>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTab().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Tab }
         */
        public List<Tab> getTab() {
            // Lazy creation means a Model read from XML with no Tab elements returns an empty list
            // rather than null.
            if (tab == null) {
                tab = new ArrayList<Tab>();
            }
            return this.tab;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         * <p/>
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * <p/>
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}PresentedName" maxOccurs="unbounded"/&gt;
         *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}Component" maxOccurs="unbounded"/&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"presentedName", "component"})
        public static class Tab implements Serializable {

            // Holds one name per language, each carried in the Language attribute. Several entries
            // may share a language; nothing here removes duplicates or picks one.
            @XmlElement(name = "PresentedName", required = true)
            protected List<PresentedName> presentedName;
            // Components stay in the order they appear inside the tab. propOrder writes presented
            // names before components when marshalled.
            @XmlElement(name = "Component", required = true)
            protected List<Component> component;

            /**
             * Gets the value of the presentedName property.
             * <p/>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the presentedName property.
             * <p/>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getPresentedName().add(newItem);
             * </pre>
             * <p/>
             * <p/>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link PresentedName }
             */
            public List<PresentedName> getPresentedName() {
                // Lazily created so callers never see null. Changes to the returned list change
                // this tab directly.
                if (presentedName == null) {
                    presentedName = new ArrayList<PresentedName>();
                }
                return this.presentedName;
            }

            /**
             * Gets the value of the component property.
             * <p/>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the component property.
             * <p/>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getComponent().add(newItem);
             * </pre>
             * <p/>
             * <p/>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Component }
             */
            public List<Component> getComponent() {
                // Same lazy-creation rule as the other list getters: never null, and always the
                // live list rather than a copy.
                if (component == null) {
                    component = new ArrayList<Component>();
                }
                return this.component;
            }


            /**
             * <p>
             * Java class for anonymous complex type.
             * <p/>
             * <p>
             * The following schema fragment specifies the expected content
             * contained within this class.
             * <p/>
             * <pre>
             * &lt;complexType&gt;
             *   &lt;complexContent&gt;
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
             *       &lt;sequence&gt;
             *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}PresentedName" maxOccurs="unbounded"/&gt;
             *         &lt;choice&gt;
             *           &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}TextField"/&gt;
             *           &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}ImageField"/&gt;
             *           &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}BarcodeField"/&gt;
             *           &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}GeometricField"/&gt;
             *           &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}NutriFactsField"/&gt;
             *         &lt;/choice&gt;
             *       &lt;/sequence&gt;
             *     &lt;/restriction&gt;
             *   &lt;/complexContent&gt;
             * &lt;/complexType&gt;
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"presentedName", "textField", "imageField", "barcodeField", "geometricField", "nutriFactsField"})
            public static class Component implements Serializable {

                // A component's own names, separate from the tab's names even though the element
                // name is the same. They use the nested PresentedName class in this scope.
                @XmlElement(name = "PresentedName", required = true)
                protected List<PresentedName> presentedName;
                // The schema allows exactly one of the five field kinds below. The mapping does
                // not enforce this, so zero or several may be non-null after loading or setting,
                // and callers have to decide which one applies.
                @XmlElement(name = "TextField")
                protected TextField textField;
                @XmlElement(name = "ImageField")
                protected ImageField imageField;
                @XmlElement(name = "BarcodeField")
                protected BarcodeField barcodeField;
                @XmlElement(name = "GeometricField")
                protected GeometricField geometricField;
                @XmlElement(name = "NutriFactsField")
                protected NutriFactsField nutriFactsField;

                /**
                 * Gets the value of the presentedName property.
                 * <p/>
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the presentedName property.
                 * <p/>
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getPresentedName().add(newItem);
                 * </pre>
                 * <p/>
                 * <p/>
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link PresentedName }
                 */
                public List<PresentedName> getPresentedName() {
                    // Never returns null; the returned list is the live backing list.
                    if (presentedName == null) {
                        presentedName = new ArrayList<PresentedName>();
                    }
                    return this.presentedName;
                }

                /**
                 * Gets the value of the textField property.
                 *
                 * @return possible object is
                 * {@link TextField }
                 */
                public TextField getTextField() {
                    return textField;
                }

                /**
                 * Sets the value of the textField property.
                 *
                 * @param value allowed object is
                 *              {@link TextField }
                 */
                public void setTextField(TextField value) {
                    this.textField = value;
                }

                /**
                 * Gets the value of the imageField property.
                 *
                 * @return possible object is
                 * {@link ImageField }
                 */
                public ImageField getImageField() {
                    return imageField;
                }

                /**
                 * Sets the value of the imageField property.
                 *
                 * @param value allowed object is
                 *              {@link ImageField }
                 */
                public void setImageField(ImageField value) {
                    this.imageField = value;
                }

                /**
                 * Gets the value of the barcodeField property.
                 *
                 * @return possible object is
                 * {@link BarcodeField }
                 */
                public BarcodeField getBarcodeField() {
                    return barcodeField;
                }

                /**
                 * Sets the value of the barcodeField property.
                 *
                 * @param value allowed object is
                 *              {@link BarcodeField }
                 */
                public void setBarcodeField(BarcodeField value) {
                    this.barcodeField = value;
                }

                /**
                 * Gets the value of the geometricField property.
                 *
                 * @return possible object is
                 * {@link GeometricField }
                 */
                public GeometricField getGeometricField() {
                    return geometricField;
                }

                /**
                 * Sets the value of the geometricField property.
                 *
                 * @param value allowed object is
                 *              {@link GeometricField }
                 */
                public void setGeometricField(GeometricField value) {
                    this.geometricField = value;
                }

                /**
                 * Gets the value of the nutriFactsField property.
                 *
                 * @return possible object is
                 * {@link NutriFactsField }
                 */
                public NutriFactsField getNutriFactsField() {
                    return nutriFactsField;
                }

                /**
                 * Sets the value of the nutriFactsField property.
                 *
                 * @param value allowed object is
                 *              {@link NutriFactsField }
                 */
                public void setNutriFactsField(NutriFactsField value) {
                    this.nutriFactsField = value;
                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * <p/>
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * <p/>
                 * <pre>
                 * &lt;complexType&gt;
                 *   &lt;complexContent&gt;
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
                 *       &lt;sequence&gt;
                 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}BarcodeID" minOccurs="0"/&gt;
                 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}Definition" minOccurs="0"/&gt;
                 *       &lt;/sequence&gt;
                 *     &lt;/restriction&gt;
                 *   &lt;/complexContent&gt;
                 * &lt;/complexType&gt;
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"barcodeID", "definition"})
                public static class BarcodeField implements Serializable {

                    // Both barcode elements are optional in the schema, so either getter may
                    // return null for a valid document.
                    @XmlElement(name = "BarcodeID")
                    protected String barcodeID;
                    @XmlElement(name = "Definition")
                    protected String definition;

                    /**
                     * Gets the value of the barcodeID property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getBarcodeID() {
                        return barcodeID;
                    }

                    /**
                     * Sets the value of the barcodeID property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setBarcodeID(String value) {
                        this.barcodeID = value;
                    }

                    /**
                     * Gets the value of the definition property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getDefinition() {
                        return definition;
                    }

                    /**
                     * Sets the value of the definition property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setDefinition(String value) {
                        this.definition = value;
                    }
                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * <p/>
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * <p/>
                 * <pre>
                 * &lt;complexType&gt;
                 *   &lt;complexContent&gt;
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
                 *       &lt;sequence&gt;
                 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}GeometricShape"/&gt;
                 *       &lt;/sequence&gt;
                 *     &lt;/restriction&gt;
                 *   &lt;/complexContent&gt;
                 * &lt;/complexType&gt;
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"geometricShape"})
                public static class GeometricField implements Serializable {

                    // Mapped as required, yet a document missing the element still loads with this
                    // left null.
                    @XmlElement(name = "GeometricShape", required = true)
                    protected String geometricShape;

                    /**
                     * Gets the value of the geometricShape property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getGeometricShape() {
                        return geometricShape;
                    }

                    /**
                     * Sets the value of the geometricShape property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setGeometricShape(String value) {
                        this.geometricShape = value;
                    }

                }


                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * <p/>
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * <p/>
                 * <pre>
                 * &lt;complexType&gt;
                 *   &lt;complexContent&gt;
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
                 *       &lt;sequence&gt;
                 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}ImageType"/&gt;
                 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}Reference"/&gt;
                 *       &lt;/sequence&gt;
                 *     &lt;/restriction&gt;
                 *   &lt;/complexContent&gt;
                 * &lt;/complexType&gt;
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"imageType", "reference"})
                public static class ImageField implements Serializable {

                    // Both elements are mapped as required but are not checked on load, so either
                    // may be null.
                    @XmlElement(name = "ImageType", required = true)
                    protected String imageType;
                    @XmlElement(name = "Reference", required = true)
                    protected String reference;

                    /**
                     * Gets the value of the imageType property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getImageType() {
                        return imageType;
                    }

                    /**
                     * Sets the value of the imageType property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setImageType(String value) {
                        this.imageType = value;
                    }

                    /**
                     * Gets the value of the reference property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getReference() {
                        return reference;
                    }

                    /**
                     * Sets the value of the reference property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setReference(String value) {
                        this.reference = value;
                    }

                }

                // Maps a NutriFactsField element holding a single NutrifactType string; it is the
                // fifth choice a Component may carry.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"nutrifactType"})
                public static class NutriFactsField implements Serializable {

                    // Mapped as required, though nothing here checks it, so it may still be null
                    // after loading.
                    @XmlElement(name = "NutrifactType", required = true)
                    protected String nutrifactType;

                    /**
                     * Gets the value of the nutrifactType property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getNutrifactType() {
                        return nutrifactType;
                    }

                    /**
                     * Sets the value of the nutrifactType property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setNutrifactType(String value) {
                        this.nutrifactType = value;
                    }

                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * <p/>
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * <p/>
                 * <pre>
                 * &lt;complexType&gt;
                 *   &lt;simpleContent&gt;
                 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
                 *       &lt;attribute name="Language" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
                 *     &lt;/extension&gt;
                 *   &lt;/simpleContent&gt;
                 * &lt;/complexType&gt;
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"value"})
                public static class PresentedName implements Serializable {

                    // The element's text content. JAXB allows no child elements beside an
                    // @XmlValue field, which is why Language is carried as an attribute.
                    @XmlValue
                    protected String value;
                    // The attribute is optional, so this is null when the document leaves it out.
                    @XmlAttribute(name = "Language")
                    protected String language;

                    /**
                     * Gets the value of the value property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getValue() {
                        return value;
                    }

                    /**
                     * Sets the value of the value property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setValue(String value) {
                        this.value = value;
                    }

                    /**
                     * Gets the value of the language property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getLanguage() {
                        return language;
                    }

                    /**
                     * Sets the value of the language property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setLanguage(String value) {
                        this.language = value;
                    }

                }


                /**
                 * <p>
                 * Java class for anonymous complex type.
                 * <p/>
                 * <p>
                 * The following schema fragment specifies the expected content
                 * contained within this class.
                 * <p/>
                 * <pre>
                 * &lt;complexType&gt;
                 *   &lt;complexContent&gt;
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
                 *       &lt;sequence&gt;
                 *         &lt;element ref="{http://www.nrf-arts.org/Foundation/SmartLabelDataStructure/1.2/}Text"/&gt;
                 *       &lt;/sequence&gt;
                 *     &lt;/restriction&gt;
                 *   &lt;/complexContent&gt;
                 * &lt;/complexType&gt;
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"text"})
                public static class TextField implements Serializable {

                    @XmlElement(name = "Text", required = true)
                    protected String text;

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
                }
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             * <p/>
             * <p>
             * The following schema fragment specifies the expected content
             * contained within this class.
             * <p/>
             * <pre>
             * &lt;complexType&gt;
             *   &lt;simpleContent&gt;
             *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
             *       &lt;attribute name="Language" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
             *     &lt;/extension&gt;
             *   &lt;/simpleContent&gt;
             * &lt;/complexType&gt;
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"value"})
            public static class PresentedName implements Serializable {

                // Same shape as the component-level PresentedName, but a separate class. The two
                // are not interchangeable in the typed lists.
                @XmlValue
                protected String value;
                // Null when the Language attribute is absent.
                @XmlAttribute(name = "Language")
                protected String language;

                /**
                 * Gets the value of the value property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the language property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getLanguage() {
                    return language;
                }

                /**
                 * Sets the value of the language property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setLanguage(String value) {
                    this.language = value;
                }
            }

        }

    }

}

package com.selvetra.smartlabel.Basic.LabelParser;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.selvetra.smartlabel.Basic.LabelParser package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.selvetra.smartlabel.Basic.LabelParser
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BasicLabelFormatsDAO }
     * 
     */
    public BasicLabelFormatsDAO createLabelFormatType() {
        // Every factory method returns a new, empty instance with all fields at their Java
        // defaults. The method names follow schema type names such as LabelFormatType and
        // LabelFieldType, not the Java class names.
        return new BasicLabelFormatsDAO();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.TextField }
     * 
     */
    public ComOneLabelFieldType.TextField createLabelFieldTypeTextField() {
        // Nested types need their own factory methods so that the @XmlRegistry lets JAXB discover
        // them from this package.
        return new ComOneLabelFieldType.TextField();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.List }
     * 
     */
    public ComOneLabelFieldType.List createLabelFieldTypeList() {
        return new ComOneLabelFieldType.List();
    }

    /**
     * Create an instance of {@link ImageFieldType }
     * 
     */
    public ImageFieldType createImageFieldType() {
        return new ImageFieldType();
    }

    /**
     * Create an instance of {@link ListFieldType.Column }
     * 
     */
    public ListFieldType.Column createListFieldTypeColumn() {
        return new ListFieldType.Column();
    }

    /**
     * Create an instance of {@link ListFieldType.Column.Header }
     * 
     */
    public ListFieldType.Column.Header createListFieldTypeColumnHeader() {
        return new ListFieldType.Column.Header();
    }

    /**
     * Create an instance of {@link Message.LabelFormatTransaction.Label }
     * 
     */
    public Message.LabelFormatTransaction.Label createMessageLabelFormatTransactionLabel() {
        // This method is distinct from createLabelFormatType. Label extends BasicLabelFormatsDAO
        // and adds the print head attributes, so the two are not interchangeable when marshalling
        // a Message.
        return new Message.LabelFormatTransaction.Label();
    }

    /**
     * Create an instance of {@link SizeType }
     * 
     */
    public SizeType createSizeType() {
        return new SizeType();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType }
     * 
     */
    public ComOneLabelFieldType createLabelFieldType() {
        return new ComOneLabelFieldType();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.Frame }
     * 
     */
    public ComOneLabelFieldType.Frame createLabelFieldTypeFrame() {
        return new ComOneLabelFieldType.Frame();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.GeometricField }
     * 
     */
    public ComOneLabelFieldType.GeometricField createLabelFieldTypeGeometricField() {
        return new ComOneLabelFieldType.GeometricField();
    }

    /**
     * Create an instance of {@link ListFieldType }
     * 
     */
    public ListFieldType createListFieldType() {
        return new ListFieldType();
    }

    /**
     * Create an instance of {@link BarcodeFieldType }
     * 
     */
    public BarcodeFieldType createBarcodeFieldType() {
        return new BarcodeFieldType();
    }

    /**
     * Create an instance of {@link NutriFactFieldType }
     * 
     */
    public NutriFactFieldType createNutriFactFieldType() {
        return new NutriFactFieldType();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.BarcodeField }
     * 
     */
    public ComOneLabelFieldType.BarcodeField createLabelFieldTypeBarcodeField() {
        return new ComOneLabelFieldType.BarcodeField();
    }

    /**
     * Create an instance of {@link BasicLabelFormatsDAO.Frame }
     * 
     */
    public BasicLabelFormatsDAO.Frame createLabelFormatTypeFrame() {
        return new BasicLabelFormatsDAO.Frame();
    }

    /**
     * Create an instance of {@link Message.LabelFormatTransaction }
     * 
     */
    public Message.LabelFormatTransaction createMessageLabelFormatTransaction() {
        // A new transaction has a null label list until getLabel is first called.
        return new Message.LabelFormatTransaction();
    }

    /**
     * Create an instance of {@link GeometricfieldType }
     * 
     */
    public GeometricfieldType createGeometricfieldType() {
        return new GeometricfieldType();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.ImageField }
     * 
     */
    public ComOneLabelFieldType.ImageField createLabelFieldTypeImageField() {
        return new ComOneLabelFieldType.ImageField();
    }

    /**
     * Create an instance of {@link TextFieldType }
     * 
     */
    public TextFieldType createTextFieldType() {
        return new TextFieldType();
    }

    /**
     * Create an instance of {@link ComOneLabelFieldType.NutriFactField }
     * 
     */
    public ComOneLabelFieldType.NutriFactField createLabelFieldTypeNutriFactField() {
        return new ComOneLabelFieldType.NutriFactField();
    }

    /**
     * Create an instance of {@link Message }
     * 
     */
    public Message createMessage() {
        // The returned Message has both required children null. Both must be set before
        // marshalling to produce schema-valid output.
        return new Message();
    }

    /**
     * Create an instance of {@link Message.ARTSCommonHeader }
     * 
     */
    public Message.ARTSCommonHeader createMessageARTSCommonHeader() {
        return new Message.ARTSCommonHeader();
    }

}

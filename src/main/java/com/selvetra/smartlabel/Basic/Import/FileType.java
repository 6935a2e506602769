/*
 * Maps the Type attribute of directory-listing entries to File or Dir for JAXB. fromValue returns
 * the constant whose text matches exactly, case included, and throws IllegalArgumentException for
 * any other input, including null.
 */
package com.selvetra.smartlabel.Basic.Import;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FileType")
@XmlEnum
public enum FileType {

    /*
     * <xs:enumeration value="File"/> <xs:enumeration value="Dir"/>
     */
    @XmlEnumValue("File") FILE("File"),
    @XmlEnumValue("Dir") DIR("Dir");
    private final String value;

    FileType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static FileType fromValue(String v) {
        for (FileType c : FileType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}

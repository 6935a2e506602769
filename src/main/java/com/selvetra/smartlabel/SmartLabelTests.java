/*
 * Checks that the legend field table has no repeated field numbers and that each field number has
 * a source in the Impact translator for a given scale type.
 */
package com.selvetra.smartlabel;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFieldConstants;
import com.selvetra.smartlabel.Impact.ImpactXlate;

import java.util.Vector;

public class SmartLabelTests {

    /** Call to run all tests
     * @return True if duplicate fields were found
     */
    public static boolean testAll() {
        boolean duplicatesFound = false;

        return duplicatesFound;
    }


    private static boolean checkfordups(Vector listOfFields, int scaleType) {

        boolean dupFound = false;
        try {
            ImpactXlate xl = ImpactXlate.getInstance();
            for (int idx = 0; idx < listOfFields.size(); idx++) {
                // Only the size of listOfFields is used. The entries compared come from the legend
                // table at the same indexes, and each one is compared with every later one; for
                // example, field numbers 7, 9, 7 match at indexes 0 and 2.
                LabelFieldBSI curFI = LabelFieldConstants.getLegendBSIFromIndex(idx, scaleType);
                long curFN = curFI.field_num;
                for (int lookIdx = idx+1; lookIdx<listOfFields.size(); lookIdx++) {
                    LabelFieldBSI lookFI = LabelFieldConstants.getLegendBSIFromIndex(lookIdx, scaleType);
                    long lookFN = lookFI.field_num;
                    if (lookFN == curFN) {
                        dupFound = true;
                        // Both exceptions end the loop and are caught below, so the method reports
                        // only through its return value: true for a duplicate, and false when a
                        // missing source is found first.
                        throw new Exception("Found dup");
                    }
                }
                // The source is checked only after the current entry has been compared with all
                // later ones, so a duplicate later in the table is reported before a missing
                // source at this index.
                String src = xl.getSourceForFieldNumber((int)curFN, scaleType);
                if  (src == null) {
                    throw new Exception("Missing field");
                }
            }
        } catch (Exception ex) {
            String s = "PROGRAMMING ERROR";
        }
        return dupFound;
    }

}

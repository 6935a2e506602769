/*
 * Loads a label format file: the constructor runs the whole file through Huffman into memory, and
 * parse walks those bytes in fixed-size records to fill a LabelFormatFileObject. In order come a
 * 5-byte version, 40 prog-text records, then up to the scale type's maximum number of label
 * formats, each a 64-byte header followed by its fields, with two line-break bytes after every
 * line. getLabelFormatFileObject returns null until parse has run.
 */
package com.selvetra.smartlabel.FileOps;

import com.selvetra.smartlabel.FormatFieldConstants.LabelFormatConstants;
import com.selvetra.smartlabel.Huffman;
import com.selvetra.smartlabel.LabelFieldBSI;
import com.selvetra.smartlabel.LabelFormatBSI;
import com.selvetra.smartlabel.ProgTextBSI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LabelFormatFileReader {

    public byte[] huffDecodedBytes;
    LabelFormatFileObject labelFormatFileObject;

    /**
     * Leaves huffDecodedBytes null, so setHuffDecodedBytes must be called before parse.
     */
    public LabelFormatFileReader() {
    }

    public LabelFormatFileReader(String inputAbsFilename) throws IOException, FileNotFoundException {

        FileInputStream f_in = new FileInputStream(inputAbsFilename);
        ByteArrayOutputStream b_out = new ByteArrayOutputStream();

        int f_length = (int) new File(inputAbsFilename).length();
        new Huffman(f_in, b_out, f_length, false);

        this.huffDecodedBytes = b_out.toByteArray();
        b_out.close();
        f_in.close();
    }

    public void parse() {
        
        try {

            labelFormatFileObject = new LabelFormatFileObject();
            // Two-byte scratch buffer that swallows the line break after each line; its initial
            // values are overwritten by the first read.
            byte[] CRLF_HOLDER = {10, 13};

            ByteArrayInputStream inputStream = new ByteArrayInputStream(huffDecodedBytes);

            byte[] versionBytes = new byte[5];

            inputStream.read(versionBytes);
            inputStream.read(CRLF_HOLDER);

            String versionString = new String(versionBytes);
            labelFormatFileObject.setVersionString(versionString);

            int pgTxtLength = 55;
            int sz_a = 97;
            int sz_b = 13;

            byte[] lineBytes_a = new byte[sz_a];
            byte[] lineBytes_b = new byte[sz_b];

            // Each prog-text record reads 97 bytes, a line break, 13 bytes and a line break: 110
            // data bytes from 114 read.
            for (int i = 0; i < 40; i++) {

                ByteArrayOutputStream b_out = new ByteArrayOutputStream();

                inputStream.read(lineBytes_a);
                b_out.write(lineBytes_a);

                if (lineBytes_b.length > 0) {
                    inputStream.read(CRLF_HOLDER);
                    inputStream.read(lineBytes_b);
                    b_out.write(lineBytes_b);
                }
                inputStream.read(CRLF_HOLDER);

                ProgTextBSI pText = new ProgTextBSI();

                pText.initializeFromHexEncoded(b_out.toByteArray());
                labelFormatFileObject.addProgTextBSI(pText);

            }

            // The version string decides the scale type, which sets how many format headers may
            // follow.
            int scaleType = LabelFormatConstants
                    .getScaleTypeFromScaleVersion(versionString);

            int maxFormats = LabelFormatConstants.maxLabelFormats(scaleType);

            for (int i = 0; i < maxFormats; i++) {

                byte[] labelFormatBytes = new byte[64];
                inputStream.read(labelFormatBytes);
                inputStream.read(CRLF_HOLDER);

                LabelFormatBSI labelFormat = new LabelFormatBSI(0);

                int no_of_fields = labelFormat
                        .initializeFromHexEncoded(labelFormatBytes);
                // A format with zero fields is still added, keeping list order in step with the
                // file; a negative count stops reading further formats.
                if (no_of_fields == 0) {
                    labelFormatFileObject.addLabelFormatBSI(labelFormat);
                    continue;
                } else if (no_of_fields < 0) {
                    break;
                }

                // Field data is 20 bytes per field, stored in lines of 97
                // bytes, each line followed by a line break.
                int totalHexChars = 20 * no_of_fields;
                // For example 10 fields take 200 bytes: two full 97-byte lines (194 bytes) and a
                // 6-byte remainder, each followed by a line break.
                int no_chunks = totalHexChars / 97;
                int remainingBytes = totalHexChars % 97;
                ByteArrayOutputStream fld_bos = new ByteArrayOutputStream();

                byte[] lineChars = new byte[97];

                for (int j = 0; j < no_chunks; j++) {
                    inputStream.read(lineChars);
                    fld_bos.write(lineChars);
                    inputStream.read(CRLF_HOLDER);
                }

                if ((remainingBytes) > 0) {
                    byte[] remChars = new byte[remainingBytes];
                    inputStream.read(remChars);
                    fld_bos.write(remChars);
                    inputStream.read(CRLF_HOLDER);
                }

                byte[] labelFields = fld_bos.toByteArray();

                // Slices the joined bytes into 20-byte pieces, one per field, in file order.
                for (int j = 0; j < no_of_fields; j++) {
                    LabelFieldBSI lf_bsi = new LabelFieldBSI();
                    byte[] lf_arr = new byte[20];
                    System.arraycopy(labelFields, (j * lf_arr.length), lf_arr, 0, lf_arr.length);
                    lf_bsi.initializeFromHexEncoded(lf_arr);
                    labelFormat.addLabelFieldBSI(lf_bsi);
                }

                labelFormatFileObject.addLabelFormatBSI(labelFormat);
            }

            inputStream.close();

        } catch (Throwable thr) {
            thr.printStackTrace();
            Logger.getLogger("").log(Level.SEVERE, thr.toString());
        }
    }

    public LabelFormatFileObject getLabelFormatFileObject() {
        return labelFormatFileObject;
    }

    public void setHuffDecodedBytes(byte[] huffDecodedBytes) {
        this.huffDecodedBytes = huffDecodedBytes;
    }
}

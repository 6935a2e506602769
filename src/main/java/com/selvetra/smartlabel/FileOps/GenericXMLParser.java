/*
 * Reads a markup file line by line and returns one tag or text run per call, with tag and
 * attribute names upper-cased. preParse pads the delimiters of each line with spaces and loads a
 * StringTokenizer, and nextToken drains it and refills it once per line. The two lexers turn those
 * tokens into tag tokens or text runs, getNextXmlTagRaw assembles an XML_Tag from them, and
 * getNextXmlTag splits self-closing tags into an open and a close tag. A missing file is first
 * created holding an empty format tree.
 */
package com.selvetra.smartlabel.FileOps;

import com.mt.genx.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class GenericXMLParser {
    /**
     * Starts empty so the first nextToken call makes preParse read line one.
     */
    private StringTokenizer _parser = new StringTokenizer("");

    private int _line;

    /**
     * Only xmlStarting and xmlEnded are ever assigned; after xmlEnded, hasMoreTokens is false and
     * getNextLexToken returns null.
     */
    private int _state;
    /**
     * These scanner fields persist across preParse calls, so a tag or quoted value spanning lines
     * keeps its padding rules; curChar starts as a space so the first character never counts as
     * following '<'.
     */
    char curChar = ' ';
    char lastChar;

    boolean inString = false;

    boolean inTag = false;
    boolean pad = false;

    private static final int xmlStarting = 0;

    private static final int xmlInFile = 1;

    private static final int xmlInTag = 2;

    private static final int xmlInChild = 3;

    private static final int xmlEnded = 98;

    private static final int xmlFailed = 99;

    private static final char C_START_OF_TAG = '<';

    private static final char C_END_OF_TAG = '>';

    private static final char C_EQUAL = '=';

    private static final char C_SLASH = '/';

    private static final String START_OF_TAG = "<";

    private static final String END_OF_TAG = ">";

    private static final String EQUAL = "=";

    private static final String SLASH = "/";

    private static String File_Name = null;
    private BufferedReader in = null;

    public GenericXMLParser(String filename) {
        File_Name = filename;
        _state = xmlStarting;
        in = getFileObject();
    }

    /**
     * One parsed item; for text items, name holds the text itself.
     */
    public class XML_Tag {
        public static final int TAG_TYPE_OPEN = 0;

        public static final int TAG_TYPE_CLOSE = 1;

        public static final int TAG_TYPE_FULL = 2;

        public static final int TAG_TYPE_TEXT = 3;

        public static final int TAG_END_OF_FILE = 99;

        public int type;

        public String name;

        private HashMap attributes;

        public int lineNum;

        public void addAttribute(String name, String value) {
            if (attributes == null)
                attributes = new HashMap();

            attributes.put(name, value);
        }

        /**
         * The key is upper-cased because the parser stores attribute names upper-cased;
         * addAttribute stores names as given, so other callers must pass upper case for lookups to
         * match.
         */
        public String getAttribute(String name) {
            if (attributes == null)
                return null;

            return (String) attributes.get(name.toUpperCase());
        }
    }

    public ParseException createParseException(String s, int line) {
        ParseException _this = this.new ParseException(s, line);
        return _this;
    }

    public class ParseException extends Exception {
        public int lineNum;

        public ParseException(String s, int line) {
            super(s);
            lineNum = line;
        }

        public String getMessage() {
            String msg = super.getMessage();
            msg += ":  LINE = " + lineNum;
            return msg;
        }
    }

    public boolean hasMoreTokens() {
        if (_state == xmlEnded)
            return false;
        return true;
    }

    private XML_Tag saveTag = null;

    /**
     * With the slot full, the argument is dropped and the saved tag becomes full, so the next call
     * yields an open and a close tag of its name; this rebuilds a split self-closing tag when its
     * open half is given back.
     */
    public void ungetXmlTag(XML_Tag tag) {
        if (saveTag != null) {
            saveTag.type = XML_Tag.TAG_TYPE_FULL;
        } else {
            saveTag = tag;
        }
    }

    /**
     * Callers only see open, close, text and end-of-file tags: <B/> comes back as an open B tag,
     * then a close B tag on the next call.
     */
    public XML_Tag getNextXmlTag() throws ParseException {
        XML_Tag tag;

        if (saveTag == null) {
            tag = getNextXmlTagRaw();
        } else {
            tag = saveTag;
            saveTag = null;
        }

        // A full tag is split into an open tag now and a close tag next time
        if (tag.type == XML_Tag.TAG_TYPE_FULL) {
            saveTag = new XML_Tag();
            saveTag.lineNum = tag.lineNum;
            saveTag.name = tag.name;
            saveTag.type = XML_Tag.TAG_TYPE_CLOSE;
            tag.type = XML_Tag.TAG_TYPE_OPEN;
        }

        return tag;
    }

    /**
     * Outside a tag, null means end of file and any token but '<' is a text item; inside, the
     * flags say what must come next, so <A X="1"> is read as name A, attribute X, '=', value 1,
     * then '>'.
     */
    private XML_Tag getNextXmlTagRaw() throws ParseException {
        String tok;
        boolean gotToken = false, inTag = false, tagFinished = false, needsName = false, needsCloseName = false, needsEqual = false, needsValue = false;
        String attribName = "", attribValue = "";
        XML_Tag thisTag = new XML_Tag();
        thisTag.lineNum = _line;

        while (!gotToken) {
            tok = getNextLexToken(inTag);

            if (inTag) {
                if (tok == null)
                    throw createParseException("Invalid Tag Opening", _line);
                if (tagFinished) {
                    if (tok.equals(END_OF_TAG))
                        return thisTag;
                    else {
                        throw createParseException("Invalid Tag Opening",
                                _line);
                    }
                } else if (needsCloseName) {
                    // A '/' right after '<' made this a close tag, so this token is its name, and
                    // only '>' may follow.
                    needsName = false;
                    thisTag.name = tok.toUpperCase();
                    tagFinished = true;
                    needsCloseName = false;
                    continue;
                } else if (needsEqual) {
                    if (tok.equals(EQUAL)) {
                        needsEqual = false;
                        needsValue = true;
                        continue;
                    } else {

                        // The "?xml" declaration may end with "?" and no "="
                        if (!(thisTag.name.equalsIgnoreCase("?xml")
                                && attribName.equals("?") && tok
                                .equals(END_OF_TAG))) {
                            throw createParseException(
                                    "Invalid Attribute in tag", _line);
                        } else {
                            // For <?xml version="1.0"?> the lexer yields '?' then '>', so '?' was
                            // read as an attribute name and this '>' ends the declaration as a
                            // full tag.
                            thisTag.type = XML_Tag.TAG_TYPE_FULL;
                            return thisTag;
                        }
                    }
                } else {
                    // Checked before the name and value cases, so '/' is the close marker right
                    // after '<' and the self-closing marker anywhere else in the tag.
                    if (tok.equals(SLASH)) {
                        if (needsName) {
                            thisTag.type = XML_Tag.TAG_TYPE_CLOSE;
                            needsCloseName = true;
                            continue;
                        } else {
                            thisTag.type = XML_Tag.TAG_TYPE_FULL;
                            tagFinished = true;
                            continue;
                        }
                    }

                    if (needsName) {
                        thisTag.type = XML_Tag.TAG_TYPE_OPEN;
                        thisTag.name = tok.toUpperCase();
                        needsName = false;
                        continue;
                    }

                    // Values, quoted or not, keep their case; quoted ones arrive without their
                    // quotes.
                    if (needsValue) {
                        attribValue = new String(tok);
                        thisTag.addAttribute(attribName, attribValue);
                        needsValue = false;
                        continue;
                    }

                    // End of the tag
                    if (tok.equals(END_OF_TAG)) {
                        return thisTag;
                    }

                    attribName = tok.toUpperCase();
                    needsEqual = true;

                }

            } else {
                if (tok == null) {
                    thisTag.type = XML_Tag.TAG_END_OF_FILE;
                    _state = xmlEnded;
                    return thisTag;
                }

                if (!tok.equals(START_OF_TAG)) {
                    thisTag.type = XML_Tag.TAG_TYPE_TEXT;
                    thisTag.name = tok;
                    return thisTag;
                } else {
                    // Records the line of the '<' rather than the line where the call began.
                    thisTag.lineNum = _line;

                    inTag = true;
                    needsName = true;
                }
            }
        }

        throw createParseException("Internal Error: got lost while parsing!!!",
                _line);
    }

    /**
     * Holds a '<' that ended a text run, returned first on the next call.
     */
    private String lastRetrievedToken = null;

    private String getNextLexToken(boolean inTag) throws ParseException {
        if (lastRetrievedToken != null) {
            String nextTok = lastRetrievedToken;
            lastRetrievedToken = null;
            return nextTok;
        }

        if (!hasMoreTokens())
            return null;

        if (inTag)
            return getNextTagToken();
        else
            return getNextInterTagToken();
    }

    /**
     * Skips blanks and counts line breaks; a quoted value is returned without quotes, joined from
     * every piece up to the closing quote, spaces and line breaks included. Null means end of
     * file, but end of file inside a quote raises a ParseException naming the line the quote
     * opened on.
     */
    private String getNextTagToken() throws ParseException {
        String nextTok, nextPiece;
        int startLine = 0;

        while (true) {
            try {
                nextTok = nextToken();

                // Skip whitespace inside a tag
                if (nextTok.equals(" ") || nextTok.equals("\r")
                        || nextTok.equals("\t"))
                    continue;

                if (nextTok.equals("\n")) {
                    _line++;
                    continue;
                }

                if (nextTok.equals("\"")) {
                    nextTok = "";
                    startLine = _line;
                    while (hasMoreTokens()) {
                        nextPiece = nextToken();
                        if (nextPiece.equals("\""))
                            return nextTok;
                        nextTok += nextPiece;
                    }

                    continue;
                }

                return nextTok;
            } catch (NoSuchElementException e) {
                if (startLine > 0)
                    throw createParseException(
                            "String with no termination!", startLine);
                return null;
            }
        }
    }

    /**
     * Each non-null line yields at least its '\n' token, so an empty fresh tokenizer means end of
     * file, and its NoSuchElementException is what the lexers treat as end of input.
     */
    private String nextToken() throws NoSuchElementException {
        if (_parser.hasMoreTokens()) {
            return _parser.nextToken();
        } else {
            _parser = preParse();
            return _parser.nextToken();
        }
    }

    /**
     * Leading blanks and line breaks are skipped, then tokens, inner spaces included, are joined
     * until '<' or a line break, so text over two lines comes back as two items; a '<' with no
     * text pending is returned alone to open a tag.
     */
    private String getNextInterTagToken() throws ParseException {
        String nextTok;
        boolean inText = false;
        String fullToken = "";

        while (true) {
            try {
                nextTok = nextToken();

                if (!inText && (nextTok.equals(" ") || nextTok.equals("\r") || nextTok.equals("\t")))
                    continue;

                if (!inText && (nextTok.equals("\r") || nextTok.equals("\n"))) {
                    _line++;
                    continue;
                }

                if (nextTok.equals(START_OF_TAG)) {
                    // Handle case where text followed by tag
                    if (inText) {
                        lastRetrievedToken = nextTok;
                        return fullToken;
                    }
                    // Handle opening of tag
                    return nextTok;
                }

                if (inText) {
                    if (nextTok.equals("\r") || nextTok.equals("\n")) {
                        // The token came in piecemeal, let's put it back
                        // together again.
                        return fullToken;
                    } else {
                        fullToken += nextTok;
                    }
                } else {
                    fullToken = nextTok;
                    inText = true;
                }
            } catch (NoSuchElementException e) {
                return null;
            }
        }
    }

    /**
     * Opens the reader only when none is open, so later calls from preParse return the same one;
     * if opening fails it logs and returns null, which preParse treats as end of file.
     */
    private BufferedReader getFileObject() {
        String fileContent = "<SMARTLABEL_FORMAT_TREE Version=\"3.6\">\r\n<ROOT_NODE>\r\n</ROOT_NODE>\r\n</SMARTLABEL_FORMAT_TREE>\r\n";
        File newFile = new File(File_Name);
        if (!newFile.exists()) {
            try {
                boolean created = newFile.createNewFile();
                if (created) {
                    FileOutputStream outputStream = new FileOutputStream(
                            newFile);
                    byte[] strToBytes = fileContent.getBytes();
                    outputStream.write(strToBytes);
                    outputStream.close();
                }
            } catch (IOException e) {

            }
        }
        if (in == null) {

            try {
                in = new BufferedReader(new InputStreamReader(
                        new FileInputStream(File_Name), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger
                        .getInstance()
                        .log(
                                5,
                                30,
                                "UnsupportedEncodingException "
                                        + e.getMessage());
            } catch (FileNotFoundException e) {
                Logger.getInstance().log(5, 30,
                        "FileNotFoundException " + e.getMessage());
            }
            return in;
        } else {
            return in;
        }

    }

    // Reads the next line and pads tag delimiters outside quoted strings
    // with spaces, so that they come out as separate tokens.
    private StringTokenizer preParse() {
        Logger.getInstance().log(5, 30, "ImpactXMLPArser::preparse()");

        String line = "";
        StringBuffer buffer = new StringBuffer();

        try {
            in = getFileObject();
            line = in != null ? in.readLine() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        int len = line != null ? line.length() : 0;

        for (int idx = 0; idx < len; idx++) {
            // Adding space before and after an < /> tag.
            lastChar = curChar;
            curChar = line.charAt(idx);
            // Tag state changes only outside quotes, so a '>' in a quoted value does not end the
            // tag.
            if (!inString) {
                if (curChar == '<')
                    inTag = true;
                else if (curChar == '>')
                    inTag = false;
            }

            // Quotes toggle inString only inside tags, so quotes in plain text never stop padding.
            if (!inTag)
                ; // Do nothing.

            else if (curChar == '"')
                if (inString)
                    inString = false;
                else
                    inString = true;

            pad = false;
            // "<", ">", "=", a "/" directly after "<" and a "/" directly before ">" in a tag get
            // spaces around them so they come out as separate tokens, except inside quoted
            // strings. For example <A x="1"/> becomes " < A x = "1" /  > ".
            if (curChar == '<' || curChar == '>' || curChar == '=')
                pad = true;
            // For </B> the '/' follows '<' and the output is " <  / B > "; an '=' in plain text is
            // padded too, since only inString stops padding.
            if (lastChar == '<' && curChar == '/')
                pad = true;
            if (inTag && curChar == '/' && idx + 1 < len && line.charAt(idx + 1) == '>')
                pad = true;
            if (inString)
                pad = false;
            if (pad)
                buffer.append(" " + curChar + " ");
            else
                buffer.append(curChar);
        }
        // Restores the line break that readLine strips; at end of file nothing is added and the
        // tokenizer comes back empty.
        if (line != null)
            buffer.append('\n');



        Logger.getInstance().log(5, 30,
                "ImpactXMLPArser::preparse(): Completed \n");

        // Delimiters come back as tokens so the lexers see spaces, quotes and line breaks, which
        // they need to rebuild quoted values and text runs.
        _parser = new StringTokenizer(
                buffer.toString(), "\r\n\t \"", true);

        _line = 1;
        return _parser;
    }
}

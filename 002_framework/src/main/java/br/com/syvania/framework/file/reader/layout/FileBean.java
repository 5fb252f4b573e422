/*
 * Describes one kind of record line: isMyType decides from the markers whether a raw line belongs
 * here. parseLine then tags the line with its type, creates a fresh instance of the configured
 * class and lets each Att fill its field in insertion order. Subclasses change only the line type
 * or the marker test.
 */
package br.com.syvania.framework.file.reader.layout;

import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.file.reader.ParsedLine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class FileBean {
    public static final int LINE_TYPE_HEADER = 1;
    public static final int LINE_TYPE_DETAIL = 2;
    public static final int LINE_TYPE_FOOTER = 3;
    Class dto;
    String marker;
    String markerColumn;
    Collection atts = new ArrayList();
    Layout layout;

    public void addAtt(Att att) {
        att.bean = this;
        atts.add(att);
    }

    public void setType(String dto) {
        try {
            this.dto = Class.forName(dto);
        } catch (ClassNotFoundException e) {
            throw new LayoutInitializationException("Bean type not found: " + dto, e);
        }
    }

    public void setMarker(String marker) throws Exception {
        this.marker = marker;
    }

    public void setMarkerColumn(String markerColumn) throws Exception {
        this.markerColumn = markerColumn;
    }

    public boolean parseLine(ParsedLine line) throws Exception {

        if (!isMyType(line.raw)) {
            return false;
        }

        line.lineType = getLineType();
        // The configured class must extend FileBean, or this cast throws ClassCastException.
        line.dto = (FileBean) dto.newInstance();

        for (Iterator iter = atts.iterator(); iter.hasNext(); ) {
            Att att = (Att) iter.next();
            att.parseLine(line);
        }

        return true;
    }

    /**
     * marker is a comma-separated list, and any matching token accepts the line, tested at the
     * start or at the one-based markerColumn. For example, marker "01,02" with markerColumn "3"
     * accepts "XX02..." because offset 2 starts with "02".
     */
    protected boolean isMyType(String rawLine) {

        //olhar para toda a marker, separada por virgula
        StringTokenizer markers = new StringTokenizer(marker, ",");

        while (markers.hasMoreTokens()) {

            if (markerColumn == null) {
                if (rawLine.startsWith(markers.nextToken())) {
                    return true;
                }
            } else {
                if (rawLine.startsWith(markers.nextToken(), Integer.parseInt(markerColumn) - 1)) {
                    return true;
                }
            }
        }

        return false;
    }

    int getLineType() {
        return FileBean.LINE_TYPE_DETAIL;
    }
}

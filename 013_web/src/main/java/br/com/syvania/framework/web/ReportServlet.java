/*
 * Sends a report that an earlier component placed in request attributes: the bytes, file name,
 * content type and inline-or-attachment mode. The caller sets these attributes and then dispatches
 * here; GET and POST behave alike. Without bytes or a content type, the response is reset and
 * forwarded to the page named by the "page-error" init parameter, if set.
 */
package br.com.syvania.framework.web;

import java.io.BufferedOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ReportServlet extends HttpServlet {

    /**
     * Each key is the class name with a suffix appended directly, so the keys do not collide with
     * attributes of other components.
     */
    public static final String REQUEST_ATTRIBUTE_REPORT_DATA = ReportServlet.class.getName() + "REPORT_DATA";

    public static final String REQUEST_ATTRIBUTE_REPORT_FILENAME = ReportServlet.class.getName() + "REPORT_FILENAME";

    public static final String REQUEST_ATTRIBUTE_REPORT_CONTENT_TYPE = ReportServlet.class.getName() + "REPORT_CONTENT_TYPE";

    public static final String REQUEST_ATTRIBUTE_REPORT_TYPE = ReportServlet.class.getName() + "REPORT_TYPE";

    /**
     * INLINE asks the browser to display the file and ATTACHMENT to save it. INLINE is used when
     * the type attribute is absent.
     */
    public enum ReportType {
        INLINE, ATTACHMENT
    }

    @Override()
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        writeReport(request, response);
    }

    @Override()
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        writeReport(request, response);
    }

    private void writeReport(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        byte[] reportBytes = (byte[]) request.getAttribute(REQUEST_ATTRIBUTE_REPORT_DATA);
        // A missing file name falls back to the fully qualified class name.
        String reportName = (request.getAttribute(REQUEST_ATTRIBUTE_REPORT_FILENAME) == null) ? ReportServlet.class.getName() : (String) request.getAttribute(ReportServlet.REQUEST_ATTRIBUTE_REPORT_FILENAME);
        String contentType = (String) request.getAttribute(REQUEST_ATTRIBUTE_REPORT_CONTENT_TYPE);
        ReportType reportType = (request.getAttribute(REQUEST_ATTRIBUTE_REPORT_TYPE) == null) ? ReportType.INLINE : (ReportType) request.getAttribute(REQUEST_ATTRIBUTE_REPORT_TYPE);

        if ((reportBytes != null) && (contentType != null)) {
            // reset discards headers and buffered body already written, and throws
            // IllegalStateException if the response is already committed.
            response.reset();

            if (reportType.equals(ReportType.ATTACHMENT)) {
                response.setHeader("Content-Disposition", "attachment; filename=\"" + reportName + "\"");
                response.setHeader("Expires", "0");
                response.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
                response.setHeader("Pragma", "public");
            } else {
                response.setHeader("Content-Disposition", "inline; filename=\"" + reportName + "\"");
            }

            // The length comes from the byte array; for example, 2048 bytes gives "2048".
            response.setHeader("Content-Length", String.valueOf(reportBytes.length));
            response.setHeader("content-length", String.valueOf(reportBytes.length));
            response.setContentLength(reportBytes.length);

            response.setHeader("content-type", contentType + ";" + "charset=ISO-8859-1");
            response.setHeader("Content-Type", contentType + ";" + "charset=ISO-8859-1");
            response.setContentType(contentType);

            BufferedOutputStream ouputStream = new BufferedOutputStream(response.getOutputStream());

            response.setContentLength(reportBytes.length);

            // The bytes are written unchanged; the charset in the header does not re-encode them.
            ouputStream.write(reportBytes, 0, reportBytes.length);

            ouputStream.flush();

            ouputStream.close();

        } else {
            response.reset();
            response.setContentType("text/html");

            // With a blank or missing "page-error", the response is left empty, with only the
            // text/html type set.
            String forwardError = super.getInitParameter("page-error");
            if (!StringUtils.isBlank(forwardError)) {
                request.getRequestDispatcher(forwardError).forward(request, response);
            }
        }
    }
}

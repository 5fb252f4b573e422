/*
 * Drives ReportServlet.service with a request and a response built as dynamic proxies, so no
 * servlet container is involved. The request proxy answers getAttribute from a map holding the
 * report bytes, content type, file name and ATTACHMENT type, and returns "POST" for every other
 * call. The response proxy copies bytes written to its output stream into a buffer and records
 * setHeader calls in a map. The test then compares the body with the report byte for byte and
 * checks the Content-Disposition header.
 */
package br.com.syvania.framework.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** ReportServlet sends the report bytes of the request once, with their headers. */
public class ReportServletTest {

    @Test
    public void theReportBodyIsWrittenOnce() throws Exception {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        // ISO-8859-1 turns each character into exactly one byte, so the expected array is known
        // exactly.
        byte[] report = "%PDF-relatorio".getBytes("ISO-8859-1");
        attributes.put(ReportServlet.REQUEST_ATTRIBUTE_REPORT_DATA, report);
        attributes.put(ReportServlet.REQUEST_ATTRIBUTE_REPORT_CONTENT_TYPE, "application/pdf");
        attributes.put(ReportServlet.REQUEST_ATTRIBUTE_REPORT_FILENAME, "r.pdf");
        attributes.put(ReportServlet.REQUEST_ATTRIBUTE_REPORT_TYPE, ReportServlet.ReportType.ATTACHMENT);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every call other than getAttribute, getMethod included, gets "POST", so
                        // the servlet sees a POST request.
                        return "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : "POST";
                    }
                });
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final Map<String, String> headers = new HashMap<String, String>();
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletResponse.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getOutputStream".equals(method.getName())) {
                            return new ServletOutputStream() {
                                @Override
                                public void write(int b) {
                                    body.write(b);
                                }
                            };
                        } else if ("setHeader".equals(method.getName())) {
                            headers.put((String) args[0], (String) args[1]);
                        }
                        // Other response calls, such as setting the content type, are accepted and
                        // ignored.
                        return null;
                    }
                });
        new ReportServlet().service(request, response);
        // An equal array rules out a body written twice, which would be twice as long.
        assertArrayEquals(report, body.toByteArray());
        assertEquals("attachment; filename=\"r.pdf\"", headers.get("Content-Disposition"));
    }
}

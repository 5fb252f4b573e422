/*
 * Loads fixed-width layout definitions from DTD-validated XML into Layout objects and caches them
 * per file type. getLayout(tipoArquivo, filePath) resolves the key to an XML classpath path
 * through a properties resource and confirms that resource exists. It then parses the XML with a
 * new digester instance whose rules map elements to Layout, Formatter, Header, FileBean,
 * FileBeanNoMarker, Footer and Att, and validates and caches the result. getLayout(Document)
 * serialises a DOM to ISO-8859-1 text and parses it without caching or validateBeans.
 */
package br.com.syvania.framework.file.reader.layout;

import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.util.xml.NETFrameworkDigester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.WeakHashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class Layouts extends NETFrameworkDigester {

    /**
     * WeakHashMap can drop an entry once its key string is not strongly referenced elsewhere;
     * after that the layout or location is read again.
     */
    private static WeakHashMap<String, Layout> map = new WeakHashMap<String, Layout>();
    private static WeakHashMap<String, String> layoutLocations = new WeakHashMap<String, String>();

    private static final String PATH_LAYOUT = "layout";
    private static final String PATH_FORMATTER = "layout/formatter";
    private static final String PATH_HEADER = "layout/header";
    private static final String PATH_BEAN = "layout/bean";
    private static final String PATH_BEAN_NO_MARKER = "layout/beanNoMarker";
    private static final String PATH_FOOTER = "layout/footer";
    /**
     * Matches att under any parent, so each field attaches to the enclosing header, bean,
     * beanNoMarker or footer.
     */
    private static final String PATH_ATT = "*/att";
    private static final String DTD_LOCATION = "br/com/syvania/framework/file/reader/layout-flat-1.0.dtd";

    /**
     * A new instance is built for each parse; validation is on, with the DTD resolved through
     * DTD_LOCATION on the classpath.
     */
    private Layouts() {
        setEntityResolver(super.getDTDResolver(DTD_LOCATION));
        setValidating(true);
        setErrorHandler(super.getErrorHandlerStopper());
        addObjectCreate(PATH_LAYOUT, Layout.class);
        addEntity(PATH_FORMATTER, Formatter.class, "addFormatter");
        addEntity(PATH_HEADER, Header.class, "setHeader");
        addEntity(PATH_BEAN, FileBean.class, "addBean");
        addEntity(PATH_BEAN_NO_MARKER, FileBeanNoMarker.class, "addBeanNoMarker");
        addEntity(PATH_FOOTER, Footer.class, "setFooter");
        addEntity(PATH_ATT, Att.class, "addAtt");
    }

    public static Layout getLayout(String tipoArquivo, String filePath) throws Exception {

        // validateBeans runs before caching, so a rejected layout is never stored and is parsed
        // again on the next call.
        if (!(map.containsKey(tipoArquivo))) {

            Layout layout = readLayout(getXMLLocation(tipoArquivo, filePath));
            layout.validateBeans();
            map.put(tipoArquivo, layout);
        }

        return map.get(tipoArquivo);
    }

    public static Layout getLayout(Document document) throws Exception {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
        // The system DOCTYPE gives the validating parse a DTD to check against.
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "layout-flat-1.0.dtd");
        transformer.transform(new DOMSource(document), new StreamResult(byteArrayOutputStream));

        // Decoding with the charset used for output keeps the text identical to what was written.
        String xmlString = byteArrayOutputStream.toString("ISO-8859-1");

        xmlString.replaceAll(System.getProperty("line.separator"), "");

        xmlString.replaceAll("\r", "");
        StringReader stringReader = new StringReader(xmlString);

        return readLayout(stringReader);
    }

    private static final Layout readLayout(StringReader stringReader) throws Exception {
        return (Layout) new Layouts().parse(stringReader);
    }

    private static final Layout readLayout(String xmlLocation) throws Exception {

        InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(xmlLocation);
        try {
            return (Layout) new Layouts().parse(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Maps tipoArquivo to an XML path through the properties resource filePath and caches the
     * mapping. It then opens and closes that XML only to prove it is on the classpath.
     */
    private static String getXMLLocation(String tipoArquivo, String filePath) {

        if (!(layoutLocations.containsKey(tipoArquivo))) {

            try {
                Properties props = new Properties();
                InputStream propsStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath);
                try {
                    // A missing properties resource gives a null stream, and the
                    // NullPointerException from load is reported by the RuntimeException branch.
                    props.load(propsStream);
                } finally {
                    if (propsStream != null) {
                        propsStream.close();
                    }
                }

                // A missing key stores null, so the lookup below fails and reports the XML as not
                // found.
                String xmlPath = props.getProperty(tipoArquivo);

                layoutLocations.put(tipoArquivo, xmlPath);
            } catch (RuntimeException e) {
                throw new LayoutInitializationException("Nao achei resourcebundle: " + filePath + ".properties, chave: " + tipoArquivo + ". Erro: " + e);
            } catch (IOException e) {
                throw new LayoutInitializationException("Nao achei resourcebundle: " + filePath + ".properties, chave: " + tipoArquivo + ". Erro: " + e);
            }
        }

        String xmlLocation = layoutLocations.get(tipoArquivo);

        InputStream inputStream = null;

        try {
            inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(xmlLocation);
        } catch (Exception e) {
            throw new LayoutInitializationException("Nao achei no classpath o xml: " + xmlLocation, e);
        }

        // getResourceAsStream returns null instead of throwing for an absent resource.
        if (inputStream == null) {
            throw new LayoutInitializationException("Nao achei no classpath o xml: " + xmlLocation);
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            // The resource exists; a failure to close it does not affect the lookup.
        }

        return xmlLocation;
    }
}

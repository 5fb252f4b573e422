/*
 * Reads an XML layout description from a file or a stream and builds it, through Commons Digester
 * rules, into a LayoutFile. The root leiauteGravacao becomes the LayoutFile, each linha becomes a
 * FileLine, and each atributo becomes a FilePositionLine. Attributes of each element are copied
 * onto the bean's like-named properties, and each child is attached to its parent when it closes.
 * Every failure is logged and rethrown as BaseFailureException.
 */
package br.com.syvania.framework.writer.xml;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParserXmlLayout {

    private static Log logger = LogFactory.getLog(ParserXmlLayout.class);
    private static final String LEIAUTE_GRAVACAO = "leiauteGravacao";
    private static final String BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_LEIAUTE_ARQUIVO = LayoutFile.class
            .getName();
    private static final String ADD_LINHA_ARQUIVO = "addLinhaArquivo";
    private static final String LEIAUTE_GRAVACAO_LINHA = "leiauteGravacao/linha";
    private static final String BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_LINHA_ARQUIVO = FileLine.class
            .getName();
    private static final String ADD_POSICAO_LINHA_ARQUIVO = "addPosicaoLinhaArquivo";
    private static final String LEIAUTE_GRAVACAO_LINHA_ATRIBUTO = "leiauteGravacao/linha/atributo";
    private static final String BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_POSICAO_LINHA_ARQUIVO = FilePositionLine.class
            .getName();
    /**
     * Classpath path of the DTD handed back for any DOCTYPE reference.
     */
    private static final String LAYOUT_DTD = "/br/com/syvania/framework/file/reader/layout-flat-1.0.dtd";

    public LayoutFile obterLeiaute(File arquivoXML) {
        LayoutFile result = null;
        try {
            Digester digester = this.getDigesterLeiauteArquivo();
            // Digester returns the object built for the root element.
            result = (LayoutFile) digester.parse(arquivoXML);
        } catch (Exception e) {
            // Any checked or runtime failure, parse errors included, is logged and then wrapped,
            // so callers only see BaseFailureException.
            logger.error(e.getMessage(), e);
            throw new BaseFailureException(e.getMessage(), e);
        }
        return result;
    }

    public LayoutFile obterLeiaute(InputStream inputStreamArquivoXML) {
        LayoutFile result = null;
        try {
            Digester digester = this.getDigesterLeiauteArquivo();
            InputSource inputSource = new InputSource(inputStreamArquivoXML);
            // Bytes from the stream are read as ISO-8859-1. The File overload leaves the encoding
            // to the parser.
            inputSource.setEncoding("ISO-8859-1");
            result = (LayoutFile) digester.parse(inputSource);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseFailureException(e.getMessage(), e);
        }
        return result;
    }

    private Digester getDigesterLeiauteArquivo() throws ParserConfigurationException, SAXException {
        // A new Digester is built for each call, so no parser state is shared between parses.
        Digester result = new Digester();
        result.setValidating(false);
        // external entities are never resolved while reading a layout
        result.setFeature("http://xml.org/sax/features/external-general-entities", false);
        result.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // a DOCTYPE gets the layout DTD shipped here, wherever the layout file lies
        result.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // Both publicId and systemId are ignored, so every entity the parser asks for gets
                // the bundled DTD.
                return new InputSource(ParserXmlLayout.class.getResourceAsStream(LAYOUT_DTD));
            }
        });
        result.addObjectCreate(LEIAUTE_GRAVACAO, BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_LEIAUTE_ARQUIVO);
        // addSetProperties copies each attribute of the root onto a bean property of the same
        // name, for example formato="X" leads to setFormato("X").
        result.addSetProperties(LEIAUTE_GRAVACAO);
        result.addObjectCreate(LEIAUTE_GRAVACAO_LINHA, BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_LINHA_ARQUIVO);
        result.addSetProperties(LEIAUTE_GRAVACAO_LINHA);
        // SetNext fires when linha closes and passes the FileLine to the LayoutFile beneath it on
        // the stack. By then tipo has already been set from the attributes, so the line is stored
        // under the right key.
        result.addSetNext(LEIAUTE_GRAVACAO_LINHA, ADD_LINHA_ARQUIVO,
                BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_LINHA_ARQUIVO);
        result.addObjectCreate(LEIAUTE_GRAVACAO_LINHA_ATRIBUTO,
                BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_POSICAO_LINHA_ARQUIVO);
        result.addSetProperties(LEIAUTE_GRAVACAO_LINHA_ATRIBUTO);
        // Each atributo is passed to its enclosing FileLine when it closes, and is keyed by the
        // nome taken from its attributes.
        result.addSetNext(LEIAUTE_GRAVACAO_LINHA_ATRIBUTO, ADD_POSICAO_LINHA_ARQUIVO,
                BR_COM_SYVANIA_FRAMEWORK_UTIL_XML_POSICAO_LINHA_ARQUIVO);
        return result;
    }
}

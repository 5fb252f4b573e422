package br.com.syvania.framework.util.xml;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Digester com DTD lida do classpath, parada no primeiro erro e regra de entidade
 * (cria, copia os atributos e entrega ao pai).
 */
public class NETFrameworkDigester extends Digester {

    /**
     * @param classpathDtd o caminho da DTD no classpath
     * @return resolvedor que entrega essa DTD para qualquer system id
     */
    protected EntityResolver getDTDResolver(final String classpathDtd) {
        return new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
                InputStream dtd = Thread.currentThread().getContextClassLoader().getResourceAsStream(classpathDtd);
                if (dtd == null) {
                    dtd = NETFrameworkDigester.class.getClassLoader().getResourceAsStream(classpathDtd);
                }
                if (dtd == null) {
                    throw new SAXException("DTD nao encontrada no classpath: " + classpathDtd);
                }
                InputSource source = new InputSource(dtd);
                source.setSystemId(systemId);
                return source;
            }
        };
    }

    /**
     * @return tratador que interrompe a leitura em qualquer erro
     */
    protected ErrorHandler getErrorHandlerStopper() {
        return new ErrorHandler() {
            public void warning(SAXParseException exception) {
            }

            public void error(SAXParseException exception) throws SAXException {
                throw exception;
            }

            public void fatalError(SAXParseException exception) throws SAXException {
                throw exception;
            }
        };
    }

    /**
     * Cria a classe no padrão, copia os atributos para as propriedades e a entrega ao método do pai.
     */
    protected void addEntity(String pattern, Class<?> clazz, String parentMethod) {
        addObjectCreate(pattern, clazz);
        addSetProperties(pattern);
        addSetNext(pattern, parentMethod);
    }
}

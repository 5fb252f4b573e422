package br.com.syvania.framework.web.struts.validator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;

import org.apache.commons.validator.FormSet;
import org.apache.commons.validator.ValidatorResources;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.validator.ValidatorPlugIn;
import org.xml.sax.SAXException;

/**
 * 
 * Plug-in para possibilitar a customização do conteúdo e localidade da formset.
 * 
 */
public class NETValidatorPlugIn extends ValidatorPlugIn {

    /**
     * Sobrecarga para o método init.
     * Carrega corretamente a formset da localidade informada.
     *
     * @param servlet O action servlet
     * @param config A configuração do módulo
     * @throws ServletException Quando houver algum problema na execução
     *
     */
    @Override
    public void init(ActionServlet servlet, ModuleConfig config)
    	throws ServletException {

        //Recupera atributos de validator por prefixos diferentes para não entrar em conflito.
        ValidatorResources resources = (ValidatorResources) servlet.getServletContext()
                .getAttribute(ValidatorPlugIn.VALIDATOR_KEY + config.getPrefix());

        // The lookup must run before super.init, which loads this.resources from the configured
        // files. An instance already stored under this module prefix is the one that gets
        // extended.
        super.init(servlet, config);
        // Sem recursos prévios no contexto, usa os carregados pelo super.init
        if (resources == null) {
            // With nothing stored yet for this prefix, the forms and constants are merged into the
            // resources that super.init just loaded.
            resources = this.resources;
        }

        try {
            // Load the application's wrapper around our definitions.
            NETValidatorResources netResources = getResources(servlet);
            if (netResources != null) {
            // Atualiza a formset com o conteúdo Locale-dependent
            addFormsSet(resources, netResources.getFormsSet());
            //Atualiza as constantes Locale-dependent
            addConstants(resources, netResources.getConstants());
            }

            // Store the resources object in the ServletContext.
            servlet.getServletContext().setAttribute(ValidatorPlugIn.VALIDATOR_KEY + config.getPrefix(), resources);

        } catch (IOException ex) {
            // IOException is wrapped so that init only ever throws ServletException.
            throw new ServletException(ex);
        }
    }

    /**
     * Método para substituir as constantes já existentes pelas Locale-dependendent.
     * 
     * @param resources a formset corrente
     * @param constants as constantes configuradas
     */
    protected void addConstants(ValidatorResources resources, Map constants) {
        // Constants are copied one by one. A name that already exists takes the value from the
        // configured files.
        for (Iterator it = constants.keySet().iterator(); it.hasNext();) {
            String keyName = (String) it.next();
            resources.addConstant(keyName, (String) constants.get(keyName));
        }
    }

    /**
     * Método para substituir a formset existente pela que é locale-dependendent.
     * 
     * @param resources a formset corrente
     * @param formsSet as formset mapeadas por locale
     */
    protected void addFormsSet(ValidatorResources resources, Map formsSet) {
        // The key is the JVM default locale as Locale.toString(), for example "pt_BR", not the
        // request locale. Only an entry with that exact key is copied.
        String localeString = Locale.getDefault().toString();
        ArrayList forms = (ArrayList) formsSet.get(localeString);
        // If there is no entry for the default locale, nothing is added and the existing form sets
        // stay as they are.
        if (forms != null) {
            for (int i = 0; i < forms.size(); i++) {
                resources.addFormSet((FormSet) forms.get(i));
            }
        }
    }

    /**
     * Método para carregar os recursos de validação dos arquivos configurados.
     * 
     * @param servlet O action servlet
     * @return Os validator resources dos arquivos configurados, ou null se não houver arquivos
     * @throws ServletException Quando houver algum problema na execução
     * @throws IOException Quando houver algum IO Exception
     */
    protected NETValidatorResources getResources(ActionServlet servlet)
    	throws ServletException,
               IOException {

        // A null or empty pathnames setting makes this method return null without opening
        // anything.
        if ((getPathnames() != null) && (getPathnames().length()> 0)) {

            // Paths are comma separated and each one is trimmed. StringTokenizer never yields
            // empty tokens, so ",," is ignored.
            StringTokenizer st = new StringTokenizer(getPathnames(), ",");
        	final List streamList = new ArrayList();
            try {
            	while (st.hasMoreTokens()) {
            	    String validatorRules = st.nextToken().trim();

            		final InputStream input = servlet.getServletContext().getResourceAsStream(validatorRules);
                
            		// One missing file aborts the whole load. Streams opened before it are still
            		// closed in the finally block.
            		if (input == null) {
            			throw new ServletException(
            					"Skipping validation rules file from '"
            							+ validatorRules
            							+ "'.  No stream could be opened.");
            		}

            		BufferedInputStream bis = new BufferedInputStream(input);
            			streamList.add(bis);
            	}

                // The array keeps the configured file order, and the files are parsed in that
                // order.
                final int streamSize = streamList.size();
            	final InputStream[] streamArray = new InputStream[streamSize];

                for(int streamIndex = 0; streamIndex < streamSize; streamIndex++) {
            		final InputStream is = (InputStream) streamList.get(streamIndex);
                    streamArray[streamIndex] = is;
            	}

            	return new NETValidatorResources(streamArray); 
                
            } catch (SAXException sex) {
                throw new ServletException(sex);

            } finally {
            	// Streams are closed after parsing, on success and on failure alike.
            	final Iterator streamIterator = streamList.iterator();
                while(streamIterator.hasNext()) {
            		final InputStream is = (InputStream) streamIterator.next();
                	is.close();
            	}
            }
        }

        return null;
    }

}

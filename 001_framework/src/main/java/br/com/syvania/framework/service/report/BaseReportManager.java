/*
 * Keeps compiled Jasper report templates in a name-keyed map, filled either from already compiled
 * report streams or from JRXML layouts that are verified and compiled here. Both paths skip null
 * streams, store each report under its own name and replace any earlier report with that name.
 * JRException is turned into the exception returned by BaseExceptionHandler and thrown. The
 * ResourceLoader overloads always close each loader's stream, even when loading fails. A static
 * instance field points to the most recently constructed manager, and getInstance creates one
 * lazily when none exists.
 */
package br.com.syvania.framework.service.report;

import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseReportManager implements Serializable{
    
    private static final long serialVersionUID = 1384900565797981268L;

    private static final Log log = LogFactory.getLog(BaseReportManager.class);
    
    private HashMap<String, JasperReport> reports = new HashMap<String, JasperReport>();
    
    /**
     * Set by every constructor call, so the last manager built, for example by a container,
     * becomes the one getInstance returns.
     */
    private static BaseReportManager instance;

    public BaseReportManager() {
        super();
        instance=this;
    }
    
    public static BaseReportManager getInstance() {
        if (instance == null) {
            instance = new BaseReportManager();
        }
        return instance;
    }
    
    public void addReport(InputStream file){
        try{
            if(file!=null){
                // The stream must hold a serialized JasperReport object; the cast fails for
                // anything else.
                JasperReport report = (JasperReport) JRLoader.loadObject(file);
                log.info("Registering a new Jasper Report Template: " + report.getName());
                reports.put(report.getName(), report);
            }
        } catch (JRException e) {
            throw BaseExceptionHandler.getInstance().handlerException(e);
            
        }
    }
    
    public void addReports(InputStream[] files){
        if(files != null) {
            for(int i=0; i<files.length; i++) {
                addReport(files[i]);
            }
        }
    }
    
    public void addReports(ResourceLoader[] loaders){
        if(loaders != null) {
            for(int i=0; i<loaders.length; i++) {
                try {
                    addReport(loaders[i].getStream());
                } finally {
                    // Runs even if loading throws, so a bad report still releases its loader's
                    // stream before the exception propagates and stops the remaining loaders.
                    loaders[i].closeStream();
                }
            }
        }
    }
    
    public void setReportsFromResourceLoaders(ResourceLoader[] loaders) {
        addReports(loaders);
    }
    
    public void registerLayout(InputStream file){
        try{
            if(file!=null){
                log.debug("Loading the Jasper Design Object");
                JasperDesign design = JRXmlLoader.load(file);
                log.debug("Verifying the Jasper Design Object: " + design.getName());
                Collection errors = JasperCompileManager.verifyDesign(design);
                // Any verification error stops registration with a business exception carrying the
                // key "error.report.design", and the design is never compiled.
                if((errors != null) && !errors.isEmpty()){
                    BaseBusinessException ex = new BaseBusinessException();
                    ex.addErrorKey("error.report.design");
                    throw ex;
                }
                log.debug("Compiling the Jasper Design Object: " + design.getName());
                JasperReport report = JasperCompileManager.compileReport(design);
                log.info("Registering a new Jasper Report Template: " + report.getName());
                // A layout whose report name is already present replaces the stored template.
                reports.put(report.getName(), report);
            }
        } catch (JRException e) {
            throw BaseExceptionHandler.getInstance().handlerException(e);
            
        }
    }
    
    public void registerLayouts(InputStream[] files){
        if(files!=null){
            for(int i=0; i<files.length; i++) {
                registerLayout(files[i]);
            }
        }
    }
    
    public void registerLayouts(ResourceLoader [] loaders){
        if(loaders!=null){
            for(int i=0; i<loaders.length; i++) {
                // getResource is only logged; the layout is read from getStream, and the stream is
                // closed in finally whatever the outcome.
                log.debug("Process a new Report Layout: " + loaders[i].getResource());
                try {
                    registerLayout(loaders[i].getStream());
                } finally {
                    loaders[i].closeStream();
                }
            }
        }
    }
    
    /**
     * Returns null for an unknown name; callers cast the result to JasperReport.
     */
    public Object getReport(String name){
        return reports.get(name);
    }
    
    /**
     * Returns the live map, so changes made through it affect the registered reports.
     */
    public Map<String, JasperReport> getReports() {
        return reports;
    }

}

/*
 * Reads a line-oriented text file and drives a FileService through it, using a Layout to classify
 * each line. Each public overload only obtains the Layout, from a layout type plus configuration
 * file or from a DOM Document, and then delegates to the private eight-argument processarArquivo.
 * That method builds one FileProcessor and calls processFileStart, then for each non-blank line
 * parses it and dispatches to processHeader, processDetail or processFooter, then calls
 * processFileEnd. Each callback returns the FileProcessor used for the following steps. On success
 * it returns an HTML summary and adds the counts to StatisticLogger.
 */
package br.com.syvania.framework.file.reader.impl;

import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.core.facade.hibernate.AbstractSimpleCadEJBImpl;
import br.com.syvania.framework.file.exceptions.FileRejectedException;
import br.com.syvania.framework.file.exceptions.FileUnavailableException;
import br.com.syvania.framework.file.exceptions.ParseException;
import br.com.syvania.framework.file.exceptions.UnkownMarkerException;
import br.com.syvania.framework.file.reader.FileMapperService;
import br.com.syvania.framework.file.reader.FileProcessor;
import br.com.syvania.framework.file.reader.FileService;
import br.com.syvania.framework.file.reader.ParsedLine;
import br.com.syvania.framework.file.reader.layout.FileBean;
import br.com.syvania.framework.file.reader.layout.Layout;
import br.com.syvania.framework.file.reader.layout.Layouts;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.log.StatisticLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class FileMapperServiceEJBImpl extends AbstractSimpleCadEJBImpl implements FileMapperService {

	private static final long serialVersionUID = -8848122230542560309L;
	
	private static final Log log = LogFactory.getLog( FileMapperServiceEJBImpl.class );

	/**
	 * These are the statistic keys that receive this file's counts, and they are updated only
	 * after processFileEnd returns normally.
	 */
	private final static String STATISTIC_CABECALHOS =
		"STATISTIC_CABECALHOS";

	private final static String STATISTIC_DETAILS =
		"STATISTIC_DETAHLES_SUCESSO";	
	
	private final static String STATISTIC_RODAPE =
		"STATISTIC_RODAPE";	
	
	private final static String STATISTIC_DETAHLES_ERRO =
		"STATISTIC_DETAHLES_ERRO";
	
	/**
	 * Resolves the layout from the type and configuration file, then passes a null queue id and
	 * null params to the shared reader.
	 */
	public String[] processarArquivo( String fileName, 
			                          String tipoLayoutArquivo, 
			                          Class <? extends Service> serviceClass, 
			                          String configurationFile, 
			                          String arquivoId )
	throws Exception {

		Layout layout = Layouts.getLayout( tipoLayoutArquivo, configurationFile );
		return processarArquivo( fileName, tipoLayoutArquivo, serviceClass, configurationFile, arquivoId, null, layout, null );
	}

	public String[] processarArquivo( String fileName, 
			                          String tipoLayoutArquivo, 
			                          Class <? extends Service> serviceClass, 
			                          String configurationFile, 
			                          String arquivoId,
			                          Long filaId )
	throws Exception {

		Layout layout = Layouts.getLayout( tipoLayoutArquivo, configurationFile );
		return processarArquivo( fileName, tipoLayoutArquivo, serviceClass, configurationFile, arquivoId, filaId, layout, null );
	}
 
	/**
	 * The Document-based overloads pass null for the layout type and configuration file, so the
	 * processor's tipoArquivoId and filePath stay null.
	 */
	public String[] processarArquivo( String fileName, 
			                          Class <? extends Service> serviceClass, 
			                          String arquivoId,
			                          Document document,
			                          java.util.Map<Object, Object> params )
	throws Exception {

		Layout layout = Layouts.getLayout( document );
		return processarArquivo( fileName, null, serviceClass, null, arquivoId, null, layout, params );
	}
	
	public String[] processarArquivo( String fileName, 
			                          String tipoArquivo, 
			                          Class <? extends Service> serviceClass, 
			                          String configurationFile, 
			                          String arquivoId, 
			                          java.util.Map<Object, Object> params,
			                          Long idFila ) 
	throws Exception {
		
		Layout layout = Layouts.getLayout( tipoArquivo, configurationFile );
		return processarArquivo( fileName, tipoArquivo, serviceClass, configurationFile, arquivoId, idFila, layout, params );
	}
	
	public String[] processarArquivo( String fileName, 
			                          Class <? extends Service> serviceClass, 
			                          String arquivoId,
			                          Document document,
			                          java.util.Map<Object, Object> params,
			                          Long idFila )
	throws Exception {

		Layout layout = Layouts.getLayout( document );
		return processarArquivo( fileName, null, serviceClass, null, arquivoId, idFila, layout, params );
	}	
	
	public String[] processarArquivo( String fileName, 
			                          String tipoArquivo, 
			                          Class <? extends Service> serviceClass, 
			                          String configurationFile, 
			                          String arquivoId, 
			                          java.util.Map<Object, Object> params) 
	throws Exception {
		Layout layout = Layouts.getLayout( tipoArquivo, configurationFile );
		return processarArquivo( fileName, tipoArquivo, serviceClass, configurationFile, arquivoId, null, layout, params );
	}
	
	/**
	 * Lets the layout fill lineType and dto of parsedLine from its raw text. A false result
	 * becomes UnkownMarkerException, carrying the raw text and the global counter, which here is
	 * the 1-based position of the line among non-blank lines. Any other exception is wrapped, so
	 * the caller only has to catch ParseException.
	 */
	private void parseLine( Layout layout, ParsedLine parsedLine, FileProcessor processor ) throws ParseException {
		try {
			if (!layout.parseLine( parsedLine ) ) throw new UnkownMarkerException( processor.getCounterGlobal(), parsedLine.raw );
		} catch (ParseException jpe) {
			throw jpe;
		}
		catch (Exception e) {
			throw new ParseException( e );
		}		
	}
	
	/**
	 * The FileProcessor that processException returns is discarded, and the caller keeps its own
	 * reference.
	 */
	private void executeErrorMethod( FileProcessor fileProcessor, FileService fileService, ParseException exception ) {
		fileService.processException( fileProcessor, exception );
	}
	
	/**
	 * Shared reader behind every overload. A file that cannot be opened is reported to
	 * processException and yields an empty array. A FileRejectedException goes to rejectFile and
	 * is rethrown, and any other exception propagates after the readers are closed.
	 */
	private String[] processarArquivo( String fileName, 
			                           String tipoLayoutArquivo, 
			                           Class <? extends Service> serviceClass, 			                      
			                           String configurationFile, 
			                           String arquivoId,
			                           Long idFila,
			                           Layout layout, 
			                           java.util.Map<Object, Object> params ) 
	throws Exception {		
		
		log.debug("Inicio::processarArquivo(String,String,Class,String,String,Integer)");
		
		List <String> listaAnexos = new ArrayList <String> ();
		
		// The processor is created before the file is opened, so processException receives these
		// identifiers even when opening fails.
		FileProcessor processor = new FileProcessor();
		processor.setTipoArquivoId( tipoLayoutArquivo );
		processor.setArquivoId( arquivoId );		
		processor.setFilePath( configurationFile );
		processor.setIdFila( idFila );
		processor.setParams( params );
		
		// The service found for serviceClass must implement FileService, or this cast throws
		// ClassCastException before any file access.
		@SuppressWarnings("unchecked")
		FileService fileService = (FileService) getService( serviceClass, false );
		
		FileReader fr = null;
        BufferedReader br1 = null;
        try {
        	
            // FileReader decodes with the platform default charset, and a path that cannot be
            // opened throws FileNotFoundException, which is handled below before processFileStart
            // has run.
            fr = new FileReader( fileName );
            br1 = new BufferedReader(fr);
            
    		// processFileStart runs only after the file opens, and its bean becomes the global
    		// bean seen by every later callback.
    		FileBean globalBean = fileService.processFileStart( processor );
    		processor.setGlobal( globalBean );
            
            // A single ParsedLine is reused for every line, with raw refilled by readLine on each
            // pass.
            ParsedLine parsedLine = new ParsedLine();
            
            while ((parsedLine.raw = br1.readLine()) != null) {
            	
            	// Empty or whitespace-only lines are skipped entirely and reach no counter, not
            	// even the global one.
            	if ( parsedLine.raw != null && parsedLine.raw.trim().length() > 0 ) {            	
            		//
	                // Enquanto houver registros aguarde o trabalho do serviço responsável.
	            	//
	            	
	            	processor.incrementaContadorGlobal();
	            	
	            	processor.setRawLine( parsedLine.raw );
	            	
		            // A ParseException raised in this block is logged, passed to processException
		            // and counted as an error, and reading then goes on with the next line. A line
		            // that fails to parse never reaches the type counters.
		            try {
		            	//
		            	// Parse no layout devido, para obter Header, Details, Footer,
		            	// etc...
		            	//
		            	parseLine( layout, parsedLine, processor );		            	
		            				            	
		            	// The type codes are 1 header, 2 detail and 3 footer. Any other code
		            	// matches no case, so the line is counted only in the global counter. For
		            	// example, 5 such lines make the read total exceed correct plus incorrect
		            	// by 5.
		            	switch ( parsedLine.lineType ) {
		            	
		            	case 1:
		            		//
		            		// Encaminha para o método de HEADER.
		            		//
		            		processor.setHeader(parsedLine.dto);
		            		// Each callback's return value replaces processor and must not be
		            		// null, since the next increment is called on it.
		            		processor = fileService.processHeader( processor );
		            		processor.incrementaContadorCabecalho();
		            		break;
		            	case 2:
		            		//
		            		// Encaminha para o método de DETAIL.
		            		//
		            		processor.incrementaContadorTotalDetalhe();
		            		processor.setDetail( parsedLine.dto );		            		
		            		processor = fileService.processDetail( processor );	
		            		processor.incrementaContadorSucessoDetalhe();
		            			
		            		break;
		            	case 3:
		            		//
		            		// Encaminha para o método de FOOTER.
		            		//
		            		processor.setFooter( parsedLine.dto );
		            		processor = fileService.processFooter( processor );	            		
		            		processor.incrementaContadorRodape();
		            		break;
		            	}		            		            	
		            } catch ( ParseException jpe) {
		            	//
		            	// Em caso de erro no parser do layout para esta linha.
		            	//
		            	
		            	log.error( new BasicAttachmentMessage( 
		            			"Erro no parse : " + jpe.getMessage(),
		            			AttachmentMessageLevel.ERROR ) );
		            	
		            	//
		            	// Executa o método correspondente para tratar a exceção.
		            	//
		            	executeErrorMethod( processor, fileService, jpe );
		            	
		            	//
		            	// Incrementando o contador de detalhes com erros.
		            	//
		            	processor.incrementaContadorErroDetalhe();
		            	
		            }           	        
            	}
            	
             }
            
            // Runs once after the last line and is skipped whenever an exception leaves the loop.
            processor = fileService.processFileEnd( processor );

            StringBuffer taskMessage = new StringBuffer();

            //
            // Anexando os valores para a tarefa a ser executada.
            //
            taskMessage.append( "<B>ARQUIVO CARREGADO COM SUCESSO</B>" );
            // The correct count is headers plus footers plus successful details. For example, 1
            // header, 10 details of which 2 fail to parse, and 1 footer give 12 read, 10 correct
            // and 2 incorrect.
            taskMessage.append( "<br><B>Total de registros corretos:</B>&nbsp;" )
                       .append( ( ( processor.getCounterHeader() + processor.getCounterFooter() 
                    + processor.getCounterDetailsSucess() )) );
            taskMessage.append( "<br><B>Total de registros incorretos:</B>&nbsp;" )
                       .append( processor.getCounterDetailsError() );
            taskMessage.append( "<br><B>Total de registros lidos:</B>&nbsp;" )
                       .append( processor.getCounterGlobal() );
            
            // Statistics are added only on this success path.
            StatisticLogger.incrementStatistic( STATISTIC_CABECALHOS, processor.getCounterHeader() );
            StatisticLogger.incrementStatistic( STATISTIC_DETAILS, processor.getCounterDetailsSucess() );
            StatisticLogger.incrementStatistic( STATISTIC_DETAHLES_ERRO, processor.getCounterDetailsError() );
            StatisticLogger.incrementStatistic( STATISTIC_RODAPE, processor.getCounterFooter() );

            // The summary is the array's only element, so the missing-file path returns an empty
            // array.
            listaAnexos.add( taskMessage.toString() );
            
        } catch (FileNotFoundException e) {
        	
        	log.error( new BasicAttachmentMessage(
        			"Arquivo não encontrado : " + fileName + ". Message : " + e.getMessage(), 
        			AttachmentMessageLevel.ERROR ) );
        	
        	// The missing file is wrapped and reported through processException, and the method
        	// then returns normally instead of rethrowing.
        	FileUnavailableException fue = new FileUnavailableException( e );
        	
        	executeErrorMethod( processor, fileService, fue );
        	
        } catch (FileRejectedException fre) {        	
        	
        	log.error( new BasicAttachmentMessage( 
        			"Arquivo Rejeitado : " + fileName + ". Message : " + fre.getMessage(), 
        			AttachmentMessageLevel.ERROR ) );
        	
        	// The service learns of the rejection first, and then the exception is rethrown so the
        	// caller sees it too, with no summary or statistics produced.
        	fileService.rejectFile( fre );
        	
        	throw fre;
        	
        } finally {
            //
            // Fechando o arquivo.
            //
            if (br1 != null) br1.close();
            // Closing the BufferedReader already closes the FileReader, so this second close has
            // no further effect.
            if (fr != null) fr.close();
        }
        
		log.debug("Termino::processarArquivo(String,String,Class,String,String,Integer)");		
        // The array is sized to the list and holds zero or one summary strings.
        return listaAnexos.toArray( new String[ listaAnexos.size() ] );
	}

}

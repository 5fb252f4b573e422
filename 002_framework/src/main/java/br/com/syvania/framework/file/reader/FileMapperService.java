package br.com.syvania.framework.file.reader;

import br.com.syvania.framework.core.facade.Service;

import org.w3c.dom.Document;

/**
 * Reads a flat file line by line and hands each record to the FileService named by serviceClass.
 * The overloads differ only in how the layout is found: by layout type plus configuration file, or
 * from a parsed XML Document. An optional params map and queue id are carried into the
 * FileProcessor that every callback receives. The implementation returns one HTML summary string
 * when the file is read to the end, and an empty array when the file cannot be found. A
 * FileRejectedException is rethrown to the caller.
 */
public interface FileMapperService extends Service {
	
	/**
	 * 
	 * @param fileName
	 * @param tipoLayoutArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @param filaId
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
	                                  String tipoLayoutArquivo, 
	                                  Class <? extends Service> serviceClass, 
	                                  String configurationFile, 
	                                  String arquivoId,
	                                  Long filaId ) 
	throws Exception;
	
	/**	 
	 * @param fileName
	 * @param tipoArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @param params
	 * @param idFila
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
			                          String tipoArquivo, 
			                          Class <? extends Service> serviceClass, 
			                          String configurationFile, 
			                          String arquivoId, 
			                          java.util.Map<Object, Object> params,
			                          Long idFila) 
	throws Exception;

	/**	 
	 * @param fileName
	 * @param serviceClass
	 * @param arquivoId
	 * @param document
	 * @param params
	 * @param idFila
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
			                          Class <? extends Service> serviceClass, 
			                          String arquivoId,
			                          Document document,
			                          java.util.Map<Object, Object> params,
			                          Long idFila) 
	throws Exception;	
	
	/**
	 * 
	 * @param fileName
	 * @param tipoLayoutArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class <? extends Service> serviceClass, 
                                      String configurationFile, 
                                      String arquivoId) 
    throws Exception;

	
	/**	 
	 * @param fileName
	 * @param tipoArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
			                          String tipoArquivo, 
			                          Class <? extends Service> serviceClass, 
			                          String configurationFile, 
			                          String arquivoId, 
			                          java.util.Map<Object, Object> params) 
	throws Exception;	

	/**	 
	 * @param fileName
	 * @param serviceClass
	 * @param arquivoId
	 * @param document
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
			                          Class <? extends Service> serviceClass, 
			                          String arquivoId,
			                          Document document,
			                          java.util.Map<Object, Object> params) 
	throws Exception;	
}

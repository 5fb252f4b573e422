package br.com.syvania.framework.file.reader.impl;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Local view with the same overloads as the remote one, but without RemoteException. Arguments are
 * passed by reference, so the file service works on the caller's own params map and Document.
 */
public interface FileMapperServiceEJBLocal extends SimpleCadEJBLocal {
	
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
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId )
    throws Exception ;	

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
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId,
                                      Long filaId )
    throws Exception ;	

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
		                              Class serviceClass, 
		                              String arquivoId,
		                              Document document,
            			              Map params )
    throws Exception ;	
	
	/**	 
	 * @param fileName
	 * @param tipoLayoutArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @param params
	 * @param idFila
	 * @return
	 * @throws Exception
	 */	
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId,
                                      Map params,
                                      Long idFila)
    throws Exception ;	

	/**
	 * Document-based layout with a queue id. params is stored in the processor, and the queue id
	 * is exposed through getIdFila.
	 */
	public String[] processarArquivo( String fileName, 
		                              Class serviceClass, 
		                              String arquivoId,
		                              Document document,
            			              Map params,
            			              Long idFila)
    throws Exception ;	
	
	
	/**
	 * @param fileName
	 * @param tipoLayoutArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId,
                                      Map params)
    throws Exception ;	
}

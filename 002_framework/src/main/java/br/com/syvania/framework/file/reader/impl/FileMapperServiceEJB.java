package br.com.syvania.framework.file.reader.impl;

import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;

import java.rmi.RemoteException;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Remote view of the mapper, with the same overloads as FileMapperService but raw Class and Map
 * types, and every call may throw RemoteException. Arguments cross the remote boundary by value.
 * The class, Document and params map must therefore be serializable, and changes the file service
 * makes to params are not seen by the caller. Parameter order matches the implementation: params
 * comes before the queue id wherever both appear. A FileRejectedException reaches the caller after
 * rejectFile has run.
 */
public interface FileMapperServiceEJB extends SimpleCadEJB {
	
	/**
	 * 
	 * @param fileName
	 * @param tipoLayoutArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId )
    throws Exception, RemoteException ;	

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
	 * @throws RemoteException
	 */
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId,
                                      Long filaId )
    throws Exception, RemoteException ;	

	/**	 
	 * @param fileName
	 * @param serviceClass
	 * @param arquivoId
	 * @param document
	 * @param params
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public String[] processarArquivo( String fileName, 
		                              Class serviceClass, 
		                              String arquivoId,
		                              Document document,
            			              Map params )
    throws Exception, RemoteException ;	
	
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
	 * @throws RemoteException
	 */
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId,
                                      Map params,
                                      Long idFila)
    throws Exception, RemoteException ;	

	/**	 
	 * @param fileName
	 * @param serviceClass
	 * @param arquivoId
	 * @param document
	 * @param params
	 * @param idFila
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public String[] processarArquivo( String fileName, 
		                              Class serviceClass, 
		                              String arquivoId,
		                              Document document,
            			              Map params,
            			              Long idFila)
    throws Exception, RemoteException ;	
	
	
	/**
	 * @param fileName
	 * @param tipoLayoutArquivo
	 * @param serviceClass
	 * @param configurationFile
	 * @param arquivoId
	 * @param params
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public String[] processarArquivo( String fileName, 
                                      String tipoLayoutArquivo, 
                                      Class serviceClass, 
                                      String configurationFile, 
                                      String arquivoId,
                                      Map params)
    throws Exception, RemoteException ;	
	
}

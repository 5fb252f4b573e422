/*
 * Collects constant strings and numbers for the framework: paging keys, action names, attribute
 * names, page levels, message keys, content types, JNDI names, service and loader method
 * identifiers, and configuration property names. Every field is a compile-time constant, so
 * classes that read one get its value copied in when they are compiled and must be recompiled to
 * see a changed value. Many service identifiers are built by joining a prefix that ends in a dot
 * with a method name. Some values repeat under different names, and String.equals cannot tell
 * those names apart.
 */
package br.com.syvania.framework.util;

/**
 * Interface fields are implicitly public, static and final, so each field below is a constant
 * whatever modifiers it spells out, and a class that implements this interface can use the names
 * without qualifying them.
 */
public interface BaseConstants {

	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_SIZE = "pageSize";
	/**
	 * Paging keys are dotted strings, so the first and last entries differ only in their final
	 * segment.
	 */
	public static final String FIRST_KEY = "paginglist.first";
	public static final String LAST_KEY = "paginglist.last";
	public static final String SELECTED_PAGE_NUMBER = "selectedPageNumber";
	/**
	 * Holds the same text as ACTION_MEMORY_PAGINATOR, so the two names are equal and
	 * interchangeable in any equals comparison.
	 */
	public static final String MEMORY_PAGINATOR = "memoryPaginator";
	public static final long TIME_OUT_SESSION_HIBERNATE = 90000;
	public static final String REQUEST_HIBERNATE_SESSION = "request.hibernate.session";
	/**
	 * These three names sit in the "java:/" JNDI namespace and are full lookup strings, not
	 * relative names.
	 */
	public final static String JNDI_CORE_CONTEXT = "java:/NETCoreContext";
	public final static String JNDI_POOLED_DAO_FACTORY = "java:/PooledDAOFactory";
	public final static String JNDI_HIBERNATE_POOL_FACTORY = "java:/hibernate/HibernatePoolService";
	/**
	 * A plain suffix with no separator: appending it to "Customer" gives "CustomerDAO".
	 */
	public final static String SUFIX_DAO = "DAO";
	/**
	 * The leading slash is the form of an absolute classpath resource path, not one relative to a
	 * package.
	 */
	public final static String HIBERNATE_PATH_CONFIG = "/hibernate.cfg.xml";
	public final static String DEFAULT_DAO_PACKAGE = "default_dao_package";

	// ACOES
	public final static String ACTION_WELCOME = "welcome";
	/**
	 * Action names are case-sensitive lowerCamel strings, so "prepareInsert" and "prepareinsert"
	 * are different values.
	 */
	public final static String ACTION_INSERT = "insert";
	public final static String ACTION_PREPARE_INSERT = "prepareInsert";
	public final static String ACTION_PREPARE_UPDATE = "prepareUpdate";
	public final static String ACTION_UPDATE = "update";
	public final static String ACTION_DELETE = "delete";
	public final static String ACTION_FIND = "find";
	public final static String ACTION_PREP_FIND = "prepareFind";
	public final static String ACTION_GENERATE_REPORT = "generateReport";
	public final static String ACTION_SEARCH = "search";
	public final static String ACTION_SEARCH_LISTS = "searchLists";
	public final static String ACTION_PREPARE_SEARCH = "prepareSearch";
	public final static String ACTION_LOAD_IMAGE = "loadImage";
	public final static String ACTION_LOGON = "logon";
	public final static String ACTION_LOGOUT = "logout";
	public final static String ACTION_NEW_USER = "newUser";
	public final static String ACTION_BACK_DETAIL = "backDetail";
	public final static String ACTION_UNIQUE_RESULT = "uniqueResult";
	public final static String ACTION_NO_RESULT = "noResult";
	/**
	 * Unlike its neighbours this value is all lowercase and its name has no ACTION_ prefix, so it
	 * must be matched as "resetform" exactly.
	 */
	public final static String RESET_FORM = "resetform";
	public final static String ACTION_MEMORY_PAGINATOR = "memoryPaginator";
	
	/**
	 * Both prefixes end in an underscore: "success_" + "insert" gives "success_insert", and
	 * "error_" + "insert" gives "error_insert".
	 */
	public final static String PREFIX_SUCCESS = "success_";
	public final static String PREFIX_ERROR = "error_";
	
	//ATRIBUTOS DE ACAO
	public final static String ATRIBUTO_ACAO = "acao";
	/**
	 * Attribute values are plain words or dotted names; "net.session.userInfo" below differs from
	 * "userInfo" and is a separate key.
	 */
	public final static String ATRIBUTO_FORM = "form";
	public final static String ATRIBUTO_PAGE = "page";
	public final static String ATRIBUTO_SAVED = "saved";
	public final static String ATRIBUTO_PRIMARY_KEY = "primaryKey";
	public final static String ATRIBUTO_COMPOSITE_KEY = "compositeKey";
	public final static String ATRIBUTO_DB_SERVICE = "dbService";
	public final static String ATRIBUTO_DAO_FACTORY = "daoFactory";
	public final static String ATRIBUTO_PERSIST_ALL = "persistAll";
	public final static String ATRIBUTO_DB_ALIAS = "dbAlias";
	public final static String ATRIBUTO_USER_INFO = "userInfo";
	public final static String ATRIBUTO_USER_SESSION_ID = "userSessionId";
	public final static String ATRIBUTO_PERSISTENT_DB = "PersistentDB";
	public final static String ATRIBUTO_NET_SESSION_USER_INFO = "net.session.userInfo";
	public final static String ATRIBUTO_SENHA_EXPIRADA = "senhaExpirada";
	public final static String ATRIBUTO_PAGE_LIST = "pageList";
	public final static String ATRIBUTO_TOTAL_REGISTROS = "totalRegistros";
	/**
	 * Differs from PAGE_NUMBER ("pageNumber") only by case, and since equals is case-sensitive the
	 * two are distinct keys.
	 */
	public final static String ATRIBUTO_PAGE_NUMBER = "pagenumber";
	public final static String ATRIBUTO_TOTAL_PAGINAS = "totalPaginas";
	public final static String ATTRIBUTE_LIST_SEARCH = "listSearch";
	
	//LEVELS ACTION DISPATCH METHOD
	public final static int PAGE_FIL = 4;
	/**
	 * Levels are ordered from 1 to 4: PAGE_CAD is 1, PAGE_DET is 2, PAGE_LIS is 3 and PAGE_FIL is
	 * 4, so a numeric comparison ranks them, for example PAGE_LIS > PAGE_DET.
	 */
	public final static int PAGE_LIS = 3;
	public final static int PAGE_DET = 2;
	public final static int PAGE_CAD = 1;
	
	//MENSAGENS
	public final static String ERROR_PREPARE_SEARCH	= "error.prepare.search";
	/**
	 * Error message keys are dotted strings that all start with "error.", apart from the prefix
	 * constant below, which is meant to be completed.
	 */
	public final static String ERROR_PREPARE_UPDATE	= "error.prepare.update";
	public final static String ERROR_PREPARE_INSERT = "error.prepare.insert";
	public final static String ERROR_SEARCH = "error.search"; 
	public final static String ERROR_UPDATE = "error.update";
	public final static String ERROR_INSERT = "error.insert";
	public final static String ERROR_DELETE = "error.delete";
	public final static String ERROR_LOCATOR = "error.locator";
	public final static String ERROR_OBJECT_NOT_FOUND = "error.object.not.found";
	public final static String ERROR_OBJECT_DELETED = "error.object.deleted";
	public final static String ERROR_PARSER_XML = "error.parser.xml";
	public final static String ERROR_JDBC = "error.jdbc";
	public final static String ERROR_QUERY = "error.query";
	public final static String ERROR_HIBERNATE_GLOBAL = "error.hibernate.global";
	public final static String ERROR_HIBERNATE_GENERIC = "error.hibernate.generic";
	/**
	 * Ends with a dot, so appending a name completes the key: "error.constraint." + "fk_order"
	 * gives "error.constraint.fk_order".
	 */
	public final static String ERROR_CONSTRAINT_PREFIX = "error.constraint.";
	public final static String ERROR_REPORT_DESIGN = "error.report.design";
	public final static String ERROR_REPORT_RUNTIME = "error.report.runtime";
	public final static String ERROR_JAAS_LOGON = "error.jaas.logon";
	public final static String ERROR_DBS_OFF = "error.dbs.off";
	public final static String ERROR_NOT_MAPPING_RESOURCES = "error.not.mapping.resources";
	public final static String ERROR_ACTION_PERSIST_DBSERVICES_NULL = "error.action.persist.dbServices.null";
	public final static String ERROR_APPLICATION_LIST_DBSERVICES_NULL = "error.application.list.dbServices.null";
	public final static String ERROR_EJB_HIBERNATE_PERSIST_DBSERVICES_NULL = "error.ejb.hibernate.persist.dbServices.null";
	public final static String ERROR_EJB_HIBERNATE_PERSIST_USERSESSIONID_NULL = "error.ejb.hibernate.persist.userSessionId.null";
	public final static String ERROR_EJB_HIBERNATE_PERSIST_BEAN_NULL = "error.ejb.hibernate.persist.bean.null";
	public final static String ERROR_BEAN_RESULTSET_BEAN_COLLECTION_NEXT = "error.bean.resultsetbeancollection.next";
	/**
	 * The value's last segments ("dispatchMethod.session.reconnect") do not repeat the constant's
	 * name, so searches should use the value text.
	 */
	public final static String ERROR_ACTION_SESSION_RECONNECT = "error.action.dispatchMethod.session.reconnect";
	
	//MENSAGENS DE SUCESSO
	public final static String SUCESS_UPDATE = "sucess.update";
	/**
	 * Success keys start with "sucess.", not "success.", so any text keyed by them must use that
	 * exact spelling.
	 */
	public final static String SUCESS_INSERT = "sucess.insert";
	public final static String SUCESS_DELETE = "sucess.delete";
	/**
	 * Se nao foram encontrados resultados para pesquisa
	 */
	public final static String SUCESS_NO_RESULT = "sucess.noResult";
	
	//CONTENTS TYPE
	public final static String CONTENT_TYPE 		= "contentType";
	/**
	 * Standard MIME type strings; CONTENT_TYPE itself is the key "contentType", not a MIME type.
	 */
	public final static String CONTENT_TYPE_PDF 	= "application/pdf";
	public final static String CONTENT_TYPE_HTML 	= "text/html";
	public final static String CONTENT_TYPE_XML 	= "text/plain";
	public final static String CONTENT_TYPE_EXCEL 	= "application/x-vnd-msexcel";
	public final static String CONTENT_TYPE_CSV 	= "text/x-csv";
	public final static String REPORT_BYTES 		= "report";
	public final static String REPORT_IMAGES 		= "images";
	public final static String REPORT_IMAGE 		= "image";
	public final static String REPORT_IMAGE_URI 	= "imageURI";
	public final static String REPORT_NAME			= "reportName";
	/**
	 * A standard Java charset name, usable with String.getBytes or Charset.forName.
	 */
	public final static String CHARACTER_ENCODING_ISO = "ISO-8859-1";
	
	//PROPRIEDADE DO BD
	public final static String SERVICES_XML				  	  = "services.xml";
	/**
	 * "pojo.ejb" joins the two other locator names with a dot, so it is a third distinct value and
	 * equals neither "pojo" nor "ejb".
	 */
	public final static String  EJB_SERVICE_LOCATOR			  = "ejb";
	public final static String  POJO_SERVICE_LOCATOR		  = "pojo";
	public final static String  POJO_EJB_SERVICE_LOCATOR      = "pojo.ejb"; 
	public final static String PROP_DB_SERVICES        		  = "net.persistencia.dbServices"; 
	public final static String PROP_DB_SERVICES_ACTIVE        = "net.persistencia.dbServices.ative";
	public final static String JAAS_SUBJECT         		  = "subject";
	/**
	 * The trailing dot lets each identifier below be prefix plus method name: SERVICE_FIND is
	 * "SimpleCadEJB.find" and SERVICE_AVALIABLE_DBSERVICES is
	 * "SimpleCadEJB.getAvailableDBServices".
	 */
	public final static String SERVICE_SIMPLE_CAD_EJB 		  = "SimpleCadEJB.";
	public final static String SERVICE_AVALIABLE_DBSERVICES   = SERVICE_SIMPLE_CAD_EJB + "getAvailableDBServices";
	public final static String SERVICE_GET_HIBERNATE_SESSION  = SERVICE_SIMPLE_CAD_EJB + "getHibernateSession";
	public final static String SERVICE_FIND 				  = SERVICE_SIMPLE_CAD_EJB + "find";
	public final static String SERVICE_SEARCH_PAGING 		  = SERVICE_SIMPLE_CAD_EJB + "searchPaging";
	public final static String SERVICE_SEARCH 				  = SERVICE_SIMPLE_CAD_EJB + "search";
	public final static String SERVICE_SEARCH_LISTS 		  = SERVICE_SIMPLE_CAD_EJB + "searchLists";
	public final static String SERVICE_SEARCH_ALL 			  = SERVICE_SIMPLE_CAD_EJB + "searchAll";
	public final static String SERVICE_SEARCH_CACHED 		  = SERVICE_SIMPLE_CAD_EJB + "searchCached";
	public final static String SERVICE_DELETE 				  = SERVICE_SIMPLE_CAD_EJB + "delete";
	public final static String SERVICE_INSERT 				  = SERVICE_SIMPLE_CAD_EJB + "insert"; 
	public final static String SERVICE_UPDATE 				  = SERVICE_SIMPLE_CAD_EJB + "update";
	public final static String SERVICE_SEARCH_UNION 		  = SERVICE_SIMPLE_CAD_EJB + "searchUnion";
	public final static String SERVICE_SEARCH_MERGE 		  = SERVICE_SIMPLE_CAD_EJB + "searchMerge"; 
	public final static String SERVICE_SEARCH_UNION_LISTS 	  = SERVICE_SIMPLE_CAD_EJB + "searchUnionLists";
	public final static String SERVICE_SEARCH_MERGE_LISTS 	  = SERVICE_SIMPLE_CAD_EJB + "searchMergeLists"; 
	public final static String SERVICE_GENERATE_REPORT		  = SERVICE_SIMPLE_CAD_EJB + "generateReport"; 
	public final static String SERVICE_INITIALIZE_LAZY_PROPERTIES		  = SERVICE_SIMPLE_CAD_EJB + "initializeLazyProperties" ;
	
	/**
	 * The three loader prefixes also end in a dot and are kept apart from the method names that
	 * follow, so "LoaderEJB." + SERVICE_LOAD_RESOURCES gives "LoaderEJB.loadResources".
	 */
	public final static String CORE_LOADER_EJB_LOCAL 		  = "LoaderEJBLocal.";
	public final static String CORE_LOADER_EJB 				  = "LoaderEJB.";
	public final static String CORE_LOADER 					  = "CoreLoader.";
	public final static String SERVICE_LOAD_RESOURCES		  = "loadResources";
	public final static String SERVICE_UNLOAD_RESOURCES		  = "unloadResources";
	
	public final static String GENERATOR_TYPE				 = "generatorType";
	/**
	 * Has the same value, "sequence", as GENERATOR_SEQUENCE, so equals cannot tell the generator
	 * type apart from that key.
	 */
	public final static String GENERATOR_TYPE_SEQUENCE 		 = "sequence";
	public final static String GENERATOR_TYPE_MAX_VALUE 	 = "maxValue";

	public final static String GENERATOR_SEQUENCE_NAME	 	 = "sequenceName";
	public final static String GENERATOR_SEQUENCE		 	 = "sequence";

	/**
	 * Has no leading dot, so adding it to a region name needs its own separator: "orders" + "." +
	 * this gives "orders.query.cache.region".
	 */
	public final static String QUERY_CACHE_REGION_SUFFIX   = "query.cache.region";
	public final static String APPLICATION_PROPERTIES      = "application.properties";
	public final static String QUERY_COUNT 				   = "queryCount";
	public final static String APPLICATION_RESOURCES 	   = "netframework.application.resources";
	public final static String APPLICATION_NAME 	  	   = "application.name";
	public final static String IDENTIFIER_APPLICATION_ID_INICIAL = "identifier.application.id.inical";
	public final static String IDENTIFIER_APPLICATION_ID   = "identifier.application.id";
	public final static String IDENTIFIER_SYSTEM_ID 	   = "identifier.system.id";
	public final static String CURRENT_DB_SERVICE 		   = "current.db.service";
	public final static String SELECTED_DB_SERVICES 	   = "selected.db.services";
	public final static String DAOFACTORY_NAME			   = "netframework.daofactory.name";
	public final static String DELEGATE_NAME			   = "netframework.delegate.name";
	public final static String HIBERNATE_CACHE			   = "hibernate.cache.file";
	public final static String BEAN_LAZY_PROPERTIES	       = "bean.lazy.properties";
	public final static String JCAPTCHA_SERVICE = "jcaptchaService";
	public final static String CONTEXT_NAME     = "context.name";
	
	//SOAP
	public final static String SOAP_FAULT_NO_ACTOR             = "NO ACTOR";
	/**
	 * A single "@" character, used as a separator, so one side of a value it splits must not
	 * contain "@" itself.
	 */
	public final static String SOAP_FAULT_SEPARADOR_ATOR_APP   = "@";	
	/**
	 * The standard system property name that the SAAJ API reads to choose a SOAPFactory
	 * implementation.
	 */
	public final static String SOAP_FACTORY_PROPERTY_NAME      = "javax.xml.soap.SOAPFactory";

	public final static String URL_AND_CONTEXT_WEBAPP 		   = "urlAndContextWebApp";
	
}

/*
 * Registers and unregisters MBean instances with a JMX server that is found at run time. The
 * server is taken from JNDI first; when that lookup fails, the servers known to MBeanServerFactory
 * are used instead. Once an instance is registered, its create operation is invoked through the
 * server. Before an instance is unregistered, its destroy operation is invoked. The String
 * overloads only build the ObjectName and delegate. Every failure reaches callers wrapped in
 * BaseFailureException.
 */
package br.com.syvania.framework.core.jmx;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.util.ArrayList;
import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MBeanDeployer 
{
	/**
	 * JNDI name tried first by getMBeanServer; if the lookup fails, the code falls back to
	 * MBeanServerFactory.
	 */
	private static final String JAVA_COMP_ENV_JMX_RUNTIME = "java:comp/env/jmx/runtime";
	private static final Log log = LogFactory.getLog(MBeanDeployer.class);
	public static final String CREATE_METHOD = "create";
	public static final String DESTROY_METHOD = "destroy";
	public static final String JBOSS_DOMAIN = "jboss";
	
	/**
	 * Shared lock that keeps two threads in this JVM from interleaving the unregister and
	 * re-register steps of a recreate.
	 */
	private static final Object mutex = new Object();
	
	public static void registerMBean(MBean mbean, ObjectName mBeanName)
	{
		registerMBean(mbean, mBeanName, false);
	}
	/**
	 * Server lookup order: the JNDI runtime server, otherwise every known server with the jboss
	 * default domain, otherwise the first known server, otherwise a new server.
	 */
	public static void registerMBean(MBean mbean, ObjectName mBeanName, boolean recreate)
	{
		try
		{
			MBeanServer mBeanServer = getMBeanServer();
			
			if(mBeanServer != null)
			{
				registerMBean(mBeanServer, mbean, mBeanName, recreate);
			}
			else
			{
				// Registers in every server whose default domain is jboss. If none match, the first
				// server found is used.
				ArrayList<MBeanServer> servers = MBeanServerFactory.findMBeanServer(null);
				if((servers != null) && (servers.size() > 0))
				{
					for(MBeanServer server : getJBossServers(servers))
					{
						registerMBean(server, mbean, mBeanName, recreate);
					}
				}
				else
				{
					// Reached only when no server is known at all; the new server then holds this
					// MBean.
					mBeanServer = MBeanServerFactory.createMBeanServer();
					registerMBean(mBeanServer, mbean, mBeanName, recreate);
				}
			}
		}
		catch(Exception e)
		{
			// On any failure the name is unregistered before wrapping. If that unregister also
			// fails, its error is logged and the original failure is still thrown below.
			log.error("Erro ao tentar registrar o mBean" + mBeanName.getCanonicalName(), e);
			try
			{
				unregisterMBean(mBeanName);
			}
			catch(Exception ue)
			{
				log.error("Erro ao tentar remover o mBean" + mBeanName.getCanonicalName(), ue);
			}
			throw new BaseFailureException(e);
		}		
	}
	@SuppressWarnings(value = { "unchecked" })
	private static void registerMBean(MBeanServer mBeanServer, MBean mbean, ObjectName mBeanName, boolean recreate) throws InstanceAlreadyExistsException, NotCompliantMBeanException, InstanceNotFoundException, MBeanException, ReflectionException
	{
        // A query on the exact name returns the matching registrations, and an empty set means the
        // name is free.
        Set names = mBeanServer.queryMBeans(mBeanName, null);
        if((names != null) && (names.isEmpty()))
        {
            mBeanServer.registerMBean(mbean, mBeanName);
            log.info("Registered a new JMX MBean: " + mBeanName.getCanonicalName());
            // Null parameters and signature select the no-argument create() from the MBean
            // interface, which is why registration must come first.
            mBeanServer.invoke(mBeanName, "create", null, null);
        }
        else 
        {
        	log.info("JMX MBean is already registered: " + mBeanName.getCanonicalName());
        	// Without recreate, the existing registration is kept and the new instance passed in
        	// is not registered.
        	if (recreate)
        	{
        		synchronized (mutex)
				{
		        	try
		        	{
		        		// This public unregister finds the server again by itself and invokes
		        		// destroy on the old instance; it does not use the mBeanServer parameter.
		        		unregisterMBean(mBeanName);
		        		log.info("JMX MBean has been unregistered: " + mBeanName.getCanonicalName());
			            mBeanServer.registerMBean(mbean, mBeanName);
			            log.info("Registered a new JMX MBean: " + mBeanName.getCanonicalName());
			            mBeanServer.invoke(mBeanName, "create", null, null);
		        	}
		        	catch (Exception e)
		        	{
		        		// Failures while recreating are logged and reported to the caller.
		        		log.error("Erro ao tentar registrar o MBean" + mBeanName.getCanonicalName(), e);
		        		throw new BaseFailureException(e);
					}
				}
        	}
        }
	}
	public static void unregisterMBean(ObjectName mBeanName)
	{
		try
		{
			MBeanServer mBeanServer = getMBeanServer();
			
			if(mBeanServer != null)
			{
				// destroy runs while the instance is still registered, and if it throws, the
				// unregister on the next line is skipped and the error is wrapped.
				mBeanServer.invoke(mBeanName, "destroy", null, null);
				mBeanServer.unregisterMBean(mBeanName);
				log.info("Unregistered the JMX MBean: " 	+ mBeanName.getCanonicalName());
			}
			else
			{
				ArrayList<MBeanServer> servers = MBeanServerFactory.findMBeanServer(null);
				// When no server is known, nothing is unregistered and the method returns quietly.
				if((servers != null) && (servers.size() > 0))
				{
					for(MBeanServer server : getJBossServers(servers))
					{
						// A failure on one server ends the loop, so later servers keep their
						// registration.
						server.invoke(mBeanName, "destroy", null, null);
						server.unregisterMBean(mBeanName);
						log.info("Unregistered the JMX MBean: " 	+ mBeanName.getCanonicalName());
					}
				}			
			}
		}
		catch(Exception e)
		{
			throw new BaseFailureException(e);
		}
	}
	public static void registerMBean(MBean mbean, String mBeanName)
	{	
		registerMBean(mbean, mBeanName, false);
	}
	public static void registerMBean(MBean mbean, String mBeanName, boolean recreate)
	{
		try
		{
			// A malformed name fails here and is wrapped, before any server is contacted.
			ObjectName mBeanObjectName = new ObjectName(mBeanName);			
			registerMBean(mbean, mBeanObjectName, recreate);
		}
		catch(Exception e)
		{
			throw new BaseFailureException(e);
		}		
	}
	public static void unregisterMBean(String mBeanName)
	{
		try
		{
			ObjectName mBeanObjectName = new ObjectName(mBeanName);
			unregisterMBean(mBeanObjectName);
		}
		catch(Exception e)
		{
			throw new BaseFailureException(e);
		}		
	}
	/**
	 * The servers whose default domain is jboss, or the first server when none is.
	 */
	private static ArrayList<MBeanServer> getJBossServers(ArrayList<MBeanServer> servers)
	{
		ArrayList<MBeanServer> result = new ArrayList<MBeanServer>();
		for(MBeanServer server : servers)
		{
			// The comparison ignores case, so "JBoss" matches, and a null default domain never
			// matches; for servers with domains [DefaultDomain, jboss] only the second is
			// returned.
			if(JBOSS_DOMAIN.equalsIgnoreCase(server.getDefaultDomain()))
			{
				result.add(server);
			}
		}
		if(result.isEmpty())
		{
			// Callers check that the list is non-empty before calling, so get(0) has an element.
			result.add(servers.get(0));
		}
		return result;
	}
	private static MBeanServer getMBeanServer()
	{
		MBeanServer mBeanServer = null;
		try
		{
			Context ic = new InitialContext();
			mBeanServer = (MBeanServer) ic.lookup(JAVA_COMP_ENV_JMX_RUNTIME);			
		}
		catch(NamingException e)
		{
			// A failed lookup is logged at info level and returns null, which callers treat as the
			// signal to use the fallback search.
			log.info("MBeanServer not found: ", e);
		}
		return mBeanServer;
	}
	
}

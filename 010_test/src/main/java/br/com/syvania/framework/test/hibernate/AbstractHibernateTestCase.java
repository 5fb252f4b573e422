/*
 * JUnit base class for Hibernate tests that builds a SessionFactory in setUp from the config a
 * subclass names and closes HibernateUtil's current session in tearDown. The insert, update and
 * delete helpers each run one committed transaction on getSession(). The finders run a
 * caller-built criteria. All of these close the session in a finally block. select runs a named
 * query whose named parameters are filled from a bean's properties: buildParameters maps each name
 * to a value, a list, or a Hibernate type, and bindParameters binds each entry by its kind. select
 * does not close the session itself, so tearDown closes it.
 */
package br.com.syvania.framework.test.hibernate;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DomainBean;
import br.com.syvania.framework.core.dao.BaseDAOException;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.bean.NetPropertyUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.type.TypeFactory;

public abstract class AbstractHibernateTestCase extends TestCase {
	protected SessionFactory sessionFactory;
	
	public abstract String getHibernateConfig();
	
	/**
	 * JUnit runs setUp before every test, so getHibernateConfig must already return a usable
	 * config name at that point.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		sessionFactory = HibernateUtil.getSessionFactory(getHibernateConfig());
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		HibernateUtil.closeSession();
	}

	/**
	 * The session is closed in the finally block even when save or commit throws, so each helper
	 * call starts from a fresh current session.
	 */
	protected Serializable insert(DomainBean domainBean) {
		try{
			Session session = getSession();
			Transaction transaction = session.beginTransaction();
			session.save(domainBean);
			transaction.commit();
		}finally{
			HibernateUtil.closeSession();
		}
		return domainBean.getPrimaryKey();
	}
	
	/**
	 * uniqueResult returns null when no row matches and throws when more than one does; the
	 * criteria must already be bound to the current session.
	 */
	protected DomainBean find(Criteria criteria){
		try{
			DomainBean domainBean = (DomainBean) criteria.uniqueResult();
			return domainBean;
		}finally{
			HibernateUtil.closeSession();
		}
	}
	
	protected List findByCriteria(Criteria criteria){
		try{
			return criteria.list();
		}finally{
			HibernateUtil.closeSession();
		}
	}
	 
	/**
	 * The detached criteria is attached to the current session only for this one list call.
	 */
	protected List findByCriteria(DetachedCriteria detachedCriteria){
		try{
			return detachedCriteria.getExecutableCriteria(getSession()).list();
		}finally{
			HibernateUtil.closeSession();
		}
	}
	 
	protected void update(DomainBean domainBean){
		try{
			Session session = getSession();
			Transaction transaction = session.beginTransaction();
			session.update(domainBean);
			transaction.commit();
		}finally{
			HibernateUtil.closeSession();
		}
	}
	
	protected void delete(DomainBean domainBean){
		try{
			Session session = getSession();
			Transaction transaction = session.beginTransaction();
			session.delete(domainBean);
			transaction.commit();
		}finally{
			HibernateUtil.closeSession();
		}
	}
	
	protected Session getSession(){
		Session session = HibernateUtil.currentSession();	
		return session;
	}
	
	protected List select(String queryName, Bean filter) {
		Session session = getSession();
		Query query = session.getNamedQuery(queryName);
		bindParameters(query, filter);
		return query.list();
	}
	
	/**
	 * Dispatch order matters: a Hibernate Type binds a typed null, an array or Collection binds a
	 * list, and anything else binds a single value. Because select passes true to buildParameters,
	 * no map entry is ever null here.
	 */
	protected void bindParameters(Query query, Bean filter){
		try {
			String [] boundNames =  query.getNamedParameters();
			HashMap<String, Object> map = buildParameters(boundNames,filter, true);
			for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext(); ) {
				String name = iter.next();
				Object obj = map.get(name);
				if (obj instanceof org.hibernate.type.Type){
					query.setParameter(name, null, (org.hibernate.type.Type)obj);
				}else if (obj.getClass().isArray()){
					query.setParameterList(name, (Object[])obj);
				}else if (obj instanceof java.util.Collection){
					query.setParameterList(name, (java.util.Collection)obj);
				}else{
					query.setParameter(name, obj);
				}
			}	
		}catch (Exception e) {
			throw new BaseDAOException(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected HashMap<String, Object> buildParameters(String [] list, Bean domainBeanForm, boolean switchNulltoType) {
		try {
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			for (int i=0; i < list.length; i++){
				NetPropertyUtils propertyUtils = (NetPropertyUtils) NetBeanUtils.getInstance().getPropertyUtils();
				propertyUtils.verifyNullProperty(domainBeanForm, list[i]);
				String end = propertyUtils.getCollectionPropertyName(list[i], domainBeanForm);
				Object value = propertyUtils.getCollectionProperty(list[i], domainBeanForm);
				Class type = null;
				if (value!=null){
					type = value.getClass();
				}else{
					value = propertyUtils.getProperty(domainBeanForm, list[i]);
					type = propertyUtils.getPropertyType(domainBeanForm, list[i]);
				}
				if (value != null) {
					if (value.getClass().isArray() || value instanceof java.util.Collection ) {
						value = getListProperty(value, end);
						// A List or a non-empty object array is bound as a list; any other array left
						// at this point is bound as the single value "-1".
						if (value.getClass().isArray()
								&& (!(value instanceof Object[]) || ((Object[]) value).length == 0)){
							value = new Object[]{"-1"};
						}	
						parameters.put(list[i], value);
					} else {
						value = getSimpleProperty(value, end);
						if (value != null){
							parameters.put(list[i], value);
						}else{
							if (switchNulltoType){
								type = propertyUtils.getPropertyType(domainBeanForm, list[i]);
								// heuristicType turns the property's class name into a Hibernate
								// type, so a null can still be bound with a type.
								org.hibernate.type.Type hibernateType = TypeFactory.heuristicType(type.getName());
								parameters.put(list[i], hibernateType);
							}else{
								parameters.put(list[i], null);
							}
						}
					}
				}else if (type != null){
					if (type.isArray() ||  java.util.Collection.class.isAssignableFrom(type)) {
						parameters.put(list[i], new Object[]{"-1"});
					} else {
						if (switchNulltoType){
							org.hibernate.type.Type hibernateType = TypeFactory.heuristicType(type.getName());
							parameters.put(list[i], hibernateType);
						}else{
							parameters.put(list[i], null);
						}
					} 
				}
			}
			return parameters;	
		}catch (Exception e) {
			throw new BaseDAOException(e);
		}
	}
	
	/**
	 * When end is null, the collection or array is returned unchanged. Otherwise each element is
	 * mapped through property end, and null or "" results are dropped. Example: elements with id 3
	 * and id null, with end "id", give [3].
	 */
	private Object getListProperty(Object value, String end) 
										throws IllegalAccessException, 
											InvocationTargetException, 
												NoSuchMethodException {
		NetPropertyUtils propertyUtils = new NetPropertyUtils();
		if (end == null){
			return value;
		}
		List newArr = new ArrayList();
		boolean allNull = true;
		if (value instanceof java.util.Collection) {
			Iterator ite = ((Collection) value).iterator();
			while (ite.hasNext()) {
				Object newObj = propertyUtils.getProperty(ite.next(), end);
				if (newObj != null && !"".equals(newObj)){
					newArr.add(newObj);
					allNull = false;
				}
			}
		} else if (value.getClass().isArray()) {
			Object[] arr = (Object[]) value;
			for (int i = 0; i < arr.length; i++) {
				Object newObj = propertyUtils.getProperty(arr[i], end);
				if (newObj != null && !"".equals(newObj)){
					newArr.add(newObj);
					allNull = false;
				}
			}
		}
		// This also holds for an empty input, so the query still receives a one-element list
		// {"-1"} instead of an empty one.
		if (allNull){
			return new Object[]{"-1"};
		}
		return newArr;
	}

	/**
	 * When end is set, the nested property is read from the value; that result may be null, which
	 * the caller then turns into a typed null.
	 */
	private Object getSimpleProperty(Object value, String end)
												throws IllegalAccessException,
												InvocationTargetException,
												NoSuchMethodException {
		if (end == null){
			return value;
		}
		NetPropertyUtils propertyUtils = new NetPropertyUtils();
		return propertyUtils.getProperty(value, end);
	}
}

package br.com.syvania.framework.util.bean;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.validator.BeanValidatorForm;

/**
 * Extends BeanUtilsBean so that property access first goes through
 * NetPropertyUtils.verifyNullProperty.
 */
public class NetBeanUtils extends BeanUtilsBean implements Serializable {

    private static final long serialVersionUID = -8347507636892103413L;

    /**
     * Força o uso do NetPropertyUtils
     */
    public static synchronized BeanUtilsBean getInstance() {
        // The shared instance is replaced once; later calls find the NetBeanUtils and return it,
        // and the static BeanUtils methods then use it as well.
        BeanUtilsBean utils = BeanUtilsBean.getInstance();
        if (utils instanceof NetBeanUtils) {
            return utils;
        }

        // A fresh ConvertUtilsBean, so converters registered on the replaced instance are not
        // carried over.
        NetBeanUtils netUtils = new NetBeanUtils(new ConvertUtilsBean(), new NetPropertyUtils());
        BeanUtilsBean.setInstance(netUtils);
        return netUtils;
    }

    public NetBeanUtils(ConvertUtilsBean convertUtils, NetPropertyUtils propertyUtils) {
        // Every cast of getPropertyUtils() to NetPropertyUtils in this class relies on this
        // constructor accepting only NetPropertyUtils.
        super(convertUtils, propertyUtils);
    }
    
    /**
     * Realiza a cópia profunda para Beans e DynamicsBeans do framework
     * 
     * @param bean objeto a ser clonado
     * @return objeto clonado
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    @Override
    public Object cloneBean(Object bean) throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
        // For a DynamicBean the shallow clone is followed by a copy of each key: lists and Bean
        // values get new copies, and everything else is shared by reference.
        if (bean instanceof DynamicBean) {
            // Clona o Bean
            DynamicBean cloneBean = (DynamicBean) super.cloneBean(bean);

            // Faz a cópia de todos as chaves do objeto
            Iterator keys = ((DynamicBean) bean).keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = ((DynamicBean) bean).get(key);
                if (value instanceof List) {
                    // Clona a Lista
                    List listToClone = (List) value;
                    // The copy is always an ArrayList, whatever List type the original used.
                    List newArray = new ArrayList();
                    Iterator it = listToClone.iterator();
                    // Bean elements go through super.cloneBean, not this method, so a DynamicBean
                    // inside a list gets no per-key copy; other elements are shared by reference.
                    while (it.hasNext()) {
                        // Clona os elementos da Lista
                        Object element = it.next();
                        newArray.add(element instanceof Bean ? super.cloneBean(element) : element);
                    }
                    cloneBean.set(key, newArray);
                } else if (value instanceof Bean) {
                    // Clona o Bean
                    cloneBean.set(key, super.cloneBean(value));
                } else {
                    // Define o mesmo conteudo
                    cloneBean.set(key, value);
                }
            }
            return cloneBean;
        } else {
            return super.cloneBean(bean);
        }
    }

    /**
     * Recupera o valor da primeira propriedade mapeada no bean
     * 
     * @param bean
     * @param property
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public String getMappedProperty(Object bean, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        return super.getMappedProperty(bean, property);
    }

    /**
     * Recupera o valor da primeira propriedade indexada no bean
     * 
     * @param bean
     * @param property
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public String getIndexedProperty(Object bean, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        return super.getIndexedProperty(bean, property);
    }

    /**
     * Recupera o valor da primeira propriedade aninhada do bean
     * 
     * @param bean
     * @param property
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public String getNestedProperty(Object bean, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        return super.getNestedProperty(bean, property);
    }

    /**
     * Recupera o valor da primeira propriedade simples do bean
     * 
     * @param bean
     * @param property
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public String getSimpleProperty(Object bean, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        return super.getSimpleProperty(bean, property);
    }

    /**
     * Recupera o valor da propriedade de um bean
     * 
     * @param bean
     * @param property
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public String getProperty(Object bean, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        return super.getProperty(bean, property);
    }

    /**
     * Recupera o array de propriedades de um Bean ou de um Form
     * 
     * @param bean
     * @param property
     * @return
     */
    @SuppressWarnings("unchecked")
    public String[] getArrayProperty(Object bean, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Collection collectionProperty;

        // A Struts form is unwrapped, so the check and the lookup run on the bean returned by
        // getInstance.
        if (bean instanceof BeanValidatorForm) {
            bean = ((BeanValidatorForm) bean).getInstance();
        }

        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        collectionProperty = ((NetPropertyUtils) getPropertyUtils()).getCollectionProperty(property, bean);

        // came upon an indexed collection only.
        if (collectionProperty != null) {
            // The property name is replaced by the one from getCollectionPropertyName, which is
            // then read on each element.
            property = ((NetPropertyUtils) getPropertyUtils()).getCollectionPropertyName(property, bean);
            // collectionProperty is typed Collection, so this calls the protected overload below,
            // not this method again.
            return (getArrayProperty(collectionProperty, property));
        } else {
            return (super.getArrayProperty(bean, property));
        }

    }

    /**
     * Recupera o array da property de uma lista de objetos
     * 
     * @param list
     * @param property
     * @return
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    @SuppressWarnings("unchecked")
    protected String[] getArrayProperty(Collection list, String property) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        List values = new ArrayList();
        Iterator items = list.iterator();
        while (items.hasNext()) {
            Object item = items.next();
            // Null elements stay as null entries, so the array has one slot per element.
            if (item == null) {
                values.add((String) null);
            } else {
                // Only Bean elements are read by property; other elements are converted as they
                // are, e.g. a list of "a", "b" gives {"a", "b"}.
                if (item instanceof Bean) {
                    item = getProperty(item, property);
                }
                values.add(getConvertUtils().convert(item));
            }

        }
        return ((String[]) values.toArray(new String[values.size()]));

    }

    /**
     * @see org.apache.commons.beanutils.BeanUtilsBean#setProperty(java.lang.Object,
     *      java.lang.String, java.lang.Object)
     */
    public void setProperty(Object bean, String property, Object value) throws IllegalAccessException, InvocationTargetException {
        ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, property);
        super.setProperty(bean, property, value);
    }

    /**
     * Returns silently if either argument is null; otherwise removes ".x" and ".y" from the
     * caller's map before applying it.
     */
    @SuppressWarnings("unchecked")
    public void populate(Object bean, Map properties) throws IllegalAccessException, InvocationTargetException {

        // Do nothing unless both arguments have been specified
        if ((bean == null) || (properties == null))
            return;

        // Remove the image button coordinates
        properties.remove(".x");
        properties.remove(".y");

        // Loop through the property name/value pairs to be set
        Iterator keys = properties.keySet().iterator();
        while (keys.hasNext()) {

            String key = (String) keys.next();
            Object value = properties.get(key);

            ((NetPropertyUtils) getPropertyUtils()).verifyNullProperty(bean, key);

            // verifyNullProperty above runs outside this try, so whatever it throws reaches the
            // caller unwrapped.
            try {
                Collection collection = ((NetPropertyUtils) getPropertyUtils()).getCollectionProperty(key, bean);
                if (null != collection) {

                    // For a collection property the value must be an Object[]; each element is
                    // added by its index, and a value that is not an array fails as a wrapped
                    // ClassCastException.
                    for (int i = 0; i < ((Object[]) value).length; i++) {
                        ((NetPropertyUtils) getPropertyUtils()).addCollectionValue(i, bean, key, ((Object[]) value)[i]);
                    }
                }
            } catch (Exception e) {
                throw new BaseFailureException(e);
            }
        }

        // The base populate still receives every key, including those already added through
        // addCollectionValue.
        super.populate(bean, properties);

    }
    
    /**
     * Preenche as propriedades vazias do source com os valores do destination
     */
    @SuppressWarnings("unchecked")
	public void copyPropertiesIfNotExist(Object source, Object destination) throws Exception {
		
		// Descriptors come from source, but read methods are also invoked on destination, so
		// destination must be an instance of each read method's declaring class.
		PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(source);
		if (descriptors != null) {
			for (int i = 0; i < descriptors.length; i++) {
				Method readMethod = descriptors[i].getReadMethod();
				Method writeMethod = descriptors[i].getWriteMethod();
				// Only the exact type java.util.List is skipped; properties typed ArrayList or
				// Collection are still copied.
				Class clazz = descriptors[i].getPropertyType();
				// Desconsidera list
				if (! "java.util.List".equals(clazz.getName())) {
					String property = descriptors[i].getName();
					if (readMethod != null && writeMethod != null) {
						//Recupera valor do objeto source
						Object value = readMethod.invoke(source, null);
						//Se for branco, recupera o valor do destination
						if (value == null || "".equals(value.toString())) {					
							// Source counts as empty when null or its toString is blank, so 0 or
							// false are kept; a destination value is copied only if it is
							// non-empty too.
							value = readMethod.invoke(destination, null);
							//Set o valor recuperado
							if (value != null && !"".equals(value.toString()))
								PropertyUtils.setProperty(source, property, value);
						}					
					}
				}
			}
		}
	}
    
    @SuppressWarnings("unchecked")
    public void copyProperties(Object dest, Object orig){
    	try {
           // BaseFailureException must be unchecked, since this method declares none; any failure
           // of the base copy is wrapped in it.
           super.copyProperties(dest, orig);
        } catch (Exception e) {
			throw new BaseFailureException(e);
		}                
    }
    
}

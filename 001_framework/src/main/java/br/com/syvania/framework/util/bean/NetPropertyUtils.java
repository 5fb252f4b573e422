package br.com.syvania.framework.util.bean;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe que contém as propriedades Reflection usadas pelo Framework.
 */
public class NetPropertyUtils extends PropertyUtilsBean implements Serializable {

	private static final long serialVersionUID = -2510322535610456791L;
	private static final Log log = LogFactory.getLog(NetPropertyUtils.class);
	private static final String PROP_META_DATA = "metaData";
	
	/* Verify for null attributes. And then returns the specified property of the specified
	 * bean, with <code>getter</code> rules applied. 
	 */
	@Override
	public Object getProperty(Object bean, String name) throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		if (bean == null || name == null) {
            return null;
        }

		verifyNullProperty(bean, name);
		return super.getProperty(bean, name);
	}

	/**
	 * Retorna <code>null</code> caso o bean ou a propriedade sejam nulos.
	 *
	 * @param bean Bean to be inspected
	 * @param property Name of the property to be retrieved
	 *
	 * @return The property value for the specified property name with <code>getter</code> rules applied.
	 */	
	@Override
	public Object getSimpleProperty(Object bean, String property)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {	
		if (bean == null || property == null) {
            return null;
        }
		return super.getSimpleProperty(bean, property);
	}
	
	/**
        * 
        * Retorna a propriedade corresponde <code>name</code>
        * do bean <tt>bean</tt>
        * 
        * @param bean   objeto que sera avaliado
        * @param name nome da propriedade que sera avaliada
        * @return o valor da propriedade 
        * @exception NoSuchMethodException caso nao exista a propriedade
        * @see PropertyUtilsBean#getNestedProperty(Object bean, String name)
        * @see #getCollectionNestedProperty(Object bean, String name)  
        * @see #verifyNullProperty(Object bean, String name) 
        */
	public Object getNestedProperty(Object bean, String name)		
	throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException{
		
		if (bean == null || name == null) {
            return null;
        }
			
		Object calculatedProperty = null;
		
		verifyNullProperty(bean, name);
	    getCollectionProperty(name,bean); 
			
		calculatedProperty = getCollectionNestedProperty(bean, name);
		
		return calculatedProperty;
	}
	
	
	/**
        * 
        * Retorna a propriedade corresponde <code>name</code>
        * do bean <tt>bean</tt>
        * 
        * @param bean   objeto que sera avaliado
        * @param name nome da propriedade que sera avaliada
        * @return o valor da propriedade 
        * @exception NoSuchMethodException caso nao exista a propriedade
        * @see PropertyUtilsBean#getNestedProperty(Object bean, String name)
        * @see #getNestedProperty(Object bean, String name)  
        * @see #verifyNullProperty(Object bean, String name) 
        */
	public Object getCollectionNestedProperty(Object bean, String name)
	throws IllegalAccessException,InvocationTargetException, NoSuchMethodException {
		
		if (bean == null || name == null) {
            return null;
        }
		
		Object calculatedProperty = null;
		
		int indexOfIndexedDelim = -1;
		int indexOfMappedDelim = -1;
		int indexOfMappedDelimEnd = -1;
		int indexOfNestedDelim = -1;

		while (true) {
		
            indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
            
            indexOfMappedDelim = name.indexOf('(');
            indexOfMappedDelimEnd = name.indexOf(')');
            if ((indexOfMappedDelimEnd >= 0) && (indexOfMappedDelim >= 0) &&
                ((indexOfNestedDelim < 0) || (indexOfNestedDelim > indexOfMappedDelim))) {
                indexOfNestedDelim = name.indexOf('.', indexOfMappedDelimEnd);
            } else {
                indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
            }
            
            if (indexOfNestedDelim < 0) {
            	indexOfIndexedDelim = name.indexOf('[');
                indexOfMappedDelim = name.indexOf('(');
            	if (indexOfIndexedDelim >= 0) {
                    bean = getIndexedProperty(bean, name);
                } else if (indexOfMappedDelim >= 0) {
                    bean = getMappedProperty(bean, name);
                } else if (bean instanceof Map) {
                    bean = (((Map)bean).get(name));
                } else if (bean instanceof Collection){
                	// Utilizando somente um elemento da Collection como referência
                	if (null != bean && !((Collection) bean).isEmpty()){
                		bean = ((Collection) bean).toArray()[0];
                		bean = getSimpleProperty(bean, name);
                	} else {
                		bean = null;
                	}
                } else {
                    bean = getSimpleProperty(bean, name);
                }
                
                calculatedProperty = bean;
                return calculatedProperty;               
            }
            
            else {
            	 String next = name.substring(0, indexOfNestedDelim);
                 indexOfIndexedDelim = next.indexOf('[');
                 indexOfMappedDelim = next.indexOf('(');

                 if (indexOfIndexedDelim >= 0) {
                     bean = getIndexedProperty(bean, next);
                 } else if (indexOfMappedDelim >= 0) {
                     bean = getMappedProperty(bean, next);
                 } else if (bean instanceof Map) {
                     bean = (((Map)bean).get(next));
                 } else if (bean instanceof Collection){
                 	// Utilizando somente um elemento da Collection como referência
                 	if (null != bean && !((Collection) bean).isEmpty()){
                 		bean = ((Collection) bean).toArray()[0];
                 		bean = getSimpleProperty(bean, next);
                 	}
                 } else {
                     bean = getSimpleProperty(bean, next);
                 }
                 
                 name = name.substring(indexOfNestedDelim + 1);
            }       
            	
    	}		
	}
	
	
	/**
	 * Percorre o caminho aninhado e instancia as propriedades intermediárias que estiverem nulas.
	 * 
	 * @param bean Objeto que sera analisado
	 * @param name Nome da propriedade a ser analisado 
	 */
	public void verifyNullProperty(Object bean, String name) {

		if (bean == null || name == null){
			return;
		}
		
		try {
			// Se for um BeanValidatorForm do Struts, usa o bean encapsulado
                    Class beanValidatorFormClass = Class.forName("org.apache.struts.validator.BeanValidatorForm");
                    Object object = beanValidatorFormClass.cast(bean);
                    bean = (Bean) ReflectionUtil.invokeMethod("getInstance", null, null, object, beanValidatorFormClass);
		}
                catch (ClassCastException ignoreClassCastException) {}
                catch (ClassNotFoundException ignoreClassNotFoundException) {}
		
        try {
            
		if (name.startsWith(".")){
			return;
		}
		
		int indexOfIndexedDelim = -1;
		int indexOfMappedDelim = -1;
		int indexOfMappedDelimEnd = -1;
		int indexOfNestedDelim = -1;

		while (true) {
                    indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
                    
                    indexOfMappedDelim = name.indexOf('(');
                    indexOfMappedDelimEnd = name.indexOf(')');
                    if ((indexOfMappedDelimEnd >= 0) && (indexOfMappedDelim >= 0) &&
                        ((indexOfNestedDelim < 0) || (indexOfNestedDelim > indexOfMappedDelim))) {
                        indexOfNestedDelim = name.indexOf('.', indexOfMappedDelimEnd);
                    } else {
                        indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
                    }
                    
                    if (indexOfNestedDelim < 0) {
                        return;
                    }

		    String next = name.substring(0, indexOfNestedDelim);
		    indexOfIndexedDelim = next.indexOf('[');
		    indexOfMappedDelim = next.indexOf('(');

		    // Determine indexed and nested names
		    int index = 0;
		    String mappedNext = null;

		    if (indexOfMappedDelim >= 0) {
		        mappedNext = next;
		        next = next.substring(0,indexOfMappedDelim);
		    } else if (indexOfIndexedDelim >= 0) {
		        int indexOfIndexedDelim2 = next.indexOf(']');
		        index = Integer.parseInt(next.substring(indexOfIndexedDelim + 1,indexOfIndexedDelim2));
		        next = next.substring(0, indexOfIndexedDelim);
		    }

		        Object nextObj = (mappedNext != null) ? getMappedProperty(bean, mappedNext) : getSimpleProperty(bean, next);
		        if (nextObj == null && mappedNext != null) {
		            return;
		        }
		         
		        if (nextObj == null){

		            // Informações para criar a próxima instanciação
		            Class propType = super.getPropertyType(bean, next);

					Object temp = null;

		            if (propType.equals(List.class)){
		            	temp = new ArrayList();
						createListItem(index, (Bean)bean, name, next, (List)temp, null);
		            }
					else if (propType.equals(Set.class)){
						temp = new HashSet();
						createSetItem((Bean)bean, name, next, (Set)temp, null);
					}
		            else {
	                		temp  = propType.newInstance();
		            }

    				super.setProperty(bean, next, temp);

					if (temp instanceof List){
		        	//Usando o elemento do índice informado como referência
		        	bean = ((List)temp).get(index);
		        }
		        else if (temp instanceof Set){
		        	//Usando somente o primeiro elemento da coleção como referência
		        	bean = ((Set)temp).toArray()[0];
		        }
		        else {
                    bean = temp;
                }	
		        }

		        else if (nextObj instanceof List){
						createListItem(index, (Bean)bean, name, next, (List)nextObj, null);
		        	// Usando o elemento do índice informado como referência
		        	bean = ((List)nextObj).get(index);
		        }
		        else if (nextObj instanceof Set){
		        	//Usa o método createSetItem para criar um item dentro do Set
					if (((Set)nextObj).isEmpty()) {
						createSetItem((Bean)bean, name, next, (Set)nextObj, null);
					}
		        	//Usando somente o primeiro elemento da coleção como referência
		        	bean = ((Set)nextObj).toArray()[0];	
		        }
				else if (nextObj instanceof Object[]) {		            
					createArrayItem(index, (Bean)bean, next, (Object[])nextObj);
					nextObj = getSimpleProperty(bean, next);
					bean = ((Object[])nextObj)[index];
				}
				else
		        bean = nextObj;

		    name = name.substring(indexOfNestedDelim + 1);
		}
        }
        catch (Exception e){
            throw new BaseFailureException(e);
        }
	}

	/**
	 * Cria um novo item e o adiciona ao Set.
	 */
	private void createSetItem(Bean bean, String name, String next, Set _list, Object value) throws Exception {
		Map metaData = (Map)PropertyUtils.getProperty(bean, PROP_META_DATA);
		Class type = (Class)metaData.get(next); 
		name = name.substring(name.indexOf('.')+1);
		Object setObj = type.newInstance();			
		verifyNullProperty(setObj, name);
		if (value != null){
			Class propType = getPropertyType(setObj, name);
			value = ConvertUtils.convert(String.valueOf(value), propType);
			setProperty(setObj, name, value);
		}
		_list.add(setObj);

	}

	/**
	 * Cria novos itens caso a posicao informada exceda o numero de posicoes do vetor.
	 */
	public void createArrayItem(int index, Bean bean, String next, Object[] _list)throws Exception {

		if (_list.length <= 0 || (index+1) >= _list.length) {
			Object[] newList = (Object[]) Array.newInstance(_list.getClass().getComponentType(),index+1);
			for (int i = 0; i < newList.length; i++) {
				if (i >= _list.length)
				{
					Class type = _list.getClass().getComponentType();
					Object value = type.newInstance();
					newList[i] = value;
				}
				else
					newList[i] = _list[i];
			}

			setProperty(bean, next, newList);
		}
	}


	private void createListItem(int index, Bean bean, String name, String next, List _list, Object value) throws Exception {

		Map metaData = (Map)PropertyUtils.getProperty(bean, PROP_META_DATA);
		Class type = (Class)metaData.get(next);
		name = name.substring(name.indexOf('.')+1);
		
		//Itens inseridos na coleção estão sendo substituídos ao contrário dos (Set)
		if (index >= _list.size()){
			for (int i=_list.size(); i <= index; i++){
				Object listObj = type.newInstance();
				verifyNullProperty(listObj, name);
				if (value != null){
					Class propType = getPropertyType(listObj, name);
					value = ConvertUtils.convert(String.valueOf(value), propType);
					setProperty(listObj, name, value);
				}
				_list.add(listObj);
			}
		}
		else{
			Object listObj = _list.get(index);

			verifyNullProperty(listObj, name);
			if (value != null){
				Class propType = getPropertyType(listObj, name);
				value = ConvertUtils.convert(String.valueOf(value), propType);
				setProperty(listObj, name, value);
			}
		}

		Object temp =_list.get(index);
		if (temp == null){
			temp = type.newInstance();
			_list.set(index, temp);
		}

	}
	
	/**
     * Adiciona o valor ao item da collection correspondente ao caminho informado.
     */
    public void addCollectionValue(int index, Object bean, String name, Object component)
    throws Exception {
        int indexOfIndexedDelim = -1;
        int indexOfMappedDelim = -1;
        String next = null;
        Object oldBean = null;
        while(true){
            //pegar enquanto tiver "."
            int indexOfNestedDelim = name.indexOf('.');
            if (indexOfNestedDelim < 0){
                return;                
            }
            
            next = name.substring(0,indexOfNestedDelim);
            indexOfIndexedDelim = next.indexOf('[');
            indexOfMappedDelim = next.indexOf('(');
            oldBean = bean;
            if (indexOfIndexedDelim >= 0) {
                bean = getIndexedProperty(bean,next);
            } else if (indexOfMappedDelim >= 0) {
                bean = getMappedProperty(bean,next);
            } else if (bean instanceof Map) {
                bean = (((Map)bean).get(next));
            } else {
                bean = getSimpleProperty(bean,next);
            }
            
                if (bean instanceof List){
                    break;
                }
                if (bean instanceof Set){
                    createSetItem((Bean) oldBean, name, next, (Set) bean, component);
                }
                name = name.substring(indexOfNestedDelim + 1);
        }       

        createListItem(index, (Bean) oldBean, name, next, (List) bean, component);
    }

    /**
     * 
     * @param bean Objeto que sera avaliado
     * @param name Nome da propriedade que sera retornada
     * @return a propriedade até o primeiro ponto. 
     */
    public String getNameNestedProperty(Object bean, String name) {

        int indexOfMappedDelim = -1;
        int indexOfMappedDelimEnd = -1;
        int indexOfNestedDelim = -1;

        indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
        
        indexOfMappedDelim = name.indexOf('(');
        indexOfMappedDelimEnd = name.indexOf(')');
        if ((indexOfMappedDelimEnd >= 0) && (indexOfMappedDelim >= 0) &&
            ((indexOfNestedDelim < 0) || (indexOfNestedDelim > indexOfMappedDelim))) {
            indexOfNestedDelim = name.indexOf('.', indexOfMappedDelimEnd);
        } else {
            indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
        }
        String next = name;
        if (indexOfNestedDelim >= 0) {
            next = name.substring(0, indexOfNestedDelim);
        }
        return (next);
    }

    /**
     * 
     * @param name Nome da propriedade que sera avaliada
     * @param bean Objeto que sera avaliado
     * @return a propriedade do heranca com uma Collection   
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException caso nao encontre a propriedade
     */
    public Collection getCollectionProperty(String name,Object bean) throws IllegalAccessException,
    InvocationTargetException, NoSuchMethodException {

        if (name.startsWith(".")){
            return null;
        }
        
        int indexOfIndexedDelim = -1;
        int indexOfMappedDelim = -1;
        int indexOfMappedDelimEnd = -1;
        int indexOfNestedDelim = -1;

        while (true) {
            
            indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
            
            indexOfMappedDelim = name.indexOf('(');
            indexOfMappedDelimEnd = name.indexOf(')');
            if ((indexOfMappedDelimEnd >= 0) && (indexOfMappedDelim >= 0) &&
                ((indexOfNestedDelim < 0) || (indexOfNestedDelim > indexOfMappedDelim))) {
                indexOfNestedDelim = name.indexOf('.', indexOfMappedDelimEnd);
            } else {
                indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
            }
            
            if (indexOfNestedDelim < 0) {
                return null;
            }
            
            else {
                String next = name.substring(0, indexOfNestedDelim);
                indexOfIndexedDelim = next.indexOf('[');
                indexOfMappedDelim = next.indexOf('(');
                if (indexOfIndexedDelim >= 0) {
                    bean = getIndexedProperty(bean, next);
                } else if (indexOfMappedDelim >= 0) {
                    bean = getMappedProperty(bean, next);
                } else if (bean instanceof Map) {
                    bean = (((Map)bean).get(next));
                } else {
                    bean = getSimpleProperty(bean, next);
                }
                if(bean instanceof Collection){
                    return (Collection)bean;
                }
                name = name.substring(indexOfNestedDelim + 1);
            }           
        }
    }

    /**
     * 
     * @param name Nome da propriedade que sera avaliada
     * @param bean Objeto que sera avaliado
     * @return O nome restante da propriedade apos a Collection encontrada no caminho
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException caso nao encontre a propriedade
     */
    public String getCollectionPropertyName(String name,Object bean) throws IllegalAccessException,
    InvocationTargetException, NoSuchMethodException {
        
        int indexOfIndexedDelim = -1;
        int indexOfMappedDelim = -1;
        int indexOfMappedDelimEnd = -1;
        int indexOfNestedDelim = -1;

        while (true) {
            
            indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
            
            indexOfMappedDelim = name.indexOf('(');
            indexOfMappedDelimEnd = name.indexOf(')');
            if ((indexOfMappedDelimEnd >= 0) && (indexOfMappedDelim >= 0) &&
                ((indexOfNestedDelim < 0) || (indexOfNestedDelim > indexOfMappedDelim))) {
                indexOfNestedDelim = name.indexOf('.', indexOfMappedDelimEnd);
            } else {
                indexOfNestedDelim = name.indexOf('.');  // TODO also handle changed nested reference delimiter
            }
            
            if (indexOfNestedDelim < 0) {
                return null;
            }            
                        
            String next = name.substring(0, indexOfNestedDelim);
            indexOfIndexedDelim = next.indexOf('[');
            indexOfMappedDelim = next.indexOf('(');
            
            if (indexOfIndexedDelim >= 0) {
                bean = getIndexedProperty(bean, next);
            } else if (indexOfMappedDelim >= 0) {
                bean = getMappedProperty(bean, next);
            } else if (bean instanceof Map) {
                bean = (((Map)bean).get(next));
            } else {
                bean = getSimpleProperty(bean, next);
            }
            
            name = name.substring(indexOfNestedDelim + 1);
            //Se a proxima propriedade descobrir a collection devolvemos o nome da
            // Property para reconstrução...
            if(bean instanceof Collection){
                return name;
            }
        }           
    }

	public List getObjectCollectionNames(Object object) {
		
		List collectionsNames = new ArrayList();
			
		try {
		
			PropertyDescriptor[] propertyDescriptor = getPropertyDescriptors(object);
			
			for (int i=0;i< propertyDescriptor.length;i++){
				PropertyDescriptor property = propertyDescriptor[i];
				
				//pega nome da propriedade
				String propertyName = property.getName();
				Class clazz = getPropertyType(object, propertyName);
								
				if (clazz != null){
					if ("java.util.List".equals(clazz.getName())){
						collectionsNames.add(propertyName);
					}
				}			
			}
			
			if (object instanceof Map){
				for (Iterator it = ((Map)object).keySet().iterator(); it.hasNext();){
					Object key = it.next();
					Object value = ((Map)object).get(key);
					
					if (value instanceof Collection){
						collectionsNames.add(key.toString());
					}
				}
			}
			
			return collectionsNames;
		
		} catch (Exception e){
			throw new BaseFailureException(e);
		}
	}

    /**
     * Retrieve the property type of the specified property of the specified
     * bean.
     *
     * @param bean Bean for which the property type is to be extracted
     * @param name Possibly indexed and/or nested name of the property
     * to be extracted
     * @return the type of property with the specified name
     *
     * @exception IllegalAccessException if the caller does not have
     *  access to the property accessor method
     * @exception InvocationTargetException if the property accessor method
     *  throws an exception
     * @exception NoSuchMethodException if an accessor method for this
     *  propety cannot be found
     */
    @Override
    public Class getPropertyType(Object bean, String name)
        throws IllegalAccessException, InvocationTargetException,
        NoSuchMethodException {

        if (bean == null || name == null) {
            return null;
        }

        if (bean instanceof DynamicBean) {
            DynaProperty property = ((DynamicBean) bean).getDynaProperty(name);
            if (property != null) {
                return property.getType();
            }
        }

        int indexOfNestedDelim = name.indexOf('.'); // TODO also handle changed nested reference delimiter
        if (indexOfNestedDelim != -1) {
            bean = getProperty(bean, name.substring(0, indexOfNestedDelim));
            return super.getPropertyType(bean, name.substring(indexOfNestedDelim + 1));
        }

        return super.getPropertyType(bean, name);
    }
    
    /**
     * <p>Copy property values from the origin bean to the destination bean
     * for all cases where the property names are the same.  For each
     * property, a conversion is attempted as necessary.<p>
     *
     * @param dest Destination bean whose properties are modified
     * @param orig Origin bean whose properties are retrieved
     *
     * @exception BaseFailureException if the copy fails
     */
    @Override
    public void copyProperties(Object dest, Object orig) {
        if (dest == null || orig == null) {
            return;
        }
        try {
            super.copyProperties(dest, orig);
        } catch (Exception ex) {
            throw new BaseFailureException(ex);
        }
    }
}

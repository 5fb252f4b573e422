package br.com.syvania.framework.core.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.commons.beanutils.LazyDynaClass;

/**
 * {@code DynamicBean} bean dinamico que também pode ser acessado como {@link Map}.
 * 
 * @see LazyDynaBean
 */
public class DynamicBean extends LazyDynaBean implements Bean, Map
{

  private static final long serialVersionUID = 3906651886202140215L;

  public static final String LAZY_PROPERTIES = "lazyProperties";
  /**
   * Construtor default com um {@link DynaClass}.
   */
  public DynamicBean()
  {
    // Returns null for undeclared names instead of the Object-typed descriptor LazyDynaClass
    // creates. put and set(String, Object) test that null to tell declared properties from new
    // ones.
    dynaClass = new LazyDynaClass(null, DynamicBean.class)
    {
      public DynaProperty getDynaProperty(String propertyName)
      {
        return (DynaProperty) propertiesMap.get(propertyName);
      }
    };
    // Declares acao, primaryKey and dbService up front, so their types are fixed before any value
    // is set.
    this.dynaClass.add("acao", String.class);
    this.dynaClass.add("primaryKey", Serializable.class);
    this.dynaClass.add("dbService", String.class);
  }

  /**
   * Instancia com um tipo de classe dinamica.
   * 
   * @param name
   */
  public DynamicBean(String name)
  {
    super(name);
    // Only primaryKey is declared here. This constructor and the next keep LazyDynaBean's own
    // DynaClass lookup.
    this.dynaClass.add("primaryKey", Serializable.class);
  }

  /**
   * Recebe um {@link DynaClass}.
   * 
   * @param dynaClass uma instancia dynamica de uma classe.
   */
  public DynamicBean(DynaClass dynaClass)
  {
    super(dynaClass);
    this.dynaClass.add("primaryKey", Serializable.class);
  }

  public Serializable getPrimaryKey()
  {
    return (Serializable) super.get("primaryKey");
  }

  public void setPrimaryKey(Serializable primaryKey)
  {
    super.set("primaryKey", primaryKey);
  }

  // ----------------------------------------------------------------------
  // ******************* Métodos LazyDynaBean sobrescritos
  // ----------------------------------------------------------------------

  /**
   * Return the value of a simple property with the specified name, returning null for a
   * non-existent property.
   * 
   * @param name Name of the property whose value is to be retrieved
   * @return The property's value
   */
  @SuppressWarnings("unchecked")
  public Object get(String name)
  {

    // Return any non-null value for the specified property
    if (name == null)
    {
      throw new IllegalArgumentException("No property name specified");
    }
    Object value = values.get(name);
    if (value != null)
    {
      return value;
    }

    // Return a null value for a non-existent property
    if (!isDynaProperty(name))
    {
      // An unknown name reads as null, and the read does not declare it.
      return null;
    }

    // Create a new value for this property if necessary
    value = createProperty(name, dynaClass.getDynaProperty(name).getType());
    // The created default is discarded: a declared but unset property reads as null, not as a new
    // empty instance.
    if (value != null)
    {
      value = null;
      set(name, value);
    }
    return (value);
  }

  /**
   * Adiciona um propriedade para ser acessada depois com o mesmo indice.
   * 
   * @param indice
   * @param valor
   */
  public void set(int indice, Object valor)
  {
    if (valor == null)
    {
      // The type comes from the value's class, so a null value cannot be typed and is refused.
      throw new BeanException("Null property not permitted of DynamicBean. Please specified the type.");
    }

    // Index 3 becomes the property named "3", so get(3) and get("3") reach the same value.
    super.dynaClass.add(String.valueOf(indice), valor.getClass());
    super.set(String.valueOf(indice), valor);
  }

  /**
   * Recupera um propriedade através do seu indice.
   * 
   * @param indice
   * @return obeto
   */
  public Object get(int indice)
  {
    return super.get(String.valueOf(indice));
  }

  // ----------------------------------------------------------------------
  // **** métodos da interface Map
  // ----------------------------------------------------------------------

  /**
   * Retorna a quantidade de propriedades com valor.
   */
  public int size()
  {
    // Counts stored entries only. Names declared in the DynaClass without a value are not counted.
    return super.values.size();
  }

  /**
   * Limpa as propriedades.
   */
  public void clear()
  {
    // Declarations stay in the DynaClass, so types fixed earlier still apply to later sets.
    super.values.clear();
  }

  /**
   * Vazio.
   * 
   * @return vazio o mapa.
   */
  public boolean isEmpty()
  {
    return super.values.isEmpty();
  }

  /**
   * Contem uma chave
   * 
   * @param key
   * @return se contem a chave.
   */
  public boolean containsKey(Object key)
  {
    return super.values.containsKey(key);
  }

  /**
   * Contem o valor
   * 
   * @param value
   * @return se contem o valor
   */
  public boolean containsValue(Object value)
  {
    return super.values.containsValue(value);
  }

  /**
   * Retorna todos os valores contidos na classe.
   * 
   * @return collection.
   */
  public Collection values()
  {
    return super.values.values();
  }

  /**
   * Coloca todos os elementos do mapa como propreidade.
   * 
   * @param t
   */
  public void putAll(Map t)
  {
    if (t != null)
    {
      Iterator keySet = t.keySet().iterator();
      while (keySet.hasNext())
      {
        Object key = keySet.next();
        Object value = t.get(key);

        if (value == null)
        {
          throw new BeanException("Null property not permitted of DynamicBean. Please specified the type.");
        }
        // A null value throws after earlier keys were declared but before any value is copied.
        super.dynaClass.add(key.toString(), value.getClass());
      }
    }

    super.values.putAll(t);
  }

  /**
   * Recupera o EntrySet.
   * 
   * @return entryset.
   */
  public Set entrySet()
  {
    return super.values.entrySet();
  }

  /**
   * Recupera o KeySet.
   * 
   * @return keyset.
   */
  public Set keySet()
  {
    return super.values.keySet();
  }

  /**
   * Recupera um objeto pelo key.
   * 
   * @param key propriedade
   * @return objeto.
   */
  public Object get(Object key)
  {
    // This reads the stored values only and never consults the DynaClass.
    return super.values.get(key);
  }

  /**
   * Remove uma propreidade.
   */
  public Object remove(Object key)
  {
    return super.values.remove(key);
  }

  /**
   * Coloca uma propriedade na lista.
   */
  public Object put(Object key, Object value)
  {
    // Keys must be Strings, otherwise the cast throws ClassCastException.
    DynaProperty property = dynaClass.getDynaProperty((String) key);
    Object previous = super.values.get(key);
    if (property != null)
    {
      super.dynaClass.add(key.toString(), property.getType());
      super.set(key.toString(), value);
    }
    else if (value != null)
    {
      super.dynaClass.add(key.toString(), value.getClass());
      super.set(key.toString(), value);
    }

    return previous;
  }

  public void set(String name, Object value, Class tipo)
  {
    // Declares the given type first, so a value can be kept under a type wider than its own class.
    super.dynaClass.add(name, tipo);
    super.set(name, value);
  }

  public DynaProperty getDynaProperty(String name)
  {
    return super.dynaClass.getDynaProperty(name);
  }

  public void set(String name, int index, Object value)
  {
    if (value == null)
    {
      throw new BeanException("Null property not permitted of DynamicBean. Please specified the type.");
    }

    super.dynaClass.add(name, value.getClass());
    super.set(name, index, value);
  }

  public void set(String key, Object value)
  {
    // Same rules as put: a null value for an undeclared name is silently dropped.
    DynaProperty property = dynaClass.getDynaProperty(key);
    if (property != null)
    {
      super.dynaClass.add(key.toString(), property.getType());
      super.set(key, value);
    }
    else if (value != null)
    {
      super.dynaClass.add(key, value.getClass());
      super.set(key, value);
    }
  }

  public void set(String name, String key, Object value)
  {
    if (value == null)
    {
      throw new BeanException("Null property not permitted of DynamicBean. Please specified the type.");
    }

    super.dynaClass.add(name, value.getClass());
    super.set(name, key, value);
  }

  // ----------------------------------------------------------------------

  public HashMap getMetaData()
  {
    // Always returns a fresh empty map, so entries added to it are lost. addBeanProperty writes
    // into the values instead.
    return new HashMap();
  }

  public String getAcao()
  {
    return (String) this.get("acao");
  }

  public void setAcao(String acao)
  {
    super.set("acao", acao);
  }

  public void addBeanProperty(String chave, String valor)
  {
    // Stored as a plain map entry, without declaring a DynaClass property.
    super.values.put(chave, valor);
  }

  public String getBeanProperty(String chave)
  {
    // A missing key renders as "null" and maps back to null. A stored string "null" also reads as
    // null, and other types come back as their toString.
    String result = String.valueOf(super.values.get(chave));
    return ("null".equals(result)) ? null : result;
  }

  // **************************************************************************************

  public String getForm()
  {
    return (String) this.get("form");
  }

  public void setForm(String form)
  {
    this.set("form", form);
  }

  // **************************************************************************************

  public String getPersistentDB()
  {
    return (String) this.get("PersistentDB");
  }

  public void setPersistentDB(String PersistentDB)
  {
    this.set("PersistentDB", PersistentDB);
  }

  public DynaClass getDynaClass()
  {
    return super.getDynaClass();
  }

  public int hashCode()
  {
    // Sum of entry hash codes, as Map requires. For example, {"a"=1} gives 97 ^ 1 = 96.
    int h = 0;
    Iterator i = entrySet().iterator();
    while (i.hasNext())
    {
      Object o = i.next();

      h += o.hashCode();
    }
    return h;
  }

  public String[] getLazyProperties()
  {
    // Kept as an ordinary entry under LAZY_PROPERTIES, so it counts in size, keySet and hashCode.
    return (String[]) super.values.get(LAZY_PROPERTIES);
  }

  public void setLazyProperties(String[] lazyProperties)
  {
    super.values.put(LAZY_PROPERTIES, lazyProperties);
  }


}

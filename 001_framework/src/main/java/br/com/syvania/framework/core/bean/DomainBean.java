package br.com.syvania.framework.core.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * <p>
 * Classe base para Bean, com a chave primaria resolvida em runtime pelo nome da
 * propriedade.
 * </p>
 * 
 * @see BaseTransferObject
 */
public class DomainBean implements Bean
{
  public static final long serialVersionUID = 987654152L;

  private String persistentDB;

  @SuppressWarnings("rawtypes")
  protected HashMap metaData = new HashMap();

  private String acao;

  private int page;
  
  private String[] lazyProperties;

  /**
   * Construtor padrão.
   * 
   * @param primaryKeyName nome da chave primaria, com as informações para achar em runtime.
   */
  public DomainBean(String primaryKeyName)
  {
    // The metaData entry "primaryKey" holds a property name resolved at runtime: "id" makes
    // getPrimaryKey call getId().
    this.metaData.put("primaryKey", primaryKeyName);
  }

  public Serializable getPrimaryKey()
  {
    try
    {
      String pk = (String) this.metaData.get("primaryKey");
      // Any failure returns null instead of throwing, such as an unknown name, a missing getter or
      // a non-Serializable value.
      return (Serializable) PropertyUtils.getProperty(this, pk);
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public void setPrimaryKey(Serializable primaryKey)
  {
    try
    {
      String pk = (String) this.metaData.get("primaryKey");
      // BeanUtils converts the value to the property type. Every error is swallowed, so a bad key
      // name changes nothing.
      BeanUtils.setProperty(this, pk, primaryKey);
    }
    catch (Exception e)
    {

    }
  }

  public int getPage()
  {
    return this.page;
  }

  public void setPage(int page)
  {
    this.page = page;
  }

  /**
   * Inicialização do Bean, a ser sobrescrita pelas subclasses.
   */
  public void initialize()
  {
    // Deixando para heranças !!!
  }

  /**
   * Retorna o meta dados da classe.
   * 
   * @return amazenas dados sobre a classe.
   */
  @SuppressWarnings("rawtypes")
  public HashMap getMetaData()
  {
    return this.metaData;
  }

  /**
   * Atualiza os meta dados da classe.
   * 
   * @param metaData guarda dados sobre a classe.
   */
  @SuppressWarnings("rawtypes")
  public void setMetaData(HashMap metaData)
  {
    // The new map must keep the "primaryKey" entry, or getPrimaryKey returns null and
    // setPrimaryKey does nothing.
    this.metaData = metaData;
  }

  /**
   * Recupra a ação em que a classe parou.
   * 
   * @return a ação em que a classe parou.
   */
  public String getAcao()
  {
    return this.acao;
  }

  /**
   * Carrega a ação em que a classe parou.
   * 
   * @param acao da classe.
   */
  public void setAcao(String acao)
  {
    this.acao = acao;
  }

  public void addBeanProperty(String chave, String valor)
  {
    // This shares metaData with the key name, so the chave "primaryKey" redirects which property
    // is the primary key.
    this.metaData.put(chave, valor);
  }

  public String getBeanProperty(String chave)
  {
    return (String) this.metaData.get(chave);
  }

  public String getPersistentDB()
  {
    return persistentDB;
  }

  public void setPersistentDB(String persistentDB)
  {
    this.persistentDB = persistentDB;
  }

  public String[] getLazyProperties()
  {
    return lazyProperties;
  }

  public void setLazyProperties(String[] lazyProperties)
  {
    this.lazyProperties = lazyProperties;
  }
  
  
}

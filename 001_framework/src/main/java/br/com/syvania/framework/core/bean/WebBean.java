package br.com.syvania.framework.core.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * <p> Classe base para Bean, com a chave primaria resolvida em runtime pelo nome da
 * propriedade. </p>
 * @see BaseTransferObject
 */
public class WebBean implements Bean
{
  public static final long serialVersionUID = 987654152L;

  private String persistentDB;
  
  protected HashMap metaData = new HashMap();

  private String acao;

  private int page;
  
  private String[] lazyProperties;

  /**
   * Construtor padrão.
   * 
   * @param primaryKeyName nome da chave primaria, com as informações para achar em runtime.
   */
  public WebBean(String primaryKeyName)
  {
    // The "primaryKey" entry in metaData names the property resolved at runtime: "id" makes
    // getPrimaryKey call getId().
    this.metaData.put("primaryKey", primaryKeyName);
  }

  public Serializable getPrimaryKey()
  {
    try
    {
      String pk = (String) this.metaData.get("primaryKey");
      // Any failure, such as an unknown name, a missing getter or a non-Serializable value, yields
      // null rather than an exception.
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
      // BeanUtils converts the value to the property type. Errors are swallowed, so a bad key name
      // leaves the bean unchanged.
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
  public HashMap getMetaData()
  {
    return this.metaData;
  }

  /**
   * Atualiza os meta dados da classe.
   * 
   * @param metaData guarda dados sobre a classe.
   */
  public void setMetaData(HashMap metaData)
  {
    // The new map must keep the "primaryKey" entry, or the primary key accessors stop working
    // silently.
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
    // Writing the chave "primaryKey" here changes which property is treated as the primary key.
    this.metaData.put(chave, valor);
  }

  public String getBeanProperty(String chave)
  {
    return (String) this.metaData.get(chave);
  }
  
  public String getPersistentDB()
  {
    return this.persistentDB;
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

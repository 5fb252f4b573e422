package br.com.syvania.framework.core.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * Identificador de um bean.
 * </p>
 * 
 * @see BaseTransferObject
 */
public interface Bean extends Serializable
{
  /**
   * Recupera a chave primaria do bean.
   * 
   * @return a chave primaria.
   */
  public Serializable getPrimaryKey();

  /**
   * Carrega a chave primaria do bean.
   * 
   * @param key, a chave primaria.
   */
  public void setPrimaryKey(Serializable key);

  /**
   * Recupera os meta dados da classe.
   * 
   * @return dados.
   */
  @SuppressWarnings("rawtypes")
  public HashMap getMetaData();

  /**
   * Recupra a ação em que a classe parou.
   * 
   * @return a ação em que a classe parou.
   */
  public String getAcao();

  /**
   * Carrega a ação em que a classe parou.
   * 
   * @param acao da classe.
   */
  public void setAcao(String acao);

  /**
   * Set uma propriedade do bean.
   * 
   * @param chave a chave da property.
   * @param valor o valor da property.
   */
  public void addBeanProperty(String chave, String valor);

  /**
   * Recupera uma propriedade do bean.
   * 
   * @param chave da property.
   * @return valor da property.
   */
  public String getBeanProperty(String chave);

  /**
   * Returns the database name given to setPersistentDB, for beans persisted outside the default
   * database.
   */
  public String getPersistentDB();

  /**
   * seta o nome do banco em que o bean deve ser persistido. (para banco diferentes do
   * default)
   **/
  public void setPersistentDB(String persistentDB);
  
  /**
   * Recupera os fetches que deverão ser carregados lazy.
   * @return Vetor de Strings com a lista de fetches
   */
  public String[] getLazyProperties();
  
  /**
   * The shown implementations keep the given array itself, so later changes to it show through
   * getLazyProperties.
   */
  public void setLazyProperties(String[] properties);
}

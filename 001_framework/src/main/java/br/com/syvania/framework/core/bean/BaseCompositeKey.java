package br.com.syvania.framework.core.bean;

/**
 * {@code BaseCompositeKey} é criado para representar uma chave primaria composta.
 */
public interface BaseCompositeKey
{
	/**
	 * Preenche os campos composto para persistir.
	 * @param valorSequenceChave, numero valor da sequence para os campos da chave composta.
	 */
	void buildKey(String valorSequenceChave);
}

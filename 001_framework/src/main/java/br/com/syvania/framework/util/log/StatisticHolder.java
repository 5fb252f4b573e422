package br.com.syvania.framework.util.log;

import br.com.syvania.framework.bootstrap.log.interfaces.IStatisticHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Permite armazenar dados dos estatísticas do framework, a extenção do hashmap
 * é porque seja genérico para ser utilizado por mensagens do tipo apendender
 * log.
 * 
 */
public class StatisticHolder extends HashMap implements IStatisticHolder {

	private static final long serialVersionUID = 2685298693748166009L;

	/**
	 * Nome da estatística.
	 */
	private String statisticName;

	/**
	 * Construtor
	 * 
	 * @param statisticName
	 *            Nome da estatística
	 */
	public StatisticHolder(String statisticName) {
		this.statisticName = statisticName;
	}

	/**
	 * Representar o nome da estaística dentro do log.
	 * 
	 * @see br.com.syvania.framework.bootstrap.log.interfaces.IStatisticHolder#getStatisticName()
	 */
	public String getStatisticName() {
		return statisticName;
	}

	/**
	 * Reescreve o método values para poder exibir os valores dos estatisticas
	 * de maneira coerente dentro do arquivo de log.
	 */
	public Collection values() {
		// Ordena os nomes dos estatisticas
		List keys = new ArrayList(super.keySet());
		// Sorting requires mutually comparable keys, e.g. all Strings; mixed key types throw
		// ClassCastException.
		Collections.sort(keys);

		Collection values = new ArrayList();
		Object key;
		for (Iterator iterKeys = keys.iterator(); iterKeys.hasNext();) {
			key = iterKeys.next();
			// Example: {b=2, a=1} gives ["a : 1", "b : 2"]. The result is a new list of strings,
			// so changing it does not change the map.
			values.add(key + " : " + get(key));
		}

		return values;
	}
}

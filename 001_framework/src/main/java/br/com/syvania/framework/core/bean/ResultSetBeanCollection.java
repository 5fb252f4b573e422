package br.com.syvania.framework.core.bean;

import br.com.syvania.framework.util.exception.BaseBusinessException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * {@code ResultSetBeanCollection} coleção de {@link DynamicBean} gerada a partir de um
 * {@link ResultSet}.
 */
@SuppressWarnings("rawtypes")
public class ResultSetBeanCollection extends ArrayList implements DynamicBeanCollection
{
	/**
	 * The field is transient, so after deserialization the cursor starts again at the first bean.
	 */
	private transient Iterator iterator = null;
	/**
	 * Construtor que recebe um {@link ResultSet} e gera uma coleção {@link DynamicBean}.
	 * 
	 * @param resultSet o resultset com dados.
	 */
	public ResultSetBeanCollection(ResultSet resultSet)
	{

		try
		{
			while (resultSet.next())
			{
				DynamicBean linha = new DynamicBean();
				// JDBC columns are 1-based, hence i + 1.
				for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++)
				{
					// Null columns get no property, so reading them on the row bean returns null.
					if (resultSet.getObject(i + 1) != null)
					{
						// Each column is declared with its value's runtime class under the column
						// name the driver reports.
						linha.set(resultSet.getMetaData().getColumnName(i + 1), resultSet.getObject(i + 1), resultSet.getObject(i + 1).getClass());
					}
				}
				super.add(linha);
			}
		} catch (SQLException sqle)
		{
			throw new BaseBusinessException("", sqle);
		} finally
		{
			// The result set is always closed. A close error is ignored so it cannot hide the
			// original one.
			try
			{
				if (resultSet != null)
				{
					resultSet.close();
				}
			} catch (SQLException sqle1)
			{
			}
		}
	}

	/**
	 * Recupera o iterador da coleção, criando-o na primeira chamada.
	 * @return Iterator da coleção
	 */
	private Iterator getIterator()
	{
		if(this.iterator == null)
		{
			// next() shares this one cursor and cannot rewind. Adding to the list after the first
			// call makes it fail.
			this.iterator = super.iterator();
		}
		return(this.iterator);
	}
	/**
	 * Método responsável por retornar o bean em que o ponteiro
	 * está parado
	 * @return DynamicBean do ponteiro 
	 */
	private DynamicBean getBean()
	{
		return ((DynamicBean)this.getIterator().next());
	}
	/**
	 * Retorna o proximo bean da colection. Podendo ser null.
	 */
	public DynamicBean next()
	{
		DynamicBean bean = null;
		try
		{
			if (this.getIterator().hasNext())
			{
				bean = getBean();
			}
		} catch (Exception exp)
		{
			throw new BaseBusinessException("error.bean.resultsetbeancollection.next", exp);
		}
		return (bean);
	}
}

/*
 * Describes a batched SQL update through its SQL text, its parameter type codes and its batch
 * size.
 */
package br.com.syvania.framework.core.dao.util;

public interface SQLUpdateBatchBuilder {

    public String getSQL();
    public int[] getSqlTypes();
    public int getBatchSize();
}

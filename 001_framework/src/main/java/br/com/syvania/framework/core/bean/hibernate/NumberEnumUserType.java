/*
 * Maps a Java enum whose constants implement NumberEnumValue to one numeric column. A row is read
 * by matching the stored integer against each constant's getValue, and a constant is written back
 * as that integer. Constants are treated as immutable values, so copying, caching and merging all
 * hand back the same object.
 */
package br.com.syvania.framework.core.bean.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Tipo Hibernate que grava um enum {@link NumberEnumValue} numa coluna numérica pelo seu valor.
 *
 * @param <E> o enum mapeado
 */
public class NumberEnumUserType<E extends Enum<E> & NumberEnumValue> implements UserType, Serializable {

    private static final long serialVersionUID = 1L;

    private static final int[] SQL_TYPES = {Types.NUMERIC};

    private final Class<E> enumClass;

    private final E[] values;

    public NumberEnumUserType(Class<E> enumClass, E[] values) {
        this.enumClass = enumClass;
        this.values = values;
    }

    public int[] sqlTypes() {
        return SQL_TYPES;
    }

    public Class returnedClass() {
        return enumClass;
    }

    /**
     * getInt yields 0 for SQL NULL, so wasNull must be checked before matching; without it a null
     * column would map to a constant whose value is 0. The scan is linear over the array given to
     * the constructor: with values {A(1), B(2)}, a stored 2 returns B and a stored 5 throws
     * HibernateException.
     */
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
        int value = rs.getInt(names[0]);
        if (rs.wasNull()) {
            return null;
        }
        for (E constant : values) {
            if (constant.getValue() == value) {
                return constant;
            }
        }
        throw new HibernateException("Valor " + value + " desconhecido para " + enumClass.getName());
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value == null) {
            st.setNull(index, Types.NUMERIC);
        } else {
            st.setInt(index, ((NumberEnumValue) value).getValue());
        }
    }

    /**
     * Identity comparison is enough because each enum constant exists as a single instance.
     */
    public boolean equals(Object x, Object y) {
        return x == y;
    }

    public int hashCode(Object x) {
        return x.hashCode();
    }

    public Object deepCopy(Object value) {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    public Serializable disassemble(Object value) {
        return (Serializable) value;
    }

    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    public Object replace(Object original, Object target, Object owner) {
        return original;
    }
}

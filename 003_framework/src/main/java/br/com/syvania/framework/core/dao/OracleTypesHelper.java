/*
 * Converts values between plain Java objects and Oracle driver types for JDBC calls, reaching
 * every Oracle class and member by name through ReflectionUtil, so no driver type is referenced at
 * compile time. getSqlTypedValue turns a Java array into an oracle.sql.ARRAY on the held
 * connection, through createArrayValue and getNewArrayForOracleTypes.
 * getOracleNativeTypeFromSqlType maps java.sql.Types codes to OracleTypes codes.
 * castOracleNativeToJavaType turns returned Oracle arrays and dates back into Java values. The
 * connection given to the constructor is used by every array conversion, so it must stay open
 * while the helper is in use.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OracleTypesHelper {
    private static final String ORACLE_SQL_DATE_DATE_VALUE = "dateValue";

    private static final String ORACLE_SQL_ARRAY_GET_ARRAY = "getArray";

    private static final String ORACLE_SQL_DATE = "oracle.sql.DATE";

    private static final String ORACLE_JDBC_ORACLE_TYPES_STRUCT = "STRUCT";

    private static final String ORACLE_JDBC_ORACLE_TYPES_ARRAY = "ARRAY";

    private static final String ORACLE_JDBC_ORACLE_TYPES = "oracle.jdbc.OracleTypes";

    private static final String ORACLE_SQL_ARRAY_SET_AUTO_INDEXING = "setAutoIndexing";

    private static final String ORACLE_SQL_ARRAY = "oracle.sql.ARRAY";

    private static final String ORACLE_SQL_ARRAY_DESCRIPTOR = "oracle.sql.ArrayDescriptor";

    private static final String ORACLE_SQL_ARRAY_DESCRIPTOR_CREATE_DESCRIPTOR = "createDescriptor";

    private final static Log logger = LogFactory.getLog(OracleTypesHelper.class);

    private Connection connection;

    public OracleTypesHelper(Connection connection) {
        this.connection = connection;
    }

    /**
     * Only Types.ARRAY values are rebuilt, with typeName naming the database collection type, and
     * every other code returns value unchanged. Any failure is logged and rethrown as
     * BaseFailureException, including a null typeName, which fails at typeName.getClass().
     */
    public Object getSqlTypedValue(int sqlType, Object value, String typeName) {
        Object result;
        try {
            switch (sqlType) {
            case Types.ARRAY:
                result = createArrayValue(this.connection, typeName, value);
                break;
            default:
                result = value;
                break;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseFailureException(e.getMessage(),e);
        }

        return result;
    }

    /**
     * Types.JAVA_OBJECT maps to OracleTypes.STRUCT and Types.ARRAY to OracleTypes.ARRAY, both read
     * from static fields at call time. Any other code, such as Types.VARCHAR, comes back as given.
     */
    public int getOracleNativeTypeFromSqlType(int sqlType) {
        int result;

        switch (sqlType) {
        case Types.JAVA_OBJECT:
            result = ReflectionUtil.findIntStaticField(ORACLE_JDBC_ORACLE_TYPES, ORACLE_JDBC_ORACLE_TYPES_STRUCT);
            break;
        case Types.ARRAY:
            result = ReflectionUtil.findIntStaticField(ORACLE_JDBC_ORACLE_TYPES, ORACLE_JDBC_ORACLE_TYPES_ARRAY);
            break;
        default:
            result = sqlType;
            break;
        }

        return result;
    }

    private Object createArrayValue(Connection con, String typeName, Object value) throws SQLException {
        // Builds the descriptor of the named collection type on con, and the ARRAY below is made
        // from it and the converted elements.
        Object oracleSqlArrayDescriptor = ReflectionUtil.invokeMethod(ORACLE_SQL_ARRAY_DESCRIPTOR_CREATE_DESCRIPTOR, new Class[] { typeName.getClass(), Connection.class }, new Object[] {
                typeName, con }, null, ORACLE_SQL_ARRAY_DESCRIPTOR);

        // The constructor is matched by the descriptor's runtime class, with the element array
        // declared as Object, so a null from getNewArrayForOracleTypes is passed through as it is.
        Object oracleSqlARRAY = ReflectionUtil.newInstance(ORACLE_SQL_ARRAY, new Class[] { oracleSqlArrayDescriptor.getClass(), Connection.class,
                Object.class }, new Object[] { oracleSqlArrayDescriptor, con, getNewArrayForOracleTypes(value) });

        ReflectionUtil.invokeMethod(ORACLE_SQL_ARRAY_SET_AUTO_INDEXING, new Class[] { boolean.class }, new Object[] { Boolean.FALSE }, oracleSqlARRAY, oracleSqlARRAY.getClass());

        return oracleSqlARRAY;
    }

    /**
     * Returns null for a null, non-Object[] or empty input. The first element alone decides the
     * branch. If it is a java.util.Date, each element is cast to Date, so a mixed array fails with
     * ClassCastException, wrapped as BaseFailureException. Otherwise the elements are copied into
     * a fresh Object[] of the same length.
     */
    private Object getNewArrayForOracleTypes(Object values) {
        Object newArray[] = null;

        try {
            if (values != null) {
                if (values instanceof Object[]) {
                    Object inputArray[] = (Object[]) values;

                    if (inputArray.length > 0) {
                        if (inputArray[0] instanceof Date) {
                            newArray = ReflectionUtil.newArrayInstance(ORACLE_SQL_DATE, inputArray.length);

                            for (int i = 0; i < inputArray.length; i++) {
                                // Goes through java.sql.Date by epoch milliseconds because the
                                // oracle.sql.DATE constructor is looked up with a java.sql.Date
                                // parameter.
                                Object dummy = new java.sql.Date(((java.util.Date) inputArray[i]).getTime());
                                newArray[i] = ReflectionUtil.newInstance(ORACLE_SQL_DATE, new Class[] { dummy.getClass() },
                                        new Object[] { dummy });
                            }
                        } else {
                            newArray = new Object[inputArray.length];
                            System.arraycopy(inputArray, 0, newArray, 0, newArray.length);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseFailureException(e.getMessage(),e);
        }

        return newArray;
    }

    /**
     * Returns null for null. A value counts as an array when its class has a public no-argument
     * getArray method or is exactly oracle.sql.ARRAY. It counts as a date only when its class is
     * exactly oracle.sql.DATE, and dateValue then gives the Java date. Array elements are
     * converted recursively, so dates and arrays nested inside arrays are converted too. Anything
     * else is returned untouched.
     */
    public Object castOracleNativeToJavaType(Object value) {
        Object result = null;

        Object dummy;
        Method method = null;
        boolean isArray;
        boolean isDate;

        if (value != null) {
            try {
                // When the lookup fails, method stays null and only the class test below can mark
                // the value as an array.
                method = value.getClass().getMethod(ORACLE_SQL_ARRAY_GET_ARRAY);
            } catch (Exception e) {
            }
            isArray = (method != null) || (ReflectionUtil.findClass(ORACLE_SQL_ARRAY).equals(value.getClass()));

            isDate = !isArray && ReflectionUtil.findClass(ORACLE_SQL_DATE).equals(value.getClass());

            if (isArray) {

                Object[] array = (Object[]) ReflectionUtil.invokeMethod(ORACLE_SQL_ARRAY_GET_ARRAY, new Class[0], new Object[0], value,
                        value.getClass());

                // array[0] is converted here and again in the loop, so its conversion runs twice.
                if (array.length > 0) {
                    // The result's component type is the class of the converted first element (or
                    // Object when that is null), so every element must convert to that class.
                    Object first = castOracleNativeToJavaType(array[0]);
                    dummy = Array.newInstance(first != null ? first.getClass() : Object.class, array.length);
                } else {
                    dummy = (Object[]) Array.newInstance(Object.class, 0);
                }

                for (int i = 0; i < array.length; i++) {
                    ((Object[]) dummy)[i] = castOracleNativeToJavaType(array[i]);
                }

                result = dummy;
            } else if (isDate) {
                result = ReflectionUtil.invokeMethod(ORACLE_SQL_DATE_DATE_VALUE, new Class[0], new Object[0], value, value.getClass());

            } else {
                result = value;
            }
        }
        return result;
    }
}

/*
 * Static SQL helpers that take an open JDBC Connection and a string, and sum one numeric column
 * over the matching rows of a table. Each prepares its statement, binds the string as the only
 * parameter and reads the single aggregate row. Each closes its own statement but leaves the
 * connection open, since the connection belongs to the caller.
 */
package br.com.syvania.framework.core.dao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Java bodies of the H2 procedures the batch tests CALL. */
public final class Procedimentos {

    /**
     * Private so the class only carries static methods and is never instantiated.
     */
    private Procedimentos() {
    }

    /** Sum of the orders of one client. */
    public static BigDecimal totalCliente(Connection connection, String cliente) throws SQLException {
        // Because of coalesce the result is 0 rather than SQL NULL when no row matches; a client
        // with no orders gives 0, not null.
        PreparedStatement ps = connection.prepareStatement("select coalesce(sum(VALOR), 0) from PEDIDO where CLIENTE = ?");
        try {
            ps.setString(1, cliente);
            ResultSet rs = ps.executeQuery();
            // An aggregate without GROUP BY always yields exactly one row, so the unchecked next()
            // always lands on it.
            rs.next();
            return rs.getBigDecimal(1);
        } finally {
            // Closing the statement also closes its ResultSet under JDBC, so the result set needs
            // no close of its own.
            ps.close();
        }
    }

    /** Balance of one holder's accounts. */
    public static BigDecimal saldoTitular(Connection connection, String titular) throws SQLException {
        PreparedStatement ps = connection.prepareStatement("select coalesce(sum(SALDO), 0) from CONTA where TITULAR = ?");
        try {
            ps.setString(1, titular);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getBigDecimal(1);
        } finally {
            ps.close();
        }
    }
}

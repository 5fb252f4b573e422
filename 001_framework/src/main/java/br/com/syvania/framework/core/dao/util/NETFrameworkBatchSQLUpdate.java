/*
 * Spring BatchSqlUpdate that logs each parameter set at debug level before passing it to the
 * superclass, which queues it and runs the queued statements when the batch size is reached or
 * flush is called. Every update overload builds its message only when debug logging is on and then
 * delegates with the same arguments, so queuing and return values are those of BatchSqlUpdate.
 * When the object is garbage collected, finalize logs a warning if rows are still queued, because
 * rows that were never flushed are never sent to the database.
 */
package br.com.syvania.framework.core.dao.util;

import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;

import javax.sql.DataSource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.object.BatchSqlUpdate;
import org.springframework.jdbc.support.KeyHolder;

public class NETFrameworkBatchSQLUpdate extends BatchSqlUpdate {

    /**
     * Logger named after this class. The isDebugEnabled guard in each overload means no message is
     * built when debug logging is off.
     */
    private Log logger = LogFactory.getLog(NETFrameworkBatchSQLUpdate.class);

    public NETFrameworkBatchSQLUpdate(DataSource ds, String sql, int[] types) {
        // Uses the superclass default batch size. The four-argument constructor lets the caller
        // set the batch size instead.
        super(ds, sql, types, DEFAULT_BATCH_SIZE);
    }

    public NETFrameworkBatchSQLUpdate(DataSource ds, String sql, int[] types, int batchSize) {
        super(ds, sql, types, batchSize);
    }

    @Override
    public int update(Object[] params) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            // ArrayUtils.toString puts braces around the elements, so params {7, "abc"} log as
            // "{{7,abc}}". A null array logs as "<object null>" inside the outer braces.
            mensagemLog.append(ArrayUtils.toString(params, "<object null>"));
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(params);
    }

    @Override
    public int update(int p1, int p2) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            mensagemLog.append(p1);
            // Pairs are logged with a spaced comma, so p1 = 3 and p2 = 4 give "{3 , 4}".
            mensagemLog.append(" , ");
            mensagemLog.append(p2);
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(p1, p2);
    }

    @Override
    public int update(int p) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            mensagemLog.append(p);
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(p);
    }

    @Override
    public int update(long p1, long p2) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            mensagemLog.append(p1);
            mensagemLog.append(" , ");
            mensagemLog.append(p2);
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(p1, p2);
    }

    @Override
    public int update(long p) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            mensagemLog.append(p);
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(p);
    }

    @Override
    public int update(Object[] params, KeyHolder generatedKeyHolder) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            // Unlike update(Object[]), this call gives no text for null. A null params array
            // therefore logs as "{{}}".
            mensagemLog.append(ArrayUtils.toString(params));
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        // The KeyHolder goes to the superclass unchanged, so generated keys are handled there. The
        // log shows only the parameters.
        return super.update(params, generatedKeyHolder);
    }

    @Override
    public int update(String p1, String p2) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            // A String is appended as it is, so a null p1 logs as "null".
            mensagemLog.append(p1);
            mensagemLog.append(" , ");
            mensagemLog.append(p2);
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(p1, p2);
    }

    @Override
    public int update(String p) throws DataAccessException {
        if (logger.isDebugEnabled()) {
            StringBuffer mensagemLog = new StringBuffer();
            mensagemLog.append("Adding parameters to the Batch : ");
            mensagemLog.append("\n\t {");
            mensagemLog.append(p);
            mensagemLog.append("}");
            logger.debug(mensagemLog.toString());
        }
        return super.update(p);
    }

    @Override
    protected void finalize() throws Throwable {
        // getQueueCount counts the rows added since the last flush. A positive count at this point
        // means those rows were never executed.
        if (getQueueCount() > 0) {
            logger.warn(new BasicAttachmentMessage("Flush was not exceuted for the SQL Batch " + getSql() //$NON-NLS-1$
                    , AttachmentMessageLevel.WARNING));
        }
        // Calls super.finalize after the warning, so superclass finalization still runs.
        super.finalize();
    }

}

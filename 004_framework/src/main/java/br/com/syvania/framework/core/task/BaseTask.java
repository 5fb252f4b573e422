package br.com.syvania.framework.core.task;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.bean.task.AnexoBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBeanId;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.bean.task.types.PhaseFila;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.StatusGrupoFila;
import br.com.syvania.framework.core.bean.task.types.TaskExecutionStatus;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.core.facade.hibernate.SimpleCad;
import br.com.syvania.framework.core.task.attachments.AttachmentFileManager;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.core.task.execption.TaskParcialCompleteException;
import br.com.syvania.framework.core.task.execption.TaskRequestedCancelException;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.task.service.AutosysService;
import br.com.syvania.framework.task.service.FilaService;
import br.com.syvania.framework.task.service.GrupoTarefaService;
import br.com.syvania.framework.task.service.TaskService;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.framework.util.reporting.ReportContentType;
import br.com.syvania.framework.util.reporting.ReportUtil;

import java.io.File;
import java.io.Serializable;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe base para tarefas dos sistemas
 * 
 * 
 */
public abstract class BaseTask implements Serializable {
    /** logger. */
    protected Log log = LogFactory.getLog(BaseTask.class);

    /**
     * This field is static, so every task in the class loader shares the one lock used by
     * finalizeGroupTask.
     */
    private static Object taskMonitor = new Object();

    private Long idFila;

    private FilaBean bean;

    private Map<String, Object> loginParamsUserTask = new HashMap<String, Object>();

    private UserInfo userInfoTask;

    private Principal principal;

    private Context context;

    private ApplicationResources applicationResources;

    public BaseTask(final Long idFila) {
        this.idFila = idFila;
    }

    /**
     * Prefixo de serviÃ§o de banco de dados do sistema.
     * 
     * 
     * @return prefixo do sistema
     */
    protected abstract String getPrefixoDbService();

    /**
     * Executa toda a logica de tarefa de sistemas.
     * 
     * @throws BaseTaskException
     */
    protected abstract void executeTask() throws BaseTaskException;

    /**
     * AÃ§Ã£o pre execute task.
     */
    protected void preTaskAction() throws BaseTaskException {
    }

    /**
     * Chamado quando a execuÃ§Ã£o da tarefa terminar com falha
     * inesperada.
     */
    protected void processFailure() throws BaseTaskException {
    }

    /**
     * AÃ§Ã£o chamada quando o usuario cancelar a requisiÃ§Ã£o.
     */
    protected void processAbort() throws BaseTaskException {
    }

    /**
     * Pos demais acoes, pode ser usado para acoes Finais
     */
    protected void postTaskAction() throws BaseTaskException {
    }

    /**
     * AÃ§Ã£o processamento de report.
     */
    protected void processReport() throws BaseTaskException {
    }

    /**
     * Lida com possÃ­veis excessÃµes ocorridas durante a execuÃ§Ã£o da classe
     * handleFailure.
     */
    protected void handleFailureException(final Exception exception) {
    }

    /**
     * Phases run in a fixed order: PRE_ACTION, ACTION, POS_ACTION, REPORTS, PROCESSED. Each phase
     * runs only if the previous one reported complete. The principal, login params, resources and
     * context must be set before this call, since the first reloadFila already builds the cached
     * user info.
     */
    public void processTask() {
        // reload fila para garantir estado mais atual no metodo execute
        reloadFila();

        // This stays INCOMPLETE if PRE_ACTION throws past executePhase, so finalizeTask still
        // records a status.
        TaskExecutionStatus phaseCompleted = TaskExecutionStatus.INCOMPLETE;

        try {
            // Pre acoes
            phaseCompleted = executePhase(PhaseFila.PRE_ACTION, phaseCompleted);
            // acoes principais
            if (phaseCompleted.isComplete()) {
                // Reloading before each phase lets the status checks in executePhase see changes
                // written elsewhere, such as a cancel request.
                reloadFila();
                phaseCompleted = executePhase(PhaseFila.ACTION, phaseCompleted);
            }
            // pos acoes
            if (phaseCompleted.isComplete()) {
                reloadFila();
                phaseCompleted = executePhase(PhaseFila.POS_ACTION, phaseCompleted);
            }
            // Gerar report se houver no final da execucao
            if (phaseCompleted.isComplete()) {
                reloadFila();
                phaseCompleted = executePhase(PhaseFila.REPORTS, phaseCompleted);
            }
            // Atingir fase de processo terminado
            if (phaseCompleted.isComplete()) {
                reloadFila();
                phaseCompleted = executePhase(PhaseFila.PROCESSED, phaseCompleted);
            }
        }
        finally {
            finalizeTask(phaseCompleted);
        }
    }

    /**
     * Execute a fase task e atualiza tratamento fila
     * 
     * @param phaseToExecute o que executar
     * @param executionStatusBefore status previo (um parcial se mantem)
     * @return status fase
     */
    private TaskExecutionStatus executePhase(final PhaseFila phaseToExecute,
            final TaskExecutionStatus executionStatusBefore) {
        // This stays INCOMPLETE when the phase matches no branch.
        TaskExecutionStatus currentPhaseStatus = TaskExecutionStatus.INCOMPLETE;

        try {
            // bean is the snapshot from the latest reload. A queue already CANCELADO stops without
            // recording the phase or running any hook.
            if (bean.getStatusFila().equals(StatusFila.CANCELADO)) {
                // fila ja esta cancelado
                return TaskExecutionStatus.INCOMPLETE;
            }
            // VERIFICA SE FILA ESTA EM CANCELAMENTO
            // PRE ACAO EXECUCAO JA
            if (bean.getStatusFila().equals(StatusFila.CANCELANDO)) {
                // A cancel requested before the phase starts marks the queue CANCELADO and runs
                // processAbort.
                processFilaInCancellingState();
                return TaskExecutionStatus.INCOMPLETE;
            }

            // The phase change is recorded before the hook runs, so a failing hook still leaves
            // the phase marked as entered. getFila inside this call also replaces bean.
            updatePhase(phaseToExecute);

            // Pre acoes tarefa
            if (phaseToExecute.equals(PhaseFila.PRE_ACTION)) {
                preTaskAction();
                currentPhaseStatus = TaskExecutionStatus.COMPLETE;
            }
            // executar a tarefa
            else if (phaseToExecute.equals(PhaseFila.ACTION)) {
                // Marca a fila como em processamento e inicia o processo
                updateStatusFila(StatusFila.PROCESSANDO, Boolean.FALSE);

                // PROCESSANDO is written only when ACTION begins, without Autosys; the process
                // start is signalled to Autosys separately here.
                getAutosysService().startProcess(idFila);
                // execute rethrows everything except a direct partial exception, and the catches
                // below record the failure.
                currentPhaseStatus = execute();
            }
            // pos acoes
            else if (phaseToExecute.equals(PhaseFila.POS_ACTION)) {
                postTaskAction();
                // This check reads the database, so a cancel requested while postTaskAction ran is
                // caught here.
                if (isFilaInCancellingState()) {
                    processFilaInCancellingState();
                    currentPhaseStatus = TaskExecutionStatus.INCOMPLETE;
                }
                else {
                    currentPhaseStatus = TaskExecutionStatus.COMPLETE;
                }
            }
            // Gerar report se houver no final da execucao
            else if (phaseToExecute.equals(PhaseFila.REPORTS)) {
                processReport();
                currentPhaseStatus = TaskExecutionStatus.COMPLETE;
            }
            // Atingir fase de processo terminado
            else if (phaseToExecute.equals(PhaseFila.PROCESSED)) {
                currentPhaseStatus = TaskExecutionStatus.COMPLETE;
            }
        }

        catch (final TaskParcialCompleteException parcialCompleteException) {
            // Partial completion still reaches processFilaFalha. isFailureException rejects it
            // there, so no error message and no FALHOU are written.
            processFilaFalha(parcialCompleteException);
            currentPhaseStatus = TaskExecutionStatus.COMPLETE_PARCIAL;
        }

        catch (final Exception exception) {
            processFilaFalha(exception);

            // Only the immediate cause is examined; a partial exception nested deeper counts as
            // INCOMPLETE.
            if (exception.getCause() != null &&
                    TaskParcialCompleteException.class.isAssignableFrom(exception.getCause().getClass())) {
                currentPhaseStatus = TaskExecutionStatus.COMPLETE_PARCIAL;
            }
            else {
                currentPhaseStatus = TaskExecutionStatus.INCOMPLETE;
            }
        }
        finally {

            // Tratameno fila em cancelamento
            if (isFilaInCancellingState()) {
                try {

                    processFilaInCancellingState();

                }
                catch (final Exception ex) {
                    // A failure while cancelling is recorded, not propagated, and the phase still
                    // ends INCOMPLETE.
                    processFilaFalha(ex);
                }
                finally {
                    currentPhaseStatus = TaskExecutionStatus.INCOMPLETE;
                }
            }
        }

        // A partial run stays partial through the phases after it.
        if (currentPhaseStatus == TaskExecutionStatus.COMPLETE && executionStatusBefore == TaskExecutionStatus.COMPLETE_PARCIAL) {
            currentPhaseStatus = TaskExecutionStatus.COMPLETE_PARCIAL;
        }
        return currentPhaseStatus;
    }

    /**
     * Executa tarefa identificando na etapa de exception o erro que ocorreu.
     */
    private TaskExecutionStatus execute() throws Exception {
        // COMPLETE survives only when executeTask returns normally.
        TaskExecutionStatus taskExecutionStatus = TaskExecutionStatus.COMPLETE;

        try {
            executeTask();
        }
        catch (TaskParcialCompleteException parcialCompleteException) {
            // foi algo de parcial
            taskExecutionStatus = TaskExecutionStatus.COMPLETE_PARCIAL;
        }
        catch (Exception e) {

            // Excecao cuja causa e parcial tambem resulta em status Parcial
            if (e.getCause() != null &&
                    TaskParcialCompleteException.class.isAssignableFrom(e.getCause().getClass())) {
                taskExecutionStatus = TaskExecutionStatus.COMPLETE_PARCIAL;
            }
            else {
                taskExecutionStatus = TaskExecutionStatus.INCOMPLETE;
            }

            // The status computed here is lost on rethrow; executePhase derives partial again from
            // the exception's cause.
            throw e;
        }

        return taskExecutionStatus;
    }

    /** * Processa exception durante execucao da fila para insercao * do status correto de erro/falha * * @param
     * exception */
    private void processFilaFalha(final Exception exception) {
        // Cancel and partial exceptions, direct or as the immediate cause, skip everything: no
        // error message, no FALHOU, no processFailure.
        if (isFailureException(exception)) {
            getAutosysService().addErrorMessage(idFila, exception);
            log.error("Erro durante processamento de exceção de fila : " + idFila, exception);

            // A failed status update is logged and swallowed so processFailure still runs.
            try {
                updateStatusFila(StatusFila.FALHOU, Boolean.FALSE);
                getAutosysService().updateStatusByIdFila(idFila);
            }
            catch (final Exception ex) {
                log.error("Erro durante alteração do status de fila : " + idFila, ex);
            }

            try {
                processFailure();
            }
            catch (final Exception e) {
                log.error("Erro durante processamento de falha de fila: " + idFila, e);
                // This receives what processFailure threw, not the original task exception.
                handleFailureException(e);
            }
        }
    }

    /**
     * Verifica se uma excessÃ£o identifica Ã© uma excessÃ£o de falha.
     * 
     * @param exception - excessÃ£o ocorrida.
     * @return true para falhas, false para as demais excessÃµes.
     */
    protected boolean isFailureException(final Throwable exception) {
        final String message;
        // The cancel check comes first. Only the exception and its immediate cause are inspected.
        if (TaskRequestedCancelException.class.isAssignableFrom(exception.getClass()) ||
                (exception.getCause() != null &&
                TaskRequestedCancelException.class.isAssignableFrom(exception.getCause().getClass()))) {
            message = ("Terminação de Fila que foi cancelado por usuario : " + idFila);
            if (log.isDebugEnabled()) {
                log.debug(message);
            }
            return false;
        }
        else if (TaskParcialCompleteException.class.isAssignableFrom(exception.getClass()) ||
                (exception.getCause() != null &&
                TaskParcialCompleteException.class.isAssignableFrom(exception.getCause().getClass()))) {
            if (log.isDebugEnabled()) {
                log.debug("Terminação de Fila Parcelamente : " + idFila);
            }
            return false;
        }
        else {
            return true;
        }
    }

    /** Finaliza o processamento da tarefa. */
    private void finalizeTask(final TaskExecutionStatus taskExecutionStatus) {
        // Any class assignable to GroupTask gets group finalization.
        if (GroupTask.class.isAssignableFrom(this.getClass())) {
            finalizeGroupTask(taskExecutionStatus);
        }
        else {
            // This write comes last in the run: the status that taskExecutionStatus maps to, unless
            // the run was cancelled.
            updateStatusFila(StatusFila.CANCELADO.equals(bean.getStatusFila()) ? StatusFila.CANCELADO : taskExecutionStatus.getStatusFila(), Boolean.FALSE);
            getAutosysService().updateStatusByIdFila(idFila);
        }
    }

    /**
     * Finaliza um processo que foi identificado como sendo de grupo.
     */
    private void finalizeGroupTask(final TaskExecutionStatus taskExecutionStatus) {
        // The service must return a non-null status, because equals is called on it below.
        StatusGrupoFila statusGrupoFila = null;

        // Reading the group status and writing this member's own status happen under the static
        // monitor. That way the next member to finish in this JVM reads it after the write. The
        // lock gives no exclusion across processes.
        synchronized (taskMonitor) {
            statusGrupoFila = getGrupoTarefaService().getStatusGrupoFila(idFila, Boolean.FALSE);
            // An unfinished member turns a successful group into TERMINADO_ERRO, so onGroupError
            // runs instead of onGroupSucsess.
            if (!taskExecutionStatus.isComplete() &&
                    statusGrupoFila.equals(StatusGrupoFila.TERMINADO_SUCESSO)) {
                statusGrupoFila = StatusGrupoFila.TERMINADO_ERRO;
            }

            if (!statusGrupoFila.equals(StatusGrupoFila.TERMINADO_SUCESSO) &&
                    !statusGrupoFila.equals(StatusGrupoFila.TERMINADO_ERRO)) {
                updateStatusFila(taskExecutionStatus.getStatusFila(), Boolean.FALSE);
            }
        }

        // The group callbacks run outside the lock. While the group is still running, this member
        // only records its own status and leaves Autosys untouched.
        if (statusGrupoFila.equals(StatusGrupoFila.TERMINADO_SUCESSO)) {
            ((GroupTask) this).onGroupSucsess();
            updateStatusFila(taskExecutionStatus.getStatusFila(), Boolean.FALSE);
        }
        else if (statusGrupoFila.equals(StatusGrupoFila.TERMINADO_ERRO)) {
            ((GroupTask) this).onGroupError();
            updateStatusFila(taskExecutionStatus.getStatusFila(), Boolean.FALSE);
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("Grupo de tarefa ainda esta processando");
            }
        }

        if (statusGrupoFila.equals(StatusGrupoFila.TERMINADO_SUCESSO) ||
                statusGrupoFila.equals(StatusGrupoFila.TERMINADO_ERRO)) {
            getAutosysService().updateStatusByIdFila(idFila);
        }
    }

    /** Tratar de processo que foi cancelado pelo usuario */
    private void processFilaInCancellingState() {
        // Order: CANCELADO goes to the database and bean, then Autosys, then processAbort. The
        // abort hook therefore sees the cancel recorded, and a failing hook does not undo it.
        updateStatusFila(StatusFila.CANCELADO, Boolean.FALSE);
        getAutosysService().updateStatusByIdFila(idFila);
        processAbort();
    }

    /**
     * Verifica no banco da dados se a fila esta sendo cancelado pelo usuario.
     */
    private boolean isFilaInCancellingState() {
        // Any error while reading counts as not cancelling. The read goes through getFila, so it
        // also refreshes bean.
        boolean emCancelamento = false;
        try {
            final FilaBean fila = getFila();

            if (fila != null && fila.getStatusFila() != null && fila.getStatusFila().equals(StatusFila.CANCELANDO)) {
                emCancelamento = true;
            }
        }
        catch (final Exception e) {
            log.error("Erro durante de verificar se status de fila esta em cancelamento.", e);
        }

        return emCancelamento;
    }

    /**
     * Atualiza status da fila
     * 
     * @param newStatus o novo estado da tarefa do job
     */
    private void updateStatusFila(final StatusFila newStatus, final Boolean updateAutosys) {
        // The database is written first; if the service throws, bean keeps the old status.
        getFilaService().updateFilaStatus(newStatus, idFila, updateAutosys);
        bean.setStatusFila(newStatus);
    }

    /**
     * Insere anexo na fila.
     * Descricoes maiores que 100 caracteres sao truncadas.
     * 
     * @param descricao descricao do anexo (nome do arquivo quando nula).
     * @param file
     */
    protected void insertAttachment(String descricao, final File file) {
        // A null or missing file throws before the description is defaulted, so descricao in the
        // message may be null.
        if (file != null && file.exists()) {
            if (descricao == null) {
                descricao = file.getName();
            }

            if (descricao.length() > AttachmentFileManager.MAX_ANEXO_DESCRICAO) {
                log.warn("O tamanho de descrição de mensagen esta maior de 100");

                // A description of 150 characters keeps its first 100.
                descricao = descricao.substring(0, AttachmentFileManager.MAX_ANEXO_DESCRICAO);
            }

            final AnexoBean anexo = new AnexoBean();
            anexo.setDescricaoAnexo(descricao);

            final FilaBean filaBeanFilter = new FilaBean();
            filaBeanFilter.setId(idFila);

            // The attachment is linked to a queue row loaded fresh by idFila, not to bean.
            final FilaBean filaBean = (FilaBean) getFilaService().findByPrimaryKey(filaBeanFilter);
            anexo.setFila(filaBean);
            // Salva o caminho relativo ao diretorio de anexos do servidor,
            // sempre iniciando com o separador de arquivos
            final String diretorioFisicoFile = file.getParent();
            final String caminhoServer = bean.getServidor().getCaminhoAnexos();
            // Example: parent "/data/anexos/MOD" with caminhoAnexos "/data/anexos" gives idx 0 +
            // 12 = 12 and relative "/MOD". With caminhoAnexos "/data/anexos/", the relative part
            // is "MOD" and the separator is prepended below. If caminhoAnexos does not occur in
            // the path, indexOf gives -1 and idx is its length minus 1.
            final int idx = diretorioFisicoFile.indexOf(caminhoServer) + caminhoServer.length();
            String diretorioRelativo = diretorioFisicoFile.substring(idx);
            if (!diretorioRelativo.startsWith(File.separator)) {
                diretorioRelativo = File.separator + diretorioRelativo;
            }
            // The stored name is relative with a leading separator, e.g. "/MOD/relatorio.pdf".
            anexo.setNomeAnexo(diretorioRelativo + File.separator + file.getName());
            getFilaService().insertAnexo(anexo);
        }
        else {
            throw new BaseFailureException("Arquivo de anexo não encontrado. " + descricao);
        }
    }

    /**
     * Atualiza a fase.
     * 
     * @param phaseFila a ser atualizada
     */
    protected void updatePhase(final PhaseFila phaseFila) {
        // getFila reloads bean, so every phase change also refreshes the snapshot.
        getFilaService().insertMovimento(
                getFila(),
                TipoMovimento.TROCA_FASE,
                phaseFila.getDescriptionKey());
    }

    /**
     * Adiciona um parametro na fila.
     * 
     * @param nameParameter o nome do parametro.
     * @param value o valor do parametro.
     */
    protected void addParameter(final String nameParameter, final String value) {
        if (hasParameter(nameParameter)) {

            final ParametroFilaValoresBean parametroFilaValoresBean = getParameter(nameParameter);
            parametroFilaValoresBean.setValor(value);
            getFilaService().updateParamterValorFila(parametroFilaValoresBean);

        }
        else {
            final ParametroFilaValoresBean parametroFilaValoresBean =
                    new ParametroFilaValoresBean(nameParameter, value, this.idFila);

            getFilaService().insertParamterValorFila(parametroFilaValoresBean);
        }
        // Without this reload, hasParameter would search the old collection, and a second call
        // with the same name would insert again.
        reloadFila();
    }

    /**
     * Verifica se um parametro existe na fila.
     * 
     * @param nameParameter o nome do parametro.
     * @return true se existir, false caso contrÃ¡rio.
     */
    protected Boolean hasParameter(final String nameParameter) {
        final int index = this.getParameterIndex(nameParameter);
        return index >= 0;
    }

    /**
     * Busca parametro string na lista de parametros da fila
     * 
     * @param nameParameter nome do parametro
     * @return o valor do parametro
     */
    protected String getParameterString(final String nameParameter) {
        String valueParameter = null;
        final ParametroFilaValoresBean parametroFilaValoresBean = this.getParameter(nameParameter);

        if (parametroFilaValoresBean != null) {
            valueParameter = parametroFilaValoresBean.getValor();
        }
        return valueParameter;
    }

    /**
     * Busca parametro inteiro na lista de parametros da fila
     * 
     * @param nameParameter nome do parametro
     * @return o valor do parametro
     */
    protected Integer getParameterInteger(final String nameParameter) {
        Integer valueParameter = null;
        final ParametroFilaValoresBean parametroFilaValoresBean = this.getParameter(nameParameter);

        if (parametroFilaValoresBean != null) {
            // A missing parameter returns null. A present but non-numeric or null value makes
            // parseInt throw NumberFormatException.
            valueParameter = Integer.parseInt(parametroFilaValoresBean.getValor());
        }
        return valueParameter;
    }

    /**
     * Busca parametro inteiro longo lista de parametros da fila
     * 
     * @param nameParameter nome do parametro
     * @return o valor do parametro
     */
    protected Long getParameterLong(final String nameParameter) {
        Long valueParameter = null;
        final ParametroFilaValoresBean parametroFilaValoresBean = this.getParameter(nameParameter);

        if (parametroFilaValoresBean != null) {
            // Same rule as getParameterInteger, with Long.parseLong.
            valueParameter = Long.parseLong(parametroFilaValoresBean.getValor());
        }
        return valueParameter;
    }

    /**
     * Obtem valor de parÃ¢metro da fila.
     * 
     * @param nameParameter o nome do parametro.
     * @return o valor do parÃ¢metro.
     */
    private ParametroFilaValoresBean getParameter(final String nameParameter) {
        ParametroFilaValoresBean parametroFilaValoresBean = null;
        final int index = getParameterIndex(nameParameter);

        if (index >= 0) {
            // The index is valid only because getParameterIndex copies the same collection in the
            // same iteration order; bean must not be reloaded between the two calls.
            final List<ParametroFilaValoresBean> parameters =
                    new ArrayList<ParametroFilaValoresBean>(bean.getParametroFilas());
            parametroFilaValoresBean = parameters.get(index);
        }

        return parametroFilaValoresBean;
    }

    /**
     * Identifica um parÃ¢metro na fila.
     * 
     * @param nameParameter
     *            o nome do parametro.
     * @return a posiÃ§Ã£o do parÃ¢metro.
     */
    private int getParameterIndex(final String nameParameter) {
        int index = -1;

        // A null parameter collection means no parameters, so the index is -1.
        if (bean.getParametroFilas() != null) {
            final List<ParametroFilaValoresBean> parameters =
                    new ArrayList<ParametroFilaValoresBean>(bean.getParametroFilas());

            final ParametroFilaValoresBeanId tempparametroFilaValoresBeanId =
                    new ParametroFilaValoresBeanId(this.idFila, nameParameter);

            final ParametroFilaValoresBean tempParametroFilaValoresBean =
                    new ParametroFilaValoresBean(tempparametroFilaValoresBeanId);

            // The match goes through ParametroFilaValoresBean.equals against a probe built only
            // from idFila and the name.
            index = parameters.indexOf(tempParametroFilaValoresBean);
        }

        return index;
    }

    /**
     * Getter para a fila.
     * 
     * @return o bean
     */
    public FilaBean getFila() {
        // Each call hits the database and replaces bean; references obtained earlier keep the old
        // snapshot.
        reloadFila();
        return bean;
    }

    /**
     * Getter do id da fila.
     * 
     * @return o idFila.
     */
    protected Long getIdFila() {
        return idFila;
    }

    /**
     * Recarrega a fila.
     */
    private void reloadFila() {
        bean = (FilaBean) getFilaService().findByPrimaryKey(new FilaBean(idFila));
    }

    /**
     * Obtem o nome do modulo atual por reflÃªxÃ£o.
     * Embora seja problematico essa forma, nÃ£o temos muita escolha para fazer
     * que o package terminando com algo task.NomeModulo.NomeTarefa possa retornar o modulo correto.
     * 
     * @return o nome do modulo atual por reflÃªxÃ£o
     */
    protected String getModuleName() {
        String moduleName = null;

        try {
            // Example: package "a.b.task.financeiro.carga" yields "financeiro", returned as
            // "FINANCEIRO". The dot after "task" is unescaped and matches any character.
            final String finderRegEx = "\\.task.(\\w+)"; //$NON-NLS-1$
            final Pattern pattern = Pattern.compile(finderRegEx, Pattern.COMMENTS);
            final Matcher matcher = pattern.matcher(this.getClass().getPackage().getName());

            if (matcher.find()) {
                moduleName = matcher.group(1);
            }
        }
        catch (final Exception ignoreException) {
            // The default package has no Package object, so that case falls through here to
            // "GERAL", as does a package without a match.
            moduleName = "GERAL"; //$NON-NLS-1$
        }

        return StringUtils.isBlank(moduleName) ? "GERAL" : moduleName.toUpperCase(); //$NON-NLS-1$
    }

    // //
    // ===================SUBMETER TAREFAS A FILA =/
    // //

    /**
     * Submeter nova tarefa para fila atual
     * 
     * @param taskName nome da tarefa
     * @param parameters parametros tarefa
     * @param nameUser nome do usuario
     * @param databaseService servico de banco (o prefixo do sistema e removido)
     * @return idFila nova tarefa
     */
    protected Long submitTaskToFila(
            final String taskName,
            final HashMap<String, String> parameters,
            final String nameUser,
            final String databaseService) {
        final TaskService taskService = getService(TaskService.class, getUserInfo());
        // replace strips every occurrence of the prefix, not just a leading one: prefix "PRE"
        // turns "PREX1" into "X1". This queue's id is sent along with the new task.
        final String databaseIdentity = databaseService.replace(getPrefixoDbService(), "");
        return taskService.submitTaskToFila(taskName, parameters, nameUser, databaseIdentity, getIdFila());
    }

    /**
     * Submeter nova tarefa para fila atual
     * 
     * @param taskName nome da tarefa
     * @param parameters parametros tarefa
     * @param nameUser nome do usuario
     * @param databaseService servico de banco (o prefixo do sistema e removido)
     * @param observacao
     * @return idFila nova tarefa
     */
    protected Long submitTaskToFila(
            final String taskName,
            final HashMap<String, String> parameters,
            final String nameUser,
            final String databaseService,
            final String observacao) {
        final TaskService taskService = getService(TaskService.class, getUserInfo());
        final String databaseIdentity = databaseService.replace(getPrefixoDbService(), "");
        return taskService.submitTaskToFila(taskName, parameters, nameUser, databaseIdentity, getIdFila(),
                observacao);
    }

    /**
     * Obtem o servidor da fila.
     */
    protected ServidorBean getServidor() {
        // bean is reloaded only when absent; otherwise the server comes from the current snapshot.
        if (bean == null) {
            reloadFila();
        }
        return bean.getServidor();
    }

    // ======================= REPORT E SERVICE ==============

    /** Obtem informaÃ§Ãµes do usuario *corrente*. */
    protected UserInfo getUserInfo() {
        // User info is built once and cached, so later changes to the principal or login params
        // have no effect. Every service lookup, including the first reloadFila, passes through
        // here.
        if (userInfoTask == null) {
            userInfoTask = createUserInfo();
        }
        return userInfoTask;
    }

    /** @return user info */
    private UserInfo createUserInfo() {
        final ApplicationResources resources = getApplicationResources();
        // principal must already be set. If its properties cannot be read, the constructor
        // receives null.
        userInfoTask = new UserInfoImpl(principal, getPrincipalProperties(principal));

        if (resources != null) {
            userInfoTask.getProperties().put("netframework.delegate.name", resources.getDelegate().getName());
        }

        userInfoTask.setUserId((String) loginParamsUserTask.get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier));
        userInfoTask.setUserSessionId(userInfoTask.getUserId());
        userInfoTask.setCurrentDbService(this.getPrefixoDbService() +
                loginParamsUserTask.get(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier));

        // A "dbServices" entry is required. Its array is modified in place: prefix "PRE" turns
        // {"A","B"} into {"PREA","PREB"}. The cache keeps this from running twice.
        final String[] selectedDbServices = (String[]) loginParamsUserTask.get("dbServices");
        for (int i = 0; i < selectedDbServices.length; i++) {
            selectedDbServices[i] = this.getPrefixoDbService() + selectedDbServices[i];
        }
        userInfoTask.setSelectedDbServices(selectedDbServices);
        userInfoTask.setCurrentSystemIdentifier((String) loginParamsUserTask.get(SecurityParametersEnum.IDENTIFICATION_SYSTEM.identifier));

        // This writes into the Properties object returned by the principal's getProperties.
        getPrincipalProperties(principal).setProperty("current.db.service", userInfoTask.getCurrentDbService());
        return userInfoTask;
    }

    /** @return o loginParamsUserTask. */
    protected Map<String, Object> getLoginParamsUserTask() {
        return loginParamsUserTask;
    }

    /** @param loginParamsUserTask o loginParamsUserTask a setar. */
    protected void setLoginParamsUserTask(final Map<String, Object> loginParamsUserTask) {
        this.loginParamsUserTask = loginParamsUserTask;
    }

    private FilaService getFilaService() {
        final FilaService filaService = getService(FilaService.class, getUserInfo());
        return filaService;
    }

    private GrupoTarefaService getGrupoTarefaService() {
        final GrupoTarefaService grupoTarefaService = getService(GrupoTarefaService.class, getUserInfo());
        return grupoTarefaService;
    }

    private AutosysService getAutosysService() {
        // This overload still resolves user info through getUserInfo.
        final AutosysService autosysService = getService(AutosysService.class);
        return autosysService;
    }

    /**
     * Obtem servico da camada de tasks. Como os servicos do StartupTask, passa pelo filtro em uma
     * transacao, onde o filtro registra o usuario da tarefa para o servico.
     */
    protected <S extends Service> S getService(final Class<S> serviceInterface, final UserInfo userInfo) {
        return ServiceFactory.<S> getService(
                serviceInterface,
                SourceLayerEnum.TASK,
                userInfo,
                getContext(),
                Boolean.TRUE,
                Boolean.TRUE);
    }

    protected <S extends Service> S getService(final Class<S> serviceInterface) {
        return ServiceFactory.<S> getService(
                serviceInterface,
                SourceLayerEnum.TASK,
                this.getUserInfo(),
                getContext(),
                Boolean.TRUE,
                Boolean.TRUE);
    }

    /**
     * Gera um report de acordo com os parÃ¢metros passados.
     * 
     * @param templatePath o caminho do template do report a ser gerado.
     * @param parameters os parametros de entrada
     * @param reportContentType o tipo de saida do report
     * @param fileNamePrefixo o nome do arquivo a ser gerado
     * @param attachmentDescription a descriÃ§Ã£o do arquivo em anexo.
     * @param includeConnection caso seja true faz uso do SIMPLECAD na conexÃ£o, caso seja false usa um
     *            JRDatasource
     */
    protected void generateReport(
            final String templatePath,
            Map<String, Object> parameters,
            final ReportContentType reportContentType,
            final String fileNamePrefixo,
            final String attachmentDescription,
            final Boolean includeConnection) {

        if (parameters == null) {
            parameters = new HashMap<String, Object>();
        }

        // The caller's map is modified, so the "contentType" key stays in it after the call.
        parameters.put("contentType", reportContentType.getContentType());

        // includeConnection is unboxed, so null throws NullPointerException. The true path has
        // SimpleCad render the bytes and stores them as a physical file.
        if (includeConnection) {
            final SimpleCad simpleCad = getService(SimpleCad.class);
            final JasperReport jasperReport = ReportUtil.getJasperReport(templatePath);
            final Map<String, Object> reportInformation = simpleCad.generateReportWithConnection(jasperReport, parameters);
            final byte[] reportData = (byte[]) reportInformation.get("report");

            final File outputFile =
                    AttachmentFileManager.getInstance().createDistinctFisicoFile(
                            fileNamePrefixo,
                            reportContentType.getFileSufix(),
                            reportData,
                            this.getModuleName(),
                            this.getServidor());

            insertAttachment(attachmentDescription, outputFile);
        }
        else {
            // JREmptyDataSource supplies a single record with no fields, so only parameters feed
            // the report.
            generateReport(templatePath, parameters, new JREmptyDataSource(),
                    reportContentType,
                    fileNamePrefixo,
                    attachmentDescription);
        }
    }

    /**
     * Gera um report de acordo com os parÃ¢metros passados.
     * 
     * @param templatePath o caminho do template do report a ser gerado.
     * @param parameters os parametros de entrada
     * @param dataSource o data source
     * @param reportContentType o tipo de saida do report
     * @param fileNamePrefixo o nome do arquivo a ser gerado
     * @param attachmentDescription a descriÃ§Ã£o do arquivo em anexo.
     */
    protected void generateReport(
            final String templatePath,
            Map<String, Object> parameters,
            final JRDataSource dataSource,
            final ReportContentType reportContentType,
            final String fileNamePrefixo,
            final String attachmentDescription) {

        if (parameters == null) {
            parameters = new HashMap<String, Object>();
        }

        parameters.put("contentType", reportContentType.getContentType());

        // The output file is named before rendering. An unsupported type throws after the name is
        // created, and nothing is attached.
        final File outputFile =
                AttachmentFileManager.getInstance().createDistinctLogicoFile(
                        fileNamePrefixo,
                        reportContentType.getFileSufix(),
                        this.getModuleName(),
                        this.getServidor());

        if (reportContentType.equals(ReportContentType.EXCEL)) {
            ReportUtil.generateXLStoFile(templatePath, parameters, dataSource, outputFile);
        }
        else if (reportContentType.equals(ReportContentType.HTML)) {
            ReportUtil.generateHTMLtoFile(templatePath, parameters, dataSource, outputFile);
        }
        else if (reportContentType.equals(ReportContentType.PDF)) {
            ReportUtil.generatePDFtoFile(templatePath, parameters, dataSource, outputFile);
        }
        else if (reportContentType.equals(ReportContentType.CSV)) {
            ReportUtil.generateCSVtoFile(templatePath, parameters, dataSource, outputFile);
        }
        else if (reportContentType.equals(ReportContentType.XML)) {
            ReportUtil.generateXMLtoFile(templatePath, parameters, dataSource, outputFile);
        }
        else {
            throw new BaseFailureException("Report Type " + reportContentType.getDescription() +
                    " not supported.");
        }

        insertAttachment(attachmentDescription, outputFile);
    }

    /**
     * Obtem recursos de aplicaÃ§Ã£o/sistemas.
     * 
     * @return os recurso de aplicaÃ§Ã£o.
     */
    protected ApplicationResources getApplicationResources() {
        return applicationResources;
    }

    /**
     * Altera os recursos de aplicaÃ§Ã£o.
     * 
     * @param applicationResources os recursos a serem atribuÃ­dos
     */
    public void setApplicationResources(final ApplicationResources applicationResources) {
        this.applicationResources = applicationResources;
    }

    /** Seta o principal. */
    public void setPrincipal(final Principal principal) {
        this.principal = principal;
        // If reading the principal's properties fails, including a null principal,
        // getPrincipalProperties returns null and this put throws.
        getPrincipalProperties(principal).put("idFila", idFila);
    }

    /** Obtem as propriedades */
    private Properties getPrincipalProperties(final Principal principal) {
        Properties result;
        try {
            // Any reflection failure yields null instead of an exception.
            result = (Properties) ReflectionUtil
                    .invokeMethod(
                            "getProperties",//$NON-NLS-1$
                            new Class[0],
                            new Object[0],
                            principal,
                            principal.getClass());
        }
        catch (final Exception e) {
            result = null;
        }

        return result;
    }

    /** @return the context */
    private Context getContext() {
        return context;
    }

    /** @param context the context to set */
    public void setContext(final Context context) {
        this.context = context;
    }

}

package br.com.syvania.framework.bootstrap.log.interfaces;

/**
 * Nível de uma mensagem de anexo.
 */
public interface IMessageLevel {

    /** @return true quando o nível é de erro. */
    Boolean isError();

    /** @return o nome do nível. */
    String getLevel();
}

/*
 * Builds a business error with three keys from bundle "mensagens.tarefa", handles it for queue 7,
 * and expects a BaseFailureException that wraps it. The message starts with the queue id and then
 * lists each translated key, and a key that cannot be translated appears as $$key$$.
 */
package br.com.syvania.framework.task.util.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import br.com.syvania.framework.util.exception.BaseBusinessResourcesException;
import br.com.syvania.framework.util.exception.BaseFailureException;

import org.junit.Test;

/** A task's business error translated from its bundle (MessageResourceTranslator). */
public class TaskExceptionHandlerTest {

	@Test
	public void translatesEveryKeyOfABusinessErrorWithTheQueueId() {
		BaseBusinessResourcesException error = new BaseBusinessResourcesException("error.fila.vazia",
				new Object[] { "CARGA" }, "mensagens.tarefa");
		// Arguments fill the message in order: "clientes.txt" and 3 give "Arquivo clientes.txt
		// invalido na linha 3".
		error.addErrorKey("error.arquivo.invalido", new Object[] { "clientes.txt", 3 });
		error.addErrorKey("error.sem.traducao");
		RuntimeException handled = TaskExceptionHandler.getInstance(7L).handlerException(error);

		assertEquals(BaseFailureException.class, handled.getClass());
		assertSame(error, handled.getCause());
		// The separator ". \n\r <br>" comes before every key's text, including the first one after
		// the id prefix.
		assertEquals("ID FILA : 7. \n\r <br>A fila CARGA nao tem registros"
				+ ". \n\r <br>Arquivo clientes.txt invalido na linha 3"
				+ ". \n\r <br>$$error.sem.traducao$$", handled.getMessage());

		BaseBusinessResourcesException semBundle = new BaseBusinessResourcesException("error.fila.vazia",
				new Object[] { "CARGA" }, "mensagens.inexistente");
		// When the bundle does not exist, even the first key comes out untranslated.
		assertEquals("ID FILA : 8. \n\r <br>$$error.fila.vazia$$",
				TaskExceptionHandler.getInstance(8L).handlerException(semBundle).getMessage());
	}
}

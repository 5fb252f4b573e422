/*
 * Tests that VelocityTemplateEngine merges a BasicAttachmentTemplate into HTML with a header, one
 * row per leveled message and a list per statistic message. Merging hands the messages over, so a
 * second merge shows none. The test also checks that a BaseTemplate built from a template path and
 * parameters renders, and that a missing template fails.
 */
package br.com.syvania.framework.util.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.attachments.messages.StatisticAttachmentMessage;
import br.com.syvania.framework.util.attachments.templates.BasicAttachmentTemplate;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The task's business log rendered from basicAttachment.vm and collectionAttachment.vm. */
public class VelocityTemplateEngineTest {

	@Test
	public void rendersBusinessLogWithStatisticsAndRefusesMissingTemplate() {
		Date quando = new Date(1700000000000L);
		BasicAttachmentTemplate template = new BasicAttachmentTemplate("Carga de clientes", "srv01",
				"http://localhost/img", 42L, "ana");
		template.addAnexoMensagem(new BasicAttachmentMessage("Arquivo lido", quando, AttachmentMessageLevel.INFO));
		template.addAnexoMensagem(new BasicAttachmentMessage("Linha 3 invalida", quando, AttachmentMessageLevel.ERROR));
		StatisticAttachmentMessage estatistica = new StatisticAttachmentMessage("Totais", AttachmentMessageLevel.STATISTIC);
		estatistica.addMessage("linhas : 10");
		estatistica.setMessage("erros : 1");
		template.addAnexoMensagem(estatistica);

		// Whitespace is collapsed so the template's indentation does not matter.
		String html = VelocityTemplateEngine.mergeTemplate(template).replaceAll("\\s+", " ");
		// The expected time is built from the same instant and pattern in the default zone, so the
		// test does not depend on where it runs.
		String hora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(quando);
		assertTrue(html, html.contains("Fila: 42 | Servidor: srv01 | Usuario: ana"));
		assertTrue(html, html.contains("<tr class=\"info\"><td>" + hora + "</td><td>INFORMAÇÂO</td><td>Arquivo lido</td></tr>"));
		assertTrue(html, html.contains("<tr class=\"erro\"><td>" + hora + "</td><td>ERRO</td><td>Linha 3 invalida</td></tr>"));
		// Both lines are listed, addMessage's first, although the second came from setMessage.
		assertTrue(html, html.contains("<b>Totais</b> <ul> <li>linhas : 10</li> <li>erros : 1</li> </ul>"));

		// the messages were handed over: a second merge shows none
		assertFalse(VelocityTemplateEngine.mergeTemplate(template).contains("Arquivo lido"));

		// Uses the collection template by its classpath path, with only the TITULO parameter.
		BaseTemplate proprio = new BaseTemplate("br/com/syvania/framework/util/attachments/templates/collectionAttachment.vm");
		proprio.putParameter("TITULO", "Proprio");
		assertTrue(VelocityTemplateEngine.mergeTemplate(proprio).contains("<b>Proprio</b>"));
		try {
			// A missing template gives BaseFailureException rather than empty output.
			VelocityTemplateEngine.mergeTemplate(new BaseTemplate("/nao/existe.vm"));
			fail("missing template merged");
		} catch (BaseFailureException expected) {
		}
	}
}

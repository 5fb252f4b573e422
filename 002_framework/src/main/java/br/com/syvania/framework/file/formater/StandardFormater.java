package br.com.syvania.framework.file.formater;

import br.com.syvania.framework.file.exceptions.ArgumentNullException;
import br.com.syvania.framework.file.exceptions.InvalidDataException;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatador que permite converter objetos para String eh o contrario.<br/>
 * 
 */
public class StandardFormater extends Formater {

	/**
	 * Nome do formato referente a data geracao
	 */
	public static final String DATAGERACAO = "DATAGERACAO";

	/**
	 * Obtem um numerico adaptado a um tamanho passado efetura um cropp de seu
	 * conteudo
	 * 
	 * @param Long
	 *            valorNumerico
	 * @param Integer
	 *            tamanho
	 * @return String
	 */
	@Override
	protected String numerico(Long valorNumerico, Integer tamanho) {

		String result = null;
		// Positive example: 123 with width 5 gives "00123". A negative value keeps its '-', which
		// counts toward the width and is written before the zero padding.
		String valorConstante = valorNumerico.toString().trim();

		int size = tamanho.intValue();

		StringBuffer buffer = new StringBuffer(size);

		if (size == valorConstante.length()) {

			buffer.append(valorConstante);

		} else if (size > valorConstante.length()) {

			boolean negativo = valorConstante.startsWith("-");
			if (negativo) {
				buffer.append('-');
			}
			buffer.append(this.filler(new Integer(size - valorConstante.length()), '0'));
			buffer.append(negativo ? valorConstante.substring(1) : valorConstante);
		} else {
			// Too long keeps the leftmost digits. For example, 123456 with width 4 gives "1234".
			buffer.append(valorConstante.substring(0, tamanho));
		}

		result = buffer.toString();

		return result;
	}

	/**
	 * Formata Double para String adaptada ao tamanho definido.
	 * 
	 * @param Double
	 *            valor
	 * @param Integer
	 *            tamanho
	 * @param Integer
	 *            decimais
	 * @return String
	 */
	@Override
	public String valor(Double valor, Integer tamanho, Integer decimais) {

		String result = null;
		NumberFormat numberFormat;

		int size;
		StringBuffer buffer;
		String valorConstante;

		// pt_BR writes ',' as the decimal separator, and the regex below strips it. The decimal
		// point is therefore implied by decimais.
		numberFormat = NumberFormat.getInstance(new Locale("pt", "BR"));
		size = tamanho.intValue();
		buffer = new StringBuffer(size);

		// Fixes exactly decimais fraction digits. Rounding is half-even. For example, 12.5 with 2
		// decimals gives "12,50", then "1250", then "001250" at width 6.
		numberFormat.setMaximumFractionDigits(decimais.intValue());
		numberFormat.setMinimumFractionDigits(decimais.intValue());
		numberFormat.setGroupingUsed(false);

		valorConstante = numberFormat.format(valor.doubleValue());
		// The regex removes every non-digit, including the minus sign, so negative values are
		// written as their absolute value.
		valorConstante = valorConstante.replaceAll("([^0-9])", "");

		if (size > valorConstante.length()) {
			buffer.append(this.filler(new Integer(size
					- valorConstante.length()), '0'));
			buffer.append(valorConstante);
		} else {
			// A value longer than the width keeps its leftmost digits and drops the low-order and
			// decimal ones.
			buffer.append(valorConstante.substring(0, tamanho.intValue()));
		}

		result = buffer.toString();

		return result;
	}

	/**
	 * Formata um tipo String com determinado formato para Alfanumerico.
	 * 
	 * @param String
	 *            paramRecebido
	 * @param Integer
	 *            tamanho
	 * @return String
	 */
	@Override
	protected String alfanumerico(String paramRecebido, Integer tamanho) {

		// Trims, then left-aligns and space-pads. A null value throws NullPointerException.
		return this.constante(paramRecebido.trim(), tamanho);
	}

	/**
	 * Efetua a conversao do valor passado para String.
	 * 
	 * @param StringBuffer
	 *            linhaGerado
	 * @param Object
	 *            dadoQueSeraFormatado
	 * @param Integer
	 *            tamanho
	 * @param Integer
	 *            decimais
	 * @param String
	 *            tipo
	 * @return String
	 * @throws BaseFailureException and ArgumentNullException.
	 */
	@Override
	public String formatar(StringBuffer linhaGerado,
			Object dadoQueSeraFormatado, Integer tamanho, Integer decimais,
			String tipo) throws BaseFailureException, ArgumentNullException {

		String result = null;

		// Handled before super.formatar, which would reject this type. The output is always
		// ddMMyyyy, tamanho is ignored, and non-Date data, including null, gives
		// InvalidDataException.
		if (StandardFormater.DATAGERACAO.equals(tipo)) {

			if (dadoQueSeraFormatado instanceof Date) {
				result = this.dataGeracao((Date) dadoQueSeraFormatado);

			} else {
				throw new InvalidDataException("Tipo de dado inválido " + tipo);
			}
		} else {
			result = super.formatar(linhaGerado, dadoQueSeraFormatado, tamanho,
					decimais, tipo);
		}

		return result;
	}

	/**
	 * Obtem a data de geracao.
	 * 
	 * @param Date
	 *            date
	 * @return String
	 */
	protected String dataGeracao(Date date) {
		String result = null;

		result = this.data(date, Formater.DDMMAAAA);

		return result;
	}

	/**
	 * Converte uma data para String.
	 * 
	 * @param Date
	 *            data
	 * @param String
	 *            formato
	 * @return String
	 */
	@Override
	protected String data(Date data, String formato) {
		
		SimpleDateFormat dateFormat;
		String pattern = null;
		String result = null;

		// An unknown formato leaves the pattern null, and SimpleDateFormat throws
		// NullPointerException.
		if (BRAZIL_DATA.equals(formato)) {

			pattern = "dd/MM/yyyy";

		} else if (DDMMAA.equals(formato)) {

			pattern = "ddMMyy";

		} else if (DDMMAAAA.equals(formato)) {

			pattern = "ddMMyyyy";

		} else if (AAMMDD.equals(formato)) {

			pattern = "yyMMdd";

		} else if (AAAAMMDD.equals(formato)) {

			pattern = "yyyyMMdd";

		} else if (MMDD.equals(formato)) {

			pattern = "MMdd";
		}

		// Uses the default time zone and locale.
		dateFormat = new SimpleDateFormat(pattern);
		result = dateFormat.format(data);

		return result;
	}

	/**
	 * Obtem a hora conforme estipulado na formatacao HHmmss.
	 * 
	 * @param Date
	 *            data
	 * @return String
	 */
	@Override
	protected String hora(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
		return dateFormat.format(data);
	}

	/**
	 * Metodo requerido para contemplar a extensao.Utlizado para constantes. 
	 * Adicionar Somente se Constante.
	 * 
	 * @param valorConstante
	 * @param tamanho
	 * @return String
	 */
	@Override
	protected String constante(String valorConstante, Integer tamanho) {

		String result = null;

		int size = tamanho.intValue();
		StringBuffer buffer = new StringBuffer(size);

		// Left-aligned with space padding, cut on the right. For example, "AB" with width 4 gives
		// "AB  ". An equal length goes to the substring, which returns it whole.
		if (size > valorConstante.length()) {
			buffer.append(valorConstante);
			buffer.append(this.filler(new Integer(size
					- valorConstante.length())));

		} else {

			buffer.append(valorConstante.substring(0, tamanho.intValue()));
		}

		result = buffer.toString();

		return result;
	}

	@Override
	protected String alfanumericoEspecial(String paramRecebido, Integer tamanho, char characterPreenchimento,
			boolean preencherEsquerda) {
		String result = null;

		int size = tamanho.intValue();
		StringBuffer buffer = new StringBuffer(size);


		// Padding goes on the left or right as requested. Longer or equal input is cut to tamanho
		// from the left.
		if (size > paramRecebido.length()) {
			if(preencherEsquerda){
				buffer.append(this.filler(new Integer(size - paramRecebido.length()), characterPreenchimento));
				buffer.append(paramRecebido);
			}else{
				buffer.append(paramRecebido);
				buffer.append(this.filler(new Integer(size - paramRecebido.length()), characterPreenchimento));
			}

		} else {

			buffer.append(paramRecebido.substring(0, tamanho.intValue()));
		}

		result = buffer.toString();

		return result;
	}
}

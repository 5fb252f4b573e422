package br.com.syvania.framework.file.formater;

import br.com.syvania.framework.file.exceptions.ArgumentNullException;
import br.com.syvania.framework.file.exceptions.InvalidDataException;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Tarefa a ser executada por esta implementacao: - Construtores <br/>
 * - Parsers. <br/>
 * - Conversoes de tipos (Strings->Math,String->DateTipo)<br/>
 * 
 * - Formatacao de valores para inserção dentro de uma determinada linha (GERAR
 * ARQUIVO)
 * 
 */
public abstract class Formater {

	/**
	 * Type codes named by the layouts. The date codes map to SimpleDateFormat patterns in data().
	 */
	public static final String VALOR = "VALOR";
	public static final String DDMMAA = "DDMMAA";
	public static final String DDMMAAAA = "DDMMAAAA";
	public static final String BRAZIL_DATA = "DATA";
	public static final String AAMMDD = "AAMMDD";
	public static final String AAAAMMDD = "AAAAMMDD";
	public static final String MMDD = "MMDD";
	public static final String HORA = "HORA";
	public static final String NUMERO = "NUMERO";
	public static final String ALFA = "ALFA";
	public static final String FILLER = "FILLER";
	public static final String CONST = "CONST";
	public static final String HASH = "HASH";
	public static final String ALFA_PREENCHE_ZEROS_ESQUERDA = "ALFA0";
	public static final String FILLER_SPECIAL_VALUE = "FILLERVALUE";

	public static final String OBRIGATORIO_SIM = "SIM";
	public static final String OBRIGATORIO_NAO = "NAO";

	protected static final char SPACE = ' ';

	/**
	 * Formata um Alfanumerico
	 * 
	 * @param valor
	 * @param tamanho
	 * @return String
	 */
	protected abstract String alfanumerico(String valor, Integer tamanho);

	/**
	 * Formata um Alfanumerico preenchendo com o caracter informado.
	 * 
	 * @param valor
	 * @param tamanho
	 * @param characterPreenchimento
	 * @param preencherEsquerda
	 * @return String
	 */
	protected abstract String alfanumericoEspecial(String valor,
			Integer tamanho, char characterPreenchimento, boolean preencherEsquerda);

	/**
	 * Formata um Long para String Numerico.
	 * 
	 * @param valorNumerico
	 * @param tamanho
	 * @return String
	 */
	protected abstract String numerico(Long valorNumerico, Integer tamanho);

	/**
	 * Efetua parse do valor passado para um Long.
	 * 
	 * @param valorNumerico
	 * 
	 * @return Long
	 */
	public Long numerico(String valorNumerico) {
		// A null or non-numeric string ends up as InvalidDataException, because new Long rejects
		// both with NumberFormatException.
		Long result = null;

		try {
			result = new Long(valorNumerico);
		} catch (NumberFormatException e) {
			throw new InvalidDataException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Formatador para tipo valor.
	 * 
	 * @param valor
	 * @param tamanho
	 * @param decimais
	 * @return String
	 */
	public abstract String valor(Double valor, Integer tamanho, Integer decimais);

	/**
	 * Efetua parser do valor passado para o Formatador Valor.
	 * 
	 * @param valor
	 * @param decimais
	 * 
	 * @return Double
	 */
	public Double valor(String valor, Integer decimais) {
		
		// Java number syntax with '.' as the decimal point, so "12,50" fails. A null input raises
		// NullPointerException, not InvalidDataException.
		Double result = null;

		try {
			result = new Double(valor);
		} catch (NumberFormatException e) {
			throw new InvalidDataException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Preenche espaçoes na linha de criacao do documento.
	 * 
	 * @param tamanho
	 * @return String
	 */
	public String filler(Integer tamanho) {
		return filler(tamanho, SPACE);
	}

	/**
	 * Preenche espaçoes na linha de criacao do documento.
	 * 
	 * @param tamanho
	 * @return String
	 */
	protected String filler(Integer tamanho, char ch) {

		// tamanho must be non-null and not negative. A negative value throws
		// NegativeArraySizeException.
		char[] cs = new char[tamanho.intValue()];
		Arrays.fill(cs, ch);

		return new String(cs);
	}

	/**
	 * Formata o dado conforme o tipo informado.
	 * 
	 * @param linhaGerado
	 * @param dadoQueSeraFormatado
	 * @param tamanho
	 * @param decimais
	 * @param tipo
	 * @return String
	 * @throws BaseFailureException
	 * @throws ArgumentNullException
	 */
	public String formatar(StringBuffer linhaGerado, Object dadoQueSeraFormatado, 
			Integer tamanho, Integer decimais, String tipo)
	throws BaseFailureException, ArgumentNullException {

		String result = null;
		boolean tipoDeDadoValido = true;

		try {

			// tipo is always required.
			validNullArgument(tipo);

			// Only CONST and FILLER may have null data. FILLER ignores it, and a null CONST later
			// fails the String check and becomes InvalidDataException.
			if (!CONST.equals(tipo) && !FILLER.equals(tipo)) {
				validNullArgument(dadoQueSeraFormatado);
			}

			// Date and time types need no width, because the pattern fixes it.
			if (!BRAZIL_DATA.equals(tipo)
					&& !DDMMAA.equals(tipo)
					&& !DDMMAAAA.equals(tipo)
					&& !AAMMDD.equals(tipo)
					&& !AAAAMMDD.equals(tipo)
					&& !HORA.equals(tipo)
					&& !MMDD.equals(tipo)) {

				validNullArgument(tamanho);

			}

		} catch (ArgumentNullException e) {
			// Records all four arguments on the exception before rethrowing, so the log shows
			// which field failed.
			e.setMessage(dadoQueSeraFormatado, tamanho, decimais, tipo);
			throw e;
		}

		// VALOR accepts a Double, any other Number via its string form, or a String.
		if (VALOR.equals(tipo)) {

			// Checked before any type test, so a missing decimais fails even for valid data.
			if (decimais == null) {
				throw new NullPointerException("Valor de decimais não esta definido");
			}

			if ((tipoDeDadoValido = (dadoQueSeraFormatado instanceof Double))) {

				result = this.valor((Double) dadoQueSeraFormatado, tamanho,
						decimais);

			}

			// For example, Integer 1250 becomes "1250" and then 1250.0.
			if ((!tipoDeDadoValido) && (tipoDeDadoValido = (dadoQueSeraFormatado instanceof Number))) {

				result = this.valor(new Double(String.valueOf(dadoQueSeraFormatado)),
						tamanho, decimais);
			}

			if (!tipoDeDadoValido) {

				if ((tipoDeDadoValido = (dadoQueSeraFormatado instanceof String))) {

					try {
						result = this.valor(new Double((String) dadoQueSeraFormatado),
								tamanho, decimais);

					} catch (NumberFormatException e) {
						// An unparseable String becomes blanks of width tamanho instead of an
						// error.
						result = filler(tamanho);
					}

				}
			}
		} else if (BRAZIL_DATA.equals(tipo)
				|| DDMMAA.equals(tipo) 
				|| DDMMAAAA.equals(tipo)
				|| AAMMDD.equals(tipo)
				|| AAAAMMDD.equals(tipo)
				|| MMDD.equals(tipo)) {

			// BRAZIL_DATA is accepted here for output, unlike in formatar(String, Integer,
			// String).
			if (tipoDeDadoValido = (dadoQueSeraFormatado instanceof Date)) {

				result = this.data((Date) dadoQueSeraFormatado, tipo);
			}

		} else if (HORA.equals(tipo)) {

			if ((tipoDeDadoValido = (dadoQueSeraFormatado instanceof Date))) {

				result = hora((Date) dadoQueSeraFormatado);
			}
		} else if (NUMERO.equals(tipo)) {

			if ((tipoDeDadoValido = (dadoQueSeraFormatado instanceof Long))) {

				result = this.numerico((Long) dadoQueSeraFormatado, tamanho);
			}

			if ((!tipoDeDadoValido)
					&& (tipoDeDadoValido = (dadoQueSeraFormatado instanceof Integer))) {

				result = this.numerico(new Long(((Integer) dadoQueSeraFormatado)
						.longValue()), tamanho);
			}

			if ((!tipoDeDadoValido)
					&& (tipoDeDadoValido = (dadoQueSeraFormatado instanceof String))) {

				// An empty string passes through as-is, so the result has length 0, not tamanho.
				if (dadoQueSeraFormatado.equals("")) {
					result = (String) dadoQueSeraFormatado;
				} else {

					try {
						String valor = (String) dadoQueSeraFormatado;
						result = this.numerico(Long.valueOf(valor), tamanho);

					} catch (NumberFormatException e) {
						// A non-numeric String falls through to the InvalidDataException below.
						tipoDeDadoValido = false;
					}
				}
			}

		} else if (ALFA.equals(tipo)) {

			// ALFA accepts a String, or any Number via String.valueOf.
			if ((tipoDeDadoValido = (dadoQueSeraFormatado instanceof String))) {

				result = this.alfanumerico((String) dadoQueSeraFormatado, tamanho);
			}

			if ((!tipoDeDadoValido)
					&& (tipoDeDadoValido = (dadoQueSeraFormatado instanceof Number))) {

				result = this.alfanumerico(
						String.valueOf(dadoQueSeraFormatado), tamanho);
			}
		} else if (ALFA_PREENCHE_ZEROS_ESQUERDA.equals(tipo)){
			// ALFA0 accepts any object via toString, left-padded with '0'. For example, "42" with
			// width 5 gives "00042". Longer values are cut on the right.
			String dadoEnviar = null;

			if(dadoQueSeraFormatado instanceof String){
				dadoEnviar = (String) dadoQueSeraFormatado;
			}else{
				dadoEnviar = dadoQueSeraFormatado.toString();
			}

			result = alfanumericoEspecial(dadoEnviar, tamanho, '0', true);

		}else if (FILLER_SPECIAL_VALUE.equals(tipo)) {
			// The first character of the data is repeated tamanho times. The data must be a
			// non-empty String, or a cast or index exception is thrown.
			result = filler(tamanho,((String)dadoQueSeraFormatado).toCharArray()[0]);
		} else if (FILLER.equals(tipo)) {
			result = filler(tamanho);
		} else {

			if (CONST.equals(tipo)) {
				if ((tipoDeDadoValido = (dadoQueSeraFormatado instanceof String))) {

					result = this.constante((String)dadoQueSeraFormatado, tamanho);
				}

			} else {
				// An unknown tipo is rejected without a message.
				throw new IllegalArgumentException();
			}
		}

		// Every branch that found an incompatible type ends here, so the returned result is never
		// a silent null.
		if(!tipoDeDadoValido){
			throw new InvalidDataException(
					"Tipo de dado incompatível para a formatar como " + tipo);
		}

		return result;
	}

	/**
	 * Verifica se Argumento e nulo.
	 * 
	 * @param argument
	 * @return boolean
	 * @throws ArgumentNullException
	 */
	private boolean validNullArgument(Object argument) throws ArgumentNullException {

		// Never returns true; the return value carries nothing, and the method only throws.
		boolean result = false;

		if (argument == null) {
			throw new ArgumentNullException();
		}

		return result;
	}

	/**
	 * Converte a String informada para o objeto correspondente ao formato.
	 * 
	 * @param dadoQueSeraFormatado
	 * @param decimais
	 * @param formato
	 * @return Object
	 */
	public Object formatar(String dadoQueSeraFormatado, Integer decimais,
			String formato) {

		// Parse direction. decimais is not passed on: VALOR is parsed with 0, and BRAZIL_DATA,
		// ALFA and the other output-only types are rejected.
		Object result = null;

		if ((dadoQueSeraFormatado == null) || (formato == null)) {
			throw new NullPointerException();
		}

		if (VALOR.equals(formato)) {
			result = this.valor(dadoQueSeraFormatado, new Integer(0));
		} else if (DDMMAA.equals(formato)
				|| DDMMAAAA.equals(formato)
				|| AAMMDD.equals(formato)
				|| AAAAMMDD.equals(formato)
				|| MMDD.equals(formato)) {

			result = data(dadoQueSeraFormatado, formato);
		} else if (HORA.equals(formato)) {
			result = hora(dadoQueSeraFormatado);
		} else if (NUMERO.equals(formato)) {
			result = numerico(dadoQueSeraFormatado);
		} else {
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * Conversao de data para string.
	 * 
	 * @param data
	 * @param formato
	 * @return String
	 */
	protected abstract String data(Date data, String formato);

	/**
	 * Conversao de string para Date.
	 * 
	 * @param data
	 * @param formato
	 * @return Date
	 */
	public Date data(String data, String formato) {
		
		SimpleDateFormat dateFormat;
		
		Date result = null;
		String pattern = null;

		try {
			// With an unknown formato the pattern stays null. SimpleDateFormat then throws
			// NullPointerException, which the catch wraps into InvalidDataException.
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

			dateFormat = new SimpleDateFormat(pattern);
			
			// Lenient by default, so day 32 rolls into the next month rather than failing. Text
			// after the pattern is ignored.
			result = dateFormat.parse(data);
			
		} catch (Exception e) {
			
			throw new InvalidDataException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Conversao de data para String.
	 * 
	 * @param data
	 * @return String
	 */
	protected abstract String hora(Date data);

	/**
	 * Conversao de String para Date.
	 * 
	 * @param hora
	 * @return Date
	 * @throws InvalidDataException
	 */
	public Date hora(String hora) {
		// 24-hour time. The date part is 1970-01-01 in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
		Date result = null;

		try {
			
			result = dateFormat.parse(hora);

		} catch (ParseException e) {
			
			throw new InvalidDataException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Inclusao de constante de em determinado meio de resultado de formatacao.
	 * 
	 * @param valor
	 * @param tamanho
	 * @return String
	 */
	protected abstract String constante(String valor, Integer tamanho);
}

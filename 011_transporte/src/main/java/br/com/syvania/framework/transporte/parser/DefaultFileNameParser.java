package br.com.syvania.framework.transporte.parser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parcer default para transporte de arquivos
 * 
 *
 */
public class DefaultFileNameParser implements FileNameParser {
	private String rawPattern;
	private String preCompiledPattern;
	private String compiledPattern;
	private Date date;

	/**
	 * Construtor
	 * 
	 * @param rawPattern
	 *            padrao bruto
	 * @param date
	 *            data
	 */
	public DefaultFileNameParser(String rawPattern, Date date) {
		this.rawPattern = rawPattern;
		this.date = date;
	}

	/**
	 * Configura padrao bruto
	 * 
	 * @param rawPattern padrao bruto
	 */
	public void setRawPattern(String rawPattern) {
		this.rawPattern = rawPattern;
	}

	/**
	 * Obtem a padrao compilado.
	 * 
	 * @return padrao compilado.
	 */
	public String getCompiledPattern() {
		// Compiles again on every call using the date given to the constructor.
		compile(date);
		return compiledPattern.toString();
	}

	/**
	 * Obtem o pre padrao compilado.
	 * 
	 * @return pre padrao compilado.
	 */
	public String getPreCompiledPattern() {
		compile(date);
		return preCompiledPattern;
	}

	/**
	 * Transforma em expressao regular
	 * 
	 * @param patternChar caracter do padrao
	 * @return expressao regular equivalente
	 */
	private String getRegularExpressionGroup(char patternChar) {
		String retorno;
		switch (patternChar) {
		case '9':
			// Somente numeros
			retorno = "([0-9])";
			break;
		case 'C':
			// Somente caracteres
			retorno = "([A-Za-z])";
			break;
		default:
			retorno = "";
			break;
		}
		return retorno;
	}

	/**
	 * Compila o padrao bruto para a data informada
	 * 
	 * @param date data
	 */
	private void compile(Date date) {
		boolean constante = false;
		StringBuffer compiledBuffer = new StringBuffer();
		StringBuffer preCompiledBuffer = new StringBuffer();

		// Turns the other characters, and y, M and d inside a [literal], into spaces, which
		// SimpleDateFormat keeps as literals. The date fields keep their widths, so the formatted
		// text lines up with rawPattern and charAt(i) below reads the matching position.
		String rawPatternDummy = rawPattern.replaceAll("[^yMd]|[yMd](?=[^\\[]*\\])", " ");

		rawPatternDummy = new SimpleDateFormat(rawPatternDummy).format(date);

		for (int i = 0; i < rawPattern.length(); i++) {
			char ch = rawPattern.charAt(i);
			if (ch == '[') {
				constante = true;
			} else if (ch == ']') {
				constante = false;
			} else if (constante) {
				preCompiledBuffer.append(ch);
				// Regex metacharacters are escaped, so a literal '.' matches only a dot.
				if ("\\.^$|?*+()[]{}".indexOf(ch) >= 0) {
					compiledBuffer.append('\\');
				}
				compiledBuffer.append(ch);
			} else {
				if (ch == 'y' || ch == 'M' || ch == 'd') {
					preCompiledBuffer.append(rawPatternDummy.charAt(i));
					compiledBuffer.append(rawPatternDummy.charAt(i));
				} else {
					preCompiledBuffer.append("*");
					// Only '9' and 'C' give a regex group. Any other character adds nothing here
					// but still adds '*' to the pre-compiled form.
					compiledBuffer.append(getRegularExpressionGroup(ch));
				}
			}
		}

		// Runs of '*' become one: "[AB]99" gives "AB*" here and "AB([0-9])([0-9])" as the compiled
		// pattern.
		preCompiledPattern = preCompiledBuffer.toString().replaceAll("([*]+)", "*");
		compiledPattern = compiledBuffer.toString();
	}
}

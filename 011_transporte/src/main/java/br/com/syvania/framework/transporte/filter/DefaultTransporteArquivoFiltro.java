/*
 * Decides whether a file name passes a filter, either by a regular-expression match against a mask
 * compiled through DefaultFileNameParser or by exact equality with a given file's name.
 */
package br.com.syvania.framework.transporte.filter;

import br.com.syvania.framework.transporte.parser.DefaultFileNameParser;
import br.com.syvania.framework.transporte.parser.FileNameParser;

import java.io.File;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Filtro default transporte de arquivo
 * 
 *
 */
public class DefaultTransporteArquivoFiltro implements TransporteArquivoFiltro {
	private String source;
	private Date date;

	private Pattern pattern;

	/**
	 * Construtor
	 * 
	 * @param mask
	 *            mascara
	 */
	public DefaultTransporteArquivoFiltro(String mask) {
		source = mask;
		date = new Date();

		// The mask is compiled once, with the date taken at construction, so any date fields in it
		// stay fixed to that day for the filter's lifetime.
		pattern = Pattern.compile(getFileNameParser().getCompiledPattern());
	}

	/**
	 * Construtor
	 * 
	 * @param source
	 *            fonte arquivo
	 */
	public DefaultTransporteArquivoFiltro(File source) {
		// No pattern is compiled here, so filtrar falls back to exact equality with this name.
		this.source = source.getName();
		this.date = new Date();
	}

	/**
	 * @see br.com.syvania.framework.transporte.filter.TransporteArquivoFiltro#filtrar(java.lang.String)
	 */
	public boolean filtrar(String nomeArquivo) {
		// A compiled pattern takes precedence; matches() requires the whole name to fit, not just
		// a substring.
		if (pattern == null && source != null) {
			return source.equals(nomeArquivo);
		} else if (pattern != null) {
			return pattern.matcher(nomeArquivo).matches();
		} else {
			throw new IllegalArgumentException("No pattern or source defined, provider a filter to match the files");
		}
	}

	/**
	 * Retorna um Parcer
	 * 
	 * @return FileNameParser
	 */
	public FileNameParser getFileNameParser() {
		return new DefaultFileNameParser(source, date);
	}
}

/*
 * Holds a time window for a ClasseBean as two Date bounds, with an HH:mm string view for each
 * bound. Setting a string parses it into the matching Date, and reading a string formats the Date
 * again. The Date fields are therefore the state that counts, and the string fields only cache the
 * last value. Identity rests on the Long id.
 */
package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.util.exception.BaseBusinessException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe que representa a entidade HorarioExecucao.
 * 
 */
public class HorarioExecucaoBean extends AbstractDomainBean implements Serializable {

	private static final long serialVersionUID = -4164445199671353852L;
	public static final String LIST_ALL = "list.all.horarios.execucao";
	public static final String LIST_HORARIOS_EXECUCAO_BY_CLASSE = "list.horarios.execucao.by.classe";

	private Long id;
	private ClasseBean classe;
	private Date dhInicioFaixa;
	private Date dhFimFaixa;
	/**
	 * These fields are caches only; each string getter overwrites its cache with a value formatted
	 * from the Date.
	 */
	private String dhInicioFaixaString;
	private String dhFimFaixaString;

	public HorarioExecucaoBean() {
	}

	public HorarioExecucaoBean(final Long id, final ClasseBean classe, final Date dhInicioFaixa, final Date dhFimFaixa) {
		this.id = id;
		this.classe = classe;
		this.dhInicioFaixa = dhInicioFaixa;
		this.dhFimFaixa = dhFimFaixa;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public ClasseBean getClasse() {
		return this.classe;
	}

	public void setClasse(final ClasseBean classe) {
		this.classe = classe;
	}

	public Date getDhInicioFaixa() {
		return this.dhInicioFaixa;
	}

	public void setDhInicioFaixa(final Date dhIniFaixa) {
		this.dhInicioFaixa = dhIniFaixa;
	}

	public Date getDhFimFaixa() {
		return this.dhFimFaixa;
	}

	public void setDhFimFaixa(final Date dhFimFaixa) {
		this.dhFimFaixa = dhFimFaixa;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// A null id contributes 0, matching equals, which treats two null ids as equal.
		result = PRIME * result + (this.id == null ? 0 : (int) (this.id ^ (this.id >>> 32)));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final HorarioExecucaoBean other = (HorarioExecucaoBean) obj;
		if (this.id == null ? other.id != null : !this.id.equals(other.id)) {
			return false;
		}
		return true;
	}
	
	public Serializable getPrimaryKey() {
		return this.getId();
	}

	private String toString(final Date date) {
		String result = null;
		if (date != null) {
			// Creates a fresh SimpleDateFormat on each call, so no formatter instance is shared
			// between threads. The pattern keeps only hours and minutes, in the default time zone.
			result = new SimpleDateFormat("HH:mm").format(date);
		}
		return result;
	}

	private Date toDate(final String string) {
		Date result = null;
		// Null and empty strings both yield a null Date, which clears the bound. Any text the
		// HH:mm pattern cannot parse ends in a BaseBusinessException, and the ParseException is
		// not passed on.
		if (string != null && !"".equals(string)) {
			try {
				// Only the hour and minute are set, so the Date falls on the epoch day. For
				// example, "09:30" parses to 09:30 on 1 January 1970 in the default zone.
				result = new SimpleDateFormat("HH:mm").parse(string);
			} catch (final ParseException e) {
				throw new BaseBusinessException();
			}
		}
		return result;
	}

	public String getDhInicioFaixaString() {
		// Rebuilds the string from the Date on each call. For example, after
		// setDhInicioFaixaString("9:30"), this returns "09:30", not the string that was passed in.
		this.dhInicioFaixaString = toString(this.getDhInicioFaixa());
		return this.dhInicioFaixaString;
	}

	public void setDhInicioFaixaString(final String dhIniFaixa) {
		this.dhInicioFaixaString = dhIniFaixa;
		// The string is cached before parsing. A failed parse therefore leaves the new string
		// stored while the Date keeps its old value.
		this.setDhInicioFaixa(toDate(dhIniFaixa));
	}

	public String getDhFimFaixaString() {
		this.dhFimFaixaString = toString(this.getDhFimFaixa());
		return this.dhFimFaixaString;
	}

	public void setDhFimFaixaString(final String dhFimFaixa) {
		this.dhFimFaixaString = dhFimFaixa;
		this.setDhFimFaixa(toDate(dhFimFaixa));
	}

}

/*
 * Lists the three transport protocols, each with a lowercase text form returned by toString and an
 * integer code; valueOf(int) maps a code back to its constant.
 */
package br.com.syvania.framework.transporte;

import java.io.Serializable;

public enum ProtocoloTransporteEnum implements Serializable {
	FTP("ftp", 0), FTPS("sftp", 1), FILE("file", 4);

	private static final long serialVersionUID = 8997133038369965842L;
	
	private final transient String protocolo;

	private final int value;

	ProtocoloTransporteEnum(String protocolo, int value) {
		this.protocolo = protocolo;
		this.value = value;
	}

	/**
	 * Any code outside 0, 1 and 4 throws IllegalArgumentException; for example valueOf(2) fails.
	 */
	public static ProtocoloTransporteEnum valueOf(int value) {
		ProtocoloTransporteEnum result;

		if (FTP.value == value) {
			result = FTP;

		} else if (FTPS.value == value) {
			result = FTPS;
			
		} else if (FILE.value == value) {
			result = FILE;

		} else {
			throw new IllegalArgumentException("Protocolo invalido.");
		}

		return result;
	}

	public int getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return protocolo;
	}
}

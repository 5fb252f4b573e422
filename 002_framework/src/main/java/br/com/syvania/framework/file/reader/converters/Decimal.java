/*
 * BigDecimal whose value is the unscaled integer divided by ten raised to the decimal count.
 */
package br.com.syvania.framework.file.reader.converters;

import java.math.BigDecimal;
import java.math.BigInteger;

class Decimal extends BigDecimal {

	private static final long serialVersionUID = -4840876642347190241L;

	public Decimal( BigInteger bigInteger, int decimais ) {
		super(bigInteger, decimais);
		setScale( 15, BigDecimal.ROUND_CEILING );
	}
	
}

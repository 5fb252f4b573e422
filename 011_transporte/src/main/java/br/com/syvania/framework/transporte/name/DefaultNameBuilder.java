package br.com.syvania.framework.transporte.name;

/**
 * Gerador de nomes
 * 
 *
 */
public class DefaultNameBuilder implements NameBuilder {
	private String uniqueKey;

	/**
	 * Construtor
	 * 
	 * @param uniqueKey
	 * @param size
	 */
	public DefaultNameBuilder(Integer uniqueKey, int size) {
		// Pads the key with zeros on the left: 42 with size 5 gives "00042". Longer keys are never
		// cut.
		this.uniqueKey = padLeft(uniqueKey.toString(), '0', size);
	}

	/**
	 * Construtor
	 * 
	 * @param uniqueKey
	 */
	public DefaultNameBuilder(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	/**
	 * @see br.com.syvania.framework.transporte.name.NameBuilder#getOriginName(java.lang.String)
	 */
	public String getOriginName(String baseName) {
		// For key "00042" and base "a.txt" this gives "O.00042.a.txt".
		return new StringBuffer().append("O.").append(uniqueKey).append(".").append(baseName).toString();
	}

	/**
	 * @see br.com.syvania.framework.transporte.name.NameBuilder#getTempName(java.lang.String)
	 */
	public String getTempName(String baseName) {
		// Same layout as the origin name with the prefix "T.", e.g. "T.00042.a.txt".
		return new StringBuffer().append("T.").append(uniqueKey).append(".").append(baseName).toString();
	}

	/**
	 * Preencher a esquerda
	 * 
	 * @param output saida
	 * @param source origem
	 * @param chr caracter
	 * @param length tamanho
	 */
	private void padLeft(StringBuffer output, String source, char chr, int length) {
		// If source is already length characters or longer, size is zero or negative and nothing
		// is added.
		int size = length - source.length();
		for (int i = 0; i < size; i++) {
			output.append(chr);
		}

		output.append(source);
	}

	/**
	 * Pad a esquerda
	 * 
	 * @param source origem
	 * @param chr caracter
	 * @param length tamanho
	 * @return texto preenchido
	 */
	private String padLeft(String source, char chr, int length) {
		StringBuffer output = new StringBuffer();
		padLeft(output, source, chr, length);
		return output.toString();
	}
}

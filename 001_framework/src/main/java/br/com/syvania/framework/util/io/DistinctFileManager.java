package br.com.syvania.framework.util.io;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe para manipulaçăo de arquivo.
 */
public class DistinctFileManager {

	/** suffix HTML */
	public static final String SUFFIXO_HTML = ".html";

	/** suffix PDF */
	public static final String SUFFIXO_PDF = ".pdf";

	/** suffix XLS */
	public static final String SUFFIXO_XLS = ".xls";

	/** suffix TXT */
	public static final String SUFFIXO_TXT = ".txt";

	/** suffix LOG */
	public static final String SUFFIXO_LOG = ".log";

	/** suffix ZIP */
	public static final String SUFFIXO_ZIP = ".zip";

	/** suffix CSV */
	public static final String SUFFIXO_CSV = ".csv";

	/** suffix XML */
	public static final String SUFFIXO_XML = ".xml";
	
	private static DistinctFileManager instanceFileManager;
	
	private static final Log logger = LogFactory.getLog(DistinctFileManager.class);

	/**
	 * Lock do singleton
	 */
	private static Object mutex = new Object();

	/**
	 * Construtor privado da classe
	 */
	private DistinctFileManager() {
	}

	/**
	 * Obtem o singleton
	 * 
	 * @return instanceFileManager - objeto FileManager
	 */
	public static DistinctFileManager getInstance() {
		// Every call takes the lock, so only one instance is ever created.
		synchronized (mutex) {
			if (instanceFileManager == null) {
				synchronized (mutex) {
					instanceFileManager = new DistinctFileManager();
				}
			}
		}
		return instanceFileManager;
	}

	/**
	 * Cria arquivo logico com o suffixo e no diretório informado.
	 * 
	 * @param suffix
	 * @param directory
	 * @return
	 */
	public DistinctFile createDistinctLogicoFile(String prefixo, String suffix,
			String directory) {
		// -1 turns off the name length limit. Any value of zero or less does the same.
		return createDistinctLogicoFile(prefixo, suffix, directory, -1);
	}

	public DistinctFile createDistinctLogicoFile(String prefixo, String suffix,
			String directory, int maximoTamanhoNome) {
		try {
			DistinctFile distinctFile = createFile(prefixo, suffix, directory, maximoTamanhoNome);
			// createTempFile reserves a unique name. Deleting the file at once leaves the caller a
			// path that does not exist on disk.
			distinctFile.delete();
			
			return distinctFile;

		} catch (IOException e) {
			throw new BaseFailureException("Erro ao tentar criar arquivo!", e);
		}
	}

	/**
	 * Cria arquivo fisico com o suffixo e no diretório informado e escreve o valor no mesmo.
	 * 
	 * @param suffix
	 * @param directory
	 * @return
	 */
	public DistinctFile createDistinctFisicoFile(String prefixo, String suffix,
			String directory, String dataToWrite) {
		return createDistinctFisicoFile(prefixo, suffix, 
				directory, dataToWrite, -1);
	}

	public DistinctFile createDistinctFisicoFile(String prefixo, String suffix,
			String directory, String dataToWrite, int maximoTamanhoNome) {
		try {
			DistinctFile distinctFile = createFile(prefixo, suffix, directory, maximoTamanhoNome);
			writeToFile(distinctFile, dataToWrite);
			
			return distinctFile;
		} catch (IOException e) {
			throw new BaseFailureException("Erro ao tentar criar arquivo!", e);
		}
	}
	
	/**
	 * Cria arquivo fisico com o suffixo e no diretório informado e escreve o valor no mesmo.
	 * 
	 * @param suffix
	 * @param directory
	 * @return
	 */
	public DistinctFile createDistinctFisicoFile(String prefixo, String suffix,
			String directory, byte[] dataToWrite) {
		return createDistinctFisicoFile(prefixo, suffix, 
				directory, dataToWrite, -1);
	}

	public DistinctFile createDistinctFisicoFile(String prefixo, String suffix,
			String directory, byte[] dataToWrite, int maximoTamanhoNome) {
		try {
			DistinctFile distinctFile = createFile(prefixo, suffix, directory, maximoTamanhoNome);
			writeToFile(distinctFile, dataToWrite);
			
			return distinctFile;
		} catch (IOException e) {
			throw new BaseFailureException("Erro ao tentar criar arquivo!", e);
		}
	}

	/**
	 * write to file
	 * @param outputFile
	 * @param dataToWrite
	 */
	public void writeToFile(DistinctFile outputFile, byte[] dataToWrite) {
		// The bytes are written as they are, with no charset conversion.
		try {
			Files.write(outputFile.toPath(), dataToWrite);
		} catch (IOException e) {
			throw new BaseFailureException("Erro ao tentar escrever em arquivo!", e);
		}
	}

	/**
	 * write to file
	 * @param outputFile
	 * @param dataToWrite
	 */
	public void writeToFile(DistinctFile outputFile, String dataToWrite) {
		FileWriter fileWriter = null;
		BufferedWriter outWriter = null;
		try {
			// false truncates any existing content instead of appending.
			fileWriter = new FileWriter(outputFile, false);
			outWriter = new BufferedWriter(fileWriter);
			outWriter.write(dataToWrite);
		} catch (IOException e) {
			throw new BaseFailureException("Erro ao tentar escrever em arquivo!", e);
		} finally {
			// The BufferedWriter is closed first so that its buffer is flushed. That also closes
			// fileWriter, and closing it again has no effect. IOExceptions on close are ignored.
			try {
				if (outWriter != null) {
					try {
						outWriter.close();
						outWriter = null;
					} catch (IOException ignoreException) {
						outWriter = null;
					} catch (Throwable e) {
						outWriter = null;
						throw e;
					} 
				}
				if (fileWriter != null) {
					try {
						fileWriter.close();
						fileWriter = null;
					} catch (IOException ignoreException) {
						fileWriter = null;
					} catch (Throwable e) {
						fileWriter = null;
						throw e;
					} 
				}
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * @param directory
	 */
	private File createDirectory(String directory) {
		File fDirectory = new File(directory);
		if (!fDirectory.exists()) {
			// The result of mkdirs is not checked. If the directory is still missing,
			// createTempFile throws an IOException.
			fDirectory.mkdirs();
		}
		return fDirectory;
	}

	/**
	 * create file
	 * 
	 * @param suffix -
	 *            suffix
	 * @param directory -
	 *            directory
	 * @param maximoTamanhoNomeArquivo
	 * @return
	 * @throws IOException
	 */
	private DistinctFile createFile(String prefixo, String suffix,
			String directory, int maximoTamanhoNomeArquivo) throws IOException {
		File fDirectory = createDirectory(directory);
		// The name is prefix + generated digits + suffix, with ".tmp" used when suffix is null. A
		// prefix shorter than 3 characters throws IllegalArgumentException, which is not wrapped
		// by the callers.
		File file = File.createTempFile(prefixo, suffix, fDirectory);
		
		// Shortens the prefix so the name fits. The generated part is kept whole. Example: prefix
		// "relatorio" plus "123456789.pdf" is 22 characters. With a limit of 18, diff is 5 and the
		// new name is "relat123456789.pdf".
		if (maximoTamanhoNomeArquivo > 0) {
			if (file.getName().length() > maximoTamanhoNomeArquivo) {
				String geradoNome = file.getName().substring(prefixo.length());
				file.delete();
				
				int diff = maximoTamanhoNomeArquivo - geradoNome.length();
				// At least 4 prefix characters must remain, or the file is refused.
				if (diff < 4) {
					int minimoMaxTamanho = geradoNome.length() + 8;
					throw new IOException("o Maximo tamanho de arquivo precisa-se maior do que "
							+ minimoMaxTamanho);
				} else {
					logger.warn("O nome de arquivo gerado e maior do que " + maximoTamanhoNomeArquivo 
							+ " caracters, esta limitando o tamanho dele.");
				}
										
				// diff is always smaller than the prefix length here, because the full name went
				// over the limit.
				String nomeArquivo = prefixo.substring(0, diff) + geradoNome;
				file = new File(fDirectory, nomeArquivo);
				file.createNewFile();
			}
		}
		
		return new DistinctFile(file);
	}
}

/*
 * Callbacks the file reader drives for one file: processFileStart once, then processHeader,
 * processDetail or processFooter per classified line, and processFileEnd after the last line.
 * processException handles parse or open failures, and rejectFile handles a FileRejectedException.
 */
package br.com.syvania.framework.file.reader;

import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.file.exceptions.FileRejectedException;
import br.com.syvania.framework.file.reader.layout.FileBean;

public interface FileService extends Service {
	
	public FileBean processFileStart( FileProcessor processor );
	public FileProcessor processHeader( FileProcessor processor );
	public FileProcessor processDetail( FileProcessor processor );
	public FileProcessor processFooter( FileProcessor processor );
	public FileProcessor processFileEnd( FileProcessor processor );
	public FileProcessor processException( FileProcessor processor, Exception e );
	public void rejectFile( FileRejectedException fre );
}

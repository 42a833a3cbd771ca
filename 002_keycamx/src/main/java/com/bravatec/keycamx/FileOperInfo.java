package com.bravatec.keycamx;

/**
 * One queued job for FileOperThread; a non-empty archFileName makes a successful copy leave a
 * FileTracker marker.
 */
public class FileOperInfo {

	public String srcFileName;
	public String destFileName;
	public String archFileName;
	public int action;
	
	/** Creates a new instance of FileOperInfo */
    public FileOperInfo(String srcFileName, String destFileName, String archFileName, int action) {
        this.srcFileName = srcFileName;
		this.destFileName = destFileName;
		this.archFileName = archFileName;
		this.action = action;
    }
	
	public static final int COPY_LOCAL = 0;
	public static final int COPY_FTP = 1;
	public static final int DEL_LOCAL = 2;
	public static final int DEL_FTP = 3;
}

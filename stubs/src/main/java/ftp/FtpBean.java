// Replacement for FtpBean, handing on to the commons-net FTP client.
package ftp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpBean {
	private FTPClient client = new FTPClient();
	private int port = 21;
	private boolean passive = false;

	public void setPort(int port) {this.port = port;}
	public void setPassiveModeTransfer(boolean passive) {this.passive = passive;}

	public void ftpConnect(String host, String user, String password) throws IOException {
		if (client.isConnected()) {client.disconnect();}
		client.connect(host, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
			String reply = client.getReplyString();
			client.disconnect();
			throw new IOException("FTP server refused: " + reply);
		}
		client.setFileType(FTP.BINARY_FILE_TYPE);
		if (passive) {client.enterLocalPassiveMode();}
		else {client.enterLocalActiveMode();}
	}

	public void putBinaryFile(String localFile, String remoteFile) throws IOException {
		InputStream in = new FileInputStream(localFile);
		try {
			if (!client.storeFile(remoteFile, in)) {throw new IOException("FTP server refused: " + client.getReplyString());}
		} finally {
			in.close();
		}
	}

	public void fileDelete(String remoteFile) throws IOException {
		if (!client.deleteFile(remoteFile)) {throw new IOException("FTP server refused: " + client.getReplyString());}
	}

	public void close() throws IOException {
		if (client.isConnected()) {
			client.logout();
			client.disconnect();
		}
	}
}

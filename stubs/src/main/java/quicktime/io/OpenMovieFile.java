// Stand-in for QuickTime: a movie file opened for reading; fails when the file is missing.
package quicktime.io;

import java.io.FileNotFoundException;

public class OpenMovieFile {
	private QTFile file;

	private OpenMovieFile(QTFile file) {this.file = file;}

	public static OpenMovieFile asRead(QTFile file) throws FileNotFoundException {
		if (!file.isFile()) {throw new FileNotFoundException(file.getPath());}
		return new OpenMovieFile(file);
	}

	public QTFile getFile() {return file;}
}

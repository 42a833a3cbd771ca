// Stand-in for QuickTime: a file by its path.
package quicktime.io;

import java.io.File;

public class QTFile extends File {
	public QTFile(String path) {super(path);}
}

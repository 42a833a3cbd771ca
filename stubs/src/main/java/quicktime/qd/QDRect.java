// Stand-in for QuickTime: a rectangle of width by height pixels.
package quicktime.qd;

public class QDRect {
	private int width, height;

	public QDRect(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {return width;}
	public int getHeight() {return height;}
}

// Stand-in for QuickTime: the constants the program uses.
package quicktime.std;

public interface StdQTConstants {
	public static final int seqGrabPreview = 2;
}

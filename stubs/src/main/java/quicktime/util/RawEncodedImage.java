// Stand-in for QuickTime: raw pixel bytes, read as little-endian ints as on an Intel Mac.
package quicktime.util;

public class RawEncodedImage {
	private byte[] bytes;
	private int rowBytes;

	public RawEncodedImage(byte[] bytes, int rowBytes) {
		this.bytes = bytes;
		this.rowBytes = rowBytes;
	}

	public byte[] getBytes() {return bytes;}
	public int getRowBytes() {return rowBytes;}

	/** srcOffset counts bytes, dstOffset and count count ints. */
	public void copyToArray(int srcOffset, int[] dst, int dstOffset, int count) {
		for (int i = 0; i < count; i++) {
			int b = srcOffset + i * 4;
			dst[dstOffset + i] = (bytes[b] & 0xff) | ((bytes[b + 1] & 0xff) << 8) | ((bytes[b + 2] & 0xff) << 16) | ((bytes[b + 3] & 0xff) << 24);
		}
	}
}

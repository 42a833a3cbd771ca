// Stand-in for the speaker: a movie "plays" by printing its file name.
package quicktime.std.movies;

import quicktime.io.OpenMovieFile;

public class Movie {
	private OpenMovieFile movieFile;

	private Movie(OpenMovieFile movieFile) {this.movieFile = movieFile;}

	public static Movie fromFile(OpenMovieFile movieFile) {return new Movie(movieFile);}

	public void setTimeValue(int timeValue) {}

	public void setRate(float rate) {
		if (rate > 0) {System.out.println("Movie: playing " + movieFile.getFile().getPath());}
	}
}

/*
 * Serializable record of one movie: its data version, code and title.
 */
package org.lanlavia.guess.movie.data;

import java.io.Serializable;

public class MovieItem implements Serializable {
	public int version;
	public String code;
	public String title;
	
}

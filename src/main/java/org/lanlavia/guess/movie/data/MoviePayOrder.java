package org.lanlavia.guess.movie.data;

import com.wanpu.pay.PayOrder;

/**
 * Pay order tied to a movie name.
 */
public class MoviePayOrder extends PayOrder {

    private String movieName;

    public MoviePayOrder(final String movieName) {
	super();
	this.movieName = movieName;
    }

    @Override
    public String createOrderId() {
	// Id is the current millisecond time plus the movie name, e.g. "1700000000000_movie_X".
	return System.currentTimeMillis() + "_movie_"
		+ movieName;
    }

}

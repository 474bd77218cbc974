package org.lanlavia.guess.movie.data;

import com.wanpu.pay.PayOrder;

/**
 * Pay order tied to the app's channel.
 */
public class MoviePayOrder extends PayOrder {

    private String channel;

    public MoviePayOrder(final String channel) {
	super();
	this.channel = channel;
    }

    @Override
    public String createOrderId() {
	// Id is the current millisecond time plus the channel, e.g. "1700000000000_movie_X".
	return System.currentTimeMillis() + "_movie_"
		+ channel;
    }

}

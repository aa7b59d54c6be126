package functions;

import io.reactivex.functions.Function;

/** Maps a response to another value inside an Observable chain. */
public interface ResponseMapper<T, R> extends Function<T, R> {
}

package functions;

import io.reactivex.functions.BiFunction;

/** Combines two responses into one, as the zipper of Observable.zip. */
public interface Combiner<A, B, R> extends BiFunction<A, B, R> {
}

package functions;

import io.reactivex.functions.Consumer;

/** Consumer of a response delivered by an Observable. */
public interface ResponseConsumer<T> extends Consumer<T> {
}

package functions;

import io.reactivex.functions.Action;

/** Action run by an Observable chain, e.g. on terminate. */
public interface RxAction extends Action {
}

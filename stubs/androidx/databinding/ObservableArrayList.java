// Stand-in for the data-binding runtime's ObservableArrayList (not served): an ArrayList whose adds, removes
// and sets fire the list callbacks through the served CallbackRegistry.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int INSERTED = 1, REMOVED = 2, CHANGED = 3;
    // the int[] carries {positionStart, itemCount}
    private final transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> mListeners =
            new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                @Override
                public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int type, int[] range) {
                    if (type == INSERTED) {
                        callback.onItemRangeInserted(sender, range[0], range[1]);
                    } else if (type == REMOVED) {
                        callback.onItemRangeRemoved(sender, range[0], range[1]);
                    } else {
                        callback.onItemRangeChanged(sender, range[0], range[1]);
                    }
                }
            });

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mListeners.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mListeners.remove(callback);
    }

    private void notify(int type, int start, int count) {
        if (count > 0) {
            mListeners.notifyCallbacks(this, type, new int[]{start, count});
        }
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notify(INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        int start = size();
        boolean added = super.addAll(items);
        notify(INSERTED, start, size() - start);
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        boolean added = super.addAll(index, items);
        notify(INSERTED, index, items.size());
        return added;
    }

    @Override
    public void clear() {
        int count = size();
        super.clear();
        notify(REMOVED, 0, count);
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        notify(REMOVED, index, 1);
        return item;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        notify(CHANGED, index, 1);
        return old;
    }
}

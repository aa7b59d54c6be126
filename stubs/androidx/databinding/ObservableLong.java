// Stand-in for the data-binding runtime's ObservableLong (not served): a long whose set fires the property callbacks.
package androidx.databinding;

import java.io.Serializable;

public class ObservableLong extends BaseObservable implements Serializable {
    private long mValue;

    public ObservableLong() {
    }

    public ObservableLong(long value) {
        mValue = value;
    }

    public void set(long value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}

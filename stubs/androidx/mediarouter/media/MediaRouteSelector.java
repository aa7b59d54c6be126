// Stand-in for androidx.mediarouter (Google's repository only): the control categories a route must support;
// no route is ever found to match them.
package androidx.mediarouter.media;

public final class MediaRouteSelector {

    public static final class Builder {
        public Builder addControlCategory(String category) {
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector();
        }
    }
}

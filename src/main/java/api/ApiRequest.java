package api;

/** Body of a device HTTP API request: the API version and the request data. */
public class ApiRequest<T> {
    private String version;
    private T data;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setData(T data) {
        this.data = data;
    }
}

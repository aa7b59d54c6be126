package apibean;

/** Reply of the device HTTP API, as response.ApiResponse. */
public class ApiResponse<T> extends response.ApiResponse<T> {
}
